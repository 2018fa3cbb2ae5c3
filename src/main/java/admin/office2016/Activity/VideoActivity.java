/*
 * Plays one video in a VideoView: onCreate reads the "item" string extra, sets up the playback
 * controls, then calls getvideo1, which asks a remote service for stream links and passes one of
 * them to the VideoView. The progress bar is shown when a request starts. It is hidden by the
 * prepared listener once the video can play, or by showError when the request fails, the body is
 * null or the JSON lacks the expected keys. The toolbar is shown and hidden together with the
 * media controller, and the Up arrow finishes the activity.
 */
package admin.office2016.Activity;

import admin.office2016.R;
import admin.office2016.network.DataConnec;
import admin.office2016.network.ToStringConverterFactory;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class VideoActivity extends AppCompatActivity {
    @BindView(R.id.videoMovies)
    VideoView videoView;
    @BindView(R.id.provideo)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_main);
        // Binding has to follow setContentView because ButterKnife looks the annotated views up in
        // the inflated layout; until it runs, videoView, progressBar and toolbar are null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // getExtras() is null when the intent carries no extras, so starting this activity without
        // an "item" string fails here; the value is the id later put into the request URL.
        String video_id = getIntent().getExtras().getString("item");
        // toolbar follows the visibility of the playback controls
        MediaController mediaController = new MediaController(this) {
            @Override
            public void hide() {
                super.hide();
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                super.show();
                toolbar.setVisibility(View.VISIBLE);
            }
        };
        // Anchoring to videoView places the controller over the video area.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the success path hides the progress bar here; every failure path hides it
                // through showError instead.
                progressBar.setVisibility(View.GONE);

            }
        });

        getvideo1(video_id);


    }

    /**
     * Posts the id through DataConnec.postvideo and plays the string under the top-level key "22"
     * of the JSON reply; unlike getvideo1 there is no second key to fall back on, so a missing
     * "22" throws JSONException and ends in showError.
     */
    public void getvideo(String video_id) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://youtubemultidownloader.com")
                .addConverterFactory(new ToStringConverterFactory()).build();
        final DataConnec dataConnec = retrofit.create(DataConnec.class);
        Call<String> call = dataConnec.postvideo("ajax.php", "true", video_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                // A null body ends with the error toast instead of a JSON parse of null.
                if (response.body() == null) {
                    showError();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    videoView.setVideoURI(Uri.parse(jsonObject.getString("22")));
                    videoView.start();
                    Log.d("OKEHUNG", jsonObject.getString("22"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showError();
            }
        });
    }

    public void getvideo1(String video_id) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://youtubemultidownloader.com")
                .addConverterFactory(new ToStringConverterFactory()).build();
        DataConnec dataConnec = retrofit.create(DataConnec.class);
        // The full request URL is built here by appending the id to the query string.
        Call<String> call = dataConnec.getVideo("https://api.youtubemultidownloader.com/video?id=" + video_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                if (response.body() == null) {
                    showError();
                    return;
                }
                try {
                    // The links sit in a nested "result" object; isNull is true both when "22" is
                    // absent and when it is JSON null, and in either case "135" is read, whose
                    // absence throws JSONException and shows the error toast.
                    JSONObject jsonObject = new JSONObject(response.body());
                    // prefer format "22", fall back to "135"
                    if (jsonObject.getJSONObject("result").isNull("22")) {
                        videoView.setVideoURI(Uri.parse(jsonObject.getJSONObject("result").getString("135")));
                        Log.d("lch", Uri.parse(jsonObject.getJSONObject("result").getString("135")) + "");
                        videoView.start();
                    } else {
                        videoView.setVideoURI(Uri.parse(jsonObject.getJSONObject("result").getString("22")));
                        Log.d("lch", Uri.parse(jsonObject.getJSONObject("result").getString("22")) + "");
                        videoView.start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showError();
            }
        });
    }

    /**
     * Shared by every failure path of both requests: it hides the progress bar and shows the
     * R.string.error toast.
     */
    public void showError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the Up arrow enabled in onCreate; finishing returns to the activity that
            // started this one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
