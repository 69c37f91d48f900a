/*
 * Action that opens a PageSettingsDialog for the HTML editor content it was built with, placed
 * relative to the application's main frame. A new dialog is created and shown on each action
 * event.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

/**
 * This is the action that opens the dialog to manipulate
 * the page in the htmleditor
 * {@link com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent}
 *
 */
public class PageSettingsAction extends AppAction {

    private String pageTitle=null;
    private Integer pageIndex=0;
    private PropertyChangeListener listener;

    private HTMLEditorContent content = null;

    public PageSettingsAction(HTMLEditorContent content) {
        super("Page Settings...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/page_settings.png")));
        listener=listener;
        setPageTitle(pageTitle);
        setPageIndex(pageIndex);
        // The content reference is kept for performAction, which builds a new dialog for it on
        // every call.
        this.content = content;
    }

    private void setPageIndex(Integer currentPage) {
        this.pageIndex = currentPage;
    }

    @Override
    public void performAction(ActionEvent event) {
        PageSettingsDialog dialog = new PageSettingsDialog(content);
        // Set before setVisible so the dialog opens already in position.
        dialog.setLocationRelativeTo(UiUtils.mainFrame());
        dialog.setVisible(true);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
