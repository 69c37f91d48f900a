/*
 * Shows CPU event history rows in a sortable table on a tab, with a read button that is enabled
 * only while ConnectionState reports online. A read starts when the button is pressed, when the
 * panel is built while online, and on each Online property change, which the panel subscribes to
 * at construction. With no active comm link the table is reset to 20 blank rows. Otherwise a
 * background thread fetches the events, pads them to at least 20 rows and hands them to the table
 * model on the Swing event thread.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.plc.CpuEventRow;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.project.AdcProjectLink;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class EventHistoryPanel extends JPanel implements ActionListener, PropertyChangeListener {

  // Variables declaration - do not modify
  //GEN-BEGIN:variables
  private JButton helpButton;
  private JButton readButton;
  private JideTabbedPane tabbedPane;
  /**
   * Built in initPanel; the reader thread replaces eventModel's rows only through invokeLater.
   */
  JoinedCellsTable eventTable = null;
  SortableTableModel2 eventModel = null;

  //GEN-END:variables
  JComponent content = null;

  /**
   * Order matters: initPanel must create readButton and register this panel as its listener before
   * updateReadEnabled enables it and doClick fires a read through actionPerformed.
   */
  public EventHistoryPanel() {
    super();
    content = initPanel();
    updateReadEnabled();
    if (ConnectionState.isOnline()) {
      readButton.doClick();
    }
    // Added after content is set, so every later Online change passes propertyChange's null check.
    ConnectionState.AddPropertyChangeListener(this);

  }

  /**
   * Returns this panel, which the constructor keeps in content. The model is set on the table
   * before createTablePane runs, because that method casts getModel to SortableTableModel2.
   */
  private JComponent initPanel() {
    initComponents();

    eventTable = new JoinedCellsTable();
    eventModel = new SortableTableModel2();
    eventTable.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
    eventTable.setModel(eventModel);
    eventTable.setHeaderMouseListenerEnabled(false);
    JComponent tablePane = createTablePane(eventTable);
    tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "SYSTEM_EVENTS"), tablePane);

    readButton.addActionListener(this);

    //bind help button
    HelpSystem.bindHelpButton(this, helpButton, "EVENT_HISTORY");

    return this;

  }

  /**
   * Without an active link, the reset to blank rows happens at once on the calling thread.
   * Otherwise each call starts a new thread, so rapid clicks can run several reads that finish in
   * any order.
   */
  private void readEventHistory() {
    if (PlcSessionManager.getActiveCommLink() == null) {
      eventModel.setRows(CpuEventRow.createRows(20));
    } else {
      int system = 0; // read system by default
      // Tab index 1 selects system 1 and any other index selects system 0. Only one tab is added
      // in initPanel, so reads here use 0.
      if (tabbedPane.getSelectedIndex() == 1) {
        system = 1;
      }

      new Thread(new EventHistoryReader(PlcSessionManager.getActiveCommLink(), system), "ReadEventHistory").start();
    }
  }

  /**
   * Fills the model with CpuEventRow's column names and 20 placeholder rows. It passes columns 0
   * and 1 as one list and column 2 as another to applyColumnWidthLimits with an 80-pixel minimum.
   * The table is wrapped with horizontal scrolling off, so the columns share the viewport width.
   */
  private JComponent createTablePane(final JoinedCellsTable localTable) {
    //create table model
    Vector columns = ByteUtils.toNonNullVector(CpuEventRow.getColumnNames());
    ((SortableTableModel2) localTable.getModel()).setColumnNames(columns);

    ((SortableTableModel2) localTable.getModel()).setRows(CpuEventRow.createRows(20));

    localTable.setIntercellSpacing(new java.awt.Dimension(1, 1));

    ArrayList minCols = new ArrayList();
    minCols.add(new Integer(0));
    minCols.add(new Integer(1));

    ArrayList maxCols = new ArrayList();
    maxCols.add(new Integer(2));

    localTable.setMinimumColumnWidth(80);

    localTable.applyColumnWidthLimits(minCols, maxCols);
    localTable.setMinimumSize(new java.awt.Dimension(800, 400));

    JScrollPane scrollPane = new JScrollPane(localTable,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    scrollPane.getViewport().setBackground(Color.WHITE);
    return scrollPane;

  }

  /**
   * This method is called from within the init method to initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents

    readButton = new JButton();
    helpButton = new JButton();
    tabbedPane = new JideTabbedPane();

    setAutoscrolls(true);
    setFocusable(false);
    readButton.setText("Read CPU Event History");
    // Starts disabled; updateReadEnabled turns it on while online.
    readButton.setEnabled(false);
    helpButton.setText("Help");
    tabbedPane.setAutoscrolls(true);

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
            .addComponent(readButton)
            .addComponent(helpButton, GroupLayout.Alignment.TRAILING))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(readButton)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(helpButton)
          .addContainerGap())
    );

  }//GEN-END:initComponents


  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == readButton) {
      readEventHistory();
    }
  }

  private void setReadEnabled(boolean enabled) {

    readButton.setEnabled(enabled);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (content != null) {
      // Other properties are ignored. The button follows the new value and a read runs on every
      // change; whether the read blanks the table or fetches events depends on whether a comm link
      // is active at that moment.
      if (evt.getPropertyName().equals("Online")) {
        setReadEnabled(evt.getNewValue().equals(Boolean.TRUE));
        readEventHistory();
      }
    }
  }

  private void updateReadEnabled() {
    if (ConnectionState.isOnline()) {
      setReadEnabled(true);
    } else {
      setReadEnabled(false);
    }
  }




  /**
   * Captures the link and system index when created, so later tab or link changes do not affect a
   * read already running.
   */
  class EventHistoryReader implements Runnable {
    private AdcProjectLink project;

    private int system;

    public EventHistoryReader(AdcProjectLink project, int system) {
      this.project = project;
      this.system = system;
    }

    @Override
    public void run() {
      PlcFacade plcFacade = new PlcFacade();
      Vector rawEventList = plcFacade.getCpuEvents(project, system);
      if (null != rawEventList) {
        final Vector eventRows = new Vector();
        for (Iterator iter = CpuEventRow.fromEventList(rawEventList).iterator(); iter
          .hasNext();) {
          CpuEventRow row = (CpuEventRow) iter.next();
          eventRows.add(row);
        }

        // pad back to 20 with empty rows
        int filler = 20 - eventRows.size();
        // Example: 7 events give a filler of 13 and a 20-row table. 25 events give a filler of -5,
        // so nothing is added and all 25 rows show.
        if (filler > 0) {
          for (CpuEventRow r : CpuEventRow.createRows(filler)) {
            eventRows.add(r);
          }
        }

        // Only system 0 results are posted to eventModel; rows read for system 1 are built and
        // then dropped.
        if (system == 0) {
          // eventModel is changed on the event dispatch thread, not on this reader thread.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              eventModel.setRows(eventRows);
            }
          });
        }
      }
    }
  }

}
