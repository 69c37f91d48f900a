/*
 * Swing editor that lets the user give either a constant, typed into the wrapped component, or a
 * tag, picked in a TagSelectorPanel. Two radio buttons carrying values 0 (constant) and 1 (tag)
 * switch a CardLayout between the two cards and record the mode. The value, display and modified
 * methods route to whichever side the mode selects. Constant text is turned into a quoted string
 * operand, and constant operands are turned back into their text. The wrapped component is cast to
 * ValueControl throughout, so it must implement that interface.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TagOrConstPanel<T extends JComponent> extends JPanel implements Operand {
	
	private static String CONST_CARD_KEY = "Const";
	private static String TAG_CARD_KEY = "Tag";
	
	private JRadioButton constRadio;
	private JRadioButton tagRadio;
	private ValueButtonGroup modeGroup;
	private String label;
	private T component;
	private TagSelectorPanel tagPanel;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	/**
	 * 0 means constant entry and 1 means tag entry; showCard keeps this in step with the visible
	 * card.
	 */
	private int mode = 0;
	private boolean startOnTag = false;
	
	public TagOrConstPanel(T component, String label) {
		this(component, label, false);
	}
	
	public TagOrConstPanel(T component, String label, boolean startOnTag) {
		this.component = component;
		this.label = label;
		this.startOnTag = startOnTag;
		buildLayout();
	}
	
	private void buildLayout() {
		setLayout(new GridBagLayout());
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		
		// The tag picker accepts only types mapped for string input.
		tagPanel = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		cardPanel.add(tagPanel, TAG_CARD_KEY);
		JPanel fixedPanel = new JPanel(new GridBagLayout());
		fixedPanel.add(component, new GridBagConstraints(0, 0, 1, 1, 1, 1, 
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		cardPanel.add(fixedPanel, CONST_CARD_KEY);
		add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		modeGroup = new ValueButtonGroup();
		constRadio = new JRadioButton(label);
		tagRadio = new JRadioButton(TAG_CARD_KEY);
		// Binds the constant radio to value 0 and the tag radio to value 1.
		modeGroup.onValuesChanged(Arrays.asList(constRadio, tagRadio), Arrays.asList(0, 1));
		modeGroup.setListener(new ValueListener() {
			@Override
			public void valueChanged(ValueControl sender, Object value) {
				// The group's value is the mode, so the radio choice drives the card shown.
				int mode = (Integer)sender.getValue();
				showCard(mode);
			}
		});
		
		JPanel radioGroupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioGroupPanel.add(constRadio);
		radioGroupPanel.add(tagRadio);
		add(radioGroupPanel, new GridBagConstraints(1, 0, 1, 1, 1, 1, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 0));
		
		if (startOnTag) tagRadio.setSelected(true);
		else constRadio.setSelected(true);
		
		// Pins the minimum size to the preferred size, so the layout cannot shrink the panel below
		// it.
		this.setMinimumSize(getPreferredSize());
	}
	
	private void showCard(int mode) {
		if (mode == 1) cardLayout.show(cardPanel, TAG_CARD_KEY);
		else cardLayout.show(cardPanel, CONST_CARD_KEY);
		this.mode = mode;
	}
	
	public boolean isTagMode() {
		return mode == 1;
	}

	@Override
	public void setValue2(Object value) {
		Object unwrapped = value;
		// A constant-tag operand is unwrapped to the text of its value, so it can go back into the
		// constant component.
		if (value != null && value instanceof AdcDataOperand) {
			AdcAbstractTag tag = ((AdcDataOperand)value).getTag();
			if (tag instanceof AdcConstTag) {
				unwrapped = ((AdcConstTag)tag).getConstValue().toString();
			}
		}
		// Text goes to the component, clears the tag side and selects mode 0; any other non-null
		// value goes to the tag panel and selects mode 1. A null value changes nothing.
		if (unwrapped instanceof String) {
			((ValueControl)component).setValue2(unwrapped);
			tagPanel.setValue2(null);
			modeGroup.setValue2(0);
		}
		else if (unwrapped != null) {
			tagPanel.setValue2(unwrapped);
			((ValueControl)component).setValue2(null);
			modeGroup.setValue2(1);
		}
	}

	@Override
	public void setName(String name) {
		tagPanel.setName(name);
	}

	@Override
	public void setLabel(String label) {
		
	}
	
	private AdcDataOperand buildConstOperand(String value) {
		AdcDataOperand result = null;
		if (value != null) {
			// Example: text abc is parsed as the operand "abc" (with the quotes), as string input;
			// null text gives null.
			result = TagUtils.parseOperand("\"" + value + "\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false);
		}
		return result;
	}

	@Override
	public Object getValue() {
		Object result = null;
		// In mode 0 the component must hold a String, since its value is cast.
		if (mode == 0) {
			String strValue = (String)((ValueControl)component).getValue();
			result = buildConstOperand(strValue);
		}
		else result = tagPanel.getValue();
		
		return result;
	}

	@Override
	public boolean isRequired() {
		// These queries always ask the tag field, whatever the mode.
		return tagPanel.getTextField().isRequired();
	}

	@Override
	public void setDictionaryName(String name) {
		
	}

	@Override
	public TagDictionary getDictionary() {
		return tagPanel.getTextField().getDictionary();
	}

	@Override
	public TagDataTypeMap getSource() {
		return tagPanel.getTextField().getSource();
	}

	@Override
	public boolean isMultiValued() {
		return tagPanel.getTextField().isMultiValued();
	}

	@Override
	public AdcDataOperand getOperand(String value) {
		AdcDataOperand result = null;
		// Only tag mode parses operands; constant mode returns null.
		if (mode == 1) result = tagPanel.getTextField().getOperand(value);
		return result;
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public void setDisplayValue(Object value) {
		// Same unwrapping as setValue2, but neither the mode nor the other side is changed.
		Object unwrapped = value;
		if (value != null && value instanceof AdcDataOperand) {
			AdcAbstractTag tag = ((AdcDataOperand)value).getTag();
			if (tag instanceof AdcConstTag) {
				unwrapped = ((AdcConstTag)tag).getConstValue().toString();
			}
		}
		if (unwrapped instanceof String) {
			((ValueControl)component).setDisplayValue(unwrapped);
		}
		else if (unwrapped != null) {
			tagPanel.setDisplayValue(unwrapped);
		}
	}
	
	@Override
	public Object getDisplayValue() {
		Object result = null;
		if (mode == 0) {
			String strValue = (String)((ValueControl)component).getDisplayValue();
			result = buildConstOperand(strValue);
		}
		else result = tagPanel.getDisplayValue();
		
		return result;
	}
	
	@Override
	public String getLabel() {
		// A label is reported only in tag mode.
		return mode == 1 ? tagPanel.getTextField().getLabel() : null;
	}

	@Override
	public void setEnabled(boolean enabled) {
		constRadio.setEnabled(enabled);
		tagRadio.setEnabled(enabled);
		component.setEnabled(enabled);
		tagPanel.setEnabled(enabled);
	}

	@Override
	public boolean isModified() {
		// Checks only the active side, but also counts a change of mode as a modification.
		boolean modifiedFlag = (mode == 1 ? tagPanel.getTextField().isModified() : ((ValueControl)component).isModified());
		return modifiedFlag || modeGroup.isModified();
	}

	@Override
	public void refresh() {}

	public boolean hasDefaultValue() {
		return false;
	}

	@Override
	public void setListener(ValueListener vl) {
		((ValueControl)component).setListener(vl);
		tagPanel.setListener(vl);
	}

	@Override
	public void addActionListener(ActionListener al) {
		((ValueControl)component).addActionListener(al);
		tagPanel.addActionListener(al);
	}

	@Override
	public void addFocusListener(FocusListener fl) {
		component.addFocusListener(fl);
		tagPanel.addFocusListener(fl);
	}
	
	@Override
	public boolean isEnabled2() {
		// Always false, whatever setEnabled was given.
		return false;
	}
	
	public TagSelectorPanel getTagPanel() {
		return tagPanel;
	}
}
