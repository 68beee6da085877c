/*
 * Checks the module's JSON answers by capturing them in a list instead of printing them. It covers
 * the replies to start and stop, the answers that follow Robolectric's simulated call-state
 * changes, and how the inner listener maps each call state to a telType. Each test builds a fresh
 * module on the Robolectric application and fetches the shadowed TelephonyManager that the state
 * changes go through.
 */
package com.valnotix.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListeningManagerInfoTest {
    /**
     * Holds each answer's JSON text in call order; the list's toString joins them with ", " inside
     * brackets, which is the form the assertions compare.
     */
    private final List<String> answers = new ArrayList<>();
    private final UZModuleContext callback = new UZModuleContext() {
        @Override
        public void success(JSONObject result, boolean delete) {
            answers.add(result.toString());
        }
    };
    private ListeningManagerInfo module;
    private TelephonyManager phone;

    @Before
    public void setUp() {
        // telephony is static, so it outlives a single test; clearing it before each test keeps
        // one test's registration from carrying into the next.
        ListeningManagerInfo.telephony = null;
        Context app = RuntimeEnvironment.getApplication();
        module = new ListeningManagerInfo(new UZWebView(app));
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void startAnswersEachCallStateChange() {
        module.jsmethod_start(callback);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        // The expected list holds three answers, the last a bare status 0 after this empty-number
        // change.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertEquals("[{\"status\":0}, {\"status\":1,\"phoneNumber\":\"5551234\",\"telType\":1}, {\"status\":0}]",
                answers.toString());
    }

    @Test
    public void stopAnswersZeroBeforeStartAndEndsListeningAfterIt() {
        module.jsmethod_stop(callback);
        module.jsmethod_start(callback);
        module.jsmethod_start(callback);
        module.jsmethod_stop(callback);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        // The ringing after stop must leave the list at exactly these four entries.
        assertEquals("[{\"status\":0}, {\"status\":0}, {\"status\":0}, {\"status\":1}]", answers.toString());
    }

    @Test
    public void idleAndOffHookMapToTheirTelTypes() {
        // moduleContext is static and the listener answers through it, so setting it directly lets
        // the listener be called without start; the listener is an inner class and needs module as
        // its enclosing instance.
        ListeningManagerInfo.moduleContext = callback;
        ListeningManagerInfo.OnePhoneStateListener listener = module.new OnePhoneStateListener();
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        // IDLE maps to telType 2 and OFFHOOK to telType 3, each passing the number through.
        assertEquals("[{\"status\":1,\"phoneNumber\":\"5551234\",\"telType\":2}, "
                + "{\"status\":1,\"phoneNumber\":\"5551234\",\"telType\":3}]", answers.toString());
    }
}
