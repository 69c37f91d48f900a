/*
 * Models one group of PLC base chassis, held as a list in base-number order, and answers module
 * lookups by base and slot by passing them to the chassis with that base number. Adding, removing
 * and moving chassis renumber the list, so base numbers run 1, 2, 3 in list order. Per-class
 * module totals live in a map seeded from ModelObject.MODULE_CLASSES. Callers keep those totals
 * current either with resetModuleCounts or with the add, remove, inc and dec methods alongside
 * each change. Subclasses supply the label text and may override the defaults for reporting and
 * duplicates.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.ModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB does not map this class on its own; the XmlElement getters become elements of each concrete
 * subclass.
 */
@XmlTransient
public abstract class AdcBaseGroup implements ModelItem, Comparable<AdcBaseGroup>
{
	private int groupNumber = 0;
	/**
	 * After renumberChassis runs, the chassis at index i carries base number i+1; setChassis and
	 * setFullChassis store lists as given.
	 */
	private Vector<AdcBaseChassis> chassis = new Vector<>();
	private int autoVerifyOption = 1;
	private int numDuplicates = 1; // this is the default
	/**
	 * One key per entry of ModelObject.MODULE_CLASSES, each starting at 0; no method adds other
	 * keys, so other classes are never counted.
	 */
	private Map<Class<?>, Integer> moduleCounts;

	public AdcBaseGroup()
	{
		setChassis(new Vector<AdcBaseChassis>());
		initModuleCounts();
	}

	private void initModuleCounts()
	{
		moduleCounts = new HashMap<>();
		for (Class c : ModelObject.MODULE_CLASSES)
			moduleCounts.put( c, 0 );
	}

	public int getNumDuplicates()
	{
		return numDuplicates;
	}

	@XmlElement
	public int getGroupNumber()
	{
		return groupNumber;
	}

	@XmlElement
	public Vector<AdcBaseChassis> getChassis()
	{
		return chassis;
	}

	@XmlElement
	public int getAutoVerifyOption()
	{
		return autoVerifyOption;
	}

	public void setNumDuplicates(int val)
	{
		numDuplicates = val;
	}

	public void setGroupNumber(int val)
	{
		groupNumber = val;
	}

	public void setChassis(Vector<AdcBaseChassis> val)
	{
		chassis = val;
	}

	public void setAutoVerifyOption(int val)
	{
		autoVerifyOption = val;
	}

	@Override
	public void init()
	{
	}

	public int getMaxNumChassis()
	{
		// Capacity comes from the hub module in slot 0 of base 1; with no base 1 or an empty slot
		// the result is 0.
		AdcHubModule am = (AdcHubModule)getAdminModule(1,0);

		return am == null? 0 : am.getMaxNumBases();
	}

	public int getNumChassis()
	{
		return chassis.size();
	}

	public boolean getCriticalOption()
	{
		return true;
	}

	public boolean hasDuplicates()
	{
		return numDuplicates > 1;
	}

	/**
	 * Linear search by base number rather than position; null when no chassis carries that number,
	 * which the module accessors below turn into null or 0.
	 */
	public AdcBaseChassis getBaseChassis( int base )
	{
		int n = getChassis().size();

		for ( int i = 0; i < n; ++i )
		{
			AdcBaseChassis bc = getChassis().get(i);

			if ( bc.getBaseNumber() == base )
				return bc;
		}

		return null;
	}

	/**
	 * Looks up by list position, not base number; an out-of-range index gives null instead of an
	 * exception.
	 */
	public AdcBaseChassis getChassis(int index)
	{
		return (index<0 || index>=chassis.size())? null : chassis.get( index );
	}

	/**
	 * Delegates to addBaseChassis, so it inserts rather than replaces, and a chassis already at
	 * baseNum moves up one base.
	 */
	public void setBaseChassis( int baseNum, AdcBaseChassis chassis )
	{
		addBaseChassis( baseNum, chassis );
	}

	public boolean isControllerType()
	{
		return true;
	}

	/**
	 * Spreads the chassis over five positions by base number, leaving null where no chassis has
	 * that base; e.g. bases 1 and 3 give [c1, null, c3, null, null]. Base numbers must lie in
	 * 1..5, since setElementAt rejects any other index.
	 */
	public Vector<AdcBaseChassis> getFullChassis()
	{
		Vector<AdcBaseChassis> full = new Vector<>();

		full.setSize( 5 );

		for ( AdcBaseChassis bc : getChassis() )
			full.setElementAt( bc, bc.getBaseNumber()-1 );

		return full;
	}

