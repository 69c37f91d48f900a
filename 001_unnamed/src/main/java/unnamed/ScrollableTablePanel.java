/*
 * Wraps a SolenoidTable in a scroll pane laid out with GroupLayout and exposes the table's state
 * through getValues, setValues and clearValues, which delegate to it. buildLayout creates the
 * table during construction, so these delegates work on any constructed panel.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScrollableTablePanel extends JPanel {
    
    private SolenoidTable view = null;

    public ScrollableTablePanel() {

        buildLayout();
    }

    public JComponent asComponent() {
        return this;
    }

    public Object[] getValues() {
        return view.getModelState();
    }

    public SolenoidTable getView() {
        return view;
    }

    public void setValues(Object[] values) {
        view.restoreState(values);
    }

    public void clearValues() {
        view.resetTable();
    }

    private void buildLayout() {

        view = new SolenoidTable();
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(view);
        // A small minimum viewport lets the layout shrink the scroll pane well below its preferred
        // size.
        scrollPane.getViewport().setMinimumSize(new Dimension(10, 10));
        GroupLayout layout = new GroupLayout(this);
        // The scroll pane sits between container gaps with a preferred size of 430 by 278 and may
        // grow without limit in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                                .addContainerGap()));
        setLayout(layout);
    }
    
    
}
