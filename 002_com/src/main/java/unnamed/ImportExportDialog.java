package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog that picks a file path for one ImportExportFormat, then imports from or exports to it. It
 * shows itself at the end of construction.
 */
public class ImportExportDialog extends BaseDialog
{
	private JTextField pathField;
	private JButton okButton;

	private JPanel panel = null;
	private JLabel locationLabel = null;

	private boolean isImport = true;
	private ImportExportFormat format = null;

	public ImportExportDialog( Window owner, boolean isImport, ImportExportFormat format )
	{
		super( owner, null, true, false );

		// Must be set before initComponents, which reads format.getDefaultDirectory() for the
		// initial path.
		this.format = format;
		this.isImport = isImport;

		initComponents();

		if( isImport )
		{
			setIconImage( Toolkit.getDefaultToolkit().getImage( ImportExportDialog.class
					.getResource( "/" + this.format.importIconPath ) ) );
			setTitle( this.format.name + " Import" );
			panel.setBorder( BorderFactory.createTitledBorder( this.format.name + " Import" ) );
			locationLabel.setText( "Import Location" );
		}
		else
		{
			setIconImage( Toolkit.getDefaultToolkit().getImage( ImportExportDialog.class
					.getResource( "/" + this.format.exportIconPath ) ) );
			setTitle( this.format.name + " Export" );
			panel.setBorder( BorderFactory.createTitledBorder( this.format.name + " Export" ) );
			locationLabel.setText( "Export Location" );
		}

		pack();
		setVisible( true );
	}

	private void initComponents()
	{
		okButton = new JButton( "OK" );
		// Stays disabled until browseFile accepts a path. pathField is not editable, so a browsed
		// path is the only way to enable OK.
		okButton.setEnabled( false );
		JButton cancelButton = new JButton( "Cancel" );

		addEastButton( okButton );
		makeDefaultButton( okButton );
		addEastButton( cancelButton );
		bindCloseButton( cancelButton );

		okButton.addActionListener( ( event ) -> confirmFile( event ) );
		cancelButton.addActionListener( ( event ) -> dispose() );

		panel = new JPanel( new GridBagLayout() );
		getContentPane().add( panel, BorderLayout.CENTER );

		locationLabel = new JLabel();
		panel.add( locationLabel, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets( 0, 10, 5, 5 ), 0, 0 ) );

		pathField = new JTextField( format.getDefaultDirectory() );
		pathField.setColumns( 32 );
		pathField.setEditable( false );
		panel.add( pathField, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 10, 5 ), 0, 0 ) );

		JButton browseButton = new JButton( "Browse..." );
		browseButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				browseFile( event );
			}
		} );
		panel.add( browseButton, new GridBagConstraints( 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets( 0, 5, 10, 10 ), 0, 0 ) );
	}

	private void browseFile( ActionEvent event )
	{
		// Initialize chooser
		JFileChooser chooser = new JFileChooser( format.getDefaultDirectory() );
		chooser.setDialogTitle( "Select File" );
		chooser.setFileFilter( new FileNameExtensionFilter(
				format.name + " File (*." + format.getExtension() + ")", format.extension ) );

		// Import file mode
		chooser.setFileSelectionMode( isImport ? JFileChooser.FILES_ONLY : JFileChooser.FILES_AND_DIRECTORIES );

		int option = chooser.showDialog( this, "Select" );

		// Prompt user to select a path
		if( option == JFileChooser.APPROVE_OPTION )
		{
			// Grab the path
			File chosenFile = chooser.getSelectedFile();

			// Store the file extension
			String fullPath = chosenFile.getPath();
			// Everything from the last dot in the whole path, such as ".UDS" for "data.UDS". A
			// path with no dot gives "".
			String oldExt = fullPath.contains( "." ) ? fullPath.substring( fullPath.lastIndexOf( "." ) ) : "";

			// Verify the chosen file
			try
			{
				// Perform the correct checks for import and export modes
				if( isImport ? ( chosenFile.isFile() && chosenFile.canRead() ) : ( // Import file checks
					( // Export file checks:
					chosenFile = new File( ( oldExt.equalsIgnoreCase( "." + format.extension ) ?
					fullPath.substring( 0, fullPath.length() - ( format.getExtension().length() + 1 ) ) : fullPath ) +
					"." + format.extension ) )
					// 1) The path cannot be null
					!= null
					// 2) The path cannot be a directory
					&& !chosenFile.isDirectory()
					// 3) The path must be properly formed
					&& chosenFile.toPath() != null ) )
				{
					// Stores the absolute form. confirmFile relies on this, so getParentFile() has
					// a parent to create.
					pathField.setText( chosenFile.getAbsolutePath() );
					okButton.setEnabled( true );
				}
				else
				{
					// Write an error message if the path is not valid
					JOptionPane.showMessageDialog( this, "'" + chosenFile + "' is not a valid file", "Error",
						JOptionPane.ERROR_MESSAGE );
				}
			}
			catch( InvalidPathException ex )
			{
				// Write an error message if the path has an invalid name
				JOptionPane.showMessageDialog( this, "Invalid file name: " + ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	private void confirmFile( ActionEvent event )
	{
		// Attempt to save the file
		File chosenFile = new File( pathField.getText() );
		// For import, browseFile already required an existing readable file.
		if( !isImport )
		{
			try
			{
				// If the file exists, ask the user if they want to overwrite it
				if( !chosenFile.exists() )
				{
					// Creates any missing folders and an empty file before exportTo writes. For an
					// export, the chosen path has the format's extension forced on, so "data" and
					// "data.UDS" both become "data.uds" when the extension is "uds".
					chosenFile.getParentFile().mkdirs();
					chosenFile.createNewFile();
				}
				else if( JOptionPane.showConfirmDialog( UiUtils.mainFrame(), "File already exists. Do you want to overwrite the file?", "Warning",
					JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION )
				{
					// Declining the overwrite keeps the dialog open with the same path.
					return;
				}
				format.exportTo( chosenFile );
				dispose();
			}
			catch( IOException ex )
			{
				// Write an error message if the path does not point to a writable file
				AppLogger.logError( ex );
				JOptionPane.showMessageDialog( UiUtils.activeWindow(),
					"Failed to write to file '" + chosenFile + "': " + ex.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE );
			}
		}
		else
		{
			try
			{
				// Any exception thrown here, including unchecked ones, shows the error and keeps
				// the dialog open.
				format.importFrom( chosenFile );
				dispose();
			}
			catch( Exception ex )
			{
				// Write an error message if the path does not point to a readable file
				JOptionPane.showMessageDialog( UiUtils.activeWindow(), "'" + chosenFile + "' is not a valid file", "Error",
					JOptionPane.ERROR_MESSAGE );
			}
		}
	}
}