	/**
	 * Reverses getFullChassis by dropping null entries and keeping their order; base numbers stay
	 * as the chassis already carry them, with no renumbering.
	 */
	public void setFullChassis( Vector<AdcBaseChassis> newChassis )
	{
		Vector<AdcBaseChassis> newC = new Vector<>();

		for ( AdcBaseChassis bc : newChassis )
		{
			if ( bc != null )
				newC.add(bc);
		}

		setChassis( newC );
	}

	/**
	 * Every insert, remove and move calls this so base numbers stay consecutive from 1 with no
	 * gaps.
	 */
	private void renumberChassis()
	{
		int baseNum = 1;

		for ( AdcBaseChassis bc : getChassis() )
		{
			bc.setBaseNumber( baseNum++ );
		}
	}

	/**
	 * Inserts before the first chassis whose base number is at least baseNum, or at the end, then
	 * renumbers. E.g. with bases 1, 2, 3 and baseNum 2, the new chassis lands at index 1 and
	 * becomes base 2, while the old 2 and 3 become 3 and 4.
	 */
	public void addBaseChassis( int baseNum, AdcBaseChassis chassis )
	{
		Vector<AdcBaseChassis> chas = getChassis();
		int size = chas.size();
		int i = 0;

		while (i<size && chas.get(i).getBaseNumber()<baseNum)
			++i;

		chas.add( i, chassis );
		renumberChassis();
	}

	/**
	 * Removes only the first chassis with that base number, then renumbers the rest; nothing
	 * changes when none matches.
	 */
	public void removeBaseChassis( int baseNumber )
	{
		int n = getChassis().size();

		for ( int i = 0; i < n; ++i )
		{
			Vector<AdcBaseChassis> chas = getChassis();

			if ( chas.get(i).getBaseNumber() == baseNumber )
			{
				chas.remove(i);
				renumberChassis();

			// Returning at once matters, because n was read before the removal and further passes
			// would index past the shortened list.
			return;
			}
		}
	}

	public void removeBaseChassis( AdcBaseChassis chassis )
	{
		removeBaseChassis( chassis.getBaseNumber() );
	}

	/**
	 * Exchanges two chassis between this group and targetGroup, which may be this group. Each
	 * chassis takes the other's list position and base number, so neither list needs renumbering.
	 */
	public void swapBaseChassis( AdcBaseChassis sourceChassis, AdcBaseGroup targetGroup, AdcBaseChassis targetChassis )
	{
		AdcBaseGroup groups[] = new AdcBaseGroup[] { this, targetGroup };
		AdcBaseChassis chassis[] = new AdcBaseChassis[] { sourceChassis, targetChassis };
		int baseNumbers[] = new int[] { sourceChassis.getBaseNumber(), targetChassis.getBaseNumber() };
		int chassisIndexes[] = new int[2];

		// Both positions are found before either set, because the first replacement can change
		// what indexOf finds when both chassis share one list.
		for ( int i = 0; i < 2; ++i )
			chassisIndexes[i] = groups[i].getChassis().indexOf( chassis[i] );

		for ( int i = 0; i < 2; ++i )
		{
			AdcBaseChassis newChassis = chassis[1-i];

			newChassis.setBaseNumber( baseNumbers[i] );
			groups[i].getChassis().set( chassisIndexes[i], newChassis );
		}
	}

	/**
	 * Takes sourceChassis out of this group, inserts it just after targetChassis in targetGroup
	 * and renumbers both lists. When targetChassis is not in targetGroup, the source is removed
	 * here and added nowhere.
	 */
	public void moveBaseChassis( AdcBaseChassis sourceChassis, AdcBaseGroup targetGroup, AdcBaseChassis targetChassis )
	{
		getChassis().remove( sourceChassis );
		renumberChassis();

		Vector<AdcBaseChassis> targetChas = targetGroup.getChassis();
		int targetIndex = targetChas.indexOf( targetChassis );

		if ( targetIndex >= 0 )
		{
			targetChas.add( targetIndex+1, sourceChassis );
			targetGroup.renumberChassis();
		}
	}

