package unnamed;

/**
 * State of a PID auto-tune as the CPU reports it: 0 stopped, 1 running, 2 complete, 3 failed.
 */
public class AutoTuneStatus
{
    private final int status;

    /** The state sent when the tune could not be started or checked: failed. */
    public AutoTuneStatus()
    {
        this(3);
    }

    public AutoTuneStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }
}
