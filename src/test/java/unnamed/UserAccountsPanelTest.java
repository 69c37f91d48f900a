package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.plc.PagePermissionsDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.PagePermissionsData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.UserAccount;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * User accounts of the project: the panel turns upload security on for a project whose account
 * may upload, as one undoable edit.
 */
class UserAccountsPanelTest {

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void applyTurnsUploadSecurityOnWithUndo() {
        AdcProject project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        AdcUserAccount operator = new ExtendedUserAccount();
        operator.setUserName("Operator");
        operator.setAccessMode(1);
        project.setUsers(new Vector<>(java.util.List.of(operator)));

        UserAccountsPanel panel = new UserAccountsPanel();
        AbstractButton upload = button(panel, "Enable upload security");
        AbstractButton apply = button(panel, "Apply");
        assertNotNull(upload);
        assertNotNull(apply);
        assertFalse(project.getSecurityContext().getUploadOption());

        upload.doClick();
        apply.doClick();
        assertTrue(project.getSecurityContext().getUploadOption());
        assertEquals(1, project.getUsers().size());
        assertEquals("Operator", project.getUsers().get(0).getUserName());

        EditManager.undoWithDialog();
        assertFalse(project.getSecurityContext().getUploadOption());
    }

    @Test
    void checkingEveryWebserverPageChecksSelectAll() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
        LinkedList<PagePermissionsData> pages = new LinkedList<>(
                List.of(new PagePermissionsData("Main"), new PagePermissionsData("Alarms")));
        boolean[] selectAll = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PagePermissionsDialog dialog = new PagePermissionsDialog(null, UserAccount.Role.FULL, pages);
            JTable table = (JTable) find(dialog.getContentPane(), JScrollPane.class).getViewport().getView();
            table.setValueAt(true, 0, 0);
            table.setValueAt(true, 1, 0);
            selectAll[0] = ((JCheckBox) table.getColumnModel().getColumn(0).getHeaderRenderer()).isSelected();
            dialog.dispose();
        });
        assertTrue(selectAll[0]);
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T found = find((Container) k, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
