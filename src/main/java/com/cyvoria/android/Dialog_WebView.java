/*
 * Shows web content in a dialog with a header title, a back button and a close button. Views are
 * looked up in onCreate, so setTitle before showing only stores the text, and the load methods
 * need the dialog to have been created. Link clicks go through ProTWebViewClient, which asks the
 * application's LocalServiceObj for a help page from assets and otherwise loads the URL as usual.
 * When the dialog closes, the after-close observer gets result once and is then cleared; result is
 * set only to an empty string.
 */
package com.cyvoria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Observer;

import org.cyvoria.main.Game_SteamGunApp;

/**
 * The Class Dialog_WebView.
 */
public class Dialog_WebView  extends Dialog{
		private Activity contActivity;
		
		 /** The c header text. */
 String cHeaderText;
		 
		/**
		 * Resource IDs read from R; onCreate inflates and searches for these.
		 */
		private int cMainLayoutResId = R.layout.web_page_view;;
		private int cMainLayout_HeaderText_ResId = R.id.HelpDialog_Header_Text;
		private int cMainLayout_HeaderImage_ResId = R.id.HelpDialog_Header_Image;
		private int cMainLayout_Header_BackDialog_IButton = R.id.HelpDialog_BackUrl_Button;	
		private int cMainLayout_Header_CloseDialog_IButton = R.id.HelpDialog_CloseDialog_IButton;
		private int cMainLayout_WebView_ResId = R.id.HelpDialog_WebView;
		private Observer afterCloseObserver;

		//Fields =======================================================================================================
		
		/** The header text. */
		TextView headerText;
		private ImageView stripImage;
		private AnimationDrawable flameAnimAnimation; 
		
		WebView cWebView;
		
		/** The result. */
		String result = "";
		
		/** The ths. */
		private Dialog_WebView ths;	
		
		
		//Properties
		//result
		/**
		 * Gets the result.
		 *
		 * @return the result
		 */
		String getResult(){
			return result;
		}
		
		
		//=======================================================================================================
		//Constructors
		//=======================================================================================================
		/**
		 * Instantiates a new dialog_ web view.
		 *
		 * @param _cont the _cont
		 * @param _afterCloseObserver the _after close observer
		 */
		public Dialog_WebView(Activity _cont, Observer _afterCloseObserver) {
			super(_cont);	
			afterCloseObserver = _afterCloseObserver;
			contActivity = _cont;
			// Lets the anonymous listeners reach the dialog instance.
			ths = this;
		}

		/* (non-Javadoc)
		 * @see android.app.Dialog#onCreate(android.os.Bundle)
		 */		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			// Must come before setContentView; Android throws if a window feature is requested
			// after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			// ARGB value with a low alpha byte, giving a nearly transparent window background.
			getWindow().setBackgroundDrawable(new ColorDrawable(0x0FFFFFFF));
			
			setContentView(cMainLayoutResId);
			
			headerText = (TextView) findViewById(cMainLayout_HeaderText_ResId);
			// Applies a title stored by setTitle before the views existed.
			if(cHeaderText!=null) headerText.setText(cHeaderText);
			ImageView headerImage = (ImageView) findViewById(cMainLayout_HeaderImage_ResId);
			cWebView = (WebView)findViewById(cMainLayout_WebView_ResId);	
			cWebView.getSettings().setDefaultTextEncodingName("utf-8");
			// Every link click in the page goes through this client.
			cWebView.setWebViewClient(new ProTWebViewClient());
			
			
			
