/*
 * Gives shared code Android services: a reused web dialog for HTML strings or asset pages, reading
 * help pages from assets, and yes/no and item-choice dialogs. The web dialog is created lazily
 * inside Runnables posted to the activity's decor view, so it is shown on the UI thread, and later
 * calls reuse the same instance. The two DialogFragment classes get their text and callbacks
 * through init before show and call them when a button or item is tapped. Every method returns 0
 * at once; answers come back only through the callbacks.
 */
package com.cyvoria.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.normeno.devcomm.ILocalServiceObj;
import org.normeno.devcomm.IRunnableWithResult;

public class LocalServiceObj implements ILocalServiceObj {
	Activity cont;
	public static String ASSETS_HELPHTML_DIR = "html/";
	/**
	 * Dialog_WebView uses this as the base URL for help pages.
	 */
	public static String ASSETS_HELPHTML_WEBDIR = "file:///android_asset/"+LocalServiceObj.ASSETS_HELPHTML_DIR;
	
	public Dialog_WebView cDialog_WebView;
	public LocalServiceObj(Activity _cont) {		
		cont = _cont;
	}
	
	@Override
	public int showBrowser(final String _content){
		cont.getWindow().getDecorView().post(new Runnable() {
		    public void run() {
		    	// Built with no after-close observer, and kept after dismissal, so the next call
		    	// shows the same dialog again.
		    	if(cDialog_WebView == null)	cDialog_WebView = new Dialog_WebView(cont, null);
		    	if(cDialog_WebView.isShowing() == false) cDialog_WebView.show();	
		    	// show runs onCreate the first time, so the WebView exists by this line; an empty
		    	// mime type selects the HTML default.
		    	cDialog_WebView.loadData(_content, "");
		    }
		});
		
		return 0;
	}
	
	@Override
	public int showBrowserAssetUrl(final String _content){
		cont.getWindow().getDecorView().post(new Runnable() {
		    public void run() {
		    	if(cDialog_WebView == null)	cDialog_WebView = new Dialog_WebView(cont, null);
		    	if(cDialog_WebView.isShowing() == false) cDialog_WebView.show();
		    	
		    	// The path is relative to the assets folder.
		    	cDialog_WebView.loadLocalUrl(_content);
		    }
		});
		return 0;
	}
	

	@Override
	public int hideBrowser(){
		// Only dismisses; the dialog object is kept for reuse.
		if(cDialog_WebView != null && cDialog_WebView.isShowing() == true) cDialog_WebView.dismiss();
		return 0;
	}

	@Override
	public String loadHelpPage(String _url) {
		
		BufferedReader in = null;
		 String line = "";
		 // A missing asset or read error is logged, and whatever was read so far, often an empty
		 // string, is returned.
		 String content = "";		
		 try {
			 in = new BufferedReader(new InputStreamReader(cont.getAssets().open(ASSETS_HELPHTML_DIR+_url)));
			 // do reading, usually loop until end of file reading			     
		      line = in.readLine();		    
		      while (line!=null){
		    	  // Each line keeps its line break, for pre blocks and // script comments.
		    	  content = content+line+"\n";	   
		    	  line = in.readLine();
		      }
		 } catch (IOException e) {
		     //log the exception
			 Log.i("ERROR", e.getMessage());
		 }finally {
		     // The reader is closed even after an error; a failure while closing is ignored.
		     if (in != null) {		         
		         try {
					in.close();
				} catch (IOException e) {					
				}
		     }
		    			   
		}
		
		// An empty string tells ProTWebViewClient that no help page matched.
		return content;
	}
	

	@Override
	public int confirmQuestion(String _question, String _yesText, Runnable _yesCallbackRunnable, String _noText, Runnable _noCallbackRunnable) {
		YesOrNoDialog yesOrNoDialog = new  YesOrNoDialog();
		yesOrNoDialog.init(cont, _question, _yesText, _yesCallbackRunnable, _noText, _noCallbackRunnable);
		// The answer arrives later through the runnables, not as the return value.
		yesOrNoDialog.show(cont.getFragmentManager(), "");
		
		return 0;
	} 
	
	@Override
	public int selectItemQuestion(String _question, String[] _items, IRunnableWithResult _resultCallbackRunnable){
		
		ItemSelectionDialog itemSelectionDialog = new  ItemSelectionDialog();
		itemSelectionDialog.init(cont, _question, _items, _resultCallbackRunnable);
		itemSelectionDialog.show(cont.getFragmentManager(), "");
		
		return 0;
	} 
	
public static class YesOrNoDialog extends DialogFragment {
	Context cont; 
	String qwestion;
	String yesTitle;
	Runnable yesRunnable;
	String noTitle;
	Runnable noRunnable;
	
	/**
	 * Must be called before show, because onCreateDialog builds from these fields.
	 */
	public YesOrNoDialog init(Context _cont, String _qwestion, String _yesTitle, Runnable _yesRunnable, String _noTitle, Runnable _noRunnable){		
		cont = _cont; 		
		qwestion = _qwestion;
		yesTitle = _yesTitle;
		yesRunnable = _yesRunnable;
		noTitle = _noTitle;
		noRunnable = _noRunnable;
		return this;
	}
	
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setMessage(qwestion)
               .setPositiveButton(yesTitle, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // Run without a null check, so both runnables must be non-null.
                	   yesRunnable.run();
                      
                   }
               })
               .setNegativeButton(noTitle, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   noRunnable.run();
                      
                   }
               });
        
        // Create the AlertDialog object and return it
        return builder.create();
    }
}

public static class ItemSelectionDialog extends DialogFragment {
	Context cont; 
	String qwestion;
	
	String[] items;
	CharSequence[] citems;
	IRunnableWithResult resRunnable;
	
	/**
	 * Must be called before show, because onCreateDialog builds from these fields.
	 */
	public ItemSelectionDialog init(Context _cont, String _qwestion, String[] _items, IRunnableWithResult _resultRunnable){		
		cont = _cont; 		
		qwestion = _qwestion;		
		resRunnable = _resultRunnable;
		items = _items;
		return this;
	}
	
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setTitle(qwestion)
               .setItems(items, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   
                	   // which is the tapped index into items, so the chosen string is passed
                	   // back.
                	   resRunnable.run(items[which]);
                      
                   }
               });
               
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
}
