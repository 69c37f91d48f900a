package unnamed;

import com.renlalio.common.compile.TagDescriptor;
import com.renlalio.common.compile.TagGroup;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;
import unnamed.CompileError.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Accumulates a list of tags that share a tag type and the same ID Code. These are put into the
 * memory image in a particular order; and the structure is matches in memory (e.g., individual elements in sequence).
 * This class holds all of the tag block objects for one project.
 * <p>
 * The constructor calculates everything, and the various getter
 * methods present the data. The constructor takes an ErrorReporter, and if it encounters
 * an error, it will report it via this mechanism. The methods expect the class is always used with valid data.
 */

public class TagBlockLayout extends TagTable {

	/**
	 * Sorted list of all tag blocks
	 */
	private TreeSet<TagGroup> sortedBlocks = new TreeSet<>();

	/**
	 * Tag blocks by System ID code
	 */
	private TreeMap<Integer, TagGroup> blocksById = new TreeMap<>();

	/**
	 * Constructor: creates an empty layout.
	 * @param ei ErrorReporter instance; if we find any problems we report it via
	 *           this mechanism
	 */
	public TagBlockLayout(ProjectValidator ei) {
		// Creates a layout with no blocks and no addresses set.
		super(ei);
	}

	/**
	 * Constructor: Generates the mapping from System ID codes to addresses by
	 * placing tag blocks in a certain order and alignment. Tag Blocks are aligned to the next
	 * 4-byte address unless the tag block contains BOOLs or strings.
	 * @param ei           ErrorReporter instance; if we find any problems we report
	 *                     it via this mechanism
	 * @param startAddress the start address where TAG memory is allocated
	 */
	public TagBlockLayout(ProjectValidator ei, long startAddress) {
		super(ei);
		Map<Integer, Vector<AdcTag>> tagsByType = collectTagsByType();

		// Tag Block placement
		long addr = startAddress;
		// Each call places one (id, tagType) block after the previous one. The order of these
		// calls is the memory order, so moving a call shifts every later block.
		addr = placeTagBlock(tagsByType, 1, 14, addr);
		addr = placeTagBlock(tagsByType, 2, 1, addr);
		addr = placeTagBlock(tagsByType, 65, 15, addr);
		addr = placeTagBlock(tagsByType, 66, 16, addr);
		addr = placeTagBlock(tagsByType, 17, 173, addr);
		addr = placeTagBlock(tagsByType, 81, 175, addr);
		addr = placeTagBlock(tagsByType, 82, 176, addr);
		addr = placeTagBlock(tagsByType, 83, 113, addr);
		addr = placeTagBlock(tagsByType, 85, 115, addr);
		addr = placeTagBlock(tagsByType, 86, 116, addr);
		addr = placeTagBlock(tagsByType, 33, 23, addr);
		addr = placeTagBlock(tagsByType, 97, 25, addr);
		addr = placeTagBlock(tagsByType, 98, 26, addr);
		addr = placeTagBlock(tagsByType, 35, 33, addr);
		addr = placeTagBlock(tagsByType, 101, 35, addr);
		addr = placeTagBlock(tagsByType, 102, 36, addr);
		addr = placeTagBlock(tagsByType, 34, 93, addr);
		addr = placeTagBlock(tagsByType, 103, 95, addr);
		addr = placeTagBlock(tagsByType, 104, 96, addr);
		addr = placeTagBlock(tagsByType, 49, 43, addr);
		addr = placeTagBlock(tagsByType, 113, 45, addr);
		addr = placeTagBlock(tagsByType, 114, 46, addr);
		addr = placeTagBlock(tagsByType, 51, 63, addr);
		addr = placeTagBlock(tagsByType, 117, 65, addr);
		addr = placeTagBlock(tagsByType, 118, 66, addr);
		addr = placeTagBlock(tagsByType, 50, 103, addr);
		addr = placeTagBlock(tagsByType, 115, 105, addr);
		addr = placeTagBlock(tagsByType, 116, 106, addr);
		setEndAddress(addr);
	}

