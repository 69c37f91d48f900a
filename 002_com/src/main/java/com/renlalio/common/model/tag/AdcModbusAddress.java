/*
 * Tracks which Modbus addresses are in use across four 65536-entry tables (coils, input bits,
 * input registers, holding registers), and finds, checks, marks and frees address ranges for tags
 * by numeric data type. A switch in each method maps a data type to one table and to a base
 * address of 0, 100000, 300000 or 400000. An absolute address is that base plus a 1-based relative
 * spot, and spot n is stored at bit n - 1. Search helpers look for a run of clear bits and wrap
 * round the table, while setBits marks or clears runs. The map-single options set whether some
 * 32-bit types take one register or two, so the same options must be in force when a range is
 * allocated and when it is freed.
 */
package com.renlalio.common.model.tag;

import java.util.BitSet;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.TagUtils;

/**
 * Implements Cloneable so that clone and create can use Object.clone to copy every option flag and
 * then swap in their own tables, which means a copy never shares allocation bits with its source.
 */
public class AdcModbusAddress implements Cloneable {
	
	/**
	 * Shared object returned by the deprecated NewInstance. Neither public constructor reads or
	 * sets it, so every object built with new is separate from it.
	 */
	@Deprecated
    private static AdcModbusAddress instance = null;

    /**
     * One bit per relative coil spot: bit i set means absolute address i + 1 is taken, since the
     * coil base is 0. Each table holds 65536 bits, matching relative spots 1 to 65536.
     */
    private BitSet coilAllocation = new BitSet(65536);
    /**
     * Input-bit table, in which bit i stands for absolute address 100001 + i.
     */
    private BitSet inputBitAllocation = new BitSet(65536);
    /**
     * Input-register table, in which bit i stands for absolute address 300001 + i. It holds types
     * 41, 61, 151 and 160.
     */
    private BitSet inputRegAllocation = new BitSet(65536);
    /**
     * Holding-register table, in which bit i stands for absolute address 400001 + i. Most register
     * types, including all the array and string types except 160, are placed here.
     */
    private BitSet holdingRegAllocation = new BitSet(65536);
    /**
     * Enable flags, one per data type or type family, that isEnabled reads. None of the search,
     * allocate or free methods consult them, so turning one off does not stop a type from being
     * given addresses.
     */
    private boolean discreteInputOption = true;
    private boolean discreteOutputOption = true;
    private boolean moduleStatusOption = true;
    private boolean bitsOption = true;
    private boolean bitsArray1dOption = true;
    private boolean bitsArray2dOption = true;
    private boolean sysBitsOption = true;
    private boolean sysCoilsOption = true;
    private boolean stageOption = true;
    private boolean analogInputInt32Option = true;
    private boolean analogOutputInt32Option = true;
    private boolean int32Option = true;
    private boolean int32Array1dOption = true;
    private boolean int32Array2dOption = true;
    private boolean analogInputFloat32Option = true;
    private boolean analogOutputFloat32Option = true;
    private boolean float32Option = true;
    private boolean float32Array1dOption = true;
    private boolean float32Array2dOption = true;
    private boolean int16Option = true;
    private boolean int16Array1dOption = true;
    private boolean int16Array2dOption = true;
    private boolean sysInt16RwOption = true;
    private boolean sysInt16RoOption = true;
    private boolean uint32Option = true;
    private boolean uint32Array1dOption = true;
    private boolean uint32Array2dOption = true;
    private boolean uint16Option = true;
    private boolean uint16Array1dOption = true;
    private boolean uint16Array2dOption = true;
    /**
     * The three hex8 flags are the only enable flags in this block that start out false.
     */
    private boolean hex8Option = false;
    private boolean hex8Array1dOption = false;
    private boolean hex8Array2dOption = false;
    private boolean hex16Option = true;
    private boolean hex16Array1dOption = true;
    private boolean hex16Array2dOption = true;
    private boolean hex32Option = true;
    private boolean hex32Array1dOption = true;
    private boolean hex32Array2dOption = true;
    private boolean bcd16Option = true;
    private boolean bcd16Array1dOption = true;
    private boolean bcd16Array2dOption = true;
    private boolean bcd32Option = true;
    private boolean bcd32Array1dOption = true;
    private boolean bcd32Array2dOption = true;
    private boolean stringOption = true;
    private boolean stringArray1dOption    = true;
    private boolean stringArray2dOption    = true;
    private boolean sysStringOption        = true;
    /**
     * When one of these is true, an element of the matching 32-bit type takes one register instead
     * of two. The sizing, search and allocate methods read these flags at the time of each call.
     */
    private boolean analogInputMapSingleOption = false;
    private boolean analogOutputMapSingleOption = false;
    private boolean int32MapSingleOption   = false;
    /**
     * Covers the 1D and 2D int32 array types 45 and 46 together.
     */
    private boolean int32ArrayMapSingleOption  = false;
    /**
     * Word-swap flag, true by default. In this class it is only stored and returned.
     */
    private boolean wordSwap = true;
    /**
     * False by default and, like wordSwap, only stored and returned here.
     */
    private boolean exceptionOption = false;
    @Deprecated
    public static AdcModbusAddress NewInstance() {
        // The shared object is created on the first call and reused after that, so every caller of
        // NewInstance works on the same allocation tables.
        if (instance == null) {
            instance = new AdcModbusAddress();
        }
        return instance;
    }
    
    /**
     * Starts with all four tables empty and every option at its field default, which means 32-bit
     * types take two registers per element.
     */
    public AdcModbusAddress() {
    }
    
    /**
     * Creates a new AdcModbusAddress holding the Modbus allocations of the supplied set of tags.
     */
    public AdcModbusAddress(List<AdcTag> tags) {
    	// Runs with the default options, so any tag without a stored range is sized at two
    	// registers per 32-bit element. To apply other options, configure an instance and call
    	// create on it.
    	allocateTags(tags);
    }

   
    /**
     * This method reconstitutes the internal allocation bit buffers from a set of tags.
     * Tags whose range is unknown or already in use get a new range assigned.
     */
    private void allocateTags(List<AdcTag> tags) {
        // Tags are handled in list order, so when two tags claim overlapping ranges the earlier
        // one keeps its addresses and the later one is moved.
        for (AdcTag tag : tags) {
            int startAddress = tag.getModbusStartAddr();
            // A tag with a start address of 0 or less is skipped: it takes no space and its stored
            // addresses stay as they are.
            if (startAddress > 0) {
                int type = tag.getDataType();
                // Stored ranges include both ends, so start 400010 and last 400011 give 2
                // addresses. A last address below the start gives 0 or less, which is read as
                // having no stored range.
                int numAddresses = tag.getModbusLastAddr() - startAddress + 1;
                // && binds tighter than ||. The tag is moved when it has no stored range but a
                // positive computed size, or when its stored range is not free. Example: a
                // holding-register tag at 400010..400011 with bits 9 and 10 clear passes the check
                // and keeps its range; if an earlier tag holds 400011, it is moved.
                if (numAddresses <= 0 && (numAddresses = getNumAddresses(tag)) > 0
                        || !isAvailable(type, startAddress, 0, numAddresses)) {
                    // The tag had no stored range, or the start address conflicts with a previously
                    // loaded definition, so we need to assign a new range to this tag.
                    startAddress = findNextAvailNum(type, tag.getModbusAddressUnits());
                    // findNextAvailNum searches from relative spot 1, using the tag's address
                    // units, and returns 0 when nothing fits. In that case the tag is stored with
                    // start 0 and last numAddresses - 1, and the allocation below has no effect.
                    tag.basicSetModbusStartAddr(startAddress);
                    tag.basicSetModbusLastAddr(startAddress + numAddresses - 1);
                }
                // Marks numAddresses raw addresses in this type's table. For a moved tag the range
                // begins at the new start, so later tags in the list see it as taken.
                allocateExplicitNum(type, startAddress, numAddresses);
            }
        }
    }
    
    /**
     * @return always false
     */
    public boolean getArrayOption() {
        // Always returns this constant; no field or setter lies behind it.
        return false;
    }

    /**
     * @return returns the discreteInputOption
     */
    public boolean getDiscreteInputOption() {
        // isEnabled reads this flag for data type 11, which is placed in the input-bit table.
        return discreteInputOption;
    }

    /**
     * @return returns the discreteOutputOption
     */
    public boolean getDiscreteOutputOption() {
        // isEnabled reads this flag for data type 12, which is placed in the coil table.
        return discreteOutputOption;
    }

    /**
     * @return returns the moduleStatusOption
     */
    public boolean getModuleStatusOption() {
        // isEnabled reads this flag for data type 180, which is placed in the input-bit table.
        return moduleStatusOption;
    }

    /**
     * @return returns the bitsOption
     */
    public boolean getBitsOption() {
        // isEnabled reads this flag for data type 14, a single coil.
        return bitsOption;
    }

