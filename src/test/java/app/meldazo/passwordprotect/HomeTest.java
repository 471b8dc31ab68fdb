/*
 * Robolectric tests of the Home list and its menu. The file also holds the helpers the other test
 * classes import: follow, cardText and home. The list test inserts rows with DBHelper and only
 * then builds Home; each home call creates a fresh activity that sees the current database.
 */
package app.meldazo.passwordprotect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    // Starts, as the system would, the activity that the given one started last.
    static Activity follow(Activity from) throws Exception {
        // If nothing was started, the intent is null and the next line throws. Each call also
        // consumes that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent, so the real target is built; for example
        // AddAccountDetails rather than its parent.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed on so the new activity gets its extras, which AccountInfoDetails
        // requires.
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during setup before the caller looks at the new activity's views.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    static String cardText(Home home, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // which would throw here.
        View card = home.recycler_home.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static Home home() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void listsStoredAccountsOrShowsNoEntry() {
        Home empty = home();
        assertEquals(View.VISIBLE, empty.layoutNoEntry.getVisibility());
        assertEquals(View.GONE, empty.recycler_home.getVisibility());

        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Rows inserted in this order appear at positions 0 and 1.
        db.insertAccountInfo("Mail", "me@mail.test", "me", "secret", "mail.test", "");
        db.insertAccountInfo("Bank", "12345", "owner", "pin", "", "card");
        Home home = home();
        assertEquals(View.GONE, home.layoutNoEntry.getVisibility());
        RecyclerView.Adapter adapter = home.recycler_home.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("Mail", cardText(home, 0, R.id.txtTitle));
        assertEquals("me@mail.test", cardText(home, 0, R.id.txtAccount));
        assertEquals("Bank", cardText(home, 1, R.id.txtTitle));
        assertEquals("12345", cardText(home, 1, R.id.txtAccount));
    }

    @Test
    public void addButtonAndMenuStartTheirIntents() throws Exception {
        Home home = home();
        home.addNewPass.performClick();
        assertEquals(AddAccountDetails.class, follow(home).getClass());

        // clickMenuItem passes the item with that id to the activity's options-menu handling.
        shadowOf(home).clickMenuItem(R.id.about);
        assertEquals(About.class, follow(home).getClass());

        shadowOf(home).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data URI carries the app's package name as its id query parameter.
        assertEquals("app.meldazo.passwordprotect", rate.getData().getQueryParameter("id"));

        shadowOf(home).clickMenuItem(R.id.share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }
}
