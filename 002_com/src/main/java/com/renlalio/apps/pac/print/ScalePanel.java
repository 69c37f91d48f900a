package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The print scale of a print dialog, in percent (10 to 400).
 */
public class ScalePanel extends JPanel {

    private final SpinnerNumberModel scaleModel = new SpinnerNumberModel(100, 10, 400, 5);

    public ScalePanel(GridStyle settings) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        setBorder(BorderFactory.createTitledBorder("Scale"));
        add(new JLabel("Print at"));
        add(new JSpinner(scaleModel));
        add(new JLabel("% of normal size"));
        load(settings);
    }

    /**
     * Shows the scale of the settings.
     */
    public void load(GridStyle settings) {
        int percent = (int) Math.round(settings.getScale() * 100);
        scaleModel.setValue(Math.max(10, Math.min(400, percent)));
    }

    /**
     * Stores the shown scale in the settings.
     */
    public void save(GridStyle settings) {
        settings.setScale(scaleModel.getNumber().intValue() / 100.0);
    }
}
