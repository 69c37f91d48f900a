/*
 * Edits the PLC's EtherNet/IP server settings through an enable checkbox, a data-block count
 * spinner, a device name field and one EipDataBlockPanel tab per data block. The constructor
 * builds the widgets, fills them from the server, then attaches listeners, and every later user
 * edit reports to the PanelHost through markChanged or setEipEnabled. verify checks the input, and
 * saveState then applies each changed setting to the server as a recorded do/undo pair, in a fixed
 * order that releases the old tags before the new blocks go in and syncs the new tags after.
 * commitFields runs as the last recorded action and writes the widget values back through
 * setValue2.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EipAdapterPanel2 extends PlcModulePanel {
    /**
     * Looked up from the PLC by class in the constructor; getOperands, saveState and
     * loadFromServer read and write the model only through this object.
     */
    private AdcEthernetIPServer server = null;
    private PanelHost host = null;
    private JPanel northPanel;
    private CheckBoxEditor enableBox;
    private JLabel blockCountLabel;
    private NumberSpinner blockCountSpinner;
    private ValueTextField deviceNameField;
    private JideTabbedPane tabbedPane = null;
    private JPanel centerPanel;
    private JLabel deviceNameLabel;

    /**
     * Create the panel.
     */
    public EipAdapterPanel2(PanelHost host, AdcPlc plc) {
        super(plc);
        server = plc.getInternalServer(AdcEthernetIPServer.class);
        this.host = host;

        // Widgets must exist before loadFromServer fills them and before addListeners attaches to
        // them.
        buildUi();

        loadFromServer();

        // Listeners are attached only after loading, so filling the widgets with the stored values
        // here cannot reach markChanged.
        addListeners();

        // The checkbox listener runs only on later clicks, so the initial enable state is pushed
        // to the content and the host here.
        setContentEnabled(enableBox.isSelected());
        this.host.setEipEnabled(enableBox.isSelected());

        // you CAN'T shrink it!
        setMinimumSize(getPreferredSize());
    }

    /**
     * Looks for the tab titled "Data Block " plus the number, e.g. 3 gives "Data Block 3", and
     * leaves the selection unchanged when no title matches; tabs from loadFromServer are titled
     * with the block's own name, so a match depends on those names following this pattern.
     */
    void selectBlockTab(int dataBlockNum) {
        int tabIndex = -1;

        // Form the title to search for
        String tabTitle = "Data Block " + dataBlockNum;

        // Find the tab with the specified title
        tabIndex = IntStream.range(0, tabbedPane.getTabCount())
                            .filter(i -> (tabbedPane.getTitleAt(i)).equals(tabTitle))
                            .findFirst()
                            .orElse(-1);
        if(tabIndex >= 0) tabbedPane.setSelectedIndex(tabIndex);
    }

    /**
     * The checkbox stays usable when the CPU supports EIP or the server is already enabled, so an
     * enabled server can still be unchecked; otherwise the box is cleared and greyed. The content
     * follows the box only while the box is usable, and the host is marked changed in every case.
     */
    public void updateForCpu(AdcCpuModule modCpu) {
        boolean enable = modCpu.supportsEip() || server.getEnable();
        enableBox.setEnabled(enable);

        if(enable) {
            enable = enableBox.isSelected();
        }
        else {
            // setSelected does not fire the checkbox's action listener, so the content and host
            // state are set explicitly below.
            enableBox.setSelected(false);
        }

        setContentEnabled(enable);
        host.setEipEnabled(enable);
        host.markChanged();
    }

    /**
     * Greys or enables the header fields, every tab and each block panel; the enable checkbox
     * itself is left alone so it can switch the content back on.
     */
    private void setContentEnabled(boolean enable) {
        blockCountSpinner.setEnabled(enable);
        blockCountLabel.setEnabled(enable);
        deviceNameField.setEnabled(enable);
        deviceNameLabel.setEnabled(enable);

        int numTabs = tabbedPane.getTabCount();
        for(int i = 0; i < numTabs; ++i) {
            tabbedPane.setEnabledAt(i, enable);
        }

        // The instanceof filter passes over any tabbed-pane children that are not block panels.
        Component comps[] = tabbedPane.getComponents();
        for(Component comp : comps) {
            if(comp instanceof EipDataBlockPanel) {
                ((EipDataBlockPanel)comp).setEnabled(enable);
            }
        }
    }

    private void addListeners() {
        // These bounds replace the null minimum set in buildUi, and they are set before the change
        // listener exists.
        blockCountSpinner.setMin(AdcEthernetIPServer.DEFAULT_DATA_BLOCK_COUNT);
        blockCountSpinner.setMax(AdcEthernetIPServer.DEFAULT_ELEMENT_COUNT);

        // Keeps the tab count equal to the spinner value. Going from 4 to 2 removes index 3 and
        // then index 2, and going from 2 to 4 appends "Data Block 3" and "Data Block 4" and
        // selects the last. The server is not touched here; saveState reads the new block list
        // back from the tabs.
        blockCountSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent arg0) {
                int currentCount = tabbedPane.getTabCount();
                int newCount = (Integer)blockCountSpinner.getValue();

                if(newCount < currentCount) {
                    // Pull off "newCount" tabs from the end
                    for(int i = currentCount - 1; i >= newCount; --i) {
                        tabbedPane.removeTabAt(i);
                    }
                }
                else if(newCount > currentCount) {
                    // Buildup "newCount" data block tabs
                    for(int i = currentCount + 1; i <= newCount; ++i) {
                        // New blocks are fresh objects built only from their number and name, and
                        // they reach the server only when saveState replaces the block list.
                        AdcEthernetIPServerDataBlock dataBlock = new AdcEthernetIPServerDataBlock(i, "Data Block " + i);

                        EipDataBlockPanel blockPanel = new EipDataBlockPanel(host, dataBlock);
                        tabbedPane.addTab(dataBlock.getName(), blockPanel);
                    }
                    tabbedPane.setSelectedIndex(newCount - 1);
                }
                host.markChanged();
            }
        });

        enableBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                setContentEnabled(enableBox.isSelected());

                host.setEipEnabled(enableBox.isSelected());
                host.markChanged();
            }
        });

        deviceNameField.setMaxLength(AdcEthernetIPServer.MAX_DEVICE_NAME_LENGTH);

        final EipAdapterPanel2 self = this;
        // Every insert, remove or attribute change in the name field marks the host changed, with
        // no check that the text actually differs.
        deviceNameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent arg0) {
                self.host.markChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent arg0) {
                self.host.markChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent arg0) {
                self.host.markChanged();
            }
        });
    }

    /**
     * Collects the tags of every data block currently stored in the server, not in the tabs, and
     * returns an empty list when there are none. In saveState it therefore yields the old blocks'
     * tags before setDataBlocks and the new ones after.
     */
    @Override
    protected List<AdcDataOperand> getOperands() {
        ArrayList<AdcDataOperand> operands = new ArrayList<>();

        ArrayList<AdcEthernetIPServerDataBlock> dataBlocks = server.getDataBlocks();
        if(dataBlocks != null && !dataBlocks.isEmpty()) {
            for(AdcEthernetIPServerDataBlock dataBlock : dataBlocks) {
                operands.addAll(dataBlock.getTags());
            }
        }

        return operands;
    }

    /**
     * Copies the enable flag, block count and device name into the widgets, then discards all tabs
     * and rebuilds one panel per stored block, so any unsaved tab edits are lost. The previous
     * selection is restored only if it is still in range: with tab 3 selected and 2 stored blocks,
     * index 2 is out of range and the pane keeps its own default. Nothing happens when the server
     * is null.
     */
    public void loadFromServer() {
        if(server != null) {
            // Update UI with server state
            enableBox.setValue2(server.getEnable());
            int numberBlocks = server.getNumberDataBlocks();
            blockCountSpinner.setValue2(numberBlocks);
            deviceNameField.setValue2(server.getDeviceName());

            ArrayList<AdcEthernetIPServerDataBlock> dataBlocks = server.getDataBlocks();
            int currentTabIndex = tabbedPane.getSelectedIndex();
            tabbedPane.removeAll();
            if(dataBlocks != null && !dataBlocks.isEmpty()) {
                for(AdcEthernetIPServerDataBlock dataBlock : dataBlocks) {
                    EipDataBlockPanel blockPanel = new EipDataBlockPanel(host, dataBlock);
                    tabbedPane.addTab(dataBlock.getName(), blockPanel);
                }
                if(currentTabIndex >= 0 && currentTabIndex < tabbedPane.getTabCount()) {
                    tabbedPane.setSelectedIndex(currentTabIndex);
                }
            }
        }
    }

    /**
     * Writes each header widget's current value back through setValue2 and commits every block
     * panel; saveState calls this from its last recorded action.
     */
    @Override
    protected void commitFields() {
        enableBox.setValue2(enableBox.getValue());
        blockCountSpinner.setValue2(blockCountSpinner.getValue());
        deviceNameField.setValue2(deviceNameField.getText());

        Component comps[] = tabbedPane.getComponents();
        for(Component comp : comps) {
            if(comp instanceof EipDataBlockPanel) {
                ((EipDataBlockPanel)comp).commitValues();
            }
        }
    }

    /**
     * Runs a chain of recorded do/undo steps. state holds the result of the last step, each later
     * step runs only while it is true, and any failure ends in an IllegalArgumentException. The
     * order is block count, device name, releasing the old tags when the server is currently
     * enabled, the enable flag, the block list, syncing the new tags when the new flag is on, and
     * finally the commit.
     */
    @Override
    protected void saveState() {
        boolean state = true;

        // Prepare for operations by recording current state
        EditManager.performAndRecord(new SyncStatusEdit(true) {
            @Override
            public void undo() {
                ViewDispatcher.dispatch(new ViewEvents.LibraryEvent(plc, ViewEvents.LibraryEvent.LibraryAction.EDITED));
                super.undo();
            }
        });

        boolean spinnerStateChanged = blockCountSpinner.isModified();
        if(state && spinnerStateChanged) {
            int prevNumDataBlocks = server.getNumberDataBlocks();
            int newNumDataBlocks = (Integer)blockCountSpinner.getValue();
            state = EditManager.performAndRecordActions(() -> {
                server.setNumberDataBlocks(newNumDataBlocks);
            }, () -> {
                server.setNumberDataBlocks(prevNumDataBlocks);
            });
            // After the change is recorded, the spinner is set to the value just applied.
            blockCountSpinner.setValue2(newNumDataBlocks);
        }

        if(state && deviceNameField.isModified()) {
            String currentDeviceName = server.getDeviceName();
            String deviceName = deviceNameField.getText();

            state = EditManager.performAndRecordActions(() -> {
                server.setDeviceName(deviceName);
            }, () -> {
                server.setDeviceName(currentDeviceName);
            });
            deviceNameField.setValue2(deviceName);
        }

        TagDictionary dictionary = ProjectManager.getTagDictionary();

        // Read before the enable step runs, so this is the old flag; it decides whether old tags
        // are released and serves as the undo value for the enable step.
        boolean currentEnable = server.getEnable();
        if(state && currentEnable) {
            // Taken before setDataBlocks, so these are the old configuration's tags: they are
            // unsynced here and re-synced on undo.
            List<AdcDataOperand> operands = getOperands();

            state = EditManager.performAndRecordActions(() -> {
                TagUtils.syncOperandTags(false, operands, dictionary, null);
            }, () -> {
                TagUtils.syncOperandTags(true, operands, dictionary, null);
            });
        }

        boolean enable = (boolean)enableBox.getValue();
        if(state && enableBox.isModified()) {
            state = EditManager.performAndRecordActions(() -> {
                server.setEnable(enable);
            }, () -> {
                server.setEnable(currentEnable);
            });
        }

        // The block list is rebuilt from the tabs in tab order, and each panel's saveState runs
        // before its getData. The cast expects every tab to be an EipDataBlockPanel, and the
        // server list is replaced only when equals reports a difference.
        ArrayList<AdcEthernetIPServerDataBlock> currentDataBlocks = server.getDataBlocks();
        ArrayList<AdcEthernetIPServerDataBlock> dataBlocks = IntStream.range(0, tabbedPane.getTabCount())
                                                                        .mapToObj(i -> (EipDataBlockPanel)tabbedPane.getComponentAt(i))
                                                                        .peek(eipPanel -> eipPanel.saveState())
                                                                        .map(eipPanel -> (AdcEthernetIPServerDataBlock)eipPanel.getData())
                                                                        .collect(Collectors.toCollection(ArrayList::new));
        if(state && !dataBlocks.equals(currentDataBlocks)) {
            state = EditManager.performAndRecordActions(() -> {
                server.setDataBlocks(dataBlocks);
            }, () -> {
                server.setDataBlocks(currentDataBlocks);
            });
        }

        if(state && enable) {
            // Read again after setDataBlocks, so these are the new blocks' tags, synced on do and
            // unsynced on undo.
            final List<AdcDataOperand> operands = getOperands();
            state = EditManager.performAndRecordActions(() -> {
                TagUtils.syncOperandTags(true, operands, dictionary, null);
            }, () -> {
                TagUtils.syncOperandTags(false, operands, dictionary, null);
            });
        }

        if(state) {
            // final and operation to make everything official
            final boolean firstTime[] = {true};
            EditManager.performAndRecordActions(() -> {
                if(firstTime[0]) {
                    commitFields();
                    firstTime[0] = false;
                }
                else {
                    ViewDispatcher.dispatch(new ViewEvents.LibraryEvent(plc, ViewEvents.LibraryEvent.LibraryAction.EDITED));
                }
            }, null);
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns false while the EIP checkbox is unchecked; otherwise it returns true at the first
     * block panel that reports an active block.
     */
    public boolean isAnyBlockActive() {
        if(enableBox.isSelected()) {
            Component comps[] = tabbedPane.getComponents();
            for(Component comp : comps) {
                if(comp instanceof EipDataBlockPanel) {
                    EipDataBlockPanel eipPanel = (EipDataBlockPanel)comp;
                    if(eipPanel.isBlockActive()) return true;
                }
            }
        }

        return false;
    }

    private boolean validateTagSizes() {
        // Make sure all tags used are the right size
        // Step 1: Determine the largest array size for each tag
        // Calculate the tag sizes
        Map<String, Map.Entry<Integer, Map.Entry<String, String>>> tagSizes = new HashMap<>();
        int numTabs = tabbedPane.getTabCount();
        for(int i = 0; i < numTabs; ++i) {
            final int tabIndex = i;
            EipDataBlockPanel panel = (EipDataBlockPanel)tabbedPane.getComponentAt(i);
            panel.enabledGroups()
                 .forEach(group -> {
                     AdcDataOperand op = (AdcDataOperand) group.getDataArrayField().getValue();
                     if(op != null) {
                         String tagName = op.getTagNameData();
                         Map.Entry<Integer, Map.Entry<String, String>> pair = tagSizes.get(tagName);
                         int arraySize = group.getNumElements();
                         // A strictly larger size replaces the entry, so on ties the first
                         // location seen is kept. With tag T used for 8 elements in Data Block 1
                         // and 16 in Data Block 2, the entry becomes 16 with Data Block 2's
                         // location.
                         if(pair == null || pair.getKey() < arraySize) {
                             tagSizes.put(tagName, new AbstractMap.SimpleEntry<Integer, Map.Entry<String, String>>(arraySize,
                                                                                                                     new AbstractMap.SimpleEntry<>(tabbedPane.getTitleAt(tabIndex), group.getGroupName())));
                         }
                     }
                 });
        }

        // Step 2: Verify all tags leverage the proper array size
        List<TagSelectorPanel> arrayFields = IntStream.range(0, tabbedPane.getTabCount())
                                                            .mapToObj(i -> (EipDataBlockPanel)tabbedPane.getComponentAt(i))
                                                            .flatMap(blockPanel -> blockPanel.enabledGroups())
                                                            .map(dgp -> dgp.getDataArrayField())
                                                            .collect(Collectors.toList());
        TagValidator validator = new TagValidator(UiUtils.windowOf(this), arrayFields, arrayFields);
        validator.setValidator(tags -> IntStream.range(0, tags.size()).allMatch(i -> {
            AdcTag tag = tags.get(i);
            String tagName = tag.getTagName();
            Map.Entry<Integer, Map.Entry<String, String>> pair = tagSizes.get(tagName);
            int arraySize = pair.getKey();
            // Each tag must have at least the largest size recorded for it. A 10-element tag whose
            // recorded size is 16 shows an error naming the group and tab and fails validation,
            // and allMatch stops at that first failing tag.
            if(tag.getElementCount() < arraySize) {
                Map.Entry<String, String> location = pair.getValue();
                JOptionPane.showMessageDialog(this,
                                                "Tag '" + tagName + "' in " + location.getValue() + " section of " + location.getKey() + " should have at least " + arraySize + " elements.",
                                                "Invalid Array Size",
                                                JOptionPane.ERROR_MESSAGE);
                return false;
            }

            return true;
        }));

        // Group summaries are refreshed only after every tag passes.
        if(validator.verify()) {
            // Update summary of every enabled group
            IntStream.range(0, tabbedPane.getTabCount())
                        .mapToObj(i -> (EipDataBlockPanel)tabbedPane.getComponentAt(i))
                        .flatMap(blockPanel -> blockPanel.enabledGroups())
                        .forEach(g -> g.updateSummary());
            return true;
        }

        return false;
    }

    /**
     * The checks run only while EIP is checked: a non-empty device name, then the tag sizes, then
     * each block panel, stopping at the first failure. When EIP is unchecked, verify returns true
     * without checking anything.
     */
    @Override
    protected boolean verify() {
        if(enableBox.isSelected()) {
            if(deviceNameField.getText().isEmpty()) {
                // Name must have at least one character
                    MessageDialogs.showError(host.getOwner(),
                                                ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "NAME_LEN_ERROR"),
                                                ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
                return false;
            }

            if(!validateTagSizes()) return false;

            Component comps[] = tabbedPane.getComponents();
            for(Component comp : comps) {
                if(comp instanceof EipDataBlockPanel) {
                    if(!((EipDataBlockPanel)comp).verify()) return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean isModified() {
        // A change in the block count shows up here through the spinner, because the tabs
        // themselves are not counted.
        if(enableBox.isModified() ||
            blockCountSpinner.isModified() ||
            deviceNameField.isModified()) return true;

        Component comps[] = tabbedPane.getComponents();
        for(Component comp : comps) {
            if(comp instanceof EipDataBlockPanel) {
                EipDataBlockPanel eipPanel = (EipDataBlockPanel)comp;
                if(eipPanel.isModified()) return true;
            }
        }

        return false;
    }

    /**
     * Row 0 of the north grid holds the checkbox across four columns, and row 1 holds the count
     * label, the spinner, the name label and the name field. The name label's weightx of 1.0 takes
     * the spare width, which pushes the name field to the right edge. The tabbed pane fills the
     * center.
     */
    private void buildUi() {
        setLayout(new BorderLayout(0, 10));

        northPanel = new JPanel(new GridBagLayout());
        centerPanel = new JPanel(new GridBagLayout());

        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        enableBox = new CheckBoxEditor("Enable EtherNet/IP Adapter");
        northPanel.add(enableBox, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        blockCountLabel = new JLabel("Number of Data Blocks (1 - 4)");
        blockCountLabel.setFont(null);
        northPanel.add(blockCountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), 0, 0));

        blockCountSpinner = new NumberSpinner();
        blockCountSpinner.setMin(null);
        northPanel.add(blockCountSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        deviceNameLabel = new JLabel("Device Name");
        northPanel.add(deviceNameLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        deviceNameField = new ValueTextField();
        // This default shows until loadFromServer overwrites it with the stored name.
        deviceNameField.setText(AdcEthernetIPServer.DEFAULT_DEVICE_NAME);
        deviceNameField.setColumns(12);
        northPanel.add(deviceNameField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        tabbedPane = new JideTabbedPane(JideTabbedPane.TOP);
        centerPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // The user cannot rename, close or right-click tabs, so the set of tabs is driven only by
        // the spinner and loadFromServer.
        tabbedPane.setTabEditingAllowed(false);
        tabbedPane.setShowCloseButton(false);
        tabbedPane.setShowCloseButtonOnTab(false);
        tabbedPane.setRightClickSelect(false);
    }
}
