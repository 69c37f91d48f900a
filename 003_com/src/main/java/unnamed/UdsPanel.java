/*
 * BorderLayout panel that shows the shared UdiTree instance and forwards every query and command
 * to it, keeping no state of its own beyond that reference. Because the tree is a singleton, all
 * panels built from this class show and change the same tree. Calling destruct on any one of them
 * clears that shared tree for all of them.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ProgramEditor;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.function.Predicate;

import javax.swing.JPanel;
import javax.swing.tree.TreeSelectionModel;

public class UdsPanel extends JPanel implements Destructible {

    private UdiTree tree;

    public UdsPanel() {
        super(new BorderLayout());

        this.tree = UdiTree.getInstance();
        // Adding the tree at CENTER makes it fill the panel; building a second panel moves the
        // same tree component into it, since a Swing component has only one parent.
        this.add(this.tree, BorderLayout.CENTER);
    }

    protected void refreshTree() {
        this.tree.syncInstanceNodes();
    }

    UDIDefinitionFrame findNodeForSource(ProgramSource source) {
        // Matches by identity, not equals: only the frame whose definition is this very source
        // object is returned.
        return this.findNode(definition -> {
            return definition == source;
        });
    }

    ProgramEditor getEditorForSource(ProgramSource source) {
        UDIDefinitionFrame node = this.findNodeForSource(source);
        // Null when no frame matches, so callers must handle a missing editor.
        return node == null ? null : node.getEditor();
    }

    ParameterTableModel getDictionaryNode(ParamTagDictionary tagDictionary) {
        return this.tree.findWindowByDictionary(tagDictionary);
    }

    UDIDefinition findDefinition(ParamTagDictionary tagDictionary) {
        return this.tree.findDefinitionByDictionary(tagDictionary);
    }

    public TreeSelectionModel getSelectionModel() {
        return this.tree.getSelectionModel();
    }

    private UDIDefinitionFrame findNode(Predicate<UDIDefinition> definitionPredicate) {
        return this.tree.findHandle(definitionPredicate);
    }

    protected void setDefinitions(LinkedList<UDIDefinition> definitions) {
        this.tree.addDefinitions(definitions);
    }

    void deleteSelection() {
        this.tree.addNewDefinition();
    }

    void insertTask(AdcTask task) {
        this.tree.importTask(task);
    }

    void collapseTree() {
        this.tree.duplicateDefinition();
    }

    public void addDefinition(UDIDefinition definition) {
        this.tree.insertDefinitionNode(definition, this.tree.getDefaultInsertIndex());
    }

    public void removeDefinition(UDIDefinition definition) {
        this.tree.removeDefinition(definition);
    }

    public void refresh() {
        this.tree.deleteSelected();
    }

    protected void restoreState() {
    }

    @Override
    public void destruct() {
        this.tree.clear();
    }
}
