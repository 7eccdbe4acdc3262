/*
 * Opens MenuActivity under Robolectric and checks the frame list with ads off and on. The tests
 * cover which positions hold banners, that tapping a frame opens the editor with that frame, how
 * the interstitial counter cycles, and that a banner follows its position when that position is
 * bound to a new holder.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;
import gallery.MixedThumbnailAdapter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity menu;
    private RecyclerView list;

    @Before
    public void reset() {
        // AppConfig is static, so each test first restores ads off and a counter of 1 out of 3.
        AppConfig.showAds = false;
        AppConfig.interval = 3;
        AppConfig.interstitialCounter = 1;
    }

    private void open() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        list = menu.findViewById(R.id.rvFrames);
        // Tall enough for every item to be laid out.
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(9999, exactly));
        list.layout(0, 0, 480, 9999);
        // Runs the work posted after layout, so view holders exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView frame(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumbnails);
    }

    @Test
    public void tapFrameOpensEditorWithIt() {
        open();
        // Five children with ads off means five frames in the asset folder.
        assertEquals(5, list.getChildCount());
        frame(2).performClick();
        assertEquals(EditorActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The tapped thumbnail's own bitmap object, not a copy, becomes the application's original
        // bitmap.
        assertSame(((BitmapDrawable) frame(2).getDrawable()).getBitmap(),
                ((YunnikahApplication) menu.getApplication()).getOriginalBitmap());
    }

    @Test
    public void adsOnBannersAndInterstitialEveryInterval() {
        AppConfig.showAds = true;
        open();
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            ViewGroup item = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            // Seven items, with banners at positions 0 and 4 and frames in between.
            assertEquals(i % 4 == 0, item.getChildAt(0) instanceof AdView);
        }
        MixedThumbnailAdapter adapter = (MixedThumbnailAdapter) list.getAdapter();
        frame(1).performClick();
        frame(5).performClick();
        // Two frame taps move the counter from 1 to 3 and leave an interstitial loaded for the
        // next tap.
        assertEquals(3, AppConfig.interstitialCounter);
        assertTrue(adapter.maxInterstitialAd.isReady());
        frame(6).performClick();
        // The third tap reaches the interval of 3, so the counter restarts at 1 and the loaded
        // interstitial is used up.
        assertEquals(1, AppConfig.interstitialCounter);
        assertFalse(adapter.maxInterstitialAd.isReady());
    }

    @Test
    public void bannerMovesToAnotherHolderWhenRebound() {
        AppConfig.showAds = true;
        open();
        View banner = ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        // As after scrolling away and back: position 0 bound to a new holder while the old one still holds the banner.
        RecyclerView.ViewHolder other = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(other, 0);
        // A view can have only one parent, so the banner must now sit in the new holder's item
        // view.
        assertSame(other.itemView, banner.getParent());
    }
}
