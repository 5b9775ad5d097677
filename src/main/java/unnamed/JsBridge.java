/*
 * Calls a named JavaScript function on the browser window hosting the applet, with no arguments,
 * and returns its result. Both methods behave the same way.
 */
package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

final class JsBridge {
    static final Object callWindowAlt(final int n, final Applet applet, final String methodName) throws Throwable {
        try {
            // Any value of n other than 24310 returns null without touching the page.
            if (n != 24310) {
                return null;
            }
            return JSObject.getWindow(applet).call(methodName, (Object[])null);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }
    
    static final Object callWindow(final int n, final Applet applet, final String methodName) throws Throwable {
        try {
            if (n != 24310) {
                return null;
            }
            return JSObject.getWindow(applet).call(methodName, (Object[])null);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }
}