    /**
     * @return returns the bitsArray1dOption
     */
    public boolean getBitsArray1dOption() {
        // isEnabled reads this flag for data type 15, whose arrays take one coil per element.
        return bitsArray1dOption;
    }

    /**
     * @return returns the bitsArray2dOption
     */
    public boolean getBitsArray2dOption() {
        return bitsArray2dOption;
    }

    /**
     * @return returns the sysBitsOption
     */
    public boolean getSysBitsOption() {
        // isEnabled reads this flag for data type 141, which is placed in the input-bit table.
        return sysBitsOption;
    }

    /**
     * @return returns the sysCoilsOption
     */
    public boolean getSysCoilsOption() {
        // isEnabled reads this flag for data type 142, which is placed in the coil table.
        return sysCoilsOption;
    }

    /**
     * @return returns the stageOption
     */
    public boolean getStageOption() {
        // isEnabled reads this one flag for both data types 1 and 4, so the two are always enabled
        // or disabled together.
        return stageOption;
    }

    /**
     * @return returns the analogInputInt32Option
     */
    public boolean getAnalogInputInt32Option() {
        return analogInputInt32Option;
    }

    /**
     * @return returns the analogInputMapSingleOption
     */
    @XmlElement
    public boolean getAnalogInputMapSingleOption() {
        // JAXB binds this property because of @XmlElement. The value sets whether a type 41
        // element takes one input register or two.
        return analogInputMapSingleOption;
    }

    /**
     * @return returns the analogOutputInt32Option
     */
    public boolean getAnalogOutputInt32Option() {
        return analogOutputInt32Option;
    }

    /**
     * @return returns the analogOutputMapSingleOption
     */
    @XmlElement
    public boolean getAnalogOutputMapSingleOption() {
        // The value sets whether a type 42 element takes one holding register or two.
        return analogOutputMapSingleOption;
    }
    
    /**
     * @return returns the int32Option
     */
    public boolean getInt32Option() {
        return int32Option;
    }

    
    /**
     * @return returns the int32MapSingleOption
     */
    @XmlElement
    public boolean getInt32MapSingleOption() {
        // The value sets whether a type 43 element takes one holding register or two.
        return int32MapSingleOption;
    }

    /**
     * @return returns the int32Array1dOption
     */
    public boolean getInt32Array1dOption() {
        return int32Array1dOption;
    }

    /**
     * @return returns the int32Array2dOption
     */
    public boolean getInt32Array2dOption() {
        return int32Array2dOption;
    }

    /**
     * @return returns the int32ArrayMapSingleOption
     */
    @XmlElement
    public boolean getInt32ArrayMapSingleOption() {
        // The value sets the per-element size for types 45 and 46 alike.
        return int32ArrayMapSingleOption;
    }

    /**
     * @return returns the analogInputFloat32Option
     */
    public boolean getAnalogInputFloat32Option() {
        return analogInputFloat32Option;
    }

    /**
     * @return returns the analogOutputFloat32Option
     */
    public boolean getAnalogOutputFloat32Option() {
        return analogOutputFloat32Option;
    }

    /**
     * @return returns the float32Option
     */
    public boolean getFloat32Option() {
        return float32Option;
    }

    /**
     * @return returns the float32Array1dOption
     */
    public boolean getFloat32Array1dOption() {
        return float32Array1dOption;
    }

    /**
     * @return returns the float32Array2dOption
     */
    public boolean getFloat32Array2dOption() {
        return float32Array2dOption;
    }

    /**
     * @return returns the int16Option
     */
    public boolean getInt16Option() {
        return int16Option;
    }

    /**
     * @return returns the int16Array1dOption
     */
    public boolean getInt16Array1dOption() {
        return int16Array1dOption;
    }

    /**
     * @return returns the int16Array2dOption
     */
    public boolean getInt16Array2dOption() {
        return int16Array2dOption;
    }

    /**
     * @return returns the sysInt16RwOption
     */
    public boolean getSysInt16RwOption() {
        // isEnabled reads this flag for data type 152, which is placed in the holding-register
        // table.
        return sysInt16RwOption;
    }

    /**
     * @return returns the sysInt16RoOption
     */
    public boolean getSysInt16RoOption() {
        // isEnabled reads this flag for data type 151, which is placed in the input-register
        // table.
        return sysInt16RoOption;
    }

    /**
     * @return returns the uint32Option
     */
    public boolean getUint32Option() {
        return uint32Option;
    }

    /**
     * @return returns the uint32Array1dOption
     */
    public boolean getUint32Array1dOption() {
        return uint32Array1dOption;
    }

    /**
     * @return returns the uint32Array2dOption
     */
    public boolean getUint32Array2dOption() {
        return uint32Array2dOption;
    }

    /**
     * @return returns the uint16Option
     */
    public boolean getUint16Option() {
        return uint16Option;
    }

    /**
     * @return returns the uint16Array1dOption
     */
    public boolean getUint16Array1dOption() {
        return uint16Array1dOption;
    }

    /**
     * @return returns the uint16Array2dOption
     */
    public boolean getUint16Array2dOption() {
        return uint16Array2dOption;
    }

    /**
     * @return returns the hex8Option
     */
    public boolean getHex8Option() {
        return hex8Option;
    }

    /**
     * @return returns the hex8Array1dOption
     */
    public boolean getHex8Array1dOption() {
        return hex8Array1dOption;
    }

    /**
     * @return returns the hex8Array2dOption
     */
    public boolean getHex8Array2dOption() {
        return hex8Array2dOption;
    }

    /**
     * @return returns the hex16Option
     */
    public boolean getHex16Option() {
        return hex16Option;
    }

    /**
     * @return returns the hex16Array1dOption
     */
    public boolean getHex16Array1dOption() {
        return hex16Array1dOption;
    }

    /**
     * @return returns the hex16Array2dOption
     */
    public boolean getHex16Array2dOption() {
        return hex16Array2dOption;
    }

    /**
     * @return returns the hex32Option
     */
    public boolean getHex32Option() {
        return hex32Option;
    }

    /**
     * @return returns the hex32Array1dOption
     */
    public boolean getHex32Array1dOption() {
        return hex32Array1dOption;
    }

    /**
     * @return returns the hex32Array2dOption
     */
    public boolean getHex32Array2dOption() {
        return hex32Array2dOption;
    }

    /**
     * @return returns the bcd16Option
     */
    public boolean getBcd16Option() {
        return bcd16Option;
    }

    /**
     * @return returns the bcd16Array1dOption
     */
    public boolean getBcd16Array1dOption() {
        return bcd16Array1dOption;
    }

    /**
     * @return returns the bcd16Array2dOption
     */
    public boolean getBcd16Array2dOption() {
        return bcd16Array2dOption;
    }

    /**
     * @return returns the bcd32Option
     */
    public boolean getBcd32Option() {
        return bcd32Option;
    }

    /**
     * @return returns the bcd32Array1dOption
     */
    public boolean getBcd32Array1dOption() {
        return bcd32Array1dOption;
    }

    /**
     * @return returns the bcd32Array2dOption
     */
    public boolean getBcd32Array2dOption() {
        return bcd32Array2dOption;
    }

    /**
     * @return returns the stringOption
     */
    public boolean getStringOption() {
        return stringOption;
    }

    /**
     * @return returns the stringArray1dOption
     */
    public boolean getStringArray1dOption() {
        return stringArray1dOption;
    }

    /**
     * @return returns the stringArray2dOption
     */
    public boolean getStringArray2dOption() {
        return stringArray2dOption;
    }

    /**
     * @return returns the sysStringOption
     */
    public boolean getSysStringOption() {
        // isEnabled reads this flag for data type 160, the only string type placed in the
        // input-register table.
        return sysStringOption;
    }

    /**
     * @return returns the wordSwap
     */
    @XmlElement
    public boolean getWordSwap() {
        // JAXB binds this property because of @XmlElement. Nothing in this class changes its
        // behaviour based on the value.
        return wordSwap;
    }

    /**
     * @return returns the exceptionOption
     */
    @XmlElement
    public boolean getExceptionOption() {
        return exceptionOption;
    }

    /**
     * @param discreteInputOption the discreteInputOption to set
     */
    public void setDiscreteInputOption(boolean discreteInputOption) {
        this.discreteInputOption = discreteInputOption;
    }

    /**
     * @param discreteOutputOption the discreteOutputOption to set
     */
    public void setDiscreteOutputOption(boolean discreteOutputOption) {
        this.discreteOutputOption = discreteOutputOption;
    }

    /**
     * @param moduleStatusOption the moduleStatusOption to set
     */
    public void setModuleStatusOption(boolean moduleStatusOption) {
        this.moduleStatusOption = moduleStatusOption;
    }

    /**
     * @param bitsOption the bitsOption to set
     */
    public void setBitsOption(boolean bitsOption) {
        this.bitsOption = bitsOption;
    }

    /**
     * @param bitsArray1dOption the bitsArray1dOption to set
     */
    public void setBitsArray1dOption(boolean bitsArray1dOption) {
        this.bitsArray1dOption = bitsArray1dOption;
    }

