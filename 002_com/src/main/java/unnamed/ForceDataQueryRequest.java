package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Monitor for Force Data query
 *
 */
public class ForceDataQueryRequest extends DataMonitor {
	// map of tag system ids
	private HashMap<Long, AdcTag> tagsById = new HashMap<>();

	/**
	 * Creates a Force Data query instance
	 *
	 * @param requestProcessor
	 * @param targetObject     target object
	 */
	public ForceDataQueryRequest(RequestSender requestProcessor, Object targetObject) {
		super(requestProcessor, targetObject, null, "Query Force Data");
	}

	/**
	 * Queries force data for specified tags
	 *
	 * @param tags collection of tags
	 */
	public void queryForceData(Collection<? extends AdcAbstractTag> tags) {
		// process if any
		if (getSession() != null && !tags.isEmpty()) {
			// Non-AdcTag entries are skipped. Keys are Long system IDs so that IDs in the reply
			// map find their tags.
			Iterator<? extends AdcAbstractTag> i = tags.iterator();
			while (i.hasNext()) {
				Object obj = i.next();
				if (obj instanceof AdcTag) {
					AdcTag tag = (AdcTag) obj;
					tagsById.put(Long.valueOf(tag.getTagSystemId().getLongValue()), tag);
				}
			}
			// create pending operation
			Operation pendingOperation = new Operation(getTarget(), PlcCommands.Command.QUERY_FORCE_DATA,
					tagsById.keySet(), this);
			// submit operation for processing
			getSession().submitWithDefaultTimeout(pendingOperation);
			// wait for reply
			awaitNotify();
		}
		// clear monitor
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		tagsById = null;
	}

	/**
	 * Handles the query reply
	 *
	 * @param targetObject
	 * @param reply
	 */
	@Override
	public void handleReply(Object targetObject, Response reply) {
		if (reply.getStatus() == 0) {
			// get map with force data
			Map<Long, Boolean> forceData = (Map<Long, Boolean>) reply.getData();
			Iterator<Long> i = forceData.keySet().iterator();
			while (i.hasNext()) {
				Long systemId = i.next();
				// get the corresponding tag and set force state recorded
				AdcTag tag = tagsById.get(systemId);
				// Every ID in the reply is expected to be one that was sent.
				tag.setForced(forceData.get(systemId));
			}
		}
		// Signals even on failure so the waiting caller is released.
		signal();
	}

}
