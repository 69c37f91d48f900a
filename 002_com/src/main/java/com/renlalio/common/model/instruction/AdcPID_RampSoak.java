/*
 * Stores the settings of a ramp/soak instruction as plain data. It holds a 16-entry enable vector,
 * single control and status operands, start and end options, an initial setpoint, and eight step
 * tables. Each table is kept as three parallel vectors of setpoint, ramp time and soak time
 * operands, with its own row count. Callers read a table as 16 rows from getTableN and write it
 * back with setTableN, which rebuilds the three vectors from columns 1 to 3. getDataOperands lists
 * the eleven single operands in a fixed order, and clone fills a fresh object through copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcPID_RampSoak implements Copyable{

	/**
	 * Built with capacity 16 but size 0. Nothing in this class reads, sizes or checks it, and
	 * setEnables replaces the whole vector with the caller's own, which may be null.
	 */
	private Vector<Boolean> enables = new Vector<Boolean>(16);
	/**
	 * Each single operand starts null and stays null until its setter runs. All eleven are
	 * returned by getDataOperands in a fixed order, and copy clones each one that is not null.
	 */
	private AdcDataOperand enableRsTableBit = null;
	private AdcDataOperand runPauseBit = null;
	private AdcDataOperand jogBit = null;
	private AdcDataOperand restartBit = null;
	/**
	 * Plain values copied by value in copy. No setter checks a range, so any int or float is
	 * stored as given.
	 */
	private int startOption = 0;
	private int endOption = 0;
	private float initSetPoint = 0.0f;
	private AdcDataOperand stepFeedback = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand elapsedStep = null;
	private AdcDataOperand elapsedTable = null;
	private AdcDataOperand timeRemaining = null;
	private AdcDataOperand tableSelect = null;
	private AdcDataOperand pvAlarm = null;

	/**
	 * Eight tables, each held as three parallel vectors indexed by step: element i of
	 * setpointValuesN, rampTimesN and soakTimesN together make row i+1 of table N. The 16 is only
	 * an initial capacity, so each vector starts empty. setTableN swaps in fresh vectors rather
	 * than editing these ones.
	 */
	private Vector<AdcDataOperand> setpointValues1 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes1 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes1 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues2 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes2 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes2 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues3 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes3 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes3 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues4 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes4 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes4 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues5 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes5 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes5 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues6 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes6 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes6 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues7 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes7 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes7 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> setpointValues8 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> rampTimes8 = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> soakTimes8 = new Vector<AdcDataOperand>(16);

	/**
	 * Row counts are stored and copied as given. No method here compares them with the vector
	 * sizes or with the 16 rows built by getTableN, and setTableN does not update them, so a
	 * caller that changes a table must set the matching count itself.
	 */
	private int nbrOfTables = 1;
	private int nbrOfRowsTable1 = 1;
	private int nbrOfRowsTable2 = 1;
	private int nbrOfRowsTable3 = 1;
	private int nbrOfRowsTable4 = 1;
	private int nbrOfRowsTable5 = 1;
	private int nbrOfRowsTable6 = 1;
	private int nbrOfRowsTable7 = 1;
	private int nbrOfRowsTable8 = 1;



	/**
	 * Returns the live vector, not a copy, so a caller that edits it edits this object.
	 */
	public Vector<Boolean> getEnables() {
		return enables;
	}

	public AdcDataOperand getEnableRsTableBit() {
		return enableRsTableBit;
	}

	public AdcDataOperand getRunPauseBit() {
		return runPauseBit;
	}

	public AdcDataOperand getJogBit() {
		return jogBit;
	}

	public AdcDataOperand getRestartBit() {
		return restartBit;
	}

  public int getStartOption() {
		return startOption;
	}

	public int getEndOption() {
		return endOption;
	}



	public float getInitSetPoint() {
		return initSetPoint;
	}

	public AdcDataOperand getStepFeedback() {
		return stepFeedback;
	}

	public AdcDataOperand getCompleteBit() {
		return completeBit;
	}

  public AdcDataOperand getElapsedStep() {
	return elapsedStep;
  }

	public AdcDataOperand getTimeRemaining() {
		return timeRemaining;
	}

  public AdcDataOperand getTableSelect() {
 		return tableSelect;
 	}

	public AdcDataOperand getElapsedTable() {
		return elapsedTable;
	}

	public AdcDataOperand getPvAlarm() {
		return pvAlarm;
	}

  public int getNbrOfTables() {
	return nbrOfTables;
  }

  public int getNbrOfRowsTable1() {
	return nbrOfRowsTable1;
  }

	/**
	 * Like every vector getter here, returns the field itself. getTable1 reads the vectors through
	 * these getters on each check, so it sees whatever vector is current.
	 */
	public Vector<AdcDataOperand> getSetpointValues1() {
		return this.setpointValues1;
	}


	public Vector<AdcDataOperand> getRampTimes1() {
		return this.rampTimes1;
	}


	public Vector<AdcDataOperand> getSoakTimes1() {
		return this.soakTimes1;
	}


	// 16 rows of: step number, setpoint, ramp time, soak time (null where not set)
	public Vector<Vector<Object>> getTable1(){
	  // Always builds exactly 16 rows, whatever nbrOfRowsTable1 or the vector sizes are; a row
	  // past the end of a vector gets null in that column. For example, with three setpoints, two
	  // ramp times and no soak times, row 3 is [3, setpoint 3, null, null] and rows 4 to 16 are
	  // [n, null, null, null]. The outer and row vectors are new, but the operands in them are the
	  // objects held here.
	  Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
	  for (int i=0; i< 16; i++){
		Vector<Object> line = new Vector<Object>();
		// Column 0 is the 1-based step number as an Integer. setTable1 skips it, so editing it has
		// no effect when the table is written back.
		line.add(i+1);
		// Each column is checked against its own vector, so the three vectors may differ in length
		// without an index error.
		if (this.getSetpointValues1().size()> i){
		  line.add((Object) this.getSetpointValues1().get(i));
		}else{
		  line.add(null);
		}
		if (this.getRampTimes1().size()> i){
		  line.add((Object) this.getRampTimes1().get(i));
		}else{
		  line.add(null);
		}
		if (this.getSoakTimes1().size()> i){
		  line.add((Object) this.getSoakTimes1().get(i));
		}else{
		  line.add(null);
		}
		ret.add(line);
	  }
	  return ret;
	}


	public int getNbrOfRowsTable2() {
		  return nbrOfRowsTable2;
	  }


	public Vector<AdcDataOperand> getSetpointValues2() {
		return this.setpointValues2;
	}


	public Vector<AdcDataOperand> getRampTimes2() {
		return this.rampTimes2;
	}


	public Vector<AdcDataOperand> getSoakTimes2() {
		return this.soakTimes2;
	}

	/**
	 * Same 16-row layout and null padding as getTable1, built from the table 2 vectors.
	 */
	public Vector<Vector<Object>> getTable2(){
	     Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
	     for (int i=0; i< 16; i++){
		   Vector<Object> line = new Vector<Object>();
		   line.add(i+1);
		   if (this.getSetpointValues2().size()> i){
			 line.add((Object) this.getSetpointValues2().get(i));
		   }else{
			 line.add(null);
		   }
		   if (this.getRampTimes2().size()>i){
			 line.add((Object) this.getRampTimes2().get(i));
		   }else{
			 line.add(null);
		   }
		   if (this.getSoakTimes2().size()> i){
			 line.add((Object) this.getSoakTimes2().get(i));
		   }else{
			 line.add(null);
		   }
		   ret.add(line);
		 }
	     return ret;
	   }


	public int getNbrOfRowsTable3() {
		  return nbrOfRowsTable3;
	  }

	public Vector<AdcDataOperand> getSetpointValues3() {
	  return this.setpointValues3;
	}



	public Vector<AdcDataOperand> getRampTimes3() {
	    return this.rampTimes3;
	}

	public Vector<AdcDataOperand> getSoakTimes3() {
		  return this.soakTimes3;
	}

	/**
	 * Same 16-row layout as getTable1, built from the table 3 vectors; the row count is not used.
	 */
	public Vector<Vector<Object>> getTable3(){
	    Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
	    for (int i=0; i< 16; i++){
		  Vector<Object> line = new Vector<Object>();
		  line.add(i+1);
		  if (this.getSetpointValues3().size()> i){
				 line.add((Object) this.getSetpointValues3().get(i));
		  }else{
				 line.add(null);
		  }
		  if (this.getRampTimes3().size() > i){
				line.add((Object) this.getRampTimes3().get(i));
		  }else{
				line.add(null);
	      }
	      if (this.getSoakTimes3().size() > i){
				line.add((Object) this.getSoakTimes3().get(i));
	      }else{
				line.add(null);
		  }
	      ret.add(line);
	    }
	    return ret;
	}

