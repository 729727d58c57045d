// Stand-in for LitePal (org.litepal), which no registry here serves: keeps the context that the
// database library would open its database with; the app stores nothing through it.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
