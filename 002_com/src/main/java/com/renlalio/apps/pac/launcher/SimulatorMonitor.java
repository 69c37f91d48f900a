/*
 * Single background thread that starts a simulator executable as a child process. It allocates one
 * free UDP port per ContentKind, passes them on the command line and optionally starts a provision
 * server on some of them. The process is restarted after it exits, up to a retry limit, and
 * ChangeListeners are told when the process starts or ends. portMap, guarded by this object's
 * lock, has three states: empty while ports are pending, filled once allocated, and null when none
 * will come, which lets getPortAsync callers wait or give up. stopSimulator, registered with
 * AppBootstrap, sets the stop flag, destroys the process and waits until run clears
 * simulatorProcess.
 */
package com.renlalio.apps.pac.launcher;

import com.renlalio.apps.util.AppBootstrap;
import com.renlalio.apps.util.CodeGenerator;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.AdcSystem.ContentKind;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.AppLogger;
import unnamed.FeatureMatrix;
import unnamed.FileUtils2;
import unnamed.ProvisionServer;
import unnamed.QueueRequestHandler;
import unnamed.RequestDispatcher;
import unnamed.WelcomeHandler;
import unnamed.DefaultSessionFactory;
import unnamed.UrlRuleSet;
import unnamed.UrlRule;
import unnamed.UdpChannel;

public class SimulatorMonitor extends Thread {
	/**
	 * Created eagerly; the constructor registers stopSimulator as a task with AppBootstrap.
	 */
	private final static SimulatorMonitor INSTANCE = new SimulatorMonitor();

	public static SimulatorMonitor getInstance() {
		return INSTANCE;
	}

	private ProvisionServer provisionServer;
	private Process simulatorProcess;
	private File simulatorDir = new File(AdcSystem.getTempFolder());
	/**
	 * Empty until createProcessBuilder fills it; set to null when ports cannot or will not be
	 * allocated.
	 */
	private Map<ContentKind, Integer> portMap = new HashMap<>();
	private boolean stopRequested;

	/**
	 * Copy-on-write so listeners can be added while the monitor thread is notifying them.
	 */
	private List<ChangeListener> stateListeners = new CopyOnWriteArrayList<>();

	private SimulatorMonitor() {
		super("Simulator Monitor");
		AppBootstrap.registerTask(this::stopSimulator);
	}

	public void addStateListener(final ChangeListener listener) {
		stateListeners.add(listener);
	}

	public boolean isSimulatorRunning() {
		return simulatorProcess != null;
	}

	@Override
	public void run() {
		// No process is started here; releasePortWaiters nulls the still-empty map so waiting
		// callers return without a port.
		if (UiUtils.isMac() || !FeatureMatrix.Feature.SIMULATOR.isEnabled()) {
			releasePortWaiters();
			return;
		}

		final File simFile = new File(AdcSystem.getHmiServerFolder(), "ProductivityService.exe");

		if (simFile != null && !simFile.exists()) {
			String msg = "Invalid Simulator path '" + simFile + "'";
			AppLogger.logMessage(AppLogger.severeLevel, msg);
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(UiUtils.activeWindow(), msg, "Error", JOptionPane.ERROR_MESSAGE));

			// Listeners are notified even though no process exists, then the method returns
			// without calling onSimulatorExited.
			stateListeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
			releasePortWaiters();
			return;
		}

		String errorMsg = "Failed to start Simulator";
		try {
			final String mountPath = AdcSystem.getSimulatorFolder();
			final String usbPath = AdcSystem.getServiceFolder();

			File fwFolder = new File(mountPath, "fw_image");
			fwFolder.mkdirs();

			new File(AdcSystem.getProvisionFilesTempFolder()).mkdirs();
			new File(AdcSystem.getEditorFilesFolder()).mkdirs();

			new File(AdcSystem.getLogsFolder()).mkdirs();

			FileUtils2.copyFolder(new File(AdcSystem.getCertificatesFolder()), new File(AdcSystem.getCertificatesTempFolder()));
			FileUtils2.copyFolder(new File(AdcSystem.getWebServerFolder()), new File(AdcSystem.getWebServerTempFolder()));

			ProcessBuilder pb = createProcessBuilder(simFile.getPath(), mountPath, usbPath);
			// The child's output and errors go to this JVM's console.
			pb.inheritIO();

			// retryCount sits in an array so the timer lambda can write it; a launch that survives
			// 10 s sets it to -1, and the increment after exit brings it back to 0, which restarts
			// the timer.
			final int maxRetry = 3;
			final int tryTimeMs = 10000;
			// Trace with fast failures: the counts go 0, 1, 2, 3, and the fourth exit breaks, so
			// four launches happen within one timer window.
			final int[] retryCount = new int[] {0};

			// Resets the retry count once the process has run long enough
			Timer retryTimer = new Timer(tryTimeMs, ev -> {
				retryCount[0] = -1;
			});
			retryTimer.setRepeats(false);

			UrlRuleSet urlRules = new UrlRuleSet();
			urlRules.addPrimary(new UrlRule("/", AdcSystem.EndpointKind.DESIGN.getUrl(), false, false, null));
			urlRules.addSecondary(new UrlRule(AdcSystem.EndpointKind.API.getUrl(), UrlRule.RuleType.STANDARD_API, new WelcomeHandler(), new QueueRequestHandler()));
			urlRules.addSecondary(new UrlRule(AdcSystem.EndpointKind.LOCAL.getUrl(), UrlRule.RuleType.STANDARD_API, new WelcomeHandler(), new RequestDispatcher()));
			urlRules.addSecondary(new UrlRule("/webapi", new DefaultSessionFactory()));

			// Must follow createProcessBuilder because the server takes its ports from portMap.
			if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
				provisionServer = new ProvisionServer(AdcSystem.getTempFolder(), false, portMap.get(ContentKind.PROVISION), urlRules, portMap.get(ContentKind.PROVISION_BACKEND));
				provisionServer.startServer("HMI_SIMULATOR");
			}