public int getNbrOfRowsTable4() {
	    return nbrOfRowsTable4;
    }

public Vector<AdcDataOperand> getSetpointValues4() {
		return this.setpointValues4;
}



public Vector<AdcDataOperand> getRampTimes4() {
		return this.rampTimes4;
}

public Vector<AdcDataOperand> getSoakTimes4() {
		  return this.soakTimes4;
}

/**
 * Same 16-row layout as getTable1 for table 4, with null wherever a vector is shorter than the row
 * index.
 */
public Vector<Vector<Object>> getTable4(){
	    Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
    for (int i=0; i< 16; i++){
	  Vector<Object> line = new Vector<Object>();
	  line.add(i+1);
	  if (this.getSetpointValues4().size()> i){
			 line.add((Object) this.getSetpointValues4().get(i));
	  }else{
			 line.add(null);
	  }
	  if (this.getRampTimes4().size() > i){
			line.add((Object) this.getRampTimes4().get(i));
	  }else{
			line.add(null);
      }
    if (this.getSoakTimes4().size() > i){
			line.add((Object) this.getSoakTimes4().get(i));
    }else{
			line.add(null);
	  }
    ret.add(line);
    }
    return ret;
}

public int getNbrOfRowsTable5() {
	return nbrOfRowsTable5;
	}

