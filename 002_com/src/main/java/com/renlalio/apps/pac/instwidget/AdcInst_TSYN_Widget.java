/*
 * Shows a time sync instruction in two columns. The left column holds the network time service
 * status, whether an update interval is on, and the interval type and schedule. The right column
 * holds the in-progress, complete, success, error and exception response operands. applyLayoutMode
 * reads the SNTP service state of the current PLC from PlcSessionManager, builds the interval text
 * from the instruction, and binds the five operands. reset re-reads only those five operands, and
 * the interval rows are visible only when the update interval is enabled.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_TSYN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget for the TSYN instruction
 */
public class AdcInst_TSYN_Widget extends InstructionWidget {
    private LabelledValueField networkTimeStatus;
    private ExpressionField inProgressOperand;
    private ExpressionField completeOperand;
    private ExpressionField successOperand;
    private ExpressionField errorOperand;
    private ExpressionField exceptionResponseOperand;
    private IndexedValuePanel intervalEnabledChoice;
    private LabelledValueField intervalTypeText;
    private LabelledValueField intervalText;

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }

    @Override
    protected boolean[] getLabelStates() {
        // The first flag is set only when the update interval is disabled. It is read from the
        // instruction on each call, so it reflects the setting at that moment.
        return new boolean[]{!((AdcInst_TSYN) instruction).getEnableUpdateInterval(), false};
    }

    @Override
    protected void applyLayoutMode(boolean dragEnabled) {
        AdcInst_TSYN inst = (AdcInst_TSYN) instruction;
        // set the network time service label value, depending on whether the network service is enabled or not
        boolean networkEnabled = PlcSessionManager.getCurrentPlc().getSntpService().getEnabled();
        String networkStatus = "";
        if(networkEnabled) {
            networkStatus= "Network Time Service Enabled";
        } else {
            networkStatus = "No Network Time Service";
        }
        networkTimeStatus.setCaption(networkStatus);

        // set the interval type based on the selection of update interval enabled
        boolean enabled = inst.getEnableUpdateInterval();
        intervalEnabledChoice.setSelectionByFlag(enabled);
        // Both interval rows follow the enabled flag. When it is off, their captions are not
        // updated and keep their last text.
        intervalTypeText.setVisible(enabled);
        intervalText.setVisible(enabled);

        if(enabled) {
            intervalTypeText.setCaption(inst.getIntervalTypeDescription(inst.getIntervalType()));

            // set the interval based on what is configured;
            // the cases fall through so each coarser type also lists the finer units
            String intervalLabel = "";
            int intervalType = inst.getIntervalType();
            // Worked examples with day 15, hour 8 and minute 30. Type 4 gives "Day 15, Hour 8,
            // Minute 30", with no On prefix and no weekday. Type 3 gives On, then the weekday
            // description, then ", Hour 8, Minute 30". Type 2 gives "On Hour 8, Minute 30", and
            // type 1 gives "On Minute 30". Any other type leaves the label empty.
            switch(intervalType) {
                case 4:
                    //add day of the month here
                    intervalLabel = intervalLabel + "Day" + " " + inst.getDayOfTheMonth();
                case 3:
                    //add weekday here
                    if(intervalType == 3) {
                        String beginTerm = intervalLabel.isEmpty() ? "On " : ", ";
                        intervalLabel = intervalLabel + beginTerm + inst.getDayOfWeekIntervalDescription(inst.getDayOfTheWeek());
                    }
                case 2:
                    //add hour here
                    String beginTerm2 = intervalLabel.isEmpty() ? "On " : ", ";
                    intervalLabel = intervalLabel + beginTerm2 + "Hour" + " " + inst.getOnHour();
                case 1:
                    // add minute here
                    String beginTerm3 = intervalLabel.isEmpty() ? "On " : ", ";
                    intervalLabel = intervalLabel + beginTerm3 + "Minute" + " " + inst.getOnMinute();
                    break;
                default:
                    break;
            }

            intervalText.setCaption(intervalLabel);
            
            // Type 0 reaches default and leaves the label empty, so the row is hidden rather than
            // shown blank.
            if(intervalType == 0) {
                intervalText.setVisible(false);
            }
        }

        // The operands are bound on every call, whatever the interval setting; these five are the
        // only values reset refreshes.
        inProgressOperand.setOperand(inst.getInprogressTag(), this, dragEnabled);
        completeOperand.setOperand(inst.getCompleteTag(), this, dragEnabled);
        successOperand.setOperand(inst.getSuccessTag(), this, dragEnabled);
        errorOperand.setOperand(inst.getErrorTag(), this, dragEnabled);
        exceptionResponseOperand.setOperand(inst.getExceptionResponseTag(), this, dragEnabled);
    }

    @Override
    public void reset() {
        inProgressOperand.refreshValue();
        completeOperand.refreshValue();
        successOperand.refreshValue();
        errorOperand.refreshValue();
        exceptionResponseOperand.refreshValue();
    }

    private void initComponents() {
        GridBagLayout layout = new GridBagLayout();
        // All row and column weights are 0, so GridBagLayout gives no extra space to any cell; the
        // grid stays at its preferred size and is centred in any spare room.
        layout.rowWeights = new double[] {0, 0, 0, 0, 0, 0};
        layout.columnWeights = new double[] {0, 0};
        setLayout(layout);

        networkTimeStatus = new LabelledValueField();
        networkTimeStatus.setLabelText(null);
        // The status row shows only its caption, with no label.
        networkTimeStatus.setLabelVisible(false);

        add(networkTimeStatus, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        inProgressOperand = new ExpressionField();
        inProgressOperand.setLabelText("In Progress");
        inProgressOperand.setLabelVisible(false);

        // The right-column operand fields hide their labels and take rows 1 to 5, level with the
        // left-column rows, with a 10-pixel gap between the columns.
        add(inProgressOperand, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        intervalEnabledChoice = new IndexedValuePanel();
        intervalEnabledChoice.setLabels(new String[]{"Update Interval Enabled", "Update Interval Not Enabled"});

        add(intervalEnabledChoice, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        intervalTypeText = new LabelledValueField();
        intervalTypeText.setLabelText("Interval Type ");

        add(intervalTypeText, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        intervalText = new LabelledValueField();
        intervalText.setLabelText("Interval ");

        add(intervalText, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        completeOperand = new ExpressionField();
        completeOperand.setLabelText("Complete");
        completeOperand.setLabelVisible(false);
        add(completeOperand, new GridBagConstraints(1, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        successOperand = new ExpressionField();
        successOperand.setLabelText("Success");
        successOperand.setLabelVisible(false);
        add(successOperand, new GridBagConstraints(1, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        errorOperand = new ExpressionField();
        errorOperand.setLabelText("Error");
        errorOperand.setLabelVisible(false);
        add(errorOperand, new GridBagConstraints(1, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        exceptionResponseOperand = new ExpressionField();
        exceptionResponseOperand.setLabelText("Exception Response");
        exceptionResponseOperand.setLabelVisible(false);
        add(exceptionResponseOperand, new GridBagConstraints(1, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
    }

    /**
     * Default constructor.
     */
    public AdcInst_TSYN_Widget() {
        super("TIME SYNC");
        initComponents();
    }
}
