/*
 * Robolectric tests that drive MainActivity, DetailActivity and VideoActivity against StubServer.
 * They check the starting playlist, the drawer and interstitial, lesson details, the stored rate
 * and which video format is played. Tests wait on visible state rather than on the network:
 * waitFor polls a condition while idling the main looper, and listed, played and failed wrap it
 * for a hidden progress bar, a set video URI, and a hidden spinner with the error toast.
 */
package admin.office2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import admin.office2016.Activity.DetailActivity;
import admin.office2016.Activity.VideoActivity;
import admin.office2016.Model.CGlobal;
import admin.office2016.Model.ItemChannel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Prefix of the stream URLs StubServer builds, so an expected URL is this plus the id, "/",
     * the format and ".mp4".
     */
    static final String STREAM = "https://youtubemultidownloader.com/stream/";

    // started once Robolectric has set up its TLS provider, which the server then uses too
    @Before
    public void startServer() throws Exception {
        // StubServer.start returns at once while a server runs, so the port is bound only once
        // until a test calls stop.
        StubServer.start();
    }

    /**
     * Checks up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
     * time so work posted there runs. The final check fails the test if the condition never held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Runs the clock on by a second, drawing each frame, so that the drawer's animation ends. */
    static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Waits until the progress bar hides, as it does once a playlist is listed. */
    static MainActivity listed(MainActivity activity) throws Exception {
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    static MainActivity startListed() throws Exception {
        return listed(Robolectric.setupActivity(MainActivity.class));
    }

    /** The list's rows in order, a unit's title marked with "# ". */
    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = activity.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ItemChannel item = (ItemChannel) adapter.getItem(i);
            rows.add(("HEADER".equals(item.getId()) ? "# " : "") + item.getName());
        }
        return rows;
    }

    /**
     * Fires the drawer item as a tap would, then requires the list to empty synchronously before
     * it waits for the new playlist.
     */
    static void pick(MainActivity activity, int id) throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // the old rows leave the list at once
        assertEquals(0, activity.listView.getCount());
        listed(activity);
    }

    static String played(VideoActivity activity) throws Exception {
        VideoView videoView = (VideoView) activity.findViewById(R.id.videoMovies);
        // The URI stays null until VideoActivity sets it, which can happen after startup, so this
        // waits instead of reading at once.
        waitFor(() -> shadowOf(videoView).getVideoURIString() != null);
        return shadowOf(videoView).getVideoURIString();
    }

    // the spinner hides and the error shows
    static void failed(Activity activity, int spinner) throws Exception {
        // The spinner id is passed in because MainActivity hides proHome and VideoActivity hides
        // provideo.
        waitFor(() -> activity.findViewById(spinner).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Unlike setupActivity, this hands the given intent to the activity, so its extras are
        // there in onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static VideoActivity startVideo(String id) {
        // VideoActivity's "item" extra is a bare video id String, while DetailActivity's is the
        // whole ItemChannel.
        return start(VideoActivity.class, new Intent().putExtra("item", id));
    }

    @Test
    public void startsWithDrawerAndBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(8, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((LinearLayout) activity.findViewById(R.id.lnAds)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void listsExcel2016AtStart() throws Exception {
        // Headers are marked "# "; these five rows are the playlist StubServer serves at start.
        assertEquals(Arrays.asList("# Getting started", "Getting started with Excel", "Cell basics",
                "# Formulas", "Intro to formulas"), rows(startListed()));
    }

    @Test
    public void drawerReplacesPlaylistAndShowsLoadedInterstitial() throws Exception {
        MainActivity activity = startListed();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(activity);
        // With the drawer open, back must close it rather than finish the activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        drawer.openDrawer(GravityCompat.START);
        settle(activity);
        pick(activity, R.id.nav_excelformular);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // a lesson whose page keys skip a number stops the adding
        assertEquals(Arrays.asList("# Formulas", "Simple formulas"), rows(activity));
        // The InterstitialAd under stubs counts as loaded as soon as loadAd runs, so any load
        // after the pick shows here.
        InterstitialAd interstitial = activity.mInterstitialAd;
        assertTrue(interstitial.isLoaded());

        pick(activity, R.id.nav_excel);
        assertEquals(5, rows(activity).size());
        assertSame(interstitial, activity.mInterstitialAd);
        // It is the same object but no longer loaded: the second pick called show, which clears
        // the flag, and nothing loaded it again afterwards.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void missingPlaylistShowsError() throws Exception {
        MainActivity activity = startListed();
        // StubServer answers 404 when stubs holds no JSON for the requested playlist id; this pick
        // must end in the error.
        pick(activity, R.id.nav_access);
        failed(activity, R.id.proHome);
    }

    @Test
    public void tappingALessonOpensItsDetail() throws Exception {
        MainActivity activity = startListed();
        // Position 1 is the first lesson, after the header at 0. Robolectric only records the
        // started intent, so start builds the DetailActivity from it.
        activity.listView.performItemClick(null, 1, 1);
        DetailActivity detail = start(DetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Getting started with Excel", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        assertEquals("The Excel window.", ((TextView) detail.findViewById(R.id.txtDes)).getText().toString());
        assertEquals("<h2>Excel</h2><p>Ribbon</p>",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnVideo).getVisibility());

        // a lesson without videos has no video control
        activity.listView.performItemClick(null, 4, 4);
        detail = start(DetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, detail.findViewById(R.id.btnVideo).getVisibility());
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void storedRateOneBecomesNo() {
        // Uses the "rate_data" file MainActivity is expected to read: a stored "1" becomes "NO" on
        // start, while other values such as "5" stay.
        SharedPreferences pre = RuntimeEnvironment.getApplication().getSharedPreferences("rate_data", Activity.MODE_PRIVATE);
        CGlobal.KhoiTaoBienRate("1", pre);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("NO", CGlobal.LayBienRate(pre));

        CGlobal.KhoiTaoBienRate("5", pre);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("5", CGlobal.LayBienRate(pre));
    }

    @Test
    public void videoControlPlaysFormat22() throws Exception {
        ItemChannel item = new ItemChannel();
        item.setId_video("xlIntro");
        DetailActivity detail = start(DetailActivity.class, new Intent().putExtra("item", item));
        detail.findViewById(R.id.btnVideo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(STREAM + "xlIntro/22.mp4", played(start(VideoActivity.class, intent)));
    }

    @Test
    public void videoWithOnly135PlaysItUntilUpArrow() throws Exception {
        VideoActivity activity = startVideo("xlCells");
        // This id has only format 135, which is played in place of 22.
        assertEquals(STREAM + "xlCells/135.mp4", played(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoThatCannotBeHadShowsError() throws Exception {
        failed(startVideo("unknown"), R.id.provideo);
        // After stop, a new request finds no server, as with no network; the next test's @Before
        // starts a fresh one.
        StubServer.stop();
        failed(startVideo("xlIntro"), R.id.provideo);
    }

    @Test
    public void getvideoPlaysTheTopLevel22() throws Exception {
        VideoActivity activity = startVideo("none");
        // getvideo is called directly with a second id after the activity started with "none". The
        // expected 22 sits at the top level of the answer, as /ajax.php returns it, not under
        // "result" as /video does.
        activity.getvideo("xlIntro");
        assertEquals(STREAM + "xlIntro/22.mp4", played(activity));
    }
}
