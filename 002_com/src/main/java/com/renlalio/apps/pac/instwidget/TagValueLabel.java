package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Arrays;

/**
 * This class displays the current value of an operand's tag.
 * 
 */
public class TagValueLabel extends ThemedLabel {

    /** The tag associated with the operand whose value is displayed. */
    private AdcAbstractTag tag;


    /**
     * Create a label containing the given content.
     * 
     * @param text the text to display in the label; this is shown
     *             by default before the operand is formatted
     */
    public TagValueLabel(String text) {
        // The value text always uses this fixed palette color.
        super(text, ColorPalette.Rgb_165_42_42);
    }


    /**
     * Create a label with no text displayed.
     */
    public TagValueLabel() {
        // A null text leaves the label blank until setOperand or refreshText sets it.
        this(null);
    }


    /**
     * Method used to set up the tag value label for an operand.  The
     * label can be hidden by setting the given parameter to false.
     *
     * @param op   the operand whose value is to be displayed
     * @param iw   the instruction widget to which this value
     *             label is attached
     * @param val  the value label will be visible only if the input
     *             parameter is <code>true</code>
     */
    public void setOperand(AdcDataOperand op, InstructionWidget iw, boolean val) {

        // Initialize the operand field.
        setText(" ");
        this.setVisible(val);
        // The tag is cleared first, so refreshText does nothing for a hidden operand or one
        // without a display name.
        this.tag = null;
        Dimension newSize = null;

        // Size the label to the maximum length of the formatted value.
        if (val && iw.hasDisplayName(op)) {
            this.tag = op.getTag();

            // Determine the longest character point list before setting the
            // size.
            char[] text = new char[tag.getDefaultValue().maxFormattedStringWidth()];
            // The width is that of maxFormattedStringWidth copies of 'M'; for example, 5 gives the
            // width of "MMMMM", so every formatted value fits without resizing.
            Arrays.fill(text, 'M'); // make the widest (possible) character,
                                    // if not already fixed width
            FontMetrics metrics = iw.getFontMetrics(this.getFont());
            newSize = new Dimension(metrics.stringWidth(new String(text)),
                                    metrics.getHeight());
        }

        // Set the preferred size; null restores the default size.
        this.setPreferredSize(newSize);
    }


    /**
     * Method used to set the current value of the tag associated
     * with the displayed operand.  The label text is blank when the
     * tag has no current value.
     */
    public void refreshText() {

        // The text is only updated while the label is visible and
        // a tag is set.
        if (this.isVisible() && tag!=null) {
            AdcDataType current = tag.getCurnValue();
            this.setText(current == null? "" : current.toFormattedString());
        }
    }

}
