/*
 * Shows one stored account using the extras of the intent that opened it, and offers back, edit
 * and delete. The edit form receives that same extras bundle unchanged, so it reads the fields
 * under the same keys. Delete uses the "id" key to remove the row. It then restarts Home as the
 * only activity in a new task, so the list is rebuilt without the deleted entry.
 */
package app.meldazo.passwordprotect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountInfoDetails extends AppCompatActivity implements View.OnClickListener {

    TextView txtTitle, txtAccount, txtUserName, txtPassword, txtWebsite, txtNotes;
    ImageView imgBack, imgEdit, imgDelete;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info_details);

        // FLAG_SECURE keeps the shown password out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Expected keys are title, account, username, password, website, notes and id. There is no
        // null check, so this screen must be started with extras.
        bundle = getIntent().getExtras();

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtAccount = (TextView) findViewById(R.id.txtAccount);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtPassword = (TextView) findViewById(R.id.txtPassword);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        txtNotes = (TextView) findViewById(R.id.txtNotes);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        imgDelete = (ImageView) findViewById(R.id.imgDelete);

        txtTitle.setText(bundle.getString("title"));
        txtAccount.setText(bundle.getString("account"));
        txtUserName.setText(bundle.getString("username"));
        txtPassword.setText(bundle.getString("password"));
        txtWebsite.setText(bundle.getString("website"));
        txtNotes.setText(bundle.getString("notes"));

        imgBack.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBack:
                // The back press comes first so the slide animation set next replaces the default
                // exit transition.
                onBackPressed();
                overridePendingTransition(R.anim.anim_slide_left_to_right, R.anim.anim_slide_right_to_left);
                break;

            case R.id.imgEdit:
                intent = new Intent(AccountInfoDetails.this, EditAccountDetails.class);
                // The whole bundle is forwarded, id included, so the edit form sees the same
                // account's keys.
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                break;

            case R.id.imgDelete:
                new DBHelper(AccountInfoDetails.this).deleteAccount(bundle.getString("id"));

                intent = new Intent(AccountInfoDetails.this, Home.class);
                // NEW_TASK with CLEAR_TASK finishes this screen and any Home below it. Back then
                // cannot return to the deleted account, and the new Home loads the list again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                break;
        }
    }
}
