/*
 * Builds a UDI call whose definition ProgramCallInstruction compiles as a subtask; the constructor
 * then checks the assignments and binds each parameter to an address supplier. Array, constant and
 * string tags get operand slots and use the slot's address, other tags use the context's tag
 * address, and unassigned ones give 0. Device assignments add an extra jump, and forceable output
 * tags are marked forced.
 */
package unnamed;

import com.renlalio.common.model.ProgramModule;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class UdiInstruction extends ProgramCallInstruction {
	/**
	 * Suppliers run only when getParamValue is called, so they read addresses as they stand at
	 * that time, not at construction.
	 */
	private Map<ParamTag, Supplier<Long>> paramSuppliers = new HashMap<ParamTag, Supplier<Long>>();
    
	public UdiInstruction(ProjectValidator context, AdcInstruction inst, Operand2 rung) {
		super(context, "UDI", inst, ((AdcInst_UDI)inst).getUDIDefinition(), rung);
		
		// validateAssignments only reports errors through the context, so construction carries on
		// past them.
		AdcInst_UDI udiInst = (AdcInst_UDI)inst;
		// validate the data (incl. the peripherals!)
		validateAssignments(context, udiInst);
		
		// Hook up parameters to operands
		
		Operand2 is;
		// Slot 1 already holds the enable rung set up by the superclass, so parameter slots start
		// at 2.
		int idx = 2;
		
		Map<ParamTag, AdcAbstractTag> finalAssignments = udiInst.getExpandedAssignments();
		
		for (ParamTag param : finalAssignments.keySet()) {
			AdcAbstractTag value = finalAssignments.get(param);
			
			Supplier<Long> sup = null;
			
			if (value instanceof AdcArrayTag || value instanceof AdcConstTag || (value != null && value.isStringTag())) {
				
				int subType = value.getDataType();
				
						// Output-scope parameters get an output slot and all others an input slot,
						// each typed from the tag's data type.
						if (param.getScope().acceptsOutput()) {
				addOutput(idx++, value, TagCategory.outputCategory(subType));
				} else {
					addInput(idx++, value, TagCategory.inputCategory(subType));
				}
				
				is = getSignal(idx-1);
				// The variable is is reassigned on every pass, so the lambda captures this fixed
				// copy; for address 0x1234 a string tag yields 0xE0001234, because the mask keeps
				// the low 28 bits before the marker is set.
				Operand2 is2 = is;
				
				// string tags are passed with the 0xE0000000 marker in the upper bits
				sup = () -> (value.isStringTag()) ? ((0xfffffffL & is2.getAddress()) | 0xE0000000L) : is2.getAddress();
				
			}else {
				
				// A null value leaves the supplier null, which getParamValue maps to 0.
				if (value != null) {
					sup = () -> ((DataSource)context).getTagAddress(value);
				}
				// else, default to 0
			}
			
			paramSuppliers.put(param, sup);
		}
		
		if (!udiInst.getDeviceAssignments().isEmpty())
		{
			addJump(new ProgramJump(context, this, rung));
		}
		
		// force every forceable output tag
		udiInst.getExpandedAssignments().entrySet().stream()
			.filter(el -> el.getKey().getScope().acceptsOutput())
			.map(el -> el.getValue())
			.filter(el -> el != null)
			.forEach(el -> Stream.of(el.isForceable()).filter(force -> force != null && force).forEach(force -> addForced(el)));
	}

	private void validateAssignments(ProjectValidator context, AdcInst_UDI udiInst) {

        ProgramModule pmod = context.getProgramModule();
        TagDictionary dictionary = pmod.getActiveTagDictionary();

        Map<ParamTag, AdcAbstractTag> assignments = udiInst.getExpandedAssignments();
        
		UDIDefinition ud = udiInst.getUDIDefinition();

        String udiName = udiInst.getName();

		List<ParamTag> handled = new ArrayList<>();

		// Every definition parameter is marked handled, structures included, even though
		// structures are not checked.
		for (ParamTag param : ud.getActiveTagDictionary().getParamTags()) {
			AdcAbstractTag assn = assignments.get(param);
			handled.add(param);

			if (param.isStructure()) {
				// structure parameters are not validated
			} else {
				switch (param.getScope()) {
					case LOCAL:
						if (assn != null) {
                            context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, param.getName(), "Invalid parameter assignment to local");
						}
						break;
					default:
						// Only the first failing check is reported for each parameter: a constant
						// on an output, then missing or out-of-dictionary member tags for a
						// required parameter, then the data type.
						if (assn instanceof AdcConstTag && param.getScope().acceptsOutput()) {
                            context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, param.getName(), "Constant assigned to output parameter");
						} else if (param.isRequired() && (assn == null || assn.getMemberTags(AdcTag.class).stream().anyMatch(el -> !dictionary.containsValue(el)))) {
                            context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, param.getName(), "Missing parameter assignment for");
						} else if (assn != null && !assn.isDataTypeCompatible(param, false)) {
                            context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, param.getName(), "Invalid data type assigned to");
						}
						break;
				}
			}
		}

		// subtract all of the parameters that have been handled from the map and anything left is unknown
		assignments.keySet().removeAll(handled);
		// Keys left after the handled parameters are removed have no match in the definition and
		// are reported as unknown.
		assignments.forEach((k, v) -> context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, k.getName(), "Unknown"));

		// validate peripheral assignments
		List<Peripheral> unassigned = new ArrayList<>(ud.getPeripherals());
		List<Peripheral> assigned = new ArrayList<>();
		
		// Each device assignment must name one of the definition's peripherals and must pass the
		// module's validate; each failure is reported separately.
		for (UDIDeviceAssignment pp : udiInst.getDeviceAssignments()) {
			Peripheral fd = pp.getPeripheral();
			assigned.add(fd);
			if (!unassigned.contains(fd)) {
                context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, fd.getName(), "Unknown device assignment for");
			}
			
			if (!pmod.validate(pp)) {
                String deviceName = pmod.getAssignedName(pp);

				context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, deviceName, "Device assignment '" + pp.getPeripheral().getName() + "' has invalid or non-existent device");
			}

		}
		
		// needs to be empty (fully assigned), or we have an error
		unassigned.removeAll(assigned);
		if (!unassigned.isEmpty()) {
			for (Peripheral g : unassigned) {
                context.reportError(ProgramException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, g.getName(), "Missing device assignment for");
			}
		}
	}

	@Override
	public long getParamValue(ParamTag param) {
		Supplier<Long> pu = paramSuppliers.get(param);
		return pu == null ? 0 : pu.get();
	}

	@Override
	protected int getWordCount() {
		return 3;
	}


	
	@Override
	public void encode(Binding dis) {
    writeHeader(dis);
		
		Owner o = getOwner();
		
		// Parameters are bound into a new Binding on the owner before this record's words are
		// written.
		bindParameters(new Binding(o));
		
		dis.writeWord(o.resolveIndex(getOwnerReference()));
		
    getOperandList().write(dis);
    dis.writeWord(getOperandFlags());

		dis.writeWord(getDepth());
		
		writeTrailer(dis);
	}
	
    @Override
    public String toString() {
    	return ((AdcInst_UDI)getInstruction()).getUDIName();
    }
}
