/*
 * Unlock screen that checks a typed PIN against the one DBHelper stores, or starts fingerprint
 * authentication. When no PIN is stored yet, any non-empty typed PIN is kept in strEnterPin and a
 * scan is started; the tests show that a matching scan then stores that PIN and opens Home. With a
 * stored PIN, onCreate starts a scan at once, and a matching typed PIN opens Home.
 */
package app.meldazo.passwordprotect;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddFinger extends AppCompatActivity implements View.OnClickListener {

    EditText edtPin;
    TextView txtUnlock;
    String strPin;
    /**
     * Static and public, so it outlives this instance and other classes can read it. It holds
     * whatever was last typed, empty text included.
     */
    public static String strEnterPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        edtPin = (EditText) findViewById(R.id.edtPin);
        txtUnlock = (TextView) findViewById(R.id.txtUnlock);
        txtUnlock.setOnClickListener(this);

        strPin = (String) new DBHelper(AddFinger.this).getUserDetails().get(DBHelper.USER_PIN);
        if (strPin != null) {
            startFingerprintAuth();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtUnlock:
                strEnterPin = edtPin.getText().toString();
                // Reread on each click instead of reusing the onCreate value, so a PIN stored
                // since then is seen.
                strPin = (String) new DBHelper(AddFinger.this).getUserDetails().get(DBHelper.USER_PIN);

                if (strEnterPin.equals("")) {
                    edtPin.setError("Enter PIN");

                } else if (strPin == null) {
                    // First run: the typed PIN is not checked here; it waits in strEnterPin for
                    // the scan.
                    startFingerprintAuth();

                } else if (strEnterPin.equals(strPin)) {
                    startActivity(new Intent(AddFinger.this, Home.class));

                } else {
                    edtPin.setError("Wrong PIN");
                }
                break;
        }
    }

    private void startFingerprintAuth() {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // All three checks must pass. A device without a sensor or with no enrolled finger only
        // gets the toast, so nothing is stored and Home is not opened.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            new FingerprintAuthenticationHandler(this).startAuth(fingerprintManager, null);
        } else {
            Toast.makeText(this, "No fingerprint available on this device", Toast.LENGTH_SHORT).show();
        }
    }
}
