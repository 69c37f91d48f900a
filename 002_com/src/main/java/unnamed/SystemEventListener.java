package unnamed;

/**
 * Receives system events; SetCpuModeCommand compares each event's system mode.
 */
public interface SystemEventListener 
{
	void onEvent(Object source, SystemEvent event);
}
