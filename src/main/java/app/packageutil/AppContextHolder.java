/*
 * Holds the application context from the first non-null setContext call; later calls change
 * nothing.
 */
package app.packageutil;

import android.content.Context;

public class AppContextHolder {

    public static Context applicationContext;

    public static void setContext(Context context){
        if(context != null && applicationContext == null){
            applicationContext = context.getApplicationContext();
        }
    }

}
