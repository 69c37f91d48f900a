/*
 * Registers the operand words for one drive-parameter write instruction, picking the layout from
 * the instruction's drive type. The constructor first hands the base class a display name and the
 * drive data, then fills parameters in a fixed order. Drive type 5 goes through
 * writeDrive20Params, which gives each getter value exactly one word from 12 upward. Every other
 * type goes through writeStandardParams, which passes field names to an inherited helper and
 * chains its returned index from call to call. Type 4 adds many extra fields to that chain and
 * drops a few. Both layouts put run and jog frequency at words 10 and 11, so the word order is the
 * contract to keep.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcGsAdvancedWriteData;
import com.renlalio.common.model.instruction.AdcGsAnalogWriteData;
import com.renlalio.common.model.instruction.AdcGsBasicWriteData;
import com.renlalio.common.model.instruction.AdcGsCommWriteData;
import com.renlalio.common.model.instruction.AdcGsControlWriteData;
import com.renlalio.common.model.instruction.AdcGsDigitalWriteData;
import com.renlalio.common.model.instruction.AdcGsDisplayWriteData;
import com.renlalio.common.model.instruction.AdcGsDriveWriteData;
import com.renlalio.common.model.instruction.AdcGsEncoderWriteData;
import com.renlalio.common.model.instruction.AdcGsFaultWriteData;
import com.renlalio.common.model.instruction.AdcGsMotorWriteData;
import com.renlalio.common.model.instruction.AdcGsMultiWriteData;
import com.renlalio.common.model.instruction.AdcGsPidWriteData;
import com.renlalio.common.model.instruction.AdcGsPresetsWriteData;
import com.renlalio.common.model.instruction.AdcGsProtection2WriteData;
import com.renlalio.common.model.instruction.AdcGsProtectionWriteData;
import com.renlalio.common.model.instruction.AdcGsPumpWriteData;
import com.renlalio.common.model.instruction.AdcGsRampsWriteData;
import com.renlalio.common.model.instruction.AdcGsSpecialWriteData;
import com.renlalio.common.model.instruction.AdcGsSpeedWriteData;
import com.renlalio.common.model.instruction.AdcGsVoltHzWriteData;
import com.renlalio.common.model.instruction.AdcInst_GSW;

/**
 * SETGSW instruction handler - writes all GS drive parameters
 */
public class GsWriteInstruction extends GsDriveInstruction {

    /**
     * Constructor
     * @param validator ProjectValidator instance
     * @param instruction AdcInst_GSW instruction object
     */
    public GsWriteInstruction(ProjectValidator validator, com.renlalio.common.model.instruction.AdcInst_GSW instruction) {
        // The base constructor runs before any parameter is registered, so the name and drive data
        // it receives are in place when the write methods below start adding words.
        // getInstructionName has to be static because Java lets no instance method run inside the
        // argument list of a super call. Note that this passes getDriveData(), while the type-5
        // path later reads a separate group from getDrive20Data(); the two getters are distinct
        // calls.
        super(validator, 
              getInstructionName(instruction),
              instruction, 
              instruction.getDriveData());

        // Write parameters based on drive type
        switch (instruction.getDriveType()) {
            // Type 5 is the only value routed to the flat, one-word-per-getter layout. The same
            // value gives the name SETGS20W in getInstructionName, so the name and the layout stay
            // in step only while both switches test the same number. Adding a new drive type means
            // touching both places, or it will get the generic name and the standard layout.
            case 5:
                writeDrive20Params(validator, instruction);
                break;

            // Type 4 and every unlisted type land here. Inside writeStandardParams, type 4 is then
            // singled out again with its own conditional blocks, so the default branch covers two
            // quite different layouts. A type such as 3 gets the name SETGSW and the standard
            // chain without any type-4 extras.
            default:
                writeStandardParams(validator, instruction);
                break;
        }
    }

    /**
     * Maps the drive type to the instruction name shown for it. The checks run in order, 4 then 5,
     * and anything else falls through to the generic name. For example, type 4 yields SETGS4W,
     * type 5 yields SETGS20W, and types 0 or 7 both yield SETGSW. The method reads only the drive
     * type, so it cannot depend on anything the constructor sets up later.
     */
    private static String getInstructionName(com.renlalio.common.model.instruction.AdcInst_GSW instruction) {
        if (instruction.getDriveType() == 4) {
            return "SETGS4W";
        } else if (instruction.getDriveType() == 5) {
            return "SETGS20W";
        } else {
            return "SETGSW";
        }
    }

