/*
 * Default helper for tree components that turns a Swing drop location, or none, into a
 * TreeDropLocation. A real JTree drop keeps its path and child index. A null location, as on a
 * paste, falls back to the tree's current selection. Any other location is hit-tested by point,
 * with index -1.
 */
package com.renlalio.common.datatransfer;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public interface DropLocationResolver {

    default TreeDropLocation resolveDropLocation(JComponent c, final TransferHandler.DropLocation dropLocation) {

        // The component must be a JTree, or the cast throws ClassCastException.
        JTree tree = (JTree) c;

        if (dropLocation instanceof JTree.DropLocation) {

            return new TreeDropLocation((JTree.DropLocation) dropLocation, false);

        } else if (dropLocation == null) {

            // With nothing selected the method returns null, so a paste has no target.
            TreePath[] selPaths = tree.getSelectionPaths();

            if (selPaths != null && selPaths.length != 0) {

                // The first selected path gives the point, all selected paths are kept, and the
                // location is marked as coming from the selection.
                Rectangle rect = tree.getPathBounds(selPaths[0]);

                return new TreeDropLocation(rect.getLocation(), selPaths, -1, true);
            }

            return null;
        }

        Point dropPt = dropLocation.getDropPoint();

        // The path is null when the point is over no row; getPath then returns null.
        TreePath path = tree.getPathForLocation(dropPt.x, dropPt.y);

        return new TreeDropLocation(dropPt, new TreePath[]{path}, -1, false);
    }

    public static class TreeDropLocation extends ClipboardDndHandler.PointDropLocation {

        private TreePath[] paths;
        private int index;
        private boolean fromSelection;

        public TreeDropLocation(JTree.DropLocation dl, boolean fromSelection) {
            super(dl.getDropPoint());
            this.paths = new TreePath[]{dl.getPath()};
            this.index = dl.getChildIndex();
            this.fromSelection = fromSelection;
        }

        public TreeDropLocation(Point dropPoint, TreePath[] paths, int index, boolean fromSelection) {

            super(dropPoint);

            this.paths = paths;
            this.index = index;
            this.fromSelection = fromSelection;
        }

        public TreePath getPath() {
            // Only the first path is returned; a null or empty array gives null.
            return paths != null && paths.length > 0 ? paths[0] : null;
        }

        public int getIndex() {
            return index;
        }

        public boolean isFromSelection() {
            return fromSelection;
        }

    }
}
