/*
 * A token of the structured text editor: an RSyntaxTextArea token that also keeps the grammar type
 * ProgramLexer gave it and a link back to the token before it on the same line. StructuredTokenMaker
 * reuses these tokens from a pool, so reset and set clear everything an earlier line left.
 */
package com.renlalio.apps.pac.editor.stext;

import java.util.List;

import javax.swing.text.Position;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenImpl;

import unnamed.ProgramGrammarLexer;

public class SyntaxToken extends TokenImpl {

	private int grammarType;
	private SyntaxToken previous;

	/**
	 * The text of a grammar token type that has a fixed text, such as "*)" for 176 or "END_IF"
	 * for 19; {@code null} for types without one, such as identifiers.
	 */
	public static String literalOf(int grammarType) {
		String literal = ProgramGrammarLexer.VOCABULARY.getLiteralName(grammarType);
		return literal == null ? null : literal.substring(1, literal.length() - 1);
	}

	public SyntaxToken() {
		reset();
	}

	/**
	 * Makes this a null token, as a new one is: no text, no type and no neighbours.
	 */
	public void reset() {
		text = null;
		textOffset = -1;
		textCount = -1;
		setType(Token.NULL);
		setOffset(-1);
		setLanguageIndex(0);
		setHyperlink(false);
		setNextToken(null);
		grammarType = 0;
		previous = null;
	}

	public void set(char[] line, int start, int end, int startOffset, int tokenType, int languageIndex, int grammarType) {
		set(line, start, end, startOffset, tokenType);
		setLanguageIndex(languageIndex);
		setHyperlink(false);
		setNextToken(null);
		this.grammarType = grammarType;
		previous = null;
	}

	public int getGrammarType() {
		return grammarType;
	}

	@Override
	public void setNextToken(Token nextToken) {
		super.setNextToken(nextToken);
		if (nextToken instanceof SyntaxToken next) {
			next.previous = this;
		}
	}

	@Override
	public SyntaxToken getNextToken() {
		return (SyntaxToken) super.getNextToken();
	}

	/**
	 * The token before this one on its line, or {@code null} for the first.
	 */
	public SyntaxToken getPrevious() {
		return previous;
	}

	/**
	 * The token before this one; for the first token of a line, the last token of that line, where
	 * a backward search of the line starts.
	 */
	public SyntaxToken getPreviousToken() {
		if (previous != null) {
			return previous;
		}
		SyntaxToken last = this;
		while (last.getNextToken() != null) {
			last = last.getNextToken();
		}
		return last;
	}

	/**
	 * Finds, from this token on and in the given direction along its line, the first token whose
	 * grammar type is one of the given ones.
	 *
	 * @return  That token, or {@code null} if the line holds none.
	 */
	public SyntaxToken findToken(List<Integer> grammarTypes, Position.Bias direction) {
		boolean forward = direction == Position.Bias.Forward;
		for (SyntaxToken t = this; t != null; t = forward ? t.getNextToken() : t.getPrevious()) {
			if (grammarTypes.contains(t.grammarType)) {
				return t;
			}
		}
		return null;
	}
}
