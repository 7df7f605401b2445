/*
 * Runs a small request/reply protocol with a device through an IBluetoothSynkConnection, using
 * 5-byte frames: a type byte, two payload bytes, then two '%' end markers. Parameter addresses and
 * marker bytes live in public static fields shared by all instances. Each connected read or write
 * locks the connection object, drops stale input, writes the request, waits for the reply, and
 * parses it through parcePackageFromResponceBytes into a ProteusPackage. The package is then
 * turned into an int, where negative numbers mean failure. In demo mode (TheStatus.isDemoMode)
 * nothing is sent: requests are logged and fixed values are returned.
 */
package org.normeno.devcomm;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.TheStatus;

/**
 * Every I/O method also depends on TheStatus for mode and connection state, and on
 * Screen_Default.ths for logging and status, so both must be ready before any call.
 */
public class OptionProvider
{
    /**
     * Set once in the constructor. Its monitor keeps request/reply exchanges apart, so any new
     * method that writes and then waits should synchronize on it too, or another thread may read
     * its reply.
     */
    public IBluetoothSynkConnection bluetoothComObj;

    /**
     * Compared with the first character of the firmware string in getDevStringByCode.
     */
    public static  byte val_MODELCODE_PROTEUS2= (byte)0x30;//='0'
    public static  byte val_MODELCODE_PROT    = (byte)0x31;//='1'

    /**
     * MSGTYPE_VALUEIS has the same value as MSG_BYTE_start_info, and MSGTYPE_ERROR the same as
     * MSG_BYTE_sart_error, so a reply's first byte is both its framing prefix and its type.
     */
    public static final  int MSGTYPE_ASKVALUE = 0x3F;//='?'
    public static final  int MSGTYPE_SETVALUE = 0x3C;//='<'    
    public static final  int MSGTYPE_VALUEIS  = 0x3E;//='>'
    public static final  int MSGTYPE_ERROR    = 0x21;//='!'   
    /**
     * Negative pseudo-types stored in ProteusPackage.type when a reply never forms a valid frame.
     * They are set by parcePackageFromResponceBytes and by the ProteusPackage constructor.
     */
    public static final  int MSGTYPE_ERR_INBOOTNOW = -1;

    /**
     * ProteusPackage.isMsgExceptionStatus tests exactly these four codes, and
     * getOption_byteValue_atMemPosition uses it to decide when to drain a broken reply.
     */
    public static final int MSG_EXCEPTION_WRONG_STRUCTURE_NULL = -2;
    public static final int MSG_EXCEPTION_WRONG_STRUCTURE_TOO_SHORT = -3;
    public static final int MSG_EXCEPTION_WRONG_STRUCTURE_NO_PREFIX = -4;
    public static final int MSG_EXCEPTION_WRONG_STRUCTURE_NO_SUFFIX = -5;

    public static byte valFALSE=0x0;
    public static byte valTRUE=0x1;

    public static byte AKB_Type_val_LiPo=0x1;
    public static byte AKB_Type_val_LiFePo4=0x2;
    public static byte AKB_Type_val_NiCd=0x3;

    /**
     * Assigned in the static block below, not inline.
     */
    public static byte MSG_BYTE_start_info;
    public static byte MSG_BYTE_end;
    public static byte MSG_BYTE_unrecognized;
    public static byte MSG_BYTE_sart_error;
    public static byte MSG_BYTE_start_stopRomData;

    /**
     * Parameter addresses sent as byte 1 of a request, and for reads as byte 2 as well. The cast
     * stores addresses above 0x7F as negative Java bytes, so compare them as bytes, not with ints
     * such as 250.
     */
    public static byte MEMPOSITION_bool_IsProT                    =(byte)0xFA;//250
    public static byte MEMPOSITION_bool_FactoryDEFAULTS           =(byte)0xFF;//255
    public static byte MEMPOSITION_bool_USE_BUZZ                  =(byte)0xC8;//200
    public static byte MEMPOSITION_bool_USE_LED                   =(byte)0xC9;//201
    public static byte MEMPOSITION_bool_ZZ_catch                  =(byte)0x19;//25
    public static byte MEMPOSITION_bool_UUIDnotSET                =(byte)0x3C;//60
    public static byte MEMPOSITION_bool_GoToBOOTLOADER            =(byte)0xF2;//242
    public static byte MEMPOSITION_bool_NeedReeboot               =(byte)0xF1;//241

    public static byte MEMPOSITION_bool_Temp_Sensor_present       =(byte)0xE6;//230
    public static byte MEMPOSITION_bool_Batt_Sensor_present       =(byte)0xE7;//231
    public static byte MEMPOSITION_bool_BB_Sensor_present         =(byte)0xE8;//232
    public static byte MEMPOSITION_bool_system_block              =(byte)0xCA;//202
    public static byte MEMPOSITION_bool_user_block                =(byte)0xCC;//204
    public static byte MEMPOSITION_bool_Mag_Sensor_present        =(byte)0xE9;//233
    public static byte MEMPOSITION_bool_Bolt_Sensor_present       =(byte)0xEA;//234
    public static byte MEMPOSITION_bool_org_block                 =(byte)0xCB;//203
    public static byte MEMPOSITION_bool_Bolt_Catch_Sensor_present =(byte)0xEB;//235
    public static byte MEMPOSITION_bool_Pressure_Sensor_present   =(byte)0xEC;//236
    public static byte MEMPOSITION_bool_EMPR_present              =(byte)0xED;//237
    public static byte MEMPOSITION_flag_bool_NEED_FIREBOLTCUT     =(byte)0xC7;//199
    public static byte MEMPOSITION_flag_bool_NEED_NOZZLECUT       =(byte)0xC6;//198

