package unnamed;

import com.renlalio.common.compile.MemoryBlock;
import com.renlalio.common.compile.MemoryLocation;
import com.renlalio.common.compile.ModuleBlock;
import com.renlalio.common.compile.TagBlock;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import unnamed.CompileError.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Contains the data that defines the memory layout for the IO area of a PLC project.
 * - 
 * The constructor calculates everything, and the various getter
 * methods present the data. The constructor takes an ErrorReporter, and if it encounters
 * an error, it will report it via this mechanism.  The methods expect the class is always used with valid data.
 * - 
 * The constructor must always be called but if there is no PLC project it will quickly return a layout object
 * with a zero-sized memory footprint.
 */
public class IoMemoryLayout extends TagTable {

    // Supported Tag Types
    private static final Integer diTagType = Integer.valueOf(11);
	private static final Integer doTagType = Integer.valueOf(12);
	private static final Integer aiTagType = Integer.valueOf(41);
	private static final Integer aoTagType = Integer.valueOf(42);
	private static final Integer aiFloatTagType = Integer.valueOf(61);
	private static final Integer aoFloatTagType = Integer.valueOf(62);

    // Defines the order in which each type is handled
    private static final Integer[] tagTypeOrder = {diTagType, doTagType, aiTagType, aiFloatTagType, aoTagType, aoFloatTagType};

    // List of all Tag Blocks, sorted by their memory address
    private ArrayList<TagBlock> sortedChannels = new ArrayList<TagBlock>();
	
   // Maps a TagBlock's Address to a TagBlock
    private TreeMap<MemoryLocation,TagBlock> channelsByAddress = new TreeMap<MemoryLocation,TagBlock>();

    // Maps a data type code to a set of sorted Tag Blocks
    private TreeMap<Integer,TreeSet<TagBlock>> channelsByType = new TreeMap<Integer,TreeSet<TagBlock>>();

    // The block of bits that holds the configuration data for each module
    private TreeMap<MemoryLocation,MemoryBlock> bitBlocks = new TreeMap<MemoryLocation,MemoryBlock>();

    // Total size of all of the bit blocks combined
    private int bitBlockTotalSize = 0;

    // Data structure that holds all of the module status and status tag data
    private TreeMap<MemoryLocation,ModuleBlock> statusBlocks = new TreeMap<MemoryLocation,ModuleBlock>();;

    // Address following the IO tag data and the bit blocks
    private long memorySize;

    // Total size of all of the status blocks combined
    private int statusDataTotalSize = 0;

    // High Speed Module Channel address mapping
    private HashMap<AdcHsConfigInterfaceModule,TagBlock[]> hsModuleChannels = new HashMap<AdcHsConfigInterfaceModule,TagBlock[]>();
    private HashMap<AdcHsConfigInterfaceModule,int[]> hsModuleAddressSizes = new HashMap<AdcHsConfigInterfaceModule,int[]>();

    // The 4-byte aligned address where the IO memory area ends
    private long ioAreaEnd;

    // Offset of the Internet Configuration Area from the beginning of the IO area,
    // 4-byte aligned
    private long internetConfigOffset;

