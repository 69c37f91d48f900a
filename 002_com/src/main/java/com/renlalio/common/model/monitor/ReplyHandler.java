/*
 * Receives a reply together with the user data the request was sent with.
 */
package com.renlalio.common.model.monitor;

import unnamed.DataListenerBase;
import unnamed.Response;

public interface ReplyHandler extends DataListenerBase
{
	void handleReply(Object userData, Response reply);
}
