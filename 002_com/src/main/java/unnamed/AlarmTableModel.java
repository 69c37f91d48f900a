/*
 * Presents the alarm definitions held by AlarmDataManager as an editable Swing table with JIDE
 * cell styles, one row per alarm and one column per AlarmColumn constant. Reads go through
 * getValueAt, which maps a row index to the manager's alarm and a column ordinal to an alarm
 * property. Edits go through setValueAt, which records every property change as an undoable pair
 * inside one EditManager group, so a single undo reverts the whole cell edit. Listeners registered
 * in the constructor keep the table in step with tags: closing a tag deletes the alarms that
 * reference it, and renaming a tag repaints the rows that use it.
 */
package unnamed;

import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;

/**
 * Table model for editing alarm definitions.
 *
 */
public class AlarmTableModel extends AbstractTableModel implements StyleModel {

    /**
     * Shared alarm store; row index n in this model is index n in the manager's list, so every
     * read, insert and remove goes through it.
     */
    private final AlarmDataManager alarmManager = AlarmDataManager.getInstance();

    private final static Color WHITE_BACKGROUND = Color.white;
    private final static Color GRAY_BACKGROUND = new Color(240, 240, 240);
    /**
     * Editable cells use white and read-only cells use gray; both get 1 px vertical and 5 px
     * horizontal padding around their default border.
     */
    private final static CellStyle whiteStyle = new CellStyle();
    private final static CellStyle grayStyle = new CellStyle();
    /**
     * Used for colour swatch cells: its background is re-coloured on each getCellStyleAt call, and
     * a 2 px white matte border frames the swatch.
     */
    private final static CellStyle fontColorStyle = new CellStyle();

