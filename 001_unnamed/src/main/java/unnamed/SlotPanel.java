/*
 * Lays out the slot table in a scroll pane above a bordered info panel that lists the INPUT,
 * OUTPUT and CONFIG connections with their instance numbers and byte counts. Every label text is
 * fixed when the layout is built. The table is held in a static field that each new panel
 * overwrites, so the static reloadAndCollapse acts on the table of the panel built most recently.
 * clearModules and refreshTable pass straight to that table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class SlotPanel extends JPanel {
    /**
     * Stays null until a SlotPanel is constructed; calling reloadAndCollapse before that throws
     * NullPointerException.
     */
    private static SlotHierarchyTable slotTable = null;
    private JLabel totalBytesLabel = null;
    JLabel outputBytesLabel = null;
    JLabel inputLabel = null;
    JLabel configLabel = null;
    private EthernetConfigPanel context;
    public SlotPanel(EthernetConfigPanel context) {
        this.context = context;
        buildLayout();
    }

    public JComponent asComponent() {
        return this;
    }

    public void clearModules() {
        slotTable.clearModules();
    }

    /**
     * Rereads the slot list from the manager, then collapses every row so no child table stays
     * expanded.
     */
    public static void reloadAndCollapse(){
        slotTable.reload();
        slotTable.collapseAllRows();
    }

    private void buildLayout() {
        // Replaces the shared static table, so an earlier panel's table no longer receives
        // reloadAndCollapse.
        slotTable = new SlotHierarchyTable(context);
        JScrollPane slotTablePanel = new JScrollPane();
        slotTablePanel.setViewportView(slotTable);
        // The small minimum lets GroupLayout shrink the table area well below its preferred size.
        slotTablePanel.getViewport().setMinimumSize(new Dimension(10, 10));
        JPanel InfoPanel = new JPanel();
        InfoPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        GroupLayout slotPanelLayout = new GroupLayout(this);
        // Both the scroll pane and the info panel span the width between the container gaps,
        // starting at 851 and able to grow without limit.
        slotPanelLayout.setHorizontalGroup(
                slotPanelLayout.createParallelGroup(Alignment.LEADING).
                        addGroup(slotPanelLayout.createSequentialGroup().
                                addContainerGap().
                                addGroup(slotPanelLayout.createParallelGroup(Alignment.LEADING).
                                        addComponent(slotTablePanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 851, Short.MAX_VALUE).
                                        addComponent(InfoPanel, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 851, Short.MAX_VALUE)).
                                addContainerGap()));
        // The table area takes any extra height; the info panel's minimum, preferred and maximum
        // are all 121, so its height stays fixed.
        slotPanelLayout.setVerticalGroup(
                slotPanelLayout.createParallelGroup(Alignment.LEADING).
                        addGroup(Alignment.TRAILING, slotPanelLayout.createSequentialGroup().
                                addContainerGap().
addComponent(slotTablePanel, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE).
addPreferredGap(ComponentPlacement.UNRELATED).
addComponent(InfoPanel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)));
// These labels form three columns: connection type, instance number and byte count.
JLabel typeLabel = new JLabel("Type");
JLabel inputLabel = new JLabel("INPUT");
JLabel outputLabel = new JLabel("OUTPUT");
JLabel configLabel = new JLabel("CONFIG");
JLabel configInstanceLabel = new JLabel("3");
configInstanceLabel.setHorizontalAlignment(SwingConstants.CENTER);
JLabel outputInstanceLabel = new JLabel("100");
outputInstanceLabel.setHorizontalAlignment(SwingConstants.CENTER);
JLabel inputInstanceLabel = new JLabel("101");
inputInstanceLabel.setHorizontalAlignment(SwingConstants.CENTER);
JLabel connectionLabel = new JLabel("Connection/Instance");
JLabel totalBytesLabelText = new JLabel("Total Bytes");
// The vertical layout places this label on the INPUT row, next to inputInstanceLabel.
totalBytesLabel = new JLabel("146");
totalBytesLabel.setHorizontalAlignment(SwingConstants.CENTER);
outputBytesLabel = new JLabel("102");
outputBytesLabel.setHorizontalAlignment(SwingConstants.CENTER);
JLabel configBytesLabel = new JLabel("0");
configBytesLabel.setHorizontalAlignment(SwingConstants.CENTER);
GroupLayout infoPanelLayout = new GroupLayout(InfoPanel);
// Horizontally the three label columns are separated by gaps of 26 and 18, with a trailing gap of
// 529.
infoPanelLayout.setHorizontalGroup(
        infoPanelLayout.createParallelGroup(Alignment.LEADING).
addGroup(infoPanelLayout.createSequentialGroup().
addContainerGap().
addGroup(infoPanelLayout.createParallelGroup(Alignment.LEADING).
addComponent(typeLabel).
addComponent(outputLabel).
addComponent(inputLabel).
addComponent(configLabel)
).
addGap(26).
addGroup(infoPanelLayout.createParallelGroup(Alignment.LEADING).
addComponent(connectionLabel, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).
addComponent(outputInstanceLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).
addComponent(configInstanceLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).
addComponent(inputInstanceLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)).
addGap(18).
addGroup(infoPanelLayout.createParallelGroup(Alignment.LEADING).
addComponent(totalBytesLabelText, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE).
addComponent(outputBytesLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).
addComponent(totalBytesLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).
addComponent(configBytesLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).
addGap(529)));
// Vertically a 36 gap leads to the Type row, then the INPUT, OUTPUT and CONFIG rows 3 apart, each
// aligned on its text baseline; the two header labels share one baseline group beside that stack,
// and a 32 gap closes the panel.
infoPanelLayout.setVerticalGroup(
        infoPanelLayout.createParallelGroup(Alignment.LEADING).
addGroup(infoPanelLayout.createSequentialGroup().
addGap(36).
addGroup(infoPanelLayout.createParallelGroup(Alignment.LEADING).
addGroup(infoPanelLayout.createSequentialGroup().
addComponent(typeLabel).
addPreferredGap(ComponentPlacement.RELATED).
addGroup(infoPanelLayout.createParallelGroup(Alignment.BASELINE).
addComponent(inputLabel).
addComponent(inputInstanceLabel).
addComponent(totalBytesLabel)
).
addGap(3).
addGroup(infoPanelLayout.createParallelGroup(Alignment.BASELINE).
addComponent(outputLabel).
addComponent(outputInstanceLabel).
addComponent(outputBytesLabel)
).
addGap(3).
addGroup(infoPanelLayout.createParallelGroup(Alignment.BASELINE).
addComponent(configLabel).
addComponent(configInstanceLabel).
addComponent(configBytesLabel)
)
).
addGroup(infoPanelLayout.createParallelGroup(Alignment.BASELINE).
addComponent(connectionLabel).
addComponent(totalBytesLabelText)
)).
addGap(32)));
// Each layout is installed on its container only after its horizontal and vertical groups are
// complete.
InfoPanel.setLayout(infoPanelLayout);
setLayout(slotPanelLayout);
}

    public void refreshTable() {
        slotTable.refreshData();
    }
}
