/*
 * Shows the help screen: a toolbar with a header title, a web view that loads the online support
 * page with JavaScript enabled, and buttons to send a request or feedback. Page navigation goes
 * through this activity's own web view client, and each button gets a listener built with this
 * activity.
 */
package com.quavodor.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;

public class HelpActivity extends ActionBarActivity 
{	
	/**
	 * The annotation only silences the lint warning about enabling JavaScript below.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		Toolbar tbActionBar = (Toolbar) findViewById(R.id.actionBar);
		setSupportActionBar(tbActionBar);
		// The header text view shows the title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		TextView headerText = (TextView) findViewById(R.id.txtHeader);
		headerText.setText(R.string.action_title_help);
		
		// Set up web view
		WebView webHelp = (WebView) findViewById(R.id.webViewHelp);
		WebSettings webSettings = webHelp.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With a client set, the WebView handles link navigation itself instead of opening a
		// browser, unless the client decides otherwise.
		webHelp.setWebViewClient(new HelpWebViewClient(this));
		webHelp.loadUrl("https://help.example/pages/support-in-app");
		
	    // Send request button
	    Button btnHelpSendRequest = (Button) findViewById(R.id.btnHelpSendRequest);
	    btnHelpSendRequest.setOnClickListener(new HelpBugReportListener(this));
	    
	    // Send feedback button
	    Button btnHelpSendFeedback = (Button) findViewById(R.id.btnHelpSendFeedback);
	    btnHelpSendFeedback.setOnClickListener(new HelpFeedbackListener(this));
	    
	    FontManager.applyFontToActivity(this);
	}
}
