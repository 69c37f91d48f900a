/*
 * One input row of a histogram: a color swatch button, a tag selector and an optional amplitude
 * readout. The panel holds the chosen color and data operand. The operand is set either from code
 * through setDataOperand or resolveTag, or by the user through the selector's valueChanged
 * callback. That callback stores the operand and asks an AbstractHistogramPanel2 listener to
 * refresh when the tag name changes. The constructor builds the components before initialize wires
 * them. initialize attaches an ancestor listener that follows tag delete and rename events while
 * the panel is displayed.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueControl;
import unnamed.ValueListener;

public class HistogramInputPanel extends JPanel
        implements ValueListener, ActionListener {
    /**
     * Used by the no-argument constructor and whenever setColor receives null.
     */
    private static final Color defaultColor = ColorPalette.Rgb_0_0_255;

    private Color color = defaultColor;
    /**
     * Package-visible because TagPropertyListener writes it directly.
     */
    AdcDataOperand dataOperand = null;
    private boolean amplitudeVisible = false;
    /**
     * Stored as Object; only an AbstractHistogramPanel2 receives refreshState calls.
     */
    private Object listener = null;

    private JButton colorButton;
    private JLabel amplitudeLabel;
    private JPanel amplitudePanel;
    /**
     * Package-visible so TagPropertyListener can change what the selector displays.
     */
    TagSelectorPanel view;

    public HistogramInputPanel(Object histogramPanel, AdcDataOperand dataOperand, Color color) {
        this(histogramPanel, dataOperand, color, false);
    }
    public HistogramInputPanel(Object histogramPanel, Color color) {
        this(histogramPanel, null, color);
    }
    public HistogramInputPanel(Object histogramPanel, Color color, boolean amplitudeVisible) {
        this(histogramPanel, null, color, amplitudeVisible);
    }
    public HistogramInputPanel(Object listener, AdcDataOperand dataOperand, Color color, boolean amplitudeVisible) {
        this.amplitudeVisible = amplitudeVisible;
        this.dataOperand = dataOperand;
        this.color = color;
        this.listener = listener;
        // The order matters: initialize configures colorButton, amplitudePanel and view, which
        // buildLayout creates.
        buildLayout();
        initialize();
    }
    public HistogramInputPanel() {
        this(null, defaultColor);
    }

    public Color getColor() {
        return color;
    }
    public AdcDataOperand getDataOperand() {
        return dataOperand;
    }

    public void setColor(Color color) {
        this.color = (color != null ? color : defaultColor);
        colorButton.setBackground(this.color);
    }

    // keeps the display in sync with the data operand
    public void setDataOperand(AdcDataOperand dataOperand) {
        this.dataOperand = dataOperand;
        view.setValue2(dataOperand);
    }

    public void bindTagSource(TagDataTypeMap tagSource) {
        view.configure(
                ProjectManager.getTagDictionary(),
                tagSource);
    }

    /**
     * Builds an operand from text such as a name followed by indexes in parentheses, and makes it
     * the panel's operand. With two index parts, the first becomes index2 and the second index.
     * For example, parts "2" and "5" give an array tag over the base operand with 2 and then 5.
     * One part gives a one-index array tag. Returns the base tag, or null for an unknown name.
     */
    public AdcAbstractTag resolveTag(String text) {
        AdcAbstractTag tag = null;

        // make an operand from a tag name, optionally indexed
        String name = text;
        int index = -1;
        int index2 = -1;
        String[] compound = TagUtils.parseIndexParts(text);
        boolean isCompound = false;
        if (compound.length > 0) {
            // Takes the name as everything before the first "(". This needs "(" in the text
            // whenever index parts were returned.
            name = text.substring(0, text.indexOf("("));
            isCompound = true;
        }
        if (isCompound) {
            if (compound.length > 1) {
                // Integer.valueOf throws NumberFormatException if a part is not numeric.
                index2 = Integer.valueOf(compound[0]);
                index = Integer.valueOf(compound[1]);
            } else {
                index = Integer.valueOf(compound[0]);
            }
        }
        // An unknown name leaves the current operand untouched. A known name whose tag is null
        // sets the operand to null.
        if (ProjectManager.getTagDictionary().containsKey(name)) {
            tag = ProjectManager.getTagDictionary().getTag(name);
            AdcDataOperand dataOperand = null;
            if (tag != null) {
                // create an operand for this tag without indexing
                dataOperand = new AdcDataOperand(tag);
                // -1 marks that no index was given, so plain names keep the unindexed operand.
                if (index != -1) {
                    // need to construct an operator for this tag at index
                    AdcDataOperand row = null;
                    AdcDataOperand col = null;
                    AdcConstTag tagIndex = new AdcConstTag(index);

                    if (index2 != -1) {
                        AdcConstTag tagIndex2 = new AdcConstTag(index2);
                        // have compound index
                        // construct the array
                        AdcArrayTag arrayTag = new AdcArrayTag(
                                dataOperand,
                                new AdcDataOperand(tagIndex2),
                                new AdcDataOperand(tagIndex));
                        dataOperand = new AdcDataOperand(arrayTag);
                   } else {
                        // only have one index
                        AdcArrayTag arrayTag = new AdcArrayTag(
                                dataOperand,
                                new AdcDataOperand(tagIndex));
                        dataOperand = new AdcDataOperand(arrayTag);
                    }
                }
            }
            setDataOperand(dataOperand);
        }
        return tag;
    }

    public void setAmplitude(Double value) {
        // A null value shows an empty label, while clearAmplitude shows 0.0.
        amplitudeLabel.setText(value != null ? value.toString() : "");
    }
    public void clearAmplitude() {
        setAmplitude(0.0D);
    }

    public void setControlsEnabled(boolean enable) {
        view.setEnabled(enable);
        colorButton.setEnabled(enable);
        amplitudePanel.setEnabled(enable);
        amplitudeLabel.setEnabled(enable);
    }

    public void reset() {
        // Clears both the stored operand and the selector display.
        setDataOperand(null);
    }

    private void initialize() {
        // With the content area unfilled and the button opaque, the background color shows as a
        // solid swatch.
        colorButton.setContentAreaFilled(false);
        colorButton.setOpaque(true);
        colorButton.setBackground(color);
        colorButton.addActionListener(this);

        amplitudePanel.setVisible(amplitudeVisible);
        amplitudeLabel.setText(Double.toString(0.0D));

        // Makes the selector report user edits to valueChanged.
        view.setListener(this);

        // Subscription to tag events is handled by this listener as the panel is added to or
        // removed from a displayed hierarchy.
        this.addAncestorListener(new HistogramInputPanelAncestorListener(this));
    }

    public TagSelectorPanel getView() {
        return view;
    }

    /******************************
     * ValueListener implementation
     ******************************/

    public void valueChanged(ValueControl vc, Object origVal) {
        // only need to preserve operand

        if (vc != null) {
            // Compares the tag name of the selector's current value with the name of the previous
            // value, which is taken from the operand or from origVal's string form. Only a
            // different name stores the operand and refreshes the listener. For example, moving
            // from A to A does nothing, and moving from A to B refreshes. A null new value counts
            // as the name "".
            AdcDataOperand newDataOperand = (AdcDataOperand) vc.getValue();
            AdcDataOperand origDataOperand = null;
            String origName = "";
            if (newDataOperand != null) {
                origName = newDataOperand.getTag().getTagName();
            }
            String newName = "";
            if (origVal instanceof AdcDataOperand) {
                newName = ((AdcDataOperand) origVal).getTagName();
            } else if (origVal != null) {
                newName = origVal.toString();
            }
            if (!origName.equals(newName)) {
                // selected a different tag so apply changes
                dataOperand = newDataOperand;
                if (this.listener != null &&
                        this.listener instanceof AbstractHistogramPanel2) {

                    ((AbstractHistogramPanel2) listener).refreshState();
                }
            }
        }
    }

    /******************************
     * ActionListener implementation
     ******************************/

    public void actionPerformed(ActionEvent actionEvent) {
        // called when a button has been clicked
        Component cmp = (Component) actionEvent.getSource();
        if (cmp == colorButton) { // colorButton
            // Cancelling the chooser returns null, which leaves the color unchanged.
            Color newColor = JColorChooser.showDialog(
                    cmp, "Choose Color", cmp.getBackground());
            if (newColor != null) {
                setColor(newColor);
                cmp.setBackground(newColor);
            }
        }
    }

    // build panel
    private void buildLayout() {
        // A single grid row with four columns: swatch, selector, amplitude box and trailing glue.
        setLayout(new GridBagLayout());
        setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));

        // make color change button
        colorButton = new JButton();
        colorButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        add(
                colorButton,
                new GridBagConstraints(
                        0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 15, 15));

        view = new TagSelectorPanel();
        add(
                view,
                new GridBagConstraints(
                        1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));

        amplitudePanel = new JPanel(new FlowLayout(
                FlowLayout.RIGHT, 5, 5));
        amplitudeLabel = new JLabel("", JLabel.RIGHT);
        amplitudePanel.setBorder(new javax.swing.border.TitledBorder(
                UIManager.getBorder("TitledBorder.border"),
                "Amplitude",
                javax.swing.border.TitledBorder.CENTER,
                javax.swing.border.TitledBorder.TOP, null, null));
        add(
                amplitudePanel,
                new GridBagConstraints(
                        2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 5), 60, 0));
        amplitudePanel.add(amplitudeLabel);

        // add a gap at the end
        add(Box.createHorizontalGlue(), new GridBagConstraints(
                3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }
}
