/*
 * Runs a project import or HMI compile task on a new thread and blocks the calling thread until
 * that task reports completion, then hands back the result the task stored. The task calls
 * setResult and then signalCompletion. Those two calls share the result field and the lock-guarded
 * waiting flag with awaitCompletion.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProject;

public class ProjectLoader2
{
    private CommandResult result = null;

    private final Object lock = new Object();
    private boolean waiting = true;

    public void setResult(CommandResult result)
    {
        // Called by the task before signalCompletion, so the caller reads this value only after
        // waking.
        this.result = result;
    }

    /**
     * Synchronized so only one load or compile runs at a time, because a single result field and
     * waiting flag serve one caller.
     */
    public synchronized CommandResult loadProject(String filePath)
    {
        var loader = new ProjectImportTask(filePath, this);
        new Thread(loader).start();
        awaitCompletion();
        return result;
    }

    public synchronized int compileHmi(AdcProject project)
    {
        var task = new HmiCompileTask(project, this);
        new Thread(task).start();
        awaitCompletion();
        return result.getRc();
    }

    private void awaitCompletion()
    {
        synchronized (lock)
        {
            boolean interrupted = false;
            try
            {
                // The loop covers spurious wakeups and a task that signals before the caller gets
                // here; then no wait happens.
                while (waiting)
                {
                    try
                    {
                        lock.wait();
                    }
                    catch (InterruptedException ex)
                    {
                        // An interrupt does not end the wait; it is remembered and set again on
                        // the thread once the task has signalled.
                        interrupted = true;
                    }
                }
            }
            catch (Exception ex)
            {
                AppLogger.logError(ex);
            }
            finally
            {
                // reset for multiple synchronized calls to this method
                waiting = true;
                if (interrupted)
                    Thread.currentThread().interrupt();
            }
        }
    }

    public void signalCompletion()
    {
        synchronized (lock)
        {
            try
            {
                // task completed, now notify caller so
                // it can continue
                waiting = false;
                lock.notifyAll();
            }
            catch (Exception ex)
            {
                AppLogger.logError(ex);
            }
        }
    }

}
