/*
 * Shows a list that mixes bitmap thumbnails with banner ad views: getItemViewType marks positions
 * divisible by four as ads, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * either moves the AdView from the list into the holder's container or draws the bitmap. Tapping a
 * thumbnail stores its bitmap on the application object, starts the editor activity and, when ads
 * are on, may show an interstitial. Interstitials come from an AdMob load kept in a static field,
 * with an AppLovin one as fallback after a failed load, and the click counter in AppConfig paces
 * them.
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class MixedThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items;
    private Context context;
    private YunnikahApplication app;

    public MixedThumbnailAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Click listeners set in onBindViewHolder read this field, and a holder is always created
        // before it is bound, so it is set before any click.
        app = (YunnikahApplication) context.getApplicationContext();

        // Each view holder creation starts a load into the static interstitialAd, shared by all.
        if (AppConfig.showAds)
            loadInterstitial();

        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, which gives 1 for ad slots and 0 for thumbnails.
        if(viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_container, parent, false);
            viewHolder = new AdViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
            viewHolder = new ThumbnailViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != 0) {
            // The list must hold an AdView at each position divisible by four and a Bitmap
            // everywhere else, or these casts throw ClassCastException.
            AdView adView = (AdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) holder.itemView;
            // An AdView can have only one parent, so the old child is removed before adding the
            // new one, and the AdView is taken from a recycled holder that still holds it.
            if(adCardView.getChildCount() > 0)
                adCardView.removeAllViews();
            if(adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);

            adCardView.addView(adView);
        }else {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            Bitmap bitmap = (Bitmap) items.get(position);

            viewHolder.thumbnailBackground.setImageBitmap(bitmap);
            viewHolder.thumbnail.setImageBitmap(bitmap);

            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bitmap is stored on the application object first, then the editor
                    // activity starts, then the interstitial check counts this click.
                    app.setOriginalBitmap(bitmap);
                    context.startActivity(new Intent(context, EditorActivity.class));

                    if (AppConfig.showAds)
                        showInterstitialAd();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Every fourth position holds an ad view
    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 4 and 8 give 1 (ad), while positions 1, 2, 3 and 5 give 0
        // (thumbnail).
        return position % 4 == 0 ? 1 : 0;
    }

    /**
     * Shared by all instances of this class; onAdLoaded sets it, onAdFailedToLoad clears it, and
     * it is checked first when an ad is due.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Created only after an AdMob load fails, and the cast in that callback requires context to be
     * an Activity.
     */
    public MaxInterstitialAd maxInterstitialAd;

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AppConfig.interstitialAdmob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("adslog", loadAdError.getMessage());
                interstitialAd = null;

                // Fall back to the AppLovin interstitial
                maxInterstitialAd = new MaxInterstitialAd(AppConfig.interstitialMax, (Activity) context);
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MixedThumbnailAdapter.interstitialAd = interstitialAd;
                Log.i("adslog", "onAdLoaded");
            }
        });
    }

    // Shows an ad once the click counter reaches the configured interval, then restarts the count
    private void showInterstitialAd() {
        // With interval 3 and the counter at 1, the first two clicks raise it to 2 and 3, and the
        // third shows an ad and resets it to 1, giving one ad per three clicks.
        if (AppConfig.interstitialCounter >= AppConfig.interval) {
            if (interstitialAd != null) {
                interstitialAd.show((Activity) context);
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

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

}