	/**
	 * Get all of the tags for the PLC project, and then sort them by tag type, and then key within that type
	 * @return the sorted set of vectors
	 */
	protected Map<Integer, Vector<AdcTag>> collectTagsByType() {
		Map<Integer, Vector<AdcTag>> tagsByType = new HashMap<>();
		UDSDefinitions udsd = UDSDefinitions.getInstance();

		List<String> missingTypeNames = new ArrayList<>();
		Map<String, List<String>> missingDefNames = new HashMap<>();

		for (AdcTag tag : getTags2()) {
			if (tag == null)
				continue;

			// Check Structure definition
			if (tag.isStructure()) {
				String typeName = tag.getStructureTypeName();
				// Tags with a null or blank structure type name are gathered into one combined
				// error.
				if (typeName == null || typeName.isBlank()) {
					missingTypeNames.add(tag.getTagName());
				} else if (udsd.getStructure(typeName) == null) {
					// Tags are grouped by missing definition name so each name is reported once.
					List<String> tagNames = missingDefNames.get(typeName);
					if (tagNames == null) {
						tagNames = new ArrayList<>();
						missingDefNames.put(typeName, tagNames);
					}
					tagNames.add(tag.getTagName());
				}
			}

			// Put the tag in the group according to data type
			int dataType = tag.getSystemDataType();

			// Create and save a vector for each type
			Vector<AdcTag> tagVector = tagsByType.get(dataType);
			if (tagVector == null) {
				tagVector = new Vector<>();
				tagsByType.put(dataType, tagVector);
			}

			// Use a binary search to determine the position
			int idx = Collections.binarySearch(tagVector, tag, new Comparator<AdcTag>() {
				@Override
				public int compare(AdcTag o1, AdcTag o2) {
					return o1.getSystemId().compareTo(o2.getSystemId());
				}
			});
			// A negative idx encodes the insertion point as -idx - 1. For example, -3 inserts at
			// position 2.
			tagVector.add(idx < 0 ? -idx - 1 : idx, tag);
		}

		// Report errors that are not related to a specific tag definition
		if (!missingTypeNames.isEmpty()) {
			getContext().reportError(ErrorCode.STRUCTURE_NOT_SET,
					missingTypeNames.stream().collect(Collectors.joining(", ")));
		}

		// Report errors on missing structure definitions; Excludes the ones with blank names
		missingDefNames.forEach((k, v) -> {
			// HashMap iteration order decides the order of these reports, so it is not fixed.
			getContext().reportError(ErrorCode.STRUCTURE_DEFINITION_NOT_FOUND,
					k, v.stream().collect(Collectors.joining(", ")));
		});

		return tagsByType;
	}

	/**
	 * Helper method called from the constructor. Places one tag block in the memory image, and makes sure it is aligned correctly.
	 * Returns the start address for the next block of tags. If the block is empty it doesn't create
	 * anything in the memory image.
	 * @param tagsByType Vector array with one entry per tag type
	 * @param id         the System ID code for the tag block
	 * @param tagType    the tag type value
	 * @param addr       the address where the tag should be placed
	 * @return the address where the next tag block will be placed
	 */
	public long placeTagBlock(Map<Integer, Vector<AdcTag>> tagsByType, int id, int tagType, long addr) {
		return placeTagBlock(tagsByType, id, tagType, addr, Collections.emptyList());
	}

