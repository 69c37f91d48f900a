/*
 * Base for a parameter table whose rows are fixed by subclasses. setup fills per-row flags indexed
 * by drive type, and getParamValues and getItemValues supply the first two columns. For drive type
 * n, a row is shown only when its flag at index n-1 is set, and tagValues holds one operand per
 * shown row, packed in row order. getTableData builds the three-column table from these,
 * setTableData reads column 2 back, and getTagValueAt maps a row number to its packed position.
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

public abstract class AdcAbstractGSParameterGroup implements Copyable, Copyable2
{
	private int driveType = 0;

	private Vector<AdcDataOperand> tagValues = null;

	private HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

	public AdcAbstractGSParameterGroup( int len )
	{
		this.tagValues = new Vector<AdcDataOperand>( len );
	}

	public AdcAbstractGSParameterGroup( int driveType, int len )
	{
		this( len );

		this.driveType = driveType;
	}

	protected abstract int getMaxRows();

	/**
	 * Yields the resolved null when the vector is empty, when the row is hidden for the current
	 * drive type, or when the packed index runs past the end, which the catch absorbs.
	 */
	protected AdcDataOperand getTagValueAt( int row )
	{
		AdcDataOperand value = null;

		if ( this.tagValues != null && this.tagValues.isEmpty() == false ) {

			int vectorIndex = getTagIndex( row );

			try {
				if ( vectorIndex != -1 ) {
					value = this.tagValues.get( vectorIndex );
				}
			} catch ( Exception err ) {
				value = null;
			}
		}

		return resolveOperand( value );
	}

	public Vector<Vector<Object>> getTableData()
	{
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		int vectorIndex = 0;
		// A drive type of 0 or less means none is chosen, and every row then becomes three nulls
		// without the flags being read.
		int driveTypeAux = this.driveType - 1;
		Vector<String> paramValues = getParamValues();
		Vector<String> itemValues = getItemValues();

		for ( int i = 0; i < getMaxRows(); i++ ) {
			Vector<Object> row = new Vector<Object>();
			if ( driveTypeAux >= 0 ) {
				boolean[] bits = getRowBits( i );
				// For example, with drive type 2 and row flags [t,f], [f,t], [t,t], rows 1 and 2
				// are shown and take tagValues 0 and 1, while row 0 is left out.
				if ( bits[ driveTypeAux ] == true ) {
					row.add( paramValues.get( i ) );
					row.add( itemValues.get( i ) );

					if ( this.tagValues.size() > vectorIndex ) {
						row.add( resolveOperand( this.tagValues.get( vectorIndex ) ) );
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
		// Guarantees at least one row of three nulls, so the table returned is never empty.
		if ( getMaxRows() == 0 || data.size() == 0 ) {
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
	 * Rebuilds tagValues with exactly getMaxRows entries taken from column 2, padding with null
	 * when the table is shorter. Table rows beyond getMaxRows are ignored.
	 */
	public void setTableData( Vector<Vector<Object>> data )
	{
		this.tagValues = new Vector<AdcDataOperand>();
		int maxRows = getMaxRows();
		int dataSize = data.size();
		for ( int i = 0; i < maxRows; i++ ) {
			if ( i < dataSize ) {
				Vector<Object> row = data.get( i );
				this.tagValues.add( i, resolveOperand( (AdcDataOperand) row.get( 2 ) ) );
			} else {
				this.tagValues.add( i, null );
			}
		}
	}

	/**
	 * Returns a Vector with String objects shown in the first column of the
	 * table data.
	 * 
	 * @return a vector with all param values.
	 */
	public abstract Vector<String> getParamValues();

	/**
	 * Returns a Vector with String objects shown in the second column of the
	 * table data.
	 * 
	 * @return a vector with all item values.
	 */
	public abstract Vector<String> getItemValues();

	/**
	 * Returns the per drive type flags of the given row.
	 * 
	 * @param row
	 *            The row(index)
	 * @return Returns the flags of the row or null.
	 */
	private boolean[] getRowBits( int row )
	{
		return this.bitMasks.get( row );
	}

	/**
	 * The packed position is the number of earlier rows shown for the current drive type, or -1
	 * when the row itself is hidden. For example, row 3, with rows 0 and 2 shown before it, gets
	 * index 2.
	 */
	private int getTagIndex( int row )
	{
		int index = 0;

		boolean[] bits = getRowBits( row );

		if ( bits[ this.getDriveType() - 1 ] == true ) {

			for ( int i = 0; i < row; i++ ) {
				if ( getRowBits( i )[ this.getDriveType() - 1 ] == true ) {
					index++;
				}
			}
		} else {
			index = -1;
		}

		return index;
	}

	protected HashMap<Integer, boolean[]> getBitMasks()
	{
		return bitMasks;
	}

	/**
	 * Stores a copy of the given map, so later changes to the caller's map do not reach this
	 * group, although the boolean arrays themselves are shared.
	 */
	protected void setBitMasks( java.util.Map<Integer, boolean[]> bitMasks )
	{
		this.bitMasks = new HashMap<Integer, boolean[]>(bitMasks);
	}

	public abstract List<AdcDataOperand> getDataOperands();

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues()
	{
		return this.tagValues;
	}

	public void setTagValues( Vector<AdcDataOperand> newValue )
	{
		this.tagValues = newValue;
	}

	@XmlElement
	public int getDriveType()
	{
		return this.driveType;
	}

	public void setDriveType( int newType )
	{
		this.driveType = newType;
	}

	/**
	 * Gives the target this group's driveType and a shallow clone of tagValues, while the target
	 * shares this same bitMasks map. Any other object is returned unchanged.
	 */
	public Object copy( Object obj )
	{
		if ( obj instanceof AdcAbstractGSParameterGroup ) {
			AdcAbstractGSParameterGroup Obj = (AdcAbstractGSParameterGroup) obj;
			Obj.driveType = this.driveType;
			Obj.tagValues = this.tagValues != null
					? (Vector<AdcDataOperand>) this.tagValues.clone() : null;
			Obj.bitMasks = this.bitMasks;
		}
		return obj;
	}

	@Override
	public abstract Object clone();

	/**
	 * Labels each table row as "param(item)" and uses its operand as the value. Because string
	 * concatenation turns null into "null", the all-null filler row becomes "null(null)".
	 */
	public LabeledAttributes getLabeledAttributes( AnalogyOptions options )
	{
		LabeledAttributes attributes = new LabeledAttributes( options );
		Vector<Vector<Object>> data = getTableData();
		for ( Vector<Object> tableRecord : data ) {
			attributes.add( tableRecord.get( 0 ) + "(" + tableRecord.get( 1 ) + ")", tableRecord.get( 2 ) );
		}
		return attributes;
	}

	/**
	 * init only delegates to the subclass setup, which must fill the row flags before the table is
	 * read.
	 */
	public void init()
	{
		setup();
	}

	protected abstract void setup();

}
