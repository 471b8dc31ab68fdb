package app.meldazo.passwordprotect;

import android.os.Bundle;

// The form of EditAccountDetails, opened empty, that stores a new account.
public class AddAccountDetails extends EditAccountDetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtras(new Bundle());
        super.onCreate(savedInstanceState);
    }

    @Override
    void saveAccount() {
        new DBHelper(AddAccountDetails.this).insertAccountInfo(strTitle,strAccount,strUserName
                ,strPassword,strWebsite,strNotes);
    }
}
