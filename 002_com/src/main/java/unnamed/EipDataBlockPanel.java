/*
 * Edits one data block as two bordered sections, input and output, each with an enable checkbox,
 * an assembly-instance label and a DataGroupPanel built from the block's matching group. Clicking
 * a checkbox enables or disables only its own group and notifies the host, while the panel's
 * setEnabled combines the parent's enable state with each checkbox. getData builds a new data
 * block from the two group panels' data with their enable flags set, and verify, isModified and
 * commitValues pass their work to both groups.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class EipDataBlockPanel extends JPanel {
    /**
     * The block that getData builds reuses this name.
     */
    private String blockName;
    private DataGroupPanel inputGroupPanel = null;
    private DataGroupPanel outputGroupPanel = null;
    private PanelHost host = null;
    private JPanel inputPanel;
    private CheckBoxEditor inputEnableBox;
    private JLabel inputInstanceLabel;
    private JPanel outputPanel;
    private CheckBoxEditor outputEnableBox;
    private JLabel outputInstanceLabel;

    /**
     * Create the panel.
     */
    public EipDataBlockPanel(PanelHost host, AdcEthernetIPServerDataBlock dataBlock) {
        blockName = dataBlock.getName();
        this.host = host;

        // The checkboxes must exist before the listeners below are attached to them.
        buildUi(dataBlock);

        // A click enables or disables the input group and its label to match the box, then marks
        // the host changed.
        inputEnableBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                setInputEnabled(isInputEnabled());
                EipDataBlockPanel.this.host.markChanged();
            }
        });

        outputEnableBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                setOutputEnabled(isOutputEnabled());
                EipDataBlockPanel.this.host.markChanged();
            }
        });

        UiUtils.keepForegroundOnDisable(inputInstanceLabel);
        UiUtils.keepForegroundOnDisable(outputInstanceLabel);
    }

    /**
     * The block is active when the input is checked and its group has a valid tag; the output is
     * consulted only when the input did not already make it active.
     */
    public boolean isBlockActive() {
        boolean isActive = false;
        if(inputEnableBox.isSelected() && inputGroupPanel != null) {
            isActive = inputGroupPanel.hasValidTag();
        }
        if(!isActive) {
            if(outputEnableBox.isSelected() && outputGroupPanel != null) {
                isActive = outputGroupPanel.hasValidTag();
            }
        }

        return isActive;
    }

    public boolean isInputEnabled() {
        return inputEnableBox.isSelected();
    }

    public boolean isOutputEnabled() {
        return outputEnableBox.isSelected();
    }

    /**
     * Both groups are committed whether or not they are checked.
     */
    public void commitValues() {
        // Input group
        inputEnableBox.setValue2(inputEnableBox.isSelected());
        inputGroupPanel.commitValues();

        // Output group
        outputEnableBox.setValue2(outputEnableBox.isSelected());
        outputGroupPanel.commitValues();
    }

    private void setInputEnabled(boolean enable) {
        inputGroupPanel.setEnabled(enable);
        inputInstanceLabel.setEnabled(enable);
    }

    private void setOutputEnabled(boolean enable) {
        outputGroupPanel.setEnabled(enable);
        outputInstanceLabel.setEnabled(enable);
    }

    /**
     * The parent's state gates everything: a group stays disabled while its own box is unchecked.
     * With enable true, input checked and output unchecked, only the input group is enabled; with
     * enable false, both groups are off. The checkboxes and the border highlights follow enable
     * alone.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        UiUtils.setTitleHighlight(inputPanel.getBorder(), enable);
        UiUtils.setTitleHighlight(outputPanel.getBorder(), enable);

        inputEnableBox.setEnabled(enable);
        outputEnableBox.setEnabled(enable);

        setInputEnabled(enable && isInputEnabled());
        setOutputEnabled(enable && isOutputEnabled());
    }

    /**
     * Unchecked groups are skipped, and the output group is checked only when the input group
     * passed or was skipped.
     */
    public boolean verify() {
        boolean verify = true;

        if(inputEnableBox.isSelected()) {
            verify = inputGroupPanel.verify();
        }

        if(verify && outputEnableBox.isSelected()) {
            verify = outputGroupPanel.verify();
        }

        return verify;
    }

    /**
     * EipAdapterPanel2.saveState calls this on each tab just before getData.
     */
    public void saveState() {
    }

    public boolean isModified() {
        return inputEnableBox.isModified() ||
                inputGroupPanel.hasChanges() ||
                outputEnableBox.isModified() ||
                outputGroupPanel.hasChanges();
    }

    /**
     * The checkbox states are read when this method is called, not when the stream is consumed,
     * and the input group always comes before the output group.
     */
    public Stream<DataGroupPanel> enabledGroups() {
        boolean enabled[] = {inputEnableBox.isSelected(), outputEnableBox.isSelected()};
        DataGroupPanel groups[] = {inputGroupPanel, outputGroupPanel};

        return IntStream.range(0, groups.length)
                        .filter(i -> enabled[i])
                        .mapToObj(i -> groups[i]);
    }

    /**
     * The casts rely on buildUi having built the input panel from the input group and the output
     * panel from the output group. Each group's enable flag is taken from its checkbox before the
     * new block is built.
     */
    public Object getData() {
        AdcEthernetIPServerInputDataGroup inDg = (AdcEthernetIPServerInputDataGroup)inputGroupPanel.getData();
        inDg.setEnable(inputEnableBox.isSelected());

        AdcEthernetIPServerOutputDataGroup outDg = (AdcEthernetIPServerOutputDataGroup)outputGroupPanel.getData();
        outDg.setEnable(outputEnableBox.isSelected());

        return new AdcEthernetIPServerDataBlock(blockName, inDg, outDg);
    }

    private void buildUi(AdcEthernetIPServerDataBlock dataBlock) {
        inputPanel = new JPanel(new GridBagLayout());
        outputPanel = new JPanel(new GridBagLayout());

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(inputPanel);
        add(outputPanel);

        // Input Group
        AdcEthernetIPServerDataGroup dataGroup = dataBlock.getInputDataGroup();
        // The placeholder title is replaced below by the group's block-type description.
        inputPanel.setBorder(BorderFactory.createTitledBorder(null, "<T>", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null));
        inputPanel.setFont(null);

        inputEnableBox = new CheckBoxEditor("<E>");
        inputPanel.add(inputEnableBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        inputEnableBox.setFont(null);
        // The box gets its stored value before the group panel is built, so the isInputEnabled
        // call below reflects the saved flag.
        inputEnableBox.setValue2(dataGroup.getEnable());
        inputEnableBox.setText(dataGroup.getGroupEnableDescription());

        inputInstanceLabel = new JLabel("<html><u>Assembly Instance</u></html/>");
        inputPanel.add(inputInstanceLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        inputGroupPanel = new DataGroupPanel(host, dataBlock.getName(), dataGroup);
        inputPanel.add(inputGroupPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        inputGroupPanel.setEnabled(isInputEnabled());
        TitledBorder border = (TitledBorder)inputPanel.getBorder();
        border.setTitle(DataGroup.BlockType.fromIntValue(dataGroup.getBlockType()).getDescription());

        // Output Group
        dataGroup = dataBlock.getOutputDataGroup();
        outputPanel.setBorder(BorderFactory.createTitledBorder(null, "<T>", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null));
        outputPanel.setFont(null);

        outputEnableBox = new CheckBoxEditor("<E>");
        outputPanel.add(outputEnableBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        outputEnableBox.setFont(null);
        outputEnableBox.setValue2(dataGroup.getEnable());
        outputEnableBox.setText(dataGroup.getGroupEnableDescription());

        outputInstanceLabel = new JLabel("<html><u>Assembly Instance</u></html/>");
        outputPanel.add(outputInstanceLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputGroupPanel = new DataGroupPanel(host, dataBlock.getName(), dataGroup);
        outputPanel.add(outputGroupPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        outputGroupPanel.setEnabled(isOutputEnabled());
        border = (TitledBorder)outputPanel.getBorder();
        border.setTitle(DataGroup.BlockType.fromIntValue(dataGroup.getBlockType()).getDescription());
    }
}
