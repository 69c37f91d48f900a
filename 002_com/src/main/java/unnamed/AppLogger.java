/*
 * Sets up two named java.util.logging loggers, "error" and "debug", which write to rotating files
 * in a log directory resolved once per operating system, and offers static helpers that route
 * messages to them by level. logMessage sends SEVERE and WARNING to the error logger and every
 * other level to the debug logger. redirectConsoleOutput starts a daemon thread that swaps
 * System.out and System.err for a pipe. That thread copies complete lines back to the original
 * console and hands buffered text to a third "console" file logger after a second of quiet.
 * buildCallerTrace formats one stack frame, indented by call depth.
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

/*---------------------------------------------------------------------
 * Logs messages to a file.  
 *  
 *--------------------------------------------------------------------- 
 */
public class AppLogger extends Logger
{
	/**
	 * Read at class load; on Windows the last two segments of this path name the log folder under
	 * ProgramData.
	 */
	private static final String userDir = System.getProperty( "user.dir" );
	/**
	 * Stays null until resolveLogDirectory sets it; on Windows without ProgramData it remains null
	 * and is looked up again on every call.
	 */
	private static String logRootDir = null;

	public static final Level severeLevel   = Level.SEVERE;
	public static final Level warningLevel = Level.WARNING;
	public static final Level infoLevel    = Level.INFO; 
	public static final Level finestLevel  = Level.FINEST;

	private static boolean consoleEnabled = false;
	/**
	 * Written by the console reader thread before each blocking read and read by the flush timer
	 * thread, so the timer can measure how long the pipe has been idle.
	 */
	private static long lastOutputTime;
	
	public static boolean fullStackTrace = false;
	public static boolean showIndentDepth = true;
	public static boolean useBarIndent = true;
	
	protected AppLogger( String name )
	{
		// No resource bundle, so messages are logged as given.
		super( name, null );
	}
	
	public static void printConsole( String msg )
	{
		if ( consoleEnabled ) System.out.println( msg );
	}
	
	// Logging initialization 
	static 
	{
		// Runs at class load; each handler appends and rotates over 2 files of up to 100000 bytes.
		// A failure is only printed, which leaves the loggers without file handlers.
		try 
		{
			File logDir = new File( getLogDirectory( "log" ));
			if ( !logDir.exists() )
				logDir.mkdir();
			
			// Error log handler.
			Handler errHandler = new FileHandler( new File( logDir, "AdcErrorLog.txt" ).getPath(), 100000, 2, true);
			errHandler.setFormatter( new SimpleFormatter());
			// Level ALL lets every record reach the file handler; parent handlers stay enabled, so
			// records also reach the root logger's handlers.
			Logger errlogger = Logger.getLogger( "error" );
			errlogger.addHandler( errHandler );
			errlogger.setLevel( Level.ALL );
	
			// Debug log handler.
			Handler debugHandler = new FileHandler( new File( logDir, "AdcDebugLog.txt" ).getPath(), 100000, 2, true);
			debugHandler.setFormatter( new SimpleFormatter());
			Logger logger = Logger.getLogger( "debug" );
			logger.addHandler( debugHandler );
			logger.setLevel( Level.ALL );
		}
		catch ( Exception er )
		{
			er.printStackTrace();
		}
	}
	
	/**
	 * Sets the level of the debug logger; an unparsable name turns it off.
	 * @param levelName	the level (e.g., "FINE")
	 */
	public static void setDebugLevel( String levelName )
	{
		Level level = Level.OFF;
		// Level.parse also accepts numeric strings such as "500"; a null name throws and ends up
		// as OFF.
		try { level = Level.parse( levelName ); } catch ( Exception ignored ) { }
		Logger.getLogger( "debug" ).setLevel( level );
	}

	/**
	 * Sets the file location for Debug output logging. 
	 * @param path the debug log file path
	 */
	public static void setDebugFile( String path )
	{
		try 
		{
			// The new handler is built first, so if opening the path fails the old handlers stay
			// attached. No formatter is set here, so it keeps FileHandler's configured default
			// rather than SimpleFormatter.
			FileHandler fhdlr = new FileHandler( path );		
			Logger logger = Logger.getLogger( "debug" );
			Handler[] prevHandlers = logger.getHandlers();
			if ( prevHandlers != null && prevHandlers.length > 0 )
			{
				for ( int i=0; i<prevHandlers.length; i++ )
				{
					// Each handler is detached before it is closed, so no record is published to a
					// closed handler.
					logger.removeHandler( prevHandlers[i] );
					prevHandlers[i].close();
				}
			}
			logger.addHandler( fhdlr );
		}
		catch ( Exception er )
		{
			er.printStackTrace();
		}
	}

	
	/**
	 * Sends the supplied exception information to the error logger.
	 * @param er the exception
	 */
	public static void logError( Throwable er )
	{
		Logger errorLogger = Logger.getLogger( "error" );
		// The throwable is attached so the formatter prints its stack trace; a null argument
		// throws NullPointerException here.
		errorLogger.log( Level.SEVERE, er.getMessage(), er);
	}

