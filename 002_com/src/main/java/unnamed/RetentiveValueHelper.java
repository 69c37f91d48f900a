package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.IntStream;

/**
 * Helper functions for retentive values and subtask calls.
 */
public class RetentiveValueHelper
{
	// Runs the creator with no current project and no tagname dictionary set
	public static <T> T runDetached(SafeCreator<T> run)
	{
		// The project and tag dictionary are restored in the finally block, so they come back even
		// when create throws. A null result can mean either a logged failure or a null from the
		// creator.
		AdcProject project = AdcSystem.getProject();
		AdcSystem.setProject(null);
		TagDictionary tagDb = AdcSystem.getTagnameDictionary();
		AdcSystem.setTagnameDictionary(null);
		try
		{
			return run.create();
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
			return(null);
		}
		finally
		{
			AdcSystem.setTagnameDictionary(tagDb);
			AdcSystem.setProject(project);
		}
	}

	/**
	 * Names are compared with exact, case-sensitive equals. Tasks with no matching call are left
	 * out, so an empty map means the subtask is never called.
	 */
	public static Map<AdcTask, List<AdcInst_CALL>> findCallsBySubtask(String subtaskName)
	{
		Map<AdcTask, List<AdcInst_CALL>> found = new HashMap<>();

		// Find all instructions of one type
		Map<AdcTask, List<AdcInst_CALL>> allEntries = ProjectManager.getCurrentProject().getInstructions(AdcInst_CALL.class);

		for (AdcTask task : allEntries.keySet())
		{
			ArrayList<AdcInst_CALL> thisTask = new ArrayList<>();
			List<AdcInst_CALL> list = allEntries.get(task);
			for (AdcInst_CALL call : list)
			{
				if (call.getSubtaskName().equals(subtaskName))
				{
					thisTask.add(call);
				}
			}
			if (!thisTask.isEmpty())
			{
				found.put(task, thisTask);
			}
		}
		return(found);
	}

	/**
	 * Every call in the map is renamed directly. Nothing is recorded for undo here.
	 */
	public static void renameSubtaskCalls(String name, Map<AdcTask, List<AdcInst_CALL>> allEntries)
	{
		for (AdcTask task : allEntries.keySet())
		{
			List<AdcInst_CALL> list = allEntries.get(task);
			for (AdcInst_CALL call : list)
			{
				call.setSubtaskName(name);
			}
		}
	}

	/**
	 * Apply retentive values from the target controller.
	 * @param list SRAM data read from target controller
	 * @param recordUndo true to record the edit with the edit manager
	 */
	public static void applyRetentiveValues(AdcProject project, Vector<AdcPlcSramData> list, boolean recordUndo)
	{
		// A null or empty list does nothing. The edit is recorded only if it found at least one
		// tag, it performed successfully and recordUndo is true.
		if (project != null && list != null && !list.isEmpty())
		{
			RetentiveValueEdit edit = new RetentiveValueEdit(project, list);
			if (edit.isSignificant() && edit.performEdit() && recordUndo)
			{
				EditManager.recordEdit(edit);
			}
		}
	}

	/**
	 * Edit that sets the initial values of tags, or of array elements, from SRAM data.
	 */
	private static class RetentiveValueEdit extends ProjectEdit
	{
		/**
		 * These lists run in parallel: the same index in each describes one SRAM entry.
		 */
		private List<Object> targets = new ArrayList<Object>();
		private List<Integer> elementIndexes = new ArrayList<Integer>();
		private List<Integer> elementSubIndexes = new ArrayList<Integer>();
		private List<AdcDataType> oldValues = new ArrayList<AdcDataType>();
		private List<AdcDataType> newValues = new ArrayList<AdcDataType>();

