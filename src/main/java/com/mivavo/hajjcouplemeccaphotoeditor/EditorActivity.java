/*
 * Lets the user place a man's photo and a woman's photo inside a frame image, move, scale and
 * rotate each one with touch gestures, and pass the composed result on to StickerActivity, with
 * AdMob banner and interstitial ads that fall back to AppLovin ads when loading fails. Photos
 * arrive in two ways: through the 1:1 cropper activity, whose result goes straight onto the man or
 * woman view chosen by pendingTarget, or through a gallery pick (request codes 3 and 4) that
 * stores the bitmap in ImageEditor and opens a custom crop dialog. In that dialog, the scale,
 * rotate and move detectors update the cropScale, cropRotation and crop translation fields, each
 * touch rebuilds cropMatrix from them, and the crop button merges the photo with the face template
 * through FaceComposer. The static pickerSource ties these paths together: results set it to 1 or
 * 2, and it then decides which bitmap the dialog edits and which image the frame's touch handler
 * moves.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import gestures.MoveGestureDetector;
import gestures.RotationGestureDetector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.AppConfig;
import utils.FaceComposer;
import utils.ImageEditor;

public class EditorActivity extends AppCompatActivity implements View.OnTouchListener {

    private YunnikahApplication app;
    private AdView bannerAdView;
    /**
     * Static, so a loaded ad outlives a single instance of this activity; it is set when loading
     * succeeds, cleared when loading fails, and read by showInterstitialIfDue.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Created only when the AdMob interstitial fails to load, so it stays null until then.
     */
    public MaxInterstitialAd maxInterstitialAd;
    private MaxAdView maxBannerView;
    private FrameLayout adContainer;

    //  Touch matrices for man and woman images
    private Matrix womanMatrix = new Matrix();
    /**
     * Each image's matrix holds its current placement, and each start matrix is a snapshot taken
     * when a drag or pinch begins. Every move recomputes the placement from that snapshot plus the
     * total change in the gesture, instead of adding up small steps.
     */
    private Matrix manMatrix = new Matrix();
    private Matrix womanStartMatrix = new Matrix();
    private Matrix manStartMatrix = new Matrix();
    // 0 = none, 1 = drag, 2 = zoom/rotate
    private int touchMode = 0;
    // The points for managing zoom and pan.
    private PointF startPoint = new PointF();
    /**
     * Midpoint between the two fingers at pointer-down, used as the fixed point when scaling.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at pointer-down. A pinch's scale is the current spacing divided by this
     * value, so a spacing that grows from 100 px to 200 px doubles the image.
     */
    private float startDistance = 1f;
    /**
     * Angle of the line between the fingers at pointer-down, in degrees; each move rotates by the
     * current angle minus this one.
     */
    private float startAngle = 0;
    private float currentAngle = 0;

    ImageView womanImage;
    ImageView manImage;
    ImageView frameImage;
    RelativeLayout frameContainer;
    /**
     * Static and 0 by default. A value of 1 makes the man image active and 2 the woman image; crop
     * and gallery results set it. onTouch moves only the active image, and showCropDialog edits
     * only that image's bitmap.
     */
    static int pickerSource;
    ImageView touchTarget;
    ImageView defaultTarget;
    float translateX;
    float translateY;
    /**
     * Only whether it is null is checked: non-null means a second finger came down, so rotation
     * may be applied.
     */
    private float[] touchCoords = null;

    //  Crop Dialog
    Dialog cropDialog;
    private ImageView cropImageView;
    private Matrix cropMatrix = new Matrix(); // This matrix is applied to input view.
    /**
     * Zoom factor of the crop dialog, starting at 0.8; ScaleListener multiplies it and clamps it
     * to the range 0.1 to 10.
     */
    private float cropScale = .8f;
    private float cropRotation = 0f;
    private float cropTranslateX = 0f;
    private float cropTranslateY = 0f;
    private ImageView cropFaceTemplate;
    private Button cropButton;
    private int screenWidth;
    private int screenHeight;
    /**
     * Size of the base bitmap after it is fitted to the screen in showCropDialog; half of each,
     * times cropScale, gives the crop matrix's rotation center.
     */
    private float scaledHeight;
    private float scaledWidth;
    /**
     * Template size passed to FaceComposer.compose: the decoded size of the face_oval drawable, or
     * 218 by 300 on a 320 by 480 screen.
     */
    private int faceWidth;
    private int faceHeight;
    /**
     * baseBitmap is the editor bitmap shown in the crop dialog and scaledBitmap is its
     * screen-fitted copy. The crop button recycles both once the composed face has replaced the
     * editor's bitmap.
     */
    Bitmap baseBitmap;
    Bitmap scaledBitmap;

    //  Compositing images
    ImageEditor imageEditor;
    private ScaleGestureDetector scaleDetector;
    private RotationGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;
    /**
     * Set just before the cropper opens so its result knows which view to fill; pickerSource is
     * copied from it when the result arrives.
     */
    private int pendingTarget = 0; // 1 = Man, 2 = Woman


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order must
        // stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);
        // The cast throws ClassCastException unless the application object is a
        // YunnikahApplication, which supplies the frame bitmap and receives the edited one.
        app = (YunnikahApplication) getApplication();
        // The interstitial loads whether or not AppConfig.showAds is set; only showing it depends
        // on that flag, in nextClick.
        loadInterstitialAd();

        //  Image utility class
        imageEditor = ImageEditor.create();

        // Must run after setContentView, because findViewById searches the inflated layout.
        bindViews();
    }

    private void bindViews() {
        womanImage = findViewById(R.id.ivWoman);
        manImage = findViewById(R.id.ivMan);
        frameImage = findViewById(R.id.ivFrame);
        frameContainer = findViewById(R.id.frameContainer);
        // Touches on the frame image change the matrix of the man or woman image through onTouch;
        // the frame itself only changes its alpha.
        frameImage.setOnTouchListener(this);
        frameImage.setImageBitmap(app.getOriginalBitmap());

        if (AppConfig.showAds) {
            loadBannerAd();
        }
    }

    private void loadBannerAd() {
        adContainer = findViewById(R.id.adViewContainer);
        // Clearing first means the container holds only the banner added below, even if this runs
        // again.
        adContainer.removeAllViews();

        bannerAdView = new AdView(EditorActivity.this);
        bannerAdView.setAdUnitId(AppConfig.bannerAdmob);
        adContainer.addView(bannerAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad size is set before loadAd, which the AdView requires.
        AdSize adSize = getBannerAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // On a failed load the AdMob view is removed and an AppLovin MAX banner takes its place in
        // the same container.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                //  Switch to AppLovin banner
                adContainer.removeAllViews();

                maxBannerView = new MaxAdView(AppConfig.bannerMax, EditorActivity.this);
                boolean isTablet = AppLovinSdkUtils.isTablet(EditorActivity.this);
                // The fallback banner is 90 dp tall on tablets and 50 dp otherwise, converted to
                // pixels, at full width.
                int heightPx = AppLovinSdkUtils.dpToPx(EditorActivity.this, isTablet ? 90 : 50);
                maxBannerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightPx));

                adContainer.addView(maxBannerView);
                maxBannerView.loadAd();
            }
        });
    }

    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Adaptive banners take their width in dp: for example, 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(EditorActivity.this, adWidth);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loads asynchronously. On success the ad goes into the static field; on failure the field
        // is cleared and an AppLovin MAX interstitial starts loading as the fallback that
        // showInterstitialIfDue uses.
        InterstitialAd.load(this, AppConfig.interstitialAdmob, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("adslog", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("adslog", loadAdError.getMessage());
                        interstitialAd = null;

                        maxInterstitialAd = new MaxInterstitialAd(AppConfig.interstitialMax, EditorActivity.this);
                        maxInterstitialAd.loadAd();
                    }
                });
    }

    /**
     * Click handler for the on-screen back button; it follows the same path as the system back
     * key.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that leaving the screen plays the rightin and rightout animations.
        this.overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    /**
     * Marks the woman as the target, then opens the cropper with guidelines and a square 1:1
     * frame. Its result arrives in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void addImageWoman(View v) {
        pendingTarget = 2;
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Same as addImageWoman, but marks the man as the target.
     */
    public void addImageMen(View v) {
        pendingTarget = 1;
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Opens the gallery picker with request code 4, which onActivityResult treats as a woman's
     * face: it stores the bitmap and opens the crop dialog.
     */
    public void addFaceWoman(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
    }

    /**
     * Request code 3 marks the picked image as a man's face.
     */
    public void addFaceMen(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
    }

    public void nextClick(View v) {
        // The drawing cache is on only around the capture, which yields the container with the
        // frame and both images as they are currently drawn.
        frameContainer.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(frameContainer.getDrawingCache());
        // Handed to the application object before StickerActivity starts.
        app.setEditorBitmap(b);

        Intent intent = new Intent(EditorActivity.this, StickerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in, R.anim.out);
        frameContainer.setDrawingCacheEnabled(false);

        // showInterstitialIfDue counts every call and shows an ad only on the calls where the
        // counter has reached the interval.
        if (AppConfig.showAds) {
            showInterstitialIfDue();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled or failed results fall through and change nothing.
        switch (resultCode) {
            case RESULT_OK:
                // Request codes: the cropper's own code for a 1:1 crop, 3 for a man's gallery pick
                // and 4 for a woman's.
                switch (requestCode) {
                    // Result of the cropper activity
                    case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                        CropImageView.CropResult result = CropImage.getActivityResult(imageReturnedIntent);
                        if (resultCode == RESULT_OK) {
                            Uri resultUri = result.getUri();

                            Bitmap bitmap = null;
                            try {
                                // If loading fails, bitmap stays null and is still passed to
                                // setImageBitmap below, which leaves that view without an image.
                                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // pendingTarget tells which button opened the cropper, and
                            // pickerSource follows it so that later touches move the image just
                            // filled. When pendingTarget is 0, nothing is shown.
                            switch (pendingTarget) {
                                case 1:
                                    pickerSource = 1;
                                    manImage.setImageBitmap(bitmap);
                                    return;

                                case 2:
                                    pickerSource = 2;
                                    womanImage.setImageBitmap(bitmap);
                                    return;

                                default:
                                    return;
                            }

                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            result.getError();
                        }
                        return;

                    case 3:
                        pickerSource = 1;
                        // getData gives the content URI of the picked image.
                        final Uri imageUri = imageReturnedIntent.getData();
                        try {
                            Bitmap manBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                            // The picked bitmap is encoded as PNG, which is lossless and ignores
                            // the quality value, and then decoded back, so ImageEditor receives a
                            // bitmap that BitmapFactory built from those bytes.
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            manBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            InputStream inp = new ByteArrayInputStream(outputStream.toByteArray());
                            manBitmap = BitmapFactory.decodeStream(inp);
                            //  Set man bitmap in ImageEditor
                            imageEditor.setManBitmap(manBitmap);
                            //  Show crop dialog
                            showCropDialog();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 4:
                        pickerSource = 2;
                        final Uri imageUri2 = imageReturnedIntent.getData();
                        try {
                            Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri2);
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            selectedImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            InputStream inp = new ByteArrayInputStream(outputStream.toByteArray());
                            selectedImageBitmap = BitmapFactory.decodeStream(inp);
                            //  Set woman bitmap in ImageEditor
                            imageEditor.setWomanBitmap(selectedImageBitmap);
                            //  Show crop dialog
                            showCropDialog();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return;
        }
    }

    public void showCropDialog() {
        // A new dialog is built on each call, but the crop fields it uses belong to this activity.
        cropDialog = new Dialog(this);
        cropDialog.setTitle("Crop Image");
        cropDialog.setContentView(R.layout.dialog_crop);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(cropDialog.getWindow().getAttributes());
        // The dialog fills the window's width, and its height wraps its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cropDialog.getWindow().setAttributes(layoutParams);

        //  Get crop views
        cropImageView = cropDialog.findViewById(R.id.cp_img);
        cropFaceTemplate = cropDialog.findViewById(R.id.cp_face_template);
        cropButton = cropDialog.findViewById(R.id.bt_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the photo view and the face template as they are currently drawn,
                // including the user's crop matrix, so FaceComposer works on the pixels shown on
                // screen.
                cropImageView.buildDrawingCache(true);
                cropImageView.setDrawingCacheEnabled(true);

                cropFaceTemplate.buildDrawingCache(true);
                cropFaceTemplate.setDrawingCacheEnabled(true);

                Bitmap faceBitmap = FaceComposer.compose(cropImageView.getDrawingCache(true), cropFaceTemplate.getDrawingCache(true), faceWidth, faceHeight);

                cropImageView.setDrawingCacheEnabled(false);
                cropFaceTemplate.setDrawingCacheEnabled(false);

                // pickerSource, set when the gallery result arrived, decides which person gets the
                // composed face.
                if (pickerSource == 1) {
                    //  Set man bitmap in editor
                    imageEditor.setManBitmap(faceBitmap);
                    manImage.setImageBitmap(imageEditor.getManBitmap());
                } else {
                    //  Set woman bitmap in editor
                    imageEditor.setWomanBitmap(faceBitmap);
                    womanImage.setImageBitmap(imageEditor.getWomanBitmap());
                }

                // Recycling comes after the editor holds the composed face, so the recycled
                // bitmaps are the previous editor bitmap and its scaled copy, and neither may be
                // drawn again.
                cropDialog.dismiss();
                baseBitmap.recycle();
                scaledBitmap.recycle();
            }
        });


        cropImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each detector calls its listener, which updates cropScale, cropRotation or the
                // crop translation before the matrix below is rebuilt.
                scaleDetector.onTouchEvent(event);
                rotateDetector.onTouchEvent(event);
                moveDetector.onTouchEvent(event);

                // The matrix is rebuilt from scratch each time: scale, rotate about the scaled
                // image's center, then translate that center to (cropTranslateX, cropTranslateY).
                // For a 1080 by 2160 scaled image at cropScale 0.8, the center is (432, 864).
                float cropCenterX = scaledWidth * cropScale / 2;
                float cropCenterY = scaledHeight * cropScale / 2;
                cropMatrix.reset();
                cropMatrix.postScale(cropScale, cropScale);
                cropMatrix.postRotate(cropRotation, cropCenterX, cropCenterY);
                cropMatrix.postTranslate(cropTranslateX - cropCenterX, cropTranslateY - cropCenterY);
                ((ImageView) v).setImageMatrix(cropMatrix);

                // Returning true consumes the down event, so the rest of the gesture keeps
                // reaching this listener.
                return true;
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Decoded only to read the template's size; it is used directly only on the small-screen
        // path below.
        Bitmap fullBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
        faceWidth = fullBitmap.getWidth();
        faceHeight = fullBitmap.getHeight();
        // Only a 320 by 480 screen gets a template scaled to 218 by 300, set on the template view;
        // otherwise no bitmap is set on it here.
        if ((screenWidth == 320) && (screenHeight == 480)) {
            faceWidth = 218;
            faceHeight = 300;
            Bitmap faceBitmap = Bitmap.createScaledBitmap(fullBitmap, faceWidth, faceHeight, true);
            cropFaceTemplate.setImageBitmap(faceBitmap);
        }

        baseBitmap = pickerSource == 1 ? imageEditor.getManBitmap() : imageEditor.getWomanBitmap();
        // Taking the larger ratio makes the image cover the whole screen: a 500 by 1000 bitmap on
        // a 1080 by 1920 screen gets max(2.16, 1.92) = 2.16 and becomes 1080 by 2160.
        float scale = Math.max((float) screenWidth / baseBitmap.getWidth(), (float) screenHeight / baseBitmap.getHeight());
        scaledHeight = baseBitmap.getHeight() * scale;
        scaledWidth = baseBitmap.getWidth() * scale;
        scaledBitmap = Bitmap.createScaledBitmap(baseBitmap, (int) scaledWidth, (int) scaledHeight, true);
        cropImageView.setImageBitmap(scaledBitmap);
        // Before the first touch the matrix holds only the starting cropScale, so the image sits
        // at the top left of the view.
        cropMatrix.postScale(cropScale, cropScale);
        cropImageView.setImageMatrix(cropMatrix);

        // Only the touch listener uses the detectors, so creating them here, before show, is soon
        // enough.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotationGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

        cropDialog.show();
    }


    @Override
    @SuppressLint({"NewApi"})
    public boolean onTouch(View view, MotionEvent event) {
        touchTarget = null;
        // pickerSource 0 means no photo has been placed yet; only touchTarget is set, and the
        // event is still consumed.
        if (pickerSource == 0) {
            touchTarget = defaultTarget;
        } else if (pickerSource == 1) {
            // Masking strips the pointer index, leaving the action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Drag start: snapshot the matrix, record the down point and enter mode 1.
                case MotionEvent.ACTION_DOWN:
                    this.manStartMatrix.set(this.manMatrix);
                    this.startPoint.set(event.getX(), event.getY());
                    this.touchMode = 1;
                    this.touchCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    // Restores the frame's full opacity, which is lowered during a gesture so the
                    // photo can be seen through it.
                    this.frameImage.setAlpha(255);
                    this.touchMode = 0;
                    this.touchCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // In a drag, the total offset from the down point is applied to the snapshot;
                    // for example, moving from (100, 100) to (130, 80) translates by (30, -20).
                    if (this.touchMode == 1) {
                        this.frameImage.setAlpha(200);
                        this.manMatrix.set(this.manStartMatrix);
                        this.translateX = event.getX() - this.startPoint.x;
                        this.translateY = event.getY() - this.startPoint.y;
                        this.manMatrix.postTranslate(this.translateX, this.translateY);
                    } else if (this.touchMode == 2) {
                        this.frameImage.setAlpha(200);
                        float newDist = computeSpacing(event);
                        // Spacing under 10 px is ignored, so the scale never divides by a
                        // near-zero distance.
                        if (newDist > 10.0f) {
                            this.manMatrix.set(this.manStartMatrix);
                            float scale = newDist / this.startDistance;
                            this.manMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        // Rotation applies only with exactly two fingers down, after the pinch
                        // scale, and uses the angle change since pointer-down.
                        if (this.touchCoords != null && event.getPointerCount() == 2) {
                            this.currentAngle = computeAngle(event);
                            float angleDelta = this.currentAngle - this.startAngle;
                            // The pivot is the view's center, found by integer division of its
                            // measured size.
                            this.manMatrix.postRotate(angleDelta, this.manImage.getMeasuredWidth() / 2, this.manImage.getMeasuredHeight() / 2);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger starts mode 2 only if the fingers are more than 10 px apart;
                    // the start angle is recorded either way.
                    this.startDistance = computeSpacing(event);
                    if (this.startDistance > 10.0f) {
                        this.manStartMatrix.set(this.manMatrix);
                        computeMidpoint(this.midPoint, event);
                        this.touchMode = 2;
                    }
                    this.touchCoords = new float[4];
                    this.touchCoords[0] = event.getX(0);
                    this.touchCoords[1] = event.getX(1);
                    this.touchCoords[2] = event.getY(0);
                    this.touchCoords[3] = event.getY(1);
                    this.startAngle = computeAngle(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture; the remaining finger moves nothing
                    // until a new ACTION_DOWN.
                    this.frameImage.setAlpha(255);
                    this.touchMode = 0;
                    this.touchCoords = null;
                    break;
            }
            // The matrix is applied after every event, including the ones that leave it unchanged.
            this.manImage.setImageMatrix(this.manMatrix);
            return true;
        } else if (pickerSource != 2) {
            return true;
        } else {
            // Mirrors the man branch, but works on the woman's matrices and view.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.womanStartMatrix.set(this.womanMatrix);
                    this.startPoint.set(event.getX(), event.getY());
                    this.touchMode = 1;
                    this.touchCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    this.frameImage.setAlpha(255);
                    this.touchMode = 0;
                    this.touchCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchMode == 1) {
                        this.frameImage.setAlpha(200);
                        this.womanMatrix.set(this.womanStartMatrix);
                        this.translateX = event.getX() - this.startPoint.x;
                        this.translateY = event.getY() - this.startPoint.y;
                        this.womanMatrix.postTranslate(this.translateX, this.translateY);
                    } else if (this.touchMode == 2) {
                        this.frameImage.setAlpha(200);
                        float newDist = computeSpacing(event);
                        if (newDist > 10.0f) {
                            this.womanMatrix.set(this.womanStartMatrix);
                            float scale = newDist / this.startDistance;
                            this.womanMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.touchCoords != null && event.getPointerCount() == 2) {
                            this.currentAngle = computeAngle(event);
                            float angleDelta = this.currentAngle - this.startAngle;
                            this.womanMatrix.postRotate(angleDelta, this.womanImage.getMeasuredWidth() / 2, this.womanImage.getMeasuredHeight() / 2);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.startDistance = computeSpacing(event);
                    if (this.startDistance > 10.0f) {
                        this.womanStartMatrix.set(this.womanMatrix);
                        computeMidpoint(this.midPoint, event);
                        this.touchMode = 2;
                    }
                    this.touchCoords = new float[4];
                    this.touchCoords[0] = event.getX(0);
                    this.touchCoords[1] = event.getX(1);
                    this.touchCoords[2] = event.getY(0);
                    this.touchCoords[3] = event.getY(1);
                    this.startAngle = computeAngle(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    this.frameImage.setAlpha(255);
                    this.touchMode = 0;
                    this.touchCoords = null;
                    break;
            }
            this.womanImage.setImageMatrix(this.womanMatrix);
            return true;
        }
        return true;
    }

    /**
     * Uses pointers 0 and 1, so the event must hold at least two pointers.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    /**
     * Straight-line distance between pointers 0 and 1: points (0, 0) and (30, 40) give 50.
     */
    private float computeSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0: pointer 0 at
     * (100, 100) and pointer 1 at (0, 0) give 45.
     */
    private float computeAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    private void showInterstitialIfDue() {
        // With interval 3 and the counter at 1, two calls raise it to 2 and then 3, and the third
        // call shows an ad and resets the counter, so every third call shows one.
        if (AppConfig.interstitialCounter >= AppConfig.interval) {
            if (interstitialAd != null) {
                interstitialAd.show(EditorActivity.this);
                // A shown AdMob interstitial cannot be shown again, so the next one starts loading
                // right away.
                loadInterstitialAd();
            } else {
                if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd();
                }
            }

            // The counter resets even when neither ad was ready to show.
            AppConfig.interstitialCounter = 1;

        } else {
            AppConfig.interstitialCounter++;
        }
    }


    //--------------------------------------------------------------
    //  Listeners
    //--------------------------------------------------------------

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor compounds and is clamped: a scale of 9 multiplied by 1.5 gives 13.5,
            // which becomes 10.
            cropScale *= detector.getScaleFactor();
            cropScale = Math.max(0.1f, Math.min(cropScale, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotationGestureDetector.OnRotationGestureListener {
        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            // The detector's degrees are subtracted from cropRotation, and the crop touch handler
            // then passes cropRotation to postRotate.
            cropRotation -= detector.getRotationDegrees();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Each move vector is added to the translation, which sets where the crop matrix
            // places the scaled image's center.
            PointF d = detector.getMoveVector();
            cropTranslateX += d.x;
            cropTranslateY += d.y;
            return true;
        }
    }
}