	/**
	 * Sends the supplied logEntry to the debug logger.
	 * @param logEntry the input data to be used as a log entry message.
	 */
	public static void logFinest( Object logEntry )
	{
		logMessage( finestLevel, logEntry );
	}
	
	/**
	 * Sends the supplied logEntry to the error logger for SEVERE and WARNING, else to the debug logger.
	 * @param logLevel the logger privilege level.
	 * @param logEntry the input data to be used as a log entry message.
	 */
	public static void logMessage( Level logLevel, Object logEntry )
	{
		// Compared by reference, so only the standard SEVERE and WARNING instances reach the error
		// logger; Level.parse returns these instances for their names.
		if ( logLevel == Level.SEVERE || logLevel == Level.WARNING )
		{
			Logger errorLogger = Logger.getLogger( "error" );
			errorLogger.log( logLevel, String.valueOf(logEntry) ); 
		}
		else
		{
			Logger logger = Logger.getLogger( "debug" );
			logger.log( logLevel, String.valueOf(logEntry) );
			// Echoes only FINEST entries, and only while the debug level admits them; after
			// setDebugLevel("INFO"), for example, nothing is echoed.
			if ( logLevel == finestLevel && logger.isLoggable( logLevel ))
			{
				System.out.println( logEntry );
			}
		}
	}
	
	/**
	 * Return the debug logger for use elsewhere.
	 */
	public static Logger getDebugLogger()
	{
		return Logger.getLogger( "debug" );
	}
	
	/**
	 * Return the error logger for use elsewhere.
	 */
	public static Logger getErrorLogger()
	{
		return Logger.getLogger( "error" );
	}
	
	/**
	 * Redirects system output stream to a file.
	 */
	public static void redirectConsoleOutput()
	{
		Thread cthread = new Thread( "Console Log" ) 
		{
			@Override
			public void run() 
			{
				// The original stream must be captured before setOut replaces it; all echoing and
				// error output of this thread goes there.
				PrintStream console = System.out;
				Logger conslogger = Logger.getLogger( "console" );
				conslogger.setLevel( Level.ALL );
				// Without this, console records would reach the root ConsoleHandler, which writes
				// into the pipe, and would be read back and logged again.
				conslogger.setUseParentHandlers( false );
		        try 
		        {
					Handler conHandler = new FileHandler( new File( getLogDirectory( "log" ), "AdcConsole.txt" ).getPath(), 100000, 2, true);
					conHandler.setFormatter( new SimpleFormatter());		
		            conslogger.addHandler( conHandler );
				} 
		        catch ( Exception er ) 
				{
		        	// If the file handler cannot be created, the thread ends before it redirects
		        	// any stream.
		        	er.printStackTrace( console );
					return;
				}
				
				byte[] buf = new byte[ 1024 ];		
				// sb holds text not yet ending in a newline for the console echo; sbuffer collects
				// everything since the last flush for the file logger.
				StringBuilder sb = new StringBuilder();
				StringBuffer sbuffer = new StringBuffer();
				Timer timer = new Timer( "Message Flush", true );
				// The method is synchronized on the task, and the reader appends under the same
				// lock, so an append cannot fall between the flush and the clear.
				final TimerTask task = new TimerTask() {		        
	                @Override
	                public synchronized void run() 
	                {
	                    // A steady stream of reads keeps moving lastOutputTime, so a burst is
	                    // logged as one record once a full second passes with no input.
	                    if ( System.currentTimeMillis() - lastOutputTime >= 1000l ) 
	                    {
	                        if ( sbuffer.length() > 0 ) 
	                        {
	                            conslogger.log( Level.INFO, sbuffer.toString() );
	                            sbuffer.setLength( 0 );
	                        }
	                    }
	                }
	            };
	            timer.schedule( task, 1000, 1000 );
	            
				while ( true )
				{
					// A piped read can fail once the thread that last wrote has ended, so the
					// outer loop installs a fresh pipe each time the inner loop stops.
					PipedInputStream pin = new PipedInputStream();			
					try 
					{
						PrintStream ps = new PrintStream( new PipedOutputStream( pin ));
						System.setOut( ps );	
						// Both streams share one pipe, so their text interleaves in arrival order.
						System.setErr( ps );
						
				        Logger global = conslogger;
				        Logger parent;
				        while ( ( parent = global.getParent() ) != null ) 
				        {
				            global = parent;
				        }
				    
				        Handler[] handlers = global.getHandlers();
				        for( Handler handler: handlers ) 
				        {
				        	// ConsoleHandler binds to System.err when it is constructed, so the
				        	// root handler is rebuilt to write into the new pipe. Only the first
				        	// one found is replaced, with default settings.
				        	if ( handler instanceof ConsoleHandler ) 
				        	{
				            	global.removeHandler( handler );
				                global.addHandler( new ConsoleHandler() );
				                break;
				            }
				        }
					}
					catch ( Exception er )
					{
						er.printStackTrace( console );
						StringWriter errors = new StringWriter();
						er.printStackTrace( new PrintWriter( errors ));
						conslogger.log( Level.INFO, errors.toString());
						return;					
					}
					
					try 
				    {
				    	while ( true )
				    	{
				    		// Set before the blocking read, so the timer measures time spent
				    		// waiting for input.
				    		lastOutputTime = System.currentTimeMillis();
					    	int read = pin.read( buf, 0, 1024 );
					    	if ( read >= 0 )
					    	{
					    		String curr = new String( buf, 0, read );
					    		sb.append( curr );
				    			synchronized( task ) 
				    			{
				    				sbuffer.append( curr );
				    			}
					    	}
					    	else
					    	{
				    			// End of stream is turned into an IOException so it takes the same
				    			// path as a broken pipe.
				    			throw new IOException();
	                        }
				    		
				    		// Prints every complete line and keeps the trailing fragment:
				    		// "a\nb\nc" prints "a\nb\n" and leaves "c".
				    		int end = sb.lastIndexOf( "\n" );		    		
				    		if ( end >= 0 ) 
				    		{
				    			console.print( sb.substring( 0, end + 1 ));
				    			sb.delete( 0, end + 1 );
				    		}
				    	}
				    }
					catch ( IOException er )
					{
						// Closes the stream on the dead pipe before the outer loop installs a new
						// one.
						System.out.close();
					}
				    catch ( Exception er )
				    {		
			    		System.out.close();
			    		er.printStackTrace( console );
						StringWriter errors = new StringWriter();
						er.printStackTrace( new PrintWriter( errors ));
						conslogger.log( Level.INFO, errors.toString());
					}
				}
			}
		};
		// Daemon, so the JVM can exit while the thread is blocked on a read.
		cthread.setDaemon( true );
		cthread.start();
	}

