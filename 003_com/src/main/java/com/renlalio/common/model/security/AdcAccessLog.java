/*
 * Keeps an ordered, growable list of AdcAccessLogRec entries in a Vector, with index-based and
 * object-based add, lookup and removal. Every method reaches the list through getAccessLogRecs, so
 * all of them use whichever Vector setAccessLogRecs last stored.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.AdcComponent;

import java.util.Vector;

import unnamed.ErrorLog;

public class AdcAccessLog implements AdcComponent {

	/**
	 * Starts null, but the constructor always replaces it with an empty Vector, so a new log has
	 * size 0 rather than a null list.
	 */
	private Vector accessLogRecs = null;

	/**
	 * AdcAccessLog constructor.
	 */
	public AdcAccessLog() {
		super();
		setAccessLogRecs(new Vector());
	}

	/**
	 * @return the list of access log records
	 */
	public Vector getAccessLogRecs() {

		// Returns the live Vector, not a copy, so changes a caller makes to it show up in this
		// log.
		return accessLogRecs;
	}

	/**
	 * get the number of access log records
	 */
	public int sizeOfAccessLogRecs() {

		return getAccessLogRecs().size();
	}

	/**
	 * Add a new access log record to the end of the list.
	 *
	 * @param rec the record to be added
	 *
	 *            return true, if the rec is added located at the end of the list
	 */
	public boolean addAccessLogRec(AdcAccessLogRec rec) {

		// Vector.add always returns true, so the result is true whenever no exception is thrown;
		// null records are accepted.
		return getAccessLogRecs().add(rec);
	}

	/**
	 * Inserts the specified element at the specified position in the Vector.  Shifts the element currently
	 * at that position (if any) and any subsequent elements to the right (adds one to their indices).
	 * Errors, such as an index out of range, are logged and not thrown.
	 *
	 * @param rec the record to be added to the list
	 *
	 * @param index index at which the specified element is to be inserted
	 */
	public void addAccessLogRec(int index, AdcAccessLogRec rec) {

		// Unlike the other mutators, failures here are caught and logged. An index below 0 or
		// above the size leaves the list unchanged and gives the caller no signal, while an index
		// equal to the size appends.
		try {
			getAccessLogRecs().add(index, rec);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * @return a record at a specified index, or null if the index is out of range
	 *
	 * @param index of the record
	 */
	public AdcAccessLogRec getAccessLogRec(int index) {
		AdcAccessLogRec rec = null;

		// The bounds check turns an out-of-range index into null: with 3 records, index 3 or -1
		// gives null and index 2 gives the last record. The cast needs every stored element to be
		// an AdcAccessLogRec.
		if ((index >= 0) && (index < sizeOfAccessLogRecs())) {

			rec = (AdcAccessLogRec) getAccessLogRecs().get(index);
		} else {

			rec = null;
		}

		return rec;
	}

	/**
	 * Deletes the component at the specified index. Each component in the vector with an index greater or
	 * equal to the specified index is shifted downward to have an index one smaller than the value it had
	 * previously.
	 *
	 * @param index of the record
	 *
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is out of range (index < 0 || index >= size())
	 */
	public void removeAccessLogRec(int index) {

		// There is no bounds check here, so a bad index throws from the Vector instead of being
		// logged.
		getAccessLogRecs().remove(index);
	}

	/**
	 * Removes the first occurrence of the argument from this list.  If the object is found in this list, each
	 * component in the vector with an index greater or equal to the object's index is shifted downward to have
	 * an index one smaller than the value it had previously.
	 *
	 * @param rec the record to be removed
	 */
	public void removeAccessLogRec(AdcAccessLogRec rec) {

		// Matching uses equals on the stored elements, and a record that is absent leaves the list
		// unchanged.
		getAccessLogRecs().remove(rec);
	}

	/**
	 * Sets the list of access log records.
	 *
	 * @param v the list of access log records
	 */
	public void setAccessLogRecs(Vector v) {

		// Replaces the list wholesale; passing null makes every other method throw
		// NullPointerException when it touches the list.
		this.accessLogRecs = v;
	}
}
