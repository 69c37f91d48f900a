// Stand-in for the commercial JIDE class com.jidesoft.field.IPTextField (not on Maven Central): four number fields, 0 to 255, for an IPv4 address.
package com.jidesoft.field;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class IPTextField extends JPanel {

    private final JTextField[] parts = new JTextField[4];
    private boolean setting;

    public IPTextField() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setBorder(UIManager.getBorder("TextField.border"));
        setBackground(UIManager.getColor("TextField.background"));
        for (int i = 0; i < 4; i++) {
            JTextField field = new JTextField(3);
            field.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
            field.setHorizontalAlignment(SwingConstants.CENTER);
            ((AbstractDocument) field.getDocument()).setDocumentFilter(new ByteFilter());
            final int index = i;
            field.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    if (e.getKeyChar() == '.' && index < 3) {
                        parts[index + 1].requestFocusInWindow();
                        parts[index + 1].selectAll();
                    }
                }
            });
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    field.selectAll();
                }
            });
            field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                public void changedUpdate(DocumentEvent e) {
                    changed();
                }
            });
            parts[i] = field;
            if (i > 0) {
                add(new JLabel("."));
            }
            add(field);
        }
    }

    public IPTextField(String text) {
        this();
        setText(text);
    }

    /** The address as "a.b.c.d", an empty part counting as 0. */
    public String getText() {
        int[] v = getValue();
        return v[0] + "." + v[1] + "." + v[2] + "." + v[3];
    }

    /** Takes the address from "a.b.c.d"; missing or bad parts become 0. */
    public void setText(String text) {
        int[] v = new int[4];
        String[] tokens = text == null ? new String[0] : text.trim().split("\\.");
        for (int i = 0; i < 4 && i < tokens.length; i++) {
            try {
                v[i] = Math.max(0, Math.min(255, Integer.parseInt(tokens[i].trim())));
            } catch (NumberFormatException e) {
                v[i] = 0;
            }
        }
        setValue(v);
    }

    /** The four parts of the address. */
    public int[] getValue() {
        int[] v = new int[4];
        for (int i = 0; i < 4; i++) {
            String t = parts[i].getText().trim();
            v[i] = t.isEmpty() ? 0 : Integer.parseInt(t);
        }
        return v;
    }

    public void setValue(int[] value) {
        setting = true;
        try {
            for (int i = 0; i < 4; i++) {
                parts[i].setText(value != null && i < value.length ? String.valueOf(value[i]) : "0");
            }
        } finally {
            setting = false;
        }
        fireStateChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JTextField f : parts) {
            f.setEnabled(enabled);
        }
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    private void changed() {
        if (!setting) {
            fireStateChanged();
        }
    }

    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    /** Lets a part hold only a number from 0 to 255. */
    private static class ByteFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            String current = fb.getDocument().getText(0, fb.getDocument().getLength());
            String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
            if (next.isEmpty() || next.matches("\\d{1,3}") && Integer.parseInt(next) <= 255) {
                fb.replace(offset, length, text, attrs);
            }
        }
    }
}
