/*
 * Runs one start-and-stop cycle of the module under Robolectric with the stub call context, so
 * each answer is printed, not asserted, and the call-state changes in between are read from a
 * system property.
 */
package com.valnotix.listening;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the APICloud engine's part for a page that calls start, then stop; the phone rings as -Dcalls says. */
@RunWith(RobolectricTestRunner.class)
public class ListeningExample {
    @Test
    public void startThenStop() {
        Context app = RuntimeEnvironment.getApplication();
        ListeningManagerInfo module = new ListeningManagerInfo(new UZWebView(app));
        module.jsmethod_start(new UZModuleContext());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each space-separated token is state:number; for example, -Dcalls='1:5551234 0:' rings
        // from 5551234, then goes idle with an empty number. If the property is unset, split fails
        // on null.
        for (String call : System.getProperty("calls").split(" ")) {
            // The limit of 2 keeps any further colons inside the number and keeps the empty number
            // after a trailing colon.
            String[] stateAndNumber = call.split(":", 2);
            shadowOf(phone).setCallState(Integer.parseInt(stateAndNumber[0]), stateAndNumber[1]);
        }
        module.jsmethod_stop(new UZModuleContext());
    }
}