	/**
	 * Returns a string containing the current caller method. 
	 * @return 'Class.Method (File:Line)' format or 'Native Method'
	 */
	public static String getCallerTrace()
	{
		// In the usual frame layout, element 0 is Thread.getStackTrace, 1 is buildCallerTrace and
		// 2 is getCallerTrace, so 3 is the method that called getCallerTrace.
		return buildCallerTrace( 3 );
	}
	
	public static String getCallerTrace( int i )
	{
		// i counts extra levels up the stack; 1 gives the caller's caller.
		return buildCallerTrace( 3 + i );
	}

	private static String buildCallerTrace( int index )
	{
		String bars = AppLogger.useBarIndent ? "||||||||||||||||||||||||||||||" : "                              ";
		
		// Indent by stack depth: one '+' per 20 frames, then bars for the rest.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		String tab = "";
		if ( AppLogger.showIndentDepth )
			tab = ("++++++++++++++++++++++++++++++").substring( 0, (stack.length - (1 + index))/20 ) + bars.substring( 0,(stack.length - (1 + index))%20 );
		if ( AppLogger.fullStackTrace )
		{
			return tab + stack[ index ];
		}
		else
		{
			StackTraceElement element = stack[ index ];	
			// The package is cut after the last '.', or kept whole when there is none. The suffix
			// shows native, file and line, file only, or unknown, giving for example
			// "Foo.bar(Foo.java:12)".
			return tab + element.getClassName().substring( element.getClassName().lastIndexOf( "." ) + 1 ) + "." +
				element.getMethodName() + ( element.isNativeMethod() ? "(Native Method)" :
				element.getFileName() != null && element.getLineNumber() >= 0 ? "(" + element.getFileName() + ":" + element.getLineNumber() +
				")" : element.getFileName() != null ? "(" + element.getFileName() + ")" : "(Unknown Source)" );
		}	
	}

	/**
	 * Return the LOG file default directory, based on OS 
	 */
	private static String getLogDirectory( String child )
	{
		// Resolved lazily on first use, which is the static initializer at class load.
		if ( logRootDir == null )
			resolveLogDirectory();
		// A null root makes the child resolve against the working directory.
		File logDir = new File( logRootDir, child );
		
		// Create the file storage directory.
		if ( !logDir.exists() )
		{
			// The result is ignored, so a failure here shows up only when a FileHandler tries to
			// open its file.
			logDir.mkdirs();
		}
		return logDir.getPath();
	}
	
	
	private static void resolveLogDirectory()
	{
		if ( OsInfo.isWindows() )
		{
			String envRoot = System.getenv( "ProgramData" ); 
			if ( envRoot != null && envRoot.length() != 0 )
			{
				// For a user.dir of C:\a\b the root becomes ProgramData\a\b.
				File curDir = new File( userDir );
				String curName = curDir.getName();
				String parentName = curDir.getParentFile().getName();
				File dir = new File( envRoot, parentName );
				logRootDir = new File( dir, curName ).getPath();
				System.out.println( "ADCLogFilePath: " + logRootDir );
			}
		}
		else
		{
			// On every other OS the root is this fixed absolute path, whatever user.dir is.
			logRootDir = new File( "/adc/ProHMI/" ).getPath();
			System.out.println( "ADCLogFilePath: " + logRootDir );
		}
		return;
	}
}
