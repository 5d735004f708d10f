/*
 * Web view client for the help page that, each time a page finishes loading, hides the activity's
 * loading progress bar and logs the loaded address.
 */
package com.quavodor.app;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;
	
	HelpWebViewClient(HelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webView, String uri) {
		super.onPageFinished(webView, uri);		
		// GONE also releases the bar's layout space; on later page loads the bar is already gone,
		// so this only repeats that state.
		activity.findViewById(R.id.pgbLoadHelpWebpage).setVisibility(View.GONE);
		Log.d("PressyApp", "Finished loading " + uri);							
	}
	
	
}
