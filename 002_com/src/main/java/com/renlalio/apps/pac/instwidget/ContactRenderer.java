package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import unnamed.FeatureMatrix;

/**
 * Class which provides common drawing code for normal contacts.
 */
abstract public class ContactRenderer extends AbstractInstructionWidget {

    /**
     * Drawing routine for a contact.
     */
    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {

        // The color is saved because the paint helpers may change it, and it is restored before
        // returning.
        Color oldColor = g.getColor();
        Boolean state = this.getBooleanValue();

        // The state is painted only when the mode flag is set.
        if (mode)
            this.paintStateFill(g, cellSize, style, state);
        // The wire is always painted, whatever the mode flag, which is passed on.
        this.paintHorizontalWire(g, cellSize, style, state, mode);
        Graphics2D g2d = (Graphics2D) g;
        // The hints are saved and restored at the end, so antialiasing is not left on for later
        // painting in the same graphics context.
        RenderingHints hints = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);

        // With instruction icons enabled, draw the icon code either as
        // label text (tag used by the HMI) or as the contact label.
        if (FeatureMatrix.Feature.INSTICON.isEnabled()) {

            // Obtain the icon code from the drawn instruction.
            AdcContact.NormalContact nc =
                    (AdcContact.NormalContact) this.getInstruction();
            // When icons are enabled, the cast requires every subclass to draw a NormalContact.
            AdcDataOperand operand = nc.getOperand();
            String text = nc.getIconCode(AppSettings.getShowIoTagUse(),
                                         AppSettings.getShowRemoteTagUse());

            // A contact without an operand always gets the contact label; with one, its tag must
            // be present for the HMI check.
            if (operand!=null && operand.getTag().isUsedByHMI() &&
                                 AppSettings.getShowHmiTagUse())
                this.paintLabelText(g, cellSize, style, state, mode, text);
                
            // Otherwise draw the contact label.
            else
                this.paintContactLabel(g, cellSize, style, state, mode, text);
        }

        // Paint the simple fill in the face of the contact.
        else
            this.paintStateFill(g2d, cellSize, style, state, mode);

        // Restore the graphics context and return.
        g2d.setRenderingHints(hints);
        g.setColor(oldColor);
    }


    /**
     * Fill the face of the contact according to its state; used when
     * instruction icons are disabled.
     *
     * @param g        graphics context into which to paint
     * @param cellSize overall cell size of the the contact
     * @param style    the working grid view style
     * @param state    the state of this contact instruction
     * @param mode     the drawing mode flag
     */
    abstract protected void paintStateFill(Graphics g, Dimension cellSize, 
                           GridStyle style, Boolean state, boolean mode);

}
