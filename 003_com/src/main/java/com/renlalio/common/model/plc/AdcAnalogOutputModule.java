/*
 * Abstract analog output module that keeps one I/O point and one stop-mode value per output and
 * exposes them through the common analog-output interface. init() must run after the channel data
 * type is known: it builds the points and zeroed stop modes, sized from the subclass's
 * getNumPoints(), and then runs the superclass init. The output-range accessors are placeholders
 * returning -1 or null, to be overridden by subclasses. VoltAmpConfigData turns each point's range
 * into configuration bytes. MstFail24V adds a missing-24V item to the module's status list.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.ByteWriter;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

/**
 * An <b>AdcAnalogOutputModule</b> is an abstract descendant of <b>AdcAnalogModule</b> which
 * allows access to additional information about the analog output points available on the module,
 * such as the stop mode values and output ranges of each point.
 */
public abstract class AdcAnalogOutputModule extends AdcAnalogModule implements AdcCommonAoModule
{
	private int pointNumber = 0;
	/**
	 * Null until init() or setPoints(); init() fills it with one point per output, numbered from
	 * 1.
	 */
	private Vector<AdcIoPoint> points = null;
	private Object moduleDiagFailedStatus = null;
	private Object moduleMissing24vStatus = null;
	/**
	 * Default data type; getOutDataTypeOption treats exactly 178 as integral and any other value
	 * as floating.
	 */
	private int channelDataType = 178;
	/**
	 * Null until init() allocates it with getNumPoints() entries.
	 */
	private int[] stopModeValue = null;

	@Override
	protected MstProvider createMstProvider()
	{
		// The provider is an inner instance bound to this module, so it can read and set
		// moduleMissing24vStatus.
		return new MstFail24V();
	}

	@XmlElement
	public int getPointNumber() {
		return pointNumber;
	}

  @Override
	@XmlElement
	public abstract int getNumPoints();	

  @Override
	@XmlElement
	public Vector<AdcIoPoint> getPoints() {
		return points;
	}

  @Override
	@XmlElement
	public Object getModuleDiagFailedStatus() {
		return moduleDiagFailedStatus;
	}

  @XmlElement
  public Object getModuleMissing24vStatus() {
		return moduleMissing24vStatus;
	}


  @Override
	public int getChannelDataType() {
		return channelDataType;
	}

  @Override
	@XmlElement
	public int[] getStopModeValue() {
		return stopModeValue;
	}

	public void setPointNumber(int pointNumber) {
		this.pointNumber = pointNumber;
	}

	public void setNumPoints(int numPoints) {
		// ignored; the number of points is defined by getNumPoints()
	}

	public void setPoints(Vector<AdcIoPoint> points) {
		this.points = points;
	}

  @Override
	public void setModuleDiagFailedStatus(Object moduleDiagFailedStatus) {
		this.moduleDiagFailedStatus = moduleDiagFailedStatus;
	}

	public void setModuleMissing24vStatus(Object moduleMissing24vStatus) {
		this.moduleMissing24vStatus = moduleMissing24vStatus;
	}


	public void setChannelDataType(int channelDataType) {
		this.channelDataType = channelDataType;
	}

  @Override
	public void setStopModeValue(int[] stopModeValue) {
		this.stopModeValue = stopModeValue;
	}

  @Override
	public int getNumOutPoints()
  {
    return getNumPoints();
  }

  @Override
	public List<AdcIoPoint> getOutPoints()
  {
    return getPoints();
  }

  @Override
	public int getOutChannelDataType()
  {
    return getChannelDataType();
  }

  @Override
	public int getStopModeValue(int i)
  {
    // No bounds check: fails with NullPointerException before init() and
    // ArrayIndexOutOfBoundsException when i is outside 0..getNumPoints()-1.
    return stopModeValue[i];
  }

   /**
    * Non-static inner class, so each instance reads the ranges and point count of its enclosing
    * module.
    */
   public class VoltAmpConfigData extends ConfigData
  {
    @Override
    public int getSize()
    {
      return 8;
    }

    @Override
    public byte[] getBytes()
    {
      final byte[] bytes = any();
      final int nbPoints = AdcAnalogOutputModule.this.getNumPoints();
      for(int p = 0; p < nbPoints; p ++)
          ByteWriter.writeShort(0x2000 + 0x100*p + AdcAnalogOutputModule.this.getOutputRange(p), bytes, 2*p);
      return bytes;
    }
  }

  @Override
	public AdcModule.IODataType  getOutDataTypeOption(FunctionalModule.ModuleFunction module_function)
  {
    if(getChannelDataType() == 178)
      return AdcModule.IODataType.integral;
    
    return AdcModule.IODataType.floating;
  }

	@Override
	public void init() {
		points = new Vector<AdcIoPoint>();
		// Converts the channel data type into the tag type number given to every point, so
		// setChannelDataType must be called before init() to take effect.
		int dataType = AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();
		int numPts = getNumPoints();
		for (int i=0; i<numPts; i++) {
			points.add(i, new AdcIoPoint(dataType, (i+1))); // point numbers... start with 1 not 0
		}
    // Every point's stop-mode value starts at 0.
    stopModeValue = new int[numPts];
    for (int i = 0; i < getNumPoints(); i ++)
    {
        stopModeValue[i] = 0;
    }

		// The superclass init runs last, after points and stop modes exist.
		super.init();
	}

  @Override
  public void setOutputRange(int outputRange)
  {
    // stubbed out in the base class -- override as needed
  }

  @Override
  public int getOutputRange()
  {
    // stubbed out in the base class -- override as needed
    return -1;
  }

  @Override
  public void setOutputRanges(byte[] outputRanges)
  {
    // stubbed out in the base class -- override as needed
  }

  @Override
  public byte[] getOutputRanges()
  {
    // stubbed out in the base class -- override as needed
    return null;
  }

  /**
   * VoltAmpConfigData calls this once per point, so subclasses that emit that configuration must
   * override it.
   */
  @Override
  public int getOutputRange(int pointIndex)
  {
    // stubbed out in the base class -- override as needed
    return -1;
  }

   @Override
  public List<String> getOutputRangeLabels()
  {
    // stubbed out in the base class -- override as needed
    return null;
  }
  
   @Override
   public List<Integer> getOutputRangeValues()
  {
    // stubbed out in the base class -- override as needed
    return null;
  }


  /**
   * The class <b>MstFail24V</b> extends the common analog output failure status with
   * an additional status item reporting a missing 24V supply.
   */
  protected class MstFail24V extends AdcCommonAoModule.MstFail
  {
    public MstFail24V()
    {
      super(AdcAnalogOutputModule.this);
    }

    @Override
    public Vector<AdcIoStatusItem> getStatusItems()
    {
      // The missing-24V item, when set, is appended after the items built by the base status list.
      final Vector<AdcIoStatusItem> statusItems = super.getStatusItems();
      if(moduleMissing24vStatus != null) statusItems.add((AdcIoStatusItem)moduleMissing24vStatus);
      return statusItems;
    }

    @Override
    protected void init()
    {
      // The base init runs first; the new status item is then stored on the enclosing module,
      // where getModuleMissing24vStatus and getStatusItems find it.
      super.init();
      setModuleMissing24vStatus(new AdcIoStatusItem(26));
    }
  }
  
}
