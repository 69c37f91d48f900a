// Stand-in for the commercial JIDE class com.jidesoft.combobox.MultiSelectListChooserPanel (not on Maven Central): a popup panel choosing several entries of a list.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import com.jidesoft.converter.ConverterContext;

public class MultiSelectListChooserPanel extends PopupPanel {

    protected ListModel _listModel;
    protected JList _list;
    private final Class<?> type;
    private final ConverterContext converterContext;
    private final Action okAction;
    private final Action cancelAction;
    private boolean doubleClickEnabled = true;
    private boolean built;
    private ComboBoxModel model;

    public MultiSelectListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context, Action okAction, Action cancelAction) {
        this.type = type;
        this.converterContext = context;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        this.model = model;
        setNeedButtons(false);
    }

    /** Builds the list the first time it is needed, once subclasses are set up. */
    private void ensureBuilt() {
        if (built) {
            return;
        }
        built = true;
        _list = createList(model);
        if (_listModel == null) {
            _listModel = _list.getModel();
        }
        setupList(_list);
        add(new JScrollPane(_list), BorderLayout.CENTER);
        Component buttons = createButtonPanel(FlowLayout.RIGHT);
        if (buttons != null) {
            add(buttons, BorderLayout.SOUTH);
        }
        _list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (doubleClickEnabled && e.getClickCount() == 2 && okAction != null) {
                    okAction.actionPerformed(null);
                }
            }
        });
    }

    @Override
    public void addNotify() {
        ensureBuilt();
        super.addNotify();
    }

    @Override
    public java.awt.Dimension getPreferredSize() {
        ensureBuilt();
        return super.getPreferredSize();
    }

    /** The list the entries are chosen in. */
    protected JList createList(ComboBoxModel model) {
        _listModel = createListModel(convertComboBoxModelToVector(model));
        JList list = new JList(_listModel);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return list;
    }

    protected ListModel createListModel(Vector<?> items) {
        DefaultListModel<Object> model = new DefaultListModel<>();
        for (Object item : items) {
            model.addElement(item);
        }
        return model;
    }

    protected Vector<Object> convertComboBoxModelToVector(ComboBoxModel model) {
        Vector<Object> items = new Vector<>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    /** Prepares the list once it is built. */
    protected void setupList(JList list) {
        list.setVisibleRowCount(Math.min(12, Math.max(4, list.getModel().getSize())));
    }

    /** OK and Cancel buttons under the list, or null for none. */
    public Component createButtonPanel(int alignment) {
        JPanel panel = new JPanel(new FlowLayout(alignment));
        if (okAction != null) {
            panel.add(new JButton(okAction));
        }
        if (cancelAction != null) {
            panel.add(new JButton(cancelAction));
        }
        return panel;
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    /** Whether double-clicking an entry commits the choice. */
    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        this.doubleClickEnabled = doubleClickEnabled;
    }

    public Class<?> getType() {
        return type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /** The entries chosen in the list. */
    protected Object[] getChosenValues() {
        return _list.getSelectedValuesList().toArray();
    }

    /** Chooses the given entries in the list. */
    protected void setChosenValues(Object[] values) {
        _list.clearSelection();
        if (values == null) {
            return;
        }
        for (Object value : values) {
            for (int i = 0; i < _listModel.getSize(); i++) {
                if (value != null && value.equals(_listModel.getElementAt(i))) {
                    _list.addSelectionInterval(i, i);
                }
            }
        }
    }

    @Override
    public Object getSelectedObject() {
        ensureBuilt();
        Object[] chosen = getChosenValues();
        Class<?> component = type != null && type.isArray() ? type.getComponentType() : Object.class;
        Object array = Array.newInstance(component, chosen.length);
        for (int i = 0; i < chosen.length; i++) {
            Array.set(array, i, component == String.class ? String.valueOf(chosen[i]) : chosen[i]);
        }
        return array;
    }

    @Override
    public void setSelectedObject(Object value) {
        ensureBuilt();
        {
            List<Object> values = new ArrayList<>();
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else if (value != null) {
                values.add(value);
            }
            setChosenValues(values.toArray());
        }
        super.setSelectedObject(value);
    }
}
