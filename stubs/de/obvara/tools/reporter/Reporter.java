// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.reporter;

/** Reports errors on standard error. */
public class Reporter {
	private static final Reporter INSTANCE = new Reporter();

	public static Reporter get() {
		return INSTANCE;
	}

	public void reportError(String title, String message, Throwable throwable, int style) {
		System.err.println(title + ": " + message);
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}
}
