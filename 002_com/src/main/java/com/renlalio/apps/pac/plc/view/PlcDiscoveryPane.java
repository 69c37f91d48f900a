package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs.DiffSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.FeatureMatrix;
import unnamed.TagDictionary;

/**
 * Pane used to connect to PLCs to discover their device configurations.
 */
class PlcDiscoveryPane extends JSplitPane implements ConfigPathFinder {

	/**
	 * BaseGroupListPanel used to display device configuration discovered from PLCs.
	 */
	BaseGroupListPanel m_systemView;
	
	/**
	 * ComponentTree listing the device types available for system construction.
	 */
	private ComponentTree m_deviceList;

	/**
	 * Discover and organize buttons.
	 */
	private ActionButton m_discoverButton;
	private ActionButton m_organizeButton;

	/**
	 * Type of system discovery currently active.
	 */
	private DiffSystem m_discoveryType;
	
	/**
	 * Function to resolve the system for the PLC in model selection.
	 */
	private Function<AdcPlc,ControllerSystem> m_systemResolver;
	
	/**
	 * Construct an empty PlcDiscoveryPane.
	 */
	PlcDiscoveryPane() {
	}
	
	/**
	 * See ConfigPathFinder.installSelector.
	 */
	@Override
	public void installSelector(Container dlgPane, Component rootPane, Function<AdcPlc,ControllerSystem> systemResolver) {
		m_systemResolver = systemResolver;
		setBorder(new EmptyBorder(0, 0, 0, 0));
		// Extra width goes to the system view, so the device list keeps its size.
		setResizeWeight(1);
		m_discoverButton = new ActionButton(new AbstractAction(null,new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Retrieve the current communication channel.
				AdcProjectLink link = PlcSessionManager.getActiveCommLink();
				
				// Confirm the discovery first for PX systems.
				if(m_discoveryType != DiffSystem.PX || DiscoveryView.confirmDiscovery(PlcDiscoveryPane.this, getLinkDescription(link))) {
					// Retrieve the CPU definition for the attached PLC.
					AdcModuleDefine.PlcModelDef cpuDef = (AdcModuleDefine.PlcModelDef)AdcModuleDefine.getModelDef(link.getCpuModel());
					
					// Create a controller system converter and retrieve the
					// CPU module for the target CPU.
					ConvertConfigAction converter = new ConvertConfigAction(cpuDef);
					// This CPU module is created only to check that the current system supports
					// the attached CPU model.
					AdcCpuModule cpu = (AdcCpuModule)cpuDef.createModelObject();
					
					// If the CPU module is supported, and the system and CPU
					// configurations match...
					 if(supportsCpu(cpu) &&
						converter.confirmSystemMatch(PlcDiscoveryPane.this)) {
						// Start the discovery thread.
						new Thread(new PlcConnectDialog((Window)SwingUtilities.getRoot(PlcDiscoveryPane.this), link, m_discoveryType),
								   "Discover" + m_discoveryType.name() + "Thread").start();
					}
				}
			}
		});
		m_discoverButton.setFocusable(false);
		
