/*
 * File chooser whose text fields accept only file-name characters and whose directory is resolved
 * against the project folder, falling back to that folder when the target is missing. The private
 * constructor pairs it with DriveFileSystemView, which shows only file system roots. chooseDrive
 * uses that pairing to show a dialog, checks the pick with checkDrive, and returns a drive or
 * null. createDialog builds the window as a BaseDialog centered over the caller's root window.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.FileChooserUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import unnamed.FileNameChars;
import unnamed.ResourceLoader;

/**
 * JFileChooser subclass that allows to pick a disk drive,
 * and resolves relative paths against the base directory
 */
public class DriveChooser extends JFileChooser
{
	/**
	 * One shared view serves both the drive dialog and checkDrive's validation.
	 */
	private static final DriveFileSystemView driveView = new DriveFileSystemView();
	/**
	 * Read once when the class loads; relative paths and missing directories resolve against it.
	 */
	private static final File baseDirectory = new File(AdcSystem.getProjectFolder());

	private Image dialogIcon = null;

	private boolean allowPaths = false;

	public DriveChooser()
	{
	}

	public DriveChooser(String directory, Image dialogIcon)
	{
		this(directory, dialogIcon, false);
	}

	public DriveChooser(String directory, Image dialogIcon, boolean allowPaths)
	{
		super(directory);
		this.dialogIcon = dialogIcon;
		installFilter(allowPaths);
	}

	private DriveChooser(FileSystemView fsv, Image dialogIcon, boolean allowPaths)
	{
		super(fsv);
		putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		setFileSelectionMode(FILES_AND_DIRECTORIES);
		this.dialogIcon = dialogIcon;
		// Calls the superclass directly, so this initial directory skips the project-folder
		// resolution in the override below.
		super.setCurrentDirectory(null);
		installFilter(allowPaths);
	}

	@Override
	public void setCurrentDirectory(File dir)
	{
		// A null or relative directory is joined to the base folder, so "data" becomes
		// baseDirectory/data; null yields the base folder itself.
		if (dir == null || !dir.isAbsolute())
		{
			dir = new File(baseDirectory, dir == null ? "" : dir.getPath());
		}
		if (!dir.exists())
		{
			dir = baseDirectory;
		}
		super.setCurrentDirectory(dir);
	}

	/**
	 * Every text field inside the chooser gets the same filtering document, and the filter
	 * captures the allowPaths argument rather than reading the field later.
	 */
	private void installFilter(boolean allowPaths)
	{
		this.allowPaths = allowPaths;
		setDocumentRecursive(
			this,
			new PlainDocument()
			{
				@Override
				public void insertString(int offset, String text, AttributeSet attr)
					throws BadLocationException
				{
					StringBuilder sb = new StringBuilder();
					for (char ch : text.toCharArray())
					{
						// Parsed as (allowPaths && (':' or '\\')) || name char, so the path
						// separators are admitted only in path mode while name characters are
						// always kept.
						if (allowPaths && (ch == ':' || ch == '\\') || FileNameChars.isNameChar(ch))
						{
							sb.append(ch);
						}
					}
					// Skips the insert when filtering removed every character.
					if (sb.length() > 0)
					{
						super.insertString(offset, sb.toString(), attr);
					}
				}
			});
	}

