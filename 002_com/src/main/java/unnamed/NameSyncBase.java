package unnamed;

import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.project.AdcProject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A project wide dictionary of the names the user gave to parts of the hardware (ports, modules,
 * channels), each entry keyed by where the part is. Keeps the entries and the instructions that
 * use the names in step when a part is renamed, moved or removed.
 */
public abstract class NameSyncBase extends AutoCompleteDictionary
{
	private final AdcProject project;

	protected NameSyncBase(AdcProject project)
	{
		this.project = project;
	}

	public AdcProject getProject()
	{
		return project;
	}

	/**
	 * The key a part is registered under.
	 *
	 * @param parent   the holder of the part
	 * @param id       where the holder is (group, base, slot)
	 * @param thisPart the part
	 */
	abstract Object createKey(CustomNameHolder parent, int[] id, IdentifiablePart thisPart);

	/**
	 * A function that gives the part for the keys of its entries, and null for other keys.
	 */
	abstract Function<Object, IdentifiablePart> findMatcher(CustomNameHolder parent, IdentifiablePart thisPart);

	/**
	 * Brings the entry of a part up to date: its old entry is dropped, and when the part is (still)
	 * somewhere it is registered under its current name at its new place.
	 *
	 * @param newValue        true to hand the current name of the part on to the instructions
	 *                        that use it
	 * @param oldId           where the holder was, or null
	 * @param newId           where the holder is now, or null when the part is gone
	 * @param thisPart        the part
	 * @param parent          the holder of the part
	 * @param curInstructions the instructions using the names of parts, by part; may be null
	 */
	public void syncNames(boolean newValue, int[] oldId, int[] newId,
			IdentifiablePart thisPart, CustomNameHolder parent, Map<IdentifiablePart, List<CustomNameInstruction>> curInstructions)
	{
		Function<Object, IdentifiablePart> matcher = findMatcher(parent, thisPart);
		createCompletions().stream()
			.filter(entry -> matcher.apply(entry.getValue()) != null)
			.forEach(this::removeEntry);

		String name = thisPart.getName();
		// A part placed without a name gets its default name for the new place.
		if (newId != null && (name == null || name.trim().isEmpty()))
		{
			name = thisPart.getDefaultName(parent, newId);
			thisPart.setName(name);
		}
		if (newId != null && name != null && !name.trim().isEmpty())
		{
			Object key = createKey(parent, newId, thisPart);
			if (key != null)
			{
				addEntry(new NamedValue(name.trim(), key));
			}
		}

		if (newValue && curInstructions != null)
		{
			List<CustomNameInstruction> instructions = curInstructions.get(thisPart);
			if (instructions != null)
			{
				instructions.forEach(instruction -> instruction.setCustomName(thisPart, thisPart.getName()));
			}
		}
	}
}
