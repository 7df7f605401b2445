/*
 * Builds a full-screen scene2d panel for managing device profiles, with three buttons: apply a
 * built-in behaviour profile, load a combined profile from a file, and save the device's combined
 * profile to a file. Each button opens a question through the app's local service object (a list
 * to pick from or a yes/no confirmation). The chosen action then runs on a new thread, which
 * reports its progress and outcome in one shared message popup (cPpWin). While the panel is shown,
 * it puts its own input processor in place. That processor passes events to the processor that was
 * active before, and it closes the panel on the back key. Removing the panel restores the earlier
 * processor.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Semaphore;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.FileLoader;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.profiles.ProtProfile;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.ARunnableWithResult;
import org.normeno.devcomm.OptionProvider;
import org.normeno.devcomm.UtilFuncs;

/**
 * The panel expects this order: add it to a stage, call initobj, then call showIfAddedToStage, as
 * showMessage does.
 */
public class Actor_PopUpL1_Profiles_SaveLoad extends Group
{
	/**
	 * Alias for this, so the anonymous listeners and runnables below can reach the panel.
	 */
	Actor_PopUpL1_Profiles_SaveLoad self = this;
	
	
	TextureAtlas theAtlas;

	Label 		c_messgae;
	
	
	/**
	 * A single message popup, created on first use and reused by every action. The helpers below
	 * re-add it to the stage or create it, instead of stacking new popups.
	 */
	Actor_PopUpMessage cPpWin;


	private String title="";
	private String message="";
	 
	public ClickListener clckListener_OnClose = null;
	
	/**
	 * Shows msg in the shared popup. If the popup was removed earlier, it is first re-attached to
	 * this panel's stage, so the panel must itself be on a stage. Always returns 0.
	 */
	public int showMsg_justOne(final String msg)
	{		
		if(cPpWin!=null)
		{
			if (cPpWin.getParent() == null) 			
			{
				self.getStage().addActor(cPpWin);  		
			}
			cPpWin.showIfAddedToStage();
		}			
		else cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
		
		// The leading and trailing newlines pad the text vertically inside the popup.
		cPpWin.setText(  "\n\n\n "+msg+ " \n \n" );
		cPpWin.setOkVisibile(true);		
		
		return 0;
	}
	
	    
	/**
	 * Builds the panel, attaches it to cStage before initobj and showIfAddedToStage run, and
	 * returns it for further setup.
	 */
	public static Actor_PopUpL1_Profiles_SaveLoad showMessage( Stage cStage)
	{

		Actor_PopUpL1_Profiles_SaveLoad cWin = new  Actor_PopUpL1_Profiles_SaveLoad();

		// Must come before showIfAddedToStage, which reads the camera and input fallback from
		// getStage().
		cStage.addActor(cWin);		
		
		cWin.initobj(" ПРОФИЛИ ","");
		cWin.showIfAddedToStage();


		return (cWin); 
	}



