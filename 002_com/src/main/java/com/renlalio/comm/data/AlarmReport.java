/*
 * Collects active alarms from a series of alarm data responses. readHeader copies paging and level
 * values from one response. Each addAlarm call turns a response into an Alarm2 whose text fields
 * are decoded from hex strings and whose colors are built from space-separated fields. The
 * report's list keeps alarms in the order they were added.
 */
package com.renlalio.comm.data;

import java.util.LinkedList;

import unnamed.ActiveAlarmDataResponse;

public class AlarmReport {
    LinkedList<Alarm2> alarms;
    public int startIndex;
    public int endIndex;
    public int maxLevel;
    public int minLevel;
    public int flags;

    /**
     * Alarm2 is an inner, non-static class, so each instance is bound to an enclosing AlarmReport.
     */
    public class Alarm2 {
        int alarmId;
        int priority;
        int status;
        int acknowledged;
        int duration;
        boolean active;
        String sourceName;
        String sourceAddress;
        String sourceDescription;
        String triggerValue;
        String triggerTagName;
        String backgroundColor;
        String fontColor;
        String message;
        String extra1;
        String extra2;
        String extra3;
        String extra4;
        String extra5;
        String extra6;

        /**
         * Fields are first reset to zero or empty strings, then overwritten from the response.
         * Getters map onto differently named fields: the event id becomes the priority, the sys id
         * becomes acknowledged, and the low trigger becomes the source name.
         */
        public Alarm2(ActiveAlarmDataResponse md) {
            alarmId = 0;
            priority = 0;
            status = 0;
            acknowledged = 0;
            duration = 0;
            active = false;
            sourceName = "";
            sourceAddress = "";
            sourceDescription = "";
            triggerValue = "";
            triggerTagName = "";
            backgroundColor = "";
            fontColor = "";
            message = "";
            extra1 = "";
            extra2 = "";
            extra3 = "";
            extra4 = "";
            extra5 = "";
            extra6 = "";

            md.toString();
            alarmId = md.getAlarmId();
            priority = md.getEventId();
            status = md.getStatus();
            acknowledged = md.getSysId();
            duration = md.getAlarmInstanceCount();
            // active is true only when the ack-required value equals 1.
            active = (md.getAckRequired() == 1);
            sourceName = decodeHex(md.getLowTrigger());
            sourceAddress = decodeHex(md.getHighTrigger());
            sourceDescription = decodeHex(md.getTriggerValue());
            triggerValue = decodeHex(md.getCurrentValue());
            triggerTagName = decodeHex(md.getTriggerTagName());
            // The text is split on single spaces and parts 1 to 3 are joined after "#", so "x FF
            // 00 80" gives "#FF0080". Fewer than four parts throws ArrayIndexOutOfBoundsException,
            // and then the constructor and addAlarm fail.
            String[] colors = md.getMessageColor().split(" ");
            backgroundColor = "#" + colors[1] + colors[2] + colors[3];
            colors = md.getExtraField().split(" ");
            fontColor = "#" + colors[1] + colors[2] + colors[3];
            System.out.println("fontMessageColor: " + fontColor);
            message = decodeHex(md.getUserMessage());
            extra1 = decodeHex(md.getTriggerData());
            extra2 = decodeHex(md.getTriggerTime());
            extra3 = decodeHex(md.getAckDate());
            extra4 = decodeHex(md.getAckTime());
            extra5 = decodeHex(md.getResolvedDate());
            extra6 = decodeHex(md.getResolvedTime());
        }

        /**
         * Spaces are removed and each pair of hex digits becomes one character; "4A 4B 20" gives
         * "JK " and trim makes it "JK". An odd digit count makes the last substring run past the
         * end and throw. A pair that is not hex throws NumberFormatException.
         */
        private String decodeHex(String h) {
            StringBuilder sb = new StringBuilder("");
            h = h.replaceAll(" ", "");
            for (int i = 0; i < h.length(); i += 2) {
                sb.append((char) Integer.parseInt(h.substring(i, i + 2), 16));
            }

            return sb.toString().trim();
        }

        public int getAlarmId() {
            return alarmId;
        }

        public int getPriority() {
            return priority;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSourceAddress() {
            return sourceAddress;
        }

        public String getSourceDescription() {
            return sourceDescription;
        }

        public String getTriggerValue() {
            return triggerValue;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getMessage() {
            return message;
        }

        public String getExtra1() {
            return extra1;
        }

        public String getExtra2() {
            return extra2;
        }

        public String getExtra3() {
            return extra3;
        }

        public String getExtra4() {
            return extra4;
        }

        public String getExtra5() {
            return extra5;
        }

        public String getExtra6() {
            return extra6;
        }
    }

    public AlarmReport() {
        alarms = new LinkedList<Alarm2>();
        startIndex = 0;
        endIndex = 0;
        maxLevel = 0;
        minLevel = 0;
        flags = 0;
    }

    /**
     * maxLevel and minLevel both take the chunk count. The session id, chunk id and in-message
     * chunk count fill the index fields and the flags.
     */
    public void readHeader(ActiveAlarmDataResponse response) {
        startIndex = response.getSessionId();
        endIndex = response.getChunkId();
        maxLevel = response.getChunkCount();
        minLevel = response.getChunkCount();
        flags = response.getChunkCountInMessage();
    }

    public void addAlarm(ActiveAlarmDataResponse bk) {
        Alarm2 alarm = new Alarm2(bk);
        alarms.add(alarm);
    }

    /**
     * Returns the live list, so changes made by callers affect the report.
     */
    public LinkedList<Alarm2> getAlarms() {
        return alarms;
    }
}
