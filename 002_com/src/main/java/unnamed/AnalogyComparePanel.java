/*
 * Shows a side-by-side comparison of two ladder programs for one task. Option checkboxes sit on
 * top, and a tree of compared items sits above a navigation ruler and two ladder scroll panes
 * split by a divider. loadAnalogy clears the panel and passes the project comparison to the tree
 * panel. showTaskAnalogy loads both grids, ties their vertical scrolling to one model and
 * registers a one-shot property listener. When the base pane next changes its horizontal scrollbar
 * policy, propertyChange has DiffBorder (the divider's border) collect the differing rungs,
 * enables the navigation buttons, and from then on DiffBorder marks the current difference on the
 * divider and scrolls to it on request.
 */
package unnamed;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Acts as ActionListener for the four difference buttons, and as PropertyChangeListener for the
 * base pane's horizontalScrollBarPolicy only from showTaskAnalogy until the first change it
 * reports.
 */
public class AnalogyComparePanel extends JPanel implements ActionListener, PropertyChangeListener {

    /**
     * The five option boxes write their state straight into the AnalogyOptions given to the
     * constructor; setOptionsEnabled copies that object's values back into them.
     */
    private JCheckBox taskCommentCheck;
    private JCheckBox rungCommentCheck;
    private JCheckBox instCommentCheck;
    private JCheckBox tunableConstCheck;
    private JCheckBox staticConstCheck;

    private AnalogyTreePanel analogyTree;
    private CompareZoomBar differenceNavigator;
    private DiffBorder diffBorder;
    /**
     * One LadderDisplaySettings instance, created in buildLayout, is given to the zoom bar and to
     * both grids in showTaskAnalogy.
     */
    private GridStyle ladderEditor;

    private JButton prevDiffButton;
    private JButton nextDiffButton;
    private JButton firstDiffButton;
    private JButton lastDiffButton;

    private JLabel baseTitleLabel;
    private JLabel compareTitleLabel;

    private LadderScrollPane baseGridPane;
    private LadderScrollPane compareGridPane;
    /**
     * Vertical scrollbar model given to each pane whose grid has a program, so when both sides are
     * loaded, scrolling either ladder scrolls the other by the same amount.
     */
    private DefaultBoundedRangeModel sharedScrollModel;

