/*
 * Lets the user change one saved account: the values arrive as intent extras, are shown in
 * editable fields, and on save are validated and written back to the database row whose id came in
 * with them. After a save it restarts Home in a fresh task, so the list is reloaded from the
 * database. Two eye icons switch the password field between masked and visible text.
 */
package app.meldazo.passwordprotect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class EditAccountDetails extends AppCompatActivity implements View.OnClickListener {

    ImageView imgCancel;
    TextView txtSave;
    TextInputEditText edtTitle, edtAccount,edtUserName, edtPassword,edtWebsite, edtNotes;

    String strId,strTitle,strAccount,strUserName, strPassword,strWebsite,strNotes;
    Bundle bundle;

    ImageView imgView, imgHide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account_details);

        // FLAG_SECURE keeps the window's contents out of screenshots and the recent-apps preview
        // while passwords are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Expects extras under the keys id, title, account, username, password, website and notes;
        // with no extras at all getExtras returns null and the getString calls below throw.
        bundle = getIntent().getExtras();

        // strId stays unchanged for the whole edit and selects the row that saveAccount updates.
        strId= bundle.getString("id");
        strTitle = bundle.getString("title");
        strAccount = bundle.getString("account");
        strUserName = bundle.getString("username");
        strPassword = bundle.getString("password");
        strWebsite = bundle.getString("website");
        strNotes = bundle.getString("notes");

//------ findview_bayId---
        imgCancel= (ImageView) findViewById(R.id.imgCancel);
        txtSave= (TextView) findViewById(R.id.txtSave);
        edtTitle= (TextInputEditText) findViewById(R.id.edtTitle);
        edtAccount= (TextInputEditText) findViewById(R.id.edtAccount);
        edtUserName= (TextInputEditText) findViewById(R.id.edtUserName);
        edtPassword= (TextInputEditText) findViewById(R.id.edtPassword);
        edtWebsite= (TextInputEditText) findViewById(R.id.edtWebsite);
        edtNotes= (TextInputEditText) findViewById(R.id.edtNotes);

        imgView= (ImageView)findViewById(R.id.imgView);
        imgHide= (ImageView)findViewById(R.id.imgHide);

//-----set---value---

        edtTitle.setText(strTitle);
        edtAccount.setText(strAccount);
        edtUserName.setText(strUserName);
        edtPassword.setText(strPassword);
        edtWebsite.setText(strWebsite);
        edtNotes.setText(strNotes);

        imgCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        imgView.setOnClickListener(this);
        imgHide.setOnClickListener(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCancel:
                onBackPressed();
                overridePendingTransition(R.anim.anim_slide_left_to_right, R.anim.anim_slide_right_to_left);
                break;
            case R.id.txtSave:

                // The current field texts overwrite the values loaded from the intent, so
                // saveAccount writes what is on screen.
                strTitle = edtTitle.getText().toString();
                strAccount = edtAccount.getText().toString();
                strUserName = edtUserName.getText().toString();
                strPassword = edtPassword.getText().toString();
                strWebsite = edtWebsite.getText().toString();
                strNotes = edtNotes.getText().toString();



                // Checks run in the order title, account, user name, password and stop at the
                // first empty one; for example, an empty account and an empty password show only
                // the account error. Website and notes may be empty.
                if (strTitle.equals("")) {
                    edtTitle.setError("Enter Title");

                } else if (strAccount.equals("")) {
                    edtAccount.setError("Enter Account Info");

                }else if (strUserName.equals("")) {
                    edtUserName.setError("Enter User Name");

                } else if (strPassword.equals("")) {
                    edtPassword.setError("Enter Password");

                } else {
                    // The row is updated before Home starts, so Home's onCreate reads the new
                    // values.
                    saveAccount();

                    Intent intent = new Intent(EditAccountDetails.this,Home.class);
                    // NEW_TASK together with CLEAR_TASK removes this screen and the earlier ones
                    // from the back stack, leaving a single fresh Home.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                }
                break;

            case R.id.imgView:
                // Switching the input type shows the password in clear text; the cursor is put
                // back at the end, and the icons swap so the hide icon is the one offered.
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtPassword.setSelection(edtPassword.length());
                imgHide.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);
                break;

            case R.id.imgHide:
                // Restores the masked password type, keeps the cursor at the end and swaps the
                // icons back.
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtPassword.setSelection(edtPassword.length());
                imgHide.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                break;


        }
    }

    /**
     * Updates the row matching strId with the current field values through a new DBHelper; the
     * update result is not used.
     */
    void saveAccount() {
        new DBHelper(EditAccountDetails.this).updateAccountDetails(strId,strTitle,strAccount,strUserName
                ,strPassword,strWebsite,strNotes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
