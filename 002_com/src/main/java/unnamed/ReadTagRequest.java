package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

/**
 * Reads the control tag from device memory as a transfer-memory request of type 1 and hands the
 * device reply to the listener.
 */
public class ReadTagRequest extends ReplySender {

    // Private data members.
    private AutoTuneSettings tagSource;
    private ProjectValidator resolver;
    private ProjectLinkConnector listener;

    /**
     * This method constructs the <code>ReadTagRequest</code> object.
     *
     * @param target A <code>RequestSender</code> object referencing an object to communicate with.
     * @param dataSource A <code>AdcProjectLink</code> object specifying the data source to read.
     * @param sourceTag A <code>AutoTuneSettings</code> object referencing the tag information.
     * @param validator A <code>ProjectValidator</code> object referencing our validator.
     * @param listener A <code>ProjectLinkConnector</code> object referencing our listener.
     */
    public ReadTagRequest(RequestSender target, AdcProjectLink dataSource, AutoTuneSettings sourceTag, ProjectValidator validator, ProjectLinkConnector listener) {
        //-------------------------------------------------------------------------------------------------
        // Set the target object.
        //-------------------------------------------------------------------------------------------------
        super(target, dataSource);

        //-------------------------------------------------------------------------------------------------
        // Initialize the object.
        //-------------------------------------------------------------------------------------------------
        tagSource = sourceTag;
        resolver = validator;
        this.listener = listener;
    } // [ReadTagRequest]

    /**
     * This method creates a request message to send a transfer memory read request to the device.
     *
     * @return A <code>Operation</code> object representing the message to send, or null if there is no tag.
     */
    @Override
    public Operation createReply() {
        //-------------------------------------------------------------------------------------------------
        // Record the tag data.
        //-------------------------------------------------------------------------------------------------
        Operation message = null;
        // Without a control tag no request is made and null is returned.
        AdcAbstractTag tag = tagSource.getCntrlTag();

        //-------------------------------------------------------------------------------------------------
        // Resolve the tag address.
        //-------------------------------------------------------------------------------------------------
        if (tag != null) {
            // Type 1 marks a read; WriteTagRequest builds the same message with 0.
            message = this.buildRequest(resolver.getTagAddress(tag), 1);
        }

        //-------------------------------------------------------------------------------------------------
        // Return the request message.
        //-------------------------------------------------------------------------------------------------
        return message;
    } // [createReply]

    /**
     * A call to this method passes the reply on to the listener and signals it.
     *
     * @param target An <code>Object</code> object reference referencing the object sending
     *               the reply.
     * @param reply A <code>Response</code> object containing the response for this object.
     */
    @Override
    public void handleReply(Object target, Response reply) {
        //-------------------------------------------------------------------------------------------------
        // Propagate the reply.
        //-------------------------------------------------------------------------------------------------
        CommandResult result = new CommandResult(reply.getStatus(), reply.getData());
        // The result is stored before signalling, so the woken side finds it.
        listener.setReply(result);

        //-------------------------------------------------------------------------------------------------
        // Wake up the request.
        //-------------------------------------------------------------------------------------------------
        listener.signalReply();
    } // [handleReply]

    /**
     * This method builds a request to access an offset within the device's memory. This method takes the
     * offset to access and the access request type. The data for the request is a list of integers holding
     * the request type, the offset, the size and the slot, the order the transfer-memory command reads
     * (action, address, size).
     *
     * @param offset An <code>int</code> representing the memory offset.
     * @param request An integer immediate representing what kind of request this shall be.
     * @return A <code>Operation</code> object representing this request.
     */
    private Operation buildRequest(int offset, int request) {
        //-------------------------------------------------------------------------------------------------
        // Build and return the request message. Work with a constant of 0 for the slot.
        //-------------------------------------------------------------------------------------------------
        Operation message = new Operation();

        //-------------------------------------------------------------------------------------------------
        // Set the data.
        //-------------------------------------------------------------------------------------------------
        int slot = 0;
        // The size is fixed at 4 for every tag.
        int size = 4;
        message.setTarget(this.getReplyTarget());
        message.setOperation(PlcCommands.Command.TRANSFER_MEMORY_DATA);
        // Positional list of request, offset, size and slot; changing the order changes the
        // meaning of each value.
        Vector<Integer> data = new Vector<Integer>();
        data.add(request);
        data.add(offset);
        data.add(size);
        data.add(slot);
        message.setData(data);
        // Replies come back to handleReply of this object.
        message.setListener(this);

        //-------------------------------------------------------------------------------------------------
        // Return the message.
        //-------------------------------------------------------------------------------------------------
        return message;
    } // [buildRequest]

} // [ReadTagRequest]
