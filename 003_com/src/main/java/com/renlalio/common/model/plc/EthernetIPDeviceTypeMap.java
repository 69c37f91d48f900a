/*
 * Turns a numeric device type code into a readable device type name by looking it up in a fixed
 * table. Callers pass the code to the one static method and get the name back.
 */
package com.renlalio.common.model.plc;

import static java.util.Map.entry;

import java.util.Map;

public class EthernetIPDeviceTypeMap {
  /**
   * Map.ofEntries builds an unmodifiable map, so entries cannot be added or changed at run time. A
   * duplicate key would make class initialisation throw. The codes are not contiguous: 11, 15 and
   * everything from 56 to 199 have no entry.
   */
  private static Map<Integer, String> typeNames = Map.ofEntries(
    entry(0, "Generic Device (deprecated for new devices)"),
    entry(1, "Control Station (obsolete)"),
    entry(2, "AC Drive Device"),
    entry(3, "Motor Overload"),
    entry(4, "Limit Switch"),
    entry(5, "Inductive Proximity Switch"),
    entry(6, "Photoelectric Sensor"),
    entry(7, "General Purpose Discrete I/O"),
    entry(8, "Encoder (obsolete)"),
    entry(9, "Resolver"),
    entry(10, "General Purpose Analog I/O (obsolete)"),
    entry(12, "Communications Adapter"),
    entry(13, "Barcode Scanner (obsolete)"),
    entry(14, "Programmable Logic Controller"),
    entry(16, "Position Controller"),
    entry(17, "Weigh Scale (obsolete)"),
    entry(18, "Message Display (obsolete)"),
    entry(19, "DC Drive"),
    entry(20, "Servo Drives (obsolete)"),
    entry(21, "Contactor"),
    entry(22, "Motor Starter"),
    entry(23, "Softstart Starter"),
    entry(24, "Human-Machine Interface"),
    entry(25, "Pneumatic Valve(s) (obsolete)"),
    entry(26, "Mass Flow Controller"),
    entry(27, "Pneumatic Valve(s)"),
    entry(28, "Vacuum Pressure Gauge"),
    entry(29, "Process Control Valve"),
    entry(30, "Residual Gas Analyzer"),
    entry(31, "DC Power Generator"),
    entry(32, "RF Power Generator"),
    entry(33, "Turbomolecular Vacuum Pump"),
    entry(34, "Encoder"),
    entry(35, "Safety Discrete I/O Device"),
    entry(36, "Fluid Flow Controller"),
    entry(37, "CIP Motion Drive"),
    entry(38, "CompoNet Repeater"),
    entry(39, "Mass Flow Controller, Enhanced"),
    entry(40, "CIP Modbus Device"),
    entry(41, "CIP Modbus Translator"),
    entry(42, "Safety Analog I/O Device"),
    entry(43, "Generic Device (keyable)"),
    entry(44, "Managed Ethernet Switch"),
    entry(45, "CIP Motion Safety Drive Device"),
    entry(46, "Safety Drive Device"),
    entry(47, "CIP Motion Encoder"),
    entry(48, "CIP Motion Converter"),
    entry(49, "CIP Motion I/O"),
    entry(50, "ControlNet Physical Layer Component"),
    entry(51, "Circuit Breaker"),
    entry(52, "HART Device"),
    entry(53, "CIP-HART Translator"),
    entry(54, "IO-Link Master"),
    entry(55, "Operator Interface Component"),
    entry(200, "Embedded Component"));

  /**
   * Returns null for any code with no entry, such as 11, 15, 100 or a negative number, so callers
   * must handle a missing name.
   */
  public static String getTypeName(int product_map_index) {
    return typeNames.get(product_map_index);
  }
}
