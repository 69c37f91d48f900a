package unnamed;

public class ChannelStatus {
	// set when any channel has a non-zero value
	private boolean active = false;
	private int slotLimit = 0;
	private int count = 0;


	/**
	 * slotLimit becomes 21 as soon as the map has any entry, whatever its value; an empty map
	 * leaves it 0 and active false.
	 */
	public ChannelStatus(IiotSettingsPanel valves) {
		valves.getValueMap().values().forEach( v -> {
			if (v != 0) active = true;
			slotLimit = 21;
		});

	}
	
	public boolean isActive() {
		return active;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
