/*
 * Sets up file logging for errors and debug output, and can redirect System.out and System.err
 * into a log file. On class load, a static block attaches rotating file handlers to the "error"
 * and "debug" loggers. logError and logMessage send records to one of those two loggers by level.
 * startConsoleCapture starts a thread that feeds both standard streams through a pipe. That thread
 * echoes complete lines to the original console, while a timer writes the accumulated text to the
 * "console" log after a second without new output.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * This is the Logger for the application.
 */
public class AppLogger extends Logger {

	public static final Level severe = Level.SEVERE;
	public static final Level warning = Level.WARNING;
	public static final Level info = Level.INFO;
	public static final Level finest = Level.FINEST;
	
	/**
	 * Set by the capture thread before each blocking read and read by the flush timer, so volatile
	 * keeps the timer's view current across threads.
	 */
	private static volatile long lastActivity;

	public static boolean traceEnabled = false;
	public static boolean errorLogEnabled = true;
	public static boolean debugLogEnabled = true;

	/** Initialize the AppLogger classes static handlers */
	static {

		try {
			File logDirectory = new File(ProductVariant.getLogFolder());
			if (!logDirectory.exists())
				logDirectory.mkdir();

			// Rotates across two files of up to 100000 bytes each, appending to existing files on
			// restart.
			Handler usAsciiFileHandler = new FileHandler(
					new File(logDirectory, "AdcErrorLog.txt").getPath(), 100000, 2, true);
			usAsciiFileHandler.setFormatter(new SimpleFormatter());
			Logger errorLogger = Logger.getLogger("error");
			errorLogger.addHandler(usAsciiFileHandler);
			errorLogger.setLevel(Level.ALL);

			usAsciiFileHandler = new FileHandler(new File(logDirectory,
					"AdcDebugLog.txt").getPath(), 100000, 2, true);
			usAsciiFileHandler.setFormatter(new SimpleFormatter());
			Logger debugLogger = Logger.getLogger("debug");
			debugLogger.addHandler(usAsciiFileHandler);
			debugLogger.setLevel(Level.ALL);
		}
		catch (Exception e) {
			// Failure is only printed, so the class still loads and the loggers keep working
			// without file output.
			e.printStackTrace();
		}

		traceEnabled = false;
		errorLogEnabled = true;
		debugLogEnabled = true;

	}
	
	public static void logError(Throwable error) {
		final Logger log = Logger.getLogger("error");
		log.log(Level.SEVERE, error.getMessage(), error);
	}
	
	public static void logMessage(Level level, Object message) {
		// SEVERE and WARNING go to the error log; every other level goes to the debug log.
		if (level == Level.SEVERE || level == Level.WARNING) {
			Logger log = Logger.getLogger("error");
			log.log(level, String.valueOf(message));
		} else {
			Logger log = Logger.getLogger("debug");
			log.log(level, String.valueOf(message));
			// FINEST text is also printed; with capture active, that print passes through the pipe
			// into the console log as well.
			if (level == finest && log.isLoggable(level)) {
				System.out.println(message);
			}
		}
		
	}

	public static void startConsoleCapture() {
		
		Thread logThread = new Thread("Console Log") {
			
			public void run() {
				
				// Kept before the streams are redirected so echoed lines and capture errors still
				// reach the real console.
				final PrintStream publicConsole = System.out;
				final Logger consoleLogger = Logger.getLogger("console");
				consoleLogger.setLevel(Level.ALL);
				// don't automatically send to console
				consoleLogger.setUseParentHandlers(false);
					
				try {
					Handler usAsciiFileHandler = new FileHandler(new File(
							ProductVariant.getLogFolder(),
							"AdcConsole.txt").getPath(), 100000, 2, true);
					usAsciiFileHandler.setFormatter(new SimpleFormatter());
					consoleLogger.addHandler(usAsciiFileHandler);
				}
				catch (Exception exception) {
					exception.printStackTrace(publicConsole);
					return;
				}

				final byte writeBuffer[] = new byte[1024];
				// builder holds text for echoing line by line, while buffer collects the same text
				// for the timer to log in one record.
				StringBuilder builder = new StringBuilder();

				final StringBuffer buffer = new StringBuffer();
				Timer timer = new Timer("Message Flush", true);
				final TimerTask flusher = new TimerTask() {
					
					public synchronized void run() {
						// Flushes only after at least 1000 ms of idle time; for example, output at
						// t=0 is logged on the first tick at or after t=1000.
						if (System.currentTimeMillis() - lastActivity >= 1000 && buffer.length() > 0) {
							consoleLogger.log(Level.INFO, buffer.toString());
							buffer.setLength(0);
						}
					}
				};
				timer.schedule(flusher, 1000, 1000);

				// Each pass builds a new pipe, so a closed or failed stream is replaced rather
				// than ending the capture.
				for (;;) {

					// Create an internal stream to feed output to the logger.
					PipedInputStream inStream;
					try {
						inStream = new PipedInputStream();
						PrintStream newPrintStream = new PrintStream(
								new PipedOutputStream(inStream));
						System.setOut(newPrintStream);
						System.setErr(newPrintStream);

						Logger rootLogger = consoleLogger;
						for (;;) {
							Logger newLogger = rootLogger.getParent();
							if (newLogger == null)
								break;
							rootLogger = newLogger;
						}
						// Replace any console handler.
						for (Handler handler : rootLogger.getHandlers()) {
							if (handler instanceof ConsoleHandler) {
								rootLogger.removeHandler(handler);
								rootLogger.addHandler(new ConsoleHandler());
								break;
							}
						}
						
					}
					catch (Exception exception) {
						exception.printStackTrace(publicConsole);
						StringWriter stringWriter = new StringWriter();
						PrintWriter printWriter = new PrintWriter(stringWriter);
						exception.printStackTrace(printWriter);
						consoleLogger.log(Level.INFO, stringWriter.toString());
						return;
					}

					try {
						for (;;) {
							lastActivity = System.currentTimeMillis();
							int readCount = inStream.read(writeBuffer, 0,
									writeBuffer.length);
							// End of stream is turned into an IOException so the outer loop opens
							// a fresh pipe.
							if (readCount < 0)
								throw new IOException();
							String next = new String(writeBuffer, 0, readCount);
							builder.append(next);
							synchronized (flusher) {
								buffer.append(next);
							}
							// Echoes up to the last newline; for example, "ab\ncd" prints "ab\n"
							// and keeps "cd" for later.
							int index = builder.lastIndexOf("\n");
							if (index >= 0) {
								publicConsole.print(builder.substring(0,
										index + 1));
								builder.delete(0, index + 1);
							}
						}
					}
					catch (IOException ioException) {
						System.out.close();
					}
					catch (Exception exception) {
						System.out.close();
						exception.printStackTrace(publicConsole);
						StringWriter stringWriter = new StringWriter();
						PrintWriter printWriter = new PrintWriter(stringWriter);
						exception.printStackTrace(printWriter);
						consoleLogger.log(Level.INFO, stringWriter.toString());
					}
				}
			}
		};
								
		logThread.start();
	}

}
