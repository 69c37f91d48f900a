/*
 * Counts the modules of a list by category and totals the bytes each category reserves, all in the
 * constructor, so a tally is a snapshot of the list as it was passed in. The offset fields are
 * never derived from the modules; they stay zero until a caller sets them. getValidationErrors
 * turns the counts into one message of per-category limits and point totals. reserveBlock marks a
 * free section with a kind and a position.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog.Category;

import java.util.LinkedList;
import java.util.Objects;

public class ModuleTally {
	// count the number of modules by type and the bytes they reserve
	private int digitalIn8Count = 0;
	private int mainOffset = 0;
	private int digitalIn16Count = 0;
	private int secondOffset = 0;
	private int digitalOut6Count = 0;
	private int thirdOffset = 0;
	private int digitalOut8Count = 0;
	private int fourthOffset = 0;
	private int digitalOut16Count = 0;
	private int fifthOffset = 0;
	// analog input count, not including Temp spoke points
	private int analogIn4Count = 0;
	private int sixthOffset = 0;
	// count of analog input modules with temperature points
	private int analogIn4TempCount = 0;
	private int analogIn4TempPoints = 0;
	private int analogOut4Count = 0;
	private int seventhOffset = 0;
	private int analogIn4Bytes = 0;
	private int analogOut4Bytes = 0;
	private int digitalIn8Bytes = 0;
	private int digitalIn16Bytes = 0;
	private int digitalOut6Bytes = 0;
	private int digitalOut8Bytes = 0;
	private int digitalOut16Bytes = 0;

	/**
	 * Instantiates a new module tally.
	 *
	 * @param moduleList the modules
	 */
	public ModuleTally(LinkedList<EB80Module> moduleList) {
		// A null or empty list leaves every count at zero; removeIf strips null entries from the
		// caller's own list, so the list passed in is changed.
		if (CollectionUtils.isNotEmpty(moduleList)) {
			moduleList.removeIf(Objects::isNull);
			for (Object obj  : moduleList) {
				EB80Module module = (EB80Module)obj;
				Category category = module.getCategory();
				// Each counted module adds one to its category's count and that category's
				// getBytesReserved() to its byte total, so each total equals count times the
				// reserved size; a module with a null category makes this switch throw
				// NullPointerException.
				switch (category) {
					case DIGITAL_IN_8:
						digitalIn8Count++;
						digitalIn8Bytes += Category.DIGITAL_IN_8.getBytesReserved();
						break;
					case DIGITAL_IN_16:
						digitalIn16Count++;
						digitalIn16Bytes += Category.DIGITAL_IN_16.getBytesReserved();
						break;
					case DIGITAL_OUT_6:
						digitalOut6Count++;
						digitalOut6Bytes += Category.DIGITAL_OUT_6.getBytesReserved();
						break;
					case DIGITAL_OUT_8:
						digitalOut8Count++;
						digitalOut8Bytes += Category.DIGITAL_OUT_8.getBytesReserved();
						break;
					case DIGITAL_OUT_16:
						digitalOut16Count++;
						digitalOut16Bytes += Category.DIGITAL_OUT_16.getBytesReserved();
						break;	
						
					case ANALOG_IN_4:
						analogIn4Count++;
						analogIn4Bytes += Category.ANALOG_IN_4.getBytesReserved();
						break;	
					case ANALOG_OUT_4:
						analogOut4Count++;
						analogOut4Bytes += Category.ANALOG_OUT_4.getBytesReserved();
						break;	
					// Temperature modules raise two counters by one each and add no bytes; the
					// points counter can later be replaced through its setter.
					case ANALOG_IN_4TEMP:
						analogIn4TempCount++;
						analogIn4TempPoints++;
						break;
					default:
						// nothing - unsupported module type(s)
					
				}
			}
		}
	}

	public int getDigitalIn8Count() {
		return digitalIn8Count;
	}

	public int getDigitalIn16Count() {
		return digitalIn16Count;
	}

	public int getDigitalOut16Bytes() {
		return digitalOut16Bytes;
	}

	public int getDigitalOut16Count() {
		return digitalOut16Count;
	}

	public int getDigitalOut6Count() {
		return digitalOut6Count;
	}

	public int getDigitalOut8Count() {
		return digitalOut8Count;
	}

	public int getAnalogOut4Count() {
		return analogOut4Count;
	}
	
	public int getAnalogIn4Bytes() {
		return analogIn4Bytes;
	}

	public int getDigitalIn8Bytes() {
		return digitalIn8Bytes;
	}

	public int getAnalogIn4Count() {
		return analogIn4Count;
	}

	public int getDigitalIn16Bytes() {
		return digitalIn16Bytes;
	}

	public int getDigitalOut6Bytes() {
		return digitalOut6Bytes;
	}

	public int getDigitalOut8Bytes() {
		return digitalOut8Bytes;
	}

	public int getAnalogIn4TempCount() {
		return analogIn4TempCount;
	}

	public int getMainOffset() {
		return mainOffset;
	}

	public void setMainOffset(int offset) {
		mainOffset = offset;
	}
	
	public int getSecondOffset() {
		return secondOffset;
	}

	public void setSecondOffset(int offset) {
		this.secondOffset = offset;
	}

	public int getThirdOffset() {
		return thirdOffset;
	}

	public void setThirdOffset(int offset) {
		this.thirdOffset = offset;
	}

	public int getFourthOffset() {
		return fourthOffset;
	}

	public void setFourthOffset(int offset) {
		this.fourthOffset= offset;
	}

	public int getFifthOffset() {
		return fifthOffset;
	}

	public void setFifthOffset(int offset) {
		this.fifthOffset = offset;
	}

	public int getSixthOffset() {
		return sixthOffset;
	}

	public void setSixthOffset(int sixthOffset) {
		this.sixthOffset = sixthOffset;
	}

	public int getSeventhOffset() {
		return seventhOffset;
	}

	public void setSeventhOffset(int seventhOffset) {
		this.seventhOffset = seventhOffset;
	}
	public int getAnalogIn4TempPoints() {
		return analogIn4TempPoints;
	}
	
	public void setAnalogIn4TempPoints(int analogIn4TempPoints) {
		this.analogIn4TempPoints = analogIn4TempPoints;
	}

	/**
	 * Reserve block.
	 *
	 * @param section the section
	 * @param type the type
	 * @param position the position
	 */
	public void reserveBlock(SlotEntry section, SlotKind type, SlotModuleType position) {
		// An already assigned section is left untouched, so the first reservation wins; a
		// successful one also sets the remaining value to 0.
		if (section != null && !section.isAssigned()) {
			section.setType(type);
			section.setPosition(position);
			section.setAssigned(true);
			section.setRemaining(0);
		}
	}

	public String getValidationErrors() {
		StringBuilder sb = new StringBuilder();
		// Inputs allow at most 16 eight-point and 8 sixteen-point modules and 128 points together;
		// for example 10 and 4 modules give 80 + 64 = 144 points, which breaks only the total.
		int bits = 0;
		int count = getDigitalIn8Count();
		bits += count * 8;
		if (count > 16) {
			sb.append("PAL-S01 count of " + count + " exceeds max count of 16 | ");
		}
		count = getDigitalIn16Count();
		bits += count * 16;
		if (count > 8) {
			sb.append("PAL-S06 count of " + count + " exceeds max count of 8 | ");
		}
		if (bits > 128)
			sb.append("Error: Total digital input point count exceeds 128");
		// The point total restarts at zero for outputs, weighting each module by its 8, 6 or 16
		// points.
		bits = 0;
		count = getDigitalOut8Count();
		bits += count * 8;
		if (count > 16) {
			sb.append("PAL-S02 count of " + count + " exceeds max count of 16 | ");
		}

		count = getDigitalOut6Count();
		bits += count * 6;
		if (count > 22) {
			sb.append("PAL-S03 count of " + count + " exceeds max count of 22 | ");
		}

		count = getDigitalOut16Count();
		bits += count * 16;
		if (count > 8) {
			sb.append("PAL-S07 count of " + count + " exceeds max count of 8 | ");
		}

		// A total above 128 passes only with exactly 22 six-point modules and no other digital
		// outputs, which gives 22 × 6 = 132 points.
		if (bits > 128 && !(getDigitalOut6Count() == 22 && getDigitalOut8Count() == 0 && getDigitalOut16Count() == 0)) {
			sb.append("Error: Total digital output point count exceeds max count of 128 (or 132 for S03 exclusive configurations)");
		}
		// The analog checks use counts alone, each capped at 4; bytes and temperature points take
		// no part.
		count = getAnalogIn4Count();
		if (count > 4) {
			sb.append("PAL-S04 count of " + count + " exceeds max count of 4 | ");
		}
		count = getAnalogOut4Count();
		if (count > 4) {
			sb.append("PAL-S05 count of " + count + " exceeds max count of 4 | ");
		}
		count = getAnalogIn4TempCount();
		if (count > 4) {
			sb.append("PAL-S08 count of " + count + " exceeds max count of 4 | ");
		}
		// Messages are joined in check order, so an empty string means every limit holds.
		return sb.toString();
	}

}
