/*
 * Shows a list of bitmap thumbnails, drawing each bitmap twice, as background and as foreground
 * image. Tapping one stores the bitmap on the application object, starts the editor activity and,
 * when ads are on, counts the click toward an interstitial. Interstitials come from an AdMob load
 * kept in a static field, with an AppLovin ad built as fallback after a failed load. The shared
 * click counter in AppConfig decides when one is shown.
 */
package gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.mivavo.hajjcouplemeccaphotoeditor.EditorActivity;
import com.mivavo.hajjcouplemeccaphotoeditor.R;
import com.mivavo.hajjcouplemeccaphotoeditor.YunnikahApplication;

import util.AppConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items;
    private Context context;
    private YunnikahApplication app;

    public ThumbnailAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Click listeners read this field, and a holder is always created before it is bound, so
        // app is set before any click.
        app = (YunnikahApplication) context.getApplicationContext();

        // A new interstitial load starts for every view holder created, and the result goes into
        // the static interstitialAd shared by all instances.
        if (AppConfig.showAds)
            loadInterstitial();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        // Every item must be a Bitmap, or this cast throws ClassCastException; this adapter has no
        // ad slots.
        Bitmap bitmap = (Bitmap) items.get(position);

        viewHolder.thumbnailBackground.setImageBitmap(bitmap);
        viewHolder.thumbnail.setImageBitmap(bitmap);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is stored before the editor starts, and the ad check runs afterwards,
                // so the click is counted whether or not an ad is ready.
                app.setOriginalBitmap(bitmap);
                context.startActivity(new Intent(context, EditorActivity.class));

                if (AppConfig.showAds)
                    showInterstitialAd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so the loaded ad is shared across all adapter instances. The AppLovin fallback holds
     * this adapter's activity, so it stays with the adapter.
     */
    public static InterstitialAd interstitialAd;
    public MaxInterstitialAd maxInterstitialAd;

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AppConfig.interstitialAdmob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load clears the shared AdMob ad and builds the AppLovin fallback, whose
                // constructor cast requires context to be an Activity.
                Log.i("adslog", loadAdError.getMessage());
                interstitialAd = null;

                // Fall back to the AppLovin interstitial
                maxInterstitialAd = new MaxInterstitialAd(AppConfig.interstitialMax, (Activity) context);
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ThumbnailAdapter.interstitialAd = interstitialAd;
                Log.i("adslog", "onAdLoaded");
            }
        });
    }

    // Shows an ad once the click counter reaches the configured interval, then restarts the count
    private void showInterstitialAd() {
        // Example with interval 4 and the counter at 1: clicks raise it to 2, 3 and 4, and the
        // fourth click shows an ad and resets it to 1. The reset happens even when no ad was
        // ready.
        if (AppConfig.interstitialCounter >= AppConfig.interval) {
            if (interstitialAd != null) {
                interstitialAd.show((Activity) context);
                // A new AdMob load begins right after showing, so a later due click can find a
                // newly loaded ad.
                loadInterstitial();
            } else {
                if (maxInterstitialAd != null && maxInterstitialAd.isReady())
                    maxInterstitialAd.showAd();
            }
            AppConfig.interstitialCounter = 1;
        } else {
            AppConfig.interstitialCounter = AppConfig.interstitialCounter + 1;
        }
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private ImageView thumbnailBackground;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivThumbnails);
            thumbnailBackground = view.findViewById(R.id.ivThumbnailsBG);
        }
    }

}
