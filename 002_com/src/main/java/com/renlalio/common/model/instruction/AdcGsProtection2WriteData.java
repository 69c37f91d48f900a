/*
 * Models the writable part of the second protection group on the run/stop base class
 * AdcAbstractGSParameterWriteGroup, with ten run rows and no stop rows. The run rows carry codes
 * P14.74 to P14.83. Their labels and single set flag match rows 24 to 33 of
 * AdcGsProtection2ReadData. The constructor passes the counts 10 and 0 to the base, then calls
 * setupRunRows before setupStopRows. getRunParameterN reads run row N, getDataOperands lists the
 * ten run rows, and the stop-side lists return null.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcGsProtection2WriteData extends AdcAbstractGSParameterWriteGroup
{
	// ------------------------------------------------------------
	// Getter Methods for Data Fields
	// ------------------------------------------------------------

	public AdcGsProtection2WriteData()
	{
		// Uses drive type 0 by default; neither row count depends on it.
		this(0);
	}

	public AdcGsProtection2WriteData(int _driveType)
	{
		// Passes 10 run rows and 0 stop rows. These counts must match getRunRowCount,
		// getStopRowCount and the ten entries of each run list.
		super(_driveType, 10, 0);

		// Called after the base constructor returns, so the run masks go into storage already
		// sized for ten rows.
		setupRunRows();
		// Does nothing here, because there are no stop rows to mask.
		setupStopRows();
	}

	@Override
	protected int getRunRowCount()
	{
		// Fixed at 10 for every drive type.
		return 10;
	}

	@Override
	protected int getStopRowCount()
	{
		// Zero stop rows, which is why the stop-side lists below return null.
		return 0;
	}

	public AdcDataOperand getRunParameter0()
	{
		// Reads run row N from the run-side store. For example, getRunParameter0 is P14.74, M3
		// Over-Torque Detection Selection.
		return getRunTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1()
	{
		return getRunTagValueAt(1);
	}

	public AdcDataOperand getRunParameter2()
	{
		return getRunTagValueAt(2);
	}

	public AdcDataOperand getRunParameter3()
	{
		return getRunTagValueAt(3);
	}

	public AdcDataOperand getRunParameter4()
	{
		return getRunTagValueAt(4);
	}

	public AdcDataOperand getRunParameter5()
	{
		return getRunTagValueAt(5);
	}

	public AdcDataOperand getRunParameter6()
	{
		return getRunTagValueAt(6);
	}

	public AdcDataOperand getRunParameter7()
	{
		return getRunTagValueAt(7);
	}

	public AdcDataOperand getRunParameter8()
	{
		return getRunTagValueAt(8);
	}

	public AdcDataOperand getRunParameter9()
	{
		return getRunTagValueAt(9);
	}

	@Override
	protected void setupRunRows()
	{
		// All ten run rows set only entry 4 of their five flags. This is the same mask that rows
		// 24 to 33 carry in the read group.
		HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

		bitMasks.put(0, new boolean[] { false, false, false, false, true });
		bitMasks.put(1, new boolean[] { false, false, false, false, true });
		bitMasks.put(2, new boolean[] { false, false, false, false, true });
		bitMasks.put(3, new boolean[] { false, false, false, false, true });
		bitMasks.put(4, new boolean[] { false, false, false, false, true });
		bitMasks.put(5, new boolean[] { false, false, false, false, true });
		bitMasks.put(6, new boolean[] { false, false, false, false, true });
		bitMasks.put(7, new boolean[] { false, false, false, false, true });
		bitMasks.put(8, new boolean[] { false, false, false, false, true });
		bitMasks.put(9, new boolean[] { false, false, false, false, true });

		// Keys 0 to 9 cover every run row.
		setRunBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getRunParamValues()
	{
		// Run row i has code P14.(74 + i), so run row 9 is P14.83.
		Vector<String> my_enums = new Vector<String>();
		my_enums.add("P14.74");
		my_enums.add("P14.75");
		my_enums.add("P14.76");
		my_enums.add("P14.77");
		my_enums.add("P14.78");
		my_enums.add("P14.79");
		my_enums.add("P14.80");
		my_enums.add("P14.81");
		my_enums.add("P14.82");
		my_enums.add("P14.83");
		return my_enums;
	}

	@Override
	public Vector<String> getRunItemValues()
	{
		Vector<String> my_enums = new Vector<String>();
		// Same ten labels, in the same order, as rows 24 to 33 of the read group.
		my_enums.add("M3 Over-Torque Detection Selection");
		my_enums.add("M3 Over-Torque Detection Level");
		my_enums.add("M3 Over-Torque Detection Time");
		my_enums.add("M4 Over-Torque Detection Selection");
		my_enums.add("M4 Over-Torque Detection Level");
		my_enums.add("M4 Over-Torque Detection Time");
		my_enums.add("M3 Electronic Themal Relay Selection 3");
		my_enums.add("M3 Electronic Themal Relay Action Time 3");
		my_enums.add("M4 Electronic Themal Relay Selection 4");
		my_enums.add("M4 Electronic Themal Relay Action Time 4");
		return my_enums;
	}

	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

		// Only run rows are listed, since the stop side is empty.
		dataOperands.add(getRunParameter0());
		dataOperands.add(getRunParameter1());
		dataOperands.add(getRunParameter2());
		dataOperands.add(getRunParameter3());
		dataOperands.add(getRunParameter4());
		dataOperands.add(getRunParameter5());
		dataOperands.add(getRunParameter6());
		dataOperands.add(getRunParameter7());
		dataOperands.add(getRunParameter8());
		dataOperands.add(getRunParameter9());
		return dataOperands;
	}

	@Override
	public Object clone()
	{
		// Constructing with this drive type gives the target ten run rows and the same masks
		// before the base copy fills it.
		return copy(new AdcGsProtection2WriteData(this.getDriveType()));
	}

	@Override
	public Object copy(Object _destination)
	{
		// Passes through to the base copy; no fields are declared here.
		return super.copy(_destination);
	}

	@Override
	protected void setupStopRows()
	{
		// this group has no stop rows
	}

	@Override
	public Vector<String> getStopParamValues()
	{
		// Returns null rather than an empty Vector, matching the zero stop-row count.
		return null;
	}

	@Override
	public Vector<String> getStopItemValues()
	{
		return null;
	}

	public Vector<String> getItemValues()
	{
		// Forwards to the stop side, so it returns null here rather than the run labels.
		return getStopItemValues();
	}

	public Vector<String> getParamValues()
	{
		// Likewise forwards to the stop-side codes and returns null.
		return getStopParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues()
	{
		return null;
	}

	public void setTagValues(Vector<AdcDataOperand> _tagValues)
	{
		// Incoming values are stored as stop-row values through setStopTagValues, not as run rows.
		setStopTagValues(_tagValues);
	}

}
