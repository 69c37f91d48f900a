package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

/**
 * Class contains content for setting data at designated locations in the 
 * PLC embedded memory.
 */
public class TagWriter extends DataMonitor {

  private AdcTagList tagList;
  private long[] systemIds = null;
  private Object value = null;

  public TagWriter() {}

  public TagWriter(RequestSender link, Object target, DataListenerBase listener) {
    this(link, target, null, listener);
  }

  public TagWriter(RequestSender link, Object target, AdcTagList tagList) {
    this(link, target, tagList, null);
  }

  public TagWriter(RequestSender link, Object target, 
		           AdcTagList tagList, DataListenerBase listener) {
    super(link, target, listener, "Tag Write");
 
    // A copy is kept, so later changes to the caller's list do not alter this batch.
    if (tagList != null)
      this.tagList = (AdcTagList) tagList.clone();
  }
  
  public AdcTagList getTagList() {
	  return tagList;
  }

  @Override
  public void run() {
    
    if (getSession() == null || tagList == null) {
      clear();
      return;
    }

    AdcAbstractTag tag;
    int dataType;
    int i = 0;
    int listSize = tagList.sizeOfTags();
    // Sends one write per tag, skipping data types 141 and 151, and stops early once offline after
    // a send. It always clears unless an exception escapes.
    while (i < listSize) {

      // Get and access the next tag in the batch
      tag = tagList.getTag(i);
      dataType = tag.getDataType();

      // Data types 141 and 151 are not written
      if (dataType != 141 &&
          dataType != 151) {

        // Prepare and send data for this data item.
        systemIds = tag.getAllLongSystemIds();
  
        // Just send the real data as the value
        value = 
        	  tag.getEditValue().getSimpleValue(); 
 
        //Write this value to PLC
        Operation obj = buildWriteRequest();
        getSession().submitWithDefaultTimeout(obj);

        // Exit loop if we've been disconnected
        if (!ConnectionState.isOnline()) {
          break;
        }
      }

      // Increment counter to go on to the next item.
      i++;
    }
    clear();  
  }

  @Override
  public void clear() {
    
    super.clear();
    tagList = null;
    systemIds = null;
  }
  
  private Operation buildWriteRequest() {
   
    Operation obj = new Operation();
            
    Vector overlappedData = new Vector();
    // A single system ID goes as a scalar with the direct command; any other count, including
    // zero, goes as the whole array with the indirect command. The data is always the ID or IDs,
    // then the value.
    if (systemIds.length == 1) {
      obj.setOperation(PlcCommands.Command.UPDATE_DATA_INFO);
      overlappedData.add(systemIds[0]);
    } else {
      obj.setOperation(PlcCommands.Command.UPDATE_IND_DATA_INFO);
      overlappedData.add(systemIds);
    }

    overlappedData.add(value);
    obj.setData(overlappedData);
    obj.setTarget(getTarget());
    obj.setListener(this);
    return obj;
  }
}
