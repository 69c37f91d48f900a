package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProject;

/**
 * Runs a check of an AdcProject in a background thread and waits for a
 * signal with its result.
 */
public class ProjectStarter {

    /** The value returned by the background task which checks the
        AdcProject. */
    private CommandResult result = null;

    /** The lock object used to synchronize the main thread with the
        background thread. */
    private Object lock = new Object();

    /** Indicates whether this object is waiting for the return of a signal
        from the background thread.
        The background thread is responsible for signaling this thread. */
    private boolean waiting = true;

    /**
     * Set the result of checking a project. The value that is set is
     * returned when the background thread signals to continue processing.
     *
     * @param result The result of checking the project.
     */
    public void setResult(CommandResult result) {
        // Must be called before signalResult; the lock in both signalResult and awaitResult makes
        // this write visible to the waiting thread.
        this.result = result;
    }

    /**
     * Start a task in a background thread to check the specified project and
     * wait for its result.
     *
     * @param project The project to check
     * @return The result of checking the project.
     */
    public synchronized int checkProject(AdcProject project) {
        // Synchronized, so only one check per starter runs at a time and the single result field
        // is never shared.
        ProjectBuildTask task = new ProjectBuildTask(project, this);
        new Thread(task).start();
        awaitResult();
        return result.getRc();
    }

    /**
     * Wait for the result of the background thread that is checking a
     * project. This method returns when the check is complete.
     */
    private void awaitResult() {
        synchronized (lock) {
            boolean interrupted = false;
            try {
                // Skips the wait if the task already signalled; the flag is reset for the next
                // check.
                while (waiting) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            } finally {
                waiting = true;
                if (interrupted) Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Clearing the flag under the lock lets a signal sent before awaitResult starts waiting still
     * release it.
     */
    public void signalResult() {
        synchronized (lock) {
            try {
                waiting = false;
                lock.notifyAll();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }
}
