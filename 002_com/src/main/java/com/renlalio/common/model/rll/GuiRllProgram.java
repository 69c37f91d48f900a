/*
 * Ladder program whose rung list is capped at maxRungCount. Its insert and remove operations keep
 * rung and sub-rung numbering in step and report changes to listeners as a "RungsChanged" property
 * event. Single operations fire their own event; batch operations switch notificationsEnabled off
 * while they reuse the single ones, then fire one event listing every rung affected. The
 * programmed and trimmed rung counts are computed lazily and cached. Instruction queries walk
 * every rung and expect each to be a GuiRllRung.
 */
package com.renlalio.common.model.rll;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.system.AdcSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.RungLimitException;

public class GuiRllProgram extends AdcRllProgram
{
	private static final int minRungCount     = AdcSystem.getRungIncrement();
	private static final int minElementCount  = AdcSystem.getElementIncrement();
	/**
	 * Upper bound enforced by the sizing constructor and by every add and insert path here.
	 */
	public static final int maxRungCount = AdcSystem.getMaxRungs();
	private static final int elementsPerRung = AdcSystem.getMaxElements();

	/**
	 * Listeners receive "RungsChanged" events with the inserted rungs as the new value, or the
	 * removed rungs as the old value.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Cleared only while a batch method runs, so the inner single-rung calls stay silent.
	 */
	private boolean notificationsEnabled = true;
	/**
	 * -1 means not yet computed; getProgrammedRungs and getTrimmedRungs fill both counts on first
	 * use.
	 */
	private int programmedRungCount = -1;
	private int trimmedRungCount = -1;

	public static GuiRllProgram createDefault() throws RungLimitException
	{
		return new GuiRllProgram ( AdcSystem.getInitRungs(), AppSettings.getLastElementPosition());
	}

	public GuiRllProgram()
	{
	}

	public GuiRllProgram(int numRungs) throws RungLimitException
	{
		this(numRungs, AppSettings.getLastElementPosition());
	}

	/**
	 * Throws RungLimitException when numRungs exceeds maxRungCount. Zero or fewer gives no rungs. Each rung
	 * is numbered by its position.
	 */
	public GuiRllProgram(int numRungs, int elementCount) throws RungLimitException
	{
		if (numRungs > maxRungCount) {
			throw new RungLimitException();
		}

		Vector rungs = this.getRungs();
		for( int i = 0; i < numRungs; ++i )
			rungs.add( new GuiRllRung( i, elementCount ));
	}



	public void addPropertyChangeListener(String name, PropertyChangeListener listener )
	{
		changeSupport.addPropertyChangeListener(name, listener);
	}

	public void removePropertyChangeListener(String name, PropertyChangeListener listener )
	{
		changeSupport.removePropertyChangeListener(name, listener);
	}

	@Override
	public boolean addRung(AdcRllRung rung) throws RungLimitException
	{
		// A program already holding maxRungCount rungs rejects the add with RungLimitException.
		if (this.sizeOfRungs() >= maxRungCount) {
			throw new RungLimitException();
		}

		return super.addRung(rung);
	}

	@Override
	public void addRung(int index, AdcRllRung rung) throws RungLimitException
	{
		// Same cap as the appending form; the rung list is left untouched when it throws.
		if (this.sizeOfRungs() >= maxRungCount) {
			throw new RungLimitException();
		}

		super.addRung(index, rung);
	}

	/**
	 * Inserts the rung at the position reported by indexOfRung(rung).
	 *
	 * @param rung
	 * @throws RungLimitException
	 */
	public boolean reinsertRung( GuiRllRung rung ) throws RungLimitException
	{
		final int index = indexOfRung( rung );
		return insertRung( rung, index );
	}

	public boolean insertRung(GuiRllRung rung, int index) throws RungLimitException
	{
		boolean wasInserted = false;

		if (rung != null)
		{
			// addRung enforces the rung cap, so a RungLimitException leaves wasInserted unset and
			// no event fires.
			this.addRung(index, rung);
			wasInserted = true;

			// A main rung triggers bumpUpRungNumber from the next position. A sub-rung calls
			// bumpUpSubRungNumber only when the rung now after it is also a sub-rung, so a
			// sub-rung inserted before a main rung leaves numbering alone.
			if (rung.isMainRung())
				bumpUpRungNumber(index+1);
			else
			{
				AdcRllRung nextRung = getRung(index + 1);
				if (nextRung != null && nextRung.isSubRung())
					bumpUpSubRungNumber(index + 1);
			}

			if (notificationsEnabled)
				changeSupport.firePropertyChange("RungsChanged", null, Arrays.asList(rung));
		}

		return wasInserted;
	}

