/*
 * Background timer for ToggleClickListener that waits 400 ms and then sets the listener's topMode
 * back to true, so a later click starts a new cycle.
 */
package com.hl.matrix.ui.fragments;

class ToggleDebounceThread extends Thread
{
	final ToggleClickListener owner;

	ToggleDebounceThread(ToggleClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			sleep(400);
			if (!owner.topMode)
			{
				owner.topMode = true;
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
