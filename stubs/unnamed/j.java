// Stand-in for an outside SDK's Java dispatcher that native code reaches through ms.bd.c.h.b (not
// rebuilt): logs the five values and returns arg.
package unnamed;

import android.util.Log;

public class j {
    public static Object b(int code, int flag, long handle, String text, Object arg) {
        Log.d("j", code + "," + flag + "," + handle + "," + text + "," + arg);
        return arg;
    }
}
