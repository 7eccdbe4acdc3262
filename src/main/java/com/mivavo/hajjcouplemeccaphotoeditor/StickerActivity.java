/*
 * Lets the user place stickers over the image being edited, then flattens the result and passes it
 * on. onCreate shows the editor bitmap held by the application full screen and, when
 * AppConfig.showAds is set, loads an AdMob banner that falls back to a MAX banner. The sticker
 * button swaps the bottom bar for a grid of asset images, and tapping a cell adds that image to
 * the static stickerView and brings the bar back. nextClick snapshots the frame container, merges
 * stickers if any were added, stores the bitmap on the application and opens FinalActivity.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bumptech.glide.Glide;
import com.mivavo.hajjcouplemeccaphotoeditor.sticker.StickerBtn;

import util.AppConfig;

import java.io.IOException;
import java.io.InputStream;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class StickerActivity extends AppCompatActivity {

    private ImageView editorImage;
    private FrameLayout frameContainer;
    /**
     * Because this field is static, it points at the sticker view of whichever instance of this
     * screen was created most recently.
     */
    public static StickerBtn stickerView;
    private RelativeLayout bottomLayout;
    private GridView gridView;
    private StickerAdapter stickerAdapter;
    private YunnikahApplication app;
    private FrameLayout adContainer;
    private AdView bannerAd;
    private MaxAdView maxAdView;

    /**
     * The adaptive banner API takes a width in dp, so the screen width in pixels is divided by
     * density: 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stickers);

        app = (YunnikahApplication) getApplication();

        stickerView = findViewById(R.id.sticker_view);
        gridView = findViewById(R.id.gridView);
        bottomLayout = findViewById(R.id.layout_bottom);
        frameContainer = findViewById(R.id.frameContainer);

        editorImage = findViewById(R.id.ivEditor);
        // The editor bitmap must be stored on the application before this screen opens; a null
        // bitmap leaves the view empty.
        editorImage.setImageBitmap(app.getEditorBitmap());

        if(AppConfig.showAds){
            loadAds();
        }
    }

    private void loadAds() {

        // Clearing the container first removes any banner left from an earlier load.
        adContainer = findViewById(R.id.adViewContainer);
        adContainer.removeAllViews();
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(AppConfig.bannerAdmob);
        adContainer.addView(bannerAd);

        // Request for ads
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);

        // Falls back to an AppLovin MAX banner when the AdMob banner fails to load
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adContainer.removeAllViews();
                maxAdView = new MaxAdView( AppConfig.bannerMax, StickerActivity.this );
                boolean isTablet = AppLovinSdkUtils.isTablet( StickerActivity.this );
                // The MAX banner is 90 dp tall on tablets and 50 dp on phones, converted to pixels
                // for the layout params.
                int heightPx = AppLovinSdkUtils.dpToPx( StickerActivity.this, isTablet ? 90 : 50 );
                maxAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx));
                adContainer.addView(maxAdView);
                maxAdView.loadAd();
            }
        });
    }

    // Returns null when the asset cannot be opened
    public static Bitmap loadAssetBitmap(Context context, String name) {

        AssetManager mngr = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream stream = mngr.open(name)) {
            // A decode failure yields null without an exception.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (final IOException e) {

        }

        return bitmap;
    }

    public void backClick(View v) {
        onBackPressed();
    }

    public void nextClick(View view) {
        Bitmap bitmap;
        // The drawing cache must be enabled before getDrawingCache returns a snapshot; it is
        // disabled again only after the next activity has been started.
        frameContainer.setDrawingCacheEnabled(true);

        // With no stickers, createBitmap makes a copy, so the bitmap stored on the application is
        // separate from the view's cache, which is released when the cache is disabled.
        if(stickerView.getTotalSize() > 0)
            bitmap = stickerView.mergeStickers(frameContainer.getDrawingCache());
        else
            bitmap = Bitmap.createBitmap(frameContainer.getDrawingCache());

        app.setFinalBitmap(bitmap);

        Intent intent = new Intent(StickerActivity.this, FinalActivity.class);
        startActivity(intent);
        frameContainer.setDrawingCacheEnabled(false);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    public void stickerClick(View view) {
        gridView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        // This grid shows 48 cells, which map to assets sticker/0.png through sticker/47.png.
        stickerAdapter = new StickerAdapter(this, 48, "sticker");
        gridView.setAdapter(stickerAdapter);
    }

    /**
     * Maps each grid position i, from 0 to count minus 1, to the asset file folder/i.png, both for
     * the thumbnail and for the sticker that is added.
     */
    private class StickerAdapter extends BaseAdapter {
        Context context;
        int count;
        String folder;
        LayoutInflater inflater;

        int selectedPosition;


        StickerAdapter(Context context, int count, String folder) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.count = count;
            this.folder = folder;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return count;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final StickerViewHolder holder;
            // Recycled cells reuse the holder stored in the view tag, which avoids another
            // findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.item_sticker, viewGroup, false);
                holder = new StickerViewHolder();

                holder.image = view.findViewById(R.id.imgSticker);

                view.setTag(holder);
            } else {
                holder = (StickerViewHolder)view.getTag();
            }

            // Glide loads the thumbnail from the asset URI without blocking. The click handler
            // decodes the same file synchronously through loadAssetBitmap.
            Glide.with(StickerActivity.this).load("file:///android_asset/" + folder + "/" + i + ".png").into(holder.image);

            // The listener is set again on every bind, so a recycled cell captures its current
            // position i and not an old one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gridView.setVisibility(View.GONE);
                    selectedPosition = i;
                    getActivity().bottomLayout.setVisibility(View.VISIBLE);
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(loadAssetBitmap(StickerActivity.this, folder + "/" + i + ".png"), null);
                }
            });
            return view;
        }

        final StickerActivity getActivity() {
            return StickerActivity.this;
        }

        private class StickerViewHolder {
            ImageView image;
        }
    }
}
