/*
 * Models a remote slave module whose I/O update and scan settings, plus a list of status items,
 * are held as bean properties with XML-annotated getters. The capacity methods fix the layout at
 * one base with groups and blocks of eight modules, and createMstProvider supplies the basic
 * remote slave provider. Every port accessor answers null and the port setters do nothing, so this
 * module never exposes communication ports and callers must check for null rather than iterate.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.RemotePlcComponent;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class AdcModule_P1_RX
   extends AdcRemoteSlaveModule
   implements AdcP1Module, RemotePlcComponent
{
   // Fields
   private Vector<AdcIoStatusItem> statusItems;

   // Remote slave fields
   private int IOUpdateOption = 0;
   /**
    * These defaults hold until a setter replaces them: both IO numbers start at 10 and both
    * offsets and options at 0.
    */
   private int scanBaseOption = 0;
   private int scanBaseIONumber = 10;
   private int timeBaseIONumber = 10;
   private int scanBaseIOOffset = 0;
   private int timeBaseIOOffset = 0;



   @Override
   public int getScanMessageType()
   {
      // A fixed message type of 1 is reported whatever the configuration.
      return 1;
   } //getScanMessageType

   @Override
   public int getMaxNumBases()
   {
      // Only one base is allowed, so the base count never varies with configuration.
      return 1;
   } // getMaxNumBases

   /**
    * Returns the maximum number of modules in a group for the specified
    * module class
    * 
    * @param modType
    *           the module class
    * @return The max number of modules per block is 8
    */
   @Override
   public int getMaxNumGroupModules( Class<?> modType )
   {
      // The limit is 8 for every module class; modType is not inspected.
      return 8;
   } // getMaxNumGroupModules


   /**
    * Returns the maximum size of a group block
    * 
    * @return fixed block size is 8
    */
   @Override
   public int getModuleBlockCapacity()
   {
      // Matches the per-group limit of 8, so one block holds exactly one full group.
      return 8;
   } // getModuleBlockCapacity


   @Override
   protected AdcModule.MstProvider createMstProvider()
   {
      // A new provider is built on each call, using the basic remote slave variant rather than a
      // CPU one.
      return new MstBasicRemoteSlave();
   } // createMstProvider


   /**
    * @return null; this module has no serial port of its own
    */
   @Override
   public AdcSerialPort getRs232Port()
   {
      return null;
   }

   @Override
   public AdcSerialPort getRs485Port()
   {
      // Always null like the RS-232 getter; the matching setter below ignores its argument, so
      // this can never change.
      return null;
   }

   /**
    * Not supported.
    */
   @Override
   public AdcSerialPort[] getSerialPorts()
   {
      // Null, not an empty array, so callers must test for null before looping.
      return null;
   }

   /**
    * Not supported.
    */
   @Override
   public AdcEthernetPort[] getEthernetPorts()
   {
      return null;
   }

   @Override
   public AdcCommPort[] getCommPorts()
   {
      // Null like the other port getters, so no comm port of any kind is reported.
      return null;
   }

   public ArrayList<AdcDataOperand> getTags()
   {
      // No tags are kept; callers receive null rather than an empty list.
      return null;
   }

   @Override
   @XmlElement
   public int getIOUpdateOption()
   {
      return IOUpdateOption;
   }

   @Override
   @XmlElement
   public int getScanBaseOption()
   {
      return scanBaseOption;
   }

   @Override
   @XmlElement
   public int getScanBaseIONumber()
   {
      return scanBaseIONumber;
   }

   @Override
   @XmlElement
   public int getTimeBaseIONumber()
   {
      return timeBaseIONumber;
   }

   @Override
   @XmlElement
   public int getScanBaseIOOffset()
   {
      return scanBaseIOOffset;
   }

   @Override
   @XmlElement
   public int getTimeBaseIOOffset()
   {
      return timeBaseIOOffset;
   }

   @Override
   @XmlElement
   public Vector<AdcIoStatusItem> getStatusItems()
   {
      // The stored vector itself is returned, so changes a caller makes to it are seen by this
      // module.
      return statusItems;
   }

   @Override
   public void setIOUpdateOption(
      int IOUpdateOption )
   {
      this.IOUpdateOption = IOUpdateOption;
   }

   @Override
   public void setScanBaseOption(
      int scanBaseOption )
   {
      this.scanBaseOption = scanBaseOption;
   }

   @Override
   public void setScanBaseIONumber(
      int scanBaseIONumber )
   {
      this.scanBaseIONumber = scanBaseIONumber;
   }

   @Override
   public void setTimeBaseIONumber(
      int timeBaseIONumber )
   {
      this.timeBaseIONumber = timeBaseIONumber;
   }

   @Override
   public void setScanBaseIOOffset(
      int scanBaseIOOffset )
   {
      this.scanBaseIOOffset = scanBaseIOOffset;
   }

   @Override
   public void setTimeBaseIOOffset(
      int timeBaseIOOffset )
   {
      this.timeBaseIOOffset = timeBaseIOOffset;
   }

   @Override
   public void setStatusItems(
      Vector<AdcIoStatusItem> statusItems )
   {
      // Keeps the caller's vector by reference, with no copy and no null check.
      this.statusItems = statusItems;
   }


   /**
    * Final and empty, so no subclass can attach a port and getRs232Port stays null.
    */
   @Override
   public final void setRs232Port(
      AdcSerialPort port )
   {
      // Ignored
   }

   @Override
   public int[] getUnknownStatusBits(
      AdcVersionId fw )
   {
      // Null for every firmware version; fw is not inspected.
      return null;
   } //getUnknownStatusBits

   @Override
   public List<AdcComponent.ActionRecord> getIdentifiableParts()
   {
      // An empty immutable list, so callers may iterate it but any attempt to add throws.
      return Collections.emptyList();
   } //getIdentifiableParts

   @Override
   public final void setRs485Port(
                                  AdcSerialPort port )
   {
      // Ignored
   } //setRs485Port


   @Override
   public Rectangle[][] getPortBounds()
   {
      return null; // not used by this module
   } // getPortBounds


   @Override
   public Color[][] getPortColors()
   {
      return null; // not used by this module
   } // getPortColors
} // AdcModule_P1_RX
