/*
 * Starts the application: it parses the launch options, answers the console-only queries (app
 * version, config versions, scan version, project version) by printing and exiting, then installs
 * a crash handler and shutdown hook. With transfer options it sends a project to a device and
 * exits with the transfer's result code; otherwise it shows SplashFrame. Initialization runs on a
 * background thread that may start SimulatorMonitor, warms up classes and then hands the file name
 * to LayoutLoader on the event thread. The splash disposes itself when ViewDispatcher publishes a
 * PlainEvent.
 */
package com.renlalio.apps.pac.launcher;

import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.desktop.LayoutLoader;
import com.renlalio.apps.pac.desktop.htmleditor.HelpLoader;
import com.renlalio.apps.pac.util.ProjectAutosaver;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.undoedits.NewTaskPathEdit;
import com.renlalio.apps.util.AppBootstrap;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.core.comm.AdcUsbWinWrapper;
import com.renlalio.core.comm.HmiInfoConverter;
import com.renlalio.core.xml.MappingContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.AppLogger;
import unnamed.FeatureMatrix;
import unnamed.FileUtils2;
import unnamed.HelpManager;
import unnamed.PlcTransferer;
import unnamed.ProjectManager;
import unnamed.ResourceLoader;
import unnamed.TcpChannel;
import unnamed.VersionInfo2;
import unnamed.LaunchOptions;
import unnamed.BcdUtil;

public class AdcSplashScreen {
	/**
	 * Splash window that closes itself on the first PlainEvent from ViewDispatcher; in the
	 * registration layout it also handles its own window closing.
	 */
	private static class SplashFrame extends JFrame implements ViewListener, WindowListener {
		public SplashFrame(final LaunchOptions options, final boolean demoMode) {
			super(VersionInfo2.getReleaseLabel() + " " + VersionInfo2.getReleasePresentation());
			// Closing is routed through windowClosing, which is only registered in the
			// registration layout; in the undecorated layout the frame has no close control at
			// all.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setIconImage(ResourceLoader.loadImageResource("apps/images/desktopandtitletaskbar_16x16.gif"));
			toFront();

			Container contentPane = getContentPane();

			// Splash picture
			final ImageIcon icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/adc_splash.png"));
			int splashHeight = icon.getIconHeight();
			int splashWidth = icon.getIconWidth();
			// setEnabled is a no-op so disableComponents, which disables every child, does not
			// grey out the splash picture.
			JLabel splashLabel = new JLabel(icon) {
				@Override
				public void setEnabled(boolean isEnabled) {
					// Do nothing
				}
			};
			contentPane.add(splashLabel, BorderLayout.NORTH);

			// Undecorated frame sized exactly to the picture when demoMode is set; otherwise the
			// demo panel goes west and the key-code panel goes east.
			if (demoMode) {
				setUndecorated(true);
				setPreferredSize(new Dimension(splashWidth, splashHeight));
			} else {
				JPanel demoPanel = new JPanel(new BorderLayout(5, 5));
				demoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

				JButton demoButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "DEMO_MODE"));
				demoButton.addActionListener(event -> startInitialization(options));
				demoPanel.add(demoButton, BorderLayout.CENTER);

				String demoInfo = ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "DEMO_INFO");
				demoPanel.add(new JLabel(demoInfo), BorderLayout.SOUTH);

