/*
 * Creates a new project after the user settles any unsaved work and picks a CPU and base chassis.
 * The action inherits confirmSave from CloseProjectAction. Its proceed either closes the open
 * project and waits for the CLOSED ProjectEvent, or, with no project open, goes straight to
 * createNewProject. createNewProject asks for the CPU through selectCpu, builds an unsaved project
 * around it with edit recording disabled, and dispatches OPENED, which ends the listening. The
 * busy flag blocks a second run while one is in progress; it is cleared on cancel, on OPENED, or
 * when confirmSave returns false.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.StackableModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;
import unnamed.ConnectionState;

public class NewProjectAction extends CloseProjectAction implements ViewListener
{

    /**
     * This uses its own instance2 field, separate from CloseProjectAction's instance, so each
     * class keeps its own singleton.
     */
    public static synchronized NewProjectAction getInstance()
	{
		if(instance2 == null) {        
            instance2 = new NewProjectAction();
		}
		return instance2;
	}

	/**
	 * Uses CloseProjectAction's name-and-icon constructor, which skips the ActionEnabler
	 * registration, and starts disabled.
	 */
	protected NewProjectAction()
	{
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_PROJ_MI"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/new_data_view.png")));
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_PROJ_TT"));
        setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// A second trigger while busy is ignored; busy stays set until one of the clearing points
		// in handleNewProject, createNewProject or viewChanged is reached.
		if(!busy) {
            busy = true;
			handleNewProject(e);
		}
	}

	public void handleNewProject(ActionEvent e)
	{
		// confirmSave returns false whenever the save dialog was shown, including for Cancel, so
		// busy is cleared here. When it returns true, proceed has already run on this thread, and
		// createNewProject or viewChanged is left to clear busy.
		if(!confirmSave(e)) {
            busy = false;
        }
	}

	@Override
	protected void proceed(AdcProject project, ActionEvent e)
	{
        // listen for view events
        ViewDispatcher.addListener(ProjectEvent.class, this);

        // The listener is added before either branch, so an OPENED event dispatched by
        // createNewProject also reaches viewChanged and removes the listener.
        if(project != null) {
            ProjectManager.closeProject(project);
        }
        else 
        {
            // The event source parents the CPU dialog when it is a Component; otherwise null is
            // passed.
            final Object src = e.getSource();
            createNewProject((src instanceof Component ? (Component) src : null));
        }
    }

    @Override
    public void viewChanged(ViewEvent<?> event)
    {
        Enum<?> newState = event.getNewState();
        // On CLOSED, the new project is built later on the event dispatch thread through
        // invokeLater, with no parent component.
        if(newState == ProjectEvent.ProjectAction.CLOSED)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    createNewProject((Component) null);
                }
            });  
        }
        else if(newState == ProjectEvent.ProjectAction.OPENED)
        {
            // OPENED ends the flow, so the listener is removed and busy is cleared.
            ViewDispatcher.removeListener(ProjectEvent.class, this);
            busy = false;
        }
    }

	private void createNewProject(Component c)
	{ 
        // get the CPU for the new project from user
        ModuleChoice mc = selectCpu(c);

        // A null choice means the CPU dialog was not confirmed. Removing the listener added in
        // proceed and clearing busy leaves the action ready to run again.
        if (mc == null)
        {
            // user cancelled
            ViewDispatcher.removeListener(ProjectEvent.class, this);
            busy = false;            
            return;
        }

		// disable the edit manager while the project is set up
		EditManager.disable(); 

		// With a project directory D, the path becomes D plus the file separator plus No Name;
		// with no directory set, it is just No Name.
		String baseDir = AppSettings.getProjectDir();
		AdcProject project = AdcProject.NewProject();
		project.setPathName((baseDir != null ? baseDir + File.separator : "") + "No Name");
		project.setProjectType(0);
		// The project is marked not savable and installed in ProjectManager before its hardware is
		// added.
		project.setSavable(false);
		ProjectManager.setProject(project);

        // configure the project with the chosen CPU and base
        configureProject(project, mc);
        PlcSessionManager.syncProjectWithCpuOnPrompt(project, 
           PlcSessionManager.getActiveCommLink());

        // set allowed modes
        AdcAllowedModes.SetMonitorAllowed(2);
        AdcAllowedModes.SetRunTimeAllowed(2);

        PlcSessionManager.setRunAllowed(true);

        // OPENED is dispatched while edit recording is still disabled, after the CPU, base and
        // modes are set.
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));

        ConnectionState.setMode(1);
        
        // reset and re-enable the edit manager and, if requested, navigate
        // to hardware configuration
		EditManager.reset2();
		// Edit recording stays disabled for the whole setup and is turned back on only after
		// reset2.
		EditManager.enable();
        // Set when the user pressed the Go To Hardware Configuration button rather than Continue.
        if(mc.goToHardwareConfig)
        {
            HardwareConfigFrame.getInstance().showAndActivate();
        }
	}

	/**
	 * Builds a dialog with one CPU entry per CPU model definition and a base chassis selector that
	 * is shown only when the chosen CPU has matching bases. Returns the chosen ModuleChoice with
	 * its base and hardware flag filled in, or null unless one of the first two buttons was
	 * pressed.
	 */
	public ModuleChoice selectCpu(Component parent)
	{
		// dynamically build list of modules
		Vector<ModuleChoice> choices = new Vector<ModuleChoice>();
		for(AdcModuleDefine.ModelDef mdef : AdcModuleDefine.getModelDefList(AdcCpuModule.class)) {
			choices.add(new ModuleChoice(mdef));
		}

		// create the selection dialog
		Box box = Box.createVerticalBox();
		box.add(new JLabel("<html><b>Select a CPU for the new project"));
        JLabel lblBase = new JLabel("Base Chassis");
		final JComboBox cblBase = new JComboBox();
        cblBase.setPrototypeDisplayValue("MMMMMM");
        cblBase.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Each item event on the base list, whether selection or deselection, stores its
                // item. This lets updateChassisChoices keep the user's base when the CPU changes
                // and the new list still holds it.
                selectedModel = (AdcModuleDefine.ModelDef) e.getItem();
            }
        });
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
		p.setAlignmentX(0f);
		p.add(new JLabel("CPU"));
		p.add(Box.createHorizontalStrut(5));
		final JComboBox cblCpu = new JComboBox(choices);
        cblCpu.setPrototypeDisplayValue("MMMMMM");
		p.add(cblCpu);
        cblCpu.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Changing the CPU rebuilds the base list for that CPU.
                updateChassisChoices(lblBase, cblBase, cblCpu);
            }
        });
		p.add(Box.createHorizontalStrut(20));
		p.add(lblBase);
        p.add(Box.createHorizontalStrut(5));
		p.add(cblBase);
        AdcProjectLink link = PlcSessionManager.getActiveCommLink();
        // With no active comm link, the remembered CPU is preselected and the final choice is
        // saved back. With a link, the link's part number is preselected and the settings are left
        // alone.
        boolean defaultCpu = (link == null);
        String defaultCpuId = (defaultCpu ? AppSettings.getNewProjectCpu() : link.getPartNumber());
        // The probe ModuleChoice is matched against the list entries through equals, which
        // compares definitions by identity, so the entry holding the same definition becomes
        // selected.
        cblCpu.setSelectedItem(new ModuleChoice(defaultCpuId));
        // Called directly because setSelectedItem fires no item event when the preselected CPU is
        // already the selected first entry.
        updateChassisChoices(lblBase, cblBase, cblCpu);
		box.add(p);
		box.add(Box.createVerticalStrut(10));
		box.add(new JLabel("<html>If you do not configure I/O modules and remote base groups in<br>" +
			"Hardware Configuration at this time, you will not have any tagnames<br>that are associated with hardware."));

		// once configuration dialog is closed, gather the choices
		String goToHw = "<html><center>Go To Hardware<br>Configuration";
		String proceed = "Continue";
		int r = MessageDialogs.showOptionDialog(UiUtils.windowOf(parent), box, "Choose CPU",
			JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
			null, new Object[] {goToHw, proceed, "Cancel"}, proceed);
		ModuleChoice mc = null;
		// r is compared with YES_OPTION (0) and NO_OPTION (1), the positions of the Go To Hardware
		// and Continue options; any other result leaves mc null.
		if(r == JOptionPane.YES_OPTION || r == JOptionPane.NO_OPTION) {
			mc = (ModuleChoice) cblCpu.getSelectedItem();
            // A hidden base selector means there are no selectable bases, so baseModelDef is null
            // and createBase falls back to the CPU definition.
            mc.baseModelDef = (cblBase.isVisible() ? (AdcModuleDefine.ModelDef) cblBase.getSelectedItem() : null);
			mc.goToHardwareConfig = (r == JOptionPane.YES_OPTION);
            if (defaultCpu) {
                AppSettings.setNewProjectCpu(mc.modelDef.toString());
            }
		}
        // Cleared so that a later dialog does not start from this dialog's base.
        selectedModel = null;
		return mc;
	}
    
	/**
	 * Keeps only base chassis definitions that are declared in the same enum as the CPU's
	 * definition, are mutable, and are accepted by that CPU. An empty result hides both the base
	 * label and the selector.
	 */
	private void updateChassisChoices(JLabel lblBase, JComboBox cblBase, JComboBox cblCpu)
    {        
        Vector<ModelDef> baseList = new Vector();            
        ModuleChoice curChoice = (ModuleChoice) cblCpu.getSelectedItem();
        Class<?> curCpuType = ((Enum<?>) curChoice.modelDef).getDeclaringClass();

        for (ModelDef mc : AdcModuleDefine.getModelDefList(AdcBaseChassis.class))
        {
            if (((Enum<?>) mc).getDeclaringClass() == curCpuType && mc.isMutable() && curChoice.modelDef.accepts(mc))  {
                baseList.add(mc);
            }
        } 
        
        boolean visible = !baseList.isEmpty();
        lblBase.setVisible(visible);
        cblBase.setVisible(visible);   

        if (visible)
        {          
            DefaultComboBoxModel cm = new DefaultComboBoxModel(baseList);
            cblBase.setModel(cm);                                            

            // The previous base is kept if it is in the new list; otherwise the last entry is
            // selected, for example index 2 in a list of three.
            if (cm.getIndexOf(selectedModel) < 0)
                cblBase.setSelectedIndex(baseList.size() - 1);
            else                
                cblBase.setSelectedItem(selectedModel);                
        }
    }

    // initialize new project with one CPU and one base
	private void configureProject(AdcProject project, ModuleChoice modChoice)
	{
		AdcPlc plc = project.getPlcConfig();
		AdcBaseGroup group = plc.getLocalBaseGroup();

		try {            
            AdcCpuModule cpu = modChoice.createCpu();
            AdcBaseChassis base = modChoice.createBase();
            // The chassis edit runs first because the CPU edit is given that base as its target.
            final AddChassisUndoEdit ac = new AddChassisUndoEdit(group, 1, base, false);
            ac.performEdit();
            final AddModuleUndoEdit2 ampe = new AddModuleUndoEdit2(plc, group, base, 0, cpu, false);
            ampe.performEdit();
			// The watchdog timer takes element 2 of the CPU's scan watchdog range array.
			project.setWatchdogTimer(cpu.getScanWatchdogRange()[2]);
		}
		catch(Exception e) {
			// Failures are shown in a dialog and swallowed, so createNewProject continues with
			// whatever was configured before the exception.
			JOptionPane.showMessageDialog(null, "Unable to create the CPU or base chassis:\n" + e,
				"New Project", JOptionPane.ERROR_MESSAGE);
		}
	}
    
    private AdcModuleDefine.ModelDef selectedModel;

	/**
	 * Wraps a CPU model definition for the CPU list. After selection it also carries the chosen
	 * base definition and whether to open hardware configuration.
	 */
	public class ModuleChoice
	{

		/**
		 * Private constructors to allow only choices to be created.
		 */
		private ModuleChoice(ModelDef modelDef)
		{
			this.modelDef = modelDef;
		}

        /**
         * Looks the definition up by part number; selectCpu uses this to build the preselection
         * probe.
         */
        private ModuleChoice(String partNumber)
		{
			this.modelDef = AdcModuleDefine.getModelDef(partNumber);
		}

		public AdcCpuModule createCpu()
		{
			return (AdcCpuModule) modelDef.createModelObject();
		}

		public AdcBaseChassis createBase()
		{
			AdcBaseChassis base = null;
            // An explicit base definition wins. Otherwise a stackable CPU definition supplies its
            // own base, numbered 1, and any other CPU gets null.
            if(baseModelDef != null) {
				base = (AdcBaseChassis) baseModelDef.createModelObject();
			}
			// use default base from CPU module definition
			else if(modelDef instanceof StackableModelDef) {
				StackableModelDef fixedCpuDef = (StackableModelDef) modelDef;
				base = fixedCpuDef.createBase();
				base.setBaseNumber(1);
			}
			return base;
		}
        
		@Override
		public String toString()
		{
			// The combo box displays the part number.
			return modelDef.getPartNumber();
		}
        
        @Override
        public boolean equals(Object o)
        {
            boolean result = false;
            
            // Two choices are equal only when they hold the same definition object; a String is
            // compared with the definition's toString.
            if (o instanceof ModuleChoice) {
                result = (modelDef == ((ModuleChoice) o).modelDef);
            }
            else if (o instanceof String) {
                result = modelDef.toString().equals(o);
            }
            
            return result;            
        }

		private ModelDef modelDef;
		private ModelDef baseModelDef;
		private boolean goToHardwareConfig;
	}

	private static NewProjectAction instance2 = null;    
    private transient boolean busy = false;

}
