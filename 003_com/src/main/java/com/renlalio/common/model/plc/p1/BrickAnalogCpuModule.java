/*
 * Extends the brick CPU with four analog inputs, four analog outputs and twelve discrete outputs,
 * and keeps one under-range and one over-range status item per analog input. The inner MstBrickCpu
 * provider defines the matching status bits when constructed and, in its init, builds both status
 * vectors and stores them on the outer module, so the two fields stay null until that init runs.
 * Those range items are then folded into both getIoComponents overloads and the provider's status
 * list, while the nested enum maps tooltip placeholder tagnames to point ids and column indexes.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.FunctionalModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/*
 * P1 CPU module with embedded analog I/O status items
 */
public class BrickAnalogCpuModule
    extends BrickCpuModule
{
   /**
    * An enumerator of the selective I/O tooltip place holder tagnames
    */
   public enum SelectiveIOPlaceholderTags
   {

      /**
       * Each constant carries a tagname, a point id from 1 to 4 and a column index: AI and AO tags
       * use column 1, the low MST group column 4 and the high MST group column 5.
       */
      AI_CHAN_1("AIS32-0.0.3.1", 1, 1),

      AI_CHAN_2("AIS32-0.0.3.2", 2, 1),

      AI_CHAN_3("AIS32-0.0.3.3", 3, 1),

      AI_CHAN_4("AIS32-0.0.3.4", 4, 1),

      AO_CHAN_1("AOS32-0.0.3.1", 1, 1),

      AO_CHAN_2("AOS32-0.0.3.2", 2, 1),

      AO_CHAN_3("AOS32-0.0.3.3", 3, 1),

      AO_CHAN_4("AOS32-0.0.3.4", 4, 1),

      MST_CHAN_1L("MST-0.0.3.57", 1, 4),

      MST_CHAN_2L("MST-0.0.3.58", 2, 4),

      MST_CHAN_3L("MST-0.0.3.59", 3, 4),

      MST_CHAN_4L("MST-0.0.3.60", 4, 4),

      MST_CHAN_1H("MST-0.0.3.89", 1, 5),

      MST_CHAN_2H("MST-0.0.3.90", 2, 5),

      MST_CHAN_3H("MST-0.0.3.91", 3, 5),

      MST_CHAN_4H("MST-0.0.3.92", 4, 5),;

      private String strTagname;

      private int nPointId;

      private int nColIndex;

      /**
       * Every tagname ordered by point id, so all point 1 tags come before any point 2 tag.
       */
      private static List<String> lstAllTagnames = new ArrayList<>();

      /**
       * Point id to its non-output tags, that is its AIS32 tag and both of its MST tags.
       */
      private static Map<Integer, List<String>> mapInputTags = new HashMap<>();
      
      /**
       * Point id to a one-element list holding its AOS32 tag.
       */
      private static Map<Integer, List<String>> mapOutputTags = new HashMap<>();

      /**
       * Tagname to column index, used for lookups from a tooltip tag.
       */
      private static Map<String, Integer> mapColumnIndexes = new HashMap<>();

      static
      {
         for ( int i = 1; i <= 4; i++ )
         {
            List<String> lstInputTags = new ArrayList<>();
            for ( SelectiveIOPlaceholderTags tags : SelectiveIOPlaceholderTags.values() )
            {
               if ( i == 1 )
               {
                  // Filled on the first pass only, since each pass visits every constant and
                  // repeating would just overwrite equal entries.
                  mapColumnIndexes.put( tags.getTagname(), tags.getColIndex() );
               }

               if ( tags.getPointId() == i )
               {
                  lstAllTagnames.add( tags.getTagname() );
                  // Output tags are told apart only by the AOS32 prefix; a new output tag without
                  // it would land in the input list.
                  if ( tags.getTagname().contains( "AOS32-0.0.3." ) )
                  {
                     // Arrays.asList gives a fixed-size list, and a second output tag for the same
                     // point would replace this entry rather than join it.
                     mapOutputTags.put( i, Arrays.asList( tags.getTagname() ) );
                  }
                  else
                  {
                     lstInputTags.add( tags.getTagname() );
                  }
               }
            }
            // Stored even when empty, so every id from 1 to 4 has an input list.
            mapInputTags.put( i, lstInputTags );
         }
      }

      private SelectiveIOPlaceholderTags( String strTag, int nPointId, int column )
      {
         this.strTagname = strTag;
         this.nPointId = nPointId;
         this.nColIndex = column;
      }
      
      private String getTagname()
      {
         return strTagname;
      }
      
      private Integer getPointId()
      {
         return nPointId;
      }

      private Integer getColIndex()
      {
         return nColIndex;
      }
      

      public static List<String> getCompleteTagnameList()
      {
         // A copy, so callers can change the result without touching the shared list.
         return new ArrayList<>( lstAllTagnames );
      }
      
      public static List<String> getInputTagnameList( int nPointId )
      {
         // Returns the shared list itself rather than a copy, and null for any id outside 1 to 4.
         return mapInputTags.get( nPointId );
      }

      public static List<String> getOutputTagnameList( int nPointId )
      {
         // A fixed-size list of one tag, or null for ids outside 1 to 4.
         return mapOutputTags.get( nPointId );
      }
      
      public static Integer getColIndexFromTagname( String strTagname )
      {
         // Null for a tagname that no constant defines.
         return mapColumnIndexes.get( strTagname );
      }

   }

   /*
    * following 2 vectors hold the under/over range status items, one per analog input channel
    */
   private Vector<AdcIoStatusItem> channelUnderRangeStatus;

   /**
    * Both stay null until MstBrickCpu.init stores its vectors; initEmptyAnalogPoints only empties
    * them, never replaces them.
    */
   private Vector<AdcIoStatusItem> channelOverRangeStatus;


   @Override
   public void init()
   {
      super.init();
   }


   @Override
   protected AdcModule.MstProvider createMstProvider()
   {
      // Supplies the provider whose constructor defines the range status bits and whose init
      // builds the range vectors.
      return new MstBrickCpu();
   }


   /**
    * Reports the number of physical Analog input points available
    *
    * @return 4
    */
   @Override
   public int getNumAiPoints()
   {
      return 4;
   }


   /**
    * Reports the number of physical Analog output points available
    *
    * @return 4
    */
   @Override
   public int getNumAoPoints()
   {
      return 4;
   }


   /**
    * Reports the number of discrete output TPs available
    *
    * @return 12
    */
   @Override
   public int getNumDoPoints()
   {
      return 12;
   }


   @Override
   @XmlElement
   public Vector<AdcIoStatusItem> getChannelUnderRangeStatus()
   {
      // The live vector is returned, not a copy.
      return channelUnderRangeStatus;
   }


   @Override
   @XmlElement
   public Vector<AdcIoStatusItem> getChannelOverRangeStatus()
   {
      return channelOverRangeStatus;
   }


   public void setChannelUnderRangeStatus( Vector<AdcIoStatusItem> channelUnderRangeStatus )
   {
      // Stored by reference; MstBrickCpu.init calls this with a freshly built vector.
      this.channelUnderRangeStatus = channelUnderRangeStatus;
   }


   public void setChannelOverRangeStatus( Vector<AdcIoStatusItem> channelOverRangeStatus )
   {
      this.channelOverRangeStatus = channelOverRangeStatus;
   }


   /**
    * Reports that this module supports analog I/O
    * 
    * @return true
    */
   @Override
   public boolean supportsAnalogIO()
   {
      return true;
   } // supportsAnalogIO


   @Override
   protected void initEmptyAnalogPoints()
   {
      // Clears in place after the base reset, so the same vector objects survive with no items; a
      // null vector is skipped.
      super.initEmptyAnalogPoints();
      if ( channelUnderRangeStatus != null )
      {
         channelUnderRangeStatus.clear();
      }
      if ( channelOverRangeStatus != null )
      {
         channelOverRangeStatus.clear();
      }
   } // initEmptyAnalogPoints


   /**
    * @return The list of tooltip tagnames recognized as
    *         placeholders for the selective I/O values
    */
   @Override
   public List<String> getIOPlaceholderTagnames()
   {
      return SelectiveIOPlaceholderTags.getCompleteTagnameList();
   } // getIOPlaceholderTagnames


   /**
    * Returns the complete list of I/O TPs
    * 
    * @return The list of complete I/O TPs for this CPU module.
    */
   @Override
   public Vector<AdcIoComponent> getIoComponents()
   {
      // Order is points, then general status items, then under-range, then over-range items; each
      // vector must be non-null here because addAll is called on it directly.
      Vector<AdcIoComponent> allIO = new Vector<>( getPoints() );
      allIO.addAll( statusItems );
      
      allIO.addAll( channelUnderRangeStatus );
      allIO.addAll( channelOverRangeStatus );
      return allIO;
   } // getIoComponents


   @Override
   public List<? extends AdcIoComponent> getIoComponents( FunctionalModule.ModuleFunction ioType )
   {
      List<? extends AdcIoComponent> lstIoComps = super.getIoComponents( ioType );
      // Only the analog function gains the range items; every other function gets the base result
      // unchanged.
      if ( ioType == FunctionalModule.ModuleFunction.aio )
      {
         // Range lists go ahead of the base list, null lists are dropped, and toList yields an
         // unmodifiable list; with four inputs, eight range items precede the base analog items.
         lstIoComps = Stream.of( channelUnderRangeStatus, channelOverRangeStatus, lstIoComps )
            .filter( list -> {return list != null;} )
            .flatMap( list -> {return list.stream();} )
            .toList();
      }
      return lstIoComps;
   } // getIoComponents


   @Override
   public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations( Location baseLocation )
   {
      // All of the general functions as well as discrete and analog I/O
      int nGroup = baseLocation.getGroup();
      int nBase = baseLocation.getBase();
      // All locations share the group and base of baseLocation; comm uses it unchanged while dio,
      // aio and hsi take third values 2, 3 and 5, and Map.of gives an unmodifiable map with no
      // entry for other functions.
      return Map.of( FunctionalModule.ModuleFunction.comm, baseLocation, FunctionalModule.ModuleFunction.dio,
                     new Location( nGroup, nBase, 2 ), FunctionalModule.ModuleFunction.aio,
                     new Location( nGroup, nBase, 3 ), FunctionalModule.ModuleFunction.hsi,
                     new Location( nGroup, nBase, 5 ) );
   } // getFunctionLocations

   /**
    * Status bit provider for this CPU that adds per-channel range bits and builds the outer
    * module's range vectors.
    */
   protected class MstBrickCpu
       extends AdcCpuModule.MstCpu
   {
      public MstBrickCpu()
      {
         // Base bits are defined first, then the per-channel range bits are added on top.
         super();

         // Under/over range status bits per analog input channel
         IntStream.range( 0, BrickAnalogCpuModule.this.getNumAiPoints() ).forEach( nChan -> {
            // Channel labels are one-based, so nChan 0 is defined as channel 1, using statusBit
            // base 0x39 for under range and 0x59 for over range.
            defineStatusBit( statusBit( 0x39, nChan ), nChan + 1, "Under Range Error" );
            defineStatusBit( statusBit( 0x59, nChan ), nChan + 1, "Over Range Error" );
         } );

      } // constructor

      /**
       * Collects the under/over range status items.
       * 
       * @return Status items in the MST
       */
      @Override
      public Vector<AdcIoStatusItem> getStatusItems()
      {

         // A fresh vector on each call holding under-range items then over-range items; a null
         // vector contributes nothing, so before init the result is empty.
         Vector<AdcIoStatusItem> statusItems = new Vector<>();

         Arrays.asList( channelUnderRangeStatus, channelOverRangeStatus ).forEach( v -> {

            if ( v != null )
            {
               v.forEach( i -> statusItems.add( (AdcIoStatusItem)i ) );
            }
         } );

         return statusItems;
      } // getStatusItems


      @Override
      protected void init()
      {
         // Base initialization runs first, then new range vectors replace any the outer module
         // held.
         super.init();
         Vector<AdcIoStatusItem> vUnderRangeStatus = new Vector<>();
         Vector<AdcIoStatusItem> vOverRangeStatus = new Vector<>();

         // With zero analog inputs both vectors stay empty but are still stored, so the outer
         // fields become non-null either way.
         if ( BrickAnalogCpuModule.this.getNumAiPoints() > 0 )
         {
            IntStream.range( 0, BrickAnalogCpuModule.this.getNumAiPoints() ).forEach( i -> {
               // Items use the same statusBit arguments as the constructor, so each matches a
               // defined bit; with four inputs each vector ends with four items in channel order.
               vUnderRangeStatus.add( new AdcIoStatusItem( statusBit( 0x39, i ) ) );
               vOverRangeStatus.add( new AdcIoStatusItem( statusBit( 0x59, i ) ) );
            } );
         }
         BrickAnalogCpuModule.this.setChannelUnderRangeStatus( vUnderRangeStatus );
         BrickAnalogCpuModule.this.setChannelOverRangeStatus( vOverRangeStatus );
         
      } //init
   } // MstBrickCpu
}
