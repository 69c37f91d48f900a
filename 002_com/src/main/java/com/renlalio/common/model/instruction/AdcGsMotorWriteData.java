/*
 * Describes a motor-parameter write group whose run and stop rows depend on an integer drive type:
 * type 4 gives 4 run rows and 15 stop rows, type 5 gives 6 and 32, and any other value gives no
 * run rows and 4 stop rows. The constructor fixes the row counts and then builds one boolean mask
 * per row. Parallel vectors supply the parameter code and label for each row index. Per-index
 * accessors read operands from the superclass's run and stop tag storage, and getDataOperands
 * gathers the ones that exist for the current type into one list. Cloning rebuilds the layout from
 * the drive type before copying state across.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Every method here branches on getDriveType() compared against 4 and 5, so adding a drive type
 * means updating each branch, the constructor's counts and getDataOperands together.
 */
public class AdcGsMotorWriteData extends AdcAbstractGSParameterWriteGroup
{
	// =================
	// Constructors
	// =================

	public AdcGsMotorWriteData()
	{
		// The no-argument form uses drive type 0, which falls into the default layout: no run rows
		// and four stop rows.
		this( 0 );
	}

	public AdcGsMotorWriteData(int driveType)
	{
		// The second and third arguments repeat the counts that getRunRowCount and getStopRowCount
		// return. For example, drive type 5 passes 6 and 32, and type 0 passes 0 and 4. Keep both
		// places in step when changing a layout.
		super(	driveType,
				driveType == 4 ? 4 :
					(driveType == 5 ? 6 : 0),
				driveType == 4 ? 15 :
					(driveType == 5 ? 32 : 4));

		// Both setup methods branch on getDriveType(), so they rely on it already returning the
		// value passed to super; run rows are built before stop rows.
		setupRunRows();
		setupStopRows();

	}

	// =================
	// Class Methods
	// =================

	@Override
	protected int getRunRowCount()
	{
		// Any type other than 4 or 5 has no run rows, so its run vectors and run mask map are
		// empty.
		if( getDriveType() == 4 )
		{
			return 4;
		}
		else if( getDriveType() == 5 )
		{
			return 6;
		}
		else
		{
			return 0;
		}
	}

	@Override
	protected int getStopRowCount()
	{
		// Default types still get four stop rows, unlike the run side.
		if( getDriveType() == 4 )
		{
			return 15;
		}
		else if( getDriveType() == 5 )
		{
			return 32;
		}
		else
		{
			return 4;
		}
	}

	public AdcDataOperand getRunParameter0()
	{
		// Run indexes 0 to 3 apply to types 4 and 5; getDataOperands reads indexes 4 and 5 only
		// for type 5, the only layout with six run rows.
		return getRunTagValueAt( 0 );
	}

	public AdcDataOperand getRunParameter1()
	{
		return getRunTagValueAt( 1 );
	}

	public AdcDataOperand getRunParameter2()
	{
		return getRunTagValueAt( 2 );
	}

	public AdcDataOperand getRunParameter3()
	{
		return getRunTagValueAt( 3 );
	}

	public AdcDataOperand getRunParameter4()
	{
		return getRunTagValueAt( 4 );
	}

	public AdcDataOperand getRunParameter5()
	{
		return getRunTagValueAt( 5 );
	}

	public AdcDataOperand getStopParameter0()
	{
		// Stop indexes follow the order of getStopParamValues, so index 0 is "P0.00" for type 4
		// and "P5.00" for type 5.
		return getStopTagValueAt( 0 );
	}

	public AdcDataOperand getStopParameter1()
	{
		return getStopTagValueAt( 1 );
	}

	public AdcDataOperand getStopParameter2()
	{
		return getStopTagValueAt( 2 );
	}

	public AdcDataOperand getStopParameter3()
	{
		return getStopTagValueAt( 3 );
	}