    /**
     * @param bitsArray2dOption the bitsArray2dOption to set
     */
    public void setBitsArray2dOption(boolean bitsArray2dOption) {
        this.bitsArray2dOption = bitsArray2dOption;
    }

    /**
     * @param stageOption the stageOption to set
     */
    public void setStageOption(boolean stageOption) {
        this.stageOption = stageOption;
    }

    /**
     * @param analogInputInt32Option the analogInputInt32Option to set
     */
    public void setAnalogInputInt32Option(boolean analogInputInt32Option) {
        this.analogInputInt32Option = analogInputInt32Option;
    }

    /**
     * @param analogInputMapSingleOption the analogInputMapSingleOption to set
     */
    public void setAnalogInputMapSingleOption(boolean analogInputMapSingleOption) {
        // Changing this after type 41 tags have been allocated changes the size that later sizing,
        // search and deallocateNum calls compute for those tags; bits already set are left as they
        // are.
        this.analogInputMapSingleOption = analogInputMapSingleOption;
    }

    /**
     * @param analogOutputInt32Option the analogOutputInt32Option to set
     */
    public void setAnalogOutputInt32Option(boolean analogOutputInt32Option) {
        this.analogOutputInt32Option = analogOutputInt32Option;
    }

    /**
     * @param analogOutputMapSingleOption the analogOutputMapSingleOption to set
     */
    public void setAnalogOutputMapSingleOption(boolean analogOutputMapSingleOption) {
        this.analogOutputMapSingleOption = analogOutputMapSingleOption;
    }
    
    /**
     * @param int32Option the int32Option to set
     */
    public void setInt32Option(boolean int32Option) {
        this.int32Option = int32Option;
    }

    /**
     * @param int32MapSingleOption the int32MapSingleOption to set
     */
    public void setInt32MapSingleOption(boolean int32MapSingleOption) {
        // As with the other map-single setters, set this before allocating type 43 tags and leave
        // it unchanged until they are freed.
        this.int32MapSingleOption = int32MapSingleOption;
    }

    /**
     * @param int32Array1dOption the int32Array1dOption to set
     */
    public void setInt32Array1dOption(boolean int32Array1dOption) {
        this.int32Array1dOption = int32Array1dOption;
    }

    /**
     * @param int32Array2dOption the int32Array2dOption to set
     */
    public void setInt32Array2dOption(boolean int32Array2dOption) {
        this.int32Array2dOption = int32Array2dOption;
    }

    /**
     * @param int32ArrayMapSingleOption the int32ArrayMapSingleOption to set
     */
    public void setInt32ArrayMapSingleOption(boolean int32ArrayMapSingleOption) {
        // Affects the sizing of types 45 and 46 together, so both must be freed under the value
        // they were allocated with.
        this.int32ArrayMapSingleOption = int32ArrayMapSingleOption;
    }

    /**
     * @param analogInputFloat32Option the analogInputFloat32Option to set
     */
    public void setAnalogInputFloat32Option(boolean analogInputFloat32Option) {
        this.analogInputFloat32Option = analogInputFloat32Option;
    }

    /**
     * @param analogOutputFloat32Option the analogOutputFloat32Option to set
     */
    public void setAnalogOutputFloat32Option(boolean analogOutputFloat32Option) {
        this.analogOutputFloat32Option = analogOutputFloat32Option;
    }

    /**
     * @param float32Option the float32Option to set
     */
    public void setFloat32Option(boolean float32Option) {
        this.float32Option = float32Option;
    }

    /**
     * @param float32Array1dOption the float32Array1dOption to set
     */
    public void setFloat32Array1dOption(boolean float32Array1dOption) {
        this.float32Array1dOption = float32Array1dOption;
    }

    /**
     * @param float32Array2dOption the float32Array2dOption to set
     */
    public void setFloat32Array2dOption(boolean float32Array2dOption) {
        this.float32Array2dOption = float32Array2dOption;
    }

    /**
     * @param int16Option the int16Option to set
     */
    public void setInt16Option(boolean int16Option) {
        this.int16Option = int16Option;
    }

    /**
     * @param int16Array1dOption the int16Array1dOption to set
     */
    public void setInt16Array1dOption(boolean int16Array1dOption) {
        this.int16Array1dOption = int16Array1dOption;
    }

    /**
     * @param int16Array2dOption the int16Array2dOption to set
     */
    public void setInt16Array2dOption(boolean int16Array2dOption) {
        this.int16Array2dOption = int16Array2dOption;
    }


    /**
     * @param uint32Option the uint32Option to set
     */
    public void setUint32Option(boolean uint32Option) {
        this.uint32Option = uint32Option;
    }

    /**
     * @param uint32Array1dOption the uint32Array1dOption to set
     */
    public void setUint32Array1dOption(boolean uint32Array1dOption) {
        this.uint32Array1dOption = uint32Array1dOption;
    }

    /**
     * @param uint32Array2dOption the uint32Array2dOption to set
     */
    public void setUint32Array2dOption(boolean uint32Array2dOption) {
        this.uint32Array2dOption = uint32Array2dOption;
    }

    /**
     * @param uint16Option the uint16Option to set
     */
    public void setUint16Option(boolean uint16Option) {
        this.uint16Option = uint16Option;
    }

    /**
     * @param uint16Array1dOption the uint16Array1dOption to set
     */
    public void setUint16Array1dOption(boolean uint16Array1dOption) {
        this.uint16Array1dOption = uint16Array1dOption;
    }

    /**
     * @param uint16Array2dOption the uint16Array2dOption to set
     */
    public void setUint16Array2dOption(boolean uint16Array2dOption) {
        this.uint16Array2dOption = uint16Array2dOption;
    }

    /**
     * @param hex8Option the hex8Option to set
     */
    public void setHex8Option(boolean hex8Option) {
        this.hex8Option = hex8Option;
    }

    /**
     * @param hex8Array1dOption the hex8Array1dOption to set
     */
    public void setHex8Array1dOption(boolean hex8Array1dOption) {
        this.hex8Array1dOption = hex8Array1dOption;
    }

    /**
     * @param hex8Array2dOption the hex8Array2dOption to set
     */
    public void setHex8Array2dOption(boolean hex8Array2dOption) {
        this.hex8Array2dOption = hex8Array2dOption;
    }

    /**
     * @param hex16Option the hex16Option to set
     */
    public void setHex16Option(boolean hex16Option) {
        this.hex16Option = hex16Option;
    }

    /**
     * @param hex16Array1dOption the hex16Array1dOption to set
     */
    public void setHex16Array1dOption(boolean hex16Array1dOption) {
        this.hex16Array1dOption = hex16Array1dOption;
    }

    /**
     * @param hex16Array2dOption the hex16Array2dOption to set
     */
    public void setHex16Array2dOption(boolean hex16Array2dOption) {
        this.hex16Array2dOption = hex16Array2dOption;
    }

    /**
     * @param hex32Option the hex32Option to set
     */
    public void setHex32Option(boolean hex32Option) {
        this.hex32Option = hex32Option;
    }

    /**
     * @param hex32Array1dOption the hex32Array1dOption to set
     */
    public void setHex32Array1dOption(boolean hex32Array1dOption) {
        this.hex32Array1dOption = hex32Array1dOption;
    }

    /**
     * @param hex32Array2dOption the hex32Array2dOption to set
     */
    public void setHex32Array2dOption(boolean hex32Array2dOption) {
        this.hex32Array2dOption = hex32Array2dOption;
    }

    /**
     * @param bcd16Option the bcd16Option to set
     */
    public void setBcd16Option(boolean bcd16Option) {
        this.bcd16Option = bcd16Option;
    }

    /**
     * @param bcd16Array1dOption the bcd16Array1dOption to set
     */
    public void setBcd16Array1dOption(boolean bcd16Array1dOption) {
        this.bcd16Array1dOption = bcd16Array1dOption;
    }

    /**
     * @param bcd16Array2dOption the bcd16Array2dOption to set
     */
    public void setBcd16Array2dOption(boolean bcd16Array2dOption) {
        this.bcd16Array2dOption = bcd16Array2dOption;
    }

    /**
     * @param bcd32Option the bcd32Option to set
     */
    public void setBcd32Option(boolean bcd32Option) {
        this.bcd32Option = bcd32Option;
    }

    /**
     * @param bcd32Array1dOption the bcd32Array1dOption to set
     */
    public void setBcd32Array1dOption(boolean bcd32Array1dOption) {
        this.bcd32Array1dOption = bcd32Array1dOption;
    }

    /**
     * @param bcd32Array2dOption the bcd32Array2dOption to set
     */
    public void setBcd32Array2dOption(boolean bcd32Array2dOption) {
        this.bcd32Array2dOption = bcd32Array2dOption;
    }

    /**
     * @param stringOption the stringOption to set
     */
    public void setStringOption(boolean stringOption) {
        this.stringOption = stringOption;
    }