				JPanel regPanel = new JPanel(new BorderLayout());
				regPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 5));

				JPanel tagPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				JLabel tagLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "KEY_CODE_LABEL"));
				tagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				tagPanel.add(tagLabel);

				final FormTextField tagField = new FormTextField(20);
				tagPanel.add(tagField.getPanel(), BorderLayout.CENTER);

				regPanel.add(tagPanel);

				JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));

				JButton helpButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "HELP"));
				HelpManager.bindHelpButton(getRootPane(), helpButton, "LICENSE_KEY");
				buttonPanel.add(helpButton);

				JButton licenseAgreementButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "READ_AGREEMENT"));
				licenseAgreementButton.addActionListener(e -> {
					try {
						// Reads the text relative to the working directory under data/help and
						// joins its lines with newlines; any IOException, such as a missing file,
						// shows the error dialog instead.
						JScrollPane scrollPane = new JScrollPane(new JTextArea(Files.readAllLines(Path.of("data", "help", "License Agreement.txt")).stream().collect(Collectors.joining("\n"))));
						scrollPane.setPreferredSize(new Dimension(300, 300));
						JOptionPane.showMessageDialog(SplashFrame.this, scrollPane, "License Agreement", JOptionPane.PLAIN_MESSAGE);
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(SplashFrame.this, "Unable to find License Agreement", "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				buttonPanel.add(licenseAgreementButton);

				JButton regButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "APPLY_KEY_CODE"));
				regButton.addActionListener((ActionEvent event) -> {
					String tag = (String) tagField.getValue();
					// The key is stored in VersionInfo2 before initialization starts, so it is
					// already set when the background thread runs; a rejected key only shows an
					// error and leaves the frame usable.
					if (BcdUtil.matchesTag(tag)) {
						VersionInfo2.setLicenseKey(tag);
						startInitialization(options);
					} else {
						MessageDialogs.showError(AdcSplashScreen.SplashFrame.this, ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "KEY_CODE_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcSplashScreen", "ERROR"));
					}
				});
				buttonPanel.add(regButton);

				JPanel registerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				registerPanel.add(buttonPanel);

				regPanel.add(registerPanel, BorderLayout.SOUTH);

				contentPane.add(demoPanel, BorderLayout.WEST);
				contentPane.add(regPanel, BorderLayout.EAST);

				// The first pack computes the natural height of the panels, which is then paired
				// with the picture's width as the preferred size.
				pack();
				setPreferredSize(new Dimension(splashWidth, getSize().height));

				addWindowListener(this);
			}

			// Lets viewChanged dispose the splash once the main view publishes a PlainEvent.
			ViewDispatcher.addListener(ViewEvents.PlainEvent.class, this);

			// Center the frame
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension smallFrame = getPreferredSize();
			// Centers on the preferred size, e.g. a 1920x1080 screen and a 600x400 frame give
			// (660, 340).
			setLocation((screenSize.width - smallFrame.width) / 2, (screenSize.height - smallFrame.height) / 2);
			setResizable(false);

			pack();
		}

		private void startInitialization(final LaunchOptions options) {
			// The wait cursor plus recursive disabling stop a second click from starting another
			// initialization thread.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			disableComponents(getContentPane());
			// Runs off the event thread so the splash keeps painting while the work below
			// proceeds.
			new Thread(() -> {
				ProjectAutosaver.initAutosaver();

				// The monitor thread also starts when only PROVISION is enabled; its run method
				// then returns early and releases anyone waiting for ports.
				if (FeatureMatrix.Feature.SIMULATOR.isEnabled() || FeatureMatrix.Feature.PROVISION.isEnabled()) {
					SimulatorMonitor.getInstance().start();
				}
				// Preload classes in the background
				new Thread(() -> {
					try {
						Class.forName(MappingContext.class.getName());
					} catch (Exception e) {
						// Ignore
					}
				}).start();
				try {
					Class.forName(TcpChannel.class.getName());
					Class.forName(HmiInfoConverter.class.getName());
					Class.forName(AdcUsbWinWrapper.class.getName());
					Class.forName(NewTaskPathEdit.class.getName());
				} catch (Exception e) {
					// ignore
				}

				// Swing work must happen on the event thread, so the layout is shown through
				// invokeLater after the preloading finishes.
				SwingUtilities.invokeLater(() -> LayoutLoader.getInstance().showMessage(options.getFileName()));
			}, "Initialization").start();
		}

		private void disableComponents(final Component component) {
			if (component instanceof Container) {
				// Depth first: peek disables each child before recursing into it; leaves that are
				// not containers are disabled and then recursion stops.
				Stream.of(((Container) component).getComponents()).peek(c -> c.setEnabled(false)).forEach(c -> disableComponents(c));
			}
		}

		@Override
		public void viewChanged(final ViewEvents.ViewEvent<?> event) {
			if (event instanceof ViewEvents.PlainEvent) {
				// Unregisters before disposing so later PlainEvents no longer reach this frame.
				ViewDispatcher.removeListener(ViewEvents.PlainEvent.class, this);
				dispose();
			}
		}

		@Override
		public void windowOpened(WindowEvent e) {
		}

		@Override
		public void windowClosed(WindowEvent e) {
		}

		@Override
		public void windowClosing(WindowEvent e) {
			// Closing the registration window disposes it and then runs AppBootstrap's startup
			// tasks.
			dispose();
			AppBootstrap.runStartupTasks();
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
		}

		@Override
		public void windowActivated(WindowEvent e) {
		}

		@Override
		public void windowIconified(WindowEvent e) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}
	}

	/**
	 * Serves both as the default handler for uncaught exceptions and as the body of the shutdown
	 * hook.
	 */
	private static class CrashHandler implements Runnable, Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(final Thread thread, final Throwable throwable) {
			try {
				AppLogger.logError(throwable);
				System.err.print("Exception in thread \"" + thread.getName() + "\" ");
				throwable.printStackTrace(System.err);
			} finally {
				// In finally so an OutOfMemoryError ends the JVM with status 128 even if the
				// logging above itself fails.
				if (throwable instanceof OutOfMemoryError) {
					System.exit(128);
				}
			}
		}

		@Override
		public void run() {
			FileUtils2.cleanUpOnExit();
		}
	}

	public static void main(final String[] args) throws FileNotFoundException, ClassNotFoundException {
		// Set before options are parsed or anything is formatted, so output does not vary with the
		// host locale.
		Locale.setDefault(Locale.US);

		LaunchOptions options = new LaunchOptions(args);

		// Headless whenever hasAnyOption is true, so the console modes below do not need a
		// display.
		System.setProperty("java.awt.headless", String.valueOf(options.hasAnyOption())); // Support for headless console mode

		if (options.getOptionValue(LaunchOptions.Option.APP_VERSION) != null) {
			System.out.println(VersionInfo2.getReleaseVersion());
			System.exit(0);
		}

		if (options.getOptionValue(LaunchOptions.Option.CONFIG_VERSIONS) != null) {
			String targetPath = options.getOptionValue(LaunchOptions.Option.CONFIG_VERSIONS);
			// An empty option value prints to standard output; any other value is a file path, and
			// a FileNotFoundException propagates out of main.
			final PrintStream out = targetPath.isEmpty() ? System.out : new PrintStream(targetPath);
			out.println(FeatureMatrix.getConfigVersions());
			System.exit(0);
		}

		if (options.getOptionValue(LaunchOptions.Option.SCAN_VERSION) != null) {
			String targetPath = options.getOptionValue(LaunchOptions.Option.SCAN_VERSION);
			try {
				// The value is upper-cased and looked up as a ScanLib constant; an unknown name
				// throws, is swallowed, and the program exits with status 1.
				AdcVersionId scanVersion = ScanModule.ScanLib.valueOf(targetPath.toUpperCase()).getVersionId();
				System.out.println(scanVersion);
				System.exit(0);
			} catch (Exception e) {
				// literally do nothing
			}
			System.exit(1);
		}
		// Installed only after the query modes above have exited, so those exits do not run the
		// cleanup hook.
		CrashHandler crashHandler = new CrashHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		Runtime.getRuntime().addShutdownHook(new Thread(crashHandler));

		final String option = options.getOptionValue(LaunchOptions.Option.PROJ_VERSION);
		final String path = LaunchOptions.resolvePath(option);
		// Project-version mode prints the version and exits 0, or exits 1 when the project cannot
		// be read.
		if (path != null) {
			AdcVersionId projVersion = new ProjectManager().readProjectVersion(path);
			if (projVersion != null) {
				System.out.println(projVersion);
				System.exit(0);
			} else {
				System.exit(1);
			}
		}

		// The query modes above print before this redirection, so their output reaches the real
		// console.
		AppLogger.redirectConsoleOutput();

		AppBootstrap.initialize(options);

		// Programmatic project transfer from the command line
		final String ipAddr = options.getOptionValue(LaunchOptions.Option.PAC_IP_ADDR);
		final String usbIp = options.getOptionValue(LaunchOptions.Option.PAC_USB_IP);
		// Transfer mode: an IP address takes precedence over a USB address when both are given,
		// and the exit status is the value returned by the transfer.
		if (ipAddr != null || usbIp != null) {
			final String projDest = LaunchOptions.resolvePath(options.getOptionValue(LaunchOptions.Option.PAC_PROJ_DEST));
			final PlcTransferer transferer;
			if (ipAddr != null) {
				transferer = new PlcTransferer(new AdcProjectLink(ipAddr));
			} else {
				transferer = new PlcTransferer(usbIp);
			}
			final String projFile = options.getFileName();
			// When FIRMWARE_UPDATE is present scanProject is used; otherwise transferProject
			// receives the destination, the conversion option and the runtime flag.
			System.exit(options.hasOption(LaunchOptions.Option.FIRMWARE_UPDATE) ? transferer.scanProject(projFile, options.getOptionValue(LaunchOptions.Option.FIRMWARE_UPDATE)) : transferer.transferProject(projFile, projDest, options.getOptionValue(LaunchOptions.Option.CONVERT_PROJECT), options.hasOption(LaunchOptions.Option.RUNTIME_XFER)));
		}

		// Loads HelpLoader before any window is built.
		Class.forName(HelpLoader.class.getName());

		boolean demoMode = true;

		final SplashFrame splashFrame = new SplashFrame(options, demoMode);
		splashFrame.setVisible(true);
		if (demoMode) {
			// With demoMode set, initialization starts at once; otherwise it waits for the demo
			// button or a valid key.
			splashFrame.startInitialization(options);
		}

		// Keeps main blocked until AppBootstrap reports readiness.
		AppBootstrap.awaitReady();
	}
}
