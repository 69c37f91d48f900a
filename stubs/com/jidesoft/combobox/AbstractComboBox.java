// Stand-in for the commercial JIDE class com.jidesoft.combobox.AbstractComboBox (not on Maven Central): a combo box whose value has a class and converter, and which may pop up any PopupPanel.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractComboBox extends JComboBox {

    /** Pops the panel up under the combo box. */
    public static final int DROPDOWN = 0;
    /** Opens the panel from a button, as a dialog would. */
    public static final int DIALOG = 1;

    private final int style;
    private Class<?> type = String.class;
    private ConverterContext converterContext;
    private ObjectConverter converter;
    private boolean buttonOnly;
    private JPopupMenu popupWindow;
    private PopupPanel popupPanel;

    protected AbstractComboBox() {
        this(DROPDOWN);
    }

    protected AbstractComboBox(int style) {
        super(new DefaultComboBoxModel<>());
        this.style = style;
        setRenderer(new ValueRenderer());
    }

    public int getPopupType() {
        return style;
    }

    /** Builds the editor and, when the subclass gives a popup panel or button, the matching look. */
    public void initComponent() {
        setEditor(createEditorComponent());
        if (hasCustomPopup()) {
            setUI(new PanelComboBoxUI());
        }
    }

    /** Whether this combo box pops up a panel of its own rather than a list. */
    protected boolean hasCustomPopup() {
        return true;
    }

    @Override
    public void updateUI() {
        if (getUI() instanceof PanelComboBoxUI) {
            setUI(new PanelComboBoxUI());
        } else {
            super.updateUI();
        }
    }

    /** The editor; by default a text field when editable, else a label. */
    public EditorComponent createEditorComponent() {
        return isEditable() ? new DefaultTextFieldEditorComponent(this, getType()) : new DefaultRendererComponent(this, getType());
    }

    /** The panel popped up to choose a value; null pops up the plain list. */
    public PopupPanel createPopupComponent() {
        return null;
    }

    /** The button that opens the popup; null uses the look and feel's arrow. */
    public AbstractButton createButtonComponent() {
        return null;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    /** The converter between values and the text shown; without one the registered converter for the type is used. */
    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
        getEditor().setItem(getSelectedItem());
        repaint();
    }

    public boolean isButtonOnly() {
        return buttonOnly;
    }

    /** Shows only the button, which opens the popup. */
    public void setButtonOnly(boolean buttonOnly) {
        this.buttonOnly = buttonOnly;
        revalidate();
        repaint();
    }

    /** The value as the text the combo box shows. */
    public String convertElementToString(Object value) {
        if (value == null) {
            return "";
        }
        if (converter != null) {
            return converter.toString(value, converterContext);
        }
        Class<?> t = type == null || type == Object.class || !type.isInstance(value) ? value.getClass() : type;
        String text = ObjectConverterManager.toString(value, t, converterContext);
        return text == null ? value.toString() : text;
    }

    /** The typed text as a value of the given class. */
    public Object convertStringToElement(String text, Class elementType) {
        if (converter != null) {
            return converter.fromString(text, converterContext);
        }
        if (elementType == null || elementType == String.class || elementType == Object.class) {
            return text;
        }
        Object value = ObjectConverterManager.fromString(text, elementType, converterContext);
        return value == null && !text.isEmpty() ? text : value;
    }

    /** Accepts values that are not in the list too, such as arrays of chosen items. */
    @Override
    public void setSelectedItem(Object item) {
        if (item == null || isEditable() || inList(item)) {
            super.setSelectedItem(item);
        } else {
            getModel().setSelectedItem(item);
        }
    }

    private boolean inList(Object item) {
        ComboBoxModel<Object> model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (item.equals(model.getElementAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void selectedItemChanged() {
        super.selectedItemChanged();
        ComboBoxEditor editor = getEditor();
        if (editor != null) {
            editor.setItem(getSelectedItem());
        }
    }

    // ---- the popup panel

    @Override
    public void setPopupVisible(boolean visible) {
        if (getUI() instanceof PanelComboBoxUI) {
            if (visible) {
                showPanel();
            } else {
                hidePanel();
            }
        } else {
            super.setPopupVisible(visible);
        }
    }

    @Override
    public boolean isPopupVisible() {
        if (getUI() instanceof PanelComboBoxUI) {
            return popupWindow != null && popupWindow.isVisible();
        }
        return super.isPopupVisible();
    }

    /** Shows the popup panel under the combo box, with the current value chosen in it. */
    protected void showPanel() {
        PopupPanel panel = createPopupComponent();
        if (panel == null || !isShowing()) {
            return;
        }
        popupPanel = panel;
        panel.setSelectedObject(getSelectedItem());
        if (panel instanceof FileChooserPanel) {
            ((FileChooserPanel) panel).choose(this);
            return;
        }
        panel.addItemListener(e -> {
            if (!panel.isNeedButtons()) {
                commitPanel();
            }
        });
        popupWindow = new JPopupMenu();
        popupWindow.setLayout(new BorderLayout());
        popupWindow.add(panel, BorderLayout.CENTER);
        if (panel.isNeedButtons()) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(new JButton(getDialogOKAction()));
            buttons.add(new JButton(getDialogCancelAction()));
            popupWindow.add(buttons, BorderLayout.SOUTH);
        }
        popupWindow.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                firePopupMenuWillBecomeVisible();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                firePopupMenuWillBecomeInvisible();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                firePopupMenuCanceled();
            }
        });
        Dimension size = popupWindow.getPreferredSize();
        size.width = Math.max(size.width, getWidth());
        popupWindow.setPreferredSize(size);
        popupWindow.show(this, 0, getHeight());
    }

    protected void hidePanel() {
        if (popupWindow != null) {
            popupWindow.setVisible(false);
            popupWindow = null;
        }
    }

    /** Takes the popup panel's choice as the value and closes the popup. */
    protected void commitPanel() {
        if (popupPanel != null) {
            Object value = popupPanel.getSelectedObject();
            hidePanel();
            setSelectedItem(value);
            fireActionEvent();
        }
    }

    /** Makes the value the combo box's value, as a user's choice. */
    void commitValue(Object value) {
        setSelectedItem(value);
        fireActionEvent();
    }

    /** Takes the popup's choice and closes it. */
    public Action getDialogOKAction() {
        return new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                commitPanel();
            }
        };
    }

    /** Closes the popup and keeps the value. */
    public Action getDialogCancelAction() {
        return new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                hidePanel();
            }
        };
    }

    // ---- editors

    /** An editor of an AbstractComboBox. */
    public abstract static class EditorComponent extends JPanel implements ComboBoxEditor {
        protected final AbstractComboBox comboBox;
        protected final Class<?> type;

        protected EditorComponent(AbstractComboBox comboBox, Class<?> type) {
            super(new BorderLayout());
            this.comboBox = comboBox;
            this.type = type;
        }

        public Component getEditorComponent() {
            return this;
        }

        public void selectAll() {
        }

        public void addActionListener(ActionListener l) {
        }

        public void removeActionListener(ActionListener l) {
        }
    }

    /** A text field that shows the value as text and reads typed text back as a value. */
    public static class DefaultTextFieldEditorComponent extends EditorComponent {
        private final JTextField textField = new JTextField();
        private Object item;

        public DefaultTextFieldEditorComponent(AbstractComboBox comboBox, Class<?> type) {
            super(comboBox, type);
            textField.setBorder(null);
            add(textField, BorderLayout.CENTER);
        }

        @Override
        public Component getEditorComponent() {
            return textField;
        }

        public void setItem(Object anObject) {
            item = anObject;
            textField.setText(comboBox.convertElementToString(anObject));
        }

        public Object getItem() {
            String text = textField.getText();
            if (item != null && text.equals(comboBox.convertElementToString(item))) {
                return item;
            }
            return comboBox.convertStringToElement(text, type);
        }

        @Override
        public void selectAll() {
            textField.selectAll();
        }

        @Override
        public void addActionListener(ActionListener l) {
            textField.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            textField.removeActionListener(l);
        }
    }

    /** A label that shows the value as text. */
    public static class DefaultRendererComponent extends EditorComponent {
        private final JLabel label = new JLabel();
        private Object item;

        public DefaultRendererComponent(AbstractComboBox comboBox, Class<?> type) {
            super(comboBox, type);
            add(label, BorderLayout.CENTER);
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
        }

        public void setItem(Object anObject) {
            item = anObject;
            label.setText(comboBox.convertElementToString(anObject));
        }

        public Object getItem() {
            return item;
        }
    }

    /** Shows list entries and the current value as text through the converter. */
    private class ValueRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setText(convertElementToString(value));
            return c;
        }
    }

    /** The look of a combo box with its own popup panel and, maybe, its own button. */
    private class PanelComboBoxUI extends BasicComboBoxUI {
        @Override
        protected JButton createArrowButton() {
            AbstractButton custom = createButtonComponent();
            if (custom instanceof JButton) {
                return (JButton) custom;
            }
            if (custom != null) {
                JButton wrapper = new JButton(custom.getText(), custom.getIcon());
                wrapper.setMargin(new Insets(0, 2, 0, 2));
                return wrapper;
            }
            return super.createArrowButton();
        }

        @Override
        protected ComboPopup createPopup() {
            return new PanelPopup();
        }

        /** Room for the text and for the whole button, which may be wider than the usual arrow. */
        @Override
        public Dimension getMinimumSize(javax.swing.JComponent c) {
            Dimension size = super.getMinimumSize(c);
            if (arrowButton != null) {
                int button = arrowButton.getPreferredSize().width;
                if (buttonOnly) {
                    return new Dimension(button + 4, size.height);
                }
                size.width = Math.max(size.width, 80) + Math.max(0, button - size.height);
            }
            return size;
        }

        @Override
        protected LayoutManager createLayoutManager() {
            LayoutManager basic = super.createLayoutManager();
            return new LayoutManager() {
                public void addLayoutComponent(String name, Component comp) {
                    basic.addLayoutComponent(name, comp);
                }

                public void removeLayoutComponent(Component comp) {
                    basic.removeLayoutComponent(comp);
                }

                public Dimension preferredLayoutSize(Container parent) {
                    return basic.preferredLayoutSize(parent);
                }

                public Dimension minimumLayoutSize(Container parent) {
                    return basic.minimumLayoutSize(parent);
                }

                public void layoutContainer(Container parent) {
                    basic.layoutContainer(parent);
                    if (buttonOnly && arrowButton != null) {
                        arrowButton.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                        if (editor != null) {
                            editor.setBounds(0, 0, 0, 0);
                        }
                    } else if (arrowButton != null && arrowButton.getText() != null && !arrowButton.getText().isEmpty()) {
                        int w = arrowButton.getPreferredSize().width;
                        Insets in = parent.getInsets();
                        arrowButton.setBounds(parent.getWidth() - in.right - w, in.top, w, parent.getHeight() - in.top - in.bottom);
                        if (editor != null) {
                            editor.setBounds(in.left, in.top, parent.getWidth() - in.left - in.right - w, parent.getHeight() - in.top - in.bottom);
                        }
                    }
                }
            };
        }

        /** Opens and closes the popup panel from the button and the combo box. */
        private class PanelPopup implements ComboPopup {
            private final JList<Object> list = new JList<>();
            private final MouseListener mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (!comboBox.isEnabled() || e.getButton() != MouseEvent.BUTTON1) {
                        return;
                    }
                    if (isVisible()) {
                        hide();
                    } else if (e.getSource() == arrowButton || !comboBox.isEditable()) {
                        show();
                    }
                }
            };

            public void show() {
                showPanel();
            }

            public void hide() {
                hidePanel();
            }

            public boolean isVisible() {
                return popupWindow != null && popupWindow.isVisible();
            }

            public JList getList() {
                return list;
            }

            public MouseListener getMouseListener() {
                return mouse;
            }

            public MouseMotionListener getMouseMotionListener() {
                return null;
            }

            public KeyListener getKeyListener() {
                return null;
            }

            public void uninstallingUI() {
                hidePanel();
            }
        }
    }
}