			while (true) {
				if (retryCount[0] == 0) {
					retryTimer.start();
				}

				try {
					// Checking the flag and starting under the lock means stopSimulator either
					// sees the new process and destroys it, or the loop sees the flag first.
					synchronized (this) {
						if (stopRequested) {
							break;
						}
						simulatorProcess = pb.start();
					}
					stateListeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
					// Blocks until the process ends, including when stopSimulator destroys it.
					simulatorProcess.waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (stopRequested || retryCount[0] >= maxRetry) {
					break;
				}

				retryCount[0]++;
			}

			retryTimer.stop();

			// Reaching here without a stop request means the retry limit was exhausted.
			if (!stopRequested) {
				AppLogger.logMessage(AppLogger.severeLevel, errorMsg);
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(UiUtils.activeWindow(), errorMsg, "Error", JOptionPane.ERROR_MESSAGE));
			}
		} catch (Exception e) {
			AppLogger.logError(e);
			releasePortWaiters();
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(UiUtils.activeWindow(), errorMsg, "Error", JOptionPane.ERROR_MESSAGE));
		}
		// Clears the process and wakes stopSimulator, which waits for exactly this.
		onSimulatorExited();
	}

	public synchronized int getPort(final ContentKind kind) {
		if (UiUtils.isMac()) {
			return 1;
		}
		if (portMap == null || portMap.isEmpty()) {
			throw new IllegalArgumentException("Cannot get port number for port type " + kind);
		}
		return portMap.get(kind);
	}

	/**
	 * When ports are still pending, the wait happens on a new thread so the caller never blocks;
	 * when they are ready, the receiver runs on the caller's thread; when portMap is null, the
	 * receiver is never called.
	 */
	public synchronized void getPortAsync(final Consumer<Integer> receiver, final ContentKind kind) {
		if (portMap != null) {
			if (portMap.isEmpty()) {
				new Thread(() -> notifyPortWhenReady(receiver, kind)).start();
			} else {
				notifyPortWhenReady(receiver, kind);
			}
		}
	}

	// It is the caller's responsibility to start the simulator with this builder
	private synchronized ProcessBuilder createProcessBuilder(final String simFilePath, final String mountPath, final String usbPath) {
		try {
			final ContentKind[] portTypes = ContentKind.values();
			// Sockets are closed right after their ports are recorded so the simulator can bind
			// those ports.
			final List<DatagramSocket> sockets = UdpChannel.openFreeSockets(portTypes.length);

			if (sockets == null) {
				// Nulling the map makes port waiters give up; the exception reaches run's outer
				// catch.
				portMap = null;
				throw new IllegalStateException(String.format("Could not find an available port"));
			}

			IntStream.range(0, portTypes.length).peek(i -> portMap.put(portTypes[i], sockets.get(i).getLocalPort())).forEach(i -> sockets.get(i).close());

			String macAddr;
			try {
				NetworkInterface iface = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
				if (iface == null) {
					throw new SocketException("No interface for local host address");
				}
				// Formats the signed byte values, e.g. bytes 0, 26, -5 become "0:26:-5".
				macAddr = Arrays.toString(iface.getHardwareAddress()).replace("[", "").replace("]", "").replace(", ", ":");
			} catch (SocketException | UnknownHostException e) {
				macAddr = "41:44:43:41:44:43"; // Fallback address, the bytes spell "ADCADC"
			}

			return new ProcessBuilder(simFilePath, "TARGET", "1", "MOUNT_PATH", mountPath, "USB_PATH", usbPath, "PS_PORT", portMap.get(ContentKind.PROGRAM).toString(), "HMI_PORT", portMap.get(ContentKind.PROVISION_BACKEND).toString(), "HMI_CLIENT_PORT", portMap.get(ContentKind.PROVISION_CLIENT).toString(), "DEBUG_PATH", AdcSystem.getLogFolder(), "SIM_DELAY", "5", "ENT_GEN", CodeGenerator.generateCode(), "MAIN_MAC", macAddr);
		} finally {
			// In finally so waiters wake whether the map was filled or nulled.
			notifyAll();
		}
	}

	private synchronized void notifyPortWhenReady(final Consumer<Integer> portReceiver, final ContentKind kind) {
		// Rechecks after every wake because notifyAll is also sent for unrelated state changes;
		// interrupts are ignored.
		while (portMap != null && portMap.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		if (portMap != null) {
			portReceiver.accept(portMap.get(kind));
		}
	}

	private synchronized void releasePortWaiters() {
		// Only a map that was never filled is nulled, so ports already published stay readable.
		if (portMap != null && portMap.isEmpty()) {
			portMap = null;
		}
		notifyAll();
	}

	private synchronized void onSimulatorExited() {
		simulatorProcess = null;
		stateListeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
		notifyAll();
	}

	private synchronized void stopSimulator() {
		stopRequested = true;
		if (FeatureMatrix.Feature.PROVISION.isEnabled() && provisionServer != null) {
			provisionServer.shutdown();
		}
		if (simulatorProcess != null) {
			simulatorProcess.destroy();
		}

		// wait releases the lock, letting run reach onSimulatorExited, which clears
		// simulatorProcess and ends this loop.
		while (simulatorProcess != null) {
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
		// The temporary simulator folder is deleted only after the process is gone.
		FileUtils2.deleteFolder(simulatorDir);
	}
}
