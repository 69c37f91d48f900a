package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.VersionInfo2;

/**
 * The page that configures and reads the settings for GS drives. It consists of a
 * {@link GsDriveView module view} in a scrollable viewport, a button that reads the
 * GS drive configuration, and a {@link ComponentTree component tree} for the GS drives.
 */
class GsDriveConfigPanel extends JSplitPane implements DiscoveryView {
	private GsDriveView gsDriveView = new GsDriveView();
	private ComponentTree moduleTable;
	private ActionButton readButton;

	
	GsDriveConfigPanel() {
		setBorder(new EmptyBorder(0,0,0,0));
		// All extra width goes to the left side with the module view, so the tree keeps its size
		// when the split pane grows.
		setResizeWeight(1);
		// Scroll pane containing the GsDriveView module view
		JScrollPane gsDriveScroll = new JScrollPane();
		gsDriveScroll.setBorder(new EmptyBorder(0,0,0,0));
		// The preferred size of the scroller depends on the preferred size of the view it contains
		Dimension viewSize = gsDriveView.getPreferredSize();
		// Thirty pixels of slack each way around the view, e.g. a 400x250 view gives a 430x280
		// scroller. The view size is read once here, before any PLC is set.
		viewSize.width += 30;
		viewSize.height += 30;
		gsDriveScroll.setPreferredSize(viewSize);
		gsDriveScroll.setViewportView(gsDriveView);
		// The button for launching discovery
		readButton = new ActionButton(new AbstractAction("Read GS Drive Configuration", new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AdcProjectLink link = PlcSessionManager.getActiveCommLink();
				if(DiscoveryView.confirmDiscovery(GsDriveConfigPanel.this, getLinkDescription(link))) {
					// The connect dialog runs as a Runnable on its own named thread, not the event
					// thread. Its owner window is this panel's root.
					new Thread(new PlcConnectDialog((Window)SwingUtilities.getRoot(GsDriveConfigPanel.this), link, SystemDiffs.DiffSystem.GS), "DiscoverGsThread").start(); //$NON-NLS-1$
				}
			}
		});
		readButton.setFocusable(false);
		// Create a left panel to contain the button and the scroller
		JPanel leftPanel = new JPanel(new GridBagLayout());
		leftPanel.add(readButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,0), 0, 0));
		leftPanel.add(gsDriveScroll, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		setLeftComponent(leftPanel);
		// Right scroll pane holds the component tree of the GS drives
		JScrollPane tableScroller = new JScrollPane();
		setRightComponent(tableScroller);
		tableScroller.setBorder(new EmptyBorder(0,0,0,0));
		Dimension scrollSize = new Dimension(160, 400);
		tableScroller.setPreferredSize(scrollSize);
		// Setting the minimum equal to the preferred size keeps the divider from shrinking the
		// tree below 160x400.
		tableScroller.setMinimumSize(scrollSize);
		moduleTable = new ComponentTree(true);
		tableScroller.setViewportView(moduleTable);
	}

	@Override
	public AbstractButton getDefaultButton() {
		return readButton;
	}

	@Override
	public List<? extends AbstractButton> getButtons() {
		return Arrays.asList(new ActionButton[]{readButton});
	}

	@Override
	public void setPlc(AdcPlc plc) {
		gsDriveView.setPlc(plc);
		// Expects a non-null PLC. The view gets the PLC before the tree is loaded against that
		// view.
		moduleTable.load(gsDriveView, plc.getCpuModule(), AdcModuleDefine.GSModelDef.class, AdcGsDriveModule.class);
	}

	@Override
	public void destroy() {
		gsDriveView.destroy();
	}

	@Override
	public boolean supportsCpu(AdcCpuModule cpuModule) {
		return cpuModule.supportsGs();
	}

	@Override
	public boolean isDeviceListEmpty(AdcPlc plc) {
		return plc.getEdrives().isEmpty();
	}

	@Override
	public String getLinkDescription(AdcProjectLink link) {
		return link.getProjectVersion() < VersionInfo2.VERSION_3_3_0_1.getIntValue() ? "GS4/GS20 drives" : null;
	}

	@Override
	public Class<? extends ConnectionModel> getModelClass() {
		return AdcGsDriveModule.class;
	}

	@Override
	public int[] getModuleIndices(ConnectionModel item) {
		return new int[]{gsDriveView.getModuleIndices(item)};
	}

	@Override
	public void selectIndices(int... indices) {
		// Needs at least one index. Only the first is used, because this page shows a single view.
		gsDriveView.select(indices[0]);
	}
}
