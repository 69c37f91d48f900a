/*
 * Provides a singleton action that opens the find/replace window on the operand tag of the
 * instruction held as user data. The window opens only when the event source leads to a GridPanel.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.keyactions.EditElementAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import unnamed.FindReplaceWindow;
import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class SearchOperandTagAction extends AppAction {
  private boolean running;
  private boolean withFlag;
  private static SearchOperandTagAction instance = null;
  
  public static synchronized SearchOperandTagAction getInstance() {
	if (instance == null) 
	  instance = new SearchOperandTagAction();
	return instance;
  }
  
  protected SearchOperandTagAction() {
	super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SEARCH_FOR_TAG"));
  }
  
  /**
   * Plain setUserData always clears withFlag; setTargetWithFlag sets the target and the flag
   * together.
   */
  @Override
  public void setUserData(Object data) {
	setTargetWithFlag(data, false);
  }
  
  public void setTargetWithFlag(Object target, boolean withFlag) {
	super.setUserData(target);
	this.withFlag = withFlag;
  }
  
  public String getLabel() {
    return ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SEARCH_FOR_TAG");
  }
  
  /**
   * An empty name gives the bare label; otherwise the name is appended in quotes, as in "label
   * 'X'".
   */
  @Override
  public void setName(String name) {
    super.setName(!name.isEmpty() ? getLabel() + " '" + name + "'" : getLabel());
  }
  
  @Override
  public void performAction(ActionEvent ae) {
    try {
	  running = true;
	  
	  Object source = ae.getSource();
	  JFrame f = UiUtils.mainFrame();
	  // Any user data that is not an AdcInstruction throws here, and the catch below logs it.
	  AdcInstruction vx = (AdcInstruction) userData;
	  GridPanel grid = null;
	  Object itemName = null;
	  Object prev_userData = null;
	  // Finds the grid in one of three ways: from the source itself, from the invoker of a popup
	  // menu item, or from an EditElementAction.
	  if (source instanceof GridPanel) {
		grid = (GridPanel) source;
	  } else if (source instanceof JMenuItem) {
		JMenuItem mi = (JMenuItem) source;
		Container p = mi.getParent();
		if (p instanceof JPopupMenu) {
		  JPopupMenu pm = (JPopupMenu) p;
		  Component c = pm.getInvoker();
		  if (c instanceof GridPanel) 
			grid = (GridPanel) c;
		}
	  } else if (source instanceof EditElementAction) {
		EditElementAction cmd = (EditElementAction) source;
		grid = cmd.getGrid();
	  }
	  // The grid acts only as a gate. Without one, an error dialog is shown instead.
	  if (grid != null) {
	    FindReplaceWindow frw = (FindReplaceWindow) FindReplaceWindow.getInstance();
	    frw.showAndActivate();
		frw.showTag(vx.getOperand().getTag());
	  } else 
	    MessageDialogs.showError(f, "Could not open instruction model", "Error");
	} catch (Exception ex) {
	  LegacyErrorLogger.logError(ex);
	}
  }
}