	public AdcDataOperand getStopParameter4()
	{
		return getStopTagValueAt( 4 );
	}

	public AdcDataOperand getStopParameter5()
	{
		return getStopTagValueAt( 5 );
	}

	public AdcDataOperand getStopParameter6()
	{
		return getStopTagValueAt( 6 );
	}

	public AdcDataOperand getStopParameter7()
	{
		return getStopTagValueAt( 7 );
	}

	public AdcDataOperand getStopParameter8()
	{
		return getStopTagValueAt( 8 );
	}

	public AdcDataOperand getStopParameter9()
	{
		return getStopTagValueAt( 9 );
	}

	public AdcDataOperand getStopParameter10()
	{
		return getStopTagValueAt( 10 );
	}

	public AdcDataOperand getStopParameter11()
	{
		return getStopTagValueAt( 11 );
	}

	public AdcDataOperand getStopParameter12()
	{
		return getStopTagValueAt( 12 );
	}

	public AdcDataOperand getStopParameter13()
	{
		return getStopTagValueAt( 13 );
	}

	public AdcDataOperand getStopParameter14()
	{
		return getStopTagValueAt( 14 );
	}

	public AdcDataOperand getStopParameter15()
	{
		// Indexes 15 and above exist only in the 32-row layout of drive type 5.
		return getStopTagValueAt( 15 );
	}

	public AdcDataOperand getStopParameter16()
	{
		return getStopTagValueAt( 16 );
	}

	public AdcDataOperand getStopParameter17()
	{
		return getStopTagValueAt( 17 );
	}

	public AdcDataOperand getStopParameter18()
	{
		return getStopTagValueAt( 18 );
	}

	public AdcDataOperand getStopParameter19()
	{
		return getStopTagValueAt( 19 );
	}

	public AdcDataOperand getStopParameter20()
	{
		return getStopTagValueAt( 20 );
	}

	public AdcDataOperand getStopParameter21()
	{
		return getStopTagValueAt( 21 );
	}

	public AdcDataOperand getStopParameter22()
	{
		return getStopTagValueAt( 22 );
	}

	public AdcDataOperand getStopParameter23()
	{
		return getStopTagValueAt( 23 );
	}

	public AdcDataOperand getStopParameter24()
	{
		return getStopTagValueAt( 24 );
	}

	public AdcDataOperand getStopParameter25()
	{
		return getStopTagValueAt( 25 );
	}

	public AdcDataOperand getStopParameter26()
	{
		return getStopTagValueAt( 26 );
	}

	public AdcDataOperand getStopParameter27()
	{
		return getStopTagValueAt( 27 );
	}

	public AdcDataOperand getStopParameter28()
	{
		return getStopTagValueAt( 28 );
	}

	public AdcDataOperand getStopParameter29()
	{
		return getStopTagValueAt( 29 );
	}

	public AdcDataOperand getStopParameter30()
	{
		return getStopTagValueAt( 30 );
	}

	public AdcDataOperand getStopParameter31()
	{
		return getStopTagValueAt( 31 );
	}

	@Override
	protected void setupRunRows()
	{
		// Keys are row indexes, and each value is a five-element flag array. Type 4 rows set only
		// element 3 and type 5 rows only element 4; other types add no entries, so an empty map is
		// passed on.
		HashMap<Integer,boolean[]> bits = new HashMap<Integer,boolean[]>();

		if( getDriveType() == 4 )
		{
			bits.put( 0, new boolean[]{false,false,false,true,false} );
			bits.put( 1, new boolean[]{false,false,false,true,false} );
			bits.put( 2, new boolean[]{false,false,false,true,false} );
			bits.put( 3, new boolean[]{false,false,false,true,false} );
		}

		else if( getDriveType() == 5 )
		{
			bits.put( 0, new boolean[]{false,false,false,false,true} );
			bits.put( 1, new boolean[]{false,false,false,false,true} );
			bits.put( 2, new boolean[]{false,false,false,false,true} );
			bits.put( 3, new boolean[]{false,false,false,false,true} );
			bits.put( 4, new boolean[]{false,false,false,false,true} );
			bits.put( 5, new boolean[]{false,false,false,false,true} );
		}

		// The key count matches getRunRowCount for each type: 4, 6 or 0.
		setRunBitMasks( bits );
	}

