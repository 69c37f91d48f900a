/*
 * Builds the structured-text editor's toolbar and handles editor, parser, debugger and monitor
 * events for it. The constructor lays out the buttons. When the text area holds a UDI, it leaves
 * out the editing, validation and error-navigation groups. It then restores preferences, which
 * also applies the starting zoom. All buttons come from one chain of createButton overloads, which
 * wraps lambdas in actions, binds window-wide shortcuts and builds tooltips. The toolbar listens
 * to its own monitor timer, to scrolling, to document state, to hover over the validate button and
 * to property changes. Subclasses supply the monitor hooks that setMonitoring and refreshMonitor
 * call on the event thread.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.desktop.CompactToolBar;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.apps.ui.RoundedBorder;
import com.renlalio.apps.ui.ToolbarToggleButton;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.monitor.MonitorListener;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.udi.TextProgramSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import org.fife.rsta.ui.GoToDialog;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextAreaBase;

import unnamed.BreakpointManager;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import unnamed.ResourceLoader;

abstract class EditorToolBar extends CompactToolBar
    implements BreakpointManager.Listener, MonitorListener,
               ActionListener, AdjustmentListener, MouseListener, PropertyChangeListener, ChangeListener
{
  /**
   * Loads a PNG from the apps/images resource folder by base name, so callers pass names such as
   * "zoom_in" with no path or extension.
   */
  private static ImageIcon loadIcon(String imageName)
  {
    return new ImageIcon(ResourceLoader.loadImageResource("apps/images/" + imageName + ".png"));
  }

  /**
   * Validate button shades: index 0 at rest, 1 while hovered, 2 while pressed. The mouse listener
   * methods and stateChanged pick from this set or from the error set by the same index.
   */
  private static final Color[] buttonBackgroundColors = {
      new Color(220, 220, 220), new Color(210, 210, 210), new Color(200, 200, 200)
  };
  /**
   * Reddish counterpart of the shades above, used in their place while hasProblems is true.
   */
  private static final Color[] errorButtonBackgroundColors = {
      new Color(255, 200, 200), new Color(255, 180, 180), new Color(255, 160, 160)
  };
  /**
   * Ascending order is required: the binary search that seeds zoomIndex depends on it, and the
   * zoom buttons step one entry at a time.
   */
  private static final int[] zoomLevels = {
      25, 50, 67, 75, 80, 90, 100, 110, 125, 150, 175, 200, 250, 300
  };
  private TextEditorPanel editorHost;
  EditorTextArea textArea;
  private AbstractButton[] toolBarButtons;
  private AbstractButton validateButton;
  private AbstractButton nextErrorButton, previousErrorButton, firstErrorButton, lastErrorButton;
  private AbstractButton zoomInButton, zoomOutButton;
  /**
   * Starts at the position of 100 in zoomLevels, which is index 6. applyZoom keeps it within 0..13
   * by disabling whichever zoom button would step past an end.
   */
  private int zoomIndex = Arrays.binarySearch(zoomLevels, 100);
  private JLabel zoomLabel = new JLabel();
  private AbstractButton lineWrapButton;
  private AbstractButton taskCommentButton;
  /**
   * True when the last document change left the editor not ready; selects the error shades for the
   * validate button.
   */
  private boolean hasProblems;

  /**
   * Calls actionPerformed once, 500 ms after its last restart, because the constructor turns
   * repeats off. Scrolling restarts it, so the monitor refreshes only after scrolling stops.
   */
  Timer monitorTimer = new Timer(500, this);

  EditorToolBar(TextEditorPanel textEditorPane)
  {
    this.editorHost = textEditorPane;
    textArea = editorHost.getTextArea();
    boolean isUdi = textArea.isUdi();

    if (!isUdi) {
      // Validate
      final int cornerRadius = 10;
      AbstractAction validateAction =
          new AbstractAction("Validate") {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              editorHost.validateProgram();
            }
          };
      // Paints its own rounded background from getBackground, because content-area filling is
      // turned off below. It always shows its text, even when hide-action-text is set.
      validateButton = new JButton(validateAction) {
        @Override
        public void paintComponent(Graphics g)
        {
          if (isEnabled()) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setPaint(getBackground());
            g2d.fillRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius);
            g2d.dispose();
          }

          super.paintComponent(g);
        }

        @Override
        public boolean getHideActionText()
        {
          return false;
        }

        ;

      };
      validateButton.setFocusable(false);
      validateButton.setBackground(buttonBackgroundColors[0]);
      validateButton.setBorder(
          BorderFactory.createCompoundBorder(
              new RoundedBorder(ColorUtil.BORDER_COLOR, 1, cornerRadius - 2),
              BorderFactory.createEmptyBorder(2, 8, 2, 8)));
      validateButton.setContentAreaFilled(false);
      // Shift+F8 goes in the window-wide input map, so validation runs whichever component has
      // focus. The tooltip replaces the middle word of the stroke's string form with a plus,
      // giving modifier+key.
      KeyStroke validateKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_DOWN_MASK);
      validateButton.setToolTipText("<html>Validate program,<br>create new tags, and<br>commit changes to project<br>("+
                                        validateKeyStroke.toString().replaceFirst(" .* ", "+")+")</html>");
      validateButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(validateKeyStroke, validateKeyStroke);
      validateButton.getActionMap().put(validateKeyStroke, validateAction);
      // The toolbar listens for hover and press to move the button between its three shades.
      validateButton.addMouseListener(this);

      // Undo/redo
      add(createButton(EditorTextArea.getAction(RTextArea.UNDO_ACTION)));
      add(createButton(EditorTextArea.getAction(RTextArea.REDO_ACTION)));
      addSeparator();
    }

    // Four blank, enabled buttons with no action, added in order and returned by getToolBarButtons
    // for others to fill in. The second and fourth stay hidden when the text area holds a UDI.
    toolBarButtons = IntStream.range(0, 4).mapToObj(i -> createButton(null, true))
                             .peek(b -> add(b))
                             .toArray(AbstractButton[]::new);

    IntStream.of(1, 3).forEach(i -> toolBarButtons[i].setVisible(!isUdi));
    addSeparator();

    // Zoom out/in
    zoomOutButton = createButton(ta -> applyZoom(--zoomIndex), "Zoom Out", false, "zoom_out", true, null);
    add(zoomOutButton);
    add(zoomLabel);
    zoomInButton = createButton(ta -> applyZoom(++zoomIndex), "Zoom In", false, "zoom_in", true, null);
    add(zoomInButton);
    addSeparator();

    // Line wrap and folds
    lineWrapButton = createButton(ta -> textArea.setLineWrap(lineWrapButton.isSelected()), "Line Wrap", true, "text_wrap", true, KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK));
    add(lineWrapButton);
    add(createButton(textArea.getExpandAllFoldsAction(), "Expand All Folds", false, "expand_plus", true, null));
    add(createButton(textArea.getCollapseAllFoldsAction(), "Collapse All Folds", false, "collapse_minus", true, null));
    addSpacing(2, 2);

    if (!isUdi) {
      add(createButton(textArea.getIncreaseIndentAction(), "Increase Indent", false, "inc_indent", true, null));
      add(createButton(textArea.getDecreaseIndentAction(), "Decrease Indent", false, "dec_indent", true, null));
      addSeparator();

      // Works like line wrap: the new selection goes to the host, and restoreSettings seeds it
      // from preferences.
      taskCommentButton = createButton(ta -> editorHost.setTaskComment(taskCommentButton.isSelected()), "Task Comment", true, "task_comment", true, null);
      add(taskCommentButton);
      add(createButton(textArea.getToggleLineCommentAction(), "Toggle Line Comment", false, "line_comment", true, null));
      add(createButton(textArea.getToggleBlockCommentAction(), "Toggle Block Comment", false, "block_comment", true, null));
      addSeparator();

      // Add code block
      add(textArea.createCodeBlockButton(loadIcon("code_block")));
      addSeparator();

      // Add function
      AbstractAction addFunction = textArea.getAddFunctionAction();
      // The icon is set on the action itself, so it appears on every control bound to that action.
      addFunction.putValue(Action.SMALL_ICON, loadIcon("function"));
      add(createButton(addFunction, null, false, null, true, null));
      addSeparator();

      // Error navigation
      add(validateButton);
      addSpacing(4, 2);

      // Navigation buttons pass false as the hideOnCompactMode flag, so they start disabled.
      // propertyChange enables them once the parser reports notices.
      nextErrorButton = createButton(EditorTextArea::goToNextError, "Next Error", false, "arrow_down_blue", false, null);
      add(nextErrorButton);
      previousErrorButton = createButton(EditorTextArea::goToPreviousError, "Previous Error", false, "arrow_up_blue", false, null);
      add(previousErrorButton);
      firstErrorButton = createButton(EditorTextArea::goToFirstError, "First Error", false, "arrow_up_end", false, null);
      add(firstErrorButton);
      lastErrorButton = createButton(EditorTextArea::goToLastError, "Last Error", false, "arrow_down_end", false, null);
      add(lastErrorButton);
      addSeparator();
    }
    // Go to line dialog
    add(createButton(editorHost.createAction(
        new AbstractAction() {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            goToLine();
          }
        },
        "Go To Line",
        new ImageIcon(ResourceLoader.loadImageResource("apps/images/document_into.png")),
        KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK)), true));

    if (!isUdi) {
      addSeparator();
      addMonitorComponents();
    }

    addMenuButton();
    // Runs only after every button exists, because it touches lineWrapButton, taskCommentButton,
    // and the zoom buttons through applyZoom.
    restoreSettings();
    // Matches the toggle to the text area's actual wrap state after preferences are applied.
    lineWrapButton.setSelected(textArea.getLineWrap());
    monitorTimer.setRepeats(false);
  }

  AbstractButton[] getToolBarButtons()
  {
    return toolBarButtons;
  }

  /**
   * Labels a ready-made editor action with its short description. The button starts disabled,
   * because false is passed as the enabled flag, until the action's own enabled state changes.
   */
  private AbstractButton createButton(AbstractAction action)
  {
    return createButton(action, (String) action.getValue(Action.SHORT_DESCRIPTION),
                        false, null, false, null);
  }

  /**
   * Lambda variant: the consumer receives this toolbar's text area when the button fires.
   */
  AbstractButton createButton(Consumer<EditorTextArea> action, String text, boolean toggle,
                              String iconName, boolean hideOnCompactMode, KeyStroke acceleratorKey)
  {
    return createButton(action, text, toggle, iconName, hideOnCompactMode, acceleratorKey, false);
  }

  AbstractButton createButton(Consumer<EditorTextArea> action, String text, boolean toggle,
                              String iconName, boolean hideOnCompactMode, KeyStroke acceleratorKey, boolean showText)
  {
    return createButton(
        new AbstractAction() {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            action.accept(textArea);
          }
        }, text, toggle, iconName, hideOnCompactMode, acceleratorKey, showText);
  }

  private AbstractButton createButton(AbstractAction action, boolean hideOnCompactMode)
  {
    return createButton(action, null, false, null, hideOnCompactMode, null);
  }

  private AbstractButton createButton(AbstractAction action, String text, boolean toggle, String iconName,
                                      boolean hideOnCompactMode, KeyStroke acceleratorKey)
  {
    return createButton(action, text, toggle, iconName, hideOnCompactMode, acceleratorKey, false);
  }

  /**
   * Every other overload ends here. Missing text falls back to the action's name, and the result
   * is fixed into getText. getText returns an empty string for icon-only buttons unless showText
   * is set, while a toggle without an icon always shows its text. The hideOnCompactMode argument
   * only sets the button's initial enabled state.
   */
  private AbstractButton createButton(AbstractAction action, String text, boolean toggle, String iconName,
                                      boolean hideOnCompactMode, KeyStroke acceleratorKey, boolean showText)
  {
    ImageIcon icon = iconName == null ? null : loadIcon(iconName);

    if (text == null && action != null) text = (String) action.getValue(Action.NAME);
    final String text2 = text;
    AbstractButton button;

    if (!toggle)
      button = new ActionButton() {
        @Override
        public String getText()
        {
          return !showText && getHideActionText() ? "" : (text2 != null ? text2 : super.getText());
        }
      };
    else if (icon != null)
      button = new ToolbarToggleButton() {
        @Override
        public String getText()
        {
          return !showText && getHideActionText() ? "" : (text2 != null ? text2 : super.getText());
        }
      };
    else
      button = new ToolbarToggleButton() {
        @Override
        public String getText()
        {
          return text2;
        }
      };

    // An accelerator passed in by the caller takes priority over one stored on the action.
    if (action != null) {
      button.setAction(action);
      if (acceleratorKey == null)
        acceleratorKey = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
    }

    if (icon != null) button.setIcon(icon);
    button.setFocusable(false);
    String tooltipText = text2;

    // Maps the stroke to itself, then to an action that calls doClick. A shortcut therefore acts
    // exactly like a click, including flipping a toggle's selection.
    if (acceleratorKey != null) {
      button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(acceleratorKey, acceleratorKey);
      button.getActionMap().put(acceleratorKey, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          button.doClick();
        }
      });

      // Key codes below 96 that are printable characters appear as that character; for example,
      // VK_L (76) gives L. Others, such as VK_F8 (119), use KeyEvent's key text.
      int keyCode = acceleratorKey.getKeyCode();
      String keyChar = String.valueOf((char) keyCode);
      tooltipText += " (" + KeyEvent.getModifiersExText(acceleratorKey.getModifiers()) + "+" +
          (keyCode < 96 && keyChar.matches("\\p{Graph}") ? keyChar : KeyEvent.getKeyText(keyCode)) + ")";
    }
    button.setToolTipText(tooltipText);
    button.setEnabled(hideOnCompactMode);

    return button;
  }

  /**
   * Adds a leading strut, two 2-pixel vertical separators side by side, and a trailing strut,
   * giving a double divider with the given padding.
   */
  private void addSpacing(int leadingSpace, int trailingSpace)
  {
    add(Box.createHorizontalStrut(leadingSpace));

    JToolBar.Separator separator = new JToolBar.Separator(new Dimension(2, 0));
    separator.setOrientation(SwingConstants.VERTICAL);
    add(separator);

    separator = new JToolBar.Separator(new Dimension(2, 0));
    separator.setOrientation(SwingConstants.VERTICAL);
    add(separator);

    add(Box.createHorizontalStrut(trailingSpace));
  }

  /**
   * Subclass monitor hooks. The constructor calls addMonitorComponents before the subclass
   * constructor body runs.
   */
  abstract void addMonitorComponents();
  abstract void setOnline(boolean online);
  abstract boolean isMonitoring();
  abstract void startMonitorUpdates();
  abstract void stopMonitorUpdates();

  /**
   * Caps the dialog at the current line count and shows it. Once setVisible returns, it moves the
   * caret to the start of the chosen 1-based line. A value of zero or less leaves the caret where
   * it is.
   */
  private void goToLine()
  {
    GoToDialog dialog = editorHost.getGoToDialog();
    dialog.setMaxLineNumberAllowed(textArea.getLineCount());
    dialog.setVisible(true);
    int line = dialog.getLineNumber();
    if (line > 0) {
      try {
        textArea.setCaretPosition(textArea.getLineStartOffset(line - 1));
      }
      catch (BadLocationException badLocationException) {
        // On an offset error, the look and feel gives error feedback and the caret does not move.
        UIManager.getLookAndFeel().provideErrorFeedback(textArea);
        badLocationException.printStackTrace();
      }
    }
  }

  /**
   * Sets editor text and gutter numbers to the level at newZoomIndex; for example, index 9 passes
   * 1.5f to getZoomedFontSize. The gutter refresh reads the line height after setFont, so the new
   * font is counted. Button states and the label read the zoomIndex field, which every caller
   * passes in.
   */
  private void applyZoom(int newZoomIndex)
  {
    // Reapply current-line highlighting from preferences
    Gutter gutter = editorHost.getGutter();
    // Current-line highlighting is re-read from preferences on every zoom, including the first one
    // from restoreSettings. It defaults to on, with the library's default highlight colour.
    textArea.setHighlightCurrentLine(AppSettings.getBoolean2("ST_CURRENT_LINE_HIGHLIGHT", true));
    textArea.setCurrentLineHighlightColor(AppSettings.getColor("ST_CURRENT_LINE_COLOR", RTextAreaBase.getDefaultCurrentLineHighlightColor()));
    float fontSize = textArea.getZoomedFontSize(zoomLevels[newZoomIndex] / 100.f);

    // Set new font sizes and refresh the gutter
    gutter.setLineNumberFont(gutter.getLineNumberFont().deriveFont(fontSize));
    textArea.setFont(textArea.getFont().deriveFont(fontSize));
    StructuredTextDocument document = textArea.getStructuredTextDocument();
    document.refreshGutter(textArea.getLineHeight());

    // Enable/disable zoom buttons as necessary
    zoomInButton.setEnabled(zoomIndex < zoomLevels.length - 1);
    zoomOutButton.setEnabled(zoomIndex > 0);
    zoomLabel.setText(zoomLevels[zoomIndex] + "%");
    // Revalidates the host container so layout picks up the new font sizes, then resets the
    // document's token maker.
    editorHost.getEditorContainer().revalidate();
    document.resetTokenMaker();
  }

  /**
   * Expects a non-UDI editor, since validateButton exists only then. A null background makes the
   * rounded fill use the inherited background.
   */
  void clearValidateBackground()
  {
    validateButton.setBackground(null);
  }

  /**
   * Copies the wrap and task-comment preferences, both false by default, into the toggles and the
   * editor, then applies the current zoom. The task-comment step is skipped for UDI editors, which
   * have no such button.
   */
  void restoreSettings()
  {
    boolean hasLineWrap = AppSettings.getBoolean2("ST_LINE_WRAP", false);
    lineWrapButton.setSelected(hasLineWrap);
    textArea.setLineWrap(hasLineWrap);

    if (taskCommentButton != null) {
      boolean hasTaskComment = AppSettings.getBoolean2("ST_TASK_COMMENT", false);
      taskCommentButton.setSelected(hasTaskComment);
      editorHost.setTaskComment(hasTaskComment);
    }
    applyZoom(zoomIndex);
  }

  /**
   * Expects a non-UDI editor, where taskCommentButton exists.
   */
  boolean isTaskCommentSelected()
  {
    return taskCommentButton.isSelected();
  }

  boolean hasProblems()
  {
    return hasProblems;
  }

  /**
   * monitorTimer calls this, so each timer tick restarts monitor updates if monitoring is on.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    refreshMonitor();
  }

  @Override
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    // Each scroll step pushes the timer back 500 ms, so continuous scrolling leads to one refresh
    // at its end. Nothing happens when not monitoring.
    if (isMonitoring()) monitorTimer.restart();
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    // A document that is not editor-ready counts as having problems. The validate button takes the
    // matching resting shade, and the gutter repaints.
    hasProblems = !textArea.getStructuredTextDocument().isEditorReady();
    validateButton.setBackground((hasProblems ? errorButtonBackgroundColors : buttonBackgroundColors)[0]);
    editorHost.getGutter().repaint();
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    // Press shows index 2, the darkest shade of the current set. Release changes nothing, so the
    // shade stays until the pointer exits.
    validateButton.setBackground((hasProblems ? errorButtonBackgroundColors : buttonBackgroundColors)[2]);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
    validateButton.setBackground((hasProblems ? errorButtonBackgroundColors : buttonBackgroundColors)[1]);
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    validateButton.setBackground((hasProblems ? errorButtonBackgroundColors : buttonBackgroundColors)[0]);
  }

  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    String propertyName = e.getPropertyName();
    // When parser notices change, the four error-navigation buttons are enabled only if notices
    // exist. In UDI mode those buttons were never created, hence the null check.
    if (propertyName == RSyntaxTextArea.PARSER_NOTICES_PROPERTY) {
      boolean hasNotices = !textArea.getParserNotices().isEmpty();
      if (nextErrorButton != null)
        Stream.of(nextErrorButton, previousErrorButton, firstErrorButton, lastErrorButton)
              .forEach(b -> b.setEnabled(hasNotices));
    }
    else if (propertyName == "Online") {
      // Going offline also switches monitoring off. The document's editor flag follows the online
      // state, and the gutter repaints.
      boolean isOnline = (boolean) e.getNewValue();
      setOnline(isOnline);
      if (!isOnline) setMonitoring(false);

      textArea.getStructuredTextDocument().setEditorFlag(isOnline);
      editorHost.getGutter().repaint();
    }
  }

  @Override
  public void debugContextChanged(TagNameUndoEdit cC)
  {
    // A non-null context means debugging: the host enters debug mode, and the document gets the
    // debug info keyed by the program's name and UDI flag. A null context clears that info.
    // Editing, validation and all editing actions are enabled only when no context is active.
    boolean active = cC != null;

    if (active) editorHost.enterDebugMode();
    TextProgramSource programSource = textArea.getTextProgramSource();
    textArea.getStructuredTextDocument().setDebugInfo(
        active ? cC.getDebugInfoMap().get(Map.entry(programSource.getName(), programSource.isUDI()))
               : null);

    boolean debugInactive = !active;
    textArea.setEditable(debugInactive);
    if (validateButton != null) validateButton.setEnabled(debugInactive);

    Stream.concat(
              Stream.of(textArea.getEditingAction(), textArea.getIncreaseIndentAction(), textArea.getDecreaseIndentAction(),
                        textArea.getToggleLineCommentAction(), textArea.getToggleBlockCommentAction(), textArea.getAddFunctionAction()),
              Stream.of(editorHost.getEditActions())).forEach(a -> a.setEnabled(debugInactive));
  }

  /**
   * Deferred to the event thread. It clears the monitor display, always stops updates first so any
   * start begins from a stopped state, restarts them if requested, and passes the flag to the
   * program source when that source is a task.
   */
  void setMonitoring(boolean monitoring)
  {
    SwingUtilities.invokeLater(() -> {
      textArea.resetMonitorDisplay();
      editorHost.getGutter().repaint();
      stopMonitorUpdates();
      if (monitoring) startMonitorUpdates();

      if (editorHost.getProgramSource() instanceof AdcTask task) {
        task.setMonitoring(monitoring);
      }
    });
  }

  /**
   * Restarts updates, stop then start, on the event thread, and only while monitoring is on.
   */
  void refreshMonitor()
  {
    if (isMonitoring()) {
      SwingUtilities.invokeLater(() -> {
        stopMonitorUpdates();
        startMonitorUpdates();
      });
    }
  }

  /**
   * Collects tags from the line under the visible area's top-left corner through the line under
   * its bottom-right corner. It walks each line's token chain until a null next token. Compound
   * tags, tokens without a tag, and repeats are skipped, so each tag appears once, in order of
   * first sight. The document edit block is closed by try-with-resources. On an offset error, the
   * tags gathered so far are returned.
   */
  AdcTagList collectVisibleTags()
  {
    AdcTagList tagList = new AdcTagList();
    Rectangle viewRect = textArea.getVisibleRect();
    StructuredTextDocument document = textArea.getStructuredTextDocument();

    try (StructuredTextDocument.EditBlock block = document.beginEditBlock()) {
      IntStream.rangeClosed(textArea.getLineOfOffset(textArea.viewToModel2D(viewRect.getLocation())),
                            textArea.getLineOfOffset(textArea.viewToModel2D(
                                new Point((int) viewRect.getMaxX(), (int) viewRect.getMaxY()))))
               .mapToObj(line -> document.getLineTokens(line))
               .forEach(t -> Stream.iterate(t, Objects::nonNull, token -> token.nextToken())
                                   .map(st -> st.getTag(textArea))
                                   .filter(aT -> aT != null && !aT.isCompound() && !tagList.contains(aT))
                                   .forEach(tagList::addTag));
    } catch (BadLocationException bLE) {
    }

    return tagList;
  }

  @Override
  public void tagsUpdated(Object progSrc, AdcTagList updatedTags)
  {
    // Repaints only when at least one tag was updated; a null or empty list does nothing.
    if (updatedTags != null && updatedTags.sizeOfTags() > 0) {
      textArea.repaint();
    }
  }

  @Override
  public void monitorMessage(int code, Object obj)
  {
    // Only this message code shows an error dialog, on the event thread; every other code is
    // ignored.
    if (code == 703) {
        SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(textArea,
                    "Maximum monitor capacity has been reached and monitoring "
                        +
                        "is unavailable.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        });
    }
  }
}
