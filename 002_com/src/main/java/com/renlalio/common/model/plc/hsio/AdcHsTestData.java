/*
 * Holds one snapshot of high-speed counter test readings: a status value, position and velocity
 * feedback for two channels, six input values, eight output values and a module error code.
 * Callers fill it through the single setters or the bulk setInputs and setOutputs, then read it
 * back through the getters. getFaultState tests one bit of the module error code, using the bit
 * position carried by a nested enum constant. toString reports only channel 1 feedback, plus the
 * inputs and outputs packed into hex bit masks.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

/**
 * Container of single Counter/HSOutput/HSInput test data.
 */
public class AdcHsTestData implements Copyable {

    /**
     * Set only by the one-argument constructor or setStatus; it defaults to 0, and no method here
     * interprets it.
     */
    private int status;
    private int channel1PositionFeedback, channel1VelocityFeedback;
    private int channel2PositionFeedback, channel2VelocityFeedback;
    /**
     * Each input is read as a single bit when inputsHex packs them, so only 0 or 1 keeps the
     * inputs apart.
     */
    private int input1 = 0, input2 = 0, input3 = 0, input4 = 0, input5 = 0, input6 = 0;
    private int output1A = 0, output1B = 0;
    private int output2A = 0, output2B = 0;
    private int output3 = 0, output4 = 0, output5 = 0, output6 = 0;
    /**
     * Bit field tested by getFaultState, one bit per HsoFaultBits constant; 0 means no fault bit
     * is set.
     */
    private int moduleErrorCode = 0;


    public AdcHsTestData() {
    }

    /**
     * Only status is assigned here; every other field keeps its default of 0.
     */
    public AdcHsTestData(int status) {
        this.status = status;
    }


    public int getStatus() {
        return status;
    }

    public int getModuleErrorCode() {
        return moduleErrorCode;
    }

    public int getChannel1PositionFeedback() {
        return channel1PositionFeedback;
    }

    public int getChannel1VelocityFeedback() {
        return channel1VelocityFeedback;
    }

    public int getChannel2PositionFeedback() {
        return channel2PositionFeedback;
    }

    public int getChannel2VelocityFeedback() {
        return channel2VelocityFeedback;
    }

    public int getInput1() {
        return input1;
    }

    public int getInput2() {
        return input2;
    }

    public int getInput3() {
        return input3;
    }

    public int getInput4() {
        return input4;
    }

    public int getInput5() {
        return input5;
    }

    public int getInput6() {
        return input6;
    }

    public int getOutput1A() {
        return output1A;
    }

    public int getOutput1B() {
        return output1B;
    }

    public int getOutput2A() {
        return output2A;
    }

    public int getOutput2B() {
        return output2B;
    }

    public int getOutput3() {
        return output3;
    }

    public int getOutput4() {
        return output4;
    }

    public int getOutput5() {
        return output5;
    }

