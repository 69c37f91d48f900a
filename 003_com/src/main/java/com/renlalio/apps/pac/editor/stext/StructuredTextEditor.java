/*
 * Provides a syntax-highlighting Swing editor for the structured-text content of a TextTask, built
 * on RSyntaxTextArea with its own document, tokenizer, editor kit, UI, undo manager and context
 * menu. The constructor loads the task text, installs key bindings, the function auto-completion
 * and a parser whose notices are rerun whenever the r callbacks fire. A floating function-type
 * list lets the user pick a function type; the choice narrows the completion popup to that type's
 * functions, and while both are shown a set of keystrokes is rebound to drive the list. Pressing
 * Enter after certain block-opening tokens also inserts matching closing text.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.util.D;
import com.renlalio.apps.pac.util.r;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.Completion;
import org.fife.ui.autocomplete.CompletionProvider;
import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.autocomplete.FunctionCompletion;
import org.fife.ui.autocomplete.ParameterizedCompletion;
import org.fife.ui.rsyntaxtextarea.DefaultTokenPainter;
import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaUI;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import org.fife.ui.rsyntaxtextarea.Style;
import org.fife.ui.rsyntaxtextarea.TokenMaker;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.TokenPainter;
import org.fife.ui.rsyntaxtextarea.TokenPainterFactory;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldManager;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rsyntaxtextarea.parser.AbstractParser;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParseResult;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParserNotice;
import org.fife.ui.rsyntaxtextarea.parser.ParseResult;
import org.fife.ui.rsyntaxtextarea.parser.ParserNotice;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextAreaBase;
import org.fife.ui.rtextarea.RTextAreaUI;
import org.fife.ui.rtextarea.RUndoManager;
import org.fife.ui.rtextarea.RecordableTextAction;

import unnamed.BX;
import unnamed.HG;
import unnamed.HR;
import unnamed.Od;
import unnamed.Oi;
import unnamed.Op;
import unnamed.xn;

/**
 * Registers itself with xn.Tt() in addNotify and unregisters in removeNotify; the a, b, c and jj
 * callbacks each rerun only the NoticeParser.
 */
@SuppressWarnings("serial")
public class StructuredTextEditor extends RSyntaxTextArea implements r {

