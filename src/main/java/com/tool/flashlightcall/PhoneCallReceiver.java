/*
 * Reacts to phone-state and outgoing-call broadcasts by starting or stopping MyCamService, the
 * blinking service. An idle call stops the service at once. Then come the gates: ringer mode,
 * quiet hours for today and battery level, and any of them can end the method. Past the gates, the
 * call direction and the on/off settings choose start or stop. The static fields are shared by
 * every instance in the process, so a ringing broadcast can mark a call as incoming for the later
 * off-hook and idle broadcasts.
 */
package com.tool.flashlightcall;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.ParseException;

public class PhoneCallReceiver extends BroadcastReceiver {

    private static final String TAG = "SAC";
    private static boolean incomingFlag = false;
    private static String incoming_number = null;

    /**
     * Scans every running service, with Integer.MAX_VALUE as the limit, for MyCamService by class
     * name. Start and stop both check it, so neither acts twice.
     */
    private boolean isMyServiceRunning(Context context) {
  	  ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  	  for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
  	      if (MyCamService.class.getName().equals(service.service.getClassName())) {
  	          return true;
  	      }
  	  }
  	  return false;
  	}
    
    private void stopCamservice(Context context){
    	if(isMyServiceRunning(context)){
			try{
		    	Intent serviceIntent = new Intent(context, MyCamService.class);
		       	context.stopService(serviceIntent);
		       	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    // Cancels id 6789, the same id that NotificationFlashService cancels when it
			    // finishes.
			    mNotificationManager.cancel(6789);
			}catch(Exception ex){
				
			}
		}
    }
    
    private void startCamservice(Context context){
    	if(!isMyServiceRunning(context)){
    		try{
    			// The default 0 means the notification is shown before the service starts.
    			int isDisable = CF.readDataInt(context, SysConstraint.KEY_SHOW_NOTIFICATION, 0);
    			if(isDisable == 0){
    				// The language comes from KEY_LANG, with English as the default.
    				String clickToStopFlash = CF.getLanguageValue(context, "click_to_stop_flash", CF.readDataString(context, SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH)); 
    				CF.showNotification(context, clickToStopFlash, "Flash Alert Light", clickToStopFlash);
    			}
    			Intent serviceIntent = new Intent(context, MyCamService.class);
           		context.startService(serviceIntent);
    		}catch(Exception ex){
        		
        	}
    	}
    }
    
    /**
     * Returns false only when today has a stored "#"-separated entry and CF.isNowBetweenHours of
     * its first four parts is true. An empty entry, an unmatched day name or a ParseException all
     * return true.
     */
    private boolean checkDay(Context context){
    	boolean retVal = true;
    	
    	String weekDay = CF.getWeekDay();
    	String data = "";
    	
    	// The day name is upper-cased before comparing, so the case of the returned name does not
    	// matter.
    	if(weekDay.toUpperCase().equals("MONDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_MONDAY, "");
		}else if(weekDay.toUpperCase().equals("TUESDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_TUESDAY, "");
		}else if(weekDay.toUpperCase().equals("WEDNESDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_WEDNESDAY, "");
		}else if(weekDay.toUpperCase().equals("THURSDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_THURSDAY, "");
		}else if(weekDay.toUpperCase().equals("FRIDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_FRIDAY, "");
		}else if(weekDay.toUpperCase().equals("SATURDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_SATURDAY, "");
		}else if(weekDay.toUpperCase().equals("SUNDAY")){
    		data = CF.readDataString(context, SysConstraint.KEY_SUNDAY, "");
		}

    	
    	if(data.trim().length() > 0){
    		String[] parts = data.split("#");
    		boolean isBetween = false;
    		try {
				isBetween = CF.isNowBetweenHours(parts[0], parts[1], parts[2], parts[3]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(isBetween == true){
				retVal = false;
			}
    	}
    	return retVal;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i(TAG, "EM DA TROI DAT VAO DAY");
    	
        // Idle always stops the service, whatever the settings are, so a call that ends while a
        // gate below blocks does not leave the flash blinking.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")
        		&& ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_IDLE) {
        	stopCamservice(context);
        }

        // Every gate below returns before any start or other stop, so a blocked broadcast leaves
        // an already running service untouched unless the call is idle.
        int disableWhenSilent = CF.readDataInt(context, SysConstraint.KEY_DISABLE_WHEN_SILENT, 0);
        int disableWhenVibrate = CF.readDataInt(context, SysConstraint.KEY_DISABLE_WHEN_VIBRATE, 0);
        
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audio.getRingerMode();       
        
		// Normal ringer mode never blocks. Silent and vibrate block only when their own flag is 1.
		if(ringerMode == AudioManager.RINGER_MODE_SILENT ) {
			if(disableWhenSilent == 1){
				return;
			}
        }else if(ringerMode == AudioManager.RINGER_MODE_VIBRATE ) {
        	if(disableWhenVibrate == 1){
        		return;
        	}
        }
    	
		
		//check day
		if(checkDay(context) == false){
			return;
		}
		
        int batteryBelowLevel = CF.readDataInt(context, SysConstraint.KEY_BATTERY_LEVEL, 0);
		int currentBatteryLevel = CF.getCurrentBatteryLevel(context.getApplicationContext());		
		// With the default threshold of 0, no reading blocks. With a threshold of 20, a reading of
		// 15 returns here and a reading of 20 goes on. A reading of -100 never blocks.
		if(currentBatteryLevel < batteryBelowLevel && currentBatteryLevel != -100){
			return;
		}
		
		
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);       
       
        Log.i(TAG, "call state: " + telephony.getCallState());

      
         // An outgoing call clears incomingFlag. KEY_ON_OFF_CALLING then decides, just as it does
         // for off-hook.
         if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
        	incomingFlag = false;
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            Log.i(TAG, "call OUT:" + phoneNumber);
            
            //check on/off flash while calling
            int onOffCalling = CF.readDataInt(context, SysConstraint.KEY_ON_OFF_CALLING, 0);
            if(onOffCalling == 0){
            	stopCamservice(context);
            }else{
            	startCamservice(context);
            }
            
        } else {
        	TelephonyManager callTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	Log.i(TAG, callTelephony.getCallState()+"");
        	switch (callTelephony.getCallState()) {
	            case TelephonyManager.CALL_STATE_RINGING:
	            	incomingFlag = true;
	                incoming_number = intent.getStringExtra("incoming_number");
	                Log.i(TAG, "RINGING :" + incoming_number);
	                
	                // Only 1 starts the service. Any other value leaves it as it is, so ringing
	                // never stops it.
	                int onOff = CF.readDataInt(context, SysConstraint.KEY_ON_OFF, 0);
	                if(onOff == 1){//ON/ OFF flash when ringing
	                	startCamservice(context);
	                }
	                               	 
	                break;
	            case TelephonyManager.CALL_STATE_OFFHOOK:
	                // incomingFlag only affects logging here. The start or stop below does not
	                // depend on it.
	                if(incomingFlag){
	                	Log.i(TAG, "incoming ACCEPT :"+ incoming_number);
	                }  
	                
	                //check on/off flash while calling
	                int onOffCalling = CF.readDataInt(context, SysConstraint.KEY_ON_OFF_CALLING, 0);
	                if(onOffCalling == 0){
	                	stopCamservice(context);
	                }else{
	                	startCamservice(context);
	                }
	                               	 
	                break;
	            case TelephonyManager.CALL_STATE_IDLE:
	                if(incomingFlag){
	                	Log.i(TAG, "incoming IDLE");
	                } 
	                               	               	               	
	                // This point is reached only when no gate returned. The stop at the top has
	                // already run for any idle call.
	                stopCamservice(context);
	                break;
	            }
        }
    }
}
