/*
 * Validates connection and polling values that a derived instruction dialog supplies through
 * abstract getters: TCP port, slave node, three alternative automatic poll rate ranges, poll
 * offset and skip-execution percentage. Each validateX method calls its checkX twin with verbose
 * set; a check returns false for null or for a value outside its inclusive range, and shows an
 * error dialog only when verbose. validateSettings chains the groups in a fixed order and stops at
 * the first failure, so at most one dialog appears. Limits come from PlcDefaults at class load,
 * and derived classes can override the slave node bounds and needsSlaveNodeCheck.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Window;

import unnamed.PlcDefaults;
import unnamed.TagUtils;

/**
 * The <code>AbstractNetworkPollEditor</code> is a base <code>InstructionEditDialog</code> that
 * validates TCP port, slave node, automatic poll and skip execution settings.
 */
public abstract class AbstractNetworkPollEditor extends InstructionEditDialog
{
    // Static variables

    private static final int tcpPortMin = PlcDefaults.getTcpMinPortNum();

    private static final int tcpPortMax = PlcDefaults.getTcpMaxPortNum();

    private static final int slaveNodeMin = PlcDefaults.getEthernetMbusMinSlaveId();

    private static final int slaveNodeMax = PlcDefaults.getEthernetMbusMaxSlaveId();

    private static final int spareValueMax = PlcDefaults.getSerialWriteMbusMinSlaveId();

    private static final int spareValueMin = PlcDefaults.getSerialReadMbusMinSlaveId();

    private static final int autoPollRateSpare = PlcDefaults.getSerialMbusMaxSlaveId();

    private static final int autoPollRateMin = PlcDefaults.getAutopollMinPollRate();

    private static final int autoPollRateMax = PlcDefaults.getAutopollMaxPollRate();

    private static final int autoPollRate2Min = PlcDefaults.getAutopollGsMinPollRate();

    private static final int autoPollRate2Max = PlcDefaults.getAutopollGsMaxPollRate();

    private static final int autoPollRate3Min = PlcDefaults.getAutopollDwxMinPollRate();

    private static final int autoPollRate3Max = PlcDefaults.getAutopollDwxMaxPollRate();

    private static final int autoPollOffsetMin = PlcDefaults.getAutopollMinPollOffset();

    private static final int autoPollOffsetMax = PlcDefaults.getAutopollMaxPollOffset();

    private static final int skipPercentMin = PlcDefaults.getSkipRequestMinPercent();

    private static final int skipPercentMax = PlcDefaults.getSkipRequestMaxPercent();

    // Constructor

    public AbstractNetworkPollEditor(Window parent, AdcInstruction instruction)
    {
        super(parent, instruction);
    }

    // Range parameter access methods

    public int getTcpPortMin()
    {
        return AbstractNetworkPollEditor.tcpPortMin;
    }

    public int getTcpPortMax()
    {
        return AbstractNetworkPollEditor.tcpPortMax;
    }

    public int getSlaveNodeMin()
    {
        return AbstractNetworkPollEditor.slaveNodeMin;
    }

    public int getSlaveNodeMax()
    {
        return AbstractNetworkPollEditor.slaveNodeMax;
    }

    public int getSpareValueMin()
    {
        return AbstractNetworkPollEditor.spareValueMin;
    }

    public int getSpareValueMax()
    {
        return AbstractNetworkPollEditor.spareValueMax;
    }

    public int getAutoPollRateSpare()
    {
        return AbstractNetworkPollEditor.autoPollRateSpare;
    }

    public int getAutoPollRateMin()
    {
        return AbstractNetworkPollEditor.autoPollRateMin;
    }

    public int getAutoPollRateMax()
    {
        return AbstractNetworkPollEditor.autoPollRateMax;
    }

    public int getAutoPollRate2Min()
    {
        return AbstractNetworkPollEditor.autoPollRate2Min;
    }

    public int getAutoPollRate2Max()
    {
        return AbstractNetworkPollEditor.autoPollRate2Max;
    }

    public int getAutoPollRate3Min()
    {
        return AbstractNetworkPollEditor.autoPollRate3Min;
    }

    public int getAutoPollRate3Max()
    {
        return AbstractNetworkPollEditor.autoPollRate3Max;
    }

    public int getAutoPollOffsetMin()
    {
        return AbstractNetworkPollEditor.autoPollOffsetMin;
    }

    public int getAutoPollOffsetMax()
    {
        return AbstractNetworkPollEditor.autoPollOffsetMax;
    }

    public int getSkipPercentMin()
    {
        return AbstractNetworkPollEditor.skipPercentMin;
    }

    public int getSkipPercentMax()
    {
        return AbstractNetworkPollEditor.skipPercentMax;
    }

    // Validation methods and validation helper methods

    public boolean validateTcpPort(Integer tcpPort)
    {
        return checkTcpPort(tcpPort, true);
    }

