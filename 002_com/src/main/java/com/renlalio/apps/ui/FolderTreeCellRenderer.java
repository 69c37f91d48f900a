/*
 * Tree cell renderer that shows a fixed folder icon for nodes flagged as selected and outlines the
 * selected row's text. The icon comes from each node's own flag, while the outline follows the
 * tree's selection state kept by DefaultTreeCellRenderer.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ResourceLoader;

public class FolderTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Loaded once when the class initializes and shared by every renderer.
     */
    static Icon selectedIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/selectedFolder.gif"));

    public Component getTreeCellRendererComponent( JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
        // Tests the node's own selected flag, not the tree's sel argument; other nodes keep the
        // default icon.
        if( value instanceof SelectableTreeNode ) {
            SelectableTreeNode node = (SelectableTreeNode)value;
            if( node.isSelected() ) {
                setIcon( selectedIcon );
            }
        }
        return this;
    }

    /**
     * Returns the icon width plus the icon-text gap minus one, never less than the width. A
     * 16-pixel icon with gap 4 gives 19; no icon or no text gives 0.
     */
    private int getIconSpace() {
        Icon icon = getIcon();
        if( icon != null && getText() != null ) {
            return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        }
        else {
            return 0;
        }
    }

    public void paint( Graphics g ) {
        super.paint( g );

        // The border leaves out the icon: it starts after the icon space for left-to-right rows
        // and ends before it for right-to-left rows.
        if( selected ) {
            int iconSpace = getIconSpace();
            Color bColor = getBorderSelectionColor();
            if( bColor != null ) {
                g.setColor( bColor );
                if( getComponentOrientation().isLeftToRight() ) {
                    g.drawRect( iconSpace, 0, getWidth() - 1 - iconSpace, getHeight() - 1 );
                }
                else {
                    g.drawRect( 0, 0, getWidth() - 1 - iconSpace, getHeight() - 1 );
                }
            }
        }
    }

}
