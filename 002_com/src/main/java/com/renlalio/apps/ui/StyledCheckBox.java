package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class StyledCheckBox extends JCheckBox {
    
    public enum CheckStyle {
        /**
         * The only non-custom constant; its paintMark is the empty default, so the look comes
         * entirely from the cached checked or unchecked icon.
         */
        checkStyle( false),
        crossStyle( true) {
            @Override
            protected void paintMark( StyledCheckBox cb, Graphics g, int x, int y, Color color) {
                // The baseline sits one font ascent below the icon's top and 3px in from its left
                // edge.
                drawSymbol( cb, g, x + 3, y + g.getFontMetrics().getAscent(), color, "\u2717");
            }
        },
        starStyle( true) {
            @Override
            protected void paintMark( StyledCheckBox cb, Graphics g, int x, int y, Color color) {
                // Placed like the cross mark, but 2px in and one pixel higher.
                drawSymbol( cb, g, x + 2, y + g.getFontMetrics().getAscent() - 1, color, "\u2217");
            }
        },
        blockStyle( true) {
            @Override
            protected void paintMark( StyledCheckBox cb, Graphics g, int x, int y, Color color) {
                // Fills the box interior, inset 2px on each side, with a diagonal gradient that
                // runs from the colour brightened by 0.5 at top left to the plain colour at bottom
                // right. A 13x13 icon gives a 9x9 fill.
                Icon icon = cb.getIcon();
                int width = icon.getIconWidth() - 4;
                int height = icon.getIconHeight() - 4;
                Graphics2D g2d = (Graphics2D) g.create( x + 2, y + 2, width, height);
                Color lightColor = ColorPalette.brightenBy( color, 0.5);
                g2d.setPaint( new GradientPaint( 0, 0, lightColor, width, height, color));
                g2d.fillRect( 0, 0, width, height);
                g2d.dispose();
            }
        };
        
        private static final Icon modelIcon;
        private static final Map<Boolean, Map<Boolean, Icon>> iconCache;
        
        static {
            // UIManager is read once, at class load, so a later look-and-feel change leaves the
            // cache unchanged. With i from 0 to 3, enabled is true for 0 and 1 and selected is
            // true for 0 and 2, so all four combinations are rendered. The peek steps rely on the
            // sequential stream handling each i fully before the next, because get(i) reads the
            // box just added.
            modelIcon = UIManager.getIcon( "CheckBox.icon");
            iconCache = new HashMap<>();
            List<JCheckBox> checkBoxes = new ArrayList<>();
            IntStream.range( 0, 4)
                    .peek( i -> checkBoxes.add( new JCheckBox()))
                    .peek( i -> checkBoxes.get( i).setEnabled( (i / 2) == 0))
                    .forEach( i -> checkBoxes.get( i).setSelected( (i % 2) == 0));
            checkBoxes.forEach( cb -> {
                ImageIcon icon = new ImageIcon( new BufferedImage( modelIcon.getIconWidth(), modelIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
                modelIcon.paintIcon( cb, icon.getImage().getGraphics(), 0, 0);
                Map<Boolean, Icon> map = iconCache.get( cb.isEnabled());
                if (map == null) {
                    map = new HashMap<>();
                    iconCache.put( cb.isEnabled(), map);
                }
                map.put( cb.isSelected(), icon);
            });
        }
        
        private boolean custom = false;
        
        CheckStyle( boolean custom) {
            this.custom = custom;
        }
        
        /**
         * Custom styles always use the unselected image because they draw their own mark; a
         * disabled crossStyle box, for example, uses the disabled, unselected image.
         */
        Icon iconFor( StyledCheckBox cb) {
            return iconCache.get( cb.isEnabled()).get( !custom && cb.isSelected());
        }

        boolean isChecked( StyledCheckBox cb) {
            return custom ? cb.customChecked : cb.getModel().isSelected();
        }
        
        /**
         * For custom styles the model is forced unselected and the flag is stored in
         * customChecked.
         */
        void setChecked( StyledCheckBox cb, boolean b) {
            if (custom) {
                cb.getModel().setSelected( false);
                cb.customChecked = b;
            } else {
                cb.getModel().setSelected( b);
            }
        }
        
        /**
         * cb.isSelected goes back through the box's active style, so the mark appears only when
         * that style reports checked.
         */
        void paintStyle( StyledCheckBox cb, Graphics g, int x, int y, Color color) {
            iconFor( cb).paintIcon( cb, g, x, y);
            if (cb.isSelected()) {
                paintMark( cb, g, x, y, color);
            }
        }
        
        void paintMark( StyledCheckBox cb, Graphics g, int x, int y, Color color) {
        }
        
        /**
         * Disabled boxes draw the mark in a brightened grey produced by GrayFilter at 50.
         */
        void drawSymbol( StyledCheckBox cb, Graphics g, int x, int y, Color color, String symbol) {
            if (!cb.isEnabled()) {
                color = new Color( new GrayFilter( true, 50).filterRGB( 0, 0, color.getRGB()));
            }
            
            g.setColor( color);
            g.drawString( symbol, x, y);
        }
    }

    /**
     * activeStyle is either unselectedStyle or selectedStyle; customChecked is read and written
     * only by custom styles.
     */
    private CheckStyle activeStyle;
    private CheckStyle unselectedStyle;
    private CheckStyle selectedStyle;
    private boolean customChecked;
    
    public StyledCheckBox( CheckStyle unselectedStyle, CheckStyle selectedStyle, Color color) {
        this( null, unselectedStyle, selectedStyle, color, null, CENTER, CENTER);
    }

    public StyledCheckBox( String text, CheckStyle unselectedStyle, CheckStyle selectedStyle, Color color, ComponentOrientation orientation) {
        this( text, unselectedStyle, selectedStyle, color, orientation, CENTER, CENTER);
    }

    public StyledCheckBox( String text, CheckStyle unselectedStyle, CheckStyle selectedStyle, Color color, ComponentOrientation orientation, int alignment, int position) {
        super( text);
        setModel( new DefaultButtonModel() {
            // DefaultButtonModel does not toggle selection itself, so this flips it when an armed
            // press is released on an enabled model, which is a completed click. The flip goes
            // through the box's setSelected and so reaches the active style.
            @Override
            public void setPressed( boolean b) {
                if (isEnabled() && !b && (b != isPressed()) && isArmed()) {
                    StyledCheckBox.this.setSelected( !StyledCheckBox.this.isSelected());
                }
                super.setPressed( b);
            }
        });
        // Size comes from the active style's cached image. Painting uses the given colour, or the
        // current foreground when that colour is null.
        setIcon( new Icon() {

            @Override
            public int getIconWidth() {
                return getStyleIcon().getIconWidth();
            }

            @Override
            public int getIconHeight() {
                return getStyleIcon().getIconHeight();
            }

            @Override
            public void paintIcon( Component c, Graphics g, int x, int y) {
                paintStyle( g, x, y, (color == null) ? getForeground() : color);
            }
        });
        // activeStyle is null until this point, and the overridden setSelected, isSelected and the
        // icon all dereference it.
        this.unselectedStyle = unselectedStyle;
        this.activeStyle = unselectedStyle;
        this.selectedStyle = selectedStyle;
        if (orientation != null) {
            setComponentOrientation( orientation);
        }
        setHorizontalAlignment( alignment);
        setVerticalAlignment( position);
    }
    
    public boolean hasCheckedStyle() {
        return selectedStyle != null;
    }

    /**
     * True only when the selected style is in force and it reports checked.
     */
    public boolean isCheckedStyleActive() {
        return activeStyle == selectedStyle && activeStyle.isChecked( this);
    }
    
    public void setStyleSelected( boolean b) {
        CheckStyle oldStyle = activeStyle;
        this.activeStyle = b && selectedStyle != null ? selectedStyle : unselectedStyle;
        if (oldStyle != null && activeStyle != oldStyle) {
            activeStyle.setChecked( this, oldStyle.isChecked( this));
        }
    }
    
    @Override
    public void setSelected( boolean b) {
        activeStyle.setChecked( this, b);
    }

    @Override
    public boolean isSelected() {
        return activeStyle.isChecked( this);
    }
    
    private Icon getStyleIcon() {
        return activeStyle.iconFor( this);
    }

    private void paintStyle( Graphics g, int x, int y, Color color) {
        activeStyle.paintStyle( this, g, x, y, color);
    }
}
