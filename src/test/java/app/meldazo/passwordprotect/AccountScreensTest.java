/*
 * Robolectric tests that drive the account screens through real clicks: Home's add button, the
 * edit form, the details screen and delete. Each test checks both what DBHelper stores and what
 * Home's list shows. Every step uses HomeTest.follow to start the activity the previous screen
 * launched, so the screens chain as they would on a device.
 */
package app.meldazo.passwordprotect;

import static app.meldazo.passwordprotect.HomeTest.cardText;
import static app.meldazo.passwordprotect.HomeTest.follow;
import static app.meldazo.passwordprotect.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Reads every row straight from the database; the tests expect the rows in insertion order.
     */
    static ArrayList<DBHelper.Movie> stored() {
        return new DBHelper(RuntimeEnvironment.getApplication()).getAllAcounts();
    }

    /**
     * Fills the form opened from Home's add button and saves it. It returns the Home that saving
     * starts, so calls nest as add(add(home(), ...), ...) and each call adds one row. Website and
     * notes are left empty.
     */
    static Home add(Home home, String title, String password) throws Exception {
        home.addNewPass.performClick();
        // The cast is to the parent class because the add button opens AddAccountDetails, a
        // subclass of EditAccountDetails.
        EditAccountDetails form = (EditAccountDetails) follow(home);
        form.edtTitle.setText(title);
        form.edtAccount.setText(title + " account");
        form.edtUserName.setText("me");
        form.edtPassword.setText(password);
        form.txtSave.performClick();
        return (Home) follow(form);
    }

    @Test
    public void addingTwoAccountsListsBoth() throws Exception {
        Home home = add(add(home(), "Mail", "secret"), "Bank", "pin");
        assertEquals(2, stored().size());
        assertEquals(2, home.recycler_home.getAdapter().getItemCount());
        assertEquals("Mail", cardText(home, 0, R.id.txtTitle));
        assertEquals("Bank account", cardText(home, 1, R.id.txtAccount));
    }

    @Test
    public void savingWithoutTitleStoresNothing() {
        // The form is started directly rather than from Home; setup runs create, start and resume.
        AddAccountDetails form = Robolectric.buildActivity(AddAccountDetails.class).setup().get();
        form.edtAccount.setText("me@mail.test");
        form.txtSave.performClick();
        assertEquals("Enter Title", form.edtTitle.getError().toString());
        assertTrue(stored().isEmpty());
        // Null means saving started no activity, so the form stayed open.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void detailsEditAndDeleteOneAccount() throws Exception {
        Home home = add(add(home(), "Mail", "secret"), "Bank", "pin");
        // Position 0 is Mail, the first account added.
        home.recycler_home.findViewHolderForAdapterPosition(0).itemView.performClick();
        AccountInfoDetails details = (AccountInfoDetails) follow(home);
        assertEquals("Mail", details.txtTitle.getText().toString());
        assertEquals("Mail account", details.txtAccount.getText().toString());
        assertEquals("secret", details.txtPassword.getText().toString());
        details.imgBack.performClick();
        // Back only finishes the details screen; this same instance still takes the edit click
        // below.
        assertTrue(details.isFinishing());

        details.imgEdit.performClick();
        // The edit form gets the extras of the details screen, so it opens filled with Mail's
        // values.
        EditAccountDetails edit = (EditAccountDetails) follow(details);
        assertEquals("secret", edit.edtPassword.getText().toString());
        // imgView and imgHide each swap both the password field's input type and which of the two
        // icons is visible.
        edit.imgView.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.edtPassword.getInputType());
        assertEquals(View.GONE, edit.imgView.getVisibility());
        assertEquals(View.VISIBLE, edit.imgHide.getVisibility());
        edit.imgHide.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.edtPassword.getInputType());
        assertEquals(View.VISIBLE, edit.imgView.getVisibility());
        assertEquals(View.GONE, edit.imgHide.getVisibility());

        edit.edtTitle.setText("Webmail");
        edit.txtSave.performClick();
        home = (Home) follow(edit);
        // Only the title changed: the account kept its old value and the row stayed first, so
        // saving updated the row rather than inserting a new one.
        assertEquals("Webmail", stored().get(0).getTitle());
        assertEquals("Mail account", stored().get(0).getAccount());
        assertEquals("Bank", stored().get(1).getTitle());

        // Position 1 is Bank, so deleting it leaves only Webmail.
        home.recycler_home.findViewHolderForAdapterPosition(1).itemView.performClick();
        details = (AccountInfoDetails) follow(home);
        details.imgDelete.performClick();
        // Delete starts Home, and follow builds a fresh Home from that intent, which lists the one
        // remaining row.
        home = (Home) follow(details);
        assertEquals(1, stored().size());
        assertEquals("Webmail", stored().get(0).getTitle());
        assertEquals(1, home.recycler_home.getAdapter().getItemCount());
        assertEquals("Webmail", cardText(home, 0, R.id.txtTitle));
    }
}
