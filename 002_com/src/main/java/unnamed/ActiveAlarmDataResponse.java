/*
 * Decodes one chunk of an active-alarm reply by reading fixed offsets in the payload on each
 * getter call, with nothing cached. Bytes 0–7 form the chunk header, and one alarm record follows
 * from offset 8 to offset 352, where the resolved time ends. Text-like fields are not decoded;
 * they are returned as byte dumps from IpAddressUtils.joinBytes with a space separator. Only
 * hasAlarms and hasMoreChunks interpret values.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class ActiveAlarmDataResponse extends Message implements Message.Response {
	
	/**
	 * The 8-byte size covers only the chunk header, so the record getters from offset 8 onward
	 * need a message built from received bytes at least 352 long.
	 */
	public ActiveAlarmDataResponse() {
		super(DataMsgType.GET_ACTIVE_ALARM_DATA, 8);
	}
	
	public ActiveAlarmDataResponse(byte[] d) {
		super(DataMsgType.GET_ACTIVE_ALARM_DATA, d);
	}
	
	public int getSessionId() {
		return readShort(0);
	}
	
	public int getChunkId() {
		return getByte(2);
	}
	
	public int getChunkCount() {
		return getByte(3);
	}
	
	public int getAlarmCount() {
		return getByte(6);
	}
	
	public int getChunkCountInMessage() {
		return getByte(7);
	}
	
	/**
	 * getByte's byte is widened with its sign, so a stored count of 0x80 or above reads as
	 * negative and reports no alarms.
	 */
	public boolean hasAlarms() {
		return (getAlarmCount() > 0);
	}
	
	/**
	 * Compares the raw id and count bytes: id 2 with count 3 gives true, and id 3 with count 3
	 * gives false, so the chunk whose id equals the count is the last.
	 */
	public boolean hasMoreChunks() {
		return (getByte(2) < getByte(3));
	}
	
	public int getAlarmId() {
		return readInt(8);
	}
	
	public int getEventId() {
		return readInt(12);
	}
	
	public int getStatus() {
		return getByte(36);
	}
	
	public int getSysId() {
		return getByte(28);
	}
	
	/**
	 * The tag name spans bytes 38–181, and the four 16-byte trigger and value fields follow back
	 * to back at 182, 198, 214 and 230.
	 */
	public String getTriggerTagName() {
		return IpAddressUtils.joinBytes(getBytes2(38, 144), " ", 16);
	}
	
	public String getLowTrigger() {
		return IpAddressUtils.joinBytes(getBytes2(182, 16), " ", 16);
	}
	
	public String getHighTrigger() {
		return IpAddressUtils.joinBytes(getBytes2(198, 16), " ", 16);
	}
	
	public String getTriggerValue() {
		return IpAddressUtils.joinBytes(getBytes2(214, 16), " ", 16);
	}
	
	public String getCurrentValue() {
		return IpAddressUtils.joinBytes(getBytes2(230, 16), " ", 16);
	}
	
	public int getAlarmInstanceCount() {
		return readInt(16);
	}
	
	public String getMessageColor() {
		return IpAddressUtils.joinBytes(getBytes2(20, 4), " ", 16);
	}
	
	public String getExtraField() {
		return IpAddressUtils.joinBytes(getBytes2(24, 4), " ", 16);
	}
	
	public int getAckRequired() {
		return getByte(37);
	}
	
	/**
	 * The user message fills bytes 246–297, and the date and time pairs after it alternate 10 and
	 * 8 bytes, ending with the resolved time at 344–351.
	 */
	public String getUserMessage() {
		return IpAddressUtils.joinBytes(getBytes2(246, 52), " ", 16);
	}
	
	public String getTriggerData() {
		return IpAddressUtils.joinBytes(getBytes2(298, 10), " ", 16);
	}
	
	public String getTriggerTime() {
		return IpAddressUtils.joinBytes(getBytes2(308, 8), " ", 16);
	}
	
	public String getAckDate() {
		return IpAddressUtils.joinBytes(getBytes2(316, 10), " ", 16);
	}
	
	public String getAckTime() {
		return IpAddressUtils.joinBytes(getBytes2(326, 8), " ", 16);
	}
	
	public String getResolvedDate() {
		return IpAddressUtils.joinBytes(getBytes2(334, 10), " ", 16);
	}
	
	public String getResolvedTime() {
		return IpAddressUtils.joinBytes(getBytes2(344, 8), " ", 16);
	}
	
	/**
	 * Each field is added as name=value and a newline, right after the base text with no
	 * separator.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("sessionid=");
		sb.append(getSessionId() + "\n");
		sb.append("chunkid=");
		sb.append(getChunkId() + "\n");
		sb.append("chunkcount=");
		sb.append(getChunkCount() + "\n");
		sb.append("alarmcount=");
		sb.append(getAlarmCount() + "\n");
		sb.append("chunkcountinmessage=");
		sb.append(getChunkCountInMessage() + "\n");
		sb.append("alarmid=");
		sb.append(getAlarmId() + "\n");
		sb.append("eventid=");
		sb.append(getEventId() + "\n");
		sb.append("status=");
		sb.append(getStatus() + "\n");
		sb.append("sysid=");
		sb.append(getSysId() + "\n");
		sb.append("triggertagname=");
		sb.append(getTriggerTagName() + "\n");
		sb.append("lowtrigger=");
		sb.append(getLowTrigger() + "\n");
		sb.append("hightrigger=");
		sb.append(getHighTrigger() + "\n");
		sb.append("triggervalue=");
		sb.append(getTriggerValue() + "\n");
		sb.append("currentvalue=");
		sb.append(getCurrentValue() + "\n");
		sb.append("alarminstancecount=");
		sb.append(getAlarmInstanceCount() + "\n");
		sb.append("messagecolor=");
		sb.append(getMessageColor() + "\n");
		sb.append("ackrequired=");
		sb.append(getAckRequired() + "\n");
		sb.append("usermessage=");
		sb.append(getUserMessage() + "\n");
		
		sb.append("triggerdata=");
		sb.append(getTriggerData() + "\n");
		sb.append("triggertime=");
		sb.append(getTriggerTime() + "\n");
		sb.append("ackdate=");
		sb.append(getAckDate() + "\n");
		sb.append("acktime=");
		sb.append(getAckTime() + "\n");
		sb.append("resolveddate=");
		sb.append(getResolvedDate() + "\n");
		sb.append("resolvedtime=");
		sb.append(getResolvedTime() + "\n");
		return sb.toString();
	}
}
