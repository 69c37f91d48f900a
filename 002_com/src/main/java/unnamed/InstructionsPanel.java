/*
 * Desktop frame that lists instructions grouped by category in collapsible panes, with
 * per-category colors and a favorites category kept in user preferences. One shared panel is made
 * lazily by getInstance. Its constructor builds ColorPreferences, which loads favorites, colors
 * and the coloring flag into the static Category state, before the CategoryListPanel is created.
 * Color resets, coloring toggles and favorites edits first change Category and then call
 * saveState, which writes everything back to one preferences node. Right-clicking a pane opens a
 * menu of color actions that call back into this panel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.editor.ladder.InstructionAction;
import com.renlalio.apps.pac.ui.InstructionPopupListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.InstructionCatalog.Category;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.AccessControlException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Instructions panel
 */
public class InstructionsPanel extends DesktopFrame {

	// make sure the instruction action class is loaded
	static {
		// Class.forName with a single argument initializes InstructionAction, so its static setup
		// runs before this class uses it; a missing class is silently ignored.
		try {
			Class.forName(InstructionAction.class.getName());
		} catch (ClassNotFoundException e) {
		}
	}

	private static InstructionsPanel instance;

	/**
	 * Return an instance of this class.
	 */
	public static synchronized InstructionsPanel getInstance() {

		// The check runs under the class-level lock of this synchronized method, so concurrent
		// first calls still build only one panel.
		if (instance == null) {
			instance = new InstructionsPanel();
		}
		return instance;
	}

	/** Color preferences managed via the right-click menu */
	private ColorPreferences colorPreferences;

	/** The main list of instruction categories */
	private CategoryListPanel categoryPanel;

	/**
	 * Creates the panel with its color preferences and category list.
	 */
	public InstructionsPanel() {

		super("Instructions",
				"Instructions",
				"Inst");

		setInitMode(4);
		setInitSide(4);
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/ht_f2.gif")));
		setPreferredSize(new Dimension(175, 645));
		setMinimumSize(new Dimension(100, 100));

		// Must come before the list panel: ColorPreferences applies stored colors and favorites to
		// Category, and getPaneEntries reads Category to build the panes.
		colorPreferences = new ColorPreferences();
		categoryPanel = new CategoryListPanel();
		

	}
	
	/**
	 * Restore the default category colors, update the pane icons and persist them.
	 */
	public void resetColors() {
		// Only CollapsiblePane children are touched, and only those whose category color is
		// mutable get a fresh ColorIcon. Panes of fixed-color categories had no icon from
		// getPaneEntries and keep it that way. The category is looked up by the pane's name.
		colorPreferences.applyDefaultColors();

		//update icons
		for (Component view : categoryPanel.getComponents()) {
			if (view instanceof CollapsiblePane) {
				CollapsiblePane pane = (CollapsiblePane)view;
				Category category = Category.getCategory(pane.getName());
				if (category.isColorMutable()) {
					pane.setIcon(new ColorIcon(category.getColor()));
				}
			}
		}

		// Saving after the loop writes the default colors, together with the favorites and the
		// coloring flag, to preferences.
		colorPreferences.saveState();
	}
	
	/**
	 * Enable or disable the display of category icons.
	 * 
	 * @param enable <code>true</code> will enable the category icons.
	 */
	public void setColoringEnabled(boolean enable) {
		// The static flag is changed first, so saveState writes the new value.
		Category.setColoringEnabled(enable);
		colorPreferences.saveState();
	}
	
	/**
	 * 
	 * @return <code>true</code> when the category icons are displayed.
	 */
	public boolean isColoringEnabled() {
		// The flag lives statically on Category, so every reader sees the same value.
		return Category.isColoringEnabled();
	}

	/**
	 * Returns the short-names of all favorite operations as a vector.
	 */
	private Vector<String> getFavorites() {
		// Favorites are the shortcut strings of the USER_DEF instructions in category order;
		// saveState joins them with semicolons.
		Vector<String> favs = new Vector<String>();
		Category category = Category.USER_DEF;
		for (Instruction inst: category.getInstructions()) {
			favs.add(inst.getShortCut());
		}
		return favs;
	}
	
	/**
	 * Persist visual preferences.
	 */
	public 	void saveSettings() {
		// Unlike saveState, this has no null check, so it relies on the constructor having
		// finished.
		colorPreferences.saveState();
	}

