/*
 * Shows a collection in a multi-selection list next to Select All and Clear All buttons, and
 * stores the selected values in print settings under a key. The constructor builds the layout,
 * fills the list from a copy of the collection, wires both buttons to actionPerformed and then
 * applies the initial value. updateSelection selects that value, scrolling to it, or clears the
 * list when it is null. applySelection writes getSelectedValuesList into the PrintSettings under
 * callbackKey.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectionPanel extends JPanel implements ActionListener
{
    private JButton selectAllButton;
    private JButton clearAllButton;
    private JList<Object> L_move;
    
    /**
     * Value reselected on each updateSelection call; null means start with nothing selected.
     */
    private Object initialValue;
    /**
     * Key under which applySelection stores the selected values.
     */
    private PrintSettings.PrintSettingKey callbackKey;
    
    public SelectionPanel()
    {
        // Empty list with no settings, initial value or key.
        this( null, new Vector(), null, null );
    }

    public SelectionPanel( GridStyle settings,
                         Collection<? extends Object> elements,
                         Object initialValue,
                         PrintSettings.PrintSettingKey callbackKey )
    {
        this.initialValue = initialValue;
        this.callbackKey = callbackKey;
        
        // Creates the form
        initComponents();
        // The list shows a Vector copy of the collection, in its iteration order.
        L_move.setListData( new Vector( elements ) );
        
        // Adds listeners
        selectAllButton.addActionListener( this );
        clearAllButton.addActionListener( this );
        
        updateSelection( settings );
    }
    
    /**
     * The settings argument is not read; selection depends only on initialValue.
     */
    public void updateSelection( GridStyle settings )
    {
        // Ensures the value is selected in the list
        if ( initialValue != null )
            L_move.setSelectedValue( initialValue, true );
        else
            L_move.clearSelection();
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Only the two buttons are registered, so any event not from Select All comes from Clear
        // All.
        if ( e.getSource() == selectAllButton ) //Selects all elements in the list
            L_move.setSelectionInterval( 0, L_move.getModel().getSize() - 1 );
        else
            L_move.clearSelection();
    }
    
    /**
     * The stored value is a list of the selected elements in list order; it is empty when nothing
     * is selected.
     */
    public void applySelection( GridStyle settings )
    {
        ( ( PrintSettings )settings ).setSetting( callbackKey,
                                                  L_move.getSelectedValuesList() );
    }
    
    // Creates the list with its select and clear buttons
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        setLayout( new java.awt.GridBagLayout() );

        selectAllButton = new JButton( "Select All" );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets( 0, 0, 5, 5 );
        add( selectAllButton, gridBagConstraints );

        JScrollPane jScrollPane1 = new JScrollPane();
        // Fill NONE keeps the list at its 250 by 150 preferred size, and the pane spans three grid
        // rows beside the buttons.
        jScrollPane1.setPreferredSize( new Dimension( 250, 150 ) );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add( jScrollPane1, gridBagConstraints );

        L_move = new JList<>();
        jScrollPane1.setViewportView( L_move );
        
        clearAllButton = new JButton( "Clear All" );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets( 0, 0, 5, 5 );
        add( clearAllButton, gridBagConstraints );
    }
}