    public int getOutput6() {
        return output6;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setModuleErrorCode(int moduleErrorCode) {
        this.moduleErrorCode = moduleErrorCode;
    }

    public void setChannel1PositionFeedback(int channel1PositionFeedback) {
        this.channel1PositionFeedback = channel1PositionFeedback;
    }

    public void setChannel1VelocityFeedback(int channel1VelocityFeedback) {
        this.channel1VelocityFeedback = channel1VelocityFeedback;
    }

    public void setChannel2PositionFeedback(int channel2PositionFeedback) {
        this.channel2PositionFeedback = channel2PositionFeedback;
    }

    public void setChannel2VelocityFeedback(int channel2VelocityFeedback) {
        this.channel2VelocityFeedback = channel2VelocityFeedback;
    }

    public void setInput1(int input1) {
        this.input1 = input1;
    }

    public void setInput2(int input2) {
        this.input2 = input2;
    }

    public void setInput3(int input3) {
        this.input3 = input3;
    }

    public void setInput4(int input4) {
        this.input4 = input4;
    }

    public void setInput5(int input5) {
        this.input5 = input5;
    }

    public void setInput6(int input6) {
        this.input6 = input6;
    }

    public void setOutput1A(int output1A) {
        this.output1A = output1A;
    }

    public void setOutput1B(int output1B) {
        this.output1B = output1B;
    }

    public void setOutput2A(int output2A) {
        this.output2A = output2A;
    }

    public void setOutput2B(int output2B) {
        this.output2B = output2B;
    }

    public void setOutput3(int output3) {
        this.output3 = output3;
    }

    public void setOutput4(int output4) {
        this.output4 = output4;
    }

    public void setOutput5(int output5) {
        this.output5 = output5;
    }

    public void setOutput6(int output6) {
        this.output6 = output6;
    }


    /**
     * True when the given fault's bit is set in moduleErrorCode; for example, code 0x05 sets bits
     * 0 and 2, so MISSING_EXTERNAL_POWER and OVERLOAD_SC_CHANNEL_2 report true and the others
     * false.
     */
    public boolean getFaultState(HsoFaultBits faultBits) {
        return faultBits.isSet(moduleErrorCode);
    }


    /**
     * Goes through the individual setters, so any logic added to them also applies to bulk
     * updates.
     */
    public void setInputs(int input1, int input2, int input3, int input4, int input5, int input6) {
        setInput1(input1);
        setInput2(input2);
        setInput3(input3);
        setInput4(input4);
        setInput5(input5);
        setInput6(input6);
    }

    public void setOutputs(int out1a, int out1b, int out2a, int out2b, int out3, int out4, int out5, int out6) {
        setOutput1A(out1a);
        setOutput1B(out1b);
        setOutput2A(out2a);
        setOutput2B(out2b);
        setOutput3(out3);
        setOutput4(out4);
        setOutput5(out5);
        setOutput6(out6);
    }

    /**
     * Packs input1 into bit 0 up to input6 into bit 5; for example, input1=1 and input3=1 give
     * 0b101, printed as "5". A value above 1 spills into the next input's bit, so input1=2 would
     * show as input2.
     */
    private String inputsHex() {
        return Integer.toHexString(
                (input6 << 5) | (input5 << 4) | (input4 << 3) |
                        (input3 << 2) | (input2 << 1) | input1);
    }

    /**
     * Same packing for outputs: 1A in bit 0, 1B in bit 1, 2A in bit 2, 2B in bit 3, then outputs 3
     * to 6 in bits 4 to 7. For example, output1A=1 and output6=1 give 0x81, printed as "81" with
     * no leading zeros.
     */
    private String outputsHex() {
        return Integer.toHexString(
                (output6 << 7) | (output5 << 6) | (output4 << 5) | (output3 << 4) |
                        (output2B << 3) | (output2A << 2) | (output1B << 1) | output1A);
    }


    /**
     * Status, the module error code and both channel 2 feedback values are left out of this text.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("positionFeedback=");
        strBuf.append(channel1PositionFeedback);
        strBuf.append(", velocityFeedback=");
        strBuf.append(channel1VelocityFeedback);
        strBuf.append(", inputs(hex)=");
        strBuf.append(inputsHex());
        strBuf.append(", outputs(hex)=");
        strBuf.append(outputsHex());

        return strBuf.toString();
    }


    /**
     * Each constant names the bit position, 0 to 6, that marks its fault in the module error code.
     */
    public static enum HsoFaultBits {
        MISSING_EXTERNAL_POWER(0), OVERLOAD_SC_CHANNEL_1(1), OVERLOAD_SC_CHANNEL_2(2),
        OVERLOAD_SC_OUTPUT_3(3), OVERLOAD_SC_OUTPUT_4(4), OVERLOAD_SC_OUTPUT_5(5), OVERLOAD_SC_OUTPUT_6(6);

        private final int bitPosition;

        HsoFaultBits(int bitPosition) {
            this.bitPosition = bitPosition;
        }

        public int getBit() {
            return bitPosition;
        }

        /**
         * Returns every bit set except this fault's bit; for bit 2 it is ~0x4, which is
         * 0xFFFFFFFB, so ANDing a code with it clears only that fault.
         */
        public int getMask() {
            return ~(1 << bitPosition);
        }

        /**
         * The "> 0" test works because positions 0 to 6 leave the masked result non-negative.
         */
        public boolean isSet(int data) {
            return (data & (1 << bitPosition)) > 0;
        }
    }

}
