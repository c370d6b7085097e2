/*
 * Holds a nullable BigDecimal and sets the inherited bDirty flag whenever set stores a value that
 * differs from the current one; nothing here clears the flag.
 */
package valdetor.cd.val;

import java.math.BigDecimal;

import valdetor.cd.CDValue;

public class CDValue_BigDecimal extends CDValue {
    BigDecimal bd;

    @Override
    public String toString() {
        if (bd == null) {
            return("null");
        }
        return(bd.toString());
    }

    @Override
    public boolean isNULL() {
        return(bd == null);
    }

    public void set(BigDecimal s) {
        if (isChange(s)) {
            bDirty = true;
        }
        bd = s;
    }

    public BigDecimal get() {
        return(bd);
    }

    public boolean isChange(BigDecimal s) {
        if ((bd==null) && (s==null)) {
            return(false);
        }
        if ((bd!=null) && (s!=null)) {
            // BigDecimal.equals also compares scale, so replacing 1.0 with 1.00 counts as a
            // change.
            return(!bd.equals(s));
        }
        return(true);
    }

}
