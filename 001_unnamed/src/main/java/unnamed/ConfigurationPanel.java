/*
 * Holds the configuration editor: a slot-map header above a tabbed pane with controller, signal
 * module, solenoid and EtherNet/IP mapping tabs. It also loads and saves the whole configuration
 * as one AES-encrypted text file. Saving walks the panels in a fixed order, writes each as a
 * header line followed by key=value lines, then encrypts the text and writes it out. Opening
 * decrypts the file and reads the same sections back in the same order, so the two methods must
 * change together. Panel edits reach the main frame as modifications through one shared listener,
 * and checkUnsavedChanges and promptSave stop an open from discarding unsaved edits.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ConfigurationPanel extends JPanel {
	
	private JideTabbedPane tabbedPane = null;
	private SlotMapPanel headerPanel;
	private EthernetConfigPanel controllerPanel = null;
	private IiotSettingsPanel ioModulePanel= null;
	private ModuleConfigPanel signalModulePanel= null;
	private ScrollableTablePanel solenoidPanel = null;
	private SlotPanel ethernetIpMapPanel = null;
	/**
	 * Name of the file last chosen in the open or save dialog, without its directory; null until a
	 * dialog is approved.
	 */
	private String fileName = null;
	/**
	 * True only while resetConfiguration runs, so the dirty events the panels fire while being
	 * cleared do not mark the configuration modified.
	 */
	private boolean suppressChanges = false;
	/**
	 * Directory the open dialog starts in; openFile briefly points it at the chosen file, then at
	 * that file's parent.
	 */
	private File currentDirectory = new File(System.getProperty("user.home"));
	public static String DIRTY_PROPERTY =  "CONFIGURATION_DIRTY";
	private SecretKey aesKey = null;
	/**
	 * Section header lines. saveFile writes all four, but openFile skips the first three by
	 * position and matches only the solenoid header text, so these strings and the section order
	 * together define the file layout.
	 */
	private String eb80Header = "**EB80_HEADER**";
	private String iiotHeader = "**IIoT_HEADER**";
	private String signalModuleHeader = "**SIGNAL_MODULE_HEADER**";
	private String solenoidHeader =  "**SOLENOID_HEADER**";
	
	/**
	 * Shared by the controller, signal module and solenoid panels: forwards their dirty events to
	 * the main frame unless a reset is in progress.
	 */
	private 	PropertyChangeListener dirtyListener =  new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			
			if(!suppressChanges && DIRTY_PROPERTY.equals(evt.getPropertyName())) {
				MainFrame.getInstance().markModified();
			}
			
			
		}};
	protected ConfigurationPanel() {
		// The AES key is the first 16 bytes of the SHA-1 digest of this fixed string, giving a
		// 128-bit key used for both saving and opening. If the digest or encoding lookup fails,
		// the error is logged and aesKey stays null, so cipher init later throws and open or save
		// fails.
		String key = "CONFIG_KEY_PLACEHOLDER";
		  try {
			  byte[] keyBytes = key.getBytes("UTF-8");
			  byte[] digestBytes =  Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(keyBytes), 16);
			  
		     this.aesKey = new SecretKeySpec(digestBytes, "AES");
		    } 
		    catch (NoSuchAlgorithmException e) {
		    	
		      AppLogger.logError(e);
		    } catch (UnsupportedEncodingException e) {
		    	
		      AppLogger.logError(e);
		    }
		
		setLayout(new BorderLayout());
		ioModulePanel = new IiotSettingsPanel();
		signalModulePanel = new ModuleConfigPanel();
		controllerPanel = new EthernetConfigPanel();
		solenoidPanel  = new ScrollableTablePanel();
		tabbedPane = new JideTabbedPane();
		signalModulePanel = new ModuleConfigPanel();	
		headerPanel = new SlotMapPanel(solenoidPanel,signalModulePanel,controllerPanel,ioModulePanel,tabbedPane);
		
		
		add(headerPanel, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		// Index 3 is the EtherNet/IP Mapping tab, the fourth one added below. Before it shows,
		// pending cell edits in the header's tables are committed and the mapping table is
		// refreshed.
		tabbedPane.addPropertyChangeListener("selectedIndex", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				int index = (int)evt.getNewValue();
				if(index==3){
					headerPanel.stopEditing();
					ethernetIpMapPanel.refreshTable();
				}
				
			}});
		
		controllerPanel.addPropertyChangeListener(DIRTY_PROPERTY,dirtyListener);
		String moduleName = ProductVariant.isDebug() ? "EB80" : "PAL";
		tabbedPane.addTab(moduleName+ " Controller", controllerPanel.asComponent());
		signalModulePanel.addPropertyChangeListener(DIRTY_PROPERTY,dirtyListener);
		tabbedPane.addTab("Signal Module Config", signalModulePanel.getComponent());
		solenoidPanel.addPropertyChangeListener(DIRTY_PROPERTY,dirtyListener);
		tabbedPane.addTab("Solenoid Config", solenoidPanel.asComponent());
		ethernetIpMapPanel = new SlotPanel(controllerPanel);
		tabbedPane.addTab("EtherNet/IP Mapping", ethernetIpMapPanel.asComponent());
		
	}



	/**
	 * Returns false when the dialog is cancelled, when unsaved changes are kept, when a
	 * compatibility check fails, or when an exception escapes to the outermost catch. A format
	 * error caught inside the decrypt block resets the panels and shows a message but leaves okay
	 * unchanged.
	 */
	protected boolean openFile() {
		boolean okay = true;
		try {
			JFileChooser chooser = new JFileChooser(currentDirectory);
			chooser.setDialogTitle("Open File");
			chooser.setApproveButtonText("Open");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setSelectedFile(currentDirectory);
			chooser.setCurrentDirectory(currentDirectory);
			chooser.setFileFilter(new FileNameExtensionFilter("Config File(s)", "cfg"));

			int result = chooser.showOpenDialog(FrameActivationHandler.getFrame());

			if (result != JFileChooser.APPROVE_OPTION) {

				return false;

			}

			// checkUnsavedChanges returns false both when the user cancels the save prompt and
			// when nothing is loaded and nothing is modified; the isModified test lets only the
			// second case continue.
			if (!checkUnsavedChanges() && MainFrame.getInstance().isModified()) {
				return false;
			}
			// Existing modules and solenoids are cleared before any file data is read.
			ModuleMapManager.getInstance().clearModulesAndSolenoids();
			currentDirectory = chooser.getSelectedFile();

			fileName = currentDirectory.getName();
			if (currentDirectory.exists() && !currentDirectory.isDirectory()) {
				// Decrypt the AES encoded configuration file

				Cipher decrypter = Cipher.getInstance("AES");

				Path path = Paths.get(currentDirectory.getAbsolutePath());
				byte[] data;

				data = Files.readAllBytes(path);
				AppLogger.logMessage(java.util.logging.Level.INFO, "Loaded " + currentDirectory);
				decrypter.init(Cipher.DECRYPT_MODE, aesKey);
				try {
					byte[] decrypted = decrypter.doFinal(data);
					String sourceFile = new String(decrypted, StandardCharsets.UTF_8);
					LinkedList<Object> keys = new LinkedList<Object>();
					LinkedList<Object> vals = new LinkedList<Object>();
					Scanner scanner = new Scanner(sourceFile);
					try {
						// Expected decrypted layout: a header line, exactly 10 controller lines, a
						// header, exactly 12 IIoT lines, a header, signal module lines up to the
						// solenoid header, then solenoid lines to the end. The fixed sections
						// count lines by position, so a line without '=' is skipped but still uses
						// one of the 10 or 12 slots.
						scanner.nextLine();// ignore this line
						for (int i = 0; i < 10; ++i) {
							String[] tokens = scanner.nextLine().split("=");
							if (tokens.length > 1) {
								// Keys must parse as integers; a NumberFormatException falls to
								// the outer catch, which reports an incompatible file and resets
								// the panels.
								keys.add(Integer.valueOf(tokens[0]));
								vals.add(tokens[1]);
							}
						}
						controllerPanel.applyValues(new Object[] { keys, vals });
						keys.clear();
						vals.clear();
						scanner.nextLine();// header
						for (int i = 0; i < 12; ++i) {// IIOT
							String[] tokens = scanner.nextLine().split("=");
							if (tokens.length > 1) {
								keys.add(Integer.valueOf(tokens[0]));
								vals.add(tokens[1]);
							}
						}
						ioModulePanel.importValues(new Object[] { keys, vals });
						keys.clear();
						vals.clear();
						scanner.nextLine();// header
						boolean done =false;
						// Unlike the fixed sections, every line here must contain '='; a line
						// without one throws ArrayIndexOutOfBoundsException, also handled by the
						// outer catch. If the solenoid header never appears, nextLine throws
						// NoSuchElementException.
						while (!done) {// signal module entries run until the solenoid header
							String line = scanner.nextLine();
							if(solenoidHeader.equals(line)){
								done=true;
								break;
							}
							String[] tokens = line.split("=");
							keys.add(Integer.valueOf(tokens[0]));
							vals.add(tokens[1]);
						}
						// The first signal module value is checked against the product variant.
						// The first call only records the result in okay, while the second call
						// shows the error; either call resets the panels when the value is
						// incompatible. For example, a value starting with 70820 while isDebug()
						// is false fails both calls, and the signal table is never filled.
						okay = CollectionUtils.isNotEmpty(vals) ? checkFileCompatibility((String) vals.getFirst(), false) : okay;

                        if(CollectionUtils.isNotEmpty(vals)&& !checkFileCompatibility((String) vals.getFirst(),true)) {
						resetConfiguration();
                        }else{
							signalModulePanel.setTableState(new Object[] { keys, vals });
							keys.clear();
							vals.clear();

							// Solenoid lines run to the end of the text; because hasNext looks for
							// a token rather than a line, trailing blank lines end the loop.
							while (scanner.hasNext()) {// this should be the end of file so just do while has next.
								String[] tokens = scanner.nextLine().split("=");
								if (tokens.length > 1) {
									keys.add(Integer.valueOf(tokens[0]));
									vals.add(tokens[1]);
								}
							}
							// The solenoid check updates okay only if the signal module check
							// passed, so an earlier failure is not overwritten.
							if(okay) {
								okay = CollectionUtils.isNotEmpty(vals) ? checkFileCompatibility((String) vals.getFirst(), false) : okay;
							}
							if( CollectionUtils.isNotEmpty(vals)&& !checkFileCompatibility((String) vals.getFirst(),true)){
								resetConfiguration();
							}else{
								solenoidPanel.setValues(new Object[] { keys, vals });

							}

							keys.clear();
							vals.clear();
							keys = null; vals = null;
						}
					} catch (NoSuchElementException nex) {
						AppLogger.logMessage(java.util.logging.Level.SEVERE, nex);
						if(ProductVariant.isDebug()){
						JOptionPane.showMessageDialog(this,
								"Incompatible File:  Only Configuration files created by the EB80 Configuration Tool are supported.",
								"Error", JOptionPane.ERROR_MESSAGE);
						}else{
							JOptionPane.showMessageDialog(this,
									"Incompatible File:  Only Configuration files created by the NITRA Pneumatic Automation Link Configuration Tool are supported.",
									"Error", JOptionPane.ERROR_MESSAGE);
						}
						resetConfiguration();

					}
					scanner.close();
				} catch (Exception ex) {
					AppLogger.logMessage(java.util.logging.Level.SEVERE, ex);
					if(ProductVariant.isDebug()){
						JOptionPane.showMessageDialog(this,
								"Incompatible File:  Only Configuration files created by the EB80 Configuration Tool are supported.",
								"Error", JOptionPane.ERROR_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(this,
								"Incompatible File:  Only Configuration files created by the NITRA Pneumatic Automation Link Configuration Tool are supported.",
								"Error", JOptionPane.ERROR_MESSAGE);
					}

					resetConfiguration();
				}
				
			}
			// Reached after every approved and confirmed open, whether the load succeeded, failed
			// or the chosen path was not an existing file.
			SlotPanel.reloadAndCollapse();
			currentDirectory = chooser.getSelectedFile().getParentFile();
			// The busy flag records whether a configuration is loaded; checkUnsavedChanges
			// combines it with the modified flag to decide whether to prompt.
			MainFrame.getInstance().setBusy(okay);
			//if an incompatible file we should reset the configuration
			if(!okay){
				resetConfiguration();
			}

		} catch (Exception e) {
			AppLogger.logError(e);
			okay = false;

		}
	return okay;
	}

	/**
	 * Clears every panel with dirty events muted. Called for incompatible or malformed files, from
	 * checkUnsavedChanges, and after the save prompt.
	 */
	private void resetConfiguration() {
		suppressChanges = true;
		controllerPanel.resetSettings();
		ioModulePanel.resetValues();
		signalModulePanel.refresh();
		solenoidPanel.clearValues();
		ethernetIpMapPanel.clearModules();
		suppressChanges = false;
	}

	// Rejects module types that belong to the other product line; shows a message only if fail is set
	private boolean checkFileCompatibility(String moduleType,boolean fail) {
		// The two tests are independent. A value starting with 70820 or 02282S is rejected only
		// when isDebug() is false, one starting with PAL only when it is true, and a null value is
		// always compatible. Any error message appends the first six characters of the value and
		// the flag.
		boolean compatible = true;
		if(moduleType!=null){
			if(moduleType.startsWith("PAL")&& ProductVariant.isDebug()){
				resetConfiguration();

				if(fail) {
					JOptionPane.showMessageDialog(this,
							"Incompatible File:  Only Configuration files created in the EB80 Configuration Tool are supported.{param:" +moduleType.substring(0,6)+"}{int:"+ProductVariant.isDebug()+"}",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
				compatible=false;
			}
			if((moduleType.startsWith("70820")|| moduleType.startsWith("02282S"))&&!ProductVariant.isDebug()){
				resetConfiguration();

				if(fail) {
					JOptionPane.showMessageDialog(this,
							"Incompatible File:  Only Configuration files created for the NITRA Pneumatic Automation Link Configuration Tool are supported.{param:"+moduleType.substring(0,6)+"}{int:"+ProductVariant.isDebug()+"}",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
				compatible=false;
			}
		}
		return  compatible;
	}

	protected String getFileName() {
		return fileName;
	}

	/**
	 * Delegates to the header panel, which commits table edits and recomputes the slot map on a
	 * background thread.
	 */
	protected void refresh() {
		headerPanel.refreshSlotMap();
		
	}



	/**
	 * The dialog starts in the user's home directory. A name without .cfg gets the extension
	 * added, an existing file needs confirmation, and the text is written in the same section
	 * order openFile reads. Returns false on cancel, on a declined overwrite, or on any exception
	 * while building, encrypting or writing.
	 */
	protected boolean saveFile() {

		boolean okay = true;
		File currentDirectory = new File(System.getProperty("user.home"));
		JFileChooser chooser = new JFileChooser(currentDirectory);
		chooser.setDialogTitle("Save File");
		chooser.setApproveButtonText("Save");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setSelectedFile(currentDirectory);
		chooser.setCurrentDirectory(currentDirectory);
		chooser.setFileFilter(new FileNameExtensionFilter("Config File(s)", "cfg"));
		int result = chooser.showOpenDialog(FrameActivationHandler.getFrame());

		if (result != JFileChooser.APPROVE_OPTION) {

			return false;

		}
		File file = chooser.getSelectedFile();
		fileName = file.getName();
		if (!file.isDirectory()) {

			if (!file.getAbsolutePath().endsWith(".cfg")) {

				file = new File(file.getAbsolutePath() + ".cfg");

			}

			if (file.exists()) {

				int rtnVal = JOptionPane.showConfirmDialog(FrameActivationHandler.getFrame(),
						"File already exists. Do you want to overwrite the file?", "Warning",
						JOptionPane.OK_CANCEL_OPTION);
				if (rtnVal == JOptionPane.OK_OPTION) {// do nothing it's fine to overwrite the file
				} else {

					return false;

				}

			} else {

				try {

					file.createNewFile();

				} catch (IOException e) {

					AppLogger.logError(e);
				}

			}
		}
			StringBuffer sb;
			try {
				sb = new StringBuffer();
				// dump values to config file
				sb.append(eb80Header + "\r\n");
				Object[] data = controllerPanel.collectValues();

				LinkedList<Object> keys = (LinkedList<Object>) data[0];
				LinkedList<Object> values = (LinkedList<Object>) data[1];

				for (Object key : keys) {
					// Keys and values are paired by position: each poll takes the next value from
					// the front of the list, so both lists must have the same order and length.
					sb.append(key + "=" + (String) values.poll() + "\r\n");
				}

				sb.append(iiotHeader + "\r\n");

				data = ioModulePanel.exportValues();
				keys = (LinkedList<Object>) data[0];
				values = (LinkedList<Object>) data[1];

				for (Object key : keys) {
					sb.append(key + "=" + (String) values.poll() + "\r\n");

				}

				sb.append(signalModuleHeader + "\r\n");

				data = signalModulePanel.getTableState();
				keys = (LinkedList<Object>) data[0];
				values = (LinkedList<Object>) data[1];

				for (Object key : keys) {
					sb.append(key + "=" + (String) values.poll() + "\r\n");

				}

				sb.append(solenoidHeader + "\r\n");

				data = solenoidPanel.getValues();
				keys = (LinkedList<Object>) data[0];
				values = (LinkedList<Object>) data[1];

				for (Object key : keys) {
					sb.append(key + "=" + (String) values.poll() + "\r\n");

				}
				// Uses the same transformation name as openFile, so the provider's default mode
				// and padding match on both sides.
				Cipher encrypt = Cipher.getInstance("AES");
				
				 
				
				
				encrypt.init(Cipher.ENCRYPT_MODE,aesKey);
				byte[] encrypted = encrypt.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
				
				Files.write(Paths.get(file.getAbsolutePath()),  encrypted );

				AppLogger.logMessage(java.util.logging.Level.INFO, "Saved " + file);

			} catch (Exception e) {

				AppLogger.logError(e);
				okay = false;
			}
		// Only the busy flag is set on success; it marks a configuration as loaded.
		if (okay) {
			MainFrame.getInstance().setBusy(true);
		}

		return okay;
	}
	/**
	 * Three cases: loaded but unmodified resets the panels, clears busy and returns true; modified
	 * defers to promptSave; neither loaded nor modified returns false without prompting.
	 */
	protected boolean checkUnsavedChanges() {
		boolean okay = false;
		if (MainFrame.getInstance().isBusy() && !MainFrame.getInstance().isModified()) {
			
			resetConfiguration();
			MainFrame.getInstance().setBusy(false);
			okay= true;
			
		}else if(MainFrame.getInstance().isModified()){
			okay = promptSave();
		}
		return okay;
	}



	private boolean promptSave() {
		boolean proceed=false;
		// Option indexes map to the dialog constants: Save is 0 (YES_OPTION), Discard is 1
		// (NO_OPTION), Cancel is 2, and closing the dialog gives -1. Save continues only if
		// saveFile succeeds, so cancelling the save dialog returns false. Save or Discard then
		// reset the panels.
		Object[] options = { "Save", "Discard", "Cancel" };
		int result = JOptionPane.showOptionDialog(FrameActivationHandler.getFrame(),
				"The configuration has unsaved changes.  Save before proceeding?", "Save Changes",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		if (result == JOptionPane.NO_OPTION || result == JOptionPane.YES_OPTION) {
			if (result == JOptionPane.YES_OPTION) {
				if (!saveFile()) {
					return false;
				}
			}

			resetConfiguration();
			proceed = true;

		}
		return proceed;
	}

}