	public boolean addRungs(Vector<GuiRllRung> rungs) throws RungLimitException
	{
		boolean wereRungsAdded = false;

		int vectorSize = rungs.size();

		if (vectorSize > 0) {
			// The whole batch is checked against the cap up front, so the per-rung cap check
			// inside cannot trip midway. Example: with a cap of 10 and 8 rungs, a batch of 3 is
			// refused before any rung is added.
			if ((this.sizeOfRungs() + vectorSize) > maxRungCount) {
				throw new RungLimitException();
			}
			else
			{
				List<GuiRllRung> addedRungs = new ArrayList<>();

				notificationsEnabled = false;

				for (GuiRllRung rung : rungs)
				{
					// Each rung goes back to the index reported by indexOfRung; a null entry is
					// skipped and left out of the event.
					if( reinsertRung( rung ) )
			    		addedRungs.add(rung);
				}

				notificationsEnabled = true;

				if (!addedRungs.isEmpty())
					changeSupport.firePropertyChange("RungsChanged", null, addedRungs);

				wereRungsAdded = true;
			}
		}

		return wereRungsAdded;
	}


	public boolean insertRungs(Vector<GuiRllRung> rungs, int index) throws RungLimitException
	{
		boolean wereRungsInserted = false;

		int vectorSize = rungs.size();

		if (vectorSize > 0) {
			if ((this.sizeOfRungs() + vectorSize) > maxRungCount) {
				throw new RungLimitException();
			}
			else
			{
				List<GuiRllRung> insertedRungs = new ArrayList<>();

				notificationsEnabled = false;

				// Rungs land at consecutive positions from index, so the batch keeps its own
				// order: inserting [A, B] at 4 places A at 4 and B at 5.
				for (int i = 0; i < vectorSize; ++i)
				{
					GuiRllRung rung = rungs.get(i);

					if( insertRung( rung, index + i) )
			    		insertedRungs.add(rung);
				}

				notificationsEnabled = true;

				if (!insertedRungs.isEmpty())
					changeSupport.firePropertyChange("RungsChanged", null, insertedRungs);

				wereRungsInserted = true;
			}
		}

		return wereRungsInserted;
	}


	public boolean removeRung2(GuiRllRung rung)
    {
		boolean wasRemoved = false;
		int index = findRung(rung);
		// The following rung is read before removal, because afterwards it sits at index, and it
		// decides how numbering is adjusted.
		AdcRllRung nextRung = getRung(index + 1);

		if (index > -1)
		{
			super.removeRung(index);
			wasRemoved = true;

			int rungNum = rung.getRungNumber();
			// A negative rung number skips renumbering. Removing a main rung calls
			// bumpDownSubRungNumber when a sub-rung follows, else bumpDownRungNumber; removing a
			// sub-rung adjusts numbering only when another sub-rung follows.
			if (rungNum > -1)
			{
				if (rung.isMainRung())
				{
					if (nextRung != null)
					{
						if (nextRung.isSubRung())
							bumpDownSubRungNumber(index);
						else
							bumpDownRungNumber(index);
					}
				}
				else
				{
					if (nextRung != null && nextRung.isSubRung())
						bumpDownSubRungNumber(index);
				}
			}

			if (notificationsEnabled)
				changeSupport.firePropertyChange("RungsChanged", Arrays.asList(rung), null);
		}

		return wasRemoved;
    }



	public boolean removeRungs(Vector<GuiRllRung> rungs)
    {
		boolean wereRungsRemoved = true;

		int vectorSize = rungs.size();

		if (vectorSize > 0)
		{
			List<GuiRllRung> removedRungs = new ArrayList<>();

			notificationsEnabled = false;

			// Walks the vector from last to first; prepending each removed rung keeps the event
			// list in the caller's order.
			for (ListIterator<GuiRllRung> iter = rungs.listIterator( vectorSize ); iter.hasPrevious();)
			{
		    	GuiRllRung rung = iter.previous();

				if( this.removeRung2( rung ) )
				{
					removedRungs.add(0, rung);
				}
			}

			notificationsEnabled = true;

			if (!removedRungs.isEmpty())
				changeSupport.firePropertyChange("RungsChanged", removedRungs, null);
		}

		return wereRungsRemoved;
    }


	public int getProgrammedRungs()
	{
		if (programmedRungCount < 0) {
			updateRungCounts();
		}

		return programmedRungCount;
	}

	public int getTrimmedRungs()
	{
		if (trimmedRungCount < 0) {
			updateRungCounts();
		}

		return trimmedRungCount;
	}