    public static byte MEMPOSITION_bool_NeedToResetBtPinName_1    =(byte)0xF0;//240
    public static byte MEMPOSITION_bool_NeedToResetBtPinName_2    =(byte)0xF1;//241
    
    public static byte MEMPOSITION_bool_SavePARAMS                =(byte)0xFE;//254 
    public static byte MEMPOSITION_bool_SensorCalibrationON       =(byte)0xFD;//253
    public static byte MEMPOSITION_flag_bool_SetPin               =(byte)0xFB;//251  

    // compatibility
    public static byte MEMPOSITION_bool_resetEEPROM=MEMPOSITION_bool_FactoryDEFAULTS;
    /**
     * Copied from MEMPOSITION_bool_SavePARAMS when the class is initialized, so it keeps 0xFE even
     * if that field is reassigned later.
     */
    public static byte MEMPOSITION_bool_save2EEPROM=MEMPOSITION_bool_SavePARAMS; 
    
    public static byte MEMPOSITION_actionProfile_number           =(byte)0xA2;//

    public static byte MEMPOSITION_flag_bool_NEEDONESHOT          =(byte)0xF4;//244 
    public static byte MEMPOSITION_flag_bool_NEEDSIXSHOTS         =(byte)0xF5;//245 

    public static byte MEMPOSITION_dvelt_D                        =(byte)0x30;//48
    public static byte MEMPOSITION_dvelt_P                        =(byte)0x31;//49 
    public static byte MEMPOSITION_dvelt_N                        =(byte)0x32;//50
    public static byte MEMPOSITION_dvelt_DP                       =(byte)0x33;//51
    public static byte MEMPOSITION_dvelt_PN                       =(byte)0x34;//52
    public static byte MEMPOSITION_dvelt_DD                       =(byte)0x35;//53
    public static byte MEMPOSITION_CycleType                      =(byte)0x36;//54
    public static byte MEMPOSITION_selector_status_ro             =(byte)0x48;//72
    public static byte MEMPOSITION_cutoff_safe                    =(byte)0x49;//73
    public static byte MEMPOSITION_cutoff_semi                    =(byte)0x4A;//74
    public static byte MEMPOSITION_cutoff_burst                   =(byte)0x4B;//75
    public static byte MEMPOSITION_cutoff_auto                    =(byte)0x4C;//76
    public static byte MEMPOSITION_rpm_semi;
    public static byte MEMPOSITION_rpm_burst;
    public static byte MEMPOSITION_rpm_auto;
    public static byte MEMPOSITION_tracermode_semi;
    public static byte MEMPOSITION_tracermode_burst;
    public static byte MEMPOSITION_tracermode_auto;
    public static byte MEMPOSITION_selector_min                   =(byte)0x50;//80
    public static byte MEMPOSITION_selector_now                   =(byte)0x51;//81
    public static byte MEMPOSITION_selector_max                   =(byte)0x52;//82
    public static byte MEMPOSITION_selector_stepDZ                =(byte)0x53;//83
    public static byte MEMPOSITION_selector_stepCD                =(byte)0x54;//84
    public static byte MEMPOSITION_selector_usedsteps             =(byte)0x55;//85
    public static byte MEMPOSITION_selector_stepBC                =(byte)0x56;//86
    public static byte MEMPOSITION_selector_stepAB                =(byte)0x57;//87
    public static byte MEMPOSITION_trigger_min                    =(byte)0x58;//88
    public static byte MEMPOSITION_trigger_now                    =(byte)0x59;//89
    public static byte MEMPOSITION_trigger_max                    =(byte)0x5A;//90
    public static byte MEMPOSITION_trigger_step1                  =(byte)0x5B;//91
    public static byte MEMPOSITION_trigger_step2                  =(byte)0x5C;//92
    public static byte MEMPOSITION_AKB_CellsCount                 =(byte)0xA4;//
    public static byte MEMPOSITION_AKB_Type                       =(byte)0xA5;//
    public static byte MEMPOSITION_AKB_Power_low_b                =(byte)0xA7;//
    public static byte MEMPOSITION_AKB_Power_high_b               =(byte)0xA6;//
    public static byte MEMPOSITION_ST_shot_count_boot             =(byte)0xB0;//
    public static byte MEMPOSITION_ST_shot_count_lasttotal        =(byte)0xB4;//


    public static byte MEMPOSITION_bool_trigger_mirroring         =(byte)0xE3;//227
    public static byte MEMPOSITION_bool_selector_mirroring        =(byte)0xE4;//228
    public static byte MEMPOSITION_trigger_smartTrigger_bool      =(byte)0xDA;//218


    public static byte MEMPOSITION_number_pinChar1=(byte)0xBC;//188
    public static byte MEMPOSITION_number_pinChar2=(byte)0xBD;//189
    public static byte MEMPOSITION_number_pinChar3=(byte)0xBE;//190
    public static byte MEMPOSITION_number_pinChar4=(byte)0xBF;//191

    public static byte MEMPOSITION_PROT_STRING_00_07;

