/*
 * Holds a target and a reply so that, when run, it hands both to the stored RunPlcCommand's
 * handleReply method.
 */
package com.renlalio.apps.pac.plc;

import unnamed.Response;

class CpuTransferReplyTask implements Runnable {

	final Object target;
	final Response reply;
	final RunPlcCommand runner;


	CpuTransferReplyTask(RunPlcCommand runner, Object target, Response reply) {
		this.runner = runner;
		this.target = target;
		this.reply = reply;
	}


	@Override
	public void run() {
		runner.handleReply(target, reply);
	}

}
