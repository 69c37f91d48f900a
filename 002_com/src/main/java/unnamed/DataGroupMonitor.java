package unnamed;

import com.renlalio.data.VersionId;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Monitors a group of unrelated Tags.
 */
public class DataGroupMonitor extends DelayedDataMonitor {

  /**
   * 0 selects the direct commands; any other value selects indirect.
   */
  private int monitorKind;
  private int groupId;
  private AdcTagList tagList;
  private ReplyListener replyListener;
  private long[] systemIds;
  /**
   * Byte width of each tag's value: 0 means a 4-byte int, otherwise the string's character count.
   */
  private int[] tagWidths;
  
  /**
   * Constructor
   * @param link the PLC connection to use
   * @param target the PLC or Project data of the application
   * @param kind the monitor type (i.e. Direct or Indirect)
   * @param groupId the identiying group ID
   * @param tagList contains the ordered list of tags monitored
   * @param listener receives the group info replies
   */
  public DataGroupMonitor(RequestSender link, Object target, 
		                  int kind, int groupId, AdcTagList tagList, 
		                  ReplyListener listener) {
	  
    super(link, target, listener, 
    		(kind == 0 ? "Direct" : "Indirect")
    		+ " Monitor " + groupId + "(" + tagList.sizeOfTags() + ")") ;

    monitorKind = kind;
    this.groupId = groupId;
    this.tagList = tagList;
    replyListener = listener;
  }
  
  @Override
  public void startThread() {
	  
	// With no session or no tags, the monitor is cleared instead of started.
	if (getSession() == null || tagList == null || tagList.sizeOfTags() <= 0)
	  clear();
	else {
	  int i = 0;
      systemIds = new long[0];
      tagWidths = new int[tagList.sizeOfTags()];

	  //Cache System ID's for this group
	  if (tagList != null) {
		for (AdcAbstractTag tag : tagList.getTags()) {

		 //Get System ID's uniquely to one tag
		 long[] previousIds = systemIds;
		 // Order matters: the system ID array and tagWidths must both follow tagList order,
		 // because reply data is decoded by tag position.
		 long[] codes = tag.getAllLongSystemIds();
		 systemIds = 
		   new long[previousIds.length + codes.length];
		 System.arraycopy(previousIds, 0, systemIds, 0, previousIds.length);
		 System.arraycopy(codes, 0, systemIds, previousIds.length, codes.length);
		 tagWidths[i] = 0;

		 //Cache bytes expected of a String tag
		 AdcDataType dataType = tag.getDefaultValue();
		 if (dataType instanceof AdcString)
		   tagWidths[i] = ((AdcString) dataType).getNumChars();
		 
		 i++;
		}
	  }
	  
	  //Start content request now, then start monitoring on reply
      sendContentRequest();
	}
  }
  
  private void sendContentRequest() {
	  
	  //If this is stopped, simulate a onStop() callback
	  if (getSession().isStopped()) {
	     // A stopped session gets a 903 reply and is cleared, so no content request is sent.
	     if (replyListener != null)
	       replyListener.handleReply(getTarget(), new Response(903));
		 clear();
	  }
	  else if (systemIds != null && systemIds.length > 0) {
	    
	    Operation operation = new Operation();
	    operation.setTarget(getTarget());
	    operation.setOperation( (monitorKind == 0 ? 
			      PlcCommands.Command.SET_DATA_GROUP_CONTENT :
			      PlcCommands.Command.SET_IND_DATA_GROUP_CONTENT) );

	    Vector propData = new Vector();
	    propData.add(groupId);
	    propData.add(tagList.sizeOfTags());
	    propData.add(systemIds);
	    operation.setData(propData);

		operation.setListener(new ReplyListener() {

          @Override
          public void handleReply(Object target, Response reply) {

            // A non-zero status leaves polling unstarted, so the group is never read.
            if (reply.getStatus() == 0) {
			  //Start only if tags are added to the group
			  DataGroupMonitor.super.startThread();
            }
		  }
		});
	  
	    getSession().submitWithDefaultTimeout(operation);
	  }
  }
  
  @Override
  public void run() {

    Operation operation = new Operation();
    operation.setOperation(monitorKind == 0 ? 
         PlcCommands.Command.GET_DATA_GROUP_INFO : PlcCommands.Command.GET_IND_DATA_GROUP_INFO);
    operation.setData(groupId);
    operation.setTarget(getTarget());
    operation.setListener(replyListener);

    // Polls group info each interval until a stop is requested or the connection goes offline,
    // then clears. An interrupted sleep just polls again.
    while (! isStopRequested()) {
    	
      // Falls back to the default-timeout submit when submit returns false.
      if (! getSession().submit(operation)) 
        getSession().submitWithDefaultTimeout(operation);
      
	  try { Thread.sleep(getInterval());}
	  catch (InterruptedException ie) {}	 
	  catch (Exception ex) { AppLogger.logError(ex); } 
	  
      if (! ConnectionState.isOnline()) break;
    }
    clear();
  }
  
