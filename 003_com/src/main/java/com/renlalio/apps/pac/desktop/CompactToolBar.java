/*
 * Provides a command bar with a light grey background and, for the unnamed constructor, a
 * FlowLayout variant that hides and never resizes the first three children. The layout measures
 * JToolBar.Separator children by their separator size instead of their preferred or minimum size,
 * and it wraps rows against the width of the nearest sized ancestor. Each layout pass stretches
 * every child from index 3 on to the tallest such height, lets FlowLayout place them, and then
 * restores the original preferred sizes so the stretch lasts for one pass only.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.swing.JToolBar;

public class CompactToolBar extends CustomCommandBar
{

    /**
     * Creates a toolbar with the given name.
     * @param name the toolbar name
     */
    public CompactToolBar( String name ) {

        super( name );
        init();
    }
    
    /**
     * Creates an unnamed toolbar that uses the separator-aware layout.
     */
    public CompactToolBar(){
        super( "" );
        setLayout( new SeparatorFlowLayout() );
        init();
        
        // hide the first three components
        for( int i = 0; i < 3; ++i ){
            // At least three children must exist by this point, or getComponent throws
            // ArrayIndexOutOfBoundsException; hidden children drop out of computeLayoutSize, which
            // counts visible components only.
            getComponent( i ).setVisible( false );
        }
    }

    /**
     * Helper method for constructors.
     */
    private void init() {
        setOpaque(true);
        setPaintBackground(false);
        setBackground(new Color(235, 235, 235));
        setChevronAlwaysVisible(false);
    }
    
    /**
     * This class extends FlowLayout to produce a layout that respects the
     * dimensions of the separators.
     */
    private class SeparatorFlowLayout extends FlowLayout {

        /**
         * Creates instance
         */
        public SeparatorFlowLayout() {
            super(FlowLayout.LEFT, /** prevent space added at the front */
                0, 0); /** prevent gaps between components */
        }
       
        /**
         * Returns the preferred layout size of the toolbar
         */
        @Override
        public Dimension preferredLayoutSize( Container target ) {
            //Same as the super class, except that {@link Separator.getSeparatorSize()} is called
            return computeLayoutSize( target, c -> {
                // layoutContainer restores each separator's size after its pass, so it is measured
                // here at its own height.
                return c instanceof JToolBar.Separator
                    ? ((JToolBar.Separator)c).getSeparatorSize()
                    : c.getPreferredSize();
            } );

        }
        
        /**
         * Returns the minimum layout size of the toolbar
         */
        @Override
        public Dimension minimumLayoutSize(Container target) {
            //Same as the super class, except that {@link Separator.getSeparatorSize()} is called
            Dimension minimumLayoutSize = computeLayoutSize(target, c -> {
                return c instanceof JToolBar.Separator
                    ? ((JToolBar.Separator)c).getSeparatorSize()
                    : c.getMinimumSize();
            });

            // reduce the width by the horizontal gap
            minimumLayoutSize.width -= getHgap() + 1;

            return minimumLayoutSize;
        }

        /**
         * Common code for minimumLayoutSize and preferredLayoutSize.
         */
        private Dimension computeLayoutSize(Container target, Function<Component, Dimension> calculator) {

            synchronized( target.getTreeLock() ) {

                // find parent container's width
                Container checkParent = target;
                // A bar that is not yet sized borrows the width of its nearest ancestor with a
                // nonzero width; if there is none, maxwidth becomes Integer.MAX_VALUE and rows
                // never wrap.
                while( checkParent.getSize().width == 0 && checkParent.getParent() != null ){
                    checkParent = checkParent.getParent(); 
                }

                int maxwidth = checkParent.getSize().width;
                if( maxwidth == 0 ){
                    maxwidth = Integer.MAX_VALUE;
                }

                int hgap = getHgap();
                int vgap = getVgap();
                int width = 0;
                Insets insets = target.getInsets();
                int horizontalInsetsAndGap = insets.left + insets.right + (hgap * 2);
                // Example: an ancestor width of 200, insets of 2 left and 2 right and hgap 0 give
                // maxrowwidth 196; visible widths 100 and 80 fill the first row to 180, then 180 +
                // 50 = 230 exceeds 196, so 50 starts a second row and the final width is max(180,
                // 50) + 4 = 184.
                int maxrowwidth = maxwidth - horizontalInsetsAndGap;

                Dimension dim = new Dimension( 0, 0 );
                int rowh = 0;

                int nmembers = target.getComponentCount();
                for( int i = 0; i < nmembers; i++ ){
                    Component m = target.getComponent( i );
                    if( m.isVisible() ){
                        Dimension d = calculator.apply( m );
                        if( width + d.width > maxrowwidth ){
                            dim.width = Math.max( dim.width, width );
                            // vgap goes only between rows; dim.height still being 0 marks the
                            // first row, so no gap is added before it.
                            dim.height += ( rowh + ( dim.height > 0 ? vgap : 0) );
                            rowh = 0;
                            width = 0;
                        }
                        // hgap separates neighbours and is never added before a row's first child.
                        width += ( ( width != 0 ? hgap : 0) + d.width );
                        rowh = Math.max( rowh, d.height );
                    }

                }

                dim.width = Math.max( dim.width, width ) + horizontalInsetsAndGap;
                // The last row is still open, so it is added here together with the insets and one
                // vgap above and one below.
                dim.height += ( rowh + ( dim.height > 0 ? vgap : 0) +insets.top + insets.bottom + ( vgap * 2 ) );

                return dim;
            }
        }

        /**
         * Overrides {@link FlowLayout.layoutContainer(Container)}.
         */
        @Override
        public void layoutContainer( Container target ) {
            int maxHeight = 0;
            // Three leading nulls align list indices with component indices; slots 0 to 2 are
            // never used because those children are not resized.
            List<Dimension> sizes = new ArrayList<>( Collections.nCopies(3, null) );
            int nmembers = target.getComponentCount();
            for( int i = 3; i < nmembers; ++i ){
                Component component = target.getComponent( i );
                Dimension d;
                if( component instanceof JToolBar.Separator ){
                    d = ((JToolBar.Separator)component).getSeparatorSize();
                    sizes.add( d );
                }
                else{
                    d = component.getPreferredSize();
                    // Only an explicitly set preferred size is kept; null makes the restore step
                    // clear the size so the child computes it again.
                    sizes.add( component.isPreferredSizeSet() ? d : null );
                }
                maxHeight = Math.max( maxHeight, d.height );
            }
            
            // Zero means there is nothing to stretch, for example when there are three or fewer
            // children, so FlowLayout runs unchanged.
            if( maxHeight > 0 ) {
                int count = target.getComponentCount();
                for( int i = 3; i < count; ++i ){
                    Component component = target.getComponent( i );
                    if( component instanceof JToolBar.Separator ){
                        Dimension separatorSize = new Dimension( ((JToolBar.Separator)component).getSeparatorSize() );
                        separatorSize.height = maxHeight;
                        ((JToolBar.Separator)component).setSeparatorSize( separatorSize );
                    }
                    else{
                        Dimension preferredSize = component.getPreferredSize();
                        preferredSize.height = maxHeight;
                        component.setPreferredSize( preferredSize );
                    }
                }
                // FlowLayout reads the stretched preferred sizes while placing children; restoring
                // them right after keeps them out of later size queries, and separators get their
                // original separator size back.
                super.layoutContainer( target );

                //Recover the preferred size of the component
                IntStream.range( 3, target.getComponentCount() )
                         .forEach( i -> {
                             Component component = target.getComponent( i );
                             if( component instanceof JToolBar.Separator ){
                                 ((JToolBar.Separator)component).setSeparatorSize( sizes.get( i ) );
                             }
                             else{
                                 component.setPreferredSize( sizes.get( i ) );
                             }
                         } );
            }
            else {
                super.layoutContainer( target );
            }
        }
    }
}
