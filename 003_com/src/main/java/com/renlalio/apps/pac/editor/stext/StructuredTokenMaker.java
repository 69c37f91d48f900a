/*
 * Turns each line of a structured text document into a linked list of SyntaxTokens for
 * RSyntaxTextArea. getTokenList lexes the line with ProgramLexer and maps each grammar type to an
 * editor token type through computeTokenType. That mapping can look back at earlier tokens through
 * getLastTokenType and ahead at the next token in the document through getTokenTypeAfter. Token
 * objects come from a reusable pool split by depth, so pushDepth starts a nested list without
 * overwriting the one in use and popDepth restores it. When enabled, keyword and literal text is
 * recased in the token buffer, and Document Positions record each changed character so a later
 * pass can flip it back.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.Segment;

import org.antlr.v4.runtime.Token;
import org.fife.ui.rsyntaxtextarea.AbstractTokenMaker;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import unnamed.ProgramLexer;

public class StructuredTokenMaker extends AbstractTokenMaker {

	static final String marker = SyntaxToken.literalOf(176);
	private StructuredTextDocument document;

	/**
	 * Token pool. depthOffsets[d] is the next free slot for depth d, and each depth's list starts
	 * where the previous depth's list ended.
	 */
	private SyntaxToken[] tokens;
	private int[] depthOffsets;
	private int depth;

	private boolean autoCapitalize;
	/**
	 * Positions of the characters recased by capitalizeChar; as Document Positions they move with
	 * edits. positionsByOffset indexes them by current offset for one pass and is rebuilt in
	 * resetTokenList, keeping a list per offset because several positions can share one.
	 */
	private List<Position> capitalizedPositions;
	private TreeMap<Integer,List<Position>> positionsByOffset;
	private boolean capitalizeEnabled;

	public StructuredTokenMaker() {
		depthOffsets = new int[4]; 
		capitalizedPositions = new ArrayList<>(); 
		positionsByOffset = new TreeMap<>();
		tokens = IntStream.range(0, 30).mapToObj(i -> new SyntaxToken()).toArray(SyntaxToken[]::new);
	}

	void setDocument(StructuredTextDocument doc) {
		document = doc;
	}

	void loadCapitalizeSetting() {
		autoCapitalize = AppSettings.getBoolean2("ST_AUTO_CAPITALIZATION", true);
	}

	void setCapitalizeEnabled(boolean f) {
		capitalizeEnabled = f;
	}

	public TokenMap getWordsToHighlight() {
		return new TokenMap();
	}

	/**
	 * True only for a token whose grammar type is 18, 20, 22, 28 or 35; a null token gives false.
	 */
	public boolean getShouldIndentNextLineAfter(org.fife.ui.rsyntaxtextarea.Token t)
	{
		var st = (SyntaxToken)t;
		if(st != null)
		{
			switch(st.getGrammarType())
			{
			case 18:
			case 20:
			case 22:
			case 28:
			case 35:
				return true;
			}
		}
		return false;
	}

	public String[] getLineCommentStartAndEnd(int languageIndex) {
		return new String[] { "//", null };
	}

	public org.fife.ui.rsyntaxtextarea.Token getTokenList(Segment segment, int initialTokenType, int offset)
	{
		resetTokenList();

		int segOffset = segment.offset;
		int segCount = segment.count;
		String seg = String.valueOf(segment.array, segOffset, segCount);

		// The line starts inside a multi-line token: look for its end marker first.
		if(initialTokenType == 2)
		{
			// Without the marker, the whole line stays in the type 2 token (grammar 175) and no
			// null token is added, so the last token's type 2 is handed to the next line as its
			// initial type.
			int mkr = seg.indexOf(marker);
			if(mkr < 0)
			{
				addToken(segment, segOffset, segOffset + segCount - 1, 2, offset, 175);
				return firstToken;
			}
			// Example: a marker found at index 3 gives a first token over characters
			// 0..3+marker.length()-1 with grammar 174; a marker at index 0 gives grammar 176. The
			// rest of the line is then lexed from just past the marker.
			int mkrLen = mkr + marker.length();
			addToken(
				segment,
				segOffset,
				segOffset + mkrLen - 1,
				2,
				offset,
				mkr > 0 ? 174 : 176);
			segCount -= mkrLen;
			// Nothing follows the marker, so a null token ends the line and the next line starts
			// outside type 2.
			if(segCount <= 0) {
				addNullTokenAt(offset + mkrLen);
				return firstToken;
			}
			else
			{
				segOffset += mkrLen;
				offset += mkrLen;
				seg = String.valueOf(segment.array, segOffset, segCount);
			}
		}

		try
		{
			ProgramLexer lex = new ProgramLexer(seg, 1024);
			Token t;
			int tty;
			CharSequence doc = document.getContentSequence();
			for(;;) {
				tty = (t = lex.nextToken()).getType();
				if(tty == -1) {
					break;
				}
				int type =
					computeTokenType( 
						t,
						doc,
						offset,
						this::getLastTokenType,
						StructuredTokenMaker::getTokenTypeAfter);
				int so = t.getStartIndex();
				int eo = t.getStopIndex();
				addToken(segment, segOffset + so, segOffset + eo, type, offset + so, tty);
				// segCount tracks the characters of the line not yet covered by lexed tokens.
				segCount -= eo - so + 1;
			}
			// Characters left uncovered become one type 22 token over the last segCount
			// characters; for example, 3 left in a 10-character line gives columns 7..9.
			if(segCount > 0) {
				int l = seg.length(); l -= segCount;
				addToken(segment, segOffset + l, segOffset + seg.length() - 1, 22, offset + l, tty);
			}
			else if(
				currentToken != null
				&& (
					((SyntaxToken)currentToken).getGrammarType() == 174
					|| ((SyntaxToken)currentToken).getGrammarType() == 176))
			{
				// A line ending in grammar 174 or 176 gets a null token, so its type 2 does not
				// carry into the next line.
				addNullTokenAt(offset + t.getStopIndex() + 1);
			}
			else if(getNoTokensIdentifiedYet()) {
				// An empty line still gets a null token, so the returned list is never empty.
				addNullTokenAt(offset);
			}
		}
		catch(Exception e) {
			// A lexer failure is printed, and the tokens built so far are returned.
			e.printStackTrace();
		}

		offset += segment.count - (segOffset - segment.offset);
		// Once the end of the document is reached, records at or beyond this offset are dropped
		// from capitalizedPositions.
		if(offset >= document.getLength())
		{
			for(var p: positionsByOffset.subMap(offset, Integer.MAX_VALUE).values()) {
				capitalizedPositions.removeAll(p);
			}
		}

		return firstToken;
	}

   /**
    * Returns the grammar type of the nearest earlier token that is not type 21, 1 or 2. It first
    * scans the tokens already built for this line. Failing that, it walks back over earlier lines
    * whose last token is one of those types and lexes the text before offset. It returns 0 when
    * nothing is found.
    */
   private int getLastTokenType(CharSequence doc, int offset) {

		// Skip whitespace and comment tokens.
		for(SyntaxToken t = (SyntaxToken)currentToken; t != null; t = t.getPrevious()) {
			int tty = t.getType();
			if(tty != 21 && tty != 1 && tty != 2) {
				return t.getGrammarType();
			}
		}

		Token t;

		var elemRoot = document.getDefaultRootElement();
      int lineStartIndex = elemRoot.getElementIndex(offset);
      for(int i = lineStartIndex - 1; i >= 0; i--) {
			int tty = document.getLastTokenTypeOnLine(i);
			if
			(
				tty != 21 &&
				tty != 1 &&
				tty != 2
			)
			{
				break;
			}
			lineStartIndex = i;
		}

		t =
			ProgramLexer.lastTokenBefore(
				doc.subSequence(0, offset),
				lineStartIndex - elemRoot.getElementIndex(offset));
		return t == null ? 0 : t.getType();
	}

   public synchronized void addNullToken() {
      // Null tokens come from the pool like any other token and are reset so that no earlier text
      // or type remains.
      SyntaxToken t = tokens[depthOffsets[depth]];
      t.reset();
      appendToken(t);
   }

   private void addNullTokenAt(int offset) {
      addNullToken();
      // The offset is set after appending, so the null token sits at the given document position.
      currentToken.setOffset(offset);
   }

	private synchronized void addToken(Segment segment, int start, int end, int tokenType, int startOffset, int grammarTokenType)
	{
      SyntaxToken t = tokens[depthOffsets[depth]];
		t.set(
			segment.array, 
			start, end, 
			startOffset, 
			tokenType, 
			getLanguageIndex(),
			grammarTokenType);
		appendToken(t);

		// With auto-capitalization on, keyword types 6, 8, 23 and 9 are uppercased in full, and
		// type 10 changes only as shown below. Every other token, and every token when the setting
		// is off, takes the else branch.
		if(capitalizeEnabled)
		{
			int off = t.getOffset();
			boolean keywordType =
				(tokenType == 6 ||
				 tokenType == 8 ||
				 tokenType == 23 ||
				 tokenType == 9);
			if(autoCapitalize && (keywordType || tokenType == 10))
			{
				if(keywordType) {
					int lim = t.textOffset + t.textCount; 
					for(int idx = t.textOffset; idx < lim; idx++) {
						capitalizeChar(t, idx, Character::isLowerCase, Character::toUpperCase, off++);
					}
				}
				else if(t.textCount > 1)
				{
					switch(t.text[t.textOffset])
					{
					// For a literal starting with '0', an uppercase radix letter is lowered; for
					// example, 0XFF becomes 0xFF.
					case '0': 																
						capitalizeChar(t, t.textOffset + 1, c -> c == 'X' || c == 'B', Character::toLowerCase, off + 1);
						break;

					// For a literal starting with 'T' or 't', letters before '#' are raised and
					// letters after it are lowered; for example, t#5S becomes T#5s.
					case 'T':
					case 't':
						int idx = t.textOffset; 
						int lim = idx + t.textCount; 
						while(idx < lim && t.text[idx] != '#') {
							capitalizeChar(t, idx++, Character::isLowerCase, Character::toUpperCase, off++);
						}
						while(idx < lim) {
							capitalizeChar(t, idx++, Character::isUpperCase, Character::toLowerCase, off++);
						}
						break;
					}
				}
			}
			else
			{
				// Each character at an offset recorded by an earlier pass has its case flipped and
				// its record removed, so a character recased before is flipped back once its token
				// no longer qualifies.
				int idx = t.textOffset;
				for(int i = 0; i < t.textCount; i++)
				{
					var positions = positionsByOffset.get(off++);
					if(positions != null)
					{
						if(Character.isAlphabetic(t.text[idx])) {
							t.text[idx] = Character.isUpperCase(t.text[idx]) ? Character.toLowerCase(t.text[idx]) : Character.toUpperCase(t.text[idx]);
						}
						capitalizedPositions.removeAll(positions);
					}
					idx++;
				}
			}
		}
	}

	/**
	 * Recases one character when tst accepts it, and records its document position unless a record
	 * already exists at that offset. If the Position cannot be created, the character is still
	 * changed but not recorded.
	 */
	private void capitalizeChar(SyntaxToken s, int idx, Predicate<Character> tst, Function<Character,Character> cvr, int off)
	{
		char c = s.text[idx];
		if(tst.test(c))
		{
			s.text[idx] = cvr.apply(c);
			if(! positionsByOffset.containsKey(off)) {
				try {
					capitalizedPositions.add(document.createPosition(off));
				}
				catch(BadLocationException e) { }
			}
		}
	}

   private synchronized void appendToken(SyntaxToken t)
	{
		if(firstToken == null)
		{
			firstToken = t;
			currentToken = firstToken;
		}
		else
		{
			currentToken.setNextToken(t);
			previousToken = currentToken;
			currentToken = t;
		}

      // Allocate more tokens if necessary.
      if(++depthOffsets[depth] == tokens.length)
		{
			int oldCount = tokens.length;
			int toAlloc = 10;
         tokens = Arrays.copyOf(tokens, tokens.length + toAlloc);
			IntStream.range(oldCount, oldCount + toAlloc).forEach(i -> tokens[i] = new SyntaxToken());
      }
	}

	protected void resetTokenList() {

		previousToken = null;
		currentToken = null;
		firstToken = null;
		// Rewinds this depth to the start of its slice so its tokens are reused; depth 0 starts at
		// slot 0.
		depthOffsets[depth] = depth > 0 ? depthOffsets[depth - 1] : 0;
		positionsByOffset.clear();

		// positionsByOffset is always cleared but refilled only while capitalization is enabled.
		if(capitalizeEnabled)
		{
			for(Position p: capitalizedPositions)
			{
      		int off = p.getOffset();
				var positions = positionsByOffset.get(off);
				if(positions == null) {
					positionsByOffset.put(off, positions = new ArrayList<>()); 
				}
				positions.add(p);
			}
		}
	}

	/**
	 * Starts a nested list at the current depth's next free slot, so the outer list's tokens are
	 * not reused. For example, with 12 tokens used at depth 0, depth 1 begins at slot 12.
	 * depthOffsets grows by 4 when full, and the document's token cache is cleared.
	 */
	synchronized void pushDepth()
	{
		if(++depth == depthOffsets.length) {
			depthOffsets = Arrays.copyOf(depthOffsets, depthOffsets.length + 4);
		}
		depthOffsets[depth] = depthOffsets[depth - 1];
		firstToken = null;
		document.clearTokenCache();
	}

	synchronized void popDepth()
	{
		// Restores the outer list: firstToken becomes the first slot of that depth and
		// currentToken its last used slot, which in the example above are tokens[0] and
		// tokens[11]. The outer list needs at least one token.
		firstToken = tokens[--depth > 0 ? depthOffsets[depth - 1] : 0];
		currentToken = tokens[depthOffsets[depth] - 1];
		document.clearTokenCache();
	}

	/**
	 * tm pairs the document offset that the token's indexes are relative to with the token itself.
	 * Lexing starts just past the token's stop index and runs to the end of the document; the
	 * first token's type is returned, or -1 if there is none.
	 */
	public static int getTokenTypeAfter(CharSequence doc, Entry<Integer,Token> tm)
	{
		int offset = tm.getKey();
		Token t = tm.getValue();
		int stOffset = offset + t.getStopIndex() + 1;
		t = ProgramLexer.firstToken(doc.subSequence(stOffset, doc.length()));
		return t == null ? -1 : t.getType();
	}

	public static int computeTokenType(
		Token t,
		CharSequence doc,
		int off,
		BiFunction<CharSequence,Integer,Integer> ltp,
		BiFunction<CharSequence,Entry<Integer,Token>,Integer> tnp)
	{
		// A null or end-of-input token gives -1. ltp supplies the last significant type before
		// off, and tnp the type of the token after t.
		if(t == null || t.getType() == -1) {
			return -1;
		}

		// Maps the grammar token type to an RSyntaxTextArea token type.
		switch(t.getType())
		{
		case 8:
		case 9:
		case 12:
		case 14:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
			return 23;

		// Grammar 10, 11 and 13 become 8 when isStandaloneOperand holds, otherwise 6.
		case 10:
		case 11:
		case 13:
			return
				isStandaloneOperand(
					t,
					ltp,
					tnp,
					doc,
					off) ?
						8 :
						6;

		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 37:
		case 51:
			return 6;

		case 38:
		case 39:
			return 9;

		case 53:
		case 55:
			return 10;

		case 54:
			return 11;

		case 56:
			return 13;

		// Grammar 164 becomes 20, or 16 when matchesNextToken fails.
		case 164:
			return
				matchesNextToken(
					t,
					ltp,
					tnp,
					doc,
					off) ?
						20 :
						16;

		case 167:
		case 168:
			return 21;

		case 169:
		case 173:
			return 1;

		case 170:
		case 174:
		case 175:
		case 176:
			return 2;

		default:
			// Text with any character other than letters, digits, '.', '@' and '_' becomes 22.
			// Otherwise the standalone check runs without the previous-token lookup, because ltp
			// is null here.
			return hasSpecialCharacters(t) ? 22 : isStandaloneOperand(t, null, tnp, doc, off) ? 8 : 20;
		}
	}

	private static boolean matchesNextToken(
		Token t,
		BiFunction<CharSequence,Integer,Integer> ltp,
		BiFunction<CharSequence,Entry<Integer,Token>,Integer> tnp,
		CharSequence doc,
		int offset)
	{
		// True unless the previous type is 1 or 7; in that case it is true unless the next token
		// has type 8.
		int tty = ltp.apply(doc, offset);
		if(tty != 1 && tty != 7) {
			return true;
		}
		int ntt = tnp.apply(doc, Map.entry(offset, t));
		return t == null || ntt != 8;
	}

	/**
	 * For example, "a.b" and "x@1" give false, while "a+b" gives true.
	 */
	private static boolean hasSpecialCharacters(Token t) {
		return 
			t.getText()
				.chars()
				.anyMatch(c -> ! Character.isLetterOrDigit((char)c) && c != '.' && c != '@' && c != '_');
	}

	private static boolean isStandaloneOperand(
		Token t,
		BiFunction<CharSequence,Integer,Integer> ltp,
		BiFunction<CharSequence,Entry<Integer,Token>,Integer> tnp,
		CharSequence doc,
		int offset)
	{
		// True only when the next token has type 1 and, when ltp is given, the previous type is
		// not 2, 4, 164 or 165.
		if(tnp.apply(doc, Map.entry(offset, t)) == 1)
		{
			if(ltp != null)
			{
				switch(ltp.apply(doc, offset))
				{
				case 2:
				case 4:
				case 164:
				case 165:
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
