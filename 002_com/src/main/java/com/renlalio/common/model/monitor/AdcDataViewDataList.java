/*
 * Collects named views for display, each pairing a name with a set of rows. addData appends to
 * both vectors in step, so index i of nameList belongs to index i of dataList. size() counts names
 * only, which matches the row sets only while both vectors are filled through addData. The setters
 * swap in whole vectors without checking their lengths against each other. AdcDataViewRows wraps a
 * vector of AdcDataViewRow, and each AdcDataViewRow is a plain record of tag name, modbus text,
 * edit value, force flag and two int codes.
 */
package com.renlalio.common.model.monitor;

import java.util.Vector;

public class AdcDataViewDataList {

	private Vector<String> nameList = new Vector<String>();
	private Vector<AdcDataViewRows> dataList = new Vector<AdcDataViewRows>();

	public Vector<String> getNameList() {
		return nameList;
	}

	public Vector<AdcDataViewRows> getDataList() {
		return dataList;
	}

	public void setNameList(Vector<String> nameList) {
		this.nameList = nameList;
	}

	public void setDataList(Vector<AdcDataViewRows> dataList) {
		this.dataList = dataList;
	}

	public int size() {
		return nameList.size();
	}

	/**
	 * Keeps the two vectors the same length, which is what lets a caller pair them by index.
	 */
	public void addData(String name, AdcDataViewRows row) {
		nameList.add(name);
		dataList.add(row);
	}

	public static class AdcDataViewRows
	{
		private Vector<AdcDataViewRow> rows = new Vector<AdcDataViewRow>();	
		
		public Vector<AdcDataViewRow> getRows() {
			return rows;
		}

		public void setRows(Vector<AdcDataViewRow> newRows) {
			this.rows = newRows;
		}

		public int size() {
			return rows.size();
		}
		
		/**
		 * The curnValue argument is stored in the row's edit field, and it is read back through
		 * getEdit.
		 */
		public void addRow(String tagName, String modbusValue, Object curnValue, Boolean force, int dataType, int viewType)
		{
			rows.add(new AdcDataViewRow(tagName, modbusValue, curnValue, force, dataType, viewType));
		}	
	}
	
	public static class AdcDataViewRow
	{
		private String		tagName;
		private String		modbus;
		private Object 		edit;
		private Boolean		force;
		private int			dataType;
		private int			viewType;
		
		// for JAXB
		public AdcDataViewRow()
		{}			
		
		/**
		 * The argument order matches addRow, which passes its current value as edit.
		 */
		public AdcDataViewRow(String tagName, String modbus, Object edit, Boolean force, int dataType, int viewType) {
			super();
			this.tagName = tagName;
			this.modbus = modbus;
			this.edit = edit;
			this.force = force;
			this.dataType = dataType;
			this.viewType = viewType;
		}
		
		public String getTagName() {
			return tagName;
		}
		public String getModbus() {
			return modbus;
		}

		public Object getEdit() {
			return edit;
		}

		public Boolean getForce() {
			return force;
		}

		public int getDataType() {
			return dataType;
		}

		public int getViewType() {
			return viewType;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public void setModbus(String modbus) {
			this.modbus = modbus;
		}

		public void setEdit(Object edit) {
			this.edit = edit;
		}

		public void setForce(Boolean force) {
			this.force = force;
		}

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		public void setViewType(int viewType) {
			this.viewType = viewType;
		}
	}

}
