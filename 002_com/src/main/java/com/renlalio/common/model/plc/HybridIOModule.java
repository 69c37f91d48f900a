/*
 * Serves as the base for modules that mix discrete and analog inputs and outputs. init builds four
 * point vectors (DI, DO, AI, AO), each numbered from 1 up to the count the subclass reports. Every
 * point takes the type number looked up from a system-id type, and subclasses may override that
 * type. The aggregate getters concatenate the vectors in a fixed order and skip null ones, so they
 * work before init. The input and output data-type options classify each side as hybrid, discrete,
 * integral or none from the counts.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

public abstract class HybridIOModule extends AdcModule implements CommonAnalogComboModule, CommonDiscreteComboModule {
    private Vector<AdcIoPoint> diPoints;
    private Vector<AdcIoPoint> doPoints;
    private Vector<AdcIoPoint> aiPoints;
    private Vector<AdcIoPoint> aoPoints;


    @Override
    public void init() {
        super.init();

        // Each kind's type number is resolved once and shared by all points of that kind.
        final int diType = AdcTagDefine.TagDataType.getEnumBySysIdType(diSysIdType()).getTypeNumber();
        // range(1, count + 1) numbers the points from 1, so a count of 4 yields points 1, 2, 3 and
        // 4, and a count of 0 yields an empty vector.
        diPoints = IntStream.range(1, getNumDiPoints() + 1)
                .mapToObj(n -> new AdcIoPoint(diType, n))
                .collect(Collectors.toCollection(Vector::new));
        final int doType = AdcTagDefine.TagDataType.getEnumBySysIdType(doSysIdType()).getTypeNumber();
        doPoints = IntStream.range(1, getNumDoPoints() + 1)
                .mapToObj(n -> new AdcIoPoint(doType, n))
                .collect(Collectors.toCollection(Vector::new));
        final int aiType = AdcTagDefine.TagDataType.getEnumBySysIdType(aiSysIdType()).getTypeNumber();
        aiPoints = IntStream.range(1, getNumAiPoints() + 1)
                .mapToObj(n -> new AdcIoPoint(aiType, n))
                .collect(Collectors.toCollection(Vector::new));
        final int aoType = AdcTagDefine.TagDataType.getEnumBySysIdType(aoSysIdType()).getTypeNumber();
        aoPoints = IntStream.range(1, getNumAoPoints() + 1)
                .mapToObj(n -> new AdcIoPoint(aoType, n))
                .collect(Collectors.toCollection(Vector::new));
    }
    
    protected int diSysIdType() {
    	return 129;
    }
    
    protected int doSysIdType() {
    	return 130;
    }
    
    protected int aiSysIdType() {
    	return 177;
    }
    
    protected int aoSysIdType() {
    	return 178;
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

    /**
     * These setters replace whole vectors, for example from XML binding; a later init call
     * overwrites them with freshly built ones.
     */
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

	public AdcModule.IODataType getInDataTypeOption() {
		// Classification uses the subclass counts, not vector contents. For example, 8 DI and 0 AI
		// gives discrete, and 8 DI with 2 AI gives hybrid.
		boolean discrete = getNumDiPoints() > 0;
		boolean integral = getNumAiPoints() > 0;
		
		if (discrete && integral) {
			return AdcModule.IODataType.hybrid;
		}
		else if (discrete) {
			return AdcModule.IODataType.discrete;
		}
		else if (integral) {
			return AdcModule.IODataType.integral;
		}
		else {
			return AdcModule.IODataType.none;
		}
	}

	public AdcModule.IODataType getOutDataTypeOption() {
		boolean discrete = getNumDoPoints() > 0;
		boolean integral = getNumAoPoints() > 0;

		if (discrete && integral) {
			return AdcModule.IODataType.hybrid;
		}
		else if (discrete) {
			return AdcModule.IODataType.discrete;
		}
		else if (integral) {
			return AdcModule.IODataType.integral;
		}
		else {
			return AdcModule.IODataType.none;
		}		
	}

	public int getInputChannelDataType() {
		return 0;
	}

	public int getOutputChannelDataType() {
		return 0;
	}

	/**
	 * Counts come from the subclass count methods, so they can differ from the sizes of vectors
	 * installed through the setters.
	 */
	public int getNumInputPoints() {
		return getNumDiPoints() + getNumAiPoints();
	}

	public int getNumOutputPoints() {
		return getNumDoPoints() + getNumAoPoints();
	}

	public Vector<AdcIoPoint> getInputPoints() {
		// Builds a new vector on each call, in DI then AI order. Adding to or removing from the
		// result leaves the stored vectors unchanged.
		return Stream.of(diPoints, aiPoints)
				.filter(v -> v != null)
				.flatMap(v -> v.stream())
				.collect(Collectors.toCollection(Vector::new));
	}

	public Vector<AdcIoPoint> getOutputPoints() {
		return Stream.of(doPoints, aoPoints)
				.filter(v -> v != null)
				.flatMap(v -> v.stream())
				.collect(Collectors.toCollection(Vector::new));
	}

	public int getNumPoints() {
		return getNumDiPoints() + getNumDoPoints() + getNumAiPoints() + getNumAoPoints();
	}

	public List<AdcIoPoint> getPoints() {
		// Orders the points DI, DO, AI, AO and skips any vector still null.
		return Stream.of(diPoints, doPoints, aiPoints, aoPoints)
				.filter(v -> v != null)
				.flatMap(v -> v.stream())
				.collect(Collectors.toList());
	}

	public int getChannelDataType() {
		return 0;
	}
}
