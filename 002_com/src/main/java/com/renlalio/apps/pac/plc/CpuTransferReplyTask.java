package com.renlalio.apps.pac.plc;

import unnamed.StatusReply;

/**
 * Holds one reply so it can be handed to the runner from whichever thread runs this task.
 */
class CpuTransferReplyTask implements Runnable {

	final Object target;
	final StatusReply reply;
	final CpuTransferRunner runner;


	CpuTransferReplyTask(CpuTransferRunner runner, Object target, StatusReply reply) {
		this.runner = runner;
		this.target = target;
		this.reply = reply;
	}


	@Override
	public void run() {
		runner.handleReply(target, reply);
	}

}
