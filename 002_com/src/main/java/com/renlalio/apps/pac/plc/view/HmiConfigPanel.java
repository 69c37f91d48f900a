package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.HmiDiscoveryPage;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * The page that configures and reads the settings for HMI modules. It consists of an
 * {@link HmiModuleView module view} in a scrollable viewport, a button that reads the
 * HMI display configuration, and a {@link ComponentTree component tree} for the HMI modules.
 */
class HmiConfigPanel extends JSplitPane implements DiscoveryView {
	private HmiModuleView hmiView = new HmiModuleView();
	private ComponentTree moduleTable;
	private ActionButton readButton;

	HmiConfigPanel() {
		setBorder(new EmptyBorder(0,0,0,0));
		// Extra width goes to the module view, so the tree side keeps its size.
		setResizeWeight(1);
		// Scroll pane containing the HmiModuleView module view
		JScrollPane hmiScroll = new JScrollPane();
		hmiScroll.setBorder(new EmptyBorder(0,0,0,0));
		// The preferred size of the scroller depends on the preferred size of the view it contains
		Dimension viewSize = hmiView.getPreferredSize();
		// Thirty pixels of slack each way around the view's preferred size. That size is read once
		// here, before any PLC is set.
		viewSize.width += 30;
		viewSize.height += 30;
		hmiScroll.setPreferredSize(viewSize);
		hmiScroll.setViewportView(hmiView);
		// The button for launching discovery
		readButton = new ActionButton(new AbstractAction("Read HMI Display Configuration", new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AdcProjectLink link = PlcSessionManager.getActiveCommLink();
				if(DiscoveryView.confirmDiscovery(HmiConfigPanel.this, getLinkDescription(link))) {
					// The discovery page is shown directly on the calling thread. Unlike GS
					// discovery, no worker thread is started here.
					new HmiDiscoveryPage().setVisible(true);
				}
			}
		});
		readButton.setFocusable(false);
		// Create a left panel to contain the button and the scroller
		JPanel leftPanel = new JPanel(new GridBagLayout());
		leftPanel.add(readButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,0), 0, 0));
		leftPanel.add(hmiScroll, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		setLeftComponent(leftPanel);
		// Right scroll pane holds the component tree of the HMI modules
		moduleTable = new ComponentTree(false);
		// The tree is created first so that the scroll pane can take it as its view at
		// construction.
		JScrollPane tableScroller = new JScrollPane(moduleTable);
		setRightComponent(tableScroller);
		tableScroller.setBorder(new EmptyBorder(0,0,0,0));
		Dimension scrollSize = new Dimension(160, 400);
		tableScroller.setPreferredSize(scrollSize);
		// Setting the minimum equal to the preferred size keeps the divider from squeezing the
		// tree below 160x400.
		tableScroller.setMinimumSize(scrollSize);
	}

	@Override
	public Class<? extends ConnectionModel> getModelClass() {
		return HmiModule.class;
	}

	@Override
	public int[] getModuleIndices(ConnectionModel item) {
		return new int[]{hmiView.getModuleIndices(item)};
	}

	@Override
	public void selectIndices(int... indices) {
		// Needs at least one index. Only the first is used, because this page shows a single view.
		hmiView.select(indices[0]);
	}

	@Override
	public AbstractButton getDefaultButton() {
		// This page has no default button, though the read button is still offered through
		// getButtons.
		return null;
	}

	@Override
	public List<? extends AbstractButton> getButtons() {
		return Arrays.asList(new ActionButton[]{readButton});
	}

	@Override
	public void setPlc(AdcPlc plc) {
		hmiView.setPlc(plc);
		// Expects a non-null PLC. The tree is loaded against the view after the view has the PLC.
		moduleTable.load(hmiView, plc.getCpuModule(), AdcModuleDefine.HmiModelDef.class, HmiModule.class);
	}

	@Override
	public void destroy() {
		hmiView.destroy();
	}

	@Override
	public boolean supportsCpu(AdcCpuModule cpuModule) {
		return cpuModule.supportsHmi();
	}

	@Override
	public boolean isDeviceListEmpty(AdcPlc plc) {
		return plc.getHmiModules().isEmpty();
	}
}
