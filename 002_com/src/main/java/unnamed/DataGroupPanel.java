/*
 * Edits one EtherNet/IP server data group, either an input or an output block. It shows the
 * connection point, class, instance and attribute ids as read-only values, each with a hex echo,
 * and lets the user pick an array tag and an element count. The constructor builds the grid and
 * wires the count field and the tag selector to updateSummary. It then loads the group through
 * showGroup. updateSummary caches the message size in dataLength and calls the host's markChanged,
 * and verify later checks that cached size against the limit. getData builds a new input or output
 * group from the block id, the count and the chosen operand.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.DataGroup.BlockType;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DataGroupPanel extends JPanel {

    /**
     * Starts as UNKNOWN, but the constructor always replaces it with the group's decoded type. It
     * supplies getGroupName and decides which group class getData builds; for any type other than
     * INPUT or OUTPUT, getData returns null.
     */
    private DataGroup.BlockType blockType = BlockType.UNKNOWN;
    /**
     * Copied from the group and passed unchanged into the group that getData creates.
     */
    private int blockId;
    /**
     * Caption passed as the first argument to every message that verify shows.
     */
    private String label = "";
    /**
     * Container of this panel: verify parents its error dialogs on host.getOwner(), and
     * updateSummary calls host.markChanged() on every edit.
     */
    private PanelHost host = null;
    /**
     * Message size in bytes from the last updateSummary call. verify compares this cached value
     * with the maximum instead of recomputing it, and it stays 0 until a tag has been chosen.
     */
    private int dataLength = 0;

    public DataGroupPanel(PanelHost host, String label, AdcEthernetIPServerDataGroup group) {
        super();
        this.host = host;
        blockType = BlockType.fromIntValue(group.getBlockType());
        blockId = group.getBlockId();
        this.label = label;

        // Must run first, because it creates every field that the following lines configure and
        // listen on.
        buildLayout();

        // The count field accepts at most 4 characters and a value from 1 to 500.
        elementCountField.setMaxLength(4);
        elementCountField.setMin(1);
        elementCountField.setMax(500);
        // Each insert, remove or attribute change in the count text recomputes the summary, so the
        // shown size follows every keystroke.
        elementCountField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateSummary();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateSummary();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateSummary();
            }
            
        });
        TagDataTypeMap m = (blockType == BlockType.INPUT) ?
                new TagDataTypeMap(DataArrayKind.NUMBER_1D) :
                new TagDataTypeMap(DataArrayKind.NUMBER_1D);
        // Binds the selector to the project's tag dictionary, using a type map built for
        // DataArrayKind.NUMBER_1D.
        dataArrayField.configure(ProjectManager.getTagDictionary(), m);
        dataArrayField.setName("ArrayData");

        dataArrayField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSummary();
            }
        });
        dataArrayField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Temporary focus loss, such as focus moving to a popup, is ignored, so the
                // summary is recomputed only when focus really leaves the selector.
                if (!e.isTemporary()) {
                    updateSummary();
                }
            }
        });
        // Runs after the listeners are attached, so any events raised while the initial values
        // load already reach updateSummary.
        showGroup(group);
    }

    /**
     * Upper-case hex inside parentheses: 255 gives "( 0xFF )". Following Integer.toHexString, -1
     * gives "( 0xFFFFFFFF )".
     */
    private String formatHex(int value) {
        return "( 0x" + Integer.toHexString(value).toUpperCase() + " )";
    }

    public String getGroupName() {
        // verify inserts this name into its messages, next to label.
        return blockType.toString();
    }

    /**
     * Each of the four ids goes both into its field and, through formatHex, into the label beside
     * it. The count and the tag are set last.
     */
    private void showGroup(AdcEthernetIPServerDataGroup group) {
        int value = group.getIOConnectionPoint();
        connectionPointField.setValue2(value);
        connectionPointValueLabel.setText(formatHex(value));

        value = group.getExpClassId();
        classField.setValue2(value);
        classValueLabel.setText(formatHex(value));

        value = group.getExpInstanceId();
        instanceField.setValue2(value);
        instanceValueLabel.setText(formatHex(value));

        value = group.getExpAttributeId();
        attributeField.setValue2(value);
        attributeValueLabel.setText(formatHex(value));

        elementCountField.setValue2(group.getNumberElements());
        dataArrayField.setValue2(group.getDataArray());
    }

    public void commitValues() {
        // Feeds each editable field's current value back through setValue2, the same call
        // showGroup uses to load the initial values.
        elementCountField.setValue2(elementCountField.getValue());
        dataArrayField.setValue2(dataArrayField.getValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel.setEnabled alone leaves child components unchanged, so the loop passes the flag
        // to every direct child.
        super.setEnabled(enabled);
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }

    public boolean hasChanges() {
        // Only the tag selection and the element count are checked; the read-only id fields are
        // not considered.
        return (dataArrayField.isModified2() || elementCountField.isModified());
    }

    public boolean hasValidTag() {
        // False when no operand is chosen or when the operand's tag name is not in the project's
        // tag dictionary.
        AdcDataOperand op = (AdcDataOperand) dataArrayField.getValue();
        return op != null && ProjectManager.getTagDictionary().containsName(op.getTagNameData());
    }

    /**
     * Maximum message size in bytes.
     */
    private int getMaxDataLength() {
        // verify compares this limit with dataLength: 200 two-byte elements give 400 bytes and
        // pass, while 300 give 600 bytes and fail.
        return 500;
    }

    public boolean verify() {
        // Checks run in this order: a tag is selected, the count parses to a positive number, the
        // cached dataLength is within the limit, and the count does not exceed the tag's column
        // count. The first failing check shows one dialog and the method returns false.
        boolean isOkay = true;
        AdcDataOperand dop = (AdcDataOperand) dataArrayField.getValue();
        if (dop != null) {
            Integer numElements = null;
            try {
                numElements = Integer.parseInt(elementCountField.getText());
            }
            catch (Exception ex) {
                // Text that does not parse, including an empty field, becomes 0 and is reported as
                // zero elements defined.
                numElements = 0;
            }
            if (numElements == null || numElements <= 0) {
                MessageDialogs.showError(host.getOwner(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ZERO_ELEMS_DEFINED2", label, getGroupName()),
                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
                isOkay = false;
            }
            else {
                int maxDataLength = getMaxDataLength();
                if (dataLength <= maxDataLength) {
                    // Verify that the number of elements is not greater than
                    // the size of the tag (might exceed its memory bounds).
                    AdcTag t = (AdcTag)dop.getTag();
                    int count = t.getNumCols();
                    if (numElements > count) {
                        MessageDialogs.showWarning(this,
                            ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "MAX_ELEMS_EXCEEEDED2", label, getGroupName(), numElements),
                            ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "WARNING"));
                        isOkay = false;
                    }
                }
                else {
                    MessageDialogs.showError(host.getOwner(),
                        ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "MAX_DATA_LEN_EXCEEEDED2", label, getGroupName(), dataLength, maxDataLength),
                        ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
                    isOkay = false;
                }
            }
        }
        else {
            MessageDialogs.showError(host.getOwner(),
                ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ARRAY_TAG_REQUIRED", label, getGroupName()),
                ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
            isOkay = false;
        }
        return isOkay;
    }

    // Get size of elements for data message
    private int getElementSize(AdcAbstractTag tag) {
        // Bytes per element: the word-tag test comes first and gives 2, a byte data type gives 1,
        // and anything else gives 4.
        int elementSize = 4;
        if (TagUtils.isWordTag(tag)) {
            elementSize =2;
        }
        else if (TagUtils.isByteType(tag.getDataType())) {
            elementSize =1;
        }
        return elementSize;
    }

    public void updateSummary() {
        // Shows "-----" when no operand is chosen; in that case dataLength keeps its previous
        // value.
        String dataType = "-----";
        AdcDataOperand dop = (AdcDataOperand) dataArrayField.getValue();
        if (dop != null) {
            AdcAbstractTag t = dop.getData();
            dataType = TagUtils.getDisplayDataTypeName(t.getDataType());
            // Example: a word tag with a count text of "10" gives 2 × 10 = 20 bytes. Count text
            // that does not parse sets dataLength to 0.
            dataLength = getElementSize(t);
            try {
                dataLength *= Integer.parseInt(elementCountField.getText());
            }
            catch (Exception e) {
                dataLength = 0;
            }
        }
        dataTypeValue.setText(dataType);
        messageSizeValue.setText("" + dataLength);
        // Notifies the host on every recomputation, so it can refresh its Apply and Monitor
        // buttons.
        host.markChanged();
    }

    public TagSelectorPanel getDataArrayField() {
        return dataArrayField;
    }

    public int getNumElements() {
        // Reads the field's value, not its raw text as verify does, and returns 0 when that value
        // is null.
        Number n = (Number) elementCountField.getValue();
        return ((n != null) ? n.intValue() : 0);
    }

    public Object getData() {
        // Builds a new group object on each call; the operand passed in may be null.
        int numElements = getNumElements();
        AdcDataOperand dop = (AdcDataOperand) dataArrayField.getValue();
        if (blockType == BlockType.INPUT) {
            return new AdcEthernetIPServerInputDataGroup(blockId, numElements, dop);
        }
        else if (blockType == BlockType.OUTPUT) {
            return new AdcEthernetIPServerOutputDataGroup(blockId, numElements, dop);
        }
        return null;
    }

    private void buildLayout() {
        // A grid of four rows and five columns. Column 0 holds captions and column 1 holds the
        // datatype, tag selector, size and count. Columns 2 to 4 hold each id's caption, its
        // read-only field and its hex label, with a left inset of 20 separating the two halves.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc;

        datatypeLabel = new JLabel("Datatype:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0, 0, 5, 5);
        add(datatypeLabel, gbc);
        datatypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        dataTypeValue = new JLabel("---");
        add(dataTypeValue, new GridBagConstraints(
            1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
        dataTypeValue.setHorizontalAlignment(SwingConstants.LEFT);
        dataTypeValue.setHorizontalTextPosition(SwingConstants.LEADING);

        connectionPointLabel = new JLabel("Connection Point (I/O)");
        add(connectionPointLabel, new GridBagConstraints(2, 0,	1, 1, 1.0, 1.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets (0, 20, 5, 5), 0, 0));
        connectionPointLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        connectionPointField = new NumericField();
        add(connectionPointField, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets (0, 0, 5, 5), 0, 0));
        // Placeholder text that showGroup overwrites when the group's values are loaded.
        connectionPointField.setText("-1");
        connectionPointField.setColumns(4);
        // The id fields are display-only; hasChanges and commitValues cover only the tag and the
        // count.
        connectionPointField.setEditable(false);
        connectionPointField.setHorizontalAlignment(SwingConstants.LEADING);

        connectionPointValueLabel = new JLabel("( 0xnn )");
        add(connectionPointValueLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets (0, 0, 5, 0), 0, 0));
        arrayLabel = new JLabel("Data Array");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0, 0, 5, 5);
        add(arrayLabel, gbc);
        arrayLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        dataArrayField = new TagSelectorPanel();
        add(dataArrayField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets (0, 0, 5, 5), 0, 0));

        classLabel = new JLabel("Class (Explicit)");
        add(classLabel, new GridBagConstraints(2, 1,	1, 1, 1.0, 1.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets (0, 20, 5, 5), 0, 0));
        classLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        classField = new HexField();
        add(classField, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets (0, 0, 5, 5), 0, 0));
        classField.setText("<V>");
        classField.setColumns(4);
        classField.setEditable(false);
        classField.setHorizontalAlignment(SwingConstants.LEADING);

        classValueLabel = new JLabel("( 0xnn )");
        add(classValueLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets (0, 0, 5, 0), 0, 0));

        messageSizeLabel = new JLabel("Message Size (bytes):");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0, 0, 5, 5);
        add(messageSizeLabel, gbc);
        messageSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        messageSizeValue = new JLabel("0");
        add(messageSizeValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets (0, 0, 5, 5), 0, 0));
        messageSizeValue.setHorizontalAlignment(SwingConstants.LEFT);
        messageSizeValue.setHorizontalTextPosition(SwingConstants.LEADING);

        instanceLabel = new JLabel("Instance (Explicit)");
        add(instanceLabel, new GridBagConstraints(2, 2,	1, 1, 1.0, 1.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets (0, 20, 5, 5), 0, 0));
        instanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        instanceField = new NumericField();
        add(instanceField, new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets (0, 0, 5, 5), 0, 0));
        instanceField.setText("-1");
        instanceField.setColumns(4);
        instanceField.setEditable(false);
        instanceField.setHorizontalAlignment(SwingConstants.LEADING);

        instanceValueLabel = new JLabel("( 0xnn )");
        add(instanceValueLabel, new GridBagConstraints(4, 2, 1, 1, 0.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets (0, 0, 5, 0), 0, 0));

        elementsLabel = new JLabel("Number of Elements");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0, 0, 0, 5);
        add(elementsLabel, gbc);
        elementsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // Its length and range limits are set in the constructor after buildLayout returns, not
        // here.
        elementCountField = new NumberTextField();
        add(elementCountField, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets (0, 0, 0, 5), 0, 0));
        elementCountField.setText("constantTextField1");

        attributeLabel = new JLabel("Attribute (Explicit)");
        add(attributeLabel, new GridBagConstraints(2, 3,	1, 1, 1.0, 1.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets (0, 20, 0, 5), 0, 0));
        attributeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        attributeField = new HexField();
        add(attributeField, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets (0, 0, 0, 5), 0, 0));
        attributeField.setText("<V>");
        attributeField.setColumns(4);
        attributeField.setEditable(false);
        attributeField.setHorizontalAlignment(SwingConstants.LEADING);

        attributeValueLabel = new JLabel("( 0xnn )");
        add(attributeValueLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets (0, 0, 0, 0), 0, 0));
    }
    /**
     * Every component field below is assigned in buildLayout, so they are all null until it has
     * run.
     */
    private JLabel arrayLabel;
    private JLabel datatypeLabel;
    private JLabel dataTypeValue;
    private JLabel attributeLabel;
    private JLabel classLabel;
    private JLabel instanceLabel;
    private JLabel attributeValueLabel;
    private JLabel classValueLabel;
    private JLabel instanceValueLabel;
    private JLabel connectionPointValueLabel;
    private JLabel connectionPointLabel;
    private JLabel elementsLabel;
    private JLabel messageSizeLabel;
    private JLabel messageSizeValue;
    private TagSelectorPanel dataArrayField;
    private HexField attributeField;
    private HexField classField;
    private NumericField instanceField;
    private NumericField connectionPointField;
    private NumberTextField elementCountField;
}