    /**
	 * Calculates the addresses of all blocks in the IO memory area.
     * @param ei ErrorReporter instance; if we find any problems we report it via this mechanism.
     * @param startAddress the address where the IO memory area starts
     */
    public IoMemoryLayout(ProjectValidator ei, long startAddress) {
    	// Everything is computed here, in a fixed order: IO tag blocks, then bit blocks, then
    	// status blocks, then high speed blocks, then the SMTP and HMI areas. Each stage starts
    	// where the previous one ended, so reordering the stages moves every later address.
    	super(ei);
    	
        // Prevents a NullPointerException but is not used if there are no tags
        channelsByType.put(diTagType, new TreeSet<TagBlock>());
        channelsByType.put(doTagType, new TreeSet<TagBlock>());
        channelsByType.put(aiTagType, new TreeSet<TagBlock>());
        // AI float shares the AI set, and AO float shares the AO set. A block registered under
        // both keys of a pair is stored once, because the TreeSet drops the duplicate.
        channelsByType.put(aiFloatTagType, channelsByType.get(aiTagType));
        channelsByType.put(aoTagType, new TreeSet<TagBlock>());
        channelsByType.put(aoFloatTagType, channelsByType.get(aoTagType));

        AdcPlc plc = ei.getPlcConfig();

        // If there is no PLC project at all then there is no IO memory data to allocate
        if (plc == null) {
        	// With no PLC the start and end addresses are equal, giving a zero-sized layout. The
        	// per-type sets stay empty, so the getters return 0 counts.
        	setStartAddressIfUnset(startAddress);
        	setEndAddress(startAddress);
        	return;
        }

        // Get all of the modules from the Base Groups
        processBaseGroup(plc.getLocalBaseGroup());
        Vector<AdcBaseGroup> remoteGroups = plc.getRemoteBaseGroups();
		if (remoteGroups != null) {
	        for (AdcBaseGroup group : remoteGroups) {
	            processBaseGroup(group);
	        }
		}

		// Update the start address based on the address offset
		setStartAddressIfUnset(startAddress);
		
        // Finalize addressing for the IO Tag data
        for (int i=0; i < tagTypeOrder.length; i++) {
        	TreeSet<TagBlock> tagBlocks = channelsByType.get(tagTypeOrder[i]);
        	if (i > 0 && tagBlocks == channelsByType.get(tagTypeOrder[i-1]))
        		continue;
        	sortedChannels.addAll(tagBlocks);
            for (TagBlock block : tagBlocks) {
                // Blocks are placed in the TreeSet's sort order, each directly after the previous
                // one with no padding between blocks of the same type.
                block.assignAddresses(startAddress);
                putAddresses(block.getTagAddresses());
                startAddress += block.getTotalSize();
            }
            
            // Round up to the next 4-byte boundary after the DI and DO blocks
            if (i == 1)
            	startAddress = ((startAddress+3)/4)*4;
		}

		// Finalize addressing for the bit blocks
        for (MemoryBlock mb : bitBlocks.values()) {
            mb.setAddress(startAddress);
            startAddress += mb.getSize();
        }
    	
        // Makes sure to calculate the memory size before proceeding
        memorySize = startAddress;

        // Finalize addressing for the module status data
        for (ModuleBlock block : new TreeSet<ModuleBlock>(statusBlocks.values())) {
        	block.setAddress(startAddress);
            putAddresses(block.getTagAddresses());
            startAddress += block.getSize();
        }
        
        // Round up to the next 4-byte boundary, getting ready for the HS Module Addresses
        startAddress = ((startAddress+3)/4)*4;

        // Finalize addressing for the High Speed Modules. First put all of the
        // Tag Block instances and then sort them out in order.
        long addr = startAddress;
        // Collecting both blocks of every module into one TreeSet makes the placement order
        // independent of HashMap iteration order.
        TreeSet<TagBlock> blockSet = new TreeSet<TagBlock>();
        for (TagBlock[] blocks : hsModuleChannels.values()) {
        	blockSet.add(blocks[0]);
        	blockSet.add(blocks[1]);
        }
        for (TagBlock block : blockSet) {
        	block.assignAddresses(addr);
        	addr += block.getTotalSize();
        }
        
        // Keep track of the address where IO memory area ends
        addr = ((addr+3)/4)*4;
        ioAreaEnd = addr;
        
        // Finalize addressing for Internet Services; Only SMTP requires additional memory
        int smtpAreaSize = 0;
        Vector<InternetService> internetServices = plc.getInternetServices();
        // Vector's stream does not lock the vector, so the explicit lock keeps the summing
        // consistent with other code that synchronizes on it.
        synchronized(internetServices) {
        	smtpAreaSize = internetServices
    				.stream()
    				.filter(is -> is instanceof InternetServiceSMTP)
    				.map(is -> is.getConfigData())
    				.filter(cd -> cd != null)
    				.mapToInt(cd -> cd.getSize())
    				.sum();
        	if (smtpAreaSize > 0) {
        		// Example: with addr 100 and 29 bytes of SMTP data, 100 + 29 + 2 = 131, which
        		// rounds up to 132. With no SMTP data, no space is reserved at all, not even the
        		// count field.
        		addr += smtpAreaSize + 2;		// 2 is for count field
        		addr = ((addr+3)/4)*4;				// 4-byte aligned
        	}
        }
        
        // Set aside a 4-byte aligned memory region for HMI Configuration data, after the SMTP Configuration data
        addr = ((addr +3)/4)*4;
        // Set after the SMTP area, at the start of the HMI region. It is derived from the running
        // address, so it includes startAddress.
        internetConfigOffset = addr;
        List<HmiModule> hmiModules = plc.getHmiModules();
        // Every HMI module must return non-null config data here; unlike the SMTP stream, nulls
        // are not filtered out.
        int hmiConfigSize = hmiModules
        		.stream()
        		.map(m -> m.getConfigData())
        		.mapToInt(c -> c.getSize())
        		.sum();
        if (hmiConfigSize > 0) {
        	// Add in the day counter and count field and round down to a 4-byte boundary
        	hmiConfigSize += 4 + 2;
        	// This rounds up, not down. For example, 11 bytes of HMI data plus 6 gives 17, which
        	// rounds to 20, while 10 plus 6 stays 16.
        	hmiConfigSize = ((hmiConfigSize +3)/4)*4;
        	addr += hmiConfigSize;
        }
        
        setEndAddress(addr);
    }
    
