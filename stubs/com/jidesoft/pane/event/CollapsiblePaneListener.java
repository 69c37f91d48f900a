// Stand-in for the commercial JIDE interface com.jidesoft.pane.event.CollapsiblePaneListener (not on Maven Central): hears a CollapsiblePane open and close.
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {

    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
