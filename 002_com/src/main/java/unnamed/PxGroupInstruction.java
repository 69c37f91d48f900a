/*
 * Serializes a Px group's configuration into a SETPXGROUP block: coupler timing and status tags, a
 * zero-terminated list of module type codes, one Modbus read request and one write request, then
 * four groups of per-module I/O entries for discrete inputs, discrete outputs, analog inputs and
 * analog outputs. Slots are claimed in order through the running counter count. Values known only
 * later, namely the module count in slot 10, each group's entry count and the byte size in slot 1,
 * are written back into reserved slots. Force entries of forcible coupler and input tags are
 * marked as used along the way.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;
import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.plc.px.PxAnalogInputModule;
import com.renlalio.common.model.plc.px.PxAnalogModule;
import com.renlalio.common.model.plc.px.PxAnalogOutputModule;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxInputModule;
import com.renlalio.common.model.plc.px.PxModbusAddrAssignment;
import com.renlalio.common.model.plc.px.PxModbusAddrAssignment.FunctionCode;
import com.renlalio.common.model.plc.px.PxModbusAddrAssignment.ModbusAddrBlock;
import com.renlalio.common.model.plc.px.PxModule;
import com.renlalio.common.model.plc.px.PxOutputModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.function.Predicate;

/**
 * Command block representing configuration for a Px group
 *  
 */
