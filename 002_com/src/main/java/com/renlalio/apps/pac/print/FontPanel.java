/*
 * Lets the user pick a table font family and size and shows the choice on a sample label. The
 * constructor builds one row of labels and combo boxes, registers itself as item listener on both
 * boxes and only then loads the font from the given settings, so a loaded selection that differs
 * from the boxes' first items already updates the sample. Each later change rebuilds a plain font
 * from both boxes and repacks the owning window when there is one. applyFont writes the chosen
 * font back; both showFont and applyFont cast the GridStyle they get to PrintSettings.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.UiUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FontPanel extends JPanel implements ItemListener
{
    /**
     * Window repacked after each preview change; the no-argument constructor leaves it null, which
     * skips the repack.
     */
    private Window owner;
    private JComboBox<String> fontNameBox;
    private JComboBox<Integer> fontSizeBox;
    private JLabel sampleLabel;
    
    public FontPanel()
    {
        // Uses fresh PrintSettings, so the panel opens on their table font.
        this( new PrintSettings(), null );
    }
    
    public FontPanel( PrintSettings settings, Window owner )
    {
        this.owner = owner;
        
        // Creates the form
        initComponents();
        
        // Adds listeners
        fontNameBox.addItemListener( this );
        // Listeners must be attached before showFont runs, otherwise the selection it loads would
        // not reach the sample label.
        fontSizeBox.addItemListener( this );
        
        // Ensures the default font settings are loaded
        showFont( settings );
    }
    
    /**
     * Any GridStyle that is not a PrintSettings fails the cast with a ClassCastException. For the
     * non-editable boxes built here, a name or size missing from the list leaves that box's
     * selection unchanged.
     */
    public void showFont( GridStyle settings )
    {
        // Ensures the current font settings are loaded
        Font f = ((PrintSettings)settings).getTableFont();
        fontNameBox.setSelectedItem( f.getName() );
        // The int size is autoboxed, so it matches the Integer entries by equality.
        fontSizeBox.setSelectedItem( f.getSize() );
    }
    
    @Override
    public void itemStateChanged( ItemEvent e )
    {
        // A selection change fires this twice, once for the deselected item and once for the
        // selected one. Both boxes are read whatever the event source, so the preview always
        // reflects the full pair.
        String fontName = ( String )fontNameBox.getSelectedItem();
        int size = ( Integer )fontSizeBox.getSelectedItem();
        
        // Sets the sample label to match the current font selection
        sampleLabel.setFont( new Font( fontName, Font.PLAIN, size ) );
        
        // Ensures the dialog size matches the current font settings
        if ( owner != null )
            owner.pack();
    }
    
    /**
     * Only family and size are taken from the boxes; the stored font is always Font.PLAIN, so any
     * bold or italic style in the old table font is dropped.
     */
    public void applyFont( GridStyle settings )
    {
        // Updates the settings according to user input
        PrintSettings psettings = ( PrintSettings )settings;
        String fontName = ( String )fontNameBox.getSelectedItem();
        int size = ( Integer )fontSizeBox.getSelectedItem();
        
        psettings.setSetting( PrintSettings.PrintSettingKey.TABLE_FONT,
                              new Font( fontName, Font.PLAIN, size ) );
    }
    
    // Creates a simple layout for the font panel
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        // One row of five cells: font label, name box, size label, size box and sample, at gridx 0
        // to 4.
        setLayout( new java.awt.GridBagLayout() );

        {
            JLabel l_fonts = new JLabel( "Font" );
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets( 0, 0, 0, 5 );
            add( l_fonts, gridBagConstraints );
        }
        {
            // The name box alone has weightx 1.0, so it takes all extra horizontal space when the
            // panel is widened.
            fontNameBox = new JComboBox<>( UiUtils.getFontNames().toArray( new String[0] ) );
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new java.awt.Insets( 0, 0, 0, 5 );//Adds right padding to the combo boxes
            add( fontNameBox, gridBagConstraints );
        }

        {
            JLabel L_font_size = new JLabel( "Font Size" );
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
            // The 15-pixel left inset separates the size group from the name box.
            gridBagConstraints.insets = new java.awt.Insets( 0, 15, 0, 5 );
            add( L_font_size, gridBagConstraints );
        }
        {
            fontSizeBox = new JComboBox<>( UiUtils.getFontSizes().toArray( new Integer[0] ) );
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets( 0, 0, 0, 5 );
            add( fontSizeBox, gridBagConstraints );
        }
        {
            sampleLabel = new JLabel( "Sample" );
            // Setting the label opaque is what makes the white background actually get painted.
            sampleLabel.setBackground( Color.WHITE );
            sampleLabel.setOpaque( true );
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
            gridBagConstraints.insets = new java.awt.Insets( 0, 15, 0, 0 );
            add( sampleLabel, gridBagConstraints );
        }
    }
}
