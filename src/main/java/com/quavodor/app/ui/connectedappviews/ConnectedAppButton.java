/*
 * A tile for one connected app that shows the app's label and icon, with the app font applied to
 * the whole inflated tree. The ConnectedApp is kept so that it can be read back through
 * getConnectedAppInfo.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.ConnectedApp;
import com.quavodor.app.services.FontManager;

public class ConnectedAppButton extends FrameLayout {

	private ConnectedApp connectedApp;

	public ConnectedAppButton(Context context, ConnectedApp connectedApp) {
		super(context);
		this.connectedApp = connectedApp;

		inflate(context, R.layout.view_connected_app_button, this);

		((TextView) findViewById(R.id.txtConnectedAppName)).setText(connectedApp
				.getLabel(context));
		((ImageView) findViewById(R.id.imgConnectedAppIcon))
				.setImageDrawable(connectedApp.getIcon(context));

		// Runs after inflation and after the label is set, so every child view gets the app font.
		FontManager.applyFontToViewGroup(this);

	}

	public ConnectedApp getConnectedAppInfo() {
		return connectedApp;
	}
}
