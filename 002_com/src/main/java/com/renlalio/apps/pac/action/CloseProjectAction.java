package com.renlalio.apps.pac.action;

import com.renlalio.common.model.project.AdcProject;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

/**
 * Single shared close action. It is also the base for the new, open and recent project actions,
 * which override proceed() to run their own step after the save prompt.
 */
public class CloseProjectAction extends AppAction
{
    public static synchronized CloseProjectAction getInstance()
    {
        if(instance == null) {
            instance = new CloseProjectAction();
        }
		return instance;
    }

    protected CloseProjectAction()
    {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CLOSE_PROJ_MI"));
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED, ProjectEvent.ProjectAction.CLOSED, this);
        enableStateTracking();
        setEnabled(false);
    }

    /**
     * Subclass constructors neither register with ActionEnabler nor disable the action. Each
     * subclass manages its own enabled state.
     */
    protected CloseProjectAction(String name, Icon icon)
    {
        super(name, icon);
        enableStateTracking();
    }

    protected CloseProjectAction(String name)
    {
        super(name);
        enableStateTracking();
    }

    @Override
    public void performAction(ActionEvent e)
    {
        confirmSave(e);
    }

    protected void proceed(AdcProject project, ActionEvent e)
    {
        ProjectManager.closeProject(project);
    }

	/**
	 * Returns true only when proceed() ran on this thread, meaning there was no project or nothing
	 * unsaved. Whenever the dialog is shown the result is false, even for Yes or No. In that case
	 * proceed() runs later on a worker thread, for Yes after a save that leaves nothing unsaved.
	 */
	public boolean confirmSave(ActionEvent e)
	{
		performed = false;
		final AdcProject project = ProjectManager.getCurrentProject();
        boolean projDirty = ProjectManager.isDirty();
		boolean dvDirty = DataViewPanel.getInstance().hasEdits();
		// With no project open, proceed() still runs, with a null project.
		if(project != null && (projDirty || dvDirty)) {
			// create the dialog buttons
			final JButton r = new JButton("Yes");
			final JButton s = new JButton("No");
			final JButton t = new JButton("Cancel");
			JPanel p = new JPanel(new GridLayout(1, 0, 6, 6));
			p.add(r);
			p.add(s);
			p.add(t);

			// construct the message
			String msg = projDirty ?
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONFIRM_PROJ_SAVE") :
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONFIRM_DATAVIEW_SAVE");
			Object[] msgObjs = {p};

			// instantiate dialog
			JOptionPane opt = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				null, msgObjs);
			final JDialog dlg = opt.createDialog(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"));
			// Closing the window is routed through the listener below, which clicks Cancel.
			// Closing the dialog therefore behaves exactly like Cancel.
			dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			// add listener to handle button events
			ActionListener buttonListener = new ActionListener()
			{
				// Holds the first button event. Any later event is ignored, so proceed() starts at
				// most once per dialog.
				ActionEvent e = null;

				/**
				 * Invoked when an action occurs.
				 */
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					if(e == null) {
						e = ae;
						
                        // hide the dialog
						dlg.dispose();

                        // Yes saves first, as closing the main window does, and proceeds only once
                        // nothing is left unsaved; No proceeds without saving.
                        if (ae.getSource() != t)
                        {
                            // unless the user cancelled, continue in a worker thread
						    new Thread()
						    {
						        public void run()
						        {
						            if (ae.getSource() == r)
						                SaveProjectAction.getInstance4().compileAndSave(new ActionEvent(UiUtils.mainFrame(), 1, "Select"));
						            if (ae.getSource() == s || !(ProjectManager.isDirty() || DataViewPanel.getInstance().hasEdits()))
						                proceed(project, e);
						        }            
						    }.start();                        
                        }
					}
				}
			};
			r.addActionListener(buttonListener);
			s.addActionListener(buttonListener);
			t.addActionListener(buttonListener);
			
			// add listener to handle close button event
			dlg.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					t.doClick();
				}
			});
			
			// The dialog from JOptionPane.createDialog is modal. This call returns only after a
			// button disposes it.
			dlg.setVisible(true); // blocks until user takes some action
		}
		else {
			proceed(project, e);
			performed = true;
		}
		return performed;
	}

	private static CloseProjectAction instance = null;
	private transient boolean performed;

}
