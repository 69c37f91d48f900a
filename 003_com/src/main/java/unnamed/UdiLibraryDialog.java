/*
 * Shows a library UDI definition in a modal tabbed window with Properties, Program, Parameters and
 * Devices tabs. showReadOnly is the only way to open it: it marks the definition read-only and
 * installs its tag dictionary, shows the dialog, and undoes both in a finally block once the modal
 * call returns. When the definition is locked, every tab after Properties is gated by
 * SecurityAuthDialog. dispose releases the properties viewer and any ladder editor.
 */
package unnamed;

import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.StructuredTextUDI;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only viewer dialog for library UDI definitions.
 * <p>
 * Displays the definition's properties, its program (Ladder or ST)
 * and its parameters and devices in read-only mode.
 */
public class UdiLibraryDialog extends AdcDialog
{
	private UdiDefinitionViewer propertiesPanel;
	private com.renlalio.apps.pac.editor.ladder.LadderEditor ladderEditor;
	private com.renlalio.apps.pac.editor.stext.TextEditorPanel stTextEditor;
	private boolean lockedTabsAuthorized;

	/**
	 * Show the read-only viewer for a library UDI definition.
	 *
	 * @param definition the definition to display (must not be null)
	 */
	public static void showReadOnly(UDIDefinition definition)
	{
		// Set before the dialog is built so the viewers and editors are created against a
		// read-only definition.
		definition.setReadOnly(true);

		AdcSystem.setActiveTagDictionary(definition.getActiveTagDictionary());
		try
		{
			UdiLibraryDialog dialog = new UdiLibraryDialog(definition);
			// The dialog is modal, so this call blocks until it closes, and only then does the
			// finally block run.
			dialog.setVisible(true);
		}
		finally
		{
			// The active dictionary is set to null rather than a saved earlier value, and this
			// also happens if construction throws.
			AdcSystem.setActiveTagDictionary((TagDictionary) null);
			definition.setReadOnly(false);
		}
	}


	private UdiLibraryDialog(UDIDefinition definition)
	{
		super(com.renlalio.apps.pac.desktop.DesktopFrame2.getFrame(),
			"Library UDI Definition - " + definition.getName(), true);

		setIconImage(ResourceLoader.loadImageResource("apps/images/udi/udi_icon.png"));

		// --- Bottom button panel ---
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> dispose());
		addControlButton(closeButton);
		setCloseButton(closeButton);

		// --- Tabbed pane ---
		JideTabbedPane tabbedPane = new JideTabbedPane();

		// --- Properties tab ---
		propertiesPanel = new UdiDefinitionViewer(definition, true);
		tabbedPane.addTab("Properties", propertiesPanel);

		// --- Program tab (Ladder or ST) ---
		JPanel programPanel = new JPanel(new BorderLayout());

		// Any definition that is not ladder type is cast to StructuredTextUDI and shown in a text
		// panel.
		if (definition.isLadderType())
		{
			ladderEditor = new com.renlalio.apps.pac.editor.ladder.LadderEditor(definition, false);
			javax.swing.JComponent toolBar = (javax.swing.JComponent) ladderEditor.getToolBar();
			toolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			programPanel.add(toolBar, BorderLayout.NORTH);
			programPanel.add(ladderEditor, BorderLayout.CENTER);
		}
		else
		{
			stTextEditor = new com.renlalio.apps.pac.editor.stext.TextEditorPanel(
				(StructuredTextUDI) definition);
			// Only the text area is made non-editable; the rest of the panel is used as built.
			stTextEditor.getTextArea().setEditable(false);
			programPanel.add(stTextEditor, BorderLayout.CENTER);
		}

		tabbedPane.addTab("Program", programPanel);

		// --- Parameters tab (read-only) ---
		ParameterTableModel.ParameterModel paramModel =
			new ParameterTableModel.ParameterModel(definition)
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};

		UdiParameterTable paramTable = new UdiParameterTable(paramModel);
		tabbedPane.addTab("Parameters", new JScrollPane(paramTable));

		// --- Devices tab (read-only) ---
		java.util.List<Peripheral> devices = definition.getPeripherals();
		// One row per peripheral: its name, type enum and subtype enum.
		Object[][] deviceData = new Object[devices.size()][3];
		for (int i = 0; i < devices.size(); i++)
		{
			Peripheral p = devices.get(i);
			deviceData[i][0] = p.getName();
			deviceData[i][1] = p.getTypeEnum();
			deviceData[i][2] = p.getSubTypeEnum();
		}
		javax.swing.table.DefaultTableModel deviceModel =
			new javax.swing.table.DefaultTableModel(deviceData,
				new String[] { "Name", "Device", "Device Type" })
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};

		javax.swing.JTable deviceTable = new javax.swing.JTable(deviceModel);
		tabbedPane.addTab("Devices", new JScrollPane(deviceTable));

		// --- Password gate: prompt when selecting a locked tab ---
		tabbedPane.addPropertyChangeListener("selectedIndex", evt ->
		{
			int newIndex = tabbedPane.getSelectedIndex();
			// Properties at index 0 is always open; until credentials are accepted, any other tab
			// on a locked definition first switches back to the previous index and then asks for
			// credentials.
			if (newIndex > 0 && definition.isLocked() && !lockedTabsAuthorized)
			{
				// Revert selection, then prompt
				tabbedPane.setSelectedIndex((Integer) evt.getOldValue());

				SecurityAuthDialog authDialog = new SecurityAuthDialog(
					UiUtils.mainFrame(),
					definition.getName(),
					definition.getSecurityKey());

				// If the prompt is dismissed without a result, the previous tab stays selected and
				// no message is shown.
				if (authDialog.showDialog())
				{
					if (!authDialog.isAuthorized())
					{
						JOptionPane.showMessageDialog(this,
							"Valid credentials are required to access this page.",
							"Authentication Failed",
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					lockedTabsAuthorized = true;
					tabbedPane.setSelectedIndex(newIndex);
				}
			}
		});

		// --- Layout ---
		Container contentPane = getContentPane();
		((javax.swing.JComponent) contentPane).setBorder(
			BorderFactory.createEmptyBorder(0, 0, 10, 0));

		contentPane.add(tabbedPane, BorderLayout.CENTER);

		setSize(800, 600);
	}


	@Override
	public void dispose()
	{
		// propertiesPanel is always set by the constructor; ladderEditor is null for Structured
		// Text definitions, which is why only it is null-checked.
		propertiesPanel.destruct();

		if (ladderEditor != null)
		{
			ladderEditor.cleanup();
		}

		super.dispose();
	}
}
