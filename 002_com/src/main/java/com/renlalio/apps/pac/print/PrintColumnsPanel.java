package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.GridStyle.TextStyle;
import com.renlalio.apps.util.AppSettings.Alignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The texts shown with the ladder (task, rung and instruction comments, tag name, system ID,
 * wiring label and tag comment): their font, color and alignment, and an eighth row with the
 * default font. In a print dialog (showSelection true) each text also has a check box for whether
 * it is printed; elsewhere the owner sets what is shown.
 */
public class PrintColumnsPanel extends JPanel {

    private static final String[] ROW_NAMES = {
        "Task Comment", "Rung Comment", "Instruction Comment", "Tag Name",
        "System ID", "Wiring Label", "Tag Comment", "Default Font"
    };
    private static final int SHOWN_ROWS = 7;

    private final boolean showSelection;
    private final List<Row> rows = new ArrayList<>();

    /**
     * One line of the panel.
     */
    private class Row {
        final JCheckBox shownBox;
        final JComboBox<String> fontBox = new JComboBox<>(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        final SpinnerNumberModel sizeModel = new SpinnerNumberModel(10, 4, 72, 1);
        final JComboBox<Alignment> alignBox = new JComboBox<>(Alignment.values());
        final JButton colorButton = new JButton(" ");
        int fontStyle = Font.PLAIN;

        Row(String name, boolean hasVisibility, boolean hasColorAndAlignment) {
            shownBox = new JCheckBox(name);
            shownBox.setEnabled(hasVisibility);
            colorButton.setVisible(hasColorAndAlignment);
            alignBox.setVisible(hasColorAndAlignment);
            colorButton.addActionListener(e -> {
                Color c = JColorChooser.showDialog(PrintColumnsPanel.this, name + " Color", colorButton.getBackground());
                if (c != null) {
                    colorButton.setBackground(c);
                }
            });
        }

        void show(boolean shown, TextStyle style) {
            shownBox.setSelected(shown);
            if (style != null) {
                if (style.font != null) {
                    fontBox.setSelectedItem(style.font.getFamily());
                    sizeModel.setValue(Math.max(4, Math.min(72, style.font.getSize())));
                    fontStyle = style.font.getStyle();
                }
                if (style.color != null) {
                    colorButton.setBackground(style.color);
                }
                if (style.alignment != null) {
                    alignBox.setSelectedItem(style.alignment);
                }
            }
        }

        TextStyle toStyle() {
            Font font = new Font((String) fontBox.getSelectedItem(), fontStyle, sizeModel.getNumber().intValue());
            return new TextStyle(font, colorButton.getBackground(), (Alignment) alignBox.getSelectedItem());
        }
    }

    public PrintColumnsPanel(GridStyle settings, boolean showSelection) {
        super(new GridBagLayout());
        this.showSelection = showSelection;
        setBorder(BorderFactory.createTitledBorder("Text"));

        String[] headers = { "Show", "Font", "Size", "Color", "Alignment" };
        for (int c = 0; c < headers.length; c++) {
            add(new JLabel(headers[c]), constraints(c, 0));
        }
        for (int r = 0; r < ROW_NAMES.length; r++) {
            boolean shownRow = r < SHOWN_ROWS;
            Row row = new Row(ROW_NAMES[r], shownRow && showSelection, shownRow);
            rows.add(row);
            add(row.shownBox, constraints(0, r + 1));
            add(row.fontBox, constraints(1, r + 1));
            add(new JSpinner(row.sizeModel), constraints(2, r + 1));
            add(row.colorButton, constraints(3, r + 1));
            add(row.alignBox, constraints(4, r + 1));
        }
        load(settings);
    }

    private static GridBagConstraints constraints(int x, int y) {
        return new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 3, 1, 3), 0, 0);
    }

    /**
     * Shows the text settings.
     */
    public void load(GridStyle settings) {
        boolean[] shown = {
            settings.hasCommentRow(), settings.isLabelEditable(), settings.isWireVisible(), settings.isDragEnabled(),
            settings.isReadOnly(), settings.isZoomable(), settings.isCollapsible(), true
        };
        TextStyle[] styles = {
            settings.getCommentStyle(), settings.getHeaderStyle(), settings.getLabelStyle(), settings.getBaseStyle(),
            settings.getWireStyle(), settings.getTextStyle(), settings.getCellStyle(), settings.getDefaultStyle()
        };
        for (int r = 0; r < rows.size(); r++) {
            rows.get(r).show(shown[r], styles[r]);
        }
    }

    /**
     * Stores the text styles (seven texts and the default font) and, in a print dialog, which
     * texts are printed.
     */
    public void save(GridStyle settings) {
        List<Boolean> shown = new ArrayList<>();
        List<TextStyle> styles = new ArrayList<>();
        for (int r = 0; r < SHOWN_ROWS; r++) {
            shown.add(rows.get(r).shownBox.isSelected());
            styles.add(rows.get(r).toStyle());
        }
        styles.add(rows.get(SHOWN_ROWS).toStyle());
        if (showSelection) {
            settings.setRowStates(shown);
        }
        settings.setColumnStyles(styles);
    }
}
