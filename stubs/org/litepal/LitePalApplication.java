// Stand-in for LitePal (org.litepal), which no registry here serves: the application class that
// the library's users extend.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
