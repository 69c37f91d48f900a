/*
 * Swing panel that edits a project's data-logger settings: which tags are logged, whether logging
 * is triggered by a boolean event tag or by a schedule, the removable-media file name and its
 * optional rotation schedule, and an optional system-error file. resetToProject loads the
 * project's AdcPlcLoggerData into the editors through loadSettings. Every edit reaches
 * actionPerformed, a DocumentListener method or editingStopped, which refresh field enablement and
 * the Apply/Reset/Clear buttons. Apply validates the inputs, builds a new AdcPlcLoggerData from
 * the editors and records it through EditManager as an undoable edit, and that object becomes the
 * new loggerData baseline. Tag rename, open and close events repaint the table cells that show the
 * affected tag, and "State" changes refresh the buttons.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.LoggerDataUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * One object serves as listener for buttons, radios, combos, text documents, cell editors, tag
 * events and property changes, so each callback dispatches on the event source or property name.
 */
public class DataLoggerPanel
    extends JPanel
    implements ProjectEventListener, ActionListener, PropertyChangeListener, CellEditorListener, DocumentListener
{
    /**
     * Read once when the class loads. The table shows two slots per row, so slot i sits at row i /
     * 2, column i % 2; slot 5, for example, is row 2, column 1.
     */
    private static final int slotCount = AdcSystem.getLoggerTags();  // number of logged tag slots
    private JButton applyButton;
    private JButton resetButton;
    private JButton clearButton;
    private JButton helpButton;
    /**
     * Maps the two logging-mode radios to the integer stored as the logger data's logging type;
     * the pairing is set in the constructor.
     */
    private ValueButtonGroup loggingTypeGroup;
    private JRadioButton eventLoggingRadio;
    private JRadioButton scheduleLoggingRadio;
    /**
     * Holds the event trigger tag. It is bound to the boolean-kind holder, and Apply rejects a tag
     * that is not a plain boolean.
     */
    private TagOperandEditor eventTagSelector;
    private ValueButtonGroup intervalGroup;
    private JRadioButton everyMinuteRadio;
    private JRadioButton everyHourRadio;
    private JRadioButton perWeekRadio;
    private JRadioButton perMonthRadio;
    private JRadioButton perDayRadio;
    private NumericField minuteSpinner;
    private NumericField hourSpinner;
    private ValueComboBox daySpinner;
    private NumericField domSpinner;
    private ValueTextField fileNameField;
    private CheckBoxEditor scheduledSwapCheckBox;
    private ValueButtonGroup fileIntervalGroup;
    private JRadioButton fileEveryHourRadio;
    private JRadioButton fileEveryDayRadio;
    private JRadioButton fileEveryWeekRadio;
    private JRadioButton fileEveryMonthRadio;
    private NumericField fileMinuteSpinner;
    private NumericField fileHourSpinner;
    private ValueComboBox fileDaySpinner;
    private NumericField fileDomSpinner;
    private CheckBoxEditor sysErrorCheckBox;
    private ValueTextField sysErrorFileNameField;
    private EditableTable tagTable;
    private DefaultTableModel tableModel;

    /**
     * Most recently loaded or applied settings. It stays null until resetToProject finds a
     * project, and applyLoggerData reads it as the old state, so Apply needs a prior load.
     */
    private AdcPlcLoggerData loggerData;

    /**
     * Type holders passed to bind: the event selector gets the boolean-kind one, and the shared
     * table-cell editor gets the any-kind one.
     */
    private TagDataTypeMap booleanValueHolder = new TagDataTypeMap(false, DataArrayKind.BOOLEAN_IN);
    private TagDataTypeMap anyValueHolder = new TagDataTypeMap(false, DataArrayKind.ANY_IN);
    /**
     * One editor instance is shared by both table columns, so its bound value and current value
     * always describe the cell being edited.
     */
    private TagOperandEditor operandModel = new TagOperandEditor();
    /**
     * True only while loadSettings writes the file-name fields, so the AdcFileNameDocument insert
     * filter lets stored names through unchanged.
     */
    private boolean loading;

    /**
     * buildUi must run first, because the value groups, day combos, table setup and listeners
     * below all use the components it creates.
     */
    public DataLoggerPanel() {
        buildUi();

        // Each radio is paired by list position with the integer saved in the logger data, so
        // getValue and setValue2 convert between the selected radio and that number.
        loggingTypeGroup = new ValueButtonGroup(Arrays.asList(eventLoggingRadio, scheduleLoggingRadio),
                                                Arrays.asList(2, 1));
        intervalGroup = new ValueButtonGroup(Arrays.asList(everyMinuteRadio, everyHourRadio, perDayRadio, perWeekRadio, perMonthRadio),
                                             Arrays.asList(2, 3, 4, 5, 6));
        // The file groups have no every-minute radio, so their values start at 3 and match the
        // log-interval values of the radios with the same labels.
        fileIntervalGroup = new ValueButtonGroup(Arrays.asList(fileEveryHourRadio, fileEveryDayRadio, fileEveryWeekRadio, fileEveryMonthRadio),
                                            Arrays.asList(3, 4, 5, 6));
        // Fallback is turned off on both holders before they are ever bound to a dictionary.
        booleanValueHolder.setFallbackEnabled(false);
        anyValueHolder.setFallbackEnabled(false);
        populateDayOptions(daySpinner);
        populateDayOptions(fileDaySpinner);

        // Column names come from DataLoggerTableModel, while the rows are supplied later as lists
        // of two operands through setValue2.
        tableModel = (DefaultTableModel)tagTable.getModel();
        tableModel.setColumnIdentifiers(DataLoggerTableModel.getColumnNames());

        tagTable.setIntercellSpacing(new Dimension(5,1));
        tagTable.setPreferredScrollableViewportSize(new Dimension(0,140));

        operandModel.setName("logged tag");
        EditableTable.EditorAdapter tagSelectCellEditor = new EditableTable.EditorAdapter(operandModel);
        EditableTable.TagRenderer tagSelectCellRenderer = new EditableTable.TagRenderer();
        // The same editor and renderer are installed for both columns, so editing any cell goes
        // through operandModel and ends in editingStopped.
        tagTable.setEditorsAndRenderers(new EditableTable.EditorAdapter[]{ tagSelectCellEditor, tagSelectCellEditor }, new EditableTable.TagRenderer[]{ tagSelectCellRenderer, tagSelectCellRenderer });
        tagTable.getCellEditor(0, 0).addCellEditorListener(this);
        tagTable.getCellEditor(0, 1).addCellEditorListener(this);
        // Standard JTable client property: an edit in progress is committed when the table loses
        // focus, which also triggers editingStopped.
        tagTable.putClientProperty("terminateEditOnFocusLost", true);
        // Starts with all slots empty and the editors unbound, before any project is loaded.
        clearTable();

        // Runs after buildUi has replaced the file-name documents with AdcFileNameDocument
        // instances. Listeners registered earlier would stay on the discarded documents and never
        // fire.
        addListeners();
        // Tag open/close events reach onOpened/onClosed, tag renames reach propertyChange as
        // "tagname", and "State" changes from the session manager refresh the buttons.
        TagManager2.getInstance().addTagListener(this);
        ChangeEvents.addListener(AdcTag.class, "tagname", this);
        PlcSessionManager.addStateListener(this);
    }

    private void addListeners() {
        applyButton.addActionListener(this);
        clearButton.addActionListener(this);
        resetButton.addActionListener(this);
        eventLoggingRadio.addActionListener(this);
        // The event selector reports changes through its own callback instead of an
        // ActionListener, and only the buttons are refreshed.
        eventTagSelector.setListener((b, o) -> updateButtonStates());
        scheduleLoggingRadio.addActionListener(this);
        everyMinuteRadio.addActionListener(this);
        everyHourRadio.addActionListener(this);
        perDayRadio.addActionListener(this);
        perWeekRadio.addActionListener(this);
        perMonthRadio.addActionListener(this);
        daySpinner.addActionListener(this);
        scheduledSwapCheckBox.addActionListener(this);
        fileEveryHourRadio.addActionListener(this);
        fileEveryDayRadio.addActionListener(this);
        fileEveryWeekRadio.addActionListener(this);
        fileEveryMonthRadio.addActionListener(this);
        fileDaySpinner.addActionListener(this);
        sysErrorCheckBox.addActionListener(this);
        // Typing in any numeric or file-name field re-evaluates the dirty state on each keystroke
        // through the three DocumentListener methods.
        minuteSpinner.getDocument().addDocumentListener(this);
        hourSpinner.getDocument().addDocumentListener(this);
        domSpinner.getDocument().addDocumentListener(this);
        fileNameField.getDocument().addDocumentListener(this);
        fileMinuteSpinner.getDocument().addDocumentListener(this);
        fileHourSpinner.getDocument().addDocumentListener(this);
        fileDomSpinner.getDocument().addDocumentListener(this);
        sysErrorFileNameField.getDocument().addDocumentListener(this);
    }

    /**
     * Fills a day combo with localized names paired to the integers 0 to 6, Sunday first, so the
     * stored day value is the list position of the name.
     */
    private void populateDayOptions(ValueComboBox dayCombo) {
        Vector<String> daysOfWeek = new Vector<String>();
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SUNDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "MONDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "TUESDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "WEDNESDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "THURSDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "FRIDAY"));
        daysOfWeek.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SATURDAY"));
        Vector<Integer> values = new Vector<Integer>();
        values.add(0);
        values.add(1);
        values.add(2);
        values.add(3);
        values.add(4);
        values.add(5);
        values.add(6);
        // The names and values are handed over together, so both vectors must stay the same length
        // and in the same order.
        dayCombo.onValuesChanged(daysOfWeek, values);
    }

    /**
     * Reloads every editor from the current project and discards unapplied edits. If no project is
     * open nothing is changed, and loggerData keeps its previous value.
     */
    public void resetToProject() {
        // Cancels an open cell edit first, so the pending value is not written into the table
        // after it has been reloaded.
        if (tagTable.isEditing())
            tagTable.getCellEditor().cancelCellEditing();

        AdcProject project = ProjectManager.getCurrentProject();
        if (project != null) {
            TagDictionary tagDictionary = ProjectManager.getTagDictionary();
            // Binds both tag editors to the project's tag dictionary; clearTable unbinds them
            // again with nulls.
            operandModel.bind(tagDictionary, anyValueHolder);
            eventTagSelector.bind(tagDictionary, booleanValueHolder);

            // A project without logger data gets a fresh empty object attached, so loggerData is
            // non-null after this point for applyLoggerData and the Clear button test.
            loggerData = project.getLoggerData();
            if (loggerData == null) {
                loggerData = new AdcPlcLoggerData();
                project.setLoggerData(loggerData);
            }
            loadSettings(loggerData);
            // Focus is requested later on the event queue, after the reload and its listener
            // callbacks have finished.
            SwingUtilities.invokeLater(() -> applyButton.requestFocusInWindow());

            // Enablement must follow the load, because it reads the radio and checkbox states that
            // loadSettings just set.
            updateFieldEnablement();
            updateButtonStates();
        }
    }

    /**
     * Empties every slot in the table and unbinds both tag editors from the dictionary, for
     * example when no project is open.
     */
    public void clearTable() {
        if (tagTable.isEditing())
            tagTable.getCellEditor().cancelCellEditing();

        // Groups slot indexes in pairs by i / 2 and maps each to a null operand, giving
        // ceil(slotCount / 2) rows of up to two nulls; 6 slots give 3 rows of [null, null].
        tagTable.setValue2((Object)IntStream.range(0, slotCount).boxed()
                    .collect(Collectors.groupingBy(i -> i / 2, Collectors.mapping(i -> (AdcDataOperand)null, Collectors.toList()))).values().stream()
                    .collect(Collectors.toList()));
        operandModel.bind(null, null);
        eventTagSelector.bind(null, null);
    }

    /**
     * A negative row or column clears the selection; otherwise the cell is scrolled into view and
     * selected as a single cell.
     */
    public void selectCell(int row, int column) {
        if (row < 0 || column < 0)
            tagTable.clearSelection();
        else {
            Rectangle cellRect = tagTable.getCellRect(row, column, false);
            tagTable.scrollRectToVisible(cellRect);
            tagTable.setRowSelectionInterval(row, row);
            tagTable.setColumnSelectionInterval(column, column);
        }
    }

    /**
     * Copies every stored setting into its editor. The tag slots go into the table as rows of two
     * operands, and empty slots become null cells.
     */
    private void loadSettings(AdcPlcLoggerData loggerData) {
        Vector<AdcAbstractTag> tags = loggerData.getTags();
        // Pads the data object's own tag vector in place up to slotCount with nulls, so 4 stored
        // tags and 6 slots leave 2 trailing empty slots. A vector longer than slotCount makes
        // nCopies throw.
        tags.addAll(Collections.nCopies(slotCount - tags.size(), null));
        // One-element array used as a counter that the grouping lambda can increment; each tag in
        // encounter order gets the next index, and index / 2 picks its row.
        int[] index = { 0 };
        List operands = tags.stream().map(tag -> (tag == null ? null : new AdcDataOperand(tag))).collect(Collectors.groupingBy(op -> index[0]++ / 2)).values()
                .stream().collect(Collectors.toList());
        tagTable.setValue2(operands);

        // The integer stored in the data selects the matching radio through the mapping given to
        // the group in the constructor.
        loggingTypeGroup.setValue2(loggerData.getLoggingType());
        eventTagSelector.setValue2(loggerData.getEventBitTag());
        intervalGroup.setValue2(loggerData.getLogIntervalOption());

        domSpinner.setValue2(loggerData.getLogDom());
        daySpinner.setValue2(loggerData.getLogDay());
        hourSpinner.setValue2(loggerData.getLogHour());
        minuteSpinner.setValue2(loggerData.getLogMinute());

        // Only the file-name fields go through the document filter, so the flag is raised just
        // around them and lowered right after.
        loading = true;
        fileNameField.setValue2(loggerData.getFilename());
        scheduledSwapCheckBox.setValue2(loggerData.getFileOption());
        fileIntervalGroup.setValue2(loggerData.getFileIntervalOption());
        fileDomSpinner.setValue2(loggerData.getFileDom());
        fileDaySpinner.setValue2(loggerData.getFileDay());
        fileHourSpinner.setValue2(loggerData.getFileHour());
        fileMinuteSpinner.setValue2(loggerData.getFileMinute());
        sysErrorCheckBox.setValue2(loggerData.getSysErrFileOption());
        sysErrorFileNameField.setValue2(loggerData.getSysErrFilename());
        loading = false;
    }

    /**
     * Dispatches on the event source: Apply validates and commits, Reset reloads after
     * confirmation, Clear applies empty settings after confirmation, and any other source only
     * refreshes the UI state.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == applyButton) {
            // The main file name is checked first; any failing check shows a dialog and returns,
            // so nothing is applied until all checks pass.
            String filename = (String)fileNameField.getValue();
            if (!FileUtils2.isValidFileName(filename)) {
                JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "INVALID_FILENAME", "Removable media"),
                                              ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "ERROR"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The system-error file name is checked only while its checkbox is ticked: an empty or
            // null name is reported first, then an invalid one.
            if (sysErrorCheckBox.isSelected()) {
                filename = (String)sysErrorFileNameField.getValue();
                if (filename == null || filename.isEmpty()) {
                    JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "MISSING_LOG_SYSERROR"),
                                                  ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "ERROR"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (!FileUtils2.isValidFileName(filename)) {
                    JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "INVALID_FILENAME", "System errors/events"),
                                                  ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "ERROR"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            AdcAbstractTag tag;
            // Only in event mode: resolveTag's first element must be a tag that is boolean, not an
            // array and not a bit-of-word tag. A name that does not resolve yields null and is
            // rejected as well.
            if (eventLoggingRadio.isSelected() && ((tag = (AdcAbstractTag)TagUtils.resolveTag((String)eventTagSelector.getSelectedItem(), true)[0]) == null ||
                                                    !(tag.isBooleanTag() && !tag.isArrayTag() && !(tag instanceof AdcBitOfWordTag))))
            {
                JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "INVALID_EVENT_TAG"),
                                              ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "ERROR"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Builds a new data object from the editors, records it as an undoable edit, then
            // recomputes the buttons against the new state.
            applyLoggerData(buildLoggerData());
            updateButtonStates();
        }
        else if (source == resetButton) {
            // After confirmation, reset reloads everything from the project through resetToProject
            // and drops any edits not yet applied.
            int result = JOptionPane.showConfirmDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "RESET_DATA_MSG"),
                                                       ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "CONFIRM_RESET_DATA"), JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                resetToProject();
            }
        }
        else if (source == clearButton) {
            int result = JOptionPane.showConfirmDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "CLEAR_DATA_MSG"),
                                                       ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "CONFIRM_CLEAR_DATA"), JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // Clear writes default settings into the editors and applies them at once as an
                // undoable edit, with no separate Apply step.
                AdcPlcLoggerData newData = new AdcPlcLoggerData();
                loadSettings(newData);
                applyLoggerData(newData);
                updateButtonStates();
            }
        }
        else {
            // Radio buttons are JToggleButtons, so mode and interval changes re-run enablement,
            // while the day combos only refresh the buttons.
            if (source instanceof JToggleButton)
                updateFieldEnablement();
            updateButtonStates();
        }
    }

    /**
     * A cancelled edit leaves the cell unchanged, so there is nothing to validate.
     */
    @Override
    public void editingCanceled(ChangeEvent changeEvent){ }

    /**
     * Runs after a table cell edit commits. An unchanged operand is ignored; a changed one must
     * pass the tag validator dialog and then resolve to a tag, or the cell reverts to its previous
     * operand.
     */
    @Override
    public void editingStopped(ChangeEvent changeEvent){
        // The cell position is captured before any dialog opens, and restoreCell writes the old
        // operand back to exactly this cell.
        int row = tagTable.getSelectedRow();
        int column = tagTable.getSelectedColumn();
        AdcDataOperand newOp = (AdcDataOperand)operandModel.getValue();
        AdcDataOperand oldOp = (AdcDataOperand)operandModel.getBoundValue();
        // Null-aware comparison: null to null counts as unchanged, and null to a tag or a tag to
        // null counts as changed.
        if ((newOp == null ? oldOp != null : !newOp.equals(oldOp))) {
            // prompt to verify new tag when changed
            TagValidator dlg = new TagValidator(UiUtils.windowOf(this), Arrays.asList(operandModel), null);
            if (!dlg.validate(false))
                restoreCell(changeEvent, oldOp, row, column);
            else {
                Object[] result;
                // When resolution fails, the second element of the result is used as the message
                // key in the verifier bundle. Clearing a cell to null skips this check and is
                // accepted.
                if (newOp != null && (result = TagUtils.resolveTag(newOp.getTagName(), true))[0] == null) {
                    JOptionPane.showMessageDialog(this, ResourceLoader.getBundleString("apps/uilabels/AdcDataVerifier", (String)result[1]),
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                    restoreCell(changeEvent, oldOp, row, column);
                }
                else
                    updateButtonStates();
            }
        }
    }

    /**
     * Puts the old operand back in the model cell, resets the shared editor's display to it and
     * ends the edit, so the table and the editor agree again.
     */
    private void restoreCell(ChangeEvent changeEvent, AdcDataOperand oldOp, int row, int column) {
        tagTable.setValueAt(oldOp, row, column);
        operandModel.setDisplayValue(oldOp);
        tagTable.editingCanceled(changeEvent);
    }

    /**
     * Records the new settings through EditManager and then makes them the comparison baseline.
     * The old data in this.loggerData is read first, so it must be non-null.
     */
    private void applyLoggerData(AdcPlcLoggerData loggerData) {
        // system error logging changed if the option was toggled or its file name changed while enabled
        boolean sysErrFileOption = loggerData.getSysErrFileOption();
        // Example: old option on with file "a", new option on with file "b" gives XOR false but a
        // different name, so the result is true. With the option off on both sides the result is
        // false whatever the names.
        boolean sysErrChanged = this.loggerData.getSysErrFileOption() ^ sysErrFileOption ||
                sysErrFileOption && !loggerData.getSysErrFilename().equals(this.loggerData.getSysErrFilename());

        EditManager.performAndRecord(new LoggerDataUndoEdit(loggerData, sysErrChanged));
        // Replaced only after the edit has been recorded, so the change flag above is computed
        // against the previous settings.
        this.loggerData = loggerData;
    }

    /**
     * Creates a new data object from the current editor values without touching loggerData;
     * actionPerformed then passes it to applyLoggerData.
     */
    private AdcPlcLoggerData buildLoggerData() {
        AdcPlcLoggerData loggerData = new AdcPlcLoggerData();
        Vector<AdcAbstractTag> tags = loggerData.getTags();
        // A fresh object may have no tag vector, so one is created and attached before it is
        // filled.
        if (tags == null) {
            tags = new Vector<AdcAbstractTag>();
            loggerData.setTags(tags);
        }
        Vector<AdcAbstractTag> loggedTags = tags;
        loggedTags.clear();

        // deleted tags become empty slots; remaining slots are padded with nulls
        List<List<AdcDataOperand>> operands = (List<List<AdcDataOperand>>)tagTable.getValue();
        // Flattens the rows in order, so slot i comes from row i / 2, column i % 2. Empty cells
        // and deleted tags both become null slots.
        operands.stream().flatMap(l -> l.stream()).map(op -> (op == null ? null : op.getTag()))
                .forEach(tag -> loggedTags.add(tag == null || tag.isDeleted() ? null : tag));
        // Pads with nulls up to slotCount when the table holds fewer cells, so the stored vector
        // has slotCount entries whenever the table has no extra cells.
        IntStream.range(loggedTags.size(), slotCount).forEach(i -> loggedTags.add(null));
        // Writes the same operand rows back into the table through setValue2, the call
        // loadSettings also uses.
        tagTable.setValue2(operands);

        loggerData.setLoggingType((int)loggingTypeGroup.getValue());
        AdcDataOperand op = (AdcDataOperand)eventTagSelector.getValue();
        // Stores the operand's underlying data, or null when no event tag is selected.
        loggerData.setEventBitTag(op != null ? op.getData() : null);
        loggerData.setLogIntervalOption((int)intervalGroup.getValue());

        loggerData.setLogDom((int)domSpinner.getValue());
        loggerData.setLogDay((int)daySpinner.getValue());
        loggerData.setLogHour((int)hourSpinner.getValue());
        loggerData.setLogMinute((int)minuteSpinner.getValue());

        // File names are stored trimmed, so padding spaces typed by the user do not reach the
        // saved settings.
        loggerData.setFilename(fileNameField.getValue().toString().trim());
        loggerData.setFileOption(scheduledSwapCheckBox.isSelected());
        loggerData.setFileIntervalOption((int)fileIntervalGroup.getValue());
        loggerData.setFileDom((int)fileDomSpinner.getValue());
        loggerData.setFileDay((int)fileDaySpinner.getValue());
        loggerData.setFileHour((int)fileHourSpinner.getValue());
        loggerData.setFileMinute((int)fileMinuteSpinner.getValue());

        loggerData.setSysErrFileOption(sysErrorCheckBox.isSelected());
        loggerData.setSysErrFilename(((String)sysErrorFileNameField.getValue()).trim());
        return loggerData;
    }

    /**
     * Enables each control only when the current mode and interval use it; the checks cascade so
     * each longer interval also needs every shorter field.
     */
    private void updateFieldEnablement() {
        boolean event = eventLoggingRadio.isSelected();
        boolean logScheduled = scheduleLoggingRadio.isSelected();
        eventTagSelector.setEnabled(event);

        everyMinuteRadio.setEnabled(logScheduled);
        everyHourRadio.setEnabled(logScheduled);
        perDayRadio.setEnabled(logScheduled);
        perWeekRadio.setEnabled(logScheduled);
        perMonthRadio.setEnabled(logScheduled);
        // Month implies day, day implies hour, and hour implies minute. Per-week enables minute,
        // hour and the day combo; per-month enables minute, hour and the day-of-month field but
        // not the day combo; every-minute enables none of them.
        boolean configureMonth = perMonthRadio.isSelected();
        boolean configureDay = perWeekRadio.isSelected() || configureMonth;
        boolean configureHour = perDayRadio.isSelected() || configureDay;
        boolean configureMinute = everyHourRadio.isSelected() || configureHour;
        minuteSpinner.setEnabled(logScheduled && configureMinute);
        hourSpinner.setEnabled(logScheduled && configureHour);
        daySpinner.setEnabled(logScheduled && configureDay && !configureMonth);
        domSpinner.setEnabled(logScheduled && configureMonth);

        // The file rotation controls follow the same cascade but are gated by the scheduled-swap
        // checkbox instead of a logging mode.
        boolean scheduledSwap = scheduledSwapCheckBox.isSelected();
        fileEveryHourRadio.setEnabled(scheduledSwap);
        fileEveryDayRadio.setEnabled(scheduledSwap);
        fileEveryWeekRadio.setEnabled(scheduledSwap);
        fileEveryMonthRadio.setEnabled(scheduledSwap);
        configureMonth = fileEveryMonthRadio.isSelected();
        configureDay = fileEveryWeekRadio.isSelected() || configureMonth;
        configureHour = fileEveryDayRadio.isSelected() || configureDay;
        configureMinute = fileEveryHourRadio.isSelected() || configureHour;
        fileMinuteSpinner.setEnabled(scheduledSwap && configureMinute);
        fileHourSpinner.setEnabled(scheduledSwap && configureHour);
        fileDaySpinner.setEnabled(scheduledSwap && configureDay && !configureMonth);
        fileDomSpinner.setEnabled(scheduledSwap && configureMonth);

        // The system-error file name can be edited only while its checkbox is ticked.
        sysErrorFileNameField.setEnabled(sysErrorCheckBox.isSelected());
    }

    /**
     * Opening or closing a tag only repaints the table cells that show it; the stored settings
     * stay the same.
     */
    @Override
    public void onOpened(TagEvent event){
        refreshTagCells(event);
    }

    @Override
    public void onClosed(TagEvent event){
        refreshTagCells(event);
    }

    /**
     * Saving tags changes nothing shown here.
     */
    @Override
    public void onSaved(TagEvent event){ }

    /**
     * Handles two properties: "tagname" repaints every view of the renamed tag, and "State"
     * re-evaluates the buttons. Any other property is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getPropertyName();
        if (property.equals("tagname")) {
            // update event tag if name changed in tag dictionary
            AdcDataOperand op = (AdcDataOperand)eventTagSelector.getValue();
            AdcTag tag = (AdcTag)event.getSource();
            // Tags are compared by identity, so only an operand that holds this exact tag object
            // is refreshed.
            if (op != null && op.getTag() == tag)
                eventTagSelector.setDisplayValue(tag);

            // One-element holder lets the filter lambda keep the cell value it just read for the
            // identity check.
            AdcDataOperand[] cellOperand = { null };
            // Scans every slot and fires a cell update for each one that shows the renamed tag, so
            // the renderer redraws the new name.
            IntStream.range(0, slotCount).filter(i -> (cellOperand[0] = (AdcDataOperand)tagTable.getValueAt(i / 2, i % 2)) != null && cellOperand[0].getTag() == tag)
                    .forEach(i -> tableModel.fireTableCellUpdated(i / 2, i % 2));
        }
        else if (property.equals("State"))
            updateButtonStates();
    }

    /**
     * All three document callbacks do the same thing: any text change re-evaluates the buttons.
     */
    @Override
    public void insertUpdate(DocumentEvent documentEvent) {   updateButtonStates();  }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {   updateButtonStates();  }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {  updateButtonStates();  }

    /**
     * Recomputes Apply, Reset and Clear from the editors' modified flags and the stored data; it
     * runs after almost every edit, load and state change.
     */
    private void updateButtonStates() {
        // While the session display state equals 2, all three buttons are disabled and given the
        // "Disabled in debug mode" tooltip, whatever has been edited.
        if (PlcSessionManager.getDisplayState() == 2)
            Stream.of(applyButton, resetButton, clearButton).peek(b -> b.setEnabled(false)).forEach(b -> b.setToolTipText("Disabled in debug mode"));
        else {
            // The settings count as dirty if any single editor reports a modification; Apply and
            // Reset follow this flag directly.
            boolean dirty = tagTable.isModified() || loggingTypeGroup.isModified() || eventTagSelector.isModified() ||
                    intervalGroup.isModified() || domSpinner.isModified() || daySpinner.isModified() || hourSpinner.isModified() ||
                    minuteSpinner.isModified() || fileNameField.isModified() || scheduledSwapCheckBox.isModified() ||
                    fileIntervalGroup.isModified() || fileDomSpinner.isModified() || fileDaySpinner.isModified() ||
                    fileHourSpinner.isModified() || fileMinuteSpinner.isModified() || sysErrorCheckBox.isModified() ||
                    sysErrorFileNameField.isModified();
            applyButton.setEnabled(dirty);
            resetButton.setEnabled(dirty);
            // Clear stays available while stored data is non-empty even if nothing was edited.
            // Before resetToProject has loaded any data, only the dirty state counts.
            clearButton.setEnabled(dirty || loggerData != null && !loggerData.isEmpty());
            // Outside that state the tooltips are removed, so the debug-mode tooltip does not stay
            // after the state changes back.
            Stream.of(applyButton, resetButton, clearButton).forEach(b -> b.setToolTipText(null));
        }
    }

    /**
     * Same identity scan as the rename handler, over all slotCount cells at row i / 2, column i %
     * 2.
     */
    private void refreshTagCells(TagEvent event) {  // repaint the table cells that show the event's tag
        AdcTag tag = event.getTag();
        AdcDataOperand[] cellOperand = { null };
        IntStream.range(0, slotCount).filter(i -> (cellOperand[0] = (AdcDataOperand)tagTable.getValueAt(i / 2, i % 2)) != null && cellOperand[0].getTag() == tag)
                .forEach(i -> tableModel.fireTableCellUpdated(i / 2, i % 2));
    }

    /**
     * Builds the form with GridBagLayout: the logging options at top left, the file options at top
     * right, the tag table across both columns below, and the buttons at the bottom.
     */
    private void buildUi() {
        setDoubleBuffered(false);
        setLayout(new GridBagLayout());

        {
            JPanel logArea = new JPanel(new GridBagLayout());
            logArea.setName("LoggingOptions");
            logArea.setBorder(BorderFactory.createEtchedBorder());
            // The logging area sits at column 0, row 0 and fills its cell in both directions; the
            // zero vertical weight leaves extra height to the table.
            add(logArea, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                    new Insets(5, 5, 5, 5), 0, 0));
            {
                eventLoggingRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "EVENT_DATA_LOGGING"));
                logArea.add(eventLoggingRadio, new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                eventLoggingRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "TAGNAME")), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 22, 5, 5), 0, 0));
            }
            {
                eventTagSelector = new TagOperandEditor();
                logArea.add(eventTagSelector, new GridBagConstraints(1, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                scheduleLoggingRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SCHED_DATA_LOGGING"));
                logArea.add(scheduleLoggingRadio, new GridBagConstraints(0, 2, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5), 0, 0));
                scheduleLoggingRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "INTERVAL")), new GridBagConstraints(0, 3, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
            }
            {
                // A fixed 25-pixel strut in column 1 keeps the spacing between the interval labels
                // and the start-time column.
                logArea.add(Box.createHorizontalStrut(25),
                            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "START")), new GridBagConstraints(2, 3, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 45, 5, 5), 0, 0));
            }
            {
                everyMinuteRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "EVERY_MIN"));
                logArea.add(everyMinuteRadio, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                everyMinuteRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                everyHourRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "EVERY_HOUR"));
                logArea.add(everyHourRadio, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                everyHourRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "MINUTE")), new GridBagConstraints(2, 5, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                minuteSpinner = new NumericField();
                logArea.add(minuteSpinner, new GridBagConstraints(3, 5, 1, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
                minuteSpinner.setColumns(7);
                // The minute fields accept 0 to 59, the hour fields 0 to 23, and the day-of-month
                // fields 1 to 31, on both the logging and the file side.
                minuteSpinner.setMax(59);
                minuteSpinner.setMin(0);
            }
            {
                perDayRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_DAY"));
                logArea.add(perDayRadio, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                perDayRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "HOUR")), new GridBagConstraints(2, 6, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                hourSpinner = new NumericField();
                logArea.add(hourSpinner, new GridBagConstraints(3, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
                hourSpinner.setColumns(7);
                hourSpinner.setMax(23);
                hourSpinner.setMin(0);
            }
            {
                perWeekRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_WEEK"));
                logArea.add(perWeekRadio, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                perWeekRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "DAY")), new GridBagConstraints(2, 7, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                daySpinner = new ValueComboBox();
                logArea.add(daySpinner, new GridBagConstraints(3, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                perMonthRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_MONTH"));
                logArea.add(perMonthRadio, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                perMonthRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                logArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "DOM")), new GridBagConstraints(2, 8, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                domSpinner = new NumericField();
                logArea.add(domSpinner, new GridBagConstraints(3, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
                domSpinner.setColumns(7);
                domSpinner.setMax(31);
                domSpinner.setMin(1);
            }
            {
                // Vertical glue in the last row takes the spare height, so the logging options
                // stay packed at the top of their etched box.
                logArea.add(Box.createVerticalGlue(), new GridBagConstraints(0, 9, 1, 1, 0, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            }
        }
        {
            JPanel fileArea = new JPanel(new GridBagLayout());
            fileArea.setName("StorageOptions");
            fileArea.setBorder(BorderFactory.createEtchedBorder());
            // The file area sits to the right of the logging area and only stretches horizontally.
            add(fileArea, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 0, 5, 5), 0, 0));
            {
                // The label says the file name gets a timestamp and .csv suffix; that text is
                // fixed here rather than read from the resource bundle.
                fileArea.add(new JLabel("<html>Removable Media File Name<br>(A CSV file with _YYMMDDhhmmss.csv<br>extension added " +
                                               "automatically)</html>"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            }
            fileNameField = new ValueTextField();
            fileArea.add(fileNameField, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                               new Insets(5, 0, 5, 5), 0, 0));
            fileNameField.setColumns(15);
            // limits file names to 64 valid characters, unless settings are being loaded
            class AdcFileNameDocument extends PlainDocument {
                /**
                 * Accepts an insert only if the text after it stays within 64 characters and the
                 * inserted piece passes the file-name check. The string is inserted whole or not
                 * at all, so pasting 70 characters into an empty field inserts nothing.
                 */
                @Override public void insertString(int i, String s, AttributeSet attributeSet) throws BadLocationException
                {
                    if (loading || ((getLength() + s.length()) <= 64) && FileUtils2.isValidFileName(s))
                        super.insertString(i, s, attributeSet);
                }
            }
            // Replacing the document here drops the field's default document; the listeners are
            // attached later in addListeners.
            fileNameField.setDocument(new AdcFileNameDocument());
            {
                scheduledSwapCheckBox = new CheckBoxEditor(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SCHED_SWAP"));
                fileArea.add(scheduledSwapCheckBox, new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
                scheduledSwapCheckBox.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "INTERVAL")), new GridBagConstraints(0, 2, 1, 1, 0, 0,
                        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "START")), new GridBagConstraints(1, 2, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 45, 5, 5), 0, 0));
            }
            {
                fileEveryHourRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "EVERY_HOUR"));
                fileArea.add(fileEveryHourRadio, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                fileEveryHourRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "MINUTE")), new GridBagConstraints(1, 3, 1, 1, 0, 0,
                        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                fileMinuteSpinner = new NumericField();
                fileArea.add(fileMinuteSpinner, new GridBagConstraints(2, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
                fileMinuteSpinner.setColumns(7);
                fileMinuteSpinner.setMax(59);
                fileMinuteSpinner.setMin(0);
            }
            {
                fileEveryDayRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_DAY"));
                fileArea.add(fileEveryDayRadio, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                fileEveryDayRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "HOUR")), new GridBagConstraints(1, 4, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                fileHourSpinner = new NumericField();
                fileArea.add(fileHourSpinner, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
                fileHourSpinner.setColumns(7);
                fileHourSpinner.setMax(23);
                fileHourSpinner.setMin(0);
            }
            {
                fileEveryWeekRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_WEEK"));
                fileArea.add(fileEveryWeekRadio, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                fileEveryWeekRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "DAY")), new GridBagConstraints(1, 5, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                fileDaySpinner = new ValueComboBox();
                fileArea.add(fileDaySpinner, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                fileEveryMonthRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "PER_MONTH"));
                fileArea.add(fileEveryMonthRadio, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 22, 5, 5), 0, 0));
                fileEveryMonthRadio.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "DOM")), new GridBagConstraints(1, 6, 1, 1, 0, 0,
                        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                fileDomSpinner = new NumericField();
                fileArea.add(fileDomSpinner, new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
                fileDomSpinner.setColumns(7);
                fileDomSpinner.setMax(31);
                fileDomSpinner.setMin(1);
            }
            {
                sysErrorCheckBox = new CheckBoxEditor(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "LOG_SYSERROR"));
                fileArea.add(sysErrorCheckBox, new GridBagConstraints(0, 7, 3, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
                sysErrorCheckBox.setMargin(new Insets(0, 0, 0, 0));
            }
            {
                fileArea.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "FILE_NAME")), new GridBagConstraints(0, 8, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
            }
            {
                sysErrorFileNameField = new ValueTextField();
                fileArea.add(sysErrorFileNameField, new GridBagConstraints(1, 8, 2, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
                sysErrorFileNameField.setColumns(15);
                // The system-error name gets its own instance of the same filter class, with the
                // same 64-character limit and the same loading bypass.
                sysErrorFileNameField.setDocument(new AdcFileNameDocument());
            }
        }
        {
            JScrollPane logTablePane = new JScrollPane();
            // The table spans both columns and carries all vertical weight, so it absorbs extra
            // height when the panel grows.
            add(logTablePane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 5, 5, 5), 0, 0));
            logTablePane.setBorder(BorderFactory.createEtchedBorder());
            {
                tagTable = new EditableTable();
                logTablePane.setViewportView(tagTable);
            }
        }
        {
            // Trailing-aligned flow layout pushes the button group to the right edge of the bottom
            // row.
            JPanel buttonBox = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            add(buttonBox, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 5), 0, 0));
            {
                // One row with any number of columns gives every button the same width.
                JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
                buttonBox.add(buttonPanel);
                {
                    applyButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "APPLY"));
                    buttonPanel.add(applyButton);
                }
                {
                    resetButton = new JButton("Reset");
                    buttonPanel.add(resetButton);
                }
                {
                    clearButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "CLEAR"));
                    buttonPanel.add(clearButton);
                }
                {
                    helpButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "HELP"));
                    buttonPanel.add(helpButton);
                    // The help button is wired to the "DATA_LOGGER" help topic; it has no listener
                    // in this panel.
                    HelpManager.bindHelpButton(this, helpButton, "DATA_LOGGER");
                }
            }
        }
    }

}
