/*
 * Edits multi-line text in a wrapping, scrolling JTextArea whose document is built with the mMax
 * limit, and reports edits to mListener. Two baselines govern reporting: mOldValue holds the last
 * value set from outside or committed by ENTER, and mPrevValue holds the last value reported or
 * restored. Losing focus reports the text only if it differs from mPrevValue. Releasing ENTER
 * always reports it and makes it both baselines.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcTextDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class AdcTextAreaFormLine extends AdcFormLine
  implements FocusListener, KeyListener {

  protected String mText;

  protected JTextArea mArea;

  protected JPanel mTopPanel;

  protected JScrollPane mScroll;

  protected int mMax = 128;

  protected int mColumns = 60;

  protected int mRows = 2;

  protected Object mPrevValue;

  public AdcTextAreaFormLine(String text) {
    super();

    mText = text;

    mLabel = new JLabel("");
    mUnits = new JLabel("");
    mLabel.getFont();

    mTopPanel = new JPanel(new BorderLayout(0, 0));

    // The area takes this document at construction, so the default limit of 128 applies until
    // setMax swaps in a new one.
    AdcTextDocument limit = new AdcTextDocument(mMax);

    mArea = new JTextArea(limit, mText, mRows, mColumns);

    mScroll = new JScrollPane(mArea);
    mScroll.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    mScroll.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    mTopPanel.add(mScroll, BorderLayout.CENTER);

    // Both baselines start as the same empty string, so leaving an untouched empty area reports
    // nothing.
    mOldValue = new String();
    mPrevValue = mOldValue;

    mArea.setLineWrap(true);

    mArea.addFocusListener(this);
    mArea.addKeyListener(this);
  }

  @Override
public void setFont(Font font) {
	  this.mArea.setFont(font);
  }

public AdcTextAreaFormLine() {
    this("");
  }

  public JComponent getFocusComponent() {
    return mArea;
  }

  public JComponent getDataComponent() {
    return mTopPanel;
  }

  public void setEditable(boolean editable) {
    mArea.setEditable(editable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    mArea.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  public void setDocument(Document doc) {
    mArea.setDocument(doc);
  }

  public Document getDocument() {
    return mArea.getDocument();
  }

  // FocusListener.
  public void focusGained(FocusEvent e) {

  }

  public void focusLost(FocusEvent e) {

    // Call the listeners.
    if (mListener != null) {
      String new_text = mArea.getText();

      // Before any setValue, update or ENTER, mPrevValue is the empty starting value.
      if (!mPrevValue.equals(new_text)) {
        // Set mPrevValue to the new avlue.
        mPrevValue = new_text;
        mListener.formValueChanged(this, new_text);
      }
    }
  }

  // KeyListener.
  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {

    // Call the listeners.
    if (mListener != null && mArea.isEditable()) {

      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        // Suppress the ENTER key.
        e.consume();

        String name = mArea.getText();

        // Making the committed text the baseline stops a focus loss that follows from reporting
        // the same text again.
        mOldValue = name;

        mPrevValue = mOldValue;
        mListener.formValueChanged(this, name);
      }
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  @Override
public String getHelp() {
    return "";
  }

  @Override
  public void setMnemonic(char mnemonic) {
    // Should/can be implemented.
  }

  @Override
  public void setValue(Object value) {
    mOldValue = value;

    update(value);
  }

  @Override
  public void update(Object value) {
    // The baseline is restored from mOldValue, not taken from value. After setValue("a") then
    // update("b"), leaving focus with "b" still reports "b". The cast means any non-null value
    // that is not a String fails here.
    mPrevValue = mOldValue;
    mArea.setText((String) value);
  }

  @Override
  public Object getValue() {
    return mArea.getText();
  }

  public void setPreferredSize(Dimension d) {
    mScroll.setPreferredSize(d);
  }

  public void setMax(int chars) {
    mMax = chars;

    // Nothing copies the current text into the new document, and the focus and key listeners stay
    // on the area itself.
    mArea.setDocument(new AdcTextDocument(mMax));
  }

  public void setColumns(int cols) {
    mColumns = cols;

    mArea.setColumns(mColumns);
  }

  public void setRows(int rows) {
    mRows = rows;

    mArea.setRows(mRows);
  }
}