	/**
	 * Creates the background, labels and buttons and wires each button to its action. The setSize
	 * at the end triggers sizeChanged, which dereferences every child, so all of them must exist
	 * before that call.
	 */
	public void initobj(String _title, String _message)
	{	
		
		theAtlas = SkinAttrs_Proteus.mainAtlas; 
		bg = new Actor_TextureLayer (theAtlas, "message_border_verybig");
						
	    addActor( bg );
	    
	    
	    cTextLabel_title = new Label (_title, SkinAttrs_Proteus.labelStyle);	    
	    self.addActor(cTextLabel_title);	    
	    // Provisional position only. sizeChanged recenters the title once the panel has a size.
	    cTextLabel_title.setPosition(20,bg.getHeight()*0.9f);
	    cTextLabel_title.setAlignment( Align.center, Align.center );
	    cTextLabel_title.setVisible(true);
	    cTextLabel_title.setAlignment( Align.center, Align.center );
	    

	    
	    
	    c_messgae = new Label (_message, SkinAttrs_Proteus.labelStyle);
	    self.addActor(c_messgae);	    
	    c_messgae.setPosition(20,bg.getHeight()*0.8f);
	    c_messgae.setAlignment( Align.center, Align.center );
	    c_messgae.setVisible(true);
	    
	    

		cTextButton_LoadActionProfile_default = new TextButton(" Установить стандартный \n профиль ПОВЕДЕНИЯ", SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_LoadProfile_custom = new TextButton(" Загрузить ОБЩИЙ профиль \n из файла", SkinAttrs_Proteus.textButtonStyle_raster_simple);		
		cTextButton_SaveProfile_custom = new TextButton(" Сохранить ОБЩИЙ профиль \n в файл", SkinAttrs_Proteus.textButtonStyle_raster_simple);		

		self.addActor(cTextButton_LoadActionProfile_default);
		self.addActor(cTextButton_LoadProfile_custom);
		self.addActor(cTextButton_SaveProfile_custom);		
		
		cTextButton_LoadActionProfile_default.setDisabled(false);
		cTextButton_LoadProfile_custom.setDisabled(false);
		cTextButton_SaveProfile_custom.setDisabled(false);
		


		// Each click listener calls super.clicked first so ClickListener keeps its own state, and
		// then starts the matching flow.
		ClickListener btnListener_Button_LoadProfile_custom = new ClickListener()
		{
		    @Override
		    public void clicked (InputEvent event, float x, float y)
		    {
		        super.clicked( event, x, y );
		        do_upLoadProfileToDev();
		     }
		};
		
		cTextButton_LoadProfile_custom.addListener( btnListener_Button_LoadProfile_custom ); 

		
		ClickListener btnListener_Button_SaveProfile_custom = new ClickListener()
		{
		    @Override
		    public void clicked (InputEvent event, float x, float y)
		    {
		        super.clicked( event, x, y );
		        do_downLoadProfileFromDev();
		     }
		};
		
		cTextButton_SaveProfile_custom.addListener( btnListener_Button_SaveProfile_custom ); 		


		ClickListener btnListener_DefaultLoad = new ClickListener()
		{
		    @Override
		    public void clicked (InputEvent event, float x, float y)
		    {
		        super.clicked( event, x, y );
		        do_setDefaultProfileToDev();
		     }
		};
				
		cTextButton_LoadActionProfile_default.addListener( btnListener_DefaultLoad ); 


		// Calling setSize here runs sizeChanged for the first time. showIfAddedToStage later
		// resizes the panel to the actual visible area.
		this.setSize( Screen_Default.cam.viewportWidth*0.95f , Screen_Default.cam.viewportHeight*0.95f);
	}

	@Override
	protected void sizeChanged () 
	{ 
	bg.setSize( this.getWidth(), this.getHeight() );
	bg.setPosition(0, 0);
	cTextLabel_title.setPosition( this.getWidth()/2-cTextLabel_title.getWidth()/2,
			this.getHeight()*0.93f-cTextLabel_title.getHeight()/2
			);
	cTextButton_LoadActionProfile_default.setSize( this.getWidth()/16*12,  220);
	cTextButton_LoadProfile_custom.setSize( this.getWidth()/16*12,  220);
	cTextButton_SaveProfile_custom.setSize( this.getWidth()/16*12,  220);
	cTextButton_LoadActionProfile_default.setPosition( this.getWidth()/16*2, ((this.getHeight()/16)*12) );		
	cTextButton_LoadProfile_custom.setPosition( this.getWidth()/16*2, ((this.getHeight()/16)*9.5f) );		
	cTextButton_SaveProfile_custom.setPosition( this.getWidth()/16*2, ((this.getHeight()/16)*7.5f) );		
	}

	
	/**
	 * Fits the panel to the camera viewport minus 60% of the bottom menu strip, and lifts it by
	 * that same amount, so its top edge meets the top of the view. It then saves the current input
	 * processor (falling back to the stage when there is none) and routes input through
	 * cLocalInpProc.
	 */
	public Actor_PopUpL1_Profiles_SaveLoad showIfAddedToStage()
	{
		camPos = this.getStage().getCamera().position;
		this.setVisible(true);
		this.setSize( Screen_Default.cam.viewportWidth*1f , Screen_Default.cam.viewportHeight*1f - (SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.60f)) ;


		this.setPosition(
				Screen_Default.cam.position.x - (Screen_Default.cam.viewportWidth/2f), 
				Screen_Default.cam.position.y - (Screen_Default.cam.viewportHeight/2f)+ (SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.60f) );
		
		cOldInpProc = Gdx.input.getInputProcessor();
		// cLocalInpProc forwards every event to cOldInpProc, so this fallback keeps the stage, and
		// with it the panel's own buttons, receiving input.
		if(cOldInpProc==null) { cOldInpProc = this.getStage(); }
		
		Gdx.input.setInputProcessor (cLocalInpProc);
		// Catching the back key lets keyDown in cLocalInpProc close the panel instead of letting
		// the system handle it.
		Gdx.input.setCatchBackKey(true);
		
		return (self);
	}

	public  Actor_PopUpL1_Profiles_SaveLoad setText( String msg )
	{
		cTextLabel_title.setText(msg);
		return (self);
	}	

	/**
	 * Swaps the message label for a new one at the old label's coordinates, rather than changing
	 * its text in place.
	 */
	public  Actor_PopUpL1_Profiles_SaveLoad setMessage( String msg )
	{
		message=msg;
		Label lb = new Label (message, SkinAttrs_Proteus.labelStyle);
		lb.setAlignment( Align.center, Align.center );
		lb.setPosition( c_messgae.getX(), c_messgae.getY() );
		c_messgae.remove();
		c_messgae = lb;
		self.addActor( c_messgae );
		return (self);
	}	
	

	@Override
	public void act (float delta)
	{
		super.act( delta );
	}

	@Override
	public void draw (Batch batch, float parentAlpha)
	{
	// Resets the batch tint to white, using only the parent alpha, so a colour left by earlier
	// drawing does not tint this panel's children.
	batch.setColor( 1, 1, 1, parentAlpha);
	super.draw( batch, parentAlpha );
	}	

	public Actor_PopUpL1_Profiles_SaveLoad setOkVisibile( boolean bShowImg)
	{
		return(self);
	}	

	
	/**
	 * The hasParent check means only a remove on an attached panel restores input. A second call
	 * leaves the current processor untouched.
	 */
	@Override
	public boolean remove () 
	{
		// hand input back to the processor that was active before this panel was shown
		if( self.hasParent() && (cOldInpProc!=null) )
		{
			Gdx.input.setInputProcessor ( cOldInpProc );
		}
		
		return( super.remove() );
	}


	
	/**
	 * Starts the load-from-file flow. It lists .protfile files in external storage. If there are
	 * none, it shows a message and returns -1; otherwise it offers the names for selection and
	 * returns 0. The flow continues in upLoadProfileToDev_runnableWithRes.
	 */
	public int do_upLoadProfileToDev()
	{
		Runnable confirmAction = new Runnable() 
		{
			@Override public void run()
			{
				new Thread (upLoadProfileToDev_ActionRunnable).start();
			}	
		};

		Runnable cancelAction = new Runnable() 
		{
			@Override public void run(){ }
		};
	
		
		ArrayList <String> files = FileLoader.getFileList (extRoot, ".protfile");
		String [] itms =null;
		
		if ( files.size()==0 )
		{
			if(cPpWin!=null)
			{
				if (cPpWin.getParent() == null) 			
				{
					self.getStage().addActor(cPpWin);
				}
				cPpWin.showIfAddedToStage();
			}			
			else cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			
			cPpWin.setText(  "\n\n\n\n\n В каталоге \n ["+extRoot+"]\n нет файлов с расширением \n '.protfile'.\n Загружать нечего. ");
			cPpWin.setOkVisibile(true);					
			return (-1);
		}
		else itms = new String[ files.size() ]; for(int i=0;i<files.size();i++) { itms[i]=files.get(i);} 
		

	   Game_SteamGunApp.locServObj.selectItemQuestion("["+extRoot+"] <- выберите ОБЩИЙ профиль для загрузки? \n (поведение+мощность+калибровка)", itms, upLoadProfileToDev_runnableWithRes);
	   return(0);
	}


	
	/**
	 * External storage root, read when the panel is constructed. Profile files are listed from
	 * here and saved here.
	 */
	String extRoot = Gdx.files.getExternalStoragePath();
	/**
	 * Path of the file to load, set when the user confirms a choice and read by
	 * upLoadProfileToDev_ActionRunnable on its thread.
	 */
	String cFileName; 
	/**
	 * Receives the selected file name, asks for confirmation, and on "yes" builds cFileName from
	 * extRoot and the name and starts the load on a new thread.
	 */
	ARunnableWithResult
	upLoadProfileToDev_runnableWithRes = new ARunnableWithResult()
	{		
		@Override public void run(final String _res)
		{
			final Runnable confirmAction = new Runnable() {
				@Override public void run(){
						
					cFileName = extRoot+"/"+_res;
					new Thread (upLoadProfileToDev_ActionRunnable).start();
				}
			};
 		
			
			Runnable cancelAction = new Runnable()
			{
				@Override public void run(){
					
				}
			};
			

			Game_SteamGunApp.locServObj.confirmQuestion("Действительно загрузить ОБЩИЙ профиль \n \""+_res +"\" ? \n ", "да", confirmAction, "нет", cancelAction);

		}
	}; 
	
	
	/**
	 * Runs on a worker thread. It reads the chosen file into a ProtProfile and writes its action,
	 * calibration and power groups to the device in that order, reporting through cPpWin. While
	 * the work runs, OK stays hidden; it is shown again on every exit path.
	 */
	Runnable upLoadProfileToDev_ActionRunnable = new Runnable()
	{
				
		@Override public void run()
		{
			if(cPpWin!=null)
			{
				cPpWin.addToStageAndShow(self.getStage());
			}			
			else cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			cPpWin.setText(  "\n\n\n ... минуту ... \n\n" );
			cPpWin.setOkVisibile(false);

		
			ProtProfile newProfile;
			try
			{
				newProfile = new ProtProfile( );
				
				
				// When cFileName is null, newProfile remains the fresh, non-null profile. No
				// device write happens, and the completion text is shown.
				if( cFileName!=null )
				{		
					newProfile = newProfile.loadFromFile(cFileName);	

					/// /// установка параметров профилей В УСТРОЙСТВО:

					if(newProfile!=null)
					{
						newProfile.setProfileToDev(ProtProfile.profile_actionOptions,
								cPpWin );
						newProfile.setProfileToDev(ProtProfile.profile_calibrationOptions,
								cPpWin );
						newProfile.setProfileToDev(ProtProfile.profile_powerOptions,
								cPpWin );
					}
			
				}
	
				// A null result from loadFromFile is treated as an unreadable file. The error
				// message names the path, and the method returns before the completion text.
				if(newProfile==null)
				{
					cPpWin.setText(  "\n\n\n " +
					"Возникла ошибка \n при чтении файла ["+cFileName + "]. "+
					"Образ не прочитан.");  
	
					cPpWin.setOkVisibile(true);

					return;			
				}
			
				
			}
			catch (Exception ex)
			{	
				cPpWin.setText(  "\n\n\n " +
				"Ошибка при проведении операции.\n (" +  
				 ex.getMessage() +" )");  
				
				cPpWin.setOkVisibile(true);
				return;			
			}
							
			cPpWin.setText(  "\n\nЗагрузка профиля завершена \n ");			
	
			cPpWin.setOkVisibile(true);

		}
		
	};
	


	/**
	 * Asks whether to save the device's combined profile. On "yes" it starts
	 * downLoadProfileFromDev_ActionRunnable on a new thread. Always returns 0.
	 */
	public int do_downLoadProfileFromDev()
	{
		Runnable confirmAction = new Runnable() 
		{
			@Override public void run()
			{
				new Thread (downLoadProfileFromDev_ActionRunnable).start();
			}	
		};

		Runnable cancelAction = new Runnable() 
		{
			@Override public void run(){ }
		};
	
		
		Game_SteamGunApp.locServObj.confirmQuestion( "Загрузить ОБЩИЙ профиль устройства в файл?\n", "да", confirmAction, "нет", cancelAction );

		return(0);
	}
	
	
	/**
	 * Worker-thread save. It reads the action, power and calibration groups from the device into a
	 * new profile, builds a text header, and writes everything to a time-stamped file in external
	 * storage. It then reports success or failure in cPpWin.
	 */
	Runnable downLoadProfileFromDev_ActionRunnable = new Runnable()
	{
				
		@Override public void run()
		{
			if(cPpWin!=null)
			{
				cPpWin.addToStageAndShow(self.getStage());
			}			
			else cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			cPpWin.setText(  "\n\n\n ... минуту ... \n\n" );
			cPpWin.setOkVisibile(false);

			
			String sPathAndFiles = Gdx.files.getExternalStoragePath();
			String sOutFile= null; 
			ProtProfile newProfile;
			try
			{	
				newProfile = new  ProtProfile();
		
				newProfile.getProfileFromDev(ProtProfile.profile_actionOptions, cPpWin);
				newProfile.getProfileFromDev(ProtProfile.profile_powerOptions, cPpWin);
				newProfile.getProfileFromDev(ProtProfile.profile_calibrationOptions, cPpWin);
				
				
					Calendar c = Calendar.getInstance(); 
				
				// The file name stamp has the form year-month-day_HHMMSS. Because of %te, the day
				// has no leading zero, while the month and time fields are two digits.
				String dts = String.format("%1$tY-%1$tm-%1$te_%1$tH%1$tM%1$tS",c);
				sOutFile = dts+".apc.protfile";
				
				// header text stored in the profile file
				String sOutDescr_AtBegin=
						 new StringBuilder().
							append("---------------------------------").append("\n").
							append(" Action Options : ").append("yes").append(" ; ").append("\n"). 
							append(" Power Options : ").append("yes").append(" ; ").append("\n"). 
							append(" Calibration Options : ").append("yes").append(" ; ").append("\n"). 
							append( "---------------------------------").append( "\n").
				
				append(" ROM version : ").
				append
				( 
					Game_SteamGunApp.cOptionProvider.getOption_firmwareVersion()
				).append(" ;").append("\n").
				
				
				append(" Hardware type ( by Rom ) : ").append
				(	Game_SteamGunApp.cOptionProvider.getDevStringByCode (
					UtilFuncs.ui2b( Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition( OptionProvider.MEMPOSITION_firmware_modelcode_ascii ) ) 
					)
				).append(" ;").append("\n").
				
				
				append(" Hardware type ( is ProT ?): ").append
				(  ( Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_IsProT)) == OptionProvider.valTRUE ? "true":"false").
				append(" ;").append("\n").				

				append(" Date : ").append( dts  ).append(" ;").append("\n").append("---------------------------------").toString();
											
				String sTotalText; 

				cPpWin.setText( 
							"сохраняю файл");			
				// saveToFile's int result is the only success signal here. Zero or more counts as
				// saved, and a negative value leads to the error text.
				final int cRes = newProfile.saveToFile(sPathAndFiles+"/"+sOutFile, sOutDescr_AtBegin );
				
				if(cRes>=0)
				{
					sTotalText="\n\n\n"+
								" успешно сохранено."+ "\n"+
								"каталог: \n["+
								sPathAndFiles + 
								"]"+"файл:"+"\n ["+
								sOutFile+"]";
					cPpWin.setText( sTotalText);						
				}
				else
				{
					sTotalText="\n\n\n"+
							" Ошибка сохранения."+ "\n"+
							"не могу понять причину."+"\n"+"\n"+
							"каталог: \n["+
							sPathAndFiles + 
							"]"+"файл:"+"\n ["+
							sOutFile+"]";
					cPpWin.setText(sTotalText);				
				}

			}
			catch (Exception ex)
			{	
				cPpWin.setText( 
				"\n\n\n Ошибка при проведении операции.\n (" +  
				 ex.getMessage() +" )");  
				
				cPpWin.setOkVisibile(true);
				return;			
			}
			
			cPpWin.setOkVisibile(true);
			
		}
		
	};
	

