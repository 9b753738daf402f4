package com.rensabex.mediaplayer.common;

/**
 * Parks the decode thread until another thread signals it. A signal given while nobody waits is
 * kept, so the next doWait returns at once instead of missing it.
 */
public class WaitNotify
{
	private MonitorObject mMonitor = new MonitorObject();
	private boolean mSignalled = false;

	public void doWait()
	{
		synchronized (mMonitor)
		{
			while (!mSignalled)
			{
				try
				{
					mMonitor.wait();
				} catch (InterruptedException e)
				{
					break;
				}
			}
			mSignalled = false;
		}
	}

	public void doNotify()
	{
		synchronized (mMonitor)
		{
			mSignalled = true;
			mMonitor.notify();
		}
	}
}
