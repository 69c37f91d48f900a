/*
 * Builds a Swing dialog for editing a math instruction. It has a styled formula pane where plain
 * formula text and tag references are mixed, a result tag selector, a tag selector with an Insert
 * button, an optional on-screen keypad and a comment panel. Keypad and function buttons insert
 * text at the caret without taking focus. The character style at the caret decides whether the
 * dialog shows formula or tag entry mode, and Ctrl+Space or the two toggle buttons switch it.
 * verify splits each plain-text part of the formula into tokens and shows an error dialog for any
 * token that is not a known function name or an in-range numeric constant. getOperands hands the
 * tag references found in the formula, followed by the result selector, to the base dialog.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import unnamed.AppLogger;
import unnamed.DictOperand;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.MathFormulaPane;
import unnamed.ValueControl;
import unnamed.CheckBoxEditor;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Relies on the inherited instruction, tagDictionary, applyEntries, pack and getOkAction. All
 * state below belongs to one dialog, except keypadVisible.
 */
public class AdcInst_MATH_Editor extends InstructionEditDialog {
    private final String formulaModeCommand = "FormulaMode";
    private final String tagModeCommand = "TagMode";
    /**
     * Static, so the Show Keypad choice made in one dialog is the starting state of every later
     * dialog in the same JVM. toggleKeypad writes it and the constructor copies it into the
     * checkbox.
     */
    private static boolean keypadVisible = true;
    /**
     * Added to the formula pane in the constructor. Comparing the pane's input attributes with
     * this style is how the caret listener and insertTag tell formula text from tag text.
     */
    private Style normalStyle;
    /**
     * Underlined and coloured differently from normalStyle. Text inserted with it reads as a tag
     * name, and caret moves into it switch the dialog to tag entry mode.
     */
    private Style tagStyle;
    /**
     * Holds the pane's default blink rate, read once in the constructor. onFocusGained can then
     * restore it after onFocusLost has set the rate to zero.
     */
    private int caretBlinkRate;
    /**
     * Both icons are loaded from the classpath through the class loader. applyMode puts the on
     * icon on the active mode button and the off icon on the other.
     */
    private ImageIcon indicatorOffIcon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/indicate_off.png"));
    private ImageIcon indicatorOnIcon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/indicate_on.png"));
    /**
     * Lower-case function names accepted as formula tokens, including the radian forms ending in
     * r. checkToken lower-cases each token before the lookup, so "sinR" matches "sinr".
     */
    private List<String> operatorNames;
    private JButton absButton;
    private JButton acosButton;
    private JButton asinButton;
    private JButton atanButton;
    /**
     * This button and tagModeButton share a ButtonGroup, so selecting one clears the other.
     * selectMode uses the selected state to avoid reapplying a mode that is already active.
     */
    private JToggleButton formulaModeButton;
    private JToggleButton tagModeButton;
    private InstructionEditorPanel commentField;
    private JButton cosButton;
    /**
     * Holds the Degree and Radian radio buttons. The two radios also rewrite the trig button
     * labels through setRadianLabels and setDegreeLabels.
     */
    private ValueButtonGroup angleModeGroup;
    private JRadioButton degreeRadio;
    /**
     * Holds the formula as styled text. getValue yields the list of parts that verify, getOperands
     * and the OK action walk: String parts for plain text and AdcDataOperand parts for tags.
     */
    private MathFormulaPane formulaPane;
    /**
     * Chooses a numeric input tag. Its value is consumed and then cleared by insertTag, so it
     * never holds a lasting setting of the instruction.
     */
    private TagSelectorPanel insertTagField;
    private JButton invButton;
    private JButton insertButton;
    private JLabel emptyLabel;
    /**
     * Its action listener toggles the keypad panel. toggleKeypad casts the event source to
     * JCheckBox, so this control must stay a JCheckBox.
     */
    private CheckBoxEditor keypadToggle;
    private JPanel keypadPanel;
    private JButton lnButton;
    private JButton logButton;
    /**
     * Chooses the output tag. It is the only operand checked by getOperandsForValidation and is
     * always the last entry returned by getOperands.
     */
    private TagSelectorPanel resultField;
    private JButton piButton;
    private JRadioButton radianRadio;
    private JButton sinButton;
    private JButton spaceButton;
    private JButton sqrtButton;
    private JButton tanButton;

