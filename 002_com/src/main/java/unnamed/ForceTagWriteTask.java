package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Sends one MODIFY_FORCE_DATA_ENTRY request per non-null force entry whose target is a tag or an
 * array tag, then calls the listener
 * once, after every reply has been counted.
 */
public class ForceTagWriteTask extends TagWriter {
	private AdcForceTagList forceTagList = null;
	private long[] forceIds = new long[3];
	private Object forceValue = null;
	private int forceEnabled;
	private int tagCount = 0;
    private int replyIndex = 0;
    private Vector<AdcAbstractTag> failedTags = new Vector<AdcAbstractTag>();
    private Vector sentTags = new Vector();

    public ForceTagWriteTask() {
        super();
    }

    public ForceTagWriteTask(RequestSender link, Object target, AdcForceTagList forceTagList, TagVectorCallback listener) {
        super(link, target, listener);
        // work on a copy of the passed tag list
        this.forceTagList = new AdcForceTagList();

		// Entries go into a new list, so adding or removing entries in the caller's list after
		// construction does not change what this task sends.
		for (int i=0; i<forceTagList.sizeOfTags(); i++) {
			AdcForceTagEntry tag = forceTagList.getTag(i);
			this.forceTagList.addTag(tag);
		}
    }

	@Override
	public void run() {
		if (getSession() == null) {
			clear();
			return;
		}
		Operation pending = null;
		
		// The clone is filtered so that removing null entries leaves forceTagList unchanged.
		Vector forceTags = (Vector)this.forceTagList.getTags().clone();
		// clean out any null entries
		forceTags.removeAll(Arrays.asList(new Object[] {null}));
		// leave out entries whose target cannot be forced
		for( Iterator itr = forceTags.iterator(); itr.hasNext(); ) {
			AdcAbstractTag tgt = ((AdcForceTagEntry) itr.next()).getForceTag();
			if( !(tgt instanceof AdcTag || tgt instanceof AdcArrayTag) )
				itr.remove();
		}
		sentTags = forceTags;
		
		// This is the number of replies handleReply waits for before calling the listener. With no
		// entries, no request is sent and the listener is never called.
		tagCount = forceTags.size();
		
		for( Iterator itr = forceTags.iterator(); itr.hasNext(); ) {
			AdcForceTagEntry ftEntry = (AdcForceTagEntry) itr.next();
			AdcAbstractTag forceTgt = ftEntry.getForceTag();
			if( ftEntry.isEnabled() )
				forceEnabled = 1;
			else
				forceEnabled = 0;
			
			AdcConstTag forceConst = ftEntry.getForceValue();
			
			if (!(forceTgt instanceof AdcConstTag)) {
				if (forceTgt instanceof AdcTag) {
					applyTagForce( (AdcTag)forceTgt, forceConst );
					pending = buildForceMessage();
				} else if (forceTgt instanceof AdcArrayTag) {
					applyArrayForce( (AdcArrayTag)forceTgt, forceConst );
					pending = buildArrayForceMessage();
				}
			}
			
			// submit with the default timeout
			getSession().submitWithDefaultTimeout(pending);

		}
		clear();
	}

	/**
	 * Reads forceIds, forceEnabled and forceValue, so applyTagForce or applyArrayForce must run
	 * first for the same entry.
	 */
	private Operation buildForceMessage() {
		Operation op = new Operation();
		op.setOperation( PlcCommands.Command.MODIFY_FORCE_DATA_ENTRY );

		// add force params into vector
		Vector cmd = new Vector();
		cmd.add( Long.valueOf(forceIds[0]) ); // system id
		cmd.add( Integer.valueOf(forceEnabled) );	// enabled entry
		cmd.add( forceValue );					// force value
		op.setData(cmd);
		op.setTarget( getTarget() );
		op.setListener(this);
		return op;
	}

	private Operation buildArrayForceMessage() {
		Operation op = new Operation();
		op.setOperation( PlcCommands.Command.MODIFY_FORCE_DATA_ENTRY );

		// add force params into vector
		Vector cmd = new Vector();
		cmd.add( Long.valueOf(AddressFormat.replaceWords(forceIds[0], (int) forceIds[2], (int) forceIds[1])) ); // element id: column and row in the array id's low words
		cmd.add( Integer.valueOf(forceEnabled) );	// enabled entry
		cmd.add( forceValue );					// force value
		op.setData(cmd);
		op.setTarget( getTarget() );
		op.setListener(this);
		return op;
	}

	private void applyTagForce( AdcTag forceTag, AdcConstTag value ) {
		forceIds[0] = forceTag.getTagSystemId().getLongValue();
		
		forceValue = TagUtils.getPrimitiveValue(value.getConstValue());
	}

	/**
	 * A row or column operand may be a tag, whose system id is used, or a constant, whose int
	 * value is used as is. A missing operand gives 0.
	 */
	private void applyArrayForce( AdcArrayTag forceTag, AdcConstTag value ) {

		AdcTag arrayTag = (AdcTag) forceTag.getArrayTagRef().getData();

		// initialize row and column entries, either a tag or a constant index
		AdcTag rowTag = null;
		int rowConst =0;
		AdcDataOperand rowOp = forceTag.getRowTagRef();
		if( rowOp != null ) {
			AdcAbstractTag op = rowOp.getData();
			
			if( op instanceof AdcTag ) {
				rowTag = (AdcTag) op;
			} else if( op instanceof AdcConstTag ) {
			    rowConst = ((AdcConstTag)op).getIntValue();
			}
		}

		AdcTag colTag = null;
		int colConst = 0;
		AdcDataOperand colOp = forceTag.getColTagRef();
		if( colOp != null ) {
			AdcAbstractTag op = colOp.getData();
			
			if( op instanceof AdcTag ) {
			    colTag = (AdcTag) op;
			} else if( op instanceof AdcConstTag ) {
			    colConst = ((AdcConstTag)op).getIntValue();
			}
		}
		

		forceValue = TagUtils.getPrimitiveValue(value.getConstValue());
		// do the conversions.
		long id = arrayTag.getTagSystemId().getLongValue();
		forceIds[0] = id;
		
		// Example: array id 700, constant row 3 and a column tag with id 4097 give forceIds {700,
		// 3, 4097}.
		long rowId = 0;
		if( rowTag != null )
			rowId = rowTag.getTagSystemId().getLongValue();
		else
			rowId = rowConst;
		forceIds[1] = rowId;
		
		long colId = 0;
		if( colTag != null ) 
			colId = colTag.getTagSystemId().getLongValue();
		else
			colId = colConst;
		forceIds[2] = colId;
	}

	@Override
	public void handleReply(Object obj, Response reply) {
		int status = reply.getStatus();
		// Replies are matched to entries by arrival order, so they must arrive in the order the
		// requests were submitted.
		AdcForceTagEntry ftEntry = (AdcForceTagEntry) sentTags.get(replyIndex);
		AdcAbstractTag tag = ftEntry.getForceTag();
		if( status != 0 ) {
			failedTags.add(tag);
		}

		// The listener fires only on the reply that brings replyIndex to tagCount.
		replyIndex++;
		
		// -- callback with zero when there are no failures
		// -- callback with 500 and a vector containing
		//    the failed tags when one or more failures occur.
		if( replyIndex == tagCount && this.getListener() != null)
		{
			if( failedTags.isEmpty())
				(  (TagVectorCallback) this.getListener()).onTagVector(this.getTarget(), 0,  null );
			else {
				(  (TagVectorCallback) this.getListener()).onTagVector(this.getTarget(), 500,  failedTags);
			}
				
		}
	}
}
