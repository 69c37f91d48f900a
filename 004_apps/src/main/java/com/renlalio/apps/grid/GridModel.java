package com.renlalio.apps.grid;

import javax.swing.CellRendererPane;

/**
 * Row-based model behind the grid. The program source is a separate object from getProgram() and
 * is null until setProgramSource() is called.
 */
public abstract class GridModel
{
    protected Object   source;

    private   boolean  monitorMode;

    public abstract int getRowCount();

    public abstract int getColumnCount();
    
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

    public abstract void setGridPane(GridPane gridPane);

    public abstract GridRenderer getRenderer(int row, int col);

    public abstract void reset(CellRendererPane pane);
}
