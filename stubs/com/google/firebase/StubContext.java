/*
 * Part of the stand-ins for the Firebase services, which need Google Play services and Google's
 * servers: gives the stand-ins the running application's context, where they keep their state.
 */
package com.google.firebase;

import android.content.Context;
import android.content.SharedPreferences;

public class StubContext {

    public static SharedPreferences getPreferences(String name) {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
