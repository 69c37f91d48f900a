/*
 * Builds a bordered command bar titled "Program Toolbar" with the tooltip "Program". Its init adds
 * one ActionButton for each action returned by the getInstance methods, in the order shown, and
 * calls addMenuButton only after all of them.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;

import unnamed.ApplicationHost;
import unnamed.CompareProjectAction;
import unnamed.ProgramPanelAction;
import unnamed.ProgramToolAction;
import unnamed.ProgramWindowAction;
import unnamed.UdsDefinitionsAction;

public class ProgramToolBar extends CustomCommandBar 
{
    /**
     * Class constructor.
     */
    public ProgramToolBar(  )
    {
        super( "Program Toolbar" );
        init();
    }
    
    /**
     * Helper method for constructor.
     */
    private void init(){
        setToolTipText( "Program" );
        this.setBorderPainted( true );
        add( new ActionButton( ApplicationHost.getInstance() ) );
		add( new ActionButton( UdsDefinitionsAction.getInstance() ) );
		add( new ActionButton( ProgramToolAction.getInstance() ) );
		add( new ActionButton( ProgramPanelAction.getInstance() ) );
		add( new ActionButton( ProgramWindowAction.getInstance() ) );
		add( new ActionButton( CompareProjectAction.getInstance() ) );
		addMenuButton();
    }
}
