/*
 * Holds a nullable byte array and sets the inherited bDirty flag when set receives different
 * contents; toString reports only the length, never the bytes.
 */
package valdetor.cd.val;

import valdetor.cd.CDValue;

public class CDValue_Byte extends CDValue {
    byte[] bytes;

    @Override
    public String toString() {
        if (bytes == null) {
            return("null");
        }
        return("binary length: " + bytes.length);
    }

    @Override
    public boolean isNULL() {
        return(bytes == null);
    }

    public void set(byte[] b) {
        if (isChange(b)) {
            bDirty = true;
        }
        // Keeps the caller's array itself, so later edits to it change this value without marking
        // it dirty.
        bytes = b;
    }

    public byte[] get() {
        return(bytes);
    }

    public boolean isChange(byte[] b) {
        if ((bytes==null) && (b==null)) {
            return(false);
        }
        if ((bytes!=null) && (b!=null)) {
            // Arrays are compared by content, not reference, so a new array holding the same bytes
            // is no change; length is checked first so the loop never reads past either array.
            if (bytes.length != b.length) {
                return(true);
            }
            for (int nIndex = 0; nIndex < bytes.length; nIndex++) {
                if (bytes[nIndex] != b[nIndex]) {
                    return(true);
                }
            }
            return(false);
        }
        return(true);
    }

}
