/*
 * Android launcher activity that hosts the libGDX game inside a RelativeLayout, handing it a
 * Bluetooth link and a local service object, and overlays a small version label in the top-right
 * corner. It also asks for external storage read and write permission on Android 6.0 and later.
 * The game is created in onCreate and disposed in onDestroy.
 */
package com.cyvoria.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.cyvoria.main.Game_SteamGunApp;

public class SteamGunApp_Android extends AndroidApplication {
	SteamGunApp_Android ths=this;	
	BluetoothSimpleCOM_Android bloeToothObj_A=null;
	LocalServiceObj cLocSObj=null;
	AndroidApplicationConfiguration config=null;
	RelativeLayout layout=null;
	View gameView=null;
	Game theGame=null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass=false;				
		config.useWakelock = false;		
		
		layout = new RelativeLayout(this);
		
		//---Hack to create real fullscreen --------------------
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These window changes come before setContentView at the end of onCreate, since Android
		// refuses requestWindowFeature once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);	
		
		
		// The UUID passed is the well-known Bluetooth Serial Port Profile UUID.
		bloeToothObj_A=new BluetoothSimpleCOM_Android(ths, "00001101-0000-1000-8000-00805F9B34FB");
		cLocSObj=new LocalServiceObj(ths);
		
		theGame=new Game_SteamGunApp(bloeToothObj_A, cLocSObj);
		// initializeForView returns the render view instead of making it the content view, so it
		// can be nested in the layout beside the label.
		gameView = initializeForView(theGame, config);
		layout.addView(gameView);
		
		TextView Info1 = new TextView (ths);
		Info1.setText("PRO-T AirGun Settings App v.2017.09.25_0300 (beta24.1) ");
		Info1.setTextSize(8.0f);
		// The label is added after gameView, so it draws above the game in the top-right corner.
		LayoutParams lpView2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpView2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpView2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(Info1,lpView2);
		
		setContentView(layout);
		
		// Here we check if we have RD WR permission
		 int permissonWR = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE );
		 int permissionRD = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
		 // Below API 23 permissions are granted at install, so the request is skipped there
		 // whatever the check returned.
		 if (Build.VERSION.SDK_INT >= 23 && (permissonWR != PackageManager.PERMISSION_GRANTED || permissionRD!=PackageManager.PERMISSION_GRANTED) ) 
		 {
		   Log.v("[!]", "Permission to RW is NOT granted");	
		   	   
		   String[] permissions = new String[2]; 
		   permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE; 
		   permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
		 
		 // If android 6.0 or higher, request the permission
		   ActivityCompat.requestPermissions(this, permissions, 1);		   
		 }	 
		
   }
	/**
	 * Any activity result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		//do ntn
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();			
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
		// theGame was set in onCreate, so it is non-null here.
		theGame.dispose();
	}
	
}
