/*
 * Shows a tag cross-reference table narrowed by three filters (tag, task, instruction), kept in
 * filterValues at indices 0, 1 and 2. The constructor builds the table, labels and status bar.
 * Callers then load a tag list with setTags, or narrow it with applyFilter. applyFilter either
 * hands the whole list to the model or computes matches through filterTags by walking the open
 * project's tasks. Every count update goes through updateCount, which also hides the busy cursor
 * and asks the window singleton to unlock its toolbar, so each refresh ends by clearing the busy
 * state that showBusy sets.
 */
package unnamed;

import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;

public class TagCrossRefPanel2 extends JPanel {
	private LabelStatusBarItem busyItem;
	private LabelStatusBarItem countItem;
	protected HierarchicalTable crossRefTable;
	protected JLabel filterValueLabel;
	protected JLabel filtersLabel;
	private JScrollPane scrollPane;
	protected StatusBar statusBar;
	/**
	 * Set by skipNextRefresh and cleared at the start of each applyFilter. Only a call made after
	 * that clear and before the flag is read leaves the filtered list computed but not shown.
	 */
	private boolean skipRefresh;
	private List<String> tagNames;
	/**
	 * Filter values by index: 0 is tag, 1 is task, 2 is instruction, and "" means unset. Source 3
	 * also writes index 0.
	 */
	private String[] filterValues;
	private TagCrossRefModel tableModel;

