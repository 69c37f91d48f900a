package com.renlalio.apps.util;

import com.jidesoft.plaf.LookAndFeelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import unnamed.AppLogger;
import unnamed.LaunchOptions;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

/**
 * Static methods and data items helpful for application startup.
 */
public class AppBootstrap {
    /**
     * Test mode is on when the borg.test property is present and is anything other than "false" in
     * any case, e.g. -Dborg.test=true or -Dborg.test=yes.
     */
    private static boolean borgTestMode = System.getProperty("borg.test") != null
            && !System.getProperty("borg.test").equalsIgnoreCase("false");

    /** Ready flag during Borg test mode. */
    private static boolean ready = false;
    /**
     * signalReady is the only task to start with. Because registerTask inserts at the front, it
     * always runs last, after every registered task.
     */
    private static List<Runnable> startupTasks = new ArrayList<>(Arrays.asList(AppBootstrap::signalReady));

    /**
     * Allow callers to register a task to happen at startup.
     *
     * @param task reference to a task to perform during the final stages of initialization
     */
    public static void registerTask(Runnable task) {
        // Inserting at index 0 keeps signalReady last. Tasks registered later run before tasks
        // registered earlier.
        startupTasks.add(0, task);
    }

    /**
     * In borg test mode, a Junit test can call this method and block until the start of the test.
     * Ignored in production mode.
     */
    public synchronized static void awaitReady() {
        // The loop re-checks the flag after each wakeup, so a spurious wakeup cannot end the wait.
        // Outside test mode it returns at once. Interrupts are swallowed and the wait goes on.
        while (borgTestMode && !ready) {
            try {
                // This waits on the class monitor, the same lock that the synchronized static
                // methods hold. Waiting releases it, so signalReady can enter.
                AppBootstrap.class.wait();
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * Let the JUnit tester know that the startup is complete.
     * Exit if not in test mode.
     */
    private synchronized static void signalReady() {
        if (borgTestMode) {
            // The flag must be set before notify so the woken waiter sees it on its re-check.
            // notify wakes only one waiting thread.
            ready = true;
            AppBootstrap.class.notify();
        }
        else {
            // Outside test mode, finishing the startup tasks ends the JVM with status 0.
            System.exit(0);
        }
    }

    /**
     * Set up important globals like UIManager and ToolTipManager.
     *
     * @param options parsed options from a command line
     */
    public static void initialize(LaunchOptions options) {
        ToolTipManager tm = ToolTipManager.sharedInstance();
        tm.setInitialDelay(1250);
        tm.setReshowDelay(1250);

        try {
            // Any failure here is ignored and startup goes on with whatever look and feel is
            // already in place.
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(4);
            UIManager.getLookAndFeelDefaults().put("PopupMenu.consumeEventOnClose", false);
        }
        catch (Exception ex) {
            // Ignore failures
        }

        // This runs after the defaults are installed, so a LAF=system option replaces them.
        configure(options);
        VersionInfo2.setReleaseLabel(ResourceLoader.getBundleString("apps/uilabels/AdcApplication", "APP_NAME"));
    }

    /**
     * Set up global settings based on actual command line options.
     *
     * @param options parsed options from a command line
     */
    public static void configure(LaunchOptions options) {
        String language = options.getOptionValue(LaunchOptions.Option.LANGUAGE);
        String country = options.getOptionValue(LaunchOptions.Option.COUNTRY);
        if (language != null) {
            Locale locale = null;
            if (country != null) {
                // A country is used only together with a language. A country given alone is
                // ignored.
                locale = new Locale(language, country);
            }
            else {
                locale = new Locale(language);
            }

            if (!ResourceLoader.trySetLocale(locale)) {
                System.err.println("Locale not set " + locale);
            }
        }

        String debug = options.getOptionValue(LaunchOptions.Option.DEBUG);
        String logFile = options.getOptionValue(LaunchOptions.Option.LOGFILE);
        if (logFile != null) {
            AppLogger.setDebugFile(logFile);
        }
        if (debug != null) {
            AppLogger.setDebugLevel(debug);
        }
        else {
            // With no debug option the level defaults to severe.
            AppLogger.setDebugLevel(AppLogger.severeLevel.getName());
        }

        // The return values are discarded. These calls come after the debug file and level have
        // been applied.
        AppLogger.getErrorLogger();
        AppLogger.getDebugLogger();

        String laf = options.getOptionValue(LaunchOptions.Option.LAF);
        // Only the value "system", in any case, is acted on. Other values leave the look and feel
        // unchanged.
        if ((laf != null) && (laf.equalsIgnoreCase("system"))) {
            try {
                // Call method to set system look and feel.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Exception ex) {
                // Ignore failures
            }
        }
    }

    /**
     * Run all registered startup tasks, off the event dispatch thread.
     */
    public static void runStartupTasks() {
        Runnable realInit = () -> {
            startupTasks.stream().forEach(t -> t.run());
        };

        // On the event dispatch thread the tasks run on a new thread so the EDT stays free.
        // Otherwise they run on the caller's thread, which may end with System.exit.
        if (SwingUtilities.isEventDispatchThread()) {
            Thread t = new Thread(realInit);
            t.start();
        }
        else {
            realInit.run();
        }
    }
}
