/*
 * Edits one page's background color, name, number and disable tag in a modal dialog. The
 * constructor finds the page's Editor from the active group name and the selected page index, then
 * fills the fields and the color swatch from it. The color button opens a chooser that changes
 * only the swatch. OK runs applyChanges, which validates, checks for clashes, and writes
 * everything between beginCompoundEdit and endCompoundEdit. It fires "Gadge_Updated" to the
 * listener registered from the editor content. Cancel only disposes, so nothing is written.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PageSettingsDialog extends JDialog {

	/**
	 * Swatch shown inside the color button; its background holds the pending color, which
	 * applyChanges compares with the editor's stored color.
	 */
	private JPanel backgroundPanel = null;
	private String groupName = null;
	/**
	 * Index of the selected page in the active page set, used both to look up the Editor and to
	 * tell the frame which page's number changed.
	 */
	private Integer pageIndex = 0;	
	private BoundedIntField pageNumberField = null;	
	private Editor editor = null;
	private MaxLengthTextField pageNameField;	
	private HTMLEditorContent htmlContent = null;
	protected DataOperandField pageDisableField = new DataOperandField();
	
	public PageSettingsDialog(HTMLEditorContent editorContent) {
		htmlContent = editorContent;
		// Limits the disable field to BOOLEAN_OUT operands before its value is later filled from
		// the editor's disable tag.
		pageDisableField.configure(AppContext.getCurrent(),
				new DataOperandType(DataOperandKind.BOOLEAN_OUT, false, false));
		// Registered before any change is applied, so the firePropertyChange calls in applyChanges
		// reach the editor content's gadget listener on both do and undo.
		addPropertyChangeListener("Gadge_Updated", editorContent.gadgetChangeListener);
		
		// Group name and page index are read once when the dialog opens, so later changes to the
		// active page do not change which page this dialog edits.
		groupName = editorContent.getActiveHMI().getName();
		pageIndex = editorContent.getActivePageSet().getSelectedIndex();
		
		setResizable(false);
		setModal(true);
		setTitle("Page Settings");
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(GroupConfigDialog.class.getResource("/apps/images/htmleditor/settings.png")));
		// Size is fixed here and setResizable(false) keeps it; the layouts below are tuned to this
		// box.
		setBounds(100, 100, 300, 232);		

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Page Settings", TitledBorder.LEADING,
				TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		GroupLayout layout = new GroupLayout(panel);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 301, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 191, Short.MAX_VALUE)
		);
		panel.setLayout(layout);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(BorderFactory.createTitledBorder("Page Settings"));

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		
		JButton okButton = new JButton("OK");
		// Nothing is written until OK; cancel and closing the window leave the editor untouched.
		okButton.addActionListener(e -> applyChanges());
		okButton.setActionCommand("OK");
		// Makes Enter trigger OK, which runs the same validation as a click.
		getRootPane().setDefaultButton(okButton);
		
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(10)
							.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 262, Short.MAX_VALUE))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addContainerGap(156, Short.MAX_VALUE)
							.addComponent(okButton)
							.addGap(6)
							.addComponent(cancelButton)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(4)
							.addComponent(okButton))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(4)
							.addComponent(cancelButton)))
					.addContainerGap(67, Short.MAX_VALUE))
		);
			
		// The Editor is looked up before any field is filled, because every field below, and the
		// swatch, takes its first value from it.
		editor = (Editor)HMIDataManager.getInstance().getGroupByName(groupName).getEditors().get(pageIndex);
		JLabel lblNewLabel = new JLabel("Page Background Color");
		backgroundPanel = new JPanel();
		backgroundPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Color.decode parses the editor's stored hex string, so the swatch starts at the page's
		// saved color.
		backgroundPanel.setBackground(Color.decode(editor.getBackGroundColorInHex()));
		
		JButton btnNewButton = new JButton();
		btnNewButton.setFocusable(false);
		// The swatch panel is the button's only content, so the button shows the current color
		// instead of text or an icon.
		btnNewButton.add(backgroundPanel);
		btnNewButton.setForeground(new Color(51, 51, 255));
		btnNewButton.setHorizontalTextPosition(SwingConstants.LEFT);
		btnNewButton.setIconTextGap(0);
		btnNewButton.setMargin(new Insets(2, 2, 2, 2));
		btnNewButton.addActionListener(e -> chooseBackgroundColor(e));

		JLabel lblNewLabel_1 = new JLabel("Page Number");
		
		pageNameField = new MaxLengthTextField();
		// Filled from the editor; applyChanges asks this field isValueChanged to decide whether
		// the name needs checking and saving.
		pageNameField.setNewValue(editor.getName());
		
		// Accepts page numbers from 1 up to Integer.MAX_VALUE; zero or negative values fall
		// outside these bounds.
		pageNumberField = new BoundedIntField(true, Integer.valueOf(1), Integer.valueOf(Integer.MAX_VALUE));
		pageNumberField.setNewValue(editor.getPageNumber());
		
		JLabel lblNewLabel_2 = new JLabel("Page Name");
		
		pageNameField.setColumns(10);
		
		pageDisableField.setNewValue(editor.getDisablePageTag());
		JLabel lblDisable = new JLabel("Page Disable");
		
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_1.createSequentialGroup()
									.addComponent(lblNewLabel_1)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(pageNumberField, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
									.addGroup(gl_panel_1.createSequentialGroup()
										.addComponent(lblNewLabel_2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGap(6)
										.addComponent(pageNameField, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED))
									.addGroup(gl_panel_1.createSequentialGroup()
										.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
										.addGap(2)
										.addComponent(btnNewButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))))
							.addGap(36))
						.addGroup(gl_panel_1.createSequentialGroup()
							.addComponent(lblDisable)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(pageDisableField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())))
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_1.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblNewLabel))
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGap(8)
							.addComponent(btnNewButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel_2)
						.addComponent(pageNameField, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel_1)
						.addComponent(pageNumberField, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING)
						.addComponent(pageDisableField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDisable, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(19, Short.MAX_VALUE))
		);
		
		panel_1.setLayout(gl_panel_1);
		getContentPane().setLayout(groupLayout);
	}
	
	//enable changing page background color
	private void chooseBackgroundColor(ActionEvent e) {
        // Set current color
        JColorChooser colorChooser = HTMLEditorContent.getRecentColorsPanel(); 
        colorChooser.setColor(Color.decode(editor.getBackGroundColorInHex()));
        // Create and show the dialog
        final boolean[] accepted = { false };
        JColorChooser.createDialog(this, "Choose Color", true, colorChooser, ev -> accepted[0] = true, null)
                .setVisible(true);
        if (accepted[0] && colorChooser.getColor() != null) {
        	backgroundPanel.setBackground(colorChooser.getColor());
        	// Stores the chooser back so its recent colors carry over to the next use.
        	HTMLEditorContent.setRecentColorsPanel(colorChooser);
        } 
    }
	
	private void applyChanges() {
		// Stored color as an int, compared with getRGB of the swatch to detect a color change.
		int oldPageBkg = editor.getBackgroundColor();
		int newPageBkg = backgroundPanel.getBackground().getRGB();
		
		boolean bkgColorChanged = newPageBkg != oldPageBkg;
		// If no field and not the color changed, the dialog closes without validating or recording
		// any undo step.
		if ( !pageNumberField.isValueChanged()
			&& !pageNameField.isValueChanged()
			&& !pageDisableField.isValueChanged( )
			&& !bkgColorChanged ) {
			dispose();
			return;
		}
		String errorField = null;
		// Null here means the number field holds no usable value.
		Integer pageNumber = (Integer)pageNumberField.getValue();
		String pageName = pageNameField.getText().trim();
		// A blank name is checked first, so a blank name with a missing number reports only the
		// name. Example: errorField "Name" shows "A page name is required" titled "Invalid Page
		// Name"; the return keeps the dialog open for correction.
		if ( pageName.isEmpty() ) {
			errorField = "Name";
		} else if ( pageNumber == null ) {
			errorField = "Number";
		}
		if ( errorField != null ) {
			JOptionPane.showMessageDialog( WindowUtil.getMainWindow(),
					"A page " + errorField.toLowerCase() +  " is required",
					"Invalid Page " + errorField,
					JOptionPane.ERROR_MESSAGE );
			return;
		}
		// Only changed values are checked for clashes, so the page's own unchanged name or number
		// is never reported as used. The name is checked across groups with the active group and
		// page indices passed in, and the number with existsPageNumber.
		if ( pageNameField.isValueChanged( )
				&& HMIDataManager.getInstance().pageNameExistsAcrossGroups(
						pageName, htmlContent.getActiveGroupIndex(), htmlContent.getActivePageIndex() ) ) {
			errorField = "Name";
		} else if ( pageNumberField.isValueChanged( )
				&& HMIDataManager.getInstance().existsPageNumber(pageNumber) ) {
			errorField = "Number";
		}
		if ( errorField != null ) {
			JOptionPane.showMessageDialog( WindowUtil.getMainWindow(),
					"The page " + errorField.toLowerCase() +  " is already used by another page",
					"Invalid Page " + errorField,
					JOptionPane.ERROR_MESSAGE );
			return;
		}
		HtmlEditorFrame frame = HtmlEditorFrame.getInstance();
		// Both runUndoable pairs below are recorded between this call and endCompoundEdit, so they
		// are grouped as one compound edit.
		UndoManager.beginCompoundEdit();

		// Old values are captured before the do action runs, so the undo action can restore them.
		int oldPageNumber = editor.getPageNumber();
		String oldPageName = editor.getName();
		AdcDataOperand oldDisablePagetag = editor.getDisablePageTag();
		// Each pair is a do action and its undo action. Here the disable tag, number and name
		// change together, and frame.updatePageNumber is told the group and page index so the
		// page's number is updated there too, both ways.
		ActionRunner.runUndoable(
				() -> {
					editor.setDisablePageTag((AdcDataOperand) pageDisableField.getValue());
					editor.setPageNumber(pageNumber);
					frame.updatePageNumber(groupName, pageIndex, pageNumber);
					editor.setName(pageName);
					frame.updatePageName(pageName);
				},
				() -> {
					editor.setDisablePageTag(oldDisablePagetag);
					editor.setPageNumber(oldPageNumber);
					frame.updatePageNumber(groupName, pageIndex, oldPageNumber);
					editor.setName(oldPageName);
					frame.updatePageName(oldPageName);
				});
		
		// The background color is a separate pair. Both sides fire "Gadge_Updated" with a null old
		// value, which firePropertyChange never filters as unchanged, so the listener is notified
		// on every do and undo.
		ActionRunner.runUndoable(
				() -> {
					editor.setBackgroundColor(newPageBkg);
					this.firePropertyChange("Gadge_Updated", null, true);
				},
				() -> {
					editor.setBackgroundColor(oldPageBkg);
					this.firePropertyChange("Gadge_Updated", null, true);
				});
		// The compound edit is closed before the dialog is disposed.
		UndoManager.endCompoundEdit();
		dispose();
	}
}