    /**
     * Returns true only for a non-null port within the inclusive limits. With verbose false
     * nothing is shown, so a value can be tested silently; the dialog prints bounds in decimal.
     */
    public boolean checkTcpPort(Integer tcpPort, boolean verbose)
    {
        boolean result = false;

        if (tcpPort != null)
        {
            result = getTcpPortMin() <= tcpPort && tcpPort <= getTcpPortMax();

            if (verbose && !result)
                showRangeError("TCP Port Number", Integer.valueOf(getTcpPortMin()),
                    Integer.valueOf(getTcpPortMax()));
        }
        else if (verbose)
            showInvalidEntryError("TCP Port Number");

        return result;
    }

    public boolean validateSlaveNode(Integer slaveNode)
    {
        return checkSlaveNode(slaveNode, true);
    }

    /**
     * Unlike the other checks, this one reads its bounds through getSlaveNodeMinValue and
     * getSlaveNodeMaxValue, so an override narrows both the test and the range shown in the
     * dialog.
     */
    public boolean checkSlaveNode(Integer slaveNode, boolean verbose)
    {
        boolean result = false;

        if (slaveNode != null)
        {
            result = getSlaveNodeMinValue() <= slaveNode && slaveNode <= getSlaveNodeMaxValue();

            if (verbose && !result)
                showRangeError("Slave Node Number", getSlaveNodeMinValue(), getSlaveNodeMaxValue());
        }
        else if (verbose)
            showInvalidEntryError("Slave Node Number");

        return result;
    }

    public boolean validateAutoPollRate(Integer pollRate)
    {
        return checkAutoPollRate(pollRate, true);
    }

    /**
     * Checks against the first of three poll rate ranges; the second and third variants differ
     * only in bounds and share the title Automatic Poll Rate, so only the printed bounds show
     * which range applied.
     */
    public boolean checkAutoPollRate(Integer pollRate, boolean verbose)
    {
        boolean result = false;

        if (pollRate != null)
        {
            result = getAutoPollRateMin() <= pollRate && pollRate <= getAutoPollRateMax();

            if (verbose && !result)
                showRangeError("Automatic Poll Rate", Integer.valueOf(getAutoPollRateMin()),
                    Integer.valueOf(getAutoPollRateMax()));
        }
        else if (verbose)
            showInvalidEntryError("Automatic Poll Rate");

        return result;
    }

    public boolean validateAutoPollRateSecond(Integer pollRate)
    {
        return checkAutoPollRateSecond(pollRate, true);
    }

    /**
     * validatePollSettings uses only the first range, so this check runs only when called
     * directly.
     */
    public boolean checkAutoPollRateSecond(Integer pollRate, boolean verbose)
    {
        boolean result = false;

        if (pollRate != null)
        {
            result = getAutoPollRate2Min() <= pollRate && pollRate <= getAutoPollRate2Max();

            if (verbose && !result)
                showRangeError("Automatic Poll Rate", Integer.valueOf(getAutoPollRate2Min()),
                    Integer.valueOf(getAutoPollRate2Max()));
        }
        else if (verbose)
            showInvalidEntryError("Automatic Poll Rate");

        return result;
    }

    public boolean validateAutoPollRateThird(Integer pollRate)
    {
        return checkAutoPollRateThird(pollRate, true);
    }

    public boolean checkAutoPollRateThird(Integer pollRate, boolean verbose)
    {
        boolean result = false;

        if (pollRate != null)
        {
            result = getAutoPollRate3Min() <= pollRate && pollRate <= getAutoPollRate3Max();

            if (verbose && !result)
                showRangeError("Automatic Poll Rate", Integer.valueOf(getAutoPollRate3Min()),
                    Integer.valueOf(getAutoPollRate3Max()));
        }
        else if (verbose)
            showInvalidEntryError("Automatic Poll Rate");

        return result;
    }

    /**
     * Offset limits are separate from the rate limits; validatePollSettings checks the offset only
     * after the rate passes.
     */
    public boolean checkAutoPollOffset(Integer pollOffset, boolean verbose)
    {
        boolean result = false;

        if (pollOffset != null)
        {
            result = getAutoPollOffsetMin() <= pollOffset && pollOffset <= getAutoPollOffsetMax();

            if (verbose && !result)
                showRangeError("Automatic Poll Offset", Integer.valueOf(getAutoPollOffsetMin()),
                    Integer.valueOf(getAutoPollOffsetMax()));
        }
        else if (verbose)
            showInvalidEntryError("Automatic Poll Offset");

        return result;
    }

    public boolean validateAutoPollOffset(Integer pollOffset)
    {
        return checkAutoPollOffset(pollOffset, true);
    }

