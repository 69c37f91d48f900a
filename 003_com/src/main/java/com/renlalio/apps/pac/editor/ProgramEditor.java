/*
 * Defines the contract between the desktop and an open program editor. The editor exposes its
 * program source and desktop, takes cursor, layout, zoom and repaint requests, and receives
 * internal-frame events. Implementations may leave canClose and destruct alone, since by default
 * they allow closing and release nothing.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.desktop.CompactToolBar;
import com.renlalio.common.model.project.ProgramSource;

import javax.swing.event.InternalFrameListener;

import unnamed.Destructible;

public interface ProgramEditor extends Destructible, InternalFrameListener {

     /**
     * Gets the program source for this editor.
     * @return The program source for this editor.
     */
    public ProgramSource getProgramSource();

    /**
     * Gets the parent desktop for this editor.
     * @return The parent desktop for this editor
     */
    public CompactToolBar getDesktop();

    /**
     * Sets the cursor position to the specified column and row
     * @param col the column
     * @param row the row
     */
    public void setCursorPosition(int col, int row);

    /**
     * Updates the view of the program. This should be invoked when
     * the program changes.
     */
    public void update();

    public void repaint();

    /**
     * Refresh the layout of the program.
     */
    public void refreshLayout();

    /**
     * Resets to the default zoom factor
     */
    public void resetZoom();

    public void closeEditor();

    /**
     * The default ignores saveProject and always permits closing.
     */
    public default boolean canClose(Boolean saveProject) {
        return true;
    }

    @Override
    public default void destruct() {
    }

}
