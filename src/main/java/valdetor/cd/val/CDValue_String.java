/*
 * Holds a nullable String and sets the inherited bDirty flag only when set brings a different
 * trimmed text.
 */
package valdetor.cd.val;

import valdetor.cd.CDValue;

public class CDValue_String extends CDValue {
    String str;
    
    @Override
    public String toString() {
        if (str == null) {
            return("null");
        }
        return(str);
    }

    @Override
    public boolean isNULL() {
        return(str == null);
    }
    
    public void set(String s) {
        if (isChange(s)) {
            bDirty = true;
        }
        str = s;
    }

    public String get() {
        return(str);
    }

    public boolean isChange(String s) {
        // Null and blank are treated alike: null, "" and "  " all compare as empty, and "abc "
        // matches "abc", yet set still stores the untrimmed argument.
        if (s == null) {
            s = "";
        } else {
            s = s.trim();
        }
        // compare trimmed copies without touching the stored value
        String current;
        if (str == null) {
            current = "";
        } else {
            current = str.trim();
        }
        return(!s.equals(current));
    }
    
}
