/*
 * Builds a stretched tool bar of ActionButtons wired to the shared singleton configuration
 * actions, so each button follows the state of its action. New, open and save sit together, a
 * separator sets off write, another sets off help, and an expansion is added before the default
 * items.
 */
package unnamed;

import java.awt.Dimension;

/**
 * Toolbar holding the configuration and help buttons.
 */
public class ConfigToolBar extends CommandBarPanel
{
	private ActionButton newButton = null;
	private ActionButton openButton = null;
	private ActionButton saveButton = null;
	private ActionButton writeButton = null;
	/**
	 * Gap size used for both separators.
	 */
	private Dimension separatorSize = new Dimension(11,2);

	/**
	 * Constructor for a ConfigToolBar
	 */
	public ConfigToolBar()
	{
		super("EB80 Toolbar");
		init();
	}

	private void init()
	{
		this.setBorderPainted(true);
		this.setStretch(true);

		newButton  = new ActionButton(NewConfigAction.getInstance());
		newButton.setToolTipText("New Configuration");

		openButton  = new ActionButton(OpenConfigAction.getInstance());
		openButton.setToolTipText("Open Configuration");

		saveButton  = new ActionButton(SaveConfigAction.getInstance());
		saveButton.setToolTipText("Save Configuration");

		writeButton  = new ActionButton(WriteConfigAction.getInstance());
		writeButton.setToolTipText("Write Configuration");

		add(newButton);
			add(openButton);
			add(saveButton);
		addSeparator(separatorSize);
			add(writeButton);

		addSeparator(separatorSize);

		ActionButton helpButton = new ActionButton(ConfigHelpAction.getInstance());
		helpButton.setToolTipText("Help");
		add(helpButton);

		addExpansion();

		addDefaultItems();
	}
}
