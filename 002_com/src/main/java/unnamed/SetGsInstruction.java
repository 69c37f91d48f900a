/*
 * Builds the operand slots of a drive-parameter instruction from an AdcInst_GSR model. The
 * constructor picks an instruction name from the drive type, passes the model and its drive data
 * to GsDriveInstruction, and then runs one of two encoders. Both encoders put getActualFreq in
 * slot 10 and lay parameter fields out one after another from slot 11, each start taken from where
 * the previous field ended, so the order of the calls is the slot layout. Drive type 5 gets a flat
 * list of fourteen sections, one slot per getter. Every other type gets a section-by-section
 * layout, in which type 4 adds extra fields and fixed filler slots at set points.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcGsAdvancedReadData;
import com.renlalio.common.model.instruction.AdcGsAnalogReadData;
import com.renlalio.common.model.instruction.AdcGsBasicReadData;
import com.renlalio.common.model.instruction.AdcGsCommReadData;
import com.renlalio.common.model.instruction.AdcGsDigitalReadData;
import com.renlalio.common.model.instruction.AdcGsDisplayReadData;
import com.renlalio.common.model.instruction.AdcGsDriveReadData;
import com.renlalio.common.model.instruction.AdcGsEncoderReadData;
import com.renlalio.common.model.instruction.AdcGsFaultReadData;
import com.renlalio.common.model.instruction.AdcGsMotorReadData;
import com.renlalio.common.model.instruction.AdcGsMultiReadData;
import com.renlalio.common.model.instruction.AdcGsPidReadData;
import com.renlalio.common.model.instruction.AdcGsPresetsReadData;
import com.renlalio.common.model.instruction.AdcGsProtection2ReadData;
import com.renlalio.common.model.instruction.AdcGsProtectionReadData;
import com.renlalio.common.model.instruction.AdcGsPumpReadData;
import com.renlalio.common.model.instruction.AdcGsRampsReadData;
import com.renlalio.common.model.instruction.AdcGsSpecialReadData;
import com.renlalio.common.model.instruction.AdcGsSpeedReadData;
import com.renlalio.common.model.instruction.AdcGsStatusReadData;
import com.renlalio.common.model.instruction.AdcGsVoltHzReadData;
import com.renlalio.common.model.instruction.AdcInst_GSR;

/**
 * Adds only a constructor and two private encoders to GsDriveInstruction, so all of its work
 * happens once, while the object is built. The inherited add methods receive the positions chosen
 * here, and nothing in this class reads back what they store. The sequence of calls below is
 * therefore the only place that records which model field lands in which slot. Changing the length
 * of any section moves every field written after it, in that layout only, since each encoder
 * builds its own chain of positions.
 */
public class SetGsInstruction extends GsDriveInstruction {
    /**
     * The only entry point. The validator and the model are handed to the superclass, and gsr is
     * then read again by the encoder that the drive type selects. The argument expressions of a
     * super call are evaluated before the superclass constructor runs, so a null gsr throws a
     * NullPointerException at the first getDriveType call, before GsDriveInstruction sees
     * anything.
     */
    public SetGsInstruction(final ProjectValidator ei, final AdcInst_GSR gsr) {
        // The name comes from a nested conditional on the drive type: 4 gives SETGS4R, 5 gives
        // SETGS20R, and every other value, including zero or a negative number, gives SETGSR. For
        // type 4 the first test matches and the second is never evaluated. For type 3 both tests
        // fail, so the name is SETGSR. gsr.getDriveData() is passed as the last argument in every
        // case, whichever name is chosen.
        super(ei, gsr.getDriveType() == 4 ? "SETGS4R" : gsr.getDriveType() == 5 ? "SETGS20R" : "SETGSR", gsr, gsr.getDriveData());

        // The name has three outcomes but this switch has only two. Type 5 gets its own encoder,
        // while type 4 and every other value share encodeStandardParameters, which tells type 4
        // apart with explicit driveType == 4 tests. The encoder runs after the superclass
        // constructor has returned, so none of the slots written below exist while that
        // constructor runs.
        switch (gsr.getDriveType()) {
            case 5:
                encodeDrive20Parameters(ei, gsr);
                break;
            // Besides type 4, the default branch catches every drive type without a case of its
            // own. Such a type gets the non-type-4 standard layout, and its instruction name is
            // SETGSR. A new type that needs a different layout needs a case here or extra tests
            // inside the standard encoder.
            default:
                encodeStandardParameters(ei, gsr);
                break;
        }
    }

