/*
 * Shows a navigation-drawer screen listing the lessons of one course playlist at a time. onCreate
 * sets up the banner ad, the drawer, a rating preference, and the list with its adapter, then
 * loads the default playlist. onNavigationItemSelected maps a drawer item to a playlist URL, shows
 * or prepares an interstitial ad, clears the list and loads the new playlist. getData flattens the
 * JSON reply into the shared itemChannels list that backs the adapter: one entry with id "HEADER"
 * for each unit, followed by that unit's lessons with id "1". Tapping a row passes that
 * ItemChannel as the "item" extra to DetailActivity.
 */
package admin.office2016;

import admin.office2016.Activity.DetailActivity;
import admin.office2016.Adapter.AdapterView;
import admin.office2016.Model.CGlobal;
import admin.office2016.Model.ItemChannel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    SharedPreferences pre;
    ProgressBar progressBar;
    ListView listView;
    List<ItemChannel> itemChannels;
    AdapterView adapterView;
    String play_video = "false";
    /**
     * Stays null until the first drawer selection calls CreateAdMob; the null check in
     * onNavigationItemSelected depends on that.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupBanner();


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        pre = getSharedPreferences("rate_data", Context.MODE_PRIVATE);
        // If the value CGlobal.LayBienRate reads from the "rate_data" preferences equals "1",
        // CGlobal.KhoiTaoBienRate is called with "NO"; any other value is left as it is.
        String rate = CGlobal.LayBienRate(pre);
        if (rate.equals("1")) {
            CGlobal.KhoiTaoBienRate("NO", pre);
        }
        progressBar = (ProgressBar) findViewById(R.id.proHome);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        itemChannels = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_Data);
        // The adapter holds this same list instance, which getData fills and
        // onNavigationItemSelected clears in place, so the field must not be reassigned to a new
        // list.
        adapterView = new AdapterView(getApplicationContext(), itemChannels);
        listView.setAdapter(adapterView);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Bundle b = new Bundle();
                // Position i indexes itemChannels directly because the adapter is built on that
                // list; header rows are passed the same way as lessons, with only id and name set.
                ItemChannel itemChannel = itemChannels.get(i);
                b.putSerializable("item", itemChannel);
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtras(b);
                MainActivity.this.startActivity(intent);
            }
        });


        // The default playlist is the same URL as the nav_excel drawer item.
        getData("https://www.gcflearnfree.org/getplaylist/?playlistid=excel2016");
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed without doing anything.
        if (id == R.id.action_settings) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A drawer id outside the switch leaves url empty, and that empty string is still passed
        // to getData.
        String url = "";
        switch (id) {
            case R.id.nav_excel:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=excel2016";
                break;
            case R.id.nav_word:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=word2016";
                break;
            case R.id.nav_powerpoint:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=powerpoint2016";
                break;
            case R.id.nav_access:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=access2016";
                break;
            case R.id.nav_excelformular:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=excelformulas";
                break;
            case R.id.nav_exceltips:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=excel-tips";
                break;
            case R.id.nav_wordtip:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=word-tips";
                break;
            case R.id.nav_powerpointtip:
                url = "https://www.gcflearnfree.org/getplaylist/?playlistid=powerpoint-tips";
                break;
        }
        // An ad is shown only if one has finished loading; otherwise a new one is created and its
        // load started, so it can be shown on a later selection.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            CreateAdMob();
        }
        // The list is cleared before the request so the new playlist does not append to the old
        // one.
        itemChannels.clear();
        adapterView.notifyDataSetChanged();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        getData(url);
        return true;
    }


    /**
     * Appends the playlist to itemChannels, so callers clear the list first. The progress bar is
     * hidden when the request succeeds or fails.
     */
    public void getData(String url) {
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);

                // The bytes are decoded with the platform's default charset.
                String json = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // For example, units [{title "A", lessonarray [L1, L2]}] yields the rows
                    // HEADER "A", then L1 and L2, each lesson holding its title, description and
                    // joined page HTML.
                    JSONArray jsonUnits = jsonObject.getJSONArray("units");
                    for (int i = 0; i < jsonUnits.length(); i++) {
                        JSONObject jsonHeader = jsonUnits.getJSONObject(i);
                        ItemChannel channelheader = new ItemChannel();
                        channelheader.setId("HEADER");
                        channelheader.setName(jsonHeader.getString("title"));
                        itemChannels.add(channelheader);
                        JSONArray jsonItem = jsonHeader.getJSONArray("lessonarray");
                        for (int j = 0; j < jsonItem.length(); j++) {
                            JSONObject jsonChannel = jsonItem.getJSONObject(j);
                            ItemChannel channel = new ItemChannel();
                            channel.setId("1");
                            channel.setName(jsonChannel.getString("title"));
                            channel.setDes(jsonChannel.getString("description"));
                            channel.setHtml("");
                            // pages are keyed "1".."n" and joined in order
                            JSONObject jsonpage = jsonChannel.getJSONObject("publish").getJSONObject("pages");
                            // A pages object with n entries is read through the keys "1" to n; a
                            // missing key throws JSONException, which stops all remaining parsing.
                            for (int k = 1; k <= jsonpage.length(); k++) {
                                channel.setHtml(channel.getHtml() + jsonpage.getString(k + ""));
                            }
                            // Only the first video's youtube_id is kept; when "videos" is absent
                            // or JSON null, id_video is left unset.
                            if (!jsonChannel.isNull("videos")) {
                                channel.setId_video(jsonChannel.getJSONArray("videos").getJSONObject(0).getString("youtube_id"));
                            }
                            itemChannels.add(channel);
                        }
                        // The adapter is notified once per unit, so rows appear unit by unit as
                        // parsing goes on.
                        adapterView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Rows added before the exception stay in the list, and the progress bar was
                    // already hidden at the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request leaves the list as it was, which is empty after a drawer
                // selection because the list was cleared before the request.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Only call this after CreateAdMob has assigned mInterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    public void CreateAdMob() {
        // Each call replaces the previous ad object, and the load is started at once.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full));
        requestNewInterstitial();
    }

    public void setupBanner() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The size was set just above, so this check passes and the banner request is sent.
        if (mAdView.getAdSize() != null){
            mAdView.loadAd(adRequest);
        }
        LinearLayout lnAds = (LinearLayout) findViewById(R.id.lnAds);
        // The banner is added to the lnAds container from activity_main, so setupBanner must run
        // after setContentView.
        lnAds.addView(mAdView);
    }
}
