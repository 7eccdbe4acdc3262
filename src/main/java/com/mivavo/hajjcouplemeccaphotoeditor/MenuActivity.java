/*
 * Builds the frame list from every file under the frame asset folder and loads each one as a
 * bitmap. When AppConfig.showAds is on, it also puts a banner that starts loading at once before
 * every fourth item. The adapter chosen afterwards follows the same flag, because the list then
 * mixes AdView and Bitmap entries. Two click handlers open the request and promote screens.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import gallery.MixedThumbnailAdapter;
import gallery.ThumbnailAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.AppConfig;

/**
 * Lists the frames from assets/frame, with a banner at every ad position when ads are on, and
 * opens the request and promote screens.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Holds Bitmap frames and, with ads on, AdView banners, so its element type is Object.
        List<Object> items = new ArrayList<>();
        String[] names;
        try {
            names = getAssets().list("frame");
        } catch (IOException e) {
            // An unreadable folder gives no frames, and since the loop never runs, no banners
            // either.
            names = new String[0];
        }
        // With five frames and ads on, banners go in when the size is 0 and 4, giving banner,
        // frame, frame, frame, banner, frame, frame: seven items.
        for (String name : names) {
            // MixedThumbnailAdapter reserves positions 0, 4, 8 ... for ads.
            if (AppConfig.showAds && items.size() % 4 == 0)
                items.add(newBanner());
            items.add(StickerActivity.loadAssetBitmap(this, "frame/" + name));
        }

        RecyclerView recyclerView = findViewById(R.id.rvFrames);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list holds AdViews only when showAds is true, so the mixed adapter is chosen under
        // that same flag.
        if (AppConfig.showAds)
            recyclerView.setAdapter(new MixedThumbnailAdapter(items, this));
        else
            recyclerView.setAdapter(new ThumbnailAdapter(items, this));
    }

    private AdView newBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(AppConfig.bannerAdmob);
        // The adaptive anchored size takes a width of 320 dp and works out a banner height for the
        // current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 320));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public void requestClick(View v) {
        startActivity(new Intent(this, RequestActivity.class));
    }

    public void promoteClick(View v) {
        startActivity(new Intent(this, PromoteActivity.class));
    }
}
