/*
 * Provides a singleton Go To action. Each invocation builds a modal dialog with task, rung and
 * column combo boxes backed by autocomplete dictionaries. Choosing a task replaces the rung and
 * column dictionaries with ones built from that task's program. OK validates the three entries,
 * selects the task and dispatches a LOCATION ControllerEvent carrying the rung index and column
 * position.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent.ControllerAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import unnamed.AutoCompleteDictionary;
import unnamed.ResourceLoader;
import unnamed.NamedValue;
import unnamed.SelectionComboBox;

/** This is an action class for the Go To feature where the user can type the
 *  task name, rung number and column number for the purpose of getting a
 *  specific location.  Valid entries for the three text fields are provided
 *  by drop-down lists.  The task list dictates what appears in the other
 *  two lists.
 */
public class GoToAction extends AppAction {
  /**
   * Created eagerly, but the public constructor still allows other instances.
   */
  private static final GoToAction instance = new GoToAction();

  // Properties
  private NamedValue selectedTaskItem;

  // Ui Components
  private SelectionComboBox taskCombo;
  private SelectionComboBox rungCombo;
  private SelectionComboBox columnCombo;

  public static GoToAction getInstance() {
	return instance;
  }

  public GoToAction() {
	super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "GOTO_MI"));
	putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_G));
	putValue(Action.ACCELERATOR_KEY, 
		KeyStroke.getKeyStroke(
			KeyEvent.VK_G, 
			ActionEvent.CTRL_MASK));
  }
  
  /**
   * Every call rebuilds the dialog and reassigns the combo fields, so each opening starts from
   * fresh dictionaries.
   */
  @Override
  public void performAction(ActionEvent ae) {
	JFrame f = UiUtils.mainFrame();
	BaseDialog dlg = new BaseDialog(f, "Go To", true);
	dlg.setResizable(false);
	dlg.add(createInputPanel(), BorderLayout.CENTER);
	dlg.add(createButtonPanel(dlg), BorderLayout.SOUTH);
	dlg.pack();
	dlg.setLocationRelativeTo(f);
	dlg.setVisible(true);
  }

  /**
   * Compares entries by identity, so the rung and column lists are rebuilt only when a different
   * task entry is picked. A new dialog creates new task entries and therefore always rebuilds. An
   * unknown or empty task clears both combos and drops their dictionaries. The OK handler relies
   * on selectedTaskItem always being updated here.
   */
  private void updateRungAndColumnChoices() {
	// Get the task name from the edit text.
	String taskName = 
		(String) taskCombo.getValue();
	NamedValue item = 
		(taskName == null || taskName.isEmpty() ? 
			null : 
			taskCombo.getDictionary().findByName(taskName));
	if (item == null) {
	  rungCombo.setDisplayValue((Object) null);
	  columnCombo.setDisplayValue((Object) null);
	  rungCombo.setTextHandler((AutoCompleteDictionary) null);
	  columnCombo.setTextHandler((AutoCompleteDictionary) null);
	} else if (item != selectedTaskItem) {
	  AdcTask task = (AdcTask) item.getValue();
	  rungCombo.setDisplayValue((Object) null);
	  columnCombo.setDisplayValue((Object) null);
	  rungCombo.setTextHandler(new RungListModel(task));
	  columnCombo.setTextHandler(new ColumnListModel(task));
	}
	selectedTaskItem = item;
  }
  
  private JPanel createInputPanel() {
	GridBagLayout lo = new GridBagLayout();
	JPanel p = new JPanel(lo);
	
	// Lay out the headings for each text field.
	p.add(
		new JLabel("Task"), 
		new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	p.add(
		new JLabel("Rung Number"), 
		new GridBagConstraints(
			1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
	p.add(
		new JLabel("Column Number"), 
		new GridBagConstraints(
			2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
	
	// Add the combo boxes for task, rung and column.
	// First, the task list.
	taskCombo = new SelectionComboBox();
	taskCombo.setTextHandler(new TaskListModel());
	// Both a selection of a task and a model change on the task combo refresh the dependent lists.
	taskCombo.addItemListener(
		new ItemListener() {
		  public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) 
			  updateRungAndColumnChoices();
		  }
		});
	taskCombo.addPropertyChangeListener(
		"model", 
		new PropertyChangeListener() {
		  @Override
		  public void propertyChange(PropertyChangeEvent evt) {
			updateRungAndColumnChoices();
		  }
		});
	p.add(
		taskCombo, 
		new GridBagConstraints(
			0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
	
	// Rung list.
	rungCombo = 
		new SelectionComboBox(9);
	// The prototype value fixes the combo width regardless of the entries.
	rungCombo.setPrototypeDisplayValue("MMMMMMM");
	p.add(
		rungCombo, 
		new GridBagConstraints(
			1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 0), 0, 0));
	
	// Column list.
	columnCombo = 
		new SelectionComboBox(9);
	columnCombo.setPrototypeDisplayValue("MMMMMMM");
	p.add(
		columnCombo, 
		new GridBagConstraints(
			2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));

	// Initialize the rung and column lists.
	updateRungAndColumnChoices();
	
	return p;
  }

  private JPanel createButtonPanel(final BaseDialog dlg) {
	JButton ok = new JButton("OK");
	JButton no = new JButton("Cancel");
	JPanel p = new JPanel(new GridLayout(1, 0, 10, 0));
	p.add(ok);
	p.add(no);
	
	JPanel p2 = new JPanel();
	p2.add(p);
	
	dlg.makeDefaultButton(ok);
	dlg.bindCloseButton(no);
	
	// Define a listener for the ok button.
	ok.addActionListener(
		new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent e) {
			// Validate the input.
			if (selectedTaskItem == null) {
			  JOptionPane.showMessageDialog(
				  dlg, "The task name is invalid.", "Error",
				  JOptionPane.ERROR_MESSAGE);
			  return;
			}
			AdcTask task = (AdcTask) selectedTaskItem.getValue();
			String rungNo = (String) rungCombo.getValue();
			NamedValue rungNo_item = 
				rungCombo.getDictionary().findByName(rungNo);
			// A blank rung is allowed and later becomes 0. Text that names no rung in the
			// dictionary is rejected.
			if ((rungNo != null && !rungNo.trim().isEmpty())
				&& rungNo_item == null) {
			  JOptionPane.showMessageDialog(
				  dlg, "The rung number is invalid.", "Error",
				  JOptionPane.ERROR_MESSAGE);
			  return;
			}
			String colNo = (String) columnCombo.getValue();
			NamedValue colNo_item = 
				columnCombo.getDictionary().findByName(colNo);
			if ((colNo != null && !colNo.trim().isEmpty())
				&& colNo_item == null) {
			  JOptionPane.showMessageDialog(
				  dlg, "The column number is invalid.", "Error",
				  JOptionPane.ERROR_MESSAGE);
			  return;
			}
			// The dialog closes before the task is selected and the event is dispatched.
			dlg.dispose();
			
			// Select the task and fire a location event for the chosen
			// rung and column.
			int i = 
				(rungNo_item == null ? 0 : (Integer) rungNo_item.getValue());
			int j = 
				(colNo_item == null ? 0 : (Integer) colNo_item.getValue());
			ProjectManager.selectTask(task);
			int[] pos = new int[2];
			pos[0] = i;
			pos[1] = j;
			ViewDispatcher.dispatch(
				new ControllerEvent(pos, ControllerAction.LOCATION));
		  }
		});
	
	// Define a listener for the cancel button.
	no.addActionListener(
		new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent e) {
			dlg.dispose();
		  }
		});
	
	return p2;
  }

  private class TaskListModel extends AutoCompleteDictionary {
	private TaskListModel() {
	  AdcProject project = ProjectManager.getCurrentProject();
	  if (project != null && !project.getTasks().isEmpty()) {
		for (AdcTask t : project.getTasks()) {
		  NamedValue n = new NamedValue(t.getTaskName(), t);
		  addEntry(n);
		}
	  }
	}
  }
  
  /**
   * Each rung's id is the visible name, and its zero-based position in the program is the value.
   */
  private class RungListModel extends AutoCompleteDictionary {
	private RungListModel(AdcTask task) {
	  int i = 0;
	  for (AdcRllRung r : task.getProgram().getRungs()) {
		NamedValue n = new NamedValue(r.getRungId(), i++);
		addEntry(n);
	  }
	}
  }
  
  private class ColumnListModel extends AutoCompleteDictionary {
	private ColumnListModel(AdcTask task) {
	  // Maps column labels 1..n to odd positions. For example, a maximum rung end position of 7
	  // gives n = (7+2)/2 = 4, with labels 1 to 4 mapped to 1, 3, 5 and 7.
	  int n = (task.getProgram().getMaxRungEndPosition() + 2) / 2;
	  int i = 1;
	  for (int j = 1; j <= n; ++j) {
		NamedValue nv = new NamedValue(String.valueOf(j), i);
		addEntry(nv);
		i += 2;
	  }
	}
  }
}
