/*
 * Models an analog output module whose point list and per-point stop-mode values are built in init
 * from the subclass's point count and the channel data type. The range accessors report that the
 * module has no output ranges, and the out-point accessors forward to the general point accessors.
 * Status reporting goes through an inner provider that adds a missing-24V item to the inherited
 * failure items once its own init has created that item. The inner config-data class packs one
 * word per point using those range accessors.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.data.ByteUtils;

public abstract class AdcAnalogOutputModule
extends AdcAnalogModule
implements AdcCommonAoModule
{
   private int        pointNumber = 0;
   private Vector<AdcIoPoint> points = null;
   private Object  moduleDiagFailedStatus = null;
   private Object  moduleMissing24vStatus = null;
   /**
    * Defaults to 178, the one value getOutDataTypeOption reports as integral; every other value is
    * reported as floating.
    */
   private int channelDataType = 178;
   private int[] stopModeValue = null;
   

   public AdcAnalogOutputModule ()
      {
      }

   /**
    * Supplies the provider that adds the 24V item to the status list.
    */
   @Override
   protected AdcModule.MstProvider createStatusProvider()
   {
      return new MstFail24V();
   }

   @XmlElement
   public int getPointNumber ()
      {
      return this.pointNumber;
      }

   @Override
   @XmlElement
   public abstract int getNumPoints ();

   @Override
   @XmlElement
   public Vector<AdcIoPoint>   getPoints ()
      {
      return this.points;
      }

   @Override
   @XmlElement
   public Object getModuleDiagFailedStatus()
   {
      return moduleDiagFailedStatus;
   }

   @XmlElement
   public Object getModuleMissing24vStatus()
   {
      return moduleMissing24vStatus;
   }

   @Override
   public int getChannelDataType()
   {
      return channelDataType;
   }

   @Override
   @XmlElement
   public int[] getStopModeValue()
   {
      return stopModeValue;
   }

   public void setPointNumber (int pointNumber)
      {
      this.pointNumber = pointNumber;
      }

   /**
    * The point count is never stored; it always comes from the subclass's getNumPoints.
    */
   public void setNumPoints (int numPoints)
   {
      // Intended to be a no-op.
   }
   public void setPoints (Vector<AdcIoPoint> points)
      {
      this.points = points;
      }

   @Override
   public void setModuleDiagFailedStatus(Object moduleDiagFailedStatus)
   {
      this.moduleDiagFailedStatus = moduleDiagFailedStatus;
   }

   public void setModuleMissing24vStatus(Object moduleMissing24vStatus)
   {
      this.moduleMissing24vStatus = moduleMissing24vStatus;
   }

   public void setChannelDataType(int channelDataType)
   {
      this.channelDataType = channelDataType;
   }

   @Override
   public void setStopModeValue(int[] stopModeValue)
   {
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

   /**
    * Reads the array built in init, so it throws NullPointerException before init or after
    * setStopModeValue(null), and ArrayIndexOutOfBoundsException for an index outside 0 to
    * getNumPoints()-1.
    */
   @Override
   public int getStopModeValue(int pointNumber)
   {
      return stopModeValue[pointNumber];
   }

   @Override
   public AdcModule.IODataType getOutDataTypeOption() {
      if(this.getChannelDataType() == 178)	{
         return AdcModule.IODataType.integral;
      }else	{
         return AdcModule.IODataType.floating;
      }
   }
   
   /**
    * Rebuilds the points from scratch and numbers them from 1, so index 0 gets number 1. Each
    * point's tag type is looked up from the channel data type. The stop values are then replaced
    * with zeros of the same length before the superclass init runs.
    */
   @Override
   public void init ()
      {
      this.points = new Vector<> ();
      int dataType = AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();
      int numPoints = getNumPoints() ;
      for (int i = 0; i < numPoints; i++)
         this.points.add (i, new AdcIoPoint (dataType, i + 1));
      
      stopModeValue = new int[numPoints];
      for (int i = 0; i < getNumPoints(); i++)
      {
         stopModeValue[i] = 0; 
      }
      super.init();
      }
   
   @Override
   public void setOutputRange(int range)
   {
      // no-op
   }
   
   @Override
   public int getOutputRange()
   {
      return -1; // -1 for no-output-range Output modules
   }
   
   @Override
   public void setOutputRanges(byte[] ranges)
   {
      // no-op
   }
   
   @Override
   public byte[] getOutputRanges()
   {
      return null; // null for no-output-range Output modules
   }
   
   @Override
   public int getOutputRange(int point)
   {
      return -1; // -1 for no-output-range Output modules
   }
   
   @Override
   public List<String> getOutputRangeLabels()
   {
      return null; // null for no-output-labels Output modules
   }
   
   @Override
   public List<Integer> getOutputRangeValues()
   {
      return null; // null for no-output-range Output modules
   }
   
   /**
    * Config payload sized at 8 bytes, filled with one 16-bit value per point at byte offset 2
    * times the point index.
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
         final byte[] data = allocateBytes();
         final int last = AdcAnalogOutputModule.this.getNumPoints();
         // Each value is 0x2000 plus 256 times the index plus the point's range; since
         // getOutputRange(int) returns -1 here, point 1 gives 0x2000 + 0x100 - 1 = 0x20FF.
         for (int xx = 0; xx < last; xx++)
         {
            // one 16-bit word per point: 0x20, point index, range code
            ByteUtils.writeShort(0x2000 + (xx * 256) + AdcAnalogOutputModule.this.getOutputRange(xx), data, xx * 2);
         }
         return data;
      }
   }

   protected class MstFail24V extends AdcCommonAoModule.MstFail
   {
      public MstFail24V()
      {
         super(AdcAnalogOutputModule.this);
      }

      /**
       * Returns the inherited items plus the 24V item, which is absent until this provider's init
       * has run.
       */
      @Override
      public Vector<AdcIoStatusItem> getStatusItems()
      {
         Vector<AdcIoStatusItem> items = super.getStatusItems();
         if (moduleMissing24vStatus != null)
            items.add((AdcIoStatusItem)moduleMissing24vStatus);
         return items;
      }

      @Override
      protected void init()
      {
         // The parent setup runs first, and then the outer module's 24V status field gets a new
         // item built from the value 26.
         super.init();
         
         // module 24V missing status
         setModuleMissing24vStatus(new AdcIoStatusItem(26));
      }
   }
}
