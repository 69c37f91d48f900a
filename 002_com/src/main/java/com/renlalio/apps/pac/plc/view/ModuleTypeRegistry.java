/*
 * Builds, once when the class loads, a catalog of palette tree items keyed by module-definition
 * enum class, and hands out filtered, grouped slices of it. The static initializer offers each
 * model definition to an ordered list of item factories. A listener on project and hardware events
 * recomputes every item's enabled state from the current PLC's CPU when a project opens or a CPU
 * is added. buildGroups selects items by enum class and model type, sets their visibility and
 * enablement for a parent, and groups them by label, with an optional leading "Favorites" group.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ExtEIPModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.ControllableModule;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hmi.HmiModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import com.renlalio.apps.pac.plc.view.ComponentTree.TreeItem;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.UiUtils;
import unnamed.SafeConverter;

class ModuleTypeRegistry {
	/**
	 * Keyed by each definition's declaring enum class in first-seen order. When a key is absent,
	 * put returns null and the stream swaps in the new list via get. anyMatch stops at the first
	 * factory whose item is non-null and added, so earlier factories in the list take precedence
	 * over later ones such as ModuleItem.
	 */
	private static Map<Class<?>, List<TreeItem>> items = new LinkedHashMap<>();
		
	static {
		// factory methods for component types
		List<SafeConverter<AdcModuleDefine.ModelDef, TreeItem>> factories = Arrays.asList(
			EipDeviceItem::new,
			MqttClientItem::new, 
			CustomProtocolItem::new, 
			PeerSyncItem::new, 
			InternetServiceItem::new, 
			ModbusItem::new, 
			GsDriveItem::new, 
			AmcItem::new, 
			BaseChassisItem::new,
			ModuleItem::new,
			HmiItem::new
		);
		
		// break down component types into individual modules 
		// and pair them with associated factory
		AdcModuleDefine.getModelDefList(true).stream()
		.forEach(d -> Stream.of(((Enum<?>) d).getDeclaringClass())
			.forEach(mt -> Stream.of(items.containsKey(mt) ? items.get(mt) : items.put(mt, new ArrayList<TreeItem>()))
			.map(i -> i == null ?  items.get(mt) : i)
			.forEach(l -> factories.stream()
				.map(SafeConverter.toSafeFunction(f -> f.create(d)))
				.anyMatch(i -> i != null && l.add(i))
			)
		));
		
		// Does nothing unless the flag is true and a current PLC exists; then every cataloged item
		// recomputes its enabled state from that PLC's CPU module.
		Consumer<Boolean> handler = b -> {
			AdcPlc plc = PlcSessionManager.getCurrentPlc();
			if (b && plc != null) {
				// update modules' availability for current PLC
				AdcCpuModule cpu = plc.getCpuModule();
				items.values().forEach(l -> l.forEach(i->i.updateEnabled(cpu)));
			}
		};
		// One listener serves both event classes; any other action passes false and leaves
		// enablement unchanged.
		ViewListener l = e -> {
			handler.accept(e.getNewState() == ViewEvents.ProjectEvent.ProjectAction.OPENED ||
				e.getNewState() == ViewEvents.HardwareEvent.HardwareAction.CPU_ADDED);
		};
		
		ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, l);
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, l);
		// Runs once right away so the items reflect a PLC that is already open when the class
		// loads.
		handler.accept(true);
 		
	}
	
	// build organized set of group title abstractions containing subsets 
	// of module abstractions matching indicated model type and having
	// their enables flagged correctly for indicated model parent
	static List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> buildGroups(ConnectionModel parent, Class<?> type, Class<? extends ConnectionModel> model, boolean favs, int... indices){
		// type selects one enum class's list, or null merges all lists in catalog order; a type
		// that was never registered gives an empty result.
		LinkedHashMap<String, List<TreeItem>> groups = new LinkedHashMap<>();
		List<TreeItem> favorites = new ArrayList<>();
		
		List<TreeItem> items = type != null ? ModuleTypeRegistry.items.get(type) : ModuleTypeRegistry.items.values().stream()
			.collect(ArrayList<TreeItem>::new, (a, b)->a.addAll(b), (a, b)->a.addAll(b));
		
		List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> result = new ArrayList<>();
		if (items != null) {
			items.stream()
				.filter(i -> {
					// Items of another model type are dropped before their state changes. Matching
					// items take visibility from the parent's model definition (null when there is
					// no parent) plus indices, then enablement from the parent.
					if (!i.isModelOfType(model)) {
						return false;
					}
					i.updateVisibility(parent == null ? null : parent.getModelDef(), indices);
					i.updateEnabled(parent);
					return true;
				})
				.forEach(i -> { 
					// Groups are keyed by label in first-seen order; canInsert places the item in
					// its group list and, for a favorite when favs is set, in the favorites list
					// too.
					String j = i.getLabel();
					List<TreeItem> k = groups.get(j);
					if (k == null) {
						groups.put(j, k = new ArrayList<>());
					}
					i.canInsert(k);
					if (favs && i.isFavorite()) {
						i.canInsert(favorites);
					}
			});
			// When favs is true, Favorites comes first even if it is empty.
			if (favs) {
				result.add(new AbstractMap.SimpleEntry<>("Favorites", favorites));
			}
			groups.keySet()
				.forEach(g -> result.add(new AbstractMap.SimpleEntry<>(g, groups.get(g))));
		}
		return result;
	}
	
	/**
	 * The ModelDef constructor is the one the factory list uses; the ConnectionStore constructor
	 * builds a generic client whose store the creator assigns to each client it creates.
	 * Enablement casts its first argument to a CPU module and asks whether it supports Eip.
	 */
	public static class EipDeviceItem extends TreeItem {
		private ConnectionStore connectionStore;

		EipDeviceItem(ModelDef mode){
			super(mode, AdcEthernetIPDevice.class, (c, b) -> ((AdcCpuModule)c).supportsEip(),
				DataFlavors.FlavorType.EIP);
			setCreator(d -> ((AdcEthernetIPClient)d).setConnectionStore(connectionStore), null);
			setSortLimit(0);
		}
		public EipDeviceItem(ConnectionStore store) {
			this(ExtEIPModelDef.Generic_Client);
			connectionStore = store;
		}
		
		/**
		 * Only store-backed items are editable; setName does nothing on the others.
		 */
		public boolean isEditable() {
			return connectionStore != null;
		}
		public ConnectionStore getConnectionStore() {
			return connectionStore;
		}
		public void setName(String name) {
			if (connectionStore != null) {
				connectionStore.setName(name);
			}
		}
		/**
		 * A matching device either stops the insert with an error dialog and returns false,
		 * leaving the list unchanged, or is removed when canReplace is set. The item then goes
		 * before the first leaf label that sorts after its own: with labels "A" and "C", "B" lands
		 * at index 1, and equal labels go after existing ones. Every list entry must be an
		 * EipDeviceItem.
		 */
		public boolean insertSorted(EipFilterType filterType, List<TreeItem> items, boolean canReplace) {
			Optional<TreeItem> opt = items.stream()
				.filter(i -> sameName(filterType, i))
				.findFirst();
			if (!opt.isEmpty()) {
				if (!canReplace) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
		                    "The name '" + this.toString() + "' is used by another item.", "Invalid Name",
		                    JOptionPane.ERROR_MESSAGE);
					return false;
				}
				items.remove(opt.get());
			}
			int index = items.size();
			String leafLabel = filterType.getLeafLabel(this);
			for (int i = 0; i < items.size(); i++) {
				if (leafLabel.compareTo(filterType.getLeafLabel((EipDeviceItem)items.get(i))) < 0) {
					index = i;
					break;
				}
			}
			items.add(index, this);
			return true;
		}
		/**
		 * filterType is not used here; the match is by device identity only.
		 */
		boolean sameName(EipFilterType filterType, TreeItem item) {
			return isSameDevice((EipDeviceItem)item);
		}
		/**
		 * Two store-backed items match via matchesDevice, and two storeless items match by equal
		 * toString; a mixed pair never matches.
		 */
		public boolean isSameDevice(EipDeviceItem eipdev) {
			return connectionStore != null && eipdev.connectionStore != null ? 
				(connectionStore.matchesDevice(eipdev.connectionStore)) :
				(connectionStore == null && eipdev.connectionStore == null ? this.toString().equals(eipdev.toString()) : false);
		}
		/**
		 * The name shown is the store's name when a store exists, otherwise the inherited text.
		 */
		public String toString() {
			return connectionStore != null ? connectionStore.getName() : super.toString();
		}
	} 
	
	static class MqttClientItem extends TreeItem {
		MqttClientItem(ModelDef mode){
			super(mode, AdcMQTTClient.class, null, DataFlavors.FlavorType.MQTT);
		}
	}
	static class CustomProtocolItem extends TreeItem {
		CustomProtocolItem(ModelDef mode){
			super(mode, AdcCustomProtocolClient.class, (c, b) -> ((AdcCpuModule)c).supportsCpe(), 
				DataFlavors.FlavorType.CPE);
		}
	}
	
	static class ModbusItem extends TreeItem {
		ModbusItem(ModelDef mode){
			super(mode, AdcModbusDevice.class, (c, b) -> ((AdcCpuModule)c).supportsMBusDevices(), 
				DataFlavors.FlavorType.MBUS);
		}
	}
	static class PeerSyncItem extends TreeItem {
		PeerSyncItem(ModelDef mode){
			super(mode, PeerSync.class, (c, b) -> ((AdcCpuModule)c).supportsPeerSync(), 
				DataFlavors.FlavorType.PEERSYNC);
		}
	}
	static class InternetServiceItem extends TreeItem {
		InternetServiceItem(ModelDef mode){
			super(mode, InternetServiceSMTP.class, (c, b) -> ((AdcCpuModule)c).supportsIntSvc(), 
				DataFlavors.FlavorType.INETSVC);
			setSortLimit(1);
		}
	}
	static class GsDriveItem extends TreeItem {
		GsDriveItem(ModelDef mode){
			super(mode, AdcGsDriveModule.class, (c, b) -> ((AdcCpuModule)c).supportsGs(), 
				DataFlavors.FlavorType.GS);
		}
	}
	static class AmcItem extends TreeItem {
		AmcItem(ModelDef mode){
			super(mode, AdcAmcModule.class, (c, b) -> ((AdcCpuModule)c).supportsGs(), 
				DataFlavors.FlavorType.AMC);
		}
	}
	static class HmiItem extends TreeItem {
		HmiItem(ModelDef mode){
			super(mode, HmiModule.class, (c, b) -> ((AdcCpuModule)c).supportsHmi(), 
				DataFlavors.FlavorType.HMI);
		}
	}
 	
	/**
	 * Enablement asks the parent whether it allows this module type. The item is visible when
	 * there is no parent model definition, or when that definition allows this definition's class.
	 */
	static class BaseChassisItem extends TreeItem {
		BaseChassisItem(ModelDef mode){
			super(mode, AdcBaseChassis.class, (c, b) -> c.allowsModuleType(b),
				DataFlavors.FlavorType.BASE);
			setCreator(null, b -> new Object[] {b});
			setVisibilityFilter((m, ii) -> m == null || m.allows(mode.getClass()) );
			setSortLimit(0);
			setTooltip("Disabled due to incompatible CPU type");
		}
	}
	
	static class ModuleItem extends TreeItem {
		private boolean universal = true, 
			isPowerSupply, isCpuModule, isRemoteSlaveModule;
		
		ModuleItem(ModelDef mode){
			super(mode, ControllableModule.class, (c, b) -> c.allowsModuleType(b),
				DataFlavors.FlavorType.MODULE);
			setCreator(null, b -> new Object[] {b});
			// Definitions that are not ComponentModelDef keep universal set to true, so the filter
			// below always shows them.
			if (mode instanceof AdcModuleDefine.ComponentModelDef) {
				Class<?> mclass = mode.getModelClass();
				universal = ((AdcModuleDefine.ComponentModelDef)mode).isUniversal();
				isPowerSupply = PowerSupply.class.isAssignableFrom(mclass);
				isCpuModule = AdcCpuModule.class.isAssignableFrom(mclass);
				isRemoteSlaveModule = AdcRemoteSlaveModule.class.isAssignableFrom(mclass);
			}
			// Universal modules are always shown. With at least two indices, a module shows only
			// when ii[1] is 1 and it is a power supply, or, when ii[0] > 0, a remote slave,
			// otherwise a CPU module. So {0,1} shows power supplies and CPUs, {2,1} power supplies
			// and remote slaves, and {2,3} nothing. With fewer indices, the parent definition
			// decides.
			setVisibilityFilter((m, ii) -> universal || (ii.length > 1 ? 
				ii[1]==1 && (isPowerSupply || (ii[0] > 0 ? isRemoteSlaveModule : isCpuModule)) :
				m.allows(mode.getClass())));
			
			setSortLimit(0);
			setTooltip("Disabled due to incompatible base type");
		}
	}

}