		ImageIcon ico = new ImageIcon(getClass().getResource("/apps/images/organize.png"));
		m_organizeButton = new ActionButton(new AbstractAction("Organize", ico) {
			@Override
			public void actionPerformed(ActionEvent e) {
				ControllerSystem oldSystem = m_systemView.getControllerSystem();
				// organize(true) yields a separate system; oldSystem is kept for the comparison
				// and for undo.
				ControllerSystem newSystem = m_systemView.getControllerSystem().organize(true);
				
				if(newSystem.matches(oldSystem)) {
					JOptionPane.showMessageDialog(PlcDiscoveryPane.this,
							"All terminals are in optimal order and no changes are needed.",
							"Organize", JOptionPane.INFORMATION_MESSAGE);
				} else {
					List<AdcBaseGroup> changes = new ArrayList<>();
					Map<AdcModule,Location> oldLocations = new HashMap<>();
					Map<AdcModule,Location> newLocations = new HashMap<>();
					// Index 0 records a "to All" answer, which stops further prompts. Index 1
					// records whether the last answer accepted the change. An array is used so the
					// dialog lambdas can write to them.
					boolean[] yesAll_ok = {false,false};
					
					for(AdcBaseGroup oldGroup : oldSystem) {
						int grpNum = oldGroup.getGroupNumber();
						// Only chassis 0 of each group is compared and shown. Every group number
						// in oldSystem must exist in newSystem.
						AdcBaseChassis oldBase = oldGroup.getChassis(0);
						AdcBaseGroup newGroup = newSystem.getGroup(grpNum);
						AdcBaseChassis newBase = newGroup.getChassis(0);
						
						if(!newBase.matches(oldBase)) {
							if(!yesAll_ok[0]) {
								// Empty slots show as blank cells.
								final Function<AdcModule, String> partNums = (m) -> m == null ? "" : m.getPartNumber();
								final Vector<Vector<String>> slots =
										IntStream.range(0, Math.max(oldBase.getNumModules(), newBase.getNumModules())) // For each maximum slot number...
										.mapToObj(i -> new Vector<>(Arrays.asList(String.valueOf(i), // slot index
																				  partNums.apply(oldBase.getAdminModule(i)), // old part number
																				  partNums.apply(newBase.getAdminModule(i))))) // new part number
										.collect(Collectors.toCollection(Vector::new));
								// The table is a read-only preview of current versus proposed part
								// numbers.
								final DefaultTableModel slotModel = new DefaultTableModel(slots, new Vector<String>(Arrays.asList("", "Current Order", "New Order"))) {
									@Override
									public boolean isCellEditable(int row, int column) {
										return false;
									}
								};
								
								BaseDialog dlg = new BaseDialog(SwingUtilities.getWindowAncestor(PlcDiscoveryPane.this),
																"Organize Terminals for Group " + grpNum, true, true);
								final BiConsumer<Boolean,Boolean> dlgCoordinator =
									(allOk,dlgOk) -> {
										yesAll_ok[0] = allOk;
										yesAll_ok[1] = dlgOk;
										dlg.dispose();
									};
								
								JButton yesButton = new JButton("Yes");
								yesButton.addActionListener(e2 -> dlgCoordinator.accept(false,true));
								JButton yesAllButton = new JButton("Yes to All");
								yesAllButton.addActionListener(e2 -> dlgCoordinator.accept(true,true));
								JButton noButton = new JButton("No");
								noButton.addActionListener(e2 -> dlgCoordinator.accept(false,false));
								JButton noAllButton = new JButton("No to All");
								noAllButton.addActionListener(e2 -> dlgCoordinator.accept(true,false));

								dlg.addEastButton(yesButton);
								dlg.addEastButton(yesAllButton);
								dlg.addEastButton(noButton);
								dlg.addEastButton(noAllButton);
								// Closing the dialog counts as "No" for this group only; later
								// groups are still prompted.
								dlg.bindCloseButton(noButton);

								Container dlgPane = dlg.getContentPane();
								
								JLabel lbl = new JLabel("Group " + grpNum + " terminals will be rearranged. Do you accept the changes?");
								lbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
								dlgPane.add(lbl,BorderLayout.NORTH);
								
								JideTable slotTable = new JideTable(slotModel);
								slotTable.setBackground(dlg.getBackground());
								slotTable.setGridColor(Color.white);
								slotTable.getTableHeader().setReorderingAllowed(false);
								JScrollPane slotScroller = new JScrollPane(slotTable);
								slotScroller.setPreferredSize(new Dimension(200,300));
								dlgPane.add(slotScroller,BorderLayout.CENTER);

								dlg.pack();
								dlg.setVisible(true);
							}
							// This check covers both freshly prompted answers and a standing "Yes
							// to All" or "No to All".
							if(yesAll_ok[1]) {
								changes.add(oldGroup);
								oldLocations.putAll(oldGroup.getModuleLocations());
								newLocations.putAll(newGroup.getModuleLocations());
							} else {
								// A declined group is swapped back to its old layout inside
								// newSystem. The system that gets submitted then changes only the
								// accepted groups.
								newSystem.remove(newGroup);
								newSystem.add(oldGroup);
							}
						}
					}
					// No edit is recorded when every differing group was declined, so nothing
					// changes.
					if(!changes.isEmpty()) {
						EditManager.performAndRecord(new AbstractUndoEdit() {
							// Tags are collected from oldSystem for the accepted groups when the
							// edit is created, before either set of locations is applied.
							private TagLocations m_tagLocations = new TagLocations(oldSystem, changes);
							
							@Override
							public void undo() {
								// The system is submitted first, then tags are relocated, then the
								// base undo runs, and only then is the view reloaded and the
								// change broadcast.
								oldSystem.submit(plc);
								m_tagLocations.applyLocations(oldLocations);
								super.undo();
								loadSystem(m_systemView.getPlc(), oldSystem);
								ViewDispatcher.dispatch(new ViewEvents.ConfigEvent(oldSystem,ViewEvents.ConfigEvent.ConfigType.PX_CONFIG));
							}
							
							@Override
							public void redo() {
								newSystem.submit(plc);
								m_tagLocations.applyLocations(newLocations);
								super.redo();
								loadSystem(m_systemView.getPlc(), newSystem);
								ViewDispatcher.dispatch(new ViewEvents.ConfigEvent(newSystem,ViewEvents.ConfigEvent.ConfigType.PX_CONFIG));
							}
						});
					}
				}
			}
		});
		m_organizeButton.setFocusable(false);
		
