/*
 * Provides one status bar, created at class load and shared through getInstance. MainFrame adds
 * its status label to the bar and places it at the bottom of the window.
 */
package unnamed;

import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;

@SuppressWarnings("serial")
public class MainStatusBar extends StatusBar {
	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static MainStatusBar instance = new MainStatusBar();

	public static MainStatusBar getInstance() {
		return instance;
	}

	private LabelStatusBarItem connectStatusItem = null;

	/**
	 * Default constructor.
	 */
	private MainStatusBar() {
		// With automatic separators off, items appear side by side without extra dividers.
		setAutoAddSeparator(false);
		new LabelStatusBarItem();
		LabelStatusBarItem connectStatus = new LabelStatusBarItem();
		connectStatus.setText("Status:");
		connectStatus.setName("connectStatus");

		connectStatusItem = new LabelStatusBarItem();
		connectStatusItem.setForeground(Color.BLUE);
		connectStatusItem.setText("Not Connected");

		addSeparator();
	}
}
