package com.renlalio.apps.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import unnamed.ResourceLoader;

public class CsvFileFilter extends FileFilter {
    /** The extension */
    String extension = "csv";

    /** Description of this filter. */
    String description = ResourceLoader.getBundleString("apps/uilabels/AdcFileFilters", "CSV_DESCRIP");

    /**
     * Empty default constructor.
     */
    public CsvFileFilter() {
    }

    /**
     * Returns the extension accepted by this filter.
     * @return the extension
     */
    public String getExtension() {
        return extension;
    }

    /**
     *  Whether the given file is accepted by this filter.
     *  @param f file to see if we accept
     */

    @Override
    public boolean accept(File f) {
        // A null file is rejected.
        if (f != null) {

            // Directories are accepted so the chooser can navigate into them, except those whose
            // name ends in ".adc".
            if (f.isDirectory() && !f.getName().endsWith(".adc")) {
                return true;
            }
            String extension = getFileExtension(f);
            // The found extension is lowercased, so "DATA.CSV" matches as well.
            if (extension != null && extension.equals(this.extension)) {
                return true;
            }

        }

        return false;

    }

    public String getFileExtension(File f) {

        String ext = null;
        if (f != null) {
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // i > 0 skips names that start with a dot, and the upper bound skips names that end
            // with one. For example, "a.csv" gives "csv", while ".csv" and "a." give null.
            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
        }

        return ext;
    }

    /**
     * the description of this filter.
     */
    @Override
    public String getDescription() {
        return description;
    }
}
