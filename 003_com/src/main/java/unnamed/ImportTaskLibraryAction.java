/*
 * Imports a task group from a file the user picks. getInstance returns one shared action and
 * refreshes its enabled state from AppContext on every call, so a newly built menu shows whether
 * project changes are allowed at that moment. On approval the file is loaded through HmiGenerator,
 * added to the TaskLibrary and then to the library menu, and its folder is remembered. The dialog
 * closes only when all of that succeeds.
 */
package unnamed;

import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class ImportTaskLibraryAction extends AppAction
{
    private static ImportTaskLibraryAction instance = null;

    public static synchronized ImportTaskLibraryAction getInstance()
    {
        if (instance == null)
            instance = new ImportTaskLibraryAction();

        // Checked again on every lookup, not only when the instance is created.
        instance.setEnabled(!ProjectManager.isLocked());
        return instance;
    }

    private ImportTaskLibraryAction()
    {
        super("Import Task Library...");
        setShortDescription("Import Task Library");
    }

//
//  ActionBase method
//

    @Override
    public void performAction(final ActionEvent e)
    {
        final Window parent = com.renlalio.apps.util.UiUtils.activeWindow();

        final DriveChooser fileChooser = new DriveChooser(TaskLibrary.getLastStoreFolder(), ResourceLoader.loadImageResource("apps/images/import.png"))
        {
            @Override
            public void approveSelection()
            {
                final File selectedFile = getSelectedFile();
                
                if (selectedFile != null)
                {
                    final ProjectExportFacade generator = new ProjectExportFacade();
                    // A null result leaves the dialog open without any message from this code.
                    final TaskLibrary.TaskGroup group = generator.getTaskGroup(selectedFile.getPath());

                    if (group != null)
                    {
                        try
                        {
                            // The library add comes first; if it throws IllegalArgumentException,
                            // the group never reaches the menu and the folder is not remembered.
                            TaskLibrary.getInstance().add(group);

                            TaskManagementPanel.getInstance().addTaskGroup(group);

                            TaskLibrary.setLastStoreFolder(selectedFile.getParent());
                            
                            super.approveSelection();
                        }
                        catch (IllegalArgumentException e)
                        {
                            // Shows the exception's message and keeps the chooser open, so that
                            // another file can be picked.
                            JOptionPane.showMessageDialog(parent, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        };

        fileChooser.setFileFilter(EditorNode.taskGroupFileFilter);
        fileChooser.showDialog(parent, "Import");
    }
}
