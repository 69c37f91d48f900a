/*
 * Narrows the external ReplyListener to this package, redeclaring its handleReply callback.
 */
package com.renlalio.common.model.monitor;

import unnamed.Response;

public interface ReplyListener extends unnamed.ReplyListener 
{
	@Override
	void handleReply(Object userData, Response reply);
}
