// Stand-in for the commercial JIDE class com.jidesoft.combobox.PopupPanel (not on Maven Central): the panel an AbstractComboBox pops up to choose its value.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PopupPanel extends JPanel implements ItemSelectable {

    private Object selectedObject;
    private String title;
    private boolean needButtons = true;

    public PopupPanel() {
        this(new BorderLayout());
    }

    public PopupPanel(LayoutManager layout) {
        super(layout);
    }

    public PopupPanel(String title) {
        this();
        setTitle(title);
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /** Sets the chosen value and tells the item listeners, which is how the combo box learns of a choice. */
    public void setSelectedObject(Object value) {
        selectedObject = value;
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED);
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(event);
        }
    }

    public Object[] getSelectedObjects() {
        return selectedObject == null ? null : new Object[]{selectedObject};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public String getTitle() {
        return title;
    }

    /** The title shown round the panel. */
    public void setTitle(String title) {
        this.title = title;
        if (title != null && getBorder() == null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    public boolean isNeedButtons() {
        return needButtons;
    }

    /** Whether the combo box adds OK and Cancel buttons under the panel. */
    public void setNeedButtons(boolean needButtons) {
        this.needButtons = needButtons;
    }
}
