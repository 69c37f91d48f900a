/*
 * Exports one task group, held from construction, to a file the user picks. Performing the action
 * opens a file chooser whose approveSelection override first asks before overwriting. It then
 * saves a shallow copy named after the chosen file and stored at that path, and remembers the
 * folder for the next chooser. Only after all this does it close the dialog. The name and store
 * are set on the copy, not on the held group.
 */
package unnamed;

import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class ExportTaskLibraryAction extends AppAction
{
    private TaskLibrary.TaskGroup taskGroup;

    public ExportTaskLibraryAction(final TaskLibrary.TaskGroup group)
    {
        super("Export Task Library " + group.getName() + "...");
        setShortDescription("Export Task Library " + group.getName());
        taskGroup = group;
    }

    @Override
    public void performAction(final ActionEvent e)
    {
        final Window parent = com.renlalio.apps.util.UiUtils.activeWindow();

        // An anonymous subclass so that checking and saving happen before the dialog closes.
        // Returning without calling super keeps the dialog open.
        final DriveChooser fileChooser = new DriveChooser(TaskLibrary.getLastStoreFolder(), ResourceLoader.loadImageResource("apps/images/export.png"))
        {
            @Override
            public void approveSelection()
            {
                final File selectedFile = getSelectedFile();
                
                if (selectedFile != null)
                {
                    // If the user cancels the overwrite prompt, the method returns before anything
                    // is saved, and the dialog stays open for another choice.
                    if (new File(selectedFile.getName().toLowerCase().endsWith(".adtkl") ? selectedFile.getAbsolutePath()
                            : selectedFile.getAbsolutePath() + ".adtkl").exists())
                        if (JOptionPane.showConfirmDialog(parent, "File already exists. Do you want to overwrite it?",
                                "Export", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
                            return;

                    final TaskLibrary.TaskGroup newGroup = taskGroup.getShallowCopy();

                    String name = selectedFile.getName();
                    String store = selectedFile.getAbsolutePath();
                    // Makes sure of the extension. The file "tasks" is stored as "tasks.adtkl"
                    // with the name "tasks". "Tasks.ADTKL" keeps its path, and its name is cut at
                    // the first case-insensitive match, giving "Tasks".
                    if (!name.toLowerCase().endsWith(".adtkl"))
                        store += ".adtkl";
                    else
                        name = name.substring(0, name.toLowerCase().indexOf(".adtkl"));

                    newGroup.setName(name);
                    newGroup.setStore(store);
                    // Renames the task path built from the library root and the old group name to
                    // the new name, so that the copy's paths follow the file name.
                    newGroup.getTaskPaths().renamePath(new AdcTaskFileSystem.TaskPath("~Project~Task Library~", taskGroup.getName(), true), name);
                    TaskLibrary.saveGroup(newGroup);
                    TaskLibrary.setLastStoreFolder(selectedFile.getParent());
                    // The dialog closes only after the save. A null selection leaves it open.
                    super.approveSelection();
                }
            }
        };

        fileChooser.setFileFilter(EditorNode.taskGroupFileFilter);
        fileChooser.showDialog(parent, "Export");
    }
}
