/*
 * Holds a nullable Date and sets the inherited bDirty flag when set stores a different instant;
 * null against non-null always counts as a change, two nulls never do.
 */
package valdetor.cd.val;

import java.util.Date;

import valdetor.cd.CDValue;

public class CDValue_Date extends CDValue {
    Date date;

    @Override
    public String toString() {
        if (date == null) {
            return("null");
        }
        return(date.toString());
    }

    @Override
    public boolean isNULL() {
        return(date == null);
    }

    public void set(Date d) {
        if (isChange(d)) {
            bDirty = true;
        }
        // The caller's Date object itself is kept, so mutating it afterwards changes this value
        // without setting bDirty.
        date = d;
    }

    public Date get() {
        return(date);
    }

    public boolean isChange(Date d) {
        if ((d==null) && (date==null)) {
            return(false);
        }
        if ((d!=null) && (date!=null)) {
            return(!d.equals(date));
        }
        return(true);
    }

}
