/*
 * Base for a parameter group with two independent tables, run and stop, each with its own row
 * count, per-row drive-type flags and packed operand vector. init calls setupRunRows and then
 * setupStopRows, which fill the flags. getRunTableData and getStopTableData build three-column
 * rows showing only the rows flagged for the current drive type, and the matching setters read
 * column 2 back. getLabeledAttributes merges both tables with the stop rows first.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public abstract class AdcAbstractGSParameterWriteGroup implements Copyable, Copyable2
{
	private int driveType = 0;

	private Vector<AdcDataOperand> runTagValues = null;

	private Vector<AdcDataOperand> stopTagValues = null;

	/**
	 * Maps a run row number to its flags; the entry at driveType-1 decides whether the row is
	 * shown for that drive type.
	 */
	private HashMap<Integer, boolean[]> runBitMasks = new HashMap<Integer, boolean[]>();

	private HashMap<Integer, boolean[]> stopBitMasks = new HashMap<Integer, boolean[]>();

	public AdcAbstractGSParameterWriteGroup( int runLen, int stopLen )
	{
		this.runTagValues = new Vector<AdcDataOperand>( runLen );
		this.stopTagValues = new Vector<AdcDataOperand>( stopLen );
	}

	public AdcAbstractGSParameterWriteGroup( int driveType, int runLen, int stopLen )
	{
		this( runLen, stopLen );

		this.driveType = driveType;
	}

	protected abstract int getRunRowCount();

	protected abstract int getStopRowCount();

	/**
	 * Resolves the operand packed for a run row. A hidden row (index -1), an empty vector or an
	 * index past the end all yield resolveOperand(null).
	 */
	protected AdcDataOperand getRunTagValueAt( int row )
	{
		AdcDataOperand value = null;
		if ( this.runTagValues != null && this.runTagValues.isEmpty() == false ) {
			int index = getRunTagIndex( row );
			try {
				if ( index >= 0 ) {
					value = runTagValues.get( index );
				}
			} catch ( Exception err ) {
				value = null;
			}
		}
		return resolveOperand( value );
	}

	/**
	 * Stop counterpart, reading stopTagValues through getStopTagIndex.
	 */
	protected AdcDataOperand getStopTagValueAt( int row )
	{
		AdcDataOperand value = null;
		if ( this.stopTagValues != null && this.stopTagValues.isEmpty() == false ) {
			int index = getStopTagIndex( row );
			try {
				if ( index >= 0 ) {
					value = stopTagValues.get( index );
				}
			} catch ( Exception err ) {
				value = null;
			}
		}
		return resolveOperand( value );
	}

	public Vector<Vector<Object>> getRunTableData()
	{
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		int vectorIndex = 0;
		// A drive type of 0 gives -1 here, which turns every row into three nulls instead of
		// reading the flags.
		int driveTypeAux = this.driveType - 1;
		for ( int i = 0; i < getRunRowCount(); i++ ) {
			Vector<Object> row = new Vector<Object>();
			if ( driveTypeAux >= 0 ) {
				boolean[] bits = getRunRowBits( i );
				// Shown rows take run operands in order. With drive type 1 and run flags [t], [f],
				// [t], rows 0 and 2 show runTagValues 0 and 1, and row 1 is left out of the table.
				if ( bits[ driveTypeAux ] == true ) {
					row.add( this.getRunParamValues().get( i ) );
					row.add( this.getRunItemValues().get( i ) );
					// When the vector is shorter than the number of shown rows, the cell gets a
					// null operand instead of an exception.
					if ( this.runTagValues.size() > vectorIndex ) {
						row.add( resolveOperand( this.runTagValues.get( vectorIndex ) ) );
					} else {
						row.add( (AdcDataOperand) null );
					}
					vectorIndex++;
					data.add( row );
				}
				bits = null;
			} else {
				row.add( null );
				row.add( null );
				row.add( null );
				data.add( row );
			}
			row = null;
		}
		// Ensures at least one row of three nulls, so the run table is never empty.
		if ( getRunRowCount() == 0 || data.size() == 0 ) {
			Vector<Object> row = new Vector<Object>();
			row.add( null );
			row.add( null );
			row.add( null );
			data.add( row );
			row = null;
		}
		return data;
	}

	public Vector<Vector<Object>> getStopTableData()
	{
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		int vectorIndex = 0;
		int driveTypeAux = this.driveType - 1;
		for ( int i = 0; i < getStopRowCount(); i++ ) {
			Vector<Object> row = new Vector<Object>();
			if ( driveTypeAux >= 0 ) {
				boolean[] bits = getStopRowBits( i );
				// driveType - 1 here is the same value as driveTypeAux.
				if ( bits[ this.driveType - 1 ] == true ) {
					row.add( this.getStopParamValues().get( i ) );
					row.add( this.getStopItemValues().get( i ) );
					if ( this.stopTagValues.size() > vectorIndex ) {
						row.add( resolveOperand( this.stopTagValues.get( vectorIndex ) ) );
					} else {
						row.add( (AdcDataOperand) null );
					}
					vectorIndex++;
					data.add( row );
				}
				bits = null;
			} else {
				row.add( null );
				row.add( null );
				row.add( null );
				data.add( row );
			}
			row = null;
		}
		// As with the run table, a filler row of nulls keeps the stop table non-empty.
		if ( getStopRowCount() == 0 || data.size() == 0 ) {
			Vector<Object> row = new Vector<Object>();
			row.add( null );
			row.add( null );
			row.add( null );
			data.add( row );
			row = null;
		}
		return data;
	}

	/**
	 * Keeps one operand per table row, with no padding or trimming to getRunRowCount. Column 2 of
	 * every row must hold an AdcDataOperand or null, or the cast throws ClassCastException.
	 */
	public void setRunTableData( Vector<Vector<Object>> data )
	{
		this.runTagValues = new Vector<AdcDataOperand>();
		for ( int i = 0; i < data.size(); i++ ) {
			int row = i;
			Vector<Object> record = data.get( row );
			this.runTagValues.add( row, resolveOperand( (AdcDataOperand) record.get( 2 ) ) );
		}
	}

	/**
	 * Same rule as setRunTableData, applied to stopTagValues.
	 */
	public void setStopTableData( Vector<Vector<Object>> data )
	{
		this.stopTagValues = new Vector<AdcDataOperand>();
		for ( int i = 0; i < data.size(); i++ ) {
			int row = i;
			Vector<Object> record = data.get( row );
			this.stopTagValues.add( row, resolveOperand( (AdcDataOperand) record.get( 2 ) ) );
		}
	}

	/**
	 * Returns a Vector with String objects shown in the first column of the
	 * run table data.
	 * 
	 * @return a vector with all param values.
	 */
	public abstract Vector<String> getRunParamValues();

	/**
	 * Returns a Vector with String objects shown in the second column of the
	 * run table data.
	 * 
	 * @return a vector with all item values.
	 */
	public abstract Vector<String> getRunItemValues();

	/**
	 * Returns a Vector with String objects shown in the first column of the
	 * stop table data.
	 * 
	 * @return a vector with all param values.
	 */
	public abstract Vector<String> getStopParamValues();

	/**
	 * Returns a Vector with String objects shown in the second column of the
	 * stop table data.
	 * 
	 * @return a vector with all item values.
	 */
	public abstract Vector<String> getStopItemValues();

	/**
	 * Returns the per drive type flags of the given run row.
	 * 
	 * @param row
	 *            The row(index)
	 * @return Returns the flags of the row or null.
	 */
	private boolean[] getRunRowBits( int row )
	{
		return runBitMasks.get( row );
	}

	private boolean[] getStopRowBits( int row )
	{
		return stopBitMasks.get( row );
	}

	/**
	 * Returns the run row's position in the packed runTagValues, which is the count of earlier run
	 * rows shown for the drive type, or -1 when the row is hidden. For example, with drive type 1
	 * and flags t, f, t, t, row 3 gets index 2.
	 */
	private int getRunTagIndex( int row )
	{
		int index = 0;
		boolean[] bits = getRunRowBits( row );
		if ( bits[ this.getDriveType() - 1 ] == true ) {
			for ( int i = 0; i < row; i++ ) {
				if ( getRunRowBits( i )[ this.getDriveType() - 1 ] == true ) {
					index++;
				}
			}
		} else {
			index = -1;
		}
		return index;
	}

	/**
	 * Same counting as getRunTagIndex, applied to stopBitMasks.
	 */
	private int getStopTagIndex( int row )
	{
		int index = 0;
		boolean[] bits = getStopRowBits( row );
		if ( bits[ this.getDriveType() - 1 ] == true ) {
			for ( int i = 0; i < row; i++ ) {
				if ( getStopRowBits( i )[ this.getDriveType() - 1 ] == true ) {
					index++;
				}
			}
		} else {
			index = -1;
		}
		return index;
	}

	public abstract List<AdcDataOperand> getDataOperands();

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getRunTagValues()
	{
		return runTagValues;
	}

	public void setRunTagValues( Vector<AdcDataOperand> runTagValues )
	{
		this.runTagValues = runTagValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getStopTagValues()
	{
		return stopTagValues;
	}

	public void setStopTagValues( Vector<AdcDataOperand> stopTagValues )
	{
		this.stopTagValues = stopTagValues;
	}

	protected HashMap<Integer, boolean[]> getRunBitMasks()
	{
		return runBitMasks;
	}

	/**
	 * Copies the map so the caller's map is not aliased; the flag arrays inside it are still
	 * shared.
	 */
	protected void setRunBitMasks( java.util.Map<Integer, boolean[]> runBitMasks )
	{
		this.runBitMasks = new HashMap<Integer, boolean[]>(runBitMasks);
	}

	protected HashMap<Integer, boolean[]> getStopBitMasks()
	{
		return stopBitMasks;
	}

	protected void setStopBitMasks( java.util.Map<Integer, boolean[]> stopBitMasks )
	{
		this.stopBitMasks = new HashMap<Integer, boolean[]>(stopBitMasks);
	}

	@XmlElement
	public int getDriveType()
	{
		return driveType;
	}

	public void setDriveType( int driveType )
	{
		this.driveType = driveType;
	}

	/**
	 * The target gets shallow clones of both operand vectors but shares both flag maps with this
	 * group. Objects of any other type are returned untouched.
	 */
	public Object copy( Object obj )
	{
		if ( obj instanceof AdcAbstractGSParameterWriteGroup ) {
			AdcAbstractGSParameterWriteGroup Obj = (AdcAbstractGSParameterWriteGroup) obj;
			Obj.driveType = this.driveType;
			Obj.runTagValues = this.runTagValues != null
					? (Vector<AdcDataOperand>) this.runTagValues.clone() : null;
			Obj.stopTagValues = this.stopTagValues != null
					? (Vector<AdcDataOperand>) this.stopTagValues.clone() : null;
			Obj.runBitMasks = this.runBitMasks;
			Obj.stopBitMasks = this.stopBitMasks;
		}
		return obj;
	}

	@Override
	public abstract Object clone();

	/**
	 * Stop rows come first because the run rows are appended to the stop table. Each row becomes a
	 * "param(item)" label with its operand, and a table with no shown rows still adds one all-null
	 * filler row.
	 */
	public LabeledAttributes getLabeledAttributes( AnalogyOptions options )
	{
		LabeledAttributes attributes = new LabeledAttributes( options );
		Vector<Vector<Object>> data = this.getStopTableData();
		Vector<Vector<Object>> runData = this.getRunTableData();
		data.addAll( runData );
		for ( Vector<Object> tableRecord : data ) {
			attributes.add( tableRecord.get( 0 ) + "(" + tableRecord.get( 1 ) + ")", tableRecord.get( 2 ) );
		}
		return attributes;
	}

	/**
	 * Run rows are set up before stop rows.
	 */
	protected void setup()
	{
		setupRunRows();
		setupStopRows();
	}

	public void init()
	{
		setup();
	}

	protected abstract void setupRunRows();

	protected abstract void setupStopRows();

}
