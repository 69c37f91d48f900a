/*
 * Bundles several actions into one, so a single event runs each contained action in list order,
 * skipping null entries. contains searches nested compound actions recursively, and equality
 * compares the contained lists element by element.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class AdcCompoundAction extends AdcAction
{
  // this is an ordered collection of Actions, and the ordering of these
  // actions IS VERY IMPORTANT !!
  List<Action> m_actionList = new ArrayList<Action>();

  public AdcCompoundAction()
  {
  }

  public AdcCompoundAction(Action cmd1, Action cmd2)
  {
    this();
    addAction(cmd1);
    addAction(cmd2);
  }

  public void addFirstAction(Action action)
  {
    // Inserting at index 0 makes this action run before every action already added.
    m_actionList.add(0,action);
  }
  public void addAction(Action action)
  {
    m_actionList.add(action);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Iteration follows list order, so the order of the add calls decides which action sees the
    // event first.
    for(Action action : m_actionList)
    {
      if(action != null)
        action.actionPerformed(e);
    }
  }

  public void handleActionEvent(ActionEvent event)
  {
    actionPerformed(event);
  }

  public boolean contains(Action testAction)
  {
    // equals compares contents, so a different compound holding the same actions in the same order
    // also counts as contained.
    if (this.equals(testAction))
      return true;
    for(Action action : m_actionList)
    {
      // Nested compound actions are searched recursively, so an action at any depth is found.
      if (action instanceof AdcCompoundAction)
      {
        if (((AdcCompoundAction)action).contains(testAction))
          return true;
      }
      else
      {
        if (action != null && action.equals(testAction))
          return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof AdcCompoundAction)
    {
      AdcCompoundAction operand = (AdcCompoundAction)obj;
      return m_actionList.equals(operand.m_actionList);
    }
    else
      return false;
  }

}
