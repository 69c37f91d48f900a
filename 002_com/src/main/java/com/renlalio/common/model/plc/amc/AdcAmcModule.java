package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.AmcModuleDef;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPeripherialHsModuleIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.data.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;
import unnamed.RouteSource;

public abstract class AdcAmcModule extends AdcPeripheralSlaveModule implements InstructionModel, Copyable2,
    AdcHsConfigInterfaceModule, AdcPeripherialHsModuleIfc, AdcHsFunctionDefine.AmcIdentifiable
{
    private int nodeNumber = 0;
    private int numberOfAxes = 0;

    private AdcDataOperand structureName;
    private boolean usingStructure = false;

    private AmcModuleDef controllerType = null;
    private int modelType = 0;

    private AdcAmcModuleSetup moduleSetup = null;
    private HashMap<Integer, AdcAmcAxisSetup> axesSetup = null;

    private int numDuplicates = 1;

    private AdcConstTag scanMemBlock = new AdcConstTag( new AdcString( 4096 ) );
    private int cmdId = 0;

    /**
     * Leaves controllerType, moduleSetup and axesSetup null and numberOfAxes 0. They must be set
     * before calling getPartNumber, getTags, getNamedAxes or getIdentifiableParts, which
     * dereference them.
     */
    public AdcAmcModule( int unused )
    {
    }

    public AdcAmcModule( AmcModuleDef controllerType )
    {
        super( true );
        this.controllerType = controllerType;

        this.moduleSetup = new AdcAmcModuleSetup();

        // controllerType must be non-null, because TreeMap.get rejects a null key, and must be one
        // of the AMC_INFO entries, or getNumberAxes is called on null. For example, AMC3 gives 3
        // axes.
        this.numberOfAxes = AMC_INFO.GetController( controllerType ).getNumberAxes();
        // Keys run 1..numberOfAxes, matching axis display numbers; getNamedAxes relies on this
        // contiguous range.
        this.axesSetup = new HashMap();
        for( int i = 1; i <= this.numberOfAxes; ++i )
        {
            this.axesSetup.put( i, new AdcAmcAxisSetup( i ) );
        }
    }

    @Override
    @XmlElement
    public int getNodeNumber()
    {
        return this.nodeNumber;
    }

    @XmlElement
    public AmcModuleDef getControllerType()
    {
        return this.controllerType;
    }

    public RouteSource.Route getRoute()
    {
        return RouteSource.Route.scan;
    }

    @XmlElement
    public int getModelType()
    {
        return this.modelType;
    }

    @XmlElement
    public AdcAmcModuleSetup getModuleSetup()
    {
        return this.moduleSetup;
    }

    @XmlElement
    public HashMap<Integer, AdcAmcAxisSetup> getAxesSetup()
    {
        return this.axesSetup;
    }

    @Override
    @XmlElement
    public boolean isUsingStructure()
    {
        return usingStructure;
    }

    @XmlElement
    public boolean getUsingStructure()
    {
        return usingStructure;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStructureName()
    {
        return structureName;
    }

    @XmlElement
    @Override
    public AdcConstTag getScanMemBlock()
    {
        return scanMemBlock;
    }

    @Override
    public int getHsType()
    {
        return 3;
    }

    @Override
    public int getCmdId()
    {
        return cmdId;
    }

    public AdcAmcAxisSetup getAxisSetup1()
    {
        // Guarded by numberOfAxes, not by the map, so an entry beyond the axis count is never
        // returned.
        return (this.numberOfAxes >= 1) ? this.axesSetup.get( 1 ) : null;
    }

    public AdcAmcAxisSetup getAxisSetup2()
    {
        return (this.numberOfAxes >= 2) ? this.axesSetup.get( 2 ) : null;
    }

    public AdcAmcAxisSetup getAxisSetup3()
    {
        return (this.numberOfAxes >= 3) ? this.axesSetup.get( 3 ) : null;
    }

    public AdcAmcAxisSetup getAxisSetup4()
    {
        return (this.numberOfAxes >= 4) ? this.axesSetup.get( 4 ) : null;
    }

    /**
     * Only display numbers 1 to 4 are recognised; any other number returns null.
     */
    public AdcAmcAxisSetup getAxisSetup( int AxisDisplayNum )
    {
        AdcAmcAxisSetup axisToReturn = null;

        switch( AxisDisplayNum )
        {
            case 1:
                axisToReturn = (this.numberOfAxes >= 1) ? this.getAxisSetup1() : null;
                break;
            case 2:
                axisToReturn = (this.numberOfAxes >= 2) ? this.getAxisSetup2() : null;
                break;
            case 3:
                axisToReturn = (this.numberOfAxes >= 3) ? this.getAxisSetup3() : null;
                break;
            case 4:
                axisToReturn = (this.numberOfAxes >= 4) ? this.getAxisSetup4() : null;
                break;
        }

        return axisToReturn;
    }

    @Override
    public void setNodeNumber( int newNodeNumber )
    {
        this.nodeNumber = newNodeNumber;
    }

    public void setControllerType( AmcModuleDef newControllerType )
    {
        this.controllerType = newControllerType;
    }

    public void setModelType( int newModelType )
    {
        this.modelType = newModelType;
    }

    public void setModuleSetup( AdcAmcModuleSetup newModuleSetup )
    {
        this.moduleSetup = newModuleSetup;
    }

    /**
     * numberOfAxes is set only by the constructor, so a replacement map does not change it.
     * getNamedAxes uses this map's size, while the numbered getters and setters use numberOfAxes.
     */
    public void setAxesSetup( HashMap<Integer, AdcAmcAxisSetup> newAxesSetup )
    {
        this.axesSetup = newAxesSetup;
    }

    public void setStructureName( AdcDataOperand structureName )
    {
        this.structureName = structureName;
    }

    public void setUsingStructure( boolean usingStructure )
    {
        this.usingStructure = usingStructure;
    }

    @Override
    public void setScanMemBlock( AdcConstTag scanMemBlock )
    {
        this.scanMemBlock = scanMemBlock;
    }

    @Override
    public void setCmdId( int cmdId )
    {
        this.cmdId = cmdId;
    }

    /**
     * Axis numbers beyond numberOfAxes are silently ignored.
     */
    public void setAxisSetup1( AdcAmcAxisSetup axisSetup )
    {
        if( this.numberOfAxes >= 1 )
            this.axesSetup.put( 1, axisSetup );
    }

    public void setAxisSetup2( AdcAmcAxisSetup axisSetup )
    {
        if( this.numberOfAxes >= 2 )
            this.axesSetup.put( 2, axisSetup );
    }

    public void setAxisSetup3( AdcAmcAxisSetup axisSetup )
    {
        if( this.numberOfAxes >= 3 )
            this.axesSetup.put( 3, axisSetup );
    }

    public void setAxisSetup4( AdcAmcAxisSetup axisSetup )
    {
        if( this.numberOfAxes >= 4 )
            this.axesSetup.put( 4, axisSetup );
    }

    public int getNumDuplicates()
    {
        return numDuplicates;
    }

    public boolean hasDuplicates()
    {
        // The count includes this module itself and starts at 1, so duplicates exist only above 1.
        return numDuplicates > 1;
    }

    public void setNumDuplicates( int numDuplicates )
    {
        this.numDuplicates = numDuplicates;
    }

    public int getNumberOfAxes()
    {
        return this.numberOfAxes;
    }

    @Override
    public String getPartNumber()
    {
        // controllerType must be non-null here.
        return controllerType.getPartNumber();
    }

    @Override
    public boolean isHotSwappable()
    {
        return true;
    }

    /**
     * Each key is resolved through getAxisSetup, so every key must lie within 1..min(4,
     * numberOfAxes), and every axis needs a non-null name. Returns null when no name matches; a
     * null axisName never matches.
     */
    public AdcAmcAxisSetup getAxisFromName( String axisName )
    {
        AdcAmcAxisSetup axis = null;
        for( int axisID : getAxesSetup().keySet() )
        {
            axis = getAxisSetup( axisID );
            if( axis.getAxisName().equals( axisName ) )
            {
                break;
            }
            // Cleared after each miss so that a loop ending without a match returns null rather
            // than the last axis visited.
            axis = null;
        }
        return axis;
    }

    public boolean isNative()
    {
        return true;
    }

    public int getNumberGPInputs()
    {
        // For example, AMC2 gives 12 GP inputs and 6 GP outputs; the type must be an AMC_INFO
        // entry.
        return AMC_INFO.GetController( controllerType ).getNumGPInputPoints();
    }

    public int getNumberGPOutputs()
    {
        return AMC_INFO.GetController( controllerType ).getNumGPOutputPoints();
    }

    @Override
    public List<IdentifiablePart> getIdentifiableParts()
    {
        List<IdentifiablePart> parts = new ArrayList<>();
        // This module comes first, then the axes in HashMap iteration order.
        parts.add( this );
        getAxesSetup().values().forEach( axisSetup -> parts.add( axisSetup ) );
        return parts;
    }

    @Override
    public String getDefaultName( CustomNameHolder interfaceRef, int[] ids )
    {
        // ids must hold at least one element. With this module as interfaceRef and ids {2}, the
        // result is "AMC-2", the form isNameInDefaultFormat accepts.
        return interfaceRef.getDefaultNamePrefix( this, ids ) + "-" + ids[0];
    }

    @Override
    public String getDefaultNamePrefix( IdentifiablePart part, int[] ids )
    {
        String prefix = "";
        if( part instanceof AdcAmcModule )
        {
            prefix = "AMC";
        }
        else if( part instanceof AdcAmcAxisSetup )
        {
            // ids[0] is the module number, so ids {2} gives "AMC-2-AXIS". Any other part type gets
            // an empty prefix.
            prefix = "AMC-" + ids[0] + "-AXIS";
        }
        return prefix;
    }

    @Override
    public boolean isCompatible( IdentifiablePart targetPart )
    {
        // Only the type is checked; an AMC with any number of axes counts as compatible.
        return targetPart instanceof AdcAmcModule;
    }

    @Override
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        // Module setup tags come first, then each axis's tags in map order; moduleSetup and
        // axesSetup must be non-null.
        tags.addAll( moduleSetup.getTags() );
        axesSetup.values().forEach( x -> tags.addAll( x.getTags() ) );
        return tags;
    }

    @Override
    public ConfigData getInputConfigData()
    {
        return new AdcAmcModule.IoConfigData();
    }

    @Override
    public ConfigData getOutputConfigData()
    {
        return new AdcAmcModule.IoConfigData();
    }

    private class IoConfigData extends ConfigData
    {

        @Override
        public int getSize()
        {
            // 20 bytes, matching the 0x14 written as the data size at offset 0; change both
            // together.
            return 20;
        }

        @Override
        public byte[] getBytes()
        {
            byte[] out = allocateBytes();
            ByteUtils.writeInt( 0x14, out, 0 ); // data size
            ByteUtils.writeInt( 0x208, out, 4 ); // Data Type
            return out;
        }
    }

    @Override
    public ConfigData getConfigData()
    {
        return new AmcModuleConfigData();
    }

    private class AmcModuleConfigData extends AdcPeripherialHsModuleIfc.AdcAmcConfigData
    {

        private AmcModuleConfigData()
        {
            super( AdcAmcModule.this );
        }

        @Override
        protected byte[] getHeaderBytes()
        {
            // The length must equal getHeaderSize (0x8): an int version at offset 0, a short at 4
            // and a short at 6.
            byte[] out = new byte[8];

            AdcVersionId configVersion = AdcAmcModule.this.getConfigVersion();
            // With no configured version, falls back to FeatureMatrix.lastVersion for this module
            // id, so the header always carries a version.
            if( configVersion == null )
                configVersion = FeatureMatrix.lastVersion( AdcAmcModule.this.getModuleId() );

            ByteUtils.writeInt( configVersion.getIntValue(), out, 0 );
            ByteUtils.writeShort( AdcAmcModule.this.getModuleSetup().getModuleEnableRequired(), out, 4 );
            // Bytes 6 to 7 are always zero, filling the header out to 8 bytes.
            ByteUtils.writeShort( 0, out, 6 );

            return out;
        }

        @Override
        protected int getHeaderSize()
        {
            return 0x8;
        }
    }

    public abstract String getModuleTypePN();

    @Override
    public AdcAmcAxisSetup[] getNamedAxes()
    {
        // Assumes keys run contiguously from 1. With keys {1, 3}, the size is 2 and slot 1 holds
        // get(2), which is null.
        AdcAmcAxisSetup[] namedAxes = null;
        int axisIdx = 0;
        int nNumAxes = axesSetup.size();
        namedAxes = new AdcAmcAxisSetup[nNumAxes];
        for( int nAxisID = 1; nAxisID <= nNumAxes; ++nAxisID )
        {
            namedAxes[axisIdx++] = axesSetup.get( nAxisID );
        }
        return namedAxes;
    }

    @Override
    public String getModuleName()
    {
        // Without a moduleSetup the name is null, and setModuleName does nothing.
        return (moduleSetup != null) ? moduleSetup.getModuleName() : null;
    }

    @Override
    public void setModuleName( String moduleName )
    {
        if( moduleSetup != null )
        {
            moduleSetup.setModuleName( moduleName );
        }
    }

    @Override
    public String getName()
    {
        return getModuleName();
    }

    @Override
    public void setName( String name )
    {
        setModuleName( name );
    }

    /**
     * Function to check if a certain name is used among the AMC's axes.
     *
     * @param axisName existing axis name.
     * @return {@code true} if {@link AdcAmcAxisSetup axis setup} items
     * belonging to this {@link AdcAmcModule AMC module} use that name,
     * {@code false} otherwise, also when {@code axisName} is {@code null}
     * or empty.
     */
    @Override
    public boolean containsNamedAxis( String axisName )
    {
        boolean bAxisNameIsFound = false;
        if( (axisName != null) && !axisName.isEmpty() )
        {
            for( AdcAmcAxisSetup axis : getNamedAxes() )
            {
                // Every axis returned by getNamedAxes must be non-null and have a non-null name.
                if( axis.getAxisName().equals( axisName ) )
                {
                    bAxisNameIsFound = true;
                    break;
                }
            }
        }
        return bAxisNameIsFound;
    }

    /**
     * Function to get an {@link AdcAmcAxisSetup#getAxisName axis name}
     * corresponding to a certain {@link #getAxesSetup axis ID}, if possible.
     *
     * @param nAxisID a number identifying an
     * {@link #getAxesSetup existing axis setup}.
     * @return the axis name, if such a setup is found, otherwise an empty string.
     */
    @Override
    public String getChannelName( int nAxisID )
    {
        final AdcAmcAxisSetup axisSetup = getAxesSetup().get( nAxisID );
        // An unknown ID yields an empty string, never null.
        return (axisSetup != null) ? axisSetup.getAxisName() : "";
    }

    /**
     * Function to get an {@link AdcAmcAxisSetup#getAxisName axis name}
     * corresponding to a certain {@link #getAxesSetup() axis ID}, if possible.
     * <p><b>Note:</b> For an Amc, the {@link AdcAmcAxisSetup#getAxisId
     * axis display number} equals its ID.</p>
     *
     * @param nDisplayNumber a number identifying an
     * {@link #getAxesSetup existing axis setup}.
     * @return the axis name, if such a setup is found.
     */
    @Override
    public String getChannelNameFromDisplayNumber( int nDisplayNumber )
    {
        return getChannelName( nDisplayNumber );
    }

    /**
     * Function to get an {@link AdcAmcAxisSetup#getAxisId axis ID}
     * corresponding to a certain {@link #getAxesSetup axis name}, if possible.
     *
     * @param axisName a string representing an
     * {@link #getAxesSetup existing axis name}.
     * @return the axis ID, if such a setup is found, otherwise 0.
     */
    @Override
    public int getChannelDisplayNumber( String axisName )
    {
        // 0 means not found; the constructor numbers axes from 1.
        int nAxisID = 0;
        if( (axisName != null) && !axisName.isEmpty() )
        {
            for( AdcAmcAxisSetup axisSetup : getAxesSetup().values() )
            {
                if( axisSetup.getAxisName().equals( axisName ) )
                {
                    nAxisID = axisSetup.getAxisId();
                    break;
                }
            }
        }
        return nAxisID;
    }

    public boolean isNameInDefaultFormat()
    {
        boolean bIsDefaultName = false;
        final String defaultNamePrefix = "AMC-";
        String amcName = getModuleName();

        // "AMC-12" passes. "AMC-" fails because parseInt("") throws, and "AMC-2-AXIS" fails too.
        // "AMC--3" passes because parseInt accepts a sign. Digits beyond int range fail.
        if( (amcName != null) && !amcName.isEmpty() && amcName.startsWith( defaultNamePrefix ) )
        {
            String numberString = amcName.substring( defaultNamePrefix.length() );
            try
            {
                Integer.parseInt( numberString );
                bIsDefaultName = true;
            }
            catch( NumberFormatException exc )
            {
                bIsDefaultName = false;
            }
        }

        return bIsDefaultName;
    }

    /**
     * A non-numeric axisDisplayNumber is caught and gives false. An axis number with no setup
     * gives null, which fails only for values 2 and 3; any other value then returns true.
     */
    public boolean isOutputGPCompatible( String axisDisplayNumber, int selectedOutputGPValue )
    {
        boolean isCompatible = false;

        try
        {
            AdcAmcAxisSetup axisSetup = getAxisSetup( Integer.parseInt( axisDisplayNumber ) );
            switch( selectedOutputGPValue )
            {
                // Value 2 ("Out2 - En" in getOutputPointDescriptionsMap) requires the axis
                // enable-required setting to be 0.
                case 2:
                    isCompatible = axisSetup.getAxisEnableRequired() == 0;
                    break;
                // Value 3 ("Out3 - ATR") requires the axis at-rest setting to be 0.
                case 3:
                    isCompatible = axisSetup.getAxisUsesAtRest() == 0;
                    break;
                default:
                    isCompatible = true;
                    break;
            }
        }
        catch( Exception e )
        {
            //Return false, not compatible
        }

        return isCompatible;
    }

    @Override public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "\nnodeNumber=" );
        sb.append( getNodeNumber() );
        sb.append( ", controllerType=" );
        sb.append( getControllerType() );
        sb.append( ", modelType=" );
        sb.append( getModelType() );
        return sb.toString();
    }

    /**
     * Class that describes the capabilities of an AMC.
     *
     */
    public static enum AMC_INFO
    {
        /**
         * Each axis adds 6 inputs and 3 outputs; for example, AMC3 has 3 axes, 18 inputs and 9
         * outputs. Axis counts must be unique because m_MapAxes is keyed by them.
         */
        AMC1( AdcModuleDefine.AmcModuleDef.AMC1, 1, 6, 3 ),
        AMC2( AdcModuleDefine.AmcModuleDef.AMC2, 2, 12, 6 ),
        AMC3( AdcModuleDefine.AmcModuleDef.AMC3, 3, 18, 9 ),
        AMC4( AdcModuleDefine.AmcModuleDef.AMC4, 4, 24, 12 );

        AMC_INFO( AmcModuleDef crtlrType, int numAxes, int numInputs, int numOutputs )
        {
            amcType = crtlrType;
            nNumberAxes = numAxes;
            nInputPoints = numInputs;
            nOutputPoints = numOutputs;
        }

        /**
         * returns the proper controller type based on the number of axes in
         * that controller
         */
        public static AmcModuleDef GetControllerType( int numberAxes )
        {
            // Returns null for any axis count outside 1 to 4.
            return AMC_INFO.m_MapAxes.get( numberAxes );
        }

        /**
         * To get an enum associated with a certain controller type
         */
        public static AMC_INFO GetController( AmcModuleDef newControllerType )
        {
            // Returns null for an unlisted type; a null argument makes TreeMap.get throw
            // NullPointerException.
            return AMC_INFO.m_MapType.get( newControllerType );
        }

        /**
         * Auxiliary method that is used to obtain the maximum number of input
         * points that can be allocated to one axis.
         *
         * @return the maximum number of input points for one axis.
         */
        public static Integer GetMaxInputGPPointsPerAxis()
        {
            // Returns 6, the size of getGPInputPoints, matching AMC1's 6 inputs for its one axis.
            return getGPInputPoints().size();
        }

        /**
         * Auxiliary method that is used to obtain the maximum number of output
         * points that can be allocated to one axis.
         *
         * @return the maximum number of output points for one axis.
         */
        public static Integer GetMaxOutputGPPointsPerAxis()
        {
            // Returns 3, matching AMC1's 3 outputs for its one axis.
            return getGPOutputPoints().size();
        }

        /**
         * Auxiliary method used to obtain option descriptions for each type of
         * point available on a AMC.
         *
         * @return a vector containing the descriptions as {@link String}.
         */
        public static Vector<String> GetInputPointDescriptions()
        {
            return GetInputPointDescriptions( false );
        }

        /**
         * Auxiliary method used to obtain option descriptions for each type of
         * input point available on a AMC.
         * <p><b>DISCLAIMER:</b> the returned vector should not be used directly
         * to obtain drive {@link #GetInputPointStructureElementName input
         * descriptions}, as those are in a slightly different format.</p>
         *
         * @param basedOnHasLimitState whether limits are enabled; the returned
         *                             descriptions do not depend on it.
         * @return a vector containing the descriptions as {@link String}.
         */
        public static Vector<String> GetInputPointDescriptions( boolean basedOnHasLimitState )
        {
            return GetInputPointDescriptions( basedOnHasLimitState, false );
        }

        /**
         * Auxiliary method used to obtain option descriptions for each type of
         * input point available on a AMC.
         * <p><b>DISCLAIMER:</b> the returned vector should not be used
         * directly to obtain drive {@link #GetInputPointStructureElementName
         * input descriptions}, as those are in a slightly different
         * format.</p>
         *
         * @param basedOnHasLimitState whether limits are enabled; the returned
         *                             descriptions do not depend on it.
         *
         * @param basedOnHasCaptureState whether the axis is in absolute mode; the
         * returned descriptions do not depend on it.
         *
         * @return a vector containing the descriptions as {@link String}.
         */
        public static Vector<String> GetInputPointDescriptions( boolean basedOnHasLimitState, boolean basedOnHasCaptureState )
        {
            // Always 7 entries in fixed order: index i is input i+1 for the first six, with ZIn
            // last. Both flags are ignored.
            Vector<String> descriptions = new Vector<String>();

            descriptions.add( "In1 - Drv Rdy" );
            descriptions.add( "In2 - Pos Cap" );
            descriptions.add( "In3 - Home" );
            descriptions.add( "In4 - Limit 1" );
            descriptions.add( "In5 - Limit 2" );
            descriptions.add( "In6 - GP In" );
            descriptions.add( "ZIn - Enc Indx" );

            return descriptions;
        }

        public static List<String> GetGeneralInputPointDescriptions()
        {
            Vector<String> descriptions = GetInputPointDescriptions();
            // Removal is by exact string, so these literals must match those in
            // GetInputPointDescriptions. The result lists inputs 1, 2, 3 and 6, in the same order
            // as GetGeneralInputPoints.
            descriptions.remove( "In4 - Limit 1" );
            descriptions.remove( "In5 - Limit 2" );
            descriptions.remove( "ZIn - Enc Indx" );
            return new ArrayList<>( descriptions );
        }

        public static List<Integer> GetGeneralInputPoints()
        {
            // Must stay aligned, position by position, with GetGeneralInputPointDescriptions.
            return Arrays.asList( 1, 2, 3, 6 );
        }

        public static List<String> GetGeneralOutputPointDescriptions()
        {
            Vector<String> descriptions = new Vector<String>();

            // These spellings differ from GetOutputPointDescriptions ("Out1 - GP Out"), so strings
            // from one list never match the other.
            descriptions.add( "Out1-GPOut" );
            descriptions.add( "Out2-En" );
            descriptions.add( "Out3-ATR" );

            return new ArrayList<>( descriptions );
        }

        public static Map<Integer, String> GetCaptureInputPointDescriptions()
        {
            return GetCaptureInputPointDescriptions( false );
        }

        public static Map<Integer, String> GetCaptureInputPointDescriptions( boolean hasLimits )
        {
            return GetCaptureInputPointDescriptions( hasLimits, false );
        }

        public static Map<Integer, String> GetCaptureInputPointDescriptions( boolean hasLimits, boolean isAbsolute )
        {
            return GetCaptureInputPointDescriptions( hasLimits, isAbsolute, 2 );
        }

        public static Map<Integer, String> GetCaptureInputPointDescriptions( boolean hasLimits, boolean isAbsolute, int limitMode )
        {
            // Keys are selection codes, not input numbers: 1 is In3 when absolute and In2
            // otherwise, 2 is In6, 3 is ZIn, and 4 and 5 are the limits.
            Map<Integer, String> descriptions = new HashMap<>();

            descriptions.put( 0, "None" );
            descriptions.put( 1, ( isAbsolute ? "In3 - Home" : "In2 - Pos Cap" ) );
            if( hasLimits )
            {
                // limitMode 0 adds only Lim1, 1 adds only Lim2, and 2 adds both; any other mode
                // adds neither. For example, limits with mode 0 give keys {0, 1, 2, 3, 4}.
                if( limitMode == 0 || limitMode == 2 )
                {
                    descriptions.put( 4, "In4 - Lim1" );
                }
                if( limitMode == 1 || limitMode == 2 )
                {
                    descriptions.put( 5, "In5 - Lim2" );
                }
            }
            descriptions.put( 2, "In6 - GP In" );
            descriptions.put( 3, "ZIn - Enc Indx" );
            return descriptions;
        }

        public static boolean IsInputALimit( Integer value )
        {
            boolean ret = false;
            if( value != null )
            {
                // Matches the limit codes 4 and 5 used by GetCaptureInputPointDescriptions.
                ret = value == 4 || value == 5;
            }
            return ret;
        }

        /**
         * Auxiliary method used to generate the structure element name, based
         * on the {@link #GetInputPointDescriptions drive input point
         * description}.
         *
         * @param axisDisplayNumber the axis display number (1, 2 ,3 )
         * @param nPtNum            the index of point, between 0 and 6.
         * @return a {@link String} similar to the drive input point
         * description.
         */
        public static String GetInputPointStructureElementName( int axisDisplayNumber, int nPtNum )
        {
            // nPtNum is zero-based, so (2, 0) gives "Ax2In1".
            return String.format( "Ax%dIn%d", axisDisplayNumber, nPtNum + 1 );
        }

        /**
         * Auxiliary method used to obtain option descriptions for each type of
         * output point available on a AMC.
         * <p><b>DISCLAIMER:</b>the returned vector should not be used directly
         * to obtain drive {@link #GetOutputPointStructureElementName
         * descriptions}, as those are in a slightly different format.</p>
         *
         * @return a vector containing the descriptions as {@link String}.
         */
        public static Vector<String> GetOutputPointDescriptions()
        {
            Vector<String> outputDescriptions = new Vector<>();
            outputDescriptions.add( "Out1 - GP Out" );
            outputDescriptions.add( "Out2 - En" );
            outputDescriptions.add( "Out3 - ATR" );
            return outputDescriptions;
        }

        public static Map<Integer, String> getOutputPointDescriptionsMap()
        {
            Map<Integer, String> outputLineDescMap = new HashMap<>();

            outputLineDescMap.put( 0, "None" );
            outputLineDescMap.put( 1, "Out1 - GP Out" );
            outputLineDescMap.put( 2, "Out2 - En" );
            outputLineDescMap.put( 3, "Out3 - ATR" );
            return outputLineDescMap;
        }

        /**
         * Auxiliary method used to generate the structure element name, based
         * on the {@link #GetOutputPointDescriptions drive output point
         * description}.
         *
         * @param axisDisplayNumber the axis display number (1, 2 ,3 )
         * @param nPtNum            the zero-based index of the point.
         * @return a {@link String} similar to the drive output point
         * description.
         */
        public static String GetOutputPointStructureElementName( int axisDisplayNumber, int nPtNum )
        {
            // nPtNum is zero-based, so (1, 2) gives "Ax1Out3".
            return String.format( "Ax%dOut%d", axisDisplayNumber, nPtNum + 1 );
        }

        /**
         * Auxiliary method used to obtain default axis names map.
         *
         * @return map of axis IDs to default axis names.
         */
        public static Map<Integer, String> GetDefaultAxisNamesMap()
        {
            Map<Integer, String> axesNameMap = new HashMap<>();
            // Key 0 stands for no axis selected.
            axesNameMap.put( 0, "None" );
            axesNameMap.put( 1, "Axis 1" );
            axesNameMap.put( 2, "Axis 2" );
            axesNameMap.put( 3, "Axis 3" );
            axesNameMap.put( 4, "Axis 4" );

            return axesNameMap;
        }

        /**
         * Returns the Amc type of this controller
         */
        public AmcModuleDef getType()
        {
            return this.amcType;
        }

        /**
         * Returns the number of axes in the controller
         */
        public int getNumberAxes()
        {
            return this.nNumberAxes;
        }

        /**
         * Return the number of input points available for a controller
         */
        public int getNumGPInputPoints()
        {
            return this.nInputPoints;
        }

        /**
         * Returns the number of output points available for a controller
         */
        public int getNumGPOutputPoints()
        {
            return this.nOutputPoints;
        }

        /**
         * Region: Data Members
         */
        private AmcModuleDef amcType;
        private int nNumberAxes;
        private int nInputPoints;
        private int nOutputPoints;

        /**
         * These null initializers run before the static block below because they appear first;
         * moving the block above them would leave both maps null.
         */
        private static TreeMap<Integer, AmcModuleDef> m_MapAxes = null;
        private static TreeMap<AmcModuleDef, AMC_INFO> m_MapType = null;

        static
        {
            AMC_INFO.m_MapAxes = new TreeMap();
            AMC_INFO.m_MapType = new TreeMap();

            // The enum constants already exist when this block runs, so values() returns all four.
            for( AMC_INFO val : AMC_INFO.values() )
            {
                AMC_INFO.m_MapAxes.put( val.getNumberAxes(), val.getType() );
                AMC_INFO.m_MapType.put( val.getType(), val );
            }
        }

        public static List<Integer> getGPInputPoints()
        {
            return Arrays.asList( 1, 2, 3, 4, 5, 6 );
        }

        public static List<Integer> getGPOutputPoints()
        {
            return Arrays.asList( 1, 2, 3 );
        }

        public static String GetInputDescription( int val )
        {
            // Uses the default capture map (no limits, not absolute), so codes 4 and 5 give
            // "<unknown>" and code 1 always reads "In2 - Pos Cap".
            String desc = GetCaptureInputPointDescriptions().get( val );
            return ( desc != null ) ? desc : "<unknown>";
        }

        public static String GetOutputDescription( int val )
        {
            // Only codes 0 to 3 are known; any other code gives "<unknown>".
            String desc = getOutputPointDescriptionsMap().get( val );
            return ( desc != null ) ? desc : "<unknown>";
        }

    }
}
