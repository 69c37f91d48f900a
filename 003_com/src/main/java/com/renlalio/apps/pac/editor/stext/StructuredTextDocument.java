/*
 * Wraps the structured-text document to track instruction lists anchored at text positions,
 * caching per-line token lists, filtering inserted text to ASCII and keeping its own
 * document-listener list. Each list is keyed by a Swing Position, so its offset follows edits.
 * insertUpdate, removeUpdate and postRemoveUpdate update those lists, enable or drop them
 * depending on the token they sit in, and add matching undo edits to the event. Many package
 * methods delegate to the editor pane, which must be set through setEditorPane first. Calls that
 * alter editor state then fire a ChangeEvent to the listeners added by addStateListener.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.undoedits.TagRefDecrementer;
import com.renlalio.apps.pac.undoedits.TagRefCountUndo;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.udi.TextProgramSource;
import com.renlalio.common.model.udi.TextProgramSource.BlockInfo;
import com.renlalio.common.model.udi.TextProgramSource.PlacedInstructionList;

import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMaker;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;

import unnamed.DebugLineInfo;

public class StructuredTextDocument extends RSyntaxDocument {
	
	/**
	 * Shared by every document; stripNonAscii asks it whether each single char can be encoded.
	 */
	private static final CharsetEncoder asciiEncoder = StandardCharsets.US_ASCII.newEncoder();
	
	// cache of the token list of the most recently requested line
	private transient int cachedLine = -1;
	/**
	 * Valid only while cachedLine names the same line; set to null by any insert, remove or
	 * syntax-style change, which forces the next getLineTokens call to re-tokenize.
	 */
	private transient SyntaxToken cachedTokenList;
	/**
	 * Reused buffer that getLineTokens fills with the current line's text before handing it to the
	 * token maker.
	 */
	private transient Segment lineSegment = new Segment();
	
	private StructuredTextTokenMakerFactory tokenFactory;
	/**
	 * Live view over the document content, built in the constructor.
	 */
	private CharSequence contentSequence;
	private List<DocumentListener> documentListeners;
	/**
	 * When set, the fire overrides also run the superclass notification. insertUpdate and
	 * postRemoveUpdate run that notification themselves and then clear the flag, so the override
	 * that follows reaches only the listeners in documentListeners.
	 */
	private boolean notifying;
	private TextProgramSource programSource;
	/**
	 * Block name records used by changeTagName when it is given no set of its own.
	 */
	private TreeSet<BlockInfo> tagBlocks;
	/**
	 * Drops each char the ASCII encoder cannot encode and keeps the rest in order. For example,
	 * "aéb" yields offsets [1], so "a" and then "b" are appended, giving "ab". Null gives null,
	 * and a string with nothing to drop is returned as the same object.
	 */
	static String stripNonAscii(String str) {
		if(str==null) {
			return null;
		}
		int[] nonAsciiOffsets = IntStream.range(0, str.length()).filter(i -> !asciiEncoder.canEncode(str.charAt(i))).toArray();
		if(nonAsciiOffsets.length==0) {
			return str;
		}
		int startOffset=0;
		StringBuilder s = new StringBuilder();
		for(int i=0; i<nonAsciiOffsets.length; i++) {
			s.append(str.substring(startOffset, nonAsciiOffsets[i]));
			startOffset = nonAsciiOffsets[i]+1;
		}
		if(startOffset<str.length()) {
			s.append(str.substring(startOffset));
		}
		return s.toString();
	}
	/**
	 * Orders positions by their current offset. Because Position has a single method, a lambda
	 * such as () -> 5 can serve as a probe key for get and subMap.
	 */
	private Comparator<Position> offsetComparator = (position1, position2) -> position1.getOffset() - position2.getOffset();
	/**
	 * Instruction lists keyed by document position, so each key moves with edits while the map
	 * stays ordered by offset.
	 */
	private TreeMap<Position, PlacedInstructionList> placedLists = new TreeMap<>(offsetComparator);
	private EditorPane editorPane;
	
	public StructuredTextDocument() {
		super(new StructuredTextTokenMakerFactory(), "text/structuredtext");
		final Content content = getContent();
		// charAt and subSequence read through the Content on each call, so the view always
		// reflects the current text; a bad index is rethrown as a RuntimeException.
		contentSequence = new CharSequence() {		//live view of the document content
			@Override
			public int length() {
				return content.length();
			}

			@Override
			public char charAt(int index) {
				Segment segment = new Segment();
				try {
					content.getChars(index, 1, segment);
					return segment.charAt(0);
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public CharSequence subSequence(int start, int end) {
				Segment segment = new Segment();
				try {
					content.getChars(start, end-start, segment);
					return (CharSequence) segment;
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
			}
			
			public String toString() {
				try {
					return content.getString(0, content.length());
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
	
	CharSequence getContentSequence() {
		return contentSequence;
	}
	
	/*
	 * Returns the token list of the given line; the list of the last requested line is cached.
	 */
	public SyntaxToken getLineTokens(int lineNumber) {
		// A repeated request for the same line returns the cached list. A new line number is
		// recorded before tokenizing, so the list built below becomes that line's cache.
		if(lineNumber==cachedLine) {
			if(cachedTokenList!=null) {
				return cachedTokenList;
			}
		} else {
			cachedLine = lineNumber;
		}
		Element rootElement = getDefaultRootElement();
		Element lineElement = rootElement.getElement(lineNumber);
		int startOffset = lineElement.getStartOffset();
		int lineLength = lineElement.getEndOffset()-1-startOffset;		//exclude the newline char
		try {
			getText(startOffset, lineLength, lineSegment);
		} catch (BadLocationException e) {
			e.printStackTrace();
			return new SyntaxToken();
		}
		int initialTokenType = lineNumber==0 ? Token.NULL : getLastTokenTypeOnLine(lineNumber-1);
		// Capitalization is switched on only while this list is built and is switched off again
		// straight after.
		tokenFactory.tokenMaker.setCapitalizeEnabled(true);
		cachedTokenList = (SyntaxToken) tokenFactory.tokenMaker.getTokenList(lineSegment, initialTokenType, startOffset);
		tokenFactory.tokenMaker.setCapitalizeEnabled(false);
		return cachedTokenList;
	}
	
	@Override
	public void setSyntaxStyle(String style) {
		super.setSyntaxStyle(style);
		cachedTokenList = null;
	}
	
	@Override
	public void setSyntaxStyle(TokenMaker tm) {
		super.setSyntaxStyle(tm);
		cachedTokenList = null;
	}
	
	void clearTokenCache() {
		cachedTokenList = null;
	}
	
	/**
	 * Scans the line's tokens in order and returns the first whose range [offset, endOffset)
	 * contains the offset, or null when no token covers it.
	 */
	SyntaxToken getTokenAt(int offset) {
		int docLine = getDefaultRootElement().getElementIndex(offset);
		SyntaxToken tokenList = getLineTokens(docLine);
		while(tokenList!=null) {
			if(offset<tokenList.getOffset() || offset>=tokenList.getEndOffset()) {
				tokenList = tokenList.nextToken();
				continue;
			}
			return tokenList;
		}
		return null;
	}
	
	public TreeSet<BlockInfo> getTagBlocks() {
		return tagBlocks;
	}
	
	void setTagBlocks(TreeSet<BlockInfo> r) {
		tagBlocks = r;
	}
	
	void setEditorPane(EditorPane editor) {
		editorPane = editor;
	}
	
	void refreshGutter(int targetLine) {
		editorPane.refreshGutter(targetLine);
	}
	
	void setDebugInfo(List<DebugLineInfo> debugLines) {
		programSource.setDebugInfo(debugLines);
		editorPane.setDebugging(debugLines!=null);
	}
	
	void highlightLine(int docLine) {
		editorPane.highlightLine(docLine);
	}
	
	void repaintEditor() {
		editorPane.repaint();
	}
	
	void addInstruction(int offset, String label, AdcInstruction instruction) {
		PlacedInstructionList placedList;
		// The lambda looks the offset up by value. When no list exists there, a tracked position
		// and a new list are created; otherwise the instruction is appended. Both paths fire an
		// undoable edit that reverses the change. If the position cannot be created, nothing is
		// added and no edit is fired.
		if((placedList = placedLists.get((Position) () -> offset))==null) {
			try {
				final Position position = createPosition(offset);
				final PlacedInstructionList pList = placedList = new PlacedInstructionList(offset, label, 0, instruction);
				placedLists.put(position, pList);
				fireUndoableEditUpdate(new UndoableEditEvent(this, new AbstractUndoableEdit() {
					@Override
					public void undo() {
						super.undo();
						placedLists.remove(position);
					}
					public void redo() {
						super.redo();
						placedLists.put(position, pList);
					}
				}));
			} catch (BadLocationException e) {}
		} else {
			placedList.addInstruction(instruction);
			final PlacedInstructionList pList = placedList;
			fireUndoableEditUpdate(new UndoableEditEvent(this, new AbstractUndoableEdit() {
				@Override
				public void undo() {
					super.undo();
					pList.removeInstruction(instruction);
				}
				public void redo() {
					super.redo();
					pList.addInstruction(instruction);
				}
			}));
		}
	}
	
	/**
	 * List offsets are relative to the insertion offset: with offset 100, a list at 5 is keyed at
	 * a position of 105. The undo removes exactly the keys added here.
	 */
	void insertInstructionLists(int offset, List<PlacedInstructionList> shiftedLists) {
		SortedMap<Position, PlacedInstructionList> newLists = new TreeMap<>(offsetComparator);
		for(PlacedInstructionList iList: shiftedLists) {
			try {
				newLists.put(createPosition(offset+iList.getOffset()), iList);
			} catch (BadLocationException e) {}
		}
		placedLists.putAll(newLists);
		fireUndoableEditUpdate(new UndoableEditEvent(this, new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				newLists.keySet().forEach(position -> placedLists.remove(position));
			}
			public void redo() {
				super.redo();
				placedLists.putAll(newLists);
			}
		}));
	}
	
	/*
	 * Updates the offset of every list from its tracked position before returning them.
	 */
	public SortedSet<PlacedInstructionList> getPlacedInstructionLists() {
		// Offsets stored inside the lists can be out of date after edits, so each list is updated
		// from its live position before the copy is made.
		placedLists.forEach((position, placedList) -> placedList.setOffset(position.getOffset()));
		return new TreeSet<PlacedInstructionList>(placedLists.values());
	}
	
	/**
	 * Each list decides from its live position whether it lies inside the range; the result is a
	 * fresh sorted set.
	 */
	public SortedSet<PlacedInstructionList> getInstructionListsInRange(int startOffset, int endOffset) {
		TreeSet<PlacedInstructionList> ls = new TreeSet<>();
		Set<Position> keys = placedLists.keySet();
		for(Position position: keys) {
			if(placedLists.get(position).isEnclosed(position, startOffset, endOffset)) {
				ls.add(placedLists.get(position));
			}
		}
		return ls;
	}
	
	public void setProgramSource(TextProgramSource programSource) {
		this.programSource = programSource;
		SortedSet<PlacedInstructionList> lists = programSource.getPlacedInstructionLists();
		// Replaces every tracked list with those of the new source, each re-anchored at a position
		// made from its stored offset.
		placedLists.clear();
		for(PlacedInstructionList list: lists) {
			try {
				placedLists.put(createPosition(list.getOffset()), list);
			} catch (BadLocationException e) {}
		}
	}
	
	public void refreshTags() {
	}
	
	/*
	 * On undo, recomputes the last token type of every line from the given offset on and fires a change for the whole document.
	 */
	void invalidateTokensFrom(int offset) {
		Element rootElement = getDefaultRootElement();
		int firstLine = rootElement.getElementIndex(offset);
		Segment segment = new Segment();
		// The edit acts only on undo. It rebuilds the stored last-token type of each line from
		// firstLine to the end, seeding each line with the previous line's result, then marks the
		// whole document changed so views repaint.
		AbstractUndoableEdit edit = new AbstractUndoableEdit() {
			public void undo() {
				int initialTokenType = firstLine > 0 ? lastTokensOnLines.get(firstLine - 1) : 0;
				for(int i=firstLine, count=rootElement.getElementCount(); i<count; i++) {
					Element lineElement = rootElement.getElement(i);
					int startOffset = lineElement.getStartOffset();
					// Unlike getLineTokens, this length includes the line's closing newline.
					int lineLength = lineElement.getEndOffset() - startOffset;
					try {
						getText(startOffset, lineLength, segment);
						initialTokenType = tokenFactory.tokenMaker.getLastTokenTypeOnLine(segment, initialTokenType);
						lastTokensOnLines.set(i, initialTokenType);
					} catch(BadLocationException ble) {}
				}
				fireChangedUpdate(new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE));
				super.undo();
			}
		};
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
	}
	
	@Override
	public void insertString(int offset, String string, AttributeSet set) throws BadLocationException {
		// All inserted text passes through stripNonAscii first, so non-ASCII chars never enter the
		// document.
		super.insertString(offset, stripNonAscii(string), set);
	}
	
	boolean isEditorReady() {
		return editorPane.isEditorReady();
	}

	@Override	//add listeners at the front of the list
	public void addDocumentListener(DocumentListener listener) {
		getDocumentListenerList().add(0, listener);
	}
	
	@Override
	public void removeDocumentListener(DocumentListener listener) {
		getDocumentListenerList().remove(listener);
	}
	
	@Override
	public DocumentListener[] getDocumentListeners() {
		return getDocumentListenerList().toArray(size -> new DocumentListener[size]);
	}

	@Override
	protected void fireInsertUpdate(DocumentEvent event) {
		fireWithListeners(ev -> super.fireInsertUpdate(ev), (listener, ev) -> listener.insertUpdate(ev), event);
	}

	@Override
	protected void fireChangedUpdate(DocumentEvent event) {
		fireWithListeners(ev -> super.fireChangedUpdate(ev), (listener, ev) -> listener.changedUpdate(ev), event);
	}

	@Override
	protected void fireRemoveUpdate(DocumentEvent event) {
		fireWithListeners(ev -> super.fireRemoveUpdate(ev), (listener, ev) -> listener.removeUpdate(ev), event);
	}
	
	/**
	 * Listeners are notified from a snapshot array, so a listener that adds or removes listeners
	 * while notified does not change the current round.
	 */
	private void fireWithListeners(Consumer<DocumentEvent> fireSuperConsumer, BiConsumer<DocumentListener, DocumentEvent> fireListenerBiconsumer, DocumentEvent event) {
		if(notifying) {
			fireSuperConsumer.accept(event);
		}
		notifying = true;
		Stream.of(getDocumentListeners()).forEach(listener -> fireListenerBiconsumer.accept(listener, event));;
	}

	private List<DocumentListener> getDocumentListenerList() {
		return documentListeners!=null ? documentListeners : (documentListeners = new ArrayList<>());
	}

	@Override
	protected void insertUpdate(DefaultDocumentEvent ev, AttributeSet textSet) {
		// The first state edit fires a state change on undo; the last one fires it now and again
		// on redo.
		recordStateEdit(ev, false);
		super.insertUpdate(ev, textSet);
		final int start = ev.getOffset();
		final int end = start + ev.getLength();
		// A Swing position at offset 0 stays at 0 when text is inserted there, so a list anchored
		// at 0 is moved to the end of the new text. The added edit repeats that move on redo.
		if(start==0) {
			relocateLeadingList(end);
			ev.addEdit(new AbstractUndoableEdit() {
				@Override
				public void redo() {
					super.redo();
					relocateLeadingList(end);
				}
			});
		}
		Element root = getDefaultRootElement();
		int startLine = root.getElementIndex(start);
		int endLine = root.getElementIndex(end-1);
		recordLineEdit(startLine, endLine, true, ev);
		// The superclass notification runs here directly; notifying is then cleared so the later
		// call to the fireInsertUpdate override does not run it a second time.
		super.fireInsertUpdate(ev);
		cachedTokenList = null;
		refreshTokensForEvent(ev);
		notifying = false;
		recordStateEdit(ev, true);
	}
	
	/*
	 * Drops the instruction lists placed within the removed range (or enclosing its start) and records an edit restoring them.
	 */
	@Override
	protected void removeUpdate(DefaultDocumentEvent ev) {
		recordStateEdit(ev, false);
		final int start = ev.getOffset();
		final int end = start + ev.getLength();
		// Lists whose positions fall in [start, end) are copied, because the subMap view would
		// change once they are removed. The closest list before start is added as well when it
		// spans start, since part of it is deleted too.
		final SortedMap<Position, PlacedInstructionList> removed = new TreeMap<>(placedLists.subMap(() -> start, () -> end));
		final SortedMap<Position, PlacedInstructionList> angled = placedLists.subMap(() -> 0, () -> start);
		if(!angled.isEmpty()) {
			Position position = angled.lastKey();
			PlacedInstructionList leftList = placedLists.get(position);
			if(leftList.encloses(position, start)) {
				removed.put(position, leftList);
			}
		}
		// Each removed list releases its instructions' tag references; undo puts the lists back,
		// takes those references again and re-moves a list left at offset 0 when the removal began
		// at 0.
		removed.entrySet().stream().peek(entry -> placedLists.remove(entry.getKey())).forEach(entry -> new TagRefDecrementer().releaseTag(entry.getValue().getInstructions()));
		ev.addEdit(new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				removed.entrySet().stream().peek(entry -> placedLists.put(entry.getKey(), entry.getValue())).forEach(entry -> new TagRefCountUndo().acquireTags(entry.getValue().getInstructions()));
				if(start==0) {
					relocateLeadingList(end);
				}
			}
			@Override
			public void redo() {
				super.redo();
				removed.entrySet().stream().peek(entry -> placedLists.remove(entry.getKey())).forEach(entry -> new TagRefDecrementer().releaseTag(entry.getValue().getInstructions()));
			}
		});
		Element root = getDefaultRootElement();
		int startLine = root.getElementIndex(start);
		int endLine = root.getElementIndex(end-1);
		recordLineEdit(startLine, endLine, false, ev);
		super.removeUpdate(ev);
		recordStateEdit(ev, true);
	}
	
	@Override
	protected void postRemoveUpdate(DefaultDocumentEvent ev) {
		super.postRemoveUpdate(ev);
		// Fires the remove notification from here, after the content has changed, then clears
		// notifying as insertUpdate does.
		super.fireRemoveUpdate(ev);
		cachedTokenList = null;
		refreshTokensForEvent(ev);
		notifying = false;
	}

	private void refreshTokensForEvent(DocumentEvent event) {
		if(event instanceof DefaultDocumentEvent defaultDocEvent) {
			int offset = event.getOffset();
			BranchElement rootElement = (BranchElement) getDefaultRootElement();
			// Starts one char before the edit so that the token on the line before an edit at a
			// line start is rechecked too.
			int firstRoot = rootElement.getElementIndex(offset>0 ? offset -1 : offset);
			int lastRoot = firstRoot;
			// When the root's change lists added lines, the scan runs through the last added line;
			// otherwise only firstRoot is scanned.
			if(event.getChange(rootElement) instanceof ElementEdit elementEdit) {	//not all Edits are ElementEdit subclasses
				Element[] leaves = elementEdit.getChildrenAdded();
				lastRoot = rootElement.getIndex((LeafElement) leaves[leaves.length-1]);
			}
			for(int rootIndex = firstRoot; rootIndex<=lastRoot; rootIndex++) {
				SyntaxToken tokenList = getLineTokens(rootIndex);
				while(tokenList!=null) {		
					int tokenType = tokenList.getType();
					boolean enabled = (tokenType!=Token.COMMENT_EOL && tokenType!=Token.COMMENT_MULTILINE) ? true : false;
					int enclosedStart = tokenList.getOffset();
					int enclosedEnd = tokenList.getEndOffset();
					// The lists anchored inside this token are enabled unless the token is a
					// comment.
					SortedMap<Position, PlacedInstructionList> angled = placedLists.subMap(() -> enclosedStart, () -> enclosedEnd);
					angled.values().forEach(list -> list.setEnabled(enabled, programSource));
					// In an enabled token of a type other than 8 or 23, the anchored lists are
					// removed from the map, and an undoable edit that puts them back is added to
					// the event.
					if(enabled && tokenType!=8 && tokenType!=23 && !angled.isEmpty()) {
						TreeMap<Position, PlacedInstructionList> newAngled = new TreeMap<>(angled);
						newAngled.forEach((position, list) -> placedLists.remove(position));
						defaultDocEvent.addEdit(new AbstractUndoableEdit() {
							@Override
							public void undo() {
								super.undo();
								placedLists.putAll(newAngled);
							}
							public void redo() {
								super.redo();
								newAngled.forEach((position, list) -> placedLists.remove(position));
							}
						});
					}
					tokenList = tokenList.nextToken();
				}
			}
		}
	}
	
	/**
	 * Only a first list at exactly offset 0 is moved, and only to a positive offset; it keeps the
	 * same list under a new position made at that offset.
	 */
	private void relocateLeadingList(int offset) {
		if(!placedLists.isEmpty()) {
			Position firstPos = placedLists.firstKey();
			if(firstPos.getOffset()==0 && offset>0) {
				try {
					placedLists.put(createPosition(offset), placedLists.remove(firstPos));
				} catch (BadLocationException e) {}
			}
		}
	}
	
	/*
	 * Fires a state change now and on redo when called after the change, or only on undo when called before it.
	 */
	private void recordStateEdit(DefaultDocumentEvent ev, boolean postActionExact) {
		if(postActionExact) {
			fireStateChanged();
		}
		ev.addEdit(postActionExact ? new AbstractUndoableEdit() {
			@Override
			public void redo() {
				super.redo();
				fireStateChanged();
			}
		} : new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				fireStateChanged();
			}
		});
	}
	
	void recordLineEdit(int startLine, int endLine, boolean postActionInexact, DefaultDocumentEvent ev) {
		if(editorPane!=null) {
			// The editor pane builds the edit, which is attached to the event when there is one.
			UndoableEdit historicalEdit = editorPane.createLineEdit(startLine, endLine, postActionInexact);
			if(ev!=null) {
				ev.addEdit(historicalEdit);
			} else {
				// without an event, register the edit with the document's undo listeners directly
				fireUndoableEditUpdate(new UndoableEditEvent(this, historicalEdit));
			}
		}
	}
	
	public List<AdcInstruction> getInstructionsAt(int offset) {
		// The submap holds the lists at offsets 0 through offset, so its last key is the nearest
		// list at or before the offset; its instructions are returned only if that list spans the
		// offset, otherwise null.
		SortedMap<Position, PlacedInstructionList> angled = placedLists.subMap(() -> 0, () -> offset+1);
		if(!angled.isEmpty()) {
			Position lastPosition = angled.lastKey();
			PlacedInstructionList list = angled.get(lastPosition);
			if(list.encloses(lastPosition, offset)) {
				return list.getInstructions();
			}
		}
		return null;
	}
	
	void addStateListener(ChangeListener listener) {
		// Change listeners share the inherited listener list, kept apart from document listeners
		// by their class key.
		listenerList.add(ChangeListener.class, listener);
	}
	
	void removeStateListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}
	
	void fireStateChanged() {
		final ChangeEvent event = new ChangeEvent(this);
		Stream.of(getListeners(ChangeListener.class)).forEach(l -> l.stateChanged(event));
	}
	
	void resetEditorView() {
		editorPane.resetEditorView();
	}
	
	/**
	 * Each editor action below delegates to the pane and then fires a state change so that state
	 * listeners refresh.
	 */
	void setEditorFlag(boolean insert) {
		editorPane.setEditorFlag(insert);
		fireStateChanged();
	}
	
	void undoEditorAction() {
		editorPane.undoEditorAction();
		fireStateChanged();
	}
	
	void redoEditorAction() {
		editorPane.redoEditorAction();
		fireStateChanged();
	}
	
	void selectEditorAction() {
		editorPane.selectEditorAction();
		fireStateChanged();
	}
	
	void copyEditorAction() {
		editorPane.copyEditorAction();
		fireStateChanged();
	}
	
	void pasteEditorAction() {
		editorPane.pasteEditorAction();
		fireStateChanged();
	}
	
	@Override
	public void setTokenMakerFactory(TokenMakerFactory tmf) {
		super.setTokenMakerFactory(tmf);
		// The factory must be a StructuredTextTokenMakerFactory or the cast fails; binding gives
		// its token maker a reference to this document.
		tokenFactory = (StructuredTextTokenMakerFactory) tmf;
		tokenFactory.bindDocument(this);
	}
	
	void resetTokenMaker() {
		tokenFactory.tokenMaker.loadCapitalizeSetting();
	}
	
	/**
	 * The block pushes a depth on the token maker when built and pops it on close, so it is meant
	 * for try-with-resources so that push and pop stay paired.
	 */
	EditBlock beginEditBlock() {
		return new EditBlock();
	}
	
	/*
	 * With a null tag-block set, the document's own tag blocks are used.
	 */
	boolean changeTagName(String oldName, String newName, TreeSet<BlockInfo> inputBlocks) {
		boolean foundOccurances = false;
		TreeSet<BlockInfo> workingBlocks = inputBlocks==null ? tagBlocks : inputBlocks;
		if(workingBlocks!=null) {
			int oldLen = oldName.length();
			// Blocks are walked from last to first, so replacing a name only moves text after
			// blocks still to be visited and their stored offsets stay valid.
			Iterator<BlockInfo> reverseIt = workingBlocks.descendingIterator();
			while(reverseIt.hasNext()) {
				BlockInfo info = reverseIt.next();
				int offset = info.nameOffset;
				try {
					String name = info.name;
					// The match ignores case and needs the old name to be the whole name or to be
					// followed by '.' or '['. With old name "Motor", "motor.speed" and "MOTOR[2]"
					// match but "Motor1" does not; only the first oldLen chars are replaced.
					if(name.toLowerCase().startsWith(oldName.toLowerCase())) {
						int nameLen = name.length();
						if(nameLen==oldLen || name.charAt(oldLen)=='.' || name.charAt(oldLen)=='[') {
							replace(offset, oldLen, newName, null);
							foundOccurances = true;
						}
					}
				} catch (BadLocationException e) {}
			}
			if(foundOccurances) {
				refreshTags();
			}
		}
		return foundOccurances;
	}
	
	class EditBlock implements AutoCloseable {
		
		private EditBlock() {
			tokenFactory.tokenMaker.pushDepth();
		}
		
		@Override
		public void close() {
			tokenFactory.tokenMaker.popDepth();
		}
	}
	
	@Override
	public Token getTokenListForLine(int line) {
		return getLineTokens(line);
	}
	
	private static class StructuredTextTokenMakerFactory extends TokenMakerFactory {
		
		/**
		 * One token maker is shared by every key this factory serves and by the document calls
		 * that tokenize.
		 */
		private StructuredTokenMaker tokenMaker;
		
		public StructuredTextTokenMakerFactory() {
			tokenMaker = new StructuredTokenMaker();
		}
		
		public Set<String> keySet() {
			return Set.of("text/structuredtext");
		}
		
		protected TokenMaker getTokenMakerImpl(String key) {
			return tokenMaker;
		}
		
		private void bindDocument(StructuredTextDocument doc) {
			tokenMaker.setDocument(doc);
		}
	}
	
}