	/**
	 * Replaces the favorites with the passed instruction short-names.
	 */
	private void setFavorites(String[] favsList) {
		// Clearing first makes the passed list a full replacement. Empty entries are skipped:
		// "".split(";") gives one empty string, while "a;b;" splits to just a and b because split
		// drops trailing empties.
		InstructionCatalog.clearFavorites();
		for(int i=0; i < favsList.length; ++i) {
			if (!"".equals(favsList[i])) {
				InstructionCatalog.addFavorite(InstructionCatalog.Instruction.getInstruction(favsList[i]));
			}					
		}
	}

	/**
	 * Return the action associated with this panel.
	 */
	public static AppAction getPanelAction() {
		return InstructionsPanelAction.getInstance();
	}

	/**
	 * Add our instruction symbols panel.
	 */
	@Override
	protected void populateContent() {
		// A JScrollPane puts its view inside a JViewport. When the list is already shown, its
		// parent is that viewport and the viewport's parent is the earlier scroll pane. Reusing
		// that scroll pane keeps the list from being wrapped twice.
		Container alreadyContained = categoryPanel.getParent();
		Container wrappingPanel;
		if (alreadyContained == null) {
			wrappingPanel = new JScrollPane(categoryPanel);
		}
		else {
			wrappingPanel = alreadyContained.getParent();
		}
		getContentPane().add(wrappingPanel);
	}
	
	/**
	 * Refresh the "User Defined" category with the favorite instructions and persist the state.
	 */
	void updateFavoritesList() {
		// Replaces the USER_DEF pane's actions with one InstructionAction per current favorite.
		// Unlike getPaneEntries, there is no isVisible filter here. The following save writes the
		// new favorites string to preferences.
		categoryPanel.addActionsToCategory(
				Category.USER_DEF.getName(),
				Category.USER_DEF.getInstructions().stream().map(instruction -> InstructionAction.getAction(instruction)).collect(Collectors.<Action>toList()));
		this.saveState();
	}
	
	/**
	 * Persist states.
	 */
	public void saveState() {
		// The null check covers any call made before the constructor has assigned
		// colorPreferences.
		if (colorPreferences != null) {
			colorPreferences.saveState();
		}
	}
	
	/**
	 * The main list of instructions grouped by category.
	 */
	private static class CategoryListPanel extends CollapsibleToolPanes {

		@Override
		protected String getStateKey() {
			// Same string as the preferences node path used by ColorPreferences for colors and
			// favorites.
			return "com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel";
		}

		@Override
		protected boolean isInitiallyCollapsed(CollapsiblePane pane) {
			// Only the USER_DEF pane starts collapsed.
			return pane.getName().equals(Category.USER_DEF.getName());
		}

		@Override
		protected List<Entry<String, Entry<Icon, List<Action>>>> getPaneEntries() {
			// Builds one entry per Category in enum order, mapping the name to an icon and an
			// action list. Fixed-color categories get a null icon. The list is stored in the entry
			// before it is filled, which works because the entry holds the same list object. Only
			// visible instructions are added, so a pane can end up empty.
			List<Entry<String, Entry<Icon, List<Action>>>> entries = new ArrayList<Entry<String, Entry<Icon, List<Action>>>>();
			for (Category category : Category.values()) {
				List<Action> actions = new ArrayList<Action>();
				entries.add(Map.entry(category.getName(), new AbstractMap.SimpleEntry<Icon, List<Action>>(category.isColorMutable() ? new ColorIcon(category.getColor()) : null, actions)));
				for (Instruction i : category.getInstructions()) {
					if (i.isVisible()) {
						actions.add(InstructionAction.getAction(i));
					}
				}
			}
			return entries;
		}

		@Override
		protected DragButton createButton(Action action)  {
			// Every button is an InstructionButton, so each one gets an InstructionTransferHandler
			// for dragging.
			return new InstructionButton(action);
		}
		