    /**
     * Builds the operand layout for every drive type except 5 by chaining calls on a running word
     * index. Run-side fields come first, group by group, then stop-side fields in a similar group
     * order. Extra fields for type 4 are spliced in at fixed points. Because each call's start is
     * the previous call's result, the relative order of these lines is the layout. Moving, adding
     * or removing one call shifts the position of every field after it.
     */
    private void writeStandardParams(ProjectValidator validator, AdcInst_GSW instruction) {
        // Fetches 14 parameter groups up front. Several of them, namely pump, fault and control,
        // are read only inside type-4 blocks below. Motor is used for type-4 run fields and for
        // stop fields on all types handled here. Each group object is handed to the field helper
        // together with a field name, rather than having a getter called on it here.
        AdcGsMotorWriteData motorParams = instruction.getMotorData();
        AdcGsRampsWriteData rampsParams = instruction.getRampsData();
        AdcGsVoltHzWriteData voltHzParams = instruction.getVoltHzData();
        AdcGsDigitalWriteData digitalParams = instruction.getDigitalData();
        AdcGsAnalogWriteData analogParams = instruction.getAnalogData();
        AdcGsPresetsWriteData presetParams = instruction.getPresetsData();
        AdcGsProtectionWriteData protectionParams = instruction.getProtectionData();
        AdcGsPidWriteData pidParams = instruction.getPidData();
        AdcGsDisplayWriteData displayParams = instruction.getDisplayData();
        AdcGsCommWriteData commParams = instruction.getCommData();
        AdcGsEncoderWriteData encoderParams = instruction.getEncoderData();
        AdcGsPumpWriteData pumpParams = instruction.getPumpData();
        AdcGsFaultWriteData faultParams = instruction.getFaultData();
        AdcGsControlWriteData controlParams = instruction.getControlData();

        // Holds the next free operand word. It is set to 10 and advanced first by post-increment
        // for the two frequency words, then by the return value of each field call.
        int startWord;

        // Words 10 and 11 are reserved for the frequencies in both layouts, so the same start is
        // used in writeDrive20Params. Changing it here alone would make the two drive families
        // disagree on where the run frequency lives.
        startWord = 10;

        // Run frequency takes word 10, and the post-increment leaves startWord at 11 for the jog
        // frequency. Both calls pass true as the last argument, unlike the parameter words in the
        // type-5 path, which pass false. The category is CAT_NUMBER_IN here and for every
        // addInputDataChecked call in this file.
        addInputDataChecked(startWord++, instruction.getRunFreq(), 
                TagCategory.CAT_NUMBER_IN, true);

        // Jog frequency takes word 11, leaving startWord at 12. That value seeds the operand chain
        // below, so the first field call starts at word 12 whatever drive type is being handled.
        addInputDataChecked(startWord++, instruction.getJogFreq(), 
                TagCategory.CAT_NUMBER_IN, true);

        // Each operand helper returns the next free word index
        if (instruction.getDriveType() == 4) {
            // Four motor run fields, 0 to 3, come first, but only for type 4. They carry the flag
            // set false, false, false, true, which is the set used by every field inside the
            // type-4 blocks in this method. For other types, the chain starts directly with the
            // ramps fields at word 12.
            startWord = addOperandFieldChecked(startWord, motorParams, "RunParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "RunParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "RunParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "RunParameter3", false, false, false, true);
        }

        // The first four ramps run fields are written for every type handled here, with all four
        // flags true. For a type other than 4, RunParameter0 of ramps therefore starts the chain
        // at word 12. For type 4 it starts wherever the four motor fields above leave the index.
        startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter3", true, true, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds 18 more ramps run fields, numbered 4 through 21, directly after the
            // shared four. Keeping them contiguous with RunParameter0 to 3 matters: the shared
            // fields must precede them, or every type-4 offset after this point changes.
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, rampsParams, "RunParameter21", false, false, false, true);
        }

