/*
 * Models a status write group that has no rows for any drive type: the row count is 0 on both
 * sides of the drive check, the mask map is empty, and every list method returns a new empty
 * collection.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsStatusWriteData extends AdcAbstractGSParameterGroup {
	
	public AdcGsStatusWriteData(){
		this(0);
	}
	
	public AdcGsStatusWriteData(int drive){
		super(drive, drive != 4 ? 0 : 0);
		setup();
	}

	@Override
	protected int getMaxRows(){
		int drive = getDriveType();
		
		return drive != 4 ? 0 : 0;
	}
	
	@Override
	protected void setup(){
		HashMap<Integer,boolean[]> map = new HashMap<Integer, boolean[]>();
		
		setBitMasks(map);
	}

	@Override
	public Vector<String> getParamValues(){
		return new Vector<String>();
	}
	
	
	@Override
	public Vector<String> getItemValues(){
		return new Vector<String>();
	}
	
	@Override
	public List getDataOperands(){
		return new ArrayList();
	}
	
	@Override
	public Object clone(){
		// copy returns its argument unchanged, so clone yields a fresh drive-type-0 instance
		// whatever this object's drive type is.
		AdcGsStatusWriteData obj = new AdcGsStatusWriteData();
		return copy(obj);
	}
	
	@Override
	public Object copy(Object obj){
		return obj;
	}
}