	@Override
	public Vector<String> getRunParamValues()
	{
		// Builds a new vector on each call whose entry i is the parameter code of run row i. It
		// must keep the same length and order as getRunItemValues; for example, type 4 row 2 pairs
		// "P0.14" with "Motor 2 Rated RPM".
		Vector<String> ret = new Vector<String>();
		if( getDriveType() == 4 )
		{
			ret.add( "P0.03" );
			ret.add( "P0.08" );
			ret.add( "P0.14" );
			ret.add( "P0.17" );
		}
		else if( getDriveType() == 5 )
		{
			ret.add( "P5.02" );
			ret.add( "P5.14" );
			ret.add( "P5.23" );
			ret.add( "P5.25" );
			ret.add( "P5.65" );
			ret.add( "P5.71" );
		}
		return ret;
	}

	@Override
	public Vector<String> getRunItemValues()
	{
		// Labels follow the same order as the run parameter codes; for type 5, row 4 is "P5.65"
		// with "Motor 3 Rated Power (kW)".
		Vector<String> ret = new Vector<String>();
		if( getDriveType() == 4 )
		{
			ret.add( "Motor 1 Rated RPM" );
			ret.add( "Motor 1 Rated Horsepower (HP)" );
			ret.add( "Motor 2 Rated RPM" );
			ret.add( "Motor 2 Rated Horsepower (HP)" );
		}
		else if( getDriveType() == 5 )
		{
			ret.add( "Motor 1 Rated Power (kW)" );
			ret.add( "Motor 2 Rated Power (kW)" );
			ret.add( "Freq for Y-conn/Delta-conn switch" );
			ret.add( "Delay time for Y-conn/Delta-conn switch" );
			ret.add( "Motor 3 Rated Power (kW)" );
			ret.add( "Motor 4 Rated Power (kW)" );
		}
		return ret;
	}