			ImageButton yesButton = (ImageButton) findViewById(cMainLayout_Header_CloseDialog_IButton);
			yesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancelling also dismisses the dialog, so the dismiss listener runs
					// closeAndFree.
					ths.cancel();
				}
			});
			
			ImageView backButton = (ImageView)findViewById(cMainLayout_Header_BackDialog_IButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the same history-first rule as the hardware back key.
					onBackPressed();
				}
			});
			
			//ANIMATION ===============================================================
			 stripImage = ((ImageView)findViewById(R.id.image_stripe));
			 
			 // The strip stays hidden while its animation runs; the cast requires its background
			 // to be an AnimationDrawable.
			 stripImage.setVisibility(View.GONE);			
			 
			 flameAnimAnimation = (AnimationDrawable) stripImage.getBackground();
			 flameAnimAnimation.start();
			//END ANIMATION ==============================================================
			
			
			//CALLBACKS
			(this).setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// Runs before the dismiss listener, which resets result again.
					result = "";
				}
			});
			
			this.setOnDismissListener(new OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					result = "";
					// Covers every way of closing: the close button, back, and dismiss calls from
					// outside.
					closeAndFree();
				}
			});
			
		}
		
		/* (non-Javadoc)
		 * @see android.app.Dialog#onBackPressed()
		 */
		@Override
		public void onBackPressed() {
			// Steps back through page history first; only with no history does the dialog close.
			if(cWebView != null && cWebView.canGoBack()){
				cWebView.goBack();	
			}else{		
				super.onBackPressed();
				// The dismiss listener also calls closeAndFree, but the observer is cleared after
				// its first call, so it is notified once.
				closeAndFree();
				
				
			}
			result = "";	
		}
		
		//SELF FREE AND CALLBACK =======================================================================================================
		/**
		 * Close and free.
		 */
		private void closeAndFree(){
			// Clearing the observer makes later calls do nothing.
			if(afterCloseObserver!=null){
				afterCloseObserver.update(null, result);
				afterCloseObserver = null;
			}
	}
		
		//OTHER  =======================================================================================================
		
		/**
		 * Sets the title.
		 *
		 * @param _titte the _titte
		 * @return the dialog_ web view
		 */
		public Dialog_WebView setTitle(final String _titte){
			cHeaderText = _titte;
			// Before onCreate there is no view, so only cHeaderText is set; onCreate shows it.
			if(headerText!=null){
			// Posted to the view's thread, so setTitle can be called from any thread after
			// creation.
			headerText.post(new Runnable() {
	            public void run() {headerText.setText(_titte);}
	        });
			}
			return this;
		}
		
		/**
		 * Load local url.
		 *
		 * @param _url the _url
		 */
		public void loadLocalUrl(String _url){
			// Relative to the app's assets folder; cWebView is set in onCreate, so the dialog must
			// be shown first.
			cWebView.loadUrl("file:///android_asset/"+_url);
		}
		
		/**
		 * Load data.
		 *
		 * @param _data the _data
		 * @param _mimeType the _mime type
		 */
		public void loadData(String _data, String _mimeType){
			// A null or empty mime type falls back to UTF-8 HTML.
			if(_mimeType == null || _mimeType.isEmpty()) _mimeType = "text/HTML; charset=utf-8";
			if(cWebView != null) cWebView.loadData(_data, _mimeType, null);
		}
		
		/**
		 * The Class ProTWebViewClient.
		 */
		private class ProTWebViewClient extends WebViewClient {

		    /* (non-Javadoc)
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
			 */
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	//TRY TO INTERCEPT ANCHOR'S URL AND LOAD HELP-PAGE 	from resources 
		    	String hPage = Game_SteamGunApp.locServObj.loadHelpPage(url);
		    	// loadHelpPage returns an empty string for a missing asset, so any URL without a
		    	// matching help file is loaded normally.
		    	if(hPage == null || hPage.isEmpty() ){
		    		view.loadUrl(url);
		    	}else{
		    		view.loadData(hPage, "text/html; charset=utf-8", null);
		    		// The assets help folder is the base URL, so relative links and images in the
		    		// page resolve inside assets.
		    		view.loadDataWithBaseURL(LocalServiceObj.ASSETS_HELPHTML_WEBDIR, hPage, "text/html; charset=utf-8", null, null);
		    	}
		    	// True tells the WebView not to load the URL itself, since this client already
		    	// did.
		    	return true;
		    }
		    
		}		
		
}
