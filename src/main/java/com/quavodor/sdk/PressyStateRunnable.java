package com.quavodor.sdk;

class PressyStateRunnable implements Runnable {
	
	final PressyService service;

	final PressyStateCallbacks callback;
	
	PressyStateRunnable(PressyService service, PressyStateCallbacks callback)
	{
		this.service = service;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{	
		try
		{
			//Wait until notified on the service lock
			synchronized(PressyService.activityLock)
			{
				// Blocks until activityLock is notified. An interrupt or spurious wakeup also ends
				// the wait, and the state is read either way.
				PressyService.activityLock.wait();
			}
		}
		catch(Exception e) {}
		
		//Call PressyStateCallbacks based on state of system
		if(null != callback)
		{
			PressyService.PressyState state = PressyService.getPressyState(service);
			
			// Pressy calls onPressy, HeadphonesWithPressy calls onHeadphonesWithPressy and Headphones
			// calls onHeadphones. Any other state calls nothing.
			if(PressyService.PressyState.Pressy == state)
			{
				callback.onPressy();
			}
			else if(PressyService.PressyState.HeadphonesWithPressy == state)
			{
				callback.onHeadphonesWithPressy();
			}	
			else if(PressyService.PressyState.Headphones == state)
			{
				callback.onHeadphones();
			}
		}
	}
}
