package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import unnamed.AutoCompleteDictionary;

/**
 * Constructs a panel which wraps tabbed sub-panels for an external Ethernet port and, when one is provided, for a
 * remote interface port of a given module. Each sub-panel is an instance of {@link EthernetPortPanel}.
 *
 */
public class EthernetPortsPanel extends TagTablePanel
{
    private JTabbedPane tabs;

    private EthernetPortPanel ethernetPanel;
    private EthernetPortPanel remotePanel;

    /**
     * Constructs an Ethernet ports panel which includes sub-panels for the ports provided. The external port is shown
     * on the Ethernet tab; a non-external port, if one is provided, is shown on the Remote tab.
     *
     * @param host the communication module
     * @param ports an array of ports which should include an external port
     * @param listener the module dialog listener passed to the sub-panels
     * @param l the item listener passed to the remote port panel
     */
    public EthernetPortsPanel(AdcExternalCommModule host, AdcEthernetPort[] ports, ModuleDialogListener listener, ItemListener l)
    {
        // If several ports match, the last one of each kind wins. Either port stays null when none
        // of its kind is present.
        AdcEthernetPort localPort = null, remotePort = null;
        for (AdcEthernetPort port2 : ports)
            if (port2.isExternal())
                localPort = port2;
            else
                remotePort = port2;

        buildTabs(host, listener, l, localPort, remotePort);
    }

    /**
     * Returns the title for the Ethernet ports panel.
     */
    String getTitle()
    {
        // The title is plural only when a Remote tab exists.
        return "Ethernet Port" + ((remotePanel != null)?"s":"");
    }

    @Override
    public Map<AutoCompleteDictionary, SimpleEntry<String, List<String>>> collectTagMap()
    {
        return mergeTagMaps(ethernetPanel, remotePanel);
    }

    @Override
    public boolean acceptsModule(AdcModule host)
    {
        // Both sub-panels must accept the module. Only the Remote check is skipped when that tab
        // is absent.
        return ethernetPanel.acceptsModule(host) && ((remotePanel == null) || remotePanel.acceptsModule(host));
    }

    @Override
    public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> pendingValues)
    {
        ethernetPanel.applyValues(undoEdit, pendingValues);
        // The Remote panel applies after the Ethernet panel, into the same undo edit and pending
        // map.
        if (remotePanel != null) remotePanel.applyValues(undoEdit, pendingValues);
    }

    private void buildTabs(AdcExternalCommModule host, ModuleDialogListener listener, ItemListener l, AdcEthernetPort localPort, AdcEthernetPort remotePort)
    {
        setLayout(new GridBagLayout());

        /*-----------*
         |  Tabbed   |
         |  Content  |
         *-----------*/
        JPanel content = new JPanel(new GridBagLayout());
        // Content fills the whole panel, anchored to the top.
        add(content, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabs = new JTabbedPane(SwingConstants.TOP);
        tabs.setAlignmentY(Component.TOP_ALIGNMENT);
        content.add(tabs, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));

        ImageIcon icon = new ImageIcon(EthernetPortsPanel.class.getResource("/apps/images/magenta_square.png"));
        ethernetPanel = new EthernetPortPanel(host, localPort, listener);
        tabs.addTab("Ethernet", icon, ethernetPanel, null);
        // The Ethernet tab is always index 0 and the Remote tab index 1. setEnabledAt relies on
        // this order.
        tabs.setEnabledAt(0, true);

        if (remotePort != null)
        {
            icon = new ImageIcon(EthernetPortsPanel.class.getResource("/apps/images/green_square.png"));
            // The Remote panel receives the Ethernet panel at construction. The back link is set
            // afterwards because the Remote panel does not exist when the Ethernet panel is built.
            remotePanel = new EthernetPortPanel(host, remotePort, ethernetPanel, listener, l);
            tabs.addTab("Remote", icon, remotePanel, null);
            tabs.setEnabledAt(1, true);

            ethernetPanel.setSiblingPanel(remotePanel);
        }
    }
}
