/*
 * Gives a structured-text editor its own UI delegate, views, key bindings and editor actions on
 * top of RSyntaxTextArea. The UI delegate always supplies one shared editor kit, picks a wrapping
 * or plain syntax view by the line-wrap setting, can shade alternate lines, and can tell the line
 * view about removed lines. The nested kit replaces the bracket, backspace and styled copy/cut
 * actions and appends its own actions for code blocks, indenting, block comments, pair-aware
 * deletion and single-undo deletions. installKeyboardActions binds keys to those actions by ID, so
 * it relies on the kit's action list already being in the text area's action map.
 */
package com.renlalio.apps.pac.editor.stext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.TabExpander;
import javax.swing.text.View;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaUI;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import org.fife.ui.rsyntaxtextarea.SyntaxView;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rtextarea.IconRowHeader;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextAreaEditorKit;
import org.fife.ui.rtextarea.RecordableTextAction;

import com.renlalio.apps.util.AppSettings;

class StructuredTextUI extends RSyntaxTextAreaUI {

	/**
	 * Static, so every text area using this UI shares one kit and therefore one set of the kit's
	 * static extra actions.
	 */
	private static final StructuredTextEditorKit EDITOR_KIT = new StructuredTextEditorKit();
	private Color highlightColor = new Color(235, 235, 235);
	/**
	 * Source-over at 0.5 alpha, so the shading colour is drawn at half strength over whatever is
	 * already painted.
	 */
	private Composite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);

	/** Enables/disables {@link #modelToView(JTextComponent, int, Position.Bias)}; when disabled it
	 * returns <code>null</code>. */
	private boolean modelToViewEnabled = true;


	StructuredTextUI(EditorTextArea editor) {
		super(editor);
	}


	public EditorKit getEditorKit(JTextComponent tc) {
		return EDITOR_KIT;
	}


	/**
	 * The choice is made only when views are built, so changing line wrap has an effect only once
	 * the view hierarchy is rebuilt.
	 */
	public View create(Element elem) {
		return textArea.getLineWrap() ?
			new WrappingView(elem) : new SyntaxView(elem);
	}


	void setModelToViewEnabled(boolean enabled) {
		modelToViewEnabled = enabled;
	}


	public Rectangle modelToView(JTextComponent c, int pos, Position.Bias b) {
		// While disabled, every call yields null without asking the view hierarchy.
		return modelToViewEnabled ? super.modelToView(c, pos, b) : null;
	}


	protected void paintLineHighlights(Graphics g) {
		Composite oldComposite = ((Graphics2D)g).getComposite();
		// Shade every other line when enabled
		if (AppSettings.getBoolean2("ST_ALT_LINE_SHADE", false)) try {
			// The composite is set on the same Graphics object and put back once the shading is
			// done, so later painting with it is not blended.
			Graphics2D g2d = (Graphics2D)g;
			g2d.setComposite(highlightComposite);

			Rectangle viewRect = ((JViewport)textArea.getParent()).getViewRect();
			// endY is the smaller of the viewport's bottom and the bottom of the last line (top of
			// the line holding the document's end offset plus one line height), so shading stops
			// below the text.
			int endY = Math.min(viewRect.y+viewRect.height,
				yForLineContaining(textArea.getDocument().getLength())+textArea.getLineHeight());
			for (int lines=textArea.getLineCount(), i=0; i<lines; i++) {
				// The last line has no following line, so its band ends at endY instead.
				int nextY = i<lines-1 ? yForLine(i+1) : endY;
				// Lines whose band ends above the visible area are skipped. Only odd zero-based
				// indices are filled, so with six lines the second, fourth and sixth are shaded.
				if (nextY >= viewRect.y) {
					if (i % 2 == 1) {
						int y = yForLine(i);
						// Once a shaded line starts below endY, no later line can be visible, so
						// the loop ends early.
						if (y > endY) {
							break;
						}
						g.setColor(highlightColor);
						g.fillRect(0, y, textArea.getWidth(), nextY-y);
					}
				}
			}
		} catch (BadLocationException e) {} finally {
			((Graphics2D)g).setComposite(oldComposite);
		}
	}


	/**
	 * Returns all indices of lines containing the longest string of <code>Token</code>s.
	 *
	 * @return All indices of lines containing the longest string of <code>Token</code>s.
	 */
	int[] getLongestLineIndices() {
		RSyntaxTextArea textArea = (RSyntaxTextArea)this.textArea;
		RSyntaxDocument document = (RSyntaxDocument)textArea.getDocument();
		View view = getRootView(textArea).getView(0);
		// longestWidth starts at 0, so lines of width 0 are collected until a wider line is seen.
		// A document of only empty lines returns every index.
		int width, longestWidth = 0;
		TreeSet<Integer> indices = new TreeSet<>();
		for (int i=0, count=view.getElement().getElementCount(); i<count; i++) {
			width = (int)RSyntaxUtilities.getTokenListWidth(document.getTokenListForLine(i),
				textArea, (TabExpander)view);
			// Ties add to the set and a wider line resets it. For widths 40, 60, 60, 20 the result
			// is {1, 2}.
			if (width == longestWidth) {
				indices.add(i);
			} else if (width > longestWidth) {
				longestWidth = width;
				indices.clear();
				indices.add(i);
			}
		}
		// The TreeSet keeps the indices in ascending order.
		return indices.stream().mapToInt(Integer::intValue).toArray();
	}


	/**
	 * Notifies the view holding the lines that the lines at the given indices have been
	 * removed, using a change event that lists them as removed children.
	 */
	void fireLinesRemoved(int... indices) {
		View rootView = getRootView(textArea);
		View view = rootView.getView(0);
		Element docRoot = view.getElement();
		// Indices are looked up against the current root element, so they must name elements that
		// still exist at call time. At least one index is needed, because the offset and change
		// index read the first entry.
		Element[] removedElements = IntStream.of(indices)
			.mapToObj(i -> docRoot.getElement(i)).toArray(Element[]::new);
		view.removeUpdate(new DocumentEvent() {
			public int getOffset() { return removedElements[0].getStartOffset(); }
			// Length is the sum of each removed element's span, end offset minus start offset,
			// newline included.
			public int getLength() {
				return Stream.of(removedElements)
					.mapToInt(elem -> elem.getEndOffset()-elem.getStartOffset()).sum();
			}
			public Document getDocument() { return textArea.getDocument(); }
			public EventType getType() { return EventType.CHANGE; }

			// The same change record is returned for any element asked about, naming the first
			// index and the removed elements, with nothing added.
			public ElementChange getChange(Element elem) {
				return new ElementChange() {
					public Element getElement() { return elem; }
					public int getIndex() { return indices[0]; }
					public Element[] getChildrenRemoved() { return removedElements; }
					public Element[] getChildrenAdded() { return null; }
				};
			}
		}, getVisibleEditorRect(), rootView.getViewFactory());
	}


	/**
	 * When no custom input map is installed, moves the action bound to the default modifier
	 * plus D in the parent input map to Ctrl+Shift+D.
	 *
	 * @return The input map (or its parent, if rebound).
	 */
	protected InputMap getRTextAreaInputMap() {
		// Read before calling the superclass, so the decision depends only on whether a custom map
		// was registered beforehand.
		boolean transfer = UIManager.get("RSyntaxTextAreaUI.inputMap")==null;
		InputMap keyMap = super.getRTextAreaInputMap();
		if (transfer) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, RTextArea.getDefaultModifier());
			// The rebinding is made in the parent map, and the parent is what gets returned in
			// this case.
			keyMap = keyMap.getParent();
			Object actionKey = keyMap.get(keyStroke);
			keyMap.remove(keyStroke);
			// If nothing was bound to the old keystroke, actionKey is null, and InputMap.put with
			// a null key just removes any Ctrl+Shift+D binding.
			keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),
				actionKey);
		}
		return keyMap;
	}


	protected void installKeyboardActions() {
		// The superclass installs the kit's actions first, so the action map lookups below find
		// them.
		super.installKeyboardActions();
		InputMap inputMap = textArea.getInputMap();
		// Typing '*' goes to the kit's asterisk action, which pairs it only between parentheses.
		inputMap.put(KeyStroke.getKeyStroke('*'), "ST.AsteriskAction");

		// Store the key strokes bound to these RSTA actions as their accelerators.
		ActionMap actionMap = textArea.getActionMap();
		List<String> idsToFind = new ArrayList<>(List.of("RSTA.ToggleCommentAction", "RSTA.DecreaseIndentAction"));
		// The loop stops as soon as both IDs have been matched. Each ID is removed from the list
		// so it is stored only once, even if several keys map to it.
		for (KeyStroke key : inputMap.allKeys()) {
			if (idsToFind.isEmpty()) break;
			Object actionID = inputMap.get(key);
			if (idsToFind.contains(actionID)) {
				actionMap.get(actionID).putValue("AcceleratorKey", key);
				idsToFind.remove(actionID);
			}
		}

		// Bind our "code block" action to its accelerator.
		var insertCodeBlockAction = actionMap.get("ST.InsertCodeBlockAction");
		// The accelerator comes from the code block action's constructor, Shift+Enter.
		inputMap.put((KeyStroke)insertCodeBlockAction.getValue("AcceleratorKey"),
			"ST.InsertCodeBlockAction");
	}


	// ---------------------------------------------------------------------------------------


	static class StructuredTextEditorKit extends RSyntaxTextAreaEditorKit {

		/**
		 * The lookup takes the first row whose opener matches. The double quote opens and closes
		 * its own pair, and '*' is paired only under the conditions checked by the actions below.
		 */
		static final char[/*pair index*/][/*0=opener,1=closer*/] BRACKET_PAIRS = {
			{ '{','}' }, { '(',')' }, { '[',']' }, { '"', '"' }, { '*', '*' }
		};

		/**
		 * Built on the first getActions call and then reused by every call and every kit.
		 */
		private static Action[] extraActions;


		public Action[] getActions() {

			Action[] actions = super.getActions();

			// Replace the bracket actions and the styled copy/cut actions.
			for (int i=0; i<actions.length; i++) {
				if (actions[i] instanceof RecordableTextAction textAction) {
					// A one-element array is used as a mutable holder, because the anonymous
					// action below can only capture effectively final locals.
					int[] exportType = new int[] { 0 };
					switch (textAction.getName()) {
						case "RSTA.OpenParenAction" :
						case "RSTA.OpenSquareBracketAction" :
						case "RSTA.OpenCurlyAction" :
						case "RSTA.DoubleQuoteAction" :
						case "delete-previous" :
							actions[i] = new BracketPairAction(textAction.getName());
							break;
						case "RSTA.CopyAsStyledTextAction" :
							// Copy sets COPY and falls into the cut case; the nonzero value there
							// keeps it from being overwritten with MOVE.
							exportType[0] = TransferHandler.COPY;
							// fall through
						case "RSTA.CutAsStyledTextAction" :
							if (exportType[0] == 0) {
								exportType[0] = TransferHandler.MOVE;
							}
							// The replacement exports through the component's transfer handler to
							// the system clipboard, so the handler decides what data is produced.
							actions[i] = new RecordableTextAction(textAction.getName()) {
								public void actionPerformedImpl(ActionEvent e, RTextArea rtextArea) {
									rtextArea.getTransferHandler().exportToClipboard(rtextArea,
										rtextArea.getToolkit().getSystemClipboard(), exportType[0]);
								}
								public String getMacroID() {
									return getName();
								}
							};
							break;
					}
				}
			}

			if (extraActions == null) {
				extraActions = new Action[] {
 					new InsertCodeBlockAction(actions),
					new IncreaseIndentAction(),
					new ToggleBlockCommentAction(),
					new SmartDeletePrevCharAction(),
					new AtomicDeleteNextCharAction(),
					new AtomicDeletePrevWordAction(),
					new AtomicDeleteRestOfLineAction(),
					new BracketPairAction("ST.AsteriskAction"),
				};
			}

			// Append our new actions to the default actions list
			int count = StructuredTextEditorKit.extraActions.length;
			// Arrays.copyOf pads with nulls, which the arraycopy then fills. For example, 100 base
			// actions and 8 extras give 108 entries, the extras at 100 to 107.
			Action[] newActions = Arrays.copyOf(actions, actions.length+count);
			System.arraycopy(StructuredTextEditorKit.extraActions, 0, newActions, newActions.length-count, count);
			return newActions;
		}


		public IconRowHeader createIconRowHeader(RTextArea textArea) {
			EditorTextArea editor = (EditorTextArea)textArea;
			StructuredRowHeader header = new StructuredRowHeader(editor);
			// Registering the header as a state listener lets it follow changes in the structured
			// document.
			editor.getStructuredDocument().addStateListener(header);
			return header;
		}


		/** Inserts the matching closing character along with an opening bracket or quote, or
		 *  with an asterisk typed between parentheses, and places the caret between them. */
		private static class BracketPairAction extends RTextAreaEditorKit.DefaultKeyTypedAction {

			public BracketPairAction(String id) {
				super(id);
			}


			public void actionPerformedImpl(ActionEvent e, RTextArea area) {
				try {
					int caretPos = area.getCaretPosition();
					// The typed character is the first character of the action command.
					char ch = e.getActionCommand().charAt(0);
					int pair = IntStream.range(0, BRACKET_PAIRS.length)
						.filter(i -> BRACKET_PAIRS[i][0] == ch).findFirst().orElse(-1);
					// For '*', the characters just before and at the caret must be '(' and ')'. At
					// offset 0 the lookup throws, and the catch falls back to a plain insert.
					if (pair >= 0 && (ch!='*' || (area.getDocument().getText(caretPos-1,1).charAt(0)=='('
							&& area.getDocument().getText(caretPos,1).charAt(0)==')'))) {
						// The opener and closer are typed together as one command. Then the caret
						// is set one past its old offset, between them, so typing '*' in "(|)"
						// gives "(*|*)".
						super.actionPerformedImpl(new ActionEvent(e.getSource(), e.getID(),
							ch+Character.toString(BRACKET_PAIRS[pair][1]), e.getWhen(), e.getModifiers()),
							area);
						area.setCaretPosition(caretPos+1);
						return;
					}
				} catch (Exception ex) {}
				super.actionPerformedImpl(e, area);
			}
		}


		/**
		 * Determines whether to insert a standard carriage return or a carriage return along
		 * with some structured construct, and if the latter, does so here.
		 */
		private static class InsertCodeBlockAction extends RecordableTextAction {

			private RecordableTextAction insertBreakAction;

			private InsertCodeBlockAction(Action[] actions) {
				super("ST.InsertCodeBlockAction");
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK));
				insertBreakAction = (RecordableTextAction)Stream.of(actions)
					.map(action -> (RecordableTextAction)action)
					.filter(action -> action.getName().equals("insert-break")).findFirst().orElse(null);
			}


			public void actionPerformedImpl(ActionEvent e, RTextArea rText) {

				EditorTextArea editor = (EditorTextArea)rText;
				RSyntaxDocument document = editor.getStructuredDocument();
				int lineNo = editor.getCaretLineNumber();
				// When the editor reports no extra indent for this line, a plain line break is
				// inserted.
				if (!editor.getShouldIndentNextLine(lineNo)) {
					insertBreakAction.actionPerformedImpl(e, rText);
					return;
				}

				SyntaxToken token = (SyntaxToken)document.getTokenListForLine(lineNo);
				// The case is chosen by the kind of the last token on the caret line that is
				// neither comment nor whitespace. Any other kind inserts nothing at all, not even
				// a line break.
				switch (((SyntaxToken)token.getLastNonCommentNonWhitespaceToken()).getGrammarType()) {
					case 18:
						insertCodeBlock(editor, e, editor.getMessage(20), editor.getMessage(19));
						break;

					case 22:
						// Search this line and the lines above it, last token first
						do {
							// The line's tokens are gathered by following next links and then
							// reversed, so the last token is checked first. The first token of
							// kind 21 or 24 decides which text is inserted.
							for (SyntaxToken prevToken: Stream.iterate(token, t -> t != null,
									t -> (SyntaxToken)t.getNextToken()).toList().reversed()) {
								switch (prevToken.getGrammarType()) {
									case 21:
										insertCodeBlock(editor, e, editor.getMessage(23));
										return;
									case 24:
										insertCodeBlock(editor, e, editor.getMessage(27));
										return;
								}
							}
							token = (SyntaxToken)(--lineNo < 0 ? null : document.getTokenListForLine(lineNo));
						} while (token != null);
						break;

					case 28:
						insertCodeBlock(editor, e, editor.getMessage(29) + " $condition",
							editor.getMessage(30));
					   break;

					case 35:
						insertCodeBlock(editor, e, editor.getMessage(20), editor.getMessage(37));
						break;

					default:
						break;
				}
			}


			/** Inserts a command sequence that starts a new code block beneath the current line. */
			private void insertCodeBlock(EditorTextArea editor, ActionEvent e, String... tokenStrings) {

				// Everything below is one atomic edit, so one undo removes the break and the
				// inserted text together.
				editor.beginAtomicEdit();
				try {
					Document document = editor.getStructuredDocument();
					Element line = document.getDefaultRootElement().getElement(editor.getCaretLineNumber());
					int offs = line.getStartOffset();
					// The length leaves out the line's trailing newline.
					String prefix = document.getText(offs, line.getEndOffset()-offs-1);
					// Strips everything from the first character that is not a space or tab, which
					// leaves the line's leading indentation. For "  IF x" the prefix becomes a
					// newline followed by two spaces.
					prefix = "\n" + prefix.replaceFirst("[^ \t].*$","");
					// The standard break runs first, and the caret ends up on the new line it
					// opens.
					insertBreakAction.actionPerformed(e);

					offs = editor.getCaretPosition();
					// Each token string starts a new line at the caret line's indentation. Strings
					// A and B with two-space indentation produce a newline, "  A", a newline, "
					// B;".
					String text = Stream.of(tokenStrings).collect(Collectors.joining(prefix));
					editor.insert(prefix+text+';', offs);
					// The caret goes back to where the text was inserted, the end of the line
					// opened by the break, ahead of the inserted block.
					editor.setCaretPosition(offs);
				} catch (BadLocationException ble) {
				} finally {
					editor.endAtomicEdit();
				}
			}

			@Override
			public final String getMacroID() {
				return "ST.InsertCodeBlockAction";
			}
		}


		/**
		 * Indents every line touched by the selection, leaving out the last line when the
		 * selection ends at that line's start.
		 */
		private static class IncreaseIndentAction extends RecordableTextAction {

			private IncreaseIndentAction() {
				super("ST.IncreaseIndentAction");
				this.putValue(ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
			}


			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {

				Document doc = textArea.getDocument();
				Element map = doc.getDefaultRootElement();
				Caret caret = textArea.getCaret();
				int dot = caret.getDot();
				int mark = caret.getMark();
				int startLine = map.getElementIndex(dot);
				int endLine = map.getElementIndex(mark);
				// Despite its name, this holds the index of the selection's last line, handled
				// separately after the loop.
				int elemCount = Math.max(startLine, endLine);
				String indent = "\t";
				// With emulated tabs, the indent is tab-size spaces instead of one tab character.
				if (textArea.getTabsEmulated()) {
					char[] spaces = new char[textArea.getTabSize()];
					Arrays.fill(spaces, ' ');
					indent = String.valueOf(spaces);
				}

				textArea.beginAtomicEdit();
				try {
					// Indents every line except the last one in the selection.
					for (int i=Math.min(startLine, endLine); i<elemCount; i++) {
						doc.insertString(map.getElement(i).getStartOffset(), indent, null);
					}
					int offs = map.getElement(elemCount).getStartOffset();
					// Dot and mark are read again because the insertions above have moved them.
					dot = caret.getDot();
					mark = caret.getMark();
					if (dot == mark || Math.max(dot, mark) != offs) {
						doc.insertString(offs, indent, null);
					}
				} catch (BadLocationException ble) {
					ble.printStackTrace();
					UIManager.getLookAndFeel().provideErrorFeedback(textArea);
				} finally {
					textArea.endAtomicEdit();
				}
			}


			public final String getMacroID() {
				return "ST.IncreaseIndentAction";
			}
		}


		/**
		 * Toggles a block comment: if the selection lies inside a multi-line comment, the
		 * enclosing "(*" and closing markers are removed; otherwise a non-empty selection
		 * outside of comments is wrapped in them.
		 */
		private class ToggleBlockCommentAction extends RecordableTextAction {

			private static final String BLOCK_COMMENT_END = StructuredTokenMaker.marker;

			private ToggleBlockCommentAction() {
				super("ST.ToggleBlockCommentAction");
				this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, KeyEvent.CTRL_DOWN_MASK));
			}


			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {

				StructuredTextDocument document = (StructuredTextDocument)textArea.getDocument();
				Caret caret = textArea.getCaret();
				int caretLine1 = caret.getDot();
				int caretLine2 = caret.getMark();
				int low = Math.min(caretLine1, caretLine2);
				int high = Math.max(caretLine1, caretLine2);
				Token[] commentTokens = new Token[] { null, null };
				// Set only once an edit begins, so the finally block ends an atomic edit only if
				// one was started.
				boolean transactionInitiated = false;

				// Is the selection already inside a block comment?
				try {
					try (var block1 = document.beginEditBlock()) {
						// Inside-comment case: finds the comment's opening token by searching
						// backward for kind 170, then its closing token by searching forward for
						// kind 174 or 176.
						if (findCommentSpan(low, high, true, document, commentTokens)) {
							Token comment1Start = null, comment2End = null;
							try (var block2 = document.beginEditBlock()) {
								comment1Start = findBoundaryToken(List.of(170),
									(SyntaxToken)commentTokens[0], document, Position.Bias.Backward);
								if (comment1Start != null) {
									try (var block3 = document.beginEditBlock()) {
										comment2End = findBoundaryToken(
											List.of(174, 176),
											(SyntaxToken)commentTokens[1], document, Position.Bias.Forward);
										if (comment2End != null) {
											textArea.beginAtomicEdit();
											transactionInitiated = true;
											// The closing marker is removed before the opener, so
											// removing the later text leaves the opener's offset
											// unchanged.
											document.remove(comment2End.getEndOffset()-BLOCK_COMMENT_END.length(),
												BLOCK_COMMENT_END.length());
											document.remove(comment1Start.getOffset(), "(*".length());
										}
									}
								}
							}
						} else if (high > low && findCommentSpan(low, high, false, document, commentTokens)) {
							textArea.beginAtomicEdit();
							transactionInitiated = true;
							// Tokens from the selection start are invalidated before the markers
							// go in.
							document.invalidateTokensFrom(low);
							// The closing marker goes in at the selection end first, so that
							// offset is not shifted by the "(*" inserted at the start.
							document.insertString(high, BLOCK_COMMENT_END, null);
							document.insertString(low, "(*", null);
						}
					}
				} catch (BadLocationException ble) {
				} finally {
					if (transactionInitiated) {
						textArea.endAtomicEdit();
					}
				}
			}


			/**
			 * Searches from {@code startToken} in the given direction, line by line, for a token
			 * of one of the given kinds; returns {@code null} if none is found.
			 */
			private SyntaxToken findBoundaryToken(List<Integer> tokenKinds, SyntaxToken startToken,
					StructuredTextDocument document, Position.Bias direction) {
				boolean searchForward = direction == Position.Bias.Forward;
				Element root = document.getDefaultRootElement();
				int elementLimit = root.getElementCount()-1;
				int element = root.getElementIndex(startToken.getOffset());
				SyntaxToken token = startToken;
				// The token itself is asked to search in the given direction. When that finds
				// nothing, the search moves to the next or previous line, skipping lines with no
				// tokens.
				while ((token=token.findToken(tokenKinds, direction)) == null) {
					while ((searchForward ? element<elementLimit : element>0) && token == null) {
						token = document.getLineTokens(searchForward ? ++element : --element);
					}
					// Past the first or last line with no match, the search gives up and returns
					// null.
					if (token == null) {
						return null;
					}
					if (!searchForward) {
						token = token.getPreviousToken();
					}
				}
				return token;
			}


			/**
			 * Determines whether the span from {@code start} to {@code stop} lies entirely inside
			 * (or entirely outside) a multi-line comment, storing its first and last tokens.
			 *
			 * @param start Starting offset of the span
			 * @param stop Ending offset of the span
			 * @param seekingComment Whether the span must be inside a comment; if so, the span may
			 *      not contain a token ending a comment
			 * @param document Document being processed
			 * @param boundaryTokens Receives the first and the last token of the span
			 */
			private boolean findCommentSpan(int start, int stop, boolean seekingComment,
					StructuredTextDocument document, Token[] boundaryTokens) {

				Element root = document.getDefaultRootElement();
				int lineNo = root.getElementIndex(start);
				for (Token token=document.getLineTokens(lineNo); token!=null; token=token.getNextToken()) {
					// Skips to the first token on the start line whose end reaches the start
					// offset. If no token reaches it, the result is false.
					if (start <= token.getEndOffset()) {
						int type = token.getType();
						boolean inComment = type == Token.COMMENT_MULTILINE;

						// The first token must match the wanted state, inside a comment when
						// seeking one and outside otherwise, or the span fails at once.
						if (seekingComment ? inComment : !inComment) {
							boundaryTokens[0] = token;
							int lastLine = root.getElementIndex(stop);
							while (true) {
								if (token != null) {
									type = token.getType();
									inComment = type == Token.COMMENT_MULTILINE;
									// The state is checked before the stop test, so the last token
									// of the span must match too.
									if (seekingComment ? !inComment : inComment) {
										return false;
									}
									// The first token whose end reaches the stop offset closes the
									// span successfully and is stored as the second boundary.
									if (stop <= token.getEndOffset()) {
										boundaryTokens[1] = token;
										return true;
									}
									if (seekingComment) {
										int kind = ((SyntaxToken)token).getGrammarType();
										// Kinds 176 and 174 are the same kinds the forward search
										// looks for as the comment's closing token. When seeking a
										// comment, such a token before the stop offset makes the
										// span fail.
										if (kind == 176 || kind == 174) {
											return false;
										}
									}
									token = token.getNextToken();
									continue;
								}
								// Continue on the next line of the span
								if (++lineNo > lastLine) {
									return false;
								}
								token = document.getLineTokens(lineNo);
							}
						}
						return false;
					}
				}

				return false;
			}


			@Override
			public final String getMacroID() {
				return "ST.ToggleBlockCommentAction";
			}
		}


		/** Deletes the previous character and, if it opened a pair whose closing character
		 *  directly follows, that closing character too. */
		private class SmartDeletePrevCharAction extends RTextAreaEditorKit.DeletePrevCharAction {

			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
				// Group the deletions so they are undone together.
				textArea.beginAtomicEdit();
				Caret caret = textArea.getCaret();
				int dot = caret.getDot();
				// At offset 0 or with a selection, only the normal deletion runs.
				if (dot < 1 || dot != caret.getMark()) {
					super.actionPerformedImpl(e, textArea);
					textArea.endAtomicEdit();
				} else {
					Document document = textArea.getDocument();
					try {

						// First, remove the character normally...
						char oldChar = document.getText(dot-1, 1).charAt(0);
						super.actionPerformedImpl(e, textArea);

						// If the matching pair character is following, delete it.
						int pair = IntStream.range(0, BRACKET_PAIRS.length)
							.filter(i -> BRACKET_PAIRS[i][0] == oldChar).findFirst().orElse(-1);
						if (pair >= 0) {
							dot = caret.getDot();
							char nextChar = document.getText(dot, 1).charAt(0);
							// After the first deletion the caret sits on the would-be closer. For
							// '*', the characters before it and after it must be '(' and ')'. So
							// "(*|*)" becomes "(|*)" and then "(|)".
							if (BRACKET_PAIRS[pair][1] == nextChar && (nextChar != '*'
									|| (document.getText(dot-1,1).charAt(0)=='('
									&& document.getText(dot+1,1).charAt(0)==')'))) {
								// The caret is put after the closer so the same backspace deletion
								// removes it.
								caret.setDot(dot+1);
								super.actionPerformedImpl(e, textArea);
							}
						}
					} catch (BadLocationException ble) {
						;
					}
					textArea.endAtomicEdit();
				}
			}
		}


		/**
		 * Wraps the superclass deletion in an atomic edit, so any changes it makes are undone as
		 * one step; the two classes below do the same for their own deletions.
		 */
		private class AtomicDeleteNextCharAction extends RTextAreaEditorKit.DeleteNextCharAction {

			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
				textArea.beginAtomicEdit();
				super.actionPerformedImpl(e, textArea);
				textArea.endAtomicEdit();
			}
		}


		private class AtomicDeletePrevWordAction extends RSyntaxTextAreaEditorKit.DeletePrevWordAction {


			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
				textArea.beginAtomicEdit();
				super.actionPerformedImpl(e, textArea);
				textArea.endAtomicEdit();
			}
		}


		private class AtomicDeleteRestOfLineAction extends RTextAreaEditorKit.DeleteRestOfLineAction {


			public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
				textArea.beginAtomicEdit();
				super.actionPerformedImpl(e, textArea);
				textArea.endAtomicEdit();
			}
		}
	}
}
