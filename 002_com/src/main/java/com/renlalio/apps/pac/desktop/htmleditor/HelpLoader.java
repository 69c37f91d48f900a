/*
 * Loading this class starts the help system on a background thread and registers with AppBootstrap
 * a task that calls HelpManager.close2. The private constructor means the class is only ever
 * initialized, never instantiated.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.editor.ladder.InstructionRegistry;
import com.renlalio.apps.util.AppBootstrap;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

public final class HelpLoader
{
	static{
		new Thread(() -> {
			HelpManager.show("data/help", 
							 AdcSystem.getBrowserFolder(),
							 ResourceLoader.loadImageResource("apps/images/desktopandtitletaskbar_16x16.gif"),
							 InstructionRegistry.buildShortNameMap(),
							 new Dimension(40, 95));
		}
		).start();
		
		AppBootstrap.registerTask(() -> HelpManager.close2());
	}
	
	private HelpLoader() { }
}