	/**
	 * A JTextField is not searched further; any other container is walked recursively.
	 */
	private static void setDocumentRecursive(Container c, Document doc)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextField)
			{
				((JTextField)child).setDocument(doc);
			}
			else if (child instanceof Container)
			{
				setDocumentRecursive((Container)child, doc);
			}
		}
	}

	public static boolean checkDrive(File drive, Component parent)
	{
		if (driveView.isDrive(drive))
		{
			return true;
		}
		else
		{
			MessageDialogs.showError(
				parent,
				"\"" + drive.getPath() + "\" is not a valid drive.",
				" Error");
			return false;
		}
	}

	public static File chooseDrive(Component parent)
	{
		File result = null;
		DriveChooser chooser = new DriveChooser(
			driveView,
			ResourceLoader.loadImageResource("apps/images/open.png"),
			true);
		// Returns null both when the dialog is cancelled and when the selection is not a root
		// listed by File.listRoots.
		if (chooser.showDialog(parent, "Select") == APPROVE_OPTION)
		{
			result = chooser.getSelectedFile();
			if (!checkDrive(result, parent))
			{
				result = null;
			}
		}
		return result;
	}

	/**
	 * Replaces JFileChooser's dialog construction, which showDialog calls, so the chooser appears
	 * in a BaseDialog with the given icon and default button.
	 */
	@Override
	protected JDialog createDialog(Component parent)
	{
		FileChooserUI ui = getUI();
		String title = ui.getDialogTitle(this);
		getAccessibleContext().setAccessibleDescription(title);

		// The owner is the parent's top-level ancestor, and the dialog is centered over that
		// window.
		Window owner = (Window)SwingUtilities.getRoot(parent);
		BaseDialog dialog = new BaseDialog(owner, title, true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		if (JDialog.isDefaultLookAndFeelDecorated())
		{
			boolean supportsWindowDecorations = 
				UIManager.getLookAndFeel().getSupportsWindowDecorations();
			if (supportsWindowDecorations)
			{
				dialog.getRootPane().setWindowDecorationStyle(JRootPane.FILE_CHOOSER_DIALOG);
			}
		}

		JButton defaultButton = ui.getDefaultButton(this);
		if (defaultButton != null)
		{
			dialog.makeDefaultButton(defaultButton);
		}
		dialog.pack();
		UiUtils.centerOver(dialog,  owner);
		dialog.setIconImage(dialogIcon);
		return dialog;
	}

	/** This derived FileSystemView intercepts all the methods that deal with locations
	 * and file objects. The class filters only to include disk drives.
	 */
	private static class DriveFileSystemView extends FileSystemView
	{
		FileSystemView defaultView = FileSystemView.getFileSystemView();

		@Override
		public File getDefaultDirectory()
		{
			// Uses the parent, as the default view reports it, of the first root that has one; if
			// none does, it falls back to the default view's default directory.
			for (File child : File.listRoots())
			{
				File parent = defaultView.getParentDirectory(child);
				if (parent != null)
				{
					return parent;
				}
			}
			return defaultView.getDefaultDirectory();
		}

		@Override
		public boolean isDrive(File dir)
		{
			File[] files = File.listRoots();
			for (File file : files)
			{
				if (file.equals(dir))
				{
					return true;
				}
			}
			return false;
		}

		@Override
		public File[] getRoots()
		{
			return new File[] { getDefaultDirectory() };
		}

		@Override
		public Boolean isTraversable(File f)
		{
			// File system roots report as non-traversable, so the chooser treats a drive as a
			// selectable item rather than a folder to open.
			return isFileSystemRoot(f) ? Boolean.FALSE : defaultView.isTraversable(f);
		}

		@Override
		public File[] getFiles(File dir, boolean useFileHiding)
		{
			// Keeps only listed entries that equal a file system root, so ordinary files and
			// folders never appear.
			List<File> drives = Arrays.asList(File.listRoots());
			List<File> files = new ArrayList<File>(Arrays.asList(defaultView.getFiles(dir, useFileHiding)));
			files.retainAll(drives);
			return files.toArray(new File[0]);
		}

		@Override
		public File createFileObject(String dirname)
		{
			return defaultView.createFileObject(dirname);
		}

		@Override
		public File getChild(File parent, String fileName)
		{
			// At the top directory a typed name is turned straight into a File, so entering a
			// drive path resolves to that path rather than to a child of the virtual parent.
			return getDefaultDirectory().equals(parent)
				? defaultView.createFileObject(fileName)
				: defaultView.getChild(parent, fileName);
		}

		@Override
		public File createNewFolder(File containingDir)
		{
			throw new UnsupportedOperationException("Not supported.");
		}
	};
}
