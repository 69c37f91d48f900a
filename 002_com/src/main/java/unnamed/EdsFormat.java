/*
 * Describes the EDS library archive format for ImportExportDialog and hands its files to
 * EdsArchiveUtil. One stored directory setting serves as the default location for both import and
 * export.
 */
package unnamed;

import com.renlalio.apps.pac.plc.view.EdsArchiveUtil;
import com.renlalio.apps.pac.plc.view.EipDevicePanel;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.AppSettings;

import java.io.File;
import java.io.IOException;

public class EdsFormat extends ImportExportFormat
{
	// Instance
	private static EdsFormat instance = null;


	// Methods
	private EdsFormat()
	{
		super( "EDS Library", "edsa", "apps/images/import.png", "apps/images/export.png" );
	}

	public static EdsFormat getInstance()
	{
		// The instance is created on the first call and reused afterwards, so every caller shares
		// one format object.
		return instance == null ? instance = new EdsFormat() : instance;
	}

	/**
	 * The directory is saved only after the archive import and the panel update succeed, because
	 * an exception skips the later steps.
	 */
	@Override
	public void importFrom( File toImport ) throws IOException
	{
		// Import the EDS's
		EdsArchiveUtil.importEdsArchive( toImport );

		// Update the UI
		EipDevicePanel.getInstance().viewChanged( new ViewEvents.SymbolEvent( null, ViewEvents.SymbolEvent.SymbolAction.EDITED ) );

		// Save the new import directory setting
		AppSettings.setEdsLibraryDir( toImport.getParent() );
	}

	@Override
	public void exportTo( File toExport ) throws IOException
	{
		// Export the EDS's
		EdsArchiveUtil.exportEdsArchive( toExport );

		// Save the new export directory setting
		AppSettings.setEdsLibraryDir( toExport.getParent() );
	}

	@Override
	public String getDefaultDirectory()
	{
		return AppSettings.getEdsLibraryDir();
	}

}
