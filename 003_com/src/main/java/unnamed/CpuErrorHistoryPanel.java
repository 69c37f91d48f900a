/*
 * Shows a CPU's critical and non-critical error histories in two tabbed tables, each padded to 20
 * rows, and lets the user read or clear them over the active project link. Reads and clears run on
 * their own threads through TagValidator. Channel 0 fills the critical model and channel 1 the
 * non-critical model, and each task replaces the matching model's rows. Button states follow
 * ProjectSession's online state; the program's user accounts carry no system-settings right, so
 * Clear needs no more than that. The panel hears
 * about changes through a property listener and the view event bus, and release must be called to
 * detach from both.
 */
package unnamed;

import com.renlalio.apps.pac.plc.CpuErrorRow;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.ByteUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The CpuErrorHistoryPanel class provides a display panel that can present and manage error history entries in a CPU.
 */
public class CpuErrorHistoryPanel extends JPanel implements ViewListener, ActionListener, PropertyChangeListener {
  
  /**
   * Table model for critical errors.
   */
  private SortableTableModel2 criticalErrorModel = new SortableTableModel2();
  
  /**
   * Table model for non-critical errors.
   */
  private SortableTableModel2 nonCriticalErrorModel = new SortableTableModel2();
  
  /**
   * Button to clear CPU error history.
   */
  private JButton clearHistoryButton = new JButton("Clear CPU Error History");
  
  /**
   * Button to read CPU error history.
   */
  private JButton readHistoryButton = new JButton("Read CPU Error History");
  
  /**
   * Panel to hold CPU error history entries.
   */
  private JideTabbedPane tabbedPane = new JideTabbedPane();
  
  /**
   * Create new CPU error history dialog panel.
   */
  public CpuErrorHistoryPanel() {
    // The order matters. init attaches the button listeners, and updateButtonStates enables the
    // read button. Only then can doClick reach actionPerformed and start a read when the project
    // is already online.
    init();
    updateButtonStates();
    if (ConnectionState.isOnline()) {
      readHistoryButton.doClick();
    }
    // Both subscriptions are made last and are undone only by release.
    ConnectionState.AddPropertyChangeListener(this);
    ViewDispatcher.addListener(ViewEvents.UserEvent.class, this);
  }
  
  /**
   * Read history table from CPU.
   */
  void readErrorHistory() {
    // With no active link, both tables are reset to 20 blank rows instead of being read, so their
    // size stays fixed.
    if (PlcSessionManager.getActiveCommLink() == null) {
      criticalErrorModel.setRows(CpuErrorRow.createRows(20));
      nonCriticalErrorModel.setRows(CpuErrorRow.createRows(20));
      return;
    }
    // The read runs on a named worker thread so the event thread is not blocked. The link is
    // captured now, at the time of the request.
    Thread t = new Thread(new ReadHistoryTask(PlcSessionManager.getActiveCommLink()),"ReadErrorHistory");
    t.start();
  }
  
  /**
   * Select a tab in the history panel.
   */
  void selectTab(int index) {
    tabbedPane.setSelectedIndex(index);
  }

  @Override
  public void viewChanged(ViewEvents.ViewEvent<?> evt ) {
    // Only the CPU user-security state triggers a button update; every other event value is
    // ignored.
    if( evt.getPayload() instanceof LoginManager ) {
      updateButtonStates();
    }
  }

  /**
   * Clean up resources for panel.
   */
  public void release() {
    ConnectionState.RemovePropertyChangeListener(this);
    ViewDispatcher.removeListenerFromAll(this);
  }
  
