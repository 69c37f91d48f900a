package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Stores information about a file type that can be imported and exported.
 */
public abstract class ImportExportFormat
{

	// Fields
	protected String name; // Name of the data format
	/**
	 * Stored without a leading dot; ImportExportDialog adds the "." itself.
	 */
	protected String extension; // File extension
	/**
	 * A class-path resource path without a leading slash; ImportExportDialog adds the "/".
	 */
	protected String importIconPath;
	protected String exportIconPath;

	// Methods
	public ImportExportFormat( String name, String extension, String importIconPath, String exportIconPath )
	{
		this.name = name;
		this.extension = extension;
		this.importIconPath = importIconPath;
		this.exportIconPath = exportIconPath;
	}

	/**
	 * @return	The default directory to save files to.
	 */
	public abstract String getDefaultDirectory();

	/**
	 * Import the data present in the provided file.
	 * 
	 * @param toImport	The file to import.
	 */
	public abstract void importFrom( File toImport ) throws IOException;

	/**
	 * Export the current data to the provided file.
	 * 
	 * @param toExport	The file to export to.
	 */
	public abstract void exportTo( File toExport ) throws IOException;

	// Getters

	/**
	 * @return	The extension for this import/export type.
	 */
	public String getExtension()
	{
		return extension;
	}

	public String getImportIconPath()
	{
		return importIconPath;
	}

	public String getExportIconPath()
	{
		return exportIconPath;
	}
}
