package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReplyQueue
{
	private List<Operation> items = new ArrayList<Operation>(); 
	
	public synchronized void push(Operation obj) 
	{
		items.add(obj);
		this.notifyAll();
	}
	
	public synchronized void pushWithPriority(Operation obj, int priority) 
	{
		// Priority 900 goes in front of everything already waiting. Every other value, including
		// 100, is appended at the end.
		if (priority == 900) {
			items.add(0, obj); //taken before all requests already waiting
			this.notifyAll();
		}
		else {
			if (priority == 100)
				this.push(obj);
			else
				this.push(obj);
		}
	}
	
	public synchronized Operation take() throws InterruptedException 
	{
		Operation obj = null;
				
		// Loops so a wakeup that finds the queue still empty waits again.
		while (items.isEmpty()) {
			this.wait();
		}
			
		obj = items.remove(0);		
		
		return obj;
	}
	
	public synchronized boolean isEmpty() 
	{
		return items.isEmpty();
	}
	
	public synchronized void clear()
	{
		items.clear();
	}
	
	public synchronized boolean contains(Object o)
	{
		return items.contains(o);
	}
}