public Vector<AdcDataOperand> getSetpointValues5() {
	return this.setpointValues5;
}



public Vector<AdcDataOperand> getRampTimes5() {
	return this.rampTimes5;
}

public Vector<AdcDataOperand> getSoakTimes5() {
		  return this.soakTimes5;
}

/**
 * Same 16-row layout as getTable1 for table 5; the operands are shared, not cloned.
 */
public Vector<Vector<Object>> getTable5(){
	    Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
    for (int i=0; i< 16; i++){
	  Vector<Object> line = new Vector<Object>();
	  line.add(i+1);
	  if (this.getSetpointValues5().size()> i){
			 line.add((Object) this.getSetpointValues5().get(i));
	  }else{
			 line.add(null);
	  }
	  if (this.getRampTimes5().size() > i){
			line.add((Object) this.getRampTimes5().get(i));
	  }else{
			line.add(null);
      }
      if (this.getSoakTimes5().size() > i){
			line.add((Object) this.getSoakTimes5().get(i));
      }else{
			line.add(null);
	  }
      ret.add(line);
    }
    return ret;
}

public int getNbrOfRowsTable6() {
    return nbrOfRowsTable6;
}

public Vector<AdcDataOperand> getSetpointValues6() {
	return this.setpointValues6;
  }



public Vector<AdcDataOperand> getRampTimes6() {
  return this.rampTimes6;
}

public Vector<AdcDataOperand> getSoakTimes6() {
	  return this.soakTimes6;
}

