/*
 * Binds one connected app to its button: a click asks the owning run-app view to select that app,
 * passing null as the second argument.
 */
package com.quavodor.app.ui.action;

import android.view.View;

import com.quavodor.app.connectedapps.ConnectedApp;

/**
 * encapsulates logic for handling click of a connected app button
 */
class ConnectedAppClickListener implements View.OnClickListener
{
	final RunAppView owner;
	final ConnectedApp connectedApp;
	
	ConnectedAppClickListener(RunAppView owner, ConnectedApp connectedApp)
	{
		this.owner = owner;
		this.connectedApp = connectedApp;
	}
	
	@Override
	public void onClick(View v)
	{		
		this.owner.selectConnectedApp(this.connectedApp, null);
	}
}
