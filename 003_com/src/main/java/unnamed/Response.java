/*
 * A mutable holder pairing an integer status code with an untyped data object; the defaults are
 * status 0 and data null.
 */
package unnamed;

public class Response
{
	private int 	status 	= 0;
	private Object  data	= null;

	// constructors
	public Response()
	{
		
	}
	public Response(int statusP)
	{
		status = statusP;
	}
	public Response(int statusP, Object dataP)
	{
		status = statusP;
		data = dataP;
	}

	// methods
	public int getStatus()
	{
		return status;
	}
	public Object getData()
	{
		return data;
	}

	public void setStatus(int statusP)
	{
		status = statusP;
	}
	public void setData(Object dataP)
	{
		data = dataP;
	}

	public void set(int statusP, Object dataP)
	{
		status = statusP;
		data = dataP;
	}
	
}
