/*
 * Mutable settings for a motion test on one axis of one module: the module key and axis id, pulse
 * frequency, acceleration and deceleration rates, a direction value and three output values.
 * Setters store values as given without checks, and toString flattens everything into one line.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcModuleKey;

public class AdcAmcTestConfig implements Copyable {

    private AdcModuleKey moduleKey;
    private int axisId;
    private int pulseFrequency;
    private int accelRate;
    private int decelRate;
    /**
     * Direction and the three outputs start at 0, as do the rates and frequency through Java int
     * defaults.
     */
    private int direction = 0;
    private int output1 = 0;
    private int output2 = 0;
    private int output3 = 0;

    public AdcAmcTestConfig() {
    }

    /**
     * Sets only the key and axis id; every other value stays 0 until its setter runs.
     */
    public AdcAmcTestConfig(AdcModuleKey moduleKey, int axisId){
        setModuleKey(moduleKey);
        setAxisId(axisId);

    }
    public AdcModuleKey getModuleKey(){
        return moduleKey;
    }

    public int getAxisId() {
        return axisId;
    }

    public int getPulseFrequency() {
        return pulseFrequency;
    }

    public int getAccelRate() {
        return accelRate;
    }

    public int getDecelRate() {
        return decelRate;
    }

    public int getDirection() {
        return direction;
    }

    public int getOutput1() {
        return output1;
    }

    public int getOutput2() {
        return output2;
    }

    public int getOutput3() {
        return output3;
    }

    /**
     * A null key is accepted and prints as null in toString.
     */
    public void setModuleKey(AdcModuleKey moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setAxisId(int axisId) {
        this.axisId = axisId;
    }

    public void setPulseFrequency(int pulseFrequency) {
        this.pulseFrequency = pulseFrequency;
    }

    public void setAccelRate(int accelRate) {
        this.accelRate = accelRate;
    }

    public void setDecelRate(int decelRate) {
        this.decelRate = decelRate;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOutput1(int output1) {
        this.output1 = output1;
    }

    public void setOutput2(int output2) {
        this.output2 = output2;
    }

    public void setOutput3(int output3) {
        this.output3 = output3;
    }

    @Override
    public String toString(){
        // The axis id is printed under the label channelId, and the first three pairs carry no
        // comma between them, so axis 2 with frequency 1000 reads channelId=2pulseFrequency=1000
        // before the comma-separated rates.
        StringBuffer buf = new StringBuffer();
        buf.append("moduleKey=");
        buf.append(this.moduleKey);
        buf.append("channelId=");
        buf.append(this.axisId);
        buf.append("pulseFrequency=");
        buf.append(this.pulseFrequency);
        buf.append(", accelRate=");
        buf.append(this.accelRate);
        buf.append(", decelRate=");
        buf.append(this.decelRate);
        buf.append(", direction=");
        buf.append(this.direction);
        buf.append(", output1=");
        buf.append(this.output1);
        buf.append(", output2=");
        buf.append(this.output2);
        buf.append(", output3=");
        buf.append(this.output3);

        return buf.toString();
    }
}