    /**
     * Writes the standard layout in a fixed section order: motorData, rampsData, voltHzData,
     * digitalData, analogData, presetsData, protectionData, pidData, displayData, commData,
     * encoderData, statusData and, for type 4 only, pumpData and faultData. Each operand call
     * takes the current position and returns the start for the next one, which is why every call
     * assigns its result back to pos. Type 4 differs only by fields and filler slots inserted at
     * fixed points, so the fields shared by both layouts keep the same relative order in each.
     */
    private void encodeStandardParameters(final ProjectValidator ei, final AdcInst_GSR gsr) {
        // Read once from gsr, so that every driveType == 4 test below works on the same value the
        // switch in the constructor used to choose this encoder.
        final int driveType;

        // One local per section getter. All fourteen are fetched up front, whatever the drive
        // type, including pumpData and faultData, which only the type-4 block at the end of the
        // method uses.
        final AdcGsMotorReadData motorData;
        final AdcGsRampsReadData rampsData;
        final AdcGsVoltHzReadData voltHzData;
        final AdcGsDigitalReadData digitalData;
        final AdcGsAnalogReadData analogData;
        final AdcGsPresetsReadData presetsData;
        final AdcGsProtectionReadData protectionData;
        final AdcGsPidReadData pidData;
        final AdcGsDisplayReadData displayData;
        final AdcGsCommReadData commData;
        final AdcGsEncoderReadData encoderData;
        final AdcGsPumpReadData pumpData;
        final AdcGsFaultReadData faultData;
        final AdcGsStatusReadData statusData;

        driveType = gsr.getDriveType();

        // The section getters are called without null checks, and the results go straight to the
        // inherited add methods. How a missing section is handled therefore depends on those
        // methods and not on anything in this class.
        motorData = gsr.getMotorData();
        rampsData = gsr.getRampsData();
        voltHzData = gsr.getVoltHzData();
        digitalData = gsr.getDigitalData();
        analogData = gsr.getAnalogData();
        presetsData = gsr.getPresetsData();
        protectionData = gsr.getProtectionData();
        pidData = gsr.getPidData();
        displayData = gsr.getDisplayData();
        commData = gsr.getCommData();
        encoderData = gsr.getEncoderData();
        pumpData = gsr.getPumpData();
        faultData = gsr.getFaultData();
        statusData = gsr.getStatusData();

        // The running position. This method moves it only in two ways: by assigning the return
        // value of an operand call, or by pos++ when a filler is written. Nothing here resets it,
        // so each field's start depends on every call made before it.
        int pos;

        // Slot 10 is written directly instead of through pos, so it stays fixed whatever the drive
        // type and however long the sections are. It is the only output-data call in this method.
        // It uses the same TagCategory constant that the drive-20 encoder passes for each of its
        // input fields.
        addOutputDataChecked(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);

        // The first parameter field starts at 11, right after the fixed slot. Every later position
        // in this method is derived from this value through the chain of returned positions and
        // filler increments.
        pos = 11;

        // The five shared motorData fields, Parameter0 to Parameter4, open the layout for every
        // standard type, each with all four flags true. Here the field is named by a string, so a
        // misspelled name compiles without complaint. In the drive-20 encoder, by contrast, every
        // field is read through a getter that the compiler checks.
        pos = addOperandFieldChecked(pos, motorData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, motorData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, motorData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, motorData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, motorData, "Parameter4", true, true, true, true);

        // Type 4 appends fourteen motorData fields, Parameter5 to Parameter18, giving its motor
        // section nineteen fields against five for the other types. All of them pass false, false,
        // false, true. In this method that flag combination appears only inside driveType == 4
        // blocks, which helps tell type-4-only fields apart when the layout is edited.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, motorData, "Parameter5", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter6", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter7", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter8", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter9", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter10", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter11", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter12", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter13", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter14", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter16", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter17", false, false, false, true);
            pos = addOperandFieldChecked(pos, motorData, "Parameter18", false, false, false, true);
        }

