package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Base thread for building system reports.
 * Holds the report text in a buffer, can write text to a file and provides
 * a simple wait/notify handshake between threads.
 */

public class ReportThread extends Thread {
	/**
	 * StringBuffer is synchronized, so several threads may append to it.
	 */
	public StringBuffer buffer = new StringBuffer();

	private boolean suspended = true;

protected ReportThread() {
	super();
}

/**
 * Overwrites the file. I/O errors are logged, not thrown.
 */
protected void writeFile(String str, String filePath) {
	PrintStream ps = null;

	try {
		ps = new PrintStream(new FileOutputStream(filePath));
		ps.print(str);
	}
	catch (IOException ioe) {
		AppLogger.logError(ioe);
	}
	finally {
		if (ps != null) {
			ps.close();
		}
	}
}

/**
 * Blocks until signalResume. Interrupts are swallowed, and the flag is reset on exit, so each
 * signal releases one waiter. A signal sent before the wait is remembered.
 */
protected synchronized void awaitResume() {
	try {
		while (suspended) {
			try {
				wait();
			}
			catch (InterruptedException ie) {}
		}
	}
	finally {
		suspended = true;
	}
}

protected synchronized void signalResume() {
	suspended = false;
	notifyAll();
}
}
