/*
 * Undoable edit for an HMI import, created without UUID tracking. The constructor snapshots the
 * editor lists of the given HMIs. The first redo runs the import through the editor window. Later
 * undo and redo calls save the current editor lists into one map, then put each HMI's lists back
 * from the other map. They install that HMI list in HMIDataManager and reload the project in the
 * window.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class HmiImportEdit extends HmiUndoEdit
{
	/**
	 * Editor lists per HMI to restore on undo; the LinkedHashMap keeps the HMI order of the
	 * snapshot.
	 */
	private LinkedHashMap<HMI, LinkedList<Editor>> undoEditorsMap = null;
	private LinkedHashMap<HMI, LinkedList<Editor>> redoEditorsMap = null;
	private HMIImportData importData = null;
	/**
	 * False until the first redo, which performs the import itself rather than restoring a
	 * snapshot.
	 */
	private boolean importDone = false;

	public HmiImportEdit(HMIImportData data, LinkedList<HMI> undoHmis)
	{
		super(false);
		undoEditorsMap = new LinkedHashMap<HMI, LinkedList<Editor>>();
		redoEditorsMap = new LinkedHashMap<HMI, LinkedList<Editor>>();
		importData = data;

		/* Save a copy of the current editor lists during construction. */
		snapshotEditors(undoEditorsMap, undoHmis);
	}

	@Override
	public void undo()
	{
		super.undo();
		// The current state goes into redoEditorsMap before restoring, so a later redo can return
		// to it.
		snapshotEditors(redoEditorsMap, HMIDataManager.getInstance().getHMIs());
		HMIDataManager.getInstance().setHMIs(restoreEditors(undoEditorsMap));
		HmiEditorWindow.getInstance().loadHMIProject(HMIDataManager.getInstance());
	}

	@Override
	public void redo()
	{
		super.redo();
		if (importDone)
		{
			snapshotEditors(undoEditorsMap, HMIDataManager.getInstance().getHMIs());
			HMIDataManager.getInstance().setHMIs(restoreEditors(redoEditorsMap));
			HmiEditorWindow.getInstance().loadHMIProject(HMIDataManager.getInstance());
		}
		else
		{
			importDone = true;
			HmiEditorWindow.getInstance().importHMIProject(importData.getManager().getHMIs());
		}
	}

	/**
	 * Clears the map, then stores a copy of each HMI's editor list, so later changes to the live
	 * lists leave the snapshot unchanged.
	 */
	private void snapshotEditors(LinkedHashMap<HMI, LinkedList<Editor>> map, LinkedList<HMI> hmis)
	{
		map.clear();
		for (HMI hmi : hmis)
			map.put(hmi, new LinkedList<Editor>(hmi.getEditors()));
	}

	/**
	 * Puts each stored list back on its HMI and returns the HMIs in snapshot order for setHMIs.
	 */
	private LinkedList<HMI> restoreEditors(LinkedHashMap<HMI, LinkedList<Editor>> map)
	{
		LinkedList<HMI> hmis = new LinkedList<>();
		for (HMI hmi : map.keySet())
		{
			hmi.setEditors(map.get(hmi));
			hmis.add(hmi);
		}
		return hmis;
	}

	@Override
	public String getPresentationName()
	{
		return "HMI Import";
	}

	@Override
	public String getRedoPresentationName()
	{
		return "HMI Import - Redo";
	}

	@Override
	public String getUndoPresentationName()
	{
		return "HMI Import - Undo";
	}
}