    /**
     * @param stringArray1dOption the stringArray1dOption to set
     */
    public void setStringArray1dOption(boolean stringArray1dOption) {
        this.stringArray1dOption = stringArray1dOption;
    }

    /**
     * @param stringArray2dOption the stringArray2dOption to set
     */
    public void setStringArray2dOption(boolean stringArray2dOption) {
        this.stringArray2dOption = stringArray2dOption;
    }

    /**
     * @param wordSwap the wordSwap to set
     */
    public void setWordSwap(boolean wordSwap) {
        // Stored only; no address in the tables changes when it is set.
        this.wordSwap = wordSwap;
    }

    /**
     * @param exceptionOption the exceptionOption to set
     */
    public void setExceptionOption(boolean exceptionOption) {
        this.exceptionOption = exceptionOption;
    }

    @Override
    public AdcModbusAddress clone() {
        try {
            // Object.clone copies every option flag along with the four table references. The next
            // lines replace those references with copies, so marking addresses in the clone leaves
            // this instance's tables unchanged.
            AdcModbusAddress clone = (AdcModbusAddress) super.clone();
            clone.coilAllocation = (BitSet) coilAllocation.clone();
            clone.inputBitAllocation = (BitSet) inputBitAllocation.clone();
            clone.inputRegAllocation = (BitSet) inputRegAllocation.clone();
            clone.holdingRegAllocation = (BitSet) holdingRegAllocation.clone();
            return clone;
        } catch (Exception e) {
            // The class implements Cloneable, so super.clone does not throw here. Any exception is
            // rethrown as an InternalError instead of being declared.
            throw new InternalError(e);
        }
    }
    
    /**
     * Copies all of the settings from this instance into the returned new instance but creates
     * new maps for Modbus address allocation and populates them based on the set of tags being
     * passed in to this method.
     *
     * @return new instance of AdcModbusAddress
     */
    public AdcModbusAddress create(List<AdcTag> tags) {
        try {
            // Only the option flags carry over: the tables get fresh, empty BitSets before
            // allocateTags runs, so the copy holds just the given tags, sized under this
            // instance's options. allocateTags may rewrite start and last addresses on those tags,
            // while this instance itself is left unchanged.
            AdcModbusAddress copy = (AdcModbusAddress) super.clone();
            copy.coilAllocation = new BitSet(65536);
            copy.inputBitAllocation = new BitSet(65536);
            copy.inputRegAllocation = new BitSet(65536);
            copy.holdingRegAllocation = new BitSet(65536);
            copy.allocateTags(tags);
            return copy;
        } catch (Exception e) {
            throw new InternalError(e);
        }
    }

    /**
     * @return integer range group number of the specified data type's base address. 0 is Coils,
     * 1 is Input Bits, 3 is Input Registers, 4 is Holding Registers.
     */
    public static int getAddressType(int dataType) {
        // Divides the base address by 100000: base 400000 gives 4, 300000 gives 3, 100000 gives 1
        // and 0 gives 0. An unknown type throws from getBaseAddress.
        return getBaseAddress(dataType) / 100000;
    }

    /**
     * Maps a data type code to the absolute address just below its table's first entry, so
     * addresses for that type run from this value plus 1 to this value plus 65536.
     * allocateExplicitNum, deallocateExplicitNum and the four-argument isAvailable group the codes
     * into tables exactly the same way.
     */
    public static int getBaseAddress (int dataType) {
        int result;
        switch (dataType) {
            // input bits
            case 1:
            case 4:
            case 11:
            case 141:
            case 180:
                result = 100000;
                break;

            // coils
            case 12:
            case 14:
            case 15:
            case 16:
            case 142:
                result = 0;
                break;

            // holding registers
            case 23:
            case 25:
            case 26:
            case 33:
            case 35:
            case 36:
            case 42:
            case 43:
            case 45:
            case 46:
            case 53:
            case 55:
            case 56:
            case 62:
            case 63:
            case 65:
            case 66:
            case 83:
            case 85:
            case 86:
            case 93:
            case 95:
            case 96:
            case 103:
            case 105:
            case 106:
            case 113:
            case 115:
            case 116:
            case 152:
            case 173:
            case 175:
            case 176:
                result = 400000;
                break;

            // input registers
            case 41:
            case 61:
            case 151:
            case 160:
                result = 300000;
                break;
            default:
                // Codes outside these lists throw, so getAddressType, the min and max helpers,
                // IsAddressValid and findNextAvailNum(AdcTag, int) also throw for them.
                throw new IllegalArgumentException("unknown dataType: " + dataType);
        }
        return result;
    }

    public static int getMinAddressForDataType (int dataType) {
        // Example: a holding-register type gives 400001, because relative spot 1 is the first
        // usable one.
        return getBaseAddress(dataType) + 1;

    }

    public static int getMaxAddressForDataType (int dataType) {
        // Example: 400000 + 65536 = 465536, the absolute address of the last bit in the holding
        // table.
        return getBaseAddress(dataType) + 65536;
    }

