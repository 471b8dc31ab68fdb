/*
 * Shows the saved accounts as a list of cards and leads to adding, opening and sharing them.
 * onCreate loads every account through DBHelper once, shows either the list or the empty-state
 * layout, and hands the rows to CardAdapter, which binds each one to a card with a colored letter
 * icon. Tapping a card passes that account's fields as extras to AccountInfoDetails. The floating
 * button opens AddAccountDetails, and the menu opens About, a store page or a share sheet. Loading
 * happens only in onCreate, so the list shows the database as it was when this activity was
 * created.
 */
package app.meldazo.passwordprotect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.meldazo.passwordprotect.DBHelper.Movie;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity implements View.OnClickListener{
    RecyclerView recycler_home;
    LinearLayoutManager mLayoutManager;

    ArrayList<Movie> dataList;
    CardAdapter cardAdapter;
    RelativeLayout layoutHome;
    LinearLayout layoutNoEntry;
    FloatingActionButton addNewPass;


    TextView  tvTitle;
    public static boolean activeUser = true;

    private long timeoutCounter = 0;
    private long TIMEOUT;
    private boolean exit = false;




    @SuppressLint({"SetTextI18n", "ObsoleteSdkInt"})

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // FLAG_SECURE keeps the account list out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);

        TIMEOUT = Utilities.getTimeoutScreen(this);


        layoutHome= (RelativeLayout) findViewById(R.id.layoutHome);

        tvTitle = (TextView) findViewById(R.id.txtTitle);
        recycler_home = (RecyclerView) findViewById(R.id.recycler_home);
        layoutNoEntry = (LinearLayout) findViewById(R.id.layoutNoEntry);
        addNewPass = (FloatingActionButton) findViewById(R.id.addNewPass);

        tvTitle.setText("My Passwords");

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip relayout of itself.
        recycler_home.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recycler_home.setLayoutManager(mLayoutManager);

        addNewPass.setOnClickListener(this);

        DBHelper db = new DBHelper(Home.this);
        ArrayList<Movie> movieList = db.getAllAcounts();
        dataList = new ArrayList<>();

        // Each row becomes a new Movie with the same field values, so the adapter's list is
        // separate from the one DBHelper returned.
        for (Movie mov : movieList) {
            dataList.add(new Movie(mov.getId(),mov.getTitle(), mov.getAccount(), mov.getUserName(), mov.getPassword(), mov.getWebsite(),mov.getNotes()));
        }

        // With no saved accounts the list is hidden and the empty-entry layout is shown instead;
        // the adapter is still attached below.
        if (dataList.isEmpty()){
            recycler_home.setVisibility(View.GONE);
            layoutNoEntry.setVisibility(View.VISIBLE);

        }else{
            recycler_home.setVisibility(View.VISIBLE);
            layoutNoEntry.setVisibility(View.GONE);
        }



        cardAdapter = new CardAdapter(dataList);
        recycler_home.setAdapter(cardAdapter);

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the floating add button is handled here; it opens AddAccountDetails with the
            // slide-in transition.
            case R.id.addNewPass:

                Intent intent = new Intent(Home.this, AddAccountDetails.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.about:
                startActivity(new Intent(Home.this,About.class));
                overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                return true;

            case R.id.rate:
                // Opens the app's store listing through ACTION_VIEW in whichever app handles the
                // link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.meldazo.passwordprotect"));
                startActivity(intent);
                return true;

            case R.id.share:
                // Sends fixed promotional text, including the store link, as a plain-text
                // ACTION_SEND.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Tired of remembering multiple passwords or annoyed of forgetting them?" +
                        "\nPassword Vault - Password Manager is the answer to all your questions." +
                        "\nDownload the App::https://play.google.com/store/apps/details?id=app.meldazo.passwordprotect");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Caches the card's views once per inflated row, so binding does not repeat findViewById.
     */
    private class MainViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle,txtAccount;
        ImageView imgLetter;
        LinearLayout layoutAccount;


        MainViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtAccount = (TextView) itemView.findViewById(R.id.txtAccount);
            layoutAccount= (LinearLayout)itemView.findViewById(R.id.layoutAccount);

            imgLetter = (ImageView) itemView.findViewById(R.id.imgLetter);
        }
    }

    /**
     * cardList is the same list object as Home.dataList, not a copy, so both see the same
     * contents.
     */
    private class CardAdapter extends RecyclerView.Adapter<MainViewHolder> {
        List<Movie> cardList;
        public CardAdapter(ArrayList<Movie> dataList) {
            this.cardList = dataList;
        }
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.card_accounts, parent, false);
            return new MainViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MainViewHolder mainViewHolder, int i) {
            final Movie movie = cardList.get(i);
            mainViewHolder.txtTitle.setText(movie.getTitle());
            mainViewHolder.txtAccount.setText(movie.getAccount());


            // Needs a non-null, non-empty title, since charAt(0) throws otherwise; the edit screen
            // refuses to save an empty title. The letter is drawn on a round drawable whose color
            // comes from the Material palette keyed by position i, so the color follows the card's
            // place in the list, not the account.
            String str = String.valueOf(movie.getTitle().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(i);

            TextDrawable drawable = TextDrawable.builder().buildRound(str, color);
            mainViewHolder.imgLetter.setImageDrawable(drawable);

            // movie is final, so the listener keeps this row's account; the extras use the keys
            // id, title, account, username, password, website and notes.
            mainViewHolder.layoutAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Home.this, AccountInfoDetails.class);
                    intent.putExtra("id", movie.getId());
                    intent.putExtra("title", movie.getTitle());
                    intent.putExtra("account", movie.getAccount());
                    intent.putExtra("username", movie.getUserName());
                    intent.putExtra("password", movie.getPassword());
                    intent.putExtra("website", movie.getWebsite());
                    intent.putExtra("notes", movie.getNotes());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_slide_exit);
                }
            });

        }


        @Override
        public int getItemCount() {
            return cardList.size(); // Size of the Card Repo
        }
        /**
         * Appends to the list shared with Home, so dataList grows too.
         */
        public void add(Movie object) {
            cardList.add(object); // Add the card
        }
    }
}
