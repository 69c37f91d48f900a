/*
 * Modal dialog that asks the user for one non-empty line of text, shown with a label and title
 * chosen by the caller. The constructor builds a labeled text line and OK/Cancel buttons, then
 * shows the dialog. Because the dialog is modal, the constructor returns only after the dialog is
 * disposed. By then actionPerformed has left the entered text in m_name, or null on cancel, and
 * getName returns it.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.formline.AdcStringFormLine;
import com.renlalio.apps.util.UiUtils;
import unnamed.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.PlainDocument;

public class AdcNewNameDialog extends AdcDialog implements ActionListener {
    public static final int MAX_CHAR_DEFAULT = 32;

    // Localization Variables.
    private static final String RSRC_FILE = "apps/uilabels/AdcAppsUi";
    private static final String MSG_FILE = "apps/uilabels/AdcActionMessages";

    private AdcStringFormLine   m_nameLine;
    /**
     * Result of the dialog: the entered text after OK, and null after Cancel or before any button
     * is pressed.
     */
    private String              m_name;
    private JButton             m_ok;
    private JButton             m_cancel;


    // label is the string that is at the left of the text box and gives
    // a name to the entry.
    // title is the string that goes on the title bar of the dialog.
    public AdcNewNameDialog(Frame parent, String title, String label)
    {
    	this(parent, title, label, null);
    }
    
    /**
     * A non-null document replaces the line's default document, which lets the caller restrict
     * what can be typed, for example with AdcPasswordDocument's letter-and-digit rule.
     */
    public AdcNewNameDialog(Frame parent, String title, String label, PlainDocument document) {
        super(parent, title);

        getContentPane().add(createContentPane(label, document), BorderLayout.CENTER);
        addButtons();

        pack();
        // Modal must be set before setVisible so that setVisible blocks until dispose; the caller
        // can then read getName as soon as construction finishes.
        setModal(true);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Overrides Component.getName, so it returns the entered text rather than the component's
     * name.
     */
    public String getName() {
        return(m_name);
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == m_ok) {
            m_name = (String) m_nameLine.getValue();
            // Null or empty text keeps the dialog open and shows an error, so OK closes the dialog
            // only when at least one character was entered.
            if (m_name != null  &&  m_name.length() > 0) {
                dispose();
            } else {
                AdcMessageDialog.ShowErrorDialog(UiUtils.mainFrame(), 
                                                 ResourceLoader.getBundleString(MSG_FILE, "EMPTY_TASK_NAME"),
                                                 ResourceLoader.getBundleString(MSG_FILE, "BAD_NAME_TITLE"));
            }
        } else if (ae.getSource() == m_cancel) {
            // Cancel overwrites any empty string stored by a rejected OK attempt, so callers see
            // null rather than "".
            m_name = null;
            dispose();
        }
    }

    private JComponent createContentPane(String label, PlainDocument document) {
        JPanel contentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));

        m_nameLine = new AdcStringFormLine(24);
        m_nameLine.setLabel(label);
        if(document != null)
        	m_nameLine.setDocument(document);
        

        contentPane.add(m_nameLine.getLabel());
        contentPane.add(m_nameLine.getDataComponent());

        return(contentPane);
    }

    private void addButtons() {
        m_ok = new JButton(ResourceLoader.getBundleString(RSRC_FILE, "OK"));
        m_ok.addActionListener(this);

        setDefaultButton(m_ok);
        addControlButton(m_ok);

        
        m_cancel = new JButton(ResourceLoader.getBundleString(RSRC_FILE, "CANCEL"));
        m_cancel.addActionListener(this);

        setCloseButton(m_cancel);
        addControlButton(m_cancel);
    }
}