    /**
     * Helper method processes one of the base groups
     * @param group the base group to be processed
     */
    private void processBaseGroup(AdcBaseGroup group) {
        int grpNo = group.getGroupNumber();
        
        AdcProject project = getProject();
        
        // Process the Slots
        for (AdcBaseChassis bc : group.getChassis()) {
        	// Empty chassis positions, empty slots and slots without an admin module take no
        	// memory.
        	if (bc == null)
        		continue;
            int bcNo = bc.getBaseNumber();
            for (AdcSlot slot : bc.getSlots()) {
                AdcModule adminModule;
                if (slot == null || (adminModule = slot.getAdminModule()) == null)
                    continue;

                // Get the location data for the module
                int slotNo = slot.getSlotNumber();

                // Process High Speed Config Interface Modules differently
                if (adminModule instanceof AdcHsConfigInterfaceModule) {
                	// This is not an else branch: a module that is both high speed and IO gets
                	// both kinds of blocks.
                	addHsModuleChannels(grpNo, bcNo, slotNo, (AdcHsConfigInterfaceModule)adminModule);
                }
                
                // Add the IO tags
                if (adminModule instanceof AdcIoModule) {
                	 Vector<AdcTag> tags = TagUtils.getModuleTags(project, adminModule);
                	 
                	// Make sure that there is an IO Tag defined for each point
                	if (tags.size() != ((AdcIoModule)adminModule).getNumPoints()) {
                		// The mismatch is reported, but the module's tags are still laid out.
                		getContext().reportError(ErrorCode.WRONG_NUM_IO_TAGS, grpNo, bcNo, slotNo);
                	}
                	
             	   // Since all tags are registered globally (in the super class TagTable),
             	   // it is both register them here and to place a module's tags together in the same array
             	 registerTags(tags);
             	
                	addIoModuleTags(grpNo, bcNo, slotNo, (AdcIoModule)adminModule, tags);                			
                }

                // If the module has configuration settings then make a bit block for it
                ConfigData configData;
                if ((configData = adminModule.getConfigData()) != null) {
                    MemoryBlock mb = new MemoryBlock(grpNo, bcNo, slotNo, configData.getAddressSize());
                    bitBlocks.put(mb.getLocation(), mb);
                    bitBlockTotalSize += mb.getSize();
                }

                // Get the Status Data Tags and Allocate and store the Module Block instance for it
                int statusCodeBlockSize;
                // A status block is made only for a positive status size. Zero or negative sizes
                // give the module no status memory.
                if ((statusCodeBlockSize = adminModule.getStatusDataSize()) > 0) {
                	Vector<AdcTag> tags = TagUtils.getModuleStatusTags(project, adminModule);
                	
                	// Since all tags are registered globally (in the super class TagTable),
                	// it is both register them here and to place a module's tags together in the same array
                	registerTags(tags);
                	
                    ModuleBlock blk = new ModuleBlock(grpNo, bcNo, slotNo, statusCodeBlockSize, adminModule, tags);
                    statusBlocks.put(blk.getLocation(), blk);
                    putIndices(blk.getTagSizes());
                    statusDataTotalSize += blk.getSize();
                }
            }
        }
	}

