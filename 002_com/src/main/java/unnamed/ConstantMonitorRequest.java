/*
 * Reads the current values of constant tags from the controller once. run sends one read-transfer
 * request per named tag, recording each tag under its controller address in tagsByHandle before
 * the submit. Each reply is matched back by that handle, decoded by tag kind and stored in the
 * tag, and the whole tag list is then passed to the TagCallback. Replies go to this object unless
 * a separate ReplyListener was given, in which case that listener receives them instead.
 */
package unnamed;

import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.data.ByteUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ConstantMonitorRequest extends DelayedDataMonitor {
    private AdcTagList tagList = null;
    /**
     * Filled by sendTransferRequests and read by handleReply to find which tag a reply belongs to.
     */
    private HashMap<Integer, AdcConstTag> tagsByHandle = new HashMap<>();

    public ConstantMonitorRequest(RequestSender connection, Object targetObject,
                                  AdcTagList tagList, TagCallback dataListener) {
        // The monitor name includes the tag count, e.g. five tags give "Constant Monitor(5)".
        super(connection, targetObject, dataListener, "Constant Monitor(" + tagList.sizeOfTags() + ")");
        this.tagList = tagList;
        this.dataListener = dataListener;
    }

    public ConstantMonitorRequest(RequestSender connection, Object targetObject,
            AdcTagList tagList, ReplyListener replyListener, TagCallback dataListener) {
        super(connection, targetObject, replyListener, "Constant Monitor(" + tagList.sizeOfTags() + ")");
        this.tagList = tagList;
        this.replyListener = replyListener;
        this.dataListener = dataListener;
    }

    private ReplyListener replyListener = null;
    private TagCallback dataListener = null;

    @Override
    public void run() {
        if (getSession() == null) {
            clear();
            return;
        }
        // A single pass with no polling loop; replies arrive later through the listener.
        sendTransferRequests();
        clear();
    }

    public void sendTransferRequests() {
        ProjectValidator tracker = ProjectSessionFactory.forProject(AdcSystem.getProject());
        Collection<? extends AdcAbstractTag> tags = tagList.getTags();
        Iterator<? extends AdcAbstractTag> it = tags.iterator();
        while (it.hasNext()) {
            AdcAbstractTag sourceTag = it.next();
            String name = sourceTag.getTagName();
            // Unnamed tags get no request and no entry in the handle map.
            if (name == null) {
                continue;
            }
            // Every named tag in the list must be an AdcConstTag, or this cast throws.
            AdcConstTag tag = (AdcConstTag) sourceTag;
            // get the tag value size in bytes
            int datasize = tag.getConstValue().dataSize();
            // send transfer request down to the controller to get tag's data
            Integer tagHandle = tracker.getTagAddress(tag);
            // Two tags sharing an address leave only the later one in the map, so replies for that
            // handle update only that tag.
            tagsByHandle.put(tagHandle, tag);
            Vector data = new Vector();
            data.add(Integer.valueOf(1));           // read transfer type
            data.add(tagHandle);                     // tag handle
            data.add(Integer.valueOf(datasize));    // size of the tag
            Operation pendingOperation = new Operation();
            pendingOperation.setOperation(PlcCommands.Command.TRANSFER_MEMORY_DATA);
            pendingOperation.setData(data);
            pendingOperation.setTarget(getTarget());
            // With a separate ReplyListener, this object's handleReply is not called for these
            // operations.
            pendingOperation.setListener((replyListener == null) ? this : replyListener);
            // A refused immediate submit is retried once with the default timeout.
            if (!getSession().submit(pendingOperation)) {
                getSession().submitWithDefaultTimeout(pendingOperation);
            }
        }
    }

    @Override
    public void handleReply(Object targetObject, Response reply) {
        int status = reply.getStatus();
        Vector response = (Vector) reply.getData();
        // Failed or empty replies leave the tag untouched and do not notify the callback.
        if (status != 0 || response == null) {
            return;
        }
        // get tag handle
        int tagHandle = ((Integer) response.get(1)).intValue();
        // get number of bytes in the reply data
        int dataLength = ((Integer) response.get(2)).intValue();
        // get the reply data
        byte[] data = (byte[]) response.get(3);
        // get the tag by its handle
        AdcConstTag tag = tagsByHandle.get(tagHandle);
        // Replies for handles this monitor did not request are ignored.
        if (tag == null) {
            return;
        }
        int value = 0;
        if (TagUtils.isBooleanTag(tag)) {
            // boolean
            if (dataLength >= 1) {
                // Masking keeps the byte unsigned, 0 to 255.
                value = HistogramRecordParser.readByte(data, 0) & 0x00FF;
            }
            // A boolean reply with no bytes sets the value to 0.
            tag.setCurnValue(value);

        } else if (TagUtils.isStringTag(tag)) {
            // string
            tag.setCurnValue(data);
        } else {
            // integer
            if (dataLength >= 4) {
                // Fewer than 4 bytes leave an integer tag's value unchanged.
                tag.setCurnValue(ByteUtils.readInt(data, 0));
            }
        }
        if (status == 0 && dataListener != null) {
            dataListener.onTagList(getTarget(), tagList);
        }
    }
}
