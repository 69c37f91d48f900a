/*
 * Builds the hardware configuration screen, with a toolbar of actions above a tabbed pane. The
 * first tab is a card panel that holds a chassis view and a CPU overview. The remaining tabs are
 * sections, some added only when their feature is enabled. The panel listens for connection,
 * session-state and view-dispatcher events. It rebuilds the overview after a completed run or an
 * I/O config change, and it recomputes button enablement and tooltips from the link, simulator
 * mode and display state. createComponents must run before init, because init reads cardPanel,
 * tabbedPane and readConfigButton. destroy unregisters every listener that the constructor adds.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;
import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.ConnectionState;

public class PlcConfigPanel extends JPanel implements ViewListener, PropertyChangeListener {
    /**
     * Sections whose toolbar buttons this panel enables and whose link descriptions feed the read
     * confirmation. This holds the overview added by init plus any DiscoveryView tabs added by
     * addSection.
     */
    private List<DiscoveryView> sectionViews = new ArrayList<DiscoveryView>();
    private JTabbedPane tabbedPane;
    private JPanel cardPanel;
    private ActionButton readConfigButton;
    private ActionButton debugButton;
    /**
     * The convert-config button. Locals of the same name in init and propertyChange shadow this
     * field inside their own blocks.
     */
    private JideButton toolbarButton;
    
	/**
	 * The listeners registered here are the ones destroy removes, so every panel built must be
	 * destroyed to stop receiving events.
	 */
	public PlcConfigPanel() {
		super();
		createComponents();
		init();
		setPreferredSize(new Dimension(200, 100));
		ConnectionState.AddPropertyChangeListener(this);
		PlcSessionManager.addStateListener(this);
		ViewDispatcher.addListener(ViewEvents.RunEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.ConfigEvent.class, this);
	}
	
	/**
	 * (class, supplier) pairs handed to AbstractPlcView.createByType along with the CPU module's
	 * class. The only registered entry is keyed by ModelObject and supplies a CpuConfigSplitPane.
	 */
	private static final List<Map.Entry<Class<?>,Supplier<ConfigPathFinder>>> viewFactories = new ArrayList<>();
	
	static {
		viewFactories.
			add(new AbstractMap.SimpleEntry<>(ModelObject.class, CpuConfigSplitPane::new));
	}
	
	/**
	 * Replaces any earlier overview card with a fresh one built for the current PLC. The old view
	 * is also removed from sectionViews so its buttons are no longer managed. Runs at
	 * construction, after a completed run, and on an IO_CONFIG event.
	 */
	private void init() {
		ConfigPathFinder old = findComponent(ConfigPathFinder.class);
		if (old != null) {
			old.destroy();
			sectionViews.remove(old);
			cardPanel.remove((Component)old);
		}
		AdcPlc plc = PlcSessionManager.getCurrentPlc();
		ConfigPathFinder newOverview = AbstractPlcView.createByType(viewFactories, plc.getCpuModule().getClass());
		sectionViews.add(newOverview);
		// The new overview is tied to the chassis card ("BaseView") and to the PLC's main system.
		newOverview.installSelector(cardPanel, findComponent(ChassisPanel2.class), p -> p.getPlcSystem());
		cardPanel.add((JComponent)newOverview, "Overview");
		
		// Passes the PLC to every ModuleSelector tab. forEachSection descends into card-layout
		// panels such as the CPU tab.
		forEachSection(tabbedPane, (i,s)->s.setPlc(plc));
		
		((CardLayout)cardPanel.getLayout()).show(cardPanel, "Overview");
		refreshEnabledTabs(plc);
		AbstractButton toolbarButton;
		// Copies the read button's hide-text setting onto every section button, including those of
		// the overview just created.
		boolean hideText = readConfigButton.getHideActionText();
		for (DiscoveryView section : sectionViews) {
			for (Iterator<? extends AbstractButton> it = section.getButtons().iterator(); it.hasNext(); ) {
				toolbarButton = it.next();
				toolbarButton.setHideActionText(hideText);
			}
		}
		AdcCpuModule moduleObject = plc.getCpuModule();
		if (moduleObject != null) {
			// Each port in user-defined mode raises a USER_DEFINED_PORT ConfigEvent. This panel is
			// itself registered for ConfigEvent, and viewChanged answers that type with
			// refreshEnabledTabs.
			for (AdcEthernetPort ethernetPort : moduleObject.getEthernetPorts()) {
				if (ethernetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
					ViewDispatcher.dispatch(new ViewEvents.ConfigEvent(ethernetPort, ViewEvents.ConfigEvent.ConfigType.USER_DEFINED_PORT));
				}	
			}
		}
		updateButtonStates();
	}
	
	/**
	 * Each section tab is destroyed, including those nested in card panels, and the listeners are
	 * removed in the same set the constructor added.
	 */
	public void destroy() {
		forEachSection(tabbedPane, (i,s)->s.destroy());
		ConnectionState.RemovePropertyChangeListener(this);
		PlcSessionManager.removeStateListener(this);
		ViewDispatcher.removeListener(ViewEvents.RunEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.ConfigEvent.class, this);
	}
	
	/**
	 * Enables the read button and each section's buttons, and builds HTML tooltips that name the
	 * first unmet condition. The read action is valid only with a non-simulator link, a CPU module
	 * built from the link's model, and a display state other than 0 or 2. For example, state 0
	 * gives mode "run", so the tooltip ends "Disabled due to CPU in run mode".
	 */
	private void updateButtonStates() {
		AdcPlc plc = PlcSessionManager.getCurrentPlc();
		AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
		boolean haveConnection = commLink != null;
		boolean simulator = haveConnection && commLink.isSimulatorMode();
		boolean valid = !simulator;
		// The module is created from the link's CPU model definition, not read from the device,
		// and it stays null when there is no link.
		AdcCpuModule module = haveConnection ? (AdcCpuModule)AdcModuleDefine.getModelDef(commLink.getCpuModel()).createModelObject() : null;
		// display state 0 is run mode, 2 is debug mode
		int state = PlcSessionManager.getDisplayState();
		boolean debug = state == 2;
		String mode = state == 0 ? "run" : debug ? "debug" : null;
		
		valid &= haveConnection && module != null && mode == null;
		// The reasons are checked in this priority order: simulator, no link, no module, run/debug
		// mode. The tooltip suffix is empty only when the button is valid.
		String unmetCondition = simulator ? "<br>Disabled in simulator mode" :
						!haveConnection ? "<br>Disabled for no CPU connection" :
						module == null ? "<br>Disabled for invalid online CPU" :
						mode != null ? "<br>Disabled due to CPU in " + mode + " mode" : "";
		
		readConfigButton.setEnabled(valid);
		String tooltipText = String.format("<html>%s%s", readConfigButton.getAction().getValue(Action.NAME), unmetCondition);
		readConfigButton.setToolTipText(tooltipText);
		
		for (DiscoveryView section : sectionViews) {
			AbstractButton defaultButton = section.getDefaultButton();
			
			if (defaultButton != null)  {
				// A section's default button also needs the section to accept this PLC and module.
				// When only that check fails, its tooltip reads "Disabled for unsupporting CPU"
				// instead of the shared reason.
				boolean b = section.canUseModule(plc, module);
				defaultButton.setEnabled(valid && b);
				tooltipText = String.format("<html>%s%s", defaultButton.getAction().getValue(Action.NAME), (!b && valid) ?
						"<br>Disabled for unsupporting CPU" : unmetCondition);
				defaultButton.setToolTipText(tooltipText);
				
				// Non-default buttons ignore connection state. They need a PLC the section
				// supports, a display state other than debug, and an enabled action when one is
				// set. In debug, their tooltip shows the shared reason.
				boolean canQuery = section.supportsPlc(plc);
				for (Iterator<? extends AbstractButton> it = section.getButtons().iterator(); it.hasNext(); ) {
					AbstractButton toolbarButton = it.next();
					if (toolbarButton != defaultButton) {
						Action action = toolbarButton.getAction();
						toolbarButton.setEnabled(canQuery && !debug && (action == null || action.isEnabled()));
						tooltipText = String.format("<html>%s%s", action == null ? toolbarButton.getText() : action.getValue(Action.NAME), !canQuery ?
								"<br>Disabled due to unsupporting CPU" : (debug ? unmetCondition : "")); 
						toolbarButton.setToolTipText(tooltipText);
					}
				}
			}
		}
	}

	/**
	 * "Online" and "State" changes refresh the button states. "hideActionText" comes from the two
	 * buttons this panel registered on in createComponents.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		String name = e.getPropertyName();
			
		if (name.equals("Online")) {
			updateButtonStates();
		} else if (name.equals("State")) {
			updateButtonStates();
			// A new state equal to 2 (debug) disables both the new-config and convert buttons and
			// adds a debug note to their tooltips. Any other state re-enables them.
			boolean disable = e.getNewValue().equals(2);
			String unmetCondition = disable ? "<br>Disabled in debug mode" : "";
			Stream.of(debugButton, toolbarButton).
				peek(b->b.setEnabled(!disable)).
				forEach(b->b.setToolTipText(String.format("<html>%s%s", b.getAction().getValue(Action.NAME), unmetCondition)));
		} else if (name.equals("hideActionText")) {
			// A change on the read button is copied to every section button, keeping the whole
			// toolbar in one text mode.
			if (source == readConfigButton) {
				boolean hide = (Boolean)e.getNewValue();
				AbstractButton toolbarButton;
				for (DiscoveryView section : sectionViews) {
					for (Iterator<? extends AbstractButton> it = section.getButtons().iterator(); it.hasNext(); ) {
						toolbarButton = it.next();
						toolbarButton.setHideActionText(hide);
					}
				}
			} else if (source == toolbarButton) {
				// After the convert button's text is shown or hidden, its minimum size is reset to
				// the new preferred size.
				Dimension prefSize = toolbarButton.getUI().getPreferredSize(toolbarButton);
				toolbarButton.setMinimumSize(prefSize);
			}
		}
	}
	
	/**
	 * ProjectEvent only repaints. A completed run rebuilds via init, while a failed run only
	 * refreshes buttons. Port-type config events re-check which tabs the PLC supports.
	 */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> e) {
		Enum<?> newState = e.getNewState();
			
		if (e instanceof ViewEvents.ProjectEvent) {
			repaint();
		} else if (e instanceof ViewEvents.RunEvent) {
			if (newState == ViewEvents.RunEvent.RunResult.COMPLETED) {
				init();
			} else if (newState == ViewEvents.RunEvent.RunResult.FAILED) {
				updateButtonStates();
			}
		} else {
			if (newState == ViewEvents.ConfigEvent.ConfigType.IO_CONFIG) {
				init();
				((CardLayout)cardPanel.getLayout()).show(cardPanel, "Overview");
			} else if (newState == ViewEvents.ConfigEvent.ConfigType.LEGACY_PORT || newState == ViewEvents.ConfigEvent.ConfigType.USER_DEFINED_PORT) {
				refreshEnabledTabs(PlcSessionManager.getCurrentPlc());
			}
		}
	}
    
    /***
     * Selects the tab containing a component that implements {@link ModuleSelector} and 
     * that has been selected to select a given module.
     * @param module The module that we want to show.
     * @return Whether the corresponding panel was found.
     */
    public boolean selectTabForModule(AdcModule module) {
        // Walks the tabs in order. A tab that is itself a ModuleSelector is asked directly;
        // otherwise its direct ModuleSelector children are asked. selectModule runs as a side
        // effect of the filter, and because findFirst stops at the first match, only that tab is
        // selected. The method returns true when some tab matched.
        return !IntStream.range(0, tabbedPane.getTabCount()).
            filter(i->Stream.of((Container)tabbedPane.getComponentAt(i)).
                flatMap(c->c instanceof ModuleSelector ? Stream.of((ModuleSelector)c) : Stream.of(c.getComponents()). // handle tabs 
                filter(x->x instanceof ModuleSelector).map(x->(ModuleSelector)x)). // possibly nested
                anyMatch(s->s.selectModule(module))). // select the module within the panel
                peek(i->tabbedPane.setSelectedIndex(i)). // perform the actual selection with the UI
                findFirst().isEmpty();
    }
	
	/**
	 * Each section tab is enabled only if it supports the given PLC, and then the button states
	 * are refreshed to match.
	 */
	public void refreshEnabledTabs(AdcPlc plc) {
		forEachSection(tabbedPane, (i,v)->tabbedPane.setEnabledAt(i, v.supportsPlc(plc)));
		updateButtonStates();
		cardPanel.repaint();
	}
	
	/**
	 * Visits direct ModuleSelector children and recurses only into JPanels with a CardLayout;
	 * other containers are skipped. The index passed on is the component's position within the
	 * container being walked.
	 */
	private void forEachSection(Container parent, BiConsumer<Integer, ModuleSelector> section) {
    	for (int i = 0, s = parent.getComponentCount(); i < s; i++) {
    		Component comp = parent.getComponent(i);
    		
    		if (comp instanceof ModuleSelector) {
    			section.accept(i, (ModuleSelector)comp);
    		} else if (comp instanceof JPanel) {
    			if (((JPanel)comp).getLayout() instanceof CardLayout) {
    				forEachSection((Container)comp, section);
    			}
    		}
    	}
	}
	
	/**
	 * Searches only the direct children of cardPanel and returns the first one assignable to the
	 * type, or null when there is none.
	 */
	private <T> T findComponent(Class<T> type) {
		return Stream.of(cardPanel.getComponents()).
					filter(comp->type.isAssignableFrom(comp.getClass())).
					map(comp->type.cast(comp)).findFirst().orElse(null);
	}
    
    private void createComponents() {
    	setLayout(new GridBagLayout());
    	
    	
    	// The user first confirms discovery, with each section's description of the link. A system
    	// match is then confirmed for the link's model. If both are accepted, a diff scope is
    	// picked and PlcConnectDialog runs on a new thread named "DiscoverAllThread", off the
    	// event thread.
    	Action updateAction = new AbstractAction("Read System Configuration", new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
			public void actionPerformed(ActionEvent e) {
				AdcProjectLink cpuLink = PlcSessionManager.getActiveCommLink();
				if (DiscoveryView.confirmDiscovery(PlcConfigPanel.this,
						sectionViews.stream().map(p->p.getLinkDescription(cpuLink)).toArray(String[]::new))) {
					
					AdcModuleDefine.PlcModelDef modelDef = (AdcModuleDefine.PlcModelDef)AdcModuleDefine.getModelDef(cpuLink.getCpuModel());
					if (new ConvertConfigAction(modelDef).confirmSystemMatch(PlcConfigPanel.this)) {
							AdcCpuModule module = (AdcCpuModule)modelDef.createModelObject();
							// The scope follows the module's abilities. Without remote support it
							// is PLC; with remote but no Px it is MAIN; with both it is ALL.
							SystemDiffs.DiffSystem system = !module.supportsRemote() ? SystemDiffs.DiffSystem.PLC : 
								!module.supportsPx() ? SystemDiffs.DiffSystem.MAIN : SystemDiffs.DiffSystem.ALL;
							
							new Thread(new PlcConnectDialog(UiUtils.windowOf(PlcConfigPanel.this), cpuLink, system), 
										"DiscoverAllThread").start();
					}
				}
			}
		};
		readConfigButton = new ActionButton(updateAction);
		// Lets propertyChange copy the read button's hide-text setting onto all section buttons.
		readConfigButton.addPropertyChangeListener("hideActionText", this);
    	toolbarButton = new JideButton(new ConvertConfigAction());
    	// The minimum size is pinned to the preferred size so a stretching toolbar cannot squeeze
    	// this button smaller; propertyChange updates it when the text mode changes.
    	Dimension prefSize = toolbarButton.getUI().getPreferredSize(toolbarButton);
		toolbarButton.setMinimumSize(prefSize);
		toolbarButton.addPropertyChangeListener("hideActionText", this);
		ActionButton help = new ActionButton();
		HelpManager.bindHelpButtonWithIcon(this, help, "HW_CONFIG", new ImageIcon(getClass().getResource("/apps/images/common/help.png")));
		help.setToolTipText("Help");
    	ActionToggleButton ioTagsButton = new ActionToggleButton(DefaultIoTagsAction.getInstance());
		
		StyledToolbar toolbar = new StyledToolbar("Hardware Config");
		toolbar.setStretch(true);
		toolbar.add(readConfigButton);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(ioTagsButton);
		toolbar.add(Box.createHorizontalStrut(5));
		// debugButton is assigned here; propertyChange disables it in debug state.
		toolbar.add(debugButton = new ActionButton(new NewConfigAction()));
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(toolbarButton);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(help);
		toolbar.addTrailingItems();
		
		// Toolbar buttons are made non-focusable, so clicking them leaves keyboard focus in the
		// current view.
		for (Component c : toolbar.getComponents()) {
			if (c instanceof AbstractButton) {
				c.setFocusable(false);
			}
		}
		add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		cardPanel = new JPanel(new CardLayout(0, 0));
		
		// The chassis view is the "BaseView" card. init finds it by type to link the overview's
		// selector to it.
		cardPanel.add(new ChassisPanel2(cardPanel), "BaseView");
		cardPanel.addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			// anyMatch stops at the first child whose focus request succeeds, so at most one card
			// is given focus.
			public void componentShown(ComponentEvent e) {
				Stream.of(cardPanel.getComponents()).anyMatch(c->c.requestFocusInWindow());
			}

			public void componentHidden(ComponentEvent e) {
			}
		});
		tabbedPane.addTab("CPU", cardPanel);
		// Sections with a null feature are always added; the rest appear only when their feature
		// is enabled. The Px section takes its title from the Px model definition and is mapped to
		// the PLC's Px system.
		addSection(GsDriveConfigPanel::new, null, "GS Drives", null);
		addSection(PlcDiscoveryPane::new, FeatureMatrix.Feature.PX, AdcModuleDefine.PxModelDef.logo, p->p.getPxSystem());
		addSection(HmiConfigPanel::new, FeatureMatrix.Feature.PROVISION, "HMI Displays", null);
		addSection(EipDevicePanel::getInstance, null, "EtherNet/IP", null);
		addSection(MqttDeviceView::new, FeatureMatrix.Feature.MQTT, "MQTT", null);
		addSection(CpeDeviceView::new, null, "CPoE", null);
		addSection(PeerSyncDeviceTab::new, null, "ProNET", null);
		addSection(AmcModulePanel::new, FeatureMatrix.Feature.AMC, "PS-AMC", null);
		addSection(InternetServiceView::new, FeatureMatrix.Feature.MAIL, "Mail Accounts", null);
		addSection(MBusDeviceTab::new, FeatureMatrix.Feature.VCI2, "Modbus", null);
	}
	
	/**
	 * The supplier runs only when the feature check passes. A ConfigPathFinder tab is wired to
	 * this panel with the given system mapping, and a DiscoveryView tab joins sectionViews.
	 */
	private void addSection(Supplier<ModuleSelector> supplier, FeatureMatrix.Feature f, String title, Function<AdcPlc, ControllerSystem> system) {
		if (f == null || f.isEnabled()) {
			ModuleSelector tab = supplier.get();
			if (tab instanceof ConfigPathFinder) {
				((ConfigPathFinder)tab).installSelector(this, null, system);
			}
			if (tab instanceof DiscoveryView) {
				sectionViews.add((DiscoveryView)tab);
			}
			tabbedPane.addTab(title, (Component)tab);
		}
	}
}
