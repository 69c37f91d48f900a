/*
 * Serializes the PLC's I/O layout into one binary file. It writes the local group (number 0) and
 * each remote group, each followed by its chassis, then one record per native drive, then the
 * project version, and finally an end marker if anything was counted. Every record opens with a
 * 4-byte marker int followed by a payload built by a request object. Module buffer addresses come
 * from the compilation result, looked up by group, base and slot. The firmware project version
 * selects the group and chassis payload formats.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.MemoryBlock;
import com.renlalio.common.compile.MemoryLocation;
import com.renlalio.common.compile.ModuleBlock;
import com.renlalio.common.compile.TagBlock;
import com.renlalio.common.model.ftp.ModuleBuffers;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.project.AdcProject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 
 * This class writes the PLC configuration (base groups, chassis, drives and
 * project version) to a binary file.
 * 
 * @see	com.renlalio.common.compile.CompilationResult
 */
public class PlcConfigWriter extends FileGenerator {
	/**
	 * A named BiConsumer type lets the lambdas below share one cast type; each receives the module
	 * buffers and a two-element array {address, totalSize}.
	 */
	private interface ChannelFiller extends BiConsumer<ModuleBuffers, int[]> {}

	/**
	 * Maps each tag block I/O type to a ModuleBuffers setter: digital types set buffer addresses,
	 * analog types set buffer limits. Types absent from the map are skipped by createModuleConfig.
	 * Collectors.toMap throws on duplicate keys, so each IoType may appear only once.
	 */
	private static final Map<MemoryLocation.IoType, ChannelFiller> converters = Stream.of(
			new SimpleEntry<>(MemoryLocation.IoType.DI, (ChannelFiller) (b, v) -> b.setInputBuffAddrs(v)),
			new SimpleEntry<>(MemoryLocation.IoType.DO, (ChannelFiller) (b, v) -> b.setOutputBuffAddrs(v)),
			new SimpleEntry<>(MemoryLocation.IoType.AI, (ChannelFiller) (b, v) -> b.setInputBuffLimits(v)),
			new SimpleEntry<>(MemoryLocation.IoType.AO, (ChannelFiller) (b, v) -> b.setOutputBuffLimits(v)) )
			.collect(Collectors.toMap(SimpleEntry::getKey, SimpleEntry::getValue));

	private AdcPlc plc = null;
	private AdcProject project = null;
	private CompilationResult compileData = null;

	/**
	 * Simple constructor.
	 */
	public PlcConfigWriter (String title, File outputDir, AdcProject project, AdcPlc plc, CompilationResult compileData)
	{
		super(title, outputDir);
		this.plc = plc;
		this.project = project;
		this.compileData = compileData;
	}

	/**
	 * Writes the PLC configuration data to file.
	 */
	@Override
	public Vector<File> generate() {
		// With no PLC no file is created, and the empty non-null list distinguishes this from a
		// failure, which returns null.
		if (plc == null) {
			return new Vector<File>();
		}

		File fout = super.getOutputDir();
		if (fout == null) {
			fout = new File(getDefaultDir(), getOutputName());
		} else {
			fout = new File(fout, getOutputName());
		}

		// Group writing counts occupied module slots, not group or chassis headers, so headers
		// alone do not cause the trailer to be written.
		int wCount = 0;

		try(DataOutputStream dout = openOutput(fout)) {
			wCount += writeGroups(dout);
			wCount += writeDrives(dout);
			wCount += writeVersion(dout);		// Project version id
			if (wCount > 0) {					// then write the end marker
				writeTrailer(dout);
			}
			addGenerated(fout);
			return getGeneratedFiles();
		} catch (Exception ex) {
			AppLogger.logError(ex);
		}

		return null;
	}

	private int writeGroups(DataOutputStream dout) throws IOException {
		int wCount = 0;
		wCount += writeLocalGroup(dout);
		wCount += writeRemoteGroups(dout);
		return wCount;
	}

	private int writeLocalGroup(DataOutputStream dout) throws IOException {
		AdcBaseGroup group = plc.getLocalBaseGroup();
		if (group != null) {
			return writeGroup(dout, 0, group);
		}
		return 0;
	}

	private int writeRemoteGroups(DataOutputStream dout) throws IOException {
		int wCount = 0;
		Vector<AdcBaseGroup> groups = plc.getRemoteBaseGroups();
		if (groups != null) {
			for (AdcBaseGroup g : groups) {
				int groupNumber = g.getGroupNumber();
				wCount += writeGroup(dout, groupNumber, g);
			}
		}
		return wCount;
	}

