/*
 * Static Swing helpers for a desktop client: font discovery, window placement on the union of all
 * screens, pixel-width text wrapping, enabled-state styling, combo box and action popup behavior,
 * a class hierarchy tree, a notes panel, table sizing and tooltips, and a self-drawn title bar for
 * undecorated windows. The static initializer fills fontNames and fontMapper from font folders
 * that exist on disk and from three bundled TrueType resources, and resolveFont, defaultFont and
 * the getters read that shared state. Placement helpers combine screenBounds with windowOf, which
 * climbs to the nearest visible window and otherwise falls back to mainFrame. Listeners installed
 * here keep their state in captured locals or anonymous-class fields, not in UiUtils.
 */
package com.renlalio.apps.util;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.grid.MarginExpandablePanel;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.View;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

public class UiUtils {

    /**
     * Maps each known font name to the style passed to new Font by resolveFont (0 plain, 1 bold);
     * keys compare ignoring case, so "arial" and "Arial" are one entry and exact lookups are
     * case-insensitive.
     */
    private static final TreeMap<String, Integer> fontNames = new TreeMap<>(new Comparator() {
        @Override
        public int compare(final Object o1, final Object o2) {
            return ((String) o1).compareToIgnoreCase((String) o2);
        }
    });

    /**
     * Sizes offered by getFontSizes, kept in ascending order by the TreeSet; getFontSizes returns
     * this very set, not a copy.
     */
    private static final TreeSet<Integer> fontSizes = new TreeSet<>(Arrays.asList(4, 6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 28, 36, 48));

    /**
     * iText mapper between AWT fonts and PDF fonts, filled with the existing platform font folders
     * at class load and handed out shared by getFontMapper.
     */
    private static DefaultFontMapper fontMapper = new DefaultFontMapper();

    static {
        // On Windows the SystemDrive variable (for example C:) prefixes each folder, so
        // "/Windows/Fonts" becomes "C:/Windows/Fonts"; where it is unset the paths stay absolute
        // as written.
        String systemDrive = System.getenv("SystemDrive");
        String rootFolder = systemDrive == null ? "" : systemDrive;
        // Only folders that exist are inserted; afterwards each value of the mapper's alias map
        // becomes a font name with style 0, and repeated names collapse into one key.
        Stream.of("/Library/Fonts", "/System/Library/Fonts", "/Windows/Fonts")
                .map(s -> new File(rootFolder + s)).filter(f -> f.isDirectory())
                .forEach(f -> fontMapper.insertDirectory(f.getPath()));
        fontMapper.getAliases().values().forEach(n -> {
            fontNames.put((String) n, 0);
        });

        // Each bundled font is registered with the local graphics environment so Font constructors
        // can use it; a resource that fails to load is printed and skipped while the others still
        // load, and its name is not added because put comes after createFont.
        GraphicsEnvironment localGE = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Stream.of("apps/fonts/HmiSingle.ttf", "apps/fonts/ContactSingle.ttf", "apps/fonts/ContactDouble.ttf")
                .forEach(n -> {
                    try (InputStream in = ResourceLoader.openResourceStream(n)) {
                        Font font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(Font.PLAIN, 36);
                        // Strips the folder and the extension: resource paths use '/', so
                        // "apps/fonts/HmiSingle.ttf" becomes "HmiSingle". These fonts are listed
                        // with style 1 (bold).
                        fontNames.put(n.substring(0, n.lastIndexOf('.')).substring(n.lastIndexOf('/') + 1), 1);
                        localGE.registerFont(font);
                    } catch (FontFormatException | IOException e) {
                        e.printStackTrace();
                    }
                });
    }

    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    /**
     * Example: with test items visible and project "Demo" the result is "<label> <presentation>
     * <Test>   [Demo]"; a null or empty project name leaves out the bracketed part.
     */
    public static String buildTitle(final String projectName) {
        StringBuilder title = new StringBuilder();
        title.append(VersionInfo2.getReleaseLabel());
        title.append(" ").append(VersionInfo2.getReleasePresentation());
        if (AdcSystem.isIntestItemsVisible()) {
            title.append(" <Test>");
        }
        if (projectName != null && projectName.length() > 0) {
            title.append("   [");
            title.append(projectName);
            title.append("]");
        }
        return title.toString();
    }

    /**
     * Moves c so its center matches comp's center, then clamps it inside the screen area. If
     * comp's on-screen location can't be read (getLocationOnScreen throws while a component is not
     * showing), it retries with comp's root window, and if that fails too it centers over the
     * whole screen area.
     */
    public static void centerOver(final Component c, final Component comp) {
        Point loc = null;
        Dimension size = null;
        Rectangle bounds = screenBounds();
        Component src = comp;
        Window wnd = (Window) SwingUtilities.getRoot(src);
        // Ends after at most two passes: a failure on comp switches src to the root window, and a
        // failure on the window, or with no window, sets loc from the screen area inside the
        // catch.
        while (loc == null) {
            try {
                if (wnd instanceof Frame && (((Frame) wnd).getExtendedState() & Frame.ICONIFIED) != 0) {
                    // For an iconified root frame this also replaces bounds with that frame's
                    // screen, so the clamping below keeps c on that one screen instead of the
                    // union of all screens.
                    loc = (bounds = wnd.getGraphicsConfiguration().getBounds()).getLocation();
                    size = bounds.getSize();
                } else {
                    loc = src.getLocationOnScreen();
                    size = src.getSize();
                }
            } catch (Exception e) {
                if (wnd == null || wnd == src) {
                    loc = bounds.getLocation();
                    size = bounds.getSize();
                } else {
                    src = wnd;
                }
            }
        }
        Dimension dim = c.getSize();
        // Example: comp at (100,100) sized 800x600 and c sized 200x100 give ww=600 and wh=500, so
        // c goes to (400,350) before clamping.
        int ww = size.width - dim.width;
        int wh = size.height - dim.height;
        int px = (int) (loc.getX() + (ww / 2));
        int py = (int) (loc.getY() + (wh / 2));
        // A left or top overflow snaps to the screen edge; a right or bottom overflow aligns c's
        // far edge with the screen's, and when c is larger than the screen area Math.max(0, ...)
        // pins it to the near edge.
        if (px < bounds.x) {
            px = bounds.x;
        } else if (px + dim.width > bounds.x + bounds.width) {
            px = bounds.x + Math.max(0, bounds.width - dim.width);
        }
        if (py < bounds.y) {
            py = bounds.y;
        } else if (py + dim.height > bounds.y + bounds.height) {
            py = bounds.y + Math.max(0, bounds.height - dim.height);
        }
        c.setLocation(px, py);
    }

