package unnamed;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * The command line of the main program: options written as {@code -NAME} or {@code -NAME=value}
 * (NAME is an Option constant, in any case), and an optional project file name. An option given
 * without a value reads as "".
 */
public class LaunchOptions
{
    public enum Option
    {
        APP_VERSION(true),
        CONFIG_VERSIONS(true),
        SCAN_VERSION(true),
        PROJ_VERSION(true),
        PAC_IP_ADDR(true),
        PAC_USB_IP(true),
        PAC_PROJ_DEST(true),
        CONVERT_PROJECT(true),
        RUNTIME_XFER(true),
        FIRMWARE_UPDATE(true),
        LANGUAGE(false),
        COUNTRY(false),
        DEBUG(false),
        LOGFILE(false),
        LAF(false);

        /** True for the options that run without a window (print a version, transfer a project). */
        private final boolean console;

        Option(boolean console)
        {
            this.console = console;
        }
    }

    private final Map<Option, String> values = new EnumMap<>(Option.class);
    private String fileName;

    public LaunchOptions(String[] args)
    {
        for (String arg : args) {
            if (arg.startsWith("-") && arg.length() > 1) {
                String body = arg.replaceFirst("^--?", "");
                int eq = body.indexOf('=');
                String name = eq < 0 ? body : body.substring(0, eq);
                String value = eq < 0 ? "" : body.substring(eq + 1);
                try {
                    values.put(Option.valueOf(name.toUpperCase()), value);
                } catch (IllegalArgumentException e) {
                    System.err.println("Unknown option " + arg);
                }
            } else if (fileName == null) {
                fileName = arg;
            }
        }
    }

    /** True when an option that runs without a window is given. */
    public boolean hasAnyOption()
    {
        return values.keySet().stream().anyMatch(o -> o.console);
    }

    public boolean hasOption(Option option)
    {
        return values.containsKey(option);
    }

    /** The option's value, "" when it was given without one, null when it was not given. */
    public String getOptionValue(Option option)
    {
        return values.get(option);
    }

    /** The project file named on the command line, or null. */
    public String getFileName()
    {
        return fileName;
    }

    /** The absolute form of a path; null for null or "". */
    public static String resolvePath(String path)
    {
        return path == null || path.isEmpty() ? null : new File(path).getAbsolutePath();
    }
}
