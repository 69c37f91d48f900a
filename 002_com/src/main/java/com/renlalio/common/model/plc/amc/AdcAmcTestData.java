/*
 * Snapshot of readings from a motion module during a test: an overall status, a module error code,
 * and for each of four axes its position, velocity and encoder feedback plus input and output
 * status words. Every value is a plain int set and read through its own accessor, with no checks,
 * conversions or links between fields, so a reader sees exactly what the last setter stored.
 * Nothing is derived or cached, and an instance that was never filled reports 0 for each value.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.Copyable;

public class AdcAmcTestData implements Copyable {

    /**
     * Set by the one-argument constructor or setStatus; 0 otherwise.
     */
    private int status;
    /**
     * Explicitly 0, the same as a Java int default, so a zero code and a never-written code look
     * alike.
     */
    private int moduleErrorCode = 0;
    /**
     * Each axis uses the same five fields with its number, 1 to 4, in the name; adding an axis
     * means adding all five fields with their getters and setters.
     */
    private int axis1PositionFeedback;
    private int axis1VelocityFeedback;
    private int axis1EncoderFeedback;
    private int axis1InputStatus= 0;
    private int axis1OutputStatus= 0;
    private int axis2PositionFeedback;
    private int axis2VelocityFeedback;
    private int axis2EncoderFeedback;
    private int axis2InputStatus= 0;
    private int axis2OutputStatus= 0;
    private int axis3PositionFeedback;
    private int axis3VelocityFeedback;
    private int axis3EncoderFeedback;
    private int axis3InputStatus= 0;
    private int axis3OutputStatus= 0;
    private int axis4PositionFeedback;
    private int axis4VelocityFeedback;
    private int axis4EncoderFeedback;
    private int axis4InputStatus= 0;
    private int axis4OutputStatus= 0;

    /**
     * Leaves every field at 0.
     */
    public AdcAmcTestData() {
    }

    /**
     * Fills only the status; the error code and all twenty axis fields stay 0.
     */
    public AdcAmcTestData(int status){
        this.status = status;
    }

    /**
     * Getters return the stored int as is, including negative values.
     */
    public int getStatus() {
        return status;
    }

    public int getModuleErrorCode() {
        return moduleErrorCode;
    }

    public int getAxis1PositionFeedback() {
        return axis1PositionFeedback;
    }

    public int getAxis1VelocityFeedback() {
        return axis1VelocityFeedback;
    }

    public int getAxis1EncoderFeedback(){
        return axis1EncoderFeedback;
    }

    public int getAxis2PositionFeedback() {
        return axis2PositionFeedback;
    }

    public int getAxis2VelocityFeedback() {
        return axis2VelocityFeedback;
    }

    public int getAxis2EncoderFeedback() {
        return axis2EncoderFeedback;
    }
    public int getAxis3PositionFeedback() {
        return axis3PositionFeedback;
    }

    public int getAxis3VelocityFeedback() {
        return axis3VelocityFeedback;
    }

    public int getAxis3EncoderFeedback() {
        return axis3EncoderFeedback;
    }
    public int getAxis4PositionFeedback() {
        return axis4PositionFeedback;
    }

    public int getAxis4VelocityFeedback() {
        return axis4VelocityFeedback;
    }

    public int getAxis4EncoderFeedback() {
        return axis4EncoderFeedback;
    }
    /**
     * Input status getters for the four axes follow the feedback getters; each returns only its
     * own axis's field.
     */
    public int getAxis1InputStatus() {
        return axis1InputStatus;
    }

    public int getAxis2InputStatus() {
        return axis2InputStatus;
    }

    public int getAxis3InputStatus() {
        return axis3InputStatus;
    }
    public int getAxis4InputStatus() {
        return axis4InputStatus;
    }

    /**
     * Output status getters, one per axis, returning the stored word unchanged.
     */
    public int getAxis1OutputStatus() {
        return axis1OutputStatus;
    }

    public int getAxis2OutputStatus() {
        return axis2OutputStatus;
    }

    public int getAxis3OutputStatus() {
        return axis3OutputStatus;
    }
    public int getAxis4OutputStatus() {
        return axis4OutputStatus;
    }

    /**
     * Setters accept any int, including negatives, and overwrite the previous value silently.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setModuleErrorCode(int moduleErrorCode) {
        this.moduleErrorCode = moduleErrorCode;
    }

    /**
     * Feedback setters for axis 1; axes 2 to 4 repeat the same pattern below, one field per call.
     */
    public void setAxis1PositionFeedback(int axis1PositionFeedback) {
        this.axis1PositionFeedback = axis1PositionFeedback;
    }

    public void setAxis1VelocityFeedback(int axis1VelocityFeedback) {
        this.axis1VelocityFeedback = axis1VelocityFeedback;
    }

    public void setAxis1EncoderFeedback(int axis1EncoderFeedback) {
        this.axis1EncoderFeedback = axis1EncoderFeedback;
    }

    public void setAxis2PositionFeedback(int axis2PositionFeedback) {
        this.axis2PositionFeedback = axis2PositionFeedback;
    }

    public void setAxis2VelocityFeedback(int axis2VelocityFeedback) {
        this.axis2VelocityFeedback = axis2VelocityFeedback;
    }

    public void setAxis2EncoderFeedback(int axis2EncoderFeedback) {
        this.axis2EncoderFeedback = axis2EncoderFeedback;
    }

    public void setAxis3PositionFeedback(int axis3PositionFeedback) {
        this.axis3PositionFeedback = axis3PositionFeedback;
    }

    public void setAxis3VelocityFeedback(int axis3VelocityFeedback) {
        this.axis3VelocityFeedback = axis3VelocityFeedback;
    }

    public void setAxis3EncoderFeedback(int axis3EncoderFeedback) {
        this.axis3EncoderFeedback = axis3EncoderFeedback;
    }

    public void setAxis4PositionFeedback(int axis4PositionFeedback) {
        this.axis4PositionFeedback = axis4PositionFeedback;
    }

    public void setAxis4VelocityFeedback(int axis4VelocityFeedback) {
        this.axis4VelocityFeedback = axis4VelocityFeedback;
    }

    public void setAxis4EncoderFeedback(int axis4EncoderFeedback) {
        this.axis4EncoderFeedback = axis4EncoderFeedback;
    }
    /**
     * Input status setters come after all feedback setters, then the output status setters;
     * callers may use any order since each call touches a single field.
     */
    public void setAxis1InputStatus(int axis1InputStatus) {
        this.axis1InputStatus = axis1InputStatus;
    }

    public void setAxis2InputStatus(int axis2InputStatus) {
        this.axis2InputStatus = axis2InputStatus;
    }

    public void setAxis3InputStatus(int axis3InputStatus) {
        this.axis3InputStatus = axis3InputStatus;
    }
    public void setAxis4InputStatus(int axis4InputStatus) {
        this.axis4InputStatus = axis4InputStatus;
    }

    public void setAxis1OutputStatus(int axis1OutputStatus) {
        this.axis1OutputStatus = axis1OutputStatus;
    }

    public void setAxis2OutputStatus(int axis2OutputStatus) {
        this.axis2OutputStatus = axis2OutputStatus;
    }

    public void setAxis3OutputStatus(int axis3OutputStatus) {
        this.axis3OutputStatus = axis3OutputStatus;
    }
    public void setAxis4OutputStatus(int axis4OutputStatus) {
        this.axis4OutputStatus = axis4OutputStatus;
    }

}
