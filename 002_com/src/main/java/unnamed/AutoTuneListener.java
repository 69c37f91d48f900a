package unnamed;

/**
 * Told of the state of a PID auto-tune running in a CPU.
 */
public interface AutoTuneListener
{
    void onAutoTuneStatus(Object source, AutoTuneStatus status);
}
