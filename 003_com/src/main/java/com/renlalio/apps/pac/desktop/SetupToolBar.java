/*
 * Builds a command bar with a setup-step button on the left and, pushed to the right by glue, a
 * drop-down menu plus user-account and setup-tool buttons. The menu's own action does nothing when
 * triggered. Instead, its popup customizer refills the menu with the two comm adapter actions
 * whenever the popup is customized.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.ActionButton;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import unnamed.EipAdapterFrame;
import unnamed.NetworkTimePanel;
import unnamed.ResourceLoader;
import unnamed.HardwareConfigFrame;
import unnamed.DateTimeWindow;
import unnamed.UserAccountsFrame;

/**
 * SetupToolBar.
 */
public class SetupToolBar extends CustomCommandBar
{
    private JideMenu setupMenu = null;

    /**
     * Class constructor
     */
    public SetupToolBar()
    {
        super( "Setup Toolbar" );
        init();
    }
    
    /**
     * Helper method for constructor.
     */
    private void init(){
        add( new ActionButton( HardwareConfigFrame.getSharedToolbar() ) );

        // push the remaining buttons to the right side of the tool bar
        add( Box.createGlue() );

	    // The anonymous action supplies only the label and the icon; its empty performAction means
	    // that clicking the menu itself runs no command.
	    setupMenu = new SetupMenu(
	        new AppAction( ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_MI"),
	            new ImageIcon( ResourceLoader.loadImageResource( "apps/images/pac_access.png" ) ) ) {
	            
                @Override
                public void performAction( ActionEvent event )
                {
                   // no action; the menu shows its popup items
                }
        } );
	    
        setupMenu.setToolTipText( ResourceLoader.getBundleString("apps/uilabels/AdcActions","COMM_ADAPTER_MI") );
	    add( (Component) setupMenu );
	    
        add( new ActionButton( UserAccountsFrame.getAction() ) );
       	add( new ActionButton( DateTimeWindow.getActionInstance() ) );

		addMenuButton();
    }

    public class SetupMenu extends JideMenu {
	    
	    public SetupMenu( Action action ) {
	        super( action );
	        setPopupMenuCustomizer( new SetupMenuCustomizer() );
	    }
	    
	    public class SetupMenuCustomizer implements PopupMenuCustomizer {
	        // rebuilds the menu items each time the popup is shown
	        public void customize( JPopupMenu menu ) {
	            // removeAll and add resolve to the enclosing SetupMenu, not the menu argument;
	            // clearing first keeps the popup at exactly two items instead of piling up
	            // duplicates each time it is shown.
	            removeAll();
	            add( EipAdapterFrame.getAction() );
	            add( NetworkTimePanel.createAction() );
	        }
	    }
    }
}
