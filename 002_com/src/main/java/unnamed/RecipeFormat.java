/*
 * Describes the recipe format, with the rcp extension and its own import and export icons, as one
 * lazily created shared instance.
 */
package unnamed;

import java.io.File;

public class RecipeFormat extends ImportExportFormat
{
	// Instance
	private static RecipeFormat instance = null;

	private RecipeFormat()
	{
		super( "Recipe", "rcp", "apps/images/recipes/import_icon.png", "apps/images/recipes/export_icon.png" );
	}

	public static RecipeFormat getInstance()
	{
		return instance == null ? instance = new RecipeFormat() : instance;
	}

	@Override
	public void importFrom( File toImport )
	{
		// TODO Implement this method
		throw new RuntimeException( "ImportExportRecipe.performImport() not implemented!" );
	}

	@Override
	public void exportTo( File toExport )
	{
		// TODO Implement this method
		throw new RuntimeException( "ImportExportRecipe.performExport() not implemented!" );
	}

	/**
	 * Returning null leaves ImportExportDialog's path field empty and makes its JFileChooser open
	 * at the user's default directory.
	 */
	@Override
	public String getDefaultDirectory()
	{
		// No default directory for recipes
		return null;
	}

}
