/*
 * Models a discrete module that keeps separate input and output point lists, one point-type byte
 * per unique point, and an optional common missing-24V status list. The constructor sizes
 * pointType from getNumUniquePoints() with every entry 0, which getPointTypeValues pairs with the
 * Input label. init() rebuilds both point lists from the DI and DO counts and their tag type
 * numbers, then calls initStatusBits. For the dio function only, the module exposes its status
 * items and points as IO components and its pointType bytes as configuration data through
 * PointTypeData.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class AdcDiscreteUniversalModule extends AdcDiscreteIoModule {
	private byte[] pointType = null;
	private Vector<AdcIoPoint>diPoints;
	private Vector<AdcIoPoint>doPoints;
	private Vector<AdcIoStatusItem>commonMissing24vStatus = null;

	public AdcDiscreteUniversalModule() {
		// The array length fixes how many point types PointTypeData later writes.
		pointType = createByteData(getNumUniquePoints(), (byte)0);
	}

	@Override
	public void init() {
		// The sys id type maps to a tag data type, and each input point carries that type's
		// number; points are numbered from 1, so 3 DI points become 1, 2 and 3.
		int dataType = AdcTagDefine.TagDataType.getEnumBySysIdType(getDiSysIdType()).getTypeNumber();
		if(getNumDiPoints()>0) {
			diPoints = IntStream.range(0,getNumDiPoints()).mapToObj(i->new AdcIoPoint(dataType,1+i)).collect(Collectors.toCollection(Vector::new));
		}else {
			diPoints = new Vector<AdcIoPoint>();
		}
		int doDataType = AdcTagDefine.TagDataType.getEnumBySysIdType(getDoSysIdType()).getTypeNumber();
		if(getNumDoPoints()>0) {
			doPoints = IntStream.range(0,getNumDoPoints()).mapToObj(i->new AdcIoPoint(doDataType,1+i)).collect(Collectors.toCollection(Vector::new));
		}else {
			doPoints = new Vector<AdcIoPoint>();
		}
		// Runs only after both point lists have been rebuilt.
		initStatusBits();
	}
	protected int getDiSysIdType() {
		return 129;
	}
	protected int getDoSysIdType() {
		return 130;
	}
	
	@Override
	public int getNumInputPoints() {
		return getNumDiPoints();
	}
	@Override
	public int getNumOutputPoints() {
		return getNumDoPoints();
	}
	@XmlElement
	public Vector<AdcIoPoint> getDiPoints() {
		return diPoints;
	}
	@XmlElement
	public Vector<AdcIoPoint> getDoPoints() {
		return doPoints;
	}
	@XmlElement 
	public Vector<AdcIoStatusItem> getCommonMissing24vStatus() {
		return commonMissing24vStatus;
	}
	public void setDiPoints(Vector<AdcIoPoint> diPoints) {
		this.diPoints = diPoints;
	}
	public void setDoPoints(Vector<AdcIoPoint> doPoints) {
		this.doPoints = doPoints;
	}
	public void setCommonMissing24vStatus(Vector<AdcIoStatusItem> commonMissing24vStatus) {
		this.commonMissing24vStatus = commonMissing24vStatus;
	}

	@Override
	public Vector<AdcIoPoint> getInputPoints() {
		// Returns a new Vector copy, which is empty while diPoints is still null before init.
		return Stream.of(diPoints).filter(v->v!=null).flatMap(Vector::stream).collect(Collectors.toCollection(Vector::new));
	}

	@Override
	public Vector<AdcIoPoint> getOutputPoints() {
		return Stream.of(doPoints).filter(v->v!=null).flatMap(Vector::stream).collect(Collectors.toCollection(Vector::new));
	}

	@Override
	public Vector<AdcIoPoint> getPoints() {
		// Inputs always come before outputs in the combined list.
		return Stream.of(diPoints,doPoints).filter(v->v!=null).flatMap(Vector::stream).collect(Collectors.toCollection(Vector::new));
	}
	@Override
	public List<? extends AdcIoComponent> getIoComponents(ModuleFunction function) {
		// The order is missing-24V status, then inputs, then outputs, in an unmodifiable list; any
		// function other than dio gets an empty list.
		return function==ModuleFunction.dio?Stream.of(commonMissing24vStatus,diPoints,doPoints)
				.filter(v->v!=null)
				.flatMap(Vector::stream)
				.toList():Collections.emptyList();
	}
	@Override
	public ConfigData getConfigData(ModuleFunction function) {
		// Any function other than dio gets null, not an empty config.
		return function==ModuleFunction.dio?new PointTypeData():null;
	}
	public List<String> getPointTypeLabels() {
		return Arrays.asList("Input","Output");
	}
	public List<Integer> getPointTypeValues() {
		return Arrays.asList(0,1);
	}
	public abstract int getNumUniquePoints();
	@XmlElement
	public byte[] getPointType() {
		return pointType;
	}
	
	public void setPointType(byte[] pointType) {
		this.pointType = pointType;
	}


	/**
	 * getSize() reports two bytes per unique point, so 8 unique points give 16. The zero fill
	 * means any byte past the last pointType entry is sent as 0.
	 */
	private class PointTypeData extends ConfigData {
		@Override
		public int getSize() {
			return getNumUniquePoints()*2;
		}
		@Override
		public byte[] getBytes() {
			byte[]data = allocateBytes();
			Arrays.fill(data, 0, data.length, (byte)0);
			int p = 0;
			// one byte per point type, written from the start of the buffer
			for(int pi = 0;pi<pointType.length;pi++) {
				ByteUtils.writeByte(pointType[pi], data, p++);
			}
			return data;
			
		}
		
	}
	/**
	 * Registers status bit 17 as Missing 24V when constructed, and its common status items come
	 * only from the missing-24V list.
	 */
	protected class MstDiscreteOutputUnivseral extends MstProvider{
	
		public MstDiscreteOutputUnivseral() {
			super();
			addStatusBit(17,"Missing 24V");
		}
		@Override
		public List<AdcIoStatusItem> getCommonStatusItems() {
			List<AdcIoStatusItem> statusItems = new ArrayList<>();
			if(commonMissing24vStatus!=null&&!commonMissing24vStatus.isEmpty()) {
				statusItems.addAll(commonMissing24vStatus);
			}
			return statusItems;
		}
		
	}
	public class MstMissing24VUniversal extends MstDiscreteOutputUnivseral{
		private int count;
		public MstMissing24VUniversal(int count){
			super();
			this.count = count;
		}
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			// Numbering starts at 17 to match the bit registered in the parent constructor, so a
			// count of 1 yields the single item 17.
			IntStream.range(0, count).forEach(i->statusItems.add(new AdcIoStatusItem(17+i)));
			setCommonMissing24vStatus(statusItems);
		}
	}
}
