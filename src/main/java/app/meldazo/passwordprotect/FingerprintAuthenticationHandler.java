/*
 * Runs a fingerprint check and reacts to its outcome: startAuth hands this object to
 * FingerprintManager as the callback, and all four callbacks funnel into update with a success
 * flag. On success it makes sure a PIN row exists, storing AddFinger.strEnterPin when none is
 * saved yet, and then opens Home; any other outcome shows a toast.
 */
package app.meldazo.passwordprotect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthenticationHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;

    public FingerprintAuthenticationHandler(Context context) {
        this.context = context;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the USE_FINGERPRINT permission it returns before starting a scan, so no callback
        // fires.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        this.update("Fingerprint Authentication error\n" + errString, false);
    }


    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        this.update("Fingerprint Authentication help\n" + helpString, false);
    }



    @Override
    public void onAuthenticationFailed() {
        this.update("Fingerprint Authentication failed.", false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.update("Fingerprint Authentication succeeded.", true);
    }

    /**
     * The message argument is not displayed; failures, errors and help hints all show the same
     * fixed toast text.
     */
    public void update(String message, Boolean success){
        if (success){

            // A null PIN means getUserDetails found no user_info row, so this is the first
            // successful scan and the PIN is saved before Home opens.
            String strPass = (String) new DBHelper(context).getUserDetails().get(DBHelper.USER_PIN);
            if (strPass == null) {
                new DBHelper(context).insertUserDetails(AddFinger.strEnterPin);
                Intent intent = new Intent(context, Home.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, Home.class);
                context.startActivity(intent);
            }

        }else {
            Toast.makeText(context, "Fingerprint Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
