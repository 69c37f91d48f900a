package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;

import unnamed.LadderNode;
import unnamed.RungLimitException;

/**
 * This class is for ADC "Main" Ladder Logic program
 * 
 */

public class AdcRllProgram implements Copyable {

	/**
	 * A vector of Rungs (AdcRllRung objects)
	 */
	private Vector<AdcRllRung> rungs = new Vector<AdcRllRung>();

	/**
	 * The data model of this program; not serialized
	 */
	private transient List<LadderNode> dataModel;

	/**
	 * ModelLock used by Copyable to lock/unlock this object
	 * 
	 * @see #lock(boolean)
	 */
	private transient ModelLock lockHolder = new ModelLock();

	/**
	 * @return the rungs vector
	 */
	@XmlElement
	public Vector<AdcRllRung> getRungs() {
		return rungs;
	}

	/**
	 * @param rungs the rungs to set
	 */
	public void setRungs(Vector<AdcRllRung> rungs) {
		this.rungs = rungs;
	}

	/**
	 * @return the dataModel
	 */
	public List<LadderNode> getDataModel() {
		return dataModel;
	}

	/**
	 * @param dataModel the dataModel to set
	 */
	public void setDataModel(List<LadderNode> dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Locks this program
	 * 
	 * @param allowNull passed on to the lock
	 * @return the ModelLock held by this object
	 */
	@Override
	public ModelLock lock(boolean allowNull) {
		if (lockHolder == null) {
			lockHolder = new ModelLock();
		}
		return lockHolder.lock(allowNull);
	}

	/**
	 * Gets the number of rungs in program
	 * 
	 * @return the number of rungs in program, or -1 if there is no rungs vector
	 */
	public int sizeOfRungs() {
		// -1 tells a null rungs vector apart from an empty program. Loops bounded by this value
		// simply run zero times in both cases.
		return getRungs() != null ? getRungs().size() : -1;
	}

	/**
	 * Get all the main rungs from this program
	 *
	 * @return List object of main rungs
	 */
	public List<AdcRllRung> getMainRungs() {
		// Main rungs are those with sub-rung number 0. They keep their order from the rungs
		// vector.
		return rungs.stream().filter(x -> x.isMainRung()).collect(Collectors.toList());
	}
	
	/**
	 * Get the effective rungs of this program. This includes rungs from the start
	 * through the first rung whose last element contains an END instruction.
	 * 
	 * @return List object of effective rungs
	 */
	public List<AdcRllRung> getEffectiveRungs() {
		// The rung whose last element holds END is itself included. If no rung ends in END, every
		// rung is returned, and an empty program gives an empty list. The disabled flag is not
		// consulted here.
		List<AdcRllRung> effectiveRungs = new ArrayList<AdcRllRung>();
		for (AdcRllRung rung : rungs) {
			effectiveRungs.add(rung);
			AdcRllElement lastElem = rung.getLastElement();
			if (lastElem != null && lastElem.containEndInstruction()) {
				break;
			}
		}
		return effectiveRungs;
	}

	/**
	 * Gets the Rung Object in this AdcRllProgram
	 * 
	 * @param rungIndex The position of the Rung Object in this AdcRllProgram
	 * @return the Rung Object at rungIndex
	 */
	public AdcRllRung getRung(int rungIndex) {
		// Any index out of range gives null instead of an exception. With a null vector the size
		// is -1, so every index gives null.
		return rungIndex >= 0 && rungIndex < sizeOfRungs() ? getRungs().get(rungIndex) : null;
	}

	/**
	 * Gets a subRungs list
	 * 
	 * @param rungIndex The rung position to start at
	 * @param length    The number of rungs to get
	 * @return the subRungs list of Rung objects
	 */
	public Vector<AdcRllRung> subRungs(int rungIndex, int length) {
		// For example, rungIndex 2 and length 3 copies indices 2 to 4 and needs at least 5 rungs,
		// otherwise null. The returned Vector is new but holds the same rung objects.
		int maxIndex = rungIndex + length;
		return rungIndex >= 0 && maxIndex <= sizeOfRungs()
				? new Vector<AdcRllRung>(getRungs().subList(rungIndex, maxIndex))
				: null;
	}

	/**
	 * Gets the index of the Rung for a given rungNumber
	 * 
	 * @param rungNumber The number of the rung to find
	 * @return the index of the rung
	 */
	public int findRungIndex(int rungNumber) {
		for (int i = 0, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null && rung.getRungNumber() == rungNumber) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gets the index of the Rung for a given rungNumber and subRungNumber
	 * 
	 * @param rungNumber    The number of the rung to find
	 * @param subRungNumber The number of the subRung to find
	 * @return the index of the rung
	 */
	public int findRungIndex(int rungNumber, int subRungNumber) {
		for (int i = 0, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null && rung.getRungNumber() == rungNumber
					&& rung.getSubRungNumber() == subRungNumber) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gets the first Rung object in this AdcRllProgram for a given rungNumber
	 * 
	 * @param rungNumber The rungNumber of the rung to find
	 * @return the Rung Object at rungNumber
	 */
	public AdcRllRung findRung(int rungNumber) {
		for (int i = 0, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null && rung.getRungNumber() == rungNumber) {
				return rung;
			}
		}
		return null;
	}

	/**
	 * Gets the rung index of a Rung Object in this AdcRllProgram
	 * 
	 * @param rung The rung to find in this AdcRllProgram
	 * @return the index of the rung if found
	 */
	public int findRung(AdcRllRung rung) {
		// Matching goes through compareTo, so any rung with the same rung and sub-rung numbers
		// matches, not only the same object. A null argument gives -1.
		for (int rungIndex = 0, sz = sizeOfRungs(); rungIndex < sz; rungIndex++) {
			AdcRllRung rung1 = getRung(rungIndex);
			if (rung == null) {
				return -1;
			}
			if (rung1.compareTo(rung) == 0) {
				return rungIndex;
			}
		}
		return -1;
	}

	/**
	 * Gets the nearest rung index of prescribed Rung Object
	 * 
	 * @param aNewRung The rung to place in this AdcRllProgram
	 * @return the rung index of this newRung
	 */
	public int indexOfRung(AdcRllRung aNewRung) {
		// This is the insertion point that keeps rungs in compareTo order: the first index whose
		// rung is not less than aNewRung, or sz if all are smaller. For example, numbers 0, 1, 3
		// with a new rung 2 give index 2. A null aNewRung gives 0 when rungs exist.
		int sz = sizeOfRungs();
		for (int i = 0; i < sz; i++) {
			if (aNewRung == null || getRung(i).compareTo(aNewRung) >= 0) {
				return i;
			}
		}
		return sz;
	}

	/**
	 * Adds a AdcRllRung to this AdcRllProgram
	 * 
	 * @param newRung The new Rung Object to add
	 */
	public boolean addRung(AdcRllRung newRung) throws RungLimitException {
		// The rung is appended as is; rung numbers are not adjusted and order is not checked.
		return getRungs().add(newRung);
	}

	/**
	 * Adds a AdcRllRung to this AdcRllProgram at rungIndex
	 * 
	 * @param rungIndex The index to add the new rung at
	 * @param newRung   The new Rung Object to add
	 */
	public void addRung(int rungIndex, AdcRllRung newRung) throws RungLimitException {
		// An exception such as an out-of-range index is printed and rethrown, so the caller is
		// told the rung was not inserted.
		try {
			getRungs().add(rungIndex, newRung);
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
	}

	/**
	 * Removes the Rung Object at rungIndex in this AdcRllProgram
	 * 
	 * @param rungIndex The rung to remove from this AdcRllProgram
	 */
	public void removeRung(int rungIndex) {
		// Unlike getRung, this throws on an out-of-range index, and it does not renumber the
		// remaining rungs.
		getRungs().remove(rungIndex);
	}

	/**
	 * Bumps up the rung numbers of the rungs starting at rungIndex by 1
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 */
	public void bumpUpRungNumber(int rungIndex) {
		bumpUpRungNumber(rungIndex, 1);
	}

	/**
	 * Bumps up the sub-rung numbers of the sub-rungs starting at rungIndex by 1
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 */
	public int bumpUpSubRungNumber(int rungIndex) {
		return bumpUpSubRungNumber(rungIndex, 1);
	}

	/**
	 * Bumps up the rung numbers of the rungs starting at rungIndex
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 * @param increment The number of rungs to increment the rung number
	 */
	public void bumpUpRungNumber(int rungIndex, int increment) {
		// This covers every rung from rungIndex to the end, not only one block. Rungs numbered -1
		// stay at -1.
		for (int i = rungIndex, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null) {
				int rungNumber = rung.getRungNumber();
				if (rungNumber > -1) {
					rung.setRungNumber(rungNumber + increment);
				}
			}
		}
	}

	/**
	 * Bumps up the sub-rung numbers of the contiguous sub-rungs starting at
	 * rungIndex
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 * @param increment The number of rungs to increment the sub-rung number
	 * @return the index of the first rung that was not bumped up
	 */
	public int bumpUpSubRungNumber(int rungIndex, int increment) {
		int nextIndex;
		// The loop stops at the first main rung or null entry, so only the contiguous sub-rungs
		// are shifted. For example, with sub-rungs at 3 and 4 and a main rung at 5, starting at 3
		// shifts 3 and 4 and returns 5. Starting on a main rung changes nothing and returns
		// rungIndex.
		for (nextIndex = rungIndex; nextIndex < sizeOfRungs(); nextIndex++) {
			AdcRllRung rung = getRung(nextIndex);
			if (rung == null || !rung.isSubRung()) {
				break;
			}
			int subRungNumber = rung.getSubRungNumber();
			rung.setSubRungNumber(subRungNumber + increment);
		}
		return nextIndex;
	}

	/**
	 * Bumps down the rung numbers of the rungs starting at rungIndex by 1
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 */
	public void bumpDownRungNumber(int rungIndex) {
		bumpDownRungNumber(rungIndex, 1);
	}

	/**
	 * Bumps down the sub-rung numbers of the sub-rungs starting at rungIndex by 1
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 */
	public int bumpDownSubRungNumber(int rungIndex) {
		return bumpDownSubRungNumber(rungIndex, 1);
	}

	/**
	 * Bumps down the rung numbers of the rungs starting at rungIndex
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 * @param decrement The number of rungs to decrement the rung number
	 */
	public void bumpDownRungNumber(int rungIndex, int decrement) {
		// Rungs numbered -1 are skipped. A rung numbered 0 bumped down by 1 becomes -1 and is then
		// treated as undefined.
		for (int i = rungIndex, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null) {
				int rungNumber = rung.getRungNumber();
				if (rungNumber > -1) {
					rung.setRungNumber(rungNumber - decrement);
				}
			}
		}
	}

	/**
	 * Bumps down the sub-rung numbers of the contiguous sub-rungs starting at
	 * rungIndex
	 * 
	 * @param rungIndex The index of the rung to start the bump with
	 * @param decrement The number of rungs to decrement the sub-rung number
	 * @return the index of the first rung that was not bumped down
	 */
	public int bumpDownSubRungNumber(int rungIndex, int decrement) {
		int nextIndex;
		// Only contiguous sub-rungs are shifted. A sub-rung number brought down to 0 makes that
		// rung count as a main rung from then on.
		for (nextIndex = rungIndex; nextIndex < sizeOfRungs(); nextIndex++) {
			AdcRllRung rung = getRung(nextIndex);
			if (rung == null || !rung.isSubRung()) {
				break;
			}
			int subRungNumber = rung.getSubRungNumber();
			rung.setSubRungNumber(subRungNumber - decrement);
		}
		return nextIndex;
	}

	/**
	 * Gets the length of the ladder program, taken from the first defined rung
	 * 
	 * @return the length of this AdcRllProgram
	 */
	public int getProgramRungLength() {
		// For example, if the first rung ending in a terminal instruction has its last element at
		// position 9, the length is 10. Without such a rung the length is 0.
		AdcRllRung rung = getFirstDefinedRung();
		return rung != null ? rung.getLastProgrammedElementPosition() + 1 : 0;
	}

	/**
	 * Gets the largest rung end position for all rungs in this program
	 *
	 * @return -1 if all rungs are empty, rung end position if otherwise
	 */
	public int getMaxRungEndPosition() {
		// Starting at -1 makes an empty program, or one whose rungs are all empty, return -1.
		int lg = -1;
		for (AdcRllRung rung : getRungs()) {
			lg = Math.max(lg, rung.getRungEndPosition());
		}
		return lg;
	}

	/**
	 * Gets the first rung
	 *
	 * @return the first rung
	 */
	public AdcRllRung getFirstRung() {
		return getRung(0);
	}

	/**
	 * Gets the last rung
	 *
	 * @return the last rung
	 */
	public AdcRllRung getLastRung() {
		// On an empty program the index is -1, so getRung returns null.
		return getRung(sizeOfRungs() - 1);
	}

	/**
	 * Gets the first defined rung
	 *
	 * @return the first defined rung
	 */
	public AdcRllRung getFirstDefinedRung() {
		for (int i = 0, sz = sizeOfRungs(); i < sz; i++) {
			AdcRllRung rung = getRung(i);
			if (rung != null && rung.isDefinedRung()) {
				return rung;
			}
		}
		return null;
	}

	/**
	 * Gets the first END Rung index in this AdcRllProgram
	 * 
	 * @return the index of the first enabled rung with an END Instruction
	 */
	public int getFirstEndRungIndex() {
		// Disabled rungs are skipped even when they end in END.
		for (int rungIndex = 0, sz = sizeOfRungs(); rungIndex < sz; rungIndex++) {
			AdcRllRung aRung = getRung(rungIndex);
			if (aRung.getDisabled())
				continue;
			if (aRung.isEndRung()) {
				return rungIndex;
			}
		}
		return -1;
	}

	/**
	 * Return whether or not this is first rung
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isFirstRung(AdcRllRung rung) {
		// Only the numbering is tested, not where the rung sits in the vector.
		return rung.getRungNumber() == 0 && rung.getSubRungNumber() == 0;
	}

	/**
	 * Gets the AdcRllElement Object in this AdcRllProgram
	 * 
	 * @param rungIndex The position of the Rung in this AdcRllProgram
	 * @param position  The position of the AdcRllElement in this AdcRllProgram
	 * @return the AdcRllElement Object with position at rungIndex
	 */
	public AdcRllElement getElement(int rungIndex, int position) {
		AdcRllRung rung = getRung(rungIndex);
		return rung != null ? rung.getElement(position) : null;
	}

	/**
	 * Gets a subElements list
	 * 
	 * @param rungIndex The rung position to start at
	 * @param position  The element position to start at
	 * @param length    The number of elements to get
	 * @return the subElements list of AdcRllElement objects
	 */
	public Vector<AdcRllElement> subElements(int rungIndex, int position, int length) {
		AdcRllRung rung = getRung(rungIndex);
		return rung != null ? rung.subElements(position, length) : null;
	}

	/**
	 * Get Rung indexes of all main rungs
	 * 
	 * @return List object of rungs indexes
	 */
	public List<Integer> getMainRungIndexes() {
		List<Integer> rungIndexes = new ArrayList<>();
		// The index counts every rung, so the values are positions in the vector.
		int index = 0;
		for (AdcRllRung rung : rungs) {
			if (rung.isMainRung()) {
				rungIndexes.add(index);
			}
			index++;
		}
		return rungIndexes;
	}

	/**
	 * Get List of rung indexes divided into blocks of consecutive rungs with the
	 * same rung number
	 *
	 * @return List of {@code List} objects of rung indexes
	 */
	public List<? extends List<Integer>> getRungBlockIndexesList() {
		ArrayList<ArrayList<Integer>> blocks = new ArrayList<>();
		// Consecutive rungs with equal rung numbers form one block, and a number that reappears
		// later starts a new block. For example, numbers 0, 0, 1, 0 give [[0,1],[2],[3]].
		int rungIndex, rungNumber, prevRungNumber = -1, size = rungs.size();
		ArrayList<Integer> block = null;
		for (rungIndex = 0; rungIndex < size; rungIndex++) {
			rungNumber = rungs.get(rungIndex).getRungNumber();
			if (block == null || rungNumber != prevRungNumber) {
				block = new ArrayList<Integer>();
				blocks.add(block);
				prevRungNumber = rungNumber;
			}
			block.add(rungIndex);
		}
		return blocks;
	}

	/**
	 * Get thread of rung indices related to rung at argument index. The thread
	 * spans the rungs placed by the instruction at the last programmed position.
	 * 
	 * @param rungIndex index of rung
	 *
	 * @return {@code Vector} of rung indices
	 */
	public Vector<Integer> getRungThreadIndices(int rungIndex) {
		Vector<Integer> threadIndices = new Vector<>();
		AdcRllRung rung = getRung(rungIndex);
		int last = rung.getLastProgrammedElementPosition();
		AdcInstruction instruction = rung.getInstruction(last);
		// The getPosition() of an AdcInst_NULL is used as a rung offset. The instruction in the
		// same column, that many rungs up, is the one whose placements define the thread, and the
		// thread starts at that rung.
		if (instruction instanceof AdcInst_NULL) {
			rungIndex -= ((AdcInst_NULL) instruction).getPosition();
			instruction = getRung(rungIndex).getElement(last).getInstruction();
		}
		if (instruction != null) {
			// The last placement value is taken as the thread length. For example, a value of 3
			// gives r, r+1, r+2. Without an instruction the thread is only the rung itself.
			int[] placements = instruction.getRungPlacements();
			last = placements[placements.length - 1];
			for (int i = 0; i < last; i++) {
				threadIndices.add(rungIndex);
				rungIndex++;
			}
		} else
			threadIndices.add(rungIndex);
		return threadIndices;
	}

	/**
	 * Get thread of {@code Rung} objects related to rung at argument index.
	 * 
	 * @param rungIndex index of rung
	 *
	 * @return {@code Vector} of rung objects
	 */
	public Vector<? extends AdcRllRung> getRungThread(int rungIndex) {
		Vector<AdcRllRung> rungThread = new Vector<>();
		for (Integer index : getRungThreadIndices(rungIndex))
			rungThread.add(getRung(index));
		return rungThread;
	}

	/**
	 * Get the indices of the rung block at argument index. Block refers to
	 * contiguous sub-rungs to before and after rung.
	 * 
	 * @param rungIndex index of rung
	 * @return {@code Vector} of rung indices
	 */
	public Vector<Integer> getRungBlockIndices(int rungIndex) {
		Vector<Integer> rungBlockVector = new Vector<>();
		if (getRung(rungIndex) != null) {
			int index = rungIndex;
			// The walk goes up over sub-rungs, stopping at index 0 or a main rung, which is put at
			// the front. It then walks down over the sub-rungs that follow. For example, with a
			// main rung at 4, sub-rungs at 5 and 6 and a main rung at 7, index 6 gives [4,5,6]. An
			// invalid index gives an empty vector.
			while (index > 0 && getRung(index).isSubRung())
				rungBlockVector.add(0, index--);
			rungBlockVector.add(0, index);
			index = rungIndex + 1;
			for (int sz = sizeOfRungs(); index < sz && getRung(index).isSubRung(); rungBlockVector.add(index++));
		}
		return rungBlockVector;
	}

	/**
	 * Get the rung block at argument index. Block refers to contiguous sub-rungs to
	 * before and after rung that begins with a main rung.
	 * 
	 * @param rungIndex index of rung(s)
	 * @return {@code Vector} of rung objects
	 */
	public Vector<? extends AdcRllRung> getRungBlock(int rungIndex) {
		Vector<AdcRllRung> rungBlockVector = new Vector<>();
		for (Integer index : getRungBlockIndices(rungIndex))
			rungBlockVector.add(getRung(index));
		return rungBlockVector;
	}

	/**
	 * Get rung block by using main rung number
	 * 
	 * @param rungNumber main rung number portion of complete rung ID
	 * @see #getRungBlock
	 * @return {@code Vector} of rung objects
	 */
	public Vector<? extends AdcRllRung> getRungBlockByRungNumber(int rungNumber) {
		// An unknown rung number makes findRungIndex return -1, so the result is empty.
		return getRungBlock(findRungIndex(rungNumber));
	}

	/**
	 * The utility method used to reset LL Program Rung numbers and place rungs and
	 * sub-rungs into correct context.
	 *
	 */
	public void resetRungNumbers() {
		// Numbers are reassigned from vector order: each main rung gets the next rung number with
		// sub-rung 0, and the sub-rungs after it count up from 1. The first rung is always treated
		// as main. For example, main, sub, sub, main become 0.0, 0.1, 0.2, 1.0.
		int currentRungNum = -1;
		int currentSubRungNum = 0;
		boolean isFirstMainRung = true;
		for (AdcRllRung rung : rungs) {
			if (isFirstMainRung || rung.isMainRung()) {
				rung.setRungNumber(++currentRungNum);
				rung.setSubRungNumber(currentSubRungNum = 0);
				isFirstMainRung = false;
			} else {
				rung.setRungNumber(currentRungNum);
				rung.setSubRungNumber(++currentSubRungNum);
			}
		}
	}

	/**
	 * @see Object#clone()
	 */
	@Override
	public AdcRllProgram clone() {
		try {
			AdcRllProgram copy = (AdcRllProgram) super.clone();
			// The rungs are deep-copied, and null entries are kept. The copy does not carry the
			// dataModel and gets its own lock, so no lock state is shared with the source.
			copy.rungs = new Vector<>();
			for (AdcRllRung rung : rungs) {
				copy.rungs.add(rung == null ? null : rung.clone());
			}
			copy.dataModel = null;
			copy.lockHolder = new ModelLock();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Returns a string representation of this AdcRllProgram
	 *
	 * @return a string representation of this AdcRllProgram
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("numRungs=");
		sb.append(sizeOfRungs());
		sb.append("\n");
		sb.append("rungs=");
		sb.append(subRungs(0, rungs.size()));
		return sb.toString();
	}
}