	@Override
	protected void setupStopRows()
	{
		// Unlike the run side, the default branch is filled: four rows with elements 0 to 2 set,
		// matching the four default stop rows.
		HashMap<Integer,boolean[]> bits = new HashMap<Integer,boolean[]>();

		if( getDriveType() == 4 )
		{
			bits.put( 0, new boolean[]{false,false,false,true,false} );
			bits.put( 1, new boolean[]{false,false,false,true,false} );
			bits.put( 2, new boolean[]{false,false,false,true,false} );
			bits.put( 3, new boolean[]{false,false,false,true,false} );
			bits.put( 4, new boolean[]{false,false,false,true,false} );
			bits.put( 5, new boolean[]{false,false,false,true,false} );
			bits.put( 6, new boolean[]{false,false,false,true,false} );
			bits.put( 7, new boolean[]{false,false,false,true,false} );
			bits.put( 8, new boolean[]{false,false,false,true,false} );
			bits.put( 9, new boolean[]{false,false,false,true,false} );
			bits.put( 10, new boolean[]{false,false,false,true,false} );
			bits.put( 11, new boolean[]{false,false,false,true,false} );
			bits.put( 12, new boolean[]{false,false,false,true,false} );
			bits.put( 13, new boolean[]{false,false,false,true,false} );
			bits.put( 14, new boolean[]{false,false,false,true,false} );
		}

		else if( getDriveType() == 5 )
		{
			bits.put( 0, new boolean[]{false,false,false,false,true} );
			bits.put( 1, new boolean[]{false,false,false,false,true} );
			bits.put( 2, new boolean[]{false,false,false,false,true} );
			bits.put( 3, new boolean[]{false,false,false,false,true} );
			bits.put( 4, new boolean[]{false,false,false,false,true} );
			bits.put( 5, new boolean[]{false,false,false,false,true} );
			bits.put( 6, new boolean[]{false,false,false,false,true} );
			bits.put( 7, new boolean[]{false,false,false,false,true} );
			bits.put( 8, new boolean[]{false,false,false,false,true} );
			bits.put( 9, new boolean[]{false,false,false,false,true} );
			bits.put( 10, new boolean[]{false,false,false,false,true} );
			bits.put( 11, new boolean[]{false,false,false,false,true} );
			bits.put( 12, new boolean[]{false,false,false,false,true} );
			bits.put( 13, new boolean[]{false,false,false,false,true} );
			bits.put( 14, new boolean[]{false,false,false,false,true} );
			bits.put( 15, new boolean[]{false,false,false,false,true} );
			bits.put( 16, new boolean[]{false,false,false,false,true} );
			bits.put( 17, new boolean[]{false,false,false,false,true} );
			bits.put( 18, new boolean[]{false,false,false,false,true} );
			bits.put( 19, new boolean[]{false,false,false,false,true} );
			bits.put( 20, new boolean[]{false,false,false,false,true} );
			bits.put( 21, new boolean[]{false,false,false,false,true} );
			bits.put( 22, new boolean[]{false,false,false,false,true} );
			bits.put( 23, new boolean[]{false,false,false,false,true} );
			bits.put( 24, new boolean[]{false,false,false,false,true} );
			bits.put( 25, new boolean[]{false,false,false,false,true} );
			bits.put( 26, new boolean[]{false,false,false,false,true} );
			bits.put( 27, new boolean[]{false,false,false,false,true} );
			bits.put( 28, new boolean[]{false,false,false,false,true} );
			bits.put( 29, new boolean[]{false,false,false,false,true} );
			bits.put( 30, new boolean[]{false,false,false,false,true} );
			bits.put( 31, new boolean[]{false,false,false,false,true} );
		}

		else
		{
			bits.put( 0, new boolean[]{true,true,true,false,false} );
			bits.put( 1, new boolean[]{true,true,true,false,false} );
			bits.put( 2, new boolean[]{true,true,true,false,false} );
			bits.put( 3, new boolean[]{true,true,true,false,false} );
		}

		setStopBitMasks( bits );
	}

	@Override
	public Vector<String> getStopParamValues()
	{
		// For type 4 the stop codes skip P0.03, P0.08, P0.14 and P0.17, which are exactly the type
		// 4 run codes. For type 5 they likewise skip the six run codes, so each code appears on
		// one side only.
		Vector<String> ret = new Vector<String>();
		if( getDriveType() == 4 )
		{
			ret.add( "P0.00" );
			ret.add( "P0.01" );
			ret.add( "P0.02" );
			ret.add( "P0.04" );
			ret.add( "P0.05" );
			ret.add( "P0.06" );
			ret.add( "P0.07" );
			ret.add( "P0.09" );
			ret.add( "P0.10" );
			ret.add( "P0.11" );
			ret.add( "P0.12" );
			ret.add( "P0.13" );
			ret.add( "P0.15" );
			ret.add( "P0.16" );
			ret.add( "P0.18" );
		}
		else if( getDriveType() == 5 )
		{
			ret.add( "P5.00" );
			ret.add( "P5.01" );
			ret.add( "P5.05" );
			ret.add( "P5.06" );
			ret.add( "P5.07" );
			ret.add( "P5.08" );
			ret.add( "P5.09" );
			ret.add( "P5.13" );
			ret.add( "P5.17" );
			ret.add( "P5.18" );
			ret.add( "P5.19" );
			ret.add( "P5.20" );
			ret.add( "P5.21" );
			ret.add( "P5.22" );
			ret.add( "P5.24" );
			ret.add( "P5.31" );
			ret.add( "P5.32" );
			ret.add( "P5.33" );
			ret.add( "P5.34" );
			ret.add( "P5.35" );
			ret.add( "P5.36" );
			ret.add( "P5.37" );
			ret.add( "P5.39" );
			ret.add( "P5.40" );
			ret.add( "P5.41" );
			ret.add( "P5.43" );
			ret.add( "P5.64" );
			ret.add( "P5.68" );
			ret.add( "P5.69" );
			ret.add( "P5.70" );
			ret.add( "P5.74" );
			ret.add( "P5.75" );
		}
		else
		{
			ret.add( "P0.00" );
			ret.add( "P0.01" );
			ret.add( "P0.03" );
			ret.add( "P0.04" );
		}
		return ret;
	}

