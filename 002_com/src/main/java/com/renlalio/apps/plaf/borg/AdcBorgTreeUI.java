/*
 * Tree delegate that draws the connecting lines dashed and installs FolderTreeCellRenderer as the
 * default renderer. It also replaces the scrolling that brings a range of rows into view, so that
 * it only ever scrolls vertically.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.FolderTreeCellRenderer;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;

public class AdcBorgTreeUI extends BasicTreeUI 
{
	public AdcBorgTreeUI() 
	{
	}
	
	public static ComponentUI createUI(JComponent c)
	{
		return new AdcBorgTreeUI();
	}
	
	protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom)
	{
		drawDashedVerticalLine(g, x, top, bottom);		
	}
	
	protected void paintHorizontalLine(Graphics g, JComponent c, int y,  int left, int right)
	{
		drawDashedHorizontalLine(g, y, left, right);
	}
	
    /**
     * Scrolls so that rows beginRow to endRow become visible while keeping the current horizontal
     * position. It does nothing when there is no tree, when beginRow is negative or when endRow is
     * past the last row.
     */
    protected void ensureRowsAreVisible(int beginRow, int endRow)
    {
        if (tree != null && beginRow >= 0 && 
	            endRow < getRowCount(tree)) 
        {
            Rectangle visRect = tree.getVisibleRect();
            
            if (beginRow == endRow) 
            {
                // For a single row, x and width are copied from the visible rect, so the scroll
                // never shifts sideways.
                Rectangle scrollBounds = getPathBounds(tree, getPathForRow
					   (tree, beginRow));

                if(scrollBounds != null) 
                {
                    scrollBounds.x = visRect.x;
                    scrollBounds.width = visRect.width;
                    tree.scrollRectToVisible(scrollBounds);
                }
            } 
            else 
            {
                Rectangle bounds = getPathBounds(tree, getPathForRow(tree,
                        beginRow));

                // maxY lies one viewport height below the first row. The loop stops at the first
                // row that crosses it, so the first row stays visible even when the range is
                // taller than the viewport.
                int minY = bounds.y;
                int maxY = minY + visRect.height;
                Rectangle newRect = bounds;
                
                for(int counter = beginRow + 1; counter <= endRow; 
                    	counter++) 
                {
                    newRect = getPathBounds(tree, getPathForRow
              			(tree, counter));

                    if(newRect.y + newRect.height > maxY) 
                        counter = endRow;
                }
                
                // Example: the first row is at y = 0, rows are 20 high and the viewport is 50
                // high. Row 2 ends at 60, which is past 50, so the rect spans from 0 to 60. Its
                // width of 1 at the visible x keeps the scroll vertical.
                tree.scrollRectToVisible(new Rectangle(visRect.x, minY, 1, 
                        newRect.y + newRect.height - minY));
            }
        }
    }
	protected TreeCellRenderer 
			createDefaultCellRenderer() {
			return new FolderTreeCellRenderer();
	}	
}
