/*
 * Shows one PLC base chassis with a header row of navigation buttons and a label, above a split
 * pane that holds the current base view on the left and a module tree on the right. setNavigator
 * must be called before any button is pressed or showBaseView runs, because both use the
 * navigator. showBaseView swaps in a new PlcView, sets the label and button enablement from the
 * base number, and reloads the module tree for the chosen slot. Focus requests and destroy are
 * passed on to the current base view.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.plaf.borg.BorgIcons;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

class ChassisPanel2 extends JComponent {
    private JButton	previousButton;
    private JButton	nextButton;
    private JPanel	basePanel;
    private JLabel	chassisLabel	= new JLabel("XXXXXXXX");
    private PlcView			baseView;
    private PlcViewContract		navigator;
    private Container			cardContainer;

    private ComponentTree moduleList;

    ChassisPanel2(Container container) {
        super();
        this.cardContainer = container;
        GridBagLayout layout = new GridBagLayout();
        // Only columns 3 and 7 take extra width, so the button columns stay at their preferred
        // size while the glue in column 7 absorbs the slack.
        layout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
        layout.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0};
        this.setLayout(layout);

        ImageIcon icon = new ImageIcon(getClass().getResource("/apps/images/arrow_left_blue.png"));
        JButton button = new JButton(icon);
        button.setToolTipText("Go To Overview");
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setPressedIcon(new BorgIcons.OffsetIcon(icon));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After the navigator call, the shared container is flipped to its "Overview"
                // card; cardContainer must use a CardLayout or the cast throws.
                navigator.moveDown();
                CardLayout cardLayout = (CardLayout)cardContainer.getLayout();
                cardLayout.show(cardContainer, "Overview");
            }
        });
        this.add(button, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        icon = new ImageIcon(ChassisPanel2.class.getResource("/apps/images/previous.png"));
        previousButton = new JButton(icon);
        previousButton.setToolTipText("Go To Previous Base");
        previousButton.setFocusable(false);
        previousButton.setBorderPainted(false);
        previousButton.setContentAreaFilled(false);
        previousButton.setPressedIcon(new BorgIcons.OffsetIcon(icon));
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                navigator.removeListener(ChassisPanel2.this);
            }
        });
        // The 80-pixel left inset pushes the previous/next pair away from the back button in
        // column 0.
        this.add(previousButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 80, 5, 5), 0, 0));

        icon = new ImageIcon(ChassisPanel2.class.getResource("/apps/images/next.png"));
        nextButton = new JButton(icon);
        nextButton.setToolTipText("Go To Next Base");
        nextButton.setFocusable(false);
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);
        nextButton.setPressedIcon(new BorgIcons.OffsetIcon(icon));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                navigator.addListener(ChassisPanel2.this);
            }
        });
        this.add(nextButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        Component horizontalGlue = Box.createHorizontalGlue();
        this.add(horizontalGlue, new GridBagConstraints(7, 1, 1, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        JSplitPane splitPane = new JSplitPane();
        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // A resize weight of 1.0 gives all extra width to the left (base view) side, so the module
        // tree on the right keeps its own size.
        splitPane.setResizeWeight(1.0);
        this.add(splitPane, new GridBagConstraints(0, 3, 8, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The module tree's scroll pane gets this 160x320 size as both preferred and minimum, so
        // the divider cannot shrink it below that.
        final int MOD_WIDTH = 160, MOD_HEIGHT = 320;
        final Dimension MOD_SIZE = new Dimension(MOD_WIDTH, MOD_HEIGHT);

        JScrollPane scrollPane = new JScrollPane();
        splitPane.setRightComponent(scrollPane);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setPreferredSize(MOD_SIZE);
        scrollPane.setMinimumSize(MOD_SIZE);

        moduleList = new ComponentTree(true);
        scrollPane.setViewportView(moduleList);

        scrollPane = new JScrollPane();
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        splitPane.setLeftComponent(scrollPane);
        basePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        scrollPane.setViewportView(basePanel);


        // The label sits in row 2 under the three button columns, indented 120 pixels from the
        // left.
        this.add((chassisLabel), new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 120, 5, 5), 0, 0));
        this.addComponentListener(new ComponentListener(){

            public void componentResized(ComponentEvent e){

            }

            public void componentMoved(ComponentEvent e){

            }

            public void componentShown(ComponentEvent e){
                // When the panel becomes visible, focus is forwarded to the current base view
                // through the override below.
                ChassisPanel2.this.requestFocusInWindow();

            }

            public void componentHidden(ComponentEvent e){

            }
        });
        basePanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                baseView.refresh();
            }
        });

    }

    /**
     * Returns false while no base view has been shown; otherwise it returns the base view's own
     * result. The base view must be a JComponent.
     */
    public boolean requestFocusInWindow() {
        JComponent component = (JComponent) baseView;
        return component != null ? component.requestFocusInWindow() : false;
    }

    void setNavigator(PlcViewContract navigator) {
        this.navigator = navigator;
    }

    /**
     * Replaces the displayed base with baseView, which must also be a JComponent; the old view is
     * hidden before basePanel is cleared. baseCount bounds the next button: for base 1 of 3,
     * previous is disabled and next enabled, and for base 3 of 3 only previous is enabled.
     */
    void showBaseView(PlcView baseView, int slot, int baseCount) {
        JComponent container;
        if (this.baseView != null) {
            container = (JComponent)this.baseView;
            container.setVisible(false);
        }
        basePanel.removeAll();
        this.baseView = baseView;
        basePanel.add(container = (JComponent)this.baseView);
        container.setVisible(true);

        int baseNumber = this.baseView.getChassis2().getBaseNumber();
        AdcBaseChassis item = this.baseView.getChassis2();
        // The label text depends on the navigator's base group, so the navigator has to be set
        // first.
        String text = item.getLabelText(navigator.getBaseGroup2());
        chassisLabel.setText(text);

        previousButton.setEnabled(baseNumber > 1);
        nextButton.setEnabled(baseNumber < baseCount);

        // The tree is loaded with the enum class that declares the chassis's model definition, so
        // getModelDef must return an enum constant or the cast fails.
        moduleList.load(container, item, ((Enum<?>)item.getModelDef()).getDeclaringClass(), AdcModule.class, slot, item.getBaseNumber());

        // invalidate and repaint make the swapped child appear in the layout.
        this.invalidate();
        this.repaint();
    }

    /**
     * Only the current base view is destroyed; views replaced earlier by showBaseView were only
     * hidden.
     */
    void destroy() {
        if (baseView != null)
            baseView.destroy();
    }

}
