/*
 * Modal, fixed-size dialog that asks for one line of text through a labeled FormTextField,
 * optionally using a caller-supplied document to restrict input. OK trims the value and rejects
 * empty text with an error, keeping the dialog open. Otherwise OK runs the optional onOk callback
 * and closes the dialog only if the callback returns normally. Cancel clears the stored text and
 * closes. Callers read the result through getName after the modal dialog returns.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.PlainDocument;

import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.formline.RestrictedTextField;

import unnamed.ResourceLoader;

public class InputDialog extends BaseDialog implements ActionListener
{
	private FormTextField form;
	private String name;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Optional callback run on a non-empty OK; it can read getName, which is already set when it
	 * runs.
	 */
	private Runnable onOk;

	public InputDialog(Frame owner, String title, String prompt, PlainDocument document)
  {
		super(owner, title);
    getContentPane().add(createInputPanel(prompt, document), BorderLayout.CENTER);
    initButtons();
    pack();
    setModal(true);
    setResizable(false);
  }

  public void setOnOk(Runnable onOk)
  {
    this.onOk = onOk;
  }

  /**
   * Overrides Component.getName to return the entered, trimmed text: null after Cancel or before
   * OK has stored a value.
   */
  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == okButton)
    {
      // name is stored before validation, so getName returns even a rejected empty string until
      // the user presses OK again or cancels.
      name = ((String)form.getValue()).trim();
      if (name == null || name.length() <= 0)
      {
        MessageDialogs.showError(
          this,
          ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "EMPTY_TASK_NAME"),
          ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "BAD_NAME_TITLE"));
      }
      else if (onOk != null)
      {
        // If onOk throws, the dialog stays open. The callbacks show their own message before they
        // rethrow an IllegalArgumentException; any other exception is shown here.
        try
        {
          onOk.run();
          dispose();
        }
        catch (IllegalArgumentException ex)
        {}
        catch (Exception ex)
        {
          MessageDialogs.showError(this, ex.toString(), getTitle());
        }
      }
      else
      {
        dispose();
      }
    }
    else if (event.getSource() == cancelButton)
    {
      // Cancel clears the result so callers can tell it apart from a confirmed entry.
      name = null;
      dispose();
    }
  }

  private JComponent createInputPanel(String prompt, PlainDocument document)
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
    form = new FormTextField(RestrictedTextField.defaultColumns);
    form.setLabel(prompt);
    // Without a caller document, the field keeps the one FormTextField creates.
    if (document != null)
    {
      form.setDocument(document);
    }

    panel.add(form.getLabelComponent());
    panel.add(form.getPanel());
    return panel;
  }

  private void initButtons()
  {
    okButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcAppsUi", "OK"));
    okButton.addActionListener(this);
    // OK is registered as the dialog's default button through BaseDialog, and Cancel is bound as
    // its close button.
    makeDefaultButton(okButton);
    addEastButton(okButton);

    cancelButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcAppsUi", "CANCEL"));
    cancelButton.addActionListener(this);
    bindCloseButton(cancelButton);
    addEastButton(cancelButton);
  }
}
