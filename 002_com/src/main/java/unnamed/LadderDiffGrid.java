/*
 * Shows one side of a two-program ladder comparison in a grid that is paired with a peer grid, so
 * that matching rungs line up at the same height. refreshPainter lays out both painters and builds
 * a RungAlignment for each side from the other side's row metrics. It then merges both grids' row
 * boundaries into one sorted list shared by the pair, which the row-lookup overrides read.
 * DiffPainter shades element pairs whose analogy type is not IDENTICAL, and comment cells are
 * shaded when the comments differ. A popup on either grid offers an attribute-by-attribute detail
 * table for an element and its peer and, optionally, a jump to the workspace location; setPeer
 * must have been called on both grids before refreshPainter, which dereferences peer.
 */
package unnamed;

import com.renlalio.apps.grid.CellDispatcher;
import com.renlalio.apps.grid.GridLayout2;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.GridView;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.editor.ladder.CommentCell;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.LabeledAttributes;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.project.TaskAnalogy.ComparedProgram;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class LadderDiffGrid extends GridView implements MouseListener {

	/**
	 * Fill color the superclass gets from getDisabledRowColor.
	 */
	private static final Color gutterColor = new Color(220,220,220);

	private LadderDiffGrid peer;
	/**
	 * Set on both grids in one refreshPainter call so the peer's own refresh does not redo the
	 * work; clearSynced resets only this grid's flag.
	 */
	private boolean synced = false;
	/**
	 * Sorted, distinct row-boundary positions from both grids; the same list object is given to
	 * the peer, so both grids answer row queries from identical boundaries.
	 */
	private List<Integer> mergedRungs;
	private boolean workspaceEnabled;

	public LadderDiffGrid(GridModel model, GridStyle style, boolean goToWorkspace) {
		super(model, style);
		addMouseListener(this);
		workspaceEnabled = goToWorkspace;
	}

	@Override
	protected CellDispatcher createLayoutHelper(GridModel model, GridStyle style) {
		return new AlignedRowModel(model, style);
	}

	@Override
	protected Painter createPainter() {
		return new DiffPainter();
	}

	/** Sets the peer grid whose rows are aligned with this one.
	 */
	public void setPeer(LadderDiffGrid p) {
		peer = p;
	}

	public void clearSynced() {
		synced = false;
	}

	@Override
	public void refreshPainter() {
		// Only the first refresh after clearSynced recomputes layout, and it does so for both
		// grids at once.
		if (!synced) {
			synced = true;
			peer.synced = true;
			DiffPainter painter = (DiffPainter) this.painter;
			DiffPainter peerPainter = (DiffPainter) peer.painter;
			// getGraphics can return null when the component is not displayable, hence the null
			// check before dispose.
			Graphics2D gfx = (Graphics2D) getGraphics();
			try {
				painter.updateLayout(gfx);
				peerPainter.updateLayout(gfx);
			} finally {
				if (gfx != null)
					gfx.dispose();
			}
			RungAlignment align = new RungAlignment();
			// Created through peer, so inside this instance "peer" means this grid and the peer is
			// aligned against this grid's rows.
			RungAlignment peerAlign = peer.new RungAlignment();
			if (hasData())
				updateRowSizes(align.getGapBefore(), align.getTopSizes(), align.getBottomSizes(), align.getExtraSizes(), align.getTrailingSize());
			if (peer.hasData())
				peer.updateRowSizes(peerAlign.getGapBefore(), peerAlign.getTopSizes(), peerAlign.getBottomSizes(), peerAlign.getExtraSizes(), peerAlign.getTrailingSize());
			// The TreeSet sorts and removes duplicates; for example boundaries {30,80} here and
			// {30,60,80} on the peer merge into [30,60,80].
			TreeSet set = new TreeSet();
			// Merge the row positions of both grids into one sorted list
			for (LadderDiffGrid grid:new LadderDiffGrid[] { this, peer } ) {
				if (grid.hasData()) {
					int[] rows = grid.computeRowPositions();
					for (int i:rows) {
						set.add(i);
					}
				}
			}
			mergedRungs = new ArrayList<Integer>(set);
			peer.mergedRungs = mergedRungs;
		}
	}

	@Override
	protected int getRowAtY(int y) {
		if (mergedRungs==null || mergedRungs.isEmpty())
			return 0;
		int size = mergedRungs.size();
		for (int i=0; i<size; i++) {
			if (mergedRungs.get(i)>y) {
				return i;
			}
		}
		return size-1;
	}

	@Override
	protected int getRowOffset(int row) {
		if (row<1 || mergedRungs==null || mergedRungs.isEmpty())
			return 0;
		return mergedRungs.get(Math.min(row,mergedRungs.size()-1)-1);
	}

	@Override
	protected int getRowFullSize(int row) {
		if (row<0 || mergedRungs==null || mergedRungs.isEmpty() || row>=mergedRungs.size())
			return 0;
		return mergedRungs.get(row) - (row>0 ? mergedRungs.get(row-1) : 0);
	}

	@Override
	protected Color getDisabledRowColor() {
		return gutterColor;
	}

	/**
	 * Cell dispatcher whose comment cells are AlignedRowCell, so comment rows can show the comment
	 * difference.
	 */
	private class AlignedRowModel extends CellDispatcher {
		private AlignedRowModel(GridModel model, GridStyle style) {
			super(model,style,LadderDiffGrid.this);
		}

		@Override
		protected CommentCell createCell(PaintContext context, GridLayout2 layoutHelper) {
			return new AlignedRowCell(context,layoutHelper);
		}

		private class AlignedRowCell extends CommentCell {
			AlignedRowCell(PaintContext context, GridLayout2 layoutHelper) {
				super(context,layoutHelper);
			}
			@Override
			public void setActive(boolean a) {
				super.setActive(a);
				PaintContext c = getContext();
				TaskAnalogy.ComparedRung cmp = (TaskAnalogy.ComparedRung) c.model.getRowData(c.row);
				if (cmp.getCommentAnalogyType()==AnalogyType.DIFFERENT)
					AnalogyType.DIFFERENT.fillRect(c.graphics,c.x + gridModel.getColumnPosition(0),c.y,c.width,c.height);
			}
		}

	}

	/**
	 * For each rung of this grid, computes from the peer's rows the space needed to stay level
	 * with the peer: gapBefore holds peer rungs with no counterpart before it, top/bottom/extra
	 * copy the matching peer rung's padding, height and extent, and trailingSize holds peer rungs
	 * after the last one here.
	 */
	private class RungAlignment {
		private int[] gapBefore;
		private int[] topSizes;
		private int[] bottomSizes;
		private int[] extraSizes;
		private int trailingSize;

		private RungAlignment() {
			ComparedProgram cmp = (ComparedProgram) getGrid2().getProgram();
			int size = cmp==null ? 0 : cmp.sizeOfRungs();
			topSizes = new int[size];
			bottomSizes = new int[size];
			extraSizes = new int[size];
			gapBefore = new int[size];
			// With no rungs on this side, the whole peer height becomes trailing space so both
			// grids stay the same total height.
			if (size==0) {
				trailingSize = peer.getTotalHeight();
				return;
			}
			ComparedProgram peerCmp = (ComparedProgram) peer.getGrid2().getProgram();
			// Without a peer program every size stays zero.
			if (peerCmp==null)
				return;
			int peerSize = peerCmp.sizeOfRungs();
			int peerRung = 0;
			// Two-pointer walk that only moves forward through the peer rungs, so pairing is
			// correct when both sides list rung positions in ascending order. For example,
			// positions [0,2] here and [0,1,2] on the peer: row 0 matches peer 0, peer 1 is added
			// to gapBefore[1], and row 1 matches peer 2.
			for (int row=0; row<size; row++) {
				if (peerRung<peerSize) {
					int pos = cmp.getComparedRung(row).getPosition();
					int peerPos = peerCmp.getComparedRung(peerRung).getPosition();
					while (peerPos<pos) {
						gapBefore[row] += peer.getRowPadding(peerRung) + peer.getRowHeight(peerRung);
						// When the peer runs out, peerPos is still below pos, so the equality test
						// below fails and the rung gets no peer sizes.
						if (++peerRung>=peerSize)
							break;
						peerPos = peerCmp.getComparedRung(peerRung).getPosition();
					}
					// If peerPos is greater than pos, this rung has no counterpart, its sizes stay
					// zero and the peer rung is left for a later row.
					if (peerPos==pos) {
						topSizes[row] = peer.getRowPadding(peerRung);
						bottomSizes[row] = peer.getRowHeight(peerRung);
						extraSizes[row] = peer.getRowExtent(peerRung);
						peerRung++;
					}
				}
			}
			// Peer rungs positioned after this side's last rung only add to the trailing space.
			while(peerRung<peerSize) {
				trailingSize += peer.getRowPadding(peerRung) + peer.getRowHeight(peerRung);
				peerRung++;
			}
		}

		private int[] getGapBefore() {
			return gapBefore;
		}

		private int[] getTopSizes() {
			return topSizes;
		}

		private int[] getBottomSizes() {
			return bottomSizes;
		}

		private int[] getExtraSizes() {
			return extraSizes;
		}

		private int getTrailingSize() {
			return trailingSize;
		}
	}

	private class DiffPainter extends Painter {
		private DiffPainter() {
			super();
		}
		@Override
		protected void updateLayout(Graphics2D graphics) {
			super.updateLayout(graphics);
		}
		@Override
		protected void paintGrid(Graphics2D graphics) {
			super.paintGrid(graphics);
			int y = 0;
			int rows = getNumRows();
			// Rows before firstRow still move y forward, but the row>=firstRow test below keeps
			// them unpainted.
			for (int row = 0; row<rows && row<=lastRow; row++) {
				TaskAnalogy.ComparedRung rung = (TaskAnalogy.ComparedRung) layoutHelper.getGrid().getRowData(row);
				AnalogyType rungDiff = rung.getAnalogyType();
				y = y + getRowPadding(row) + getRowSpacing(row);
				if (rungDiff!=AnalogyType.IDENTICAL) {
					int x = getColumnPosition(0);
					int columns = getColumnCount2();
					for (int column=1; column<columns && column<=lastColumn; column += 2) {
						TaskAnalogy.ComparedElement elem = (TaskAnalogy.ComparedElement) rung.getElement(column);
						int nextColumn = column+1;
						int[] columnSizes = new int[] { getColumnPosition(column), getColumnPosition(nextColumn) };
						if (elem!=null && !elem.isNullInstruction() && row>=firstRow && nextColumn>=firstColumn) {
							AnalogyType cellDiff = rungDiff;
							// In a DIFFERENT rung, the pair takes the type of its first non-null
							// element; otherwise every pair uses the rung's own type.
							if (rungDiff==AnalogyType.DIFFERENT) {
								for (int i=column; i<=nextColumn; i++) {
									TaskAnalogy.ComparedElement elem2 = (TaskAnalogy.ComparedElement) rung.getElement(i);
									if (elem2!=null) {
										cellDiff = elem2.getAnalogyType();
										break;
									}
								}
							}
							if (cellDiff!=AnalogyType.IDENTICAL) {
								int endRow = row;
								// An instruction placed over several rungs is shaded down to its
								// last placement; a last placement of 3 gives endRow = row+2, and
								// the top padding of the first row is left out of the height.
								if (elem.isInstructionElement()) {
									int[] rungs = elem.getInstruction().getRungPlacements();
									if (rungs!=null)
										endRow += rungs[rungs.length-1] - 1;
								}
								int height = getRowRangeSize(row,endRow) - getRowPadding(row);
								int x2 = x;
								for (int i=0; i<2; i++) {
									cellDiff.fillRect(graphics,x2,y,columnSizes[i],height);
									x2 += columnSizes[i];
								}
							}
						}
						// x moves on even for pairs that were skipped, so later pairs stay in
						// their columns.
						x += columnSizes[0] + columnSizes[1];
					}
				}
				y += getRowHeight(row);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) { }

	@Override
	public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		GridModel grid = getGrid2();
		ComparedProgram cmp = (ComparedProgram) grid.getProgram();
		if (e.isPopupTrigger() && cmp!=null) {
			// A negative result encodes a row as -row-1; it is decoded here and the menu actions
			// start disabled.
			int row = findRowAt(e.getY(),true);
			boolean enabled = row>=0;
			if (row<0)
				row = -row-1;
			AdcRllRung rung = cmp.getRung(row);
			int xCol = getColumnAt(e.getX());
			// Snaps to the odd first column of the element pair: columns 1 and 2 give 1, and
			// columns 3 and 4 give 3.
			int col = ((xCol-1)/2)*2+1;
			TaskAnalogy.ComparedElement elem = rung==null ? null : (TaskAnalogy.ComparedElement) rung.getElement(col);
			// A null-instruction cell stands for an element placed on an earlier rung; its
			// position is the number of rungs to go back, and the actions are enabled for that
			// element.
			if (elem!=null && elem.isNullInstruction()) {
				enabled = true;
				elem = (TaskAnalogy.ComparedElement) cmp.getRung(row-((AdcInst_NULL)elem.getInstruction()).getPosition()).getElement(col);
			}
			JPopupMenu menu = new JPopupMenu();
			TaskAnalogy source = (TaskAnalogy) grid.getProgramSource();
			AdcRllProgram sourceProgram = source.getTask1()!=null ? source.getTask1().getProgram() : null;
			// True when this grid shows task1's program, compared by reference.
			boolean sourceSide = cmp==sourceProgram;
			menu.add(new DifferenceDetailAction(elem,enabled,sourceSide));
			// Offered only when the constructor allowed it and the program comes from the
			// workspace.
			if (workspaceEnabled && cmp.isFromWorkspace()) {
				menu.add(new GoToWorkspaceAction(row,col,enabled));
			}
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) { }

	@Override
	public void mouseExited(MouseEvent e) { }

	private class GoToWorkspaceAction extends AbstractAction {
		private int rung;
		private int column;
		private GoToWorkspaceAction(int rung, int column, boolean enabled) {
			super("Go To Workspace Location");
			this.rung = rung;
			this.column = column;
			setEnabled(enabled);
		}
		@Override
		public void actionPerformed(ActionEvent ev) {
			TaskAnalogy source = (TaskAnalogy) getGrid2().getProgramSource();
			AdcTask task = ProjectManager.getCurrentProject().findTask(source.getTask1().getTaskName());
			if (task!=null) {
				ProjectManager.selectTask(task);
				int[] location = new int[] { rung, column };
				ViewEvents.ControllerEvent event = new ViewEvents.ControllerEvent(location, ViewEvents.ControllerEvent.ControllerAction.LOCATION);
				ViewDispatcher.dispatch(event);
			}
		}
	}

	private class DifferenceDetailAction extends AbstractAction {
		private TaskAnalogy.ComparedElement element;
		private boolean sourceSide;

		private DifferenceDetailAction(TaskAnalogy.ComparedElement elem, boolean enabled, boolean srcSide) {
			super("Show Difference Detail");
			element = elem;
			sourceSide = srcSide;
			// Also disabled when there is no element or it has no peer, so actionPerformed can
			// rely on both.
			setEnabled(enabled && elem!=null && elem.hasPeerElement());
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			// Puts the source-side element first, so the second table column always shows the
			// source program whichever grid was clicked.
			TaskAnalogy.ComparedElement one = sourceSide ? element : element.getPeerElement();
			AdcInstruction ins1 = one.getInstruction();
			String title = ins1.getInstructionLabel();
			LabeledAttributes a1 = ins1.getLabeledAttributes(one.getAnalogyOptions());
			TaskAnalogy.ComparedElement two = one.getPeerElement();
			LabeledAttributes a2 = two.getInstruction().getLabeledAttributes(two.getAnalogyOptions());
			// One table row per label from mergeLabels, made of the label and the matching values
			// from each side.
			Vector data = a1.mergeLabels(a2).stream()
					.map(s -> Stream.of(s, a1.get(s), a2.get(s)).collect(Collectors.toCollection(Vector::new)))
					.collect(Collectors.toCollection(Vector::new))	;

			// Table whose cells cannot be edited, because DetailCellEditor refuses every edit; the
			// column headers are the instruction label and the two location labels.
			class DetailTable extends JTable implements UiUtils.TableSupport {
				DetailTable() {
					super(data, (Vector<?>) Stream.of(title, one.getLocationLabel(), two.getLocationLabel()).collect(Collectors.toCollection(Vector::new)));
					setShowHorizontalLines(false);
					setGridColor(ColorPalette.Rgb_200_200_200);
					setDefaultEditor(Object.class, new DetailCellEditor());
					setDefaultRenderer(Object.class,new DetailCellRenderer());
					setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					installCellTooltips();
					JTableHeader header = getTableHeader();
					header.setReorderingAllowed(false);
					header.setDefaultRenderer(new HeaderCellRenderer(header));
				}
				@Override
				public JTable getTable() {
					return this;
				}
			}

			JScrollPane pane = new JScrollPane(new DetailTable());
			pane.setPreferredSize(new Dimension(400,400));
			JDialog dialog = new JOptionPane(pane, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION).createDialog(javax.swing.SwingUtilities.getWindowAncestor(LadderDiffGrid.this), "Difference Detail");
			dialog.setResizable(true);
			dialog.setVisible(true);
		}

		private class HeaderCellRenderer implements TableCellRenderer {
			private TableCellRenderer delegate;
			private HeaderCellRenderer(JTableHeader th) {
				delegate = th.getDefaultRenderer();
			}
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				String s = labelOf(value);
				JTableHeader header = table.getTableHeader();
				JComponent c = (JComponent) delegate.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
				Insets in = c.getInsets();
				c.setToolTipText(header.getColumnModel().getColumn(column).getWidth() - in.left - in.right < header.getGraphics().getFontMetrics(header.getFont()).stringWidth(s) ? s : null);
				return c;
			}
		}

		private class DetailCellRenderer extends DefaultTableCellRenderer {
			private Color matchBackground = UIManager.getColor("Label.background");
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				String s = labelOf(value);
				setBackground(null);
				if (column==0) {
					setBackground(ColorPalette.Rgb_218_218_218);
				} else if (s.equals(labelOf(table.getValueAt(row,3-column)))) {
					setBackground(matchBackground);
				} else {
					setBackground(AnalogyType.DIFFERENT.getColor());
				}
				JComponent c = (JComponent) super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
				Insets in = c.getInsets();
				TableColumnModel columnModel = table.getColumnModel();
				// As in the header, the tooltip appears only when the text is wider than the
				// column minus its margin and insets.
				c.setToolTipText(columnModel.getColumn(column).getWidth() - columnModel.getColumnMargin() - in.left - in.right < table.getGraphics().getFontMetrics(table.getFont()).stringWidth(s) ? s : null);
				return c;
			}
		}

		private class DetailCellEditor extends AbstractCellEditor implements TableCellEditor {
			@Override
			public boolean isCellEditable(EventObject event) {
				return false;
			}
			@Override
			public Object getCellEditorValue() {
				return null;
			}
			@Override
			public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected, int row, int column) {
				return null;
			}
		}

		/**
		 * Turns values into the strings the renderers compare: operands by tag-name data, tags by
		 * display name, other values by toString, and null as "", all trimmed.
		 */
		private String labelOf(Object o) {
			String str = null;
			if (o instanceof AdcDataOperand)
				str = ((AdcDataOperand)o).getTagNameData();
			else if (o instanceof AdcAbstractTag)
				str = ((AdcAbstractTag)o).getDisplayTagName();
			else if (o!=null)
				str = o.toString();
			return str==null ? "" : str.trim();
		}
	}

}
