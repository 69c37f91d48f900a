// Stand-in for the commercial JIDE Grids class ListSelectionModelGroup (not on Maven Central): lets only one of several selection models hold a selection at a time.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionModelGroup {

    private final List<ListSelectionModel> models = new ArrayList<>();
    private boolean clearing;
    private final ListSelectionListener listener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel source = (ListSelectionModel) e.getSource();
            if (clearing || source.isSelectionEmpty()) {
                return;
            }
            clearing = true;
            try {
                for (ListSelectionModel other : new ArrayList<>(models)) {
                    if (other != source && !other.isSelectionEmpty()) {
                        other.clearSelection();
                    }
                }
            } finally {
                clearing = false;
            }
        }
    };

    public void add(ListSelectionModel model) {
        if (model != null && !models.contains(model)) {
            models.add(model);
            model.addListSelectionListener(listener);
        }
    }

    public void remove(ListSelectionModel model) {
        if (models.remove(model)) {
            model.removeListSelectionListener(listener);
        }
    }

    public ListSelectionModel[] getElements() {
        return models.toArray(new ListSelectionModel[0]);
    }
}
