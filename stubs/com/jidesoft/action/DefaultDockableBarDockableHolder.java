// Stand-in for the commercial JIDE class com.jidesoft.action.DefaultDockableBarDockableHolder (not on Maven Central): a window with rows of bars at the top and docking frames below, whose layout is saved and loaded as one.
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.LayoutPersistence;

public class DefaultDockableBarDockableHolder extends JFrame {

    private final DockingManager dockingManager;
    private final DockableBarManager dockableBarManager;
    private final LayoutPersistence layoutPersistence = new HolderLayout();

    public DefaultDockableBarDockableHolder() {
        this("");
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        JPanel dockingArea = new JPanel();
        content.add(dockingArea, BorderLayout.CENTER);
        dockingManager = new DockingManager(this, dockingArea);
        dockableBarManager = new DockableBarManager(this, content);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    /** Saves and loads the frames' and the bars' layout together. */
    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }

    private static String toText(Properties p) {
        java.io.StringWriter w = new java.io.StringWriter();
        try {
            p.store(w, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return w.toString();
    }

    private static Properties fromText(String text) {
        Properties p = new Properties();
        try {
            p.load(new java.io.StringReader(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    private class HolderLayout implements LayoutPersistence {

        private Properties data() {
            Properties p = new Properties();
            p.putAll(dockingLayout());
            p.putAll(barLayout());
            return p;
        }

        private Properties dockingLayout() {
            return dockingManager.getLayoutData();
        }

        private Properties barLayout() {
            return dockableBarManager.layoutData();
        }

        private void apply(Properties p) {
            dockableBarManager.applyLayoutData(p);
            dockingManager.setLayoutData(p);
        }

        private Preferences node() {
            return Preferences.userRoot().node("com/jidesoft/action/layouts")
                    .node(String.valueOf(DefaultDockableBarDockableHolder.this.getClass().getName().hashCode() & 0x7fffffff));
        }

        public void saveLayoutDataAs(String layoutName) {
            node().put(layoutName, toText(data()));
        }

        public void loadLayoutDataFrom(String layoutName) {
            String text = node().get(layoutName, null);
            if (text != null) {
                apply(fromText(text));
            } else {
                dockingManager.loadLayoutDataFrom(layoutName);
            }
        }

        public boolean isLayoutAvailable(String layoutName) {
            return node().get(layoutName, null) != null;
        }

        public void saveLayoutDataToFile(String fileName) {
            try {
                Files.write(Paths.get(fileName), toText(data()).getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write layout " + fileName, e);
            }
        }

        public void loadLayoutDataFromFile(String fileName) {
            try {
                apply(fromText(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.ISO_8859_1)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read layout " + fileName, e);
            }
        }
    }
}