    public AnalogyComparePanel(AnalogyOptions analogyOptions) {
        super(new BorderLayout(5, 5));
        sharedScrollModel = new DefaultBoundedRangeModel();
        buildLayout(analogyOptions);
        // Listeners are attached after buildLayout because the checkboxes are created there; each
        // one only writes the new state into the options object and does not redraw the current
        // comparison.
        taskCommentCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                analogyOptions.setTaskCommentCompared(taskCommentCheck.isSelected());
            }
        });
        rungCommentCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                analogyOptions.setRungCommentCompared(rungCommentCheck.isSelected());
            }
        });
        instCommentCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                analogyOptions.setInstCommentCompared(instCommentCheck.isSelected());
            }
        });
        tunableConstCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                analogyOptions.setTunableConstCompared(tunableConstCheck.isSelected());
            }
        });
        staticConstCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                analogyOptions.setStaticConstCompared(staticConstCheck.isSelected());
            }
        });
    }

    /**
     * Returns the panel to its empty state: tree emptied, navigation disabled, titles and grids
     * removed. buildLayout also ends with this call, so the panel starts in this state.
     */
    protected void clear() {
        analogyTree.clear();
        differenceNavigator.setEnabled(false);
        prevDiffButton.setEnabled(false);
        nextDiffButton.setEnabled(false);
        firstDiffButton.setEnabled(false);
        lastDiffButton.setEnabled(false);

        baseTitleLabel.setText(null);
        compareTitleLabel.setText(null);
        baseGridPane.clear();
        compareGridPane.clear();
        // Recomputing from the cleared panes rebuilds the marker lists and resets
        // currentDiffIndex, so the repaint that follows drops the previous task's marker.
        diffBorder.computeDiffs(true);
        diffBorder.repaintDivider();
    }

    /**
     * Clears first so no grids or markers from an earlier comparison stay visible while the tree
     * shows the new root.
     */
    public void loadAnalogy(ProjectAnalogy rootNode) {
        clear();
        analogyTree.showAnalogy(rootNode);
        revalidate();
        repaint();
    }

    /**
     * Loads both sides of one task comparison; modelsRenewed and the task-comment option are
     * passed on to LadderScrollPane.setGrid unchanged. Differences are not computed here but later
     * in propertyChange, which is registered at the end.
     */
    public void showTaskAnalogy(TaskAnalogy analogy, boolean modelsRenewed) {
        differenceNavigator.setEnabled(true);

        String title = analogy.getTitle1();
        baseTitleLabel.setText(title);
        title = analogy.getTitle2();
        compareTitleLabel.setText(title);

        GridModel grid1 = analogy.getGridModel1();
        GridModel grid2 = analogy.getGridModel2();

        // Stops the divider from repainting on every viewport change while the grids are swapped;
        // propertyChange adds the listener back only when differences are found.
        baseGridPane.getViewport().removeChangeListener(diffBorder);
        // A side whose grid has no program gets a private model of its own, so only sides with a
        // program are scrolled together through sharedScrollModel.
        baseGridPane.getVerticalScrollBar().setModel(grid1.getProgram() == null ?
                                                     new DefaultBoundedRangeModel() : sharedScrollModel);
        compareGridPane.getVerticalScrollBar().setModel(grid2.getProgram() == null ?
                                                        new DefaultBoundedRangeModel() : sharedScrollModel);

        // The task-comment rung is included in both grids or in neither, following the options
        // object attached to this comparison rather than the checkbox.
        boolean includeTaskCommentRung = analogy.getAnalogyOptions().comparesTaskComment();
        baseGridPane.setGrid(grid1, ladderEditor, modelsRenewed, includeTaskCommentRung);
        compareGridPane.setGrid(grid2, ladderEditor, modelsRenewed, includeTaskCommentRung);

        baseGridPane.linkPeer(compareGridPane);
        compareGridPane.linkPeer(baseGridPane);

        baseGridPane.update();
        compareGridPane.update();
        // Registered after both update() calls, so a policy change fired during them is not seen
        // here; the listener removes itself on its first call.
        baseGridPane.addPropertyChangeListener("horizontalScrollBarPolicy", this);
    }

    /**
     * Called once the base pane's horizontal scrollbar policy changes after a task analogy
     * has been loaded; computes the differences and enables navigation.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Removed before anything else so later policy changes do not recompute the differences
        // again.
        baseGridPane.removePropertyChangeListener("horizontalScrollBarPolicy", this);
        boolean hasDifferences = diffBorder.computeDiffs(true);
        prevDiffButton.setEnabled(hasDifferences);
        nextDiffButton.setEnabled(hasDifferences);
        firstDiffButton.setEnabled(hasDifferences);
        lastDiffButton.setEnabled(hasDifferences);
        // Scroll and resize tracking is attached only when there is something to mark; otherwise
        // the divider just draws its two edge lines.
        if (hasDifferences) {
            JViewport viewport = baseGridPane.getViewport();
            viewport.addChangeListener(diffBorder);
            // A resize of the base view recomputes the ranges (see componentResized), while a
            // resize of the row header view only repaints the divider.
            viewport.getView().addComponentListener(diffBorder);
            baseGridPane.getRowHeader().getView().addComponentListener(diffBorder);
            // The scroll to the first difference is queued on the event thread, so it runs after
            // the events already waiting there.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    diffBorder.scrollToCurrentDiff();
                }
            });
        }
        // Repaints in both cases so a stale marker disappears when nothing differs.
        diffBorder.repaintDivider();
    }

    /**
     * Previous and next step by one difference, while first and last jump to the ends of the list;
     * only propertyChange enables these buttons, according to whether differences were found.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == prevDiffButton) {
            diffBorder.stepDiff(-1);
        } else if (src == nextDiffButton) {
            diffBorder.stepDiff(1);
        } else if (src == firstDiffButton) {
            diffBorder.jumpToDiffEnd(false);
        } else if (src == lastDiffButton) {
            diffBorder.jumpToDiffEnd(true);
        }
    }

    /**
     * Enables or disables all five option boxes together and resets their ticks from
     * analogyOptions.
     */
    public void setOptionsEnabled(boolean enabled, AnalogyOptions analogyOptions) {
        // The two lists are parallel: entry i of vals is applied to entry i of enabledLst, so both
        // must keep the same order.
        List<JCheckBox> enabledLst = Arrays.asList(taskCommentCheck, rungCommentCheck, instCommentCheck,
                                                 tunableConstCheck, staticConstCheck);
        List<Boolean> vals = Arrays.asList(analogyOptions.comparesTaskComment(), analogyOptions.comparesRungComment(),
                                  analogyOptions.comparesInstComment(), analogyOptions.comparesTunableConstants(),
                                  analogyOptions.comparesStaticConstants());
        int count = enabledLst.size();
        for (int i = 0; i < count; i++) {
            JCheckBox checkBox = enabledLst.get(i);
            checkBox.setEnabled(enabled);
            checkBox.setSelected(vals.get(i));
        }
    }

    /**
     * Must run before anything else in the panel, since it creates every component field and ends
     * by calling clear().
     */
    private void buildLayout(AnalogyOptions analogyOptions) {

        // Initialize and build layout for North

        JPanel margin = new JPanel(new GridBagLayout());
        // Five-pixel gap above and to the left of the options grid only.
        Border etched = BorderFactory.createEmptyBorder(5, 5, 0, 0);
        margin.setBorder(etched);
        add(margin, BorderLayout.NORTH);

        Insets gapInsets = new Insets(0, 5, 0, 5);
        // One constraints object is reused for every cell; GridBagLayout keeps its own copy on
        // each add, so every field changed for one cell must be set back before the next.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, gapInsets, 0, 0);

        JLabel analogyLabel = new JLabel("Compare");
        margin.add(analogyLabel, constraints);

        // Row 0 reads "Compare", "Documentation", then the three comment boxes; row 1 leaves
        // column 0 empty and holds "Instruction Constants" and the two constant boxes.
        constraints.gridx = 1;
        JLabel docLabel = new JLabel("Documentation");
        margin.add(docLabel, constraints);

        // Box panels sit in column 2, take all extra width (weightx 1) and have no insets, so the
        // label columns keep their natural width.
        JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        constraints.gridx = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets(0, 0, 0, 0);
        margin.add(container, constraints);
        taskCommentCheck = new JCheckBox("Task Comment", analogyOptions.comparesTaskComment());
        container.add(taskCommentCheck);
        rungCommentCheck = new JCheckBox("Rung Comment", analogyOptions.comparesRungComment());
        container.add(rungCommentCheck);
        instCommentCheck = new JCheckBox("Instruction Comment", analogyOptions.comparesInstComment());
        container.add(instCommentCheck);

        // Anchor, fill, weight and insets are reset here to undo the values left over from the
        // first box panel.
        JLabel tableLabel = new JLabel("Instruction Constants");
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = gapInsets;
        margin.add(tableLabel, constraints);

        container = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        constraints.gridx = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets(0, 0, 0, 0);
        margin.add(container, constraints);
        tunableConstCheck = new JCheckBox("Tunable Constants", analogyOptions.comparesTunableConstants());
        container.add(tunableConstCheck);
        staticConstCheck = new JCheckBox("Static Constants", analogyOptions.comparesStaticConstants());
        container.add(staticConstCheck);

        // Build layout for Center

        final JSplitPane analogyPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        add(analogyPane, BorderLayout.CENTER);
        // The proportional divider location is applied once the split pane is in a displayed
        // hierarchy, since a proportional location needs a real size, and it is reapplied each
        // time the pane is added to one.
        analogyPane.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    analogyPane.setDividerLocation(.2);
                }
                public void ancestorMoved(AncestorEvent event) {}
                public void ancestorRemoved(AncestorEvent event) {}
            });
        // Gives the tree 20% of any later extra height and the ladder area 80%.
        analogyPane.setResizeWeight(.2);

        analogyTree = new AnalogyTreePanel(this);
        analogyPane.setTopComponent(analogyTree);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        analogyPane.setBottomComponent(bottomPanel);

        ladderEditor = new LadderDisplaySettings(false);

        // The zoom bar starts disabled and is enabled by showTaskAnalogy.
        differenceNavigator = new CompareZoomBar(ladderEditor);
        differenceNavigator.setEnabled(false);

        Image image = ResourceLoader.loadImageResource("apps/images/arrow_up_blue.png");
        prevDiffButton = new ActionButton(new ImageIcon(image));
        // Not focusable, so clicking a navigation button leaves keyboard focus where it was.
        prevDiffButton.setFocusable(false);
        prevDiffButton.addActionListener(this);
        prevDiffButton.setToolTipText("Previous Difference");

        image = ResourceLoader.loadImageResource("apps/images/arrow_down_blue.png");
        nextDiffButton = new ActionButton(new ImageIcon(image));
        nextDiffButton.setFocusable(false);
        nextDiffButton.addActionListener(this);
        nextDiffButton.setToolTipText("Next Difference");

        image = ResourceLoader.loadImageResource("apps/images/arrow_up_end.png");
        firstDiffButton = new ActionButton(new ImageIcon(image));
        firstDiffButton.setFocusable(false);
        firstDiffButton.addActionListener(this);
        firstDiffButton.setToolTipText("First Difference");

        image = ResourceLoader.loadImageResource("apps/images/arrow_down_end.png");
        lastDiffButton = new ActionButton(new ImageIcon(image));
        lastDiffButton.setFocusable(false);
        lastDiffButton.addActionListener(this);
        lastDiffButton.setToolTipText("Last Difference");

        // Ruler row: the zoom bar stretches across column 0, and the first, previous, next and
        // last buttons sit at the right in columns 1 to 4.
        JPanel ruler = new JPanel(new GridBagLayout());
        ruler.setAlignmentX(LEFT_ALIGNMENT);
        constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                                             new Insets(0, 0, 0, 0), 0, 0);
        ruler.add(differenceNavigator, constraints);

        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        ruler.add(firstDiffButton, constraints);

        constraints.gridx = 2;
        ruler.add(prevDiffButton, constraints);

        constraints.gridx = 3;
        ruler.add(nextDiffButton, constraints);

        constraints.gridx = 4;
        ruler.add(lastDiffButton, constraints);
        // Freezes the ruler's preferred size at its build-time value, so later changes in its
        // children's preferred sizes no longer change it.
        ruler.setPreferredSize(ruler.getPreferredSize());

        bottomPanel.add(ruler, BorderLayout.NORTH);

        baseTitleLabel = UiUtils.createAlignedLabel("Base Project", JLabel.LEFT);
        compareTitleLabel = UiUtils.createAlignedLabel("Comparing To", JLabel.RIGHT);

        baseGridPane = new LadderScrollPane();
        baseGridPane.setAlignmentX(LEFT_ALIGNMENT);
        // Both panes are wired to the same CompareZoomBar in both directions.
        baseGridPane.setZoomController(differenceNavigator);
        differenceNavigator.attachScrollPane(baseGridPane);

        compareGridPane = new LadderScrollPane();
        compareGridPane.setAlignmentX(RIGHT_ALIGNMENT);
        compareGridPane.setZoomController(differenceNavigator);
        differenceNavigator.attachScrollPane(compareGridPane);

        Box baseBox = Box.createVerticalBox();
        baseBox.add(baseTitleLabel);
        baseBox.add(baseGridPane);

        Box compareBox = Box.createVerticalBox();
        compareBox.add(compareTitleLabel);
        compareBox.add(compareGridPane);

        // Continuous layout is on, so the ladders relayout while the divider is dragged.
        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, baseBox, compareBox);

        // The cast requires the look and feel to install a BasicSplitPaneUI-derived split pane UI.
        BasicSplitPaneDivider divider = ((BasicSplitPaneUI) split.getUI()).getDivider();
        diffBorder = new DiffBorder(divider);
        divider.setBorder(diffBorder);
        split.setBorder(BorderFactory.createEmptyBorder());
        // The divider is exactly wide enough for the previous and next icons painted side by side.
        split.setDividerSize(diffBorder.getWidth());
        // Each side gets half the width at first and half of any later extra width.
        split.setDividerLocation(.5);
        split.setResizeWeight(.5);
        bottomPanel.add(split, BorderLayout.CENTER);
        // Called last because clear() uses diffBorder and the other components created above.
        clear();
    }

    /**
     * An object of this class is the border for the JSplitPaneDivider.
     * It draws the divider, including the icons that mark the current difference.
     */
    private class DiffBorder implements ComponentListener, Border, ChangeListener {

        private BasicSplitPaneDivider divider;
        private Color highlightColor;
        private Color shadowColor;
        private Icon previousIcon;
        private Icon nextIcon;
        private int previousIconWidth;
        private int nextIconWidth;
        /**
         * Half the taller icon's height; subtracted from a marker's y so the icons are centred on
         * it, e.g. heights 16 and 12 give 8.
         */
        private int iconHalfHeight;

        /**
         * Vertical ranges and marker positions of the differing rungs in both views,
         * used to navigate between differences.
         */
        private List<int[]> diffRanges;
        /**
         * Marker y of each entry in diffRanges, in the same order; paintBorder converts it from
         * the base view's coordinates.
         */
        private List<Integer> diffPositions;
        /**
         * Index into diffRanges and diffPositions of the difference being shown; -1 after a reset
         * that found none.
         */
        private int currentDiffIndex;

        private DiffBorder(BasicSplitPaneDivider divider) {
            this.divider = divider;
            highlightColor = UIManager.getColor("SplitPane.highlight");
            shadowColor = UIManager.getColor("SplitPane.darkShadow");

            URL url = getClass().getResource("/apps/images/previous.png");
            if (url != null) {
                previousIcon = new ImageIcon(url);
            }
            url = getClass().getResource("/apps/images/next.png");
            if (url != null) {
                nextIcon = new ImageIcon(url);
            }
            previousIconWidth = previousIcon.getIconWidth();
            nextIconWidth = nextIcon.getIconWidth();
            iconHalfHeight = Math.max(previousIcon.getIconHeight(), nextIcon.getIconHeight()) / 2;
        }

        /**
         * Draws a highlight line on the left edge and a shadow line on the right edge, then, if
         * any difference exists, the two icons at the current marker.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Dimension size = c.getSize();
            g.setColor(highlightColor);
            g.drawLine(0, 0, 0, size.height);
            g.setColor(shadowColor);
            g.drawLine(size.width - 1, 0, size.width - 1, size.height);
            if (diffPositions == null || diffPositions.isEmpty()) {
                return;
            }
            // The viewport's position and the marker are both converted into the coordinates of
            // the split pane holding the divider.
            Container superComponent = divider.getParent();
            JViewport viewport = baseGridPane.getViewport();
            Point where = viewport.getLocation();
            where = SwingUtilities.convertPoint(baseGridPane, where, superComponent);
            Rectangle clip = g.getClipBounds();
            // Clipping to the viewport's vertical band hides the icons when the current difference
            // is scrolled above or below the visible ladder area.
            g.setClip(new Rectangle(0, where.y, divider.getSize().width, viewport.getSize().height));
            where = new Point(0, diffPositions.get(currentDiffIndex) - iconHalfHeight);
            where = SwingUtilities.convertPoint(viewport.getView(), where, superComponent);
            // The previous icon sits at x 0 and the next icon right after it, at x
            // previousIconWidth.
            previousIcon.paintIcon(c, g, 0, where.y);
            nextIcon.paintIcon(c, g, previousIconWidth, where.y);
            // The caller's clip is restored because the same Graphics keeps being used after the
            // border paints.
            g.setClip(clip);
        }

        /**
         * One pixel left and right, matching the two edge lines drawn in paintBorder.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(0, 1, 0, 1);
        }

        public boolean isBorderOpaque() {
            return true;
        }

        /**
         * Rebuilds diffRanges and diffPositions from the row geometry of both grid views and
         * returns whether any rung differs. With resetToFirstDiff false, as after a resize, the
         * current index is kept.
         */
        private boolean computeDiffs(boolean resetToFirstDiff) {
            // Ranges are keyed only by their start y. Equal starts from the two views collapse
            // into the entry added first, the base view's, which keeps its own marker.
            TreeSet<int[]> rangeSet = new TreeSet<int[]>(new Comparator<int[]>() {
                public int compare(int[] r1, int[] r2) {
                    return r1[0] - r2[0];
                }
            });
            // Both views are read, and a pane with no view (null) is skipped.
            Component[] comps = new Component[] {
                baseGridPane.getViewport().getView(), compareGridPane.getViewport().getView()
            };
            for (Component comp : comps) {
                if (comp == null) {
                    continue;
                }
                // Each non-null view must be a LadderDiffGrid whose row arrays are all at least
                // widths.length long.
                LadderDiffGrid ldg = (LadderDiffGrid) comp;
                int[] widths = ldg.getColumnWidths();
                int[] paddings = ldg.getRowPaddings();
                int[] starts = ldg.getColumnStarts();
                int[] rmarks = ldg.getColumnEnds();
                // A grid returning null widths contributes no ranges.
                if (widths != null) {
                    GridModel model = ldg.getGrid2();
                    TaskAnalogy.ComparedRung crg;
                    int top = 0;
                    int height;
                    int end;
                    // Rows are walked top to bottom, each advancing y by widths[i] + paddings[i] +
                    // starts[i]. With widths {10, 10}, paddings {20, 30}, starts {5, 5} and column
                    // ends {2, 2}, two differing rows give {10, 25, 32} and {45, 35, 77}, and top
                    // ends at 80.
                    for (int i = 0; i < widths.length; i++) {
                        top += widths[i];
                        height = paddings[i];
                        end = top + height;
                        // Row i's data must be a TaskAnalogy.ComparedRung; only rungs whose
                        // analogy type is not IDENTICAL count as differences.
                        crg = (TaskAnalogy.ComparedRung) model.getRowData(i);
                        if (crg.getAnalogyType() != ProjectAnalogy.AnalogyType.IDENTICAL) {
                            // The range is stored as {start y, height, marker y}; scrollToCurrentDiff
                            // reads the first two.
                            rangeSet.add(new int[] {top, height + starts[i], end + rmarks[i]});
                        }
                        top = end + starts[i];
                    }
                }
            }
            // The TreeSet already holds the ranges in ascending start order, so the list and its
            // markers run top to bottom, the order stepDiff walks.
            diffRanges = new ArrayList<int[]>(rangeSet);
            diffPositions = new ArrayList<Integer>();
            for (int[] range : diffRanges) {
                diffPositions.add(range[2]);
            }
            boolean result = !diffPositions.isEmpty();
            // A reset puts the cursor on the first difference, or at -1 when there is none.
            if (resetToFirstDiff) {
                currentDiffIndex = result ? 0 : -1;
            }
            return result;
        }

        private void repaintDivider() {
            divider.repaint();
        }

        /**
         * Scrolls the base view so the current range (start y, height) is visible while keeping
         * the horizontal position, then repaints so the marker follows. A pane sharing
         * sharedScrollModel follows vertically.
         */
        private void scrollToCurrentDiff() {
            if (!diffRanges.isEmpty()) {
                JViewport viewport = baseGridPane.getViewport();
                Point p0 = viewport.getViewPosition();
                // Relies on currentDiffIndex being a valid index into diffRanges.
                int[] range = diffRanges.get(currentDiffIndex);
                ((JComponent) viewport.getView()).scrollRectToVisible(new Rectangle(p0.x, range[0], 1, range[1]));
                repaintDivider();
            }
        }

        /**
         * A move past either end is ignored, so Previous on the first difference leaves the index,
         * the view and the marker unchanged.
         */
        private void stepDiff(int step) {
            int index = currentDiffIndex + step;
            if (index < 0 || index >= diffPositions.size()) {
                return;
            }
            currentDiffIndex = index;
            scrollToCurrentDiff();
        }

        /**
         * true selects the last index (size minus one) and false selects 0.
         */
        private void jumpToDiffEnd(boolean lastDiff) {
            currentDiffIndex = lastDiff ? diffPositions.size() - 1 : 0;
            scrollToCurrentDiff();
        }

        /**
         * Used as the divider size in buildLayout.
         */
        private int getWidth() {
            return previousIconWidth + nextIconWidth;
        }

        /**
         * Only a resize of the base view changes the geometry behind the ranges, so only then are
         * they recomputed, keeping the current index; every resize repaints the divider.
         */
        public void componentResized(ComponentEvent e) {
            if (e.getSource() == baseGridPane.getViewport().getView()) {
                diffBorder.computeDiffs(false);
            }
            repaintDivider();
        }

        public void componentMoved(ComponentEvent e) {}

        public void componentShown(ComponentEvent e) {}

        public void componentHidden(ComponentEvent e) {}

        /**
         * Viewport changes such as scrolling move the marker, so the divider is repainted.
         */
        public void stateChanged(ChangeEvent e) {
            repaintDivider();
        }
    }
}
