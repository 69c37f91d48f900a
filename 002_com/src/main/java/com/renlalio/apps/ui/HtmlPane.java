/*
 * Read-only, non-focusable, transparent HTML view that builds its content by inserting HTML
 * fragments at the end of chosen elements. The methods that add paragraphs, links, lists and list
 * items tag each new element with a generated id (TID1, TID2, ...) and fetch it back from the
 * document by that id. This lets callers nest further content inside the returned Element. Every
 * insertion goes through insertHtml, which also removes one implied element from the parent.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlPane extends JEditorPane {

    public enum Alignment {
        left,
        center,
        right
    }

    private HTMLDocument document;
    private int id = 1;

    public HtmlPane( HyperlinkListener linkListener) {
        super();
        setEditorKit( new HTMLEditorKit());
        // Makes the component's own font and foreground apply wherever the HTML specifies none, so
        // the font set next takes effect.
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont( UiUtils.defaultFont());
        setEditable( false);
        setFocusable( false);
        setOpaque( false);
        setBorder(null);
        document = (HTMLDocument) getDocument();
        addHyperlinkListener( linkListener);
        // Each side starts at 1073741823 pixels, which is half of Integer.MAX_VALUE.
        int dim = Integer.MAX_VALUE / 2;
        setSize( dim, dim);
    }

    /**
     * Returns the first element under the root whose name is BODY, or null when there is none;
     * getParagraphElement does the same for P.
     */
    public Element getBodyElement() {
        final Object attribute = StyleConstants.NameAttribute;
        return document.getElement( document.getDefaultRootElement(), attribute, HTML.Tag.BODY);
    }
    
    public Element getParagraphElement() {
        final Object attribute = StyleConstants.NameAttribute;
        return document.getElement(document.getDefaultRootElement(), attribute, HTML.Tag.P);
    }
    
    /**
     * Appends a centred H3 with zero margins. The text is inserted as HTML, so any markup in it is
     * parsed.
     */
    public void addHeading(Element parent, String text) throws IOException, BadLocationException {
        insertHtml(parent, "<" + HTML.Tag.H3
                + " " + HTML.Attribute.STYLE + "=\"text-align:center; margin:0px 0px 0px 0px\">"
                + text
                + "</" + HTML.Tag.H3 + ">");
    }

    /**
     * Appends an empty P with a fixed pixel width and auto side margins; center and 300 give
     * "text-align:center; width:300px; ...". The element is then returned through its fresh id.
     */
    public Element addParagraph( Element parent, Alignment alignment, int width) throws IOException, BadLocationException {
        String id = nextId();
        insertHtml(
                parent,
                "<" + HTML.Tag.P
                + " " + HTML.Attribute.ID + "=\"" + id + "\""
                + " " + HTML.Attribute.STYLE + "=\"text-align:" + alignment.name()
                + "; width:" + width + "px"
                + "; margin-top:0px; margin-bottom:0px"
                + "; margin-left:auto; margin-right:auto\"/>");
        return document.getElement( id);
    }

    public void appendHtml( Element parent, String html) throws IOException, BadLocationException {
        insertHtml(parent, html);
    }

    public Element addUrlLink(Element p, String url) throws IOException, BadLocationException {
        // The regex strips a leading scheme, its colon and any slashes that follow, leaving host
        // and path as the link text. A string with no colon before its first slash is left
        // unchanged.
        String text = url.replaceAll("^[^/:]*:/*", "");
        String id = nextId();
        insertHtml(p, "<" + HTML.Tag.A
                + " " + HTML.Attribute.ID + "=\"" + id + "\""
                + " " + HTML.Attribute.HREF + "=\"" + url + "\">"
                + text
                + "</" + HTML.Tag.A + ">");
        return document.getElement( id);
    }

    /**
     * Works like addUrlLink, but the visible text is supplied by the caller; both href and text
     * are inserted verbatim.
     */
    public Element addLink(Element p, String href, String str) throws IOException, BadLocationException {
        String id = nextId();
        insertHtml(p, "<" + HTML.Tag.A
                + " " + HTML.Attribute.ID + "=\"" + id + "\""
                + " " + HTML.Attribute.HREF + "=\"" + href + "\">"
                + str
                + "</" + HTML.Tag.A + ">");
        return document.getElement( id);
    }

    /**
     * Inserts a line break and then an empty ordered list of the given width, centred by auto
     * margins and with 15px of left padding.
     */
    public Element addList(Element parent, int width) throws IOException, BadLocationException {
        String id = nextId();
        insertHtml( parent, "<br><" + HTML.Tag.OL
                + " " + HTML.Attribute.ID + "=\"" + id + "\""
                + " style=\"width:" + width + "px; margin:auto; padding:0px 0px 0px 15px\"/>");
        return document.getElement( id);
    }

    /**
     * Takes two insertions: first the LI, which is located by its id, and then a P inside it. The
     * caller therefore receives the paragraph that holds the item's content, not the LI.
     */
    public Element addListItem( Element list) throws IOException, BadLocationException {
        String id = nextId();
        insertHtml( list, "<" + HTML.Tag.LI
                + " " + HTML.Attribute.ID + "=\"" + id + "\"/>");
        final Element item = document.getElement(id);
        id = nextId();
        insertHtml(item, "<" + HTML.Tag.P
                + " " + HTML.Attribute.ID + "=\"" + id + "\"/>");
        return document.getElement( id);
    }
    
    /**
     * The cast requires parent to be an AbstractElement, which holds for elements of an
     * HTMLDocument.
     */
    private void insertHtml( Element parent, String html) throws IOException, BadLocationException {
        // After inserting, the loop scans the parent's direct children and removes only the first
        // one named IMPLIED, then stops.
        document.insertBeforeEnd(parent, html);
        Enumeration e = ((AbstractDocument.AbstractElement) parent).children();
        while (e.hasMoreElements()) {
            Element ce = (Element) e.nextElement();
            if (ce.getAttributes().containsAttribute( StyleConstants.NameAttribute, HTML.Tag.IMPLIED)) {
                document.removeElement(ce);
                break;
            }
        }
    }

    /**
     * Ids count up from 1 per pane and are never reused, so each getElement(id) lookup finds the
     * element just inserted.
     */
    private String nextId() {
        return "TID" + (id++);
    }
}
