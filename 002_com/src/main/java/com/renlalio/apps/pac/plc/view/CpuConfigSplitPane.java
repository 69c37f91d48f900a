/*
 * Builds the CPU configuration screen as a split pane: the left side has a button row for reading
 * the CPU configuration and the two hot-swap actions above a scrollable module grid, and the right
 * side has a properties tree. installSelector creates every child, so it must run before setPlc,
 * the transfer handler, focus or selection calls are used. setPlc fills the grid and then loads
 * the CPU module into the properties tree with the grid as its source. Focus, transfer handling
 * and index lookups are all delegated to the module grid.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.SystemDiffs;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;

class CpuConfigSplitPane extends JSplitPane implements ConfigPathFinder
{
    private ActionButton    readCpuButton;
    private ActionButton    writeButton;
    private ActionButton    resetButton;
    private GroupGridPanel  moduleView;
    private ComponentTree   propertiesPanel;

    @Override
    public void installSelector(final Container container, Component component, Function<AdcPlc, ControllerSystem>
                                componentProvider)
    {
        setBorder(new EmptyBorder(0, 0, 0, 0));
        // A weight of 1.0 gives all extra width to the overview side, so the properties pane stays
        // near its preferred width.
        setResizeWeight(1.0);

        readCpuButton = new ActionButton(new AbstractAction("Read CPU Configuration",
                new ImageIcon(getClass().getResource("/apps/images/upload.png")))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The active link's CPU model selects a model definition; the read only proceeds
                // when ConvertConfigAction confirms the system matches.
                AdcModuleDefine.PlcModelDef model = (AdcModuleDefine.PlcModelDef) AdcModuleDefine.getModelDef(
                                            PlcSessionManager.getActiveCommLink().getCpuModel());
                if (new ConvertConfigAction(model).confirmSystemMatch(CpuConfigSplitPane.this))
                {
                    Window window = (Window) SwingUtilities.getRoot(CpuConfigSplitPane.this);
                    // The connect dialog is run on its own thread rather than the event thread, so
                    // the UI keeps responding while the PLC is read.
                    PlcConnectDialog dlg = new PlcConnectDialog(window,
                            PlcSessionManager.getActiveCommLink(),
                            SystemDiffs.DiffSystem.PLC);
                    (new Thread(dlg, "DiscoverPlcThread")).start();
                }
            }
        });
        readCpuButton.setFocusable(false);

        // Create a scroll pane for the Configuration mode main view.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The master panel also includes buttons that run above the overview panel.
        JPanel overviewPanel = new JPanel(new GridBagLayout());
        overviewPanel.add(readCpuButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

        writeButton = new ActionButton(HotSwapAction.getAllowAction());
        writeButton.setFocusable(false);

        resetButton = new ActionButton(HotSwapAction.getStopAction());
        resetButton.setFocusable(false);
        overviewPanel.add(writeButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        overviewPanel.add(resetButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        overviewPanel.add(scrollPane, new GridBagConstraints(0, 1, 3, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setLeftComponent(overviewPanel);

        moduleView = new GroupGridPanel(container, (ChassisPanel2) component);
        scrollPane.setViewportView(moduleView);

        // Add a transfer handler to the main panel viewport.
        JViewport viewport = scrollPane.getViewport();
        // Sharing the grid's handler lets drops on empty viewport space outside the grid reach the
        // same import logic.
        viewport.setTransferHandler(moduleView.getTransferHandler());

        // Unselect components when clicking on the viewport.
        viewport.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                moduleView.deselectAll();
            }
        });

        // Create a scroll pane for the Configuration mode component properties panel.
        scrollPane = new JScrollPane();
        setRightComponent(scrollPane);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Preferred and minimum sizes are equal, so the divider cannot squeeze the properties pane
        // below 160 pixels wide.
        Dimension preferredSize = new Dimension(160, 400);
        scrollPane.setPreferredSize(preferredSize);
        scrollPane.setMinimumSize(preferredSize);

        // Attach the properties view to its scroll pane.
        propertiesPanel = new ComponentTree(false);
        scrollPane.setViewportView(propertiesPanel);

        // Grab focus when we're re-displayed
        addComponentListener(new ComponentListener()
        {
            @Override
            public void componentShown(ComponentEvent ce)
            {
                // This routes through the override below, so focus lands on the module grid.
                CpuConfigSplitPane.this.requestFocusInWindow();
            }

            @Override
            public void componentResized(ComponentEvent ce)
            {
                // Not used
            }

            @Override
            public void componentMoved(ComponentEvent ce)
            {
                // Not used
            }

            @Override
            public void componentHidden(ComponentEvent ce)
            {
                // Not used
            }
        });
    }

    /**
     * Delegated so transfers aimed at the split pane use the module grid's handler.
     */
    @Override
    public TransferHandler getTransferHandler()
    {
        return moduleView.getTransferHandler();
    }

    @Override
    public boolean requestFocusInWindow()
    {
        return moduleView.requestFocusInWindow();
    }

    @Override
    public void setPlc(AdcPlc plc)
    {
        moduleView.setPlc(plc);
        // init runs after setPlc so the grid is built from the new PLC before the properties tree
        // loads from it.
        moduleView.init();

        // Setup to load component data after plc is set.
        propertiesPanel.load(moduleView, plc.getCpuModule(), null, RemotePlcComponent.class);
    }

    @Override
    public void destroy()
    {
        moduleView.destroy();
    }

    @Override
    public Class<? extends ConnectionModel> getModelClass()
    {
        return moduleView.getPlcSystem().getModuleType();
    }

    @Override
    public int[] getModuleIndices(ConnectionModel component)
    {
        // The path is computed over the grid's PLC system, so setPlc must have been called first.
        return findPath(moduleView.getPlcSystem(), component);
    }

    @Override
    public void selectIndices(int... componentIndices)
    {
        // A null array is ignored. Otherwise the parent must use a CardLayout with an "Overview"
        // card, and at least three indices are read.
        if (componentIndices != null)
        {
            // Bring the Configuration mode main view frontmost.
            Container container = getParent();
            CardLayout layout = (CardLayout) container.getLayout();
            layout.show(container, "Overview");

            // The second index is lowered by one and the third raised by one; indices {2, 3, 0}
            // select the group at (2, 2, 1).
            moduleView.selectGroupAt(componentIndices[0], componentIndices[1] - 1, componentIndices[2] + 1);
        }
    }

    @Override
    public AbstractButton getDefaultButton()
    {
        return readCpuButton;
    }

    @Override
    public List<? extends AbstractButton> getButtons()
    {
        // Fixed order: read, write, reset.
        return Arrays.asList(new ActionButton[] { readCpuButton, writeButton, resetButton });
    }

    @Override
    public boolean supportsCpu(AdcCpuModule cpu)
    {
        // Every CPU is accepted, and isDeviceListEmpty below always answers false.
        return true;
    }

    @Override
    public boolean isDeviceListEmpty(AdcPlc plc)
    {
        return false;
    }
}
