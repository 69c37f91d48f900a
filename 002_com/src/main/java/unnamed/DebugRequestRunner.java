package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Sends a debug request when run, so the request can be sent on a new thread.
 */
public class DebugRequestRunner
	implements Runnable
	{
	AdcProjectLink projectLink;
	RungKeysCommand request;
	
	public DebugRequestRunner (AdcProjectLink projectLink, RungKeysCommand request)
		{
		this.projectLink = projectLink;
		this.request = request;
		}

	@Override
	public void run()
		{
		// Building a session here also registers the shared state listener if none is registered
		// yet.
		DebugSession debugSession = new DebugSession();
		debugSession.sendDebugRequest(projectLink, request);
		}
	}
