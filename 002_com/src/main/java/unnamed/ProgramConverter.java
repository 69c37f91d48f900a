/*
 * Converts between XML-form RLL programs and GuiRllProgram display grids, handing per-rung work to
 * RungConverter. toRungs builds a grid padded to the system's initial rung count unless trimming
 * is asked for. It tracks where the sub-rungs of a multi-rung instruction were placed, so only
 * those rungs get the leading-element fix, and shifts the numbers of the padding rungs to follow
 * the last converted one. toProgram walks the grid and converts each rung back using the program
 * type this converter was built with.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.AdcXmlRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;

public class ProgramConverter {

    /**
     * Read from AdcSystem once, when the class is loaded.
     */
    private static final int minRungCount = AdcSystem.getInitRungs();

    private int programType = 0;

    public ProgramConverter() {
    }

    public ProgramConverter(int type) {
        programType = type;
    }

    public GuiRllProgram toRungs(AdcXmlRllProgram program) {
        return toRungs(program, false);
    }

    public GuiRllProgram toRungs(AdcXmlRllProgram program, boolean trimToSize) {
        // A null or empty program yields the default grid, or null if creating it hits the rung
        // limit.
        if (program == null || program.sizeOfRungs() == 0) {
            try {
                return GuiRllProgram.createDefault();
            } catch (RungLimitException e) {
                return null;
            }
        }
        int rungCount = program.sizeOfRungs();
        int size = rungCount;
        // Padding example: with 3 XML rungs and an initial count of 10, the grid gets 10 rungs
        // unless trimToSize is true.
        if (!trimToSize && size < minRungCount) {
            // set minimum rung count
            size = minRungCount;
        }
        // The grid is as wide as the longest rung's last position.
        int columnCount = program.getLongestLastPosition();
        GuiRllProgram rungs = null;
        try {
            rungs = new GuiRllProgram(size, columnCount);
        } catch (RungLimitException e) {
            return null;
        }
        int rungNumber = 0;
        int[] rungPlacements = null;
        // Uses the XML program's own type, not the programType field, which only toProgram uses.
        RungConverter converter = new RungConverter(program.getPgmType());
        for (int i = 0; i < rungCount; i++) {
            // get XML rung
            AdcXmlRllRung xmlRung = (AdcXmlRllRung) program.getRung(i);
            if (xmlRung == null) {
                break;
            }
            // get display rung
            GuiRllRung displayRung = (GuiRllRung) rungs.getRung(i);
            if (displayRung == null) {
                break;
            }
            // Only the last programmed element of a rung can start or end a multi-rung placement.
            AdcRllElement element = xmlRung.getElement(xmlRung.getLastProgrammedElementPosition());
            if (element != null && element.isInstructionElement()) {
                AdcInstruction instruction = element.getInstruction();
                if (instruction != null && instruction.getNumRungs() > 1) {
                    // Cloned because placements are marked -1 as they are consumed below, which
                    // must not change the instruction's own array.
                    rungPlacements = instruction.getRungPlacements().clone();
                    //  correct rung placements
                    for (int k = 0; k < rungPlacements.length; k++) {
                        // Placements are made absolute, e.g. {1, 2} seen on rung 5 become {5, 6}.
                        rungPlacements[k] = rungPlacements[k] + i - 1;
                    }
                } else if (!(instruction instanceof AdcInst_NULL)) {
                    rungPlacements = null;
                }
            }
            if (rungPlacements == null) {
                // no sub-rungs
                // convert XML to GUI rung
                converter.writeRung(displayRung, xmlRung);
            } else {
                // check if sub-rung is on
                boolean found = false;
                for (int k = 0; k < rungPlacements.length; k++) {
                    // Each matching placement is consumed by setting it to -1, so it is not
                    // matched again.
                    if (rungPlacements[k] >= 0 && rungPlacements[k] == i) {
                        // convert XML to GUI rung
                        converter.writeRung(displayRung, xmlRung);
                        rungPlacements[k] = -1;
                        found = true;
                    }
                }
                if (!found) {
                    // Rungs inside a placement range but not placed get no leading control fill.
                    converter.writeRung(displayRung, xmlRung, false);
                }
            }
            // set rung number
            rungNumber = xmlRung.getRungNumber();
            displayRung.setRungNumber(rungNumber);
            displayRung.setSubRungNumber(xmlRung.getSubRungNumber());
            // set rung comment
            displayRung.setComment(xmlRung.getComment());
            // restore disabled state
            displayRung.setDisabled(xmlRung.getDisabled());
        }
        // The first padding rung's number minus the last converted number minus one gives the
        // shift, e.g. 10 - 3 - 1 = 6.
        if (!trimToSize) {
            // renumber remaining rungs
            GuiRllRung guiRung = (GuiRllRung) rungs.getRung(rungCount);
            if (guiRung != null) {
                rungs.bumpDownRungNumber(rungCount, guiRung.getRungNumber() - rungNumber - 1);
            }
        }
        return rungs;
    }

    public AdcXmlRllProgram toProgram(GuiRllProgram rungs, String name) {
        AdcXmlRllProgram program = new AdcXmlRllProgram(programType, name);
        if (rungs == null || rungs.sizeOfRungs() == 0) {
            return program;
        }
        RungConverter converter = new RungConverter(programType);
        int rungCount = rungs.sizeOfRungs();
        // The loop bound includes rungCount, and it stops at the first null rung.
        for (int i = 0; i <= rungCount; i++) {
            GuiRllRung displayRung = (GuiRllRung) rungs.getRung(i);
            if (displayRung == null) {
                break;
            }
            // convert display rungs to XML
            AdcXmlRllRung xmlRung = converter.toXmlRung(displayRung);
            // save converted rung
            try {
                // Rungs rejected by the rung limit are dropped and the rest are still added.
                program.addRung(xmlRung);
            } catch (RungLimitException e) {
                // ignore
            }
        }
        return program;
    }


}
