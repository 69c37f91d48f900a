/*
 * Keeps one process-wide store of the configured alarms and the alarm-log file settings, and
 * serves as the JAXB root element for them. setInstance copies a loaded manager into the existing
 * singleton instead of swapping the reference, so code already holding getInstance() sees the new
 * data. The file name lives in a constant tag whose default "AL" is reported as null. createAlarm
 * and getNextAlarmId number alarms from the last list entry.
 */
package com.renlalio.common.model.alarms;

import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AlarmDataManager")
public class AlarmDataManager {
	private static AlarmDataManager instance = new AlarmDataManager();
	private int loggingType;
	private boolean fileOption;
	private int fileIntervalOption;
	private int fileDom;
	private int fileDay;
	private int fileHour;
	private int fileMinute;
	private AdcConstTag filenameTag;
	private LinkedList<Alarm> alarms;

	public static AlarmDataManager getInstance() {
		return instance;
	}

	/**
	 * Passing null resets the singleton to its defaults. Otherwise the list is cleared and
	 * refilled with the argument's Alarm objects, which keeps the same list object, and the
	 * filename tag reference is shared with the argument.
	 */
	public static void setInstance(AlarmDataManager instance) {
		if (instance == null) {
			AlarmDataManager.instance.cleanUp();
			return;
		}
		AlarmDataManager.instance.alarms.clear();
		AlarmDataManager.instance.alarms.addAll(instance.alarms);
		AlarmDataManager.instance.loggingType = instance.loggingType;
		AlarmDataManager.instance.fileOption = instance.fileOption;
		AlarmDataManager.instance.fileIntervalOption = instance.fileIntervalOption;
		AlarmDataManager.instance.fileDom = instance.fileDom;
		AlarmDataManager.instance.fileDay = instance.fileDay;
		AlarmDataManager.instance.fileHour = instance.fileHour;
		AlarmDataManager.instance.fileMinute = instance.fileMinute;
		AlarmDataManager.instance.filenameTag = instance.filenameTag;
	}

	/**
	 * Sets the same defaults that cleanUp restores, so both places must be changed together.
	 */
	private AlarmDataManager() {
		alarms = new LinkedList<Alarm>();
		loggingType = 1;
		fileOption = false;
		fileIntervalOption = 3;
		fileDom = 1;
		fileDay = 0;
		fileHour = 0;
		fileMinute = 0;

		// create tag to hold file name
		filenameTag = new AdcConstTag(new AdcString("AL".length(), "AL"));
	}

	@XmlElement
	public LinkedList<Alarm> getAlarms() {
		return alarms;
	}

	/**
	 * Replaces the list object itself, unlike setInstance and cleanUp, which keep the existing
	 * list.
	 */
	public void setAlarms(LinkedList<Alarm> alarms) {
		this.alarms = alarms;
	}

	/**
	 * The new id is the id of the last alarm in list order plus one (last id 7 gives 8), not the
	 * largest id, and an empty list gives 1. The alarm is not added; the caller must insert it
	 * with add.
	 */
	public Alarm createAlarm() {
		Alarm alarm = new Alarm();
		if (!alarms.isEmpty())
			alarm.setAlarmId(alarms.get(alarms.size() - 1).getAlarmId() + 1);
		else
			alarm.setAlarmId(1);
		return alarm;
	}

	/**
	 * Returns true as soon as any alarm logs a trigger, a user acknowledgement or a resolution; an
	 * empty list gives false.
	 */
	public boolean areAlarmsLogging() {
		boolean logging = false;
		for(Alarm alarm: alarms) {
			if (alarm.isLogUserAck() || alarm.isLogTriggered() || alarm.isLogResolved()) {
				logging = true;
				break;
			}
		}
		return logging;
	}

	/**
	 * On an empty list this calls get(-1) and throws IndexOutOfBoundsException, so check isEmpty
	 * first.
	 */
	public int getNextAlarmId() {
		return alarms.get(alarms.size() - 1).getAlarmId() + 1;
	}

	public int size() {
		return alarms.size();
	}

	public Alarm get(int index) {
		return alarms.get(index);
	}

	public void add(int index, Alarm alarm) {
		alarms.add(index, alarm);
	}

	public void remove(int index) {
		alarms.remove(index);
	}

	public boolean isEmpty() {
		return alarms.isEmpty();
	}

	/**
	 * Only the upper bound is checked; a negative index returns false.
	 */
	public boolean isIndexOutOfRange(int rowIndex) {
		return (rowIndex >= alarms.size());
	}

	public void cleanUp() {
		alarms.clear();
		loggingType = 1;
		fileOption = false;
		fileIntervalOption = 3;
		fileDom = 1;
		fileDay = 0;
		fileHour = 0;
		fileMinute = 0;
		filenameTag = new AdcConstTag(new AdcString("AL".length(), "AL"));
	}

	@XmlElement
	public int getLoggingType() {
		return loggingType;
	}

	@XmlElement
	public String getFilename() {
		String filename = filenameTag.getConstValue().toString();
		return filename.equals("AL") ? null : filename;
	}

	@XmlElement
	public boolean getFileOption() {
		return fileOption;
	}

	@XmlElement
	public int getFileIntervalOption() {
		return fileIntervalOption;
	}

	@XmlElement
	public int getFileDom() {
		return fileDom;
	}

	@XmlElement
	public int getFileDay() {
		return fileDay;
	}

	@XmlElement
	public int getFileHour() {
		return fileHour;
	}

	@XmlElement
	public int getFileMinute() {
		return fileMinute;
	}

	public void setLoggingType(int loggingType) {
		this.loggingType = loggingType;
	}

	/**
	 * Input is trimmed, and null or blank input selects the default. The tag is rebuilt only when
	 * the value changes. With the default set, "  " leaves it as is, and " log1 " becomes "log1"
	 * with length 4.
	 */
	public void setFilename(String filename) {
		String f = getFilename();
		boolean isEmpty = ((filename == null) || (filename = filename.trim()).isEmpty());

		if ((isEmpty ? (f != null) : !filename.equals(f))) {
			String value = isEmpty ? "AL" : filename;
			filenameTag = new AdcConstTag(new AdcString(value.length(), value));
		}
	}

	public void setFileOption(boolean fileOption) {
		this.fileOption = fileOption;
	}

	public void setFileIntervalOption(int fileIntervalOption) {
		this.fileIntervalOption = fileIntervalOption;
	}

	public void setFileDom(int fileDom) {
		this.fileDom = fileDom;
	}

	public void setFileDay(int fileDay) {
		this.fileDay = fileDay;
	}

	public void setFileHour(int fileHour) {
		this.fileHour = fileHour;
	}

	public void setFileMinute(int fileMinute) {
		this.fileMinute = fileMinute;
	}
}