		@Override
		protected CollapsiblePane createPane(String name) {
			
			CollapsiblePane pane = super.createPane(name);
			pane.setBackground(Color.LIGHT_GRAY);
			pane.setForeground(Color.WHITE);

			//create pop-up menu to change color.
			pane.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Forwarding presses runs the popup check on both press and release, since
					// platforms differ on which of the two is the popup trigger.
					mouseReleased(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					// The color menu opens only on a popup trigger, and only for panes whose
					// category color is mutable.
					if (e.isPopupTrigger() && Stream.of(Category.values()).filter(language -> !language.isColorMutable()).noneMatch(category -> category.getName().equals(name))) {
						// A new menu and new actions are built on each trigger, so
						// ResetColorsAction reads the coloring flag at that moment;
						// EnableColoringAction.getInstance also returns a fresh action each time.
						JPopupMenu pop = new JPopupMenu();
						pop.add(new ChangeColorAction(pane));
						pop.add(new ResetColorsAction());

						pop.add(CategoryListPanel.this.add(new SelectableMenuItem(EnableColoringAction.getInstance())));
						pop.show(pane, e.getX(), e.getY());
					}
				}
			});

			
			return pane;
		}
	}

	/**
	 * Instruction button of a category pane, with drag support and a popup menu.
	 */
	private static class InstructionButton extends CollapsibleToolPanes.DragButton {
		
		/**
		 * Only InstructionAction actions get the instruction popup listener and have their
		 * instruction set on the transfer handler; any other action yields a plain left-aligned
		 * drag button.
		 */
		private InstructionButton(Action action) {
			super(action, new InstructionTransferHandler());
			setHorizontalAlignment(SwingConstants.LEFT);
			if (action instanceof InstructionAction) {
				this.addMouseListener(new InstructionPopupListener(((InstructionAction)action).getAdcInstruction()));
				((InstructionTransferHandler)super.getTransferHandler()).setInstruction(((InstructionAction)action).getAdcInstruction());
			}
		}
	}

	/**
	 * Encapsulates all color information for categories.
	 */
	private class ColorPreferences {
		/**
		 * Defaults are used when a preference key is absent and are passed to Category.setColor by
		 * applyDefaultColors.
		 */
		private Color applicationColor = new Color(204, 255, 255);
		private Color arrayColor = new Color(204, 255, 229);
		private Color counterTimerColor = new Color(229, 255, 204);
		private Color communicationsColor = new Color(255, 255, 204);
		private Color dataColor = new Color(255, 229, 204);
		private Color drumColor = new Color(204, 229, 255);
		private Color highSpeedIoColor = new Color(204, 204, 255);
		private Color mathColor = new Color(255, 255, 153);
		private Color pidColor = new Color(204, 255, 153);
		private Color programControlColor = new Color(153, 255, 153);
		private Color stringColor = new Color(153, 255, 153); //same as programControlColor
		private Color systemColor = new Color(153, 255, 255);

		/**
		 * Keys in the shared preferences node. The constructor reads and saveState writes these
		 * same keys, so renaming one leaves values saved under the old key unread.
		 */
		private String favoritesKey = "user_favs_pref";
		private String applicationColorKey = "Application Functions_COLOR";
		private String arrayColorKey = "Array Functions_COLOR";
		private String counterTimerColorKey = "Counters/Timers_COLOR";
		private String communicationsColorKey = "Communications_COLOR";
		private String dataColorKey = "Data Handling_COLOR";
		private String drumColorKey = "Drum Sequencers_COLOR";
		private String highSpeedIoColorKey = "High Speed I/O Functions_COLOR";
		private String mathColorKey = "Math Functions_COLOR";
		private String pidColorKey = "PID_COLOR";
		private String programControlColorKey = "Program Control_COLOR";
		private String stringColorKey = "String Functions_COLOR";
		private String systemColorKey = "System Functions_COLOR";
		private String coloringEnabledKey = "EnableCategoryColoring";
		
		public ColorPreferences() {
			// restoreState puts defaults in place first. If preference access is denied partway
			// through, the catch runs it again, undoing any colors and flag already applied from
			// storage; favorites already set stay as they are.
			try {
				restoreState();
				Preferences prefs = PreferenceNodes.userNode("com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel");

				// A missing favorites key yields "", whose single empty piece setFavorites skips.
				setFavorites(prefs.get(favoritesKey, "").split(";"));

				// Each color is stored as the int from getRGB. new Color(int) takes only the low
				// 24 RGB bits and makes the result opaque. The default's RGB value stands in when
				// the key is absent.
				Category.APPLICATION.setColor(new Color(prefs.getInt(applicationColorKey, applicationColor.getRGB())));
				Category.ARRAY.setColor(new Color(prefs.getInt(arrayColorKey, arrayColor.getRGB())));
				Category.CNT_TMR.setColor(new Color(prefs.getInt(counterTimerColorKey, counterTimerColor.getRGB())));
				Category.COMM.setColor(new Color(prefs.getInt(communicationsColorKey, communicationsColor.getRGB())));
				Category.DATA.setColor(new Color(prefs.getInt(dataColorKey, dataColor.getRGB())));
				Category.DRUM.setColor(new Color(prefs.getInt(drumColorKey, drumColor.getRGB())));	
				Category.HS.setColor(new Color(prefs.getInt(highSpeedIoColorKey, highSpeedIoColor.getRGB())));
				Category.MATH.setColor(new Color(prefs.getInt(mathColorKey, mathColor.getRGB())));
				Category.PID.setColor(new Color(prefs.getInt(pidColorKey, pidColor.getRGB())));
				Category.PRGCTL.setColor(new Color(prefs.getInt(programControlColorKey, programControlColor.getRGB())));
				Category.STRING.setColor(new Color(prefs.getInt(stringColorKey, stringColor.getRGB())));
				Category.SYSTEM.setColor(new Color(prefs.getInt(systemColorKey, systemColor.getRGB())));
				
				// Coloring stays off unless true was saved.
				Category.setColoringEnabled(prefs.getBoolean(coloringEnabledKey, false));

			}
			catch (AccessControlException e) {
				// Reached when a security manager blocks preference access; the panel then runs on
				// defaults with coloring off.
				restoreState();
			}
		}

		/**
		 * Favorites are written as short names each followed by ";", so two favorites a and b give
		 * "a;b;". The constructor's split drops the trailing empty piece.
		 */
		public void saveState() {
			Preferences prefs = PreferenceNodes.userNode("com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel");
			Iterator<String> favs = getFavorites().iterator();
			StringBuffer buffer = new StringBuffer();
			while(favs.hasNext()) {
				buffer.append(favs.next() + ";");
			}
			prefs.put(favoritesKey, buffer.toString());

			// Colors for all twelve listed categories are written on every save, whether or not
			// they changed.
			prefs.putInt(applicationColorKey, Category.APPLICATION.getColor().getRGB());
			prefs.putInt(arrayColorKey, Category.ARRAY.getColor().getRGB());
			prefs.putInt(counterTimerColorKey, Category.CNT_TMR.getColor().getRGB());
			prefs.putInt(communicationsColorKey, Category.COMM.getColor().getRGB());
			prefs.putInt(dataColorKey, Category.DATA.getColor().getRGB());
			prefs.putInt(drumColorKey, Category.DRUM.getColor().getRGB());	
			prefs.putInt(highSpeedIoColorKey, Category.HS.getColor().getRGB());
			prefs.putInt(mathColorKey, Category.MATH.getColor().getRGB());
			prefs.putInt(pidColorKey, Category.PID.getColor().getRGB());		
			prefs.putInt(programControlColorKey, Category.PRGCTL.getColor().getRGB());
			prefs.putInt(stringColorKey, Category.STRING.getColor().getRGB());
			prefs.putInt(systemColorKey, Category.SYSTEM.getColor().getRGB());
			
			prefs.putBoolean(coloringEnabledKey, Category.isColoringEnabled());
			
		}


		public void restoreState() {
			// Resets colors and turns coloring off but leaves favorites untouched; nothing is
			// persisted until saveState runs.
			applyDefaultColors();
			Category.setColoringEnabled(false);
		}


		public void applyDefaultColors() {
			// Only these twelve categories get defaults; any other Category, USER_DEF included,
			// keeps its current color.
			Category.APPLICATION.setColor(applicationColor);
			Category.ARRAY.setColor(arrayColor);
			Category.CNT_TMR.setColor(counterTimerColor);
			Category.COMM.setColor(communicationsColor);
			Category.DATA.setColor(dataColor);
			Category.DRUM.setColor(drumColor);	
			Category.HS.setColor(highSpeedIoColor);
			Category.MATH.setColor(mathColor);
			Category.PID.setColor(pidColor);		
			Category.PRGCTL.setColor(programControlColor);
			Category.STRING.setColor(stringColor);
			Category.SYSTEM.setColor(systemColor);
		}


	}

		
}
