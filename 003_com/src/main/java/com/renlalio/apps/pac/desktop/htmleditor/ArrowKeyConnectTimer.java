/*
 * Turns a burst of arrow-key presses on a plumbing gadget into a new connector placed against one
 * of its ports. trackKey records the gadget and the key codes and starts the timer. When the timer
 * fires, the handler picks a tee for three arrows, an elbow for two perpendicular ones or a pipe
 * for one, then sizes and places it so its opposite port lines up with the source port.
 * portLength, portRatio and connectorOffset do the measuring, and wasPressedBefore breaks ties by
 * key order. A tick that passes the guard clears the keys and stops the timer, and adds the
 * connector to the page if a branch matched.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import unnamed.GadgetBase;
import unnamed.GadgetFactory;
import unnamed.GadgetKind;
import unnamed.PlumbingGadget;
import unnamed.Port;

/**
 * A Swing Timer fires after its initial delay and then keeps repeating by default, so the gesture
 * window is that delay and every tick ends it by calling stop.
 */
public class ArrowKeyConnectTimer extends Timer {
    /**
     * Editor content that receives the new connector; it is fetched again from the frame singleton
     * on every tick that passes the guard.
     */
    HTMLEditorContent content = null;
    /**
     * Gadget the keys apply to; each trackKey call overwrites it, so keys gathered in one window
     * all act on the last gadget passed in.
     */
    GadgetBase target = null;
    /**
     * Key codes in arrival order, with repeats kept; the handler only asks whether a code is
     * present, and wasPressedBefore looks at which of two codes comes first, so repeats change
     * nothing.
     */
    List<Integer> pressedKeys = new ArrayList<>();

    /**
     * Records one key for the current gesture; calls within the same window add to the same list,
     * which is how several arrows pressed close together combine into a tee or elbow.
     */
    public void trackKey(GadgetBase gadget, int keyCode) {
        target = gadget;
        pressedKeys.add(keyCode);

        // Starting only when idle means later keys do not push the tick back: it comes one initial
        // delay after the first key, so with a delay of 150 keys arriving at 0 and 80 are handled
        // together at 150.
        if (!isRunning()) {
            start();
        }
    }

