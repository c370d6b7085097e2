/*
 * Holds an Integer that starts null and is filled only through set, which sets the inherited
 * bDirty flag on any new number.
 */
package valdetor.cd.val;

import valdetor.cd.CDValue;

public class CDValue_Integer extends CDValue {
    Integer i;
    
    @Override
    public String toString() {
        if (i == null) {
            return("null");
        }
        return(i.toString());
    }

    @Override
    public boolean isNULL() {
        return(i == null);
    }
    
    public void set(int n) {
        if (isChange(n)) {
            bDirty = true;
        }
        i = n;
    }

    public Integer getInteger() {
        return(i);
    }

    public int get() {
        // A null value reads back as -1, so only getInteger tells an unset value from a stored -1.
        return((i == null) ? -1 : i.intValue());
    }

    public boolean isChange(int n) {
        // While the value is null any number counts as a change, so the first set always marks
        // dirty.
        return((i == null) || (n != i.intValue()));
    }
    
}
