package com.renlalio.apps.ui;

import unnamed.FileUtils2;
import unnamed.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * File chooser whose dialog is an AdcDialog showing the given icon, and whose name text field
 * drops characters that fail the filter.
 */
@SuppressWarnings("serial")
public class AdcFileChooser extends JFileChooser
{
	/**
	 * Shared by every instance; SelectDrive passes it in so that only file system roots are
	 * listed.
	 */
	private static DriveView driveView = new DriveView();
	private Image icon = null;
	private boolean allowsDriveFolder = false;

	public AdcFileChooser()
	{
	}

	public AdcFileChooser(String currentDirectoryPath, Image icon)
	{
		this(currentDirectoryPath, icon, false);
	}

	public AdcFileChooser(String currentDirectoryPath, Image icon, boolean allowsDriveFolder)
	{
		super(currentDirectoryPath);
		this.icon = icon;
		setupNameField(allowsDriveFolder);
	}

	public AdcFileChooser(FileSystemView fsv, Image icon, boolean allowsDriveFolder)
	{
		super(fsv);
		this.icon = icon;
		setupNameField(allowsDriveFolder);
	}

	private void setupNameField(boolean allowsDriveFolder)
	{
		this.allowsDriveFolder = allowsDriveFolder;
		// A new document replaces the one in every text field, so any text already typed is lost
		// each time the drive flag changes.
		setupNameField(this, new PlainDocument()
		{
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				StringBuilder buf = new StringBuilder();
				for (char c : text.toCharArray())
				{
					// ':' and '\\' pass only when drive folders are allowed, so a path like "C:\\"
					// can be typed; any other character must pass FileUtils2.isValidFileName.
					if ((allowsDriveFolder && (c == ':' || c == '\\')) || FileUtils2.isValidFileName(String.valueOf(c)))
						buf.append(c);
				}
				// Rejected characters are dropped one by one; an insert with nothing left is
				// skipped.
				if (buf.length() > 0)
				{
					super.insertString(offset, buf.toString(), attributes);
				}
			}
		});
	}

	/**
	 * Walks the whole component tree and gives every JTextField found the same document instance.
	 */
	private static void setupNameField(Container container, Document doc)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof JTextField)
			{
				((JTextField)c).setDocument(doc);
			}
			else if (c instanceof Container)
			{
				setupNameField((Container)c, doc);
			}
		}
	}

	/**
	 * @return the allowDrivesFolder
	 */
	public boolean isAllowDrivesFolder()
	{
		return allowsDriveFolder;
	}

	/**
	 * @param allowDrivesFolder the allowDrivesFolder to set
	 */
	public void setAllowDrivesFolder(boolean allowDrivesFolder)
	{
		this.allowsDriveFolder = allowDrivesFolder;
		setupNameField(allowDrivesFolder);
	}

	public static boolean IsDrive(File file, Component parent)
	{
		// A file that is not a root shows an error dialog and returns false.
		if (driveView.isDrive(file)) return true;
		JOptionPane.showMessageDialog(parent, "\"" + file.getPath() + "\" is not a valid drive.", " Error",
		                              JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public static File SelectDrive(Component parent)
	{
		AdcFileChooser chooser = new AdcFileChooser(driveView, ResourceLoader.loadImageResource("apps/images/open.png"), true);
		// Keeps the UI from swapping the platform shell folder view in for DriveView.
		chooser.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		chooser.setFileSelectionMode(AdcFileChooser.FILES_AND_DIRECTORIES);
		if (chooser.showDialog(parent, "Select") == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			if (IsDrive(f, parent)) return f;
		}
		return null;
	}

	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException
	{
		String title = getUI().getDialogTitle(this);
		getAccessibleContext().setAccessibleDescription(title);

		// The cast assumes the parent's root component is a Window.
		AdcDialog dialog = new AdcDialog((Window)SwingUtilities.getRoot(parent), title, true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		// The decoration style is set only when default decoration is on and the look and feel
		// supports it.
		if (JDialog.isDefaultLookAndFeelDecorated())
		{
			boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
			if (supportsWindowDecorations)
			{
				dialog.getRootPane().setWindowDecorationStyle(JRootPane.FILE_CHOOSER_DIALOG);
			}
		}
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// The icon may be null.
		dialog.setIconImage(icon);

		return dialog;
	}



	/**
	 * @return the icon
	 */
	public Image getIcon()
	{
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Image icon)
	{
		this.icon = icon;
	}



	private static class DriveView extends FileSystemView
	{
		FileSystemView fsv = FileSystemView.getFileSystemView();

		@Override
		public File getDefaultDirectory()
		{
			// The first root with a parent directory makes that parent the start folder. If no
			// root has one, the platform default directory is used.
			for (File drive : File.listRoots())
			{
				File parent = fsv.getParentDirectory(drive);
				if (parent != null)
				{
					return parent;
				}
			}
			return fsv.getDefaultDirectory();
		}

		public boolean isDrive(File file)
		{
			// Matches only by File equality with a listRoots entry, so the path must match a root
			// exactly.
			for (File drive : File.listRoots())
			{
				if (drive.equals(file)) return true;
			}
			return false;
		}

		/**
		 * Returns the default directory as the only root.
		 * @return an array holding the default directory.
		 */
		@Override
		public File[] getRoots()
		{
			return new File[] { getDefaultDirectory() };
		}

		/**
		 * Returns whether a file is a traversable.
		 * @param f the <code>File</code> being queried.
		 * @return <code>Boolean.FALSE</code> if the given <code>File</code> is a file system root,
		 * otherwise whether the default file system view finds it traversable.
		 * @see FileSystemView#isFileSystemRoot
		 */
		@Override
		public Boolean isTraversable(File f)
		{
			// Roots are not traversable, so activating a drive selects it instead of opening it.
			return isFileSystemRoot(f) ? Boolean.FALSE : fsv.isTraversable(f);
		}

		/**
		 * Gets the drives among the files in a directory.
		 * @param dir the <code>File</code> containing the files to obtain a listing of.
		 * @param useFileHiding whether <i>not</i> to return hidden files.
		 * @return the files in <code>dir</code> that are file system roots.
		 */
		@Override
		public File[] getFiles(File dir, boolean useFileHiding)
		{
			// Keeps only entries equal to a root, so a folder listing shows drives only.
			List<File> drives = Arrays.asList(File.listRoots());
			ArrayList<File> fsvFiles = new ArrayList<File>(Arrays.asList(fsv.getFiles(dir, useFileHiding)));
			fsvFiles.retainAll(drives);
			return fsvFiles.toArray(new File[0]);
		}

		/**
		 * Creates a new <code>File</code> object.
		 * @param path A string contain information about the path.
		 * @return the created <code>File</code> object.
		 */
		@Override
		public File createFileObject(String path)
		{
			return fsv.createFileObject(path);
		}

		/**
		 * Gets a child <code>File</code> in a specified directory.
		 * @return the <code>File</code> representing the child.
		 */
		@Override
		public File getChild(File parent, String fileName)
		{
			// Inside the default directory a typed name is taken as a path of its own, so "D:\\"
			// names the drive itself.
			return getDefaultDirectory().equals(parent) ? fsv.createFileObject(fileName) : fsv.getChild(parent, fileName);
		}

		/**
		 * Creating folders is not supported.
		 * @param containingDir the containing directory.
		 * @throws UnsupportedOperationException always.
		 */
		@Override
		public File createNewFolder(File containingDir)
		{
			throw new UnsupportedOperationException("Not supported.");
		}
	}
}
