/*
 * Checked exception type with no fields, message or behavior of its own.
 */
package unnamed;

public class DeviceException extends Exception {}