  @Override
  public synchronized void clear() {
	  
	super.clear();
		
    // With tagList null, any later reply is dropped by handleReply.
    tagList = null;
    systemIds = null;
  }
  
  //Extract data from group read response according to type
  @Override
  public synchronized void handleReply(Object target, Response reply) {
	  
	if (tagList == null) return;
    	  
	//Data is still valid despite an error status from firmware at or above the feature version
	if (reply.getStatus() != 0 
		&& ((AdcProjectLink) target).getFirmwareVersion() < new VersionId("1.1.0.1").getIntValue())
	  return;
		
	Vector propData = (Vector) reply.getData();
    if (propData != null && propData.size() >= 4) {
		  
	  // Element 2 is the number of values and element 3 the packed bytes.
	  int trueSize = (Integer) propData.get(2); 
	  byte[] content;
	  if (trueSize > 0) {
	    content = (byte[]) propData.get(3);		   
		
		//Extract data according to monitor type
		if (monitorKind == 0)
		 applyDirectData(trueSize, content);
		else
		 applyIndirectData(trueSize, content);
      }
	}
  }
  
  /**
   * Sets data for a direct monitor group.
   * @param trueSize the number of tags represented by this data collection
   * @param propData the byte data representing a collection of tag values
   */  
  private void applyDirectData(int trueSize, byte[] propData) {
	  
	int i;
	int offset = 0;
	if (trueSize == 0 || propData == null) return;

	// Never decodes more tags than there are widths. Example: widths {0, 8} read an int from bytes
	// 0 to 3 and a string from bytes 4 to 11.
	for (i = 0, trueSize = Math.min(tagWidths.length, trueSize);  i < trueSize; i++) {
			
      //Apply value for this Tag
      AdcAbstractTag tag = tagList.getTag(i);
      int tagWidth = tagWidths[i];

	  if (tagWidth == 0) {
	    tag.setCurnValue(readInt(propData, offset), new int[0]);
	    offset += 4;
	  }
	  else {
	    tag.setCurnValue(readString(propData, offset, tagWidth), new int[0]);
	    offset += tagWidth;
      }
	}
  }
  
  /**
   * Sets data for an indirect monitor group.
   * @param trueSize the number of tags represented by this data collection
   * @param propData the byte data representing a collection of tag values
   */
  private void applyIndirectData(int trueSize, byte[] propData) {
	
	int i;
	int offset = 0;
    long systemId;
    int oneBasedIndex;
    int subIndex;
	if (trueSize == 0 || propData == null) return;

    for (i = 0, trueSize = Math.min(tagWidths.length, trueSize);  i < trueSize; i++) {
	  
      //Look for next data entity
      while(offset < propData.length && propData[offset] == 0)
    	offset++;

      //Decode Array System Id and index to determine array tag and element
      systemId = readLong(propData, offset);
      offset += 8;

      subIndex = AddressFormat.getSubIndex(systemId);
      oneBasedIndex = AddressFormat.getLowWord(systemId); 

      //Apply value to array tag element 
      AdcArrayTag tag = (AdcArrayTag) tagList.getTag(i);
      int tagWidth = tagWidths[i];
      if (tagWidth == 0) {
	    tag.setCurnValue(readInt(propData, offset), 
			      new int[]{oneBasedIndex, subIndex});
	    offset += 4;
	  }
	  else {
	    tag.setCurnValue(readString(propData, offset, tagWidth),
			      new int[]{oneBasedIndex, subIndex});
	    offset += tagWidth;
	  }
	}
  }
  
  /**
   * Big-endian; returns 0 without reading if fewer than 8 bytes remain.
   */
  private long readLong(byte[] data, int offset) {
		
	byte b;
	long result = 0;
		
	if (offset + 8 <= data.length)
	  for (int i = 0; i < 8; ++i, ++offset) {
	    b = data[offset];
	    result = (result << 8) | (b & 0xff);
	  }
	return result;
  }
  
  /**
   * Big-endian, e.g. 00 00 01 02 gives 258; returns 0 if fewer than 4 bytes remain.
   */
  private int readInt(byte[] data, int offset) {
		
	byte b;
	int result = 0;
		
	if (offset + 4 <= data.length)
	  for (int i = 0; i < 4; ++i, ++offset) {
	    b = data[offset];
	    result = (result << 8) | (b & 0xff);
	  }
	return result;
  }
  
  /**
   * Stops at the first zero byte, at tagWidth bytes, or at the end of data; the zero is not
   * included.
   */
  private byte[] readString(byte[] data, int offset, int tagWidth) {

	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	byte b;
	int maxPos = offset + tagWidth;
	if (maxPos > data.length) maxPos = data.length;
	
	for (; offset < maxPos; ++offset) {
	   b = data[offset];
	   if (b == 0) break;
	   bos.write(b);
	}
	
	return bos.toByteArray();
  }
}
