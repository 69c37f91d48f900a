/*
 * Maps numeric device type codes to readable names through one static lookup table. getTypeName
 * boxes the code and reads the shared map, and a code with no entry comes back as null rather than
 * as a default label.
 */
package com.renlalio.common.model.plc;

import java.util.Map;

/**
 * Static-only holder; no method depends on an instance.
 */
public class EthernetIPDeviceTypeMap {

  /**
   * Built once at class load with Map.ofEntries, which gives an unmodifiable map and throws at
   * initialisation if a key repeats. The codes are not contiguous, so 11, 15, 56 to 199, negatives
   * and anything above 200 have no entry.
   */
  private static Map<Integer, String> typeNames = Map.ofEntries(
      Map.entry(0, "Generic Device (deprecated for new devices)"),
      Map.entry(1, "Control Station (obsolete)"),
      Map.entry(2, "AC Drive Device"),
      Map.entry(3, "Motor Overload"),
      Map.entry(4, "Limit Switch"),
      Map.entry(5, "Inductive Proximity Switch"),
      Map.entry(6, "Photoelectric Sensor"),
      Map.entry(7, "General Purpose Discrete I/O"),
      Map.entry(8, "Encoder (obsolete)"),
      Map.entry(9, "Resolver"),
      Map.entry(10, "General Purpose Analog I/O (obsolete)"),
      Map.entry(12, "Communications Adapter"),
      Map.entry(13, "Barcode Scanner (obsolete)"),
      Map.entry(14, "Programmable Logic Controller"),
      Map.entry(16, "Position Controller"),
      Map.entry(17, "Weigh Scale (obsolete)"),
      Map.entry(18, "Message Display (obsolete)"),
      Map.entry(19, "DC Drive"),
      Map.entry(20, "Servo Drives (obsolete)"),
      Map.entry(21, "Contactor"),
      Map.entry(22, "Motor Starter"),
      Map.entry(23, "Softstart Starter"),
      Map.entry(24, "Human-Machine Interface"),
      Map.entry(25, "Pneumatic Valve(s) (obsolete)"),
      Map.entry(26, "Mass Flow Controller"),
      Map.entry(27, "Pneumatic Valve(s)"),
      Map.entry(28, "Vacuum Pressure Gauge"),
      Map.entry(29, "Process Control Valve"),
      Map.entry(30, "Residual Gas Analyzer"),
      Map.entry(31, "DC Power Generator"),
      Map.entry(32, "RF Power Generator"),
      Map.entry(33, "Turbomolecular Vacuum Pump"),
      Map.entry(34, "Encoder"),
      Map.entry(35, "Safety Discrete I/O Device"),
      Map.entry(36, "Fluid Flow Controller"),
      Map.entry(37, "CIP Motion Drive"),
      Map.entry(38, "CompoNet Repeater"),
      Map.entry(39, "Mass Flow Controller, Enhanced"),
      Map.entry(40, "CIP Modbus Device"),
      Map.entry(41, "CIP Modbus Translator"),
      Map.entry(42, "Safety Analog I/O Device"),
      Map.entry(43, "Generic Device (keyable)"),
      Map.entry(44, "Managed Ethernet Switch"),
      Map.entry(45, "CIP Motion Safety Drive Device"),
      Map.entry(46, "Safety Drive Device"),
      Map.entry(47, "CIP Motion Encoder"),
      Map.entry(48, "CIP Motion Converter"),
      Map.entry(49, "CIP Motion I/O"),
      Map.entry(50, "ControlNet Physical Layer Component"),
      Map.entry(51, "Circuit Breaker"),
      Map.entry(52, "HART Device"),
      Map.entry(53, "CIP-HART Translator"),
      Map.entry(54, "IO-Link Master"),
      Map.entry(55, "Operator Interface Component"),
      Map.entry(200, "Embedded Component")
  );

  public static String getTypeName(int typeNum) {
    // Returns null for any code missing from the map, e.g. 11 or -1, so callers need their own
    // fallback text; 14 gives Programmable Logic Controller.
    return typeNames.get(Integer.valueOf(typeNum));
  }

}