    /**
     * For each component, moves its window (found by windowOf, so possibly mainFrame) back inside
     * the screen area along every axis where it sticks out, skipping an axis along which a frame
     * is maximized. Example: screens spanning x 0..1920 and a window at x=1800 with width 400 give
     * modX true and a new x of 0+max(0,1920-400)=1520.
     */
    public static void keepOnScreen(final Component... components) {
        Rectangle bounds = screenBounds();
        for (Component c : components) {
            Window w = windowOf(c);
            // Windows that are not frames count as NORMAL, so both axes are checked for dialogs.
            int state = w instanceof Frame ? ((Frame) w).getExtendedState() : Frame.NORMAL;
            Rectangle b = w.getBounds();
            boolean modX = (state & Frame.MAXIMIZED_HORIZ) == 0
                    && (b.x < bounds.x || b.x + b.width > bounds.x + bounds.width);
            boolean modY = (state & Frame.MAXIMIZED_VERT) == 0
                    && (b.y < bounds.y || b.y + b.height > bounds.y + bounds.height);
            if (modX || modY) {
                if (modX) {
                    // Off the left edge snaps to bounds.x; off the right edge aligns the window's
                    // right side with the screen's, or falls back to bounds.x when the window is
                    // wider than the screens.
                    b.x = bounds.x + (b.x < bounds.x ? 0 : Math.max(0, bounds.width - b.width));
                }
                if (modY) {
                    b.y = bounds.y + (b.y < bounds.y ? 0 : Math.max(0, bounds.height - b.height));
                }
                w.setBounds(b);
            }
        }
    }

