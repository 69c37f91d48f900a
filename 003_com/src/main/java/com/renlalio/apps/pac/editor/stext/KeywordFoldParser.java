/*
 * Builds code folds for an RSyntaxTextArea by walking every token of every line in order. Adjacent
 * tokens of type 2 merge into one fold of kind 1. Type-6 tokens whose kind opens a block start a
 * fold of kind 0 and push the expected closing kind onto endsStack; a later matching closing token
 * ends that fold. currentFold tracks the innermost open fold, nested folds become its children,
 * and only top-level folds are added to the result.
 */
package com.renlalio.apps.pac.editor.stext;

import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;

public class KeywordFoldParser implements FoldParser {
    /**
     * True while the tokens just read are of type 2, so each new one stretches the open fold
     * instead of starting another.
     */
    private boolean inCommentFold;
    // Maps each opening keyword kind to the keyword kind that closes it.
    private static final Map<Integer, Integer> closingTypes;

    public List<Fold> getFolds(RSyntaxTextArea textArea) {
        // Used only as the returned list of top-level folds, in order of appearance.
        Stack<Fold> folds = new Stack<>();
        Fold currentFold = null;
        // Holds one expected closing kind per open keyword fold, in step with the chain from
        // currentFold up through its parents.
        Stack<Integer> endsStack = new Stack();
        // Each parse starts outside of a comment run.
        this.inCommentFold = false;

        try {
            int lineCount = textArea.getLineCount();

            for(int line = 0; line < lineCount; ++line) {
                for(SyntaxToken t = (SyntaxToken)textArea.getTokenListForLine(line); t != null; t = t.getNextToken()) {
                    int type = t.getType();
                    if (type == 2) {
                        if (this.inCommentFold) {
                            if (currentFold != null) {
                                // Extending the end offset lets a run spanning several lines stay
                                // a single fold.
                                currentFold.setEndOffset(t.getEndOffset());
                            }
                        } else {
                            this.inCommentFold = true;
                            if (currentFold != null) {
                                currentFold = currentFold.createChild(1, t.getOffset());
                            } else {
                                currentFold = new Fold(1, textArea, t.getOffset());
                                folds.push(currentFold);
                            }
                        }
                    } else {
                        if (this.inCommentFold) {
                            // Any other token ends the run and returns to the fold that was open
                            // before it.
                            this.inCommentFold = false;
                            if (currentFold != null) {
                                currentFold = currentFold.getParent();
                            }
                        }

                        if (type == 6) {
                            int tokenType = t.getGrammarType();
                            switch(tokenType) {
                            case 16:
                            case 21:
                            case 24:
                            case 28:
                            case 34:
                                if (currentFold != null) {
                                    currentFold = currentFold.createChild(0, t.getOffset());
                                } else {
                                    currentFold = new Fold(0, textArea, t.getOffset());
                                    folds.push(currentFold);
                                }

                                // For example, kind 16 pushes 19, so a later kind-19 token closes
                                // this fold.
                                endsStack.push(closingTypes.get(tokenType));
                                break;
                            case 19:
                            case 23:
                            case 27:
                            case 30:
                            case 37:
                                // Unwind to the fold opened by the matching keyword.
                                while(!endsStack.isEmpty()) {
                                    // With a stack of 19 then 23 and a kind-19 token, 23 is popped
                                    // first and its fold is left without an end offset. Then 19
                                    // matches and that fold's end is set. When nothing matches,
                                    // the stack empties, and on an empty stack the token is
                                    // ignored.
                                    Integer ended = endsStack.pop();
                                    if (ended.equals(tokenType)) {
                                        currentFold.setEndOffset(t.getEndOffset());
                                        currentFold = currentFold.getParent();
                                        break;
                                    }

                                    currentFold = currentFold.getParent();
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        } catch (BadLocationException e) {
            // Folds found before the failing line are still returned.
            e.printStackTrace();
        }

        return folds;
    }

    static {
        closingTypes = Map.of(16, 19, 24, 27, 21, 23, 28, 30, 34, 37);
    }
}
