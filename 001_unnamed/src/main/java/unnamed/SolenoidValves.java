package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import java.util.LinkedList;
import java.util.Objects;

public class SolenoidValves {
	private int valveCount = 0;
	private ValveCapacity valveGroup = ValveCapacity.ZERO;
	private int groupCount;
	private int index = 0;

	/**
	 * A null or empty list leaves the count at 0 and the group at ValveCapacity.ZERO.
	 */
	public SolenoidValves(LinkedList<Solenoid> solenoidList) {
		if (CollectionUtils.isNotEmpty(solenoidList)) {
			// This removes nulls from the caller's list itself.
			solenoidList.removeIf(Objects::isNull);
			// count the valves of the solenoids that have valves
			valveCount = solenoidList.stream().filter(i -> CollectionUtils.isNotEmpty(i.getValves())).mapToInt(i -> i.getCategory().getValveNumber()).sum();
			// plugs are counted separately and added to the valve count
			int plugs = solenoidList.stream().filter(i -> i.getPartNumber().contains("PLUG") && !CollectionUtils.isNotEmpty(i.getValves())).mapToInt(i -> i.getCategory().getValveNumber()).sum();
			// A plug solenoid that also has valves is counted only in the first sum.
			valveCount += plugs;
			valveGroup = ValveCapacity.forValveCount(valveCount);
			// groups of 4 valves, rounded up
			groupCount = (valveCount + 3) / 4;
		}
	}
	
	/**
	 * Reserve block.
	 *
	 * @param section the section
	 * @param type the type
	 * @param position the position
	 */
	public void reserveBlock(SlotEntry section, SlotKind type, SlotModuleType position) {
		if (section != null && !section.isAssigned()) {
			section.setType(type);
			section.setPosition(position);
			section.setAssigned(true);
			section.setRemaining(0);
		}
	}
	public int getValveCount() {
		return valveCount;
	}
	
	public ValveCapacity getValveGroup() {
		return valveGroup;
	}

	public void setIndex(int i) {
		index = i;
	}
}
