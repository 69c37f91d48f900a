/*
 * Shows the tag databases of two projects side by side in a hierarchical Swing table, with
 * comparison check boxes, a tag filter panel and a tag detail view in a split pane. setAnalogy
 * loads the compared tag pairs into the root StructurePairModel. That model is wrapped by the
 * TagFilterModel and then by a FilterableTableModel that can hide identical rows, and the root
 * CompareTable displays the outer wrapper. Expanding a row asks the model for a child
 * StructurePairModel or ArrayPairModel, which a nested CompareTable then shows. One SelectionSync
 * listens to every open compare table, keeps a single selection across them and sends the selected
 * pair to the TagDetailPanel; destruct empties the labels, the root model and the detail view.
 */
package unnamed;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TagDbAnalogy;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel comparing the tag databases of two projects.
 *
 */
public class AnalogyComparePanel2 extends JPanel implements Destructible {
    /**
     * Gray vertical lines on the left and right plus 5 pixels of left padding. The cell renderer
     * and the header renderer both use it to set off the compared column in the middle.
     */
    private Border cellBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 1, 0, 1, Color.gray),
            BorderFactory.createEmptyBorder(0, 5, 0, 0));

    /**
     * Draws a cell background that corresponds to the analogy type.
     */
    private TableCellRenderer cellRenderer = new TableCellRenderer() {
        // The default renderer sets its own border on every call, so the compared-column border
        // set below does not carry over to other cells that reuse this component.
        DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Every model drawn with this renderer must return CellValue objects from getValueAt,
            // because this cast fails on any other value.
            CellValue cellValue = (CellValue) value;
            // The default renderer gets the translated value, so it shows text while colors and
            // borders are handled here.
            JComponent comp = (JComponent) defaultRenderer.getTableCellRendererComponent(
                    table, cellValue.getValue(), isSelected, hasFocus, row, column);

            // Unwraps any filter or sort wrappers to reach the underlying model. Tables whose
            // model is not an AnalogyTableModel, such as the detail tables, never get the
            // middle-column border.
            TableModel model = TableModelWrapperUtils.getActualTableModel(table.getModel());
            if (model instanceof AnalogyTableModel)
                if (column == ((AnalogyTableModel) model).getComparedColumn())
                    comp.setBorder(cellBorder);

            // A selected cell keeps the selection colors the default renderer already set.
            cellValue.applyBackground(comp, !isSelected);
            return comp;
        }
    };


    /**
     * Created in buildLayout; the constructor attaches their listeners only after buildLayout
     * returns.
     */
    private JCheckBox tagCommentBox;
    private JCheckBox wireLabelBox;
    private JCheckBox caseSensitiveBox;

    /**
     * Root of the model chain. sortingModel wraps it, and buildLayout wraps sortingModel in a
     * FilterableTableModel, so row indices differ between the layers.
     */
    private StructurePairModel structureModel = new StructurePairModel();
    private TagFilterModel sortingModel = new TagFilterModel(structureModel);

    private CompareTable compareTable;
    /**
     * Field initializers run in order. cellRenderer must already exist because the TagDetailPanel
     * constructor installs it, and this field must come before selectionSync, which receives it.
     */
    private TagDetailPanel detailPanel = new TagDetailPanel();

    /**
     * Placeholder titles; setAnalogy replaces them with the two projects' titles and destruct
     * blanks them.
     */
    private JLabel baseProjectLabel = UiUtils.createAlignedLabel("Base Project", SwingConstants.LEFT);
    private JLabel comparingToLabel = UiUtils.createAlignedLabel("Comparing To", SwingConstants.RIGHT);

    private TagFilterPanel treePanel;


    /**
     * One instance is shared by the root table and every expanded child table.
     */
    private SelectionSync selectionSync = new SelectionSync(detailPanel);

    /**
     * Creates the panel. The comparison check boxes start from the given options and write their changes back to them.
     */
    public AnalogyComparePanel2(AnalogyOptions options) {
        // buildLayout has to run first because it creates the check boxes used on the next lines.
        super(new GridBagLayout());
        buildLayout(options);
        // Each listener writes the new state into the options object passed in; the models already
        // loaded are not changed here.
        tagCommentBox.addActionListener(e->options.setTagCommentCompared(tagCommentBox.isSelected()));
        wireLabelBox.addActionListener(e->options.setWiringLabelCompared(wireLabelBox.isSelected()));
        caseSensitiveBox.addActionListener(e->options.setCaseCompared(caseSensitiveBox.isSelected()));
    }


    /** Loads an analogy into the table model. */
    public void setAnalogy(ProjectAnalogy analogy) {
        // Titles come first, then the pairs are loaded into the root model, and only then is the
        // filter refreshed so it works on the new rows.
        TagDbAnalogy tagDbAnalogy = analogy.getTagDbAnalogy();
        baseProjectLabel.setText(tagDbAnalogy.getTitle1());
        comparingToLabel.setText(tagDbAnalogy.getTitle2());
        structureModel.loadAnalogy(tagDbAnalogy);
        treePanel.refreshFilter();
    }


    @Override
    public void destruct() {
        // Clearing the root model fires a data change, so the table empties, and the detail view
        // is reset as well.
        baseProjectLabel.setText(null);
        comparingToLabel.setText(null);
        structureModel.clear();
        detailPanel.clear();
    }


    /**
     * Sets each check box's enabled state and selection from the options. The two lists are built
     * in the same order, so index i pairs a box with its flag.
     */
    public void updateOptions(boolean enableCheckboxes, AnalogyOptions options) {
        List<JCheckBox> checkboxes = Arrays.asList(tagCommentBox, wireLabelBox, caseSensitiveBox);
        List<Boolean> selections = Arrays.asList(options.comparesTagComment(), options.comparesWiringLabel(), options.comparesCase());

        int numCheckboxes = checkboxes.size();
        for (int i = 0; i < numCheckboxes; i++) {
            JCheckBox checkbox = checkboxes.get(i);
            checkbox.setEnabled(enableCheckboxes);
            // setSelected does not fire an ActionEvent, so this sync does not write back into the
            // options through the constructor's listeners.
            checkbox.setSelected(selections.get(i));
        }
    }

    /**
     * Stacks three rows in this panel's GridBagLayout: options at y 0, the filter panel at y 1,
     * and the split pane at y 2, which takes all extra space through weights 1 and 1.
     */
    private void buildLayout(AnalogyOptions options) {
        // t o p   s e c t i o n

        JPanel topPanel = new JPanel(new GridBagLayout());
        // The options row is anchored west with no fill, so it keeps its preferred size.
        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        this.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        topPanel.add(new JLabel("Comparison Options"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

        // Add the comparison options.
        tagCommentBox = new JCheckBox("Tag Comment", options.comparesTagComment());
        topPanel.add(tagCommentBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        wireLabelBox = new JCheckBox("Wire Label", options.comparesWiringLabel());
        topPanel.add(wireLabelBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        caseSensitiveBox = new JCheckBox("Case Sensitive", options.comparesCase());
        topPanel.add(caseSensitiveBox, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        // The glue has weightx 1 and absorbs the extra width, so the check boxes stay packed to
        // the left.
        topPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // This filter hides the "=" rows from the table model when unchecked.
        FilterableTableModel filterModel = new FilterableTableModel(sortingModel);
        // Returns true, which hides the row, for identical pairs. The cell value is ignored:
        // getRowIndex is in sortingModel's coordinates and is converted to a structureModel row
        // before the pair is looked up. For example, sorted row 3 mapped to structure row 7 checks
        // pair 7.
        AbstractTableFilter identicalFilter = new AbstractTableFilter() {
            @Override
            public boolean isValueFiltered(Object o) {
                int rowIndex = getRowIndex();
                int actualRow = TableModelWrapperUtils.getActualRowAt(sortingModel, rowIndex);
                return structureModel.getPair(actualRow).getAnalogyType() == ProjectAnalogy.AnalogyType.IDENTICAL;
            }
        };
        // Registered on column 0 only so it runs once per row; whether it acts depends on its
        // enabled flag.
        filterModel.addFilter(0, identicalFilter);
        filterModel.setFiltersApplied(true);

        JCheckBox includeMatches = new JCheckBox("Include Matches");
        // Checked means the filter is disabled and identical rows show; unchecked enables it and
        // hides them. refresh recomputes the visible rows.
        includeMatches.addItemListener(e->{
            identicalFilter.setEnabled(e.getStateChange() != ItemEvent.SELECTED);
            filterModel.refresh();
        });
        // Set after the listener is attached, so the listener runs and the filter starts disabled
        // with matches shown.
        includeMatches.setSelected(true);
        topPanel.add(includeMatches, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The filter panel works on sortingModel, the layer between the root model and the
        // identical-row filter.
        treePanel = new TagFilterPanel(sortingModel);
        this.add(treePanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


        // t a b l e

        this.compareTable = new CompareTable(filterModel, detailPanel);
        JScrollPane compareScrollPane = new JScrollPane(compareTable);
        treePanel.selectAll();

        // GridLayout with one row splits the width evenly, so the left-aligned base title sits
        // over the left columns and the right-aligned title over the right ones.
        JPanel scrollPanel = new JPanel(new GridLayout(1, 0));
        scrollPanel.add(baseProjectLabel);
        scrollPanel.add(comparingToLabel);

        JPanel compareTabPanel = new JPanel(new BorderLayout());
        compareTabPanel.add(scrollPanel, BorderLayout.NORTH);
        compareTabPanel.add(compareScrollPane, BorderLayout.CENTER);

        // s p l i t   p e r s p e c t i v e

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, compareTabPanel, detailPanel);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        // A weight of 1 gives all resize space to the table side, so the detail panel keeps its
        // width.
        splitPane.setResizeWeight(1);
        this.add(splitPane, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // setDividerLocation with a proportion depends on the pane's real size. The move therefore
        // waits until the pane first becomes showing and is then deferred once more on the event
        // thread.
        splitPane.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                // On the first change of the showing state...
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    // schedule the split pane's divider to move later on the event thread.
                    SwingUtilities.invokeLater(()->splitPane.setDividerLocation(0.75));

                    // deregister this listener since we're only interested in the first event.
                    splitPane.removeHierarchyListener(this);
                }
            }
        });
    }


    /**
     * Represents a cell's string and its background color.
     */
    private static class CellValue implements AdcAbstractTag.ValueTranslator, Comparable {
        /**
         * Used only when the analogy type has no color of its own; the second constructor replaces
         * it.
         */
        private Color background = UIManager.getColor("Label.background");
        private Object value;
        private ProjectAnalogy.AnalogyType analogyType;

        /**
         * Cells built this way take their color from the analogy type when that type has one.
         */
        private CellValue(Object value, ProjectAnalogy.AnalogyType analogyType) {
            this.value = value;
            this.analogyType = analogyType;
        }

        /**
         * Used for attribute-name cells. Because applyBackground prefers the type's color, the
         * given background shows only when IDENTICAL has no color.
         */
        private CellValue(Object value, Color background) {
            this(value, ProjectAnalogy.AnalogyType.IDENTICAL);
            this.background = background;
        }



        /**
         * When the cell is not selected, sets its background to the analogy type's color,
         * or to this value's own background if the type has none.
         */
        private void applyBackground(Component comp, boolean notSelected) {
            // When selected, the component keeps whatever background the default renderer set.
            if (notSelected) {
                Color background = analogyType.getColor();
                comp.setBackground(background != null ? background : this.background);
            }
        }

        /**
         * Passes the raw value through the ValueTranslator translate method, so the renderer shows
         * its display form.
         */
        private Object getValue() {
            return translate(value);
        }

        // t a g   p a i r   s u p p o r t   s t u f f

        public String getText() {
            // Null and empty values both map to null, so they compare as equal below.
            String text;
            return value == null || (text = value.toString()).isEmpty() ? null : text;
        }

        /**
         * Missing text sorts first, and other text compares case-insensitively. For example, null
         * against "abc" gives -1, "Abc" against "abd" is negative, and two equal but distinct
         * strings reach compareTo and give 0.
         */
        public int compareText(CellValue other) {
            String s1 = getText();
            String s2 = other.getText();
            return s1 == s2 ? 0 :
                    s1 == null ? -1 :
                            s2 == null ? 1 : s1.toLowerCase().compareTo(s2.toLowerCase());
        }

        @Override
        public String toString() {
            // Null becomes an empty string, unlike getText, which returns null.
            return value == null ? "" : value.toString();
        }


        /**
         * Comparing with anything other than a CellValue throws ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            return compareText((CellValue) o);
        }
    }



    // t a b l e   m o d e l


    private static abstract class AnalogyTableModel extends TableSelectionSource implements HierarchicalTableModel {
        /**
         * Columns are laid out as the tag1 attributes 0 to m-1, the compared column m, then the
         * tag2 attributes m+1 to 2m, where m is the attribute count. getComparedColumn therefore
         * has to equal getAttributes().size(): 4 and 4 for structures, 2 and 2 for arrays.
         */
        abstract TagDbAnalogy.ComparedTagPair getPair(int rowIndex);
        abstract int getComparedColumn();   // 4 for structures, 2 for arrays and bits of words
        abstract List<TagTableModel2.TagColumn> getAttributes();

        /**
         * Maps a table column to its attribute. With structures, column 6 becomes 6 - 5 = 1, which
         * is TypeName, and column 2 stays SysId. Passing the compared column itself would index
         * past the end of the list.
         */
        TagTableModel2.TagColumn getAttributeAt(int c) {
            int middleColumn = getComparedColumn();
            if (c > middleColumn)
                c -= middleColumn + 1;
            return getAttributes().get(c);
        }

        @Override
        public int getColumnCount() {
            // 2m + 1 columns: 9 for structures and 5 for arrays and bits.
            return getAttributes().size() * 2 + 1;
        }

        @Override
        public String getColumnName(int column) {
            int middleColumn = getComparedColumn();
            // The modulo gives the same mapping as getAttributeAt; for structures, column 7 % 5 =
            // 2 is SysId on the comparing side.
            return column == middleColumn ? "=" : getAttributes().get(column % (middleColumn + 1)).getColumnHeading();
        }

        @Override
        public List<AdcAbstractTag> getRowTags(int row) {
            TagDbAnalogy.ComparedTagPair pair = getPair(row);
            return Arrays.asList(pair.getTag1(), pair.getTag2());
        }

        @Override
        public List<Integer> findRows(String tagName) {
            // Always empty; these models do not support lookup by tag name.
            return Collections.emptyList();
        }

        @Override
        public Object getValueAt(int row, int column) {
            // The symbol is "=" for identical and "*" for different pairs. Any other type shows
            // "<" when the base tag is missing and ">" otherwise, so a pair found only in the
            // comparing project shows "<".
            if (column == getComparedColumn()) {
                TagDbAnalogy.ComparedTagPair pair = getPair(row);
                ProjectAnalogy.AnalogyType type = pair.getAnalogyType();
                switch (type) {
                    default: return new CellValue(pair.getTag1() == null ? "<" : ">", type);
                    case IDENTICAL: return new CellValue("=", type);
                    case DIFFERENT: return new CellValue("*", type);
                }
            }
            else {
                TagDbAnalogy.ComparedTagPair pair = getPair(row);
                ProjectAnalogy.AnalogyType type = pair.getAnalogyType();
                TagTableModel2.TagColumn att = getAttributeAt(column);
                // The left half reads tag1 and the right half tag2. Every cell carries the row's
                // overall analogy type, so the whole row gets one color.
                Object value = column < getComparedColumn() ? pair.getTag1Attr(att) : pair.getTag2Attr(att);
                return new CellValue(value, type);
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        @Override
        public boolean hasChild(int row) {
            // Expandability comes from the pair itself, and isExpandable returns the same answer.
            return getPair(row).isExpandable();
        }

        @Override
        public boolean isExpandable(int row) {
            return hasChild(row);
        }


        @Override
        public boolean isHierarchical(int row) {
            // Every row is treated as hierarchical, whether or not it has children.
            return true;
        }
    }



    /**
     * Exposes the specific fields of a TagDbAnalogy.ComparedTagPair to the UI.
     * Also serves as the source for expanded analogy panels for structures.
     */
    private static class StructurePairModel extends AnalogyTableModel {
        /**
         * getSelectedRows returns this fixed list of every column except compared column 4, and
         * getSelectedColumns returns {0, 5}, the Tagname column on each side.
         */
        private static int[] visibleColumns = {0, 1, 2, 3, 5, 6, 7, 8};
        private static int[] visibleColumnsCompact = {0, 5};
        private static List<TagTableModel2.TagColumn> structureAttributes = Arrays.asList(
                TagTableModel2.TagColumn.Tagname, TagTableModel2.TagColumn.TypeName,
                TagTableModel2.TagColumn.SysId, TagTableModel2.TagColumn.Comment);

        // fields
        private List<TagDbAnalogy.ComparedTagPair> comparedPairs;
        private AnalogyOptions options;

        /** Starts empty. */
        private StructurePairModel() {}

        /** Expanded structure row. */
        private StructurePairModel(TagDbAnalogy.ComparedTagPair structRowPair, AnalogyOptions options) {
            this.options = options;
            AdcTag tag1 = (AdcTag) structRowPair.getTag1();
            AdcTag tag2 = (AdcTag) structRowPair.getTag2();

            List tag1Elems = tag1 == null ? Collections.emptyList() : tag1.getStructureElements();
            List tag2Elems = tag2 == null ? Collections.emptyList() : tag2.getStructureElements();

            TagDbAnalogy analogy = new TagDbAnalogy(tag1Elems, tag2Elems, options);
            loadAnalogy(analogy);
        }

        /**
         * Takes the options from the analogy itself, so child models built from these rows use the
         * same options. No table event is fired here.
         */
        private void loadAnalogy(TagDbAnalogy tagDbAnalogy) {
            this.options = tagDbAnalogy.getAnalogyOptions();
            this.comparedPairs = tagDbAnalogy.getComparedTagPairs();
        }

        // t a b l e   m o d e l   m e t h o d s

        @Override
        public int[] getSelectedRows() {
            return visibleColumns;
        }

        @Override
        public int[] getSelectedColumns() {
            return visibleColumnsCompact;
        }

        @Override
        int getComparedColumn() {
            return 4;
        }

        @Override
        List<TagTableModel2.TagColumn> getAttributes() {
            return structureAttributes;
        }

        /**
         * Fires a data change so any table showing this model drops its rows.
         */
        private void clear() {
            comparedPairs = null;
            fireTableDataChanged();
        }

        public int getRowCount() {
            return comparedPairs == null ? 0 : comparedPairs.size();
        }

        @Override
        TagDbAnalogy.ComparedTagPair getPair(int row) {
            // Returns null when nothing is loaded; getRowCount is 0 then, so tables do not ask for
            // rows.
            return comparedPairs == null ? null : comparedPairs.get(row);
        }


        /**
         * Checks array first, then structure, then bits of word. Arrays get the root flag true and
         * bits false; any other row returns null. The result becomes the model of a nested
         * CompareTable.
         */
        public Object getChildValueAt(int row) {
            TagDbAnalogy.ComparedTagPair pair = getPair(row);
            if (pair.isArray()) return new ArrayPairModel(pair, options, true);
            if (pair.isStructure()) return new StructurePairModel(pair, options);
            if (pair.hasBitsOfWord()) return new ArrayPairModel(pair, options, false);
            return null;
        }
    }



    /**
     * Exposes the specific fields of a TagDbAnalogy.ComparedTagPair to the UI.
     * Also serves as the source for expanded analogy panels for arrays and bits of words.
     */
    private static class ArrayPairModel extends AnalogyTableModel  {
        /**
         * getSelectedRows returns every column except compared column 2, and getSelectedColumns
         * returns {0, 3}, Tagname on each side.
         */
        private static int[] visibleColumns = {0, 1, 3, 4};
        private static int[] visibleColumnsCompact = {0, 3};
        private static List<TagTableModel2.TagColumn> bitAttributes = Arrays.asList(
                TagTableModel2.TagColumn.Tagname, TagTableModel2.TagColumn.Comment);

        private List<TagDbAnalogy.ComparedTagPair> comparedPairs;
        private AnalogyOptions options;

        /** Expanded array or bit of word model. */
        private ArrayPairModel(TagDbAnalogy.ComparedTagPair coilPair, AnalogyOptions options, boolean root) {
            this.options = options;
            AdcAbstractTag tag1 = coilPair.getTag1();
            AdcAbstractTag tag2 = coilPair.getTag2();

            TagDbAnalogy analogy = new TagDbAnalogy(tag1, tag2, options, root);
            this.comparedPairs = analogy.getComparedTagPairs();
        }

        // t a b l e   m o d e l   m e t h o d s

        @Override
        public int[] getSelectedRows() {
            return visibleColumns;
        }

        @Override
        public int[] getSelectedColumns() {
            return visibleColumnsCompact;
        }

        @Override
        int getComparedColumn() {
            return 2;
        }

        @Override
        List<TagTableModel2.TagColumn> getAttributes() {
            return bitAttributes;
        }

        public int getRowCount() {
            return comparedPairs.size();
        }

        @Override
        TagDbAnalogy.ComparedTagPair getPair(int row) {
            return comparedPairs == null ? null : comparedPairs.get(row);
        }


        public Object getChildValueAt(int row) {
            TagDbAnalogy.ComparedTagPair pair = getPair(row);
            // Only rows with bits of word yield a child model here; every other row returns null.
            return pair.hasBitsOfWord() ? new ArrayPairModel(pair, options, false) : null;
        }
    }


    /**
     * The data displayed in the right table, which shows the attributes of a single tag.
     */
    private static class AttributeTableModel extends AbstractTableModel {
        /**
         * One row per attribute: column 0 holds the base tag's values and column 1 the comparing
         * tag's. Each row is colored by that attribute's own analogy type.
         */
        private List<CellValue> baseValues;
        private List<CellValue> compareValues;

        private void loadPair(TagDbAnalogy.ComparedTagPair pair, List<TagTableModel2.TagColumn> attributes) {
            // Each attribute's type is computed once and shared by both sides. If only Comment
            // differs in [Tagname, Comment], only row 1 gets the difference color, in both cells.
            List<ProjectAnalogy.AnalogyType> analogyTypes = attributes.stream().map(a->pair.getAnalogyType(a)).collect(Collectors.toList());

            this.baseValues = IntStream.range(0, analogyTypes.size()).
                    mapToObj(i->new CellValue(pair.getTag1Attr(attributes.get(i)), analogyTypes.get(i))).collect(Collectors.toList());

            this.compareValues = IntStream.range(0, analogyTypes.size()).
                    mapToObj(i->new CellValue(pair.getTag2Attr(attributes.get(i)), analogyTypes.get(i))).collect(Collectors.toList());

            // Fired after both lists are replaced, so the table never sees one side's list without
            // the other.
            fireTableDataChanged();
        }

        private void clear() {
            this.baseValues = null;
            this.compareValues = null;
            fireTableDataChanged();
        }

        // t a b l e   m o d e l   m e t h o d s
        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Base Project" : "Comparing To";
        }

        @Override
        public int getRowCount() {
            return baseValues == null ? 0 : baseValues.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            List<CellValue> values = columnIndex == 0 ? baseValues : compareValues;
            // Returns a blank identical cell when nothing is loaded; with a row count of 0, tables
            // normally never ask.
            return values == null ? new CellValue(null, ProjectAnalogy.AnalogyType.IDENTICAL) : values.get(rowIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }


    // t a g   d e t a i l   p a n e l



    /** The right side of the UI split panel view; displays values for a selected tag pair. */
    private class TagDetailPanel extends JPanel {
        /**
         * Copied from the visible tag columns and used for any pair that is neither an array
         * element nor a bit of word.
         */
        private List<TagTableModel2.TagColumn> allAttributes = new ArrayList<>(TagTableModel2.TagColumn.getVisibleColumns());
        private List<TagTableModel2.TagColumn> arrayAttributes = Arrays.asList(
                TagTableModel2.TagColumn.Tagname, TagTableModel2.TagColumn.InitValue,
                TagTableModel2.TagColumn.RemoteAccess, TagTableModel2.TagColumn.Comment);
        private List<TagTableModel2.TagColumn> bitAttributes = Arrays.asList(
                TagTableModel2.TagColumn.Tagname, TagTableModel2.TagColumn.Comment);

        /**
         * One blank column heading, so detailModel always has a single column.
         */
        private Vector<String> headerRow = new Vector<>(Arrays.asList(""));
        private Vector<Vector<String>> emptyRows = new Vector<>();

        // fields
        private DefaultTableModel detailModel = new DefaultTableModel(emptyRows, headerRow) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        private AttributeTableModel valuesModel = new AttributeTableModel();
        /**
         * Serves as the scroll pane's row header and shows the attribute names beside the values
         * table.
         */
        private DetailTable namesTable = new DetailTable(detailModel);


        private TagDetailPanel() {
            super();
            this.setLayout(new BorderLayout());

            // The leftmost table displays the attribute name.
            namesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            namesTable.setShowHorizontalLines(false);
            namesTable.setGridColor(ColorPalette.Rgb_200_200_200);
            // The renderer needs CellValue cells; showPair fills this model only with CellValue
            // rows, and emptyRows has none.
            namesTable.setDefaultRenderer(Object.class, cellRenderer);

            DetailTable valuesTable = new DetailTable(valuesModel);
            valuesTable.setName("AttrTable");
            valuesTable.setShowHorizontalLines(false);
            valuesTable.setGridColor(ColorPalette.Rgb_200_200_200);
            valuesTable.setDefaultRenderer(Object.class, cellRenderer);
            valuesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            valuesTable.installCellTooltips();
            valuesTable.getTableHeader().setReorderingAllowed(false);

            JScrollPane detailScroll = new JScrollPane(valuesTable);
            detailScroll.setRowHeaderView(namesTable);

            JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
            titlePanel.add(new JLabel("Tag Detail"));
            this.add(titlePanel, BorderLayout.NORTH);
            this.add(detailScroll, BorderLayout.CENTER);

            // table row heights and selection
            JTable[] allTables = {valuesTable, namesTable};
            // Keeps row heights, arrow-key navigation and row selection in step across the two
            // tables. This lines up because both models get one row per attribute from the same
            // list.
            TableUtils.synchronizeRowHeights(allTables);
            TableUtils.synchronizeNavigationKeys(allTables);
            TableUtils.synchronizeTableRowSelection(allTables);
        }

        private void showPair(TagDbAnalogy.ComparedTagPair pair) {
            // Array elements and bits of words show short attribute lists; any other pair shows
            // all visible columns.
            List<TagTableModel2.TagColumn> atts = pair.isArrayElement() ? arrayAttributes : pair.isBitOfWord() ? bitAttributes : allAttributes;
            // Each attribute heading becomes a single-cell row with a fixed gray background.
            Vector<Vector<CellValue>> attRows = atts.stream().
                    map(a->new CellValue(a.getColumnHeading(), ColorPalette.Rgb_218_218_218)).
                    map(a->new Vector<>(Arrays.asList(a))).
                    collect(Collectors.toCollection(Vector::new));

            detailModel.setDataVector(attRows, headerRow);
            // Widths are measured after the new data is set, and the viewport gets the same width
            // so the row header fits the longest name.
            int[] widths = namesTable.computeColumnWidths(0);
            namesTable.setColumnWidths(widths);
            namesTable.setPreferredScrollableViewportSize(new Dimension(widths[0], 0));

            // Uses the same attribute list as the names table, so row i on both sides refers to
            // the same attribute.
            valuesModel.loadPair(pair, atts);
        }

        private void clear() {
            // Both tables drop to zero rows, which keeps the synchronized row counts equal.
            detailModel.setDataVector(emptyRows, headerRow);
            valuesModel.clear();
        }

        private class DetailTable extends JTable implements UiUtils.TableSupport {

            private DetailTable(TableModel model) {
                super(model);
            }

            @Override
            public JTable getTable() {
                return this;
            }

            @Override
            public Dimension getPreferredScrollableViewportSize() {
                // Reports the full preferred size, so the enclosing viewport or row header is as
                // large as the whole table.
                return getPreferredSize();
            }
        }
    }




    /**
     * This class adds event handling to the CompareTable, so we refresh tag data when the selection changes.
     */
    private class CompareTable extends HierarchicalTable implements Destructible {

        /** For the root compare table */
        private CompareTable(TableModel filterModel, TagDetailPanel detailPanel) {
            // filterModel is the outer filter chain for the root table and an AnalogyTableModel
            // for child tables. In both cases an AnalogyTableModel must lie underneath for the
            // cast below.
            super(filterModel);
            setName("TagCompareTable");
            setShowSortOrderNumber(false);
            setShowHorizontalLines(false);
            setGridColor(ColorPalette.Rgb_200_200_200);
            setMarginBackground(Color.white);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setDefaultCellRenderer(cellRenderer);

            // Wrap the header's default renderer so we can install our middle-column banner.
            JTableHeader header = getTableHeader();
            // Column reordering is off, so view column indices equal model indices, which the
            // middle-column checks in both renderers depend on.
            header.setReorderingAllowed(false);
            TableCellRenderer defaultRenderer = header.getDefaultRenderer();

            TableModel model = TableModelWrapperUtils.getActualTableModel(filterModel);
            int middleColumn = ((AnalogyTableModel) model).getComparedColumn();
            // The middle column index is captured once here; this model's compared column is fixed
            // for the table's lifetime.
            header.setDefaultRenderer((table, value, selected, focus, row, column) -> {
                JComponent comp = (JComponent) defaultRenderer.getTableCellRendererComponent(
                        table, value, selected, focus, row, column);
                if (column == middleColumn)
                    comp.setBorder(cellBorder);
                return comp;
            });

            // The value passed in is the model returned by getChildValueAt. The child table shares
            // this panel's detail view and selection sync.
            setComponentFactory(new HierarchicalTableComponentFactory()
            {
                @Override
                public Component createChildComponent(HierarchicalTable table, Object value, int row) {
                    CompareTable childTable = new CompareTable(CompareTable.this, (TableModel) value, detailPanel);
                    JScrollPane scroll = new JScrollPane(childTable);
                    // The child never shows its own vertical bar; its viewport takes its full
                    // preferred height instead.
                    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

                    // Prevent the scrollable from scrolling.
                    Arrays.stream(scroll.getMouseWheelListeners()).forEach(wheelListener-> scroll.removeMouseWheelListener(wheelListener));

                    TreeLikeHierarchicalPanel treePanel = new TreeLikeHierarchicalPanel(scroll);
                    treePanel.setBackground(childTable.getMarginBackground());
                    treePanel.setOpaque(true);
                    return treePanel;
                }

                @Override
                public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
                    // Relies on the layout built in createChildComponent: a
                    // TreeLikeHierarchicalPanel whose first child is the scroll pane holding the
                    // child table.
                    JScrollPane scroll = (JScrollPane) ((Container) component).getComponent(0);
                    CompareTable childTable = (CompareTable) scroll.getViewport().getView();
                    // Unregisters the closed child so selection sync no longer searches it or
                    // clears its selection.
                    childTable.destruct();
                }
            });

            // fix the middle column to the width of four characters
            FontMetrics fm = getFontMetrics(getFont());
            int width = fm.stringWidth("MMMM");
            TableColumn col = getColumnModel().getColumn(middleColumn);
            col.setMaxWidth(width);
            col.setMinWidth(width);

            // Registration lets selectionSync map a selection event back to this table.
            selectionSync.register(this);
        }

        /** For expanded child tables */
        private CompareTable(CompareTable parentTable, TableModel filterModel, TagDetailPanel detailPanel) {
            this(filterModel, detailPanel);
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    parentTable.revalidate();
                }
            });
        }


        @Override
        public Dimension getPreferredScrollableViewportSize() {
            // Reports the full preferred size, so a child table shows all its rows inside the
            // parent without scrolling.
            return getPreferredSize();
        }

        @Override
        public void setSelectionModel(ListSelectionModel newModel) {
            // JTable's constructor calls setSelectionModel before any model is set, so the current
            // model can be null here. Moving the listener keeps it on exactly one selection model
            // per table.
            ListSelectionModel currentModel = getSelectionModel();
            if (currentModel != null)
                currentModel.removeListSelectionListener(selectionSync);
            super.setSelectionModel(newModel);
            newModel.addListSelectionListener(selectionSync);
        }

        @Override
        public void destruct() {
            // Only removes the table from the open list.
            selectionSync.unregister(this);
        }
    }



    /**
     * Keeps a single selection across the open compare tables and shows the selected pair in the detail panel.
     */
    private static class SelectionSync implements ListSelectionListener {
        /**
         * The root table plus every open child table; the first table whose current selection
         * model matches an event is taken as its source.
         */
        private List<JTable> openTables = new ArrayList<>();
        private TagDetailPanel detailPanel;

        private SelectionSync(TagDetailPanel detailPanel) {
            this.detailPanel = detailPanel;
        }

        private void register(JTable table) {
            openTables.add(table);
        }

        private void unregister(JTable table) {
            openTables.remove(table);
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Maps the event's selection model back to its table and converts the view row through
            // the filter and sort wrappers. For example, view row 2 with identical rows hidden may
            // be model row 5.
            ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
            JTable table = openTables.stream().filter(t -> t.getSelectionModel() == selectionModel).findFirst().orElse(null);
            int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());
            // A cleared selection gives -1 and empties the detail view.
            if (row < 0) {
                detailPanel.clear();
                return;
            }

            // ensure that only one selection exists
            openTables.stream().filter(tag-> tag != table).forEach(tag->tag.clearSelection());
            // The row was already converted to the unwrapped model's coordinates, so it indexes
            // that model's pairs directly.
            AnalogyTableModel model = (AnalogyTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
            TagDbAnalogy.ComparedTagPair pair = model.getPair(row);
            detailPanel.showPair(pair);
        }
    }
}