/**
 * Same 16-row layout as getTable1 for table 6.
 */
public Vector<Vector<Object>> getTable6(){
    Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
    for (int i=0; i< 16; i++){
	  Vector<Object> line = new Vector<Object>();
	  line.add(i+1);
	  if (this.getSetpointValues6().size()> i){
			 line.add((Object) this.getSetpointValues6().get(i));
	  }else{
			 line.add(null);
	  }
	  if (this.getRampTimes6().size() > i){
			line.add((Object) this.getRampTimes6().get(i));
	  }else{
			line.add(null);
      }
      if (this.getSoakTimes6().size() > i){
			line.add((Object) this.getSoakTimes6().get(i));
      }else{
			line.add(null);
	  }
      ret.add(line);
    }
    return ret;
}

public int getNbrOfRowsTable7() {
    return nbrOfRowsTable7;
  }


public Vector<AdcDataOperand> getSetpointValues7() {
	return this.setpointValues7;
  }


public Vector<AdcDataOperand> getRampTimes7() {
	return this.rampTimes7;
}


public Vector<AdcDataOperand> getSoakTimes7() {
	return this.soakTimes7;
}

/**
 * Same 16-row layout as getTable1 for table 7.
 */
public Vector<Vector<Object>> getTable7(){
	Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
	for (int i=0; i< 16; i++){
	Vector<Object> line = new Vector<Object>();
	line.add(i+1);
	if (this.getSetpointValues7().size()> i){
		line.add((Object) this.getSetpointValues7().get(i));
	}else{
		line.add(null);
	}
	if (this.getRampTimes7().size()>i){
		line.add((Object) this.getRampTimes7().get(i));
	}else{
		line.add(null);
	}
	if (this.getSoakTimes7().size()> i){
		line.add((Object) this.getSoakTimes7().get(i));
	}else{
		line.add(null);
	}
	ret.add(line);
	}
	return ret;
}

public int getNbrOfRowsTable8() {
	return nbrOfRowsTable8;
}


public Vector<AdcDataOperand> getSetpointValues8() {
	return this.setpointValues8;
}


public Vector<AdcDataOperand> getRampTimes8() {
	return this.rampTimes8;
}


public Vector<AdcDataOperand> getSoakTimes8() {
	return this.soakTimes8;
}

/**
 * Same 16-row layout as getTable1 for table 8, the last of the eight tables.
 */
public Vector<Vector<Object>> getTable8(){
	Vector<Vector<Object>> ret = new Vector<Vector<Object>>();
	for (int i=0; i< 16; i++){
	Vector<Object> line = new Vector<Object>();
	line.add(i+1);
	if (this.getSetpointValues8().size()>i){
		line.add((Object) this.getSetpointValues8().get(i));
	}else{
		line.add(null);
	}
	if (this.getRampTimes8().size() > i){
		line.add((Object) this.getRampTimes8().get(i));
	}else{
		line.add(null);
	}
	if (this.getSoakTimes8().size() > i){
		line.add((Object) this.getSoakTimes8().get(i));
	}else{
		line.add(null);
	}
	ret.add(line);
	}
	return ret;
}


//Set methods


public void setTable1(Vector<Vector<Object>> table){
	// Fresh vectors are made first, so the old ones are dropped rather than edited, and a vector a
	// caller got earlier from getSetpointValues1 no longer reflects this object. A null argument
	// throws only after this replacement, leaving the three vectors empty.
	setpointValues1 = new Vector<AdcDataOperand>();
	rampTimes1 = new Vector<AdcDataOperand>();
	soakTimes1 = new Vector<AdcDataOperand>();
    // Each row of the argument becomes one step. Columns 1 to 3 are cast to AdcDataOperand and
    // null cells stay null. A row shorter than four entries throws an index error, and a cell of
    // another type throws ClassCastException; either way the vectors are left partly filled. Round
    // trip: getTable1 followed by setTable1 turns three stored setpoints into three operands
    // followed by 13 nulls.
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues1.add(i,(AdcDataOperand) line.get(1));
    	rampTimes1.add(i, (AdcDataOperand) line.get(2));
    	soakTimes1.add(i, (AdcDataOperand) line.get(3));
    }
}

