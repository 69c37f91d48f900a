package unnamed;

/**
 * Holds a system event's mode, code and mode mask. Nothing here sets eventText, so it prints as
 * null.
 */
public class SystemEvent 
{
	private int systemMode = 0;
	private int eventCode = 0;
	private int eventModes = 0;
	private String eventText = null;
	
	public SystemEvent() {}
	
	public SystemEvent(int mode, int code, int modes) {
		systemMode = mode;
		eventCode = code;
		eventModes = modes;		
	}
	
	public int getSystemMode() {
		return systemMode;
	}
	
	public int getEventModes() {
		return eventModes;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("systemMode=");
		buf.append(systemMode);
		buf.append(", eventCode=");
		buf.append(eventCode);
		buf.append(", eventModes=0x");
		// The modes value is printed as hex, e.g. 10 prints as 0xa.
		buf.append(Integer.toHexString(eventModes));
		buf.append(", eventText=");
		buf.append(eventText);
		
		return buf.toString();
	}
}
