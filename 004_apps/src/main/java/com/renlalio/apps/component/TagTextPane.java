/*
 * Converts between a list of tags and constants and the name/type pairs that ValueTextPane holds.
 * updateValue turns each tag operand into its tag name flagged 1 and every other item into text
 * flagged 0. getValue reverses this, parsing flagged names into operands with the dictionary and
 * type map last given to prepareTagEntry.
 */
package com.renlalio.apps.component;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Vector;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * <code>TagTextPane</code> is a specialized <code>ValueTextPane</code> that
 * allows entering a list of constants and tags.
 */

public class TagTextPane extends ValueTextPane {
	private TagDictionary tagDict;
	private TagDataTypeMap dataTypeMap;
	/**
	 * The vector last passed to setNewValue, kept as that same reference and returned by
	 * getOldValue.
	 */
	private Vector<Object> oldValue;
	
	public void prepareTagEntry( TagDictionary dict, TagDataTypeMap map) {
		tagDict = dict;
		dataTypeMap = map;
	}
	
	public TagDictionary getDictionary() {
		return tagDict;
	}
	
	public TagDataTypeMap getDataTypeMap() {
		return dataTypeMap;
	}
	
	public Object getValue() {
		Vector<Object> value = new Vector<Object>();
		if (super.getValue() != null) {
			for (Map.Entry<String, Integer> entry : (Vector<Map.Entry<String, Integer>>)super.getValue()) {
				String str = entry.getKey();
				// Numeric text, or any entry not flagged 1, stays a String; only a flagged
				// non-numeric name is parsed as a non-local operand, and a null parse result is
				// dropped below.
				Object obj = ((isNumber( str ) || entry.getValue() != 1) ? str : TagUtils.parseOperand( str, tagDict, dataTypeMap, false ));
				if (obj != null)
					value.add( obj );
			}
		}
		return value;
	}
	
	public Object getOldValue() {
		return oldValue;
	}
	
	@SuppressWarnings("unchecked")
	public void setNewValue( Object value ) {
		super.setNewValue( value );
		oldValue = ((Vector<Object>)value);
	}
	
	@SuppressWarnings("unchecked")
	public void updateValue( Object value ) {
		// A null list is handed straight to the superclass instead of being converted.
		if (value == null) {
			super.updateValue( value );
			return;
		}
		
		Vector<Map.Entry<String, Integer>> newVal = new Vector<Map.Entry<String, Integer>>();
		int nType = 0;
		String strName = "";
		for( Object obj : ((Vector<Object>)value) ) {
			if (obj instanceof AdcDataOperand) {
				AdcAbstractTag tag = ((AdcDataOperand)obj).getTag();
				// A deleted tag shows an empty name but keeps the tag flag 1.
				strName = (!tag.isDeleted()) ? tag.getTagName() : "";
				nType = 1;
			} else {
				strName = obj != null ? obj.toString() : "";
				nType = 0;
			}
			
			newVal.add( new AbstractMap.SimpleEntry<String, Integer>( strName, nType ));
		}
		super.updateValue( newVal );
	}
	
	private boolean isNumber( String str ) {
		try {
			// Integer.decode also accepts forms such as "0x1F" or "017"; text it rejects, like
			// "2.5", falls through to the float check.
			Integer.decode( str );
			return true;
		} catch( Exception e ) {
		}
		
		try {
			Float.parseFloat( str );
			return true;
		} catch( Exception e ) {
		}
		
		return false;
	}
}
