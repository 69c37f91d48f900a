package com.renlalio.apps.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import unnamed.ResourceLoader;

/**
 * File chooser filter for project files (*.adpro).
 */
public class ProjectFileFilter extends FileFilter {
    /** The extension */
    String extension = "adpro";

    /** Description of this filter. */
    String description = ResourceLoader.getBundleString("apps/uilabels/AdcFileFilters", "ADPRO_DESCRIP");

    /**
     * Empty default constructor.
     */
    public ProjectFileFilter() {
    }

    /**
     * Returns the extension accepted by this filter.
     * @return the extension
     */
    public String getExtension() {
        return extension;
    }

    /**
     *  Whether the given file is accepted by this filter: directories, so the chooser can
     *  navigate, and files ending in ".adpro" in any case.
     *  @param f file to see if we accept
     */
    @Override
    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i > 0 && i < name.length() - 1 && name.substring(i + 1).equalsIgnoreCase(extension);
    }

    /**
     * the description of this filter.
     */
    @Override
    public String getDescription() {
        return description;
    }
}