	/**
	 * Offers the built-in behaviour profile names for selection. The choice is handled by
	 * setDefaultProfileToDev_selectionResAction. Always returns -1.
	 */
	public int do_setDefaultProfileToDev()
	{
		Game_SteamGunApp.locServObj.selectItemQuestion("Выберите профиль ПОВЕДЕНИЯ для загрузки? \n( режим стрельбы и переключения, отсечки )", ProtProfile.def_profile_names, setDefaultProfileToDev_selectionResAction);
		return(-1);
	}
	
	
	public int do_SetBtName()
	{
	return(-1);
	}
	
	
	/**
	 * Builds cProfile from the selected built-in name on the calling thread, then starts the
	 * device write on a new thread that reads cProfile.
	 */
	ARunnableWithResult setDefaultProfileToDev_selectionResAction = new ARunnableWithResult()
	{
		@Override public void run(final String selection)
		{
			cProfile = new ProtProfile( );
			// reset() runs before loadDefProfile, so the new profile holds only the selected
			// defaults.
			cProfile.reset( ).loadDefProfile( selection );			

			new Thread (setDefaultProfileToDev_ActionRunnable).start();
		}	
	};

	/**
	 * Sends only the action-options group of cProfile to the device. Power and calibration
	 * settings are left untouched. Progress and errors are reported in cPpWin.
	 */
	Runnable setDefaultProfileToDev_ActionRunnable = new Runnable()
	{
				
		@Override public void run()
		{
			if(cPpWin!=null)
			{
				cPpWin.addToStageAndShow(self.getStage());
			}			
			else cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			cPpWin.setText(  "\n\n\n ... минуту ... \n\n" );
		
		
			
			cPpWin.setOkVisibile(false);
			
			try
			{
				cProfile.setProfileToDev( ProtProfile.profile_actionOptions, cPpWin);
			}
			catch (Exception ex)
			{	
				cPpWin.setText(  "\n\n\n Ошибка при проведении операции.\n (" +  
				 ex.getMessage() +" )");  
				cPpWin.setOkVisibile(true);
				return;			
			}


								cPpWin.setText(  "\n\n\n\n\n Операция завершена \n ");
				
		
			cPpWin.setOkVisibile(true);

		}
	};

    
    /**
     * Shared between the selection callback that fills it and the worker thread that sends it.
     */
    ProtProfile cProfile;
	TextButton  cTextButton_LoadActionProfile_default;
	TextButton  cTextButton_LoadProfile_custom;
	TextButton  cTextButton_SaveProfile_custom;