	@Override
	public Vector<String> getStopItemValues()
	{
		// Stop labels pair by index with getStopParamValues. For example, type 4 row 8 is "P0.10"
		// with "Motor 1/Motor2 Selection", and default row 2 is "P0.03" with "Motor Base RPM".
		Vector<String> ret = new Vector<String>();
		if( getDriveType() == 4 )
		{
			ret.add( "Motor 1 Max. Voltage Out" );
			ret.add( "Motor 1 Rated Current" );
			ret.add( "Motor 1 Base Frequency" );
			ret.add( "Max Output Frequency" );
			ret.add( "Motor Autodetection" );
			ret.add( "Motor 1 Line-to-line Resistance R1" );
			ret.add( "Motor 1 No-Load Current" );
			ret.add( "Motor 1 Number of Poles" );
			ret.add( "Motor 1/Motor2 Selection" );
			ret.add( "Motor 2 Max. Voltage Out" );
			ret.add( "Motor 2 Rated Current" );
			ret.add( "Motor 2 Base Frequency" );
			ret.add( "Motor 2 Line-to-line Resistance R1" );
			ret.add( "Motor 2 No-Load Current" );
			ret.add( "Motor 2 Number of Poles" );
		}
		else if( getDriveType() == 5 )
		{
			ret.add( "Motor Parameter Auto-tuning" );
			ret.add( "Motor 1 Full-Load Amps" );
			ret.add( "Motor 1 No-Load Amps" );
			ret.add( "Motor 1 Slator Resistance (Rs)" );
			ret.add( "Motor 1 Rotor Resistance (Rr)" );
			ret.add( "Motor 1 Magnetizing Inductance (Lm)" );
			ret.add( "Motor 1 Slator Inductance (Lx)" );
			ret.add( "Motor 2 Full-Load Amps" );
			ret.add( "Motor 2 No-Load Amps" );
			ret.add( "Motor 2 Slator Resistance (Rs)" );
			ret.add( "Motor 2 Rotor Resistance (Rr)" );
			ret.add( "Motor 2 Magnetizing Inductance (Lm)" );
			ret.add( "Motor 2 Slator Inductance (Lx)" );
			ret.add( "Multi-Motor Selection" );
			ret.add( "Y-conn/Delta-conn switch" );
			ret.add( "Acc motor operation time (Minutes)" );
			ret.add( "Acc motor operation time (Days)" );
			ret.add( "Induction motor (IM)/Permanent Magnet (PM) selection" );
			ret.add( "Full-load current for a PM" );
			ret.add( "Rated power PM AC motor" );
			ret.add( "Rated speed PM AC motor" );
			ret.add( "Number of poles PM AC motor" );
			ret.add( "Stator resistance Rs PM AC motor" );
			ret.add( "PM AC motor Ld" );
			ret.add( "PM AC motor Lq" );
			ret.add( "Ke parameter PM AC motor" );
			ret.add( "Motor 3 Full-Load Amps" );
			ret.add( "Motor 3 No-Load Amps" );
			ret.add( "Motor 3 Slator Resistance (Rs)" );
			ret.add( "Motor 4 Full-Load Amps" );
			ret.add( "Motor 4 No-Load Amps" );
			ret.add( "Motor 4 Slator Resistance (Rs)" );
		}
		else
		{
			ret.add( "Motor Nameplate Voltage" );
			ret.add( "Motor Nameplate Amps" );
			ret.add( "Motor Base RPM" );
			ret.add( "Motor Max RPM" );
		}
		return ret;
	}

