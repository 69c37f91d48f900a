/*
 * Provides one lazily created action that records whether the button firing it is selected, and
 * that turns itself off while SelectionSource reports a selected state. getInstance builds the
 * instance and runs init under the class lock. init sets the labels and an initial unselected
 * state, then registers the instance as a listener on SelectionSource.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.SelectionSource;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.ActionBase;

import unnamed.ActionLabels;

public class ShowDesktopAction
    extends ActionBase
    implements PropertyChangeListener
{
    private static ShowDesktopAction instance = null;
    
    /**
     * Returns the shared instance, creating it on first use.
     * @return the shared instance
     */
    public synchronized static ShowDesktopAction getInstance(){

        if( instance == null ){
            instance = new ShowDesktopAction();
            // getInstance calls init only on first creation and outside the constructor, so the
            // instance is registered with SelectionSource a single time from here.
            instance.init();
        }

        return instance;
    }
    
    /**
     * Class constructor.
     */
    protected ShowDesktopAction(){
        super( ActionLabels.getText( "apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI" ),
               new ImageIcon( ActionLabels.loadImage( "apps/images/TB_Edit014.PNG" ) ) );
    }
    
    /**
     * init method.
     */
    protected void init(){
        putValue( "SHORTNAME", ActionLabels.getText( "apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI" ) );
        putValue( SHORT_DESCRIPTION, ActionLabels.getText( "apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI") );
        putValue( "selected", false );
        SelectionSource.getInstance().addPropertyChangeListener(this);
    }


    /**
     * Stores the selection state of the source button.
     * 
     * @param e the action event
     */
    @Override
    public void performAction( ActionEvent e )
    {
        // The event source must be an AbstractButton; any other source throws ClassCastException.
        AbstractButton eventSource = (AbstractButton)e.getSource();
        this.putValue( "selected", eventSource.isSelected() );
    }


    /**
     * Disables this action while the observed action is selected.
     *
     * @param e the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {

        if("selected".equals(e.getPropertyName())) {
            // The new value must be a Boolean: true disables this action and false enables it.
            this.setEnabled(!( (Boolean) e.getNewValue() ));
        }
    }
}
