// Stand-in for the LitePal ORM, which no registry serves: the application base class whose
// context the stand-in DataSupport opens its database with. Written from the app's calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    /** Keeps the context the database is opened with. */
    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        // Null until initialize; LitePal also sets it on construction and throws when it is null.
        return sContext;
    }
}
