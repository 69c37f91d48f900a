/*
 * Models a fixed group of 51 operands, split into 50 run rows and one stop row. Each row is paired
 * with a label string, a caption and a five-entry boolean mask. The constructor passes both row
 * counts to the parent and then builds the masks, so every row is set up as soon as the object
 * exists. Run rows are reached by index through numbered getters, and getDataOperands collects
 * them in index order with the stop row added last. The label, caption and mask tables run in
 * parallel: index i in each refers to the same row.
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
 * The drive type is held by the parent but changes nothing in this class: row counts, labels,
 * captions and masks are the same for every drive type.
 */
public class AdcGsUserDefinedWriteData extends AdcAbstractGSParameterWriteGroup {

	public AdcGsUserDefinedWriteData() {
		// The no-argument form uses drive type 0; since nothing here branches on drive type, it
		// gives the same layout as any other value.
		this(0);
	}

	public AdcGsUserDefinedWriteData(int driveType) {
		// The 50 and 1 passed here must agree with getRunRowCount and getStopRowCount. The two
		// setup calls come after super, so the masks are installed once the parent has been built
		// with these counts; dropping either call leaves that side without its setRunBitMasks or
		// setStopBitMasks call.
		super(driveType,50,1);
		setupRunRows();
		setupStopRows();
	}

	@Override
	protected int getRunRowCount() {
		// Must stay equal to the 50 passed to the parent and to the length of every run table:
		// labels, captions, masks and numbered getters.
		return 50;
	}

	@Override
	protected int getStopRowCount() {
		return 1;
	}

	/**
	 * The single stop row sits at stop index 0, and getStopParamValues labels it "P13.00".
	 */
	public AdcDataOperand getStopParameter0(){
		return getStopTagValueAt(0);
	}

