/*
 * Tree node for a task stored in a task library. Its popup menu offers viewing, creating the task
 * in a library folder, renaming, cut/copy/paste, deletion and properties. Renames, comment edits
 * and deletes are written back through the owning TaskGroup, which is found by a group name
 * derived from the node's tree path and is then saved. Viewing opens a ladder editor dialog; its
 * View Tags button opens nested TagTables backed by TagTableModel, whose rows expand into array
 * elements or structure members. StructureTableModel builds element rows for a structure
 * definition in the same hierarchical form.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.sortview.SortViewTransferHandler;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LibraryTaskNode extends TaskTreeNode {

  public LibraryTaskNode(LibraryTask libTask) {
    super(libTask);
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public JPopupMenu createPopupMenu(JTree tree) {

    // -------------------------- Create Task In --------------------------
    JMenu createTaskSubmenu = new JMenu("Create Task in");
    // The library root is taken to be the first child of the tree root, and each of its children
    // becomes one "Create Task in" entry.
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    ProjectTreeNode root = (ProjectTreeNode) model.getRoot();
    TreeNode libraryRoot = root.getFirstChild();
    Collections.list(libraryRoot.children()).forEach(
            folder
                    -> createTaskSubmenu.add(new AppAction(folder.toString()) {

              @Override
              public void performAction(ActionEvent e) {
                SortViewTransferHandler transferHandler = (SortViewTransferHandler) tree.getTransferHandler();
                // Placing this task into the chosen folder is handed to the tree's
                // SortViewTransferHandler, so the tree must be installed with that handler type
                // for the cast to succeed.
                transferHandler.transferToNode(tree, LibraryTaskNode.this, (ProjectTreeNode) folder);
              }
            }));

    JPopupMenu folderMenu = new JPopupMenu();
    // "View" calls refresh, which opens the ladder editor dialog for this task.
    folderMenu.add(AppAction.create("View", e -> refresh()));
    folderMenu.add(createTaskSubmenu);
    folderMenu.add(new ProjectTreeNode.RenameAction(tree, "", false));

    folderMenu.add(folderMenu.add(TaskManagementPanel.getInstance().createTaskMenu()));
    folderMenu.addSeparator();

    folderMenu.add(LibraryAction.getInstance());
    folderMenu.addSeparator();

    folderMenu.add(CutAction.getCutAction());
    folderMenu.add(CopyMenuAction.getInstance());
    folderMenu.add(PasteAction.getPasteAction());
    folderMenu.addSeparator();

    // -------------------------- P R O P E R T I E S --------------------------
    folderMenu.add(new AbstractAction("Properties") {
      @Override
      public void actionPerformed(ActionEvent e) {
        LibraryTask task = (LibraryTask) getUserObject();
        PropertiesDialog dialog = new PropertiesDialog(tree, "Library Task", task.getTaskName(), task.getComment());
        ProjectTreeNode.NodeProperties properties = dialog.getEditedProperties();
        // Properties are applied only when the dialog returns a non-null result.
        if (properties != null) {
          applyProperties(tree, properties);
        }
      }
    });

    return folderMenu;
  }


  @Override
  public void applyProperties(JTree tree, ProjectTreeNode.NodeProperties properties) {
    // Make sure that the name is valid
    if (!TextValidator.isValidName(properties.getName())) {
      String message = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_INVALID",
              properties.getName());
      MessageDialogs.showError(UiUtils.mainFrame(), message,
              ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
      return;
    }

    String libPath = getTaskPath().getPath();
    String groupName = TaskGroup.getGroupNameFromLibPath(libPath);
    // The group name is derived from the library path and then resolved to an index; that index is
    // used directly with get, so the group must already be registered in the library.
    int libIndex = TaskLibrary.getInstance().getTaskGroupIndex(groupName);
    TaskGroup tg = TaskLibrary.getInstance().getTaskGroups().get(libIndex);

    AdcTaskFileSystem libFs = tg.getTaskPaths();

    LibraryTask task = (LibraryTask) getUserObject();
    // The old path is captured before setTaskName, because getTaskPath builds its name from
    // toString().
    TaskPath oldPath = getTaskPath();
    boolean modified = false;

    String newName = properties.getName();
    if (!task.getTaskName().equals(newName)) {
      task.setTaskName(newName);
      libFs.renamePath(oldPath, newName);
      ((DefaultTreeModel) tree.getModel()).nodeChanged(this);
      modified = true;
    }

    String newComment = properties.getComment();
    if (!task.getComment().equals(newComment)) {
      task.setComment(newComment);
      modified = true;
    }

    // The group is saved once, and only if something changed; for example, editing only the
    // comment still saves but skips renamePath.
    if (modified) {
      TaskLibrary.saveGroup(tg);
    }
  }

  @Override
  public void onAction(ActionEvent e) {
    delete(e, false);
  }


  /**
   * With silently true the confirmation is skipped and e is never read, which is why
   * startEditingAt can pass null; otherwise e's source locates the window that owns the dialog.
   */
  public void delete(ActionEvent e, boolean silently) {

    if (!silently) {
      Component window = UiUtils.windowOf((JComponent) e.getSource());
      int option = JOptionPane.showConfirmDialog(window, "Are you sure you want to delete the library task '" + this + "'?",
              "Delete Library Task",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (option != JOptionPane.YES_OPTION) {
        return;
      }
    }

    TaskPath oldPath = getTaskPath();
    String libPath = oldPath.getPath();
    String groupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(libPath);
    int libIndex = TaskLibrary.getInstance().getTaskGroupIndex(groupName);
    TaskLibrary.TaskGroup tg = TaskLibrary.getInstance().getTaskGroups().get(libIndex);
    AdcTaskFileSystem oldFs = tg.getTaskPaths();
    // The path removed from the group's file system is looked up by node name inside the group
    // rather than reused from the tree-derived path.
    TaskPath path = tg.getPathFromName(oldPath.getNodeName());
    oldFs.removePath(path);
    // remove the task from the library group
    tg.removeByName(oldPath.getNodeName());
    // save the updated library group
    TaskLibrary.saveGroup(tg);
    TaskPath task = getTaskPath();
    // send the event to the UI
    Object[] paths = new Object[]{task};
    // The task path goes in element 0 because TaskManagementPanel's DELETED branch reads paths[0].
    ViewDispatcher.dispatch(new FolderEvent(paths, FolderEvent.FolderAction.DELETED));
  }


  @Override
  public void refresh() {
    LibraryTask task = (LibraryTask) getUserObject();
    LadderEditorPanel ladderComponent = new LadderEditorPanel(task, true);

    BaseDialog taskFrame = new BaseDialog(DesktopFrame2.getInstance(), "Library Task - " + task.getTaskName(), true);
    taskFrame.setIconImage(ResourceLoader.loadImageResource("apps/images/task_editor.png"));

    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(e1 -> taskFrame.dispose());
    taskFrame.addEastButton(closeButton);
    taskFrame.bindCloseButton(closeButton);

    JButton viewTagsButton = new JButton("View Tags");
    taskFrame.addWestButton(viewTagsButton);

    // The View Tags action reads this dictionary each time it runs, so the tag table reflects the
    // dictionary's contents at the moment of the click.
    TagDictionary taskDictionary = task.getDictionary();
    viewTagsButton.addActionListener(e -> {
      List<AdcAbstractTag> tags = taskDictionary.values().stream()
              .filter(tag -> !tag.isStructureElement())
              .collect(Collectors.toList());
      TagTableModel tagModel = new TagTableModel(tags);
      // A null north component gives the larger 600x400 scroll area in showTable.
      showTable(tagModel, null);
    });

    Container contentPane = taskFrame.getContentPane();
    ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    contentPane.add(ladderComponent, BorderLayout.CENTER);
    contentPane.add((Component) ladderComponent.getTaskController(), BorderLayout.NORTH);

    taskFrame.setSize(800, 600);
    // The global tag-name dictionary is set just before the dialog is shown, and it is reset and
    // the editor torn down only after setVisible returns.
    AdcSystem.setTagnameDictionary(taskDictionary);
    taskFrame.setVisible(true);
    // disable the tagnameDictionary after the dialog window is closed.
    AdcSystem.setTagnameDictionary(null);
    ladderComponent.teardown();
  }

  @Override
  public boolean validateSubtree(ProjectTreeNode.NodeProperties newProps, ProjectTreeNode parent) {

    String newName = newProps.getName();
    // skip if this is the object being edited
    if (parent != this && getEditedProperties().getName().equalsIgnoreCase(newName)) {
      JOptionPane.showMessageDialog(UiUtils.activeWindow(),
              "The name '" + newName + "' already exists in the same group.",
              "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  @Override
  public ProjectTreeNode getTopFolder() {
    // Walk up the tree until a library task group node or the root is reached
    ProjectTreeNode node = this;
    ProjectTreeNode parent = (ProjectTreeNode) node.getParent();
    // Climbs until it reaches a LibraryTaskGroupNode or a node with no parent, returning the root
    // if no group node is above; this node must be attached to a tree, since its parent is
    // dereferenced.
    while (!(parent instanceof LibraryTaskGroupNode) && parent.getParent() != null) {
      parent = (ProjectTreeNode) parent.getParent();
    }
    return parent;
  }

  @Override
  public FlavorType getTransferSource() {
    return FlavorType.LIBTASK;
  }

  @Override
  public void startEditingAt(JTree tree, TreePath path) {
    // Starting an edit removes the task at once through the silent delete path, with no
    // confirmation dialog.
    delete(null, true);
  }

  @Override
  public String getDescription() {
    LibraryTask task = (LibraryTask) getUserObject();
    return "<html><b>" + task.getTaskName() + "</b></html>";
  }

  public TaskPath getTaskPath() {
    // The folder part comes from the node's ancestor path and the name from toString(), so the
    // result follows the node's current position and label.
    String path = TaskFolderNode.buildPathString(getPath(), true);
    String name = toString();
    return new TaskPath(path, name, false);
  }

  /**
   * Rows are built from dataSource in the constructor, and init is then called while still inside
   * the base constructor. Subclass fields set by init must therefore have no field initializers,
   * or those initializers would overwrite them once super() returns.
   */
  static abstract class BaseTableModel<T> extends DefaultTableModel implements HierarchicalTableModel {

    private BaseTableModel(T value, Function<T, Stream<Object[]>> dataSource, Object[] header) {
      // Each stream element becomes one row, in stream order, so row i matches the i-th item the
      // data source produced.
      super(dataSource.apply(value).toArray(Object[][]::new), header);
      init(value);
    }

    abstract void init(T value);

    abstract String getWindowTitle();

    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }

    @Override
    public boolean isExpandable(int row) {
      return hasChild(row);
    }

    @Override
    public boolean isHierarchical(int i) {
      return true;
    }
  }

  static class StructureTableModel extends BaseTableModel<StructElementDef> {
    private StructElementDef structElement;
    private UDSDefinitions definitions;

    StructureTableModel(Structure structure, UDSDefinitions definitions) {
      // Each element gives a row of name, basic type, array flag, first dimension (or 0 when it
      // has no dimensions) and comment; for an element with dimensions [10], the Elements cell
      // holds 10.
      super(structure.getDefinition(), def -> IntStream.range(0, def.getElementCount()).mapToObj((int i) -> new Object[]{
              def.getElementName(i), def.getBasicElementType(i),
              TagUtils.isAnyArrayType(def.getElementDataType(i)),
              def.getDimensions(i).length > 0 ? def.getDimensions(i)[0] : 0,
              def.getElementComment(i)}), new Object[]{"Name", "Type", "Array", "Elements", "Comment"});
      // definitions is assigned after init has already stored the structure element, and it is
      // used only when a child row is expanded.
      this.definitions = definitions;
    }

    void setStructElement(StructElementDef structElement) {
      this.structElement = structElement;
    }

    @Override
    public Object getValueAt(int row, int column) {
      // The Elements cell reads as null whenever the Array flag is false, so non-array elements
      // show an empty cell instead of 0.
      return column == 3 && !(Boolean) super.getValueAt(row, 2) ? null : super.getValueAt(row, column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
      // These classes drive rendering: the Boolean column uses JTable's check-box renderer, and
      // TagTable.getCellStyleAt aligns Integer cells right and Boolean cells centre.
      return column == 2 ? Boolean.class : column == 3 ? Integer.class : Object.class;
    }

    @Override
    public Object getChildValueAt(int row) {
      String typeName = structElement.getStructureTypeName(row);
      Structure structure = definitions.getStructure(typeName);
      // An expanded row gets a fresh model built from the structure named by that element's type,
      // sharing the same definitions.
      return new StructureTableModel(structure, definitions);
    }

    @Override
    public boolean hasChild(int row) {
      return structElement.getStructureTypeName(row) != null;
    }

    @Override
    String getWindowTitle() {
      return "Structure";
    }

    @Override
    void init(StructElementDef value) {
      setStructElement(value);
    }
  }

  static class TagTableModel extends BaseTableModel<Collection<AdcAbstractTag>> {
    // tags by row index
    private List<AdcAbstractTag> tags;


    private TagTableModel(Collection<AdcAbstractTag> tags) {
      // Rows are name and display type, taken in the collection's iteration order; setTags copies
      // the same collection into a list so that row indexes line up with tags.
      super(tags, value -> value.stream().map(tag -> new Object[]{tag.getStructElementName(), tag.getDisplayDataType()}),
              new Object[]{"Name", "Type"});
    }

    void setTags(Collection<AdcAbstractTag> tags) {
      this.tags = tags.stream().collect(Collectors.toList());
    }

    @Override
    public Object getChildValueAt(int row) {
      AdcAbstractTag tag = tags.get(row);
      if (tag.isArrayTag()) {
        AdcArray initValue = (AdcArray) tag.getInitValue();
        List<AdcAbstractTag> arrayTags = new ArrayList<>();
        // Stream.iterate has no end of its own; allMatch stops at the first null index, because
        // ArrayList.add always returns true. For example, indexes [0], [1], [2] followed by null
        // give three element rows.
        Stream.iterate(initValue.getFirstIndex(), index -> initValue.getNextIndex(index))
                .allMatch((int[] index) -> index != null && arrayTags.add(new AdcArrayTag(tag, index)));
        return new TagTableModel(arrayTags);
      }
      // Reached only for structure tags, because hasChild admits arrays and structures; the child
      // rows are the structure's member tags.
      return new TagTableModel(tag.getStructElementTags());
    }

    @Override
    public boolean hasChild(int row) {
      AdcAbstractTag tag = tags.get(row);
      return tag.isArrayTag() || tag.isStructure();
    }

    @Override
    String getWindowTitle() {
      return "Tags";
    }

    AdcAbstractTag getTagAt(int row) {
      // An out-of-range row yields null instead of an exception, so the mouse listener simply
      // shows no menu.
      return (row >= 0 && row < tags.size()) ? tags.get(row) : null;
    }

    @Override
    void init(Collection<AdcAbstractTag> value) {
      setTags(value);
    }
  }

  /**
   * This is an inner class rather than a static one because each table's mouse listener is given
   * the enclosing LibraryTaskNode.
   */
  class TagTable extends HierarchicalTable {

    private ListSelectionModelGroup selectionGroup;
    private CellStyle cellStyle;

    private TagTable(BaseTableModel model, TagTable parent) {
      super(model);
      // Nested tables reuse the top table's ListSelectionModelGroup, so every level of one
      // hierarchy shares a single selection group.
      selectionGroup = (parent != null) ? parent.selectionGroup : new ListSelectionModelGroup();
      selectionGroup.add(getSelectionModel());
      setCellRendererManagerEnabled(false);
      setDoubleClickEnabled(false);
      setShowSortOrderNumber(false);
      setShowHorizontalLines(false);
      setShowVerticalLines(true);
      setMarginBackground(Color.white);
      setGridColor(new Color(200, 200, 200));
      getTableHeader().setReorderingAllowed(false);
      setComponentFactory(new ChildComponentFactory());

      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      addMouseListener(new LibraryTaskNode$3(this, LibraryTaskNode.this));
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
      return getPreferredSize();
    }

    /**
     * One CellStyle is reused and changed on each call; its background is copied from the parent
     * container on the first call, so the table must already be inside a container by then.
     */
    public CellStyle getCellStyleAt(int row, int column) {
      if (cellStyle == null) {
        cellStyle = new CellStyle();
        cellStyle.setBackground(getParent().getBackground());
      }
      Class clazz = getColumnClass(column);
      cellStyle.setHorizontalAlignment(clazz == Integer.class ? SwingConstants.RIGHT :
              clazz == Boolean.class ? SwingConstants.CENTER : SwingConstants.LEFT);
      return cellStyle;
    }

    private class ChildComponentFactory implements HierarchicalTableComponentFactory {
      public Component createChildComponent(HierarchicalTable parent, Object value, int row) {
        // value is the model returned by getChildValueAt for the expanded row.
        TagTable table = new TagTable((BaseTableModel) value, (TagTable) parent);
        table.setComponentFactory(new ChildComponentFactory());
        table.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentResized(ComponentEvent e) {
            // Revalidating the parent on resize lets the parent's row height follow a child table
            // as that child expands or collapses.
            parent.revalidate();
          }
        });
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // With its wheel listeners removed, the inner scroll pane lets wheel events go on to an
        // enclosing component that still listens for them.
        Stream.of(scrollPane.getMouseWheelListeners()).forEach(l -> scrollPane.removeMouseWheelListener(l));
        TreeLikeHierarchicalPanel panel = new TreeLikeHierarchicalPanel(scrollPane);
        panel.setBackground(table.getMarginBackground());
        panel.setOpaque(true);
        return panel;
      }

      public void destroyChildComponent(HierarchicalTable hierarchicalTable, Component component, int i) {
      }
    }
  }

  private void showTable(BaseTableModel model, Component northComponent) {
    TagTable table = new TagTable(model, null);
    JScrollPane scrollPane = new JScrollPane(table);
    // A dialog with no north component gets the 600x400 area, and one with a north component gets
    // 500x300; pack then sizes the dialog around it.
    scrollPane.setPreferredSize(northComponent == null ? new Dimension(600, 400) : new Dimension(500, 300));

    BaseDialog tableFrame = new BaseDialog(UiUtils.activeWindow(), model.getWindowTitle(), true);
    tableFrame.setIconImage(ResourceLoader.loadImageResource("apps/images/task_editor.png"));

    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(e1 -> tableFrame.dispose());
    tableFrame.addEastButton(closeButton);
    tableFrame.bindCloseButton(closeButton);

    Container contentPane = tableFrame.getContentPane();
    ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    if (northComponent != null) {
      contentPane.add(northComponent, BorderLayout.NORTH);
    }
    contentPane.add(scrollPane, BorderLayout.CENTER);

    tableFrame.pack();
    tableFrame.setVisible(true);
  }

}