	/**
	 * Stop rows 0 to 3 are added for every drive type, which covers all four stop rows of the
	 * default layout. Rows 4 to 14 are added for types 4 and 5, and rows 15 to 31 only for type 5.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// Run operands always come before stop operands. Type 4 yields 4 run plus 15 stop operands
		// (19 in all), type 5 yields 6 plus 32 (38), and any other type yields only the 4 stop
		// operands.
		ArrayList<AdcDataOperand> ret = new ArrayList<AdcDataOperand>();
		if( getDriveType() == 4 || getDriveType() == 5 )
		{
			ret.add( getRunParameter0() );
			ret.add( getRunParameter1() );
			ret.add( getRunParameter2() );
			ret.add( getRunParameter3() );
		}
		if( getDriveType() == 5 )
		{
			ret.add( getRunParameter4() );
			ret.add( getRunParameter5() );
		}
		ret.add( getStopParameter0() );
		ret.add( getStopParameter1() );
		ret.add( getStopParameter2() );
		ret.add( getStopParameter3() );
		if( getDriveType() == 4 || getDriveType() == 5 )
		{
			ret.add( getStopParameter4() );
			ret.add( getStopParameter5() );
			ret.add( getStopParameter6() );
			ret.add( getStopParameter7() );
			ret.add( getStopParameter8() );
			ret.add( getStopParameter9() );
			ret.add( getStopParameter10() );
			ret.add( getStopParameter11() );
			ret.add( getStopParameter12() );
			ret.add( getStopParameter13() );
			ret.add( getStopParameter14() );
		}
		if( getDriveType() == 5 )
		{
			ret.add( getStopParameter15() );
			ret.add( getStopParameter16() );
			ret.add( getStopParameter17() );
			ret.add( getStopParameter18() );
			ret.add( getStopParameter19() );
			ret.add( getStopParameter20() );
			ret.add( getStopParameter21() );
			ret.add( getStopParameter22() );
			ret.add( getStopParameter23() );
			ret.add( getStopParameter24() );
			ret.add( getStopParameter25() );
			ret.add( getStopParameter26() );
			ret.add( getStopParameter27() );
			ret.add( getStopParameter28() );
			ret.add( getStopParameter29() );
			ret.add( getStopParameter30() );
			ret.add( getStopParameter31() );
		}
		return ret;
	}

	@Override
	public Object clone()
	{
		// A new instance built with the same drive type already has matching row counts and masks,
		// so the layout agrees before super.copy runs on it.
		return copy( new AdcGsMotorWriteData( getDriveType() ) );
	}

	@Override
	public Object copy( Object target )
	{
		// Adds nothing to the superclass copy; this class declares no fields of its own, and its
		// whole layout is derived from the drive type.
		return super.copy( target );
	}

	public int getMaxRows()
	{
		// Counts stop rows only, so type 5 gives 32 rather than the 38 operands that
		// getDataOperands returns.
		return getStopRowCount();
	}

	public Vector<String> getItemValues()
	{
		// Like getParamValues below, this exposes only the stop layout, never the run rows.
		return getStopItemValues();
	}

	public Vector<String> getParamValues()
	{
		return getStopParamValues();
	}

	/**
	 * Exposed to JAXB as an element converted through CollectionMapAdapter, and paired with
	 * setTagValues below.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues()
	{
		return null;
	}

	public void setTagValues( Vector<AdcDataOperand> values )
	{
		// Incoming values go to the stop tags only; run tag values are not set through this
		// property.
		setStopTagValues( values );
	}

}
