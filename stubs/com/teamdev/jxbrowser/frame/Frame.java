// Stand-in for JxBrowser's Frame (a commercial library no registry serves): the page shown; of scripts it runs only the scrolling calls the program sends.
package com.teamdev.jxbrowser.frame;

import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public final class Frame {

    private static final Pattern SCROLL_INTO_VIEW = Pattern.compile("document\\.getElementById\\(\"([^\"]*)\"\\)\\.scrollIntoView\\(\\)\\s*;?");
    private static final Pattern SCROLL_TO = Pattern.compile("window\\.scrollTo\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*;?");

    private final JEditorPane pane;

    public Frame(JEditorPane pane) {
        this.pane = pane;
    }

    /** The page's HTML as the view holds it. */
    public String html() {
        return pane.getText();
    }

    /**
     * Runs a script. There is no script engine: document.getElementById("id").scrollIntoView() and
     * window.scrollTo(x, y) are carried out on the view, anything else is not run. Returns null.
     */
    public <T> T executeJavaScript(String script) {
        String s = script.trim();
        Matcher m = SCROLL_INTO_VIEW.matcher(s);
        if (m.matches()) {
            scrollToElement(m.group(1));
            return null;
        }
        m = SCROLL_TO.matcher(s);
        if (m.matches()) {
            Rectangle visible = pane.getVisibleRect();
            pane.scrollRectToVisible(new Rectangle(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), visible.width, visible.height));
        }
        return null;
    }

    private void scrollToElement(String id) {
        if (!(pane.getDocument() instanceof HTMLDocument)) {
            return;
        }
        ElementIterator it = new ElementIterator(pane.getDocument());
        for (Element e = it.first(); e != null; e = it.next()) {
            if (hasId(e.getAttributes(), id)) {
                try {
                    Rectangle r = pane.modelToView2D(e.getStartOffset()).getBounds();
                    Rectangle visible = pane.getVisibleRect();
                    pane.scrollRectToVisible(new Rectangle(0, r.y, visible.width, visible.height));
                } catch (BadLocationException ex) {
                    throw new IllegalStateException(ex);
                }
                return;
            }
        }
        pane.scrollToReference(id);
    }

    private static boolean hasId(AttributeSet attributes, String id) {
        if (id.equals(attributes.getAttribute(HTML.Attribute.ID)) || id.equals(attributes.getAttribute(HTML.Attribute.NAME))) {
            return true;
        }
        Object anchor = attributes.getAttribute(HTML.Tag.A);
        return anchor instanceof AttributeSet && hasId((AttributeSet) anchor, id);
    }
}
