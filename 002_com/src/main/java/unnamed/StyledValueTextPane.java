/*
 * Text pane that acts as a ValueControl by converting its styled document to and from a vector of
 * entries. Each entry pairs a text run, Icon or Component with an index into attributeSets, or -1
 * for none. getValue rebuilds that vector only after the document listener flags a change, and
 * caches the result. setDisplayValue clears the document and inserts the entries. setValue2 also
 * records them as the baseline that getDisplayValue returns and isModified compares against.
 * setAttributeSets must be called before any text is converted, because both index lookups read
 * that list.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Styled text pane.
 * 
 */
public class StyledValueTextPane extends JTextPane implements ValueControl {
    /**
     * Starts false, so getValue called before any document change or setDisplayValue returns the
     * still-null cachedValue.
     */
    protected boolean dirty = false; // Flag to force reconstruction of cached value.
    private List<? extends AttributeSet> attributeSets;
    private Vector<Map.Entry<Object, Integer>> storedValue;
    /**
     * The very vector most recently passed to setDisplayValue, held as the same object rather than
     * a copy.
     */
    private Vector<Map.Entry<Object, Integer>> valueEntries;
    private Vector<Map.Entry<Object, Integer>> cachedValue;

    public StyledValueTextPane() {
        // Every insert, removal or attribute change marks the cache stale, including the clear and
        // inserts done by setDisplayValue itself, so the next getValue rebuilds from the document.
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                dirty = true;
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                dirty = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                dirty = true;
            }
        });
    }

    public void setAttributeSets(List<? extends AttributeSet> attributeSets) {
        this.attributeSets = attributeSets;
    }

    @Override
    public Object getValue() {

        // No change to document since last conversion to a value.
        if (!dirty) {
            return cachedValue;
        }
        dirty = false;

        // Get the document's contents.
        Document doc = getDocument();
        String docText = "";
        try {
            // If reading fails, docText stays empty, so no text runs are produced and only icons
            // and components are collected.
            docText = doc.getText(0, doc.getLength());
        }
        catch (Exception ex) {
        }

        AttributeSet prevAttrSet = null;
        Vector<Map.Entry<Object, Integer>> value = new Vector<Map.Entry<Object, Integer>>();
        Element docRootElement = doc.getDefaultRootElement();

        // Loop over the paragraph elements
        int pcount = docRootElement.getElementCount();
        for (int i = 0; i < pcount; i++) {
            Element paraElement = docRootElement.getElement(i);

            // Loop over the elements in the paragraph.
            int acount = paraElement.getElementCount();
            for (int j = 0; j < acount; j++) {
                Element elm = paraElement.getElement(j);

                AttributeSet elmAtrSet = elm.getAttributes();

                // icon element.
                if (elm.getName().equals(StyleConstants.IconElementName)) {
                    // Icons and components get index -1 and reset prevAttrSet, so text on either
                    // side of them is never merged across them.
                    value.add(
                            new AbstractMap.SimpleEntry<Object, Integer>(StyleConstants.getIcon(elmAtrSet), -1));
                    prevAttrSet = null;
                    continue;
                }

                // component element.
                if (elm.getName().equals(StyleConstants.ComponentElementName)) {
                    value.add(new AbstractMap.SimpleEntry<Object, Integer>(
                            StyleConstants.getComponent(elmAtrSet), -1));
                    prevAttrSet = null;
                    continue;
                }

                // Clean up the text - elements tend to end with an EOL.
                if (elm.getStartOffset() < docText.length()) {
                    boolean newpara = false;
                    // The end is clipped to the text length because the last leaf of a document
                    // extends one character past it, over the implicit final newline.
                    String text = docText.substring(elm.getStartOffset(),
                            Math.min(elm.getEndOffset(), docText.length()));
                    // A trailing newline is cut from the run and emitted afterwards as its own
                    // newline entry with index -1.
                    if (text.endsWith("\n")) {
                        text = text.substring(0, text.length() - 1);
                        newpara = true;
                    }

                    // If this run is non-zero length...
                    if (text.length() > 0) {
                        // Append to the last value entry if the attributes are identical
                        if ((prevAttrSet != null) && prevAttrSet.isEqual(elmAtrSet)) {
                            // Runs with equal attributes are joined, so "ab" followed by "cd" with
                            // the same style becomes a single "abcd" entry that replaces the
                            // previous one.
                            Map.Entry<Object, Integer> prev = value.lastElement();
                            text = (String) prev.getKey() + text;
                            value.remove(value.size() - 1);
                        }
                        // Add this text snippet to the entry list and mark the attributes as considered.
                        value.add(new AbstractMap.SimpleEntry<Object, Integer>(text,
                                getAttributeIndex(elmAtrSet)));
                        prevAttrSet = elmAtrSet;
                    }

                    // Newline is appended as its own element.
                    if (newpara) {
                        // Resetting prevAttrSet keeps runs in the next paragraph from merging with
                        // this one.
                        value.add(new AbstractMap.SimpleEntry<Object, Integer>("\n", -1));
                        prevAttrSet = null;
                    }
                }
            }
        }
        cachedValue = value;
        return value;
    }

    @Override
    public Object getDisplayValue() {
        return storedValue;
    }

    @Override
    public void setValue2(Object newValue) {
        setDisplayValue(newValue);
        storedValue = valueEntries;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDisplayValue(Object value) {

        // The cast is unchecked: a value that is not a Vector fails here with ClassCastException,
        // while a Vector of other element types fails only when iterated below.
        valueEntries = (Vector<Map.Entry<Object, Integer>>) value;

        // Store the value for future getValue calls.
        cachedValue = valueEntries;

        // Clear out the document.
        Document doc = getDocument();
        try {
            doc.remove(0, doc.getLength());
        }
        catch (Exception ex) {
        }

        if (value == null) {
            return;
        }

        // let's put the value back into the document pane.
        for (Map.Entry<Object, Integer> entry : valueEntries) {
            Object obj = entry.getKey();

            if (obj instanceof Icon) {
                insertIcon((Icon) obj);
                continue;
            }
            if (obj instanceof Component) {
                insertComponent((Component) obj);
                continue;
            }

            try {
                // Support for rich text.

                String str = obj.toString();

                // Any other key, including newline entries, is appended as its toString text at
                // the document end and styled by its attribute index. An index of -1, or any
                // out-of-range index, gives null attributes.
                int offset = getDocument().getLength();
                getDocument().insertString(offset, str, getAttributeSet(entry.getValue()));
            }
            catch (Exception ex) {
                // A failed insert is logged, and the remaining entries are still inserted.
                LegacyErrorLogger.logError(ex);
            }
        }
    }

    @Override
    public boolean isModified() {
        // Vector equality compares entries in order, and each entry compares both key and index.
        // Typing one character therefore changes the rebuilt run text and makes this return true.
        return !Objects.equals(getValue(), getDisplayValue());
    }

    @Override
    public void setListener(ValueListener listener) {

    }

    @Override
    public void addActionListener(ActionListener listener) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Linear search that returns the first index whose set isEqual to the given one, or -1 when
     * none matches.
     */
    private Integer getAttributeIndex(AttributeSet attributeSet) {
        for (int i = 0, l = attributeSets.size(); i < l; i++) {
            if (attributeSets.get(i).isEqual(attributeSet)) {
                return i;
            }
        }
        return -1; // default
    }

    private AttributeSet getAttributeSet(int attributeIndex) {
        return (attributeIndex >= 0 && attributeIndex < attributeSets.size())
                ? attributeSets.get(attributeIndex)
                : null;
    }
}
