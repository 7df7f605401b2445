/*
 * Implements an expandable list-row actor whose header button switches between a one-unit
 * collapsed row and a two-unit expanded panel of device actions. The actions write preset or
 * file-loaded option maps to a device, save the device's current options to a file, and set single
 * flag positions. Each action first asks for confirmation through Game_SteamGunApp.locServObj,
 * then runs on a new thread that reads or writes map entries through
 * Game_SteamGunApp.cOptionProvider and reports progress in one reused Actor_PopUpMessage. The
 * working map tmp_optionsSet is shared by every operation and reassigned by them. sizeChanged
 * sizes and positions the buttons from the row width and expansion factor and decides which are
 * visible, and setExpanded reruns it and then asks the parent list to re-measure.
 */
package org.cyvoria.framework.controls.tabs.panelSections.toDelete;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observer;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.FileLoader;
import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_ProtPanel;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.ARunnableWithResult;
import org.normeno.devcomm.OptionProvider;
import org.normeno.devcomm.UtilFuncs;

/**
 * The three preset buttons (menu2 to menu4) have full handlers, but sizeChanged hides them in both
 * states, so only the header, save, load, EEPROM and reboot buttons can be seen.
 */
public class Actor_ListEl_ExpPanel_PredefActionProfiles extends AActor_ListEl_ProtPanel{
    
    /**
     * Created lazily by the first operation that needs it, then re-added to the stage by every
     * later operation, so all background tasks report into the same popup instance.
     */
    Actor_PopUpMessage cPpWin;
    int listSize;
	
    /**
     * Working map shared by all handlers: the initializer uses it to build each preset, apply
     * runnables alias it to a preset, load replaces it with a file map, and save replaces it with
     * a copy that it fills from the device.
     */
    public HashMap<Byte, Byte> tmp_optionsSet    = new HashMap<Byte, Byte>();
    public HashMap<Byte, Byte> optionsSet_empty  = new HashMap<Byte, Byte>();
    public HashMap<Byte, Byte> optionsSet_ak47   = new HashMap<Byte, Byte>();    
    public HashMap<Byte, Byte> optionsSet_vintorez = new HashMap<Byte, Byte>();    
    public HashMap<Byte, Byte> optionsSet_mp5    = new HashMap<Byte, Byte>();    
 