    /**
     * The delay passed in sets both the gesture window and the repeat interval; the connecting
     * logic is the anonymous listener registered here.
     */
    public ArrowKeyConnectTimer(int initDelay, ActionListener listener) {
        super(initDelay, null);

        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing happens unless a connectable, stationary gadget and at least one key are
                // present; when this fails the keys are dropped and the timer is stopped, so they
                // do not carry over into a later gesture.
                if (target != null && target.isConnectable() && !target.isMoving() && !pressedKeys.isEmpty()) {
                    content = HtmlEditorFrame.getInstance().getEditorContent();

                    // Each flag only says the arrow appeared at least once in the window; order
                    // matters only in the elbow tie-breaks below.
                    boolean left = pressedKeys.contains(KeyEvent.VK_LEFT);
                    boolean right = pressedKeys.contains(KeyEvent.VK_RIGHT);
                    boolean up = pressedKeys.contains(KeyEvent.VK_UP);
                    boolean down = pressedKeys.contains(KeyEvent.VK_DOWN);

                    // The target must be a PlumbingGadget here; any other Gadget makes this cast
                    // throw ClassCastException inside the timer tick. conn stays null if no branch
                    // below matches.
                    PlumbingGadget conn = null, source = (PlumbingGadget) target;

                    // side1 is the source side the connector attaches to and side2 the opposite
                    // side of the connector, so the two ports face each other.
                    Port.Side side1 = null, side2 = null, side3 = null, side4 = null;
                    int length1 = 0, length2 = 0, length3 = 0, length4 = 0;
                    double ratio3 = 0;
                    // offset24 holds connectorOffset's result, which is subtracted from the
                    // source's x or y so the connector's port starts where the source's port
                    // starts.
                    int offset24 = 0;

                    // Create Tee shape connectors
                    if (up && down && left && source.hasPort(Port.Side.LEFT)) {
                        // Three-arrow branches come first, so they take precedence over elbows and
                        // pipes; with all four arrows and a LEFT port this first branch wins. If
                        // the source lacks the port a tee branch needs, evaluation falls through
                        // and an elbow or pipe is built from two or one of the arrows instead.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.TEE);

                        conn.setPlumbingDirection(9);
                        // The connector copies the source's plumbing colour so the pair looks
                        // continuous.
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());

                        side1 = Port.Side.LEFT;
                        side2 = Port.Side.RIGHT;
                        
                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);
                        
                        // These flags choose which end each port is measured from in
                        // connectorOffset.
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        // Thickness is the size across the port: height for LEFT and RIGHT ports,
                        // width for TOP and BOTTOM, as the vertical branches below show.
                        int thickness1 = source.getBounds().height;
                        // conn still has whatever size createGadgetAt gave it, since setBounds is
                        // only called at the end of the branch.
                        int thickness2 = conn.getBounds().height;
                        
                        // Example: a source 40 high whose LEFT port spans ratios 0.25 to 0.75
                        // gives length1 = |(int)(30 - 10)| = 20 pixels of open port.
                        length1 = portLength(source1, thickness1);
                        // length2 scales the connector so its port span equals length1; continuing
                        // the example, a connector 20 high with a port from 0.25 to 0.75 has a
                        // span of 10, so portRatio is 2.0 and length2 = 40.
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        // length2 is passed as the connector's thickness because that is its size
                        // after setBounds below; with both ports starting at 0.25 and unconnected,
                        // offset = (int)(40 * 0.25 - 40 * 0.25) = 0, so the two tops align.
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        // Only the dimension along the shared edge changes: the connector keeps
                        // its width and takes length2 as its height.
                        int w = conn.getBounds().width;
                        int h = length2;

                        // Places the connector flush against the source's left edge: with source x
                        // 100 and connector width 20, x1 = 80, so the connector's right edge meets
                        // the source.
                        int x1 = source.getBounds().x - conn.getBounds().width;
                        // Shifting up by the offset lines the connector's port start up with the
                        // source's port start.
                        int y1 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x1, y1, w, h));
                    } else if (up && down && right && source.hasPort(Port.Side.RIGHT)) {
                        // Mirror of the LEFT tee on the right side: the connector's LEFT port
                        // meets the source's RIGHT port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.TEE);

                        conn.setPlumbingDirection(8);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());

                        side1 = Port.Side.RIGHT;
                        side2 = Port.Side.LEFT;
                     
                        Port source1 = source.getPort(side1);                        
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = conn.getBounds().width;
                        int h = length2;

                        // x just past the source's right edge, so the connector's left edge
                        // touches it.
                        int x2 = source.getBounds().x + source.getBounds().width;
                        int y2 = source.getBounds().y - offset24;
                        
                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (down && left && right && source.hasPort(Port.Side.BOTTOM)) {
                        // Tee below the source; for vertical joins the thickness is width, length2
                        // becomes the connector's width and the offset shifts x instead of y.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.TEE);

                        conn.setPlumbingDirection(6);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());

                        side1 = Port.Side.BOTTOM;
                        side2 = Port.Side.TOP;

                        Port source1 = source.getPort(side1);                           
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        // y just below the source's bottom edge.
                        int y2 = source.getBounds().y + source.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (up && left && right && source.hasPort(Port.Side.TOP)) {
                        // Tee above the source, joined through its TOP port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.TEE);

                        conn.setPlumbingDirection(7);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());

                        side1 = Port.Side.TOP;
                        side2 = Port.Side.BOTTOM;

                        Port source1 = source.getPort(side1);                           
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        // Subtracting the connector's height puts its bottom edge on the source's
                        // top edge.
                        int y2 = source.getBounds().y - conn.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } // Create elbow shape connectors
                    else if (up && left && source.hasPort(Port.Side.TOP) && (!source.hasPort(Port.Side.LEFT) || wasPressedBefore(KeyEvent.VK_UP, KeyEvent.VK_LEFT))) {
                        // Elbow for UP plus LEFT joined at the source's TOP port. When the source
                        // has both TOP and LEFT ports the first arrow pressed decides: keys [UP,
                        // LEFT] take this branch, while [LEFT, UP] make wasPressedBefore return
                        // false and fall to the next branch, which uses the LEFT port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(1);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.TOP;
                        side2 = Port.Side.BOTTOM;
           
                        Port source1 = source.getPort(side1);                        
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);
 
                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y - conn.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (up && left && source.hasPort(Port.Side.LEFT) && (!source.hasPort(Port.Side.TOP) || wasPressedBefore(KeyEvent.VK_LEFT, KeyEvent.VK_UP))) {
                        // Same UP plus LEFT elbow joined at the LEFT port, reached when LEFT came
                        // first or the source has no TOP port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(2);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.LEFT;
                        side2 = Port.Side.RIGHT;

                        Port source1 = source.getPort(side1);                              
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);                     

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x - conn.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (down && left && source.hasPort(Port.Side.BOTTOM) && (!source.hasPort(Port.Side.LEFT) || wasPressedBefore(KeyEvent.VK_DOWN, KeyEvent.VK_LEFT))) {
                        // Elbow for DOWN plus LEFT at the BOTTOM port, chosen when DOWN came first
                        // or there is no LEFT port; the next branch covers the LEFT-port case.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(0);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.BOTTOM;
                        side2 = Port.Side.TOP;

                        Port source1 = source.getPort(side1);                           
                        Port target2 = conn.getPort(side2);

                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y + source.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (down && left && source.hasPort(Port.Side.LEFT) && (!source.hasPort(Port.Side.BOTTOM) || wasPressedBefore(KeyEvent.VK_LEFT, KeyEvent.VK_DOWN))) {
                        // DOWN plus LEFT elbow at the LEFT port, when LEFT came first or there is
                        // no BOTTOM port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(3);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.LEFT;
                        side2 = Port.Side.RIGHT;

                        Port source1 = source.getPort(side1);                          
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x - conn.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (up && right && source.hasPort(Port.Side.TOP) && (!source.hasPort(Port.Side.RIGHT) || wasPressedBefore(KeyEvent.VK_UP, KeyEvent.VK_RIGHT))) {
                        // UP plus RIGHT elbow at the TOP port; the following branch handles the
                        // RIGHT-port case by the same tie-break.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(3);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.TOP;
                        side2 = Port.Side.BOTTOM;

                        Port source1 = source.getPort(side1);                           
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y - conn.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (up && right && source.hasPort(Port.Side.RIGHT) && (!source.hasPort(Port.Side.TOP) || wasPressedBefore(KeyEvent.VK_RIGHT, KeyEvent.VK_UP))) {
                        // UP plus RIGHT elbow at the RIGHT port, when RIGHT came first or there is
                        // no TOP port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(0);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.RIGHT;
                        side2 = Port.Side.LEFT;

                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x + source.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (down && right && source.hasPort(Port.Side.BOTTOM) && (!source.hasPort(Port.Side.RIGHT) || wasPressedBefore(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT))) {
                        // DOWN plus RIGHT elbow at the BOTTOM port, when DOWN came first or there
                        // is no RIGHT port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(2);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.BOTTOM;
                        side2 = Port.Side.TOP;

                        Port source1 = source.getPort(side1);                           
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
       
                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                     
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y + source.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (down && right && source.hasPort(Port.Side.RIGHT) && (!source.hasPort(Port.Side.BOTTOM) || wasPressedBefore(KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN))) {
                        // DOWN plus RIGHT elbow at the RIGHT port, when RIGHT came first or there
                        // is no BOTTOM port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.ELBOW);

                        conn.setPlumbingDirection(1);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.RIGHT;
                        side2 = Port.Side.LEFT;

                        Port source1 = source.getPort(side1);                          
                        Port target2 = conn.getPort(side2);
                        
                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);
                        
                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;
                        
                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));
                        
                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);                     

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x + source.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } // Create pipe shaped connections
                    else if (down && source.hasPort(Port.Side.BOTTOM)) {
                        // Single-arrow pipes come last and also catch any combination no earlier
                        // branch took, tested in the order DOWN, UP, LEFT, RIGHT: UP plus DOWN on
                        // a gadget with both ports yields a pipe below, and UP plus LEFT with
                        // neither a TOP nor a LEFT port yields nothing.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.PIPE);

                        // Pipes above and below both use direction 5, and pipes on either side
                        // both use 4.
                        conn.setPlumbingDirection(5);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());

                        side1 = Port.Side.BOTTOM;
                        side2 = Port.Side.TOP;

                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);

                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);

                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;

                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y + source.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (up && source.hasPort(Port.Side.TOP)) {
                        // Pipe above the source through its TOP port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.PIPE);

                        conn.setPlumbingDirection(5);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.TOP;
                        side2 = Port.Side.BOTTOM;

                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);

                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);

                        int thickness1 = source.getBounds().width;
                        int thickness2 = conn.getBounds().width;

                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = length2;
                        int h = conn.getBounds().height;

                        int x2 = source.getBounds().x - offset24;
                        int y2 = source.getBounds().y - conn.getBounds().height;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (left && source.hasPort(Port.Side.LEFT)) {
                        // Pipe to the left through the LEFT port; its height becomes length2.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.PIPE);

                        conn.setPlumbingDirection(4);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.LEFT;
                        side2 = Port.Side.RIGHT;

                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);

                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);

                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;

                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x - conn.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    } else if (right && source.hasPort(Port.Side.RIGHT)) {
                        // Pipe to the right through the RIGHT port.
                        conn = (PlumbingGadget) GadgetFactory.getInstance().createGadgetAt(new Point(0, 0), GadgetKind.GadgetType.PIPE);

                        conn.setPlumbingDirection(4);
                        conn.getProperties().setPlumbingColor(source.getProperties().getPlumbingColor());
                        
                        side1 = Port.Side.RIGHT;
                        side2 = Port.Side.LEFT;

                        Port source1 = source.getPort(side1);
                        Port target2 = conn.getPort(side2);

                        boolean connected1 = source.isConnected(side1);
                        boolean connected2 = conn.isConnected(side2);

                        int thickness1 = source.getBounds().height;
                        int thickness2 = conn.getBounds().height;

                        length1 = portLength(source1, thickness1);
                        length2 = (int) (thickness2 * portRatio(target2, thickness2, length1));

                        offset24 = connectorOffset(source1, thickness1, connected1, target2, length2, connected2);

                        int w = conn.getBounds().width;
                        int h = length2;

                        int x2 = source.getBounds().x + source.getBounds().width;
                        int y2 = source.getBounds().y - offset24;

                        conn.setBounds(new Rectangle(x2, y2, w, h));
                    }

                    // conn is null when no branch matched, e.g. LEFT alone on a gadget without a
                    // LEFT port; the keys are still cleared and the timer stopped, so that gesture
                    // is dropped.
                    if (conn != null) {
                        // The connector is added to the page before updateLayout and repaint run
                        // on it.
                        content.addGadgetToPage(conn);
                        conn.updateLayout();
                        conn.repaint();
                    }

                    // Clearing means the next gesture starts with an empty list and its own key
                    // order.
                    pressedKeys.clear();
                    conn = null;

                    // Stopping ends the repeat; the next trackKey call restarts the timer with a
                    // fresh initial delay.
                    stop();
                } else {
                    pressedKeys.clear();
                    stop();
                }
            }

        });

    }

    /**
     * Returns true when first occurs in pressedKeys before any occurrence of second, scanning from
     * the oldest key. Example: [LEFT, UP, LEFT] gives wasPressedBefore(UP, LEFT) false and
     * wasPressedBefore(LEFT, UP) true; if neither code is present the result is false.
     */
    private boolean wasPressedBefore(int first, int second) {
        for (int key : pressedKeys) {
            if (key == second) return false;
            if (key == first) return true;
        }

        return false;
    }

    /**
     * Pixel span of a port along an edge of the given thickness, truncated toward zero and made
     * non-negative, so a port whose end ratio is below its start still measures positive.
     */
    private int portLength(Port port, int thickness) {
        return Math.abs((int) (thickness * port.ratioEnd - thickness * port.ratioStart));
    }

    /**
     * Ratio of the wanted length to this port's span at the given thickness; multiplying the
     * thickness by it gives the size at which the port's span equals length. Unlike portLength,
     * the span is not truncated to an int. If the span is zero the division gives Infinity, or NaN
     * when length is also 0, and the caller's int cast turns these into Integer.MAX_VALUE and 0.
     */
    private double portRatio(Port port, int thickness, int length) {
        return (double) length / (double) Math.abs(thickness * port.ratioEnd - thickness * port.ratioStart);
    }

    /**
     * Returns how far the connector must shift along the shared edge so its port start falls on
     * the source's port start; callers subtract it from the source's x or y. thickness2 receives
     * the connector's new size, not its current one.
     */
    private int connectorOffset(Port port1, int thickness1, boolean connected1, Port port2, int thickness2, boolean connected2) {
        // An unconnected port is measured from its start ratio and a connected one from 1 -
        // ratioEnd, the gap past its far end; a port spanning 0.3 to 0.8 gives 0.3 unconnected and
        // 0.2 connected.
        double ratio1 = connected1 ? 1 - port1.ratioEnd : port1.ratioStart;
        double ratio2 = connected2 ? 1 - port2.ratioEnd : port2.ratioStart;

        // Example: source 40 thick with ratio 0.25 and connector 100 thick with ratio 0.4 give
        // (int)(40 - 10) = 30, so the connector starts 30 pixels earlier and its port start lands
        // 10 pixels into the source, just where the source's port starts.
        return (int) (thickness2 * ratio2 - thickness1 * ratio1);
    }

}