    /*
	 * Allocates the 1 and 4-byte memory slots needed for IO Modules
     * @param grpNo the group number
	 * @param baseNo the base number
	 * @param slotNo the slot number
     */
	private void addIoModuleTags(int grpNo, int baseNo, int slotNo, AdcIoModule ioModule, List<AdcTag> modTags) {
		// Maps each tag type to its block. Both AI keys map to the same block, and so do both AO
		// keys.
		Map<Integer,TagBlock> channels = new HashMap<>();
		
		// Position i in pointsList, systemTypes and sizes must match
		// MemoryLocation.IoType.values()[i]. The order DI, DO, AI, AO has to agree with the enum's
		// declaration order.
		List<Supplier<Integer>> pointsList = Arrays.asList(
				() -> ioModule.getNumDiPoints(),
				() -> ioModule.getNumDoPoints(),
				() -> ioModule.getNumAiPoints(),
				() -> ioModule.getNumAoPoints());
		
		List<List<Integer>> systemTypes = Arrays.asList(
				Arrays.asList(diTagType),
				Arrays.asList(doTagType),
				Arrays.asList(aiTagType, aiFloatTagType),
				Arrays.asList(aoTagType, aoFloatTagType));
		
		// Entry size in bytes: 1 for digital points, 4 for analog points.
		List<Integer> sizes = Arrays.asList(1, 1, 4, 4);
		
		// Create the required tag blocks, one for each of the tag types: DI, DO, AI, AO
		IntStream.range(0, pointsList.size())
			// Filter out the point types not present in the module
			.filter(i -> pointsList.get(i).get() > 0)
			// Create a tag block
			.mapToObj(i ->
				new AbstractMap.SimpleEntry<>(
					systemTypes.get(i),
					new TagBlock(grpNo, baseNo, slotNo, MemoryLocation.IoType.values()[i], 0, sizes.get(i))
				))
			.peek(tagBlock ->
				tagBlock.getKey().stream().peek(key -> channels.put(key, tagBlock.getValue()))
					// Register the tag block in a type-containing TreeSet
					.forEach(key -> channelsByType.get(key).add(tagBlock.getValue()))
			)
			// Register the tag block in a location-sorted TreeMap
			.forEach(tagBlock -> channelsByAddress.put(tagBlock.getValue().getLocation(), tagBlock.getValue()));

		// Without tags only the block sizes are forced from the point counts;
		// otherwise the tags are added to their blocks
		if (modTags.isEmpty()) {
			// Example: 16 DI points force a 16-byte block, and 8 AI points force a 32-byte block.
			// Kinds with zero points have no block and are skipped.
			IntStream.range(0, sizes.size())
					.filter(i -> channels.get(systemTypes.get(i).get(0)) != null)
					.forEach(i -> {
						TagBlock tagBlock = channels.get(systemTypes.get(i).get(0));
						int size = pointsList.get(i).get() * sizes.get(i);
						tagBlock.setForcedSize(size);
					});
		} else {
			// Each tag's system data type must belong to a kind with a point count above zero.
			// Otherwise the lookup returns null.
			modTags.stream().forEach(tag -> channels.get(tag.getSystemDataType()).addTag(tag));
			channels.values().forEach(tagBlock -> putIndices(tagBlock.getTagSizes()));
		}
	}