	/**
	 * Helper method called from the constructor. Places one tag block in the memory image, and makes sure it is aligned correctly.
	 * Returns the start address for the next block of tags. If the block is empty it doesn't create
	 * anything in the memory image.
	 * @param tagsByType Vector array with one entry per tag type
	 * @param id         the System ID code for the tag block
	 * @param tagType    the tag type value
	 * @param addr       the address where the tag block is to be placed
	 * @param indices    indices, if any, that needs to be added to the current range
	 * @return the address where the next tag block will be placed
	 */
	public long placeTagBlock(Map<Integer, Vector<AdcTag>> tagsByType, int id, int tagType, long addr, List<Integer> indices) {

		TagGroup blk = null;

		// Save the tag vector (which may be empty)
		Vector<AdcTag> tags = tagsByType.get(tagType);

		// Register the tags with the tag table
		registerTags(tags);

		if (tags != null && !tags.isEmpty()) {

			// Align the next block to a 4-byte boundary if not bool or string
			AdcTag tag1 = tags.firstElement();
			// Only the first tag decides alignment, so every tag in a vector must agree on being
			// BOOL or string. Example: a non-BOOL block at 13 moves to 16.
			if (!(TagUtils.isBooleanTag(tag1) || TagUtils.isStringTag((AdcAbstractTag)tag1)))
				addr = ((addr + 3) / 4) * 4;

			// Holds the data for the block
			setStartAddressIfUnset(addr);
			blk = new TagGroup(id, tagType, tags, addr, indices);
			sortedBlocks.add(blk);
			blocksById.put(id, blk);

			// Keep track of where each tag goes
			putAddresses(blk.getTagAddresses());
			putIndices(blk.getTagSizes());
		}

		// The max size can override the one calculated in each tag group
		int tysize = getProject().getMaxTagMemSize(tagType);
		// A non-negative max size reserves that many bytes, even for a type with no tags. A
		// negative max size uses the block's real size, or 0 when there is no block.
		return addr + (tysize >= 0 ? tysize : blk != null ? blk.getTotalSize() : 0L);
	}

	/**
	 * Indicates if a Block of tag entries exists.
	 * 
	 * @param index
	 * @return
	 */
	public boolean hasBlock(int index) {
		return blocksById.containsKey(index);
	}

	/**
	 * All of the tags that have a specific System ID code, sorted
	 * 
	 * @param index the System ID code for the group of tags
	 * @return the sorted group of tag descriptors
	 */
	public TagGroup getBlock(int index) {
		return blocksById.get(index);
	}

	/**
	 * Return block entries as a sorted set.
	 * 
	 * @param index the system id
	 * @return SortedSet of tag entries
	 */
	public SortedSet<TagDescriptor> getBlockEntries(int index) {
		TagGroup blk = blocksById.get(index);
		if (blk == null)
			return new TreeSet<>();
		return blk.getItems();
	}
	
	/**
	 * Get address of array entry, use the index to calculate it.
	 */
	@Override
	public Long getAddress(Object tag) {
		if (!(tag instanceof AdcArrayTag))
			return super.getAddress(tag);
		
		AdcArrayTag arrayTag = (AdcArrayTag)tag;
		AdcTag refTag = (AdcTag)arrayTag.getArrayTagRef().getData();
		
		// Evaluate indices; force them all to be const
		int[] indices = ArrayElementOperand.checkIndices(arrayTag, getContext());
		
		// Negative indices mark non-constant subscripts. The error is reported, but the address is
		// still computed from them.
		if (indices[0] < 0 || indices[1] < 0) {
			getContext().reportError(ErrorCode.INDEX_NOT_CONST, ((AdcAbstractTag)tag).getTagName());
		}
		
		// Get start address of tag
		Long addr = super.getAddress(refTag);
		// Indices are 1-based and row-major. Example: element size 4, 5 columns and indices [2,3]
		// give 4 × ((2−1) × 5 + 3 − 1) = 28 bytes past the start.
		if (addr != null) {
			// Calculate address
			addr += refTag.getElementSize() * ((indices[0]-1) * refTag.getCols() + indices[1]-1);
		}
		
		return addr;
	}
	
	public void printBlocks() {
		for (TagGroup blk : blocksById.values()) {
			System.out.println("------ Sys ID Code "+blk.getIndex()+": # of Tags "+blk.getLastIndex()+
				", Size of Tags "+blk.getTotalSize()+", Addr "+blk.getAddress()+" ------");
			for (TagDescriptor td : blk.getItems()) {
				System.out.println(td.getSysId()+","+td.getSize()+","+td.getNumRows()+","+td.getNumCols()+","+td.getTotalSize()+","+td.getAddress());
			}
		}
	}

}