    static {
        whiteStyle.setBackground(WHITE_BACKGROUND);
        whiteStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), whiteStyle.getBorder()));
        grayStyle.setBackground(GRAY_BACKGROUND);
        grayStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), grayStyle.getBorder()));
        fontColorStyle.setBackground(GRAY_BACKGROUND);
        fontColorStyle.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white), fontColorStyle.getBorder()));
    }

    public AlarmTableModel() {

        // An alarm matches a tag name when that name is its trigger, mask or state tag.
        BiPredicate<Alarm, String> predicate = (alarm, s) -> {
            return alarm.getTriggerTagName().equals(s) ||
                alarm.getMaskTagName().equals(s) ||
                alarm.getStateTagName().equals(s);
        };
        // indexes of the alarms that reference the given tag name
        BiFunction<List<Alarm>, String, IntStream> matchIndexes = (list, s) -> {
            return IntStream.range(0, list.size())
                .filter(i -> predicate.test(list.get(i), s));
        };
        // When a tag is closed, every alarm referencing it is deleted through deleteAlarms, so the
        // removal is undoable like a user delete.
        TagManager2.getInstance().addTagListener(new ProjectEventListener() {
            @Override
            public void onClosed(TagEvent tagEvent) {
                deleteAlarms(matchIndexes.apply(alarmManager.getAlarms(), tagEvent.getTag().getTagName()).toArray());
            }
        });
        // After a tag rename, rows whose tags now carry the new name are repainted; the alarm data
        // itself is not changed here.
        AdcTag.classAddPropertyChangeListener("tagname", event -> {
            matchIndexes.apply(alarmManager.getAlarms(), (String) event.getNewValue())
                .forEach(i -> fireTableRowsUpdated(i, i));
        });
    }

    @Override
    public Class<?> getColumnClass(int index) {
        // Columns are looked up by ordinal, so the declaration order of AlarmColumn is the column
        // order of the table.
        return AlarmColumn.values()[index].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return AlarmColumn.values().length;
    }

    @Override
    public String getColumnName(int index) {
        return AlarmColumn.values()[index].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        // The row count is fixed at 100 whatever the number of alarms; rows past the last alarm
        // read as null and act as blank rows where a new alarm can be entered.
        return 100;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Decides per cell from the row's current trigger tag and operation, so it changes as soon
        // as those two cells change.
        boolean isEditable = false;
        // Stays -1 for a blank row, and -1 matches none of the operation codes.
        int operation = -1;

        if (getValueAt(rowIndex, AlarmColumn.TRIGGER_OPERATION.ordinal()) != null) {
            operation = (Integer) getValueAt(rowIndex, AlarmColumn.TRIGGER_OPERATION.ordinal());
        }
        String tagName = (String) getValueAt(rowIndex, AlarmColumn.TRIGGER_TAG_NAME.ordinal());
        // A boolean trigger tag needs a non-empty name that TagUtils reports as boolean.
        boolean isBoolean = ((tagName != null) && (!"".equals(tagName)) && TagUtils.isBooleanTagNamed(tagName));
        // The two range operations use both thresholds and no hysteresis.
        boolean rangeOperation = operation == TriggerTable.ninthValue || operation == TriggerTable.eighthValue;

        switch (AlarmColumn.values()[columnIndex]) {
            case TRIGGER_OPERATION:
                // The operation can only be chosen once a trigger tag is set, and never for
                // boolean tags, because setValueAt forces their operation to "=".
                isEditable = ((tagName != null) && !"".equals(tagName)) && !isBoolean;
                break;
            case TRIGGER_LOW:
                // The low threshold is used by the less-than, equal, not-equal and range
                // operations.
                isEditable = (operation == TriggerTable.fourthValue) || (operation == TriggerTable.fifthValue) || (operation == TriggerTable.firstValue) || (operation == TriggerTable.noneValue) || rangeOperation;
                break;
            case TRIGGER_HIGH:
                if (getValueAt(rowIndex, AlarmColumn.TRIGGER_OPERATION.ordinal()) != null) {
                    operation = (Integer) getValueAt(rowIndex, AlarmColumn.TRIGGER_OPERATION.ordinal());
                }
                // The high threshold is used by the greater-than, equal and range operations.
                isEditable = (operation == TriggerTable.secondValue) || (operation == TriggerTable.thirdValue) || (operation == TriggerTable.firstValue) || rangeOperation;
                break;
            case TRIGGER_HYST:
                //enabled for analog trigger only
                if (tagName != null && !"".equals(tagName) && isBoolean || rangeOperation) {
                    isEditable = false;
                } else if (tagName != null) {
                    isEditable = true;
                }
                break;
            default:
                // The trigger tag column is always editable, which lets a blank row become a new
                // alarm; every other column needs an existing alarm.
                isEditable = (columnIndex == AlarmColumn.TRIGGER_TAG_NAME.ordinal()) || isRowPresent(rowIndex);
                break;
        }

        return isEditable;

    }

    private boolean isRowPresent(int rowIndex) {
        // True only when the manager holds alarms and rowIndex falls inside its list.
        return !alarmManager.isEmpty() && !alarmManager.isIndexOutOfRange(rowIndex);
    }

    /**
     * Removes the alarms at the given rows as one undoable action; rows that are out of range or
     * hold no alarm are skipped, and if none remain nothing is recorded.
     */
    protected void deleteAlarms(int[] rows) {
        // The map keeps the order in which rows are passed in, and undo re-inserts in that order.
        Map<Integer, Alarm> deletedAlarms = new LinkedHashMap(); // insert order matters (undo)
        for (int row : rows) {
            Alarm alarm;
            if (!alarmManager.isIndexOutOfRange(row) && (alarm = alarmManager.get(row)) != null) {
                deletedAlarms.put(row, alarm);
            }
        }
        if (!deletedAlarms.isEmpty()) {
            EditManager.performAndRecordActions(() -> {
                // Removal runs from the highest index down so earlier removals do not shift rows
                // still to be removed; for rows 2 and 5, index 5 goes first, then 2.
                deletedAlarms.keySet().stream().sorted(Comparator.reverseOrder())
                    .peek(i -> alarmManager.remove(i))
                    .forEach(i -> fireTableRowsDeleted(i, i));
            }, () -> {
                // Undo re-inserts in ascending order when rows arrive ascending, as they do from
                // the tag listener: 2 then 5, so each alarm lands back at its old index.
                deletedAlarms.keySet().stream()
                    .peek(i -> alarmManager.add(i, deletedAlarms.get(i)))
                    .forEach(i -> fireTableRowsInserted(i, i));
            });
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Blank rows and out-of-range rows return null for every column, which the editors and
        // styles treat as empty.
        Object value = null;
        Alarm alm = null;
        if (isRowPresent(rowIndex)) {
            alm = alarmManager.get(rowIndex);
        }
        if (alm == null) {
            return null;
        }
        switch (AlarmColumn.values()[columnIndex]) {

            case TRIGGER_OPERATION:
                value = alm.getOperation();
                break;
            case TRIGGER_LOW:
                // The tag name is read back through this same method so that boolean tags show
                // their threshold as a checkbox value.
                String tagName = (String) getValueAt(rowIndex, AlarmColumn.TRIGGER_TAG_NAME.ordinal());
                if (tagName != null && !"".equals(tagName) && TagUtils.isBooleanTagNamed(tagName)) {
                    // A boolean threshold is stored as a float; it is truncated to int and only
                    // exactly 1 reads as true, so 1.0 gives true and 0.0 or 2.0 give false.
                    value = (int) alm.getThresholdLow() == 1 ? Boolean.TRUE : Boolean.FALSE;
                } else if (tagName != null && !"".equals(tagName) && TagUtils.isFloatTagNamed(tagName)) {
                    value = alm.getThresholdLow();
                } else {
                    value = alm.getThresholdLow();
                }

                break;
            case TRIGGER_HIGH:
                tagName = (String) getValueAt(rowIndex, AlarmColumn.TRIGGER_TAG_NAME.ordinal());
                if (tagName != null && !"".equals(tagName) && TagUtils.isBooleanTagNamed(tagName)) {
                    value = (int) alm.getThresholdHigh() == 1 ? Boolean.TRUE : Boolean.FALSE;
                } else if (tagName != null && !"".equals(tagName) && TagUtils.isFloatTagNamed(tagName)) {
                    value = alm.getThresholdHigh();
                } else {
                    value = alm.getThresholdHigh();
                }
                break;
            case TRIGGER_HYST:
                tagName = (String) getValueAt(rowIndex, AlarmColumn.TRIGGER_TAG_NAME.ordinal());
                if (tagName != null && !"".equals(tagName) && TagUtils.isFloatTagNamed(tagName)) {
                    value = alm.getHysteresis();
                } else {
                    value = alm.getHysteresis();
                }
                break;
            case TRIGGER_TAG_NAME:
                value = alm.getTriggerTagName();
                break;
            case MESSAGE:
                value = alm.getAlarmMessage();
                break;
            case MESSAGE_COLOR:
                // Colours are stored as ints and parsed back from their decimal text; for example
                // 16777215 decodes to white. new Color(int) ignores the alpha byte that getRGB
                // adds when saving.
                value = Color.decode("" + alm.getAlarmMessageColor());
                break;
            case FONT_COLOR:
                value = Color.decode("" + alm.getAlarmMessageFontColor());
                break;
            case MASK_TAG:
                value = alm.getMaskTagName();
                break;
            case STATE_TAG:
                value = alm.getStateTagName();
                break;
            case ACK_REQ:
                value = alm.isAckRequired();
                break;
            case LOG_TRIGGERED:
                value = alm.isLogTriggered();
                break;
            case LOG_USER_ACK:
                value = alm.isLogUserAck();
                break;
            case LOG_RESOLVED:
                value = alm.isLogResolved();
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        // An edit that leaves the value equal to the current one, including null over null,
        // records nothing.
        Object oldValue = getValueAt(rowIndex, columnIndex);
        if (newValue == null ? oldValue == null : newValue.equals(oldValue)) {
            return;
        }
        // Null for a blank row; only the trigger tag branch handles that case, by creating an
        // alarm.
        Alarm alm = isRowPresent(rowIndex) ? alarmManager.get(rowIndex) : null;
        AlarmColumn alarmColumn = AlarmColumn.values()[columnIndex];
        // Every change below belongs to one group, so a single undo reverts the value, any
        // dependent values and the alarm id together.
        EditManager.beginGroup();
        // This entry does nothing when performed and refreshes the view when undone. Changing the
        // trigger tag can add a row and change several columns, so it refreshes the whole table;
        // other edits refresh just the cell.
        EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO,
            alarmColumn == AlarmColumn.TRIGGER_TAG_NAME
                ? () -> fireTableDataChanged()
                : () -> fireTableCellUpdated(rowIndex, columnIndex));
        boolean isNewBoolean = newValue instanceof Boolean;
        // The tag name is read before the switch, so threshold edits are judged against the
        // trigger tag the row has before this edit.
        String tagName = (String) getValueAt(rowIndex, AlarmColumn.TRIGGER_TAG_NAME.ordinal());
        switch (alarmColumn) {
            case TRIGGER_OPERATION:
                // The editor supplies the operator as text; it is stored as its code, and unknown
                // text becomes -1.
                setWithUndo(alm.getOperation(), toOperationCode((String) newValue), v -> alm.setOperation((Integer) v));
                break;
            case TRIGGER_LOW:
                setWithUndo(alm.getThresholdLow(),
                    !isNewBoolean
                        ? Float.valueOf("" + newValue)
                        : ((Boolean) newValue).booleanValue()
                            ? 1.0f
                            : 0.0f,
                    v -> alm.setThresholdLow((Float) v)
                );
                // For a boolean tag the two thresholds act as exclusive choices: setting low to
                // true while high is true clears high to 0.0, so both never read true at once.
                Object existingHighValue = getValueAt(rowIndex, AlarmColumn.TRIGGER_HIGH.ordinal());
                boolean existingHigh = existingHighValue == null
                    ? false
                    : existingHighValue instanceof Boolean
                        ? ((Boolean) existingHighValue).booleanValue()
                        : false;
                if (TagUtils.isBooleanTagNamed(tagName) && existingHigh) {
                    if (isNewBoolean && (Boolean) newValue) { // its an atomic boolean, UNSET
                        setWithUndo(alm.getThresholdHigh(), 0.0f, v -> alm.setThresholdHigh((Float) v));
                    }
                }
                break;
            case TRIGGER_HIGH:
                setWithUndo(alm.getThresholdHigh(),
                    !isNewBoolean
                        ? Float.valueOf("" + newValue)
                        : ((Boolean) newValue).booleanValue()
                            ? 1.0f
                            : 0.0f,
                    v -> alm.setThresholdHigh((Float) v));
                // Mirrors the low case: setting high to true on a boolean tag clears a low
                // threshold that is true.
                Object existingLowValue = getValueAt(rowIndex, AlarmColumn.TRIGGER_LOW.ordinal());
                boolean existingLow = existingLowValue == null
                    ? false
                    : existingLowValue instanceof Boolean
                        ? ((Boolean) existingLowValue).booleanValue()
                        : false;
                if (TagUtils.isBooleanTagNamed(tagName) && existingLow) {
                    if (isNewBoolean && (Boolean) newValue) { // its an atomic boolean, UNSET
                        setWithUndo(alm.getThresholdLow(), 0.0f, v -> alm.setThresholdLow((Float) v));
                    }
                }
                break;
            case TRIGGER_HYST:
                // Negative hysteresis is clamped to zero, so "-2.5" is stored as 0.0.
                float hysteresis = Float.valueOf("" + newValue);
                if (hysteresis < 0.0f) {
                    hysteresis = 0.0f;
                }
                setWithUndo(alm.getHysteresis(), Float.valueOf("" + hysteresis), v -> alm.setHysteresis((Float) v));
                break;
            case TRIGGER_TAG_NAME:
                // A name that matches no tag cancels the whole group, including the refresh entry
                // already recorded, and leaves the alarm unchanged.
                AdcAbstractTag tagFromName = TagUtils.getTagByName((String) newValue);
                if (tagFromName != null) {
                    // A blank row gets a new alarm appended at the end of the list, with an undo
                    // step that removes it again.
                    Alarm alarm = alm == null ? alarmManager.createAlarm() : alm;
                    if (alm == null) { // add new alarm to list
                        int index = alarmManager.size();
                        EditManager.performAndRecordActions(
                            () -> alarmManager.add(index, alarm),
                            () -> alarmManager.remove(index));
                    }
                    setWithUndo(alarm.getTriggerTag(), tagFromName, v -> alarm.setTriggerTag((AdcAbstractTag) v));
                    // Boolean tags can only compare with "=", which is why isCellEditable locks
                    // the operation column for them.
                    if (tagFromName.isBooleanTag()) {
                        setWithUndo(alarm.getOperation(), toOperationCode("="), v -> alarm.setOperation((Integer) v));
                    }
                    setWithUndo(alarm.isDirty(), true, v -> alarm.setDirty((Boolean) v));
                    // Refreshes the whole table after redo; undo already refreshes through the
                    // entry recorded at the start of the group.
                    EditManager.performAndRecordActions(() -> fireTableDataChanged(), AsyncUndoableEdit.NO_OP_UNDO);
                    EditManager.endGroup();
                } else {
                    EditManager.cancelGroup();
                }
                // Returns here so the tag case closes or cancels its own group and skips the alarm
                // id step below.
                return;
            case MESSAGE:
                setWithUndo(alm.getAlarmMessage(), newValue, v -> alm.setAlarmMessage((String) v));
                break;
            case MESSAGE_COLOR:
                setWithUndo(alm.getAlarmMessageColor(),
                    newValue == null
                        ? 0xffffff
                        : ((Color) newValue).getRGB(),
                    v -> alm.setAlarmMessageColor((Integer) v));
                break;
            case FONT_COLOR:
                setWithUndo(alm.getAlarmMessageFontColor(),
                    newValue == null
                        ? 0xffffff
                        : ((Color) newValue).getRGB(),
                    v -> alm.setAlarmMessageFontColor((Integer) v));
                break;
            case MASK_TAG:
                // An unknown name stores whatever TagUtils returns for it; the table shows the
                // name through getMaskTagName.
                setWithUndo(alm.getMaskTag(), TagUtils.getTagByName((String) newValue), v -> alm.setMaskTag((AdcAbstractTag) v));
                break;
            case STATE_TAG:
                setWithUndo(alm.getStateTag(), TagUtils.getTagByName((String) newValue), v -> alm.setStateTag((AdcAbstractTag) v));
                break;
            case ACK_REQ:
                setWithUndo(alm.isAckRequired(), newValue, v -> alm.setAckRequired((Boolean) v));
                break;
            case LOG_TRIGGERED:
                // The warning shows only while the shared AlarmsPanel.logWarningEnabled flag is
                // set and no alarm logs yet; ticking the panel's checkbox clears the flag for
                // every table. The value is set after the dialog closes either way.
                if (AlarmsPanel.logWarningEnabled && !AlarmDataManager.getInstance().areAlarmsLogging()) {
                    String message = "No alarms are configured to log.";
                    String title = "Alarm Logging";
                    DontShowAgainPanel panel = new DontShowAgainPanel(message);
                    JOptionPane.showMessageDialog(UiUtils.activeWindow(), panel, title, JOptionPane.WARNING_MESSAGE);
                    AlarmsPanel.logWarningEnabled = !panel.isDontShowChecked();
                }
                setWithUndo(alm.isLogTriggered(), newValue, v -> alm.setLogTriggered((Boolean) v));
                break;
            case LOG_USER_ACK:
                if (AlarmsPanel.logWarningEnabled && !AlarmDataManager.getInstance().areAlarmsLogging()) {
                    String message = "No alarms are configured to log.";
                    String title = "Alarm Logging";
                    DontShowAgainPanel panel = new DontShowAgainPanel(message);
                    JOptionPane.showMessageDialog(UiUtils.activeWindow(), panel, title, JOptionPane.WARNING_MESSAGE);
                    AlarmsPanel.logWarningEnabled = !panel.isDontShowChecked();
                }
                setWithUndo(alm.isLogUserAck(), newValue, v -> alm.setLogUserAck((Boolean) v));
                break;
            case LOG_RESOLVED:
                if (AlarmsPanel.logWarningEnabled && !AlarmDataManager.getInstance().areAlarmsLogging()) {
                    String message = "No alarms are configured to log.";
                    String title = "Alarm Logging";
                    DontShowAgainPanel panel = new DontShowAgainPanel(message);
                    JOptionPane.showMessageDialog(UiUtils.activeWindow(), panel, title, JOptionPane.WARNING_MESSAGE);
                    AlarmsPanel.logWarningEnabled = !panel.isDontShowChecked();
                }
                setWithUndo(alm.isLogResolved(), newValue, v -> alm.setLogResolved((Boolean) v));
                break;
        }
        // Every edit except a trigger tag change gives the alarm the manager's next id, and undo
        // restores the old id.
        setWithUndo(alm.getAlarmId(), alarmManager.getNextAlarmId(), v -> alm.setAlarmId((Integer) v));
        // Performs the cell refresh on redo only; undo relies on the refresh entry recorded when
        // the group began.
        EditManager.performAndRecordActions(() -> fireTableCellUpdated(rowIndex, columnIndex), AsyncUndoableEdit.NO_OP_UNDO);
        EditManager.endGroup();
    }

    /**
     * Records a do/undo pair that captures both values now, so undo restores the value from before
     * this edit even if later edits changed it again.
     */
    private void setWithUndo(Object oldValue, Object newValue, Consumer<Object> setter) {
        EditManager.performAndRecordActions(
            () -> setter.accept(newValue),
            () -> setter.accept(oldValue));
    }

    /**
     * Maps an operator or range option string to its TriggerTable code; any other string, null
     * included, gives -1.
     */
    public static int toOperationCode(String str) {
        int operation = -1;
        if (TriggerTable.notEqualOperator.equals(str)) {
            operation = TriggerTable.noneValue;
        } else if (TriggerTable.equalOperator.equals(str)) {
            operation = TriggerTable.firstValue;
        } else if (TriggerTable.greaterOperator.equals(str)) {
            operation = TriggerTable.secondValue;
        } else if (TriggerTable.greaterOrEqualOperator.equals(str)) {
            operation = TriggerTable.thirdValue;
        } else if (TriggerTable.lessOperator.equals(str)) {
            operation = TriggerTable.fourthValue;
        } else if (TriggerTable.lessOrEqualOperator.equals(str)) {
            operation = TriggerTable.fifthValue;
        } else if (TriggerTable.outsideOption.equals(str)) {
            operation = TriggerTable.eighthValue;
        } else if (TriggerTable.insideOption.equals(str)) {
            operation = TriggerTable.ninthValue;
        }
        return operation;
    }

    /**
     * The inverse of toOperationCode; a code with no match gives null.
     */
    public static String toOperationString(int code) {
        String operation = null;
        if (code == TriggerTable.noneValue) {
            operation = TriggerTable.notEqualOperator;
        } else if (code == TriggerTable.firstValue) {
            operation = TriggerTable.equalOperator;
        } else if (code == TriggerTable.secondValue) {
            operation = TriggerTable.greaterOperator;
        } else if (code == TriggerTable.thirdValue) {
            operation = TriggerTable.greaterOrEqualOperator;
        } else if (code == TriggerTable.fourthValue) {
            operation = TriggerTable.lessOperator;
        } else if (code == TriggerTable.fifthValue) {
            operation = TriggerTable.lessOrEqualOperator;
        } else if (code == TriggerTable.eighthValue) {
            operation = TriggerTable.outsideOption;
        } else if (code == TriggerTable.ninthValue) {
            operation = TriggerTable.insideOption;
        }
        return operation;
    }

    @Override
    public CellStyle getCellStyleAt(int row, int col) {
        // The message and its background colour column both show the chosen background; the font
        // colour column shows its own colour as a swatch. Rows with no colour fall back to the
        // white or gray editable style.
        if (col == AlarmColumn.MESSAGE.ordinal() || col == AlarmColumn.MESSAGE_COLOR.ordinal()) {
            Color messageColor = (Color) getValueAt(row, AlarmColumn.MESSAGE_COLOR.ordinal());
            // The shared static style is re-coloured on every call, so the style returned reflects
            // the cell asked for most recently.
            fontColorStyle.setBackground(messageColor);
            return messageColor != null ? fontColorStyle : isCellEditable(row, col) ? whiteStyle : grayStyle;
        } else if (col == AlarmColumn.FONT_COLOR.ordinal()) {
            Color messageFontColor = (Color) getValueAt(row, AlarmColumn.FONT_COLOR.ordinal());
            fontColorStyle.setBackground(messageFontColor);
            return messageFontColor != null ? fontColorStyle : isCellEditable(row, col) ? whiteStyle : grayStyle;
        }
        return isCellEditable(row, col) ? whiteStyle : grayStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        // Styles are always applied, so getCellStyleAt is consulted for every cell.
        return true;
    }

    /**
     * Each constant supplies a localized heading from the Alarms bundle and the value class used
     * for rendering; the ordinal is the column index used throughout the model.
     */
    public enum AlarmColumn {
        TRIGGER_TAG_NAME(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_TAG_NAME"), AdcAbstractTag.class),
        TRIGGER_OPERATION(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_OPERATION"), Integer.class),
        TRIGGER_LOW(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_LOW"), Float.class),
        TRIGGER_HIGH(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_HIGH"), Float.class),
        TRIGGER_HYST(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_HYST"), Float.class),
        MESSAGE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "MESSAGE"), String.class),
        MESSAGE_COLOR(ResourceLoader.getBundleString("apps/uilabels/Alarms", "BKG_COLOR"), Color.class),
        FONT_COLOR(ResourceLoader.getBundleString("apps/uilabels/Alarms", "FONT_COLOR"), Color.class),
        MASK_TAG(ResourceLoader.getBundleString("apps/uilabels/Alarms", "MASK_TAG"), AdcAbstractTag.class),
        STATE_TAG(ResourceLoader.getBundleString("apps/uilabels/Alarms", "STATE_TAG"), AdcAbstractTag.class),
        ACK_REQ(ResourceLoader.getBundleString("apps/uilabels/Alarms", "ACK_REQ"), Boolean.class),
        LOG_TRIGGERED(ResourceLoader.getBundleString("apps/uilabels/Alarms", "LOG_TRIGGERED"), Boolean.class),
        LOG_USER_ACK(ResourceLoader.getBundleString("apps/uilabels/Alarms", "LOG_USER_ACK"), Boolean.class),
        LOG_RESOLVED(ResourceLoader.getBundleString("apps/uilabels/Alarms", "LOG_RESOLVED"), Boolean.class);
        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        AlarmColumn(String headingName, Class<?> classType) {
            this.ColumnHeading = headingName;
            this.ColumnClass = classType;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }

        private String getColumnHeading() {
            return ColumnHeading;
        }
    }

} // End of class AlarmTableModel