    /**
     * Shared by all instances; StructuredTextUI returns it from getEditorKit, which makes
     * InsertBreakHandler the Enter action.
     */
    private static final StructuredEditorKit EDITOR_KIT = new StructuredEditorKit();
    /**
     * The first six keystrokes have actions in the action map but are bound in the input map only
     * while FunctionAutoCompletion has captured them (see setPopupVisible and hidePopupWindow).
     */
    private static final KeyStroke ESCAPE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    private static final KeyStroke UP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK);
    private static final KeyStroke DOWN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);
    private static final KeyStroke LEFT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
    private static final KeyStroke RIGHT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
    private static final KeyStroke CTRL_SPACE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);

    private TextTask task;
    /**
     * When zero or more, replaceSelection first moves the caret to this offset; -1 leaves the
     * caret where it is.
     */
    private int caretPositionOverride = -1;
    /**
     * Number of parsers present before NoticeParser is added, which is therefore NoticeParser's
     * index for forceReparsing.
     */
    private int parserCount;
    private FunctionAutoCompletion completion;
    /**
     * Built once in addNotify around functionList; functionList itself comes from the
     * FunctionListAction constructor, which runs earlier, in this class's constructor.
     */
    private JWindow functionWindow;
    private JList<Od.a> functionList;
    /**
     * Start with the superclass metrics and are replaced in applyFontScale by the maxima over all
     * styles; the overridden getters return these fields.
     */
    private int lineHeight = super.getLineHeight();
    private int maxAscent = super.getMaxAscent();
    private boolean functionMode;

    /**
     * Holds the painter most recently returned by the factory set in the constructor;
     * applyFontScale calls it, so a painter must have been created by then.
     */
    private C tokenPainter;

    /**
     * The completion object is created before the actions that use it. The text is read before
     * NoticeParser is added, so parserCount records that parser's index.
     */
    public StructuredTextEditor(TextTask task) {
        this.task = task;

        setFont(new Font("Consolas", Font.PLAIN, 12));
        setTabSize(com.renlalio.apps.util.a.n("ST_TAB_SIZE", 8));
        applyBackground();
        setAntiAliasingEnabled(true);

        setAnimateBracketMatching(false);
        setCodeFoldingEnabled(true);
        setInsertPairedCharacters(false);

        // FoldParserManager is a global registry, so this mapping applies to every document using
        // this style and is re-registered by each new editor.
        FoldParserManager.get().addFoldParserMapping("text/structuredtext", new m());

        completion = new FunctionAutoCompletion();
        KeyStroke showPopupMenu = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK);
        InputMap inputMap = getInputMap();
        ActionMap actionMap = getActionMap();
        // The keystroke object is used as its own action key in both maps; the same scheme is used
        // later when the popup keys are captured.
        inputMap.put(showPopupMenu, showPopupMenu);
        actionMap.put(showPopupMenu, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Shift+F10 opens the context menu at the centre of the caret rectangle; any
                    // failure, such as an invalid offset, is ignored and nothing is shown.
                    Rectangle2D location = modelToView2D(getCaretPosition());
                    createPopupMenu().show(StructuredTextEditor.this,
                            (int) location.getCenterX(), (int) location.getCenterY());
                } catch (Exception ignored) {}
            }
        });

        KeyStroke showFunctionList = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        inputMap.put(showFunctionList, showFunctionList);
        actionMap.put(showFunctionList, new FunctionListAction());
        // Escape only hides the completion popup; hidePopupWindow also hides the function window
        // and releases the captured keys.
        actionMap.put(ESCAPE_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                completion.hidePopupWindow();
            }
        });
        // Ctrl+Up wraps around: with 5 entries, index 0 gives -1 and selects 4. With no selection,
        // -1 gives -2, which also selects the last entry.
        actionMap.put(UP_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int size = functionList.getModel().getSize();
                int index = functionList.getSelectedIndex() - 1;
                functionList.setSelectedIndex(index < 0 ? size - 1 : index);
            }
        });
        // Ctrl+Down wraps around: with 5 entries, index 4 gives 5 and selects 0.
        actionMap.put(DOWN_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int size = functionList.getModel().getSize();
                int index = functionList.getSelectedIndex() + 1;
                functionList.setSelectedIndex(index < size ? index : 0);
            }
        });
        // The popup is hidden before the caret moves. Otherwise the caret listener would close it
        // anyway. doCompletion then reopens it for the new entered text and captures the keys
        // again.
        actionMap.put(LEFT_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                completion.hidePopupWindow();
                Caret caret = getCaret();
                caret.setDot(caret.getDot() - 1);
                completion.doCompletion();
            }
        });
        actionMap.put(RIGHT_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                completion.hidePopupWindow();
                Caret caret = getCaret();
                caret.setDot(caret.getDot() + 1);
                completion.doCompletion();
            }
        });
        // Ctrl+Space rebuilds the completion list from scratch by closing and reopening the popup.
        actionMap.put(CTRL_SPACE_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                completion.hidePopupWindow();
                completion.doCompletion();
            }
        });

        // The undo and redo actions are static and shared by all RTextAreas. Their name is
        // cleared, and their tooltip text and small icon are taken from application actions.
        String key = "SmallIcon";
        Action action = getAction(RTextArea.UNDO_ACTION);
        action.putValue(Action.NAME, null);
        action.putValue(Action.SHORT_DESCRIPTION, "Undo");
        action.putValue(key, com.renlalio.apps.action.b.c().getValue(key));

        action = getAction(RTextArea.REDO_ACTION);
        action.putValue(Action.NAME, null);
        action.putValue(Action.SHORT_DESCRIPTION, "Redo");
        action.putValue(key, com.renlalio.apps.action.a.a().getValue(key));

        try {
            // A task with null content opens as an empty document; a read failure only prints its
            // message.
            String content = task.getContent();
            read(new StringReader(content == null ? "" : content), null);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

        parserCount = getParserCount();
        addParser(new NoticeParser());

        // Reading the text can leave the caret away from the start, so it is placed at offset 0.
        setCaretPosition(0);

        // The default painter is captured once; each factory call wraps it in a new C and stores
        // that wrapper in tokenPainter.
        DefaultTokenPainter painter = (DefaultTokenPainter) createTokenPainter();
        setTokenPainterFactory(new TokenPainterFactory() {
            @Override
            public TokenPainter getTokenPainter(RSyntaxTextArea area) {
                return tokenPainter = new C(painter);
            }
        });
    }

    /**
     * The window is made here rather than in the constructor because it needs the ancestor window
     * as its owner. Later add/remove cycles reuse it with its first owner.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        // Add window for function type list box.
        if (functionWindow == null) {
            functionWindow = new JWindow(SwingUtilities.getWindowAncestor(this));
            // Non-focusable so that keystrokes keep going to the editor while the list is shown.
            functionWindow.setFocusableWindowState(false);

            // Add list box.
            JScrollPane scrollPane = new JScrollPane(functionList);
            JComponent pane = (JComponent) functionWindow.getContentPane();
            JLabel label = new JLabel("Function Type", SwingConstants.CENTER);
            label.setBackground(Color.GRAY);
            label.setBorder(BorderFactory.createEmptyBorder(0, 1, 2, 0));
            pane.add(label, BorderLayout.NORTH);
            pane.add(scrollPane);
            // Moving the scroll pane border to the content pane frames the label and the list
            // together.
            pane.setBorder(scrollPane.getBorder());
            scrollPane.setBorder(null);
            functionWindow.pack();
        }

        // Registration is repeated on every addNotify and undone in removeNotify.
        xn.Tt().a(this);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        xn.Tt().b(this);
    }

    @Override
    protected RUndoManager createUndoManager() {
        // Updates the enabled state of the shared static undo and redo actions after each edit.
        return new RUndoManager(this) {
            @Override
            public void updateActions() {
                RTextArea.getAction(UNDO_ACTION).setEnabled(canUndo());
                RTextArea.getAction(REDO_ACTION).setEnabled(canRedo());
            }
        };
    }

    @Override
    public void clearMarkAllHighlights() {
        super.clearMarkAllHighlights();
        // Reports the cleared marks as a property change from true to false for listeners.
        firePropertyChange("RTA.markAllOccurrencesChanged", true, false);
    }

    /**
     * A press outside any selection moves the caret directly and fires a caret update. Example:
     * with selection 10..20, a press at 25 sets the dot to 25, while a press at 15 goes to the
     * default handling and keeps the selection.
     */
    @Override
    protected RTextAreaBase.RTAMouseListener createMouseListener() {
        return new RTextAreaMutableCaretEvent(this) {
            @Override
            public void mousePressed(MouseEvent e) {
                Position.Bias[] biasRet = new Position.Bias[1];
                int offs = StructuredTextEditor.this.getUI()
                        .viewToModel2D(StructuredTextEditor.this, e.getPoint(), biasRet);

                DefaultCaret caret = (DefaultCaret) StructuredTextEditor.this.getCaret();
                int dot = caret.getDot();
                int mark = caret.getMark();
                // A press outside the selection moves the caret; a press inside it is
                // left to the default handling.
                if (dot == mark || offs > Math.max(dot, mark) || offs < Math.min(dot, mark)) {
                    // A null bias from viewToModel2D defaults to Forward.
                    caret.setDot(offs, biasRet[0] == null ? Position.Bias.Forward : biasRet[0]);
                    caret.getDot();
                    caret.getMark();
                    StructuredTextEditor.this.fireCaretUpdate(this);
                    // Popup triggers still go to the default handling.
                    if (!e.isPopupTrigger()) {
                        return;
                    }
                }
                super.mousePressed(e);
            }
        };
    }

    /**
     * While the provider has a function type set, the returned x is moved right by the function
     * window width plus 5. The completion popup positioned from this rectangle then opens beside
     * that window instead of under it.
     */
    @Override
    public Rectangle modelToView(int pos) {
        Rectangle rect = super.modelToView(pos);
        if (rect == null) {
            return null;
        }

        // The null check covers calls made before the field is assigned, for example from the
        // superclass constructor.
        if (completion != null && completion.getFunctionProvider().hasFunction()) {
            rect.x += functionWindow.getWidth() + 5;
        }

        return rect;
    }

    @Override
    protected Document createDefaultModel() {
        return new StructuredDocument();
    }

    /**
     * Items are removed at indices 2, 1 and 0 in that order so that each removal leaves the
     * remaining indices valid.
     */
    @Override
    protected JPopupMenu createPopupMenu() {
        JPopupMenu popupMenu = super.createPopupMenu();

        // Remove the first three items.
        IntStream.range(0, 3).forEach(i -> popupMenu.remove(2 - i));

        popupMenu.addSeparator();
        // Add expand all comments item to the submenu.
        ((JMenu) popupMenu.getComponent(7)).getPopupMenu()
                .add(new JMenuItem(new ExpandAllCommentsAction()), 2);

        // Add insert block menu.
        JMenu insertMenu = new JMenu("Insert Block");

        // Each item is labelled literalName(n). Clicking it replaces the selection with the label
        // and its tail, whose $ placeholders are left for the user. It then runs the Enter
        // handling, which may append the block's closing text.
        BiConsumer<Integer, String> adder = (n, tail) ->
                insertMenu.add(new JMenuItem(new AbstractAction(literalName(n)) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        replaceSelection((String) getValue(NAME) + tail);
                        InsertBreakHandler.INSTANCE.handleInsertBreak(StructuredTextEditor.this, true);
                    }
                }));
        adder.accept(17, " $condition " + literalName(19));
        adder.accept(25, " $tag := $integer " + literalName(26)
                + " $integer by 1 " + literalName(23));
        adder.accept(22, " $condition " + literalName(23));
        adder.accept(29, "");
        adder.accept(32, " $integer " + literalName(33));
        popupMenu.add(insertMenu);

        return popupMenu;
    }

    @Override
    protected RTextAreaUI createRTextAreaUI() {
        return new StructuredTextUI();
    }

    @Override
    public void replaceSelection(String content) {
        // This applies to every replacement, including typed characters, so a non-negative
        // override redirects all typing to that offset.
        if (caretPositionOverride >= 0) {
            setCaretPosition(caretPositionOverride);
        }
        super.replaceSelection(content);
    }

    /**
     * Each r callback reruns only NoticeParser, found through its recorded index.
     */
    @Override
    public void b(D event) {
        forceReparsing(parserCount);
    }

    @Override
    public void a(D event) {
        forceReparsing(parserCount);
    }

    @Override
    public void c(D event) {
        forceReparsing(parserCount);
    }

    @Override
    public void jj() {
        forceReparsing(parserCount);
    }

    /**
     * Jumps to the first notice, in list order, whose offset is after the caret, or wraps to the
     * first notice. Example: notices at 5, 40, 90 and caret 40 give 90; caret 95 gives 5.
     */
    void goToNextNotice() {
        goToNotice(n -> {}, (n, o) -> n > o, this::goToFirstNotice);
    }

    /**
     * Reverses the list and takes the first notice before the caret, or wraps to the last.
     * Example: notices at 5, 40, 90 and caret 40 give 5.
     */
    void goToPreviousNotice() {
        goToNotice(Collections::reverse, (n, o) -> n < o, this::goToLastNotice);
    }

    /**
     * process reorders the list, compare(offset, caret) picks the target, and defaultFunction runs
     * when nothing matches. With no notices at all, the fallback does nothing.
     */
    private void goToNotice(Consumer<List<ParserNotice>> process, BiFunction<Integer, Integer, Boolean> compare,
            Runnable defaultFunction) {
        Caret caret = getCaret();
        int pos = caret.getDot();
        boolean found = false;
        List<ParserNotice> notices = getParserNotices();

        process.accept(notices);
        for (ParserNotice notice : notices) {
            int offset = notice.getOffset();

            if (compare.apply(offset, pos)) {
                caret.setDot(offset);
                found = true;
                requestFocusInWindow();
                break;
            }
        }
        if (!found) {
            defaultFunction.run();
        }
    }

    void goToFirstNotice() {
        List<ParserNotice> notices = getParserNotices();
        if (!notices.isEmpty()) {
            ParserNotice notice = notices.get(0);
            getCaret().setDot(notice.getOffset());
            requestFocusInWindow();
        }
    }

    void goToLastNotice() {
        List<ParserNotice> notices = getParserNotices();
        if (!notices.isEmpty()) {
            ParserNotice notice = notices.get(notices.size() - 1);
            getCaret().setDot(notice.getOffset());
            requestFocusInWindow();
        }
    }

    /**
     * Each z.Iu() entry pairs a list of style indices with a font key and a B. The B resolved by
     * a.a supplies a base font (cRb), which is scaled, and a colour (cRc); both are applied to
     * every listed style. Example: two entries of 12 and 14 points at scale 1.5 become 18 and 21
     * and return 19.5. With no entries, the method returns 0 and the line height and ascent stay
     * 0.
     */
    float applyFontScale(float scale) {
        setTabSize(com.renlalio.apps.util.a.n("ST_TAB_SIZE", 8));
        // The painter is reset before the styles change so that it does not keep metrics from the
        // old fonts.
        tokenPainter.Iw();

        Style[] styles = getSyntaxScheme().getStyles();
        maxAscent = 0;
        lineHeight = 0;
        float avgFontSize = 0;
        List<Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, com.renlalio.apps.util.B>>>> entries =
                z.Iu();
        int count = entries.size();
        for (Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, com.renlalio.apps.util.B>>> entry : entries) {
            Map.Entry<List<Integer>, Map.Entry<String, com.renlalio.apps.util.B>> data = entry.getValue();
            Map.Entry<String, com.renlalio.apps.util.B> font = data.getValue();
            com.renlalio.apps.util.B source = com.renlalio.apps.util.a.a(font.getKey(), font.getValue());
            Font f = source.cRb.deriveFont(source.cRb.getSize2D()*scale);
            FontMetrics fm = getFontMetrics(f);
            data.getKey().stream()
                    .peek(i -> styles[i].font = f)
                    .peek(i -> styles[i].fontMetrics = fm)
                    .forEach(i -> styles[i].foreground = source.cRc);
            // Line height and ascent become the largest over all scaled fonts, so every line fits
            // the tallest style.
            lineHeight = Math.max(lineHeight, fm.getHeight());
            maxAscent = Math.max(maxAscent, fm.getMaxAscent());
            avgFontSize += f.getSize2D()/count;
        }

        return avgFontSize;
    }

    void applyBackground() {
        setBackground(task.getBackgroundColor());
    }

    BX getDictionary() {
        return task.getActiveTagDictionary();
    }

    /**
     * Returning the fields instead of the superclass values makes layout and painting use the
     * metrics set by applyFontScale.
     */
    @Override
    public int getLineHeight() {
        return lineHeight;
    }

    @Override
    public int getMaxAscent() {
        return maxAscent;
    }

    public boolean ep() {
        return functionMode;
    }

    /**
     * Repaints so that painting that depends on ep() is refreshed.
     */
    void setFunctionMode(boolean mode) {
        functionMode = mode;
        repaint();
    }

    @Override
    protected void processComponentEvent(ComponentEvent e) {
        // Updates the current-line highlight position on resize or move before the default
        // processing runs.
        possiblyUpdateCurrentLineHighlightLocation();
        super.processComponentEvent(e);
    }

    /**
     * Takes the literal name for n without single quotes and in lower case; for example, a name
     * given as 'ABC' becomes abc.
     */
    private String literalName(int n) {
        return Op.fsz.getLiteralName(n).replace("'", "").toLowerCase();
    }

    /**
     * Supplies the shared editor kit and replaces line-highlight painting: because super is never
     * called, nothing else is painted by that method.
     */
    private class StructuredTextUI extends RSyntaxTextAreaUI {

        private Color shadeColor = new Color(235, 235, 235);
        private Composite shadeComposite = AlphaComposite.SrcOver.derive(0.5f);

        private StructuredTextUI() {
            super(StructuredTextEditor.this);
        }

        @Override
        public EditorKit getEditorKit(JTextComponent tc) {
            return EDITOR_KIT;
        }

        @Override
        protected void paintLineHighlights(Graphics g) {
            // With ST_ALT_LINE_SHADE set, every odd line (1, 3, 5, ...) is filled with a light
            // grey at 50% alpha.
            if (com.renlalio.apps.util.a.j("ST_ALT_LINE_SHADE", false)) {
                try {
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setComposite(shadeComposite);

                    // Assumes the editor sits directly in a JViewport.
                    Rectangle r = ((JViewport) StructuredTextEditor.this.getParent()).getViewRect();
                    int y1, y2;
                    // The lower of the visible bottom and the bottom of the last line, so empty
                    // space below the text is not shaded.
                    int viewBottom = Math.min(r.y + r.height,
                            yForLineContaining(StructuredTextEditor.this.getDocument().getLength())
                                    + StructuredTextEditor.this.getLineHeight());
                    int lines = StructuredTextEditor.this.getLineCount();
                    for (int i = 0; i < lines; i++) {
                        // A line ends where the next begins; the last line ends at viewBottom.
                        // Lines ending above the view are skipped, and the loop stops at the first
                        // odd line that starts below viewBottom.
                        y2 = i < lines - 1 ? yForLine(i + 1) : viewBottom;
                        if (y2 >= r.y) {
                            if (i % 2 == 1) { // Odd line = gets shaded.
                                y1 = yForLine(i);
                                if (y1 > viewBottom) {
                                    return;
                                }
                                g.setColor(shadeColor);
                                g.fillRect(0, y1, StructuredTextEditor.this.getWidth(), y2 - y1);
                            }
                        }
                    }
                } catch (BadLocationException ignored) {
                }
            }
        }
    }

    /**
     * The document always has a token maker factory: a null factory is replaced by one that
     * returns a B bound to this document for any key.
     */
    private static class StructuredDocument extends RSyntaxDocument {

        public StructuredDocument() {
            super("text/structuredtext");
        }

        @Override
        public void setTokenMakerFactory(TokenMakerFactory tmf) {
            super.setTokenMakerFactory(tmf != null ? tmf : new StructuredTokenMakerFactory());
        }

        private class StructuredTokenMakerFactory extends TokenMakerFactory {

            @Override
            public Set<String> keySet() {
                return Set.of("text/structuredtext");
            }

            @Override
            protected TokenMaker getTokenMakerImpl(String key) {
                return new B(StructuredDocument.this);
            }
        }
    }

    private static class StructuredEditorKit extends RSyntaxTextAreaEditorKit {

        /**
         * Only the first InsertBreakAction in the array is replaced with the shared handler.
         */
        @Override
        public Action[] getActions() {
            Action[] actions = super.getActions();
            IntStream.range(0, actions.length)
                    .filter(i -> actions[i] instanceof RSyntaxTextAreaEditorKit.InsertBreakAction)
                    .findFirst()
                    .ifPresent(i -> actions[i] = InsertBreakHandler.INSTANCE);

            return actions;
        }
    }

    private static class InsertBreakHandler extends RSyntaxTextAreaEditorKit.InsertBreakAction {

        private static final InsertBreakHandler INSTANCE = new InsertBreakHandler();

        @Override
        protected void handleInsertBreak(RSyntaxTextArea textArea, boolean autoIndentEnabled) {
            StructuredTextEditor editor = (StructuredTextEditor) textArea;
            RSyntaxDocument doc = (RSyntaxDocument) editor.getDocument();
            int caretLine = editor.getCaretLineNumber();
            boolean insTab = editor.getShouldIndentNextLine(caretLine);
            String addOn = null;
            String nl = "\n";

            if (insTab) {
                A tkn = (A) doc.getTokenListForLine(caretLine);

                switch (((A) tkn.getLastNonCommentNonWhitespaceToken()).Iv()) {
                    case 19:
                        addOn = editor.literalName(21) + nl + editor.literalName(20);
                        break;
                    case 23:
                        // Search backwards, line by line, for the token that opened the block.
                        List<A> tokens;
                        do {
                            tokens = Stream.iterate(tkn, t -> t != null, t -> (A) t.getNextToken()).toList();
                            for (ListIterator<A> i = tokens.listIterator(tokens.size());
                                    i.hasPrevious();) {
                                A t = i.previous();
                                // Tokens of type 0 never match, whatever their Iv value.
                                switch (t.getType() == 0 ? 0 : t.Iv()) {
                                    case 22 -> {
                                        addOn = editor.literalName(24);
                                        // This break only leaves the switch; the break after the
                                        // switch then ends the for loop, while the default case
                                        // continues it.
                                        break;
                                    }
                                    case 25 -> {
                                        addOn = editor.literalName(28);
                                        break;
                                    }
                                    default -> {
                                        addOn = null;
                                        continue;
                                    }
                                }
                                break;
                            }
                        } while (addOn == null && --caretLine >= 0 &&
                                (tkn = (A) doc.getTokenListForLine(caretLine)) != null);
                        break;
                    case 29:
                        addOn = editor.literalName(30) + " $condition" + nl + editor.literalName(31);
                        break;
                    case 33:
                        addOn = editor.literalName(21) + nl + editor.literalName(35);
                        break;
                }
            }

            // The default break runs before the closing text is built, so the caret position used
            // below already includes any auto-indent.
            super.handleInsertBreak(textArea, autoIndentEnabled);
            if (addOn != null) {
                int caretPosition = textArea.getCaretPosition();
                String tabs = "";

                try {
                    // One tab is added per character scanned from caretPosition-2 back to the
                    // previous newline. Example: after the line "ab" with no indent, the caret is
                    // 3, characters 1 and 0 are counted, and two tabs result. If a character was
                    // auto-indented, the scan starts on the newline and gives no tabs.
                    for (int i = caretPosition - 2; i >= 0; i--) {
                        String ch = doc.getText(i, 1);
                        if (ch.equals("\n")) {
                            break;
                        }
                        tabs += "\t";
                    }
                } catch (BadLocationException ignored) {
                }
                // Every line of the closing text gets the same tabs, and a semicolon ends it. The
                // caret is put back so that it stays before the inserted text.
                textArea.insert(nl + tabs + addOn.replace(nl, nl + tabs) + ";", caretPosition);
                textArea.setCaretPosition(caretPosition);
            }
        }
    }

    private static class ExpandAllCommentsAction extends RecordableTextAction {

        public ExpandAllCommentsAction() {
            super("Expand All Comments");
        }

        /**
         * When folding is disabled, the look-and-feel error feedback is given instead.
         */
        @Override
        public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
            RSyntaxTextArea rsta = (RSyntaxTextArea) textArea;

            if (rsta.isCodeFoldingEnabled()) {
                FoldManager fm = rsta.getFoldManager();
                IntStream.range(0, fm.getFoldCount())
                        .forEach(i -> expand(fm.getFold(i)));
                RSyntaxUtilities.possiblyRepaintGutter(rsta);
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(rsta);
            }
        }

        /**
         * Child folds are visited even when the parent is not a comment fold, so nested comment
         * folds anywhere in the tree are expanded.
         */
        private void expand(Fold fold) {
            if (fold.getFoldType() == 1) { // Comment fold.
                fold.setCollapsed(false);
            }
            IntStream.range(0, fold.getChildCount()).forEach(i -> expand(fold.getChild(i)));
        }

        @Override
        public String getMacroID() {
            return "Expand All Comments";
        }
    }

    private class NoticeParser extends AbstractParser {

        /**
         * A single result is reused and cleared at the start of every parse.
         */
        private DefaultParseResult parseResult = new DefaultParseResult(this);

        @Override
        public ParseResult parse(RSyntaxDocument doc, String style) {
            parseResult.clearNotices();
            HR collector = new HR(AdcSystem.Vc());
            Oi.b parser = new Oi.b(collector, false);

            // Notices are added only when the check returns false. Each one uses location[0] as
            // the line, [2] as the offset and [3] as the length; a null location gives -1 for all
            // three.
            if (!parser.b(task, getText())) {
                for (HG notice : collector.aix()) {
                    int[] location = notice.ayZ();
                    IntUnaryOperator f = i -> location == null ? -1 : location[i];
                    parseResult.addNotice(new DefaultParserNotice(this, notice.getMessage(),
                            f.applyAsInt(0), f.applyAsInt(2), f.applyAsInt(3)));
                }
            }

            return parseResult;
        }
    }

    private class FunctionCompletionItem extends FunctionCompletion {

        private final static Pattern pattern = Pattern.compile("[0-9]+$");

        private Od.a function;
        private String baseName;
        private Integer number;

        private FunctionCompletionItem(DefaultCompletionProvider provider, Od rcf) {
            super(provider, rcf.getName(), rcf.aBr());
            function = rcf.In();

            // The uppercased input text is split at its trailing digits: "ADD12" gives base ADD
            // and number 12, while "MOV" gives MOV and Integer.MIN_VALUE.
            String input = getInputText().toUpperCase();
            Matcher m = pattern.matcher(input);
            boolean hasNumber = m.find();
            baseName = hasNumber ? input.substring(0, m.start()) : input;
            number = hasNumber ? Integer.valueOf(m.group()) : Integer.MIN_VALUE;
        }

        private Od.a getFunction() {
            return function;
        }

        @Override
        public int compareTo(Completion c) {
            FunctionCompletionItem item = (FunctionCompletionItem) c;
            int intRet;

            // Orders by base name, then by number as an integer, so ABC2 comes before ABC10 and an
            // unnumbered name before numbered ones. Ties go to the parameter count, then to the
            // first differing parameter type. The other completion must also be a
            // FunctionCompletionItem.
            return (intRet = baseName.compareTo(item.baseName)) != 0
                    ? intRet
                    : (intRet = number.compareTo(item.number)) != 0
                            ? intRet
                            : (intRet = getParamCount() - item.getParamCount()) != 0
                                    ? intRet
                                    : IntStream.range(0, getParamCount())
                                            .map(i -> getParam(i).getType()
                                                    .compareTo(item.getParam(i).getType()))
                                            .filter(i -> i != 0).findFirst().orElse(0);
        }
    }

    private class FunctionCompletionProvider extends DefaultCompletionProvider {

        private Od.a function;

        private FunctionCompletionProvider() {
            // Every function from Od.aBp() is loaded once when the provider is built; parameters
            // are shown as (a, b).
            setParameterizedCompletionParams('(', ", ", ')');

            Od.aBp().stream().forEach(this::addFunction);
        }

        private void addFunction(Od rcf) {
            FunctionCompletionItem item = new FunctionCompletionItem(this, rcf);
            item.setShortDescription(rcf.getDescription());
            item.setReturnValueDescription(rcf.aBs());

            List<Od.b> parameters = rcf.aBt();
            // Only the last parameter is marked as the end parameter. A function without
            // parameters gives max -1 and an empty range.
            int max = parameters.size() - 1;
            item.setParams(IntStream.rangeClosed(0, max)
                    .mapToObj(
                            i -> Stream.of(parameters.get(i))
                                    .flatMap(p -> Stream.of(new ParameterizedCompletion.Parameter(
                                            p.aBx(), p.getName(), i == max))
                                            .peek(param -> param.setDescription(p.getDescription())))
                    )
                    .flatMap(s -> s).toList());

            addCompletion(item);
        }

        private void setFunction(Od.a function) {
            this.function = function;
        }

        private boolean hasFunction() {
            return function != null;
        }

        /**
         * While a function type is set, the entered text counts as empty and only completions of
         * that type are offered, sorted by the provider's comparator; otherwise the default
         * behaviour applies.
         */
        @Override
        public String getAlreadyEnteredText(JTextComponent comp) {
            return (function == null ? super.getAlreadyEnteredText(comp) : "");
        }

        @Override
        protected List<Completion> getCompletionsImpl(JTextComponent comp) {
            if (function == null) {
                // The list is in numeric order, not text order, so prefix matches are collected by
                // a full scan.
                String text = super.getAlreadyEnteredText(comp);
                return text == null ? new ArrayList<>() : this.completions.stream()
                        .filter(item -> item.getInputText().regionMatches(true, 0, text, 0, text.length()))
                        .collect(Collectors.toList());
            }

            List<Completion> completions = this.completions.stream()
                    .filter(item -> ((FunctionCompletionItem) item).getFunction() == function)
                    .collect(Collectors.toList());
            Collections.sort(completions, comparator);

            return completions;
        }
    }

    private class FunctionAutoCompletion extends AutoCompletion implements CaretListener {

        /**
         * Maps each of the six keystrokes to the input map entry saved while they are captured;
         * the Escape entry's value serves as the captured flag.
         */
        private Map<KeyStroke, Object> bindings = new HashMap<>();

        private FunctionAutoCompletion() {
            super(new FunctionCompletionProvider());

            setAutoActivationEnabled(true);
            setParameterAssistanceEnabled(true);
            setShowDescWindow(true);
            setAutoCompleteSingleChoices(false);
            install(StructuredTextEditor.this);

            Stream.of(ESCAPE_KEY, UP_KEY, DOWN_KEY, LEFT_KEY, RIGHT_KEY, CTRL_SPACE_KEY)
                    .forEach(k -> bindings.put(k, null));
        }

        public FunctionCompletionProvider getFunctionProvider() {
            return (FunctionCompletionProvider) super.getCompletionProvider();
        }

        @Override
        protected boolean hidePopupWindow() {
            if (functionWindow != null && functionWindow.isVisible()
                    && !completion.getFunctionProvider().hasFunction()) {
                functionWindow.setVisible(false);
            }
            if (bindings != null && bindings.get(ESCAPE_KEY) != null) {
                InputMap inputMap = StructuredTextEditor.this.getInputMap();

                bindings.entrySet().stream()
                        .peek(binding -> inputMap.put(binding.getKey(), binding.getValue()))
                        .forEach(binding -> binding.setValue(null));
                getTextComponent().removeCaretListener(this);
            }

            return super.hidePopupWindow();
        }

        @Override
        protected void setPopupVisible(boolean visible) {
            super.setPopupVisible(visible);

            if (visible && functionWindow.isVisible() && bindings != null
                    && bindings.get(ESCAPE_KEY) == null) {
                InputMap inputMap = StructuredTextEditor.this.getInputMap();

                bindings.entrySet().stream()
                        .peek(binding -> binding.setValue(inputMap.get(binding.getKey())))
                        .forEach(binding -> inputMap.put(binding.getKey(), binding.getKey()));
                getTextComponent().addCaretListener(this);
            }
        }

        @Override
        public void caretUpdate(CaretEvent e) {
            hidePopupWindow();
        }

        @Override
        public CompletionProvider getCompletionProvider() {
            return getFunctionProvider();
        }
    }

    private class FunctionListAction extends AbstractAction {

        private FunctionListAction() {
            // The list shows every Od.a value, and its viewport width is fixed at 100 pixels; the
            // list must exist before addNotify builds the window.
            functionList = new JList<>(Stream.of(Od.a.values()).toArray(Od.a[]::new)) {
                @Override
                public Dimension getPreferredScrollableViewportSize() {
                    Dimension d = getPreferredSize();
                    d.width = 100;

                    return d;
                }
            };
            functionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            functionList.setSelectedIndex(0);
            functionList.addListSelectionListener((e) -> {
                if (!e.getValueIsAdjusting()) {
                    applySelection();
                }
            });
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (functionWindow.isVisible()) {
                return;
            }

            Rectangle2D rectangle = new Rectangle();

            try {
                rectangle = modelToView2D(getCaretPosition());
            } catch (BadLocationException ignored) {
            }

            Point location = new Point((int) rectangle.getX(), (int) rectangle.getMaxY());
            SwingUtilities.convertPointToScreen(location, StructuredTextEditor.this);
            functionWindow.setLocation(location);
            functionWindow.setVisible(true);
            applySelection();
        }

        /**
         * The type is set before the old popup is hidden, so hidePopupWindow keeps the function
         * window open. doCompletion then lists only that type's functions beside the window, and
         * the type is cleared again.
         */
        private void applySelection() {
            int selection = functionList.getSelectedIndex();
            if (selection >= 0) {
                FunctionCompletionProvider provider = completion.getFunctionProvider();

                provider.setFunction(functionList.getModel().getElementAt(selection));
                if (completion.isPopupVisible()) {
                    completion.hidePopupWindow();
                }
                completion.doCompletion();
                provider.setFunction((Od.a) null);
            }
        }
    }
}
