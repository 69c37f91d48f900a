package unnamed;

/**
 * The Class BigSectionAllocator.
 */
public class BigSectionAllocator extends CoilPlannerBase {

	/**
	 * Instantiates a new big section allocator.
	 *
	 * @param table the table
	 */
	public BigSectionAllocator(SectionTable table) {
		super(table);
	}
	
	/**
	 * Allocate.
	 *
	 * @param status the status
	 */
	public void allocate(ChannelStatus status) {
		// reserve a free big section, if there is one, for the IIOT block
		if (status != null && countFreeSlots(SectionSize.BIG ) > 0) {
			SlotEntry section = findFreeSlot(SectionSize.BIG);
			status.reserveBlock(section, SlotKind.IIOT, SlotModuleType.IIOT_BLOCK );
			// The count goes up whether or not reserveBlock actually assigned the section.
			status.setCount(status.getCount()+1);
		}
	}
}