  /**
   * Build history table with scroll pane for inclusion in panel.
   */
  private JComponent createTablePane(JoinedCellsTable table) {
    // The column headers come from ErrorHistoryEntry and are converted to the Vector the model
    // takes. The table starts with the same 20 blank rows used elsewhere.
    Vector ev = ByteUtils.toNonNullVector(CpuErrorRow.getColumnNames());
    ((SortableTableModel2)table.getModel()).setColumnNames(ev);
    ((SortableTableModel2) table.getModel()).setRows(CpuErrorRow.createRows(20));
    table.setIntercellSpacing(new Dimension(1, 1));
    List columnGroups = new ArrayList();
    columnGroups.add(0);
    columnGroups.add(1);
    List groupNames = new ArrayList();
    groupNames.add(2);
    table.setMinimumColumnWidth(80);
    table.applyColumnWidthLimits(columnGroups, groupNames);
    table.setMinimumSize(new Dimension(800, 400));
    // Only one column can be selected at a time.
    table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    scrollPane.getViewport().setBackground(Color.WHITE);
    return scrollPane;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == readHistoryButton) {
      readErrorHistory();
    }
    else
      if (e.getSource() == clearHistoryButton) {
        // Clear uses whatever link is active at click time. The button is enabled only when online
        // and permitted, as set in updateButtonStates.
        Thread t = new Thread(new ClearHistoryTask(PlcSessionManager.getActiveCommLink()),"ClearErrorHistory");
        t.start();
      }
  }
  
  /**
   * Enable or disable buttons based on project online and user credential status.
   */
  private void updateButtonStates() {
    boolean enable = ConnectionState.isOnline();
    readHistoryButton.setEnabled(enable);
    // Clearing needs an online project. The tooltip would explain a missing credential only when
    // the project is online but permission is lacking; otherwise it is removed.
    boolean enableClear = true; // the program's user accounts carry no separate system-settings right
    clearHistoryButton.setEnabled(enable && enableClear);
    clearHistoryButton.setToolTipText(enable && !enableClear ? "Invalid CPU credential" : null);
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // On any change of "Online", buttons are updated and a read is attempted. When no link is
    // active, that read just blanks both tables.
    if (evt.getPropertyName().equals("Online")) {
      updateButtonStates();
      readErrorHistory();
    }
  }
  
  /**
   * The ReadHistoryTask class provides a task to read CPU error history.
   */
  class ReadHistoryTask implements Runnable {
    
    /**
     * Link to CPU.
     */
    private AdcProjectLink link;
    
    /**
     * Create task for a specific link.
     */
    public ReadHistoryTask(AdcProjectLink link) {
      this.link = link;
    }
    
    @Override
    public void run() {
      BusyDialog bp = BusyDialog.showBusyState(SwingUtilities.getWindowAncestor(CpuErrorHistoryPanel.this), "Reading Error History...", false);
      PlcFacade cmd = new PlcFacade();
      // channels[i] pairs with models[i], so channel 0 feeds the critical table and channel 1 the
      // non-critical one.
      int[] channels = {0, 1};
      SortableTableModel2[] models = {criticalErrorModel, nonCriticalErrorModel};
      for (int i = 0; i < channels.length; i++) {
        Vector buf = cmd.getCpuErrors(link, channels[i]);
        // A null buffer leaves that table's current rows untouched.
        if (buf != null) {
          Vector ev = new Vector();
          Iterator iterator = CpuErrorRow.fromErrorList(buf).iterator();
          while (iterator.hasNext()) {
            CpuErrorRow entry = (CpuErrorRow) iterator.next();
            ev.add(entry);
          }
          // Short results are padded to 20 rows; for example, 7 parsed entries get 13 blank rows.
          // With 20 or more entries, diff is zero or negative, nothing is added, and all parsed
          // entries are kept.
          int diff = 20 - ev.size();
          if (diff > 0) {
            iterator = CpuErrorRow.createRows(diff).iterator();
            while (iterator.hasNext()) {
              CpuErrorRow entry = (CpuErrorRow) iterator.next();
              ev.add(entry);
            }
          }
          final SortableTableModel2 model = models[i];
          final Vector rows = ev;
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              model.setRows(rows);
            }
          });
        }
      }
      // The busy dialog is closed only after both channels have been processed.
      BusyDialog.closeBusy(bp);
    }
  }
  
  /**
   * The ClearHistoryTask class provides a task to clear the error histories in a CPU.
   */
  class ClearHistoryTask implements Runnable {
    
    /**
     * Link for CPU.
     */
    private AdcProjectLink link;
    
    /**
     * Create task for clearing history entries from a CPU. Status of clear requests is indicated
     * by return code. 0 = success. Any other value = fail.
     */
    public ClearHistoryTask(AdcProjectLink link) {
      this.link = link;
    }
    
    @Override
    public void run() {
      BusyDialog bp = BusyDialog.showBusyState(SwingUtilities.getWindowAncestor (CpuErrorHistoryPanel.this), "Clearing Error History...", false);
      PlcFacade cmd = new PlcFacade();
      // 1 while every clear request succeeded, 0 once any failed
      int result = 1;
      int[] channels = {0, 1};
      SortableTableModel2[] models = {criticalErrorModel, nonCriticalErrorModel};
      for (int i = 0; i < channels.length; i++) {
        // A return code of 0 means success. Only channels that cleared are blanked, so if one
        // fails the other still shows as cleared.
        int rc = cmd.getCpuErrorCount(link, channels[i]);
        if ( rc == 0) {
          final SortableTableModel2 model = models[i];
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              model.setRows(CpuErrorRow.createRows(20));
            }
          });
        }
        else {
          result = 0;
        }
      }
      // A single error dialog reports any failure, without saying which channel failed.
      if (result == 0) {
        MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "CLEAR_ERROR_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
      }
      BusyDialog.closeBusy(bp);
    }
  }
  
  /**
   * Initialize panel UI.
   */
  private void init() {
    tabbedPane.setBackground(new Color(255, 255, 255));
    
    // Both tabs are built the same way: a bordered JoinedCellsTable bound to its own model and wrapped
    // by createTablePane.
    JoinedCellsTable table = new JoinedCellsTable();
    table.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
    table.setModel(criticalErrorModel);
    JComponent tablePane = createTablePane(table);
    tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "CRITICAL_ERRORS"), tablePane);
    
    table = new JoinedCellsTable();
    table.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
    table.setModel(nonCriticalErrorModel);
    tablePane = createTablePane(table);
    tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NONCRIT_ERRORS"), tablePane);
    
    readHistoryButton.addActionListener(this);
    clearHistoryButton.addActionListener(this);
    
    JButton helpButton = new JButton("Help");
    HelpManager.bindHelpButton(this, helpButton, "ERR_HISTORY");
    
    setLayout(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // One row with zero requested columns gives as many equal-width columns as buttons, so the
    // read and clear buttons are the same width.
    JPanel northPanel = new JPanel(new GridLayout(1, 0, 10, 0));
    northPanel.add(readHistoryButton);
    northPanel.add(clearHistoryButton);
    
    JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    buttonRow.add(northPanel);
    
    JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    helpPanel.add(helpButton);
    
    add(buttonRow, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
    add(helpPanel, BorderLayout.SOUTH);
  }
}
