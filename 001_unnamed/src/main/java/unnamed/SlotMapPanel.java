/*
 * Shows the clickable slot-map image above the configuration tabs and recomputes the solenoid and
 * module layout. A press on a region of the image selects the matching tab. refreshSlotMap commits
 * pending table edits, then runs a SolenoidConfigurator on a background thread while a loading
 * indicator is shown through the Swing event thread. The panels and the tab pane come from the
 * five-argument constructor; the no-argument constructor only builds the layout.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

public class SlotMapPanel extends JPanel {

	private boolean initialized = false;
	private ScrollableTablePanel solenoidPanel;
	private ModuleConfigPanel signalPanel;
	private EthernetConfigPanel controllerPanel;
	private boolean busy = false;
	private IiotSettingsPanel ioPanel;
	private JTabbedPane tabs;
	/**
	 * Loading indicator showing mapIcon. The five-argument constructor hides it, it is visible
	 * only while a refresh runs, and it is also handed to the configurator.
	 */
	JLabel loadingLabel = new JLabel("");;
  public final Icon mapIcon = new ImageIcon(SlotMapPanel.class.getResource("/apps/images/g2croped.gif")) ; 
	/**
	 * Maps the press's x coordinate on the map image to a tab: below 271 selects tab 1, above 327
	 * selects tab 2, and 271 to 327 inclusive selects tab 0. For example, x = 300 selects tab 0.
	 * Uses the tabs from the five-argument constructor.
	 */
	class MapClickListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			if(p.x<271){//Signal Module Config tab
				tabs.setSelectedIndex(1);
			}else if(p.x > 327){//Solenoid Config tab
				tabs.setSelectedIndex(2);
			}else{//Controller tab
				tabs.setSelectedIndex(0);
		}
	 }
	}
	public SlotMapPanel() {
		buildLayout();
		setPreferredSize(new java.awt.Dimension(837, 354));
	}

	public SlotMapPanel( ScrollableTablePanel solenoidPanel, ModuleConfigPanel signalPanel, EthernetConfigPanel controllerPanel,
			IiotSettingsPanel ioPanel,JTabbedPane tabs) {

		// The layout is built before the fields are assigned, since buildLayout uses only
		// loadingLabel and mapIcon, which are initialised with the object.
		buildLayout();
		setPreferredSize(new java.awt.Dimension(300, 200));
		this.signalPanel = signalPanel;
		this.controllerPanel = controllerPanel;
		this.ioPanel = ioPanel;

		this.solenoidPanel = solenoidPanel;
         this.tabs = tabs;
        loadingLabel.setVisible(false);
	}

	protected void refreshSlotMap() {

		// Committing open cell editors first means the models read below hold the values still
		// being typed.
		stopEditing();
		LinkedList<Solenoid> solenoids = solenoidPanel.getView().getSolenoidModel().getSolenoids();
		LinkedList<EB80Module> signalModules = signalPanel.getTable().getTableModel().getModules();
		// Both lists are read on the calling thread, before the worker starts.
		SolenoidConfigurator configurator = new SolenoidConfigurator(solenoids, signalModules, controllerPanel, ioPanel,loadingLabel);
		// The worker blocks on invokeAndWait to show the label before configuring and to hide it
		// afterwards. The 300 ms sleep keeps the indicator up for at least that long after
		// runConfiguration returns.
		new Thread() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							loadingLabel.setVisible(true);

						}
					});

					configurator.runConfiguration();
					Thread.sleep(300);
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							loadingLabel.setVisible(false);

						}
					});
				} catch (InvocationTargetException | InterruptedException e) {
				}


			}
		}.start();
	}

	protected void stopEditing() {
		// getCellEditor is non-null only while a cell is being edited, so stopCellEditing runs
		// only for an active editor.
		if(solenoidPanel.getView().getCellEditor()!=null){
			solenoidPanel.getView().getCellEditor().stopCellEditing();
		}
		if(signalPanel.getTable().getCellEditor()!=null){
			signalPanel.getTable().getCellEditor().stopCellEditing();
		}		
	}

	/**
	 * The map label is fixed at 537 by 193 pixels on the left. The loading panel is 226 by 128
	 * pixels, 40 pixels down, with a 44-pixel trailing gap; inside it, the loading label sits at
	 * the bottom right.
	 */
	private void buildLayout() {
		JLabel mapLabel = new JLabel("");
		mapLabel.addMouseListener(new MapClickListener());



		// The click thresholds in MapClickListener are pixel positions on this image.
		mapLabel.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/slot_map.png")));

		JPanel loadingPanel = new JPanel();
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(groupLayout.createSequentialGroup()
								.addComponent(mapLabel, GroupLayout.PREFERRED_SIZE, 537, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(loadingPanel, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
								.addGap(44)));
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
								.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(groupLayout.createSequentialGroup().addGap(40).addComponent(
												loadingPanel, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
										.addComponent(mapLabel, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(161, Short.MAX_VALUE)));
		
		loadingLabel.setIcon(mapIcon);
		GroupLayout gl_loadingPanel = new GroupLayout(loadingPanel);
		
		gl_loadingPanel.setHorizontalGroup(
			gl_loadingPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_loadingPanel.createSequentialGroup()
					.addContainerGap(44, Short.MAX_VALUE)
					.addComponent(loadingLabel))
		);
		gl_loadingPanel.setVerticalGroup(
			gl_loadingPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_loadingPanel.createSequentialGroup()
					.addContainerGap(59, Short.MAX_VALUE)
					.addComponent(loadingLabel))
		);
		
		loadingPanel.setLayout(gl_loadingPanel);
		setLayout(groupLayout);
		
	}
}
