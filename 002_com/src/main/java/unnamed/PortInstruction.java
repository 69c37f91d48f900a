/*
 * Base for port operations whose port name comes from a subclass, with two helpers that write runs
 * of slots. parseByteRanges turns a text list of numbers 1 to 512 into a sixteen-word bit mask,
 * reporting bad syntax through the context; addOperandList writes a counted list of operand and
 * length pairs plus a size word in slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

public abstract class PortInstruction extends PortOperation {

    public PortInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment) {
        super(validator, name, instruction, environment);
    }

    protected abstract String getPortName();

    // Parses a list such as "1-4,7" into a 512-bit mask written to 16 words from base; returns the highest number seen.
    protected int parseByteRanges(int base, String ranges) {
        // Null input is treated as empty, which writes sixteen zero words and reports nothing.
        int maxSlave = 0;
        if (ranges == null) {
            ranges = new String();
        }
        int[] bits = new int[16];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = 0;
        }
        int IDLE = 0, START = 1, DASH = 2, END = 3;
        int state = IDLE;
        // Digits become word characters so a number arrives as text in sval; '-' and '.' are made
        // ordinary, and a '.' then matches no case and fails.
        StreamTokenizer tokenizer = new StreamTokenizer(new StringReader(ranges));
        tokenizer.ordinaryChars((int) '0', (int) '9');
        tokenizer.wordChars((int) '0', (int) '9');
        tokenizer.ordinaryChar((int) '-');
        tokenizer.ordinaryChar((int) '.');
        int rangeStart = 0, rangeEnd = 0;
        boolean ok = true, done = false;
        while (ok && !done) {
            ok = false;
            int token;
            try {
                token = tokenizer.nextToken();
            } catch (Exception e) {
                getContext().addErrorWithCause(CompileError.ErrorCode.INTERNAL_ERR_TOKEN, e);
                break;
            }

            switch (token) {
                case (StreamTokenizer.TT_WORD): {
                    try {
                        int num = Integer.valueOf(tokenizer.sval);
                        // Numbers outside 1 to 512 leave ok false and stop with an error; an
                        // in-range number raises maxSlave even when the state rejects it, such as
                        // the 3 in "5-3".
                        if ((num > 0) && (num < 513)) {
                            if (state == IDLE) {
                                rangeStart = rangeEnd = num;
                                state = START;
                                ok = true;
                            } else if ((state == DASH) && (num >= rangeStart)) {
                                rangeEnd = num;
                                state = END;
                                ok = true;
                            }
                            maxSlave = Math.max(maxSlave, num);
                        }
                    } catch (Exception e) {
                        // a word that is not a number is reported as a range error below
                    }
                    break;
                }

                case ((int) ','): {
                    if ((state == START) || (state == END)) {
                        // Number n sets bit (n - 1) % 32 of word (n - 1) / 32; "1-4,7" sets bits 0
                        // to 3 and 6, so the first word is 0x4F and 7 is returned.
                        for (int num = rangeStart - 1; num < rangeEnd; ++num) {
                            bits[num / 32] |= 1 << (num % 32);
                        }
                        state = IDLE;
                        ok = true;
                    }
                    break;
                }

                case ((int) '-'): {
                    if (state == START) {
                        state = DASH;
                        ok = true;
                    }
                    break;
                }

                case (StreamTokenizer.TT_EOF): {
                    done = true;
                    ok = true;
                    break;
                }
            }
            // Any token the state does not accept, such as a comma right after a dash, stops
            // parsing; ranges already closed by a comma keep their bits.
            if (!ok) {
                getContext().reportError(CompileError.ErrorCode.BYTE_RANGE_ERROR, ranges, (tokenizer.sval != null) ? tokenizer.sval : Character.valueOf((char) token));
                break;
            }
        }
        // At end of input a pending number or range is set; a trailing comma or dash leaves
        // nothing pending and is reported with the last character.
        if (ok) {
            if ((state == START) || (state == END)) {
                for (int num = rangeStart - 1; num < rangeEnd; ++num) {
                    bits[num / 32] |= 1 << (num % 32);
                }
            } else if (ranges.length() > 0) {
                getContext().reportError(CompileError.ErrorCode.BYTE_RANGE_ERROR, ranges, ranges.substring(ranges.length() - 1));
            }
        }

        for (int i = 0; i < bits.length; ++i) {
            addIntValue(base++, bits[i]);
        }
        return maxSlave;
    }

    // Writes each operand followed by a (length << 16 | offset) word; the pair count goes to base, the total size to word 1.
    protected void addOperandList(int base, Vector<AdcDataOperand> operands, Vector<Integer> lengths, TagCategory category, boolean checkLengths) {
        // Slot base is kept for the pair count; pairs start at base + 1.
        int argumentBase = base;
        base++;
        int offset = 0;
        int size, datum;
        for (int op = 0; (op < operands.size()) && (op < lengths.size()); ++op) {
            size = lengths.get(op);
            // Zero lengths and null operands are skipped without using a slot or moving the
            // offset.
            if (size == 0) {
                continue;
            }
            AdcDataOperand adcoperand = operands.get(op);
            if (adcoperand == null) {
                continue;
            }
            AdcAbstractTag tag = adcoperand.getTag();
            // Without a tag the operand is taken as 4 bytes; otherwise its bits round up to bytes,
            // so 12 bits give 2.
            int tagLen = 4;
            if (tag != null) {
                tagLen = (tag.getBitSize() + 7) / 8;
            }
            if (checkLengths && (size > tagLen)) {
                String s = (tag != null) ? tag.getDisplayTagName() : "";
                if (tag instanceof AdcConstTag) {
                    s = "Const " + s;
                }
                getContext().reportError(CompileError.ErrorCode.LENGTH_ERR_DATA, Integer.valueOf(size), Integer.valueOf(tagLen), s);
            }
            addDataInput(base, adcoperand, category);
            ++base;
            // Offsets accumulate the lengths: lengths 2 then 4 give words 0x20000 and 0x40002.
            datum = size << 16;
            datum |= offset;
            addIntValue(base, datum);
            ++base;
            offset += size;
        }
        // Base now points at the last slot written: from base 10 with two pairs it is 14, so the
        // count is (14 - 10) / 2 = 2 and slot 1 gets 56.
        --base;
        addIntValue(argumentBase, (base - argumentBase) / 2);
        addIntValue(1, base * 4);
    }
}