/**
 * Same rebuild as setTable1, for table 2; nbrOfRowsTable2 is left unchanged.
 */
public void setTable2(Vector<Vector<Object>> table){
	setpointValues2 = new Vector<AdcDataOperand>();
	rampTimes2 = new Vector<AdcDataOperand>();
	soakTimes2 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues2.add(i,(AdcDataOperand) line.get(1));
    	rampTimes2.add(i, (AdcDataOperand) line.get(2));
    	soakTimes2.add(i, (AdcDataOperand) line.get(3));
    }
}

/**
 * Same rebuild as setTable1, for table 3. An argument of 16 rows always yields vectors of size 16.
 */
public void setTable3(Vector<Vector<Object>> table){
	setpointValues3 = new Vector<AdcDataOperand>();
	rampTimes3 = new Vector<AdcDataOperand>();
	soakTimes3 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues3.add(i,(AdcDataOperand) line.get(1));
    	rampTimes3.add(i, (AdcDataOperand) line.get(2));
    	soakTimes3.add(i, (AdcDataOperand) line.get(3));
    }
}


/**
 * Same rebuild as setTable1, for table 4.
 */
public void setTable4(Vector<Vector<Object>> table){
	setpointValues4 = new Vector<AdcDataOperand>();
	rampTimes4 = new Vector<AdcDataOperand>();
	soakTimes4 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues4.add(i,(AdcDataOperand) line.get(1));
    	rampTimes4.add(i, (AdcDataOperand) line.get(2));
    	soakTimes4.add(i, (AdcDataOperand) line.get(3));
    }
}


/**
 * Same rebuild as setTable1, for table 5.
 */
public void setTable5(Vector<Vector<Object>> table){
	setpointValues5 = new Vector<AdcDataOperand>();
	rampTimes5 = new Vector<AdcDataOperand>();
	soakTimes5 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues5.add(i,(AdcDataOperand) line.get(1));
    	rampTimes5.add(i, (AdcDataOperand) line.get(2));
    	soakTimes5.add(i, (AdcDataOperand) line.get(3));
    }
}

/**
 * Same rebuild as setTable1, for table 6.
 */
public void setTable6(Vector<Vector<Object>> table){
	setpointValues6 = new Vector<AdcDataOperand>();
	rampTimes6 = new Vector<AdcDataOperand>();
	soakTimes6 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues6.add(i,(AdcDataOperand) line.get(1));
    	rampTimes6.add(i, (AdcDataOperand) line.get(2));
    	soakTimes6.add(i, (AdcDataOperand) line.get(3));
    }
}


/**
 * Same rebuild as setTable1, for table 7.
 */
public void setTable7(Vector<Vector<Object>> table){
	setpointValues7 = new Vector<AdcDataOperand>();
	rampTimes7 = new Vector<AdcDataOperand>();
	soakTimes7 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues7.add(i,(AdcDataOperand) line.get(1));
    	rampTimes7.add(i, (AdcDataOperand) line.get(2));
    	soakTimes7.add(i, (AdcDataOperand) line.get(3));
    }
}


/**
 * Same rebuild as setTable1, for table 8.
 */
public void setTable8(Vector<Vector<Object>> table){
	setpointValues8 = new Vector<AdcDataOperand>();
	rampTimes8 = new Vector<AdcDataOperand>();
	soakTimes8 = new Vector<AdcDataOperand>();
    for (int i=0; i< table.size(); i++){
    	Vector<Object> line = table.get(i);
    	setpointValues8.add(i,(AdcDataOperand) line.get(1));
    	rampTimes8.add(i, (AdcDataOperand) line.get(2));
    	soakTimes8.add(i, (AdcDataOperand) line.get(3));
    }
}



