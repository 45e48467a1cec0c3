/*
 * Declares a native entry point a and a Java method b that passes the same five arguments
 * unchanged to j.b.
 */
package ms.bd.c;

import unnamed.j;

public class h {
   public static native Object a(int code, int flag, long handle, String text, Object arg);

   public static Object b(int code, int flag, long handle, String text, Object arg) {
      return j.b(code, flag, handle, text, arg);
   }
}