	/*
	 * Allocates the input and output blocks needed for High Speed Modules
     * @param grpNo the group number
	 * @param baseNo the base number
	 * @param slotNo the slot number
     */
	private void addHsModuleChannels(int grpNo, int baseNo, int slotNo, AdcHsConfigInterfaceModule hsModule) {
		TagBlock[] blocks = new TagBlock[2];
		int[] hsAddressSizes = new int[2];
		
		// If either config lookup throws, the error is only logged and the module is left out of
		// both HS maps. If the output step fails, the input block stays in channelsByAddress.
		try {
			// Input block
			hsAddressSizes[0] = hsModule.getInputConfigData().getAddressSize();
			blocks[0] = new TagBlock(grpNo, baseNo, slotNo, MemoryLocation.IoType.AI, hsAddressSizes[0], 0);
			channelsByAddress.put(blocks[0].getLocation(), blocks[0]);
			
			// Output block
			hsAddressSizes[1] = hsModule.getOutputConfigData().getAddressSize();
	        blocks[1] = new TagBlock(grpNo, baseNo, slotNo, MemoryLocation.IoType.AO, hsAddressSizes[1], 0);
	        channelsByAddress.put(blocks[1].getLocation(), blocks[1]);
		
			// Add the array and block to the hash maps
	        hsModuleAddressSizes.put(hsModule, hsAddressSizes);
	        hsModuleChannels.put(hsModule, blocks);
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}

	/**
     * Returns a list of the Tag Blocks for one module in the order: DI tag, DO tag, AI tag, AO tag. The list may be empty if the module has no IO. It may have
     * one-to-four entries.
     * @param rackNo Rack Number
     * @param slotNo Slot Number
     * @return the descriptor data for the tags for this module
     */
    public List<TagBlock> getChannelsAt(int rackNo, int baseNo, int slotNo) {
    	// Results follow the IoType declaration order. Kinds with no block at that location are
    	// omitted, so the list can be empty.
    	return Stream.of(MemoryLocation.IoType.values())
    		.map(io -> new MemoryLocation(rackNo, baseNo, slotNo, io))
    		.map(location -> channelsByAddress.get(location))
    		.filter(tagBlock -> tagBlock != null)
    		.collect(Collectors.toList());
    }

    /**
     * Returns the memory address of the first location of the set of IO tags of one data type
     * @param tagType the data type for the tags
     * @return the start memory address
     */
    public int getStartAddress(int tagType) {
    	// tagType must be one of the six registered type codes. Other codes have no entry in
    	// channelsByType.
    	TreeSet<TagBlock> blocks = channelsByType.get(tagType);
        if (blocks.isEmpty())
            return 0;
        return blocks.first().getAddress();
    }
    
    /**
     * Returns the number of members of the specified IO tag type.
     * @param type the data type for the tags
     * @return the number of members of the specified IO tag type
     */
    public int getTagCount(int type) {
    	int numTags = 0;
        for (TagBlock block : channelsByType.get(type)) {
            numTags += block.getCount();
        }
        return numTags;
    }
    
    /**
     * Returns the number of entries of the specified IO tag type when each block is padded to a 4-byte boundary.
     * @param type the data type for the tags
     * @return the number of entries including the padding
     */
    public int getTotalSlotSize(int type) {
    	int slotSize = 0;
        for (TagBlock tagBlock : channelsByType.get(type)) {
        	int entrySize = tagBlock.getEntrySize();
            // Example: 5 DI entries of 1 byte pad to 8 bytes, giving 8 slots. 3 AI entries of 4
            // bytes fill 12 bytes, giving 3 slots.
            slotSize += ((tagBlock.getCount() * entrySize + 3)/4 *4) / entrySize;
        }
        return slotSize;
    }
    
    /**
     * Returns the configuration bit block for one module.
     * @param rack the rack number
     * @param slot the slot number
     */
    public MemoryBlock getBitBlock(int rack, int base, int slot) {
    	MemoryLocation loc = new MemoryLocation(rack, base, slot);
        return bitBlocks.get(loc);
    }
    
    /**
     * Returns the status data for one module.
     * @param rack rack number
     * @param slot slot number
     */
    public ModuleBlock getStatusBlock(int rack, int base, int slot) {
    	MemoryLocation loc = new MemoryLocation(rack, base, slot);
    	return statusBlocks.get(loc);
    }

    /**
     * Returns the address following the IO tag data and the configuration bits. If there
     * is no status data it will return zero.
     */
    public int getIoAreaSize() {
        // Returns 0 whenever there is no status data, even if IO tags and bit blocks exist.
        return statusDataTotalSize == 0 ? 0 : (int)memorySize;
    }
    
    /**
     * Used for module limits and status memory allocation.
     * @return the total memory size in bytes consumed by the status tags
     */
    public int getStatusDataSize() {
        return statusDataTotalSize;
    }
    
    /**
     * Returns the mode status addresses of a high speed module; they follow the
     * module's input block.
     * @param hsModule
     * @return int[] containing the mode status addresses
     */
    public int[] getHsModuleAddresses(AdcHsConfigInterfaceModule hsModule) {
        // hsModule must be a module whose blocks were created; otherwise both lookups return null.
        TagBlock[] blocks = hsModuleChannels.get(hsModule);
        int[] addressSize = hsModuleAddressSizes.get(hsModule);

        // The mask reads the block address as unsigned 32-bit before adding the input size.
        // Example: an input block at 0x200 with input size 12 gives 0x20C.
        long address = (blocks[0].getAddress() & 0xFFFFFFFFL) + addressSize[0];
        int[] addresses = new int[1];
        for (int i=0; i < addresses.length; i++, address += 0) {
            addresses[i] = (int)address;
        }
        return addresses;
    }
    
    /**
     * Returns the address where the IO memory area ends.
     * @return the address where the IO memory area ends
     */
    public int getIoAreaEnd() {
    	return (int)ioAreaEnd;
    }
    
    /**
     * Provides the byte array that holds the startup Internet configuration data.
     * @return Internet Configuration
     */
    public byte[] getInternetConfigBytes() {	
        // This is a one-element array so the stream lambda can increment the counter.
        int[] numConfigData = { 0 };

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Leave space for initial count
        baos.write(new byte[2], 0, 2);
       
        getProject().getPlcConfig().getInternetServices()
            .stream()
            .filter(is -> is instanceof InternetServiceSMTP)
            .map(is -> is.getConfigData())
            .filter(cd -> cd != null && cd.getSize() > 0)
            .peek(it -> numConfigData[0]++) 
            .map(it ->it.getBytes())
            .forEach( arr -> baos.write(arr, 0, arr.length));
        
        // With no SMTP data the result is empty, not a bare count field. This matches the
        // constructor reserving no SMTP space in that case.
        if (numConfigData[0] > 0) {
	        byte[] bytes = baos.toByteArray();
	        // Only the low 8 bits of the count go into the first byte. The second reserved byte
	        // stays zero.
	        bytes[0] = (byte) numConfigData[0];
	        return bytes;
        } else
        	return new byte[0];
    }
    
    /**
     * @return the offset of the Internet Config data from the beginning of IO Config data area.
     */
    public int getInternetConfigOffset() {
    	return (int)internetConfigOffset;
    }
    
    /** 
     * Provides the byte array that holds the startup HMI configuration data.
     * @param daysInMillisecs number of days in milliseconds
     * @return HMI Configuration
     */
    public byte[] getHmiConfigBytes(int daysInMillisecs) {	
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        List<HmiModule> modules = getProject().getPlcConfig().getHmiModules();
        
        // If there are no modules, then return empty array
        if (!modules.isEmpty()) {
 
        	// Write in the days counter
			IntStream.range(0, 4).forEach(i -> baos.write(
					0xFF & (daysInMillisecs >> (8 * (3 - i)))));
			
        	// Write in the module count
			int count = modules.size();
        	// The count is written high byte first. For example, 3 modules give 0x00 0x03.
        	baos.writeBytes(new byte[] { (byte)((count >> 8) & 0xFF), (byte)(count & 0xFF) });
        	
        	// Write in the configuration bytes for each module
        	modules.stream()
        		.map(m -> m.getConfigData().getBytes())
        		.forEach( arr -> baos.write(arr, 0, arr.length));
        }
        
        // With no HMI modules the result is empty; neither the day field nor the count is written.
        return baos.toByteArray();
    }

    public void printTagTable() {
        // The AI and AI float keys print the same set, and so do the AO keys.
        for (Integer key : channelsByType.keySet()) {
            System.out.println("------ Tag Type "+key+" ------");
            TreeSet<TagBlock> blocks = channelsByType.get(key);
            for (TagBlock blk : blocks) {
            	MemoryLocation loc = blk.getLocation();
                System.out.println(loc.getRack()+","+loc.getSlot()+","+loc.getPoint()+": " + blk.getCount()+","+blk.getTotalSize()+","+blk.getAddress());
            }
            System.out.println("Tag Start Address: " + getStartAddress(key));
            System.out.println("Tag Count: " + getTagCount(key));
        }
    }
    
    @Override
    public void dump() {
    	super.dump();
    	
    	// Reverses the mapping
    	TreeMap<TagBlock,AdcHsConfigInterfaceModule> revMapping = new TreeMap<TagBlock,AdcHsConfigInterfaceModule>();
    	for (AdcHsConfigInterfaceModule hsMod : hsModuleChannels.keySet()) {
    		TagBlock[] tagBlocks = hsModuleChannels.get(hsMod);
    		revMapping.put(tagBlocks[0], hsMod);
    		revMapping.put(tagBlocks[1], hsMod);
    	}
    	
    	// Lists the HS Modules in block order
    	for (TagBlock tagBlock : revMapping.keySet()) {
    		AdcHsConfigInterfaceModule hsMod = revMapping.get(tagBlock);
        	MemoryLocation location = tagBlock.getLocation();
    		String descr = String.format("%s-%s-%s-%s",
    				location.getRack(), location.getSlot(), location.getPoint(), location.getType());
    		String className = hsMod.getClass().getName(); 
    		// Keeps the text after the first underscore. With no underscore, indexOf returns -1
    		// and the whole name is kept.
    		className = className.substring(className.indexOf('_')+1);
    		System.out.println("0x" + HexCodeList.toPaddedHex(tagBlock.getAddress()) + "\t" + descr + "(" + className + ")");
    		
    		// Print out the mode status addresses for module if block is DI/AI
    		MemoryLocation.IoType type = location.getType();
    		// High speed blocks are AI (input) or AO (output), so each module's mode status line
    		// prints once, under its input block.
    		if (type == MemoryLocation.IoType.DI || type == MemoryLocation.IoType.AI) {
    			int[] list = getHsModuleAddresses(hsMod);
    			for (int i=0; i < list.length; i++) {
    				System.out.println("Mode status " + (i+1) + ": 0x" + HexCodeList.toPaddedHex(list[i]));
    			}
    		}
    	}
    }
    
}
