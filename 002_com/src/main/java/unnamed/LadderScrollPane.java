/*
 * Shows one side of a side-by-side ladder comparison in a scroll pane. Its row header fills each
 * rung's label with that rung's comparison result, and its comment header can shade itself when
 * its comment differs from the peer's. setGrid must run before linkPeer, because linkPeer casts
 * the installed views of both panes. After linking, dragging one pane's horizontal bar moves the
 * peer's bar proportionally, and the two comment headers share a height. Display setters write
 * into LadderDisplaySettings and then call update, which rebuilds the grid, headers and scrollbar
 * policy in two deferred Swing passes.
 */
package unnamed;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.GridView;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.grid.RungCommentRow;
import com.renlalio.apps.grid.RungLabelView;
import com.renlalio.apps.grid.GridScrollPane;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Paired grid display.
 */
public class LadderScrollPane extends GridScrollPane 
        implements AdjustmentListener, ComponentListener {

    /**
     * Widths recorded by the last syncScrollPolicy run. Comparing against them skips re-applying
     * the policy when neither width changed, and linkPeer zeroes them to force a recompute.
     */
    private int lastViewWidth;
    private int lastViewportWidth;
    /**
     * Pane that listens to this pane's horizontal bar and whose bar this pane mirrors. It is null
     * before linkPeer and after clear.
     */
    private LadderScrollPane peerPane;

    public LadderScrollPane() {
        setBackground(Color.white);
        getViewport().setBackground(Color.white);
        // When the pane joins a visible hierarchy it refreshes, but only once a grid view exists,
        // since update dereferences the grid view.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent e) {
                if (getGridView() != null) {
                    update();
                }
            }

            @Override
            public void ancestorRemoved(AncestorEvent e) { }
            @Override
            public void ancestorMoved(AncestorEvent e) { }
        });
        // Every viewport resize reaches componentResized, which re-evaluates the shared scrollbar
        // policy.
        getViewport().addComponentListener(this);
    }
        
    protected void clear() {
        // The peer is detached from this bar before the reference is dropped, so the old peer
        // stops following this pane's scrolling.
        getHorizontalScrollBar().removeAdjustmentListener(peerPane);
        peerPane = null;
        setViews(null, null, null);
    }
        
    public void setGrid(final GridModel model, GridStyle style, 
            boolean goToWorkspace, boolean highlightDiffs) {
        // A single grid instance backs the main view and both headers, so they read the same rows
        // and columns.
        LadderDiffGrid grid = new LadderDiffGrid(model, style, goToWorkspace);
        
        setViews(
                grid, 
                new RungRowHeader(grid),
                new DiffHeader(grid, highlightDiffs));
                
        getRowHeader().setBackground(Color.white);
        getColumnHeader().setBackground(Color.white);
    }

    /**
     * Linking is one-directional: this pane learns the peer's grid and header, and the peer
     * listens to this pane's bar. Call it on both panes for two-way sync.
     */
    public void linkPeer(LadderScrollPane pane) {
        this.peerPane = pane;
        ((LadderDiffGrid)getViewport().getView()).setPeer(
                (LadderDiffGrid)pane.getViewport().getView());
        ((DiffHeader)getColumnHeader().getView()).setPeerHeader(
                (RungCommentRow)pane.getColumnHeader().getView());
        JScrollBar hbar = getHorizontalScrollBar();
        // Skipping an existing registration keeps repeated linking from running the peer's handler
        // more than once per adjustment.
        if (!Arrays.asList(hbar.getAdjustmentListeners()).contains(pane)) {
            hbar.addAdjustmentListener(pane);
        }
        lastViewWidth = 0;
        lastViewportWidth = 0;
        setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }
    
    /**
     * Synced state is cleared and widths are marked dirty at once. grid.update then runs on a
     * later event-queue pass, and headers and scroll policy run on a further pass, so they see the
     * grid's recomputed sizes.
     */
    public void update() {
        final LadderDiffGrid grid = (LadderDiffGrid)getGridView();
        grid.clearSynced();
        grid.markWidthsDirty();
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                grid.update();
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        getRowHeaderView().update();
                        getColumnHeaderView().update();
                        syncScrollPolicy();
                    }
                });
            }
        });        
    }
    
    /**
     * Settings must be a LadderDisplaySettings, otherwise the cast throws.
     */
    public LadderDisplaySettings getLadderEditor() { 
        return (LadderDisplaySettings)super.getSettings(); 
    }
    
    /**
     * Each setter here stores its toggle into a ladder flag that differs from the method name, in
     * this case task comments, and then rebuilds through update.
     */
    @Override
    public void setShowGrid(boolean b) { 
        getLadderEditor().setShowTaskComment(b);
        update();
    }

    @Override
    public void setShowRungNumbers(boolean bl) {
        getLadderEditor().setShowRungComment(bl);
        update();
    }
    
    @Override
    public void setShowBreakpoints(boolean bl) {
        getLadderEditor().setShowInstComment(bl);
        update();
    }
    
    @Override
    public void setShowHeaders(boolean bl) {
        getLadderEditor().setShowTagName(bl);
        update();
    }
    
    @Override
    public void setShowLabels(boolean bl) {
        // One toggle drives all three tag-detail flags together.
        getLadderEditor().setShowRemoteTagDetail(bl);
        getLadderEditor().setShowTagDetail(bl);
        getLadderEditor().setShowSystemTagDetail(bl);
        update();
    }
    
    @Override
    public void setShowComments(boolean bl) {
        getLadderEditor().setShowBlockDetail(bl);
        update();
    }
    
    @Override
    public void setShowTooltips(boolean bl) {
        getLadderEditor().setMonitorState(bl);
        update();
    }
        
    @Override
    public void setZoomLevel(double scale) {
        getLadderEditor().setScale(scale);
        update();
    }
    
    /**
     * Both refreshes do nothing here; changes are applied through update.
     */
    @Override
    public void refreshLayout() { /* nothing */ }
    @Override
    public void refreshContent() { /* nothing */ }
    
    // --- Resizing support -------------------------------------------------
    

    @Override
    public void componentResized(ComponentEvent e) {
        syncScrollPolicy();
    }
    
    @Override
    public void componentMoved(ComponentEvent e) { /* nothing */ }
    @Override
    public void componentShown(ComponentEvent e) { /* nothing */ }
    @Override
    public void componentHidden(ComponentEvent e) { /* nothing */ }
        
    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Runs on the pane registered on the peer's bar. It maps the peer's scroll fraction onto
        // its own range. For example, with the peer at min 0, max 1000, visible 200 and value 400,
        // sp is 0.5. With its own min 0, max 600 and visible 100, its value becomes 250.
        if (e.getAdjustmentType() == AdjustmentEvent.TRACK &&
                peerPane != null) {
            JScrollBar hbar = getHorizontalScrollBar();
            JScrollBar hothr = peerPane.getHorizontalScrollBar();
            double nmin = hbar.getMinimum();
            double omin = hothr.getMinimum();
            double sp = ((double)hothr.getValue() - omin) / 
                    ((double)hothr.getMaximum() - omin 
                    - (double)hothr.getVisibleAmount());
            // Removing the peer during setValue keeps this change from echoing back into the peer
            // and bouncing between the two bars.
            hbar.removeAdjustmentListener(peerPane);
            hbar.setValue((int)(nmin + sp * 
                    ((double)hbar.getMaximum() - nmin 
                    - (double)hbar.getVisibleAmount())));
            hbar.addAdjustmentListener(peerPane);
        }
    }
    
    /**
     * Both panes get one policy. It is NEVER only if each viewport is at least as wide as its
     * view, otherwise ALWAYS. For example, widths of 500 over 400 here but 500 over 700 in the
     * peer give ALWAYS on both. peerPane must already be linked.
     */
    final void syncScrollPolicy() {
        JViewport viewport = getViewport();
        Component view = viewport.getView();
        if (view != null) {
            int vpw = viewport.getSize().width;
            int vw = view.getSize().width;
            if (vw != lastViewWidth || vpw != lastViewportWidth) {
                // View size changed, resync the scrollbars
                lastViewWidth = vw;
                lastViewportWidth = vpw;
                JViewport peerVp = peerPane.getViewport();
                int peerVpw = peerVp.getSize().width;
                int peerVw = peerVp.getView().getSize().width;
                // Only disable scrollbars if both lists will be
                // fully visible.
                int policy = (vpw >= vw && peerVpw >= peerVw) ?
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER :
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
                setHorizontalScrollBarPolicy(policy);
                peerPane.setHorizontalScrollBarPolicy(policy);
            }
        }
    }
    
    @Override
    public GridStyle getSettings() {
        // getLadderEditor reads super.getSettings, so this override does not recurse.
        return getLadderEditor();
    }
    
    
    // --- Header views -----------------------------------------------------
    

    private class RungRowHeader extends RungLabelView {
        
        private RungRowHeader(LadderDiffGrid g) { super(g); }
        
        @Override
        protected void paintRungLabel() {
            GridView grid = getGridHost();

            PaintContext ctx = getContext();
            Object obj = grid.getGrid2().getRowData(ctx.row);
            if (obj == null) { return; }
            TaskAnalogy.ComparedRung rung = (TaskAnalogy.ComparedRung)obj;
            super.paintRungLabel();
            int pad = grid.getRowPadding(ctx.row);
            rung.getAnalogyType().fillRect(
                    ctx.graphics, ctx.x, ctx.y + pad, 
                    ctx.width, ctx.height - pad);
        }
    }
        
    
    // --- Header views -----------------------------------------------------
    

    private class DiffHeader extends RungCommentRow {
        private RungCommentRow peerHeader;
        /**
         * Guards mutual sizing. While this header asks the peer for its size, a peer that asks
         * back gets only this header's own size, which ends the recursion.
         */
        private boolean allowPeerSizing = true;
        private boolean highlightDifferences;
        
        private DiffHeader(LadderDiffGrid grid, boolean highlightDiffs) {
            super(grid);
            highlightDifferences = highlightDiffs;
        }
        
        public void setPeerHeader(RungCommentRow view) {
            peerHeader = view;
        }
        
        @Override
        public Dimension computePreferredSize(Graphics g) {
            Dimension p1 = super.computePreferredSize(g);
            if (allowPeerSizing && peerHeader != null) {
                allowPeerSizing = false;
                Dimension p2 = peerHeader.computePreferredSize(g);
                allowPeerSizing = true;
                p1.height = Math.max(p1.height, p2.height);
            }
            return p1;
        }
        
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            String comment = getComment();
            String peerComment = (peerHeader == null) ? 
                null : peerHeader.getComment();
            if (highlightDifferences && (comment != null) && 
                    (peerComment != null) && (!comment.equals(peerComment))) {
                int rh = g.getFontMetrics().getHeight();
                Dimension d = getSize();
                ProjectAnalogy.AnalogyType.DIFFERENT.fillRect(
                        (Graphics2D)g, 0, rh, 
                        d.width, d.height - rh);
            }
        }
    }
}
