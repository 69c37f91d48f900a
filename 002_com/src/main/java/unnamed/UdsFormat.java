package unnamed;

import com.renlalio.apps.util.AppSettings;

import java.io.File;

/**
 * Format for UDS definition files. Import and export share one directory setting.
 */
public class UdsFormat extends ImportExportFormat
{
	// Instance
	private static UdsFormat instance = null;


	// Methods
	private UdsFormat()
	{
		super( "UDS", "uds", "apps/images/uds/uds_icon_import.png", "apps/images/uds/uds_icon_export.png" );
	}

	public static UdsFormat getInstance()
	{
		return instance == null ? instance = new UdsFormat() : instance;
	}

	/**
	 * The directory setting is updated only if importDefinitions returns without throwing.
	 */
	@Override
	public void importFrom( File toImport )
	{
		// Attempt to import the definitions
		UdsDefinitionsWindow.getInstance().importDefinitions( toImport );

		// Save the new import directory setting
		AppSettings.setUdsImportExportDir( toImport.getParent() );
	}

	/**
	 * Export saves the same directory setting as import, so the next dialog opens in the last
	 * folder used either way.
	 */
	@Override
	public void exportTo( File toExport )
	{
		// Export the definitions to the chosen file
		UdsDefinitionsWindow.getInstance().exportDefinitions( toExport );

		// Save the new export directory setting
		AppSettings.setUdsImportExportDir( toExport.getParent() );
	}

	@Override
	public String getDefaultDirectory()
	{
		return AppSettings.getUdsImportExportDir();
	}
}
