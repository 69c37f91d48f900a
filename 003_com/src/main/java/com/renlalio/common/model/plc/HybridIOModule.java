/*
 * Models a module that mixes discrete and analog inputs and outputs. init builds four point
 * vectors (DI, DO, AI, AO), numbered from 1 and typed from an overridable sys-id type. The input
 * and output queries merge those vectors in a fixed order. The data-type options report hybrid,
 * discrete, integral or none from the point counts, and only for the general function.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class HybridIOModule extends AdcModule
		implements CommonAnalogComboModule, CommonDiscreteComboModule {
	
    
    private Vector<AdcIoPoint> diPoints;
    private Vector<AdcIoPoint> doPoints;
    private Vector<AdcIoPoint> aiPoints;
    private Vector<AdcIoPoint> aoPoints;


	@Override
	public void init() {
		super.init();
		
		// The sys-id type is mapped to a tag type number once and shared by all points of that
		// kind; with getNumDiPoints() returning 4, the DI points are 1 to 4.
		int diSysIdType = AdcTagDefine.TagDataType.getEnumBySysIdType(getDiSysIdType()).getTypeNumber();
		this.diPoints = IntStream.range(1, getNumDiPoints()+1)
				.mapToObj(i->new AdcIoPoint(diSysIdType, i))
				.collect(Collectors.toCollection(Vector::new));
		
		int doSysIdType = AdcTagDefine.TagDataType.getEnumBySysIdType(getDoSysIdType()).getTypeNumber();
		this.doPoints = IntStream.range(1, getNumDoPoints()+1)
				.mapToObj(i->new AdcIoPoint(doSysIdType, i))
				.collect(Collectors.toCollection(Vector::new));
		 
		 int aiSysIdType = AdcTagDefine.TagDataType.getEnumBySysIdType(getAiSysIdType()).getTypeNumber();
			this.aiPoints = IntStream.range(1, getNumAiPoints()+1)
					.mapToObj(i->new AdcIoPoint(aiSysIdType, i))
					.collect(Collectors.toCollection(Vector::new));
		 
		 int aoSysIdType = AdcTagDefine.TagDataType.getEnumBySysIdType(getAoSysIdType()).getTypeNumber();
			this.aoPoints = IntStream.range(1, getNumAoPoints()+1)
					.mapToObj(i->new AdcIoPoint(aoSysIdType, i))
					.collect(Collectors.toCollection(Vector::new));
		 }
		 
		/**
		 * Subclasses override these four sys-id types to change the data type of the points that
		 * init creates; any value must be one that getEnumBySysIdType recognizes.
		 */
		protected int getDiSysIdType() {
			return 0x81;
		}
		
		protected int getDoSysIdType() {
			return 0x82;
		}
		
		protected int getAiSysIdType() {
			return 0xb1;
		}

		protected int getAoSysIdType() {
			return 0xb2;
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
         public Vector<AdcIoPoint> getAiPoints() {
             return aiPoints;
         }

         @XmlElement
         public Vector<AdcIoPoint> getAoPoints() {
             return aoPoints;
         }
         
         public void setDiPoints(Vector<AdcIoPoint> diPoints) {
             this.diPoints = diPoints;
         }
         
         public void setDoPoints(Vector<AdcIoPoint> doPoints) {
             this.doPoints = doPoints;
         }
         
         public void setAiPoints(Vector<AdcIoPoint> aiPoints) {
             this.aiPoints = aiPoints;             
         }
         
         public void setAoPoints(Vector<AdcIoPoint> aoPoints) {
             this.aoPoints = aoPoints;
         }

	@Override
	public IODataType getInDataTypeOption(ModuleFunction mf) {
		boolean hasDi = getNumDiPoints() > 0;
		boolean hasAi = getNumAiPoints() > 0;
		// Only the general function has inputs: DI and AI together give hybrid, DI alone gives
		// discrete, AI alone gives integral. For example, 8 DI and 0 AI gives discrete.
		return mf != ModuleFunction.general ? IODataType.none :  
				hasDi && hasAi ? IODataType.hybrid :
				hasDi ? IODataType.discrete :
				hasAi ? IODataType.integral : IODataType.none;
	}


	@Override
	public IODataType getOutDataTypeOption(ModuleFunction mf) {
		boolean hasDo = getNumDoPoints() > 0;
		boolean hasAo = getNumAoPoints() > 0;
		// Same rule as for inputs, applied to the DO and AO counts.
		return mf != ModuleFunction.general ? IODataType.none :  
				hasDo && hasAo ? IODataType.hybrid :
				hasDo ? IODataType.discrete :
				hasAo ? IODataType.integral : IODataType.none;
	}
	
	@Override
	public int getInputChannelDataType() {
		return 0;
	}


	@Override
	public int getOutputChannelDataType() {
		return 0;
	}


	@Override
	public int getNumInputPoints() {
		// Counts come from getNum* and not from the vectors, so they can differ from the list
		// sizes if a setter replaced a vector.
		return getNumDiPoints() + getNumAiPoints();
	}


	@Override
	public int getNumOutputPoints() {
		return getNumDoPoints() + getNumAoPoints();
	}


	@Override
	public Vector<AdcIoPoint> getInputPoints() {
		// Builds a new vector with DI points before AI points; a null vector, such as one before
		// init, is skipped.
		return Stream.of(diPoints, aiPoints)
				.filter(Objects::nonNull)
				.flatMap(List<AdcIoPoint>::stream)
				.collect(Collectors.toCollection(Vector::new));
	}


	@Override
	public Vector<AdcIoPoint> getOutputPoints() {
		return Stream.of(doPoints, aoPoints)
				.filter(Objects::nonNull)
				.flatMap(List<AdcIoPoint>::stream)
				.collect(Collectors.toCollection(Vector::new));
	}
	
    @Override
    public int getNumPoints() {
        return getNumDiPoints() + getNumDoPoints() + getNumAiPoints() + getNumAoPoints();
    }
    
    
    
	@Override
	public List<AdcIoPoint> getPoints() {
		// Order is DI, DO, AI, AO; null vectors are skipped, and each call returns a new list.
		return Stream.of(diPoints, doPoints, aiPoints, aoPoints)
				.filter(Objects::nonNull)
				.flatMap(vecItem->vecItem.stream())
				.collect(Collectors.toList());
	}

    @Override
    public int getChannelDataType() {
        return 0;
    }

	@Override
	public Map<ModuleFunction, DataLocation> getFunctionLocations(
			DataLocation defLoc) {
		// Matches the interface default: a single general function at defLoc.
		return Map.of(ModuleFunction.general, defLoc);
	}	

}
