/*
 * Hosts one shared SearchPanel inside a scroll pane of a dockable window and ties the panel's
 * lifetime to the window's visibility. Search view events mark the view opened or closed. Opening
 * sets shown and builds the panel if the window is showing, and closing disposes it; the panel is
 * also disposed whenever the window is hidden. Search mark events refresh whatever panel currently
 * sits in the viewport. The panel is created lazily, either plain or with a starting tag, so each
 * public entry point works whether or not a panel exists yet.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DockableWindow;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.events.SearchMarkEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * Wrapper class for SearchPanel
 */
public class SearchFrame extends DockableWindow implements ViewListener {

  ///////
  // Attributes
  ///////

  private static DockableWindow instance = null;
  private boolean shown = false;
  private JScrollPane scrollPane = new JScrollPane();
  private SearchPanel searchPanel = null;
  private AdcAbstractTag currentTag = null;

  ///////
  // Constructors
  ///////

  public static synchronized DockableWindow getInstance() {
    // Lazily creates the single window under the class lock. Every call, including the first, also
    // reshows it.
    if (instance == null) {
      instance = new SearchFrame();
    }

    // Reshow
    instance.reshow();

    return instance;
  }

  private SearchFrame() {
    super("Find / Replace", "Find / Replace", "Find");

    // Set basic window properties
    setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/search.png")));
    setPreferredSize(new Dimension(930, 560));
    setMinimumSize(new Dimension(200, 100));
    setFocusable(false);

    // Add scroll pane.
    this.getContentPane().add(scrollPane);

    // Register for view events
    ViewDispatcher.addListener(ProjectEvent.class, this);
    ViewDispatcher.addListener(SearchMarkEvent.class, this);
  }

  ///////
  // Overrides
  ///////

  @Override
  protected void clearContent() {
  }

  @Override
  protected void afterShown() {
    // The panel is rebuilt on show only after an OPENED event has set shown, so a window shown
    // before the search view was opened stays empty.
    if (shown) {
      ensurePanel();
    }
  }

  @Override
  protected void afterHidden() {
    clearPanel();
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof ProjectEvent) {
      Enum new_state = event.getState();

      if (event.isStateChanged()) {
        // State changed.
        if (new_state == ProjectEvent.ProjectAction.OPENED) {
          shown = true;
          if (this.isShowing()) {
            ensurePanel();
          }

        } else if (new_state == ProjectEvent.ProjectAction.CLOSED) {
          shown = false;
          clearPanel();
        }
      }
    } else if (event instanceof SearchMarkEvent) {
      // Trigger update from search window. This refreshes all search points
      Component c = scrollPane.getViewport().getView();
      if (c != null && c instanceof SearchPanel) {
        ((SearchPanel) c).refresh();
      }
    }
  }

  ///////
  // Public Methods
  ///////

  // Set search tag to specified tag.
  public void showTag(AdcAbstractTag tag) {
    showTagSearch(tag, null);
  }

  // Set tag and property to search on.
  public void showTagSearch(AdcAbstractTag tag, String property) {
    applySearch(tag, property);
  }

  // Show UDI.
  public void showUDI(UDIDefinition def) {
    // Unlike afterShown, this builds the panel without checking shown, so the UDI tab can be
    // selected before the window is activated.
    ensurePanel();
    if (searchPanel != null) {
      searchPanel.showUDI(def);
    }
    this.showAndActivate();
  }

  ///////
  // General Methods
  ///////

  // Ensures Search Panel state when frame is opened.
  private void ensurePanel() {
    // Create new search panel if necessary
    searchPanel = (searchPanel == null) ? new SearchPanel() : searchPanel;

    // Add search panel to view port.
    scrollPane.setViewportView(searchPanel);
  }

  // Sets up the search panel for the given tag and property.
  private void applySearch(AdcAbstractTag tag, String property) {
    // Create new search panel if necessary and add to view port.
    if (searchPanel == null) {
      // A new panel takes the tag in its constructor; an existing panel is reused and only its tag
      // criteria are replaced.
      searchPanel = new SearchPanel(tag, property);
    } else {
      searchPanel.setSearchTag(tag, property);
    }
    scrollPane.setViewportView(searchPanel);

    // Activate viewport.
    this.showAndActivate();
  }

  // Cleans up the search panel.
  private void clearPanel() {
    // Disposes the panel found in the viewport rather than the one in the field, then drops both,
    // so the next ensurePanel or applySearch builds a new panel.
    Component c = scrollPane.getViewport().getView();
    if (c != null && c instanceof SearchPanel) {
      ((SearchPanel) c).dispose();
    }
    scrollPane.setViewportView(null);
    searchPanel = null;
    clearLastFocus();
  }
}
