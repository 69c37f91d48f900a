/*
 * Reads PLC configuration through a ModuleAccess and assembles an AdcPlc. For each route the diff
 * needs for the active project version, it takes the raw buffers and, depending on the diff
 * targets present, adds base groups from CPU input bytes, GS drives from output bytes and a PX
 * system from scan input bytes. The Response gets the model only while its status stays 0, and a
 * missing CPU buffer sets status 1 and ends the loop. PX progress and errors are reported through
 * handleReply. GS drive and PX reads retry while the device reports busy, sleeping on the calling
 * thread.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.GroupedModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceUsageException;
import com.renlalio.common.model.plc.StackableChassis.InvalidModuleIdInBaseException;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.plc.px.PxSystem.InvalidModuleIdInSystemException;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.SystemDiffs.DiffSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import unnamed.AsyncReplyTask;
import unnamed.RouteSource.Route;
import unnamed.ConfigMapReader;
import unnamed.ModuleAccess;
import unnamed.ModuleAccess.BaseInfo;
import unnamed.ModuleAccess.RawData;
import unnamed.ModuleAccess.StatusInfo;
import unnamed.Response;
import unnamed.ReplyListener;

public interface PlcModelBuilder extends ReplyListener {

	/**
	 * Interface fields are implicitly static final, so the poll settings are read once when the
	 * interface is initialized; the delay converts seconds to milliseconds.
	 */
	int maxBusyRetries = AsyncReplyTask.getPollCount();
	int busyRetryDelayMs = AsyncReplyTask.getPollSeconds() * 1000;
	
	default void buildPlc(ModuleAccess configVisitor, DiffSystem plcDiff, Response out) {
		AdcPlc plc = new AdcPlc();

		for(Route type : plcDiff.routesFor(PlcSessionManager.getActiveCommLink().getProjectVersion())) {
			RawData rd = configVisitor.getBuffers(type);
			if(rd != null) {
				if(plcDiff.containsAnyTarget(DiffSystem.DiffTarget.plc, DiffSystem.DiffTarget.amc) && type == Route.cpu)
					addBaseGroups(plc, configVisitor, rd.getInputBytes());
				
				// GS drives come from the scan route, or from every route when the edition is
				// "ADC"; a drive seen again on a later route is counted as a duplicate.
				if(plcDiff.containsAnyTarget(DiffSystem.DiffTarget.gs)
					&& (type == Route.scan || AdcSystem.getEdition().compareTo("ADC") == 0))
					addGsDrives(plc, configVisitor, rd.getOutputBytes(), type);
				
				if(plcDiff.containsAnyTarget(DiffSystem.DiffTarget.px) && type == Route.scan)
					addPxSystem(plc, configVisitor, rd.getInputBytes(), type);
			} else {
				// A missing buffer is skipped for any other route, but without CPU data no model
				// is produced.
				if(type == Route.cpu) {
					out.setStatus(1);
					break;
				}
			}
		}
		
		if(out.getStatus() == 0)
			out.setData(plc);
	}
	
	/**
	 * One byte per group, where index 0 is the local group. A negative byte at a non-zero index
	 * marks a duplicated remote group whose low 7 bits give the count, so 0x83 yields 3
	 * duplicates. A positive byte is a base count capped at 5, and a negative byte at index 0 is
	 * ignored.
	 */
	private void addBaseGroups(AdcPlc plc, ModuleAccess configVisitor, byte[] baseGroups) {
		for(int nbg = 0; nbg < baseGroups.length; ++nbg) {
			int numBases = baseGroups[nbg];
			if(nbg != 0 && numBases < 0) {
				AdcBaseGroup remoteGroup = new AdcRemoteBaseGroup(nbg);
				remoteGroup.setNumDuplicates(numBases & 0x7f);
				plc.addRemoteBaseGroup(remoteGroup);
			} else if(numBases > 0) {
				AdcBaseGroup baseGroup = nbg == 0 ? plc.getLocalBaseGroup() : null;
				
				for(int b = 1; b <= numBases && b <= 5; ++b) {
					AdcBaseChassis baseChassis = createBaseChassis(configVisitor, nbg, b);
					
					// A remote group's type comes from its first base: a null chassis or model
					// definition gives a plain AdcRemoteBaseGroup, otherwise the definition
					// creates the group.
					if(baseGroup == null) {
						ModelDef modelDef = baseChassis == null ? null : baseChassis.getModelDef();
						if(modelDef == null)
							baseGroup = new AdcRemoteBaseGroup(nbg);
						else
							baseGroup = ((GroupedModelDef)modelDef).createGroup(nbg);
						
						plc.addRemoteBaseGroup(baseGroup);
					}
					baseGroup.setBaseChassis(b, baseChassis);
				}
			}
		}
	}
	
	private AdcBaseChassis createBaseChassis(ModuleAccess configVisitor, int groupNum, int baseNum) {
		BaseInfo baseInfo = configVisitor.getBase(groupNum, baseNum, null);
		if(baseInfo == null)
			return null;
		
		// The input count carries the power-supply id and the output count carries the CPU id.
		int operPsId = baseInfo.getInputCount();
		ModelItem model = AdcModuleDefine.createModelObject(baseInfo.getBaseId());
		AdcBaseChassis baseChassis;
		if(model instanceof AdcBaseChassis)
			baseChassis = (AdcBaseChassis)model;
		else {
			baseChassis = new AdcBaseChassis(true) {};
			baseChassis.init();
			// An unrecognized base id yields a generic chassis with -1 slots, which is returned
			// before any module ids are set.
			baseChassis.setNumSlots(-1);
		}
		baseChassis.setOperPsId(operPsId);
		
		int numSlots = baseChassis.getNumSlots();
		if(numSlots < 0)
			return baseChassis;
		else {
			int cpuId = baseInfo.getOutputCount();
			baseChassis.setOperModuleId(0, cpuId);
			
			int pos = 1;
			int[] ids = baseInfo.getInputIds();
			for(int index = 0; index < ids.length; ++index) {
				int id = ids[index];
				// Slot 0 holds the CPU id, and input ids fill positions from 1. With a known slot
				// count, filling stops at numSlots-1 (4 slots fill positions 1 to 3); with zero
				// slots, it stops at the first zero id.
				if(numSlots > 0 ? pos >= numSlots : id == 0)
					break;
				
				baseChassis.setOperModuleId(pos++, id);
			}

			if(groupNum == 0 && baseInfo.getBaseNumber() == 1) {
				model = AdcModuleDefine.createModelObject(cpuId);
				if(model instanceof AdcCpuModule)
					baseChassis.setOperModule(0, (AdcCpuModule)model);
			}
		}
		return baseChassis;
	}

    /**
     * One byte per node, numbered index+1. A negative byte adds its low 7 bits as duplicates to an
     * existing or placeholder drive, and a 1 adds one drive. Any other value adds nothing.
     */
    private void addGsDrives(AdcPlc plc, ModuleAccess configVisitor, byte[] gsDrives, Route type) {
		int index = 0;
		int node;
		
		Function<Integer, AdcGsDriveModule> fnCreateGsDvrModel = nodeNum -> new AdcGsDriveModule(nodeNum) {
			public String getDriveTypePN() {
				return "";
			}
		};
		
		for(; index < gsDrives.length; ++index) {
			node = index + 1;
			AdcGsDriveModule model = plc.getEdrive(node);
			
			if(gsDrives[index] < 0) {
				if(model != null)
					model.setNumDuplicates(model.getNumDuplicates() + (gsDrives[index] & 0x7F));
				else {
					model = fnCreateGsDvrModel.apply(node);
					model.setNumDuplicates(gsDrives[index] & 0x7F);
					plc.addEdrive(model);
				}
			} else if (gsDrives[index] == 1) {
				if(model != null)
					model.setNumDuplicates(model.getNumDuplicates() + 1);
				else {
					int tries = 0;
					StatusInfo statusInfo;
					
					while(true) {
						statusInfo = configVisitor.getStatus(node, type, tries);
						if(statusInfo.isReady() && (model = AdcModuleDefine.createGsDrive(statusInfo.getTypeCode(), statusInfo.getFlags(), node)) != null) {
							validateDriveAddresses(model, type);
							break;
						}
						
						// The status is read with tries 0 through 11 before giving up, which is 12
						// reads and up to 11 one-second sleeps.
						if(!statusInfo.isBusy() || tries++ > 10)
							break;
						
						try { Thread.sleep(1000); } catch (InterruptedException e) { /* ignore */ }
					}
					
					// An unrecognized drive is still added, as a placeholder carrying an error
					// message.
					if(model == null) {
						model = fnCreateGsDvrModel.apply(node);
						model.addErrorMessage("Invalid GS Drive Found.");
					}
					
					plc.addEdrive(model);
				}
			}
		
		} // for
	}
	
    /**
     * For each start address, the expected values list consecutive parameters to compare. The
     * drive is asked for that many values from each start address. Any expected value that is
     * unread or different zeroes the module id and adds a message. Address 0x0305 is shown as
     * "P03.04", and null expected values are skipped.
     */
    private void validateDriveAddresses(AdcGsDriveModule model, Route type) {
    	Map<Integer, List<Integer>> vldAddrMap = model.getValidationAddrs();
    	if(vldAddrMap == null)
    		return;

    	Map<Integer, Integer> ioMap = null;
    	int node = model.getNodeNumber();
    	ConfigMapReader cfgReader = new ConfigMapReader(PlcSessionManager.getActiveCommLink(), model.getDriveType(), node, type);

    	Map<Integer, Integer> vldAddrSizeMap = vldAddrMap.keySet().stream()
    			.collect(Collectors.toMap(k -> k, k -> vldAddrMap.get(k).size()));
    	ioMap = cfgReader.readIoMap(vldAddrSizeMap);
    	
    	for(Integer startAddr : vldAddrMap.keySet()) {
    		int ioAddr = startAddr;
    		List<Integer> vldValues = vldAddrMap.get(startAddr);

    		int numAddrs = vldValues.size();
    		for(int x = 0; x < numAddrs; ++x, ++ioAddr) {
    			Integer ioValue = (ioMap == null) ? null : ioMap.get(ioAddr);
    			Integer vldValue = vldValues.get(x); 
				if (vldValue != null && (ioValue == null || !ioValue.equals(vldValue))) {
    				model.setModuleId(0);
    				model.addErrorMessage(String.format("P%02d.%02d for %s must be set to the value of %d.",
    					(ioAddr>>8) & 0xFF, (ioAddr & 0xFF) - 1, model.getPartNumber(), vldValue));
    			}
    		}
    	}
	}
	
	/**
	 * An empty PX system returns true and reports nothing. Otherwise every chassis has its
	 * resource usage reset and revalidated, and usage failures are collected with their group
	 * number. Only an error-free system is replied with 771 and stored; errors are joined into one
	 * 773 reply, and invalid module ids become a 770 reply.
	 */
	private boolean addPxSystem(AdcPlc plc, ModuleAccess configVisitor, byte[] readMap, Route type) {
		AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
		PxSystem sysMap;

		try {
			
			sysMap = buildPxSystem(configVisitor, readMap, type);
			if(sysMap.isEmpty())
				return true;
			
			List<String> errors = new ArrayList<>();
			for(AdcBaseGroup group : sysMap) {
				for(AdcBaseChassis b : group.getChassis()) {
					try {
						PxChassis chassis = (PxChassis)b;
						((BlockResourceUsageKeeper.BlockResourceUsage)chassis.getResourceUsage()).reset();
						chassis.validateResourceUsage();
					} catch(ResourceUsageException e) {
						errors.add("Group " + group.getGroupNumber() + ": " + e.getMessage());
					} catch(Exception e) {
						// ignore
					}
				}
			}

			if(errors.isEmpty()) {
				Response cmdResult = new Response(771, sysMap);
				handleReply(commLink, cmdResult);
				// The plc stores whatever data the response holds after handleReply, so the reply
				// handler determines the stored PX system.
				plc.setPxSystem((PxSystem)cmdResult.getData());
				return true;
			} else {
				String errMsg = errors.stream().collect(Collectors.joining("\n"));
				handleReply(commLink, new Response(773, errMsg));
			}

		} catch(InvalidModuleIdInSystemException e) {
			handleReply(commLink, new Response(770, e.getMessage()));
		}
		return false;
	}
	
	/**
	 * Each positive byte marks group pos+1, whose base 1 is read after a 659 progress reply. A
	 * null or disabled base is retried only while busy and within maxBusyRetries; otherwise the
	 * group is recorded as invalid. Bad slot ids record a per-module map. All groups are read
	 * before one exception listing every failure is thrown.
	 */
	private PxSystem buildPxSystem(ModuleAccess configVisitor, byte[] readMap, Route type) throws InvalidModuleIdInSystemException {
		InvalidModuleIdInSystemException idException;
		BaseInfo baseInfo;
		int groupNum;
		int pos;
		
		configVisitor.refresh();
		AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
		
		PxSystem sysMap = new PxSystem();	
		idException = sysMap.new InvalidModuleIdInSystemException();
		
		for(pos = 0, groupNum = 1; pos < readMap.length; ++pos, ++groupNum) {
			if(readMap[pos] > 0) {
				int tries = 0;
				int[] ids;
				
				handleReply(commLink, new Response(659, Integer.valueOf(groupNum)));
				while(true) {
					baseInfo = configVisitor.getBase(groupNum, 1, type);
					if(baseInfo == null || !baseInfo.isEnabled()) {
						if(baseInfo != null && baseInfo.isBusy() && tries < maxBusyRetries) {
							tries += 1;
							try { Thread.sleep(busyRetryDelayMs); } catch (InterruptedException e) {}
							continue;
						} else {
							idException.add(groupNum);
							break;
						}
					}
					
					ids = baseInfo.getSlotIds();
					try {
						sysMap.add(new PxGroup(groupNum, ids));
						break;
					} catch (InvalidModuleIdInBaseException e) {
						idException.add(groupNum, e.getMooduleNum2IdMap());
						break;
					}
				}

				configVisitor.refresh();
			}
		}
		
		if(!idException.isEmpty())
			throw idException;
		
		return sysMap;
	}
	
	
}