public class PxGroupInstruction extends CommandBlock {
  /**
   * Constructor
   * 
   * @param validator The validator that contains the ADC program
   * @param group The Px group to configure
   */
  public PxGroupInstruction(ProjectValidator validator, PxGroup group) {
    super(validator, "SETPXGROUP", group.getHeadModule().getMallocInst()); //$NON-NLS-1$
    // count holds the last slot claimed, so the first ++count yields slot 2.
    int count = 1;
    addIntValue(++count, group.getGroupNumber());
    PxCouplerModule admin = (PxCouplerModule) group.getAdminModule(0, 0);
    int timeBase = admin.getScanBaseOption();
    addIntValue(++count, admin.getScanBaseOption());
    // Option 0 selects the scan-base rate and offset, and any other value selects the time-base
    // pair.
    boolean scanBase = timeBase == 0;
    addIntValue(++count, scanBase ? admin.getScanBaseIoRate() : admin.getTimeBaseIoRate());
    addIntValue(++count, scanBase ? admin.getScanBaseIoOffset() : admin.getTimeBaseIoOffset());
    addIntValue(++count, admin.getStopIfInactive() ? 1 : 0);
    TagDictionary tagnames = getContext().getProject().getTagnameDictionary();
    addDataInput(++count, admin.getModuleReady(), TagCategory.CAT_BOOLEAN_OUT);
    addDataInput(++count, admin.getErrorStatus(), TagCategory.CAT_BOOLEAN_OUT);
    addDataInput(++count, admin.getErrorString(), TagCategory.CAT_STRING_OUT);
    // Null tags are filtered out before the force lookup.
    Predicate<AdcTag> forcible = t -> (t != null) && t.isForcible();
    admin.getTags(tagnames).stream() // Get all PX admin tags
        .filter(forcible)
        .forEach(t -> validator.getForceEntries(t) // Find each forcing statement involving a forcible tag
            .forEach(fe -> fe.setUsed(true)));

    // Serialize list of used modules; slot 10 receives the module count
    ++count;
    // Starts at 1 so the total also covers the terminating zero; two modules with extents 1 and 2
    // fill slots 11 to 13, put 0 in slot 14 and write 4 into slot 10.
    int numModules = 1;
    for (AdcModule m : group.getModules()) {
      PxModule pxModule = (PxModule) m;
      int modType = pxModule.getModuleId();
      // Ids 0 and -1 are skipped, and every other module repeats its id, masked to the low 16
      // bits, once per unit of extent.
      if ((modType != 0) && (modType != -1)) {
        int extent = pxModule.getExtent();
        for (int y = 0; y < extent; y++) {
          addIntValue(++count, modType & 0xffff);
          numModules++;
        }
      }
    }
    addIntValue(++count, 0);
    addIntValue(10, numModules);

    // Generate modbus address block for this group's address space
    PxModbusAddrAssignment addrMap = new PxModbusAddrAssignment(group);

    // Only the first holding-register-read block and the second multi-register-write block are
    // used; each request writes its address, function code, total size and a sized scan string.
    ModbusAddrBlock readRequest = addrMap.getModbusAddrBlocks(FunctionCode.holdingRegisterRead)[0];
    addIntValue(++count, readRequest.getAddress());
    addIntValue(++count, FunctionCode.holdingRegisterRead.getCode());
    int sz = readRequest.getTotalSize();
    addIntValue(++count, sz);
    addScanStrSized(++count, sz);

    ModbusAddrBlock writeRequest = addrMap.getModbusAddrBlocks(FunctionCode.multiRegisterWrite)[1];
    addIntValue(++count, writeRequest.getAddress());
    addIntValue(++count, FunctionCode.multiRegisterWrite.getCode());
    sz = writeRequest.getTotalSize();
    addIntValue(++count, sz);
    addScanStrSized(++count, sz);

    // The first group's count slot is reserved here; after each group its count k is written
    // there, and the next slot is reserved for the following group.
    int index = ++count;
    Class[] classes = { CommonDiscreteInputModule.class, CommonDiscreteOutputModule.class, PxAnalogInputModule.class, PxAnalogOutputModule.class };
    ModbusAddrBlock[] defaults = { readRequest, writeRequest, readRequest, writeRequest };
    List<AdcModule> modules = group.getModules();
    for (int i = 0; i < classes.length; i++) {
      Class cls = classes[i];
      int k = 0;
      // Discrete groups write one shared offset from the default request, while analog groups
      // write a per-module offset taken from that module's first holding-register-read block.
      boolean analog = PxAnalogModule.class.isAssignableFrom(cls);
      if (!analog) {
        addIntValue(++count, defaults[i].getOffset());
      }
      for (AdcModule pxm : modules) {
        // Modules are matched by assignability, so subclasses of the group's class are included.
        if (cls.isAssignableFrom(pxm.getClass())) {
          if (analog) {
            ModbusAddrBlock addrBlock = addrMap.get(pxm).get(FunctionCode.holdingRegisterRead).get(0);
            addIntValue(++count, addrBlock.getOffset());
          }
          TagCategory mode = pxm instanceof PxAnalogModule ? TagCategory.CAT_INTEGER_OUT : TagCategory.CAT_BOOLEAN_OUT;
          if (CommonInputModule.class.isAssignableFrom(cls) && (pxm instanceof PxInputModule)) {
            PxInputModule ipm = (PxInputModule) pxm;
            List<AdcTag> inputTags = ipm.getInputTags(tagnames);
            // Only the first input tag is written, followed by the number of input tags.
            addTagInput(++count, inputTags.get(0), mode);
            addIntValue(++count, ipm.getInputTagCount());

            // Find every forcing statement involving this module's force-enabled input tags and set usedness flag
            inputTags.stream().filter(forcible)
                .forEach(t -> validator.getForceEntries(t) // Collect each forcing statement involving a forcible tag
                    .forEach(fe -> fe.setUsed(true)));
          }
          if (CommonOutputModule.class.isAssignableFrom(cls) && (pxm instanceof PxOutputModule)) {
            PxOutputModule opm = (PxOutputModule) pxm;
            addTagOutput(++count, opm.getOutputTags(tagnames).get(0), mode);
            addIntValue(++count, opm.getOutputTagCount());
          }
          if (pxm instanceof PxAnalogOutputModule) {
            PxAnalogOutputModule aom = (PxAnalogOutputModule) pxm;
            // Analog outputs also append every stop value, one slot each.
            int[] stopValues = aom.getStopValues();
            for (int v : stopValues) {
              addIntValue(++count, v);
            }
          }
          k++;
        }
      }
      addIntValue(index, k);
      index = ++count;
    }

    // Record size of this command block in bytes
    addIntValue(1, 4 * (count - 1));
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }
}
