package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Context-sensitive help support backed by a topic map file.
 * <p>Subclasses supply the root topic and show topics by map ID.
 */
public abstract class HelpSystem {
	private static String helpDir;
	private static String rootTopic;
	/**
	 * Filled once by loadMapFile. A non-empty map counts as loaded and is never reloaded.
	 */
	private static HashMap<String, Integer> topicMap = new HashMap<>();
	private static HelpSystem helpHandler;

	
	static {
		String dirProperty = System.getProperty("com.renlalio.help.dir");
		// Without the property, the path data/help is taken relative to the working directory.
		helpDir = dirProperty == null ? "data" + File.separator + "help" : dirProperty;
	}
	
	/**
	 * Shows the topic identified by the context-sensitive key.
	 * <p>If there is no root topic or the map file cannot be loaded, does nothing.
	 * @param key context-sensitive key
	 */
	public static void showTopic(String key) {
		// setHelpHandler must be called before any help is used, because helpHandler is
		// dereferenced without a check.
		if (getRootTopic() != null && loadMapFile(true)) {
			String resolvedKey = helpHandler.resolveTopic(key);
			
			if (resolvedKey == null)
				JOptionPane.showMessageDialog(getActiveWindow(),
					"The topic is not found by '" + key + "'", "Error", JOptionPane.ERROR_MESSAGE);
			else
				showTopicByName(resolvedKey);
		}
	}

	/**
	 * Creates a help action based on the provided key.
	 * <p>An {@link Integer} is used as a map ID and a {@link String} as a topic key;
	 * for any other object the part of its simple class name after the first
	 * underscore is used as the key.
	 * @param key key to the help topic
	 * @return action to be used as input to a button or menu
	 */
	public static Action helpActionFor(Object key) {
		return createHelpAction(key, null);
	}

	/**
	 * Creates an action that can be bound to a button or menu item for invoking help.
	 * @param obj key to the help topic, as for {@link #helpActionFor(Object)}
	 * @param icon icon to supply to the action
	 * @return action to be used as input to a button or menu
	 */
	public static Action createHelpAction(Object obj, Icon icon) {
		if (obj instanceof Integer) {
			Integer mapId = (Integer) obj;
			
			return new AbstractAction("Help", icon) {
				{
					// The map ID is shown as the tooltip only when com.renlalio.showMapId is "true".
					putValue(Action.SHORT_DESCRIPTION, isMapIdShown() ? mapId.toString() : null);
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					showTopicId(mapId);
				}
			};
		}
		else {
			if (!(obj instanceof String)) {
				// For example, a class named "Panel_Settings" gives "Settings". A name without an
				// underscore is used whole, since indexOf returns -1.
				String objClass = obj.getClass().getSimpleName();
				
				// Use the part of the simple class name after the first underscore
				obj = objClass.substring(objClass.indexOf('_') + 1);
			}
			
			final String tooltipText = obj.toString();
			
			return new AbstractAction("Help", icon) {
				{
					putValue(Action.SHORT_DESCRIPTION, getTooltipForTopic(tooltipText));
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					showTopic(tooltipText);
				}
			};
		}
	}
	
	/**
	 * Binds the specified help button to use help keyed on a string or class.
	 * <p>The button's action is replaced with the help action.
	 * @param frame frame in which the help button operates
	 * @param helpButton help button
	 * @param context help key
	 */
	public static void bindHelpButton(JComponent frame, AbstractButton helpButton, Object context) {
		bindHelpButtonWithIcon(frame, helpButton, context, null);
	}

	/**
	 * Like the normal button binding, except it lets the caller specify a custom icon.
	 * <p>The button's action is replaced with the help action.
	 * @param frame frame in which the help button operates
	 * @param helpButton help button
	 * @param context help key
	 * @param icon icon to supply to the action
	 */
	public static void bindHelpButtonWithIcon(JComponent frame, AbstractButton helpButton, Object context, Icon icon) {
		Action action = createHelpAction(context, icon);

		helpButton.setAction(action);
		installHelpKey(frame, action);
	}

