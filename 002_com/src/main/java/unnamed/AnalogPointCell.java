/*
 * Shows one analog point of a module as a row of four widgets in a GridBag panel: an index label,
 * a progress bar for the current value, a spinner for the edit value and a wiring label. The
 * constructor builds the progress bar, hooks listeners to the spinner and calls layoutIn. layoutIn
 * reads the module from the panel, resolves the point's data range and tag through updateRange,
 * and wires popup and selection mouse handling. refresh later copies the tag's current value into
 * the bar and, unless editing is set, its edit value into the spinner. getEditValue checks the
 * spinner against the range.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcAnalogModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AnalogPointCell
        implements TagEditor, Serializable
{
    /**
     * Module of the panel this cell sits in; set in layoutIn and read by the range, label and
     * colour logic.
     */
    private AdcAnalogModule module;
    private JProgressBar progressBar;
    private JSpinner spinner = new JSpinner();
    private JLabel indexLabel = new JLabel();
    private JLabel wiringLabel = new JLabel();
    /**
     * Range of the point as last resolved by updateRange; getEditValue reads its bounds, so it
     * must be non-null by then.
     */
    private AnalogPointDataRange pointRange = null;
    /**
     * Row index in the panel, also used as the index into the module's IO components and to pick
     * force or edit mode for mutable ranges.
     */
    private int pointIndex = 0;
    /**
     * Resolved from the project by system id in updateRange; the lookup only runs while this is
     * null, so once found it is not replaced.
     */
    private AdcTag tag;
    /**
     * Drives the grey spinner background in refresh; set by a ctrl-click on the bar or spinner, or
     * by callers.
     */
    private boolean selected = false;
    /**
     * While true, refresh leaves the spinner alone so the value being typed is not overwritten.
     */
    private boolean editing;

    /**
     * Constructor.
     *
     * @param panel the panel to lay this point out in
     * @param rowIdx the row to layout this point's wiring, progress meter, etc.
     */
    public AnalogPointCell(AbstractModulePanel panel, int rowIdx)
    {
        // The progress bar UI reads its selection colours from the defaults table when the bar is
        // created. The defaults are switched to black and white just around the construction and
        // then restored, so other progress bars keep the look-and-feel colours.
        Object orgPbg = UIManager.getDefaults().get("ProgressBar.selectionBackground");
        Object orgPfg = UIManager.getDefaults().get("ProgressBar.selectionForeground");
        UIManager.getDefaults().put("ProgressBar.selectionBackground", Color.black);
        UIManager.getDefaults().put("ProgressBar.selectionForeground", Color.white);
        progressBar = new JProgressBar();
        UIManager.getDefaults().put("ProgressBar.selectionBackground", orgPbg);
        UIManager.getDefaults().put("ProgressBar.selectionForeground", orgPfg);

        // Registers this cell as listener on the spinner and, recursively, on its child
        // components.
        addListeners(spinner);
        layoutIn(panel, rowIdx);
    }


    /**
     * Walks a component tree. Containers that are spinners get this cell as change listener, and
     * then their children are visited. Leaf components get it as mouse listener, and text fields
     * also as action listener. Each element is cast to JComponent, so the tree must hold only
     * Swing components.
     */
    private void addListeners(Component... comps)
    {
        for (Object o : comps)
        {
            JComponent jc = (JComponent) o;
            if (jc.getComponentCount() > 0)
            {
                if (jc instanceof JSpinner)
                    ((JSpinner) jc).addChangeListener(this);

                addListeners(jc.getComponents());
            }
            else
            {
                jc.addMouseListener(this);
                if (jc instanceof JTextField)
                    ((JTextField) jc).addActionListener(this);
            }
        }
    }

    /**
     * Lays out the index label, progress bar, spinner and wiring label of this point
     * in the given row of the panel.
     *
     * @param panel the panel to lay this point out in
     * @param rowIdx the row to layout this point's wiring, progress meter, etc.
     */
    private void layoutIn(AbstractModulePanel panel, int rowIdx)
    {
        // Columns 0 to 3 of the given row. Only the progress bar has horizontal weight, so it
        // takes the spare width, and the spinner gets 30 extra pixels of internal padding.
        panel.add(indexLabel, new GridBagConstraints
                (0, rowIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.BOTH,
                        new Insets(2, 3, 2, 3), 0, 0));

        panel.add(progressBar, new GridBagConstraints
                (1, rowIdx, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 3, 2, 3), 5, 2));

        panel.add(spinner, new GridBagConstraints
                (2, rowIdx, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 3, 2, 3), 30, 0));

        panel.add(wiringLabel, new GridBagConstraints
                (3, rowIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(2, 3, 2, 3), 0, 0));

        // The panel's module must be an analog module, or the cast fails; the row index doubles as
        // the point index.
        module = (AdcAnalogModule) panel.getModule();
        pointIndex = rowIdx;

        // labels differ between AI and AO on IO modules
        int progressBarIdx = rowIdx;
        // On IO modules the output rows restart numbering at 1. With 4 inputs, rows 4 and 5 become
        // 0 and 1; with 8 inputs, rows 8 to 11 become 0 to 3. For example, row 9 on an 8-input
        // module shows label 2.
        if (module instanceof AdcAnalogIoModule)
        {
            int size = ((AdcAnalogIoModule) module).getNumInPoints();
            if (rowIdx > 3 && rowIdx < 6 && size == 4) // zero based index of an output point
                progressBarIdx = rowIdx - 4;
            else if (rowIdx > 7 && rowIdx < 12 && size == 8) // zero based index of an output point
                progressBarIdx = rowIdx - 8;
        }
        indexLabel.setHorizontalAlignment(SwingConstants.CENTER);
        indexLabel.setText(String.valueOf(progressBarIdx + 1));
        // Sets the bar limits and resolves the tag; the wiring label below uses the tag that this
        // call looks up.
        updateRange();

        progressBar.setStringPainted(true);
        progressBar.setString("0");

        wiringLabel.setText(tag.getWiringLabel());

        // On IO modules, rows below the AI point count are blue and later rows red-orange. Other
        // modules are blue when their input data type option is integral or floating, and
        // red-orange otherwise.
        if (module instanceof AdcAnalogIoModule)
        {
            if (rowIdx < module.getNumAiPoints())
                progressBar.setForeground(new Color(0x0079DF));
            else
                progressBar.setForeground(new Color(0xFF3700));
        }
        else if (module != null && (module.getInDataTypeOption() == AdcModule.IODataType.integral
                || module.getInDataTypeOption() == AdcModule.IODataType.floating))
        {
            progressBar.setForeground(new Color(0x0079DF));
        }
        else
        {
            progressBar.setForeground(new Color(0xFF3700));
        }

        progressBar.addMouseListener(new MouseAdapter()
        {
            // Some platforms report the popup trigger on press and others on release, so a press
            // that is the trigger is handled as a release.
            public void mousePressed(MouseEvent ev)
            {
                if (ev.isPopupTrigger())
                {
                    mouseReleased(ev);
                }
            }

            public void mouseReleased(MouseEvent ev)
            {
                synchronized (this)
                {
                    if (ev.isPopupTrigger())
                    {
                        // A popup trigger opens the channel menu at the click point; any other
                        // release handles selection.
                        ChannelPopupMenu popupMenu = new ChannelPopupMenu(ev.getComponent(), ev.getPoint());
                        popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());

                    }
                    else
                    {
                        // The enclosing ModulePointsPanel is dereferenced directly, so the bar
                        // must sit inside one for selection clicks to work.
                        ModulePointsPanel pnl = (ModulePointsPanel)
                                SwingUtilities.getAncestorOfClass(ModulePointsPanel.class, progressBar);

                        // with the ctrl key pressed, select this point - otherwise activate the panel if it is selected
                        if ((ev.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
                        {
                            setSelected(true);
                            pnl.setSelected(true);
                        }
                        else
                        {
                            if (pnl.isSelected())
                                pnl.activate();
                        }
                    }
                }
            }
        });

        // The spinner's text field gets the same popup and selection handling as the progress bar
        // above.
        spinner.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        ((JSpinner.DefaultEditor) spinner.getEditor())
                .getTextField().addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent ev)
            {
                if (ev.isPopupTrigger())
                {
                    mouseReleased(ev);
                }
            }

            public void mouseReleased(MouseEvent ev)
            {
                synchronized (this)
                {
                    if (ev.isPopupTrigger())
                    {
                        ChannelPopupMenu popupMenu = new ChannelPopupMenu(ev.getComponent(), ev.getPoint());
                        popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
                    }
                    else
                    {
                        ModulePointsPanel pnl = (ModulePointsPanel) SwingUtilities
                                .getAncestorOfClass(ModulePointsPanel.class, progressBar);

                        // with the ctrl key pressed, select this point - otherwise activate the panel if it is selected
                        if ((ev.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
                        {
                            setSelected(true);
                            pnl.setSelected(true);
                        }
                        else
                        {
                            if (pnl.isSelected())
                                pnl.activate();
                        }
                    }
                }
            }
        });
    }

    /**
     * Recomputes the range through getPointDataRange and applies it to the bar; a null range
     * changes nothing and leaves the tag unresolved. The tag is found by the system id of this
     * point's IO component, and the tooltip shows its name and range.
     */
    void updateRange()
    {
        pointRange = getPointDataRange(pointIndex);
        if (pointRange != null)
        {
            progressBar.setMinimum(pointRange.getMin());
            progressBar.setMaximum(pointRange.getMax());
            String sysId = module.getIoComponents().get(pointIndex).getRefName();
            if (tag == null)
                tag = ProjectManager.getCurrentProject().findTagBySysId(sysId);
            progressBar.setToolTipText("<html>" + tag.getTagName() + "<br>Range: " + pointRange.getMin()
                    + " to " + pointRange.getMax() + "</html>");
        }
    }

    @Override
    public AdcTag getTag()
    {
        return tag;
    }

    /**
     * Index of the point this progress bar represents.
     */
    protected int getPointIndex()
    {
        return pointIndex;
    }

    /**
     * Set or clear the selection state for this point
     */
    protected void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Returns true if this point is selected, false otherwise.
     */
    protected boolean isSelected()
    {
        return selected;
    }

    /**
     * States if the point is currently being edited or not.
     */
    @Override
    public void setEditing(boolean edited)
    {
        editing = edited;
    }

    /**
     * Public accessor for "editing" state.
     *
     * @return true if this output point is currently being edited, false otherwise
     */
    @Override
    public boolean isEditing()
    {
        return editing;
    }

    @Override
    public Object getEditValue()
    {
        // The spinner value is cast to Integer and pointRange must be set. Example: with a range
        // of 0 to 65535, entering 70000 puts the bar's value back into the spinner, shows an error
        // and returns null, while 500 is returned as is.
        Integer editValue = (Integer) spinner.getValue();
        if (editValue < pointRange.getMin() || editValue > pointRange.getMax())
        {
            // Reset the value to the current value and return
            spinner.setValue(progressBar.getValue());

            MessageDialogs.showError(UiUtils.activeWindow(),
                    "<html>Please enter a number between<br>"
                    + pointRange.getMin() + " and " + pointRange.getMax(), "Out of Range");
            // null means there is no change to make
            return null;
        }
        else
            return editValue;
    }

    /**
     * Returns the data range of the given point.
     */
    private AnalogPointDataRange getPointDataRange(int pointIndex)
    {
        // Fixed ranges come straight from the module. Mutable ranges depend on the parent panel:
        // even points use its force mode and odd points its edit mode. STATE_NONE, STATE_FORCED or
        // STATE_DEFAULT give 0 to 65535, and any other mode gives -32768 to 32767; for point 3 the
        // edit mode decides.
        AnalogPointDataRange pointDataRange = null;
        if (!module.isDataRangeMutable())
        {
            // Reads the field through getPointIndex rather than the parameter; both hold the same
            // value for the call from updateRange.
            pointDataRange = module.getPointDataRange(getPointIndex());
        }
        else
        {
            ModulePointsPanel pnlParent = (ModulePointsPanel)
                    SwingUtilities.getAncestorOfClass(ModulePointsPanel.class, progressBar);

            int mode = (pointIndex % 2 == 0) ? pnlParent.getForceMode() : pnlParent.getEditMode();
            if (mode == ModulePointsPanel.STATE_NONE || mode == ModulePointsPanel.STATE_FORCED ||
                    mode == ModulePointsPanel.STATE_DEFAULT)
            {
                // Set the range from 0 to 65535
                pointDataRange = new AnalogPointDataRange(0, 65535, "");
            }
            else
            {
                // Set the range from -32768 to 32767
                pointDataRange = new AnalogPointDataRange(-32768, 32767, "");
            }
        }
        return pointDataRange;
    }

    @Override
    public void refresh()
    {
        // Order: background from the selection flag, border from the forcing state, then the bar
        // value and text, then the spinner.
        synchronized (this)
        {
            if (selected)
            {
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
                        .setBackground(new Color(197, 197, 197));
            }
            else
            {
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
                        .setBackground(UIManager.getColor("TextField.background"));
            }

            // isForceable returns a Boolean, and null counts as not forceable, which gives a grey
            // border. Forceable tags get a red border when forced and a black one otherwise.
            Boolean forceable = tag.isForceable();
            if (forceable != null && forceable)
            {
                if (tag.isForced())
                {
                    spinner.setBorder(BorderFactory.createMatteBorder
                            (1, 1, 1, 1, Color.RED));
                }
                else
                {
                    spinner.setBorder(BorderFactory.createMatteBorder
                            (1, 1, 1, 1, Color.BLACK));
                }
            }
            else
            {
                spinner.setBorder(BorderFactory.createMatteBorder
                        (1, 1, 1, 1, new Color(197, 197, 197)));
            }

            AdcDataType analogValue = tag.getCurnValue();
            // A null current value leaves the bar showing its last value and text.
            if (analogValue != null)
            {
                progressBar.setValue(analogValue.intValue());
                progressBar.setString(analogValue.toFormattedString());
            }

            // Skipped while editing so the user's input survives refreshes; a null edit value also
            // leaves the spinner unchanged.
            if (!editing)
            {
                analogValue = tag.getEditValue();
                if (analogValue != null)
                    spinner.setValue(analogValue.intValue());
            }
        }
    }
}
