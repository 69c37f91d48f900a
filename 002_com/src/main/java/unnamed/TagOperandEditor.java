/*
 * Edits a tag operand in an editable combo box: the user types or picks tag text, and the editor
 * normalizes it and parses it into an AdcDataOperand. bind supplies the tag dictionary and the
 * data-type map that feed both the suggestion popup and the parsing in getOperand. Action events
 * and permanent focus loss run commitEdit, which rewrites the text through buildExpression, parses
 * it again, and notifies the listener when the operand differs from lastOperand. setValue2 and
 * setDisplayValue push a model value into the box. getValue and isValueChanged read it back, with
 * the prefix from setDictionaryName in front.
 */
package unnamed;

import com.renlalio.apps.pac.ui.ValidatingTextDocument;
import com.renlalio.apps.ui.AutoCompleteBox;
import com.renlalio.apps.ui.TypingComboBox;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TagOperandEditor extends TypingComboBox implements Operand {
    /**
     * The tooltip labels are read from the resource bundle once, when the class is initialized,
     * and head the name, system id and Modbus address lines that updateToolTip builds.
     */
    private static final String TAGNAME_TOOLTIP_TEXT = ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "TAGNAME_TOOLTIP");
    private static final String SYSID_TOOLTIP_TEXT = ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "SYSID_TOOLTIP");
    private static final String MOD_TOOLTIP_TEXT = ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "MOD_TOOLTIP");
    private static final String NONE_TOOLTIP_TEXT = ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "NONE_TOOLTIP");

    /**
     * Holds the value last pushed in through setValue2, with deleted tags replaced by null;
     * isValueChanged compares the current text against it.
     */
    private Object boundValue;
    /**
     * Holds the operand from the latest commit, or the bound value after setValue2. commitEdit
     * fires the listener and refreshes the tooltip only when a new parse differs from it.
     */
    private Object lastOperand;
    private ValueListener changeListener;
    private boolean readOnly;
    private TagDataTypeMap tagSet;
    /**
     * Only setDictionaryName sets this; the prefix passed to bind goes to the suggestion filter
     * and not here.
     */
    private String tagPrefix = "";
    /**
     * Makes actionPerformed ignore nested action events that are raised while it commits and runs
     * the superclass handler.
     */
    private boolean actionActive = true;
    private String label;

    public String getTagPrefix() {
        return this.tagPrefix;
    }

    public TagOperandEditor() {
        super();
        this.getTextField().setDocument(new ValidatingTextDocument());
    }

    public TagOperandEditor(int columns) {
        this();
        this.setColumnCount(columns);
    }

    @Override
    public void setDictionaryName(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void setName(String label) {
        this.label = label;
        super.setName(label);
    }

    public void bind(TagDictionary tagDictionary, TagDataTypeMap tagDataTypeMap) {
        this.bind(tagDictionary, tagDataTypeMap, (String) null, false);
    }

    public void bind(TagDictionary tagDictionary, TagDataTypeMap tagDataTypeMap, boolean readOnly) {
        this.bind(tagDictionary, tagDataTypeMap, (String) null, readOnly);
    }

    public void bind(TagDictionary dictionary, TagDataTypeMap dataTypeMap, String tagPrefix) {
        this.bind(dictionary, dataTypeMap, tagPrefix, false);
    }

    /**
     * Every public bind overload ends here. Without a data-type map the popup handler is set to
     * null, so no suggestions appear. When the dictionary, its project or the project's
     * bit-of-word support is absent, boolean use is switched off on the passed map object itself.
     * It is never switched back on here.
     */
    private void bind(TagDictionary tagDictionary, TagDataTypeMap dataTypeMap, String tagPrefix, boolean readOnly) {
        this.setTextHandler(tagDictionary);
        this.tagSet = dataTypeMap;
        this.readOnly = readOnly;
        TagNameFilter newModel = null;
        if (this.tagSet != null) {
            AdcProject adcProject = tagDictionary == null ? null : tagDictionary.getProject();
            if (adcProject == null || !adcProject.isBitOfWordEnabled()) {
                this.tagSet.setUseBooleanIn(false);
            }
            newModel = new TagNameFilter(tagDictionary, this.tagSet, tagPrefix, readOnly);
        }

        this.setPopupHandler(newModel);
    }

    @Override
    public TagDictionary getDictionary() {
        return (TagDictionary) super.getDictionary();
    }

    @Override
    public TagDataTypeMap getSource() {
        return this.tagSet;
    }

    @Override
    public boolean isRequired() {
        // Needs a data-type map from bind; without one this throws NullPointerException.
        return this.tagSet.isExtended();
    }

    @Override
    public boolean isMultiValued() {
        return this.readOnly;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.actionActive) {
            this.actionActive = false;
            this.commitEdit(true);
            super.actionPerformed(e);
            this.actionActive = true;
        }

    }

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        // Temporary focus losses are skipped. A change is reported only when the opposite
        // component is known. Otherwise the text is still committed, but only a volatile listener
        // hears of it.
        if (!e.isTemporary()) {
            this.commitEdit(e.getOppositeComponent() != null);
        }

    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * Turns a parenthesized argument slice into normal form. Each complete pair yields a trimmed
     * argument, and non-numeric arguments get their dot segments truncated. The result is rebuilt
     * as (a) or (a),(b), which drops the text between pairs. If no pair was found, the input
     * passes through apart from the empty-parentheses default. Example: '( )' gives an empty
     * argument, which is rebuilt as '()' and becomes '(1)'.
     */
    private String qualifyArguments(String functionArgs) {
        String newArgs = functionArgs;
        LinkedList args = new LinkedList();
        String remainingArgs = functionArgs;

        int matchIndex;
        for (matchIndex = remainingArgs.indexOf("("); matchIndex > -1; matchIndex = remainingArgs.indexOf("(")) {
            int start = matchIndex + 1 <= remainingArgs.length() ? matchIndex + 1 : remainingArgs.length();
            remainingArgs = remainingArgs.substring(start);
            int end = remainingArgs.indexOf(")");
            if (end > -1) {
                String arg = remainingArgs.substring(0, end).trim();
                if (!TagUtils.isNumeric(arg)) {
                    arg = this.truncateSegments(arg);
                }

                args.add(arg);
            }
        }

        if (args.size() > 0) {
            int argCount = 0;
            newArgs = "";

            // only the first two arguments are kept
            Iterator iterator;
            String arg;
            for (iterator = args.iterator(); iterator.hasNext(); ++argCount) {
                arg = (String) iterator.next();
                if (argCount == 0) {
                    newArgs = newArgs + "(" + arg + ")";
                } else if (argCount == 1) {
                    newArgs = newArgs + ",(" + arg + ")";
                }
            }
        }

        return this.defaultEmptyArgs(newArgs);
    }

    /**
     * Normalizes the editor text into the expression that gets parsed. When the project allows it,
     * a trailing bit-of-word part (the project's token and whatever follows it) is split off
     * first, so truncation and argument rewriting see only the tag part. It is reattached at the
     * end, where appendBitSuffix may add a default bit.
     */
    private String buildExpression() {
        String value = ((JTextField) this.getEditor().getEditorComponent()).getText().trim();
        // quoted text is taken as is
        if (value.indexOf(34) != 0 || value.lastIndexOf(34) != value.length() - 1) {
            String bit = "";
            TagDictionary dictionary = this.getDictionary();
            AdcProject project = dictionary == null ? null : dictionary.getProject();
            if (project != null && project.isBitOfWordEnabled()) {
                String bowToken = project.getBitOfWordToken();
                int pos = value.lastIndexOf(bowToken);
                if (pos >= 0) {
                    bit = bowToken + value.substring(pos + bowToken.length()).trim();
                    value = value.substring(0, pos).trim();
                }
            }

            if (value.contains("(")) {
                // The name before the first '(' is trimmed and truncated in the buffer.
                // stringAmendments tracks how far buffer positions have shifted from positions in
                // value, so later replacements land in the right place.
                StringBuilder buffer = new StringBuilder(value);
                int matchIndex = value.indexOf("(");
                String matchSequence = value.substring(0, matchIndex);
                String match = matchSequence.trim();
                String newMatch = this.truncateSegments(match);
                buffer.replace(0, matchSequence.length(), newMatch);
                int stringAmendments = newMatch.length() - matchSequence.length();

                int startPosition;
                // Each pass takes a '(' and the text up to the next ')', or up to the end if there
                // is none, rewrites it with qualifyArguments and updates the shift. Example: in
                // 'Name(  )' the '(' is at 4 and the ')' at 7, so slice (4, 8) becomes '(1)', the
                // buffer reads 'Name(1)', and the shift is -1.
                for (; matchIndex > -1; matchIndex = value.indexOf("(", startPosition)) {
                    startPosition = value.indexOf(")", matchIndex + 1) + 1;
                    if (startPosition <= 0) {
                        startPosition = value.length();
                    }

                    String arg = value.substring(matchIndex, startPosition);
                    String newArg = this.qualifyArguments(arg);
                    buffer.replace(matchIndex + stringAmendments, matchIndex + stringAmendments + arg.length(), newArg);
                    stringAmendments += newArg.length() - arg.length();
                }

                value = buffer.toString();
            } else {
                value = this.truncateSegments(value);
            }

            value = this.appendBitSuffix(value + bit);
        }

        return value;
    }

    // limits every dot-separated segment to 32 characters
    private String truncateSegments(String value) {
        // String.split drops trailing empty strings, so 'A.B.' comes back as 'A.B', while empty
        // inner segments survive, so 'A..B' is unchanged.
        return Stream.of(value.split("\\.")).map((segment) -> segment.substring(0, Math.min(segment.length(), 32))).collect(Collectors.joining("."));
    }

    /**
     * Normalizes the current text and parses it again, keeping lastOperand and the tooltip in
     * step. fireEvent decides whether a real change is reported, but a listener whose isVolatile
     * is true is called on every commit, changed or not. The listener receives this editor and the
     * operand from before the commit.
     */
    public void commitEdit(boolean fireEvent) {
        JTextField textField = (JTextField) this.getEditor().getEditorComponent();
        textField.setCaretPosition(0);
        String text = textField.getText().trim();
        String value = this.buildExpression();
        if (!text.equals(value)) {
            this.selectOrAdd(value);
        }

        AdcDataOperand dataOperand = this.getOperand(value);
        // A null parse counts as a change only if a non-null operand was committed before.
        boolean updated = dataOperand == null ? this.lastOperand != null : !dataOperand.equals(this.lastOperand);
        Object tempOperand = this.lastOperand;
        if (updated) {
            this.lastOperand = dataOperand;
            this.updateToolTip(dataOperand);
        }

        if (this.changeListener != null && (updated && fireEvent || this.changeListener.isVolatile())) {
            this.changeListener.valueChanged(this, tempOperand);
        }

    }

    /**
     * Empty parentheses default to argument 1, so 'Level()' becomes 'Level(1)', unless the text
     * holds a double quote anywhere.
     */
    private String defaultEmptyArgs(String value) {
        if (value.contains("()") && !value.contains("\"")) {
            value = value.replace("()", "(1)");
        }

        return value;
    }

    private String appendBitSuffix(String value) {
        // A bit-of-word token at the end with no bit number gets bit 1 appended. This needs a
        // data-type map with boolean use on, which bind turns off when the project lacks
        // bit-of-word support.
        if (this.tagSet != null && this.tagSet.isUseBooleanIn() && !value.contains("\"") && value.endsWith(AdcBitOfWordTag.getToken())) {
            value = value + "1";
        }

        return value;
    }

    @Override
    public AdcDataOperand getOperand(String value) {
        AdcDataOperand dataOperand = TagUtils.parseOperand(value, this.getDictionary(), this.tagSet, this.readOnly);
        if (dataOperand != null) {
            dataOperand.setEnabled(this.isEnabled());
        }

        return dataOperand;
    }

    /**
     * Builds an HTML tooltip for a regular tag with its name, system id and Modbus start address,
     * or the none text when the address is not positive. Operands are unwrapped to their data
     * first. Constant tags and unrecognized values clear the tooltip, but a name string that
     * resolves to something other than an AdcTag leaves the current tooltip in place.
     */
    private void updateToolTip(Object operand) {
        StringBuilder buffer = new StringBuilder();
        if (operand instanceof AdcDataOperand) {
            operand = ((AdcDataOperand) operand).getData();
        }

        TagDictionary tagDictionary = this.getDictionary();
        int mod;
        if (operand instanceof AdcTag) {
            buffer.append("<html>");
            buffer.append(TAGNAME_TOOLTIP_TEXT);
            buffer.append(((AdcTag) operand).getTagName());
            buffer.append("<br>");
            buffer.append(SYSID_TOOLTIP_TEXT);
            buffer.append(((AdcTag) operand).getSystemId());
            buffer.append("<br>");
            buffer.append(MOD_TOOLTIP_TEXT);
            mod = ((AdcTag) operand).getModbusStartAddr();
            if (mod > 0) {
                // Here the address is zero-padded to width 6, while the name-lookup branch below
                // appends it unpadded.
                buffer.append(AdcDataType.padZero(String.valueOf(mod), 6));
            } else {
                buffer.append(NONE_TOOLTIP_TEXT);
            }

            buffer.append("</html>");
            this.setToolTipText(buffer.toString());
        } else if (operand instanceof AdcConstTag) {
            this.setToolTipText((String) null);
        } else if (operand instanceof String && tagDictionary != null) {
            AdcAbstractTag abstractTag = tagDictionary.getTagByName(String.valueOf(operand));
            if (abstractTag instanceof AdcTag) {
                buffer.append("<html>");
                buffer.append(TAGNAME_TOOLTIP_TEXT);
                buffer.append(((AdcTag) abstractTag).getTagName());
                buffer.append("<br>");
                buffer.append(SYSID_TOOLTIP_TEXT);
                buffer.append(((AdcTag) abstractTag).getSystemId());
                buffer.append("<br>");
                buffer.append(MOD_TOOLTIP_TEXT);
                mod = ((AdcTag) abstractTag).getModbusStartAddr();
                if (mod > 0) {
                    buffer.append(mod);
                } else {
                    buffer.append(NONE_TOOLTIP_TEXT);
                }

                buffer.append("</html>");
                this.setToolTipText(buffer.toString());
            }
        } else {
            this.setToolTipText((String) null);
        }

    }

    /**
     * With prefix 'Area1' this returns 'Area1.'; with no prefix it returns an empty string.
     */
    public String getPrefixDot() {
        String prefix = "";
        if (this.getTagPrefix().length() > 0) {
            prefix = this.getTagPrefix() + ".";
        }

        return prefix;
    }

    @Override
    public Object getValue() {
        // Only this method adds the prefix, because commitEdit parses the text without it; text
        // 'Pump' with prefix 'Area1' is parsed as 'Area1.Pump'.
        String value = this.buildExpression();
        return value.isEmpty() ? null : this.getOperand(this.getPrefixDot() + value);
    }

    public Object getBoundValue() {
        return this.boundValue;
    }

    @Override
    public void setValue2(Object value) {
        // Deleted tags count as no value. lastOperand is assigned after setDisplayValue, whose
        // commit compares against the previous operand and may notify the listener. Afterwards
        // lastOperand holds the bound value itself, which the next commit compares with.
        this.boundValue = value instanceof AdcAbstractTag && ((AdcAbstractTag) value).isDeleted() ? null : value;
        this.setDisplayValue(this.boundValue);
        this.lastOperand = this.boundValue;
    }

    /**
     * Compares the current parse with boundValue according to the bound value's type. Operands are
     * compared with equals, and tags by name, then by system id when the parsed tag has one. Other
     * values are compared by their string form, and a null on only one side counts as changed.
     */
    public boolean isValueChanged() {
        AdcDataOperand operand = (AdcDataOperand) this.getValue();
        boolean changed = false;
        if (this.boundValue == null) {
            if (operand != null) {
                changed = true;
            }
        } else if (operand == null) {
            changed = true;
        } else if (this.boundValue instanceof AdcDataOperand) {
            if (!operand.equals(this.boundValue)) {
                changed = true;
            }
        } else if (this.boundValue instanceof AdcAbstractTag) {
            if (!operand.getTagNameData().equals(((AdcAbstractTag) this.boundValue).getTagName())) {
                changed = true;
            } else {
                AdcAbstractTag operandTag = operand.getTag();
                String id = operandTag == null ? null : operandTag.getSystemId();
                if (id != null && !id.equals(((AdcAbstractTag) this.boundValue).getSystemId())) {
                    changed = true;
                }
            }
        } else if (!operand.getTagNameData().equals(String.valueOf(this.boundValue))) {
            changed = true;
        }

        return changed;
    }

    @Override
    public void setDisplayValue(Object value) {
        // Turns a model value into display text and commits it with events on, so showing a value
        // can notify the listener; an operand also sets the editor's enabled state.
        value = value instanceof AdcAbstractTag && ((AdcAbstractTag) value).isDeleted() ? null : value;
        String displayText = "";
        if (value instanceof AdcDataOperand) {
            AdcDataOperand operand = (AdcDataOperand) value;
            this.setEnabled(operand.isEnabled());
            displayText = operand.getTagNameData();
        } else if (value instanceof AdcAbstractTag) {
            displayText = ((AdcAbstractTag) value).getDisplayTagName();
        } else if (value != null) {
            displayText = value.toString();
        }

        this.setSelectedItem(displayText);
        this.commitEdit(true);
    }

    @Override
    public void setListener(ValueListener listener) {
        this.changeListener = listener;
    }

    public void reset() {
    }

    @Override
    public boolean isModified() {
        return false;
    }

    public AutoCompleteDictionary getAutoCompleteDictionary() {
        return this.getDictionary();
    }

    @Override
    public AutoCompleteBox.SuggestionSource getSuggester() {
        return this.getDictionary();
    }
}
