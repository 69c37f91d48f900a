/*
 * Shows a start dialog over the main frame with three choices (start a new project, open a
 * project, read the project from the CPU) and a list of recent projects. Each choice disposes the
 * dialog, runs the matching action and then calls restoreControls, which re-enables the project
 * actions and releases the busy token passed to the constructor. The token field is shared by
 * dispose, restoreControls and showOrOpen. Each of them releases it and then nulls the field, so
 * only the first to run passes the real token. showOrOpen is the entry point: given a previous
 * project it clears that project's output in the background instead of showing the dialog.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.RecentProjectAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.RecentProjectList;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.PlcConnectListener;
import unnamed.ProjectExportFacade;

@SuppressWarnings("serial")
public class StartProductivityDialog extends BaseDialog {

	private BusyIndicator busyToken;

	public StartProductivityDialog(BusyIndicator busyIndicator) {
		super(UiUtils.mainFrame(), "Start Productivity", true);
		
		this.busyToken = busyIndicator;
		// closing is handled by the window listener below
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Closing from the title bar restores the controls before disposing, so restoreControls
		// releases the token and dispose then finds the field already null.
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent windowevent) {
				restoreControls();
				StartProductivityDialog.this.dispose();
			}	
		});
		
		JButton btnNew = new JButton("Start a New Project", new ImageIcon(
				getClass().getResource("/apps/images/new_data_view.png")));
		// The work runs on a new thread so the event dispatch thread stays free while the action
		// runs; dispose goes first, so the busy token is released before the action starts.
		btnNew.addActionListener(e ->
			new Thread(()-> {
				StartProductivityDialog.this.dispose();
				NewProjectAction.getInstance().handleNewProject(e);
				restoreControls();
			}).start()
		);

		
		JButton btnOpen = new JButton("Open an Existing Project", new ImageIcon(
				getClass().getResource("/apps/images/folderOpened.gif")));
		btnOpen.addActionListener(e ->
			new Thread(() -> {
					StartProductivityDialog.this.dispose();
					OpenProjectAction.getInstance().performAction(e);
					restoreControls();
			}).start()
		);

		

		JButton btnRead = new JButton("<html>Read the Project<br>from the CPU</html/>",
				new ImageIcon(getClass().getResource("/apps/images/plug.gif")));
		// Unlike the other buttons, this one works on the event thread and hands connectPlc a
		// listener. When the listener fires, its body is queued back onto the event thread. It
		// reads the project only if error is zero and user accounts are present, and restores the
		// controls whether or not the connection succeeded.
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				StartProductivityDialog.this.dispose();
				
				PlcConnectListener l = (plc, credentials, error) -> SwingUtilities.invokeLater(() -> 
					{
						if (error == 0x0) {
							if (PlcSessionManager.getUserAccounts() != null)
								FileTransferFromPlcAction.getInstance().transferProject(e);
						}
						
						restoreControls();
					});
								
				// connect to the CPU, then read the project
				ConnectPlcAction.getInstance().connectPlc(e, l);				
			}
		});

		// The list is filled once, from the recent-project array taken when the dialog is built.
		final JList recent = new JList(RecentProjectList.getInstance().toArray());
		recent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		recent.addMouseListener(new MouseAdapter() {
			/**
			 * Checks if the user double clicked on a project to load
			 */
			@Override
			public void mouseClicked(MouseEvent e) {
				JList list = (JList) e.getSource();
				// locationToIndex returns -1 only for an empty list, so the check guards that
				// case. The project opened is the selected value, which the first click of the
				// pair has already set.
				if (e.getClickCount() == 2) {
					int index = list.locationToIndex(e.getPoint());
					if (index >= 0)
						openRecent((String) list.getSelectedValue());
				}
			}
		});
		recent.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					JList list = (JList) e.getSource();
					if (list.getSelectedIndex() >= 0)
						openRecent((String) list.getSelectedValue());
				}
			}
		});
		// put buttons in a panel
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
		// GridLayout(1, 0, 10, 0) puts all three buttons in one row of equal-width columns with 10
		// pixels between them.
		buttonPanel.add(btnNew);
		buttonPanel.add(btnOpen);
		buttonPanel.add(btnRead);
		Container pane = this.getContentPane();
		// One column of four rows, from top to bottom: the buttons, a separator, the label and the
		// recent list.
		pane.setLayout(new GridBagLayout());
		// An ipady of 20 makes the buttons taller. Only the recent list below has a weight, so it
		// takes any extra space.
		pane.add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 15, 0),
				0, 20));
		pane.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10,
				0), 0, 0));
		pane.add(new JLabel("Or, Open a Recent Project..."), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
		pane.add(new JScrollPane(recent), new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
		this.setResizable(false);
		this.pack();
	}

	/**
	 * opens the selected project.
	 * @param filename the recent project to open
	 */
	private void openRecent(String filename) {
		// This follows the same order as the buttons: a background thread disposes the dialog,
		// runs the action with an event whose source is this thread and whose command is the
		// filename, and then restores the controls.
		new Thread() {
			@Override
			public void run() {
				StartProductivityDialog.this.dispose();
				new RecentProjectAction(filename).actionPerformed(new ActionEvent(this, 0, filename));
				restoreControls();
			};
		}.start();
	}
	
	/* (non-Javadoc)
	 * @see com.renlalio.apps.ui.BaseDialog#dispose()
	 * release the busy lock when the dialog goes away.
	 */
	@Override
	public void dispose() {
		super.dispose();
		BusyIndicator.releaseBusy(busyToken);
		busyToken = null;
	}
	
	/**
	 * New and Open are always re-enabled; Close is re-enabled only while a project is open.
	 */
	private void restoreControls(){
		NewProjectAction.getInstance().setEnabled(true);
		OpenProjectAction.getInstance().setEnabled(true);
		if (ProjectManager.getCurrentProject() != null) CloseProjectAction.getInstance().setEnabled(true);
		
		BusyIndicator.releaseBusy(busyToken);
		busyToken = null;
	}


	/**
	 * Dispatches a view event, then either handles the given project in a
	 * background thread or, when none is given, shows the dialog.
	 */
	public void showOrOpen(String previousProject) {
		ViewEvents.PlainEvent evt = new ViewEvents.PlainEvent(this);
		ViewDispatcher.dispatch(evt);

		// With a previous project, the token is released at once on the calling thread and the
		// dialog is never shown. The output cleanup and control restore then run on a separate
		// thread.
		if (previousProject != null) {
			BusyIndicator.releaseBusy(busyToken);
			busyToken = null;
			new Thread(){
				@Override
				public void run(){
					new ProjectExportFacade().clearOutput(previousProject);
					restoreControls();
				}
			}.start();
		} else 
			this.setVisible(true);
	}
}
