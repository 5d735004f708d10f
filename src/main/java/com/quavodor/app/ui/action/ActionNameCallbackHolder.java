package com.quavodor.app.ui.action;

/**
 * all views that can change the action name should implement this
 * in order to set a "name callback"
 */
public interface ActionNameCallbackHolder 
{
	/**
	 * Null is accepted. The shown implementers then skip name and icon notifications.
	 */
	public void setActionNameChangedCallback(ActionNameCallback callback);
}
