/*
 * Supplies the editor toolbar's monitor hooks by delegating to MonitorView's default methods and
 * to MonitorManager. The base constructor calls addMonitorComponents first, and this constructor
 * then calls initMonitor once those components exist. Snapshots combine the visible tags with UDI
 * instructions placed inside the visible text range. Property changes go through MonitorView's
 * handling before the base toolbar's.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.editor.MonitorView;
import com.renlalio.common.model.ProgramModule;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.udi.TextProgramSource;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.Timer;

import unnamed.ValueComboBox;
import unnamed.MonitorManager;

class MonitorToolBar extends EditorToolBar implements MonitorView
{
  /**
   * These fields have no initializers, so the values that addMonitorComponents assigns during the
   * base constructor survive. Adding an initializer would reset them once super returns.
   */
  private JLabel monitorLabel;
  private ValueComboBox monitorIndicator;
  private boolean monitorActive;
  private boolean pendingUpdate;

  MonitorToolBar(TextEditorPanel textEditorPane)
  {
    super(textEditorPane);
    initMonitor();
  }

  @Override
  void addMonitorComponents()
  {
    add(monitorLabel = new JLabel("Monitor"));
    add(monitorIndicator = new ValueComboBox());
    monitorIndicator.setFocusable(false);
  }

  @Override
  public void setOnline(boolean online)
  {
    MonitorView.super.setOnline(online);
  }

  @Override
  public boolean isMonitoring()
  {
    return isMonitorEnabled();
  }

  @Override
  public ProgramModule getProgramModule()
  {
    return getProgramSource().getProgramModule();
  }

  @Override
  public JLabel getMonitorLabel()
  {
    return monitorLabel;
  }

  @Override
  public ValueComboBox getMonitorIndicator()
  {
    return monitorIndicator;
  }

  @Override
  public Timer getMonitorTimer()
  {
    return monitorTimer;
  }

  @Override
  public ProgramSource getProgramSource()
  {
    return textArea.getTextProgramSource();
  }

  @Override
  public void setMonitorUpdates(boolean enabled)
  {
    // startMonitorUpdates and stopMonitorUpdates both come here, so the base refreshMonitor
    // becomes stopUpdates then startUpdates on the manager.
    MonitorManager mgr = MonitorManager.getInstance();
    if (enabled) mgr.startUpdates();
    else mgr.stopUpdates();
  }

  @Override
  public boolean getMonitorActive()
  {
    return monitorActive;
  }

  @Override
  public void setMonitorActive(boolean active)
  {
    this.monitorActive = active;
  }

  @Override
  public MonitorView.VisibleItems getMonitorSnapshot()
  {
    // Converts the visible rectangle's corners to document offsets. It keeps each placed
    // instruction list whose offset falls inclusively within them and whose first instruction is a
    // UDI, skipping empty lists. The visible tags are copied into a set for the result.
    Rectangle r = textArea.getVisibleRect();
    int visibleStart = textArea.viewToModel2D(r.getLocation());
    int visibleEnd = textArea.viewToModel2D(new Point((int) r.getMaxX(), (int) r.getMaxY()));

    List<AdcInst_UDI> udis = new ArrayList<>();
    for (Object obj : textArea.getStructuredTextDocument().getPlacedInstructionLists()){
      TextProgramSource.PlacedInstructionList tasks = (TextProgramSource.PlacedInstructionList) obj;
      int udiOffset = tasks.getOffset();
      List<?> udiList = tasks.getInstructions();
      if (udiOffset >= visibleStart && udiOffset <= visibleEnd &&
              !udiList.isEmpty() && udiList.get(0) instanceof AdcInst_UDI udi){
          udis.add(udi);
      }
    }

    return new VisibleItems(new HashSet(collectVisibleTags().getTags()), udis);
  }

  @Override
  public void repaintEditor()
  {
    textArea.repaint();
  }

  @Override
  void startMonitorUpdates()
  {
    setMonitorUpdates(true);
  }

  @Override
  void stopMonitorUpdates()
  {
    setMonitorUpdates(false);
  }

  @Override
  public boolean getPendingUpdate() { return pendingUpdate; }

  @Override
  public void setPendingUpdate(boolean pending) { pendingUpdate = pending; }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
      // MonitorView handles the event first; the base toolbar then applies its parser-notice and
      // online handling.
      MonitorView.super.propertyChange(event);
      super.propertyChange(event);
  }


}
