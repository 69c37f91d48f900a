/*
 * Holds a shared two-byte zero array that runConfiguration compares replies against to report
 * success.
 */
package unnamed;

public class Defaults {
    public static byte[] zerro_pair = {0, 0};
}
