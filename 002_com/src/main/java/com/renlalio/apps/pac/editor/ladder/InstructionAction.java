/*
 * Keeps one shared action per catalog instruction, keyed by its shortcut, and keeps their enabled
 * state in step with project, hardware and port-configuration events. The static initializer fills
 * the map from every catalog category and registers a single view listener for the three event
 * types. Each action also creates and initializes an instance of the instruction's model class.
 * performAction does nothing. fireListeners notifies the action's inherited listeners and then a
 * class-wide list, so a listener added through addListener hears from every instruction action.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.UniqueEventListenerList;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcCpuModule;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.stream.Stream;

import unnamed.LegacyErrorLogger;

/**
 * Action representing a single ladder instruction.
 * 
 */
public class InstructionAction extends AppAction
{
  /** Instruction actions */
  private static HashMap<String, InstructionAction> instructionActions = new HashMap<String, InstructionAction>();

  /** Listeners */
  private static UniqueEventListenerList listeners2 = new UniqueEventListenerList();

  /** Instruction represented */
  private InstructionCatalog.Instruction instruction = null;

  /** AdcInstruction represented */
  private AdcInstruction adcInstruction = null;

  /**
   * Runs once when the class loads. If two instructions share a shortcut, the later put replaces
   * the earlier one in the map.
   */
  static
  {
    Stream.of(InstructionCatalog.Category.values()).forEach(
            cat -> cat.getInstructions().forEach(
                    inst -> instructionActions.put(inst.getShortCut(), new InstructionAction(inst))));
    ViewListener lis = new ViewListener()
    {

      @Override
      public void viewChanged(ViewEvent<?> e)
      {
        // The state is 1 to recompute from the CPU, 0 to enable every action, and -1 to change
        // nothing. A project OPENED or CPU_ADDED gives 1 and a project CLOSED gives 0;
        // USER_DEFINED_PORT gives 1 and LEGACY_PORT gives 0; any other new state gives -1.
        int state = -1;
        Enum st = e.getNewState();
        if (e instanceof ProjectEvent || e instanceof HardwareEvent)
        {
          state = (st == ProjectAction.OPENED ||
                   st == HardwareAction.CPU_ADDED) //
                                                   ? 1 : (st == ProjectAction.CLOSED ? 0 : -1);
        }
        else if (e instanceof ConfigEvent)
        {
          state = (st == ConfigType.USER_DEFINED_PORT) ? 1 : (st == ConfigType.LEGACY_PORT) ? 0 : -1;
        }
        if (state == 1)
        {
          // In state 1 a current PLC is expected; each action is enabled only if its instruction
          // reports itself enabled for this CPU module.
          AdcCpuModule cpu = PlcSessionManager.getCurrentPlc().getCpuModule();
          for (InstructionAction ia : instructionActions.values())
          {
            ia.setEnabled(ia.getInstruction().isEnabled(cpu));
          }
        }
        else if (state == 0)
        {
          for (InstructionAction ia : instructionActions.values())
          {
            ia.setEnabled(true);
          }
        }
      }
    };
    // The same listener object serves all three event classes, which is why it tests the event
    // type itself.
    ViewDispatcher.addListener(HardwareEvent.class, lis);
    ViewDispatcher.addListener(ProjectEvent.class, lis);
    ViewDispatcher.addListener(ConfigEvent.class, lis);
  }

  /** Get an action for an instruction */
  public synchronized static InstructionAction getAction(InstructionCatalog.Instruction i)
  {
    // The lookup goes by shortcut, so it returns null for a shortcut the catalog did not contain
    // when the class loaded.
    return instructionActions.get(i.getShortCut());
  }

  /**
   * Constructor
   * 
   * @param instruction instruction represented
   */
  protected InstructionAction(InstructionCatalog.Instruction instruction)
  {
    super(instruction.getName(), instruction.getImage());
    setInstruction(instruction);
    putValue("SHORTNAME", instruction.getShortCut());
    // For example the tooltip reads the name, two spaces, then the shortcut in parentheses.
    putValue("ShortDescription", instruction.getName() + "  (" + instruction.getShortCut() + ")");
    // Only instructions with a symbol icon get the shortcut appended to their displayed name.
    if (instruction.hasSymbolIcon())
    {
      setName(instruction.getName() + "  (" + instruction.getShortCut() + ")");
    }
    setListenerDependent(false);
  }

  /**
   * This method is called when the action is performed.
   * 
   * @param e ActionEvent
   */
  @Override
  public void performAction(ActionEvent e)
  {}

  /**
   * Get instruction represented
   * 
   * @return Instruction
   */
  public InstructionCatalog.Instruction getInstruction()
  {
    return instruction;
  }

  /**
   * Set instruction
   */
  public void setInstruction(InstructionCatalog.Instruction instruction)
  {
    this.instruction = instruction;
    try
    {
      // The class is created reflectively through its no-argument constructor. If creation throws,
      // the error is logged and the field keeps its earlier value, which is null on the first
      // call. If init throws, the new instance is kept uninitialized.
      adcInstruction = (AdcInstruction) instruction.getInstructionClass().newInstance();
      adcInstruction.init();
    }
    catch (Exception ex)
    {
      LegacyErrorLogger.logError(ex);
    }
  }

  /** Get AdcInstruction represented */
  public AdcInstruction getAdcInstruction()
  {
    return adcInstruction;
  }

  /** Add an action listener */
  public static void addListener(ActionExecutedListener l)
  {
    // The list is static, so a listener is shared by all instruction actions rather than tied to
    // one.
    listeners2.add(ActionExecutedListener.class, l);
  }

  /** Remove an action listener */
  public static void removeListener(ActionExecutedListener l)
  {
    listeners2.remove(ActionExecutedListener.class, l);
  }

  /**
   * Returns true if the action has any listeners.
   */
  @Override
  public boolean hasListeners()
  {
    // An action counts as having listeners when either its own or the class-wide list is
    // non-empty.
    return super.hasListeners() || (listeners2.getListenerCount() != 0);
  }

  /**
   * Calls all of our listeners letting them know our state has changed.
   */
  @Override
  protected void fireListeners()
  {
    // The inherited listeners are notified first, then the class-wide ones.
    super.fireListeners();
    notifyListeners(listeners2);
  }
}