/**
 * Stored as given. Nothing in this class uses it to choose which of the eight tables getTableN,
 * setTableN or copy handle; all eight are always kept.
 */
public void setNbrOfTables(int i) {
  this.nbrOfTables = i;
}

	public void setNbrOfRowsTable1(int nbrOfRowsTable1) {
		this.nbrOfRowsTable1 = nbrOfRowsTable1;
	}


	public void setNbrOfRowsTable2(int nbrOfRowsTable2) {
		this.nbrOfRowsTable2 = nbrOfRowsTable2;
	}

	public void setNbrOfRowsTable3(int nbrOfRowsTable3) {
		this.nbrOfRowsTable3 = nbrOfRowsTable3;
	}

	public void setNbrOfRowsTable4(int nbrOfRowsTable4) {
		this.nbrOfRowsTable4 = nbrOfRowsTable4;
	}

	public void setNbrOfRowsTable5(int nbrOfRowsTable5) {
		this.nbrOfRowsTable5 = nbrOfRowsTable5;
	}

public void setNbrOfRowsTable6(int nbrOfRowsTable6) {
	this.nbrOfRowsTable6 = nbrOfRowsTable6;
}

public void setNbrOfRowsTable7(int nbrOfRowsTable7) {
	this.nbrOfRowsTable7 = nbrOfRowsTable7;
}

