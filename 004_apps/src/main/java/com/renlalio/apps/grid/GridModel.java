package com.renlalio.apps.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.CellRendererPane;

/**
 * Row-based model behind the grid. The program source is a separate object from getProgram() and
 * is null until setProgramSource() is called.
 */
public abstract class GridModel
{
    protected Object   source;

    protected GridPane gridPane;

    protected CellRendererPane rendererPane;

    private   boolean  monitorMode;

    private final PropertyChangeSupport columnListeners = new PropertyChangeSupport(this);

    public abstract int getRowCount();

    public abstract int getColumnCount();

    /**
     * Recomputes the column count from the program; implementations call fireColumnCountChanged.
     */
    public abstract void updateColumnCount();

    /**
     * Listeners get a "columnCount" event whose new value is the Integer column count.
     */
    public void addColumnChangeListener(PropertyChangeListener listener)
    {
        columnListeners.addPropertyChangeListener(listener);
    }

    /**
     * The old value is null, so listeners are told even when the count is unchanged.
     */
    protected void fireColumnCountChanged()
    {
        columnListeners.firePropertyChange(
            new PropertyChangeEvent(this, "columnCount", null, getColumnCount()));
    }

    /**
     * False: the rows can be viewed but not edited. Editable models override this.
     */
    public boolean isMutable()
    {
        return false;
    }
    
    public abstract Object getRowData(int row);

    public abstract Object getProgram();

    public Object getProgramSource()
    {
        return source;
    }

    public void setProgramSource(Object src)
    {
        source = src;
    }

    public abstract boolean isRowEnabled(int row);
    
    public abstract boolean isMainRow(int row);

    public abstract int getDrawingStartRow(int row);
    
    public boolean isMonitorMode()
    {
        return monitorMode;
    }

    /**
     * Only stores the flag, which starts false; nothing here acts on it.
     */
    public void setMonitorMode(boolean mode)
    {
        monitorMode = mode;
    }

    public abstract boolean canMonitor(int row);

    /**
     * Grid hands itself in here. Models shown by the cell-based GridView keep no pane.
     */
    public void setGridPane(GridPane gridPane)
    {
        this.gridPane = gridPane;
    }

    /**
     * Null: the cell has no renderer, so Grid gives it no space and draws nothing there (see
     * GridDrawInfo). Models drawn by Grid return the renderer of each cell.
     */
    public GridRenderer getRenderer(int row, int col)
    {
        return null;
    }

    /**
     * Called by Grid before each update, with its renderer pane. A model that keeps no renderers
     * only records the pane.
     */
    public void reset(CellRendererPane pane)
    {
        rendererPane = pane;
    }
}
