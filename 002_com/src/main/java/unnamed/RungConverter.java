/*
 * Translates single rungs between a GuiRllRung grid and AdcXmlRllRung form, with the encoding
 * chosen by program type. Type 0 uses the flat form, where each instruction and branch-control
 * element is stored at its own column. Any other type uses the compressed form, where instructions
 * are stored one by one and consecutive control elements of the same subtype collapse into one
 * element with a repeat count. writeRung reverses this: it clears the grid, then places the
 * elements, filling the gaps with control subtype 7 in flat form or expanding repeat counts in
 * compressed form. Both writers return the last column handled, or 0 when nothing is placed.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcXmlRllElement;
import com.renlalio.common.model.rll.AdcXmlRllRung;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;

public class RungConverter {
    private static final int minRungCount = AdcSystem.getInitRungs();

    // program types
    private int programType = 0;

    public RungConverter() {
    }

    public RungConverter(int type) {
        programType = type;
    }

    public AdcXmlRllRung toXmlRung(GuiRllRung rung) {
        // Only type 0 gives flat output; every other value selects the compressed form.
        if (programType == 0) {
            return buildRungFlat(rung);
        }
        return buildRungCompressed(rung);
    }

    public int writeRung(GuiRllRung rung, AdcXmlRllRung xmlRung) {
        return writeRung(rung, xmlRung, true);
    }

    /**
     * fixLeadingElements matters only for flat sub-rungs, where it allows the columns before a
     * first instruction to be filled.
     */
    public int writeRung(GuiRllRung rung, AdcXmlRllRung xmlRung, boolean fixLeadingElements) {
        if (programType == 0) {
            return applyRungStandard(rung, xmlRung, fixLeadingElements);
        }

        return applyRungRepeat(rung, xmlRung, fixLeadingElements);
    }

    /**
     * A null or empty grid rung yields an XML rung with no number, comment or elements.
     */
    private AdcXmlRllRung buildRungFlat(GuiRllRung fromRung) {
        AdcXmlRllRung toRung = new AdcXmlRllRung();
        if (fromRung == null) {
            return toRung;
        }
        int rungSize = fromRung.sizeOfRung();
        int lastElementIndex = fromRung.getLastElementIndex();
        if (rungSize == 0 || lastElementIndex < 0) {
            return toRung;
        }
        toRung = new AdcXmlRllRung(
                fromRung.getRungNumber(), fromRung.getSubRungNumber(), fromRung.getComment(), fromRung.getDisabled());
        // The loop runs one column past the last element index.
        lastElementIndex++;
        for (int i = 0; i <= lastElementIndex; i++) {
            AdcRllElement element = fromRung.getElement(i);
            // Gaps and any other element kinds are left out; their columns are implied by the
            // positions saved on the elements that are kept.
            if (element == null || !(element.isInstructionElement() || element.isBranchControlElement())) {
                // neither an instruction nor a branch control element
                continue;
            }
            AdcXmlRllElement xmlElement = toXmlElement(element);
            xmlElement.setPosition(i);
            toRung.addElement(xmlElement);
        }
        return toRung;
    }

    /**
     * Control runs are tracked by their first column and count: same-subtype controls at columns
     * 0, 1 and 2 followed by an instruction at 3 give one element at 0 with repeat 2, then the
     * instruction at 3.
     */
    private AdcXmlRllRung buildRungCompressed(GuiRllRung fromRung) {
        AdcXmlRllRung toRung = new AdcXmlRllRung();
        if (fromRung == null) {
            return toRung;
        }
        int rungSize = fromRung.sizeOfRung();
        int lastElementIndex = fromRung.getLastElementIndex();
        if (rungSize == 0 || lastElementIndex < 0) {
            return toRung;
        }
        toRung = new AdcXmlRllRung(
                fromRung.getRungNumber(), fromRung.getSubRungNumber(), fromRung.getComment(), fromRung.getDisabled());
        AdcRllElement prevElement = null;
        int prevPosition = 0;
        // Counts the extra copies after the first, so a single control gets repeat 0.
        int elementCount = 0;
        // The extra column lets an empty cell after the last element close an open control run.
        lastElementIndex++;
        for (int i = 0; i <= lastElementIndex; i++) {
            AdcRllElement element = fromRung.getElement(i);
            if (element == null) {
                // An empty cell ends the current control run and writes it out.
                if (prevElement != null) {
                    // save accumulated control
                    AdcXmlRllElement xmlElement = toXmlElement(prevElement);
                    xmlElement.setPosition(prevPosition);
                    xmlElement.setRepeat(elementCount);
                    toRung.addElement(xmlElement);
                    prevElement = null;
                    elementCount = 0;   // reset
                }
            } else if (element.isControlElement()) {
                // this is a control element
                // check if a control element should be saved this iteration
                if (prevElement != null) {
                    // A control of a different subtype writes out the current run and starts a new
                    // run at this column.
                    if (prevElement.getSubType() == element.getSubType()) {
                        // this is the same control element
                        elementCount++; // incrementing control element count
                    } else {
                        // save currently stored control element
                        AdcXmlRllElement xmlElement = toXmlElement(prevElement);
                        xmlElement.setPosition(prevPosition);
                        xmlElement.setRepeat(elementCount);
                        toRung.addElement(xmlElement);
                        // accumulate control
                        prevElement = element;
                        prevPosition = i;
                        elementCount = 0;   // reset
                    }
                } else {
                    // accumulate control
                    prevElement = element;
                    prevPosition = i;
                }
            } else if (element.isInstructionElement()) {
                // instruction element
                // first save accumulated control
                if (prevElement != null) {
                    // save accumulated control
                    AdcXmlRllElement xmlElement = toXmlElement(prevElement);
                    xmlElement.setPosition(prevPosition);
                    xmlElement.setRepeat(elementCount);
                    toRung.addElement(xmlElement);
                    prevElement = null;
                    elementCount = 0;   // reset
                }
                // now save instruction
                AdcXmlRllElement xmlElement = toXmlElement(element);
                xmlElement.setPosition(i);
                toRung.addElement(xmlElement);
            }
        }
        return toRung;
    }

    /**
     * Copies only type, subtype and instruction; position and repeat are set by the callers.
     */
    private AdcXmlRllElement toXmlElement(AdcRllElement fromElement) {
        AdcXmlRllElement toElement = null;
        if (fromElement != null) {
            toElement = new AdcXmlRllElement(
                    fromElement.getElementType(),
                    fromElement.getSubType(),
                    fromElement.getInstruction());
        }
        return toElement;
    }

    /**
     * Writes a flat XML rung into the grid, filling the gaps between elements with control subtype
     * 7 or clearing them depending on the previous element.
     */
    private int applyRungStandard(GuiRllRung toRung, AdcXmlRllRung fromRung, boolean fixLeadingElements) {
        if (fromRung == null) {
            return 0;
        }
        int xmlRungSize = fromRung.sizeOfRung();
        int rungSize = toRung.sizeOfRung();
        // An XML rung with more elements than the grid has cells is rejected before the grid is
        // touched.
        if (xmlRungSize > rungSize) {
            return 0;
        }
        // now fill the rung
        // first clear the rung
        toRung.clearElements(0, rungSize);
        // now set instruction count to default value
        toRung.setInstructionCount(0);
        // An empty XML rung leaves the grid cleared with no instructions.
        if (xmlRungSize <= 0) {
            return 0;
        }
        // determine the position from which to start rung filling
        AdcXmlRllElement element = (AdcXmlRllElement) fromRung.getElement(0);
        // starting position (column) for rung filling
        int startPosition = element.getPosition();
        int position = startPosition;
        int prevPosition = startPosition;
        // Gaps on sub-rungs start out cleared and gaps on the main rung start out filled, until an
        // element changes this.
        boolean skipControlReplacement = !fromRung.isMainRung();
        if (position > 0) {
            // fill the columns before the first element
            if (fromRung.isMainRung()) {
                // On the main rung, the leading columns are filled only before an instruction, an
                // elbow-down control or an or-out-last element.
                if (element.isInstructionElement()
                        || element.isElbowDownControlElement()
                        || element.isOrOutLastElement()) {
                    // E.g. a first element at column 3 fills columns 0 to 2 with subtype 7.
                    toRung.fillControlElements(7, 0, position);
                }
            } else if (element.isInstructionElement() && fixLeadingElements) {
                toRung.fillControlElements(7, 0, position);
            }
        }
        // write the remaining elements
        for (int i = 0; i < xmlRungSize; i++) {
            element = (AdcXmlRllElement) fromRung.getElement(i);
            position = element.getPosition();
            // The gap runs from the cell after the previous element up to this one, e.g. previous
            // element at 1 and this one at 5 fill or clear columns 2 to 4.
            if (position > prevPosition) {
                if (skipControlReplacement) {
                    toRung.clearElements(prevPosition, position - prevPosition);
                } else {
                    toRung.fillControlElements(7, prevPosition, position - prevPosition);
                }
            }
            // set element
            if (element.isInstructionElement()) {
                // instruction
                toRung.setInstruction(element.getInstruction(), position);
                // Gaps after an instruction are always filled.
                skipControlReplacement = false;
            } else if (element.isBranchControlElement()) {
                // control
                LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel, "position=" + position + "subType=" + element.getSubType());
                toRung.setControlElement(element.getSubType(), position);
                // Gaps after a branch end are cleared, on the main rung an elbow-down also clears
                // the next gap, and any other control fills it.
                if (element.isBranchEndControlElement()) {
                    skipControlReplacement = true;
                } else if (fromRung.isMainRung()) {
                    // main rung
                    skipControlReplacement = element.isElbowDownControlElement();
                } else {
                    skipControlReplacement = false;
                }
            } else {
                // wrong XML rung element
                LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel, "Unknown Element Type");
                LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel, "rung=" + i + "position=" + position + "element=" + element);
                // An element of unknown kind stops the write at its column, leaving earlier
                // columns already written.
                return position;
            }
            // The next gap starts just after this element.
            prevPosition = position + 1;
        }
        return position;
    }

    /**
     * Writes a compressed XML rung into the grid; fixLeadingElements is not used here, and columns
     * not named by an element stay cleared.
     */
    private int applyRungRepeat(GuiRllRung toRung, AdcXmlRllRung fromRung, boolean fixLeadingElements) {
        if (fromRung == null) {
            return 0;
        }
        int xmlRungSize = fromRung.sizeOfRung();
        int rungSize = toRung.sizeOfRung();
        if (xmlRungSize > rungSize) {
            return 0;
        }
        // now fill the rung
        // first clear the rung
        toRung.clearElements(0, rungSize);
        // now set instruction count to default value
        toRung.setInstructionCount(0);
        if (xmlRungSize <= 0) {
            return 0;
        }
        AdcXmlRllElement element = null;
        int fillerLength = 0;
        int position = 0;
        for (int i = 0; i < xmlRungSize; i++) {
            element = (AdcXmlRllElement) fromRung.getElement(i);
            position = element.getPosition();
            if (element.isInstructionElement()) {
                // instruction
                toRung.setInstruction(element.getInstruction(), position);
            } else if (element.isControlElement()) {
                // control
                toRung.setControlElement(element.getSubType(), position);
                // A repeat count adds that many cells of subtype 7 after the element, e.g. a
                // control at 4 with repeat 2 also fills columns 5 and 6.
                fillerLength = element.getRepeat();
                if (fillerLength > 0) {
                    toRung.fillControlElements(7, position + 1, fillerLength);
                }
            } else {
                // wrong XML rung element
                return position;
            }
        }
        // The column of the last element written.
        return position;
    }
}