public void setNbrOfRowsTable8(int nbrOfRowsTable8) {
	this.nbrOfRowsTable8 = nbrOfRowsTable8;
}

	/**
	 * Keeps the caller's vector itself, so later changes the caller makes to it show through here.
	 */
	public void setEnables(Vector<Boolean> newEnables) {
	enables = newEnables;
	}

	public void setEnableRsTableBit(AdcDataOperand newEnableRsTableBit) {
		enableRsTableBit = newEnableRsTableBit;
	}

	public void setRunPauseBit(AdcDataOperand newRunPauseBit) {
		runPauseBit = newRunPauseBit;
	}

	public void setJogBit(AdcDataOperand newJogBit) {
		jogBit = newJogBit;
	}

	public void setRestartBit(AdcDataOperand newRestartBit) {
		restartBit = newRestartBit;
	}

  public void setStartOption(int newStartOption){
      startOption = newStartOption;
  }

	public void setEndOption(int newEndOption){
		endOption = newEndOption;
	}

	public void setInitSetPoint(float newInitSetPoint) {
		initSetPoint = newInitSetPoint;
	}

	public void setStepFeedback(AdcDataOperand stepFeedback) {
		this.stepFeedback = stepFeedback;
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	public void setTimeRemaining(AdcDataOperand timeRemaining){
		this.timeRemaining = timeRemaining;
	}

  public void setTableSelect(AdcDataOperand tableSelect){
    this.tableSelect = tableSelect;
  }

  public void setElapsedStep(AdcDataOperand elapsedStep){
    this.elapsedStep = elapsedStep;
  }

	public void setElapsedTable(AdcDataOperand elapsedTable){
		this.elapsedTable = elapsedTable;
	}

	public void setPvAlarm(AdcDataOperand pvAlarm){
		this.pvAlarm = pvAlarm;
	}



    /**
     * Builds a new list of eleven entries on each call. Nulls are kept, so positions never shift:
     * index 0 is always enableRsTableBit and index 10 always pvAlarm. A consumer that reads by
     * position breaks if this order changes. Table operands, the enables vector, the options and
     * the initial setpoint are not in the list.
     */
    public List<AdcDataOperand> getDataOperands(){
    	 List<AdcDataOperand> packetDataOps = new ArrayList<AdcDataOperand>();
  	    // entries are null for parameters that have not been set yet
  	    packetDataOps.add(this.enableRsTableBit); //enableRsTableBit
  	
  	    packetDataOps.add(this.runPauseBit); //runPauseBit
  	    packetDataOps.add(this.jogBit); //jogBit
  	    packetDataOps.add(this.restartBit); //restartBit


        // stepFeedback follows restartBit directly in the list; the options and initial setpoint
        // declared between them among the fields are skipped.
        packetDataOps.add(this.stepFeedback); //stepFeedback
  	    packetDataOps.add(this.completeBit); //completeBit
  	    packetDataOps.add(this.elapsedStep);
  	    packetDataOps.add(this.timeRemaining); //timeRemaining
  	    packetDataOps.add(this.tableSelect);
  	    packetDataOps.add(this.elapsedTable);
  	    packetDataOps.add(this.pvAlarm);

  	    return packetDataOps;
    }

	/**
	 * Passes a fresh default object to copy, so the result starts from the defaults and then has
	 * its fields overwritten from this object.
	 */
	@Override
	public Object clone() {
		return this.copy(new AdcPID_RampSoak());
	}

	/**
	 * Fills the given object and returns it. If the argument is not an AdcPID_RampSoak, it is
	 * returned untouched. Only the fields assigned below are written, so every other field keeps
	 * whatever the target already holds. When called from clone(), every table and count is
	 * taken from this object.
	 */
	public Object copy(Object copy) {
		// A null argument fails the instanceof test and is returned as null.
		if (copy instanceof AdcPID_RampSoak) {
			AdcPID_RampSoak instance = (AdcPID_RampSoak) copy;
			// Vector.clone gives a new vector holding the same elements. For enables these are
			// Boolean values, which cannot be changed, so the copy is independent of this object.
			instance.enables = (this.enables != null) ? (Vector<Boolean>) this.enables.clone() : null;
			// Each single operand is cloned, so editing an operand in the copy leaves this
			// object's operand unchanged; a null operand stays null.
			instance.enableRsTableBit = (this.enableRsTableBit != null) ? (AdcDataOperand) this.enableRsTableBit.clone() : null;
			instance.runPauseBit = (this.runPauseBit != null) ? (AdcDataOperand) this.runPauseBit.clone() : null;
			instance.jogBit = (this.jogBit != null) ? (AdcDataOperand) this.jogBit.clone() : null;
			instance.restartBit = (this.restartBit != null) ? (AdcDataOperand) this.restartBit.clone() : null;
			instance.startOption = startOption;
			instance.endOption = endOption;
			instance.initSetPoint = initSetPoint;
			instance.stepFeedback = (this.stepFeedback != null) ? (AdcDataOperand) this.stepFeedback.clone() : null;
			instance.completeBit = (this.completeBit != null) ? (AdcDataOperand) this.completeBit.clone() : null;
			instance.elapsedStep = (this.elapsedStep != null) ? (AdcDataOperand) this.elapsedStep.clone() : null;
			instance.timeRemaining = (this.timeRemaining != null) ? (AdcDataOperand) this.timeRemaining.clone() : null;
			instance.tableSelect = (this.tableSelect != null) ? (AdcDataOperand) this.tableSelect.clone() : null;
			instance.elapsedTable = (this.elapsedTable != null) ? (AdcDataOperand) this.elapsedTable.clone() : null;
			instance.pvAlarm = (this.pvAlarm != null) ? (AdcDataOperand) this.pvAlarm.clone() : null;
			// Table vectors are cloned only at the vector level. The copy can add or remove steps
			// on its own, but both objects share the same AdcDataOperand elements, so editing one
			// of those operands is seen through both.
			instance.setpointValues1 = (this.setpointValues1 != null) ? (Vector<AdcDataOperand>) this.setpointValues1.clone() : null;
			instance.rampTimes1 = (this.rampTimes1 != null) ? (Vector<AdcDataOperand>) this.rampTimes1.clone() : null;
			instance.soakTimes1 = (this.soakTimes1 != null) ? (Vector<AdcDataOperand>) this.soakTimes1.clone() : null;
			instance.setpointValues2 = (this.setpointValues2 != null) ? (Vector<AdcDataOperand>) this.setpointValues2.clone() : null;
			instance.rampTimes2 = (this.rampTimes2 != null) ? (Vector<AdcDataOperand>) this.rampTimes2.clone() : null;
			instance.soakTimes2 = (this.soakTimes2 != null) ? (Vector<AdcDataOperand>) this.soakTimes2.clone() : null;
			instance.setpointValues3 = (this.setpointValues3 != null) ? (Vector<AdcDataOperand>) this.setpointValues3.clone() : null;
			instance.rampTimes3 = (this.rampTimes3 != null) ? (Vector<AdcDataOperand>) this.rampTimes3.clone() : null;
			instance.soakTimes3 = (this.soakTimes3 != null) ? (Vector<AdcDataOperand>) this.soakTimes3.clone() : null;
			instance.setpointValues4 = (this.setpointValues4 != null) ? (Vector<AdcDataOperand>) this.setpointValues4.clone() : null;
			instance.rampTimes4 = (this.rampTimes4 != null) ? (Vector<AdcDataOperand>) this.rampTimes4.clone() : null;
			instance.soakTimes4 = (this.soakTimes4 != null) ? (Vector<AdcDataOperand>) this.soakTimes4.clone() : null;
			instance.setpointValues5 = (this.setpointValues5 != null) ? (Vector<AdcDataOperand>) this.setpointValues5.clone() : null;
			instance.rampTimes5 = (this.rampTimes5 != null) ? (Vector<AdcDataOperand>) this.rampTimes5.clone() : null;
			instance.soakTimes5 = (this.soakTimes5 != null) ? (Vector<AdcDataOperand>) this.soakTimes5.clone() : null;
			instance.setpointValues6 = (this.setpointValues6 != null) ? (Vector<AdcDataOperand>) this.setpointValues6.clone() : null;
			instance.rampTimes6 = (this.rampTimes6 != null) ? (Vector<AdcDataOperand>) this.rampTimes6.clone() : null;
			instance.soakTimes6 = (this.soakTimes6 != null) ? (Vector<AdcDataOperand>) this.soakTimes6.clone() : null;
			instance.setpointValues7 = (this.setpointValues7 != null) ? (Vector<AdcDataOperand>) this.setpointValues7.clone() : null;
			instance.rampTimes7 = (this.rampTimes7 != null) ? (Vector<AdcDataOperand>) this.rampTimes7.clone() : null;
			instance.soakTimes7 = (this.soakTimes7 != null) ? (Vector<AdcDataOperand>) this.soakTimes7.clone() : null;
			instance.setpointValues8 = (this.setpointValues8 != null) ? (Vector<AdcDataOperand>) this.setpointValues8.clone() : null;
			instance.rampTimes8 = (this.rampTimes8 != null) ? (Vector<AdcDataOperand>) this.rampTimes8.clone() : null;
			instance.soakTimes8 = (this.soakTimes8 != null) ? (Vector<AdcDataOperand>) this.soakTimes8.clone() : null;
			// Each field declared in the class is assigned in this block. A new field needs its
			// own line here, or copies will keep the target's value for it.
			instance.nbrOfTables = nbrOfTables;
			instance.nbrOfRowsTable1 = nbrOfRowsTable1;
			instance.nbrOfRowsTable2 = nbrOfRowsTable2;
			instance.nbrOfRowsTable3 = nbrOfRowsTable3;
			instance.nbrOfRowsTable4 = nbrOfRowsTable4;
			instance.nbrOfRowsTable5 = nbrOfRowsTable5;
			instance.nbrOfRowsTable6 = nbrOfRowsTable6;
			instance.nbrOfRowsTable7 = nbrOfRowsTable7;
			instance.nbrOfRowsTable8 = nbrOfRowsTable8;
			}
			// Returns the argument itself, now filled, rather than a new object.
			return copy;
	}
}
