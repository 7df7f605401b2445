/*
 * Builds a scrolling debug panel for a Bluetooth link. It has a connect button and three send
 * blocks, each made of a button, a request field and a response field. Pressing connect calls
 * checkForBluetoothSupport with onBtEnabledCallBack. That callback either disconnects a live link
 * or opens the device dialog, whose choice reaches bluetoothDeviceSelectedObserver; that observer
 * calls connect and polls the state. Each send button turns its request text into bytes and writes
 * them, then shows the reply as hex. All traffic goes through the shared parent.bluetoothComObj,
 * and the callbacks report progress by rewriting button_connect's text.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Observable;
import java.util.Observer;

import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.UtilFuncs;

public class Actor_BtConnectionDebugPanel extends Group {



	  Actor[] values; 
	  
	  Actor_BtConnectionDebugPanel ths = this;
	  
	  
	  float cWidth = 750;
	  float cHeight = 1500f;
	  
	  float heightLine1 = 150f;
	  
	  /**
	   * Computed once at field initialization (740 for the default width), so later setSize calls
	   * change cWidth but not the cell width.
	   */
	  float row1W = cWidth-10;
	  float cRowSeparatorHeight = 5f;
	  
	 

	 Game_SteamGunApp parent; 
	 Skin skin;
	 final TextButton button_connect ;

	 
	 final TextButton button_send1 ;
	 final TextButton button_send2 ;
	 final TextButton button_send3 ;
	 
	 final TextField  text_field_1_send;
	 final TextField  text_field_2_send;
	 final TextField  text_field_3_send;

	 final TextField  text_field_1_resp;
	 final TextField  text_field_2_resp;
	 final TextField  text_field_3_resp;

	 
	 
	 
	 Table table ;
	 ScrollPane scrollp  ;
	 /**
	  * Widgets, table, scroll pane and listeners are all created here; the listeners dereference
	  * parent.bluetoothComObj only when clicked, not during construction.
	  */
	 public Actor_BtConnectionDebugPanel (Game_SteamGunApp p) {

		super();
		parent = p;
		skin = SkinAttrs_Proteus.theSkin;
		
		
		
		button_connect = new TextButton("  NOT CONNECTED  \n PRESS TO CONNECT  " , SkinAttrs_Proteus.textButtonStyle_raster_checkable);
		
		button_send1 = new TextButton(" SEND ASK_1 " , SkinAttrs_Proteus.textButtonStyle_raster_checkable);
		button_send2 = new TextButton(" SEND ASK_2 " , SkinAttrs_Proteus.textButtonStyle_raster_checkable);
		button_send3 = new TextButton(" SEND ASK_3 " , SkinAttrs_Proteus.textButtonStyle_raster_checkable);
		
		
		text_field_1_send =  new TextField("0x31 " , SkinAttrs_Proteus.textFieldStyle_raster_simple);
		text_field_2_send =  new TextField("0x31 3f" , SkinAttrs_Proteus.textFieldStyle_raster_simple);
		text_field_3_send =  new TextField("not hex string to send" , SkinAttrs_Proteus.textFieldStyle_raster_simple);

		
		text_field_1_resp =  new TextField(" " , SkinAttrs_Proteus.textFieldStyle_raster_simple);
		text_field_2_resp =  new TextField(" " , SkinAttrs_Proteus.textFieldStyle_raster_simple);
		text_field_3_resp =  new TextField(" " , SkinAttrs_Proteus.textFieldStyle_raster_simple);
		

		 table = new Table();
		 table.top(); 
		 // The skin must be set before table.add(String) is used below, because that call builds a
		 // Label from the table's skin.
		 table.setSkin(skin);
	
		 table.row();
		 table.add(button_connect).size(row1W, heightLine1).center();
		 // The empty label gives the first row a second cell; every later row holds a single
		 // widget.
		 table.add ("");
		 
		 
		 // The 20-unit top space separates each send block from the one above it.
		 table.row().spaceTop(20);
		 table.add(button_send1).size(row1W, heightLine1).center();
		 
		 table.row();
		 table.add(text_field_1_send).size(row1W, heightLine1).space(5).center();
		 
		 table.row();
		 table.add(text_field_1_resp).size(row1W, heightLine1).space(5).center();
		 
		
		 
		 
		 
		 table.row().spaceTop(20);;
		 table.add(button_send2).size(row1W, heightLine1).center();

		 table.row();
		 table.add(text_field_2_send).size(row1W, heightLine1).space(5).center();
		 
		 table.row();
		 table.add(text_field_2_resp).size(row1W, heightLine1).space(5).center();
		 
		 
		 
		 table.row().spaceTop(20);;
		 table.add(button_send3).size(row1W, heightLine1).center();

		 table.row();
		 table.add(text_field_3_send).size(row1W, heightLine1).space(5).center();
		 
		 table.row();
		 table.add(text_field_3_resp).size(row1W, heightLine1).space(5).center();
		 
		 
		 table.row();
		 // Blank spacer of cHeight/2 (750 at the default height) below the last response field,
		 // making the table taller than the visible area.
		 table.add(" ").size(row1W, cHeight/2);
		
		 
		 scrollp = new ScrollPane(table);
		 // setFillParent makes the pane take the group's size whenever it is laid out; the
		 // explicit setSize below covers the size before any layout.
		 scrollp.setFillParent(true);
		 scrollp.setPosition(0, 0);
	
		 scrollp.setSize(cWidth, cHeight);
		 
		 
		 // Must come after table and scrollp exist: the size changes from 0x0 here, so the
		 // overridden setSize reaches sizeChanged, which dereferences both.
		 ths.setSize(cWidth, cHeight);
		 
		 ths.addActor(scrollp);
		 

		button_connect.addListener(new ClickListener() {
			    @Override
			    public void clicked(InputEvent event, float x, float y) {
			    	
			    	boolean quiet = true;
			    	// The result arrives later in onBtEnabledCallBack, not as a return value.
			    	parent.bluetoothComObj.checkForBluetoothSupport(quiet, onBtEnabledCallBack );
			    	
			    }
		});
		
		button_send1.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	
		    	String bytesStr = text_field_1_send.getText();
		    	
		    	byte[] headBytes = null;
		    	
		    	// text starting with 0x is sent as hex bytes, anything else as ASCII
				if (bytesStr.trim().startsWith("0x")) headBytes = UtilFuncs.hexStrToBytesArray( bytesStr.replaceAll("0x", "").replaceAll(" ", "") );
				else headBytes= UtilFuncs.asciiStrToBytesArray(bytesStr);

					// This button writes without first checking for STATE_CONNECTED, unlike the
					// other two. The reply from waitForBytes(128, 1000) is formatted as hex into
					// the first response field.
					parent.bluetoothComObj.write( headBytes );
					byte[] res =  parent.bluetoothComObj.waitForBytes(128, 1000);
					bytesStr =  UtilFuncs.bytesArrayToHexStr(res, true);
			    	text_field_1_resp.setText(bytesStr);
		    	}
			    
		}); 


		button_send2.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	
		    	// Clicks while not in STATE_CONNECTED do nothing, so the response field keeps its
		    	// old text.
		    	if ( parent.bluetoothComObj.getState().equals("STATE_CONNECTED") ) {
		    	
		    	String bytesStr = text_field_2_send.getText();
		    	
		    	byte[] headBytes = null;
		    	
				// Every "0x" and every space is stripped before decoding, so the default "0x31 3f"
				// becomes "313f", and "0x31 0x3f" gives the same.
				if (bytesStr.trim().startsWith("0x")) headBytes = UtilFuncs.hexStrToBytesArray( bytesStr.replaceAll("0x", "").replaceAll(" ", "") );
				else headBytes= UtilFuncs.asciiStrToBytesArray(bytesStr);

					parent.bluetoothComObj.write( headBytes );
					  
					byte[] res =  parent.bluetoothComObj.waitForBytes(128, 1000);
					bytesStr =  UtilFuncs.bytesArrayToHexStr(res, true);
			    	text_field_2_resp.setText(bytesStr);
		    	} //end if state
			    
		}
		});
		
		
		button_send3.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	
		    	
		    	if ( parent.bluetoothComObj.getState().equals("STATE_CONNECTED") ) {
		    	
		    	
		    	String bytesStr = text_field_3_send.getText();
		    	
		    	byte[] headBytes = null;
		    	 
				// The default text here does not start with 0x, so it goes through
				// asciiStrToBytesArray as ASCII characters.
				if (bytesStr.trim().startsWith("0x")) headBytes = UtilFuncs.hexStrToBytesArray( bytesStr.replaceAll("0x", "").replaceAll(" ", "") );
				else headBytes= UtilFuncs.asciiStrToBytesArray(bytesStr);

					parent.bluetoothComObj.write( headBytes );
					byte[] res =  parent.bluetoothComObj.waitForBytes(128, 1000);
					bytesStr =  UtilFuncs.bytesArrayToHexStr(res, true);
			    	text_field_3_resp.setText(bytesStr);
		    	} //end if state
			    
		}
		}); 

	}
	 
	 public int getSelectedValue() {

		 float tmp = scrollp.getScrollX();
		 tmp = cHeight; 
		 
		 return 0 ;
	 }
	
		@Override
		public void act(float delta) {
			
			super.act(delta);
			
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {

			super.draw(batch, parentAlpha);
		}

		
		
		@Override
		public void setSize(float width, float height) {
		
			// Stored before super.setSize because that call runs sizeChanged, which reads cWidth
			// and cHeight.
			cWidth = width;
			cHeight = height;
			super.setSize(width, height);
			
		}

		@Override
		protected void sizeChanged() {
			table.setSize(cWidth, cHeight);			
			// Layout is forced at once so the table's cells reflect the new size before the scroll
			// pane is resized.
			table.layout();
			
			
			scrollp.setSize(cWidth, cHeight);
			 
		}

		
		/**
		 * Registered with the connection after a successful connect; its update ignores both
		 * arguments.
		 */
		public final Observer bluetoothDeviceBytesIncomeObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
			}

		};
		
		
	public final Observer bluetoothDeviceSelectedObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
									
				IBluetoothSynkConnection.DeviceSelectionResult devSelResult = null;
				try {
					// A data object of another type throws ClassCastException, which is caught and
					// turned into an early return; null data casts to null and also returns.
					devSelResult = (IBluetoothSynkConnection.DeviceSelectionResult) data;
				} catch (Exception e){
						e.printStackTrace();
						devSelResult = null;
				}
				if (devSelResult==null) return;

					// Only devInfo and devAddress are copied from the selection; a selection
					// without devInfo stops here with the button untouched.
					IBluetoothSynkConnection.DeviceInfo devInfo = new IBluetoothSynkConnection.DeviceInfo();
						devInfo.devInfo = devSelResult.devInfo;
						devInfo.devAddress = devSelResult.devAddress;
					if (devInfo.devInfo==null) return;
					
				button_connect.setText(" ... connecting to ... \n [" + devInfo.devInfo +  "] " ); 
				
				button_connect.setChecked(false);
				// The button stays disabled until the polling below ends.
				button_connect.setDisabled(true);
				
				parent.bluetoothComObj.connect(devInfo);
				
 
				// poll the connection state up to 200 times, 100 ms apart
				boolean statusOK = false;
				long maxWaitTimeMS = 100;
				// Polls up to 200 times with a 100 ms sleep, so it waits at most about 20 seconds,
				// blocking whichever thread delivers this update.
				for (int i=0; i<200; i++) {
					try { Thread.currentThread().sleep(maxWaitTimeMS); } catch (InterruptedException e) { e.printStackTrace(); }
					 
					if ("STATE_CONNECTED".equals(parent.bluetoothComObj.getState())) {
					
					System.out.print(" CONNECTED: [" + devInfo.devInfo + "]" );
					button_connect.setText(" CONNECTED: \n [" + devInfo.devInfo +  "] " ); 

					button_connect.setChecked(false);
					button_connect.setDisabled(false);
					
					
					// Only reached on success, so the bytes observer is registered once per
					// successful connect.
					parent.bluetoothComObj.registerCommunicationObserver(Actor_BtConnectionDebugPanel.this.bluetoothDeviceBytesIncomeObserver);
					
					
					 statusOK = true;
					 break;
					} 			
				}
				 
				// Re-enables the button for both outcomes; only the timeout case changes the text
				// afterwards.
				button_connect.setChecked(false);
				button_connect.setDisabled(false);
				
				if (statusOK==false) {
					System.out.print(" TIMEOUT to connect : [" + devInfo.devInfo + "] " );
					button_connect.setText(" \n  TIMEOUT to connect : \n [" + devInfo.devInfo +  "] \n " ); 
				}
				return;
				
			}
		};

	
	
	public final Observer onBtEnabledCallBack = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			
			IBluetoothSynkConnection.EnableDeviceResult enableDeviceResult;
			// Any exception in this block is caught and ignored, including a failed cast, null
			// data or a null state string, leaving the button text unchanged.
			try {
			
			enableDeviceResult = (IBluetoothSynkConnection.EnableDeviceResult)data;
			 //if OK will connect device
			 
			 if (enableDeviceResult.resultCode==1) {
				 
				 // With result code 1, a press while connected or connecting disconnects instead
				 // of reconnecting, so the one button toggles the link.
				 String state = parent.bluetoothComObj.getState();
				 if (	(state.equals("STATE_CONNECTED"))
				 ||  (state.equals("STATE_CONNECTING")) ) {
					 
					 parent.bluetoothComObj.disconnect();
					 System.out.print(" \n  DISCONNECTED  \n " );
					 
					 button_connect.setText(" \n  DISCONNECTED  \n PRESS TO CONNECT \n ");  
					 button_connect.setChecked(false);
					 
					 return;
				 }
				 
				 
				 // The device picked in the dialog is delivered to
				 // bluetoothDeviceSelectedObserver, which starts the connection.
				 parent.bluetoothComObj.openDeviceConnectionDialog(bluetoothDeviceSelectedObserver);
				 
					
			 }
			 
			 // Codes -1 and -2 only change the label; any code other than 1, -1 or -2 has no
			 // effect.
			 if (enableDeviceResult.resultCode==-1) {
				 button_connect.setText(" \n Bluetooth is switched off \n"); 
				
			 }
			 if (enableDeviceResult.resultCode==-2) {
				 button_connect.setText(" \n Bluetooth is unsupported \n"); 
			 }
			 
			 
			 
			} catch (Exception e) {
				
			}
			
			return;
		}
		 
		
		}; //end onBtEnabledCallBack
	
		
	}
