// Stand-in for JxBrowser's Browser (a commercial library no registry serves): a web page shown in a Swing JEditorPane, with its navigation, zoom, text finder and callbacks.
package com.teamdev.jxbrowser.browser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.zoom.Zoom;

public final class Browser {

    private final Engine engine;
    private final JEditorPane pane = new JEditorPane();
    private final StyleSheet styleSheet = new StyleSheet();
    private final Navigation navigation;
    private final Zoom zoom;
    private final TextFinder textFinder;
    private final Frame mainFrame;
    private final Map<Class<?>, Object> callbacks = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private boolean closed;

    public Browser(Engine engine) {
        this.engine = engine;
        styleSheet.addStyleSheet(new HTMLEditorKit().getStyleSheet());
        HTMLEditorKit kit = new HTMLEditorKit() {
            @Override
            public StyleSheet getStyleSheet() {
                return styleSheet;
            }

            /** Pages load at once, so that loading has ended when setPage returns. */
            @Override
            public javax.swing.text.Document createDefaultDocument() {
                javax.swing.text.html.HTMLDocument doc = (javax.swing.text.html.HTMLDocument) super.createDefaultDocument();
                doc.setAsynchronousLoadPriority(-1);
                return doc;
            }
        };
        pane.setEditorKitForContentType("text/html", kit);
        pane.setContentType("text/html");
        pane.setEditable(false);
        navigation = new Navigation(this);
        zoom = new Zoom(percent -> {
            styleSheet.addRule("body { font-size: " + Math.round(12 * percent / 100.0) + "pt; }");
            navigation.reload();
        });
        textFinder = new TextFinder(pane);
        mainFrame = new Frame(pane);
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String description = e.getDescription();
                if (description != null && description.startsWith("#")) {
                    pane.scrollToReference(description.substring(1));
                } else if (e.getURL() != null) {
                    navigation.loadUrl(e.getURL().toString());
                }
            }
        });
    }

    /** The view the page is shown in. */
    public JEditorPane editorPane() {
        return pane;
    }

    public Engine engine() {
        return engine;
    }

    public Navigation navigation() {
        return navigation;
    }

    public Zoom zoom() {
        return zoom;
    }

    public TextFinder textFinder() {
        return textFinder;
    }

    /** The page's frame; empty once the browser is closed. */
    public Optional<Frame> mainFrame() {
        return closed ? Optional.empty() : Optional.of(mainFrame);
    }

    /** Installs a callback, such as a PressKeyCallback, replacing one of the same kind. */
    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public <C> C callback(Class<C> type) {
        return type.cast(callbacks.get(type));
    }

    public <E extends Event> void on(Class<E> type, Observer<E> observer) {
        handlers.add(new Object[]{type, observer});
    }

    public <E extends Event> void on(Class<E> type, Consumer<E> handler) {
        handlers.add(new Object[]{type, handler});
    }

    /** Hands the event, on the event thread, to everything registered for its kind. */
    @SuppressWarnings("unchecked")
    public void fire(Event event) {
        Runnable deliver = () -> {
            for (Object[] h : new ArrayList<>(handlers)) {
                if (((Class<?>) h[0]).isInstance(event)) {
                    if (h[1] instanceof Observer) {
                        ((Observer<Event>) h[1]).on(event);
                    } else {
                        ((Consumer<Event>) h[1]).accept(event);
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            deliver.run();
        } else {
            SwingUtilities.invokeLater(deliver);
        }
    }

    public void close() {
        closed = true;
        handlers.clear();
        callbacks.clear();
    }

    public boolean isClosed() {
        return closed;
    }
}
