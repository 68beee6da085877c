// Stands in for the APICloud engine's call context, which no registry serves:
// where the engine hands an answer to the page's callback, this prints it on one line.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {
    public void success(JSONObject result, boolean delete) {
        System.out.println(result);
    }
}
