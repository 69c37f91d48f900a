package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.view.ComponentTree.TreeItem;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.ConnectionModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Hardware window tab for one kind of external device (EtherNet/IP, MQTT, CPe, ProNET, mail, Modbus):
 * the PLC's devices on the left and the tree of device types on the right. A device type is added
 * by dragging it onto the list or by double-clicking it in the tree; the list opens, monitors and
 * deletes the devices. Adding and deleting are undoable.
 */
abstract class ExternalDeviceSplitPane extends JSplitPane implements ModuleSelector, ViewListener, TreeModelListener, MonitorSource {

	/** The trees of device types, one per tab of the subclass. */
	protected ModuleTreeBase[] trees;
	private EipFilterType[] labelers;
	private DefaultListModel<AdcExternalDeviceModule> listModel = new DefaultListModel<>();
	private JList<AdcExternalDeviceModule> deviceList = new JList<>(listModel);
	private AdcPlc plc;
	/** The added, deleted and edited states of the view events this tab refreshes on. */
	private List<Enum<?>> events;

	ExternalDeviceSplitPane() {
		setBorder(new EmptyBorder(0, 0, 0, 0));
		// Extra width goes to the device list, so the tree keeps its size.
		setResizeWeight(1);
		deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		deviceList.setCellRenderer(new DeviceRenderer());
		deviceList.setTransferHandler(new DeviceDropHandler());
		deviceList.addMouseListener(new DeviceMouseHandler());
		JScrollPane listScroller = new JScrollPane(deviceList);
		listScroller.setBorder(new EmptyBorder(5, 5, 5, 5));
		setLeftComponent(listScroller);

		trees = new ModuleTreeBase[getTreeCount()];
		labelers = new EipFilterType[trees.length];
		setRightComponent(createDefaultTree(true));
	}

	/**
	 * Subscribes this tab to the view events of its device kind; the three states are those of an
	 * added, a deleted and an edited device.
	 */
	void setEvents(Enum<?> added, Enum<?> deleted, Enum<?> edited) {
		events = Arrays.asList(added, deleted, edited);
		ViewDispatcher.addListener(getViewClass(), this);
	}

	abstract int getTreeCount();

	abstract Class<? extends AdcModuleDefine.ModelDef> getModelDefClass();

	@Override
	public abstract Class<? extends AdcExternalDeviceModule> getModelClass();

	abstract Class<? extends ViewEvent<?>> getViewClass();

	/** The name of one device, as the messages show it, e.g. "MQTT Device". */
	abstract String getModuleTypeName();

	/** The id numbers in use by the PLC's devices of this kind. */
	abstract List<Integer> getSlotNumbers(AdcPlc plc);

	abstract FlavorType getTransferHelper();