    /**
     * Builds the widgets first, then configures them. The steps after initComponents read button
     * action commands and the pane's styles, so they cannot run before it.
     */
    public AdcInst_MATH_Editor(Frame frame, AdcInstruction adcInstruction) {
        super(frame, adcInstruction);
        initComponents();
        // Trig names are written out in both degree and radian forms. The other six come from
        // buttons whose action command defaults to their label: log, ln, abs, inv, sqrt and pi. A
        // new function button added to the keypad must also be added here, or verify will reject
        // its name.
        operatorNames = Arrays.asList("sin", "sinr", "cos", "cosr", "tan", "tanr", "asin", "asinr", "acos", "acosr", "atan", "atanr", logButton.getActionCommand(), lnButton.getActionCommand(), absButton.getActionCommand(), invButton.getActionCommand(), sqrtButton.getActionCommand(), piButton.getActionCommand());
        normalStyle = formulaPane.addStyle("Normal", null);
        tagStyle = formulaPane.addStyle("Tag", null);
        // Formula text is black. Tag text uses the palette colour set next and is underlined, so
        // the two kinds stay visually distinct in the same pane.
        StyleConstants.setForeground(normalStyle, Color.BLACK);
        StyleConstants.setForeground(tagStyle, ColorPalette.Rgb_165_42_42);
        StyleConstants.setUnderline(tagStyle, true);
        // Makes normalStyle the starting input style, so the first characters typed into an empty
        // pane are formula text.
        formulaPane.setCharacterAttributes(normalStyle, true);
        formulaPane.setCaretColor(Color.BLUE);
        // Read before any focus event has changed it, so the value is the caret's default rate.
        caretBlinkRate = formulaPane.getCaret().getBlinkRate();
        // Pairs the radios with the values 0 and 1 in list order, Degree first. Degree is then
        // selected, which matches the plain trig labels the buttons start with.
        angleModeGroup.onValuesChanged(Arrays.asList(new JRadioButton[]{degreeRadio, radianRadio}), Arrays.asList(new Integer[]{0, 1}));
        degreeRadio.setSelected(true);
        formulaPane.setAttributeSets(Arrays.asList(new Style[]{normalStyle, tagStyle}));
        // The pane's tag context and the insert selector below both use NUMBER_IN, so tags typed
        // directly and tags inserted from the selector are filtered alike.
        formulaPane.setContext(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        // When these listeners fire, the button group has already changed the selection. Only the
        // icons, the input style and focus need updating, so applyMode is called directly.
        formulaModeButton.addActionListener(event -> {
            applyMode(true);
        });
        tagModeButton.addActionListener(event -> {
            applyMode(false);
        });
        // Not focusable, so clicking a mode button leaves keyboard focus and the caret in the
        // formula pane.
        formulaModeButton.setFocusable(false);
        tagModeButton.setFocusable(false);
        // Restores the checkbox from the static flag so the keypad choice carries over from the
        // previous dialog.
        keypadToggle.setValue2(Boolean.valueOf(keypadVisible));
        commentField.bindInstruction(this);
        // The result selector uses NUMBER_OUT, while formula tags use NUMBER_IN, so the output is
        // picked from a different tag filter than the inputs.
        resultField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        resultField.setName("Result");
        insertTagField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        insertTagField.setName("Insert Tag");
        // The labels and controls are paired by position: Comment to commentField, Output to
        // resultField and Formula to formulaPane. Both lists must stay the same length and order.
        applyEntries(Arrays.asList("Comment", "Output", "Formula"), Arrays.asList(new ValueControl[]{commentField, resultField, formulaPane}));
        // Neither toggle is selected yet, so this selects formula mode and runs applyMode once. It
        // must come after the style setup because applyMode reads both styles.
        selectMode(true);
        // Sizes the dialog to its contents after all fields and the keypad are in place.
        pack();
    }

    /**
     * Builds the operand list in formula order, followed by the result field. Each tag part
     * becomes a DictOperand named by its position among tag parts. For example, parts [String
     * "1+", tag A, String "*", tag B] give "formula tag 1" for A and "formula tag 2" for B, then
     * resultField.
     */
    @Override
    public Collection<? extends Operand> getOperands() {
        Vector vector = new Vector();
        int i = 1;
        // A null value, for example an empty pane, skips the loop, and the list then holds only
        // resultField.
        List list = (List) formulaPane.getValue();
        if (list != null) {
            for (Object obj : list) {
                if (obj instanceof AdcDataOperand) {
                    // The counter advances only for tag parts, so String parts leave gaps in
                    // neither the numbering nor the list.
                    int i2 = i;
                    i++;
                    vector.add(new DictOperand((AdcDataOperand) obj, "formula tag " + i2, tagDictionary, formulaPane.getScope()));
                }
            }
        }
        // Added last, after all formula tags.
        vector.add(resultField);
        return vector;
    }

    /**
     * Only the result selector is checked through this path. Formula content is checked separately
     * by verify.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        return Arrays.asList(resultField);
    }

    /**
     * Turns every whitespace character, such as a tab or newline, into a plain space. It then
     * splits on the instruction's delimiter regular expression, so spaces are only separators if
     * that expression includes them. Adjacent delimiters can produce empty tokens, which
     * checkToken accepts.
     */
    private String[] tokenize(String formula) {
        String newformula = new String();
        for (char c : formula.toCharArray()) {
            // Builds the string one character at a time. Each whitespace character becomes a
            // single space, so the text keeps its length.
            newformula += Character.isWhitespace(c) ? " " : Character.valueOf(c);
        }
        return newformula.split(((AdcInst_MATH) instruction).getSpecialDelimiters());
    }

    /**
     * True when every character is a digit or a dot. For example, "12.5" gives true, while "0x1F"
     * and "1e5" give false. checkToken uses it to choose between the out-of-range and
     * invalid-symbol messages.
     */
    private boolean isNumeric(String token) {
        boolean isNumericValue = true;
        for (char c : token.toCharArray()) {
            if (!Character.isDigit(c) && c != '.') {
                isNumericValue = false;
                break;
            }
        }
        return isNumericValue;
    }

    /**
     * Runs the same checks as verify but never shows a dialog, so the OK action can test tokens
     * silently.
     */
    private boolean isValidToken(String token) {
        return checkToken(token, false, false);
    }

    // Accepts empty tokens, operator/function names and numeric constants; optionally reports the rest.
    private boolean checkToken(String token, boolean showErrors, boolean isConnectVerify) {
        // isFloat is set only for a decimal constant that overflows to infinity, which selects the
        // float range in the message. isNumberFormatException marks any rejected constant, whether
        // it failed to parse or overflowed.
        boolean isValid = false;
        boolean isFloat = false;
        boolean isNumberFormatException = false;
        if (token.length() > 0) {
            String arg = token.toLowerCase();
            // Case-insensitive match against the function list. For example, "SQRT" and "Log" are
            // both accepted.
            if (operatorNames.contains(arg)) {
                isValid = true;
            } else {
                try {
                    // A dot selects float parsing. Anything without a dot is parsed as an int, so
                    // "1e5" goes to Integer.parseInt and fails.
                    if (arg.contains(".")) {
                        Float value = Float.parseFloat(arg);
                        // Float.parseFloat returns infinity rather than throwing for values beyond
                        // the float range. This check routes such values to the same rejection
                        // path as a parse failure.
                        if (value.floatValue() == Float.POSITIVE_INFINITY || value.floatValue() == Float.NEGATIVE_INFINITY) {
                            isNumberFormatException = true;
                            isFloat = true;
                        }
                    } else {
                        int radix = 10;
                        String argToParse = arg;
                        // A 0x or 0X prefix switches to base 16 on the rest of the string. For
                        // example, "0x1F" is parsed as "1f" in radix 16 and gives 31. Since the
                        // token was lower-cased earlier, only the 0x test can match here.
                        if (arg.startsWith("0x") || arg.startsWith("0X")) {
                            argToParse = arg.substring(2);
                            radix = 16;
                        }
                        // The parsed value is discarded. Only whether parsing throws matters.
                        Integer.valueOf(Integer.parseInt(argToParse, radix));
                    }
                } catch (NumberFormatException e) {
                    isNumberFormatException = true;
                } finally {
                    // Runs after both a normal parse and a caught exception, so every non-empty,
                    // non-function token ends here with either a verdict or an error dialog.
                    if (isNumberFormatException) {
                        // A digits-and-dots token that still failed is treated as out of range.
                        // For example, "99999999999" overflows int and is reported against
                        // -2147483648 to 2147483647. A digit string of forty or more digits with
                        // ".0" overflows float and is reported against -3.4028235E38 to
                        // 3.4028235E38.
                        if (isNumeric(arg)) {
                            Number minValue = Integer.MIN_VALUE;
                            Number maxValue = Integer.MAX_VALUE;
                            // Only the infinity case sets isFloat. Every other failure keeps the
                            // int limits in the message.
                            if (isFloat) {
                                minValue = -Float.MAX_VALUE;
                                maxValue = Float.MAX_VALUE;
                            }
                            if (showErrors) {
                                // The text is HTML, so the BR splits it into two lines.
                                JOptionPane.showMessageDialog(this, "<html>Constant value '" + arg + "' is out of range.<BR>Correct the value to be within the range of " + minValue + " to " + maxValue + ".", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        } else if (showErrors) {
                            // Any other failing token, such as "abc" or "0xZZ", is reported as a
                            // stray symbol. Tag names belong in tag style, where they become
                            // AdcDataOperand parts rather than text.
                            JOptionPane.showMessageDialog(this, "<html>Invalid symbol '" + arg + "' may have been intended to be entered in tagname format.", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        // Reached only when parsing succeeded and no overflow was flagged.
                        isValid = true;
                    }
                }
            }
        } else {
            // Empty tokens, such as those left by adjacent delimiters, pass so that splitting
            // artefacts do not fail verification.
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected boolean verify() {
        boolean returnStatus = true;
        List<Object> formula = (List) formulaPane.getValue();
        // Null and an empty list are both treated as a missing formula.
        if (formula == null || formula.size() == 0) {
            JOptionPane.showMessageDialog(this, "A formula is required", "Error", JOptionPane.ERROR_MESSAGE);
            returnStatus = false;
        } else {
            for (Object part : formula) {
                if (part instanceof String) {
                    // Each String part is tokenized on its own, so tokens never span a tag part.
                    for (String token : tokenize((String) part)) {
                        if (!checkToken(token, true, true)) {
                            returnStatus = false;
                            // Stops checking the current String part after its first bad token.
                            // The outer loop still goes on to later String parts, which can each
                            // show their own dialog.
                            break;
                        }
                    }
                }
            }
        }
        return returnStatus;
    }

    /**
     * Selects the toggle for the requested mode and applies it only if that toggle is not already
     * selected. The caret listener calls this on every caret move, and the check keeps repeated
     * calls from resetting styles or requesting focus.
     */
    private void selectMode(boolean z) {
        JToggleButton mode = z ? formulaModeButton : tagModeButton;
        // Setting the selection in code fires no action event, so applyMode is called explicitly
        // on the next line.
        if (!mode.isSelected()) {
            mode.setSelected(true);
            applyMode(z);
        }
    }

    /**
     * true means formula entry: normal style and black caret. false means tag entry: tag style and
     * caret in the tag colour. The caret colour comes from the chosen style's foreground, so the
     * caret always matches the text about to be typed.
     */
    private void applyMode(boolean formula) {
        formulaModeButton.setIcon(formula ? indicatorOnIcon : indicatorOffIcon);
        tagModeButton.setIcon(formula ? indicatorOffIcon : indicatorOnIcon);
        Style attributes = formula ? normalStyle : tagStyle;
        // With no selection in the pane, this sets the input attributes used for the next typed
        // characters. Existing text keeps its style.
        formulaPane.setCharacterAttributes(attributes, true);
        formulaPane.setCaretColor(StyleConstants.getForeground(attributes));
        // Returns focus to the pane after a mode button or keypad action, so typing can continue
        // at the same caret position.
        if (!formulaPane.isFocusOwner()) {
            formulaPane.requestFocusInWindow();
        }
    }

    @Override
    public ActionListener getOkAction() {
        ActionListener actionListener = super.getOkAction();
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the same part list verify uses, so a null or empty formula skips the scan
                // entirely.
                List<Object> formula = (List) formulaPane.getValue();
                if (!(formula == null || formula.size() == 0)) {
                    for (Object part : formula) {
                        if (part instanceof String) {
                            String[] tokens = tokenize((String) part);
                            LinkedList<String> newTags = new LinkedList<>();
                            for (String token : tokens) {
                                // Invalid tokens here are the same ones verify would reject, for
                                // example "abc" in "abc+1".
                                if (!isValidToken(token)) {
                                    newTags.add(token);
                                }
                            }
                            if (!newTags.isEmpty()) {
                                for (String tag : newTags) {
                                    System.out.println("New Tag Token = " + tag);
                                }
                            }
                        }
                    }
                }
                // Runs whether or not any tokens were printed.
                actionListener.actionPerformed(e);
            }
        };
    }

    /**
     * Builds the content pane as a single GridBagLayout column of rows. Row 0 holds the Formula
     * label, the Result label and the result selector. Row 1 is the formula editor, row 2 the mode
     * toggles, row 3 the note, row 4 the tag inserter, row 5 Show Keypad, row 6 the keypad and row
     * 7 the comment panel.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;
        this.angleModeGroup = new ValueButtonGroup();
        getContentPane().setLayout(new GridBagLayout());
        JLabel formulaLabel = new JLabel("Formula");
        GridBagConstraints gbc_formulaLabel = new GridBagConstraints();
        gbc_formulaLabel.anchor = GridBagConstraints.WEST;
        gbc_formulaLabel.insets = new Insets(0, 0, 5, 5);
        gbc_formulaLabel.gridx = 0;
        gbc_formulaLabel.gridy = 0;
        getContentPane().add(formulaLabel, gbc_formulaLabel);
        JLabel resultLabel = new JLabel("Result");
        resultLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resultLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        GridBagConstraints gbc_resultLabel = new GridBagConstraints();
        gbc_resultLabel.anchor = GridBagConstraints.EAST;
        // Only this label has horizontal weight. Extra width therefore goes to column 1, which
        // pushes the label and the result selector to the right edge.
        gbc_resultLabel.weightx = 1.0;
        gbc_resultLabel.insets = new Insets(0, 0, 5, 5);
        gbc_resultLabel.gridx = 1;
        gbc_resultLabel.gridy = 0;
        getContentPane().add(resultLabel, gbc_resultLabel);
        this.resultField = new TagSelectorPanel();
        GridBagConstraints gbc_resultField = new GridBagConstraints();
        gbc_resultField.anchor = GridBagConstraints.EAST;
        gbc_resultField.insets = new Insets(0, 0, 5, 0);
        gbc_resultField.gridx = 2;
        gbc_resultField.gridy = 0;
        getContentPane().add(this.resultField, gbc_resultField);
        // This local scroll pane shares its name with the formulaPane field. Every
        // this.formulaPane below refers to the MathFormulaPane field, and the bare name refers to
        // the scroll pane.
        JScrollPane formulaPane = new JScrollPane();
        // Fixes the visible editor area at 500 by 100 pixels. Longer formulas scroll instead of
        // growing the dialog.
        formulaPane.setPreferredSize(new Dimension(500, 100));
        this.formulaPane = new MathFormulaPane();
        // Every caret move re-derives the mode from the text style at the caret. For example,
        // clicking inside an underlined tag name turns on tag entry mode.
        this.formulaPane.addCaretListener(event -> {
            // Deferred to the event queue so that the input attributes read next have already been
            // updated for the new caret position.
            SwingUtilities.invokeLater(() -> {
                selectMode(AdcInst_MATH_Editor.this.formulaPane.getInputAttributes().isEqual(AdcInst_MATH_Editor.this.normalStyle));
            });
        });
        this.formulaPane.setFont(new Font("Arial", Font.PLAIN, 11));
        // Focus changes only adjust caret blinking. See onFocusLost and onFocusGained.
        this.formulaPane.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                AdcInst_MATH_Editor.this.onFocusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                AdcInst_MATH_Editor.this.onFocusLost(e);
            }
        });
        // Only key presses are watched, for the Ctrl+Space mode switch handled in onKeyPressed.
        this.formulaPane.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                AdcInst_MATH_Editor.this.onKeyPressed(e);
            }
        });
        formulaPane.setViewportView(this.formulaPane);
        GridBagConstraints gbc_formulaPane = new GridBagConstraints();
        gbc_formulaPane.anchor = GridBagConstraints.NORTHWEST;
        gbc_formulaPane.insets = new Insets(0, 0, 5, 0);
        gbc_formulaPane.gridx = 0;
        gbc_formulaPane.gridy = 1;
        // Spans all three columns so the editor lines up under both the Formula label and the
        // result selector.
        gbc_formulaPane.gridwidth = 3;
        getContentPane().add(formulaPane, gbc_formulaPane);
        // The two toggles sit on one left-aligned row, with a 10-pixel strut between them.
        JPanel formulaModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.formulaModeButton = new JToggleButton("Formula Entry Mode");
        formulaModePanel.add(this.formulaModeButton);
        this.formulaModeButton.setActionCommand("FormulaMode");
        this.formulaModeButton.setHorizontalAlignment(SwingConstants.LEFT);
        formulaModePanel.add(Box.createHorizontalStrut(10));
        this.tagModeButton = new JToggleButton("Tag Entry Mode");
        formulaModePanel.add(this.tagModeButton);
        // Makes the two toggles mutually exclusive. selectMode and the toggles' action listeners
        // rely on exactly one being selected after the constructor runs.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.formulaModeButton);
        buttonGroup.add(this.tagModeButton);
        this.tagModeButton.setActionCommand("TagMode");
        this.tagModeButton.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_formulaModePanel = new GridBagConstraints();
        gbc_formulaModePanel.anchor = GridBagConstraints.WEST;
        gbc_formulaModePanel.insets = new Insets(0, 0, 5, 5);
        gbc_formulaModePanel.gridx = 0;
        gbc_formulaModePanel.gridy = 2;
        gbc_formulaModePanel.gridwidth = 3;
        getContentPane().add(formulaModePanel, gbc_formulaModePanel);
        // The HTML text lets the label wrap at the br tag, and the entities print the angle
        // brackets literally.
        JLabel modeNoteLabel = new JLabel("<html>Note: Pressing &lt;ctrl&gt;+&lt;space&gt; while in the above editor toggles between tag name entry<br>and formula entry modes.   You can also insert a tag name using the tag selector below.</html>");
        GridBagConstraints gbc_modeNoteLabel = new GridBagConstraints();
        gbc_modeNoteLabel.anchor = GridBagConstraints.WEST;
        gbc_modeNoteLabel.insets = new Insets(5, 0, 5, 0);
        gbc_modeNoteLabel.gridx = 0;
        gbc_modeNoteLabel.gridy = 3;
        gbc_modeNoteLabel.gridwidth = 3;
        getContentPane().add(modeNoteLabel, gbc_modeNoteLabel);
        JPanel insertTagPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.insertTagField = new TagSelectorPanel();
        insertTagPanel.add(this.insertTagField);
        insertTagPanel.add(Box.createHorizontalStrut(10));
        this.insertButton = new JButton("Insert");
        insertTagPanel.add(this.insertButton);
        // Not focusable, so focus and the caret stay in the formula pane when Insert is clicked.
        // insertTag inserts at the caret position.
        this.insertButton.setFocusable(false);
        this.insertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertTag(e);
            }
        });
        GridBagConstraints gbc_insertTagPanel = new GridBagConstraints();
        gbc_insertTagPanel.anchor = GridBagConstraints.WEST;
        gbc_insertTagPanel.insets = new Insets(5, 0, 5, 5);
        gbc_insertTagPanel.gridx = 0;
        gbc_insertTagPanel.gridy = 4;
        gbc_insertTagPanel.gridwidth = 3;
        getContentPane().add(insertTagPanel, gbc_insertTagPanel);
        // Holds the angle radios, Backspace and Clear, the function grid and the numeric grid.
        // toggleKeypad hides and shows it as a unit.
        this.keypadPanel = new JPanel(new GridBagLayout());
        // The etched border frames the keypad, and the inner 5-pixel empty border pads its
        // contents.
        this.keypadPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), new EmptyBorder(5, 5, 5, 5)));
        this.radianRadio = new JRadioButton("Radian");
        this.angleModeGroup.add(this.radianRadio);
        this.radianRadio.setBorder(null);
        // Like every keypad control, the radio cannot take focus, so switching angle units does
        // not move focus away from the editor.
        this.radianRadio.setFocusable(false);
        this.radianRadio.setMargin(new Insets(0, 0, 0, 0));
        // Appends R to the trig button labels. Because a button's action command follows its
        // label, later function inserts become "sinR(" and similar.
        this.radianRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.setRadianLabels(e);
            }
        });
        this.degreeRadio = new JRadioButton("Degree");
        this.angleModeGroup.add(this.degreeRadio);
        this.degreeRadio.setBorder(null);
        this.degreeRadio.setFocusable(false);
        this.degreeRadio.setMargin(new Insets(0, 0, 0, 0));
        // Strips the R again, so function inserts go back to "sin(" and similar.
        this.degreeRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.setDegreeLabels(e);
            }
        });
        GridBagConstraints gbc_degreeRadio = new GridBagConstraints();
        gbc_degreeRadio.anchor = GridBagConstraints.WEST;
        gbc_degreeRadio.insets = new Insets(0, 0, 5, 5);
        gbc_degreeRadio.gridx = 0;
        gbc_degreeRadio.gridy = 0;
        // Degree and Radian share row 0 of the keypad with the Backspace and Clear panel in column
        // 2.
        this.keypadPanel.add(this.degreeRadio, gbc_degreeRadio);
        GridBagConstraints gbc_radianRadio = new GridBagConstraints();
        gbc_radianRadio.anchor = GridBagConstraints.WEST;
        gbc_radianRadio.insets = new Insets(0, 0, 5, 5);
        gbc_radianRadio.gridx = 1;
        gbc_radianRadio.gridy = 0;
        this.keypadPanel.add(this.radianRadio, gbc_radianRadio);
        // A six-column grid. Column 0 holds "(", ")", "pi" and the double-width Space key. Columns
        // 1 to 3 hold the digits as 7 8 9, 4 5 6, 1 2 3 and then 0 with the decimal point. Columns
        // 4 and 5 hold the operators.
        JPanel inputPanel = new JPanel(new GridBagLayout());
        JButton lParenButton = new JButton("(");
        JButton btnNewButton = new JButton("7");
        JButton rParenButton = new JButton(")");
        JButton btnKey4 = new JButton("4");
        JButton btnKey1 = new JButton("1");
        this.piButton = new JButton("pi");
        JButton btnKey8 = new JButton("8");
        JButton btnKey9 = new JButton("9");
        JButton btnKey5 = new JButton("5");
        this.spaceButton = new JButton("Space");
        JButton btnKey2 = new JButton("2");
        JButton btnKey6 = new JButton("6");
        JButton btnKey3 = new JButton("3");
        JButton btnKey0 = new JButton("0");
        JButton decimalButton = new JButton(".");
        JButton slashButton = new JButton("/");
        JButton bslashButton = new JButton("\\");
        JButton starButton = new JButton("*");
        JButton percentButton = new JButton("%");
        JButton minusButton = new JButton("-");
        JButton caretButton = new JButton("^");
        JButton plusButton = new JButton("+");
        // Blue text marks digits, brackets, pi and Space. Operators below use red, and function
        // names use magenta.
        lParenButton.setFont(new Font("Arial", Font.PLAIN, 11));
        lParenButton.setForeground(new Color(51, 51, 255));
        // Keypad buttons must not take focus. Otherwise clicking one would move focus off the
        // editor, and the caret position used by insertKey would lose its visible anchor.
        lParenButton.setFocusable(false);
        lParenButton.setInheritsPopupMenu(true);
        lParenButton.setMargin(new Insets(2, 5, 2, 5));
        // insertKey inserts the button's action command, which defaults to its label. Here that is
        // "(".
        lParenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_lParenButton = new GridBagConstraints();
        gbc_lParenButton.fill = GridBagConstraints.HORIZONTAL;
        // Bracket and pi keys get less internal padding than the digit keys, which use 10 pixels.
        gbc_lParenButton.ipadx = 6;
        gbc_lParenButton.insets = new Insets(0, 0, 4, 4);
        gbc_lParenButton.gridx = 0;
        gbc_lParenButton.gridy = 0;
        inputPanel.add(lParenButton, gbc_lParenButton);
        btnNewButton.setFont(new Font("Arial", Font.PLAIN, 11));
        btnNewButton.setForeground(new Color(51, 51, 255));
        btnNewButton.setFocusable(false);
        btnNewButton.setInheritsPopupMenu(true);
        btnNewButton.setMargin(new Insets(2, 5, 2, 5));
        btnNewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
        gbc_btnNewButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnNewButton.ipadx = 10;
        gbc_btnNewButton.insets = new Insets(0, 0, 4, 4);
        gbc_btnNewButton.gridx = 1;
        gbc_btnNewButton.gridy = 0;
        inputPanel.add(btnNewButton, gbc_btnNewButton);
        rParenButton.setFont(new Font("Arial", Font.PLAIN, 11));
        rParenButton.setForeground(new Color(51, 51, 255));
        rParenButton.setFocusable(false);
        rParenButton.setInheritsPopupMenu(true);
        rParenButton.setMargin(new Insets(2, 5, 2, 5));
        rParenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_rParenButton = new GridBagConstraints();
        gbc_rParenButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_rParenButton.ipadx = 6;
        gbc_rParenButton.insets = new Insets(0, 0, 4, 4);
        gbc_rParenButton.gridx = 0;
        gbc_rParenButton.gridy = 1;
        inputPanel.add(rParenButton, gbc_rParenButton);
        btnKey4.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey4.setForeground(new Color(51, 51, 255));
        btnKey4.setFocusable(false);
        btnKey4.setInheritsPopupMenu(true);
        btnKey4.setMargin(new Insets(2, 5, 2, 5));
        btnKey4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey4 = new GridBagConstraints();
        gbc_btnKey4.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey4.ipadx = 10;
        gbc_btnKey4.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey4.gridx = 1;
        gbc_btnKey4.gridy = 1;
        inputPanel.add(btnKey4, gbc_btnKey4);
        btnKey1.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey1.setForeground(new Color(51, 51, 255));
        btnKey1.setFocusable(false);
        btnKey1.setInheritsPopupMenu(true);
        btnKey1.setMargin(new Insets(2, 5, 2, 5));
        btnKey1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey1 = new GridBagConstraints();
        gbc_btnKey1.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey1.ipadx = 10;
        gbc_btnKey1.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey1.gridx = 1;
        gbc_btnKey1.gridy = 2;
        inputPanel.add(btnKey1, gbc_btnKey1);
        this.piButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.piButton.setForeground(new Color(51, 51, 255));
        this.piButton.setFocusable(false);
        this.piButton.setInheritsPopupMenu(true);
        this.piButton.setMargin(new Insets(2, 5, 2, 5));
        this.piButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_piButton = new GridBagConstraints();
        gbc_piButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_piButton.ipadx = 6;
        gbc_piButton.insets = new Insets(0, 0, 4, 4);
        gbc_piButton.gridx = 0;
        gbc_piButton.gridy = 2;
        inputPanel.add(this.piButton, gbc_piButton);
        btnKey8.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey8.setForeground(new Color(51, 51, 255));
        btnKey8.setFocusable(false);
        btnKey8.setInheritsPopupMenu(true);
        btnKey8.setMargin(new Insets(2, 5, 2, 5));
        btnKey8.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey8 = new GridBagConstraints();
        gbc_btnKey8.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey8.ipadx = 10;
        gbc_btnKey8.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey8.gridx = 2;
        gbc_btnKey8.gridy = 0;
        inputPanel.add(btnKey8, gbc_btnKey8);
        btnKey9.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey9.setForeground(new Color(51, 51, 255));
        btnKey9.setFocusable(false);
        btnKey9.setInheritsPopupMenu(true);
        btnKey9.setMargin(new Insets(2, 5, 2, 5));
        btnKey9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey9 = new GridBagConstraints();
        gbc_btnKey9.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey9.ipadx = 10;
        gbc_btnKey9.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey9.gridx = 3;
        gbc_btnKey9.gridy = 0;
        inputPanel.add(btnKey9, gbc_btnKey9);
        btnKey5.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey5.setForeground(new Color(51, 51, 255));
        btnKey5.setFocusable(false);
        btnKey5.setInheritsPopupMenu(true);
        btnKey5.setMargin(new Insets(2, 5, 2, 5));
        btnKey5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey5 = new GridBagConstraints();
        gbc_btnKey5.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey5.ipadx = 10;
        gbc_btnKey5.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey5.gridx = 2;
        gbc_btnKey5.gridy = 1;
        inputPanel.add(btnKey5, gbc_btnKey5);
        this.spaceButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.spaceButton.setForeground(new Color(51, 51, 255));
        this.spaceButton.setFocusable(false);
        this.spaceButton.setInheritsPopupMenu(true);
        // Narrower side margins than the other keys keep the longer Space label compact.
        this.spaceButton.setMargin(new Insets(2, 3, 2, 3));
        this.spaceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_spaceButton = new GridBagConstraints();
        gbc_spaceButton.fill = GridBagConstraints.HORIZONTAL;
        // Spans columns 0 and 1, taking the places where a bracket key and a digit key would be in
        // the bottom row.
        gbc_spaceButton.gridwidth = 2;
        gbc_spaceButton.insets = new Insets(0, 0, 0, 4);
        gbc_spaceButton.gridx = 0;
        gbc_spaceButton.gridy = 3;
        inputPanel.add(this.spaceButton, gbc_spaceButton);
        btnKey2.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey2.setForeground(new Color(51, 51, 255));
        btnKey2.setFocusable(false);
        btnKey2.setInheritsPopupMenu(true);
        btnKey2.setMargin(new Insets(2, 5, 2, 5));
        btnKey2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey2 = new GridBagConstraints();
        gbc_btnKey2.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey2.ipadx = 10;
        gbc_btnKey2.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey2.gridx = 2;
        gbc_btnKey2.gridy = 2;
        inputPanel.add(btnKey2, gbc_btnKey2);
        btnKey6.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey6.setForeground(new Color(51, 51, 255));
        btnKey6.setFocusable(false);
        btnKey6.setInheritsPopupMenu(true);
        btnKey6.setMargin(new Insets(2, 5, 2, 5));
        btnKey6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey6 = new GridBagConstraints();
        gbc_btnKey6.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey6.ipadx = 10;
        gbc_btnKey6.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey6.gridx = 3;
        gbc_btnKey6.gridy = 1;
        inputPanel.add(btnKey6, gbc_btnKey6);
        btnKey3.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey3.setForeground(new Color(51, 51, 255));
        btnKey3.setFocusable(false);
        btnKey3.setInheritsPopupMenu(true);
        btnKey3.setMargin(new Insets(2, 5, 2, 5));
        btnKey3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey3 = new GridBagConstraints();
        gbc_btnKey3.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey3.ipadx = 10;
        gbc_btnKey3.insets = new Insets(0, 0, 4, 4);
        gbc_btnKey3.gridx = 3;
        gbc_btnKey3.gridy = 2;
        inputPanel.add(btnKey3, gbc_btnKey3);
        btnKey0.setFont(new Font("Arial", Font.PLAIN, 11));
        btnKey0.setForeground(new Color(51, 51, 255));
        btnKey0.setFocusable(false);
        btnKey0.setInheritsPopupMenu(true);
        btnKey0.setMargin(new Insets(2, 5, 2, 5));
        btnKey0.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_btnKey0 = new GridBagConstraints();
        gbc_btnKey0.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnKey0.ipadx = 10;
        // Bottom-row keys drop the 4-pixel bottom gap, since no row follows them.
        gbc_btnKey0.insets = new Insets(0, 0, 0, 4);
        gbc_btnKey0.gridx = 2;
        gbc_btnKey0.gridy = 3;
        inputPanel.add(btnKey0, gbc_btnKey0);
        decimalButton.setFont(new Font("Arial", Font.PLAIN, 11));
        decimalButton.setForeground(new Color(51, 51, 255));
        decimalButton.setFocusable(false);
        decimalButton.setInheritsPopupMenu(true);
        decimalButton.setMargin(new Insets(2, 5, 2, 5));
        decimalButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_decimalButton = new GridBagConstraints();
        gbc_decimalButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_decimalButton.ipadx = 10;
        gbc_decimalButton.insets = new Insets(0, 0, 0, 4);
        gbc_decimalButton.gridx = 3;
        gbc_decimalButton.gridy = 3;
        inputPanel.add(decimalButton, gbc_decimalButton);
        // Operators insert their symbol as-is through insertKey. The tooltip names the operation
        // for the user.
        slashButton.setFont(new Font("Arial", Font.PLAIN, 11));
        slashButton.setForeground(new Color(255, 51, 51));
        slashButton.setToolTipText("Divide");
        slashButton.setFocusable(false);
        slashButton.setInheritsPopupMenu(true);
        slashButton.setMargin(new Insets(2, 5, 2, 5));
        slashButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_slashButton = new GridBagConstraints();
        gbc_slashButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_slashButton.ipadx = 10;
        gbc_slashButton.insets = new Insets(0, 0, 4, 4);
        gbc_slashButton.gridx = 4;
        gbc_slashButton.gridy = 0;
        inputPanel.add(slashButton, gbc_slashButton);
        bslashButton.setFont(new Font("Arial", Font.PLAIN, 11));
        bslashButton.setForeground(new Color(255, 51, 51));
        bslashButton.setToolTipText("Integer Divide");
        bslashButton.setFocusable(false);
        bslashButton.setInheritsPopupMenu(true);
        bslashButton.setMargin(new Insets(2, 5, 2, 5));
        bslashButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_bslashButton = new GridBagConstraints();
        gbc_bslashButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_bslashButton.ipadx = 6;
        // Column 5 is the last column, so its keys have no right gap.
        gbc_bslashButton.insets = new Insets(0, 0, 4, 0);
        gbc_bslashButton.gridx = 5;
        gbc_bslashButton.gridy = 0;
        inputPanel.add(bslashButton, gbc_bslashButton);
        starButton.setFont(new Font("Arial", Font.PLAIN, 11));
        starButton.setForeground(new Color(255, 51, 51));
        starButton.setToolTipText("Multiply");
        starButton.setFocusable(false);
        starButton.setInheritsPopupMenu(true);
        starButton.setMargin(new Insets(2, 5, 2, 5));
        starButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_starButton = new GridBagConstraints();
        gbc_starButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_starButton.ipadx = 10;
        gbc_starButton.insets = new Insets(0, 0, 4, 4);
        gbc_starButton.gridx = 4;
        gbc_starButton.gridy = 1;
        inputPanel.add(starButton, gbc_starButton);
        percentButton.setFont(new Font("Arial", Font.PLAIN, 11));
        percentButton.setForeground(new Color(255, 51, 51));
        percentButton.setToolTipText("Modulo");
        percentButton.setFocusable(false);
        percentButton.setInheritsPopupMenu(true);
        percentButton.setMargin(new Insets(2, 5, 2, 5));
        percentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_percentButton = new GridBagConstraints();
        gbc_percentButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_percentButton.ipadx = 6;
        gbc_percentButton.insets = new Insets(0, 0, 4, 0);
        gbc_percentButton.gridx = 5;
        gbc_percentButton.gridy = 1;
        inputPanel.add(percentButton, gbc_percentButton);
        minusButton.setFont(new Font("Arial", Font.PLAIN, 11));
        minusButton.setForeground(new Color(255, 51, 51));
        minusButton.setToolTipText("Subtract");
        minusButton.setFocusable(false);
        minusButton.setInheritsPopupMenu(true);
        minusButton.setMargin(new Insets(2, 5, 2, 5));
        minusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_minusButton = new GridBagConstraints();
        gbc_minusButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_minusButton.ipadx = 10;
        gbc_minusButton.insets = new Insets(0, 0, 4, 4);
        gbc_minusButton.gridx = 4;
        gbc_minusButton.gridy = 2;
        inputPanel.add(minusButton, gbc_minusButton);
        caretButton.setFont(new Font("Arial", Font.PLAIN, 11));
        caretButton.setForeground(new Color(255, 51, 51));
        caretButton.setToolTipText("Power");
        caretButton.setFocusable(false);
        caretButton.setInheritsPopupMenu(true);
        caretButton.setMargin(new Insets(2, 5, 2, 5));
        caretButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        GridBagConstraints gbc_caretButton = new GridBagConstraints();
        gbc_caretButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_caretButton.ipadx = 6;
        gbc_caretButton.insets = new Insets(0, 0, 4, 0);
        gbc_caretButton.gridx = 5;
        gbc_caretButton.gridy = 2;
        inputPanel.add(caretButton, gbc_caretButton);
        plusButton.setFont(new Font("Arial", Font.PLAIN, 11));
        plusButton.setForeground(new Color(255, 51, 51));
        plusButton.setToolTipText("Add");
        plusButton.setFocusable(false);
        plusButton.setInheritsPopupMenu(true);
        plusButton.setMargin(new Insets(2, 5, 2, 5));
        plusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertKey(e);
            }
        });
        // A 3-by-4 grid filled row by row: sin asin log abs, then cos acos ln inv, then tan atan,
        // a blank cell and sqrt. sqrt is added later in the method but still lands in the last
        // cell.
        JPanel functionsPanel = new JPanel(new GridLayout(3, 4, 4, 4));
        this.sinButton = new JButton("sin");
        this.asinButton = new JButton("asin");
        this.logButton = new JButton("log");
        this.absButton = new JButton("abs");
        this.cosButton = new JButton("cos");
        this.acosButton = new JButton("acos");
        this.lnButton = new JButton("ln");
        this.invButton = new JButton("inv");
        this.tanButton = new JButton("tan");
        this.atanButton = new JButton("atan");
        this.emptyLabel = new JLabel();
        this.sqrtButton = new JButton("sqrt");
        this.sinButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.sinButton.setForeground(new Color(255, 0, 255));
        this.sinButton.setFocusable(false);
        this.sinButton.setMargin(new Insets(2, 5, 2, 5));
        this.sinButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // insertFunction inserts the current label followed by "(". For example, this
                // button inserts "sin(" in degree mode and "sinR(" in radian mode.
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.sinButton);
        this.asinButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.asinButton.setForeground(new Color(255, 0, 255));
        this.asinButton.setFocusable(false);
        this.asinButton.setMargin(new Insets(2, 5, 2, 5));
        this.asinButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.asinButton);
        this.logButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.logButton.setForeground(new Color(255, 0, 255));
        this.logButton.setFocusable(false);
        this.logButton.setMargin(new Insets(2, 5, 2, 5));
        this.logButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.logButton);
        this.absButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.absButton.setForeground(new Color(255, 0, 255));
        this.absButton.setFocusable(false);
        this.absButton.setInheritsPopupMenu(true);
        this.absButton.setMargin(new Insets(2, 5, 2, 5));
        this.absButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.absButton);
        this.cosButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.cosButton.setForeground(new Color(255, 0, 255));
        this.cosButton.setFocusable(false);
        this.cosButton.setMargin(new Insets(2, 5, 2, 5));
        this.cosButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.cosButton);
        this.acosButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.acosButton.setForeground(new Color(255, 0, 255));
        this.acosButton.setFocusable(false);
        this.acosButton.setMargin(new Insets(2, 3, 2, 3));
        this.acosButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.acosButton);
        this.lnButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.lnButton.setForeground(new Color(255, 0, 255));
        this.lnButton.setFocusable(false);
        this.lnButton.setMargin(new Insets(2, 5, 2, 5));
        this.lnButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.lnButton);
        this.invButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.invButton.setForeground(new Color(255, 0, 255));
        this.invButton.setFocusable(false);
        this.invButton.setInheritsPopupMenu(true);
        this.invButton.setMargin(new Insets(2, 5, 2, 5));
        this.invButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.invButton);
        this.tanButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.tanButton.setForeground(new Color(255, 0, 255));
        this.tanButton.setFocusable(false);
        this.tanButton.setMargin(new Insets(2, 5, 2, 5));
        this.tanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.tanButton);
        this.atanButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.atanButton.setForeground(new Color(255, 0, 255));
        this.atanButton.setFocusable(false);
        this.atanButton.setMargin(new Insets(2, 5, 2, 5));
        this.atanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        functionsPanel.add(this.atanButton);
        // Fills the third cell of the last grid row so that sqrt lands in the fourth.
        functionsPanel.add(this.emptyLabel);
        this.sqrtButton.setFont(new Font("Arial", Font.PLAIN, 11));
        this.sqrtButton.setForeground(new Color(255, 0, 255));
        this.sqrtButton.setFocusable(false);
        this.sqrtButton.setInheritsPopupMenu(true);
        this.sqrtButton.setMargin(new Insets(2, 5, 2, 5));
        this.sqrtButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.insertFunction(e);
            }
        });
        // Placed in the main column above the keypad. Its action listener hides and shows the
        // keypad.
        this.keypadToggle = new CheckBoxEditor("Show Keypad");
        this.keypadToggle.setBorder(null);
        this.keypadToggle.setMargin(new Insets(0, 0, 0, 0));
        this.keypadToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.toggleKeypad(e);
            }
        });
        GridBagConstraints gbc_keypadToggle = new GridBagConstraints();
        gbc_keypadToggle.anchor = GridBagConstraints.WEST;
        gbc_keypadToggle.insets = new Insets(5, 0, 5, 5);
        gbc_keypadToggle.gridx = 0;
        gbc_keypadToggle.gridy = 5;
        gbc_keypadToggle.gridwidth = 3;
        getContentPane().add(this.keypadToggle, gbc_keypadToggle);
        // A right-aligned sub-panel in the keypad's row 0, column 2, holding Backspace and Clear
        // with a 5-pixel gap between them.
        JPanel bspPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        GridBagConstraints gbc_bspPanel = new GridBagConstraints();
        gbc_bspPanel.anchor = GridBagConstraints.EAST;
        gbc_bspPanel.insets = new Insets(0, 0, 5, 5);
        gbc_bspPanel.gridx = 2;
        gbc_bspPanel.gridy = 0;
        this.keypadPanel.add(bspPanel, gbc_bspPanel);
        JButton bspButton = new JButton("Backspace");
        bspPanel.add(bspButton);
        bspButton.setFont(new Font("Arial", Font.PLAIN, 11));
        bspButton.setForeground(new Color(255, 51, 51));
        bspButton.setFocusable(false);
        bspButton.setInheritsPopupMenu(true);
        bspButton.setMargin(new Insets(2, 5, 2, 5));
        bspPanel.add(Box.createHorizontalStrut(5));
        JButton clearButton = new JButton("Clear");
        bspPanel.add(clearButton);
        clearButton.setFont(new Font("Arial", Font.PLAIN, 11));
        clearButton.setForeground(new Color(255, 51, 51));
        clearButton.setFocusable(false);
        clearButton.setInheritsPopupMenu(true);
        clearButton.setMargin(new Insets(2, 5, 2, 5));
        // Clear empties the whole formula through the pane's display value, not only the visible
        // text.
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.clearFormula(e);
            }
        });
        // Removes the single character before the caret. See backspace.
        bspButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_MATH_Editor.this.backspace(e);
            }
        });
        // Adding sqrt after the blank label keeps the grid order described above.
        functionsPanel.add(this.sqrtButton);
        GridBagConstraints gbc_functionsPanel = new GridBagConstraints();
        gbc_functionsPanel.anchor = GridBagConstraints.NORTHWEST;
        gbc_functionsPanel.insets = new Insets(0, 0, 0, 5);
        gbc_functionsPanel.gridx = 0;
        gbc_functionsPanel.gridy = 1;
        gbc_functionsPanel.gridwidth = 2;
        // The function grid spans keypad columns 0 and 1, under the two angle radios.
        this.keypadPanel.add(functionsPanel, gbc_functionsPanel);
        GridBagConstraints gbc_plusButton = new GridBagConstraints();
        gbc_plusButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_plusButton.ipadx = 10;
        gbc_plusButton.insets = new Insets(0, 0, 0, 4);
        gbc_plusButton.gridx = 4;
        gbc_plusButton.gridy = 3;
        // The plus key is placed this late, but its constraints still put it at column 4, row 3,
        // below minus.
        inputPanel.add(plusButton, gbc_plusButton);
        GridBagConstraints gbc_keyPadPanel = new GridBagConstraints();
        gbc_keyPadPanel.anchor = GridBagConstraints.NORTHEAST;
        gbc_keyPadPanel.insets = new Insets(0, 5, 0, 5);
        gbc_keyPadPanel.gridx = 2;
        gbc_keyPadPanel.gridy = 1;
        this.keypadPanel.add(inputPanel, gbc_keyPadPanel);
        // The glue in column 3 takes all extra width with weight 1.0, so the keypad's contents
        // stay packed to the left.
        this.keypadPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        GridBagConstraints gbc_keypadPanel = new GridBagConstraints();
        gbc_keypadPanel.anchor = GridBagConstraints.WEST;
        // Horizontal fill lets the etched border stretch across the dialog's full width.
        gbc_keypadPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_keypadPanel.insets = new Insets(0, 0, 5, 0);
        gbc_keypadPanel.gridx = 0;
        gbc_keypadPanel.gridy = 6;
        gbc_keypadPanel.gridwidth = 3;
        getContentPane().add(this.keypadPanel, gbc_keypadPanel);
        this.commentField = new InstructionEditorPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        // The comment panel is the final row, 10 pixels below the keypad, filling the dialog
        // width.
        getContentPane().add(this.commentField, gridBagConstraints);
    }

    /**
     * Adds R to each of the six trig labels that lacks it, so a repeated Radian click never gives
     * "sinRR". pack resizes the dialog for the wider labels.
     */
    private void setRadianLabels(ActionEvent event) {
        for (JButton button : Arrays.asList(this.sinButton, this.cosButton, this.tanButton, this.asinButton, this.acosButton, this.atanButton)) {
            String label = button.getText();
            // Only the six trig buttons are affected. log, ln and the rest have no radian form.
            if (!label.endsWith("R")) {
                button.setText(label + "R");
            }
        }
        pack();
    }

    /**
     * Removes one trailing R from each trig label, the reverse of setRadianLabels. Labels already
     * without R are left unchanged.
     */
    private void setDegreeLabels(ActionEvent event) {
        for (JButton button : Arrays.asList(this.sinButton, this.cosButton, this.tanButton, this.asinButton, this.acosButton, this.atanButton)) {
            String label = button.getText();
            if (label.endsWith("R")) {
                button.setText(label.substring(0, label.length() - 1));
            }
        }
        pack();
    }

    /**
     * A zero blink rate with the caret visible shows a steady caret while focus is elsewhere, so
     * the user can still see where keypad and insert actions will put their text.
     */
    private void onFocusLost(FocusEvent event) {
        this.formulaPane.getCaret().setBlinkRate(0);
        this.formulaPane.getCaret().setVisible(true);
    }

    /**
     * Restores the blink rate captured in the constructor.
     */
    private void onFocusGained(FocusEvent event) {
        this.formulaPane.getCaret().setBlinkRate(this.caretBlinkRate);
        this.formulaPane.getCaret().setVisible(true);
    }

    private void onKeyPressed(KeyEvent event) {
        // Ctrl+Space flips between the two entry modes, as the note label tells the user.
        if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_SPACE) {
            // Toggles whichever mode is not selected, through selectMode, so icons, style and
            // caret colour follow.
            selectMode(!this.formulaModeButton.isSelected());
        }
    }

    /**
     * Inserts the selected tag's name at the caret. Constant tags get normal style and other tags
     * get tag style. The selector is then cleared, and a space is added when needSpace is set.
     */
    private void insertTag(ActionEvent event) {
        // A null selection makes Insert do nothing.
        AdcDataOperand result = (AdcDataOperand) this.insertTagField.getValue();
        if (result != null) {
            try {
                int caretPos = this.formulaPane.getCaretPosition();
                StyledDocument doc = this.formulaPane.getStyledDocument();
                // A trailing space is added unless the tag lands between two tag-styled characters.
                boolean needSpace = caretPos >= doc.getLength() || doc.getCharacterElement(caretPos).getAttributes().isEqual(this.normalStyle) || doc.getCharacterElement(caretPos - 1).getAttributes().isEqual(this.normalStyle);
                // A constant tag is inserted as normal-styled text, so the pane treats it like
                // typed formula text rather than a tag reference.
                this.formulaPane.getDocument().insertString(caretPos, result.getTagNameData(), result.getData() instanceof AdcConstTag ? this.normalStyle : this.tagStyle);
                // Clears the selector so the same tag is not inserted again by a second click.
                this.insertTagField.setValue2((Object) null);
                if (needSpace) {
                    // Reads the caret again rather than reusing caretPos, relying on the caret
                    // having moved past the inserted name. The space therefore follows the name.
                    this.formulaPane.getDocument().insertString(this.formulaPane.getCaretPosition(), " ", this.normalStyle);
                }
                // Returns focus to the editor so typing can resume straight after the inserted
                // tag.
                this.formulaPane.requestFocusInWindow();
            } catch (Exception e) {
                // Any failure during insertion is logged, and the dialog stays open.
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Deletes exactly one character to the left of the caret, whatever its style. With the caret
     * at 0 it does nothing.
     */
    private void backspace(ActionEvent event) {
        int caretPos = this.formulaPane.getCaretPosition();
        if (caretPos > 0) {
            try {
                this.formulaPane.getDocument().remove(caretPos - 1, 1);
                // Moves the caret explicitly to where the removed character was. For example, a
                // caret at 5 becomes 4.
                this.formulaPane.setCaretPosition(caretPos - 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passing null empties the pane.
     */
    private void clearFormula(ActionEvent event) {
        this.formulaPane.setDisplayValue((Object) null);
    }

    /**
     * Inserts the clicked key's action command at the caret in normal style, even while tag entry
     * mode is active. Digits and operators are therefore always formula text.
     */
    private void insertKey(ActionEvent event) {
        try {
            String key = event.getActionCommand();
            // The Space key's label is the word "Space", so it is replaced by a single space
            // before insertion.
            if (this.spaceButton.getText().equals(key)) {
                key = " ";
            }
            this.formulaPane.getDocument().insertString(this.formulaPane.getCaretPosition(), key, this.normalStyle);
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the function name plus "(" in normal style. The closing bracket is left for the user
     * to type.
     */
    private void insertFunction(ActionEvent event) {
        try {
            this.formulaPane.getDocument().insertString(this.formulaPane.getCaretPosition(), event.getActionCommand() + "(", this.normalStyle);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the checkbox state in the shared static flag, then shows or hides the keypad and
     * repacks the dialog to fit.
     */
    private void toggleKeypad(ActionEvent e) {
        keypadVisible = ((JCheckBox) e.getSource()).isSelected();
        this.keypadPanel.setVisible(keypadVisible);
        // pack shrinks or grows the dialog to fit, so hiding the keypad removes its space
        // entirely.
        pack();
    }
}