    /**
     * validateSettings reaches this only when its third argument is TRUE and every earlier group
     * passed.
     */
    public boolean checkSkipPercentage(Integer skipPercentage, boolean verbose)
    {
        boolean result = false;

        if (skipPercentage != null)
        {
            result = getSkipPercentMin() <= skipPercentage && skipPercentage <= getSkipPercentMax();

            if (verbose && !result)
                showRangeError("Skip Execution Buffer Percentage",
                    Integer.valueOf(getSkipPercentMin()), Integer.valueOf(getSkipPercentMax()));
        }
        else if (verbose)
            showInvalidEntryError("Skip Execution Buffer Percentage");

        return result;
    }

    public boolean validateSkipPercentage(Integer skipPercentage)
    {
        return checkSkipPercentage(skipPercentage, true);
    }

    private void showInvalidEntryError(String title)
    {
        MessageDialogs.showError(this, "<html>" + title
            + "<br><br>Invalid Entry.  Enter a valid number</html>", "Invalid Value");
    }

    /**
     * Bounds are concatenated in decimal, unlike the hex messages of checkRange in the framing
     * editor.
     */
    private void showRangeError(String title, Integer min, Integer max)
    {
        MessageDialogs.showError(this, "<html>" + title + "<br><br>Enter a number between " + min
            + " and " + max + " </html>", "Value Out Of Range");
    }

    protected boolean validatePollSettings()
    {
        // The && means the offset is read and checked only after the rate passes, so a bad rate
        // yields one dialog.
        return validateAutoPollRate(getAutoPollRate()) && validateAutoPollOffset(getAutoPollOffset());
    }

    protected boolean validateFlags(Boolean checkForAutoPoll)
    {
        // A null first argument makes validateSettings start from true, so only the poll rate and
        // offset are checked, and only when checkForAutoPoll is TRUE; null or FALSE returns true
        // without checks.
        return validateSettings(null, checkForAutoPoll, null);
    }

    protected boolean validateSettings(Boolean needsSlaveNodeCheck, Boolean checkForAutoPoll,
        Boolean checkForSkipExecution)
    {
        // needsSlaveNodeCheck here is the Boolean parameter, while needsSlaveNodeCheck() is the
        // overridable method. TRUE validates the TCP port and then, only if the method returns
        // true and the port passed, the slave node; FALSE validates the slave node alone; null
        // validates neither. Example: (TRUE, TRUE, null) with a bad port shows the port dialog and
        // returns false without reading the poll settings.
        boolean result = false;

        if (needsSlaveNodeCheck != null)
        {
            if (needsSlaveNodeCheck)
            {
                result = validateTcpPort(getTcpPort());

                if (needsSlaveNodeCheck())
                    result = result && validateSlaveNode(getSlaveNode());
            }
            else if (!needsSlaveNodeCheck)
                result = validateSlaveNode(getSlaveNode());
        }
        else
            result = true;

        // The poll and skip groups each run only on TRUE and only if every earlier check passed.
        if (result && checkForAutoPoll != null && checkForAutoPoll)
            result = validatePollSettings();

        if (result && checkForSkipExecution != null && checkForSkipExecution)
            result = validateSkipPercentage(getSkipPercentage());

        return result;
    }

    public boolean checkOptionalText(boolean hasOptionalText, String text)
    {
        // Without optional text the result is true whatever text holds; otherwise null is replaced
        // by one space so isSerialPortName never receives null.
        return hasOptionalText ? PlcSessionManager.isSerialPortName(text != null ? text : " ")
            : true;
    }

    int getMaxPacketSize(int dataType)
    {
        // Checks run in order and the first match wins: 1920 for a boolean type, 240 for byte or
        // string, 120 for word and 60 for any other type.
        return TagUtils.isBooleanType(dataType) ? 1920 : TagUtils.isByteType(dataType)
            || TagUtils.isStringType(dataType) ? 240 : TagUtils.isWordType(dataType) ? 120 : 60;
    }

    /**
     * Default false, so validateSettings with a TRUE first argument checks only the TCP port
     * unless a derived class overrides this.
     */
    protected boolean needsSlaveNodeCheck()
    {
        return false;
    }

    /**
     * Override to narrow the slave node range; checkSlaveNode uses these for both its test and its
     * message.
     */
    protected Integer getSlaveNodeMinValue()
    {
        return getSlaveNodeMin();
    }

    protected Integer getSlaveNodeMaxValue()
    {
        return getSlaveNodeMax();
    }

    // Definitions to be provided by a derived class

    protected abstract Integer getTcpPort();

    /**
     * These getters supply the values validated above; a null return fails the matching check,
     * with an invalid-entry dialog when verbose.
     */
    protected abstract Integer getSlaveNode();

    protected abstract Integer getAutoPollRate();

    protected abstract Integer getAutoPollOffset();

    protected abstract Integer getSkipPercentage();

    // Utility methods

    @Override
    public String toString()
    {
        // Adds nothing to the superclass text.
        StringBuffer buffer = new StringBuffer();

        buffer.append(super.toString());

        return buffer.toString();
    }
}
