/*
 * A write-result operand for a local tag. It registers itself with the current subtask entry at
 * construction, so a subtask must be current. createResolved swaps the local for the caller's
 * argument tag of the same name, ignoring case, and builds a PersistSymOperand carrying this
 * operand's size.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.Vector;

public class LocalTagOperand extends WriteResultOperand {
    private AdcLocalTag localTag;

    public LocalTagOperand( ProjectValidator context, AdcLocalTag localTag, AdcInstruction aInstruction, int index, String refName) {
        super( aInstruction, index, refName);

        SubtaskManager registerPool = context.getRegisterPool();
        // Registration happens before the tag is stored, so the entry receives a partly built
        // operand.
        registerPool.getCurrentSubtaskEntry().addLocalRef( this);
        this.localTag = localTag;
    }

    public PersistSymOperand createResolved( ProjectValidator context, CallInstruction call, Vector<? extends AdcAbstractTag> argList) {
        // The argument list must hold a local tag of the same name; the base tag name is read from
        // its reference.
        AdcLocalTag match = (AdcLocalTag) TagUtils.findTagIgnoreCase( argList, this.localTag.getTagName());
        AdcDataOperand ref = match.getTagRef();
        String baseTagName = ref.getData().getTagName();
        PersistSymOperand retval = new PersistSymOperand( context, getInstruction(), getIndex(), getRefName(), baseTagName, call);
        retval.setSize( getSize());
        return retval;
    }
}
