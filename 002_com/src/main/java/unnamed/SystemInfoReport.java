/*
 * Gathers display, JVM memory, file-system root and system property details into a string and
 * writes it to the named file.
 */
package unnamed;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class SystemInfoReport extends
ReportThread
{
    private String outputFile = null;

    public SystemInfoReport(String filename)
    {
        outputFile = filename;
    }

    @Override
    public void run()
    {
        // Lines are collected here instead of in the inherited buffer, ending with the platform
        // separator from println().
        StringWriter w = new StringWriter();

        PrintWriter pw = new PrintWriter(w);

        pw.println("Display Information");

        Toolkit kit = Toolkit.getDefaultToolkit();

        pw.println("Screen Resolution: " + kit.getScreenResolution());
        pw.println("Screen Size: " + kit.getScreenSize());
        pw.println("Color Model: " + kit.getColorModel());
        pw.println();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice[] gs = ge.getScreenDevices();

        for (int ii = 0; ii < gs.length; ++ii)
        {
            pw.println("Screen Device #" + (ii + 1) + ": " + gs[ii]);
        }

        pw.println("Default Screen: " + ge.getDefaultScreenDevice());
        pw.println();

        pw.println("System Information");

        pw.println("Available processors (cores): " +
            Runtime.getRuntime().availableProcessors());
        pw.println("Free memory available to the JVM (bytes): " +
            Runtime.getRuntime().freeMemory());

        long maxMemory = Runtime.getRuntime().maxMemory();
        // Runtime reports Long.MAX_VALUE when the JVM has no memory limit, which is printed as "no
        // limit".
        pw.println("Maximum memory the JVM will attempt to use (bytes): " +
            ((maxMemory == Long.MAX_VALUE) ? "no limit" : maxMemory));
        pw.println("Total memory in use by the JVM (bytes): " +
            Runtime.getRuntime().totalMemory());

        // One block of total, free and usable space is printed for each root the platform reports.
        for (File root : File.listRoots())
        {
            pw.println("File system root: " + root.getAbsolutePath());
            pw.println("Total space (bytes): " + root.getTotalSpace());
            pw.println("Free space (bytes): " + root.getFreeSpace());
            pw.println("Usable space (bytes): " + root.getUsableSpace());
        }

        pw.println();
        pw.println("System Properties");

        Properties props = System.getProperties();

        // Keys containing "license" in any case are left out; the rest follow the property set's
        // own order, not sorted.
        props.keySet().stream().filter(
            key -> !key.toString().toLowerCase().contains("license")).forEach(
                key -> pw.println(key + ": " + props.get(key)));

        writeFile(w.toString(), outputFile);
    }
}