    /**
     * getOption_firmwareVersion puts the first and last of these eight addresses in bytes 1 and 2
     * of one request, and expects 40 reply bytes, one 5-byte slice per address.
     */
    public static  byte MEMPOSITION_firmware_modelcode_ascii=(byte)0x08;//8; 
    public static  byte MEMPOSITION_firmware_ver_b01_ascii=(byte)0x09;//9; 
    public static  byte MEMPOSITION_firmware_ver_b02_ascii=(byte)0x0A;//10; 
    public static  byte MEMPOSITION_firmware_ver_b03_ascii=(byte)0x0B;//11; 
    public static  byte MEMPOSITION_firmware_ver_b04_ascii=(byte)0x0C;//12; 
    public static  byte MEMPOSITION_firmware_ver_b05_ascii=(byte)0x0D;//13; 
    public static  byte MEMPOSITION_firmware_ver_b06_ascii=(byte)0x0E;//14; 
    public static  byte MEMPOSITION_firmware_ver_b07_ascii=(byte)0x0F;//15; 
      

    public static  byte MEMPOSITION_UUID_b01_ascii=(byte)0x08;//8; 
    public static  byte MEMPOSITION_UUID_b02_ascii=(byte)0x09;//9; 
    public static  byte MEMPOSITION_UUID_b03_ascii=(byte)0x0A;//10; 
    public static  byte MEMPOSITION_UUID_b04_ascii=(byte)0x0B;//11; 
    public static  byte MEMPOSITION_UUID_b05_ascii=(byte)0x0C;//12; 
    public static  byte MEMPOSITION_UUID_b06_ascii=(byte)0x0D;//13; 
    public static  byte MEMPOSITION_UUID_b07_ascii=(byte)0x0E;//14; 
    public static  byte MEMPOSITION_UUID_b08_ascii=(byte)0x0F;//15; 
    public static  byte MEMPOSITION_UUID_b09_ascii=(byte)0x10;//16; 
    public static  byte MEMPOSITION_UUID_b10_ascii=(byte)0x11;//17; 
    public static  byte MEMPOSITION_UUID_b11_ascii=(byte)0x12;//18; 
    public static  byte MEMPOSITION_UUID_b12_ascii=(byte)0x13;//19; 
    public static  byte MEMPOSITION_UUID_b13_ascii=(byte)0x14;//20; 
    public static  byte MEMPOSITION_UUID_b14_ascii=(byte)0x15;//21; 
    public static  byte MEMPOSITION_UUID_b15_ascii=(byte)0x16;//22; 
    public static  byte MEMPOSITION_UUID_b16_ascii=(byte)0x17;//23; 
     
