/*
 * Implements a singleton Swing action that uploads the project from a connected CPU, optionally
 * together with an HMI project. The action's enabled state and tooltip depend on the shared fields
 * cpuOnline and projectOutOfSync. Three listeners update these fields or re-check the state: one
 * for sync events, one for connection-state changes and one for login upload permission. Each
 * invocation starts a thread that checks permissions. It then builds a ProjectLinkEntry inside
 * CloseProjectAction's confirm-save flow, lets the user choose an HMI through HmiSelectDialog when
 * HMIs are reported, and finally opens PlcProjectTransferDialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcProjectTransferDialog;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.ConnectionState;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

public class FileTransferFromPlcAction extends GuardedAction {
  /**
   * Created lazily by getInstance, which holds the class lock, so only one instance is registered
   * with the listeners below.
   */
  private static FileTransferFromPlcAction instance = null;
  
  // Properties
  private boolean cpuOnline;
  /**
   * Stays false until a sync event or a last-known sync state says OUT_OF_SYNC. It controls both
   * the tooltip text and highlighting.
   */
  private boolean projectOutOfSync = false;
  private String transferTip = 
	  ResourceLoader.getBundleString(
		  "apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_TIP");
  
  // Listeners
  private ViewListener viewListener = new ViewListener() {
	@Override
	public void viewChanged(ViewEvent<?> event) {
	  // Any state other than these two, including states from other enums, leaves the flag
	  // untouched.
	  Enum<?> newState = event.getNewState();
	  if (newState != SyncState.OUT_OF_SYNC && newState != SyncState.IN_SYNC) 
		return;
	  projectOutOfSync = (newState == SyncState.OUT_OF_SYNC);
	  updateEnabledState();
	}
  };
  private PropertyChangeListener onlineListener2 = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (!evt.getPropertyName().equals("Online")) return;
      // equals(true) compares against a boxed Boolean.TRUE, so any other new value counts as
      // offline.
      cpuOnline = (evt.getNewValue().equals(true));
      updateEnabledState();
    }
  };
  
  public static synchronized FileTransferFromPlcAction getInstance() {
	if (instance == null) 
	  instance = new FileTransferFromPlcAction();
	return instance;
  }
  
  /**
   * Seeds cpuOnline and projectOutOfSync from the current connection and the last sync state
   * before registering listeners, then computes the enabled state once. The action is therefore
   * correct even before any event arrives.
   */
  protected FileTransferFromPlcAction() {
	super(
		ResourceLoader.getBundleString(
			"apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_MI"), 
		new ImageIcon(
			ResourceLoader.loadImageResource(
				"apps/images/transfer_proj_from_plc.png")));
	putValue(
		Action.ACCELERATOR_KEY, 
		KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.CTRL_DOWN_MASK));
	putValue(
		"SHORTNAME",
		ResourceLoader.getBundleString(
			"apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PLC_BTN"));
	putValue(Action.SHORT_DESCRIPTION, transferTip);
	
	cpuOnline = ConnectionState.isOnline();
	// Null means no sync state has been recorded yet, so projectOutOfSync keeps its default of
	// false.
	SyncState state = SyncEvent.getLastSyncState();
	if (state != null) 
	  projectOutOfSync = (state == SyncState.OUT_OF_SYNC);
	ViewDispatcher.addListener(SyncEvent.class, viewListener);
    ConnectionState.AddPropertyChangeListener(onlineListener2);
    
    updateEnabledState();
    
    // A change in upload permission can enable or disable the action without any connection or
    // sync change, so it triggers a re-check.
    LoginManager.getInstance().addPropertyChangeListener(
        "uploadPerm", new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            updateEnabledState();
          }
        });
  }
  
  @Override
  public void updateEnabled() {
    updateEnabledState();
  }
  
  /**
   * Each invocation runs transferProject on a newly started thread instead of the caller's thread.
   */
  @Override
  public void performAction(final ActionEvent ae) {
    (new Thread() {
      public void run() {
        transferProject(ae);
      }
    }).start();
  }
  
  public void transferProject(ActionEvent ae) {
	// Returns early when either of GuardedAction's checks says the action may not run now.
	if (checkBlockingState() || !checkEnabled()) return;
    
	// Before transferring from the CPU, make sure uploading is allowed.
    LoginManager loginMgr = LoginManager.getInstance();
    // The login dialog appears only when login is required and the user is not logged in;
    // canUpload then decides whether to continue.
    if (loginMgr.requiresLogin() && !loginMgr.isLoggedIn()) 
      loginMgr.showLoginDialog();
    if (!loginMgr.canUpload()) return;
	
	(new CloseProjectAction("", null) {
      protected void proceed(AdcProject currentProj, ActionEvent ae) {
		final ProjectLinkEntry proxy = new ProjectLinkEntry();
		proxy.setProject(currentProj);
		AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
		proxy.setLink(commLink);
		// The retentive-upload setting is passed as 1 when on and 0 when off.
		proxy.setSramOption(AppSettings.getUploadRetentive() ? 1 : 0);
		HmiInfo hmi = null;
		UserAccountList connectedUserList = 
			PlcSessionManager.getUserAccounts();
		// HMI selection happens only when the connected CPU's account list names at least one HMI.
		// Otherwise hmi stays null and the transfer dialog gets no HMI.
		if (connectedUserList != null && 
			!connectedUserList.getHmiNames().isEmpty()) {
		  if (commLink.isSimulatorMode()) {
		    // In simulator mode, use a local HMI simulator entry.
		    hmi = 
		    	new HmiInfo("HMI Simulator", 0, 
		    			InetAddress.getLoopbackAddress().getHostAddress(), 
		    			null);
		  } else {
			// Make a list of HMIs selectable by the user.
			List<HmiInfo> hmiList = new ArrayList<HmiInfo>();
			List<String> partNumberList = new ArrayList<String>();
			List<List<Boolean>> availabilityList = 
				new ArrayList<List<Boolean>>();
			UserAccountList userList = 
				(currentProj == null ? null : currentProj.getUserAccountList());
			// Takes the upper 32 bits of the project magic number. For example, 0x0000000500000009
			// gives 5, which matches an HMI whose origin id is 5. A value of 0, including when
			// there is no user list, disables the match.
			int projectMagicNum = 
				(userList == null ? 
					0 : 
					(int) (userList.getProjectMagicNum() >> 32L));
			int projectSyncId = 
				(userList == null ? 
					0 : 
					userList.getProjectSyncId());
			Map<String, String> partNumberByName = 
				connectedUserList.getHmiPartNumberByName();
			// Fills three parallel lists in the same order, so index i in each list describes the
			// same HMI. Each availability triple holds: available, origin id matches, sync id
			// matches. A name missing from the map gives a null part number.
			PlcSessionManager.getHmiInfos().stream()
				.peek((hmiInfo) -> hmiList.add(hmiInfo))
				.peek((hmiInfo) -> partNumberList.add(
					partNumberByName.get(hmiInfo.getName())))
				.forEach((hmiInfo) -> availabilityList.add(
					Arrays.asList(
						hmiInfo.isAvailable(), 
						projectMagicNum != 0 && 
						hmiInfo.getOriginId() == projectMagicNum, 
						projectSyncId != 0 && 
						hmiInfo.getSyncId() == projectSyncId)));
			HmiSelectDialog hmiDlg = new HmiSelectDialog(hmiList, partNumberList, availabilityList);
			hmiDlg.setVisible(true);
			// The dialog sets this flag only from Transfer or Skip. Cancel or closing the window
			// abandons the whole transfer, while Skip continues with a null HMI.
			if (!hmiDlg.isButtonBarEnabled()) return;
			hmi = hmiDlg.getSelectedHmi();
		  }
		}
		PlcProjectTransferDialog dlg =
		    new PlcProjectTransferDialog(UiUtils.mainFrame(), proxy, hmi);
		dlg.setVisible(true);
      }
	}).confirmSave(ae);
  }

  /**
   * Synchronized because listeners, the constructor and updateEnabled can all call it. The first
   * matching case sets the tooltip: CPU offline, upload forbidden, display state 2 (reported as
   * Debug mode), and then a firmware project version above VersionInfo2.fwProjVersionLatest.
   */
  private synchronized void updateEnabledState() {
    LoginManager loginMgr = LoginManager.getInstance();
    boolean debugState = 
        (PlcSessionManager.getDisplayState() == 2);
    AdcProjectLink activeCommLink = PlcSessionManager.getActiveCommLink();
    
    if (!this.cpuOnline) {
      setEnabled(false);
      setStatusTooltip(transferTip, "Disabled because a CPU is not online");
    } else if (loginMgr.requiresLogin() && !loginMgr.canUpload()) {
      setStatusTooltip(transferTip, "Disabled because transferring from the CPU is not allowed.");
      setEnabled(false);
    } else if (debugState) {
      setEnabled(false);
      setStatusTooltip(transferTip, "Disabled because the CPU is in Debug mode");
    } else if (activeCommLink != null && 
          activeCommLink.getFwProjVersion() > 
              VersionInfo2.fwProjVersionLatest.getIntValue()) {
      setEnabled(false);
      setStatusTooltip(transferTip, "Disabled because a newer software is needed for the CPU");
    } else {
      setEnabled(true);
      if (projectOutOfSync) {
        setStatusTooltip(transferTip, "CPU project is different");
      } else {
        setStatusTooltip(transferTip, null);
      }
    }
    // Highlighting needs both conditions, so a disabled action is never highlighted.
    setHighlighted(isEnabled() && projectOutOfSync);
  }

  /**
   * Builds an HTML tooltip. For example, "Transfer" with the detail "CPU project is different"
   * gives "<html>Transfer<br>CPU project is different</html>". A null or empty detail leaves out
   * the line break.
   */
  private void setStatusTooltip(String label, String detail) {
    String tt = 
        "<html>" + label;
    if (detail != null && detail.length() > 0) 
      tt += "<br>" + detail;
    setShortDescription(tt + "</html>");
  }
  
  /**
   * A modal chooser in which at most one row's Source radio button is set. Table rows line up
   * one-to-one with hmiList.
   */
  private class HmiSelectDialog extends BaseDialog implements TableModelListener {
	private JButton transferButton;
	private DefaultTableModel tableModel;
    /**
     * Index of the row whose Source is set, or -1 when none is set.
     */
    private int selectedRow = -1;
    private List<HmiInfo> hmiList;
    
    private HmiSelectDialog(List<HmiInfo> hmiList, List<String> partNumberList, List<List<Boolean>> availabilityList) {
      super(UiUtils.activeWindow(), "Select HMI Device", 
          true, false);
      this.hmiList = hmiList;
      getContentPane().setLayout(new BorderLayout(10, 10));
      
      transferButton = new JButton("Transfer HMI Project");
      // Disabled until tableChanged records a selected row.
      transferButton.setEnabled(false);
      transferButton.addActionListener((event) -> {
		if (selectedRow < 0) {
		  JOptionPane.showMessageDialog(
		      this, 
		      "An HMI device must be selected", 
		      "No Selection",
		      JOptionPane.ERROR_MESSAGE);
		  return;
		}
		// Marks the choice as confirmed so that transferProject continues with getSelectedHmi.
		setButtonBarEnabled(true);
		dispose();
		});
      makeDefaultButton(transferButton);
      addEastButton(transferButton);
      JButton skipButton = new JButton("Skip HMI Project");
      skipButton.addActionListener((event) -> {
  		// Clears the choice but still confirms, so the caller transfers without an HMI.
  		selectedRow = -1;
  		setButtonBarEnabled(true);
  		dispose();
  		});
      addEastButton(skipButton);
      JButton cancelButton = new JButton("Cancel");
      // Disposes without setting the button-bar flag, and the caller treats this as a cancel.
      cancelButton.addActionListener((event) -> dispose());
      bindCloseButton(cancelButton);
      addEastButton(cancelButton);
      
      add(
    	  new JLabel(
    		  "Please select an HMI device from which the HMI project is transferred."), 
    	  BorderLayout.NORTH);
      
      Vector<Vector<Serializable>> tableData = new Vector<Vector<Serializable>>();
      // Stream.of on a single List yields that one list, so each HMI adds exactly one row. The
      // match and sync columns show "Yes" when true, "No" only for available HMIs, and are blank
      // otherwise.
      IntStream.range(0, hmiList.size())
      	.forEach(i -> 
      		Stream.of(availabilityList.get(i))
      			.forEach(a -> 
      				tableData.add(
      					new Vector<Serializable>(
      						Arrays.asList(
      							partNumberList.get(i),
      							hmiList.get(i).getName(),
      							(a.get(0) ? "Yes" : "No"),
      							(a.get(1) ? "Yes" : (a.get(0) ? "No" : "")),
      							(a.get(2) ? "Yes" : (a.get(0) ? "No" : "")),
      							false)))));
      tableModel = 
    	  new DefaultTableModel(
    		  tableData, 
    		  new Vector<String>(
    			  Arrays.asList(
    				  "Part Number", "Name", "Available", 
    				  "PLC Matched", "PLC Synchronized", "Source"))) {
        @Override
        public Class<?> getColumnClass(int columnIndex) {
          // Declaring column 5 as Boolean routes only the Source column to the radio-button
          // renderer and editor installed below.
          return columnIndex == 5 ? Boolean.class : Object.class;
        }
        @Override
        public boolean isCellEditable(int row, int column) {
		  // Only rows whose Available column reads "Yes" can be chosen as the source.
		  return column == 5 && 
			  getValueAt(row, 2).equals("Yes");
  		}
  	  };
  	  tableModel.addTableModelListener(this);
      JTable hmiTable = new JTable(tableModel);
      hmiTable.setShowGrid(false);
      hmiTable.getTableHeader().setReorderingAllowed(false);
      UiUtils.TableSupport future = 	
		new UiUtils.TableSupport() {
		  public JTable getTable() {
		    return hmiTable;
		  }
      };
      // Passes relative width weights for the six columns, in column order.
      future.setColumnWidths(future.computeColumnWidths(10, 20, 5, 5, 5, 5));
      hmiTable.setPreferredScrollableViewportSize(hmiTable.getPreferredSize());
      RadioButtonCellEditor editor = new RadioButtonCellEditor();
      // The same object serves as both renderer and editor for the Boolean Source column.
      hmiTable.setDefaultRenderer(Boolean.class, editor);
      hmiTable.setDefaultEditor(Boolean.class, editor);
      TableCellRenderer defaultRenderer = 
          hmiTable.getDefaultRenderer(Object.class);
      // Wraps the default renderer to give unselected text cells a light grey background.
      hmiTable.setDefaultRenderer(Object.class, new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, 
            boolean isSelected, boolean hasFocus, 
            int row, int column) {
          Component c = 
              defaultRenderer.getTableCellRendererComponent(
                  table, value, 
                  isSelected, hasFocus, 
                  row, column);
          c.setBackground(
              isSelected ? 
                  c.getBackground() : 
                  ColorPalette.Rgb_245_245_245);
          return c;
        }
      });
      add(new JScrollPane(hmiTable), BorderLayout.CENTER);
      
      pack();
    }
    
    /**
     * Because the rows follow hmiList order and the table is not sorted, the row index maps
     * straight to the list.
     */
    HmiInfo getSelectedHmi() {
      return selectedRow < 0 ? null : hmiList.get(selectedRow);
    }

	@Override
	public void tableChanged(TableModelEvent e) {
	  // Reacts only to single-row updates that set Source to true. Clearing the previous row fires
	  // another update, and the false check ignores it. For example, with row 1 selected, clicking
	  // row 3 sets row 1 to false and selectedRow to 3.
	  int row = e.getFirstRow();
	  if (e.getType() != TableModelEvent.UPDATE || 
		  row != e.getLastRow() || 
		  ((Boolean) tableModel.getValueAt(row, 5)) == false) return;
	  if (selectedRow >= 0 && selectedRow != row) {
		tableModel.setValueAt(false, selectedRow, 5);
	  }
	  selectedRow = row;
	  transferButton.setEnabled(true);
	}
	
	/**
	 * Makes a click act like a radio press: the editor stops at once and always reports true, so
	 * the clicked cell becomes true and tableChanged runs.
	 */
	private class RadioButtonCellEditor 
		extends AbstractCellEditor
		implements TableCellEditor, TableCellRenderer {
      private final Border focusBorder = 
    	  UIManager.getBorder("Table.focusCellHighlightBorder");
      private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
      private JRadioButton radioButton;
      private JLabel label;
      private RadioButtonCellEditor() {
        radioButton = new JRadioButton();
        radioButton.setHorizontalAlignment(JRadioButton.CENTER);
        label = new JLabel();
      }
      @Override
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row,
          int column) {
        // Rows that cannot be edited show a disabled, unselected button on grey.
        boolean selectable = table.isCellEditable(row, column);
        radioButton.setEnabled(selectable);
        radioButton.setSelected(
            selectable && value != null && (Boolean) value);
        radioButton.setBackground(
            isSelected ? 
                table.getSelectionBackground() : 
                  selectable ? 
                      table.getBackground() : 
                        ColorPalette.Rgb_245_245_245);
        radioButton.setBorder(hasFocus ? focusBorder : emptyBorder);
        return radioButton;
      }
      @Override
      public Object getCellEditorValue() {
        return true;
      }
      @Override
      public Component getTableCellEditorComponent(JTable table,
          Object value, boolean isSelected, int row, int column) {
        // Stopping later lets JTable finish installing the editor before the value true is
        // committed.
        SwingUtilities.invokeLater((Runnable) () -> stopCellEditing());
        return label;
      }
    }
  }
}
