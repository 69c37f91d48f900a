/*
 * Convenience wrappers that show error, info, warning and question messages through one
 * JOptionPane routine. Overloads without a parent use UiUtils.activeWindow(). showOptionDialog
 * hides the busy indicator, shows the modal dialog centered over the parent, and restores the
 * indicator after the dialog closes. It then maps the user's choice to an int.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MessageDialogs
{
	public static void showError(String msg, String title)
	{
		showError(UiUtils.activeWindow(), msg, title);
	}

	public static void showError(Component parent, String msg, String title)
	{
		showOptionDialog(
			parent,
			msg,
			title,
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE,
			null,
			null,
			null);
	}

	public static void showInfo(String msg, String title)
	{
		showInfo(UiUtils.activeWindow(), msg, title);
	}

	public static void showInfo(Component parent, String msg, String title)
	{
		showOptionDialog(
			parent,
			msg,
			title,
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.INFORMATION_MESSAGE,
			null,
			null,
			null);
	}

	public static void showWarning(Component parent, String msg, String title)
	{
		showOptionDialog(
			parent,
			msg,
			title,
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			null,
			null);
	}

	/**
	 * Object overload for non-text content such as components; a String argument selects the
	 * String overload above, which behaves the same.
	 */
	public static void showError(Component parent, Object obj, String title)
	{
		showOptionDialog(
			parent,
			obj,
			title, 
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE,
			null, 
			null, 
			null);
	}

	public static void showWarning(Component parent, Object obj, String title)
	{
		showOptionDialog(
			parent,
			obj,
			title, 
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null, 
			null, 
			null);
	}

	public static int showQuestion(
		Component parent,
		Object obj,
		String title,
		int optionType)
	{
		return showOptionDialog(
			parent,
			obj,
			title,
			optionType,
			JOptionPane.QUESTION_MESSAGE,
			null, 
			null,
			null);
	}

	public static int showOptionDialog(
		Component parent,
		Object message,
		String title,
		int optionType,
		int messageType,
		Icon icon,
		Object[] options,
		Object initialValue)
	{
		int result = JOptionPane.CLOSED_OPTION;

		// ensure busy cursor is not in the way:
		BusyIndicator.hideBusy();

		// Note that JOptionPane takes the message type before the option type, the reverse of this
		// method's parameters.
		JOptionPane optionPane = new JOptionPane(
			message,
			messageType,
			optionType,
			icon,
			options,
			initialValue);

		JDialog dialog = optionPane.createDialog(parent, title);

		UiUtils.centerOver(dialog, parent);

		// The dialog from createDialog is modal, so this call blocks until the user closes it.
		dialog.setVisible(true);
		dialog.dispose();
		BusyIndicator.revealBusy();

		Object selectedValue = optionPane.getValue();
		// Without custom options the pane's value is an Integer, for example YES_OPTION; closing
		// the window leaves a non-Integer value, and CLOSED_OPTION is returned.
		if (options == null)
		{
			if (selectedValue instanceof Integer)
			{
				result = ((Integer)selectedValue).intValue();
			}
		}
		else
		{
			// With custom options the result is the index of the chosen one, for example choosing
			// "Discard" from {"Save", "Discard"} gives 1; no match keeps CLOSED_OPTION.
			int counter = 0;
			for (int maxCounter = options.length; counter < maxCounter; counter++)
			{
				if (options[counter].equals(selectedValue))
				{
					result = counter;
					break;
				}
			}
		}
		return result;
	}
}
