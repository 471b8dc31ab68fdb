package app.meldazo.passwordprotect;

import android.content.Context;
import android.provider.Settings;

public class Utilities {

    // The device's screen timeout in ms; 60000 where the device has none set.
    public static long getTimeoutScreen(Context context) {
        return Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }
}