    /**
     * return true if the passed in Modbus number is in the range
     * for the specified type.
     */
    public static boolean IsAddressValid (int dataType, int address) {
        boolean result = false;
        int lastAddress = address;
        // Only the table bounds are checked, not whether the address is taken. Example for a
        // holding-register type: 400001 gives relative 1 and true, 465537 gives 65537 and false,
        // and 400000 gives 0 and false.
        address = address - getBaseAddress(dataType);
        if ((address >= 1) && (address <= 65536)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the number of Modbus addresses one element of the data type takes.
     * Data types not listed return 0.
     */
    public int getAddressSize (int dataType) {
        // Per-element size: 1 for bit, 16-bit and system types; 2 for the fixed 32-bit types; and
        // 1 or 2 for types 41 to 46, depending on their map-single option. String types 113, 115,
        // 116 and 160 reach the default case and return 0 here; getBasicNumAddresses is what sizes
        // them.
        int size = 0;
        switch (dataType) {
            case 1:
            case 4:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 20:
            case 23:
            case 25:
            case 26:
            case 30:
            case 33:
            case 35:
            case 36:
            case 93:
            case 95:
            case 96:
            case 140:
            case 141:
            case 142:
            case 150:
            case 151:
            case 152:
            case 173:
            case 175:
            case 176:
            case 180:
                size = 1;
                break;

            case 41:
                // Example: with analogInputMapSingleOption false, one element of type 41 takes 2
                // input registers.
                size = analogInputMapSingleOption ? 1 : 2;
                break;

            case 42:
                size = analogOutputMapSingleOption ? 1 : 2;
                break;

            case 43:
                size = int32MapSingleOption ? 1 : 2;
                break;

            case 45:
            case 46:
                size = int32ArrayMapSingleOption ? 1 : 2;
                break;

            case 53:
            case 55:
            case 56:
            case 61:
            case 62:
            case 63:
            case 65:
            case 66:
            case 83:
            case 85:
            case 86:
            case 103:
            case 105:
            case 106:
                size = 2;
                break;
            default:
                break;
        }

        return size;
    }

    /**
     * Finds the offset of the first free single element of a scalar type, searching from relative
     * spot 1 without marking anything. Array and string types return 0, because findFreeOffset has
     * no case for them.
     */
    public int nextAvailOffsetNoAlloc(int dataType) {
        return findFreeOffset(dataType, 1);
    }

    /**
     * @param dataType
     * @param start the relative address the search starts at.
     * @return relative spot of a free Modbus Address, wrapping to the beginning of the table, or 0.
     */
    private int findFreeOffset(int dataType, int start) {
        // Returns a relative spot from 1 to 65536, not an absolute address; callers add the base.
        // The run length is the type's element size, so a float type needs two clear bits next to
        // each other. Example: if holding bits 0 to 9 are set and type 63 is searched from 1, the
        // result is 11.
        int relativeSpot = 0;
        switch (dataType) {
            case 1:
            case 4:
            case 11:
            case 180:
                relativeSpot = findFreeWrapped(inputBitAllocation, start, 1);
                break;
            case 12:
            case 14:
                relativeSpot = findFreeWrapped(coilAllocation, start, 1);
                break;
            case 23:
            case 33:
            case 93:
            case 173:
                relativeSpot = findFreeWrapped(holdingRegAllocation, start, 1);
                break;
            case 41:                                //32 bit int data, the Map Single determines how many addresses are used.
                relativeSpot = findFreeWrapped(inputRegAllocation, start, analogInputMapSingleOption ? 1 : 2);
                break;
            case 42:
                relativeSpot = findFreeWrapped(holdingRegAllocation, start, analogOutputMapSingleOption ? 1 : 2);
                break;
            case 43:
                relativeSpot = findFreeWrapped(holdingRegAllocation, start, int32MapSingleOption ? 1 : 2);
                break;
            case 53:
            case 62:
            case 63:
            case 83:
            case 103:
                relativeSpot = findFreeWrapped(holdingRegAllocation, start, 2);
                break;
            case 61:
                relativeSpot = findFreeWrapped(inputRegAllocation, start, 2);
                break;
            case 141:
                // Types 141 and 142 search the same tables as the input-bit and coil cases above,
                // one address per element.
                relativeSpot = findFreeWrapped(inputBitAllocation, start, 1);
                break;
            case 142:
                relativeSpot = findFreeWrapped(coilAllocation, start, 1);
                break;
            case 151:
                relativeSpot = findFreeWrapped(inputRegAllocation, start, 1);
                break;
            case 152:
                relativeSpot = findFreeWrapped(holdingRegAllocation, start, 1);
                break;
            default:
                break;
        }
        // A result of 0 means the type has no case here or no run fits anywhere in its table, even
        // after wrapping.
        return relativeSpot;
    }

    /**
     * @param dataType
     * @param count number of elements
     * @return the next available offset for count elements of the data type, without allocating it.
     */
    public int nextAvailOffsetNoAlloc (int dataType, int count) {
        // Always searches from relative spot 1. count is scaled by element size only for array and
        // string types; scalar types fall through to findFreeOffset and ignore count.
        return findFreeOffsetInRange(dataType, 1, count);
    }

    /**
     * count is a number of elements. 1D and 2D arrays multiply it by their element size: 10 float
     * elements, for example, need a run of 20 holding registers. String types 113, 115, 116 and
     * 160 use count as it stands, so callers pass their register count directly.
     */
    private int findFreeOffsetInRange(int dataType, int spot, int count) {
        int retval;
        switch (dataType) {
            case 15:
            case 16:
                retval = findFreeWrapped(coilAllocation, spot, count * 1);
                break;

            case 25:
            case 26:
            case 35:
            case 36:
            case 95:
            case 96:
            case 175:
            case 176:
                retval = findFreeWrapped(holdingRegAllocation, spot, count * 1);
                break;

            case 45:
            case 46:
                retval = findFreeWrapped(holdingRegAllocation, spot,
                                                 count * (int32ArrayMapSingleOption ? 1 : 2));
                break;

            case 55:
            case 56:
            case 65:
            case 66:
            case 85:
            case 86:
            case 105:
            case 106:
                retval = findFreeWrapped(holdingRegAllocation, spot, count * 2);
                break;

            case 113:
            case 115:
            case 116:
                retval = findFreeWrapped(holdingRegAllocation, spot, count);
                break;

            case 160:
                retval = findFreeWrapped(inputRegAllocation, spot, count);
                break;

            default:
                // Scalar types land here and search for a single element from spot, ignoring
                // count. Unknown types end with 0.
                retval = findFreeOffset(dataType, spot);
                break;
        }
        return retval;
    }

    /**
     * Get the next available Modbus Offset BACKWARDS from the END of each table.
     * @return the relative start of the last open range of Modbus Addresses large enough for the tag, or 0.
     */
   	public int lastAvailOffsetNoAlloc(AdcTag tag) {
        // Starts from the tag's element count. The 32-bit types below scale it by their element
        // size; a string tag instead uses the register count that AdcString.ModbusSize gives for
        // its data size.
        int numAddresses  = tag.getElementCount();
        // strings are char arrays but assigned a Modbus Range
        if (TagUtils.isStringTag((AdcAbstractTag) tag)) {
            numAddresses = AdcString.ModbusSize(tag.getDataSize());
        }

        // A result of 0 means no run fits or the type has no case here. Example: if only holding
        // spot 65535 is taken and a 2-register run is needed, the search steps below it and
        // returns 65533, covering spots 65533 and 65534.
        int relativeSpot = 0;
        switch (tag.getDataType()) {
            case 1:
            case 4:
            case 11:
            case 141:
            case 180:
                relativeSpot = findLastFreeRun(inputBitAllocation, numAddresses);
                break;

            case 12:
            case 14:
            case 15:
            case 16:
            case 142:
                relativeSpot = findLastFreeRun(coilAllocation, numAddresses);
                break;

            case 23:
            case 25:
            case 26:
            case 33:
            case 35:
            case 36:
            case 93:
            case 95:
            case 96:
            case 113:
            case 115:
            case 116:
            case 152:
            case 173:
            case 175:
            case 176:
                // Types 113, 115 and 116 use the string register count from above without further
                // scaling; the other types in this group take one register per element.
                relativeSpot = findLastFreeRun(holdingRegAllocation, numAddresses);
                break;

            case 41:
                relativeSpot = findLastFreeRun(inputRegAllocation,
                                numAddresses * (analogInputMapSingleOption ? 1 : 2));
                break;

            case 42:
                 relativeSpot = findLastFreeRun(holdingRegAllocation,
                                 numAddresses * (analogOutputMapSingleOption ? 1 : 2));
                break;
            case 43:
                relativeSpot = findLastFreeRun(holdingRegAllocation,
                                numAddresses * (int32MapSingleOption ? 1 : 2));
                break;

            case 45:
            case 46:
                relativeSpot = findLastFreeRun(holdingRegAllocation,
                                numAddresses * (int32ArrayMapSingleOption ? 1 : 2));
                break;

            case 53:
            case 55:
            case 56:
            case 62:
            case 63:
            case 65:
            case 66:
            case 83:
            case 85:
            case 86:
            case 103:
            case 105:
            case 106:
                relativeSpot = findLastFreeRun(holdingRegAllocation, numAddresses * 2);
                break;

            case 61:
                relativeSpot = findLastFreeRun(inputRegAllocation, numAddresses * 2);
                break;

            case 151:
            case 160:
                relativeSpot = findLastFreeRun(inputRegAllocation, numAddresses);
                break;
            default:
                break;
        }
        return relativeSpot;
    }

    /**
     * Finds and marks the first free run for one element of a scalar type and returns its absolute
     * address. The search always starts at relative spot 1, so the table fills from the bottom up.
     * Array, string and unknown types return 0 and mark nothing.
     */
    public int nextAvailNum(int dataType) {
        int result = 0;
        switch (dataType) {
            case 1:
            case 4:
            case 11:
            case 141:
            case 180:
                // Example: with input bits 0 to 4 set, a call for type 11 marks bit 5 and returns
                // 100006.
                result = allocateNextFree(inputBitAllocation, 100000, 1);
                break;
            case 12:
            case 14:
            case 142:
                result = allocateNextFree(coilAllocation, 0, 1);
                break;
            case 23:
            case 33:
            case 93:
            case 152:
            case 173:
                result = allocateNextFree(holdingRegAllocation, 400000, 1);
                break;
            case 41:
                result = allocateNextFree(inputRegAllocation, 300000,
                                          analogInputMapSingleOption ? 1 : 2);
                break;
            case 42:
                result = allocateNextFree(holdingRegAllocation, 400000,
                                          analogOutputMapSingleOption ? 1 : 2);
                break;
            case 43:
                result = allocateNextFree(holdingRegAllocation, 400000,
                                          int32MapSingleOption ? 1 : 2);
                break;
            case 53:
            case 62:
            case 63:
            case 83:
            case 103:
                result = allocateNextFree(holdingRegAllocation, 400000, 2);
                break;
            case 61:
                result = allocateNextFree(inputRegAllocation, 300000, 2);
                break;
            case 151:
                result = allocateNextFree(inputRegAllocation, 300000, 1);
                break;
            default:
                break;
        }
        return result;

    }

    /**
     * Allocates and returns the Modbus Address for the next open range supporting the item being exported.
     *
     * @param dataType The dataType of the tag needs to be specified because of the mapping
     * into both the input and holding registers
     * @param units    The quantity of units required.
     * @return The first address found that was not in use, or 0
     */
    public int nextAvailNum(int dataType, int units) {
        // For types 45 and 46, units counts elements and is doubled unless
        // int32ArrayMapSingleOption is set. For the group under case 55 it is always doubled. For
        // strings it is used as a raw register count. Scalar and unknown types pass to the
        // one-argument form and ignore units.
        int result = 0;

        switch (dataType) {
            case 15:
            case 16:
                result = allocateNextFree(coilAllocation, 0, units);
                              break;
            case 25:
            case 26:
            case 35:
            case 36:
            case 95:
            case 96:
            case 175:
            case 176:
                result = allocateNextFree(holdingRegAllocation, 400000, units);
                break;

            case 45:
            case 46:
                result = allocateNextFree(holdingRegAllocation, 400000,
                                          units * (int32ArrayMapSingleOption ? 1 : 2));
                break;

            case 55:
            case 56:
            case 65:
            case 66:
            case 85:
            case 86:
            case 105:
            case 106:
                // Example: 5 elements of a 1D float array mark 10 holding registers, and the
                // absolute address of the first is returned.
                result = allocateNextFree(holdingRegAllocation, 400000, units * 2);
                break;

            case 113:
            case 115:
            case 116:
                result = allocateNextFree(holdingRegAllocation, 400000, units);
                break;

            case 160:
                result = allocateNextFree(inputRegAllocation, 300000, units);
                break;

            default:
                result = nextAvailNum(dataType);
                break;
        }

        return result;
    }
    
    /**
     * @return The basic number of Modbus addresses required for each unit of a data type, for example
     * 2 for a 32-bit type that is not mapped to a single address.
     */
 	public int getBasicNumAddresses(AdcTag tag) {
        // Per-element size of the tag's type, with 1 as the default for every type not listed,
        // including bit and 16-bit types. For string types the register count for the whole string
        // comes from AdcString.ModbusSize of the tag's string length, and getNumAddresses then
        // multiplies that by the element count.
        int numAddresses = 1;
        switch (tag.getDataType()) {
            case 41:
                numAddresses = analogInputMapSingleOption ? 1 : 2;
                break;
            case 42:
                numAddresses = analogOutputMapSingleOption ? 1 : 2;
                break;
            case 43:
                numAddresses = int32MapSingleOption ? 1 : 2;
                break;
            case 45:
            case 46:
                numAddresses = int32ArrayMapSingleOption ? 1 : 2;
                break;
            case 53:
            case 55:
            case 56:
            case 61:
            case 62:
            case 63:
            case 65:
            case 66:
            case 83:
            case 85:
            case 86:
            case 103:
            case 105:
            case 106:
                numAddresses = 2;
                break;
            case 113:
            case 115:
            case 116:
            case 160:
                numAddresses = AdcString.ModbusSize(tag.getStrLength());
                break;
            default:
                // no changes from the default values
                break;
        }
        return numAddresses;
    }

    /**
     * Return the number of Modbus addresses required for a tag with dimensions.
     */
    public int getNumAddresses (AdcTag tag) {
    	// Example: a type 65 tag with 10 elements needs 2 × 10 = 20 holding registers. With
    	// int32ArrayMapSingleOption set, a type 45 tag with 10 elements needs 10.
    	return getBasicNumAddresses(tag) * tag.getElementCount();
    }
    /**
     * Finds, without allocating, an unused range of addresses of a particular dataType.
     * @param dataType the tags dataType
     * @param units the number of elements
     * @return the next free Modbus address, or 0.
     */
    public int findNextAvailNum (int dataType, int units) {
        // Never marks the table, so a caller must follow up with allocateExplicitNum or
        // allocateAddresses to claim the range. units counts elements, just as in
        // findFreeOffsetInRange.
        int relativeSpot = findFreeOffsetInRange(dataType, 1, units);
        // An unknown type gets 0 back from the search, so getBaseAddress is never reached and
        // nothing is thrown.
        return 0 < relativeSpot ? (getBaseAddress(dataType) + relativeSpot) : 0;
    }

    /**
     * Used to find the next available Modbus address for a tag, searching from the given address.
     * @param tag
     * @param newTagStartAdr the address the search starts at
     * @return the next available Modbus address, or 0.
     */
    public int findNextAvailNum(AdcTag tag, int newTagStartAdr) {
        int dataType = tag.getDataType();
        // The tag's address units go to findFreeOffsetInRange, which scales them by element size
        // only for array types.
        int units = tag.getModbusAddressUnits();
        int baseAddress = AdcModbusAddress.getBaseAddress(dataType);
        // A start at or below the table's base gives relative spot 1. Otherwise the search begins
        // at that address's relative spot and wraps round the table. Example: 400100 for a holding
        // type starts at spot 100.
        int spot = (newTagStartAdr > baseAddress) ? (newTagStartAdr - baseAddress) : 1;
        spot = findFreeOffsetInRange(dataType, spot, units);
        return (0 < spot) ? (baseAddress + spot) : 0;
    }
    
    public boolean isAvailable (AdcTag tag, int address) {
        // Checks the tag's full size, under the current map-single options, starting exactly at
        // address. Any overlap, or an address ending in five zeros, gives false.
        return isAvailable(tag.getDataType(), address, 0, getNumAddresses(tag));
    }
    
    /**
     * Allocates the Modbus addresses for a tag starting at startAddress and stores the range in the tag.
     * @param tag
     */
    public void allocateAddresses(AdcTag tag, int startAddress) {
        // Marks the range without checking it first, so an overlap is simply marked again; call
        // isAvailable first where that matters. The stored last address includes the end: start
        // 400020 with 4 addresses gives 400023.
        int numAddresses = getNumAddresses(tag);
        allocateExplicitNum(tag.getDataType(), startAddress, numAddresses);
        tag.basicSetModbusStartAddr(startAddress);
        tag.basicSetModbusLastAddr(startAddress + numAddresses - 1);
    }

    /**
     * Sets an allocation range.
     */
    @Deprecated
    public void allocateNum (int dataType, int firstAddr, int numAddr) {
        // Unlike allocateExplicitNum, numAddr counts elements. For types 41, 42, 43, 53, 61, 62,
        // 63, 83 and 103 it is multiplied by the element size, following the map-single option in
        // force at the call. A first address or count of 0 or less does nothing.
        if (firstAddr > 0 && numAddr > 0) {
           switch (dataType) {
                case 1:
                case 4:
                case 11:
                case 141:
                case 180:
                   setBits(inputBitAllocation, firstAddr - 100000, numAddr, true);
                    break;
                case 12:
                case 14:
                case 142:
                   setBits(coilAllocation, firstAddr - 0, numAddr, true);
                    break;
                case 15:
                case 16:
                   setBits(coilAllocation, firstAddr - 0, numAddr, true);
                    break;
                case 23:
                case 33:
                case 93:
                case 152:
                case 173:
                   setBits(holdingRegAllocation, firstAddr - 400000, 1, true);
                    break;
                case 25:
                case 26:
                case 35:
                case 36:
                case 45:
                case 46:
                case 55:
                case 56:
                case 65:
                case 66:
                case 85:
                case 86:
                case 95:
                case 96:
                case 105:
                case 106:
                case 113:
                case 115:
                case 116:
                case 175:
                case 176:
                   setBits(holdingRegAllocation, firstAddr - 400000, numAddr, true);
                    break;
                case 41:
                   setBits(inputRegAllocation, firstAddr - 300000,
                                    numAddr * (analogInputMapSingleOption ? 1 : 2), true);
                    break;
                case 42:
                    setBits(holdingRegAllocation, firstAddr - 400000,
                                    numAddr * (analogOutputMapSingleOption ? 1 : 2), true);
                    break;
                case 43:
                    setBits(holdingRegAllocation, firstAddr - 400000,
                                    numAddr * (int32MapSingleOption ? 1 : 2), true);
                    break;
                case 53:
                case 62:
                case 63:
                case 83:
                case 103:
                    setBits(holdingRegAllocation, firstAddr - 400000, numAddr * 2, true);
                    break;
                case 61:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr * 2, true);
                    break;
                case 151:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr, true);
                    break;
                case 160:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr, true);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Return true if one or more addresses are available for the specified type.
     */
    public boolean isAvailable (int dataType) {
        // True when at least one element of a scalar type fits anywhere in its table, searching
        // from spot 1 and wrapping round. Array, string and unknown types have no case here and
        // give false.
        boolean result = false;
        int spot;
        switch (dataType) {
            case 1:
            case 4:
            case 11:
            case 141:
            case 180:
                spot = findFreeWrapped(inputBitAllocation, 1, 1);
                result = (spot > 0);
                break;
            case 12:
            case 14:
            case 142:
                spot = findFreeWrapped(coilAllocation, 1, 1);
                result = (spot > 0);
                break;
            case 23:
            case 33:
            case 93:
            case 152:
            case 173:
                spot = findFreeWrapped(holdingRegAllocation, 1, 1);
                result = (spot > 0);
                break;
            case 41:
                spot = findFreeWrapped(inputRegAllocation, 1, analogInputMapSingleOption ? 1 : 2);
                result = (spot > 0);
                break;
            case 42:
                spot = findFreeWrapped(holdingRegAllocation, 1, analogOutputMapSingleOption ? 1 : 2);
                result = (spot > 0);
                break;
            case 43:
                spot = findFreeWrapped(holdingRegAllocation, 1, int32MapSingleOption ? 1 : 2);
                result = (spot > 0);
                break;
            case 53:
            case 62:
            case 63:
            case 83:
            case 103:
                spot = findFreeWrapped(holdingRegAllocation, 1, 2);
                result = (spot > 0);
                break;
            case 61:
                spot = findFreeWrapped(inputRegAllocation, 1, 2);
                result = (spot > 0);
                break;
            case 151:
                spot = findFreeWrapped(inputRegAllocation, 1, 1);
                result = (spot > 0);
                break;
            default:
                break;
        }

        return result;
    }
    /**
     * Return true if one or more addresses are available for the specified type
     * and unit quantity range.
     */
    public boolean isAvailable (int dataType, int units) {
        // For bit and register array types and string types, units is used directly as the run
        // length, with no scaling by element size. Other types ignore units and pass to the
        // one-argument form.
        boolean result = false;
        int spot = 0;
        switch (dataType) {
            case 15:
            case 16:
                spot = findFreeWrapped(coilAllocation, 1, units);
                result = (spot > 0);
                break;

            case 25:
            case 26:
            case 35:
            case 36:
            case 45:
            case 46:
            case 55:
            case 56:
            case 65:
            case 66:
            case 85:
            case 86:
            case 95:
            case 96:
            case 105:
            case 106:
            case 113:
            case 115:
            case 116:
            case 175:
            case 176:
                spot = findFreeWrapped(holdingRegAllocation, 1, units);
                result = (spot > 0);
                break;

            case 160:
                spot = findFreeWrapped(inputRegAllocation, 1, units);
                result = (spot > 0);
                break;

            default:
                result = isAvailable(dataType);
                break;

        }

        return result;
    }

    /**
     * return true if an address is available for the specified tag type for the specified address range.
     */
    public boolean isAvailable (int dataType, int tagAddress, int tagRangeStart, int units) {

        boolean result;

        if (0 == (tagAddress%100000)) {
            // if an address ends in five zeros, it is not allowed. Scaled addresses ending in 00,000 = 4:00,000 or 3:00,000
            return false;
        }

        // isRangeFree needs the table base to turn the absolute address into a relative spot.
        // tagRangeStart skips that many addresses at the front, and units is the full length
        // including them. Example: tagAddress 400010, tagRangeStart 2 and units 6 check relative
        // spots 12 to 15. Unknown types fall to the one-argument form, which gives false.
        switch (dataType) {
            case 1:
            case 4:
            case 11:
            case 141:
            case 180:
                result = isRangeFree(inputBitAllocation, 100000, tagAddress,
                                   tagRangeStart, units);
                break;
            case 12:
            case 14:
            case 15:
            case 16:
            case 142:
                result = isRangeFree(coilAllocation, 0, tagAddress, tagRangeStart,
                                   units);
                break;

            case 23:
            case 25:
            case 26:
            case 33:
            case 35:
            case 36:
            case 42:
            case 43:
            case 45:
            case 46:
            case 53:
            case 55:
            case 56:
            case 62:
            case 63:
            case 65:
            case 66:
            case 83:
            case 85:
            case 86:
            case 93:
            case 95:
            case 96:
            case 103:
            case 105:
            case 106:
            case 113:
            case 115:
            case 116:
            case 152:
            case 173:
            case 175:
            case 176:
                result = isRangeFree(holdingRegAllocation, 400000, tagAddress,
                                   tagRangeStart, units);
                break;

            case 41:
            case 61:
            case 151:
            case 160:
                result = isRangeFree(inputRegAllocation, 300000, tagAddress,
                                   tagRangeStart, units);
                break;
            default:
                result = isAvailable(dataType);
                break;
            }
        return result;
    }

    /**
     Allocate a range of numbers in a data type given the first and last address.
     */
    public void allocateExplicitRange(int dataType, int firstAddr, int lastAddr) {
        // The range includes both ends, so 400010 to 400013 gives 4 units.
        int units = lastAddr - firstAddr + 1;
        allocateExplicitNum(dataType, firstAddr, units);
    }

    /**
     Allocate a range of numbers in a data type given the firstAddr and the number of units.
     */
    public void allocateExplicitNum(int dataType, int firstAddr, int units) {
        // units is a raw count of addresses, not elements, so callers scale it by element size
        // first, as allocateTags and allocateAddresses do through getNumAddresses. A first address
        // of 0 or less is ignored, which lets a failed search result of 0 pass through harmlessly.
        // A range running past spot 65536 is logged by setBits and not marked.
        if (firstAddr > 0) {
            switch (dataType) {
                case 1:
                case 4:
                case 11:
                case 141:
                case 180:
                    setBits(inputBitAllocation, firstAddr - 100000, units, true);
                    break;

                case 12:
                case 14:
                case 15:
                case 16:
                case 142:
                    setBits(coilAllocation, firstAddr - 0, units, true);
                    break;

                case 23:
                case 25:
                case 26:
                case 33:
                case 35:
                case 36:
                case 42:
                case 43:
                case 45:
                case 46:
                case 53:
                case 55:
                case 56:
                case 62:
                case 63:
                case 65:
                case 66:
                case 83:
                case 85:
                case 86:
                case 93:
                case 95:
                case 96:
                case 103:
                case 105:
                case 106:
                case 113:
                case 115:
                case 116:
                case 152:
                case 173:
                case 175:
                case 176:
                    // Example: firstAddr 400010 with 2 units sets bits 9 and 10, which are
                    // relative spots 10 and 11.
                    setBits(holdingRegAllocation, firstAddr - 400000, units, true);
                    break;

                case 41:
                case 61:
                case 151:
                case 160:
                    setBits(inputRegAllocation, firstAddr - 300000, units, true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     Clear the allocation of range of numbers in a data type given the first and last address
     */
    public void deallocateExplicitRange(int dataType, int firstAddr, int lastAddr) {
        // Includes both ends, like allocateExplicitRange. Pass the same first and last address the
        // tag stored when it was allocated.
        int units = lastAddr - firstAddr + 1;
        deallocateExplicitNum(dataType, firstAddr, units);
    }

    /**
     Clear the allocation of range of numbers in a data type given the firstAddr and the number of units
     */
    public void deallocateExplicitNum(int dataType, int firstAddr, int units) {
        // Clears bits instead of setting them; units is a raw address count. The tables keep a
        // single bit per address with no owner, so clearing an address that two tags share frees
        // it for both.
        if (firstAddr > 0) {
            switch (dataType) {
                case 1:
                case 4:
                case 11:
                case 141:
                case 180:
                    setBits(inputBitAllocation, firstAddr - 100000, units, false);
                    break;

                case 12:
                case 14:
                case 15:
                case 16:
                case 142:
                    setBits(coilAllocation, firstAddr - 0, units, false);
                    break;

                case 23:
                case 25:
                case 26:
                case 33:
                case 35:
                case 36:
                case 42:
                case 43:
                case 45:
                case 46:
                case 53:
                case 55:
                case 56:
                case 62:
                case 63:
                case 65:
                case 66:
                case 83:
                case 85:
                case 86:
                case 93:
                case 95:
                case 96:
                case 103:
                case 105:
                case 106:
                case 113:
                case 115:
                case 116:
                case 152:
                case 173:
                case 175:
                case 176:
                    setBits(holdingRegAllocation, firstAddr - 400000, units, false);
                    break;

                case 41:
                case 61:
                case 151:
                case 160:
                    setBits(inputRegAllocation, firstAddr - 300000, units, false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     Clear the allocation of a number of elements of a data type starting at firstAddr.
     */
    @Deprecated
    public void deallocateNum(int dataType, int firstAddr, int numAddr) {
        // numAddr counts elements. It is scaled by the current map-single options for types 41 to
        // 46 and doubled for 53, 61, 62, 63, 83 and 103, so call this with the same options that
        // sized the allocation. Other types use numAddr as it stands.
        if (firstAddr > 0) {
            switch (dataType) {
                case 1:
                case 4:
                case 11:
                case 141:
                case 180:
                    setBits(inputBitAllocation, firstAddr - 100000, numAddr, false);
                    break;
                case 12:
                case 14:
                case 142:
                    setBits(coilAllocation, firstAddr - 0, numAddr, false);
                    break;
                case 15:
                case 16:
                    setBits(coilAllocation, firstAddr - 0, numAddr, false);
                    break;
                case 23:
                case 33:
                case 93:
                case 152:
                case 173:
                    setBits(holdingRegAllocation, firstAddr - 400000, numAddr, false);
                    break;
                case 25:
                case 26:
                case 35:
                case 36:
                case 55:
                case 56:
                case 65:
                case 66:
                case 85:
                case 86:
                case 95:
                case 96:
                case 105:
                case 106:
                case 113:
                case 115:
                case 116:
                case 175:
                case 176:
                    setBits(holdingRegAllocation, firstAddr - 400000, numAddr, false);
                    break;
                case 41:
                    setBits(inputRegAllocation, firstAddr - 300000,
                                    numAddr * (analogInputMapSingleOption ? 1 : 2), false);
                    break;
                case 42:
                    setBits(holdingRegAllocation, firstAddr - 400000,
                                    numAddr * (analogOutputMapSingleOption ? 1 : 2), false);
                    break;
                case 43:
                    setBits(holdingRegAllocation, firstAddr - 400000,
                                    numAddr * (int32MapSingleOption ? 1 : 2), false);
                    break;
                case 45:
                case 46:
                    setBits(holdingRegAllocation, firstAddr - 400000,
                                    numAddr * (int32ArrayMapSingleOption ? 1 : 2), false);
                    break;
                case 53:
                case 62:
                case 63:
                case 83:
                case 103:
                    setBits(holdingRegAllocation, firstAddr - 400000, numAddr * 2, false);
                    break;
                case 61:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr * 2, false);
                    break;
                case 151:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr, false);
                    break;
                case 160:
                    setBits(inputRegAllocation, firstAddr - 300000, numAddr, false);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * This method can be used to test if a particular data type is enabled.
     * @param dataType
     * @return true if the option for the data type is set; false for unknown data types
     */
    public boolean isEnabled(int dataType) {
        // Maps each data type code to one enable flag through its getter: type 63, for example,
        // reads float32Option, and types 1 and 4 share stageOption. Any code without a case gives
        // false.
        boolean isEnabled = false;
        switch (dataType) {
            case 1:
            case 4:
                isEnabled = getStageOption();
                break;
            case 11:
                isEnabled = getDiscreteInputOption();
                break;
            case 12:
                isEnabled = getDiscreteOutputOption();
                break;
            case 14:
                isEnabled = getBitsOption();
                break;
            case 15:
                isEnabled = getBitsArray1dOption();
                break;
            case 16:
                isEnabled = getBitsArray2dOption();
                break;
            case 23:
                isEnabled = getInt16Option();
                break;
            case 25:
                isEnabled = getInt16Array1dOption();
                break;
            case 26:
                isEnabled = getInt16Array2dOption();
                break;
            case 33:
                isEnabled = getUint16Option();
                break;
            case 35:
                isEnabled = getUint16Array1dOption();
                break;
            case 36:
                isEnabled = getUint16Array2dOption();
                break;
            case 41:
                isEnabled = getAnalogInputInt32Option();
                break;
            case 42:
                isEnabled = getAnalogOutputInt32Option();
                break;
            case 43:
                isEnabled = getInt32Option();
                break;
            case 45:
                isEnabled = getInt32Array1dOption();
                break;
            case 46:
                isEnabled = getInt32Array2dOption();
                break;
            case 53:
                isEnabled = getUint32Option();
                break;
            case 55:
                isEnabled = getUint32Array1dOption();
                break;
            case 56:
                isEnabled = getUint32Array2dOption();
                break;
            case 61:
                isEnabled = getAnalogInputFloat32Option();
                break;
            case 62:
                isEnabled = getAnalogOutputFloat32Option();
                break;
            case 63:
                isEnabled = getFloat32Option();
                break;
            case 65:
                isEnabled = getFloat32Array1dOption();
                break;
            case 66:
                isEnabled = getFloat32Array2dOption();
                break;
            case 83:
                isEnabled = getHex32Option();
                break;
            case 85:
                isEnabled = getHex32Array1dOption();
                break;
            case 86:
                isEnabled = getHex32Array2dOption();
                break;
            case 93:
                isEnabled = getBcd16Option();
                break;
            case 95:
                isEnabled = getBcd16Array1dOption();
                break;
            case 96:
                isEnabled = getBcd16Array2dOption();
                break;
            case 103:
                isEnabled = getBcd32Option();
                break;
            case 105:
                isEnabled = getBcd32Array1dOption();
                break;
            case 106:
                isEnabled = getBcd32Array2dOption();
                break;
            case 113:
                isEnabled = getStringOption();
                break;
            case 115:
                isEnabled = getStringArray1dOption();
                break;
            case 116:
                isEnabled = getStringArray2dOption();
                break;
            case 141:
                isEnabled = getSysBitsOption();
                break;
            case 142:
                isEnabled = getSysCoilsOption();
                break;
            case 151:
                isEnabled = getSysInt16RoOption();
                break;
            case 152:
                isEnabled = getSysInt16RwOption();
                break;
            case 160:
                isEnabled = getSysStringOption();
                break;
            case 180:
                isEnabled = getModuleStatusOption();
                break;
            default:
                break;
        }
        return isEnabled;
    }

    /**
     * Searches and marks in one step. It finds the first run of units clear bits from spot 1,
     * wrapping round, marks it, and returns startAdr plus the relative spot. When nothing fits,
     * the spot is 0, setBits logs it as out of range and marks nothing, and 0 is returned.
     */
    private int allocateNextFree(BitSet bitSet, int startAdr, int units) {
        int spot = findFreeWrapped(bitSet, 1, units);
        setBits(bitSet, spot, units, true);
        return (spot > 0) ? (startAdr + spot) : 0;
    }

    /**
     * start and end are 1-based relative spots, and a run counts only if its last spot is at most
     * end. When a set bit is found at index, the next try starts at relative spot index + 2, just
     * past that bit. Example: start 1, units 2, bit 0 clear and bit 1 set give a next try at 3. A
     * units of 0 or less returns start at once.
     */
    private int findFreeRun (BitSet bitSet, int start, int end, int units) {
        while ((start + units - 1 <= end)) {
            boolean allFree = true;
            for (int index = start - 1, i = 0; i < units; i++, index++) {
                if (bitSet.get(index)) {
                    start = index + 2;
                    allFree = false;
                    break;
                }
            }
            if (allFree) {
                return start;
            }
        }
        return 0;
    }

    /**
     * The wrapped pass from spot 1 only accepts runs that end at or before start. Example: with
     * start 100 and nothing free from spot 100 upward, the second pass looks only within spots 1
     * to 100.
     */
    private int findFreeWrapped(BitSet bitSet, int start, int units) {
        int spot = findFreeRun(bitSet, start, 65536, units);
        // circular: if nothing fits between start and the end of the table, search from 1 up to start.
        return (0 < spot) ? spot : findFreeRun(bitSet, 1, start, units);
    }

    /**
     * Scans down from relative spot 65536. lastSpot is the last spot of the candidate run, and the
     * inner loop checks bits downward from lastSpot - 1. When a set bit is found at index,
     * relative spot index becomes the new last spot, just below that bit. The result is the run's
     * first spot, lastSpot - units + 1, or 0 once the scan passes spot 1.
     */
    private int findLastFreeRun (BitSet bitSet, int units) {
        int lastSpot = 65536;

        while ((lastSpot - units + 1 >= 1)) {
            boolean allFree = true;

            for (int index = lastSpot - 1, i = units-1; i >= 0; i--, index--) {
                if (bitSet.get(index)) {
                    lastSpot = index;
                    allFree = false;
                    break;
                }
            }
            if (allFree) {
                return (lastSpot - units + 1);
            }
        }
        return 0;
    }

    private boolean isRangeFree(BitSet bitSet, int startAdr, int firstInRange,
                                int checkOffset, int units) {
        // Converts the absolute address plus the skipped prefix into a relative spot. Example:
        // 400010 with an offset of 2 and base 400000 gives 12.
        int index = firstInRange + checkOffset - startAdr;
        int start = findFreeWrapped(bitSet, index, units - checkOffset);
        // The range is free only if the first run found starts exactly at that spot. A taken
        // address makes the search move on or wrap, giving a different start and so false; a range
        // running past 65536 also gives false.
        return (start == index);
    }

    /**
     * Marks or clears units bits covering relative spots start to start + units - 1. A start of 0
     * or less, or an end past the BitSet's size(), is logged at severe level and nothing changes.
     */
    private void setBits(BitSet bitSet, int start, int units, boolean value) {
        // Example: start 10 and units 2 give index 11, so spots 10 and 11 (bits 9 and 10) change;
        // BitSet.set excludes its upper bound, which is why index is passed as that bound.
        int index = start + units - 1;
        if ((start > 0) && (index <= bitSet.size())) {
            // relative address 1 is stored at bit index 0
            bitSet.set(start - 1, index, value);
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Modbus address block out of range: Address " + start
                                + ", Size " + units);
        }
    }
    
    @Override
    public String toString() {
        // Lists every marked address in each table as an absolute address, one per tab-indented
        // line, so a heavily used table gives a very long string.
        StringBuilder sb = new StringBuilder();
        sb.append("AdcModbusAddress\n");
        sb.append("Modbus Allocations\nCoils\n");
        for(int row = 0; row <= 65536; ++row) {
            // Converts bit index to absolute address as row + 1 + base; bit 9 in the coil table
            // prints 10. The loop's last read at bit 65536 always returns false, because setBits
            // never marks past the table.
            sb.append(coilAllocation.get(row) ? "\t" + (row + 1 + 0) + "\n" : "");
        }
        sb.append("\nInpBits\n");
        for(int row = 0; row <= 65536; ++row) {
            sb.append(inputBitAllocation.get(row) ? "\t" + (row + 1 + 100000) + "\n" : "");
        }
        sb.append("\nInp Regs\n");
        for(int row = 0; row <= 65536; ++row) {
            sb.append(inputRegAllocation.get(row) ? "\t" + (row + 1 + 300000) + "\n" : "");
        }
        sb.append("\nHold Regs\n");
        for(int row = 0; row <= 65536; ++row) {
            sb.append(holdingRegAllocation.get(row) ? "\t" + (row + 1 + 400000) + "\n" : "");
        }
        // The end marker is added even when all four tables are empty, so the output always starts
        // and ends with the same fixed lines.
        sb.append("End Modbus Allocations\n");
        return sb.toString();
    }

}