	private int writeGroup(DataOutputStream dout, int groupNumber, AdcBaseGroup g) throws IOException {
		int wCount = 0;
		// The module at base 1, slot 0 of the group is taken as the group's admin module; its type
		// and options fill the group header fields.
		AdcModule hub = g.getAdminModule(1, 0);

		// updateType is 1 only for a remote slave module whose auto-verify option is 0; every
		// other module gives 0.
		int updateType = (hub instanceof AdcRemoteSlaveModule) ? hub.getAutoVerifyOption() == 0 ? 1 : 0 : 0;

		int disableChassis = ((AdcHubModule) hub).getScanMessageType();

		// True when the firmware project version is 3 or later; the group payload layout depends
		// on it.
		boolean fwv3 = VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion3) >= 0;

		GroupConfigRequest grp;
		// The third argument marks the local group (number 0); the group number is truncated to a
		// byte.
		grp = new GroupConfigRequest(fwv3, (byte) groupNumber, groupNumber == 0, false, disableChassis, (byte) updateType);
		byte[] d = grp.getPayload();

		Vector<AdcBaseChassis> chassis = g.getChassis();
		// A group without chassis writes nothing, not even its header, and counts zero modules.
		if (chassis != null && chassis.size() > 0) {
			dout.writeInt(1196576768);		// group header marker
			dout.write(d, 0, d.length);

			for (AdcBaseChassis c : chassis) {
				dout.writeInt(1111577413);	// base marker
				wCount += writeChassis(dout, groupNumber, c.getBaseNumber(), c, g);
			}
		}
		return wCount;
	}

	/**
	 * Writes the configuration of one chassis and returns the number of modules found.
	 */
	private int writeChassis(DataOutputStream dout, int groupNumber, int baseNumber, AdcBaseChassis c, AdcBaseGroup g) throws IOException {
		int wCount = 0;
		// Without a slot list nothing follows the base marker already written by writeGroup.
		if (c.getSlots() != null) {
			int ns = c.getNumSlots();
			// Slot 0 holds the chassis admin module, passed separately as its effective module id,
			// so the per-module arrays cover slots 1 to ns-1. For example, ns = 8 gives nf = 7
			// entries, indexed 0 to 6 for slots 1 to 7.
			int nf = ns - 1;
			int[] modIds = new int[nf];
			String[] names = new String[nf];
			int[][][] address = new int[nf][][];
			boolean[][][] flags = new boolean[nf][][];
			int[][] counters = new int[nf][];

			boolean[] onlineVerify = new boolean[nf];
			boolean[] configUpdate = new boolean[nf];

			AdcModule.IODataType[] IN_byteOrder = new AdcModule.IODataType[nf];
			AdcModule.IODataType[] OUT_byteOrder = new AdcModule.IODataType[nf];

			int idx = 0;					// array must start at 0
			// idx trails j by one, so array index 0 matches slot 1.
			for (int j = 1; j < ns; j++, idx++) {
				AdcModule m = c.getAdminModule(j);
				// Empty slots keep the array defaults: id 0, null name and tables, false flags,
				// and null byte order.
				if (m != null) {
					onlineVerify[idx] = m.getAutoVerifyOption() == 0;
					configUpdate[idx] = m instanceof AdcConfigurableModule;

					IN_byteOrder[idx] = m.getInDataTypeOption();
					OUT_byteOrder[idx] = m.getOutDataTypeOption();

					ModuleBuffers mb = createModuleConfig(groupNumber, baseNumber, j, m);
					if(mb!=null) {
						modIds[idx] = mb.getModuleId();
						names  [idx] = mb.getName();
						address[idx] = mb.getAddressTable();
						flags  [idx] = mb.getFlagTable();
						counters[idx] = mb.getCounters();
					}
					// Counts each occupied slot, whether or not any buffer data was found for it.
					wCount ++;
				}
			}


					// The local group verifies all expansion modules and leaves status unpreset.
					// Remote groups preset status, and verify all only when base 1, slot 0 holds a
					// remote slave whose I/O update option is 1.
					boolean verifyAllExpansionModules = true;
					boolean statusPreset = false;
					if(groupNumber!=0){
						statusPreset = true;
						verifyAllExpansionModules = false;
						AdcModule remoteSlave = g.getBaseChassis(1).getAdminModule(0);
						if(remoteSlave instanceof AdcRemoteSlaveModule){
							verifyAllExpansionModules = (((AdcRemoteSlaveModule)remoteSlave).getIOUpdateOption() == 1)?true:false;
						}
					}

			// The sense is the inverse of the flag in writeGroup: this one is true below version
			// 3.
			boolean beforeFwv3 = VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion3) < 0;

			BaseConfigRequest cfg = new BaseConfigRequest(
				beforeFwv3,
				(byte) groupNumber,
				(byte) baseNumber,
				(byte) nf,
				onlineVerify,
				configUpdate,
				IN_byteOrder,
				OUT_byteOrder,
				false,
				verifyAllExpansionModules,
				statusPreset,
				0,
				c.getAdminModule(0).getEffectiveModuleId(),
				modIds,
				names,
				address,
				flags,
				counters);

			byte[] buf = cfg.getPayload();
			dout.write(buf, 0, buf.length);
		}
		return wCount;
	}

	/**
	 * Builds one module's buffer descriptor from compilation data at its group, base and slot. Tag
	 * blocks set I/O addresses or limits, a memory block sets the config buffer and a module block
	 * sets the status buffer, each only when found. Flags are then set by module type.
	 */
	private ModuleBuffers createModuleConfig (int gNo, int baseNo, int slotNo, AdcModule m) {
		if (m == null) {
			return null;
		}
		ModuleBuffers mb = new ModuleBuffers(m.getModuleId());

		// The returned list is iterated directly, so it must be non-null.
		List<TagBlock> blockList = compileData.findBlocks(gNo,baseNo, slotNo);
		
		for(TagBlock block : blockList) {
			ChannelFiller f = converters.get(block.getLocationType());
			if (f != null) {
				// For example, a DI block at address 100 with a total size of 16 passes {100, 16}
				// to setInputBuffAddrs.
				f.accept(mb, new int[] {block.getAddress(), block.getTotalSize()});
			}
		}

		mb.setName(m.getPartNumber());

		MemoryBlock memoryBlock = compileData.findMemoryBlock(gNo, baseNo, slotNo);
		if(memoryBlock != null) {
			mb.setConfigBuffAddrs(memoryBlock.getAddress(), memoryBlock.getSize());
		}
		ModuleBlock moduleBlock = compileData.findModuleBlock(gNo, baseNo, slotNo);
		if(moduleBlock != null) {
			mb.setStatusBuffAddrs(moduleBlock.getAddress(), moduleBlock.getSize());
		}

		if (m instanceof AdcHsConfigInterfaceModule) {
			mb.setFlag1(true);
			mb.setFlag2(true);
		}

		// Comm interface modules set flag1 in the local group, and flag2 and flag3 in remote
		// groups.
		if (m instanceof AdcCommInterfaceModule) {
			if (gNo == 0) {
				mb.setFlag1(true);
			} else {
				mb.setFlag2(true);
				mb.setFlag3(true);
			}
		}
		return mb;
	}

	/**
	 * Writes the configuration of the native EDRIVE modules.
	 */
	private int writeDrives(DataOutputStream dout) throws IOException {
		int wCount = 0;
		Vector<AdcGsDriveModule> drives = plc.getEdrives();
		// Drives are written only when the PLC has a CPU module, and only native drives are
		// written.
		boolean cpu = (plc.getCpuModule() != null);

		if (cpu && drives != null) {
			for (AdcGsDriveModule d : drives) {
				if (d.isNative()) {
					// The verify byte is 1 when the auto-verify option is 0, the same rule used
					// for groups.
					int v = (d.getAutoVerifyOption() == 0) ? 1 : 0;
					writeDrive(dout, d.getNodeNumber(), (byte) v, d.getDriveType(), d.getModelType());
					wCount ++;
				}
			}
		}
		return wCount;
	}

	private void writeDrive(DataOutputStream dout, int nodeId, byte verify, int vendorId, int productNo) throws IOException {
			
		// The drive type goes in as the vendor id and the model type as the product number, each
		// truncated to a short; the node number is truncated to a byte.
		EdriveConfigRequest ac = new EdriveConfigRequest((byte) nodeId, verify, (short) vendorId, (short) productNo);
		byte[] buf = ac.getPayload();
		dout.writeInt(1162105430);		// edrive marker
		dout.write(buf, 0, buf.length);
	}

	private int writeVersion(DataOutputStream dout) throws IOException {
		int count = 0;
		// Writes the marker followed by the project's int version id as one counted record;
		// without a project nothing is written.
		if (project != null) {
			dout.writeInt(1296979277);	// project version marker
			dout.writeInt(project.getVersionIdIntValue());
			count ++;
		}
		return count;
	}

	private void writeTrailer(DataOutputStream dout) throws IOException {
		dout.writeInt(1162823201);		// end marker
	}
}
