/*
 * A text pane whose value is a Vector of entries, each pairing a String, Icon or Component with an
 * index into the list given to setAttributeSets, or -1 for no attributes. updateValue rebuilds the
 * document from such a Vector, and getValue walks the document elements to rebuild a Vector.
 * getValue's result is cached until the document listener flags an edit. setAttributeSets must be
 * called before text is read or written, because attrsList is used in both directions. setNewValue
 * records the baseline that isValueChanged compares against with equals.
 */
package com.renlalio.apps.component;

import unnamed.AppLogger;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/*
 * The ValueTextPane class controls a text pane with interaction
 * through the ValueChange interface.
 * Value: Vector<Map.Entry<Object, Integer>>
 *   Object Class: String,Icon,Component
 *   Integer: Index of List attribute set
 *            -1 implies null attribute set
 */
public class ValueTextPane extends JTextPane implements ValueChange {
	private List<? extends AttributeSet> attrsList;
	private Vector<Map.Entry<Object, Integer>> oldValue;
	private Vector<Map.Entry<Object, Integer>> prevValue;
	/**
	 * Set by the document listener on any insert, remove or attribute change; getValue rebuilds
	 * only while it is set.
	 */
	protected boolean docChanged = false;
	private Vector<Map.Entry<Object, Integer>> cacheValue;

	public ValueTextPane() {
		getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				docChanged = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				docChanged = true;
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				docChanged = true;
			}
		});
	}

	public void setAttributeSets(List<? extends AttributeSet> aList) {
		attrsList = aList;
	}

	@Override
	public Object getValue() {
		// With no edit since the last rebuild or update, the cached Vector is returned, which is
		// null before any value exists.
		if (!docChanged) return cacheValue;
		docChanged = false;
		Document doc = getDocument();
		String text = "";
		// If the text cannot be read it stays empty, so no text entries are produced.
		try { text = doc.getText(0, doc.getLength()); }
		catch (Exception e) {}
		AttributeSet prevAttrs = null;
		Vector<Map.Entry<Object, Integer>> value =
				new Vector<Map.Entry<Object,Integer>>();
		Element rootElem = doc.getDefaultRootElement();
		int numPara = rootElem.getElementCount();
		for (int iPara = 0; iPara < numPara; iPara++) {
			Element paraElem = rootElem.getElement(iPara);
			int numLeaf = paraElem.getElementCount();
			for (int iLeaf = 0; iLeaf < numLeaf; iLeaf++) {
				Element leafElem = paraElem.getElement(iLeaf);
				AttributeSet attrs = leafElem.getAttributes();
				if (leafElem.getName().equals("icon")) {
					// Icon Sub-element
					value.add(new AbstractMap.SimpleEntry<Object, Integer>(
						StyleConstants.getIcon(attrs), -1));
					// Icon and component entries use -1, and resetting prevAttrs stops text on
					// either side of them from merging.
					prevAttrs = null;
				} else if (leafElem.getName().equals("component")) {
					// Component Sub-element
					value.add(new AbstractMap.SimpleEntry<Object, Integer>(
						StyleConstants.getComponent(attrs), -1));
					prevAttrs = null;
				} else {
					// Content Sub-element
					int startOffset = leafElem.getStartOffset();
					if (startOffset < text.length()) {
						boolean endPara = false;
						String subtxt = text.substring(startOffset,
								Math.min(leafElem.getEndOffset(), text.length()));
						// Don't save paragraph newline character(s)
						if (subtxt.endsWith("\n")) {
							subtxt = subtxt.substring(0, subtxt.length() - 1);
							endPara = true;
						}
						if (subtxt.length() > 0) {
							// Consecutive leaves with equal attributes merge: "ab" followed by
							// "cd" with the same attributes becomes one entry "abcd".
							if (prevAttrs != null && prevAttrs.isEqual(attrs)) {
								// Appending to previous element
								Map.Entry<Object, Integer> entry = value.lastElement();
								subtxt = (String)(entry.getKey()) + subtxt;
								value.remove(entry);
							}
							// Create a new element with updated string
							value.add(new AbstractMap.SimpleEntry<Object, Integer>(
								subtxt, getAttrsId(attrs)));
							prevAttrs = attrs;
						}
						if (endPara) {
							// Add paragraph end
							value.add(new AbstractMap.SimpleEntry<Object, Integer>(
								"\n", -1));
							prevAttrs = null;
						}
					}
				}
			}
		}
		cacheValue = value;
		return value;
	}
	
	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public void setNewValue(Object value) {
		updateValue(value);
		// The baseline is the very Vector passed in, shared with prevValue and cacheValue.
		oldValue = prevValue;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateValue(Object value) {
		// Unchecked cast: value must be a Vector of Map.Entry. Removals and insertions here fire
		// the listener, so the next getValue rebuilds from the document instead of returning this
		// Vector.
		prevValue = (Vector<Map.Entry<Object, Integer>>)value;
		cacheValue = prevValue;
		Document doc = getDocument();
		try { doc.remove(0, doc.getLength()); }
		catch (Exception e) {}
		if (value == null) return;
		for (Map.Entry<Object, Integer> entry : prevValue) {
			Object obj = entry.getKey();
			if (obj instanceof Icon) {
				insertIcon((Icon)obj);
			} else if (obj instanceof Component) {
				insertComponent((Component)obj);
			} else {
				try {
					String txt = obj.toString();
					String t = getText();
					t.length();
					int length = getDocument().getLength();
					t = getDocument().getText(0, length);
					// Text is appended at the end with the attribute set for the entry's index; -1
					// or an out-of-range index gives null attributes.
					getDocument().insertString(length, txt, 
							   getAttrs(entry.getValue()));
				} catch (Exception e) {AppLogger.logError(e);}
			}
		}
	}

	@Override
	public boolean isValueChanged() {
		// Vector equality compares the entries element by element, and SimpleEntry equality
		// compares both key and index.
		return !getValue().equals(getOldValue());
	}

	@Override
	public void adjust() {
	}

	@Override
	public void setValueChangeListener(ValueChangeListener listener) {
	}

	@Override
	public void addActionListener(ActionListener listener) {
	}

	//=============================================================================================
	// SUPPORT METHODS
	//=============================================================================================

	private Integer getAttrsId(AttributeSet attrs) {
		// Returns the first attribute set in attrsList that isEqual to attrs, or -1 when none
		// matches.
		int size = attrsList.size();
		for (int index = 0; index < size; index++) 
			if (attrsList.get(index).isEqual(attrs)) return index;
		return -1;
	}

	private AttributeSet getAttrs(int index) {
		return (index >= 0 && index < attrsList.size() ?
				attrsList.get(index) : null);
	}

}