	/**
	 * Run getter N reads run index N, and its label is entry N of getRunParamValues, so
	 * getRunParameter0 pairs with "P13.01" and getRunParameter49 with "P13.50".
	 */
	public AdcDataOperand getRunParameter0(){
		return getRunTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1(){
		return getRunTagValueAt(1);
	}

	public AdcDataOperand getRunParameter2(){
		return getRunTagValueAt(2);
	}

	public AdcDataOperand getRunParameter3(){
		return getRunTagValueAt(3);
	}

	public AdcDataOperand getRunParameter4(){
		return getRunTagValueAt(4);
	}

	public AdcDataOperand getRunParameter5(){
		return getRunTagValueAt(5);
	}

	public AdcDataOperand getRunParameter6(){
		return getRunTagValueAt(6);
	}

	public AdcDataOperand getRunParameter7(){
		return getRunTagValueAt(7);
	}

	public AdcDataOperand getRunParameter8(){
		return getRunTagValueAt(8);
	}

	public AdcDataOperand getRunParameter9(){
		return getRunTagValueAt(9);
	}

	public AdcDataOperand getRunParameter10(){
		return getRunTagValueAt(10);
	}

	public AdcDataOperand getRunParameter11(){
		return getRunTagValueAt(11);
	}

	public AdcDataOperand getRunParameter12(){
		return getRunTagValueAt(12);
	}

	public AdcDataOperand getRunParameter13(){
		return getRunTagValueAt(13);
	}

	public AdcDataOperand getRunParameter14(){
		return getRunTagValueAt(14);
	}

	public AdcDataOperand getRunParameter15(){
		return getRunTagValueAt(15);
	}

	public AdcDataOperand getRunParameter16(){
		return getRunTagValueAt(16);
	}

	public AdcDataOperand getRunParameter17(){
		return getRunTagValueAt(17);
	}

	public AdcDataOperand getRunParameter18(){
		return getRunTagValueAt(18);
	}

	public AdcDataOperand getRunParameter19(){
		return getRunTagValueAt(19);
	}

	public AdcDataOperand getRunParameter20(){
		return getRunTagValueAt(20);
	}

	public AdcDataOperand getRunParameter21(){
		return getRunTagValueAt(21);
	}

	public AdcDataOperand getRunParameter22(){
		return getRunTagValueAt(22);
	}

	public AdcDataOperand getRunParameter23(){
		return getRunTagValueAt(23);
	}

	public AdcDataOperand getRunParameter24(){
		return getRunTagValueAt(24);
	}

	public AdcDataOperand getRunParameter25(){
		return getRunTagValueAt(25);
	}

	public AdcDataOperand getRunParameter26(){
		return getRunTagValueAt(26);
	}

	public AdcDataOperand getRunParameter27(){
		return getRunTagValueAt(27);
	}

	public AdcDataOperand getRunParameter28(){
		return getRunTagValueAt(28);
	}

	public AdcDataOperand getRunParameter29(){
		return getRunTagValueAt(29);
	}

	public AdcDataOperand getRunParameter30(){
		return getRunTagValueAt(30);
	}

	public AdcDataOperand getRunParameter31(){
		return getRunTagValueAt(31);
	}

	public AdcDataOperand getRunParameter32(){
		return getRunTagValueAt(32);
	}

	public AdcDataOperand getRunParameter33(){
		return getRunTagValueAt(33);
	}

	public AdcDataOperand getRunParameter34(){
		return getRunTagValueAt(34);
	}

	public AdcDataOperand getRunParameter35(){
		return getRunTagValueAt(35);
	}

	public AdcDataOperand getRunParameter36(){
		return getRunTagValueAt(36);
	}

	public AdcDataOperand getRunParameter37(){
		return getRunTagValueAt(37);
	}

	public AdcDataOperand getRunParameter38(){
		return getRunTagValueAt(38);
	}

	public AdcDataOperand getRunParameter39(){
		return getRunTagValueAt(39);
	}

	public AdcDataOperand getRunParameter40(){
		return getRunTagValueAt(40);
	}

	public AdcDataOperand getRunParameter41(){
		return getRunTagValueAt(41);
	}

	public AdcDataOperand getRunParameter42(){
		return getRunTagValueAt(42);
	}

	public AdcDataOperand getRunParameter43(){
		return getRunTagValueAt(43);
	}

	public AdcDataOperand getRunParameter44(){
		return getRunTagValueAt(44);
	}

	public AdcDataOperand getRunParameter45(){
		return getRunTagValueAt(45);
	}

	public AdcDataOperand getRunParameter46(){
		return getRunTagValueAt(46);
	}

	public AdcDataOperand getRunParameter47(){
		return getRunTagValueAt(47);
	}

	public AdcDataOperand getRunParameter48(){
		return getRunTagValueAt(48);
	}

	public AdcDataOperand getRunParameter49(){
		return getRunTagValueAt(49);
	}

	@Override
	public Vector<String> getRunParamValues() {
		// Builds a new vector on each call. Entry i is "P13." followed by i+1 padded to two
		// digits; for example, index 9 gives "P13.10". Rows are matched to these labels by
		// position, so the order must not change.
		Vector<String>rv= new Vector<String>();

			rv.add("P13.01");
			rv.add("P13.02");
			rv.add("P13.03");
			rv.add("P13.04");
			rv.add("P13.05");
			rv.add("P13.06");
			rv.add("P13.07");
			rv.add("P13.08");
			rv.add("P13.09");
			rv.add("P13.10");
			rv.add("P13.11");
			rv.add("P13.12");
			rv.add("P13.13");
			rv.add("P13.14");
			rv.add("P13.15");
			rv.add("P13.16");
			rv.add("P13.17");
			rv.add("P13.18");
			rv.add("P13.19");
			rv.add("P13.20");
			rv.add("P13.21");
			rv.add("P13.22");
			rv.add("P13.23");
			rv.add("P13.24");
			rv.add("P13.25");
			rv.add("P13.26");
			rv.add("P13.27");
			rv.add("P13.28");
			rv.add("P13.29");
			rv.add("P13.30");
			rv.add("P13.31");
			rv.add("P13.32");
			rv.add("P13.33");
			rv.add("P13.34");
			rv.add("P13.35");
			rv.add("P13.36");
			rv.add("P13.37");
			rv.add("P13.38");
			rv.add("P13.39");
			rv.add("P13.40");
			rv.add("P13.41");
			rv.add("P13.42");
			rv.add("P13.43");
			rv.add("P13.44");
			rv.add("P13.45");
			rv.add("P13.46");
			rv.add("P13.47");
			rv.add("P13.48");
			rv.add("P13.49");
			rv.add("P13.50");

		return rv;
	}

	@Override
	public Vector<String> getRunItemValues() {
		// One identical caption per run row; the vector must keep 50 entries so it lines up with
		// getRunParamValues by index.
		Vector<String>rv= new Vector<String>();

			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");
			rv.add("User-defined Parameter");

		return rv;
	}

	@Override
	protected void setupRunRows() {
		// Keys are run row indices 0 to 49, and every row gets the same five-entry mask whose only
		// true entry is the last. Any row added to getRunRowCount also needs a key here.
		HashMap<Integer,boolean []> bitMasks= new HashMap<Integer,boolean []>();
		bitMasks.put(0, new boolean[]{false,false,false,false,true});
		bitMasks.put(1, new boolean[]{false,false,false,false,true});
		bitMasks.put(2, new boolean[]{false,false,false,false,true});
		bitMasks.put(3, new boolean[]{false,false,false,false,true});
		bitMasks.put(4, new boolean[]{false,false,false,false,true});
		bitMasks.put(5, new boolean[]{false,false,false,false,true});
		bitMasks.put(6, new boolean[]{false,false,false,false,true});
		bitMasks.put(7, new boolean[]{false,false,false,false,true});
		bitMasks.put(8, new boolean[]{false,false,false,false,true});
		bitMasks.put(9, new boolean[]{false,false,false,false,true});
		bitMasks.put(10, new boolean[]{false,false,false,false,true});
		bitMasks.put(11, new boolean[]{false,false,false,false,true});
		bitMasks.put(12, new boolean[]{false,false,false,false,true});
		bitMasks.put(13, new boolean[]{false,false,false,false,true});
		bitMasks.put(14, new boolean[]{false,false,false,false,true});
		bitMasks.put(15, new boolean[]{false,false,false,false,true});
		bitMasks.put(16, new boolean[]{false,false,false,false,true});
		bitMasks.put(17, new boolean[]{false,false,false,false,true});
		bitMasks.put(18, new boolean[]{false,false,false,false,true});
		bitMasks.put(19, new boolean[]{false,false,false,false,true});
		bitMasks.put(20, new boolean[]{false,false,false,false,true});
		bitMasks.put(21, new boolean[]{false,false,false,false,true});
		bitMasks.put(22, new boolean[]{false,false,false,false,true});
		bitMasks.put(23, new boolean[]{false,false,false,false,true});
		bitMasks.put(24, new boolean[]{false,false,false,false,true});
		bitMasks.put(25, new boolean[]{false,false,false,false,true});
		bitMasks.put(26, new boolean[]{false,false,false,false,true});
		bitMasks.put(27, new boolean[]{false,false,false,false,true});
		bitMasks.put(28, new boolean[]{false,false,false,false,true});
		bitMasks.put(29, new boolean[]{false,false,false,false,true});
		bitMasks.put(30, new boolean[]{false,false,false,false,true});
		bitMasks.put(31, new boolean[]{false,false,false,false,true});
		bitMasks.put(32, new boolean[]{false,false,false,false,true});
		bitMasks.put(33, new boolean[]{false,false,false,false,true});
		bitMasks.put(34, new boolean[]{false,false,false,false,true});
		bitMasks.put(35, new boolean[]{false,false,false,false,true});
		bitMasks.put(36, new boolean[]{false,false,false,false,true});
		bitMasks.put(37, new boolean[]{false,false,false,false,true});
		bitMasks.put(38, new boolean[]{false,false,false,false,true});
		bitMasks.put(39, new boolean[]{false,false,false,false,true});
		bitMasks.put(40, new boolean[]{false,false,false,false,true});
		bitMasks.put(41, new boolean[]{false,false,false,false,true});
		bitMasks.put(42, new boolean[]{false,false,false,false,true});
		bitMasks.put(43, new boolean[]{false,false,false,false,true});
		bitMasks.put(44, new boolean[]{false,false,false,false,true});
		bitMasks.put(45, new boolean[]{false,false,false,false,true});
		bitMasks.put(46, new boolean[]{false,false,false,false,true});
		bitMasks.put(47, new boolean[]{false,false,false,false,true});
		bitMasks.put(48, new boolean[]{false,false,false,false,true});
		bitMasks.put(49, new boolean[]{false,false,false,false,true});



		// The map is built fresh on every call, and this class keeps no reference to it after
		// passing it on.
		setRunBitMasks(bitMasks);
	}

	@Override
	protected void setupStopRows() {
		HashMap<Integer,boolean []> bitMasks= new HashMap<Integer,boolean []>();
		// Stop row 0 uses the same mask pattern as every run row.
		bitMasks.put(0, new boolean[]{false,false,false,false,true});

		setStopBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getStopParamValues() {
		Vector<String>rv= new Vector<String>();

			// The stop label takes the number just before the run labels, so stop and run labels
			// together cover P13.00 through P13.50.
			rv.add("P13.00");

		return rv;
	}

	@Override
	public Vector<String> getStopItemValues() {
		Vector<String>rv= new Vector<String>();

			// Caption for the single stop row; it differs from the caption used by every run row.
			rv.add("Industry-specific Parameter");

		return rv;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// The order is fixed: positions 0 to 49 hold run rows in ascending order and position 50
		// holds the stop row, for 51 entries in all. The stop row comes last here even though its
		// label, P13.00, sorts first.
		ArrayList<AdcDataOperand> al= new ArrayList<AdcDataOperand>();
					al.add(getRunParameter0());
					al.add(getRunParameter1());
					al.add(getRunParameter2());
					al.add(getRunParameter3());
					al.add(getRunParameter4());
					al.add(getRunParameter5());
					al.add(getRunParameter6());
					al.add(getRunParameter7());
					al.add(getRunParameter8());
					al.add(getRunParameter9());
					al.add(getRunParameter10());
					al.add(getRunParameter11());
					al.add(getRunParameter12());
					al.add(getRunParameter13());
					al.add(getRunParameter14());
					al.add(getRunParameter15());
					al.add(getRunParameter16());
					al.add(getRunParameter17());
					al.add(getRunParameter18());
					al.add(getRunParameter19());
					al.add(getRunParameter20());
					al.add(getRunParameter21());
					al.add(getRunParameter22());
					al.add(getRunParameter23());
					al.add(getRunParameter24());
					al.add(getRunParameter25());
					al.add(getRunParameter26());
					al.add(getRunParameter27());
					al.add(getRunParameter28());
					al.add(getRunParameter29());
					al.add(getRunParameter30());
					al.add(getRunParameter31());
					al.add(getRunParameter32());
					al.add(getRunParameter33());
					al.add(getRunParameter34());
					al.add(getRunParameter35());
					al.add(getRunParameter36());
					al.add(getRunParameter37());
					al.add(getRunParameter38());
					al.add(getRunParameter39());
					al.add(getRunParameter40());
					al.add(getRunParameter41());
					al.add(getRunParameter42());
					al.add(getRunParameter43());
					al.add(getRunParameter44());
					al.add(getRunParameter45());
					al.add(getRunParameter46());
					al.add(getRunParameter47());
					al.add(getRunParameter48());
					al.add(getRunParameter49());
					al.add(getStopParameter0());
		return al;
	}

	@Override
	public Object clone() {
		// Builds a new instance with the same drive type so the constructor sets up its rows and
		// masks. It then passes that instance to copy, which delegates to the parent's copy and
		// returns its result.
		AdcGsUserDefinedWriteData tg=
				new AdcGsUserDefinedWriteData(getDriveType());
			return copy(tg);

	}

	@Override
	public Object copy(Object other) {
		// Overrides only to delegate; the behaviour is wholly the parent's.
		return super.copy(other);
	}

	/**
	 * These two return the stop-row caption and label, one entry each, not the run tables.
	 */
	public Vector<String> getItemValues() {
		return this.getStopItemValues();
	}

	public Vector<String> getParamValues() {
		return this.getStopParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * Incoming values are stored as the stop-row values through setStopTagValues, not as run-row
	 * values.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		this.setStopTagValues(tagValues);
	}

}
