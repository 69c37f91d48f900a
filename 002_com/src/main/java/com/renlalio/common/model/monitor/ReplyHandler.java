package com.renlalio.common.model.monitor;

import unnamed.DataListenerBase;
import unnamed.StatusReply;

public interface ReplyHandler extends DataListenerBase
{
	/**
	 * Receives a status reply along with the caller's userData object.
	 */
	void handleReply(Object userData, StatusReply reply);
}
