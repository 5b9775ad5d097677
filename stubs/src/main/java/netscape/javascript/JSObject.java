// Stand-in for the browser plugin's netscape.javascript.JSObject, whose getWindow(Applet) the JDK's
// jdk.jsobject no longer has. Outside a browser there is no page: getWindow throws JSException.
// The build leaves jdk.jsobject out (--limit-modules java.se) so that this class is the one used.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	public static JSObject getWindow(Applet applet) throws JSException {
		throw new JSException("no browser page");
	}

	public abstract Object call(String methodName, Object... args) throws JSException;
}