		// Create the scroller for the system view.
		JScrollPane scroller = new JScrollPane();
		scroller.setBorder(new EmptyBorder(0, 0, 0, 0));

		// Create the panel holding the buttons and system view.
		JPanel systemPanel = new JPanel(new GridBagLayout());

		// Insert buttons.
		systemPanel.add(m_discoverButton,
						new GridBagConstraints(0, 0, 1, 1, 0,0,
											   GridBagConstraints.WEST,
											   GridBagConstraints.NONE,
											   new Insets(5,5,5,0),
											   0, 0));
		systemPanel.add(m_organizeButton,
						new GridBagConstraints(1, 0, 1, 1, 0,0,
											   GridBagConstraints.WEST,
											   GridBagConstraints.NONE,
											   new Insets(5,5,5,0),
											   0, 0));
		// Insert scroller into system panel.
		systemPanel.add(scroller,
					   new GridBagConstraints(0, 1, 3, 1, 1,1,
											  GridBagConstraints.WEST,
											  GridBagConstraints.BOTH,
											  new Insets(0, 0, 0, 0),
											  0, 0));
		setLeftComponent(systemPanel);

		// Create system group and configuration display tree.
		m_systemView = new BaseGroupListPanel();
		
		// Insert into system view scroller.
		scroller.setViewportView(m_systemView);
		
		// Retrieve the system view scroller's viewport.
		JViewport view = scroller.getViewport();
		
		// Add the system view's transfer handler to the viewport.
		TransferHandler tx = m_systemView.getTransferHandler();
		
		// The handler is placed on the viewport so drops on empty space around the system view
		// also reach it.
		if(tx != null) {
			view.setTransferHandler(tx);
		}
		
		// Create the scroller for the module list.
		scroller = new JScrollPane();
		setRightComponent(scroller);
		scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The minimum size stops the divider from squeezing the device list below 160 by 400.
		Dimension scrollerSize = new Dimension(160, 400);
		scroller.setPreferredSize(scrollerSize);
		scroller.setMinimumSize(scrollerSize);
		
		// Create the device drag list.
		m_deviceList = new ComponentTree(true);
		