	abstract List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc);

	/** Puts the PLC's own device list in order before it is shown. */
	abstract void loadDevices(AdcPlc plc);

	abstract int getMaxDevices(AdcCpuModule cpuModule);

	/** The highest id number a device can take. */
	abstract int getMinNumber();

	/** The lowest id number a device can take. */
	abstract int getMaxNumber();

	abstract BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule device);

	/** The action that adds a device to the PLC, then the one that removes it. */
	abstract List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions();

	/** The events sent when a device is added, then when it is removed. */
	abstract List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews();

	/** Prefix of the accessible names of the listed devices, e.g. "MQTTDEVICE-2". */
	abstract String getItemPrefix();

	/** The action that monitors the selected device's tags; null when the kind offers none. */
	AppAction createMonitorAction() {
		return new MonitorSource.MonitorAction(this);
	}

	protected Dimension getTreePreferredSize() {
		return new Dimension(200, 400);
	}

	/**
	 * Builds the right side: one tree of the device types, with a favorites group when asked.
	 */
	JComponent createDefaultTree(boolean favorites) {
		return createTree(EipFilterType.DEFAULT, favorites, 0);
	}

	/**
	 * Creates the tree at the given index, labelled by the filter type, in a scroll pane.
	 */
	JComponent createTree(EipFilterType filterType, boolean favorites, int index) {
		DeviceTree tree = new DeviceTree(filterType, favorites);
		tree.getTreeModel().addTreeModelListener(this);
		trees[index] = tree;
		labelers[index] = filterType;
		JScrollPane scroller = new JScrollPane(tree);
		scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
		scroller.setPreferredSize(getTreePreferredSize());
		// The divider cannot squeeze the tree below its preferred size.
		scroller.setMinimumSize(getTreePreferredSize());
		return scroller;
	}

	/**
	 * Reloads the device types of a tree for the PLC's CPU; with redrawDevices the device list is
	 * read again as well.
	 */
	public void loadTree(AdcPlc plc, int treeIndex, boolean redrawDevices) {
		if (redrawDevices) {
			refreshDevices();
		}
		trees[treeIndex].load(deviceList, plc.getCpuModule(), getModelDefClass(), getModelClass());
	}

	<T> List<T> getNodesOfType(Class<T> type, int treeIndex) {
		return trees[treeIndex].getItemsOfType(type);
	}

	/**
	 * Adds the items to the tree at treeIndex, each at its sorted place.
	 */
	void selectNodes(List<TreeItem> items, int treeIndex) {
		for (TreeItem item : items) {
			trees[treeIndex].selectNode(item, false);
		}
	}

	/**
	 * Tells whether the item can join the tree without clashing with an item of the same name.
	 * An item for the same device is not counted, since the new item replaces it.
	 */
	boolean canAddItem(TreeItem item, int treeIndex) {
		List<TreeItem> others = getNodesOfType(TreeItem.class, treeIndex).stream()
				.filter(i -> !(item instanceof ModuleTypeRegistry.EipDeviceItem && i instanceof ModuleTypeRegistry.EipDeviceItem
						&& ((ModuleTypeRegistry.EipDeviceItem) item).isSameDevice((ModuleTypeRegistry.EipDeviceItem) i)))
				.collect(Collectors.toList());
		return item.insertSorted(labelers[treeIndex], others, false);
	}

	/**
	 * Removes a device type node, which the user deleted in its tree, from that tree.
	 */
	void selectNode(DefaultMutableTreeNode node) {
		for (ModuleTreeBase tree : trees) {
			if (node.getRoot() == tree.getModel().getRoot()
					|| tree instanceof DeviceTree && node.getRoot() == ((DeviceTree) tree).getTreeModel().getRoot()) {
				tree.onNodeSelected(node);
			}
		}
	}

	@Override
	public int[] getModuleIndices(ConnectionModel model) {
		return new int[] { getDevices(plc).indexOf(model) };
	}

	@Override
	public void selectIndices(int... rows) {
		deviceList.setSelectedIndex(rows[0]);
		deviceList.ensureIndexIsVisible(rows[0]);
	}

	@Override
	public void setPlc(AdcPlc plc) {
		this.plc = plc;
		// The first tree rereads the devices; the others show the same list.
		for (int i = 0; i < trees.length; i++) {
			loadTree(plc, i, i == 0);
		}
	}

	@Override
	public void destroy() {
		ViewDispatcher.removeListener(getViewClass(), this);
	}

	@Override
	public void viewChanged(ViewEvent<?> e) {
		if (getViewClass().isInstance(e) && events != null && events.contains(e.getNewState()) && plc != null) {
			refreshDevices();
			// An added or edited device is selected when it belongs to this tab.
			int index = listModel.indexOf(e.getPayload());
			if (index >= 0) {
				selectIndices(index);
			}
		}
	}

	@Override
	public AdcModule getModule() {
		return deviceList.getSelectedValue();
	}

	@Override
	public String getDeviceName() {
		AdcExternalDeviceModule device = deviceList.getSelectedValue();
		return device == null ? null : device.getDeviceName();
	}

	/**
	 * Changes in a tree keep the changed group open, so a new or renamed type stays in sight.
	 */
	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		showTreePath(e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		showTreePath(e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		showTreePath(e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		showTreePath(e);
	}

	private void showTreePath(TreeModelEvent e) {
		for (ModuleTreeBase tree : trees) {
			if (tree instanceof DeviceTree && ((DeviceTree) tree).getTreeModel() == e.getSource() && e.getTreePath() != null) {
				tree.expandPath(e.getTreePath());
			}
		}
	}

	private void refreshDevices() {
		loadDevices(plc);
		Object selected = deviceList.getSelectedValue();
		listModel.clear();
		getDevices(plc).forEach(listModel::addElement);
		deviceList.setSelectedValue(selected, true);
	}

	/**
	 * Opens the properties dialog of the selected device.
	 *
	 * @return whether the dialog was closed with its buttons enabled
	 */
	boolean openDevice() {
		AdcExternalDeviceModule device = deviceList.getSelectedValue();
		if (device == null) {
			return false;
		}
		BaseDialog dialog = createDeviceDialog(UiUtils.windowOf(this), device);
		dialog.setVisible(true);
		deviceList.requestFocusInWindow();
		return dialog.isButtonBarEnabled();
	}

	/**
	 * Adds a dropped device: checks the debug state and the CPU's limit, gives the device the first
	 * free id number and adds it as an undoable edit. A new device opens its dialog.
	 */
	boolean addDevice(AdcExternalDeviceModule device) {
		Component owner = UiUtils.windowOf(this);
		if (PlcSessionManager.getDisplayState() == 2) {
			JOptionPane.showMessageDialog(owner, "Cannot configure hardware in debug mode.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		AdcCpuModule cpu = plc.getCpuModule();
		int maxDevices = getMaxDevices(cpu);
		if (maxDevices == 0) {
			JOptionPane.showMessageDialog(owner, "Cannot add a " + getModuleTypeName() + " for CPU " + cpu.getPartNumber(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (getDevices(plc).size() >= maxDevices) {
			JOptionPane.showMessageDialog(owner, "Cannot have more than " + maxDevices + " " + getModuleTypeName() + "s",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Integer number = AbstractPlcView.pickNumber(this, getModuleTypeName() + " Number", "Add " + getModuleTypeName(),
				getSlotNumbers(plc), getMaxNumber(), getMinNumber(), true);
		if (number == null) {
			return false;
		}
		// A device type from the tree has no id number yet; a pasted device keeps its settings.
		boolean isNew = device.getIdNumber() <= 0;
		device.setIdNumber(number);
		if (!EditManager.performAndRecord(new DeviceEdit(device, true))) {
			return false;
		}
		refreshDevices();
		deviceList.setSelectedValue(device, true);
		return !isNew || openDevice();
	}

	/**
	 * Asks, then deletes the selected device as an undoable edit.
	 */
	void deleteDevice() {
		AdcExternalDeviceModule device = deviceList.getSelectedValue();
		if (device != null && JOptionPane.showConfirmDialog(UiUtils.windowOf(this),
				"Are you sure you want to delete the " + getModuleTypeName() + " '" + device.getDeviceName() + "'?",
				"Delete " + getModuleTypeName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			EditManager.performAndRecord(new DeviceEdit(device, false));
		}
	}

	/**
	 * Adds (or removes) a device; undo does the opposite. The device's tags count it as a user
	 * while it is in the PLC.
	 */
	private class DeviceEdit extends AbstractUndoEdit {
		private AdcExternalDeviceModule device;
		private boolean add;

		DeviceEdit(AdcExternalDeviceModule device, boolean add) {
			this.device = device;
			this.add = add;
		}

		private void apply(boolean adding) {
			int index = adding ? 0 : 1;
			getAddRemoveActions().get(index).accept(plc, device);
			if (adding) {
				device.incTagUseCounts();
			} else {
				device.decTagUseCounts();
			}
			ViewDispatcher.dispatch(getUndoViews().get(index).apply(device));
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}

		@Override
		public void redo() {
			apply(add);
			super.redo();
		}

		@Override
		public void undo() {
			apply(!add);
			super.undo();
		}
	}

	private class DeviceRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			AdcExternalDeviceModule device = (AdcExternalDeviceModule) value;
			String text = device.getIdNumber() + ": " + (device.getDeviceName() == null ? "" : device.getDeviceName())
					+ " (" + device.getTypeName() + ")";
			super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			getAccessibleContext().setAccessibleName(getItemPrefix() + "-" + device.getIdNumber());
			return this;
		}
	}

	private class DeviceMouseHandler extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && deviceList.getSelectedValue() != null) {
				openDevice();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (!e.isPopupTrigger()) {
				return;
			}
			int index = deviceList.locationToIndex(e.getPoint());
			if (index >= 0) {
				deviceList.setSelectedIndex(index);
				JPopupMenu menu = new JPopupMenu();
				menu.add(new AppAction("Properties") {
					@Override
					public void performAction(ActionEvent ev) {
						openDevice();
					}
				});
				AppAction monitor = createMonitorAction();
				if (monitor != null) {
					menu.add(monitor);
				}
				AppAction delete = new AppAction("Delete") {
					@Override
					public void performAction(ActionEvent ev) {
						deleteDevice();
					}
				};
				delete.setEnabled(PlcSessionManager.getDisplayState() != 2);
				menu.add(delete);
				menu.show(deviceList, e.getX(), e.getY());
			}
		}
	}

	/**
	 * Accepts the device types of this tab, dropped from the tree or handed over by a double click.
	 */
	private class DeviceDropHandler extends ClipboardDndHandler {
		@Override
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		@Override
		protected Transferable createExportData(JComponent c, PointDropLocation location) {
			AdcExternalDeviceModule device = deviceList.getSelectedValue();
			return device == null ? null : new AdcTransferable(device, getTransferHelper());
		}

		@Override
		protected void doExport(JComponent c, Transferable t, PointDropLocation location, ActionState state) {
			// Export only copies; the list keeps its device.
		}

		@Override
		public boolean canImport(JComponent c, Transferable t, PointDropLocation location) {
			return plc != null && getTransferHelper().isSupported(t);
		}

		@Override
		public boolean importData(JComponent c, Transferable t, PointDropLocation dragLocation, PointDropLocation dropLocation,
				ActionState state) {
			try {
				return addDevice((AdcExternalDeviceModule) getTransferHelper().getData(t));
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation location) {
			return location == null ? null : new PointDropLocation(location.getDropPoint());
		}
	}
}