	/**
	 * Installs a key-stroke and action that invokes the help action
	 * @param frame frame in which the help action operates
	 * @param action help action
	 */
	public static void installHelpKey(JComponent frame, Action action) {
		// Install a key-stroke so help can be initiated with the F1 key
		frame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "Help");
		// The "Help" key links the input map to the action map. Installing again on the same frame
		// replaces the action.
		frame.getActionMap().put("Help", action);
	}
	
	/**
	 * Gets a help tooltip for the given topic key.
	 * <p>Uses the help map to match the key with the map ID.
	 * If no match is found or if the help map ID should not be shown,
	 * returns {@code null}
	 * @param text topic key for which to retrieve help tooltip text
	 * @return help tooltip text; e.g., "123"
	 */
	public static String getTooltipForTopic(String text) {
		String tooltipText = null;
		
		if (isMapIdShown() && loadMapFile(false)) {
			Integer mapId = topicMap.get(text);
			
			if (mapId == null)
				AppLogger.logMessage(AppLogger.warningLevel, "Topic '" + text + "' cannot be found when setting help button tool tip");
			else
				tooltipText = String.valueOf(mapId);
		}
		
		return tooltipText;
	}
	
	/**
	 * Sets a help handler to be used by the help system when calling into the help library.
	 * @param handler help handler
	 */
	protected static void setHelpHandler(HelpSystem handler) {
		helpHandler = handler;
	}
	
	/**
	 * Gets the root topic (if it exists) for the help library.
	 * @return root topic
	 */
	protected static String getRootTopic() {
		// A null root topic is not cached, so the handler is asked again on each call.
		return rootTopic == null ? rootTopic = helpHandler.getRootTopicName() : rootTopic;
	}
	
	/**
	 * If the help map can be loaded, shows the topic identified by the ID for the help library.
	 * <p>The topic ID is left to the library functions to resolve; that is, this method does
	 * not check directly whether the ID exists in the map or is valid for the library.
	 * @param id topic ID to be passed to the help library
	 */
	protected static void showTopicId(Integer id) {
		if (loadMapFile(true))
			helpHandler.showTopicById(id);
	}
	
	/**
	 * Shows the topic identified by the name for the help library.
	 * <p>The topic ID is looked up in the map and passed to the help library.
	 * @param key topic name
	 */
	protected static void showTopicByName(String key) {
		Integer id = topicMap.get(key);
		
		if (id == null)
			JOptionPane.showMessageDialog(getActiveWindow(),
					"The topic '" + key + "' does not exist", "Error", JOptionPane.ERROR_MESSAGE);
		else
			helpHandler.showTopicById(id);
	}
	
	/**
	 * Gets the active window
	 * @return active window
	 */
	protected static Window getActiveWindow() {
		// Returns null when no window of this application is active, and the dialogs then use the
		// default frame.
		return Stream.of(Window.getWindows()).filter(w -> w.isActive()).findFirst().orElse(null);
	}
	
	private static boolean isMapIdShown() {
		return Boolean.parseBoolean(System.getProperty("com.renlalio.showMapId"));
	}

	private static boolean loadMapFile(boolean showMessage) {
		// A failed or empty load leaves the map empty, so loading is retried on the next call.
		if (topicMap.size() > 0)
			return true;

		File[] fileList = (new File(helpDir)).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName();

				// Only the first matching .h file is read. listFiles has no defined order, so with
				// several such files the choice is not fixed.
				return file.isFile() && !name.startsWith(".") && name.endsWith(".h");
			}	
		});

		String message = "Cannot find the map file";

		if (fileList != null && fileList.length > 0) {
			message = null;
			File file = fileList[0];
			String line = null;
			
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				for (line = reader.readLine(); line != null; line = reader.readLine()) {
					// The second and third whitespace-separated tokens are the name and the ID.
					// For example, "#define TOPIC_X 120" maps TOPIC_X to 120. Lines with fewer
					// than three tokens are skipped.
					String[] split = line.split("[ \t]+");

					if (split.length > 2)
						topicMap.put(split[1], Integer.valueOf(split[2]));
				}

				if (topicMap.isEmpty())
					message = "Map file '" + file.getPath() + "' is empty";
			} catch (Exception e) {
				// Reading stops at the first bad ID, but entries read before that line stay in the
				// map. Later calls then treat the map as loaded.
				message = "Line in map file '" + file.getPath() + "' cannot be parsed: " + line;
			}
		}

		if (message != null && showMessage)
			JOptionPane.showMessageDialog(getActiveWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);

		return message == null;
	}
	
	/**
	 * Gets the root topic for the help library; if no topic is found, the return value should
	 * be {@code null}.
	 * @return root topic
	 */
	protected abstract String getRootTopicName();
	
	/**
	 * Resolves the provided help key to another key that is found in the help map.
	 * <p>The default implementation returns the same key.
	 * @param key provided help key
	 * @return map key
	 */
	protected String resolveTopic(String key) {
		return key;
	}

	/**
	 * Shows the topic identified by the provided map ID.
	 * @param id help map ID
	 */
	protected abstract void showTopicById(Integer id);
}
