/*
 * A Swing input that lets the user supply an operand either as a constant, through a
 * caller-supplied editor component, or as a tag reference, through a DataOperandField. The two
 * editors sit in a CardLayout, and a two-button RadioGroup (value 0 for constant, 1 for tag)
 * switches cards through a value listener that also records the mode. Reads and writes go to
 * whichever editor the mode selects. Constant text is turned into an integer operand or a quoted
 * string operand, and incoming constant-tag operands are unpacked back into plain values. The
 * const component must also implement ValueControl, because most methods cast it to that type.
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
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConstTagPanel<T extends JComponent> extends JPanel implements Operand {
	private static String constLabel = "Const";
	private static String tagLabel = "Tag";

	private JRadioButton constRadio;
	private JRadioButton tagRadio;
	private ValueButtonGroup radioSwitch;

	private String label;
	private T constComponent;
	private TagSelectorPanel tagPanel;
	private JPanel cardPanel;
	private CardLayout cardLayout;

	/**
	 * Mode 0 means the constant card is shown and mode 1 means the tag card; it changes only in
	 * showCard.
	 */
	private int mode = 0;
	private boolean tagMode = false;
	private boolean hideRadio = false;

	public ConstTagPanel(T constComponentP, boolean tagModeP, boolean hideRadioP) {
		this(constComponentP, constLabel, tagModeP, hideRadioP);
	}
	
	public ConstTagPanel(T constComponentP, String labelP) {
		this(constComponentP, labelP, false, false);
	}

	public ConstTagPanel(T constComponentP, String labelP, boolean tagModeP, boolean hideRadioP) {
		this.constComponent = constComponentP;
		this.label = labelP;

		this.tagMode = tagModeP;
		this.hideRadio = hideRadioP;

		buildUi();
	}

	private void buildUi() {
		setLayout(new GridBagLayout());

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);

		// Create the Tag panel card and add it
		tagPanel = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		// The card names reuse the static label strings, which showCard passes to CardLayout.show;
		// changing a label changes both.
		cardPanel.add(tagPanel, tagLabel);

		// Create the Const panel card and add it
		JPanel constPanel = new JPanel(new GridBagLayout());
		constPanel.add(constComponent, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		cardPanel.add(constPanel, constLabel);
		// Let the card layout panel consume as much space as possible
		add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		radioSwitch = new ValueButtonGroup();
		constRadio = new JRadioButton(label);
		tagRadio = new JRadioButton(tagLabel);
		// The two lists are matched by position, so the const button maps to value 0 and the tag
		// button to value 1, the numbers that showCard and mode use.
		radioSwitch.onValuesChanged(Arrays.asList(new JRadioButton[] { constRadio, tagRadio }),
				Arrays.asList(new Integer[] { 0, 1 }));
		radioSwitch.setListener(new ValueListener() {
			public void valueChanged(ValueControl source, Object oldValue) {
				// Switching the radio value is the only path that swaps the visible card and
				// updates mode.
				showCard((int) source.getValue());
			}
		});

		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioPanel.add(constRadio);
		radioPanel.add(tagRadio);
		radioPanel.setName("Radio Buttons");

		add(radioPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 5, 0));

		// When the radios are hidden, the user cannot switch cards; the panel stays in the mode
		// chosen by tagModeP.
		tagRadio.setVisible(!hideRadio);
		constRadio.setVisible(!hideRadio);

		if (tagMode) {
			// This sets the initial radio value; mode starts at 0 and becomes 1 only if this
			// change reaches showCard through the listener above.
			radioSwitch.setValue2(1);
		} else {
			radioSwitch.setValue2(0);
		}

		// Pinning the minimum size to the preferred size stops GridBagLayout from shrinking the
		// panel below its built size.
		this.setMinimumSize(this.getPreferredSize());
	}

	private void showCard(int mode) {
		if (mode == 1) {
			cardLayout.show(cardPanel, tagLabel);
		} else {
			cardLayout.show(cardPanel, constLabel);
		}
		this.mode = mode;
	}

	public boolean isTagSelected() {
		return mode == 1;
	}
	
	public void setName(String nameP) {
		tagPanel.setName(nameP);
	}
	
	// Integer text becomes an integer operand, anything else a quoted string operand
	private Object toOperand(String valueP) {
		AdcDataOperand operand = null;
		if (valueP != null) {
			boolean isStr = false;
			try {
				Integer.parseInt(valueP);
			} catch (Exception e) {
				isStr = true;
			}
			operand = TagUtils.parseOperand(isStr ? "\"" + valueP + "\"" : valueP, null,
					new TagDataTypeMap(isStr ? DataArrayKind.STRING_IN : DataArrayKind.INTEGER_IN), false);
		}
		return operand;
	}

	@Override
	public Object getValue() {
		Object value = null;
		// In constant mode, the raw editor value is converted with toString before toOperand, so
		// any value type becomes an integer or string operand.
		if (mode == 0) {
			Object constValue = ((ValueControl) constComponent).getValue();
			value = toOperand(constValue != null ? constValue.toString() : null);
		} else {
			value = tagPanel.getValue();
		}
		return value;
	}

	@Override
	public void setValue2(Object newValueP) {
		Object value = newValueP;
		// A constant-tag operand is unpacked: a constant "42" becomes the Integer 42, while "abc"
		// stays the String "abc". Any other operand passes through unchanged.
		if (newValueP != null && newValueP instanceof AdcDataOperand) {
			AdcAbstractTag tag = ((AdcDataOperand)newValueP).getTag();
			if (tag instanceof AdcConstTag) {
				try {
					value = Integer.parseInt(((AdcConstTag)tag).getConstValue().toString());
				} catch (Exception e) {
					value = ((AdcConstTag)tag).getConstValue().toString();
				}
			}
		}

		// With the radios visible, an unpacked String or Integer goes to the constant editor and
		// selects card 0, while any other non-null value goes to the tag field and selects card 1.
		// The other editor is cleared, and null changes nothing.
		if (!hideRadio) {
			if (value instanceof String || value instanceof Integer) {
				((ValueControl) constComponent).setValue2(value);
				tagPanel.setValue2(null);
				radioSwitch.setValue2(0);
			} else if (value != null) {
				tagPanel.setValue2(value);
				((ValueControl) constComponent).setValue2(null);
				radioSwitch.setValue2(1);
			}
		} else {
			// With the radios hidden, the target editor is fixed by tagMode and the value is
			// passed on even when null.
			if (tagMode) {
				tagPanel.setValue2(value);;
			} else {
				((ValueControl) constComponent).setValue2(value);
			}
		}
	}

	@Override
	public void setDisplayValue(Object newValueP) {
		Object value = newValueP;
		if (newValueP != null && newValueP instanceof AdcDataOperand) {
			AdcAbstractTag tag = ((AdcDataOperand)newValueP).getTag();
			if (tag instanceof AdcConstTag) {
				try {
					value = Integer.parseInt(((AdcConstTag)tag).getConstValue().toString());
				} catch (Exception e) {
					value = ((AdcConstTag)tag).getConstValue().toString();
				}
			}
		}

		// This follows the same routing as setNewValue but neither clears the other editor nor
		// moves the radio selection.
		if (!hideRadio) {
			if (value instanceof String || value instanceof Integer) {
				((ValueControl) constComponent).setDisplayValue(value);
			} else if (value != null) {
				tagPanel.setDisplayValue(value);
			}
		} else {
			if (tagMode) {
				tagPanel.setDisplayValue(value);;
			} else {
				((ValueControl) constComponent).setDisplayValue(value);
			}
		}
	}

	@Override
	public boolean isModified() {
		// A change counts when the active editor changed or when the user switched between
		// constant and tag.
		return (mode == 1 ? tagPanel.getTextField().isValueChanged() : ((ValueControl) constComponent).isModified())
				|| radioSwitch.isModified();
	}

	@Override
	public void setListener(ValueListener listenerP) {
		((ValueControl) constComponent).setListener(listenerP);
		tagPanel.setListener(listenerP);
	}

	@Override
	public void addActionListener(ActionListener listenerP) {
		((ValueControl) constComponent).addActionListener(listenerP);
		tagPanel.addActionListener(listenerP);
	}

	@Override
	public void addFocusListener(FocusListener listenerP) {
		constComponent.addFocusListener(listenerP);
		tagPanel.addFocusListener(listenerP);
	}

	@Override
	public void setEnabled(boolean enabledP) {
		// The radios and both editors are enabled or disabled together, including the hidden card.
		Stream.of(constRadio, tagRadio, constComponent, tagPanel).forEach(c -> c.setEnabled(enabledP));
		super.setEnabled(enabledP);
	}

	public void adjust() {
	}
	
	public TagSelectorPanel getTagPanel() {
		return tagPanel;
	}
	
	@Override
	public String getLabel() {
		// A label is reported only in tag mode; constant mode returns null.
		return mode == 1 ? tagPanel.getTextField().getLabel() : null;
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
	public boolean isRequired() {
		return tagPanel.getTextField().isRequired();
	}

	@Override
	public AdcDataOperand getOperand(String expressionP) {
		// Parsing is delegated to the tag editor only in tag mode; in constant mode this returns
		// null.
		return mode == 1 ? tagPanel.getTextField().getOperand(expressionP) : null;
	}

	public void setErrorMessage(String messageP) {
	}

	public boolean hasError() {
		return false;
	}

	public String getErrorMessage() {
		return null;
	}

	public void setWarningMessage(String messageP) {
	}

	public boolean hasWarning() {
		return false;
	}

	// Neither card is a structure member: no generic tag name is kept, so these four follow
	// TagOrConstPanel.
	@Override
	public void setLabel(String labelP) {
	}

	@Override
	public void setDictionaryName(String nameP) {
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

}
