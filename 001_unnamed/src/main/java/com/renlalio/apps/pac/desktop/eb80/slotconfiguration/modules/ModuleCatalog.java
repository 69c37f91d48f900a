/*
 * Catalog of the module types that can be placed in a slot, grouped into categories that carry a
 * reserved byte count, an initial offset and an offset increment. Each ModuleDefintion constant
 * registers itself with its category when constructed, so a category's module list fills once
 * ModuleDefintion is initialized. Part numbers are matched against getName, which adds a shared
 * prefix, and the matched category selects the module class or builds the module instance.
 * Categories without a case, such as IIOT, give null.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.List;
import java.util.Vector;

import unnamed.ProductVariant;

public class ModuleCatalog {
	public static final String DIGITAL_IN_8_TITLE = "Digital In 8pt";
	public static final String DIGITAL_IN_16_TITLE = "Digital In 16pt";
	public static final String DIGITAL_OUT_6_TITLE = "Digital Out 6pt";
	public static final String DIGITAL_OUT_8_TITLE = "Digital Out 8pt";
	public static final String DIGITAL_OUT_16_TITLE = "Digital Out 16pt";
	public static final String ANALOG_IN_4_TITLE = "Analog In 4pt";
	public static final String ANALOG_IN_4TEMP_TITLE = "Analog In 4pt for Temperature";
	public static final String ANALOG_OUT_4_TITLE = "Analog Out 4pt";
	public static final String IIOT_TITLE = "IIOT";
	public static final String SOLENOID_TITLE = "Solenoid";
	public static final String BLANK_TITLE = "BLANK";
	public enum Category {
		SOLENOID(SOLENOID_TITLE,0,0,1), 
		DIGITAL_IN_8(DIGITAL_IN_8_TITLE,6,1,1), 
		DIGITAL_IN_16(DIGITAL_IN_16_TITLE,12,97,2), 
		DIGITAL_OUT_6(DIGITAL_OUT_6_TITLE,4,32,1), 
		DIGITAL_OUT_8(DIGITAL_OUT_8_TITLE,4,16,1),
		DIGITAL_OUT_16(DIGITAL_OUT_16_TITLE,8,86,2),
		ANALOG_IN_4(ANALOG_IN_4_TITLE,16,17,8), 
		ANALOG_IN_4TEMP(ANALOG_IN_4TEMP_TITLE,36,113,8), 
		ANALOG_OUT_4(ANALOG_OUT_4_TITLE,36,54,8),
		IIOT(IIOT_TITLE,21,49,44),
		BLANK(BLANK_TITLE,0,0,0);
		/**
		 * Matches the display title, not the constant name, e.g. "Digital Out 8pt" gives
		 * DIGITAL_OUT_8; an unknown title returns null.
		 */
		public static Category getCategory(String name){
			for(Category c: Category.values()){
				if(c.getName().equals(name)){
					return c;
				}
			}
			return null;
		}
		
		private String name;
		private final int bytesReserved, initialOffset, offsetIncrement;
		/**
		 * Filled by ModuleDefintion constructors through addModule; SOLENOID has no definition and
		 * stays empty.
		 */
		private Vector<ModuleDefintion> moduleList;

		Category(String name, int bytesReserved, int initialOffset,
				int offsetIncrement) {
			this.name = name;
			this.bytesReserved = bytesReserved;
			this.initialOffset = initialOffset;
			this.offsetIncrement = offsetIncrement;
			this.moduleList = new Vector<ModuleDefintion>();
		}

		void addModule(ModuleDefintion module) {
			this.moduleList.add(module);
		}

		void removeModule(ModuleDefintion module) {
			this.moduleList.remove(module);
		}

		void removeAllModules() {
			this.moduleList.removeAllElements();
		}

		public int getInitialOffset() {
			return initialOffset;
		}

		public String getName() {
			return name;
		}

		public List<ModuleDefintion> getModules() {
			// Calling values() forces ModuleDefintion to initialize, which runs its constructors
			// and registers them here, so the list is filled on first access for categories that
			// have definitions.
			if (moduleList.isEmpty())
				ModuleDefintion.values();
			return this.moduleList;
		}

		public int getBytesReserved() {
			return bytesReserved;
		}

		public int getOffsetIncrement() {
			return offsetIncrement;
		}
	}

	public static Class getClassForPartNumber(String partNumber) {
		Class moduleClass = null;
		// A null partNumber throws because equals is called on it; only the first matching
		// definition is used, as the break after the switch ends the loop.
		for (ModuleDefintion mod : ModuleDefintion.values()) {
			if (partNumber.equals(mod.getName())) {
				switch (mod.cat) {
				case ANALOG_IN_4:
					moduleClass = AnalogIn.class;
					break;
				case ANALOG_OUT_4:
					moduleClass = AnalogOut.class;
					break;
				case DIGITAL_IN_16:
				case DIGITAL_IN_8:
					moduleClass = DigitalIn.class;
					break;
				case DIGITAL_OUT_16:
				case DIGITAL_OUT_6:
				case DIGITAL_OUT_8:
					moduleClass = DigitalOut.class;
					break;
				case ANALOG_IN_4TEMP:
					moduleClass = TemperatureIn.class;
					break;
				case BLANK:
					moduleClass = Blank.class;
					break;
				}
				break;
			}
		}
		return moduleClass;
	}

	public enum ModuleDefintion {
		DI8("01 - 8 M8 Digital Inputs", "8 M8 Digital Inputs", Category.DIGITAL_IN_8,
				8, true),
		DO8("02 - 8 M8 Digital Outputs", "8 M8 Digital Outputs", Category.DIGITAL_OUT_8,
				8, true),
		DO6(
				"03 - 6 M8 Digital Outputs w/ Electrical Supply",
				"6 M8 Digital Outputs w/ Electrical Supply",
				Category.DIGITAL_OUT_6, 6, true),
		AI04("04 - 4 M8 Analog Inputs", "4 M8 Analog Inputs",
				Category.ANALOG_IN_4, 4, true),
		AO04("05 - 4 M8 Analog Outputs", "4 M8 Analog Outputs", Category.ANALOG_OUT_4,
				4, true),
		DI16("06 - 16 TB Digital Inputs", "16 TB Digital Inputs", Category.DIGITAL_IN_16,
				16, true),
		DO16("07 - 16 TB Digital Outputs", "16 TB Digital Outputs", Category.DIGITAL_OUT_16,
							16, true),
		TI04("08 - 4 M8 Analog Inputs for Temperature",
				"4 M8 Analog Inputs for Temperature", Category.ANALOG_IN_4TEMP, 4, true),
		IIOT("IIOT", "", Category.IIOT, 21,false),
		BLANK("Choose Module", "", Category.BLANK, 0, true);
		/**
		 * part number prefix, chosen by ProductVariant.isDebug()
		 */
		private static String prefix = "PAL-S";
		static{
			// Runs after all enum constants are built, since enum constants initialize first;
			// constructors do not read prefix, so only getName sees the chosen value.
			if(ProductVariant.isDebug()) {
				prefix = "02282S";
			}
		}
		
		private String name, desc;
		private Category cat;
		private int points;
		private boolean visible;

		ModuleDefintion(String displayName, String description,
				Category category, int pointCount, boolean visible) {
			name = displayName;
			desc = description;
			cat = category;
			points = pointCount;
			this.visible = visible;
			category.addModule(this);
		}

		public String getName() {
			// BLANK's "Choose Module" is returned bare so it never carries a prefix; every other
			// name becomes prefix plus display name, e.g. "PAL-S01 - 8 M8 Digital Inputs" when not
			// in debug.
			return name.equals("Choose Module") ? name : prefix + name;
		}

		public String getDescription() {
			return desc;
		}

		public Category getCategory() {
			return cat;
		}

		public int getPointCount() {
			return points;
		}
		public boolean isVisible() {
			return visible;
		}	}

	public static Vector<String> getVisibleModules() {
		Vector<String> modules = new Vector<String>();
		// Declaration order is kept, so the result lists DI8 through TI04 and then "Choose
		// Module"; IIOT is left out as not visible.
		for (ModuleDefintion mc : ModuleDefintion.values()) {
			if (mc.isVisible())
				modules.add(mc.getName());
		}
		return modules;
	}

	public static EB80Module createModuleInstance(String partNumber) {
		EB80Module m = null;
		for (ModuleDefintion mc : ModuleDefintion.values()) {
			// Same matching rule as getClassForPartNumber; IIOT or an unknown part number returns
			// null and a null one throws.
			if (partNumber.equals(mc.getName())){
				switch(mc.cat){
				case ANALOG_IN_4:
					m= new AnalogIn(mc);
					break;
				case DIGITAL_IN_16:
				case DIGITAL_IN_8:
					m = new DigitalIn(mc);	
					break;

				case DIGITAL_OUT_16:
				case DIGITAL_OUT_6:
				case DIGITAL_OUT_8:
					m = new DigitalOut(mc);	
					break;

				case ANALOG_OUT_4:
					m = new AnalogOut(mc);	
					break;

				case ANALOG_IN_4TEMP:
					m = new TemperatureIn(mc);	
					break;	
				case BLANK:
					m = new Blank(mc);
					break;
				}
				break;
			}
		}
		return m;
	}
}
