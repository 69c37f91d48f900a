/*
 * Builds a bordered command bar titled "Program Toolbar" with the tooltip "Program". Its init adds
 * one ActionButton for each action returned by the getInstance methods, in the order shown, and
 * calls addMenuButton only after all of them.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;

import unnamed.TagDatabaseFrame;
import unnamed.CompareProjectAction;
import unnamed.RungCommentsFrame;
import unnamed.IoOverviewPanel;
import com.renlalio.apps.pac.action.CrossReferenceAction;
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
        add( new ActionButton( TagDatabaseFrame.getTagDatabaseAction() ) );
		add( new ActionButton( UdsDefinitionsAction.getInstance() ) );
		add( new ActionButton( IoOverviewPanel.getSidebarAction() ) );
		add( new ActionButton( RungCommentsFrame.getAction() ) );
		add( new ActionButton( CrossReferenceAction.getInstance() ) );
		add( new ActionButton( CompareProjectAction.getInstance() ) );
		addMenuButton();
    }
}
