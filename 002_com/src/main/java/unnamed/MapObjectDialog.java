/*
 * Base modal dialog for mapping a gadget's tags: it keeps the gadget data and its definition, the
 * tag chosen by the user and a result code that subclasses fill in.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

public class MapObjectDialog extends JDialog
{


	protected GadgetData gadgetData = null;
	protected String selectedTag = null;
	protected String definition = null;
	
	protected JCheckBox rememberCheckBox = null;
	/**
	 * Stays -1 until a subclass stores RESULT_OK or RESULT_CANCEL, so -1 means neither button set
	 * it.
	 */
	protected int result = -1;
	
	public static int RESULT_OK = 0;
	public static int RESULT_CANCEL = 1;
	
	/**
	 * Create the dialog.
	 */
	public MapObjectDialog(GadgetData gd, String selTag)
	{
		this.gadgetData = gd;
		if (gd != null)
			this.definition = gd.getDefinition();
		
		this.setTitle("Map Object to Contact");
		this.setResizable(false);
		this.setModal(true);
		
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(MapObjectDialog.class.getResource("/apps/images/htmleditor/icons/dnd_to_ladder.png")));
		
	}

	public String getSelectedTag()
	{
		return selectedTag;
	}

	public boolean isRememberChoice()
	{
		// rememberCheckBox is created only by subclasses; this class leaves it null.
		return rememberCheckBox.isSelected();
	}

	public HashMap<String, String> getTagMap()
	{
		return null;
	}

	public int getResult()
	{
		return result;
	}

}