	Label cTextLabel_title;
	
	
    Vector3 camPos;

    byte[] firmWareROMImage;

    
	Actor_TextureLayer bg;

	
	/**
	 * Processor active before showIfAddedToStage. cLocalInpProc forwards to it, and remove
	 * restores it.
	 */
	InputProcessor cOldInpProc;
	/**
	 * Forwards every input event to cOldInpProc, except the back key, which closes the panel. It
	 * relies on cOldInpProc having been set by showIfAddedToStage before it is installed.
	 */
	InputProcessor cLocalInpProc = new InputProcessor()
	{
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button)
		{
			return cOldInpProc.touchUp(screenX, screenY, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			return cOldInpProc.touchDragged(screenX, screenY, pointer);
		}
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
		}
		
		@Override
		public boolean scrolled(float amountX, float amountY) {
			return cOldInpProc.scrolled(amountX, amountY);
		}
		
		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return cOldInpProc.mouseMoved(screenX, screenY);
		}
		
		@Override
		public boolean keyUp(int keycode) {
			return cOldInpProc.keyUp(keycode);
		}

		@Override
		public boolean keyTyped(char character) {
			return cOldInpProc.keyTyped(character);
		}

		@Override
		public boolean keyDown(final int keycode) {
			
			// back key closes the panel unless someone is waiting on the update semaphore
			if( (keycode==Input.Keys.BACK) && (false==updateAskSem.hasQueuedThreads()) ) 
			{
				self.remove();
				return true;
			}
		
			
			final boolean res =  cOldInpProc.keyDown(keycode);

			return (res); 
		}
	};	
	
	
	boolean updatingMode = false;
	float mSecTimeOut = 0.1f;
	float mSecWaited = 0;
	
	
    /**
     * Created with one permit. The back-key handler only checks it for waiting threads.
     */
    Semaphore updateAskSem = new Semaphore (1); 	
	
}
