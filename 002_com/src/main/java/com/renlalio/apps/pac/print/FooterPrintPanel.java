package com.renlalio.apps.pac.print;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ResourceLoader;

/**
 * Bottom part of a print dialog: the optional report footer text, and the Reset, Preview, Save as
 * PDF, main action (its label from the key given, e.g. "PRINT") and Cancel buttons, which call the
 * dialog.
 */
public class FooterPrintPanel extends JPanel {

    private final JCheckBox footerBox = new JCheckBox("Print footer:");
    private final JTextField footerField = new JTextField(30);

    public FooterPrintPanel(PrintSettings settings, PrintDialogBase dialog, String actionKey) {
        super(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        footerPanel.add(footerBox);
        footerPanel.add(footerField);
        footerBox.addActionListener(e -> footerField.setEnabled(footerBox.isSelected()));
        add(footerPanel, BorderLayout.NORTH);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(e -> dialog.reset());
        JButton previewButton = new JButton("Preview");
        previewButton.addActionListener(e -> dialog.showPreview());
        JButton pdfButton = new JButton("Save as PDF");
        pdfButton.addActionListener(e -> dialog.saveAsPdf(dialog));
        JButton actionButton = new JButton(buttonLabel(actionKey));
        actionButton.addActionListener(e -> dialog.print2(dialog));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dialog.dispose());
        buttons.add(resetButton);
        buttons.add(previewButton);
        buttons.add(pdfButton);
        buttons.add(actionButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);

        load(settings);
    }

    private static String buttonLabel(String actionKey) {
        String label = ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", actionKey);
        // a key without text in the bundle falls back to the key in title case, e.g. "Print"
        if (label == null || label.isEmpty() || label.equals(actionKey)) {
            label = actionKey.substring(0, 1) + actionKey.substring(1).toLowerCase();
        }
        return label;
    }

    /**
     * Shows the footer settings.
     */
    public void load(PrintSettings settings) {
        Object hasFooter = settings.getSetting(PrintSettings.PrintSettingKey.HAS_FOOTER);
        Object footer = settings.getSetting(PrintSettings.PrintSettingKey.FOOTER);
        footerBox.setSelected(Boolean.TRUE.equals(hasFooter));
        footerField.setText(footer == null ? "" : footer.toString());
        footerField.setEnabled(footerBox.isSelected());
    }

    /**
     * Stores the footer settings.
     */
    public void save(PrintSettings settings) {
        settings.setSetting(PrintSettings.PrintSettingKey.HAS_FOOTER, footerBox.isSelected());
        settings.setSetting(PrintSettings.PrintSettingKey.FOOTER, footerField.getText());
    }
}
