package unnamed;

import com.renlalio.data.UserAccountList;
import com.renlalio.data.XmlDataStore;

public class ListAccountsTask implements Runnable {
	private Operation request = null;
	private Transport executor = null;
	
	public ListAccountsTask(Operation request, Transport executor) 
	{
		this.request = request;
		this.executor = executor;
	}
	
	@Override
	public void run() 
	{
		this.fetchAccounts();			
		// References are dropped after one run, so the task cannot be run again.
		request = null;
		executor = null;
	}
	
	private void fetchAccounts() {
		// Status 1 covers wrong response types, other action codes and account data that does not
		// parse.
		Response rsp = new Response(1);
		// variable 4 holds the user account list
		GetCpuVariableRequest cpuReq = new GetCpuVariableRequest(
				(short) 4);

		Message msg = executor.exchange(cpuReq);

		if (msg == null) {
			rsp.setStatus(8);
		}
		else if (msg instanceof GetCpuVariableResponse) {
			GetCpuVariableResponse cpuResponse = (GetCpuVariableResponse) msg;
			
			if (cpuResponse.getAction() == 4) {
				// A result of 1 means account data came back. Any other result gives 601.
				if (cpuResponse.getResult() == 1) {
					Object xmlDoc = XmlDataStore.getInstance().parseBytes(cpuResponse.getAcctData());

					if (xmlDoc != null) {				
						// Assumes the parsed document is a UserAccountList; any other type throws
						// here.
						rsp.setData((UserAccountList)xmlDoc);
						rsp.setStatus(0);					
					}
				}
				else {			
					rsp.setStatus(601);
				}
			}
		}

		ReplyListener listener = request.getListener();
		
		if (listener != null) {
			listener.handleReply(request.getTarget(), rsp);
		}
	}
}