	public TagCrossRefPanel2() {
		this.tableModel = null;
		this.tagNames = new ArrayList<String>();
		this.countItem = null;
		this.busyItem = null;
		this.filterValues = new String[] { "", "", "" };
		this.skipRefresh = false;
		initLayout();
		// initLayout must run first, because initComponents configures the labels and status bar
		// that it creates.
		initComponents();
	}
	private void initComponents() {
		filterValueLabel.setForeground(Color.BLUE);
		filtersLabel.setText("Filters Applied:");
		busyItem = new LabelStatusBarItem();
		countItem = new LabelStatusBarItem();
		busyItem.setAlignment(SwingConstants.LEFT);
		countItem.setAlignment(SwingConstants.RIGHT);
		statusBar.add(busyItem, "vary");
		statusBar.add(countItem, "vary");
	}
	private void initLayout() {
		scrollPane = new JScrollPane();
		tableModel = new TagCrossRefModel();
		crossRefTable = new SortableHierarchicalTable(tableModel, "com.renlalio.apps.pac.desktop.tagcrossrefpanel",
				"tagviewtable");
		// A model event of type TagModelEvent collapses every row, so no row stays expanded after
		// the model signals that kind of change.
		tableModel.addTableModelListener(evt -> {
			if (evt instanceof TagCrossRefModel.TagModelEvent)
				crossRefTable.collapseAllRows();
		});
		statusBar = new StatusBar();
		filtersLabel = new JLabel();
		filterValueLabel = new JLabel();
		this.scrollPane.setViewportView(crossRefTable);
		filtersLabel.setText("jLabel1");
		filterValueLabel.setText("None");
		final GroupLayout gl_this = new GroupLayout(this);
		this.setLayout(gl_this);
		gl_this.setHorizontalGroup(gl_this.createParallelGroup(Alignment.LEADING)
				.addComponent(statusBar, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
				.addGroup(gl_this.createSequentialGroup().addContainerGap().addComponent(filtersLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(filterValueLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addContainerGap())
				.addComponent(scrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE));
		gl_this.setVerticalGroup(gl_this.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				gl_this.createSequentialGroup().addGap(0, 0, 0)
						.addGroup(gl_this.createParallelGroup(Alignment.BASELINE).addComponent(filtersLabel)
								.addComponent(filterValueLabel, GroupLayout.PREFERRED_SIZE, 41,
										GroupLayout.PREFERRED_SIZE))
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(statusBar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)));
	}
	protected Vector<CrossRefRow> getRows() {
		return new CrossRefRowBuilder(this.tableModel).getRows();
	}
	public void showBusy() {
		// getTopLevelAncestor is null until the panel sits in a window; in that case only the
		// status item is shown.
		RootPaneContainer rootPane = (RootPaneContainer) getTopLevelAncestor();
		if (null != rootPane) {
			rootPane.getGlassPane().setCursor(Cursors.waitCursor);
			rootPane.getGlassPane().setVisible(true);
		}
		busyItem.setVisible(true);
	}
	/**
	 * Besides restoring the cursor, this always calls refreshTags on the window singleton, which
	 * unlocks its toolbar controls.
	 */
	public void hideBusy() {
		RootPaneContainer rootPane = (RootPaneContainer) getTopLevelAncestor();
		if (null != rootPane) {
			rootPane.getGlassPane().setCursor(Cursors.defaultCursor);
			rootPane.getGlassPane().setVisible(false);
		}
		busyItem.setVisible(false);
		((TagCrossRefWindow) TagCrossRefWindow.getInstance()).refreshTags();
	}
	/**
	 * Loads a new full tag list, clears all three filters (which leaves the label at "None") and
	 * collapses the table.
	 */
	protected void setTags(final List<String> tags) {
		tagNames = tags;
		synchronized (this.tagNames) {
			this.tableModel.setTagNames(this.tagNames);
			updateCount(tagNames.size());
		}
		clearTagFilter();
		clearTaskFilter();
		clearInstructionFilter();
		this.crossRefTable.collapseAllRows();
	}
	/*
	 * Sets the filter value of the given source and shows the tags matching all filters.
	 */
	public void applyFilter(final String label, final List<String> tags, final int source) {
		List<String> list = null;
		synchronized (this.tagNames) {
			try {
				skipRefresh = false;
				// Source 3 writes the tag filter directly. setFilter routes sources 0 to 2 and
				// ignores any other number, leaving the filters unchanged.
				if (source == 3)
					setTagFilter(label);
				else
					setFilter(label, source);
				// && binds before ||, so source 0 replaces the list only when tags is non-null,
				// while source 3 replaces it with whatever is passed.
				if (tags != null && source == 0 || source == 3)
					tagNames = tags;
				/* Without a task or instruction filter to apply, show the whole tag list. */
				if (!hasTagFilter() && !hasTaskFilter() && !hasInstructionFilter() ||
						source == 0 && !hasTaskFilter() && !hasInstructionFilter() ||
						source == 1 && !hasInstructionFilter() && "".equals(this.getTaskFilter()) ||
						source == 2 && !hasTaskFilter() && "".equals(this.getInstructionFilter())) {
					// For example, source 1 with a task filter of "" and no instruction filter
					// lands here. So does a tag filter of "(Ladder Filter)" with nothing else set,
					// since hasTagFilter ignores that value.
					this.tableModel.setTagNames(tagNames);
					updateCount(tagNames.size());
					return;
				}
				// Filtering always starts from the full tagNames list, so a new filter never
				// narrows an earlier filtered result.
				list = filterTags(tagNames);
				if (!skipRefresh) {
					this.crossRefTable.collapseAllRows();
					this.tableModel.setTagNames(list);
					updateCount(list.size());
				}
			} catch (Exception e) {
				// Errors are logged and not rethrown, so callers see no failure.
				AppLogger.logError(e);
			}
		}
	}
	public void addTag(final String tagName) {
		// Only the local list is kept free of duplicates; the model's addTag is called either way.
		if (!tagNames.contains(tagName))
			tagNames.add(tagName);
		this.tableModel.addTag(tagName);
	}
	public void removeTag(final String tagName) {
		tagNames.remove(tagName);
		this.tableModel.removeTag(tagName);
	}
	private List<String> filterTags(final List<String> tags) {
		// A sorted copy lets each candidate name be checked with binarySearch, and the caller's
		// list keeps its order.
		List<String> sortedTagNames = new ArrayList<>(tags);
		Collections.sort(sortedTagNames);
		String taskFilterName = getTaskFilter();
		String instructionfilterName = getInstructionFilter();
		boolean validInstructionName = instructionfilterName != null && !instructionfilterName.isEmpty();
		AdcProject project = AdcSystem.getProject();
		TagDictionary dictionary = project.getTagnameDictionary();
		// With a task filter, only that task is searched; otherwise every task in the project is.
		// Each host whose instruction name matches the filter ignoring case (or every host, when
		// there is no instruction filter) contributes the tags in its data operands. These are
		// expanded to contained AdcTag names, kept only if in the list, and deduplicated in
		// first-seen order.
		return (taskFilterName != null && !taskFilterName.isEmpty() ? Stream.of(project.findTask(taskFilterName))
				: project.getTasks().stream()).flatMap(t -> t.getTagHosts().stream())
						.filter(i -> !validInstructionName
								|| Stream.of(InstructionCatalog.Instruction.getInstruction(i.getClass()))
										.anyMatch(
												n -> n != null && n.getName().equalsIgnoreCase(instructionfilterName)))
						.flatMap(i -> i.getDataOperands().stream()).filter(o -> o != null && o.containsTag())
						.flatMap(o -> o.getTag().getContainingTags(AdcTag.class, dictionary).stream())
						.map(AdcTag::getTagName)
						.filter(name -> Collections.binarySearch(sortedTagNames, name) >= 0)
						.distinct().collect(Collectors.toList());
	}
	public String getTagFilter() {
		return this.filterValues[0];
	}
	public String getTaskFilter() {
		return this.filterValues[1];
	}
	public String getInstructionFilter() {
		return this.filterValues[2];
	}
	private void setFilter(final String label, final int source) {
		if (source == 0) {
			this.setTagFilter(label);
		} else if (source == 1) {
			this.setTaskFilter(label);
		} else if (source == 2) {
			this.setInstructionFilter(label);
		} else if (source == 3) {
			this.setTagFilter(label);
		}
	}
	private void setTagFilter(final String value) {
		this.filterValues[0] = value;
		updateFilterLabel(this.filterValues);
	}
	private void setTaskFilter(final String value) {
		this.filterValues[1] = value;
		updateFilterLabel(this.filterValues);
	}
	private void setInstructionFilter(final String value) {
		this.filterValues[2] = value;
		updateFilterLabel(this.filterValues);
	}
	public void clearTagFilter() {
		this.setTagFilter("");
	}
	public void clearTaskFilter() {
		this.setTaskFilter("");
	}
	public void clearInstructionFilter() {
		this.setInstructionFilter("");
	}
	protected void collapseRows() {
		this.crossRefTable.collapseAllRows();
	}
	protected void skipNextRefresh() {
		this.skipRefresh = true;
	}
	private boolean hasTagFilter() {
		// The value "(Ladder Filter)" still appears in the filter label, but it does not count as
		// a tag filter when deciding whether to filter.
		return !"".equals(this.getTagFilter()) && !"(Ladder Filter)".equals(this.getTagFilter());
	}
	private boolean hasTaskFilter() {
		return !"".equals(this.getTaskFilter());
	}
	private boolean hasInstructionFilter() {
		return !"".equals(this.getInstructionFilter());
	}
	private void updateFilterLabel(final String[] filters) {
		final StringBuffer sb = new StringBuffer();
		// For {"", "Main", ""} the label becomes <html>{Task: "<font color=green>Main</font>"} >
		// <br></html>. All three empty gives "None".
		if ("".equals(filters[0]) && "".equals(filters[1]) && "".equals(filters[2])) {
			this.filterValueLabel.setText("None");
		} else {
			sb.append("<html>");
			if (filters[0] != null && !"".equals(filters[0])) {
				sb.append("{Tag: \"<font color=green>" + filters[0] + "</font>\"} > <br>");
			}
			if (filters[1] != null && !"".equals(filters[1])) {
				sb.append("{Task: \"<font color=green>" + filters[1] + "</font>\"} > <br>");
			}
			if (filters[2] != null && !"".equals(filters[2])) {
				sb.append("{Instruction \"<font color=green>" + filters[2] + "</font>\"}");
			}
			sb.append("</html>");
			this.filterValueLabel.setText(sb.toString());
		}
	}
	private void updateCount(int count) {
		// Example: 1 gives "(1 item found)" and 3 gives "(3 items found)". Calling hideBusy here
		// makes every count update end the busy state.
		this.countItem.setText("(" + count + (count == 1 ? " item " : " items ") + "found)");
		hideBusy();
	}

	/**
	 * Predefined cursors that showBusy and hideBusy set on the glass pane.
	 */
	public interface Cursors {
		public final static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		public final static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}
}
