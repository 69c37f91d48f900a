package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class SectionTable {
	// manage the section configuration (SC) table

	// fields per section/module
	private final SlotEntry section1 = new SlotEntry("Section 1", 1, 16, 0);
	private final SlotEntry section2 = new SlotEntry("Section 2", 2, 16, 17);
	private final SlotEntry section3 = new SlotEntry("Section 3", 3, 16, 34);
	private final SlotEntry section4 = new SlotEntry("Section 4", 4, 36, 51);
	private final SlotEntry section5 = new SlotEntry("Section 5", 5, 36, 88);
	private final SlotEntry section6 = new SlotEntry("Section 6", 6, 36, 125);
	private final SlotEntry section7 = new SlotEntry("Section 7", 7, 36, 162);
	private final SlotEntry section8 = new SlotEntry("Section 8", 8, 36, 199);
	private final SlotEntry section9 = new SlotEntry("Section 9", 9, 36, 236);
	private final SlotEntry section10 = new SlotEntry("Section 10", 10, 36, 273);
	private final SlotEntry section11 = new SlotEntry("Section 11", 11, 36, 310);
	/**
	 * The order of this list sets the order of getActiveSections and of the encoded table.
	 */
	private final List<SlotEntry> sections = new ArrayList<>();

	/**
	 * Instantiates a new section table.
	 */
	public SectionTable() {
		sections.add(section1);
		sections.add(section2);
		sections.add(section3);
		sections.add(section4);
		sections.add(section5);
		sections.add(section6);
		sections.add(section7);
		sections.add(section8);
		sections.add(section9);
		sections.add(section10);
		sections.add(section11);
	}

	/**
	 * Gets the sections.
	 *
	 * @return the sections
	 */
	public List<SlotEntry> getSections() {
		// The live list is returned, so a caller that changes it changes the table.
		return sections;
	}

	/**
	 * Gets the active sections.
	 *
	 * @param type the type
	 * @return the active sections
	 */
	public List<SlotEntry> getActiveSections(SectionSize type) {
		return sections.stream().filter(i -> i.getSize() == type).filter(i -> i.isAssigned())
				.collect(Collectors.toList());
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Iterator<SlotEntry> it = sections.iterator();

		while (it.hasNext()) {
			SlotEntry next = it.next();

			// Only assigned sections are listed, and each one must have its position set.
			if (next.isAssigned()) {
				sb.append(next.getName() + " assigned " + next.getPosition().name() + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Encode section table.
	 *
	 * @return the byte[]
	 */
	public byte[] encodeSectionTable() {
		// Each active section writes two bytes. Small ones must fit in bytes 0 to 5, so at most
		// three; big ones take two bytes each from byte 6. Bytes not written stay 0.
		byte[] data = new byte[40];
		int n = 0;
		List<SlotEntry> smallSlots = getActiveSections(SectionSize.SMALL);
		if (CollectionUtils.isNotEmpty(smallSlots)) {
			for (SlotEntry section : smallSlots) {
				// module value of the section followed by a constant 1
				data[n++] = (byte) section.getPosition().getModuleValue();
				data[n++] = (byte) 1;
			}
		}
		// big sections start at byte 6
		n = 6;
		List<SlotEntry> bigSlots = getActiveSections(SectionSize.BIG);
		if (CollectionUtils.isNotEmpty(bigSlots)) {
			for (SlotEntry section : bigSlots) {
				// module value of the section followed by a constant 1
				data[n++] = (byte) section.getPosition().getModuleValue();
				data[n++] = (byte) 1;
			}
		}
		return data;
	}

}