    {
         // Java runs this instance initializer after the field initializers above it and before
         // those below it, so the preset fields already hold empty maps that the assignments here
         // replace.
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_safe,         (byte) 0);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_semi,        (byte) -1);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_burst,        (byte) 1 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_auto,         (byte) 1);

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_trigger_smartTrigger_bool,  OptionProvider.valFALSE);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_selector_usedsteps,    (byte) 2  ); 

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_D,         (byte) 60 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_P,         (byte) 8  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_N,         (byte) 15 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DP,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_PN,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DD,        (byte) 0     );  
         
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_CycleType,        (byte) 0     );              
         
         // From here optionsSet_ak47 and tmp_optionsSet point at one map object, so tmp_optionsSet
         // must get a fresh map before the next preset is filled, or the second preset's puts
         // would overwrite this one.
         optionsSet_ak47 = tmp_optionsSet;     

         // A fresh map keeps the optionsSet_vintorez entries from landing in the optionsSet_ak47
         // map.
         tmp_optionsSet = new HashMap<Byte, Byte>();
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_safe,         (byte) 0);
         // This preset differs from the first only in the cutoff values (semi 1, burst and auto
         // -1), smart trigger set to valTRUE, and one used selector step instead of two; the dvelt
         // and cycle entries are the same.
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_semi,        (byte) 1);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_burst,        (byte) -1 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_auto,         (byte) -1);

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_trigger_smartTrigger_bool,  OptionProvider.valTRUE);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_selector_usedsteps,    (byte) 1  ); 

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_D,         (byte) 60 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_P,         (byte) 8  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_N,         (byte) 15 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DP,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_PN,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DD,        (byte) 0     );    
         
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_CycleType,        (byte) 0     );    
         optionsSet_vintorez = tmp_optionsSet;
         
         // The third preset sets semi 1, burst 3, auto -1, smart trigger valFALSE and three used
         // selector steps, again with the shared dvelt and cycle values.
         tmp_optionsSet = new HashMap<Byte, Byte>();
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_safe,         (byte) 0);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_semi,        (byte) 1);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_burst,        (byte) 3 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_cutoff_auto,         (byte) -1);

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_trigger_smartTrigger_bool,  OptionProvider.valFALSE);
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_selector_usedsteps,    (byte) 3  ); 

         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_D,         (byte) 60 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_P,         (byte) 8  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_N,         (byte) 15 );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DP,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_PN,        (byte) 0  );  
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_dvelt_DD,        (byte) 0     );    
         
         tmp_optionsSet.put( OptionProvider.MEMPOSITION_CycleType,        (byte) 0     );          
         // Each preset is built from the same thirteen put calls on the same MEMPOSITION keys, so
         // all three maps cover identical positions.
         optionsSet_mp5 = tmp_optionsSet;         
         
    }
    
    /**
     * Explicit self-reference, because inside the anonymous listeners and runnables below, this
     * refers to the inner object and not to this actor.
     */
    protected  Actor_ListEl_ExpPanel_PredefActionProfiles ths = this;
    /**
     * act cancels parent scrolling on every frame while this flag is false; it starts true.
     */
    boolean isTchdUp = true;
    boolean isReadyToAutoSlide = false;
    
	/**
	 * Cell size derived from the skin's unit size times the switch-value multipliers.
	 */
	float cell_width  = SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl;
	float cell_height = SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl;
    
    private String title = "Профили поведения";
    boolean isVertical = false;
    
	/**
	 * Index map for the buttons: 0 to 3 label the menu1 to menu4 buttons, 4 save, 5 load, 6 EEPROM
	 * fix, 7 EEPROM reset, 8 reboot. getStringForStateTextLabel reads index cValue-1, so entries 0
	 * to 3 must stay in order.
	 */
	String[] titles = {"(не менять)", "установить:\nАК74м", "установить:\nВСС/ВАЛ", "установить:\nMP5", 
			"сохранить\nв файл", "загрузить\nиз файла", "зафикс.\nв EEPROM", "сбросить\n EEPROM ",
			               "reboot\n PROT "};
    
	   /**
	    * Selected preset, kept within 1 to 4 by setValue, so cValue-1 is always a valid index into
	    * titles.
	    */
	   int cValue = 1;
	   
    float  unitHeight_raw     = SkinAttrs_Proteus.menu_unit_height_raw;
    float  unitWidth_raw      = SkinAttrs_Proteus.menu_unit_width_raw;
    
    /**
     * 1 when collapsed and 2 when expanded; sizeChanged multiplies the row height by it and
     * divides by it to recover one unit, and draw uses it to choose between the one-unit and
     * two-unit grid textures.
     */
    float cExpandMultipl = 1f;
    float expandMult     = 2f;
    
    private float  currentScale = 1f;
    /**
     * Fraction of a unit row above the value grid stripe; for example a unit height of 100 with a
     * stripe of 70 gives (100-70)/100 = 0.3.
     */
    float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;
    boolean isExpanded = false;
    
    TextureAtlas theAtlas;
    
    private TextureRegion bgTexture;
    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion list_valueGrid_2u_texture;
    private TextureRegion     cBgTexture;
    
    
    /**
     * Builds every child button and attaches its listener before calling setValue and sizeChanged,
     * because both methods dereference the button fields and would fail if they were still null.
     */
    public Actor_ListEl_ExpPanel_PredefActionProfiles(TextureAtlas atlas){
    	
    	super();
    	
    	theAtlas = atlas;
        // Regions are looked up by name in the given atlas; the 1-unit and 2-unit grids are the
        // ones draw uses for the collapsed and expanded states.
        bgTexture                = theAtlas.findRegion("fone");
        list_valueGrid_1u_texture  = theAtlas.findRegion("options_value_grid_1unit");
        list_valueGrid_2u_texture  = theAtlas.findRegion("options_value_grid_2unit");        
        cBgTexture               = list_valueGrid_1u_texture;
    	
        // Header button with an invisible raster style, so the row's own drawn background shows
        // through behind its title text.
        cTextButton_edMode = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_invisible);
        ths.addActor(cTextButton_edMode);
        cTextButton_edMode.setText(title);
        cTextButton_edMode.setVisible(true);
        cTextButton_edMode.setDisabled(false);
        cTextButton_edMode.setChecked(false);
      
        // Each click flips isExpanded through setExpanded, which also resizes the row and
        // relayouts the parent list.
        clckListener_edMode = new ClickListener(){
        	boolean wasScrolled = false;
            public void clicked(InputEvent event, float x, float y){
            	
                super.clicked(event, x, y);
                if(isExpanded) setExpanded(false);
                else           setExpanded(true);
                
            }
            // Every drag over the header calls the inherited setParentScrollingCancelled; each
            // button listener below repeats this pattern.
            public void touchDragged(InputEvent event, float x, float y, int pointer){
            	super.touchDragged(event, x, y, pointer);
            	setParentScrollingCancelled();
            }
            
          };
        
          cTextButton_edMode.addListener(clckListener_edMode);
          
          // The menu1 click handler only forwards to ClickListener, so this button has no action
          // of its own; setValue changes only its checked state.
          cTextButton_menu1 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
          ths.addActor(cTextButton_menu1);
          cTextButton_menu1.setText(titles[0]);
          cTextButton_menu1.setVisible(false);
          cTextButton_menu1.setDisabled(false);
          cTextButton_menu1.setChecked(false);
        
          cClckListener_menu1 = new ClickListener(){	        	 
	          	boolean wasScrolled = false;
	              public void clicked(InputEvent event, float x, float y){
	                  	
	                  super.clicked(event, x, y);
	                  
	              }
	              public void touchDragged(InputEvent event, float x, float y, int pointer){
	              	  super.touchDragged(event, x, y, pointer);
	              	  setParentScrollingCancelled();
	              }	              
            };
            
          
          cTextButton_menu1.addListener(cClckListener_menu1);
        
        
          // First preset action: confirm, then write every optionsSet_ak47 entry to the device on
          // a background thread.
          cTextButton_menu2 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
          ths.addActor(cTextButton_menu2);
          cTextButton_menu2.setText(titles[1]);
          cTextButton_menu2.setVisible(false);
          cTextButton_menu2.setDisabled(false);
          cTextButton_menu2.setChecked(false);
        
          cClckListener_menu2 = new ClickListener(){	        	 
        	  	boolean wasScrolled = false;
                public void clicked(InputEvent event, float x, float y){
                	
                	super.clicked(event, x, y);
	  	      	  // The style is checkable, so the button is unchecked right away to keep it from
	  	      	  // staying latched after the click.
	  	      	  cTextButton_menu2.setChecked(false);
	  	      	      

	              	  	// A new runnable is created on each click; it runs on the thread started
	              	  	// by onYes, so the device writes do not block the input handler.
	              	  	final Runnable loadActionRunnable = new Runnable() {
		  				@Override
		  				  public void run() {
		  					
		  					// Reuses the popup if an earlier operation already created one,
		  					// otherwise creates it on this actor's stage.
		  					if(cPpWin!=null){
	              	  		cPpWin.addToStageAndShow(ths.getStage());
		  					}else{
	          				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
		  					}
	          				cPpWin.setText("\n\n\n ... загружаю ... \n\n");
	          				// The OK button stays hidden while work is running and is shown again
	          				// on every exit path (error, exception or success).
	          				cPpWin.setOkVisibile(false);
		  					  
		  					// kOpt counts positions written so far; the progress and error
		  					// messages show it against size.
		  					int size = tmp_optionsSet.size();
		  					int kOpt = 0;
	          				try{
	          					
	          					// Aliases the preset itself rather than copying it, so
	          					// tmp_optionsSet and optionsSet_ak47 are the same map after this
	          					// line.
	          					tmp_optionsSet = optionsSet_ak47;
	          					// HashMap iteration has no fixed order, so positions are written
	          					// in hash order rather than in the order the initializer put them.
	          					Iterator<Byte> it = tmp_optionsSet.keySet().iterator();
	          					int err = 1;
	          					while (it.hasNext()) {
	          						byte optnum = it.next();
	          						err =  Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, tmp_optionsSet.get(optnum));
	          						// A result of -1 or lower stops the loop at once, leaving
	          						// positions already written unchanged on the device; the
	          						// message shows the failing position, the count written before
	          						// it, and the code.
	          						if(err<=-1){
	                  					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+optnum+" ("+kOpt+" из "+size+")\nкод ошибки ["+err+"]\n Нет подключения к PRO-T?");
	                					cPpWin.setOkVisibile(true);
	                					return;
	                				}else{ kOpt++;
	                					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n #"+optnum+" ("+kOpt+" из "+size+") \n");
	          						}
	          					}
	          				}catch (Exception e) {
	        					// Any exception thrown by the option provider ends the task with
	        					// its message in the popup and the OK button restored.
	        					cPpWin.setText("\n\n\n Ошибка установки профиля \n [АК74м] \n\n Ошибка:\n ("+e.getMessage()+" )");
	        					cPpWin.setOkVisibile(true);
	        					return;			
	          				}
	        				
	        				// Reached only when every entry was written without a negative result
	        				// or exception.
	        				cPpWin.setText("\n\n\n\n\n Предуст. профиль поведения \n ["+"АК74м"+"]\n успешно установлен \n в систему PRO-T");
	        				cPpWin.setOkVisibile(true);
		  				  }
		  				}; 

		                Runnable onYes = new Runnable() {
	  				  public void run() {
	  					  
	  					// Work starts only after the user confirms; each confirmation starts a
	  					// separate thread.
	  					new Thread(loadActionRunnable).start();
	  				  };
	  				};
	  				// Declining leaves everything untouched; the empty runnable is passed only to
	  				// fill the confirmQuestion parameter.
	  				Runnable onNo = new Runnable() {
	  				  public void run() {
		  					  
		  				  };
		  			};
	              	  

		  			// The dialog passes onYes and onNo as callbacks, so nothing is written until
		  			// one of them runs.
		  			Game_SteamGunApp.locServObj.confirmQuestion("Установить профиль АК47 ? \n 3 поз. переводчика (hold, auto без отсечки, semi) \n Настройки будут загружены сразу в PRO-T. ", "да", onYes, "нет", onNo);

                }
                public void touchDragged(InputEvent event, float x, float y, int pointer){
                	super.touchDragged(event, x, y, pointer);
                	setParentScrollingCancelled();
                }              
              };
            
        
        cTextButton_menu2.addListener(cClckListener_menu2);
        
        
        // Second preset action; same confirm-then-thread flow as menu2, but it writes
        // optionsSet_vintorez.
        cTextButton_menu3 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
        ths.addActor(cTextButton_menu3);
        cTextButton_menu3.setText(titles[2]);
        cTextButton_menu3.setVisible(false);
        cTextButton_menu3.setDisabled(false);
        cTextButton_menu3.setChecked(false);
      
        cClckListener_menu3 = new ClickListener(){	        	 
      	  	boolean wasScrolled = false;
              public void clicked(InputEvent event, float x, float y){
              	
              	super.clicked(event, x, y);
	  	      	  cTextButton_menu3.setChecked(false);
	  	      	      

	          	  	final Runnable loadActionRunnable = new Runnable() {
	  				@Override
	  				  public void run() {
	  					
	  					if(cPpWin!=null){
	          	  		cPpWin.addToStageAndShow(ths.getStage());
	  					}else{
	      				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
	  					}
	      				cPpWin.setText("\n\n\n ... минуту ... \n\n");
	      				cPpWin.setOkVisibile(false);
	  					  
	  					int size = tmp_optionsSet.size();
	  					int kOpt = 0;
	      				try{
	      					
	      					// Aliases the second preset; the loop and its error handling match the
	      					// menu2 runnable.
	      					tmp_optionsSet = optionsSet_vintorez;
	      					Iterator<Byte> it = tmp_optionsSet.keySet().iterator();
	      					int err = 1;
	      					while (it.hasNext()) {
	      						byte optnum = it.next();
	      						err =  Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, tmp_optionsSet.get(optnum));
	      						if(err<=-1){
	              					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+optnum+" ("+kOpt+" из "+size+")\nкод ошибки ["+err+"]\n Нет подключения к PRO-T?");
	            					cPpWin.setOkVisibile(true);
	            					return;
	            				}else{ kOpt++;
	            					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n #"+optnum+" ("+kOpt+" из "+size+") \n");
	      						}
	      					}
	      				}catch (Exception e) {
	    					cPpWin.setText("\n\n\n Ошибка установки проциля \n [ВСС/ВАЛ] \n\n Ошибка:\n ("+e.getMessage()+" )");
	    					cPpWin.setOkVisibile(true);
	    					return;			
	      				}
	    				
	    				cPpWin.setText("\n\n\n\n\n Предуст. профиль поведения \n ["+"ВСС/ВАЛ"+"]\n успешно установлен \n в систему PRO-T");
	    				cPpWin.setOkVisibile(true);
	  				  }
	  				}; 

	                Runnable onYes = new Runnable() {
	  				  public void run() {
	  					  
	  					new Thread(loadActionRunnable).start();
	  				  };
	  				};
	  				Runnable onNo = new Runnable() {
	  				  public void run() {
		  					  
		  				  };
		  			};
	          	  

		  			// Confirmation text for the second preset; the thread starts only from onYes.
		  			Game_SteamGunApp.locServObj.confirmQuestion("Установить профиль 'ВСС/ВАЛ' ?\n 2 поз. переводчика (hold, auto) + \"смарт-курок\" \n Настройки будут загружены сразу в PRO-T. ", "да", onYes, "нет", onNo);


              }
              public void touchDragged(InputEvent event, float x, float y, int pointer){
              	super.touchDragged(event, x, y, pointer);
              	setParentScrollingCancelled();
              }              
      };
          
      
      cTextButton_menu3.addListener(cClckListener_menu3);
      
      
        // Third preset action writing optionsSet_mp5.
        cTextButton_menu4 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
        ths.addActor(cTextButton_menu4);
        cTextButton_menu4.setText(titles[3]);
        cTextButton_menu4.setVisible(false);
        cTextButton_menu4.setDisabled(false);
        cTextButton_menu4.setChecked(false);
      
        cClckListener_menu4 = new ClickListener(){	        	 
      	  	boolean wasScrolled = false;
              public void clicked(InputEvent event, float x, float y){
              	
              	super.clicked(event, x, y);
	  	      	  cTextButton_menu4.setChecked(false);
	  	      	      


	                // Here loadActionRunnable is a field of the listener object, not a local, so
	                // one runnable instance is created with the listener and reused on every
	                // confirmed click.
	                Runnable onYes = new Runnable() {
	  				  public void run() {
	  					  
	  					new Thread(loadActionRunnable).start();
	  				  };
	  				};
	  				Runnable onNo = new Runnable() {
	  				  public void run() {
		  					  
		  				  };
		  			};
	          	  

		  			Game_SteamGunApp.locServObj.confirmQuestion("Установить профиль 'MP5' ?\n 4 поз. переводчика (hold, semi, burst, auto ) \n  Настройки будут загружены сразу в PRO-T. ", "да", onYes, "нет", onNo);


              }
              
              // Initialized when the anonymous listener is constructed; clicked can refer to it
              // even though it is declared later in the class body.
              Runnable loadActionRunnable = new Runnable() {
  				@Override
  				  public void run() {
  					
  					if(cPpWin!=null){
  	          	  	cPpWin.addToStageAndShow(ths.getStage());
  					}else{
  	      				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
  					}
  	      				cPpWin.setText("\n\n\n ... минуту ... \n\n");
  	      				cPpWin.setOkVisibile(false);
  					  
  					int size = tmp_optionsSet.size();
  					int kOpt = 0;
  	      				try{
  	      					
  	      					// Aliases the third preset before iterating it, with the same
  	      					// stop-on-negative rule as the other presets.
  	      					tmp_optionsSet = optionsSet_mp5;
  	      					Iterator<Byte> it = tmp_optionsSet.keySet().iterator();
  	      					int err = 1;
  	      					while (it.hasNext()) {
  	      						byte optnum = it.next();
  	      						err =  Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, tmp_optionsSet.get(optnum));
  	      						if(err<=-1){
  	              					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+optnum+" ("+kOpt+" из "+size+")\nкод ошибки ["+err+"]\n Нет подключения к PRO-T?");
  	            					cPpWin.setOkVisibile(true);
  	            					return;
  	            				}else{ kOpt++;
  	            					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n #"+optnum+" ("+kOpt+" из "+size+") \n");
  	      						}
  	      					}
  	      				}catch (Exception e) {
  	    					// Exceptions from the option provider end the task here with the
  	    					// popup's OK button shown again.
  	    					cPpWin.setText("\n\n\n Ошибка установки проциля \n [MP5] \n\n Ошибка:\n ("+e.getMessage()+" )");
  	    					cPpWin.setOkVisibile(true);
  	    					return;			
  	      				}
  	    				
  	    				cPpWin.setText("\n\n\n\n\n Предуст. профиль поведения \n ["+"MP5"+"]\n успешно установлен \n в систему PRO-T");
  	    				cPpWin.setOkVisibile(true);
  				  }
  				}; 

              
              public void touchDragged(InputEvent event, float x, float y, int pointer){
              	super.touchDragged(event, x, y, pointer);
              	setParentScrollingCancelled();
              }              
            };
          
      
        cTextButton_menu4.addListener(cClckListener_menu4);
        
        
        

        // Load action: pick a .prota file from external storage, confirm, then write every entry
        // it holds to the device.
        cTextButton_menu_load = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
        ths.addActor(cTextButton_menu_load);
        cTextButton_menu_load.setText(titles[5]);
        cTextButton_menu_load.setVisible(false);
        cTextButton_menu_load.setDisabled(false);
        cTextButton_menu_load.setChecked(false);
      
        cClckListener_load = new ClickListener(){	        	 
      	  	boolean wasScrolled = false;
              public void clicked(InputEvent event, float x, float y){
              	
              	super.clicked(event, x, y);
	  	      	  cTextButton_menu_load.setChecked(false);
	  	      	      
	  	      	  
		  	      	// libGDX resolves the external storage root for the platform; the file list
		  	      	// and the dialog title both use this folder.
		  	      	String fldr = Gdx.files.getExternalStoragePath();
		            // Only names matching the .prota suffix are offered; the list is converted to
		            // an array for the selection dialog.
		            ArrayList<String> fileList = FileLoader.getFileList(fldr, ".prota");
		            String items[] = fileList.toArray(new String[fileList.size()]);
		            // The callback receives the chosen name, and only then builds the load
		            // runnable and asks for a second confirmation.
		            Game_SteamGunApp.locServObj.selectItemQuestion("Выберите файл для загрузки? \n(каталог ["+fldr+"])", items, new ARunnableWithResult() {
		                
		                @Override 
		                public void run(final String selFileName) {
		                  					  
		                	
		                	// Captures selFileName so the background thread loads the file the
		                	// user picked.
		                	final Runnable loadActionRunnable = new Runnable() {
		        				@Override
		        				  public void run() {
		        					
		        					if(cPpWin!=null){
		                	  		cPpWin.addToStageAndShow(ths.getStage());
		        					}else{
		            				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
		        					}
		            				cPpWin.setText("\n\n\n ... загружаю ... \n"+selFileName+"\n\n");
		            				cPpWin.setOkVisibile(false);
		        					  
		        					int size = tmp_optionsSet.size();
		        					int kOpt = 0;
		            				try{
		            					// The file is parsed on the worker thread, and the parsed
		            					// map replaces tmp_optionsSet; an exception while reading
		            					// or parsing lands in the same catch as a write failure.
		            					tmp_optionsSet  =  FileLoader.optionMap_loadFromFile(selFileName);
		            					
		            					Iterator<Byte> it = tmp_optionsSet.keySet().iterator();
		            					int err = 1;
		            					while (it.hasNext()) {
		            						byte optnum = it.next();
		            						err =  Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, tmp_optionsSet.get(optnum));
		            						// Same stop-on-negative rule as the preset runnables,
		            						// using the keys present in the loaded file.
		            						if(err<=-1){
		                    					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+optnum+" ("+kOpt+" из "+size+")\nкод ошибки ["+err+"]\n Нет подключения к PRO-T?");
		                  					cPpWin.setOkVisibile(true);
		                  					return;
		                  				}else{
		                  					kOpt++;		                  					
		                  					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n #"+optnum+" ("+kOpt+" из "+size+") \n");
		            						}
		            					}
		            				}catch (Exception e) {
		          					// The message reports a file loading error even when the
		          					// exception came from the device write inside the loop.
		          					cPpWin.setText("\n\n\n Ошибка загрузки файла\n ["+selFileName+"] \n\n Ошибка:\n (" + e.getMessage() +" )");
		          					cPpWin.setOkVisibile(true);
		          					return;			
		            				}
		        					
		        				cPpWin.setText("\n\n\n\n\n Профиль поведения \n ["+selFileName+"]\n успешно установлен \n в систему PRO-T");
		        				cPpWin.setOkVisibile(true);
		        				  }
		        				}; 

		        		                
		        		                Runnable onYes = new Runnable() {
		        					  public void run() {
		        						  
		        						new Thread(loadActionRunnable).start();
		        					  };
		        					};
		        					Runnable onNo = new Runnable() {
		        					  public void run() {
		        						  					  
		        						  };
		        					};
		        				
		        					
        				  // Second confirmation naming the chosen file; the thread starts only
        				  // from onYes.
        				  Game_SteamGunApp.locServObj.confirmQuestion("Действительно загрузить файл \n \"" + selFileName + "\" ? \n Сейчас профиль будет \n загружен в PRO-T. ", "да", onYes, "нет", onNo);	  
		                }
		                  
		                
        		      });

              }
              public void touchDragged(InputEvent event, float x, float y, int pointer){
              	super.touchDragged(event, x, y, pointer);
              	setParentScrollingCancelled();
              }              
            };
          
        
        cTextButton_menu_load.addListener(cClckListener_load);
      
        
          // Save action: ask for a file name, read the device's current values, and write them to
          // that file.
          cTextButton_menu_save = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
          ths.addActor(cTextButton_menu_save);
          cTextButton_menu_save.setText(titles[4]);
          cTextButton_menu_save.setVisible(false);
          cTextButton_menu_save.setDisabled(false);
          cTextButton_menu_save.setChecked(false);
        
          cClckListener_save = new ClickListener(){	        	 
        	  	boolean wasScrolled = false;
                public void clicked(InputEvent event, float x, float y){
                	
                	super.clicked(event, x, y);
		  	      	  cTextButton_menu_save.setChecked(false);
		  	      	      
		  	      	     // libGDX shows its text input dialog and calls back canceled or input
		  	      	     // with the entered text.
		  	      	     Input.TextInputListener inputListener = new Input.TextInputListener() {
		  	      	    	
		  					@Override
		  					public void canceled() {
		  						// Cancelling the name dialog ends the action with no popup and no
		  						// device access.
		  						return;
		  					}

		  					@Override
		  					public void input(String text) {
		  					 
		  						 // Final copy so the runnable below can capture the entered name.
		  						 final String _fname = text;
		  						
		  						// Reading and writing happen on a new thread started at the end of
		  						// input, not on the callback thread.
		  						final Runnable saveRunnable = new Runnable() {
		  							
		  							@Override
		  							public void run() {
		  							
		  								if(cPpWin!=null){
		  									cPpWin.addToStageAndShow(ths.getStage());
		  								}else{
		  			     				 cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
		  								}
		  							
		  								cPpWin.setText("\n\n\n Cчитываю параметры \n из системы PRO-T  \n\n");
		  								cPpWin.setOkVisibile(false);
		  								
		  								int kOpt = 0;
		  								// Copies the first preset's map so it supplies the list of
		  								// positions to read; the copy is then filled with device
		  								// values, leaving optionsSet_ak47 itself unchanged.
		  								tmp_optionsSet = new HashMap<Byte, Byte>(optionsSet_ak47);
		  								int size = tmp_optionsSet.size();
		  								Iterator<Byte> it = tmp_optionsSet.keySet().iterator();
		              					int option = 0;
		              					while (it.hasNext()) {
		              						byte b = it.next();
		              						// Reads one position; a negative result is an error
		              						// code and stops the save before any file is written.
		              						option  =  Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition( b);
		              						if(option<=-1){
		                  					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра\n #"+b+" ("+kOpt+" из "+size+")\nкод ошибки ["+option+"]\n Нет подключения к PRO-T?");
		                					cPpWin.setOkVisibile(true);
		                					return;
		                				}else{
		                					// Non-negative results are converted back to a byte
		                					// through UtilFuncs.ui2b before being stored in the
		                					// map.
		                					tmp_optionsSet.put(b, UtilFuncs.ui2b(option));
		                					kOpt++;		                					
		                					cPpWin.setText("\n\n\n Cчитываю параметры \n из системы PRO-T \n  #"+b+" ("+kOpt+" из "+size+") \n");
		                				}
		              					}
		  								
		  								// Reached only after every position read succeeded.
		  								cPpWin.setText("\n\n\n Записываю параметры в файл \n ["+ _fname +"] \n\n");
		  								try{
		  									// Writes the filled map under the entered name with a
		  									// fixed annotation string; an exception is reported in
		  									// the popup.
		  									FileLoader.optionMap_saveToFile(_fname, tmp_optionsSet, " no annotation ");
		  									cPpWin.setText("\n\n\n Файл сохранен  \n ["+_fname+"] \n\n");
		  									cPpWin.setOkVisibile(true);
		  									return;
		  								} catch (Exception e) {
		  									cPpWin.setText("\n\n Ошибка сохранения файла\n ["+_fname+"] \n\n Ошибка:\n (" + e.getMessage() +" )");
		  									cPpWin.setOkVisibile(true);
		  									return;			
		  								}
		  							}
		  						};
		  						new Thread(saveRunnable).start();
		  					}
		  	      	     };
		  	      	    // The default file name also fills the hint field, and it ends in the
		  	      	    // suffix that the load action filters on.
		  	      	    Gdx.input.getTextInput(inputListener, "Введите имя файла для сохранения профиля?", "action_profile.prota", "action_profile.prota");
        		      

              }
              public void touchDragged(InputEvent event, float x, float y, int pointer){
              	super.touchDragged(event, x, y, pointer);
              	setParentScrollingCancelled();
              }              
            };
          
        
        cTextButton_menu_save.addListener(cClckListener_save);
        
        
        
        // EEPROM commit action: confirm, then set one flag position on the device.
        cTextButton_menu_fix = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
        ths.addActor(cTextButton_menu_fix);
        cTextButton_menu_fix.setText(titles[6]);
        cTextButton_menu_fix.setVisible(false);
        cTextButton_menu_fix.setDisabled(false);
        cTextButton_menu_fix.setChecked(false);
      
        cClckListener_fix = new ClickListener(){	        	 
              public void clicked(InputEvent event, float x, float y){
              	
              	super.clicked(event, x, y);
	  	      	  cTextButton_menu_fix.setChecked(false);
	  	      	      


	                // Runs the listener's own loadActionRunnable field, which writes only the
	                // save2EEPROM flag.
	                Runnable onYes = new Runnable() {
	  				  public void run() {
	  					  
	  					new Thread(loadActionRunnable).start();
	  				  };
	  				};
	  				Runnable onNo = new Runnable() {
	  				  public void run() {
		  					  
		  				  };
		  			};
	          	  

		  			// The warning explains that this should be done only once settings are final;
		  			// declining does nothing.
		  			Game_SteamGunApp.locServObj.confirmQuestion("Зафиксировать в EEPROM ?\n Делайте это только тогда, когда настроили винтовку  и хотите, что бы эти параметры сохранились после отключения питания.", "да", onYes, "нет", onNo);


              }
              
              // Field runnable shared by every confirmed click on this button.
              Runnable loadActionRunnable = new Runnable() {
  				@Override
  				  public void run() {
  					
  					if(cPpWin!=null){
  	          	  	cPpWin.addToStageAndShow(ths.getStage());
  					}else{
  	      				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
  					}
  	      				cPpWin.setText("\n\n\n ... минуту ... \n\n");
  	      				cPpWin.setOkVisibile(false);
  					  
  					int size = tmp_optionsSet.size();
  	      				try{
  	      					
  	      					tmp_optionsSet = optionsSet_mp5;
	      					// Writes valTRUE to the single MEMPOSITION_bool_save2EEPROM position
	      					// instead of iterating a map.
	      					byte optnum = OptionProvider.MEMPOSITION_bool_save2EEPROM;
	      					int err = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, OptionProvider.valTRUE);
  	          				if(err<=-1){
          					// The position is formatted through UtilFuncs.b2ui before display; a
          					// negative result ends the task.
          					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+UtilFuncs.b2ui(optnum)+" \n код ошибки ["+err+"]\n Нет подключения к PRO-T?");
        					cPpWin.setOkVisibile(true);
        					return;
        				}
  	      				}catch (Exception e) {
  	    					cPpWin.setText("\n\n\n Ошибка при проведении операции.\n ("+e.getMessage()+" )");
  	    					cPpWin.setOkVisibile(true);
  	    					return;			
  	      				}
  	    				
  	    				// Success message for single-flag operations; the same text is used by the
  	    				// reboot and reset actions.
  	    				cPpWin.setText("\n\n\n\n\n Операция завершена \n ");
  	    				cPpWin.setOkVisibile(true);
  				  }
  				}; 

              public void touchDragged(InputEvent event, float x, float y, int pointer){
              	super.touchDragged(event, x, y, pointer);
              	setParentScrollingCancelled();
              }              
            };
          
            cTextButton_menu_fix.addListener(cClckListener_fix);            
      

          // Set visible here, but the sizeChanged call at the end of the constructor hides it
          // again because the row starts collapsed.
          cTextButton_dev_reset = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
          ths.addActor(cTextButton_dev_reset);
          cTextButton_dev_reset.setText(titles[8]);
          cTextButton_dev_reset.setVisible(true);
          cTextButton_dev_reset.setDisabled(false);
          cTextButton_dev_reset.setChecked(false);
        
          cClckListener_dev_reset = new ClickListener(){	        	 
                public void clicked(InputEvent event, float x, float y){
                	
                	super.clicked(event, x, y);
  	      	  cTextButton_dev_reset.setChecked(false);
  	      	      


                  // Runs this listener's field runnable, which sets the bootloader flag.
                  Runnable onYes = new Runnable() {
    				  public void run() {
    					  
    					new Thread(loadActionRunnable).start();
    				  };
    				};
    				Runnable onNo = new Runnable() {
    				  public void run() {
  					  
  				  };
  			};
            	  

  			// Confirmation for the reboot action labelled by titles[8].
  			Game_SteamGunApp.locServObj.confirmQuestion("Перезагрузить устройство? ?\n", "да", onYes, "нет", onNo);


                }
                
                Runnable loadActionRunnable = new Runnable() {
    				@Override
    				  public void run() {
    					
    					if(cPpWin!=null){
    	          	  	cPpWin.addToStageAndShow(ths.getStage());
    					}else{
    	      				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
    					}
    	      				cPpWin.setText("\n\n\n ... минуту ... \n\n");
    	      				cPpWin.setOkVisibile(false);
    					  
    					int size = tmp_optionsSet.size();
    	      				try{
    	      					
    	      					tmp_optionsSet = optionsSet_mp5;
    	      				
    	      					// Writes valTRUE to MEMPOSITION_bool_GoToBOOTLOADER as a single
    	      					// position.
    	      					byte optnum = OptionProvider.MEMPOSITION_bool_GoToBOOTLOADER;
    	      					
    	      					int err = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, OptionProvider.valTRUE);
    	          				if(err<=-1){
            					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+UtilFuncs.b2ui(optnum)+" \n код ошибки ["+err+"]\n Нет подключения к PRO-T?");
          					cPpWin.setOkVisibile(true);
          					return;
          				}
    	      				}catch (Exception e) {
    	    					cPpWin.setText("\n\n\n Ошибка при проведении операции.\n ("+e.getMessage()+" )");
    	    					cPpWin.setOkVisibile(true);
    	    					return;			
    	      				}
    	    				
    	    				cPpWin.setText("\n\n\n\n\n Операция завершена \n ");
    	    				cPpWin.setOkVisibile(true);
    				  }
    				}; 
                
                
                public void touchDragged(InputEvent event, float x, float y, int pointer){
                	super.touchDragged(event, x, y, pointer);
                	setParentScrollingCancelled();
                }              
              };
            
          
              cTextButton_dev_reset.addListener(cClckListener_dev_reset);           

      // EEPROM reset action labelled by titles[7].
      cTextButton_menu_reset = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_checkable);
      ths.addActor(cTextButton_menu_reset);
      cTextButton_menu_reset.setText(titles[7]);
      cTextButton_menu_reset.setVisible(false);
      cTextButton_menu_reset.setDisabled(false);
      cTextButton_menu_reset.setChecked(false);
    
      cClckListener_reset = new ClickListener(){	        	 
            public void clicked(InputEvent event, float x, float y){
            	
            	super.clicked(event, x, y);
	  	      	  cTextButton_menu_reset.setChecked(false);
	  	      	      


                Runnable onYes = new Runnable() {
	  				  public void run() {
	  					  
	  					new Thread(loadActionRunnable).start();
	  				  };
	  				};
	  				Runnable onNo = new Runnable() {
	  				  public void run() {
		  					  
		  				  };
		  			};
	          	  

		  			// The warning states that all settings, including calibration, return to
		  			// factory values and that sensor calibration is needed after restart.
		  			Game_SteamGunApp.locServObj.confirmQuestion("Сбросить содержимое EEPROM ?\nВсе настройки буду возвращены на заводские, включая профиль калибровки.После перезагрузки PRO-T потребуется калибровка сенсоров. Продолжить?", "да", onYes, "нет", onNo);


            }
            
            Runnable loadActionRunnable = new Runnable() {
				@Override
				  public void run() {
					
					if(cPpWin!=null){
	          	  	cPpWin.addToStageAndShow(ths.getStage());
					}else{
	      				cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
					}
	      				cPpWin.setText("\n\n\n ... минуту ... \n\n");
	      				cPpWin.setOkVisibile(false);
					  
					int size = tmp_optionsSet.size();
	      				try{
	      					
	      					tmp_optionsSet = optionsSet_mp5;
	      				
	      					// Writes valTRUE to MEMPOSITION_bool_resetEEPROM as a single position,
	      					// with the same error reporting as the other flag actions.
	      					byte optnum = OptionProvider.MEMPOSITION_bool_resetEEPROM;
	      					
	      					int err = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition( optnum, OptionProvider.valTRUE);
	          				if(err<=-1){
        					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #"+UtilFuncs.b2ui(optnum)+" \n код ошибки ["+err+"]\n Нет подключения к PRO-T?");
      					cPpWin.setOkVisibile(true);
      					return;
      				}
	      				}catch (Exception e) {
	    					cPpWin.setText("\n\n\n Ошибка при проведении операции.\n ("+e.getMessage()+" )");
	    					cPpWin.setOkVisibile(true);
	    					return;			
	      				}
	    				
	    				cPpWin.setText("\n\n\n\n\n Операция завершена \n ");
	    				cPpWin.setOkVisibile(true);
				  }
				}; 
            
            
            public void touchDragged(InputEvent event, float x, float y, int pointer){
            	super.touchDragged(event, x, y, pointer);
            	setParentScrollingCancelled();
            }              
          };
        
      
          cTextButton_menu_reset.addListener(cClckListener_reset);
        
        
        // Checks the menu1 button and unchecks menus 2 to 4; this must follow the creation of all
        // four buttons.
        setValue(1);
        
        // Applies the initial collapsed layout and visibility to every child button.
        sizeChanged();
    }
    
    public int getValue() {
		return cValue;
	}

	/**
	 * Clamps the input to 0..4 and ignores 0, so for example -2 and 0 leave the state unchanged, 7
	 * selects 4, and 3 selects 3.
	 */
	public Actor_ListEl_ExpPanel_PredefActionProfiles setValue(final int _value) {
		
		
		int value = _value<1?0:_value;
		value = value>4?4:value;
		
		// After clamping, the only value this rejects is 0.
		if(!(value==1||value==2||value==3) && !(value==4)) 
		 return this;
		
		cValue = value;
		
		// Exactly one of menu1 to menu4 ends up checked, matching cValue.
		if(cValue ==1){
			 cTextButton_menu1.setChecked(true);
			 cTextButton_menu2.setChecked(false);
			 cTextButton_menu3.setChecked(false);
			 cTextButton_menu4.setChecked(false);
		}else if(cValue ==2){
			 cTextButton_menu1.setChecked(false);
			 cTextButton_menu2.setChecked(true);
			 cTextButton_menu3.setChecked(false);
			 cTextButton_menu4.setChecked(false);
		}else if(cValue ==3){
			 cTextButton_menu1.setChecked(false);
			 cTextButton_menu2.setChecked(false);
			 cTextButton_menu3.setChecked(true);
			 cTextButton_menu4.setChecked(false);
		}else{
			 cTextButton_menu1.setChecked(false);
			 cTextButton_menu2.setChecked(false);
			 cTextButton_menu3.setChecked(false);
			 cTextButton_menu4.setChecked(true);
		}
		
		// Notifies the observer on every accepted call, even when the value did not change;
		// Observable is passed as null.
		if(onValueChangedObserver!=null) onValueChangedObserver.update(null, cValue);
		
    	return this;
	}
    
    
    /**
     * For example cValue 2 gives titles[1] with its newline replaced by a space, wrapped in square
     * brackets.
     */
    String getStringForStateTextLabel(){
		
		return "[ "+ titles[cValue-1].replace("\n", " ")   +" ]";
		
	}
	
    /**
     * Override that returns 0 without contacting the device; setExpanded calls it whenever the row
     * expands.
     */
    @Override
    public int getValues_fromDev(){
    	
    	return 0;
    }
	
    /**
     * Returns 0 without contacting the device; setExpanded calls it whenever the row collapses.
     */
    private int putValues_toDev(){
    	
    	return 0;
    }

    /**
     * Receives setValue notifications; null until setObserver is called.
     */
    Observer onValueChangedObserver;
    
    public void setObserver(Observer valChangedObserver){
    	onValueChangedObserver = valChangedObserver;
    }
    
    
    /**
     * Order matters: state and multiplier are updated before sizeChanged reads them, and the
     * parent table is re-measured last so it sees the new height.
     */
    private void setExpanded(boolean _isExpanded){
        	
    	isExpanded = _isExpanded;
    	
    	if(isExpanded){
    		getValues_fromDev();
    	}else{
    		putValues_toDev();
    	}
    	
    	// This doubles the row height in sizeChanged and makes draw use the two-unit grid.
    	if(isExpanded) cExpandMultipl = 2f;
        else           cExpandMultipl = 1f;
    	
    	sizeChanged();
    	
    	// cOptionList_mainMenu is inherited; when present, its table cell sizes are refreshed so
    	// neighbouring rows move to fit the new height.
    	if(cOptionList_mainMenu!=null) cOptionList_mainMenu.updateTableCellSizes();
    	
    }
    
    TextButton cTextButton_edMode;
    ClickListener clckListener_edMode;
    
    
    TextButton cTextButton_menu1;
    ClickListener cClckListener_menu1;

    TextButton cTextButton_menu2;
    ClickListener cClckListener_menu2;

    TextButton cTextButton_menu3;
    ClickListener cClckListener_menu3;
    
    TextButton cTextButton_menu4;
    ClickListener cClckListener_menu4;
 
    TextButton cTextButton_menu_load;
    ClickListener cClckListener_load;

    TextButton cTextButton_menu_save;
    ClickListener cClckListener_save;    
    
    TextButton cTextButton_menu_fix;
    ClickListener cClckListener_fix;
    
    TextButton cTextButton_dev_reset;
    ClickListener cClckListener_dev_reset;    
    
    
    TextButton cTextButton_menu_reset;
    ClickListener cClckListener_reset;
    

    /**
     * The layout depends on width alone: height and every child rectangle are recomputed from
     * getWidth(), so a width change rescales the whole row.
     */
    @Override
    protected void sizeChanged(){
    	
    	// Scale relative to the skin's raw unit width; for example a width of twice unitWidth_raw
    	// gives 2.
    	currentScale = getWidth()/unitWidth_raw;
    	
    	// Collapsed rows are one scaled unit tall and expanded rows two; for example scale 2 gives
    	// 2 or 4 raw unit heights.
    	setHeight(currentScale*unitHeight_raw*cExpandMultipl);
    	// Dividing by cExpandMultipl gives one unit height U, so the header is half a unit tall in
    	// both states.
    	cTextButton_edMode.setSize(getWidth()*0.6f, getHeight()/cExpandMultipl*0.5f);
    	// With U = getHeight()/cExpandMultipl and topBGSpacePers 0.3, the bottom edge is
    	// H-0.7U*(0.5-0.15*mult)-0.25U: collapsed 0.505U, expanded 2U-0.14U-0.25U = 1.61U, so the
    	// header stays in the top unit.
    	cTextButton_edMode.setPosition(getWidth()*0.5f-cTextButton_edMode.getWidth()*0.5f, getHeight()-(getHeight()/cExpandMultipl-topBGSpacePers*getHeight()/cExpandMultipl)*(0.5f-cExpandMultipl*0.15f)-cTextButton_edMode.getHeight()*0.5f);
    	 
    	int menuLen = titles.length;
    	   
    
    	// Three columns are centred at 0.23, 0.4967 and 0.7633 of the width; a 0.25-wide button at
    	// the first centre starts at 0.105 of the width.
    	cTextButton_menu2.setSize(getWidth()*0.25f, getHeight()/cExpandMultipl*0.4f);
    	// The preset row sits at 0.48H-0.2 button heights; expanded, with H = 2U and button height
    	// 0.4U, that is 0.96U-0.08U = 0.88U.
    	cTextButton_menu2.setPosition(getWidth()*0.23f-cTextButton_menu2.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu2.getHeight()*0.2f);
    	
    	cTextButton_menu3.setSize(getWidth()*0.25f, getHeight()/cExpandMultipl*0.4f);
    	cTextButton_menu3.setPosition(getWidth()*0.49666667f-cTextButton_menu3.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu3.getHeight()*0.2f);
    	
    	cTextButton_menu4.setSize(getWidth()*0.25f, getHeight()/cExpandMultipl*0.4f);
    	cTextButton_menu4.setPosition(getWidth()*0.7633334f-cTextButton_menu4.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu4.getHeight()*0.2f);
    	
        
    	cTextButton_menu_save.setSize(getWidth()*0.25f, getHeight()/cExpandMultipl*0.4f);
    	// The save/load row sits 0.9 button heights above the 0.48H line, 1.32U when expanded,
    	// between the header and the preset row.
    	cTextButton_menu_save.setPosition(getWidth()*0.36333334f-cTextButton_menu_save.getWidth()*0.5f, getHeight()*0.48f+cTextButton_menu_save.getHeight()*0.9f);
    	
        
    	cTextButton_menu_load.setSize(getWidth()*0.25f, getHeight()/cExpandMultipl*0.4f);
    	cTextButton_menu_load.setPosition(getWidth()*0.63000005f-cTextButton_menu_load.getWidth()*0.5f, getHeight()*0.48f+cTextButton_menu_load.getHeight()*0.9f);
    	
    	
    	cTextButton_dev_reset.setSize(getWidth()*0.26f, getHeight()/cExpandMultipl*0.4f);
    	// The device row sits 1.8 button heights below the 0.48H line, 0.24U when expanded;
    	// dev_reset is placed using cTextButton_menu_reset's current width and height.
    	cTextButton_dev_reset.setPosition(getWidth()*0.23f-cTextButton_menu_reset.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu_reset.getHeight()*1.8f);
    	
    	cTextButton_menu_reset.setSize(getWidth()*0.26f, getHeight()/cExpandMultipl*0.4f);
    	cTextButton_menu_reset.setPosition(getWidth()*0.49666667f-cTextButton_menu_reset.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu_reset.getHeight()*1.8f);
    	
    	cTextButton_menu_fix.setSize(getWidth()*0.26f, getHeight()/cExpandMultipl*0.4f);
    	cTextButton_menu_fix.setPosition(getWidth()*0.7633334f-cTextButton_menu_fix.getWidth()*0.5f, getHeight()*0.48f-cTextButton_menu_fix.getHeight()*1.8f);
    	
    	
    	// menu1 to menu4 are hidden in both branches; expanding shows only the file and device
    	// buttons.
    	if(isExpanded){
    		   cTextButton_menu1.setVisible(false);
    		   cTextButton_menu2.setVisible(false);
    		   cTextButton_menu3.setVisible(false);
    		   cTextButton_menu4.setVisible(false);
    		   
    		   cTextButton_menu_save.setVisible(true);
    		   cTextButton_menu_load.setVisible(true);
    		   
    		   cTextButton_menu_fix.setVisible(true);
    		   cTextButton_dev_reset.setVisible(true);
    		   cTextButton_menu_reset.setVisible(true);
    	}else{
    		   // Collapsed, every child except the header is hidden, so a one-unit row shows only
    		   // its title button.
    		   cTextButton_dev_reset.setVisible(false);
    		   cTextButton_menu1.setVisible(false);
    		   cTextButton_menu2.setVisible(false);
    		   cTextButton_menu3.setVisible(false);
    		   cTextButton_menu4.setVisible(false);
    		   
    		   cTextButton_menu_save.setVisible(false);
    		   cTextButton_menu_load.setVisible(false);
    		   
    		   cTextButton_menu_fix.setVisible(false);
    		   cTextButton_menu_reset.setVisible(false);
    	}
    	
    }

    
    /**
     * Updates the stored title and the header label, and returns this actor so calls can be
     * chained.
     */
    public Actor_ListEl_ExpPanel_PredefActionProfiles setText(String _title) {
        
    	title = _title;
    	
        cTextButton_edMode.setText(title);
      
        return ths;
    }


    /**
     * While isTchdUp is false, parent scrolling is cancelled again on every frame before the
     * children act.
     */
    @Override public void act(float delta){
    	if(!isTchdUp)setParentScrollingCancelled();
    	
        super.act(delta);
    }
    
    
    /**
     * Hit testing is passed unchanged to the parent implementation.
     */
    @Override public Actor hit (float stageX, float stageY, boolean touchable) {
    	return super.hit(stageX, stageY, touchable);
    }


    /**
     * Draws the grid background first and the child buttons over it through super.draw.
     */
    @Override public void draw(Batch batch, float parentAlpha){
      	    	
      // Applies the parent's alpha so the background fades together with the children.
      batch.setColor(1,1,1,parentAlpha);
    	
    
      // The grid starts topBGSpacePers of a unit plus 5 pixels above the row's y and fills the
      // rest: with 0.3, collapsed height is 0.7U and expanded height is 2U-0.3U = 1.7U. The longer
      // draw call uses origin 0, scale 1 and rotation 0.
      if(cExpandMultipl==1f)
          batch.draw(list_valueGrid_1u_texture,  getX(), getY()+topBGSpacePers*getHeight()/cExpandMultipl+5.f, getWidth(), getHeight()-topBGSpacePers*getHeight()/cExpandMultipl);
      else 
          batch.draw(list_valueGrid_2u_texture,  getX(), getY()+topBGSpacePers*getHeight()/cExpandMultipl+5.f, 0f,0f, getWidth(), getHeight()-topBGSpacePers*getHeight()/cExpandMultipl, 1f,1f, 0f);
      
      // Children are drawn after the background so the buttons appear on top of the grid.
      super.draw(batch, parentAlpha);
      
    }
}