        // Two volts-per-hertz run fields, 0 and 1, are written for every type handled here with
        // all flags true. The type-4 extension follows immediately, so the shared fields always
        // keep the lower numbers within the group.
        startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter1", true, true, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds 17 further volts-per-hertz run fields, 2 through 18. As with the other
            // type-4 blocks, the field names continue the numbering of the shared fields rather
            // than restarting at 0.
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter3", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "RunParameter18", false, false, false, true);
        }

        // Six digital run fields are shared across types, and their flags thin out as the index
        // rises. Fields 0 and 1 set all four flags, fields 2 and 3 clear the first flag, and
        // fields 4 and 5 clear the first two. The last flag stays true throughout. The flags are
        // passed to the helper unchanged, so any meaning they carry is defined there.
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter1", true, true, true, true);
        // The first flag drops to false from here. Changing a flag on one call does not move the
        // word index of later calls by itself; only the helper's returned value does that.
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter2", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter3", false, true, true, true);
        // Here the second flag also drops to false. These two calls carry false, false, true,
        // true, the same set used by several later shared fields such as the tail of the presets
        // and the first pid fields.
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter4", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter5", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 appends 24 digital run fields, 6 through 29. This is the largest run-side
            // digital block, so type-4 offsets for everything after the digital group differ by at
            // least 24 helper calls from other types.
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter26", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter27", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter28", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "RunParameter29", false, false, false, true);
        }

        // Nine analog run fields are shared. The flag pattern steps down like the digital group:
        // fields 0 and 1 set all flags, 2 and 3 clear the first, and 4 through 8 clear the first
        // two. The type-4 extension continues at field 9.
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter2", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter3", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter4", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter5", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter6", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter7", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter8", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds 18 analog run fields, 9 through 26, after the nine shared ones, so a
            // type-4 analog group holds 27 run fields in total.
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "RunParameter26", false, false, false, true);
        }

        // Sixteen presets run fields are written for every type handled here. Fields 0 to 3 set
        // all flags, 4 to 7 clear the first, and 8 to 15 clear the first two. There is no type-4
        // extension for presets, so the group has the same field count for all types on this path.
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter3", true, true, true, true);
        // From field 4 the first flag is false. The step is by groups of four here: 0 to 3, 4 to
        // 7, and 8 to 15.
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter4", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter5", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter6", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter7", false, true, true, true);
        // Fields 8 to 15 use false, false, true, true, the weakest of the shared flag sets in this
        // group.
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter8", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter9", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter10", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter11", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter12", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter13", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter14", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, presetParams, "RunParameter15", false, false, true, true);

        // On the run side, the protection group appears only for type 4, with 45 fields numbered 0
        // through 44. Other types have no protection run fields at all, yet they still write
        // protection stop fields later. A type other than 4 goes straight from the presets to the
        // pid fields here.
        if (instruction.getDriveType() == 4) {
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter3", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter26", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter27", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter28", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter29", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter30", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter31", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter32", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter33", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter34", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter35", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter36", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter37", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter38", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter39", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter40", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter41", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter42", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter43", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "RunParameter44", false, false, false, true);
        }

        // Pid run fields 0 to 15 are shared. Unusually, the flags rise and fall: 0 to 3 use false,
        // false, true, true, 4 to 14 use false, true, true, true, and 15 goes back to false,
        // false, true, true. So the pattern cannot be derived from the index and has to be kept
        // field by field.
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter0", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter1", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter2", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter3", false, false, true, true);
        // From field 4 the second flag becomes true and stays true through field 14.
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter4", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter5", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter6", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter7", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter8", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter9", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter10", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter11", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter12", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter13", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter14", false, true, true, true);
        // Field 15 returns to false, false, true, true. It is the last pid run field written for
        // types other than 4.
        startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter15", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds six pid run fields, 16 through 21, after the shared sixteen.
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pidParams, "RunParameter21", false, false, false, true);
        }

        // The display group has three run fields, written for every type handled here. Fields 0
        // and 1 set all flags.
        startWord = addOperandFieldChecked(startWord, displayParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, displayParams, "RunParameter1", true, true, true, true);
        // Display field 2 is the first field in this method with the last flag false, giving
        // false, false, true, false. It sits just before the comm group, so changing this line's
        // helper result would shift the whole comm block.
        startWord = addOperandFieldChecked(startWord, displayParams, "RunParameter2", false, false, true, false);
        // Comm run fields 0 to 5 are shared with all four flags true. The comm group continues
        // across a type-dependent gap at field 6, then runs on to field 20 for every type and to
        // 28 for type 4.
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter4", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter5", true, true, true, true);

        // This is the inverse test: field 6 is written for types other than 4 and skipped for type
        // 4. For type 4 the chain therefore goes from comm field 5 straight to field 7. That makes
        // the type-4 comm run fields 0 to 5 and 7 to 28, 28 fields in total, against 21 fields, 0
        // to 20, for other types.
        if (instruction.getDriveType() != 4) {
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter6", true, true, true, true);
        }

        // Fields 7 through 10 are written for all types with all flags true. They follow field 6
        // or field 5, depending on the check above.
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter7", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter8", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter9", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter10", true, true, true, true);
        // Fields 11 through 15 clear the first flag, after which fields 16 to 19 go back to all
        // flags true. As with the pid group, the flag set changes in the middle of a run of fields
        // and must be kept as written.
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter11", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter12", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter13", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter14", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter15", false, true, true, true);
        // Fields 16 to 19 restore all four flags to true.
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter16", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter17", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter18", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter19", true, true, true, true);
        // Field 20 closes the shared comm run fields with false, false, true, true.
        startWord = addOperandFieldChecked(startWord, commParams, "RunParameter20", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds eight comm run fields, 21 through 28, after field 20.
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter26", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter27", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "RunParameter28", false, false, false, true);
        }

        // The encoder run fields use addOperandField, which takes three flags instead of four. It
        // is a different inherited helper from the checked version used elsewhere in this method.
        // Its returned index is chained the same way, so it still fixes where the pump or motor
        // fields that follow begin. Both encoder fields pass false, false, true.
        startWord = addOperandField(startWord, encoderParams, "RunParameter0", false, false, true);
        startWord = addOperandField(startWord, encoderParams, "RunParameter1", false, false, true);

        if (instruction.getDriveType() == 4) {
            // Three pump run fields, 0 to 2, exist only for type 4. The pump group is read nowhere
            // else on this path except its type-4 stop fields.
            startWord = addOperandFieldChecked(startWord, pumpParams, "RunParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "RunParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "RunParameter2", false, false, false, true);
        }

        // Four control run fields, 0 to 3, are also type-4 only. This is a separate test from the
        // pump block, but the order is pump then control, and swapping the blocks would reorder
        // the type-4 layout. This block ends the run-side fields.
        if (instruction.getDriveType() == 4) {
            startWord = addOperandFieldChecked(startWord, controlParams, "RunParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, controlParams, "RunParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, controlParams, "RunParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, controlParams, "RunParameter3", false, false, false, true);
        }

        // The stop-side fields start here, beginning with the motor group. Motor stop fields 0 to
        // 3 are written for every type handled here, unlike motor run fields, which exist only for
        // type 4.
        startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter3", true, true, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds eleven motor stop fields, 4 through 14.
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, motorParams, "StopParameter14", false, false, false, true);
        }

        // Ramps stop fields 0 to 16 are all written for every type handled here, 17 in all, with
        // no type-4 extension. Fields 0 to 7 set all flags. From field 8 the last flag is false,
        // and the first three vary field by field.
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter4", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter5", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter6", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter7", true, true, true, true);
        // Field 8 keeps the first three flags true but clears the last one. Fields 8 through 16
        // all carry a false last flag.
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter8", true, true, true, false);
        // Fields 9 and 10 use false, false, true, false, while field 11 goes back to true, true,
        // true, false.
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter9", false, false, true, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter10", false, false, true, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter11", true, true, true, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter12", false, true, true, false);
        // Field 13 uses true, false, false, false. It is the only call in this method that sets
        // the first flag while clearing the second and third. Field 12 just above uses false,
        // true, true, false, so neighbouring flags here do not follow a step pattern.
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter13", true, false, false, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter14", true, true, true, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter15", true, true, true, false);
        startWord = addOperandFieldChecked(startWord, rampsParams, "StopParameter16", true, true, true, false);
        // Volts-per-hertz stop fields 0 to 7 are shared. All set the last flag. Field 1 clears
        // only the second flag, and field 7 clears the first two.
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter0", true, true, true, true);
        // This call uses true, false, true, true, the only shared set in this group with the
        // second flag cleared while the first is set.
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter1", true, false, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter4", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter5", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter6", true, true, true, true);
        // Field 7 closes the shared volts-per-hertz stop fields with false, false, true, true.
        startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter7", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds three volts-per-hertz stop fields, 8 through 10.
            startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, voltHzParams, "StopParameter10", false, false, false, true);
        }

        // Only two digital stop fields are shared: field 0 with all flags true and field 1 with
        // false, false, true, true.
        startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter1", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds 19 digital stop fields, 2 through 20.
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter3", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, digitalParams, "StopParameter20", false, false, false, true);
        }

        // Analog stop fields 0 to 4 are shared. Fields 0 to 3 set all flags and field 4 clears the
        // first two.
        startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter4", false, false, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds 30 analog stop fields, 5 through 34, the largest type-4 stop block in
            // this method, so every later type-4 stop field sits at least 30 calls further along
            // than on other types.
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter26", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter27", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter28", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter29", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter30", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter31", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter32", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter33", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, analogParams, "StopParameter34", false, false, false, true);
        }

        // Protection stop fields 0 to 18 are shared across types, even though protection run
        // fields exist only for type 4. All set every flag except fields 16 and 17, which use
        // false, false, true, true. Field 18 returns to all true.
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter4", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter5", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter6", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter7", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter8", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter9", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter10", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter11", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter12", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter13", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter14", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter15", true, true, true, true);
        // Fields 16 and 17 are the two protection stop fields with the first two flags cleared.
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter16", false, false, true, true);
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter17", false, false, true, true);
        // Field 18 goes back to all flags true and is the last shared protection stop field. The
        // type-4 extension continues from field 19.
        startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter18", true, true, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds eight protection stop fields, 19 through 26.
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter24", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter25", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, protectionParams, "StopParameter26", false, false, false, true);
        }

        // Pid stop fields 0 to 5 are shared, each with false, true, true, true.
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter0", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter1", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter2", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter3", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter4", false, true, true, true);
        startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter5", false, true, true, true);

        // Pid stop fields 6 and 7 are written for types other than 4 and skipped for type 4, the
        // second place in this method with an inverse check. They also clear the last flag, giving
        // false, true, true, false. For type 4 the chain goes from pid stop field 5 straight to
        // the display stop block.
        if (instruction.getDriveType() != 4) {
            startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter6", false, true, true, false);
            startWord = addOperandFieldChecked(startWord, pidParams, "StopParameter7", false, true, true, false);
        }

        // Display stop fields exist only for type 4, 25 of them, numbered 0 through 24. For other
        // types, the comm stop fields come directly after pid stop field 7.
        if (instruction.getDriveType() == 4) {
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter3", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter5", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter6", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter16", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter17", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter18", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter19", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter20", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter21", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter22", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter23", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, displayParams, "StopParameter24", false, false, false, true);
        }

        // Comm stop fields 0 to 6 are shared with all flags true.
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter0", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter1", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter2", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter3", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter4", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter5", true, true, true, true);
        startWord = addOperandFieldChecked(startWord, commParams, "StopParameter6", true, true, true, true);

        if (instruction.getDriveType() == 4) {
            // Type 4 adds ten comm stop fields, 7 through 16.
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter7", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter8", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter9", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter10", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter11", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter12", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter13", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter14", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter15", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, commParams, "StopParameter16", false, false, false, true);
        }

        // Four encoder stop fields use the three-flag addOperandField helper, each with false,
        // false, true, just like the two encoder run fields. For types other than 4, these are the
        // last fields written.
        startWord = addOperandField(startWord, encoderParams, "StopParameter0", false, false, true);
        startWord = addOperandField(startWord, encoderParams, "StopParameter1", false, false, true);
        startWord = addOperandField(startWord, encoderParams, "StopParameter2", false, false, true);
        startWord = addOperandField(startWord, encoderParams, "StopParameter3", false, false, true);

        // Type 4 appends six pump stop fields and then four fault stop fields. These are the only
        // place the fault group is used in this method. For type 4, fault stop field 3 is
        // therefore the final operand.
        if (instruction.getDriveType() == 4) {
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter3", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter4", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, pumpParams, "StopParameter5", false, false, false, true);
            // The fault group's four stop fields follow the pump fields inside the same type-4
            // block. Splitting them into a separate test would still need to keep them after the
            // pump fields.
            startWord = addOperandFieldChecked(startWord, faultParams, "StopParameter0", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, faultParams, "StopParameter1", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, faultParams, "StopParameter2", false, false, false, true);
            startWord = addOperandFieldChecked(startWord, faultParams, "StopParameter3", false, false, false, true);
        }
    }

    /**
     * Builds the type-5 layout, where every parameter takes exactly one word in a fixed sequence.
     * Because each call advances startWord by one, the word of any field can be read off by
     * counting calls. Run fields for 14 groups come first, from word 12 to 390. Stop fields
     * follow, from word 391 to 494. After the last call startWord is 495, and that value is not
     * used further.
     */
    private void writeDrive20Params(ProjectValidator validator, AdcInst_GSW instruction) {
        // This group comes from getDrive20Data(), not from getDriveData(), which the constructor
        // passed to the base class. The two are separate getters on the instruction, and only this
        // one feeds the words 12 to 22 and 391 to 398 below.
        AdcGsDriveWriteData driveParams = instruction.getDrive20Data();
        AdcGsBasicWriteData basicParams = instruction.getBasicData();
        AdcGsDigitalWriteData digitalParams = instruction.getDigitalData();
        AdcGsAnalogWriteData analogParams = instruction.getAnalogData();
        AdcGsMultiWriteData multiParams = instruction.getMultiData();
        AdcGsMotorWriteData motorParams = instruction.getMotorData();
        AdcGsProtectionWriteData protectionParams = instruction.getProtectionData();
        AdcGsSpecialWriteData specialParams = instruction.getSpecialData();
        AdcGsPidWriteData pidParams = instruction.getPidData();
        AdcGsCommWriteData commParams = instruction.getCommData();
        AdcGsSpeedWriteData speedParams = instruction.getSpeedData();
        AdcGsAdvancedWriteData advancedParams = instruction.getAdvancedData();
        AdcGsProtection2WriteData protection2Params = instruction.getProtection2Data();
        AdcGsControlWriteData controlParams = instruction.getControlData();

        int startWord;

        // The frequencies sit at words 10 and 11, matching the standard layout, so both paths
        // agree on those two words.
        startWord = 10;

        // Run frequency goes in word 10. Its last argument is true, while every parameter word in
        // this method passes false.
        addInputDataChecked(startWord++, instruction.getRunFreq(), 
                TagCategory.CAT_NUMBER_IN, true);

        // Jog frequency goes in word 11. The post-increment leaves startWord at 12.
        addInputDataChecked(startWord++, instruction.getJogFreq(), 
                TagCategory.CAT_NUMBER_IN, true);

        // Fixes the first parameter word at 12, right after the two frequency words, so the
        // offsets below do not depend on how the frequency lines advance the index.
        startWord = 12;

        // Drive run fields 0 to 10 take words 12 to 22. For example, RunParameter0 is word 12 and
        // RunParameter10 is word 12 + 10 = 22.
        addInputDataChecked(startWord++, driveParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        // Basic run fields 0 to 30 take 31 words, 23 to 53. Basic RunParameter0 is word 23, right
        // after drive RunParameter10 at 22.
        addInputDataChecked(startWord++, basicParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        // Digital run fields 0 to 22 take 23 words, 54 to 76.
        addInputDataChecked(startWord++, digitalParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        // Analog run fields 0 to 47 take 48 words, 77 to 124. RunParameter47 lands on 77 + 47 =
        // 124.
        addInputDataChecked(startWord++, analogParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter34(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter35(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter36(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter37(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter38(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter39(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter40(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter41(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter42(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter43(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter44(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter45(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter46(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, analogParams.getRunParameter47(), TagCategory.CAT_NUMBER_IN, false);
        // Multi run fields 0 to 34 take 35 words, 125 to 159. The multi group has no stop fields
        // in this method.
        addInputDataChecked(startWord++, multiParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, multiParams.getRunParameter34(), TagCategory.CAT_NUMBER_IN, false);
        // Motor run fields 0 to 5 take words 160 to 165.
        addInputDataChecked(startWord++, motorParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        // Protection run fields 0 to 42 take 43 words, 166 to 208.
        addInputDataChecked(startWord++, protectionParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter34(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter35(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter36(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter37(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter38(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter39(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter40(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter41(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getRunParameter42(), TagCategory.CAT_NUMBER_IN, false);
        // Special run fields 0 to 39 take 40 words, 209 to 248.
        addInputDataChecked(startWord++, specialParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter34(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter35(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter36(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter37(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter38(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getRunParameter39(), TagCategory.CAT_NUMBER_IN, false);
        // Pid run fields 0 to 36 take 37 words, 249 to 285.
        addInputDataChecked(startWord++, pidParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter34(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter35(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getRunParameter36(), TagCategory.CAT_NUMBER_IN, false);
        // Comm run fields 0 to 25 take 26 words, 286 to 311. Unlike the standard path, field 6 is
        // written here with no type check.
        addInputDataChecked(startWord++, commParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        // Speed run fields 0 to 30 take 31 words, 312 to 342.
        addInputDataChecked(startWord++, speedParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        // Advanced run fields 0 to 33 take 34 words, 343 to 376.
        addInputDataChecked(startWord++, advancedParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getRunParameter33(), TagCategory.CAT_NUMBER_IN, false);
        // Protection2 run fields 0 to 9 take words 377 to 386. This group has no stop fields in
        // this method.
        addInputDataChecked(startWord++, protection2Params.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protection2Params.getRunParameter9(), TagCategory.CAT_NUMBER_IN, false);
        // Control run fields 0 to 3 take words 387 to 390. They close the run side, so the first
        // stop word is 391. The total can be checked as 12 plus 379 run words.
        addInputDataChecked(startWord++, controlParams.getRunParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, controlParams.getRunParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, controlParams.getRunParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, controlParams.getRunParameter3(), TagCategory.CAT_NUMBER_IN, false);
        // Stop fields begin here. Drive stop fields 0 to 7 take words 391 to 398.
        addInputDataChecked(startWord++, driveParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, driveParams.getStopParameter7(), TagCategory.CAT_NUMBER_IN, false);
        // Basic stop fields 0 to 34 take 35 words, 399 to 433.
        addInputDataChecked(startWord++, basicParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter31(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter32(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter33(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, basicParams.getStopParameter34(), TagCategory.CAT_NUMBER_IN, false);
        // Digital stop fields 0 to 9 take words 434 to 443.
        addInputDataChecked(startWord++, digitalParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, digitalParams.getStopParameter9(), TagCategory.CAT_NUMBER_IN, false);
        // The analog group has a single stop field here, at word 444, against 48 run fields.
        addInputDataChecked(startWord++, analogParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        // Motor stop fields 0 to 31 take 32 words, 445 to 476.
        addInputDataChecked(startWord++, motorParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter4(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter5(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter6(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter7(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter8(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter9(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter10(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter11(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter12(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter13(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter14(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter15(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter16(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter17(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter18(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter19(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter20(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter21(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter22(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter23(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter24(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter25(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter26(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter27(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter28(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter29(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter30(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, motorParams.getStopParameter31(), TagCategory.CAT_NUMBER_IN, false);
        // Protection stop fields 0 and 1 take words 477 and 478.
        addInputDataChecked(startWord++, protectionParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, protectionParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        // Special stop fields 0 to 2 take words 479 to 481.
        addInputDataChecked(startWord++, specialParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, specialParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        // Pid stop fields 0 to 3 take words 482 to 485.
        addInputDataChecked(startWord++, pidParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, pidParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
        // Comm stop fields 0 and 1 take words 486 and 487.
        addInputDataChecked(startWord++, commParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, commParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        // Speed stop fields 0 to 2 take words 488 to 490.
        addInputDataChecked(startWord++, speedParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, speedParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        // Advanced stop fields 0 to 3 take words 491 to 494, the last words of the type-5 layout.
        // That gives 485 words from 10 to 494. A new field added after this line would land at
        // 495.
        addInputDataChecked(startWord++, advancedParams.getStopParameter0(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getStopParameter1(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getStopParameter2(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(startWord++, advancedParams.getStopParameter3(), TagCategory.CAT_NUMBER_IN, false);
    }
}