    /**
     * Merges the default-configuration bounds of every screen device into one rectangle for
     * multi-monitor setups; in headless mode the result is an empty rectangle at the origin.
     */
    private static Rectangle screenBounds() {
        return GraphicsEnvironment.isHeadless() ? new Rectangle()
                : Stream.of(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
                .map(d -> d.getDefaultConfiguration().getBounds())
                .reduce(new Rectangle(), (b1, b2) -> b1.union(b2));
    }

    /**
     * Null in headless mode, otherwise the DesktopFrame2 singleton; windowOf and activeWindow
     * return it when they find no better window.
     */
    public static JFrame mainFrame() {
        return GraphicsEnvironment.isHeadless() ? null : DesktopFrame2.getInstance();
    }

    /**
     * Walks up from comp to the first visible Window, stepping past hidden windows to their
     * parent, which for a window is its owner. Falls back to mainFrame when the walk runs out,
     * including for a null comp.
     */
    public static Window windowOf(final Component comp) {
        Component src = comp;
        while (src != null && (!(src instanceof Window) || !src.isVisible())) {
            // A popup menu is not a child of the component that opened it, so the walk continues
            // from its invoker to reach the invoking window.
            if (src instanceof JPopupMenu) {
                src = ((JPopupMenu) src).getInvoker();
            } else {
                src = src.getParent();
            }
        }
        return src != null ? (Window) src
                : mainFrame();
    }

    /**
     * Starts from the window of the permanent focus owner and climbs owners past windows that are
     * not showing or have zero size, stopping at mainFrame; with no focus owner windowOf(null)
     * already yields mainFrame.
     */
    public static Window activeWindow() {
        Dimension nullSize = new Dimension();
        Window wnd = windowOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
        JFrame mainFrame = mainFrame();
        Dimension size;
        while (wnd != null && wnd != mainFrame && (!wnd.isShowing() || (size = wnd.getSize()) == null || size.equals(nullSize))) {
            wnd = wnd.getOwner();
        }
        return wnd != null ? wnd
                : mainFrame;
    }

    /**
     * Shrinks the window so it takes at most the given fraction (e.g. 0.95) of the usable area of
     * the screen it is on; call after pack and before placing the window.
     */
    public static void fitToScreen(final Window w, final double fraction) {
        if (w == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        java.awt.GraphicsConfiguration gc = w.getGraphicsConfiguration();
        // Without a graphics configuration the whole default screen size is used with no insets.
        Rectangle screen = gc != null ? gc.getBounds() : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        Insets insets = gc != null ? Toolkit.getDefaultToolkit().getScreenInsets(gc) : new Insets(0, 0, 0, 0);
        // Example: a 1920x1080 screen with a 40 px bottom inset and fraction 0.95 gives maxWidth
        // 1824 and maxHeight 988; each side is only reduced, never enlarged.
        int maxWidth = (int) ((screen.width - insets.left - insets.right) * fraction);
        int maxHeight = (int) ((screen.height - insets.top - insets.bottom) * fraction);
        Dimension size = w.getSize();
        if (size.width > maxWidth || size.height > maxHeight) {
            w.setSize(Math.min(size.width, maxWidth), Math.min(size.height, maxHeight));
        }
    }

    public static void applyPaddedBorder(final JComponent comp) {
        comp.setBorder(new EmptyBorder(12, 12, 11, 11));
    }

    /**
     * Wraps on whitespace and does not split at hyphen characters.
     */
    public static Vector<String> wrapText(final String text, final int wrapWidth, final FontMetrics fm) {
        return wrapText(text, wrapWidth, fm, true, null);
    }

    /**
     * Wraps on whitespace and also just after any character contained in hyphens.
     */
    public static Vector<String> wrapText(final String text, final int wrapWidth, final FontMetrics fm, final String hyphens) {
        return wrapText(text, wrapWidth, fm, true, hyphens);
    }

    /**
     * Breaks text into lines no wider than wrapWidth pixels as measured by fm. A zero or negative
     * width yields an empty vector; a cut at a space or hyphen keeps that character at the end of
     * the earlier line, since findBreak returns the index after it.
     */
    public static Vector<String> wrapText(final String text, final int wrapWidth, final FontMetrics fm, final boolean wrapOnSpaces, final String hyphens) {
        Vector<String> lines = new Vector<>();
        if (wrapWidth <= 0) {
            return lines;
        }
        // split drops trailing empty strings, so a final newline adds no empty line; trim removes
        // a carriage return left before each newline, and empty pieces stay as empty lines.
        for (String str : Arrays.asList(text.split("\n"))) {
            String lineStr = str.trim();
            int len = lineStr.length();
            if (len == 0) {
                lines.add(lineStr);
                continue;
            }
            // The Segment shares the char array; moving offset forward and shrinking count
            // consumes each emitted line without copying, and toString yields what is left.
            Segment segment = new Segment(lineStr.toCharArray(), 0, len);
            while (segment.offset < len) {
                String s = segment.toString();
                int n = s.length();
                // When the rest fits it becomes the last line whole; otherwise findBreak picks the
                // cut inside it.
                int breakIdx = fm.stringWidth(s) <= wrapWidth ? segment.length()
                        : findBreak(s, 0, n, wrapWidth, fm, wrapOnSpaces, hyphens);
                if (breakIdx == 0) {
                    // the first (0) letter of the text line is already too long for the width of the text box, 
                    // so there's no sense in trying to break this word
                    return lines;
                }
                lines.add(segment.subSequence(0, breakIdx).toString());
                segment.offset += breakIdx;
                segment.count -= breakIdx;
            }
        }
        return lines;
    }

    /**
     * Binary search for the longest prefix of s that fits wrapWidth: a midpoint wider than the
     * width searches the left half, and a midpoint whose next character still fits searches the
     * right half. The prefix of length to always stays wider than wrapWidth, so the search ends
     * once from and to are adjacent.
     */
    private static int findBreak(final String s, final int from, final int to, final int wrapWidth, final FontMetrics fm, final boolean wrapOnSpaces, final String hyphens) {
        int next = (from + to) / 2;
        int w = fm.stringWidth(s.substring(0, next));
        if (w > wrapWidth) {
            return findBreak(s, from, next, wrapWidth, fm, wrapOnSpaces, hyphens);
        }
        // Stops at next when the prefix reaches the width exactly or one more character would not
        // stay below it.
        if (w < wrapWidth && fm.stringWidth(s.substring(0, next + 1)) < wrapWidth) {
            return findBreak(s, next, to, wrapWidth, fm, wrapOnSpaces, hyphens);
        }
        boolean splitOnHyphens = hyphens != null && !hyphens.isEmpty();
        // With neither option the cut falls at the pixel boundary and may split a word.
        if (wrapOnSpaces || splitOnHyphens) {
            // Example: for "hello world" where the first 7 characters fit, next is 7, the walk
            // back finds the space at index 5 and next becomes 6, so the line is "hello " and
            // "world" is left. With no break character above index 0 the pixel cut stands.
            for (int i = next; i > 0; i--) {
                char c = s.charAt(i);
                if ((wrapOnSpaces && Character.isWhitespace(c))
                        || (splitOnHyphens && hyphens.indexOf(c) >= 0)) {
                    next = i + 1;
                    break;
                }
            }
        }
        return next;
    }

    /**
     * Returns the x at which to draw s inside a span x pixels wide: half the spare width when
     * centered, all of it when right, 0 otherwise. Example: span 100 and text 40 wide give 30
     * centered and 60 right; text wider than the span gives a negative offset.
     */
    public static int alignOffset(final String s, final FontMetrics fm, final int x, final AppSettings.Alignment align) {
        int rx = 0;
        int textWidth = fm.stringWidth(s);
        switch (align) {
            case centered:
                rx = (x - textWidth) / 2;
                break;
            case right:
                rx = x - textWidth;
                break;
        }
        return rx;
    }

    /**
     * Uses a fixed blue when on and light gray when off, through applyTitleColor.
     */
    public static void setTitleHighlight(final Object o, final boolean toOn) {
        Color highlightColor = new Color(0, 70, 213);
        UiUtils.applyTitleColor(o, highlightColor, toOn);
    }

    /**
     * Recurses through compound borders so a titled border nested on either side is colored; any
     * other object, null included, is left unchanged.
     */
    public static void applyTitleColor(final Object o, final Color on, final boolean toOn) {
        Color off = new Color(Color.LIGHT_GRAY.getRGB());
        if (o instanceof TitledBorder) {
            TitledBorder tb = (TitledBorder) o;
            tb.setTitleColor(toOn ? on : off);
        } else if (o instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder) o;
            UiUtils.applyTitleColor(cb.getInsideBorder(), on, toOn);
            UiUtils.applyTitleColor(cb.getOutsideBorder(), on, toOn);
        }
    }

    /**
     * Captures the current foreground and a darker shade of the current background at call time;
     * the instance initializer applies the color for the present state at once, and each later
     * "enabled" change switches between the two, overwriting any foreground set meanwhile.
     */
    public static void keepForegroundOnDisable(final JComponent c) {
        c.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            Color enabledForeground = c.getForeground();
            Color disabledForeground = c.getBackground().darker();
            {
                c.setForeground(c.isEnabled() ? enabledForeground : disabledForeground);
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                c.setForeground(((Boolean) evt.getNewValue()) ? enabledForeground : disabledForeground);
            }
        });
    }

    /**
     * Same scheme for the background; a null disabledColor uses a darker shade of the current
     * foreground as the disabled background.
     */
    public static void keepBackgroundOnDisable(final JComponent c, final Color disabledColor) {
        c.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            Color enabledBackground = c.getBackground();
            Color disabledBackground = disabledColor != null ? disabledColor : c.getForeground().darker();

            {
                c.setBackground(c.isEnabled() ? enabledBackground : disabledBackground);
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                c.setBackground(((Boolean) evt.getNewValue()) ? enabledBackground : disabledBackground);
            }
        });
    }

    /**
     * Searches only the direct accessible children reported by the component's UI delegate and
     * returns the first of type cls, or null; this reaches a combo box's popup, which is not an
     * ordinary child component.
     */
    public static <E> E findAccessibleChild(final JComponent comp, final Class<E> cls) {
        ComponentUI componentUI = comp.getUI();
        int count = componentUI.getAccessibleChildrenCount(comp);
        for (int i = 0; i < count; i++) {
            Accessible child = componentUI.getAccessibleChild(comp, i);
            if (cls.isInstance(child)) {
                return cls.cast(child);
            }
        }
        return null;
    }

    /**
     * Adds two actions that open the popup on first use and step the selection afterwards, and
     * makes the popup's scroll pane at least as wide as the combo box is without its prototype
     * value. Only the action map is filled here; an input map must bind keys to "selectNext2" and
     * "selectPrevious2" for them to fire.
     */
    public static <E> void enhanceComboBox(final JComboBox<E> comboBox) {
        ActionMap actionMap = comboBox.getActionMap();

        // An action that handles dropdown navigation additionally to the default behavior 
        class SelectAction extends AbstractAction {
            private boolean forward;

            private SelectAction(final boolean forward) {
                this.forward = forward;
            }

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!comboBox.isPopupVisible()) {
                    comboBox.setPopupVisible(true);
                } else {
                    int i;
                    // Steps one index within 0..size-1; at either end the selection stays where it
                    // is instead of wrapping around.
                    if (forward ? (i = comboBox.getSelectedIndex() + 1) < comboBox.getModel().getSize() : (i = (comboBox.getSelectedIndex() - 1)) >= 0) {
                        comboBox.setSelectedIndex(i);
                    }
                }
            }
        }
        actionMap.put("selectNext2", new SelectAction(true));
        actionMap.put("selectPrevious2", new SelectAction(false));

        // Widen the popup's scroll pane to the width the combo box needs without its prototype value
        ComboPopup popup = UiUtils.findAccessibleChild(comboBox, ComboPopup.class);
        if (popup != null) {
            // The popup list sits in a scroll pane; its size properties are watched so any
            // maximum, preferred or minimum size set on it is widened.
            final JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
            String maximumSize = "maximumSize";
            String preferredSize = "preferredSize";
            String minimumSize = "minimumSize";
            PropertyChangeListener changeListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) {
                    String prop = evt.getPropertyName();
                    // Clearing the prototype for a moment makes getPreferredSize measure the
                    // actual items, and the prototype is then put back. Example: items needing 150
                    // px turn a preferred size of 80x200 into 150x200; that set fires this
                    // listener again, which now finds no gap and stops.
                    E proto = comboBox.getPrototypeDisplayValue();
                    comboBox.setPrototypeDisplayValue(null);
                    Dimension pref = comboBox.getPreferredSize();
                    comboBox.setPrototypeDisplayValue(proto);
                    Dimension value = (Dimension) evt.getNewValue();
                    if (pref.width > value.width) {
                        Dimension newValue = new Dimension(pref.width, value.height);
                        if (prop.equals(maximumSize)) {
                            scrollPane.setMaximumSize(newValue);
                        } else if (prop.equals(preferredSize)) {
                            scrollPane.setPreferredSize(newValue);
                        } else if (prop.equals(minimumSize)) {
                            scrollPane.setMinimumSize(newValue);
                        }
                    }
                }
            };
            scrollPane.addPropertyChangeListener(maximumSize, changeListener);
            scrollPane.addPropertyChangeListener(preferredSize, changeListener);
            scrollPane.addPropertyChangeListener(minimumSize, changeListener);
        }
    }

    /**
     * The label font of the current look and feel, resolved against the known font names; the
     * label font itself when no known name matches (e.g. the logical "Dialog" font).
     */
    public static Font defaultFont() {
        Font f = UIManager.getFont("Label.font");
        Font resolved = resolveFont(f.getName(), f.getSize());
        return resolved != null ? resolved : f;
    }

    /**
     * An exact key match, ignoring case, uses the stored style. Otherwise the name without spaces
     * is looked for as a case-sensitive substring of the keys in their sorted order, and the first
     * hit wins, e.g. "Hmi Single" finds "HmiSingle" with style 1; no hit gives null.
     */
    public static Font resolveFont(final String name, final int size) {
        if (fontNames.containsKey(name)) {
            return new Font(name, fontNames.get(name), size);
        }
        String n = name.replaceAll(" ", "");
        return fontNames.keySet().stream().filter(e -> e.contains(n))
                .map(e -> new Font(e, fontNames.get(e), size)).findFirst().orElse(null);
    }

    /**
     * A live key view of the TreeMap in case-insensitive order, not a copy.
     */
    public static Set<String> getFontNames() {
        return fontNames.keySet();
    }

    public static Set<Integer> getFontSizes() {
        return fontSizes;
    }

    public static DefaultFontMapper getFontMapper() {
        return fontMapper;
    }

    /**
     * Depth first over Swing children: each JComponent's border title is highlighted or grayed
     * with the state, and comp and every visited descendant get setEnabled. Children of a
     * container that is not a JComponent are not visited.
     */
    public static void setEnabledRecursive(final Component comp, final boolean enabled) {
        if (comp instanceof JComponent) {
            JComponent jcomp = (JComponent) comp;
            setTitleHighlight(jcomp.getBorder(), enabled);
            for (Component c : jcomp.getComponents()) {
                UiUtils.setEnabledRecursive(c, enabled);
            }
        }
        comp.setEnabled(enabled);
    }

    /**
     * The text doubles as the fallback, so a later setText(null) restores it; alignment serves as
     * both the horizontal text alignment and the X alignment used by box layouts.
     */
    public static JLabel createAlignedLabel(final String text, final int alignment) {
        return new FallbackLabel(text, alignment, alignment, text);
    }

    /**
     * Builds a forest where each parent class is a supertype of its children. Classes are visited
     * in name order, so a subclass can arrive before its superclass; each class either adopts the
     * first root that is its subtype and takes that root's place, or goes under the deepest
     * matching node findInTree finds, or becomes a new root. Example: Impl extends Base, sorted
     * Impl then Base: Impl becomes a root, then Base adopts it.
     */
    public static List<DefaultMutableTreeNode> buildClassTree(final List<Class<?>> classes) {
        List<DefaultMutableTreeNode> roots = new ArrayList<>();
        // Classes with the same name count once, since the set compares names only.
        TreeSet<Class<?>> classesSorted = new TreeSet<>(Comparator.<Class<?>, String>comparing(c -> c.getName()));
        classesSorted.addAll(classes);
        Iterator<Class<?>> itc = classesSorted.iterator();
        if (itc.hasNext()) {
            roots.add(new DefaultMutableTreeNode(itc.next()));
            while (itc.hasNext()) {
                Class cls = itc.next();
                ListIterator<DefaultMutableTreeNode> it = roots.listIterator();
                DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(cls);
                while (it.hasNext()) {
                    final DefaultMutableTreeNode n = it.next();
                    if (cls.isAssignableFrom((Class<?>) n.getUserObject())) {
                        classNode.add(n);
                        it.set(classNode);
                        classNode = null;
                        break;
                    }
                    // Non-null only when n's class is a supertype of cls; the result is the
                    // deepest such node along the first matching path.
                    DefaultMutableTreeNode parent = findInTree(n, cls);
                    if (parent != null) {
                        parent.add(classNode);
                        classNode = null;
                        break;
                    }
                }
                if (classNode != null) {
                    roots.add(classNode);
                }
            }
        }
        return roots;
    }

    /**
     * Returns the class of the deepest listed supertype of cls (cls itself if listed) within the
     * first root that matches, or null when no root's class is a supertype of cls.
     */
    public static Class<?> findTypeInTree(final List<DefaultMutableTreeNode> rootNodes, final Class<?> cls) {
        DefaultMutableTreeNode node = rootNodes.stream()
                .map(rn -> findInTree(rn, cls))
                .filter(n -> n != null)
                .findFirst().orElse(null);
        return node == null ? null : (Class<?>) node.getUserObject();
    }

    /**
     * Null when startFrom's class is not a supertype of cls; otherwise descends into the first
     * child that matches and returns startFrom when none does.
     */
    private static DefaultMutableTreeNode findInTree(final DefaultMutableTreeNode startFrom, final Class<?> cls) {
        return ((Class<?>) startFrom.getUserObject()).isAssignableFrom(cls)
                ? Collections.list(startFrom.children()).stream()
                        .map(dmtn -> findInTree((DefaultMutableTreeNode) dmtn, cls))
                        .filter(n -> n != null)
                        .findFirst().orElse(startFrom)
                : null;
    }

    /**
     * Each note is a row: all strings but the last become title labels in grid columns 0..size-2,
     * and the last becomes a wrapping body label in the next column. The panel's preferred size is
     * fixed to width by the summed body heights until the window opens. notes must be non-empty
     * and each note needs at least one string.
     */
    public static JPanel buildNotesPanel(final Window window, final List<List<String>> notes, final int width, final boolean withHead) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setName("Notes");
        String htmlStr = "<html>" + (withHead ? "<b>" : "");
        // Title labels are added to the panel as a side effect of measuring them; sum forces every
        // peek to run. Example: width 400 and a widest title row of 60+40 px leave 400-100-5=295
        // px for the bodies. With no notes max() has no value and getAsInt throws.
        final int maxTitleWidth = width - IntStream.range(0, notes.size())
                .map(i -> IntStream.range(0, notes.get(i).size() - 1)
                .map(j -> Stream.of(new JLabel(htmlStr + notes.get(i).get(j)))
                .peek(l -> {
                    panel.add(l, new GridBagConstraints(j, i, 1, 1, 0, 0, //gridx, gridy, gridwidth, gridheight, weightx, weighty
                            GridBagConstraints.NORTHWEST, //anchor
                            GridBagConstraints.NONE, //fill
                            new Insets(5, 5, 0, 0), 0, 0));//insets, ipadx, ipady 
                })
                .mapToInt(l -> l.getPreferredSize().width).sum()).sum()).max().getAsInt() - 5;
        // Body texts, the last string of each note, are laid out at the width left beside the
        // widest title row, bold when withHead is set.
        final Map<JLabel, Integer> labels = layoutLabels(notes.stream()
                .map(s -> s.get(s.size() - 1)).collect(Collectors.toList()), maxTitleWidth, withHead);
        // The LinkedHashMap keeps input order, so array index i is the body of note i and goes to
        // row i right after its titles.
        JLabel[] labelsArray = labels.keySet().toArray(new JLabel[0]);
        int totalHeight = IntStream.range(0, labelsArray.length)
                .map(i -> Stream.of(labelsArray[i])
                .peek(l -> panel.add(l, new GridBagConstraints(notes.get(i).size() - 1, i, 1, 1, //gridx, gridy, gridwidth, gridheight
                        1, 0, //weightx, weighty 
                        GridBagConstraints.NORTHWEST, //anchor
                        GridBagConstraints.HORIZONTAL, //fill
                        new Insets(5, 5, 0, 5), 0, 0)))//insets, ipadx, ipady
                .mapToInt(l -> labels.get(l)).sum()).sum();
        // The extra 5 per row matches each cell's top inset. Example: body heights 40 and 60 give
        // a preferred height of 100+2*5=110.
        panel.setPreferredSize(new Dimension(width, totalHeight + notes.size() * 5));
        // The fixed size holds until the window opens; it is then cleared so later layouts use the
        // grid's own preferred size, and the listener removes itself so this runs once.
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                panel.setPreferredSize(null);
                window.removeWindowListener(this);
            }
        });
        return panel;
    }

    /**
     * Measures the height each HTML label needs when wrapped at maxWidth, keyed by label in input
     * order. The view comes from the "html" client property that Swing's BasicHTML sets for text
     * starting with <html>; sizing it to maxWidth makes the Y span report the wrapped height, and
     * the view is then set back to its natural width.
     */
    public static Map<JLabel, Integer> layoutLabels(final List<String> contents, final int maxWidth, final boolean big) {
        LinkedHashMap<JLabel, Integer> heights = new LinkedHashMap<>();
        String htmlHead = "<html>" + (big ? "<b>" : "");
        IntStream.range(0, contents.size()).mapToObj(i -> new JLabel(htmlHead + contents.get(i))).forEach(lab -> {
            Stream.of((View) lab.getClientProperty("html"))
                    .forEach(v -> IntStream.of((int) v.getPreferredSpan(View.X_AXIS))
                    .peek(w -> v.setSize(maxWidth, 0))
                    .forEach(w -> IntStream.of((int) v.getPreferredSpan(View.Y_AXIS))
                    .peek(h -> v.setSize(w, 0))
                    .forEach(h -> heights.put(lab, h))));
        });
        return heights;
    }

    /**
     * Shows the actions in a list popup borrowed from a throwaway JComboBox built over them. With
     * showOnClick, a left press on owner opens it below owner; otherwise the platform popup
     * trigger, on press or release, opens it at the pointer. At most maxRowCount rows are visible.
     */
    public static <T extends Action> void attachActionPopup(final JComponent owner, final Vector<T> actions, final int maxRowCount, final boolean showOnClick) {
        final String commandName = "listItemSelected";
        // The popup's list shows the combo box model built over actions, so list indexes equal
        // indexes into actions, which the renderer and mouseMoved rely on.
        final BasicComboPopup popup = UiUtils.findAccessibleChild(new JComboBox(actions), BasicComboPopup.class);
        final JList list = popup.getList();
        list.setVisibleRowCount(Math.min(actions.size(), maxRowCount));
        final ListCellRenderer originalRenderer = list.getCellRenderer();
        // make disabled items obvious
        list.setCellRenderer(new ListCellRenderer<Object>() {
            @Override
            public Component getListCellRendererComponent(final JList<? extends Object> list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                Component res = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Disabled actions look disabled but can still be selected; choosing one only
                // closes the popup.
                res.setEnabled(actions.get(index).isEnabled());
                return res;
            }
        });

        // A release on the list runs the selected action, if enabled, with the mouse event's time
        // and modifiers, then closes the popup either way.
        MouseAdapter actionListener = new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                Action selected = (Action) list.getSelectedValue();
                if (selected.isEnabled()) {
                    selected.actionPerformed(
                            new ActionEvent(list, ActionEvent.ACTION_PERFORMED, commandName, e.getWhen(), e.getModifiersEx()));
                }
                popup.setVisible(false);
            }

            @Override
            public void mouseMoved(final MouseEvent e) {
                // The list shows a tooltip only over a disabled action, taken from its short
                // description.
                Action a = actions.get(list.locationToIndex(e.getPoint()));
                list.setToolTipText(a.isEnabled() ? null : (String) a.getValue(Action.SHORT_DESCRIPTION));
            }
        };
        list.addMouseListener(actionListener);
        list.addMouseMotionListener(actionListener);

        // A one-element array so the toolkit listener and the owner's mouse listener can share and
        // update the same flag.
        final boolean[] popupVisible = {false};

        // On each mouse press on the owner, remembers whether the popup was hidden at that moment,
        // so that a press while the popup is open does not show it again
        AWTEventListener visibilityTracker = event -> {
            // Toolkit listeners run before the component's own listeners for the same event, so
            // mousePressed below reads the value captured for this very press.
            if (event.getSource() == owner && event instanceof MouseEvent && ((MouseEvent) event).getID() == MouseEvent.MOUSE_PRESSED) {
                popupVisible[0] = !popup.isVisible();
            }
        };

        // The toolkit-wide tracker is added when owner becomes displayable and removed when it
        // stops being so, so the toolkit does not keep it after owner leaves a displayable
        // hierarchy; it takes effect on the next displayability change after this call.
        owner.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                if (owner.isDisplayable()) {
                    Toolkit.getDefaultToolkit().addAWTEventListener(visibilityTracker, AWTEvent.MOUSE_EVENT_MASK);
                } else {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(visibilityTracker);
                }
            }
        });

        owner.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                // A left press opens the popup below owner only if it was hidden at that press, so
                // clicking owner while it is open does not reopen it.
                if (showOnClick && e.getButton() == MouseEvent.BUTTON1 && popupVisible[0]) {
                    popup.show(owner, 0, owner.getSize().height);
                }
                // The press is also passed to mouseReleased because isPopupTrigger is true on
                // press on some platforms and on release on others.
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                if (!showOnClick && e.isPopupTrigger()) {
                    popup.show(owner, e.getX(), e.getY());
                }
            }
        });

        popup.addPopupMenuListener(new PopupMenuListener() {
            private JRootPane rootPane;
            private InputMap popupInputMap;
            private ActionMap popupActionMap;

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                // The maps are built on the first showing and reused afterwards; rootPane is taken
                // from owner at that moment, so owner must already be inside a root pane.
                if (rootPane == null) {

                    // While the popup is visible, the root pane's key bindings drive the list
                    rootPane = SwingUtilities.getRootPane(owner);
                    popupInputMap = new InputMap();

                    InputMap inputMap = list.getInputMap();
                    // Copies the list's own key bindings and adds Enter and Space for commit and
                    // Escape for cancel; keys not bound here fall through to the root pane's
                    // previous maps through setParent.
                    Stream.of(inputMap.allKeys()).forEach(k -> {
                        popupInputMap.put(k, inputMap.get(k));
                    });
                    popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commit");
                    popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "commit");
                    popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

                    popupActionMap = new ActionMap();
                    ActionMap actionMap = list.getActionMap();

                    // Each proxy re-sends the event with the list as source, since the list's UI
                    // actions take their list from the event source.
                    Function<ActionListener, Action> actionProxy = a -> new AbstractAction() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            a.actionPerformed(new ActionEvent(list, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                        }
                    };
                    Stream.of(actionMap.allKeys()).forEach(k -> {
                        popupActionMap.put(k, actionProxy.apply(actionMap.get(k)));
                    });
                    // Commit mirrors a mouse release on the list, but the event carries no time or
                    // modifiers.
                    popupActionMap.put("commit", actionProxy.apply(e2 -> {
                        Action selected = (Action) list.getSelectedValue();
                        if (selected.isEnabled()) {
                            selected.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, commandName));
                        }
                        popup.setVisible(false);
                    }));
                    popupActionMap.put("cancel", actionProxy.apply(e2 -> popup.setVisible(false)));

                    popupInputMap.setParent(rootPane.getInputMap());
                    popupActionMap.setParent(rootPane.getActionMap());
                }
                // While the popup shows, the root pane takes focused key input through these maps
                // and requests focus, so keys drive the list without focus entering the popup.
                rootPane.setInputMap(JComponent.WHEN_FOCUSED, popupInputMap);
                rootPane.setActionMap(popupActionMap);
                rootPane.requestFocusInWindow();
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                // Restores the root pane's earlier maps, saved as parents at the first showing,
                // whether an item was chosen or the popup was cancelled.
                rootPane.setInputMap(JComponent.WHEN_FOCUSED, popupInputMap.getParent());
                rootPane.setActionMap(popupActionMap.getParent());
            }
        });
    }

    /**
     * Adds column sizing, viewport fitting and tooltips for cut-off cell and header text to any
     * class that exposes a JTable through getTable.
     */
    public static interface TableSupport {

        JTable getTable();

        /**
         * Width of each view column is the header's preferred width plus minWidths at that index,
         * raised to 10 plus the widest rendered cell. Example: header 60, minWidths[0]=20 and
         * cells up to 95 give max(80, 105)=105. A table without a header sizes by cells alone.
         */
        default int[] computeColumnWidths(final int... minWidths) {
            JTable table = getTable();
            int[] columnWidth = new int[table.getColumnCount()];
            final JTableHeader tableHeader = table.getTableHeader();
            TableCellRenderer defaultHeaderRenderer = tableHeader == null ? null : tableHeader.getDefaultRenderer();
            final TableColumnModel columnModel = table.getColumnModel();
            IntStream.range(0, columnWidth.length).forEach(col -> {
                TableColumn column = columnModel.getColumn(col);
                TableCellRenderer headerRenderer = column.getHeaderRenderer();
                if (headerRenderer == null) {
                    headerRenderer = defaultHeaderRenderer;
                }
                if (headerRenderer != null) {
                    // Centers the returned header component before measuring it; where the
                    // renderer returns the same component each time, that centering stays.
                    Component label = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, col);
                    if (label instanceof JLabel) {
                        ((JLabel) label).setHorizontalAlignment(SwingConstants.CENTER);
                    }
                    columnWidth[col] = label.getPreferredSize().width + (col < minWidths.length ? minWidths[col] : 0);
                }
                IntStream.range(0, table.getRowCount()).forEach(row -> {
                    Component comp = table.getCellRenderer(row, col).getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
                    columnWidth[col] = Math.max(columnWidth[col], 10 + comp.getPreferredSize().width);
                });
            });
            return columnWidth;
        }

        /**
         * Sets preferred widths only, for the first min(columns, widths) columns; the rest keep
         * theirs and the table's resize mode decides the actual widths.
         */
        default void setColumnWidths(final int... widths) {
            TableColumnModel columnModel = getTable().getColumnModel();
            IntStream.range(0, Math.min(columnModel.getColumnCount(), widths.length)).forEach(i -> {
                columnModel.getColumn(i).setPreferredWidth(widths[i]);
            });
        }

        /**
         * Sets viewport's preferred size from the table's: width plus insets and hgap; height plus
         * the header height, the insets and 20 px, clamped to minHeight..maxHeight, with minHeight
         * winning when they conflict. Example: table 300x160, insets 1, hgap 18, header 22 and
         * range 100..150 give 320 wide and 204 clamped to 150.
         */
        default void fitPreferredSize(final JComponent viewport, final int hgap, final int minHeight, final int maxHeight) {
            final JTable table = getTable();
            Insets insets = viewport.getInsets();
            Dimension bestSize = table.getPreferredSize();

            bestSize.width += insets.left + insets.right + hgap;

            JTableHeader header = table.getTableHeader();
            if (header != null) {
                final TableColumnModel columnModel = table.getColumnModel();
                // Header height is the tallest header cell plus 2; the header's preferred size is
                // fixed to that height and the fitted width.
                int columnHeight = IntStream.range(0, table.getColumnCount()).reduce(0, (max, col) -> {
                    TableColumn column = columnModel.getColumn(col);
                    TableCellRenderer headerRenderer = column.getHeaderRenderer();
                    if (headerRenderer == null) {
                        headerRenderer = table.getTableHeader().getDefaultRenderer();
                    }

                    return Math.max(max, headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col)
                            .getPreferredSize().height + 2);
                });

                header.setPreferredSize(new Dimension(bestSize.width, columnHeight));
                bestSize.height += columnHeight;
            }

            // insets plus a fixed margin
            bestSize.height += insets.top + insets.bottom + 20;

            bestSize.height = Math.max(Math.min(bestSize.height, maxHeight), minHeight);
            viewport.setPreferredSize(bestSize);
        }

        /**
         * On every mouse move the table tooltip becomes the hovered cell's text when the rendered
         * text needs more width than the column minus intercell spacing, and is cleared otherwise;
         * empty text and renderers other than labels and text components give no tooltip.
         */
        default void installCellTooltips() {
            getTable().addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseMoved(final MouseEvent e) {
                    JTable table = getTable();
                    Point pnt = e.getPoint();
                    int col = table.columnAtPoint(pnt);
                    int row = table.rowAtPoint(pnt);
                    Component c = table.getCellRenderer(row, col).getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
                    // A JIDE MarginExpandablePanel wraps the real renderer, so the text is read
                    // from the wrapped component.
                    if (c instanceof MarginExpandablePanel) {
                        MarginExpandablePanel panel = (MarginExpandablePanel) c;
                        c = panel.getActualRenderer();
                    }
                    String text = null;
                    if (c instanceof JLabel || c instanceof JTextComponent) {
                        text = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
                        int columnWidth = table.getColumnModel().getColumn(col).getWidth() - table.getIntercellSpacing().width;
                        if (text != null && (text.isEmpty() || c.getPreferredSize().width <= columnWidth)) {
                            text = null;
                        }
                    }
                    table.setToolTipText(text);
                }
            });
        }

        /**
         * Same overflow rule for header cells, with the tooltip cleared outside any column; a
         * table without a header gets no listener.
         */
        default void installHeaderTooltips() {
            JTable table = getTable();
            final JTableHeader header = table.getTableHeader();
            if (header != null) {
                header.addMouseMotionListener(new MouseAdapter() {
                    @Override
                    public void mouseMoved(final MouseEvent e) {
                        int col = header.columnAtPoint(e.getPoint());
                        if (col < 0) {
                            header.setToolTipText(null);
                            return;
                        }
                        TableColumn column = table.getColumnModel().getColumn(col);
                        TableCellRenderer headerRenderer = column.getHeaderRenderer();
                        if (headerRenderer == null) {
                            headerRenderer = header.getDefaultRenderer();
                        }

                        Component c = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, col);
                        String text = null;
                        if (c instanceof JLabel || c instanceof JTextComponent) {
                            text = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
                            int columnWidth = column.getWidth() - table.getIntercellSpacing().width;
                            if (text != null && (text.isEmpty() || c.getPreferredSize().width <= columnWidth)) {
                                text = null;
                            }
                        }
                        header.setToolTipText(text);
                    }
                });
            }
        }
    }

    /**
     * For JFrame or JDialog subclasses: removes the native frame and paints its own title strip,
     * border and rounded shape, with dragging by the strip. The implementor must be both a Window
     * and a RootPaneContainer, since decorateWindow casts this to both.
     */
    public static interface UndecoratedWindow {

        /**
         * Uses the current frame or dialog title; any other implementor passes null, so no title
         * text is drawn.
         */
        default void decorateWithOwnTitle() {
            decorateWindow((this instanceof JFrame ? (Supplier<String>) ((JFrame) this)::getTitle
                    : this instanceof JDialog ? (Supplier<String>) ((JDialog) this)::getTitle
                    : (Supplier<String>) () -> null).get(), null);
        }

        /**
         * Must run before the window first becomes displayable, because setUndecorated throws once
         * it is. bodySize, when given, sets the window size around a body of that size.
         */
        default void decorateWindow(final String title, final Dimension bodySize) {
            (this instanceof JFrame ? (Runnable) () -> ((JFrame) this).setUndecorated(true)
                    : this instanceof JDialog ? (Runnable) () -> ((JDialog) this).setUndecorated(true)
                    : (Runnable) () -> getClass()).run();
            final Window window = (Window) this;

            Color titleBarColor = ColorPalette.scale(window.getBackground(), 0.85);

            final int labelPaddingTop = 30;
            final int imageBorderSize = 6;
            final int padding = 10;
            // A 30 px strip on top and 6 px on the other sides in the title color, then 10 px of
            // empty padding inside, for insets of 40 on top and 16 elsewhere.
            CompoundBorder border = BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(labelPaddingTop, imageBorderSize, imageBorderSize, imageBorderSize, titleBarColor),
                    BorderFactory.createEmptyBorder(padding, padding, padding, padding));

            // Weighted brightness on a 0..255 scale picks the text color: above 127 black, else
            // white. Example: RGB (200,200,200) gives 200, so black text.
            int luminance = (299 * titleBarColor.getRed() + 587 * titleBarColor.getGreen() + 114 * titleBarColor.getBlue()) / 1000;
            final Color textColor = luminance > 127 ? Color.black : Color.white;

            final RootPaneContainer rpc = (RootPaneContainer) window;
            final JComponent contentPane = (JComponent) rpc.getContentPane();
            // The content pane's border paints the strip and draws the title 11 px from the left,
            // with its baseline 30 minus the font ascent below the top.
            contentPane.setBorder(new AbstractBorder() {
                @Override
                public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
                    border.paintBorder(c, g, x, y, width, height);
                    if (title != null && !title.isEmpty()) {
                        g.setColor(textColor);
                        g.drawString(title, x + imageBorderSize + 5, y + labelPaddingTop - g.getFontMetrics().getAscent());
                    }
                }

                @Override
                public Insets getBorderInsets(final Component c, final Insets insets) {
                    // Reports the compound border's insets so layout keeps the content clear of
                    // the strip and padding.
                    Insets bi = border.getBorderInsets(c);
                    insets.set(bi.top, bi.left, bi.bottom, bi.right);
                    return insets;
                }
            });

            // The visible glass pane carries the drag listeners, so it takes the window's mouse
            // events and the components beneath do not get them.
            final JPanel glass = new JPanel();
            rpc.setGlassPane(glass);
            glass.setOpaque(false);
            glass.setVisible(true);

            // Consumes key events aimed at components inside this window's root pane
            final KeyEventDispatcher keyDispatcher = e -> Stream.of(e.getComponent())
                    .filter(c -> c != null && SwingUtilities.isDescendingFrom(c, glass.getParent()))
                    .peek(c -> e.consume())
                    .count() > 0;

            // The key dispatcher is global to the focus manager, so it is added only between open
            // and close; returning true marks each key event aimed inside this root pane as
            // handled, while other windows' keys pass on.
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(final WindowEvent e) {
                    FocusManager.getCurrentManager().addKeyEventDispatcher(keyDispatcher);
                }

                @Override
                public void windowClosed(final WindowEvent e) {
                    FocusManager.getCurrentManager().removeKeyEventDispatcher(keyDispatcher);
                }
            });

            // Dragging starts only from a press inside the 30 px strip; each drag moves the window
            // by the pointer's screen delta since the previous event, taking the content pane's
            // screen position as the window's, which holds while the content pane starts at the
            // window's top-left. Example: press at (500,300) and drag to (520,310) shifts it by
            // (20,10).
            MouseAdapter ma = new MouseAdapter() {
                private Point dragStart;

                @Override
                public void mousePressed(final MouseEvent e) {
                    if (e.getY() < labelPaddingTop) {
                        dragStart = new Point(e.getXOnScreen(), e.getYOnScreen());
                    }
                }

                @Override
                public void mouseReleased(final MouseEvent e) {
                    dragStart = null;
                }

                @Override
                public void mouseDragged(final MouseEvent e) {
                    if (dragStart != null) {
                        Point curPos = new Point(e.getXOnScreen(), e.getYOnScreen());
                        Point oldPos = contentPane.getLocationOnScreen();
                        oldPos = new Point(oldPos.x + curPos.x - dragStart.x, oldPos.y + curPos.y - dragStart.y);
                        dragStart = curPos;
                        window.setLocation(oldPos);
                    }
                }
            };
            glass.addMouseListener(ma);
            glass.addMouseMotionListener(ma);

            // Reshapes the window on each resize to a rectangle with 15 px rounded corners, sized
            // to the content pane.
            contentPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(final ComponentEvent e) {
                    window.setShape(new RoundRectangle2D.Double(0, 0, contentPane.getWidth(), contentPane.getHeight(), 15, 15));
                }
            });

            if (bodySize != null) {
                // Example: a body of 300x200 gives a window of 332x256.
                window.setSize(bodySize.width + 2 * (imageBorderSize + padding), bodySize.height + labelPaddingTop + imageBorderSize + 2 * padding);
            }
        }
    }
}
