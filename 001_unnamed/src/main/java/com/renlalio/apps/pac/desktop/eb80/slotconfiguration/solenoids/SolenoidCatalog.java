/*
 * Catalog of solenoid parts and factory for their slot objects. Each SolenoidDefintion constant
 * registers itself with its Category when the enum loads. Lookups compare a part-number string
 * with each definition's display name, and that name becomes the second name string when
 * ProductVariant.isDebug() is true. The matching category then picks PalV1x, PalV2x or Blank, and
 * scans run in declaration order, stopping at the first match.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids;

import java.util.List;
import java.util.Vector;

import unnamed.ProductVariant;

public class SolenoidCatalog
{
	public static final String SOLENOID_V1_TITLE	= "Solenid - 1 Value";
	public static final String SOLENOID_V2_TITLE	= "Solenid - 2 Value";
	public static final String BLANK_TITLE			= "BLANK";
	
	public SolenoidCatalog()
	{
		
	}
	
	/**
	 * For example, "PAL-V2-52" outside debug mode, or "708203K1" in debug mode, gives a PalV2x for
	 * PAL_V2_52; an unknown name returns null, and a null partNumber throws NullPointerException.
	 */
	public static Solenoid createModuleInstance(String partNumber)
	{
		Solenoid m = null;
		
		for (SolenoidDefintion md : SolenoidDefintion.values())
		{
			if (partNumber.equals(md.getName()))
			{
				switch (md.cat)
				{
					case SOLENOID_V1:
						m = new PalV1x(md);
						break;
					case SOLENOID_V2:
						m = new PalV2x(md);
						break;
					case BLANK:
						m = new Blank(md);
						break;
					default:
						break;
				}
				break;
			}
		}
		
		return m;
	}

	/**
	 * Returns the class that createModuleInstance would build for the same name without creating
	 * it, or null when nothing matches.
	 */
	public static Class getClassForPartNumber(String partNumber)
	{
		Class c = null;
		
		for (SolenoidDefintion md : SolenoidDefintion.values())
		{
			if (partNumber.equals(md.getName()))
			{
				switch (md.cat)
				{
					case SOLENOID_V1:
						c = PalV1x.class;
						break;
					case SOLENOID_V2:
						c = PalV2x.class;
						break;
					case BLANK:
						c = Blank.class;
						break;
					default:
						break;
				}
				break;
			}
		}
		
		return c;
	}
	
	/**
	 * Display names of visible definitions in declaration order; PAL_V2_22C is the only one left
	 * out, and the blank entry comes last.
	 */
	public static Vector<String> getVisibleModules()
	{
		Vector<String> nameList = new Vector<String>();
		for(SolenoidDefintion md : SolenoidDefintion.values())
		{
			if(md.isVisible())
			{
				nameList.add(md.getName());
			}
		}
		
		return nameList;
	}
	
	/**
	 * Each category carries a title, a valve number (1, 2, or 0 for BLANK) and the definitions
	 * that name it.
	 */
	public enum Category
	{
		SOLENOID_V1(SOLENOID_V1_TITLE, 1),
		SOLENOID_V2(SOLENOID_V2_TITLE, 2),
		BLANK(BLANK_TITLE, 0);

		private String name;
		private final int valveNumber;
		private Vector<SolenoidDefintion> moduleList;

		/**
		 * Matches on the title, not the constant name, so "BLANK" is found but "SOLENOID_V1"
		 * returns null.
		 */
		public static Category getCategory(String catName)
		{
			for (Category c : Category.values())
			{
				if (c.getName().equals(catName)) { return c; }
			}
			return null;
		}

		Category(String name, int valveNumber)
		{
			this.name = name;
			this.valveNumber = valveNumber;
			
			moduleList = new Vector<SolenoidDefintion>();
			
		}
		
		void addSolenoid(SolenoidDefintion md)
		{
			moduleList.add(md);
		}

		void removeModule (SolenoidDefintion md)
		{
			moduleList.remove(md);
		}
		
		void removeAllModules()
		{
			moduleList.removeAllElements();
		}
		
		public String getName()
		{
			return name;
		}

		/**
		 * Calling SolenoidDefintion.values() forces that enum to initialize, and each constant's
		 * constructor adds itself here, so the list is filled before it is returned.
		 */
		public List<SolenoidDefintion> getModules()
		{
			if (moduleList.isEmpty())
			{
				SolenoidDefintion.values();
			}
			return moduleList;
		}
		
		public int getValveNumber()
		{
			return valveNumber;
		}
	}
	
	/**
	 * The double-base variants of the one-point parts use Category.SOLENOID_V2 with offset 2, so
	 * they are built as PalV2x with a single valve.
	 */
	public enum SolenoidDefintion
	{
		PAL_V1_52("PAL-V1-52 - Single Solenoid Base", "708203V1 - Single Solenoid Base", "Valve, 5/2 Single Solenoid " +
			" w/ Locking Manual Controls(Single Solenoid Base)", Category.SOLENOID_V1, 1, 1, true),
		PAL_V1_52_2("PAL-V1-52 - Double Solenoid Base", "708203V1 - Double Solenoid Base", "Valve, 5/2 Single Solenoid " +
			" w/ Locking Manual Controls(Double Solenoid Base)", Category.SOLENOID_V2, 1, 2, true),
		PAL_V1_32C("PAL-V1-32C - Single Solenoid Base", "708203G1 - Single Solenoid Base",
			"Valve, Hi Flo, 2-3/2 NC w/ Locking Manual Controls(Single Solenoid Base)", Category.SOLENOID_V1, 1, 1, true),
		PAL_V1_32C_2("PAL-V1-32C - Double Solenoid Base", "708203G1 - Double Solenoid Base",
			"Valve, Hi Flo, 2-3/2 NC w/ Locking Manual Controls(Double Solenoid Base)", Category.SOLENOID_V2, 1, 2, true),
		PAL_V1_32A("PAL-V1-32A - Single Solenoid Base", "708203J1 - Single Solenoid Base",
			"Valve, Hi Flo, 2-3/2 NO w/ Locking Manual Controls(Single Solenoid Base)", Category.SOLENOID_V1, 1, 1, true),
		PAL_V1_32A_2("PAL-V1-32A - Double Solenoid Base", "708203J1 - Double Solenoid Base",
			"Valve, Hi Flo, 2-3/2 NO w/ Locking Manual Controls(Double Solenoid Base)", Category.SOLENOID_V2, 1, 2, true),
		PAL_V1_SR("PAL-V1-SR - Single Solenoid Base", "708203R1 - Single Solenoid Base",
			"Valve, Bank Shutoff and Relief (Single Solenoid Base)", Category.SOLENOID_V1, 1, 1, true),
		PAL_V1_SR_2("PAL-V1-SR - Double Solenoid Base", "708203R1 - Double Solenoid Base",
			"Valve, Bank Shutoff and Relief(Double Solenoid Base)", Category.SOLENOID_V2, 1, 2, true),
		PAL_V0_PLUG("PAL-V0-PLUG - Single Solenoid Base", "708203N0 - Single Solenoid Base",
			"Dummy Plug for Single Solenoid Base", Category.SOLENOID_V1, 0, 1, true),
		PAL_V0_PLUG_2("PAL-V0-PLUG - Double Solenoid Base", "708203N0 - Double Solenoid Base",
			"Dummy Plug for Double Solenoid Base", Category.SOLENOID_V2, 0, 2, true),
		PAL_V2_22C("PAL-V2-22C", "708203Z1", "Valve, 2-2/2 NC w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, false),
		PAL_V2_32C("PAL-V2-32C", "708203I1", "Valve, 2-3/2 NC w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, true),
		PAL_V2_32A("PAL-V2-32A", "708203W1", "Valve, 2-3/2 NO w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, true),
		PAL_V2_32C32A("PAL-V2-32C32A", "708203L1", "Valve, 3/2 NC + 3/2 NO w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, true),
		PAL_V2_52("PAL-V2-52", "708203K1", "Valve, 5/2 Double Solenoid " +
			" w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, true),
		PAL_V2_53C("PAL-V2-53C", "708203O1", "Valve, 5/3 Closed Center w/ Locking Manual Controls", Category.SOLENOID_V2, 2, 2, true),
		BLANK("Choose Solenoid", "Choose Solenoid", "", Category.BLANK, 0, 0, true);

		private String name;
		private String eb80Name;
		private String desc;
		private Category cat;
		private int points;
		private int solenoidOffset;
		private boolean visible;
		private static String prefix;

		/**
		 * prefix is fixed once at class load from the debug flag.
		 */
		static
		{
			if (ProductVariant.isDebug())
			{
				prefix = "70820";
			}
			else
			{
				prefix = "PAL-V";
			}
		}

		SolenoidDefintion(String name, String eb80Name, String desc, Category cat, int points, int solenoidOffset, boolean visible)
		{
			this.name = name;
			this.eb80Name = eb80Name;
			this.desc = desc;
			this.cat = cat;
			this.points = points;
			this.visible = visible;
			this.solenoidOffset = solenoidOffset;
			
			// Referencing cat initializes Category first, so its list already exists when this
			// definition is added to it.
			cat.addSolenoid(this);
		}

		public String getName()
		{
			// The placeholder entry keeps its own name in both modes.
			if(name.equals("Choose Solenoid"))
			{
				return name;
			}
			
			if (ProductVariant.isDebug()) { return eb80Name; }
			return name;
		}
		
		public String getDescription()
		{
			return desc;
		}
		
		public Category getCategory()
		{
			return cat;
		}
		
		public int getSolenoidOffset()
		{
			return solenoidOffset;
		}
		
		public int getPointCount()
		{
			return points;
		}

		public boolean isVisible()
		{
			return visible;
		}
	}
}