	/**
	 * Uses base number 1, whereas getHeadModule uses list index 0; the two agree while the list is
	 * renumbered.
	 */
	public AdcHubModule getHubModule()
	{
		AdcBaseChassis chas = getBaseChassis(1);
		return chas==null? null : (AdcHubModule)chas.getAdminModule(0);
	}

	public AdcModule getHeadModule()
	{
		AdcBaseChassis chas = getChassis(0);

		return chas==null? null : chas.getAdminModule(0);
	}

	/**
	 * 0 means no module, either because no chassis has that base or because the slot is empty.
	 */
	public int getAdminModuleId( int baseNumber, int slotNumber )
	{
		AdcModule mod = getAdminModule( baseNumber, slotNumber );

		return mod!=null? mod.getModuleId() : 0;
	}

	public AdcModule getAdminModule( int baseNumber, int slotNumber )
	{
		AdcBaseChassis chas = getBaseChassis(baseNumber);

		return chas!=null? chas.getAdminModule(slotNumber) : null;
	}

	public int getOperModuleId( int baseNumber, int slotNumber )
	{
		AdcBaseChassis chas = getBaseChassis(baseNumber);

		return chas!=null? chas.getOperModuleId(slotNumber) : 0;
	}

	public AdcModule getOperModule( int baseNumber, int slotNumber )
	{
		AdcBaseChassis chas = getBaseChassis(baseNumber);

		return chas!=null? chas.getOperModule(slotNumber) : null;
	}

	/**
	 * Does nothing when no chassis has that base number.
	 */
	public void setAdminModule( int baseNumber, int slotNumber, AdcModule module )
	{
		AdcBaseChassis chas = getBaseChassis(baseNumber);

		if ( chas != null )
			chas.setAdminModule( slotNumber, module );
	}

	/**
	 * Recomputes every total from scratch by zeroing each key and then adding each chassis's
	 * per-class totals, so the result depends only on the current chassis list.
	 */
	public void resetModuleCounts()
	{
		List<Class> classes = new ArrayList<>( moduleCounts.keySet() );

		for ( Class c : classes )
			moduleCounts.put( c, 0 );

		for ( AdcBaseChassis chas : chassis )
		{
			Map<Class, Integer> mc = chas.getModuleCounts( classes );

			for ( Class c : classes )
				moduleCounts.put( c, moduleCounts.get(c) + mc.get(c) );
		}
	}

	/**
	 * A class that is not tracked gives 0 rather than null.
	 */
	public int getModuleCount( Class<?> c )
	{
		Integer n = moduleCounts.get( c );

		return n == null? 0 : n;
	}

	/**
	 * Incremental form of resetModuleCounts for one chassis; addBaseChassis and removeBaseChassis
	 * do not adjust totals, so callers pair them with this method and removeModuleCounts.
	 */
	public void addModuleCounts( AdcBaseChassis chassis )
	{
		List<Class> classes = new ArrayList<>( moduleCounts.keySet() );
		Map<Class, Integer> mc = chassis.getModuleCounts( classes );

		for ( Class c : classes )
			moduleCounts.put( c, moduleCounts.get(c) + mc.get(c) );
	}

	public void removeModuleCounts( AdcBaseChassis chassis )
	{
		List<Class> classes = new ArrayList<>( moduleCounts.keySet() );
		Map<Class, Integer> mc = chassis.getModuleCounts( classes );

		for ( Class c : classes )
			moduleCounts.put( c, moduleCounts.get(c) - mc.get(c) );
	}

	/**
	 * Adds one to every tracked class that the module's runtime class is assignable to, so one
	 * module can raise several totals. E.g. a module implementing two tracked interfaces raises
	 * both, and both classes are returned. A null module changes nothing and gives an empty list.
	 */
	public List<Class<?>> incModuleCount( AdcModule module )
	{
		List<Class<?>> labels = new ArrayList<>();

		if ( module != null )
		{
			Class mc = module.getClass();
			List<Class> classes = new ArrayList<>( moduleCounts.keySet() );

			for ( Class c : classes )
			{
				if ( c.isAssignableFrom( mc ) )
				{
					moduleCounts.put( c, moduleCounts.get(c) + 1 );
					labels.add(c);
				}
			}
		}

		return labels;
	}

