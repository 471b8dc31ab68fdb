/*
 * Robolectric tests of the unlock screen. The fingerprint service is shadowed, so each test
 * decides whether a sensor exists, how many fingers are enrolled, and whether a scan succeeds or
 * fails. They cover three cases: a first run, where a typed PIN is stored only after a matching
 * scan; a stored PIN that unlocks by PIN or by finger; and a device with no enrolled finger.
 */
package app.meldazo.passwordprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFingerTest {

    Application app;
    ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted because the fingerprint manager calls need USE_FINGERPRINT.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The sensor settings made on this shadow are what AddFinger's checks and scans see.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One enrolled finger by default makes hasEnrolledFingerprints true; the last test sets
        // zero before launching.
        sensor.setDefaultFingerprints(1);
    }

    // Starts the manifest's launcher activity.
    AddFinger launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the manifest makes AddFinger the launcher activity.
        assertEquals(AddFinger.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddFinger.class, intent).setup().get();
    }

    static void unlock(AddFinger screen, String pin) {
        screen.edtPin.setText(pin);
        screen.txtUnlock.performClick();
        // Idling the main looper runs work posted by the click before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String opened(AddFinger screen) {
        // getNextStartedActivity removes the intent it returns, so a later call only sees later
        // starts.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    String storedPin() {
        return (String) new DBHelper(app).getUserDetails().get(DBHelper.USER_PIN);
    }

    @Test
    public void firstRunStoresPinOnMatchingFingerprint() {
        AddFinger screen = launch();
        // Empty text only sets the error; no scan starts and no toast is shown.
        unlock(screen, "");
        assertEquals("Enter PIN", screen.edtPin.getError().toString());

        unlock(screen, "2468");
        // The scan started by the click fails, so a toast appears and nothing is stored or opened.
        sensor.authenticationFails();
        assertEquals("Fingerprint Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertNull(storedPin());
        assertNull(opened(screen));

        // A later matching scan stores the PIN typed before, 2468, and opens Home.
        sensor.authenticationSucceeds();
        assertEquals("2468", storedPin());
        assertEquals(Home.class.getName(), opened(screen));
    }

    @Test
    public void storedPinUnlocksByPinOrFingerprint() {
        // The PIN is stored before launch, so onCreate starts the scan itself.
        new DBHelper(app).insertUserDetails("2468");
        AddFinger screen = launch();
        unlock(screen, "1357");
        assertEquals("Wrong PIN", screen.edtPin.getError().toString());
        assertNull(opened(screen));

        unlock(screen, "2468");
        assertEquals(Home.class.getName(), opened(screen));

        // The scan from onCreate still succeeds after the PIN unlock. It opens Home again but
        // stores no second row, as the count of one shows.
        sensor.authenticationSucceeds();
        assertEquals(Home.class.getName(), opened(screen));
        assertEquals(1, DatabaseUtils.queryNumEntries(new DBHelper(app).getReadableDatabase(), DBHelper.TABLE_NAME));
    }

    @Test
    public void withoutFingerprintSaysSoAndOpensNothing() {
        // With zero enrolled fingers, startFingerprintAuth shows its toast instead of scanning.
        sensor.setDefaultFingerprints(0);
        AddFinger screen = launch();
        unlock(screen, "2468");
        assertEquals("No fingerprint available on this device", ShadowToast.getTextOfLatestToast());
        assertNull(storedPin());
        assertNull(opened(screen));
    }
}
