/*
 * Composite tag entry: a TagComboBox with a "..." button that opens a TagPicker. Almost every
 * TagEntry, focus and listener method forwards to the combo box, so for focus, enabling, naming,
 * listeners and values the panel behaves as if it were the combo itself. The button cannot take
 * focus and a click on the panel does not request it, so keyboard focus stays on the combo; key
 * bindings meant for the focused component are routed there too.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.pac.plc.tagdb.TagPicker;
import com.renlalio.common.model.helper.AdcTagnameDictionary;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.util.AdcTagDataTypeMap;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class TagChooser extends JPanel implements TagEntry
{
	private TagComboBox tagCombo;
	private JButton tagPickerBtn;

	public TagChooser()
	{
		initComponents();
	}
	
	public TagChooser( AdcTagnameDictionary dict, AdcTagDataTypeMap map )
	{
		this();
		
		// setListContent is final, so this call from the constructor cannot reach a subclass
		// override before the subclass is set up.
		setListContent( dict, map );
	}


    /**
     * Focus queries and requests go to the combo, so code that focuses the chooser lands in the
     * editable box.
     */
    public boolean hasFocus()
    {
    	return tagCombo.hasFocus();
    }
    
    public void requestFocus()
    {
    	tagCombo.requestFocus();
    }
    
    public boolean requestFocusInWindow()
    {
    	return tagCombo.requestFocusInWindow();
    }
    
    public void setEnabled( boolean enabled )
    {
    	// Does not call super, so the panel itself stays enabled. isEnabled reports the combo's
    	// state, which can differ from the button's after setPickerEnabled.
    	tagCombo.setEnabled( enabled );
    	tagPickerBtn.setEnabled( enabled );
    }
    
    public void setPickerEnabled( boolean enabled )
    {
    	tagPickerBtn.setEnabled( enabled );
    }
    
    public boolean isEnabled()
    {
    	return tagCombo.isEnabled();
    }
    
    public String getLabel()
    {
    	return tagCombo.getLabel();
    }
    
    public void setName( String name )
    {
    	// Only the combo gets the name; the panel's own name is left unchanged.
    	tagCombo.setName( name );
    }


	public final void setListContent( AdcTagnameDictionary dict, AdcTagDataTypeMap map )
	{
		tagCombo.setListContent( dict, map );
	}
	
	public AdcTagnameDictionary getDictionary()
	{
		return tagCombo.getDictionary();
	}

	public AdcTagDataTypeMap getDataTypeMap()
	{
		return tagCombo.getDataTypeMap();
	}
	
	public void setLocalTag( boolean local )
	{
		tagCombo.setLocalTag( local );
	}

	public boolean isLocalTag()
	{
		return tagCombo.isLocalTag();
	}

	/**
	 * Determine whether constant is ok in parameter.
	 * 
	 * @return
	 */
	public boolean isConstantAllowed()
	{
		return tagCombo.isConstantAllowed();
	}

	/**
	 * Get selected tag.
	 * 
	 * @return
	 */
	public Object getValue()
	{
		return tagCombo.getValue();
	}

	/**
	 * Get old selected tag.
	 * 
	 * @return
	 */
	public Object getOldValue()
	{
		return tagCombo.getOldValue();
	}

	public AdcDataOperand getTagValue(String tagName)
	{
		return tagCombo.getTagValue( tagName );
	}
	
	public void setNewValue(Object value)
	{
		tagCombo.setNewValue( value );
	}

	public void updateValue(Object value)
	{
		tagCombo.updateValue( value );
	}

	/**
	 * Whether the tag is changed.
	 * 
	 * @return
	 */
	public boolean isValueChanged()
	{
		return tagCombo.isValueChanged();
	}

	public void setValueChangeListener(ValueChangeListener listener)
	{
		tagCombo.setValueChangeListener( listener );
	}

	public void addActionListener(ActionListener listener)
	{
		// Listeners are attached to the combo, so events come from it rather than from this panel.
		tagCombo.addActionListener( listener );
	}

	/**
	 * No-op: there is nothing to check or revert at panel level.
	 */
	public void adjust()
	{
		
	}

	public void addFocusListener( FocusListener listener )
	{
		// Focus listeners go to the combo rather than to the panel, which never holds focus
		// itself.
		tagCombo.addFocusListener( listener );
	}
	
	public TagComboBox getTagCombo()
	{
		return tagCombo;
	}
	
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// Bindings for the focused component go to the combo's own handling, so keys pressed while
		// the combo has focus act on it. Ancestor and window bindings follow the normal path.
		if ( condition == JComponent.WHEN_FOCUSED )
		{
			return tagCombo.processKeyBinding(ks, e, condition, pressed);
		}
		else
		{
			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}
	
    private void initComponents()
    {//GEN-BEGIN:initComponents
        tagPickerBtn = new JButton();
        tagCombo = new TagComboBox();

        // The panel is not a focus target when clicked and the button is not focusable, so focus
        // stays on the combo.
        setRequestFocusEnabled(false);
        tagPickerBtn.setText("...");
        tagPickerBtn.setFocusable(false);
        // Small margins and a zero minimum size let the "..." button shrink close to its text
        // width.
        tagPickerBtn.setMargin(new Insets(2, 4, 2, 4));
        tagPickerBtn.setMinimumSize(new Dimension(0, 0));
        tagPickerBtn
                .addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        tagPickerActivated(evt);
                    }
                });

        // A zero minimum size lets the combo shrink freely in narrow layouts; 128 by 20 is its
        // preferred size.
        tagCombo.setMinimumSize(new Dimension(0, 0));
        tagCombo
                .setPreferredSize(new Dimension(128, 20));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The combo takes 132 pixels by default and absorbs extra width, while the button stays at
        // its preferred 23-pixel width (-1 is GroupLayout.DEFAULT_SIZE, -2 is PREFERRED_SIZE).
        layout.setHorizontalGroup(layout
                .createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                                .addComponent(tagCombo,
                                        -1, 132,
                                        Short.MAX_VALUE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(
                                        tagPickerBtn,
                                        -2, 23, -2)));
        // Both parts default to 23 pixels high and stretch with the panel.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addComponent(tagPickerBtn, -1,
                                23, Short.MAX_VALUE)
                        .addComponent(tagCombo, -1, 23,
                                Short.MAX_VALUE));
    }//GEN-END:initComponents

    private void tagPickerActivated(
            ActionEvent evt)//GEN-FIRST:event_tagPickerActivated
    {//GEN-HEADEREND:event_tagPickerActivated
        TagPicker tagPicker;
        // The picker is owned by the top-level container, a Dialog or otherwise cast to Frame, so
        // it stays with that window. It receives the combo's dictionary and type map and the combo
        // itself.
        Component comp = SwingUtilities.getRoot(this);
    	
    	if ( comp instanceof Dialog )
    	{
	        tagPicker = new TagPicker((Dialog) comp,
	                tagCombo.getDictionary(),
	                tagCombo.getDataTypeMap(),
	                tagCombo);
    	}
    	else
    	{
	        tagPicker = new TagPicker((Frame) comp,
	                 tagCombo.getDictionary(),
	                 tagCombo.getDataTypeMap(),
	                 tagCombo);	    		
    	}
    	
        tagPicker.setVisible(true);
    }//GEN-LAST:event_tagPickerActivated

}
