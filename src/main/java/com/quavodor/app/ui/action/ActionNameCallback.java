/*
 * Lets action views report a new display name or icon resource.
 */
package com.quavodor.app.ui.action;

public interface ActionNameCallback 
{
	public void onActionNameChanged(String newName);
	public void onActionIconChanged(int resId);
}