	/**
	 * programmedRungCount counts the leading rungs up to the first null or end rung;
	 * trimmedRungCount is the size minus the trailing run of null or end rungs. Example: [A, END,
	 * B, END] gives 1 and 3, while [A, B, END, END] gives 2 and 2.
	 */
	public void updateRungCounts()
	{
		programmedRungCount = 0;
		trimmedRungCount = 0;

		for (AdcRllRung rung : getRungs())
		{
			if ( (rung == null) || rung.isEndRung() )
				break;

			++programmedRungCount;
		}

		trimmedRungCount = sizeOfRungs();

		for (var i = trimmedRungCount - 1; i >= 0; --i)
		{
			AdcRllRung rung = getRung( i );
			if ( (rung != null) && !rung.isEndRung() )
				break;

			--trimmedRungCount;
		}
	}

	public AdcInstruction getInstructionAt(int rungNumber, int elementPos)
	{
		AdcInstruction instruction = null;
		AdcRllElement element = getElement(rungNumber, elementPos);
		if (element != null)
			instruction = element.getInstruction();
		return instruction;
	}

	public List<AdcInstruction> getInstructions()
	{
		return getInstructionsOf( AdcInstruction.class );
	}

	public List<AdcInst_PID> getPidInstructions()
	{
		return getInstructionsOf( AdcInst_PID.class );
	}

	public <T extends AdcInstruction> List<T> getInstructionsOf( Class<T> clazz )
	{
		final ArrayList<T> collect = new ArrayList<> ();
		for( AdcRllRung rung : getRungs() )
			collect.addAll( ((GuiRllRung)rung).getInstructionsOf( clazz ) );
		return collect;
	}

	  /**
	   * @param skipDisabled
	   *    When true, every rung is searched; otherwise disabled rungs are skipped
	   *    and the search stops at the first end rung.
	   * @param expectedTypes
	   *    The types of the selected instructions
	   *
	   * @return
	   *    The matching instructions of each rung that has any.
	   */
	  public Map<AdcRllRung, List<AdcInstruction>>  getInstructions( boolean skipDisabled, Class<?> ...  expectedTypes )
	  {
		  final boolean[] skip = new boolean[] { false };
		  // With skipDisabled true, every rung passes. Otherwise disabled rungs are dropped, and
		  // skip latches true on the first enabled end rung, which excludes that rung and every
		  // later one. A disabled end rung is dropped before isEndRung is evaluated, so it does
		  // not stop the search. Rungs with no matching instruction are left out, and toMap gives
		  // no order.
		  return getRungs().stream().filter( r -> skipDisabled || (!r.getDisabled() && !(skip[0] |= r.isEndRung())) )
								    .map( r -> (GuiRllRung) r )
								    .map( r -> new AbstractMap.SimpleEntry<AdcRllRung, List<AdcInstruction>>(r, r.getInstructionsOfTypes( expectedTypes )) )
								    .filter( e -> !e.getValue().isEmpty() )
									.collect( Collectors.toMap( Map.Entry::getKey, Map.Entry::getValue ) );
	  }


	 public void collectNamedInstructions ( final Map<IdentifiablePart, List<CustomNameInstruction>> map, final List<IdentifiablePart> types )
	 {
		 // The caller's map accumulates entries across all rungs; every rung must be a GuiRllRung.
		 getRungs().forEach( rung -> ((GuiRllRung) rung).collectNamedInstructions( map, types ) );
	 }


	@Override
	public GuiRllProgram clone()
	{
		GuiRllProgram copy = (GuiRllProgram)super.clone();
		// A fresh support object makes the copy the event source and starts it with no listeners,
		// so the copy's changes never reach the original's listeners.
		copy.changeSupport = new PropertyChangeSupport(copy);
		return copy;
	}

	@Override
	public String toString()
	  {
	    StringBuilder buff = new StringBuilder();
	    buff.append("\nAdcGuiRllProgram::");
	    buff.append("numRungs=");
	    buff.append(sizeOfRungs());
	    buff.append(",programmedRungs=");
	    buff.append(getProgrammedRungs());
	    buff.append("rungs=");
	    // Only the programmed prefix is printed, bounded by the list size.
	    buff.append(this.getRungs().subList(0, Math.min(getProgrammedRungs(), sizeOfRungs())));

	    return buff.toString();
	  }

	public int getLastProgrammedElement()
	{
		int lastElementInstructionPos;
		// Falls back to AppSettings.getLastElementPosition when getFirstDefinedRung returns null.
		GuiRllRung firstRung = (GuiRllRung)this.getFirstDefinedRung();

		if (firstRung != null)
			lastElementInstructionPos = firstRung.getLastElementIndex();
		else
		{
			lastElementInstructionPos = AppSettings.getLastElementPosition();
		}

		return lastElementInstructionPos;
	}

}
