/*
 * Form line around an editable TypingComboBox whose completion comes from an
 * AutoCompleteDictionary. The editor's text is trimmed, with null read as empty, and is reported
 * to the form listener on an editor action or on focus loss, only when it differs from lastValue.
 * showValue sets lastValue to the shown text, so a programmatic value is not reported back as an
 * edit.
 */
package com.renlalio.apps.formline;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.renlalio.apps.ui.TypingComboBox;

import unnamed.AutoCompleteDictionary;

public class EditableComboLine extends FormItem implements ActionListener, FocusListener {

    protected JPanel      panel;
    protected TypingComboBox combo;
    protected int         width = 150;
    protected Object      lastValue;

    public EditableComboLine() {
        super();
        label       = new JLabel("");
        hint        = new JLabel("");
        Font labelFont = label.getFont();
        panel       = new JPanel(new GridBagLayout());
        
        Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
        panel.setBorder(emptyBorder);
        
        GridBagConstraints c= new GridBagConstraints();
        c.gridy     = 0;
        c.gridx     = 0;
        c.fill      = GridBagConstraints.HORIZONTAL;
        c.weightx   = 1.0;
   
        combo = new TypingComboBox();
        combo.addFocusListener(this);
        // The listener is added to the combo's editor, so actionPerformed follows the editor's
        // action events.
        combo.getEditor().addActionListener(this);
        // The column count applies only when the editor object is itself a JTextField.
        if( combo.getEditor() instanceof JTextField )
            ((JTextField)combo.getEditor()).setColumns(20);
      
        panel.add(combo, c);
        
        c.gridx++;
        c.weightx   = 0.0;
        c.fill      = GridBagConstraints.NONE;
        c.insets.left = 5;
        panel.add(hint, c);
        
        value                   = "";
        lastValue               = value;
        }

    public void setOptions(AutoCompleteDictionary p)
        {
        combo.setTextHandler(p);
        }

    public void focusGained(FocusEvent e)
        {
        // Selecting all the text is deferred to a later pass of the event queue; the editor
        // component is assumed to be a JTextField.
        SwingUtilities.invokeLater( new Runnable() {
            public void run()
                {
                ((JTextField)combo.getEditor().getEditorComponent()).selectAll();
                }
            });
        }

    public void focusLost(FocusEvent e)
        {
        Object newobj = combo.getSelectedItem();
        // An empty selection becomes empty text here, and that text is compared and reported
        // like any other.
        String s      = newobj == null ? "" : String.valueOf(newobj).trim();
        // The comparison uses String equals on trimmed text, so " abc " after "abc" is not
        // reported.
        if( !s.equals(lastValue) )
            {
            lastValue = s;
            if( listener != null )
                listener.onValueChanged(this, lastValue);
            }
        }

    /**
     * Uses the same comparison as focusLost, so confirming with an action and then leaving the
     * field reports the text only once.
     */
    public void actionPerformed(ActionEvent ae)
        {
        Object newobj = combo.getSelectedItem();
        String s      = newobj == null ? "" : String.valueOf(newobj).trim();
        if( !s.equals(lastValue) )
            {
            lastValue = s;
            if( listener != null )
                listener.onValueChanged(this, lastValue);
            }
        }
    public JComponent getCombo() {
        return combo;
    }

    public JComponent getPanel() {
        return panel;
    }

    @Override
    public void release() {
        if( combo != null )
            {
            combo.removeFocusListener(this);
            // Both listeners are removed so a released line no longer reports editor events.
            combo.getEditor().removeActionListener(this);
            }
        super.release();
    }

    public Object getValue()    {
        // Returns the raw selected item, untrimmed, which can differ from the trimmed text last
        // reported.
        return combo.getSelectedItem();
    }
    
    public void setValue(Object  obj)        {
        this.value = obj;
        showValue(obj);
    }

        @Override
        public void showValue(Object o)
        {
        // Recording the shown text stops an unchanged field from being reported as a user edit.
        lastValue = o == null ? "" : String.valueOf(o).trim();
        combo.setSelectedItem(o);
        }
        
 }
