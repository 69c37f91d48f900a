/*
 * Action that opens the Advanced Webserver window and is offered only when the current CPU
 * supports it. When the PROVISION feature flag is on, it subscribes to the view event bus for a
 * CPU being added and for the search view opening. On either event it takes the CPU from the event
 * or from the action registry and records whether that CPU is supported. An unsupported CPU also
 * hides the editor frame, and refreshState then re-evaluates isAvailable.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.event.ModuleViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.plc.AdcCpuModule;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.FeatureMatrix;
import unnamed.ResourceLoader;

public class HtmlEditorAction extends AppAction implements ViewListener {

	private static HtmlEditorAction instance 	= null;
	/**
	 * Starts false and is set only in viewChanged, so isAvailable reports false until a qualifying
	 * event arrives.
	 */
	private boolean supported = false;


	public static synchronized HtmlEditorAction getInstance() {

		if (instance == null) {
			instance = new HtmlEditorAction();
		}

		return instance;
	}
	
		protected HtmlEditorAction() {
			super("Advanced Webserver", new ImageIcon( ResourceLoader.loadImageResource("apps/images/htmleditor/icons/hmieditor_window.png" )));
			
			putValue( "SHORTNAME", "Advanced Webserver");
			putValue( "ShortDescription", "Advanced Webserver");
			
			if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
				ViewDispatcher.addListener(ModuleViewEvent.class, this);
				ViewDispatcher.addListener(ProjectEvent.class, this);
			}
		}
		
		
		/**
		 * the view has changed
		 * @param event
		 */
		@Override
		public void viewChanged(ViewEvent<?> event) {
			// Only two events matter: a module event whose state is CPU_ADDED, and a search view
			// event whose state is OPENED. All other events are ignored.
			if ((event instanceof ModuleViewEvent && ((ModuleViewEvent)event).getState() == ModuleViewEvent.ModuleChange.CPU_ADDED )
				|| (event instanceof ProjectEvent && ((ProjectEvent)event).getState() == ProjectEvent.ProjectAction.OPENED )) {
				
				AdcCpuModule cpu = null;
				
				if (event instanceof ModuleViewEvent) {
					cpu = (AdcCpuModule) ((ModuleViewEvent)event).getModule();
				}
				else {
					cpu = PlcSessionManager.getInstance().getCpuModule();
				}
				
				// Not supported on P1-412 or legacy CPUs
				supported = !cpu.isP1_412() && !cpu.isLegacy();
				if (!supported) {
					HtmlEditorFrame.getInstance().concealFrame();
				}
	
				// Refresh action to be supported/unsupported
				refreshState();
			}
		}
	
	
	
	
	// ------------------------------------------------------------------------
	//  GEN: Handler
	// ------------------------------------------------------------------------
	@Override
	public void handleAction( ActionEvent e ) {
		HtmlEditorFrame.getInstance().showAndActivate();
	}
	
	@Override
	public boolean isAvailable()
	{
		// Both conditions must hold: the base class must allow the action and the last recorded
		// CPU must be supported.
		return super.isAvailable() && supported;
	}
}