	/**
	 * Mirror of incModuleCount: it subtracts one from each matching tracked class and returns the
	 * classes it changed.
	 */
	public List<Class<?>> decModuleCount( AdcModule module )
	{
		List<Class<?>> labels = new ArrayList<>();

		if ( module != null )
		{
			Class mc = module.getClass();
			List<Class> classes = new ArrayList<>( moduleCounts.keySet() );

			for ( Class c : classes )
			{
				if ( c.isAssignableFrom( mc ) )
				{
					moduleCounts.put( c, moduleCounts.get(c) - 1 );
					labels.add(c);
				}
			}
		}

		return labels;
	}


	public int getNumModules()
	{
		int n = 0;

		for ( AdcBaseChassis chas : getChassis() )
			n += chas.getNumModules();

		return n;
	}

	public ArrayList<AdcModule> getModules()
	{
		ArrayList<AdcModule> modules = new ArrayList<>();

		for ( AdcBaseChassis chas : getChassis() )
			modules.addAll( chas.getModules() );

		return modules;
	}

	/**
	 * Passes type and apply to each chassis in list order; filtering by type happens inside each
	 * chassis.
	 */
	public <T> void applyOnModules(Class<T> type, Consumer<T> apply)
	{
		chassis.forEach( c->c.applyOnModules(type, apply) );
	}

	/**
	 * Object.clone makes a shallow copy, so scalars such as groupNumber and autoVerifyOption carry
	 * over. The chassis list and module totals are replaced, so the copy shares neither with this
	 * group. numDuplicates becomes 0 rather than the default 1, and null comes back if cloning is
	 * refused.
	 */
	public AdcBaseGroup emptyCopy()
	{
		try
		{
			AdcBaseGroup group = (AdcBaseGroup)super.clone();

			group.chassis = new Vector<>();
			group.numDuplicates = 0;
			group.initModuleCounts();

			return group;
		}
		catch ( CloneNotSupportedException e )
		{
		}

		return null;
	}

	public abstract String getLabelText();

	/**
	 * Reads the chassis at index 0, so the group must hold at least one chassis.
	 */
	public String getGroupName()
	{
		return chassis.get(0).getGroupName();
	}

	/**
	 * Needs equal group numbers, equal chassis counts and a match at each index, so order matters;
	 * the subclass is not compared.
	 */
	public boolean matches( AdcBaseGroup other )
	{
		if ( getGroupNumber() != other.getGroupNumber() )
			return false;

		if ( chassis.size() != other.chassis.size() )
			return false;

		return IntStream.range( 0, chassis.size() )
		                .allMatch( i->chassis.get(i).matches( other.chassis.get(i) ) );
	}

	/**
	 * Maps each admin module to its group, base and slot, skipping empty slots; groupNumber is
	 * copied into a local for the lambdas.
	 */
	public Map<AdcModule, Location> getModuleLocations()
	{
		Map<AdcModule, Location> map = new HashMap<>();
		int groupNumber = getGroupNumber();

		getChassis().forEach( chassis->
		{
			int baseNumber = chassis.getBaseNumber();

			chassis.getSlots().stream()
				.filter( slot->slot.getAdminModule()!=null )
				.forEach( slot->
				{
					int slotNumber = slot.getSlotNumber();
					AdcModule module = slot.getAdminModule();

					map.put( module, new Location(groupNumber, baseNumber, slotNumber) );
				} );
		} );

		return map;
	}

	@Override
	public String toString()
	{
		StringBuilder buil = new StringBuilder();

		buil.append("groupNumber=");
		buil.append(groupNumber);
		buil.append("autoVerifyOption=");
		buil.append(autoVerifyOption);
		buil.append(", numChassis=");
		buil.append(chassis.size());
		buil.append("\nChassis=");
		buil.append(chassis);

		return buil.toString();
	}

	public boolean includeInSystemReport()
	{
		return true;    // default is to include all groups in system report
	}

	/**
	 * Orders by simple class name first, then by group number; e.g. two groups of one class
	 * numbered 2 and 5 compare as 2 - 5 = -3.
	 */
	@Override
	public int compareTo(AdcBaseGroup other)
	{
		int i = getClass().getSimpleName().compareTo(other.getClass().getSimpleName());

		if (i != 0)
			return i;

		return getGroupNumber() - other.getGroupNumber();
	}
	
}