		private RetentiveValueEdit(AdcProject project, List<AdcPlcSramData> list)
		{
			for (AdcPlcSramData sram : list)
			{
				// Get the data first
				long sysId = sram.getSystemId();
				byte[] b = sram.getData();

				AdcTagDefine.TagDataType enumById = AdcTagDefine.TagDataType.getEnumBySysId(sysId);
				int dataType = enumById.getTypeNumber();
				String tagName = enumById.format(Long.valueOf(sysId));
				// For arrays the subscript is cut off at the first "(", so every element resolves
				// to the array's tag. A "(" at index 0 is kept.
				if (TagUtils.isArrayType(dataType))
				{
					int i = tagName.indexOf("(");
					if (i>0)
						tagName = tagName.substring(0, i);
				}

				// Now retrieve the specified tag name from the project
				AdcTag tag = project.findTagBySysId(tagName);
				// SRAM entries whose tag is not found are skipped and leave no undo entry.
				if (tag != null)
				{
					String drawerValueString;
					if (TagUtils.isStringType(dataType))
					{
						// convert from bytes to ascii
						drawerValueString = bytesToText(b);
					}
					else
					{
						// Convert from 'b' value
						int value = 0;
						// Bytes are read big-endian, with b[0] the most significant. For example,
						// {0x01, 0x02} gives 0x0102 = 258. An empty array gives 0.
						int count = b.length - 1;
						for (int i = count ; i>=0 ; i--)
						{
							value |= ((((int)b[b.length-1-i])&0x00FF)<<(8*i));
						}

						// Then get the drawer value as a string using the value
						if (TagUtils.isFloatType(dataType))
						{
							// If value is float type, need to convert it as float
							drawerValueString = String.valueOf(Float.intBitsToFloat(value));
						}
						else
						{
							// since we are dealing with a single integer,
							// we can just use the default drawer.
							drawerValueString = String.valueOf(value);
						}
					}

					// Set the old value before we set the new value
					AdcDataType oldValue = tag.getInitValue();
					// If parsing fails, newValue stays equal to oldValue. The entry is still
					// recorded, so redo leaves the value unchanged.
					AdcDataType newValue = oldValue;

					try
					{
						// Then create the dataType using the string value
						newValue = TagUtils.createDataType(tag.getDataType(), drawerValueString, tag.getElementSize());
					}
					catch (NumberFormatException e)
					{
						AppLogger.logMessage(AppLogger.severeLevel, e.getMessage() + "\nTag '" + tag.getTagName() + "' has an invalid retentive vale '" + drawerValueString + "'");
					}

					// Track arrays on a per-element basis
					Object target = tag;
					// Element indexes in the sysId are 1-based and stored here 0-based. They are
					// only used when the target is an array.
					int element = AddressFormat.getSubIndex(sysId)-1;
					int subElement = AddressFormat.getLowWord(sysId)-1;
					if (oldValue instanceof AdcArray)
					{
						// For arrays the target is the array value and the old value is the one
						// element. Undo therefore restores that element only.
						target = oldValue;
						oldValue = ((AdcArray)target).getElement(element, subElement);
						if (newValue == target)
							newValue = oldValue;
					}
					targets.add(target);
					elementIndexes.add(element);
					elementSubIndexes.add(subElement);
					oldValues.add(oldValue);
					newValues.add(newValue);
				}
			}
		}

		private String bytesToText(byte[] bytes)
		{
			// Only printable Basic Latin characters are kept. allMatch stops at the first 0 byte,
			// so nothing after it is read. For example, {'A','B',0,'C'} gives "AB".
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// simple filter to only allow printable chars, stops at first termination char
			IntStream.range(0, bytes.length)
				.map((i) -> bytes[i]&0xFF)
				.peek((c) -> {if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BASIC_LATIN && !Character.isISOControl(c)) stream.write(c);})
				.allMatch((c) -> c != 0);
			return stream.toString();
		}

		@Override
		public boolean isSignificant()
		{
			return(!targets.isEmpty());
		}

		@Override
		public void undo()
		{
			// The old values are restored before super.undo, then the tag database view is
			// repainted. Redo follows the same order with the new values.
			for (int i = 0, i2 = targets.size() ;i<i2 ; i++)
			{
				AdcDataType oldValue = oldValues.get(i);
				Object target = targets.get(i);
				if (target instanceof AdcArray)
					((AdcArray)target).setElement(elementIndexes.get(i), elementSubIndexes.get(i), oldValue);
				else
					((AdcTag)target).basicSetInitValue(oldValue);
			}
			super.undo();
			TagDatabaseFrame.getInstance().repaint();
		}

		@Override
		public void redo()
		{
			for (int i = 0, i2 = targets.size() ;i<i2 ; i++)
			{
				AdcDataType newValue = newValues.get(i);
				Object target = targets.get(i);
				if (target instanceof AdcArray)
					((AdcArray)target).setElement(elementIndexes.get(i), elementSubIndexes.get(i), newValue);
				else
					((AdcTag)target).basicSetInitValue(newValue);
			}
			super.redo();
			TagDatabaseFrame.getInstance().repaint();
		}
	}
}
