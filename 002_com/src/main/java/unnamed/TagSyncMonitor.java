package unnamed;

import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

/*
 * Utility to generate requests to write a group of values to a PLC.
 */
public class TagSyncMonitor extends TagWriter {

	private ProjectValidator fAddressResolver = null;
	/**
	 * fTagCount is set when the requests are sent. fTagIndex counts the replies handled so far and
	 * picks the tag each reply belongs to.
	 */
	private int	fTagCount=0, fTagIndex=0;
	private Vector<AdcAbstractTag>	fErrorTags = new Vector<AdcAbstractTag>();
	private Vector<AdcAbstractTag>	fSentTags = new Vector<AdcAbstractTag>();

	public TagSyncMonitor()
	{
	}

	public TagSyncMonitor(RequestSender session, Object listener, AdcTagList taglist, TagVectorCallback cb) {
		super(session, listener, taglist, cb);
		
		//	Update the tagName value of the tag list.
		
		AdcAbstractTag tag;
		// Copies each constant tag's name onto the tag at the same index in the list held by the
		// superclass, so both lists must keep the same order.
		int index,length = taglist.sizeOfTags();
		for (index = 0; index < length; index++) {
			tag = taglist.getTag(index);
			if (tag instanceof AdcConstTag)
				((AdcConstTag)this.getTagList().getTag(index)).setTagName(((AdcConstTag)tag).getTagName());
		}
	}
	/**
	 * Run
	 * Submit one write request for each tag in the list, skipping data types 141 and 151.
	 */
	@Override
	public void run() 
	{
		if ( this.getSession() == null ) {
			this.clear();
			return;
		}
		
		// handleReply compares against this count to detect the last reply.
		int size = this.getTagList().sizeOfTags();
		fTagCount = 0;
		for ( int i=0; i<size; i++ ) {
			AdcAbstractTag t = this.getTagList().getTag(i);
			if ( t != null && t.getDataType() != 141 && t.getDataType() != 151 )
				fTagCount++;
		}
		for ( int i=0; i<size; i++ ) {
			AdcAbstractTag at = this.getTagList().getTag(i);
			if ( at == null )
				continue;
			
		    AdcAbstractTag tag = at;
		    int dt = tag.getDataType();
		    // Tags of data type 141 or 151 get no request.
		    if ((dt == 141) || (dt == 151))
		    	continue;
		    
			Operation msg = new Operation();
			Vector data = new Vector();

			AdcDataType adv = tag.getEditValue();
			
			// Tags with no system ids are written by raw memory transfer to their resolved
			// address. The resolver is created on first need and then reused.
			if ( tag.getTagLongSystemIds().length == 0 ) {
				//Write transfer
				
				if ( fAddressResolver == null )
					fAddressResolver = ProjectSessionFactory.forProject(AdcSystem.getProject());
				msg.setOperation(PlcCommands.Command.TRANSFER_MEMORY_DATA);
				
				// 	Transfer Write Message parameters:
				//	 (0) 0 data write direction
				//   (1) int address of the target data
				//   (2) int number of bytes being transferred
				//   (3) the data to transfer
				//
				data.add(new Integer(0));
				data.add(new Integer(fAddressResolver.getTagAddress(tag)));
				data.add(new Integer(adv.dataSize()));
				data.add(adv.getBasicValue());
			}
			else {
				// One id is sent as a Long and several as the whole long[] array. In both cases
				// the value follows as the last item.
				long[] members = tag.getAllLongSystemIds();
				if ( members.length == 1 ) {
					//
					// Single system tag write command.
					msg.setOperation(PlcCommands.Command.UPDATE_DATA_INFO);
					data.add(new Long(members[0]));
				}
				else {
					//
					// Multiple system tag write command.
					msg.setOperation(PlcCommands.Command.UPDATE_IND_DATA_INFO);
					data.add(members);
				}
				data.add(adv.getSimpleValue());
			}
	
			msg.setData(data);
			msg.setTarget(this.getTarget());
			msg.setListener(this);
	 		// Replies come back to handleReply because this object is set as the listener.
	 		fSentTags.add(tag);
	 		this.getSession().submitWithDefaultTimeout(msg);
		}
	}

	@Override
	public void clear() 
	{
		super.clear();
	}
	/**
	 * Handle a tag write reply by storing the status and reflecting it to our owner via callback.
	 */
	@Override
	public void handleReply( Object sender, Response response ) 
	{
	    int rc = response.getStatus();
	    
	    // Replies are matched to tags by count, so they must arrive in the order the requests were
	    // sent.
	    AdcAbstractTag tag = fSentTags.get(fTagIndex);
	    fTagIndex++;

	    if ( fTagIndex < fTagCount ) {
	    	//	Handle the failure.
	    	if ( rc != 0 )
	    		fErrorTags.add(tag);
	    }
	    else {
	    	//	Handle the last result and return the list of failures.
	    	if ( rc != 0 )
	    		fErrorTags.add(tag);

	    	// This runs only after the last reply. It reports status 1 with the failed tags, or 0
	    	// with null when every write succeeded.
	    	if ( this.getListener() != null ) {
	    		if ( fErrorTags.size() > 0 )
	    			((TagVectorCallback)this.getListener()).onTagVector(getTarget(), 1, fErrorTags);
	    		else
	    			((TagVectorCallback)this.getListener()).onTagVector(getTarget(), 0, null);
	    	}
	    }
	}
}
