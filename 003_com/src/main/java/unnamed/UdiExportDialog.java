/*
 * Lets the user pick UDI definitions from a table and write them to one file through the
 * UdiResourceFactory singleton. The table model is built from the list UDIDataManager returns, so
 * each selected row index is used directly as a position in that list. The selection helpers turn
 * rows into definitions and then add every definition reached through AdcInst_UDI instructions, at
 * any depth. Browse fills a read-only path field with a normalised file name. OK checks the
 * selection, the path and that every dependency is selected, then creates the file or asks before
 * overwriting it, and exports.
 */
package unnamed;

import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataTransferable;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UdiExportDialog extends AdcDialog
{
    private JTable definitionTable;
    private JTextField pathField;
    /**
     * Supplies the icon path, display name, file extension and starting directory used for the
     * title, the icon and the file chooser.
     */
    private UdiResourceFactory exporter = UdiResourceFactory.getInstance();
    
    public UdiExportDialog(Window owner)
    {
        // The title is passed as null here and set after buildComponents, once the exporter's
        // display name can be read.
        super(owner, (String)null, true);
        setResizable(false);
        
        buildComponents();
        
        setIconImage(Toolkit.getDefaultToolkit().getImage(UdiImportDialog.class.getResource("/" + exporter.getIconPath())));
        setTitle(exporter.getDisplayName() + " Export");
        
        // pack must follow buildComponents so the size comes from the components' preferred sizes,
        // such as the 250x250 table scroll pane.
        pack();
        setVisible(true);
    }
    
    private void buildComponents()
    {
        // --- Create Buttons ---
        JButton exportButton = new JButton("OK");
        // The HTML label splits the button text over two lines so the button stays narrow.
        JButton selectButton = new JButton("<html>Select All<br>Required");
        JButton copyButton = new JButton("<html>Copy All<br>Required");
        JButton cancelButton = new JButton("Cancel");
        
        // Add buttons to the dialog
        addControlButton(exportButton);
        setDefaultButton(exportButton);
        addControlButton(selectButton);
        addControlButton(copyButton);
        addControlButton(cancelButton);
        setCloseButton(cancelButton);
        
        // Set button listeners
        exportButton.addActionListener((e) -> confirmExport());
        selectButton.addActionListener((e) -> selectRequired());
        copyButton.addActionListener((e) -> copyRequiredNames());
        cancelButton.addActionListener((e) -> dispose());
        
        // --- Create Components ---
        
        // Main panel, in the center of the content pane
        JPanel mainPanel = new JPanel(new GridBagLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // UDI Definition selection label
        mainPanel.add(new JLabel("Definition(s) to Export:"),
                new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        
        // List of UDI Definitions
        UdiDefinitionTable.UDIModel model = new UdiDefinitionTable.UDIModel(getAllDefinitions());
        // Row i of this model is read back as getAllDefinitions().get(i), so the table must keep
        // the list's order and must not be sorted or filtered.
        definitionTable = new JTable(model);
        definitionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        definitionTable.getColumnModel().getColumn(0).setMinWidth(150);
        definitionTable.getColumnModel().getColumn(1).setMinWidth(100);
        JScrollPane defListScroll = new JScrollPane(definitionTable);
        defListScroll.setPreferredSize(new Dimension(250, 250));
        mainPanel.add(defListScroll,
                new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // Export path field label
        mainPanel.add(new JLabel("Export Path:"),
                new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        
        // Path field and browse button
        pathField = new JTextField();
        pathField.setColumns(32);
        // The field is read-only, and only browseForPath sets its text, so the path shown has
        // always passed that method's extension handling.
        pathField.setEditable(false);
        mainPanel.add(pathField,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener((e) -> browseForPath(e));
        mainPanel.add(browseButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
        
        // Note concerning passwords
        JLabel note1 = new JLabel("Note: Secure UDI definitions will require a password to edit and/or view most of their content.");
        JLabel note2 = new JLabel("Both secure and unsecure UDI definitions can be instantiated without a password.");
        mainPanel.add(note1, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        mainPanel.add(note2, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 41, 5, 5), 0, 0));
    }
    
    private void browseForPath(ActionEvent e)
    {
        JFileChooser fileChooser = new JFileChooser(exporter.getLastDirectory());
        fileChooser.setDialogTitle("Select File");
        fileChooser.setFileFilter(new FileNameExtensionFilter(exporter.getDisplayName() + " File (*." + exporter.getExtension() + ")", exporter.getExtension()));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        if (fileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
        {
            String path = fileChooser.getSelectedFile().getPath();
            // The extension includes its dot, e.g. "/out/defs.txt" gives ".txt"; a path with no
            // dot gives "".
            String ext = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
            try
            {
                // Remove the extension only if it is the desired extension, otherwise append
                File file;
                // With extension "abc", "/out/x.ABC" loses its last four characters to "/out/x"
                // and becomes "/out/x.abc", while "/out/x.txt" becomes "/out/x.txt.abc"; toPath
                // throws InvalidPathException for names the file system cannot represent.
                if ((file = new File((ext.equalsIgnoreCase("." + exporter.getExtension())
                        ? path.substring(0,path.length() - (exporter.getExtension().length() + 1)) : path) + "." + exporter.getExtension())) != null
                                && !file.isDirectory() && file.toPath() != null)
                    pathField.setText(file.getAbsolutePath());
                else
                    JOptionPane.showMessageDialog(this, "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
            }
            catch (InvalidPathException ex)
            {
                // Reached when File.toPath cannot turn the built name into a path.
                JOptionPane.showMessageDialog(this, "Invalid file name: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    private void confirmExport()
    {
        // Get the selected UDIs
        LinkedList<UDIDefinition> selectedList = getSelectedDefinitions();
        // Null means nothing was selected; getSelectedDefinitions has already shown the error.
        if (selectedList == null)
            return;
        
        // Ensure a path is set
        String pathText = pathField.getText().trim();
        if (pathText.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "A file must be specified", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        File file = new File(pathText);
        
        // Ensure export list includes all used UDI sub-instances
        Set<UDIDefinition> required = getRequiredDefinitions();
        // The required set holds the selection plus its dependencies, so removing the selection
        // leaves the missing ones: selecting A, which uses B, gives {A, B} minus {A} = {B}, and
        // the export is refused with B listed.
        required.removeAll(selectedList);
        if (!required.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "The following UDIs are used and must be selected too.\n"
                    + required.stream().map(def -> def.getName()).collect(Collectors.joining("\n")), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        try
        {
            // Verify the file exists, and create it if not
            if (!file.exists())
            {
                // mkdirs creates any missing parent folders, so createNewFile does not fail
                // because a folder is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Verify user wants to overwrite an existing file
            else
            {
                // Any answer but OK, including closing the prompt, leaves without exporting and
                // keeps the dialog open.
                if (JOptionPane.showConfirmDialog(this, "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                    return;
            }
            
            // Export
            int ret = UdiResourceFactory.getInstance().exportDefinitions(file, selectedList);
            // Any nonzero code from exportDefinitions counts as failure; the dialog is disposed
            // after the message either way.
            if (ret != 0)
                JOptionPane.showMessageDialog(this, "Failed to export definitions.\nPlease contact support.", "Error", JOptionPane.ERROR_MESSAGE);
            
            // Close dialog
            dispose();
        }
        catch (IOException ex)
        {
            // Reached when createNewFile fails; the dialog stays open so another path can be
            // chosen.
            AppLogger.logError(ex);
            JOptionPane.showMessageDialog(this, "Failed to write to file '" + file + "': " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Replaces the selection with the selected definitions plus all their dependencies, finding
     * each row by the definition's position in the list the table was built from.
     */
    private void selectRequired()
    {
        Set<UDIDefinition> required = getRequiredDefinitions();
        if (required != null)
        {
            definitionTable.clearSelection();
            LinkedList<UDIDefinition> allDefs = getAllDefinitions();
            for (UDIDefinition def : required)
            {
                int index = allDefs.indexOf(def);
                definitionTable.addRowSelectionInterval(index, index);
            }
        }
    }
    
    /**
     * Puts the names of the selected definitions and their dependencies on the system clipboard,
     * one per line, as plain text.
     */
    private void copyRequiredNames()
    {
        Set<UDIDefinition> required = getRequiredDefinitions();
        if (required != null)
        {
            DataTransferable str = new DataTransferable(
                    required.stream().map(def -> def.getName()).collect(Collectors.joining("\n")),
                    DataFlavors.FlavorType.STRING);
            // A null owner means nothing is notified when the clipboard contents are later
            // replaced.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(str, null);
        }
    }
    
    /**
     * Row-to-definition mapping in this dialog relies on this list having the same order on every
     * call as when the table model was built.
     */
    private LinkedList<UDIDefinition> getAllDefinitions()
    {
        return UDIDataManager.getInstance().getUDIDefs();
    }
    
    /**
     * Return a LinkedList of the selected UDI Definitions
     * @return  The list of selected UDIs, or null if none selected
     */
    private LinkedList<UDIDefinition> getSelectedDefinitions()
    {
        int[] selectedRows = definitionTable.getSelectedRows();
        
        // Ensure at least one UDI was selected
        if (selectedRows.length == 0)
        {
            JOptionPane.showMessageDialog(this, "A UDI Definition must be selected", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        LinkedList<UDIDefinition> allDefs = getAllDefinitions();
        // getSelectedRows returns rows in ascending order, so the result keeps the table's order.
        return IntStream.of(selectedRows).mapToObj(row -> allDefs.get(row)).collect(Collectors.toCollection(LinkedList::new));
    }
    
    /**
     * Return a set of UDI Definitions that are currently selected or used in the currently selected
     * @return  A set containing the selected UDI Definitions and all other UDIs they use,
     *          or null if nothing is selected
     */
    private Set<UDIDefinition> getRequiredDefinitions()
    {
        LinkedList<UDIDefinition> selectedList = getSelectedDefinitions();
        if (selectedList == null)
            return null;
        
        // The LinkedHashSet keeps the selected definitions first, then dependencies in discovery
        // order, and keeps a dependency shared by two selections only once.
        Set<UDIDefinition> required = new LinkedHashSet<>(selectedList);
        selectedList.forEach(def -> required.addAll(findDependencies(def)));
        
        return required;
    }
    
    /**
     * Return a set of UDI Definitions that are required by the specified UDI Definition.
     * This will recursively check to find all dependencies.
     * @param udiDef  The used UDI Definition
     * @return  The set of UDI Definitions
     */
    private Set<UDIDefinition> findDependencies(UDIDefinition udiDef)
    {
        final Set<UDIDefinition> deps = new LinkedHashSet<>();
        
        // Each AdcInst_UDI instruction's definition is added before its own dependencies are
        // searched, so A using B, which uses C, gives {B, C} in that order.
        udiDef.getInstructions(AdcInst_UDI.class).stream().map(inst -> ((AdcInst_UDI) inst).getUDIDefinition()).peek(def -> deps.add(def))
                .forEach(def -> deps.addAll(findDependencies(def)));
        
        return deps;
    }
}
