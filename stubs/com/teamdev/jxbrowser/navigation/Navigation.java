// Stand-in for JxBrowser's Navigation (a commercial library no registry serves): loads addresses into the browser's view and reports when loading starts and ends.
package com.teamdev.jxbrowser.navigation;

import java.io.IOException;
import java.util.function.Consumer;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;

public final class Navigation {

    private final Browser browser;
    private String currentUrl;

    public Navigation(Browser browser) {
        this.browser = browser;
    }

    public <E extends Event> void on(Class<E> type, Observer<E> observer) {
        browser.on(type, observer);
    }

    public <E extends Event> void on(Class<E> type, Consumer<E> handler) {
        browser.on(type, handler);
    }

    public String currentUrl() {
        return currentUrl;
    }

    /** Loads the address, always fetching it again, even when it is the page shown. */
    public void loadUrl(String url) {
        currentUrl = url;
        browser.fire(new NavigationStarted(url));
        Runnable load = () -> {
            JEditorPane pane = browser.editorPane();
            pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            try {
                pane.setPage(url);
                browser.fire(new LoadFinished(url));
            } catch (IOException | RuntimeException e) {
                pane.setContentType("text/html");
                pane.setText("<html><body><h3>The page cannot be shown</h3><p>" + escape(url) + "</p><p>"
                        + escape(String.valueOf(e.getMessage())) + "</p></body></html>");
                browser.fire(new LoadFinished(url));
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            load.run();
        } else {
            SwingUtilities.invokeLater(load);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void reload() {
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

    /** Pages are never cached here, so this reloads as reload does. */
    public void reloadIgnoringCache() {
        reload();
    }
}
