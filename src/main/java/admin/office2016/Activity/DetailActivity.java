/*
 * Takes a serialized ItemChannel from the launching intent and puts its name in the toolbar, its
 * description in a text view and its HTML in a web view. A button starts VideoActivity with only
 * the lesson's video id, and the toolbar's up arrow finishes the activity.
 */
package admin.office2016.Activity;

import admin.office2016.Model.ItemChannel;
import admin.office2016.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the lesson of the "item" extra. A lesson with a video gets a button that plays it.
 */
public class DetailActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtDes)
    TextView txtDes;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btnVideo)
    Button btnVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_main);
        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout and stay null otherwise.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Kept final so the click listener below can read it. The extra must be an ItemChannel put
        // as a Serializable under "item", or the cast fails.
        final ItemChannel itemChannel = (ItemChannel) getIntent().getExtras().getSerializable("item");
        setTitle(itemChannel.getName());
        txtDes.setText(itemChannel.getDes());
        webView.loadDataWithBaseURL(null, itemChannel.getHtml(), "text/html", "UTF-8", null);
        // Only null hides the button: an empty id leaves it visible, and the listener is attached
        // either way.
        if (itemChannel.getId_video() == null) {
            btnVideo.setVisibility(View.GONE);
        }
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailActivity.this, VideoActivity.class);
                intent.putExtra("item", itemChannel.getId_video());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