        // rampsData begins with fifteen fields shared by every standard type, Parameter0 to
        // Parameter14. The first thirteen have all four flags true, and Parameter13 and
        // Parameter14 clear the first two flags. Every standard type reaches this point right
        // after its motor section, whose length differs by drive type.
        pos = addOperandFieldChecked(pos, rampsData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter4", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter6", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter7", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter8", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter9", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter10", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter11", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter12", true, true, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter13", false, false, true, true);
        pos = addOperandFieldChecked(pos, rampsData, "Parameter14", false, false, true, true);

        // From Parameter15 onward the two layouts split. Type 4 first writes Parameter15 and
        // Parameter16 with the type-4-only flags. Parameter17 to Parameter22 then carry the
        // sequence all-true; first flag off; true, false, false, true; and three more all-true.
        // That is the same flag sequence the else branch gives Parameter15 to Parameter20, two
        // names earlier. A flag edit aimed at one of those fields has a counterpart on the other
        // side whose name differs by two.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, rampsData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter16", false, false, false, true);
            // Parameter17 through Parameter22 are the type-4 counterparts, flag for flag, of
            // Parameter15 through Parameter20 in the branch below. For example, Parameter19 here
            // and Parameter17 there both pass true, false, false, true.
            pos = addOperandFieldChecked(pos, rampsData, "Parameter17", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter18", false, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter19", true, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter20", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter21", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter22", true, true, true, true);


            // Type 4 ends its ramps section with seven more fields, Parameter23 to Parameter29,
            // all with the type-4-only flags. That makes thirty ramps fields for type 4, against
            // twenty-one for the other standard types.
            pos = addOperandFieldChecked(pos, rampsData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter29", false, false, false, true);
        } else {
            pos = addOperandFieldChecked(pos, rampsData, "Parameter15", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter16", false, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter17", true, false, false, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter18", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter19", true, true, true, true);
            pos = addOperandFieldChecked(pos, rampsData, "Parameter20", true, true, true, true);
        }

        // voltHzData has ten shared fields, Parameter0 to Parameter9, with the same flags for
        // every standard type. Parameter2 clears only the first flag and Parameter3 clears only
        // the second. Aside from Parameter9, the other fields are all-true.
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter2", false, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter3", true, false, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter4", true, true, true, true);

        pos = addOperandFieldChecked(pos, voltHzData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter6", true, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter7", true, true, true, true);
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter8", true, true, true, true);
        // Parameter9 is the last shared voltHzData field and the only one in this group with both
        // of the first two flags off.
        pos = addOperandFieldChecked(pos, voltHzData, "Parameter9", false, false, true, true);

        // Type 4 adds twenty voltHzData fields, Parameter10 to Parameter29, all with the
        // type-4-only flags. That makes its section thirty fields long against ten for the other
        // types, and it moves the start of digitalData for type 4 by whatever those twenty calls
        // advance.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter10", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter11", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter12", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter13", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter14", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter16", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter17", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter18", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter19", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter20", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter21", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, voltHzData, "Parameter29", false, false, false, true);
        }

        // The digitalData section has twenty-two shared fields, Parameter0 to Parameter21, with
        // flags that change in runs. Parameter0 to Parameter3 are all-true; Parameter4 and
        // Parameter5 clear the first flag; Parameter6 to Parameter10 clear the first two;
        // Parameter11 is all-true again. Because the runs change so often, each field's flags have
        // to be read from its own line rather than inferred from its neighbours.
        pos = addOperandFieldChecked(pos, digitalData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter4", false, true, true, true);

        pos = addOperandFieldChecked(pos, digitalData, "Parameter5", false, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter6", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter7", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter8", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter9", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter10", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter11", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter12", false, true, true, true);

        // Parameter13 and Parameter14 clear the first two flags. They sit between Parameter12,
        // which clears only the first flag, and the all-true pair that follows.
        pos = addOperandFieldChecked(pos, digitalData, "Parameter13", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter14", false, false, true, true);

        // Parameter15 and Parameter16 return to all four flags true. The shared digital fields
        // then end with two that clear only the first flag, Parameter17 and Parameter18, and three
        // that clear the first two, Parameter19 to Parameter21.
        pos = addOperandFieldChecked(pos, digitalData, "Parameter15", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter16", true, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter17", false, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter18", false, true, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter19", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter20", false, false, true, true);
        pos = addOperandFieldChecked(pos, digitalData, "Parameter21", false, false, true, true);

        // Type 4 extends digitalData with thirty-five fields, Parameter22 to Parameter56, all with
        // the type-4-only flags. After Parameter53 it inserts two filler slots, so the last three
        // fields start two positions further on than they would without the fillers.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, digitalData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter29", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter30", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter31", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter32", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter33", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter34", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter35", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter36", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter37", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter38", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter39", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter40", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter41", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter42", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter43", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter44", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter45", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter46", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter47", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter48", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter49", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter50", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter51", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter52", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter53", false, false, false, true);

            // 2 x filler slot
            addIntValue(pos++, 0xF0000000);
            // Each filler goes through addIntValue with a post-increment, so it takes exactly one
            // position and moves pos on by one. The operand calls differ, since their advance
            // comes from their return value. Every filler in this file writes the same constant,
            // 0xF0000000.
            addIntValue(pos++, 0xF0000000);

            // Parameter54 to Parameter56 come after the two fillers. With them the type-4 digital
            // section reaches fifty-seven fields plus two fillers, against twenty-two fields and
            // no fillers for the other standard types.
            pos = addOperandFieldChecked(pos, digitalData, "Parameter54", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter55", false, false, false, true);
            pos = addOperandFieldChecked(pos, digitalData, "Parameter56", false, false, false, true);
        }

        // analogData's shared part is fourteen fields, Parameter0 to Parameter13. Parameter0 to
        // Parameter5 are all-true, Parameter6 and Parameter7 clear the first flag, and Parameter8
        // to Parameter13 clear the first two. This group is the same for every standard type.
        pos = addOperandFieldChecked(pos, analogData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter4", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter6", false, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter7", false, true, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter8", false, false, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter9", false, false, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter10", false, false, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter11", false, false, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter12", false, false, true, true);
        pos = addOperandFieldChecked(pos, analogData, "Parameter13", false, false, true, true);

        // Type 4 writes one filler before its first extra analog field. It then writes fifty-one
        // fields, Parameter14 to Parameter64, with one more filler after Parameter47 and one after
        // Parameter55, so three analog fillers in all. For the other types the presets section
        // follows directly after Parameter13.
        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);

            // Parameter14 begins one position after the filler, which itself sits where
            // Parameter13 ended. Parameter14 to Parameter47 is the longest unbroken run in the
            // type-4 analog block, thirty-four fields, all with the type-4-only flags.
            pos = addOperandFieldChecked(pos, analogData, "Parameter14", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter16", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter17", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter18", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter19", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter20", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter21", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter29", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter30", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter31", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter32", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter33", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter34", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter35", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter36", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter37", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter38", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter39", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter40", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter41", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter42", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter43", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter44", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter45", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter46", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter47", false, false, false, true);

            // Filler slot
            addIntValue(pos++, 0xF0000000);

            // Parameter48 to Parameter55 are eight fields placed between the second and third
            // type-4 analog fillers. Inserting a field anywhere in this run moves the third filler
            // and every later slot by the same amount.
            pos = addOperandFieldChecked(pos, analogData, "Parameter48", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter49", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter50", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter51", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter52", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter53", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter54", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter55", false, false, false, true);

            // Filler slot
            addIntValue(pos++, 0xF0000000);

            // Nine fields, Parameter56 to Parameter64, close the type-4 analog section after its
            // third filler. The section then holds sixty-five fields and three fillers, against
            // fourteen fields for the other types.
            pos = addOperandFieldChecked(pos, analogData, "Parameter56", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter57", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter58", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter59", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter60", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter61", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter62", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter63", false, false, false, true);
            pos = addOperandFieldChecked(pos, analogData, "Parameter64", false, false, false, true);
        }

        // presetsData has no type-4 branch. The same sixteen fields, Parameter0 to Parameter15,
        // are written for every standard type: four all-true, four with the first flag off
        // (Parameter4 to Parameter7) and eight with the first two off (Parameter8 to Parameter15).
        // Only their starting position differs by type, because of the longer type-4 sections
        // before it.
        pos = addOperandFieldChecked(pos, presetsData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter4", false, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter5", false, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter6", false, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter7", false, true, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter8", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter9", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter10", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter11", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter12", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter13", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter14", false, false, true, true);
        pos = addOperandFieldChecked(pos, presetsData, "Parameter15", false, false, true, true);

        // protectionData begins with seventeen all-true fields, Parameter0 to Parameter16, written
        // for every standard type.
        pos = addOperandFieldChecked(pos, protectionData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter4", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter6", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter7", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter8", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter9", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter10", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter11", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter12", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter13", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter14", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter15", true, true, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter16", true, true, true, true);

        // Parameter17 and Parameter18 clear the first two flags and end the shared protection
        // fields at nineteen. Both layouts then continue from Parameter19 but with different flag
        // patterns.
        pos = addOperandFieldChecked(pos, protectionData, "Parameter17", false, false, true, true);
        pos = addOperandFieldChecked(pos, protectionData, "Parameter18", false, false, true, true);

        // Type 4 writes fifty-five more protection fields, Parameter19 to Parameter73: eleven with
        // the type-4-only flags, seven all-true, and thirty-seven more with the type-4-only flags.
        // The seven all-true fields, Parameter30 to Parameter36, match in count and flags the
        // seven all-true fields the else branch writes on Parameter19 to Parameter25.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, protectionData, "Parameter19", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter20", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter21", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter29", false, false, false, true);
            // This all-true run is the only stretch of the type-4 protection extension that does
            // not use the type-4-only flags. On the other standard types the same seven flag sets
            // fall on Parameter19 to Parameter25 instead.
            pos = addOperandFieldChecked(pos, protectionData, "Parameter30", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter31", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter32", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter33", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter34", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter35", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter36", true, true, true, true);

            // Parameter37 to Parameter73 return to the type-4-only flags. With them the type-4
            // protection section reaches seventy-four fields, the longest section of the standard
            // layout.
            pos = addOperandFieldChecked(pos, protectionData, "Parameter37", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter38", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter39", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter40", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter41", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter42", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter43", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter44", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter45", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter46", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter47", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter48", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter49", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter50", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter51", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter52", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter53", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter54", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter55", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter56", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter57", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter58", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter59", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter60", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter61", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter62", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter63", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter64", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter65", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter66", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter67", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter68", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter69", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter70", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter71", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter72", false, false, false, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter73", false, false, false, true);
        } else {
            // The other standard types stop protection at Parameter25. They add seven all-true
            // fields, for twenty-six protection fields in total, and Parameter26 and above are
            // never named for them.
            pos = addOperandFieldChecked(pos, protectionData, "Parameter19", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter20", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter21", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter22", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter23", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter24", true, true, true, true);
            pos = addOperandFieldChecked(pos, protectionData, "Parameter25", true, true, true, true);
        }

        // pidData Parameter0 is written for every standard type with the first flag off. On type 4
        // a filler follows it directly, so there Parameter1 starts one position further after
        // Parameter0 than it does on the other types.
        pos = addOperandFieldChecked(pos, pidData, "Parameter0", false, true, true, true);
        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);
        }

        // Parameter1 and Parameter2 clear only the first flag, and Parameter3 to Parameter6 clear
        // the first two. These are written the same way for every standard type.
        pos = addOperandFieldChecked(pos, pidData, "Parameter1", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter2", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter3", false, false, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter4", false, false, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter5", false, false, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter6", false, false, true, true);

        // Fifteen fields, Parameter7 to Parameter21, all with only the first flag off. On type 4
        // the second PID filler comes right after this run.
        pos = addOperandFieldChecked(pos, pidData, "Parameter7", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter8", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter9", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter10", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter11", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter12", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter13", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter14", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter15", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter16", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter17", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter18", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter19", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter20", false, true, true, true);
        pos = addOperandFieldChecked(pos, pidData, "Parameter21", false, true, true, true);
        // This is the second type-4 PID filler, between Parameter21 and Parameter22. Together with
        // the one after Parameter0, the type-4 PID section carries two fillers; the other types
        // have none.
        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);
        }
        pos = addOperandFieldChecked(pos, pidData, "Parameter22", false, true, true, true);

        // Parameter23 is the last shared PID field, which makes twenty-four shared fields. It
        // clears the first two flags, whereas Parameter22 clears only the first.
        pos = addOperandFieldChecked(pos, pidData, "Parameter23", false, false, true, true);

        // Type 4 adds seven PID fields, Parameter24 to Parameter30, for thirty-one PID fields plus
        // two fillers in all.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, pidData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter29", false, false, false, true);
            pos = addOperandFieldChecked(pos, pidData, "Parameter30", false, false, false, true);
        }

        // displayData shares only three fields across the standard types, Parameter0 to
        // Parameter2. Two are all-true and Parameter2 clears the first two flags. Everything else
        // in this section exists only for type 4.
        pos = addOperandFieldChecked(pos, displayData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, displayData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, displayData, "Parameter2", false, false, true, true);

        // The type-4 display extension runs: three fields, two fillers, seven fields, five
        // fillers, twenty fields. That is thirty extra fields, Parameter3 to Parameter32, and
        // seven fillers.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, displayData, "Parameter3", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter4", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter5", false, false, false, true);

            // 2 x filler slot
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);

            // Parameter6 to Parameter12 sit between the two filler runs. Their starts depend on
            // the two fillers above, each exactly one position.
            pos = addOperandFieldChecked(pos, displayData, "Parameter6", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter7", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter8", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter9", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter10", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter11", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter12", false, false, false, true);

            // 5 x filler slot
            addIntValue(pos++, 0xF0000000);
            // The five fillers in this run are written one call at a time. Any rewrite of them
            // must keep exactly five pos++ steps, or Parameter13 and every later slot of the
            // type-4 layout shift.
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);

            // Parameter13 to Parameter32, twenty fields, close the type-4 display section after
            // the five-filler run. Communication data follows directly after this section for
            // every standard type.
            pos = addOperandFieldChecked(pos, displayData, "Parameter13", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter14", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter16", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter17", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter18", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter19", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter20", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter21", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter27", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter28", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter29", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter30", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter31", false, false, false, true);
            pos = addOperandFieldChecked(pos, displayData, "Parameter32", false, false, false, true);
        }


        // commData's first seven fields, Parameter0 to Parameter6, are all-true for every standard
        // type. Type 4 then inserts a filler before Parameter7, the first of three single fillers
        // in the shared part of this section.
        pos = addOperandFieldChecked(pos, commData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter4", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter6", true, true, true, true);

        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);
        }

        // Parameter7 to Parameter17 are eleven more all-true fields. Parameter18 to Parameter22
        // then clear the first flag, and Parameter23 is all-true again.
        pos = addOperandFieldChecked(pos, commData, "Parameter7", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter8", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter9", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter10", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter11", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter12", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter13", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter14", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter15", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter16", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter17", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter18", false, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter19", false, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter20", false, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter21", false, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter22", false, true, true, true);
        // Parameter23 is the last field before the second type-4 communication filler. On the
        // other types Parameter24 follows it directly.
        pos = addOperandFieldChecked(pos, commData, "Parameter23", true, true, true, true);

        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);
        }

        // Parameter24 to Parameter29, six all-true fields, sit between the second and third type-4
        // communication fillers.
        pos = addOperandFieldChecked(pos, commData, "Parameter24", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter25", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter26", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter27", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter28", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter29", true, true, true, true);

        if (driveType == 4) {
            // Filler slot
            addIntValue(pos++, 0xF0000000);
        }

        // The shared communication fields end with Parameter30, the only one here with the first
        // two flags off, followed by Parameter31 and Parameter32, both all-true. That makes
        // thirty-three shared fields in all.
        pos = addOperandFieldChecked(pos, commData, "Parameter30", false, false, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter31", true, true, true, true);
        pos = addOperandFieldChecked(pos, commData, "Parameter32", true, true, true, true);

        // The type-4 tail of commData opens with three fillers, then Parameter33, then a fourth
        // filler. So the block counted as four fillers has one field placed between its third and
        // fourth filler.
        if (driveType == 4) {
            // 4 x filler slot
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            // Parameter33 is the only operand field inside the four-filler block. It starts after
            // three fillers, and the fourth filler takes the position its call returns.
            pos = addOperandFieldChecked(pos, commData, "Parameter33", false, false, false, true);
            addIntValue(pos++, 0xF0000000);

            // Parameter34 to Parameter40, seven fields, sit between the fourth filler of that
            // block and the run of twenty-one fillers.
            pos = addOperandFieldChecked(pos, commData, "Parameter34", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter35", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter36", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter37", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter38", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter39", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter40", false, false, false, true);

            // 21 x filler slot
            addIntValue(pos++, 0xF0000000);
            // These twenty-one fillers form the longest filler run in this file. With the three
            // single fillers earlier and the four around Parameter33, the type-4 communication
            // section carries twenty-eight fillers.
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);
            addIntValue(pos++, 0xF0000000);

            // Parameter41 to Parameter56, sixteen fields, end the type-4 communication section. It
            // then holds fifty-seven fields, against thirty-three for the other standard types.
            pos = addOperandFieldChecked(pos, commData, "Parameter41", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter42", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter43", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter44", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter45", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter46", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter47", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter48", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter49", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter50", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter51", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter52", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter53", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter54", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter55", false, false, false, true);
            pos = addOperandFieldChecked(pos, commData, "Parameter56", false, false, false, true);
        }

        // encoderData is the only section written through addOperandField rather than
        // addOperandFieldChecked. It passes three flags instead of four, always false, false,
        // true. Its six fields, Parameter0 to Parameter5, are the same for every standard type and
        // have no type-4 branch, though their starting position still depends on the type.
        pos = addOperandField(pos, encoderData, "Parameter0", false, false, true);
        pos = addOperandField(pos, encoderData, "Parameter1", false, false, true);
        pos = addOperandField(pos, encoderData, "Parameter2", false, false, true);
        pos = addOperandField(pos, encoderData, "Parameter3", false, false, true);
        pos = addOperandField(pos, encoderData, "Parameter4", false, false, true);
        pos = addOperandField(pos, encoderData, "Parameter5", false, false, true);

        // statusData starts with ten all-true fields, Parameter0 to Parameter9, for every standard
        // type. Only the tail that follows depends on the drive type.
        pos = addOperandFieldChecked(pos, statusData, "Parameter0", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter1", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter2", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter3", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter4", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter5", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter6", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter7", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter8", true, true, true, true);
        pos = addOperandFieldChecked(pos, statusData, "Parameter9", true, true, true, true);

        // Type 4 continues with Parameter10 to Parameter13, then one filler, then Parameter14, all
        // with the type-4-only flags. Its status section is fifteen fields and one filler.
        if (driveType == 4) {
            pos = addOperandFieldChecked(pos, statusData, "Parameter10", false, false, false, true);
            pos = addOperandFieldChecked(pos, statusData, "Parameter11", false, false, false, true);
            pos = addOperandFieldChecked(pos, statusData, "Parameter12", false, false, false, true);
            pos = addOperandFieldChecked(pos, statusData, "Parameter13", false, false, false, true);
            // The only filler in the status section. It places Parameter14 one position further on
            // than it would be without it.
            addIntValue(pos++, 0xF0000000);
            pos = addOperandFieldChecked(pos, statusData, "Parameter14", false, false, false, true);
        } else {
            // The other types write Parameter10 to Parameter15, six fields, which makes sixteen
            // status fields for them. These six are the only addOperandFieldChecked calls in this
            // method whose last flag is false. Their first three flags vary: Parameter11,
            // Parameter14 and Parameter15 are true, true, true, and the rest start with false.
            pos = addOperandFieldChecked(pos, statusData, "Parameter10", false, true, true, false);
            pos = addOperandFieldChecked(pos, statusData, "Parameter11", true, true, true, false);
            pos = addOperandFieldChecked(pos, statusData, "Parameter12", false, true, true, false);
            pos = addOperandFieldChecked(pos, statusData, "Parameter13", false, true, true, false);
            pos = addOperandFieldChecked(pos, statusData, "Parameter14", true, true, true, false);
            pos = addOperandFieldChecked(pos, statusData, "Parameter15", true, true, true, false);
        }

        // The pump and fault sections exist only for type 4 and are written last. For the other
        // standard types the method ends after status Parameter15, so pumpData and faultData,
        // though fetched above, are not passed anywhere on that path.
        if (driveType == 4) {
            // The nine pumpData fields, Parameter0 to Parameter8, all take the type-4-only flags.
            // They start right after status Parameter14.
            pos = addOperandFieldChecked(pos, pumpData, "Parameter0", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter1", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter2", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter3", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter4", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter5", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter6", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter7", false, false, false, true);
            pos = addOperandFieldChecked(pos, pumpData, "Parameter8", false, false, false, true);

            // faultData closes the type-4 layout with twenty-nine fields, Parameter0 to
            // Parameter28, directly after the nine pump fields. No filler separates the two
            // sections.
            pos = addOperandFieldChecked(pos, faultData, "Parameter0", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter1", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter2", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter3", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter4", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter5", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter6", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter7", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter8", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter9", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter10", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter11", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter12", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter13", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter14", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter15", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter16", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter17", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter18", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter19", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter20", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter21", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter22", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter23", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter24", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter25", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter26", false, false, false, true);
            pos = addOperandFieldChecked(pos, faultData, "Parameter27", false, false, false, true);
            // Parameter28 is the last field written for type 4. Across this method type 4 writes
            // forty-three filler slots: two in digital, three in analog, two in PID, seven in
            // display, twenty-eight in communication and one in status. The other standard types
            // get none.
            pos = addOperandFieldChecked(pos, faultData, "Parameter28", false, false, false, true);
        }
    }

    /**
     * Writes the drive-type-5 layout: fourteen sections in a fixed order, each field read through
     * its own getter. Each field is placed by addInputDataChecked at pos++, so it takes exactly
     * one position, and no fillers or drive-type checks are needed. Fields fill slots 11 to 618,
     * 608 in all, in the order of the calls here. Adding or removing any field shifts every later
     * slot by one.
     */
    private void encodeDrive20Parameters(final ProjectValidator ei, final AdcInst_GSR gsr) {
        // Fourteen section locals, of which only seven are also used by the standard encoder:
        // digitalData, analogData, motorData, protectionData, pidData, commData and statusData.
        // The other seven, drive20Data, basicData, multiData, specialData, speedData, advancedData
        // and protection2Data, feed this layout alone.
        final AdcGsDriveReadData drive20Data;
        final AdcGsBasicReadData basicData;
        final AdcGsDigitalReadData digitalData;
        final AdcGsAnalogReadData analogData;
        final AdcGsMultiReadData multiData;
        final AdcGsMotorReadData motorData;
        final AdcGsProtectionReadData protectionData;
        final AdcGsSpecialReadData specialData;
        final AdcGsPidReadData pidData;
        final AdcGsCommReadData commData;
        final AdcGsSpeedReadData speedData;
        final AdcGsAdvancedReadData advancedData;
        final AdcGsProtection2ReadData protection2Data;
        final AdcGsStatusReadData statusData;

        // The getters are called without null checks. A missing section object therefore throws a
        // NullPointerException at its first getParameter call below, by which time the earlier
        // sections' slots have already been added.
        drive20Data = gsr.getDrive20Data();
        basicData = gsr.getBasicData();
        digitalData = gsr.getDigitalData();
        analogData = gsr.getAnalogData();
        multiData = gsr.getMultiData();
        motorData = gsr.getMotorData();
        protectionData = gsr.getProtectionData();
        specialData = gsr.getSpecialData();
        pidData = gsr.getPidData();
        commData = gsr.getCommData();
        speedData = gsr.getSpeedData();
        advancedData = gsr.getAdvancedData();
        gsr.getUserDefinedData();
        protection2Data = gsr.getProtection2Data();
        statusData = gsr.getStatusData();

        // The same fixed slot 10 as the standard layout, written before pos is set. The input
        // fields below start at 11, so none of them can land on slot 10.
        addOutputDataChecked(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);

        int pos;

        // Every call below post-increments pos, so a field's slot is 11 plus the number of fields
        // written before it. For example, the forty-third field overall, basicData Parameter10,
        // lands in slot 53.
        pos = 11;

        // drive20Data contributes thirty-two fields, Parameter0 to Parameter31, in slots 11 to 42.
        // Every input call in this method passes the same category, false, and a newly created
        // empty Object array.
        addInputDataChecked(pos++, drive20Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // drive20Data Parameter17 lands in slot 28: 11 plus the seventeen fields written before
        // it.
        addInputDataChecked(pos++, drive20Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, drive20Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Parameter31 takes slot 42, the last drive20Data slot. Slot 43 goes to the first basic
        // field.
        addInputDataChecked(pos++, drive20Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // basicData contributes sixty-six fields, Parameter0 to Parameter65, in slots 43 to 108.
        // Parameter0 follows directly after drive20Data's thirty-two fields.
        addInputDataChecked(pos++, basicData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // basicData Parameter16 lands in slot 59, which is 43 plus 16. An extra field inserted
        // earlier in this section would move it to 60.
        addInputDataChecked(pos++, basicData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // basicData Parameter32 sits in slot 75, halfway through the section: 43 plus 32.
        addInputDataChecked(pos++, basicData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // basicData Parameter49 lands in slot 92. The sixteen basic fields after it reach up to
        // slot 108.
        addInputDataChecked(pos++, basicData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, basicData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // Parameter65, the last basic field, takes slot 108. The digital section therefore starts
        // at 109.
        addInputDataChecked(pos++, basicData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // digitalData contributes thirty-eight fields, Parameter0 to Parameter37, in slots 109 to
        // 146. The standard encoder reads the same section by field-name strings. Here each getter
        // is checked by the compiler, so a field that does not exist fails at compile time.
        addInputDataChecked(pos++, digitalData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // digitalData Parameter18 lands in slot 127: 109 plus 18.
        addInputDataChecked(pos++, digitalData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, digitalData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // Parameter37 ends the digital section at slot 146.
        addInputDataChecked(pos++, digitalData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // analogData contributes fifty-two fields, Parameter0 to Parameter51, in slots 147 to 198.
        // The type-4 standard layout names analog fields up to Parameter64; this layout stops at
        // Parameter51.
        addInputDataChecked(pos++, analogData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // analogData Parameter26 lands in slot 173: 147 plus 26.
        addInputDataChecked(pos++, analogData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, analogData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // Parameter51 takes slot 198, the last analog slot.
        addInputDataChecked(pos++, analogData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // multiData contributes thirty-five fields, Parameter0 to Parameter34, in slots 199 to
        // 233. This section has no counterpart in the standard layout.
        addInputDataChecked(pos++, multiData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // multiData Parameter17 lands in slot 216: 199 plus 17.
        addInputDataChecked(pos++, multiData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, multiData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // Parameter34 ends the multi section at slot 233.
        addInputDataChecked(pos++, multiData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // motorData contributes fifty-one fields, Parameter0 to Parameter50, in slots 234 to 284.
        // The standard layout reads at most nineteen motor fields, Parameter0 to Parameter18, and
        // those only for type 4.
        addInputDataChecked(pos++, motorData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // motorData Parameter25 lands in slot 259: 234 plus 25.
        addInputDataChecked(pos++, motorData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, motorData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Parameter50 takes slot 284, the last motor slot.
        addInputDataChecked(pos++, motorData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // protectionData contributes seventy-five fields, Parameter0 to Parameter74, in slots 285
        // to 359. This is the largest section in this layout, nine fields more than basicData.
        addInputDataChecked(pos++, protectionData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // protectionData Parameter37 lands in slot 322: 285 plus 37.
        addInputDataChecked(pos++, protectionData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protectionData.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Parameter74 takes slot 359. That is one field name beyond the type-4 standard layout,
        // whose last protection field is Parameter73.
        addInputDataChecked(pos++, protectionData.getParameter74(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // specialData contributes forty-four fields, Parameter0 to Parameter43, in slots 360 to
        // 403.
        addInputDataChecked(pos++, specialData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // specialData Parameter22 lands in slot 382: 360 plus 22.
        addInputDataChecked(pos++, specialData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, specialData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // pidData contributes forty-two fields, Parameter0 to Parameter41, in slots 404 to 445. No
        // fillers separate them, whereas the type-4 standard layout places fillers after
        // Parameter0 and Parameter21.
        addInputDataChecked(pos++, pidData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // pidData Parameter21 lands in slot 425. Here Parameter22 follows at 426 with no gap.
        addInputDataChecked(pos++, pidData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, pidData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // commData contributes fifty-two fields, Parameter0 to Parameter51, in slots 446 to 497,
        // with no fillers. The type-4 standard layout spreads its communication fields across
        // twenty-eight fillers.
        addInputDataChecked(pos++, commData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // commData Parameter26 lands in slot 472: 446 plus 26.
        addInputDataChecked(pos++, commData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, commData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Parameter51 takes slot 497, the last communication slot.
        addInputDataChecked(pos++, commData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // speedData contributes thirty-four fields, Parameter0 to Parameter33, in slots 498 to
        // 531.
        addInputDataChecked(pos++, speedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // speedData Parameter17 lands in slot 515: 498 plus 17.
        addInputDataChecked(pos++, speedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, speedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // advancedData contributes thirty-eight fields, Parameter0 to Parameter37, in slots 532 to
        // 569.
        addInputDataChecked(pos++, advancedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // advancedData Parameter19 lands in slot 551: 532 plus 19.
        addInputDataChecked(pos++, advancedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, advancedData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // protection2Data contributes thirty-four fields, Parameter0 to Parameter33, in slots 570
        // to 603. It is read through its own getter and is separate from protectionData above.
        addInputDataChecked(pos++, protection2Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // protection2Data Parameter17 lands in slot 587: 570 plus 17.
        addInputDataChecked(pos++, protection2Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, protection2Data.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // statusData contributes fifteen fields, Parameter0 to Parameter14, in slots 604 to 618.
        // That is one field fewer than the non-type-4 standard layout, which reaches Parameter15.
        addInputDataChecked(pos++, statusData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addInputDataChecked(pos++, statusData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Parameter14 takes slot 618, the last slot of this layout. After this call pos is 619 and
        // is not read again.
        addInputDataChecked(pos++, statusData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
    }
}
