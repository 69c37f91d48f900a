/*
 * Maps each instruction to a display widget through a single factory created on first use.
 * getWidget builds a fresh widget on every call. getEditor instead keeps one editor per
 * instruction class and re-targets it with setInstruction, so every caller asking for the same
 * class gets the same object. Both paths derive the widget class name the same way. On a failed
 * load the editor path substitutes a placeholder widget, while the widget path logs the error and
 * returns null.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;

import unnamed.LegacyErrorLogger;

/**
 * Finds widgets by naming convention: instruction class X maps to
 * com.renlalio.apps.pac.instwidget.X_Widget, built through its no-argument constructor.
 */
public class InstructionWidgetFactory
{
   /**
    * Set on the first getInstance call and reused after that.
    */
   private static InstructionWidgetFactory instance;
   /**
    * Keys are instruction Class objects and values are the editor built for that class; no entry
    * is ever removed.
    */
   private HashMap instanceCache = new HashMap();
   
   public static AbstractInstructionWidget getEditor(AdcInstruction instruction)
   {
      return getInstance().lookupEditor(instruction);
   }
   
   public static InstructionWidget getWidget(AdcInstruction instruction)
   {
      return getInstance().createWidget(instruction);
   }
   
   public static InstructionWidgetFactory getInstance()
   {
      if (instance == null)
      {
         instance = new InstructionWidgetFactory();
      }
      return instance;
   }
   
   private InstructionWidgetFactory()
   {
   }

   private InstructionWidget createWidget(AdcInstruction instruction)
   {
      InstructionWidget widget = null;
      // A null instruction still goes through instantiateWidget, which returns null because the
      // empty name contains no dot.
      if (instruction != null)
      {
         widget = instantiateWidget(instruction);
         if (widget != null)
         {
            // setInstruction runs before the PID step, so the PID widget already holds its
            // instruction when manual mode is set.
            widget.setInstruction(instruction);
         }
         if (instruction instanceof AdcInst_PID && widget instanceof AdcInst_PID_Widget)
         {
            AdcInst_PID pid = (AdcInst_PID) instruction;
            AdcInst_PID_Widget pidWidget = (AdcInst_PID_Widget) widget;
            // A PID widget also gets the instruction's slave mode as its manual mode.
            pidWidget.setManualMode(pid.getSlaveMode());
         }
      }
      else
      {
         widget = instantiateWidget(null);
      }
      return widget;
   }
   
   private AbstractInstructionWidget lookupEditor(AdcInstruction instruction)
   {
      AbstractInstructionWidget editor = null;
      if (instruction != null)
      {
         // On a cache hit, every instruction of this class shares one editor object, which is then
         // bound to the latest instruction.
         editor = (AbstractInstructionWidget) instanceCache.get(instruction.getClass());
         if (editor == null)
         {
            editor = instantiateEditor(instruction);
            // Whatever instantiateEditor returned is cached, including a fallback editor after a
            // failed load. That class therefore never retries the load.
            instanceCache.put(instruction.getClass(), editor);
         }
         editor.setInstruction(instruction);
      }
      else
      {
         // With a null instruction the empty name contains no dot, so null is returned and nothing
         // is cached.
         editor = instantiateEditor(null);
      }
      return editor;
   }
   
   private AbstractInstructionWidget instantiateEditor(AdcInstruction instruction)
   {
      AbstractInstructionWidget editor = null;
      String name = instruction == null ? "" : instruction.getClass().getName();
      // For example, a.b.AdcInst_VMW gives com.renlalio.apps.pac.instwidget.AdcInst_VMW_Widget. A class
      // name with no dot leaves editor null.
      int index = name.lastIndexOf(".");
      if (index > -1)
      {
         name = name.substring(index + 1);
         StringBuffer buff = new StringBuffer(50);
         buff.append("com.renlalio.apps.pac.instwidget.");
         buff.append(name);
         buff.append("_Widget");
         try
         {
            Class cls = Class.forName(buff.toString());
            editor = (AbstractInstructionWidget) cls.newInstance();
         }
         catch(Exception e)
         {
            LegacyErrorLogger.logError(e);
            // Any exception from loading, instantiating or casting lands here. Coil instructions
            // then get AdcInst_NOP_Widget, and every other instruction gets AdcInst_NO_Widget.
            if (instruction instanceof AdcCoil)
            {
               editor = new AdcInst_NOP_Widget();
            }
            else
            {
               //return default no op editor
               editor = new AdcInst_NO_Widget();
            }
         }
      }
      return editor;
   }

   private InstructionWidget instantiateWidget(AdcInstruction instruction)
   {
      InstructionWidget widget = null;
      String name = instruction == null ? "" : instruction.getClass().getName();
      int index = name.lastIndexOf(".");
      if (index > -1)
      {
         // The name is derived the same way as in instantiateEditor, but the result must be an
         // InstructionWidget rather than the wider AbstractInstructionWidget.
         name = name.substring(index + 1);
         StringBuffer buff = new StringBuffer(50);
         buff.append("com.renlalio.apps.pac.instwidget.");
         buff.append(name);
         buff.append("_Widget");
         try
         {
            Class cls = Class.forName(buff.toString());
            widget = (InstructionWidget) cls.newInstance();
         }
         catch(Exception e)
         {
            // There is no fallback here, so widget stays null and createWidget skips
            // setInstruction.
            LegacyErrorLogger.logError(e);
            instruction.getNumRungs();
         }
      }
      return widget;
   }

}
