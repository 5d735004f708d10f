/*
 * Result of running an action: a success flag and a message.
 */
package com.quavodor.app.actions;

public class ActionStatus
{
	/**
	 * getEmpty hands out this one shared instance on each call.
	 */
	private static ActionStatus EMPTY = new ActionStatus(true, "");
	
	public boolean success;
	public String message;
	
	public ActionStatus(boolean success, String message) {
		super();

		this.success = success;
		this.message = message;
	}

	public static ActionStatus getEmpty()
	{
		return EMPTY;
	}
}