    /**
     * getBytes with a charset name declares a checked UnsupportedEncodingException, hence the try.
     * US-ASCII is a charset every Java platform must support, and each marker becomes the single
     * byte of its one-character string.
     */
    static
    {
        try
        {
            MSG_BYTE_start_info=">".getBytes("US-ASCII")[0];
            MSG_BYTE_end="%".getBytes("US-ASCII")[0];
            MSG_BYTE_unrecognized="?".getBytes("US-ASCII")[0];
            MSG_BYTE_sart_error="!".getBytes("US-ASCII")[0];
            MSG_BYTE_start_stopRomData="-".getBytes("US-ASCII")[0];         
        }
        catch(Exception e)
        {
        	Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00858]: Exception ["+e+"]["+e.getMessage()+"]");
        	Screen_Default.ths.addCommLogRec("ERROR: parcePackageFromResponceBytes()[00858] Exception ["+e+"]["+e.getMessage()+"]");   
        }
    }
     
    /**
     * Label for each parameter address, keyed by the value the static MEMPOSITION field holds when
     * put runs. The sensor-presence entries have empty labels.
     */
    HashMap<Byte, String> optionNames=new HashMap<Byte, String>();

    /**
     * Fills the labels, clears the demo reply, shifts two shared addresses, then sets the reply
     * length 5 and timeout 500 used by getOption_byteValue_atMemPosition.
     */
    public OptionProvider(IBluetoothSynkConnection btCom) 
    {
        optionNames.put(MEMPOSITION_bool_USE_BUZZ,"Звуковая индикация включена?");
        optionNames.put(MEMPOSITION_bool_USE_LED,"Световая индикация включена?");
        // This put runs before MEMPOSITION_bool_ZZ_catch is reassigned below. On the first
        // construction the label goes under key 0x19; on later ones the field already holds 0xD9,
        // so the key is 0xD9.
        optionNames.put(MEMPOSITION_bool_ZZ_catch,"Затворная задержка установлена");

        optionNames.put(MEMPOSITION_bool_Temp_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_Batt_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_BB_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_Mag_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_Bolt_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_Bolt_Catch_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_Pressure_Sensor_present,"");
        optionNames.put(MEMPOSITION_bool_EMPR_present,"");

        // Starting empty means raw_readData in demo mode returns no stored reply until a caller
        // sets one here.
        DEMO_StrToBeBack="";

        // These fields are static, so the shifted value is seen by every user of the class, and
        // is set, not shifted again, by each later provider. Byte
        // arithmetic wraps: 0x19-0x40 gives 0xD9 (217) and 0x3C-0x40 gives 0xFC (252).
        this.MEMPOSITION_bool_ZZ_catch=(byte)(0x19-0x40);
        this.MEMPOSITION_bool_UUIDnotSET=(byte)(0x3C-0x40);
        
        optionNames.put(MEMPOSITION_CycleType,"Тип цикла (9-отк ноззл, 10- закрытый)");

        optionNames.put(MEMPOSITION_dvelt_D,"Импульс на накопит.клапан, мс (ProT)");
        optionNames.put(MEMPOSITION_dvelt_DP,"Пауза накопит.клапана, мс (ProT)");     
        optionNames.put(MEMPOSITION_dvelt_P,"Импульс на боевой клапан, 0.1*мс");
        optionNames.put(MEMPOSITION_dvelt_PN,"Пауза между клапанами, мс");
        optionNames.put(MEMPOSITION_dvelt_N,"Импульс на ноззл, мс");
        optionNames.put(MEMPOSITION_dvelt_DD,"Пауза между циклами, мс");
 
        optionNames.put(MEMPOSITION_selector_usedsteps,"Порогов у переводчика, ед.");
        optionNames.put(MEMPOSITION_selector_stepAB,"Порог холд-блютус");
        optionNames.put(MEMPOSITION_selector_stepBC,"Порог блютус-огонь1");
        optionNames.put(MEMPOSITION_selector_stepCD,"Порог огонь1-огонь2");
        optionNames.put(MEMPOSITION_selector_stepDZ,"Порог огонь2-огонь3");  

        this.bytesStdValueLenght=5;
        this.timeOut=500;
        this.bluetoothComObj=btCom;
    }

    /**
     * Checks run in this order and the first match wins: null; a '?' first byte; length under 5; a
     * '!' error frame; a missing '>' prefix; then a scan for two adjacent '%' bytes. The '?' test
     * comes before the length test, so a one-byte '?' reply still counts as bootloader. Every
     * rejection except the bootloader case logs and sets the status, and the result is never null.
     */
    protected ProteusPackage parcePackageFromResponceBytes(byte[] responceArr)
    {
        if(responceArr==null)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[0518]: ответ не разобран! ответ пустой. ");
            Screen_Default.ths.addCommLogRec("ERR#1090: ошибка при обращении к параметру: \n !  ответ пустой (null). ");
            Screen_Default.ths.statusp.setStatus(1, 8);
            return new ProteusPackage(MSG_EXCEPTION_WRONG_STRUCTURE_NULL);
        }
        // '?' в ответ - устройство в бутлоадере
        if(responceArr.length>=1 && responceArr[0]==MSG_BYTE_unrecognized)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00583] похоже, привод в бутлоадере. пропустим перезагрузку");
            Screen_Default.ths.addCommLogRec("[00981] похоже, привод в бутлоадере. пропустим перезагрузку");
            return new ProteusPackage(MSGTYPE_ERR_INBOOTNOW);
        }
        // This must come before the error branch, which reads responceArr[2] for its log line.
        if(responceArr.length<5)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00590]: ответ не разобран! длина ответа меньше 5 байт!");
            Screen_Default.ths.addCommLogRec("ERR#1098: ошибка при обращении к параметру: \n!  длина ответа меньше 5 байт. ");
            Screen_Default.ths.statusp.setStatus(1, 8);
            return new ProteusPackage(MSG_EXCEPTION_WRONG_STRUCTURE_TOO_SHORT);
        }
        if(responceArr[0]==MSG_BYTE_sart_error)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00600]: возникла ошибка при обращении к параметру: код ошибки ["+(int)responceArr[2]+"].");
            Screen_Default.ths.addCommLogRec("ERR#1117: \nошибка при обращении к параметру: \n !  код ошибки ["+(int)responceArr[2]+"].");
            Screen_Default.ths.statusp.setStatus(1, 8);
            // The type is forced to MSGTYPE_ERROR after construction. This overrides the
            // constructor's NO_SUFFIX when bytes 3 and 4 are not '%', so getErrorCodeAsInt still
            // reads byte 2.
            ProteusPackage pkg=new ProteusPackage(responceArr);
            pkg.type=MSGTYPE_ERROR;
            return pkg;
        }
        if(responceArr[0]!=MSG_BYTE_start_info)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00614]: ошибка рабзора ответа ! ответ начинается не с префикса пакета.");
            Screen_Default.ths.addCommLogRec("ERR#1126: ошибка протокола обмена: \n ! ответ начинается не с префикса пакета ответа ('<').");
            Screen_Default.ths.statusp.setStatus(1, 8);
            ProteusPackage pkg=new ProteusPackage(responceArr);
            pkg.type=MSG_EXCEPTION_WRONG_STRUCTURE_NO_PREFIX;
            return pkg;
        }

        // ищем "%%": после первого '%' позиция хранится со знаком минус,
        // после второго подряд - положительная позиция первого
        int endPos=0;
        // Trace for '>',0x59,0x05,'%','%': at idx 3 endPos becomes -3, at idx 4 it becomes 3, and
        // the loop ends with the frame accepted. Only the first '%' can open a match. If the byte
        // after it is not '%', endPos stays negative, later pairs are ignored, and the reply is
        // rejected. A third adjacent '%' ends the scan early.
        for(int idx=2; idx<responceArr.length; idx++)
        {
            if(endPos==0 && responceArr[idx]==MSG_BYTE_end)
            {
                endPos=-idx;
            }
            else if(endPos==-(idx-1) && responceArr[idx]==MSG_BYTE_end)
            {
                endPos=idx-1;
            }
            else if(endPos==idx-1 && responceArr[idx]==MSG_BYTE_end)
            {
                break;
            }
        }
        if(endPos<=0)
        {
            Gdx.app.log("PROT", "ERR:OptionProvider:parcePackageFromResponceBytes()[00643]: нет признака конца пакета!");
            Screen_Default.ths.addCommLogRec("ERR#1151: ошибка протокола обмена: \n ! нет признака конца пакета ('%%')!");
            Screen_Default.ths.statusp.setStatus(1, 8);
            ProteusPackage pkg=new ProteusPackage(responceArr);
            pkg.type=MSG_EXCEPTION_WRONG_STRUCTURE_NO_SUFFIX;
            return pkg;
        }
        // Passing the scan is not enough: the constructor checks bytes 3 and 4 again and sets
        // NO_SUFFIX when the pair sits later in the array. Otherwise the type comes from byte 0
        // via UtilFuncs.b2ui, and callers compare it with MSGTYPE_VALUEIS.
        return new ProteusPackage(responceArr);
    }
     
    public boolean getOption_hardware_IsProt()
    {
        byte[] pArr=new byte[5];
        
        // типа просим значение на позиции 
        pArr[0]=MSGTYPE_ASKVALUE;
        pArr[1]=MEMPOSITION_bool_IsProT;
        pArr[2]=MEMPOSITION_bool_IsProT;
        pArr[3]=MSG_BYTE_end;
        pArr[4]=MSG_BYTE_end;
             
        // The request actually sent is built by getOption_byteValue_atMemPosition: '?' plus the
        // address twice, then the two end markers.
        int responcevalue=getOption_byteValue_atMemPosition(MEMPOSITION_bool_IsProT);
        // A returned 0 gives false, as in demo mode, and so do the read's negative failure codes.
        return responcevalue>0;
        
    }
        
    /**
     * Reads the model code and seven version characters in one exchange and returns them formatted
     * as X.XX.XXX.XX. Unlike the single-value methods, the connected branch does not check
     * TheStatus.isConnected.
     */
    public String getOption_firmwareVersion() 
    {
        byte[] pArr=new byte[5];
        
        // типа просим значение на позиции 
        pArr[0]=MSGTYPE_ASKVALUE;
        pArr[1]=this.MEMPOSITION_firmware_modelcode_ascii;
        pArr[2]=this.MEMPOSITION_firmware_ver_b07_ascii;
        pArr[3]=MSG_BYTE_end;
        pArr[4]=MSG_BYTE_end;
          
       // Demo mode returns a fixed version string without touching the connection.
       if(TheStatus.isDemoMode())
       {
    	   try
           {
			String snstr=UtilFuncs.bytesArrayToHexStr(pArr, true);
			Screen_Default. ths.addCommLogRec("(emulating)send=>"+snstr);
			Screen_Default. ths.addCommLogRec("(emulating)read<= .... (1.xx.xxx.xx)");
			Thread.sleep(10);
           } catch (InterruptedException e)
           {
			e.printStackTrace();
           }
	       
	       return "1.00.000.01";
       }
       else
       {
           synchronized (this.bluetoothComObj)
           {
				// Bytes left over from an earlier exchange are read and dropped first; otherwise
				// they would be taken as the start of this reply.
				int prevBytesCount=this.bluetoothComObj.getAvalableBytesCount();
				if(prevBytesCount>0)
				{
					this.bluetoothComObj.read(prevBytesCount);
					Gdx.app.log("PROT", "WRN:OptionProvider:warning: getOption_byteValue_atMemPosition(). garbage from prevoius BT-request. clearing");
				}
		       
				this.bluetoothComObj.write(pArr);

					// Asks for 40 bytes with a limit of 5000, ten times the timeOut field, while
					// still holding the lock.
					byte[] responceArr=this.bluetoothComObj.waitForBytes(40, 5000);

					 // "-.--.---.--" если ответ не полный
					 byte[] firmwareArr=new byte[]{0x2D,0x2E,0x2D,0x2D,0x2E,0x2D,0x2D,0x2D,0x2E,0x2D,0x2D,};
					 // Only a reply of exactly 40 bytes is decoded. Byte 2 of each 5-byte slice
					 // (indices 2, 7, … 37) gives one character, and dots go after the first,
					 // third and sixth. A null reply or any other length leaves the placeholder.
					 if(responceArr!=null && responceArr.length==40)
						 firmwareArr=new byte[]{responceArr[2],0x2E, responceArr[7],responceArr[12],0x2E, responceArr[17], responceArr[22], responceArr[27],0x2E, responceArr[32], responceArr[37],};
					 
					 String firmwareStr=UtilFuncs.bytesArrayToAsciiStr(firmwareArr);
					 // firmwareArr[0] is the model-code character, so with the placeholder
					 // getDevStringByCode receives 0x2D and reports an unknown code.
					 Screen_Default.ths.addCommLogRec("device recognized=="+getDevStringByCode(firmwareArr[0]));
					 Screen_Default.ths.addCommLogRec("firware=="+firmwareStr);
					 return firmwareStr;   
           }
				
       }

    }
    /**
     * Maps the model-code byte: val_MODELCODE_PROT and val_MODELCODE_PROTEUS2 each give a fixed
     * model name, and any other byte gives its hex rendering.
     */
    public String getDevStringByCode(byte value)
    {
    	if(value==val_MODELCODE_PROT)
    	{
    		return "PRO-T";
    	}
    	else 
    	if(value==val_MODELCODE_PROTEUS2)
    	{
    		return "Proteus2";
    	}
    	else 
    	{
    		return "unknown (code "+UtilFuncs.bytesArrayToHexStr(new byte[]{value}, true)+")";
    	}
    }
    
    
    /**
     * Reads and drops every byte the connection reports as available. Returns that count, or 0
     * when nothing was pending.
     */
    public int flushReadBuffer()
    {
    	int prevBytesCount=this.bluetoothComObj.getAvalableBytesCount();
		if(prevBytesCount>0)
		{
			this.bluetoothComObj.read(prevBytesCount);
			Gdx.app.log("PROT", "WRN:OptionProvider:warning: getOption_byteValue_atMemPosition(). garbage from prevoius BT-request. clearing");
		}
    	return prevBytesCount;
    }
    
	/**
	 * Returns 0 in demo mode, -700 when not connected, and -1000 when no reply arrived. Otherwise
	 * it returns getValueAsInt: the value byte of a VALUEIS reply, and -1 for anything else,
	 * including device error replies, bootloader replies and malformed frames.
	 */
	public int getOption_byteValue_atMemPosition(byte value)
    {
            byte[] pArr=new byte[5];
            
            // типа просим значение на позиции 
            pArr[0]=MSGTYPE_ASKVALUE;
            pArr[1]=value;
            pArr[2]=value;
            pArr[3]=MSG_BYTE_end;
            pArr[4]=MSG_BYTE_end;
            
            if(TheStatus.isDemoMode())
            {
         	   try
                {
         		   String snstr=UtilFuncs.bytesArrayToHexStr(pArr, true);
    				Screen_Default. ths.addCommLogRec("(emulating)send=>"+snstr);
    				Screen_Default. ths.addCommLogRec("(emulating)read<= 00 00 00 00 00");
    				Thread.sleep(200);
                } catch (InterruptedException e)
                {
    				e.printStackTrace();
                }
     	       
     	       // Every address reads as 0 in demo mode, so getOption_hardware_IsProt, for example,
     	       // returns false.
     	       return 0;
            }
            else
            {
            	if(TheStatus.isConnected())
                {
            	ProteusPackage pkg;
            	synchronized (this.bluetoothComObj)
            	{
            	int prevBytesCount=this.bluetoothComObj.getAvalableBytesCount();
        		if(prevBytesCount>0)
        		{
        			this.bluetoothComObj.read(prevBytesCount);
        			Gdx.app.log("PROT", "WRN:OptionProvider:warning: getOption_byteValue_atMemPosition(). garbage from prevoius BT-request. clearing");
        		}
	    		this.bluetoothComObj.write(pArr);
	    		
	    		byte[] responceArr=this.bluetoothComObj.waitForBytes(bytesStdValueLenght, timeOut);
	    		pkg=parcePackageFromResponceBytes(responceArr);
	    		// parcePackageFromResponceBytes gives this type only for a null reply from
	    		// waitForBytes.
	    		if(pkg.getTypeAsInt()==MSG_EXCEPTION_WRONG_STRUCTURE_NULL)
	    		{// ответа нет вообще
	    			return -1000;
	    		}
	    		else if(pkg.isMsgExceptionStatus())
	    		{
	    			// ответ битый - дочищаем хвост
	    			int prevBytesCount1=this.bluetoothComObj.getAvalableBytesCount();
	    			if(prevBytesCount1>0)
		        	{
		        		this.bluetoothComObj.read(prevBytesCount1);
		        	}
	    			
	    			// Then waits for up to 20 bytes (four frame lengths) and discards them, so a
	    			// late tail of the broken reply is not read as the start of the next
	    			// exchange's reply.
	    			this.bluetoothComObj.waitForBytes(bytesStdValueLenght*4, timeOut);
	    			Gdx.app.log("PROT", "WRN:OptionProvider: warning: getOption_byteValue_atMemPosition().trying to clear garbage from error BT-request. ");
	    		}
            	}
	    		
	    		// Runs after the lock is released; pkg holds its own copy of the first five reply
	    		// bytes.
	    		return pkg.getValueAsInt();
            	}
            	else
            	{
            		return -700;
            	}
     	       
            }	        
    }  
	
	

	/**
	 * Returns 0 in demo mode, -700 when not connected, -1000 for no reply, and -300 for a
	 * bootloader reply. An error reply gives its negated code, a VALUEIS reply gives its byte 2,
	 * and anything else, malformed frames included, gives -800.
	 */
	public int setOption_byteValue_atMemPosition(byte pos, byte value)
    {   
            byte[] pArr=new byte[5];
            
            // типа задаем значение на позиции 
            pArr[0]='<';
            // Set frames carry the address in byte 1 and the new value in byte 2. Byte 0 is '<',
            // the same value as MSGTYPE_SETVALUE.
            pArr[1]=pos;
            pArr[2]=value;
            pArr[3]=MSG_BYTE_end;
            pArr[4]=MSG_BYTE_end;
            
            if(TheStatus.isDemoMode())
            {
         	   try
                {
         		   String snstr=UtilFuncs.bytesArrayToHexStr(pArr, true);
     				Screen_Default. ths.addCommLogRec("(emulating)send=>"+snstr);
     				Screen_Default. ths.addCommLogRec("(emulating)read<= 00 00 00 00 00");
     				Thread.sleep(150);
                } catch (InterruptedException e)
                {
     				e.printStackTrace();
                }
     	       
     	       return 0;
            }
            else
            {
            	if(TheStatus.isConnected())
                {
            	ProteusPackage pkgRcv;
            	synchronized (this.bluetoothComObj)
            	{
            	int prevBytesCount=this.bluetoothComObj.getAvalableBytesCount();
        		if(prevBytesCount>0)
        		{
        			this.bluetoothComObj.read(prevBytesCount);
        			Gdx.app.log("PROT", "WRN:OptionProvider:warning: getOption_byteValue_atMemPosition(). garbage from prevoius BT-request. clearing");
        		}
	    		this.bluetoothComObj.write(pArr);

	    		// Waits three times timeOut, 1500 with the constructor's setting, for a 5-byte
	    		// reply.
	    		byte[] responceArr=this.bluetoothComObj.waitForBytes(5, timeOut*3);
	    		
	    		// Only the drain, write, wait and parse happen under the lock; the type checks
	    		// below run after it is released.
	    		pkgRcv=this.parcePackageFromResponceBytes(responceArr);
            	}
	    		
	    		if(pkgRcv.getTypeAsInt()==MSG_EXCEPTION_WRONG_STRUCTURE_NULL)
	    		{// ответа нет вообще
	    			return -1000;
	    		}
	    		else
	    		if(pkgRcv.getTypeAsInt()==MSGTYPE_ERR_INBOOTNOW)
	    		{// устройство в бутлоадере
	    			return -300;
	    		}
	    		else if(pkgRcv.getTypeAsInt()==MSGTYPE_ERROR)
	    		{// значение пришло с ошибкой (тип 33)
	    			return pkgRcv.getErrorCodeAsInt();
	    		}
	    		else 
	    		if(pkgRcv.getTypeAsInt()==MSGTYPE_VALUEIS)
	    		{// все ок устанавливаем значение (тип 62)
	    			return pkgRcv.getValueAsInt();
	    		}
	    		else
	    		{// неожиданный тип ответа
	    			return -800;
	    		}
            	}
            	else
            	{
            		return -700;
            	}
            }	        
    } 
	
	
	/**
	 * Same drain as flushReadBuffer, but done while holding the connection lock and with no return
	 * value.
	 */
	public void raw_flushIncBuffer() 
	{
		 synchronized (this.bluetoothComObj)
         {
			 //есть ли что в хвосте    
	       	int prevBytesCount=this.bluetoothComObj.getAvalableBytesCount();
			if(prevBytesCount>0)
			{
				this.bluetoothComObj.read(prevBytesCount);
				Gdx.app.log("PROT", "WRN:OptionProvider:warning: getOption_byteValue_atMemPosition(). garbage from prevoius BT-request. clearing");
			}
         }
	}
    // шлет байты по одному с паузой
	public int raw_sendBytes_lowSpeed(byte[] pArr) 
    {
            // Returns -11 for null or empty input, 0 in demo mode, -700 when not connected, and 1
            // once every byte has been written.
            if(pArr!=null && pArr.length!=0 )
            {
            	 if(TheStatus.isDemoMode())
                 {
              	   try
                     {
              		   String snstr=UtilFuncs.bytesArrayToHexStr(pArr, true);
          				Screen_Default. ths.addCommLogRec("(emulating)(rom bytes) send=>"+snstr);
          				Thread.sleep(150);
                     } catch (InterruptedException e)
                     {
          				e.printStackTrace();
                     }
          	       
          	       return 0;
                 }
                 else
                 {
                	 if(TheStatus.isConnected())
                     {
				    		synchronized (this.bluetoothComObj)
				    		{
				    			// Each byte goes out as its own one-byte array followed by a 15 ms
				    			// sleep, so n bytes take at least 15*n ms. For example, 64 bytes
				    			// take at least 960 ms, all while holding the lock.
				    			byte[] byteAr=new byte[1];
					    		for (int i = 0; i < pArr.length; i++)
					    		{
					    			byteAr[0]=pArr[i];
					    			this.bluetoothComObj.write(byteAr);
					    			
					    			//подержим 15мс
					    			long timeToSleep=15;
					    			// An interrupt is only printed; the loop goes on and sends the
					    			// remaining bytes.
					    			try   {Thread.sleep(timeToSleep);} catch (InterruptedException e)  {e.printStackTrace();}
					    		}
					    		
					    		return 1; 
				    		}		    						
			                        
		            	 }
	                	 else
	                     {
	                		 return -700;
	                	 }
                 }    		      
            }  
            else
          	  return -11;
    }
	 
	 
	   /**
	    * When connected, returns the received bytes, or an empty array when the wait gives null or
	    * nothing. Returns null when not connected. In demo mode it returns DEMO_StrToBeBack as
	    * bytes and ignores both arguments, or returns null if the sleep is interrupted.
	    */
	   public byte[] raw_readData(int timeout, int responceSizeNeed) 
	   {
		            	 if(TheStatus.isDemoMode())
		                 {
		              	   try
		                     {
		              		   byte[] rArr = UtilFuncs.asciiStrToBytesArray(this.DEMO_StrToBeBack); 
		              		     
		              		   String snstr=UtilFuncs.bytesArrayToHexStr(rArr, true);
		          				Screen_Default. ths.addCommLogRec("(emulating) waiting for ["+responceSizeNeed+"] bytes in ["+timeout+"] millisecs ");
		              		   String readedStr=this.DEMO_StrToBeBack;
		              		   
		          				Screen_Default. ths.addCommLogRec("(emulating) read : ["+readedStr+"] <= "+snstr+" ");
		          				// Clearing here means each stored demo reply is returned once; a
		          				// caller must set it again before the next read.
		          				this.DEMO_StrToBeBack="";
		              		   
		          				Thread.sleep(150);
		          	    	   return rArr;                
		                     } catch (InterruptedException e)
		                     {
		          				e.printStackTrace();
		          				return null;
		                     }
		                 }
		                 else
		                 {
		                	 if(TheStatus.isConnected())
		                     {
			                synchronized (this.bluetoothComObj)
			                {
			            		// The whole timeout applies to this one waitForBytes call made
			            		// under the lock. Only a null or zero-length result falls through
			            		// to the empty array below.
			            		byte[] rArr=bluetoothComObj.waitForBytes(responceSizeNeed, timeout);	       
			            		  if(rArr!=null && rArr.length!=0)
					                {
			            			  return rArr;
					                }
			                }
			                        
		            	 }
		                 else
		                 {
		                	 return null;
		                }
		            }
		          // Reached only on the connected path after the wait gave null or no bytes; the
		          // demo and not-connected branches return earlier.
		          return new byte[0];
	   }
	   
	   
	   public static ProteusPackage createAskMsg(int pos, int value)
	   {
		   return null;   
	   }


	   public static ProteusPackage createSetMsg(int pos, int value)
	   {
		   return null;   
	   }
		   
		   /**
		    * Holds the first five bytes of a reply and a type: byte 0 of a well-framed reply, or
		    * one of the negative codes. It is an inner class, so each instance is created through
		    * an OptionProvider, as parcePackageFromResponceBytes does.
		    */
		   public class ProteusPackage
		   {
			   byte[] rawArray=new byte[5];
			   int type=0;
			   /**
			    * Builds a package that carries only a status code and five zero bytes.
			    * getValueAsInt then returns -1, and getErrorCodeAsInt returns 0 unless the code is
			    * MSGTYPE_ERROR.
			    */
			   public ProteusPackage(int type)
			   {
				   this.type=type;
				   for (int i = 0; i < 5; i++)
				   {
					   rawArray[i]=0;
				   }				   		       
			   	}		
			   
			/**
			 * Checks only the length and the '%' bytes at indices 3 and 4, not the prefix, and
			 * ignores anything after index 4. For example, '>',0x59,0x05,'%','%',0x00 keeps its
			 * first five bytes and takes its type from byte 0.
			 */
			public ProteusPackage(byte[] responceArr)
			{
				for (int i = 0; i < 5; i++)
				{
					rawArray[i]=0;
				}
				if(responceArr==null)
				{
					this.type=OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_NULL;
					return;
				}
				if(responceArr.length<5)
				{
					this.type=OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_TOO_SHORT;
					return;
				}

		    	   for (int i = 0; i < 5; i++)
				   {
		    		   this.rawArray[i]=responceArr[i+0];
				   }
		    	   
		    	   if(MSG_BYTE_end==rawArray[3] && MSG_BYTE_end==rawArray[4])
		    	   {
		    		   this.type=UtilFuncs.b2ui(rawArray[0]);
		    		   return;
		    	   }
				   else 
				   {
					    this.type=OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_NO_SUFFIX;
						return;	
				   }
			}
			public int getTypeAsInt()
			{
				   return type;
			}
			public int getErrorCodeAsInt()
			{
				   if(OptionProvider.MSGTYPE_ERROR!=type)
				   {
					   return 0;
				   }
				   // Returns byte 2 negated, and setOption_byteValue_atMemPosition passes it on
				   // unchanged as its result.
				   return UtilFuncs.b2ui(rawArray[2])*-1; 
			}
			public int getValueAsInt()
			{
				   // Any other type gives -1, and getOption_byteValue_atMemPosition returns that
				   // as its result.
				   if(OptionProvider.MSGTYPE_VALUEIS!=type)
				   {
					   return -1;
				   }
				   return UtilFuncs.b2ui(rawArray[2]);      
			}
			/**
			 * MSGTYPE_ERR_INBOOTNOW and MSGTYPE_ERROR are not counted here, so neither one
			 * triggers the drain in getOption_byteValue_atMemPosition.
			 */
			public boolean isMsgExceptionStatus()
			{
				   return type==OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_NULL || 
						   type==OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_TOO_SHORT || 
						   type==OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_NO_PREFIX || 
						   type==OptionProvider.MSG_EXCEPTION_WRONG_STRUCTURE_NO_SUFFIX;
			}
		   }
	   
	   /**
	    * Reply that raw_readData returns in demo mode. A caller sets it before the read, and it is
	    * cleared after each use.
	    */
	   public String DEMO_StrToBeBack;

	   /**
	    * Reply length and timeout for single reads, set to 5 and 500 in the constructor.
	    * setOption_byteValue_atMemPosition uses a literal 5 and timeOut*3 instead.
	    */
	   int bytesStdValueLenght;
	   int timeOut;
	   
}
