/*
 * Single shared desktop frame that hosts one ErrorHistoryPanel. The panel is created in
 * populateContent and dropped in clearContent. showAndActivate and onShownHook re-read the history
 * through it, so onShownHook and showTab rely on populateContent having run first.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

public class ErrorHistoryFrame extends DesktopFrame {
	
	private static DesktopFrame instance;
	
	public static synchronized DesktopFrame getInstance() {
		if (instance == null) {
			instance = new ErrorHistoryFrame();
		}
		instance.showIfVisible();
		return instance;
	}
	
	private ErrorHistoryPanel errorPanel = null;
	
	private ErrorHistoryFrame() {
		super("Error History", "Error History", "ErrH");
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/error_history2.png")));
		
		setPreferredSize(new Dimension(475, 485));
		setMinimumSize(new Dimension(350, 125));
	}
	
	public static AppAction getHistoryAction() {
		return ErrorHistoryAction.getInstance();
	}

	@Override
	protected void clearContent() {
		// Call any cleanup method the panels may have in this frame
		for (Component c : getContentPane().getComponents()) {
			try {
				// Any content component with a public no-argument teardown method is torn down by
				// reflection; components without one throw here and are skipped.
				Method m = c.getClass().getMethod("teardown");
				m.invoke(c);
			}
			catch (Exception e) {
				// ignored: the component has no usable teardown method
			}
		}
		
		// errorPanel is cleared so showAndActivate skips the re-read until populateContent builds
		// a new panel.
		errorPanel = null;
		super.clearContent();
	}
	
	@Override
	public void showAndActivate() {
		if (errorPanel != null) {
			errorPanel.readErrorHistory();
		}
		super.showAndActivate();
	}
	
	public void showTab(int i) {
		showAndActivate();
		errorPanel.selectTab(i);
	}

	@Override
	protected void populateContent() {
		errorPanel = new ErrorHistoryPanel();
		getContentPane().add(errorPanel);
	}

	@Override
	protected void onShownHook() {
		errorPanel.readErrorHistory();
	}
}
