/*
 * Bridges Android call-state changes to a script-side caller. jsmethod_start stores the caller's
 * context in a static field and registers a listener for call state only. Each call-state change
 * sends a JSON result with status, number and a numeric call type back through that stored
 * context. jsmethod_stop unregisters the listener and answers once. The telephony handle and
 * context are static, so every instance of the module shares them, and the latest start or stop
 * decides where replies go.
 */
package com.valnotix.listening;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ListeningManagerInfo extends UZModule {

	/**
	 * Set only by createPhoneListener and never cleared, so after one start every later stop
	 * reports status 1, even a repeated one.
	 */
	public static TelephonyManager telephony;
	private OnePhoneStateListener listener;
    /**
     * Replaced by each start and stop; callbacks reply to whichever context was stored last.
     */
    public static UZModuleContext moduleContext;
    public static final String TAG = "ListeningManagerInfo";

    public ListeningManagerInfo(UZWebView webView) {
        super(webView);

    }

   public void createPhoneListener(){
       telephony = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
       // A second start unregisters the earlier listener before the new one replaces it.
       if(listener!=null) telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
       listener = new OnePhoneStateListener();
       // Only LISTEN_CALL_STATE is requested, so the signal, service and data overrides below are
       // not driven by this registration.
       telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    }

     public void jsmethod_start(UZModuleContext uzModuleContext){
         moduleContext=uzModuleContext;
         createPhoneListener();

    }


    public  void jsmethod_stop(final UZModuleContext uzModuleContext) {
        moduleContext=uzModuleContext;

        JSONObject result=new JSONObject();
        // A null handle means start never ran, which yields status 0 without touching any
        // listener.
        if(telephony!=null){
            Log.i(TAG, "取消监听:"+"LISTEN_NONE");
            // unregister the listener that was actually registered
            telephony.listen(listener != null ? listener : new OnePhoneStateListener(), PhoneStateListener.LISTEN_NONE);
             listener=null;
            try {
                result.put("status",1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                result.put("status",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        uzModuleContext.success(result,false);


    }



    class OnePhoneStateListener extends PhoneStateListener {
        //通话状态的改变
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.i(TAG, "[Listener]电话号码:"+ phoneNumber);
            String stateDesc="";
            // Stays 0 for a state outside the three cases; ringing maps to 1, idle to 2 and
            // off-hook to 3.
            int telType=0;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    stateDesc="电话挂断";
                    Log.i(TAG, "[Listener]"+stateDesc+":"+ phoneNumber);
                    telType=2;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    stateDesc="等待接电话";
                    Log.i(TAG, "[Listener]"+stateDesc+":"+ phoneNumber);
                    telType=1;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    stateDesc="通话中";
                    Log.i(TAG, "[Listener]"+stateDesc+":"+ phoneNumber);
                    telType=3;
                    break;
            }

            JSONObject result=new JSONObject();
            try {
                // A null or empty number sends only status 0 and drops telType, so the caller
                // cannot tell which state fired; a ring with a known number sends status 1, that
                // number and telType 1.
                if(phoneNumber!=null && !phoneNumber.equals("")){
                    result.put("status",1);
                    result.put("phoneNumber", phoneNumber);
                    result.put("telType",telType);
                }else{
                    result.put("status",0);
                }
                moduleContext.success(result, false);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onCallStateChanged(state, phoneNumber);
        }

        /**
         * These four overrides only log and send nothing back to the caller.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            Log.i(TAG, "onSignalStrengthsChanged:"+ signalStrength);
        }
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            Log.i(TAG, "onServiceStateChanged:"+ serviceState);
        }
        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            Log.i(TAG, "onDataConnectionStateChanged:"+state+"-"+networkType);
        }
        @Override
        public void onDataActivity(int direction) {
            Log.i(TAG, "onDataActivity:"+direction);
        }
    }


}
