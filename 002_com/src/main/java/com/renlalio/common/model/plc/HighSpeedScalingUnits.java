/*
 * Defines unit choices for high-speed scaling: position and time units with short labels, and
 * enums saying whether a unit is pulse-based, standard or custom.
 */
package com.renlalio.common.model.plc;

public class HighSpeedScalingUnits {
    public enum StandardPosUnit {
        inch("in"),
        foot("ft"),
        mm("mm"),
        degree("deg"),
        revolution("rev");

        private String m_name;

        private StandardPosUnit(String name) {
            m_name = name;
        }

        public String getName() { return m_name; }
    }


    public enum StandardTimeUnit {
        second("sec", 1),
        /**
         * getSeconds gives each unit's length in seconds, e.g. minute gives 60 and hour 3600.
         */
        minute("min", 60),
        hour("hr", 3600);

        private String  m_name;
        private int     m_numSecs;

        private StandardTimeUnit(String name, int numSecs) {
            m_name = name;
            m_numSecs = numSecs;
        }

        public String getName() { return m_name; }
        public int getSeconds() { return m_numSecs; }
    }


    public enum PosUnitType {
        Pulse("pulses"), Standard, Custom;

        private String m_name = null;

        private PosUnitType() {
        }

        private PosUnitType(String name) {
            m_name = name;
        }

        public String getName() {
            // Falls back to the constant's name, so Pulse gives pulses while Standard gives
            // Standard.
            return m_name == null ? super.toString() : m_name;
        }
    }


    public enum TimeUnitType {
        Standard, Custom;
    }

}
