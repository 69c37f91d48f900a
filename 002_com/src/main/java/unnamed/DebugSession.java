/*
 * Runs a debug session against the controller for the UI. It starts or stops debug mode when the
 * PLC session's display state changes, sends scan commands on background threads, and turns
 * rung-location replies into a program counter on the matching task. The debug state, the last
 * locations and the output flag are static, so every DebugSession instance shares them. Only the
 * first instance built registers a DebugStateListener with PlcSessionManager. Starting debug
 * compiles the current project and registers it with ScanSessionManager, with this session as the
 * ResponseHandler whose handle() receives replies. Step and run commands go out only while
 * debugState is 0, which a successful start or a reply with scan mode 0 sets.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.editor.ladder.BreakpointDialog;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.SelectionEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectViewEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Client for the UI to start/stop debugging a project, and to receive
 * information on program position as the project is run
 * in debug scan modes
 */
public class DebugSession
	implements ResponseHandler
	{
	/**
	 * Shared listener. It is non-null once any DebugSession has been built, and that stops later
	 * instances from applying the state again or registering a second listener.
	 */
	static DebugStateListener instance = null;
	
	/**
	 * Output option sent with scan and step commands. getEnableOutputFlag turns it into 1 or 0.
	 */
	static boolean enableOutput = false;
	
	/**
	 * Rung locations from the last reply. Slot 0 decides the selected task and its program
	 * counter. singleStep overwrites slot 0 before sending the whole array. handle() replaces the
	 * array with the reply's own array, so its length is whatever the reply carried.
	 */
	private static TaskIdentifier[] lastLocations  = new TaskIdentifier[2];
	/**
	 * Scan mode from the last reply or a successful start. Value 0 gates the step and run
	 * commands, and value 1 is what isDebugActive reports.
	 */
	private static int debugState;
	
	public static boolean isDebugActive ()
		{
		// Only mode 1 counts as active here. Mode 0, which allows step commands, does not.
		return (debugState == 1);
		}
	
	public DebugSession ()
		{
		if (instance == null)
			{
			// The current display state is applied before the listener registers. An instance
			// built while the state is already 2 therefore starts debugging without waiting for a
			// change event.
			onStateChanged(PlcSessionManager.getDisplayState());
			instance = new DebugStateListener();
			PlcSessionManager.addStateListener(instance);
			}
		}

	private void onStateChanged (int newState)
		{
		// state 2 starts a debug session, any other state stops it
		if (newState == 2)
			{
			// Start and stop each run on a new thread, so the caller does not wait for compiling
			// or controller traffic.
			new DebugStartThread(this).start();
			}
		else
			{
			new DebugStopThread(this).start();
			}
		}
	
	// ResponseHandler
	@Override
	public void handle (Object source, RungInfo rungInfo)
		{
		// The scan mode from every reply is stored first. A non-zero mode then blocks later step
		// and run requests, even when the reply carries no locations.
		debugState = rungInfo.getScanMode();

		if (debugState == 0)
			{
			// When the reply has a first location, every task's counter is reset to -1 so only one
			// task shows a position. For example, a reply naming task "Main", rung 4, sub-rung 0
			// selects Main and sets its counter to the program index of that rung. All other tasks
			// stay at -1.
			lastLocations = rungInfo.getRungLocKeys();
			if ((lastLocations != null) && (lastLocations.length > 0) && (lastLocations[0] != null))
				{
				AdcProject project = ProjectManager.getCurrentProject();
				for (AdcTask task : project.getTasks())
					{
					task.setProgramCounter(-1);
					}
					
				AdcTask task = project.findTask(lastLocations[0].getTaskName());
				if (task != null)
					{
					ProjectManager.selectTask(task);
					// findRungIndex maps the rung and sub-rung numbers to the index that getRung
					// uses in singleStep.
					task.setProgramCounter(task.getProgram().findRungIndex(
                            lastLocations[0].getRungNumber(), lastLocations[0].getSubRungNumber()));
					}
				}
			}
    
        // Dispatched for every reply, whatever its scan mode, so debug views refresh even when no
        // location was set.
        ViewDispatcher.dispatch(new SelectionEvent(this, SelectionEvent.SelectionType.DEBUG));
		}

	/**
	 * Returns 1 when the link or project is null, or when the compile return code is non-zero.
	 * Otherwise it returns the code from register, and 0 is treated as success by
	 * DebugStartThread.
	 */
	public int startDebugMode (AdcProjectLink projectLink, AdcProject project, int scanState, ResponseHandler debugListener)
		{
		int returnCode = 1;
		if ((projectLink == null) || (project == null))
			{
			// error
			}
		else
			{
			int compileStatus = 0;
			CompilationResult compileResult = new ProjectExportFacade().compile(project, scanState);
			compileStatus = compileResult.getReturnCode();
			if (compileStatus != 0)
				{
				// Compile error
				}
			else
				{
				returnCode = ScanSessionManager.getInstance(OperationQueue.getInstance()).register (projectLink, compileResult, debugListener);
				}
			}
		return (returnCode);
		}
	
	public void clearDebugData (AdcProjectLink projectLink, ResponseHandler debugListener)
		{
		ScanSessionManager.getInstance(OperationQueue.getInstance()).clear();
		}
	
    /**
     * Returns 1 without contacting ScanSessionManager when either argument is null, for example
     * when there is no active link. Otherwise it returns handleAction's code. It runs on the
     * caller's thread, which is the worker thread when called through DebugRequestRunner.
     */
    public int sendDebugRequest (AdcProjectLink projectLink, RungKeysCommand debugRequest)
		{
		int returnCode = 1;
		if ((projectLink == null) || (debugRequest == null))
			{
			}
		else
			{
			returnCode = ScanSessionManager.getInstance(OperationQueue.getInstance()).handleAction(projectLink, debugRequest);
			}
		return(returnCode);
		}
	
	public void singleScan()
		{
		// Sent only when the last scan mode was 0. The request runs on its own named thread
		// through DebugRequestRunner.
		if (debugState == 0)
			{
			AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
			RungKeysCommand debugRequest = new RungKeysCommand(9);
			debugRequest.setOutputOption(getEnableOutputFlag());
			new Thread(new DebugRequestRunner(projectLink, debugRequest), "SingleScan").start();
			}
		}

	public void runToBreakpoint()
		{
		if (debugState == 0)
			{
			AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
			RungKeysCommand debugRequest = new RungKeysCommand(7);
			debugRequest.setOutputOption(getEnableOutputFlag());
			new Thread(new DebugRequestRunner(projectLink, debugRequest), "RunToBreakpoint").start();
			}
		}

	/**
	 * Unlike the scan and step commands, stop and program-counter requests are sent whatever
	 * debugState is, and they carry no output option.
	 */
	public void stopScan()
		{
		AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
		RungKeysCommand debugRequest = new RungKeysCommand(13);
		new Thread(new DebugRequestRunner(projectLink, debugRequest), "StopScan").start();
		}
	
	public void getProgramCounter()
		{
		AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
		RungKeysCommand debugRequest = new RungKeysCommand(17);
		new Thread(new DebugRequestRunner(projectLink, debugRequest), "GetProgCounter").start();
		}
		
	/**
	 * Selects the first task, in project order, whose counter is 0 or more, and refreshes the
	 * debug views. When every counter is -1, it does nothing.
	 */
	public void selectActiveTask()
		{
		AdcProject project = ProjectManager.getCurrentProject();
		AdcTask activeTask = null;
		for (AdcTask task : project.getTasks())
			{
			if (task.getProgramCounter() > -1)
				{
				activeTask = task;
				break;
				}
			}
		if (activeTask != null)
			{
			ProjectManager.selectTask(activeTask);
            ViewDispatcher.dispatch(new SelectionEvent(this, SelectionEvent.SelectionType.DEBUG));
			}
		}

	public void openLadderEditor()
		{
		BreakpointDialog dialog = new BreakpointDialog();
		dialog.showDialog();
		}
		
	public void validateProgram()
		{
		AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
		RungKeysCommand debugRequest = new RungKeysCommand(5);
		// The request thread is started without waiting for it. Breakpoints are then cleared and
		// VALIDATED is dispatched on the calling thread, possibly before the request has been
		// sent.
		new Thread(new DebugRequestRunner(projectLink, debugRequest)).start();
		clearBreakpointsAndSteps();
        ViewDispatcher.dispatch(new ProjectViewEvent(null, ProjectViewEvent.ProjectViewAction.VALIDATED));
		}

	private void clearBreakpointsAndSteps ()
		{
		// Clear breakpoints
		DesktopFrame2 desktop = DesktopFrame2.getInstance();
		// Clears both each open editor's breakpoint set and each task's own list, so neither place
		// keeps stale markers.
		for (LadderEditorPanel editorPanel : desktop.getWorkspace2().getOpenEditors())
		    editorPanel.getBreakPoints2().clear();
		
		// Clear task breakpoints
		AdcProject project = ProjectManager.getCurrentProject();
		for (AdcTask task : project.getTasks())
			task.getBreakPoints().clear();
		}
	
    public void singleStep()
        {
        if (debugState == 0)
            {
            AdcProject project = ProjectManager.getCurrentProject();
            for (AdcTask task : project.getTasks())
                {
                int prgLoc = task.getProgramCounter();
                // Each task with a counter of 0 or more writes slot 0. If several tasks qualify,
                // the last one in project order wins. Slot 1 keeps whatever the last reply stored.
                if (prgLoc >= 0)
                	{//Acquire both main rung & sub rung number
                	AdcRllRung operation = task.getProgram().getRung(prgLoc);
                    lastLocations[0] =  new TaskIdentifier(task.getTaskName(), operation.getRungNumber(), operation.getSubRungNumber());
                    }
                }
            RungKeysCommand debugRequest = new RungKeysCommand(11, lastLocations);
            debugRequest.setOutputOption(getEnableOutputFlag());
            new Thread(new DebugRequestRunner(PlcSessionManager.getActiveCommLink(), debugRequest), "Single Step").start();
            }
        }
    
    public void updateEnableOutput()
        {
        AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
        RungKeysCommand debugRequest = new RungKeysCommand(19);
        debugRequest.setOutputOption(getEnableOutputFlag());
        new Thread(new DebugRequestRunner(projectLink, debugRequest), "UpdateEnableOutput").start();
        }

    protected int getEnableOutputFlag ()
    	{
    	return (isEnableOutput()? 1 : 0);
    	}
	
    static public void setEnableOutput (boolean enableOutput)
    	{
    	DebugSession.enableOutput = enableOutput;
    	}

    static public boolean isEnableOutput ()
    	{
    	return (enableOutput);
    	}
	
	// PropertyChangeListener to start or stop debugging when the
	// connection state changes
	class DebugStateListener implements PropertyChangeListener
		{
		@Override
		public void propertyChange (PropertyChangeEvent evt)
			{
			if (evt.getPropertyName().equals("State"))
				{
				// The new value must be an Integer, or the cast fails.
				onStateChanged ((Integer)evt.getNewValue());
				}
			}
		}
	
	class DebugStartThread extends Thread
		{
		ResponseHandler debugListener;
		
		public DebugStartThread (ResponseHandler debugListener)
			{
			super("Start DebugModeListener");
			this.debugListener = debugListener;
			}
		
		@Override
		public void run()
			{
			AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
			AdcProject project = ProjectManager.getCurrentProject();
            
            if (projectLink == null || project == null)
                {
                // With no active link or no project, the thread returns silently and debugState is
                // left unchanged.
                return;
                }

			// A non-zero code shows an error dialog. Success asks for the program counter and sets
			// debugState to 0 so step commands are allowed. The counter itself arrives later
			// through handle().
			int rc = startDebugMode(projectLink, project, 2, debugListener);
			if (rc != 0)
				{
				// Communication Error
				MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "ERROR_START_DEBUG"),
											  ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "ERROR"));
				}
			else
				{
				getProgramCounter();
				debugState = 0;
				}
			}
		}

	class DebugStopThread extends Thread
		{
		ResponseHandler debugListener;
		
		public DebugStopThread (ResponseHandler debugListener)
			{
			super("Stop DebugModeListener");
			this.debugListener = debugListener;
			}
		
		@Override
		public void run()
			{
			AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
			// Scan data is cleared even without a project. Locations, counters and breakpoints are
			// reset only when a project is open.
			clearDebugData(projectLink, debugListener);

			AdcProject project = ProjectManager.getCurrentProject();
			if (project != null)
				{
				lastLocations[0] = null;
				lastLocations[1] = null;
				for (AdcTask task : project.getTasks())
					{
					task.setProgramCounter(-1);
					}
				// clear editor breakpoints
				DebugSession.this.clearBreakpointsAndSteps();
				}
			}
		}
	}