		// Insert into scroller.
		scroller.setViewportView(m_deviceList);
	}
	
	/**
	 * See ConfigPathFinder.getDefaultButton.
	 */
	@Override
	public AbstractButton getDefaultButton() {
		return m_discoverButton;
	}
	
	/**
	 * See ConfigPathFinder.getButtons.
	 */
	@Override
	public List<? extends AbstractButton> getButtons() {
		return Arrays.asList(m_discoverButton, m_organizeButton);
	}

	/**
	 * See ConfigPathFinder.getTransferHandler.
	 */
	@Override
	public TransferHandler getTransferHandler() {
		return m_systemView.getTransferHandler();
	}

	/**
	 * See ConfigPathFinder.requestFocusInWindow.
	 */
	@Override
	public boolean requestFocusInWindow() {
		return m_systemView.requestFocusInWindow();
	}

	/**
	 * See ConfigPathFinder.supportsCpu.
	 */
	@Override
	public boolean supportsCpu(AdcCpuModule cpu) {
		return m_systemView.getControllerSystem().isSupported(cpu);
	}

	/**
	 * See ConfigPathFinder.isDeviceListEmpty.
	 */
	@Override
	public boolean isDeviceListEmpty(AdcPlc plc) {
		return m_systemView.getControllerSystem().isEmpty();
	}
	
	/**
	 * Load the ControllerSystem resolved for the given PLC.
	 */
	@Override
	public void setPlc(AdcPlc plc) {
		loadSystem(plc, m_systemResolver.apply(plc));
	}
	
	/**
	 * Perform system loading for the given PLC and system.
	 * @param plc  PLC being discovered.
	 * @param sys  ControllerSystem content to be discovered from the PLC.
	 */
	final void loadSystem(AdcPlc plc, ControllerSystem sys) {
		// The discovery type drives both the button label, such as "Read PX Configuration", and
		// whether discovery asks for confirmation.
		m_discoveryType = sys.getDiscoveryType();
		m_discoverButton.getAction().putValue(Action.NAME, "Read " + m_discoveryType + " Configuration");
		// The Organize button is shown only for systems that report themselves organizable.
		m_organizeButton.setVisible(sys.isOrganizable());
		
		m_systemView.setup(plc, sys);
		m_systemView.init();
		
		AdcBaseGroup firstGroup = null;
		// Any exception from first(), as on an empty system, leaves firstGroup null, and the
		// device list then loads with no module class.
		try {
			firstGroup = sys.first();
		} catch(Exception ex) {}
		// Slot 0 of chassis 0 of the first group must hold a module.
		AdcModuleDefine.ModelDef moduleDef = firstGroup == null ? null : firstGroup.getChassis(0).getAdminModule(0).getModelDef();
		
		// Module definitions are enum constants; their declaring enum type is passed as the module
		// class.
		m_deviceList.load(m_systemView, plc.getCpuModule(), moduleDef == null ? null : ((Enum)moduleDef).getDeclaringClass(), sys.getModuleType(), 0, 1);
	}
	
	/**
	 * See ConfigPathFinder.destroy.
	 */
	@Override
	public void destroy() {
		m_systemView.destroy();
	}

	/**
	 * See ConfigPathFinder.getModelClass.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends ConnectionModel> getModelClass() {
		return m_systemView.getControllerSystem().getModuleType();
	}

	/**
	 * See ConfigPathFinder.getModuleIndices.
	 */
	@Override
	public int[] getModuleIndices(ConnectionModel module) {
		return findPath(m_systemView.getControllerSystem(), module);
	}

	/**
	 * See ConfigPathFinder.selectIndices.
	 */
	@Override
	public void selectIndices(int... indices) {
		// indices[0] is a group number and indices[2] a slot, passed one higher; indices[1] is not
		// used here.
		m_systemView.selectGroup(m_systemView.getControllerSystem().getGroup(indices[0]), indices[2] + 1);
	}

	/**
	 * See ConfigPathFinder.getLinkDescription.
	 */
	@Override
	public String getLinkDescription(AdcProjectLink link) {
		// A description is returned only when the PX feature is enabled, discovery is PX, and the
		// link's project version is below 3.4.0.1. In all other cases the result is null.
		return FeatureMatrix.Feature.PX.isEnabled() && m_discoveryType == DiffSystem.PX &&
			   link.getProjectVersion() < new AdcVersionId(3, 4, 0, 1).getIntValue() ? m_discoveryType.toString() + " modules" : null;
	}

	/**
	 * Class to collect the tags of the modules in a set of groups.
	 */
	class TagLocations {
		/**
		 * The project is captured at construction, and later calls use it even if the current
		 * project changes.
		 */
		private AdcProject m_project = ProjectManager.getCurrentProject();
		/**
		 * Keys are tag indices. The sorted order means tags are re-inserted in ascending index
		 * order.
		 */
		private SortedMap<Integer,AdcTag> m_tags = new TreeMap<>();
		
		/**
		 * Construct the TagLocations for the modules in the given groups.
		 */
		TagLocations(ControllerSystem system, List<AdcBaseGroup> groups) {
			// Collect the tags for all modules but the first of each base.
			groups.forEach(g -> g.getChassis()
								 .forEach(b -> b.getModules()
											    .stream()
											    .skip(1)
											    .forEach(m -> m_tags.putAll(system.getTags(m, m_project)))));
		}

		/**
		 * Apply a set of locations to the collected tags.
		 */
		final void applyLocations(Map<AdcModule,Location> moduleLocations) {
			// Nothing is applied when no tags were collected.
			if(m_tags != null && !m_tags.isEmpty()) {
				// Create a map of component locations by reference name.
				Map<String,Location> renamedLocations =
					moduleLocations.keySet()
						.stream()
						.flatMap(module -> module.getIoComponents()
											     .stream()
											     .collect(Collectors.toMap(comp -> comp.getRefName(),
											    		 					   comp -> moduleLocations.get(module)))
											     .entrySet()
											     .stream())
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

				// Retrieve the tagname dictionary and remove the collected tags.
				TagDictionary dict = m_project.getTagnameDictionary();
				// All collected tags are removed before any is re-inserted at its recorded index.
				dict.removeTags(m_tags.values());
				
				// For each tag, look up its new location by the tag's I/O
				// address and re-insert it at its index.
				m_tags.keySet()
					  .forEach(idx -> dict.relocateTag(m_tags.get(idx),
							   						   idx,
							   						   renamedLocations.get(m_tags.get(idx).getIOAddress())));
				
				// Apply the locations to the modules.
				moduleLocations.forEach((pane,loc) -> pane.setLocation(loc));
			}
		}
	}
}
