// Stand-in for JxBrowser's TextFinder (a commercial library no registry serves): finds text in the shown page, marking every match and selecting one.
package com.teamdev.jxbrowser.search;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

import com.teamdev.jxbrowser.search.internal.rpc.FindOptions;

public final class TextFinder {

    private final JEditorPane pane;
    private final Highlighter.HighlightPainter allPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 240, 120));
    private final Highlighter.HighlightPainter currentPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 150, 50));
    private final List<Object> tags = new ArrayList<>();
    private String lastText;
    private int current = -1;

    public TextFinder(JEditorPane pane) {
        this.pane = pane;
    }

    /** Finds the text, moving to the next match in the options' direction, and tells the callback the result. */
    public void find(String text, FindOptions options, Consumer<FindResult> callback) {
        List<Integer> starts = matches(text, options.getMatchCase());
        clearHighlights();
        if (starts.isEmpty()) {
            current = -1;
            lastText = text;
            callback.accept(new FindResult(0, 0, false));
            return;
        }
        if (!text.equals(lastText) || current < 0) {
            current = options.getDirection() == FindOptions.Direction.FORWARD ? 0 : starts.size() - 1;
        } else if (options.getDirection() == FindOptions.Direction.FORWARD) {
            current = (current + 1) % starts.size();
        } else {
            current = (current - 1 + starts.size()) % starts.size();
        }
        lastText = text;
        Highlighter h = pane.getHighlighter();
        try {
            for (int i = 0; i < starts.size(); i++) {
                tags.add(h.addHighlight(starts.get(i), starts.get(i) + text.length(), i == current ? currentPainter : allPainter));
            }
            Rectangle r = pane.modelToView2D(starts.get(current)).getBounds();
            pane.scrollRectToVisible(r);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        callback.accept(new FindResult(current + 1, starts.size(), false));
    }

    private List<Integer> matches(String text, boolean matchCase) {
        List<Integer> starts = new ArrayList<>();
        Document doc = pane.getDocument();
        try {
            String all = doc.getText(0, doc.getLength());
            String hay = matchCase ? all : all.toLowerCase();
            String needle = matchCase ? text : text.toLowerCase();
            for (int i = hay.indexOf(needle); i >= 0 && !needle.isEmpty(); i = hay.indexOf(needle, i + 1)) {
                starts.add(i);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        return starts;
    }

    private void clearHighlights() {
        for (Object tag : tags) {
            pane.getHighlighter().removeHighlight(tag);
        }
        tags.clear();
    }

    public void stopFindingAndClearSelection() {
        clearHighlights();
        current = -1;
        lastText = null;
    }
}
