/*
 * Shows a swipeable gallery of foot mehndi design drawables and lets the user step through, save
 * or share the current one, with ads shown along the way. onCreate wires a ViewPager whose adapter
 * pages over mResources, and a bottom bar whose select and reselect listeners run the same four
 * actions, so tapping a tab that is already selected still acts. Saving goes through
 * isStoragePermissionGranted, which either writes at once or asks for permission and lets
 * onRequestPermissionsResult write later; both paths read the pager's current item at the moment
 * of writing. Save, share and every seventh page call displayFlurry, whose fetch error falls back
 * to a Google interstitial and then a Facebook one. A launch counter kept in this activity's
 * preferences decides when the rating dialog opens.
 */
package com.fennelor.eidmehndidesigns;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;

public class FootMehndiDesignsActivity extends AppCompatActivity {

    final File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Images/");
    boolean success = false;
    /**
     * Preferences private to this activity, taken with getPreferences, holding only the launch
     * counter that onCreate reads and bumps.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Overwritten by every instantiateItem call, so it points at the most recently built page,
     * which may be a preloaded neighbour rather than the page on screen.
     */
    CustomImageView imageView;
    String label ="a";
    int mehndiType;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    /**
     * Views of the native ad panel, looked up once in onCreate and filled by displayFlurry's
     * onFetched; the close button hides the wrapper again.
     */
    private RelativeLayout adWrapper = null;
    private TextView adSourceTxt = null;
    private TextView adHeadlineTxt = null;
    private TextView adDescription = null;
    private ViewGroup adVideo = null;
    private Button mAdCta = null;
    private ImageView adImage = null;
    private ImageView adSponsorImg = null;
    private ImageView mCloseBtn = null;
    /**
     * Google interstitial, first loaded in onCreate and loaded again by displayGoogle each time
     * the Flurry fetch fails.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Built once in onCreate and reused for every Google interstitial load.
     */
    AdRequest adRequest;

    /**
     * Assigned only in onImpressionLogged, which starts a new timer for each logged impression.
     */
    private CountDownTimer mCloseButtonTimer = null;

    private static final String TAG = "tag";

    /**
     * Facebook interstitial, created in onCreate, loaded only by displayFacebook and destroyed in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Holds the latest native ad; displayFlurry destroys the previous one before replacing it, and
     * both the close button and onDestroy release it.
     */
    private FlurryAdNative mFlurryAdNative = null;
    /**
     * Ad space name passed to every FlurryAdNative that displayFlurry builds.
     */
    private String mAdSpaceName = "EidMehndiDesignAdUnit";

    /**
     * Asset names looked up on a fetched native ad in onFetched, each loaded into one of the panel
     * views.
     */
    private static final String AD_ASSET_VIDEO_URL = "videoUrl";
    private static final String AD_ASSET_SOURCE = "source";
    private static final String AD_ASSET_HEADLINE = "headline";
    private static final String AD_ASSET_SUMMARY = "summary";
    private static final String AD_ASSET_SHOW_RATING = "showRating";
    private static final String AD_ASSET_CTA = "callToAction";
    private static final String AD_ASSET_SEC_HQ_IMAGE = "secHqImage";
    private static final String AD_ASSET_SEC_IMAGE = "secImage";
    private static final String AD_ASSET_SEC_HQ_RATING_IMAGE = "secHqRatingImg";
    private static final String AD_ASSET_SEC_HQ_BRANDING_LOGO = "secHqBrandingLogo";

    /**
     * Drawable ids in page order; the pager position indexes this array, and save and share decode
     * the entry at the current position. Numbers skipped in the names are simply absent entries,
     * so position 12 holds foot_new_14 and the 45 entries give positions 0 to 44.
     */
    int[] mResources = new int[]{

            R.drawable.foot_new_1,
            R.drawable.foot_new_2,
            R.drawable.foot_new_3,
            R.drawable.foot_new_4,
            R.drawable.foot_new_5,
            R.drawable.foot_new_6,
            R.drawable.foot_new_7,
            R.drawable.foot_new_8,
            R.drawable.foot_new_9,
            R.drawable.foot_new_10,
            R.drawable.foot_new_11,
            R.drawable.foot_new_12,
            R.drawable.foot_new_14,
            R.drawable.foot_new_15,
            R.drawable.foot_new_16,
            R.drawable.foot_new_17,
            R.drawable.foot_new_18,
            R.drawable.foot_new_19,
            R.drawable.foot_new_20,
            R.drawable.foot_new_23,
            R.drawable.foot_new_24,
            R.drawable.foot_new_25,
            R.drawable.foot_new_26,
            R.drawable.foot_new_27,
            R.drawable.foot_new_28,
            R.drawable.foot_new_29,
            R.drawable.foot_new_30,
            R.drawable.foot_new_31,
            R.drawable.foot_new_32,
            R.drawable.foot_new_33,
            R.drawable.foot_new_34,
            R.drawable.foot_new_35,
            R.drawable.foot_new_37,
            R.drawable.foot_new_38,
            R.drawable.foot_new_39,
            R.drawable.foot_new_40,
            R.drawable.foot_new_41,
            R.drawable.foot_new_42,
            R.drawable.foot_new_43,
            R.drawable.foot_new_44,
            R.drawable.foot_new_45,
            R.drawable.foot_new_46,
            R.drawable.foot_new_47,
            R.drawable.foot_new_48,
            R.drawable.foot_new_49,

    };

    /**
     * Sets up the toolbar, ads, launch counter, pager and bottom bar. The pager and the ad views
     * are looked up before the bar listeners are attached, because those listeners and
     * displayFlurry use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_mehndi_designs);
        // Ask for the storage permission up front under request code 0, which saves nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // The up arrow enabled here sends android.R.id.home, which onOptionsItemSelected answers
        // by finishing the activity.
        ab.setTitle("Foot Mehndi Designs");
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // The Facebook interstitial is only constructed here; nothing is loaded until
        // displayFacebook runs.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // The Google ads SDK is initialised before the request and the interstitial that loads
        // with it are built.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        // Preloads a Google interstitial at start; it is shown only through displayGoogle's load
        // callback.
        mInterstitialAd.loadAd(adRequest);
        mSectionsPagerAdapter = new SectionsPagerAdapter(FootMehndiDesignsActivity.this);

        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();

        // A missing counter reads as 0, so the first launch stores 1. For example, a stored 2
        // becomes 3, and 3 % 3 == 0 opens the rate dialog; the next launch stores 4 and shows
        // nothing.
        int n = prefs.getInt("counter", 0);
        n++;
        Log.v("counter","is"+ n);
        editor.putInt("counter",n).commit();
        editor.commit();

        // Ask for a rating on every third launch
        if (n%3==0)
        {
            RateThisApp.showRateDialog(this, R.style.MyAlertDialogStyle2);
        }


        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // init the ui elements of native ad
        adWrapper = findViewById(R.id.ad_wrapper);
        adSourceTxt = findViewById(R.id.ad_source);
        adHeadlineTxt = findViewById(R.id.ad_headline);
        adDescription = findViewById(R.id.ad_description);
        adVideo = findViewById(R.id.ad_video);
        adImage = findViewById(R.id.ad_image);
        adSponsorImg = findViewById(R.id.sponsored_image);
        mCloseBtn = findViewById(R.id.flurry_close);
        mAdCta = findViewById(R.id.flurry_cta);

        final BottomBar bottomBar = findViewById(R.id.bottomBar);


        // The select and reselect listeners run identical actions, so a second tap on the same tab
        // repeats the action instead of being ignored.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {

                    case R.id.tab_before:
                        // From position 5 this moves to 4 with a smooth scroll; from position 0 it
                        // asks for -1.
                        mViewPager.setCurrentItem(getItem(-1), true);
                        break;
                    case R.id.tab_next:
                        mViewPager.setCurrentItem(getItem(+1), true);
                        break;
                    case R.id.tab_save:
                        // The ad fetch starts before the save and the save does not wait for it; a
                        // failed fetch can still lead to an interstitial on top.
                        displayFlurry();
                        isStoragePermissionGranted();
                        break;
                    case R.id.tab_share:
                        displayFlurry();
                        try {
                            // uri stays null unless the MediaStore insert and the parse both
                            // succeed.
                            Uri uri = null;
                            try{
                                // Decodes the drawable at the current page and inserts it into
                                // MediaStore as a new image, getting its content URI back as a
                                // string.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),mResources[mViewPager.getCurrentItem()]);
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,null,null);
                                // insertImage returns null when the insert fails, and
                                // Uri.parse(null) throws NullPointerException; the catch above
                                // keeps uri null, so the share still goes out with only the text
                                // and a null stream.
                                uri = Uri.parse(path);
                            }catch (NullPointerException e){

                            }
                            Intent share = new Intent(Intent.ACTION_SEND);
                            // A wildcard type lets apps that take either the text or the image
                            // appear as targets.
                            share.setType("*/*");
                            share.putExtra(Intent.EXTRA_TEXT, "Hey,Found a very nice app for mehndi designs" + '\n' + "http://play.google.com/store/apps/details?id=com.example.designs");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            // If no app handles ACTION_SEND, the ActivityNotFoundException is
                            // caught and nothing is shown to the user.
                            startActivity(share);
                        }
                        catch (ActivityNotFoundException ex)
                        {

                        }
                        break;

                }
            }
        });

        // Only onPageSelected does any work; the two scroll callbacks are empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

           // Show a native ad on every seventh design
           @Override
           public void onPageSelected(int position) {
               // The list holds multiples of 7 starting at 7. For example, landing on position 7,
               // the eighth design, fetches a native ad while position 8 does not. Swipes and the
               // before and next tabs both reach this callback.
               if (position == 7 || position == 14 || position == 21 || position == 28 || position == 35 || position == 42 || position == 49 || position == 56 || position == 63 || position == 70 ||
                       position == 77 || position == 84 || position == 91 || position == 98 || position == 105 || position == 112 || position == 119 || position == 126 || position == 133 || position == 140 ||
               position == 147 || position == 154 || position == 161 || position == 168 || position == 175 || position == 182 || position == 189 || position == 196 || position == 203 || position == 210 ||
               position == 217 || position == 224 || position == 231){
                   displayFlurry();
               }
           }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                // Same four actions as onTabSelected, for a tab that is already selected.
                switch (tabId) {


                    case R.id.tab_before:
                        mViewPager.setCurrentItem(getItem(-1), true);
                        break;
                    case R.id.tab_next:
                        mViewPager.setCurrentItem(getItem(+1), true);
                        break;

                    case R.id.tab_save:
                        displayFlurry();
                        isStoragePermissionGranted();
                        break;

                    case R.id.tab_share:
                        displayFlurry();
                        try {
                            Uri uri = null;
                            try{
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),mResources[mViewPager.getCurrentItem()]);
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,null,null);
                                uri = Uri.parse(path);
                            }catch (NullPointerException e){

                            }
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("*/*");
                            share.putExtra(Intent.EXTRA_TEXT, "Hey,Found a very nice app for mehndi designs" + '\n' + "http://play.google.com/store/apps/details?id=com.example.designs");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(share);
                        }
                        catch (ActivityNotFoundException ex)
                        {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns the current position plus the offset with no range check; ViewPager.setCurrentItem
     * clamps the result, so 0 - 1 becomes 0 and, at the last page, 44 + 1 becomes 44.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    /**
     * Entry point for saving despite returning nothing: it saves at once when the permission is
     * held or the API level predates runtime permissions, and otherwise requests it under code 1
     * so the save happens in onRequestPermissionsResult.
     */
    private void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                createDirectoryAndSaveFile();
            } else {

                Log.v(TAG,"Permission is revoked");
                // Request code 1; the result handler saves only for this code.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            createDirectoryAndSaveFile();
        }
    }


    /**
     * Completes a save deferred by isStoragePermissionGranted. The design written is the one on
     * screen when the user answers the dialog, not the one shown when Save was tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is read, because exactly one permission is requested. A denial, an
        // empty result or the start's request (code 0) saves nothing.
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            createDirectoryAndSaveFile();
        }
    }

    /**
     * Writes the current page's drawable as a JPEG into a "Foot Mehndi Designs 2017" folder at the
     * external storage root, then asks the media scanner to index the file so it appears in
     * gallery apps.
     */
    private void createDirectoryAndSaveFile() {

        // mkdirs also creates missing parents; its result is not checked, so a folder that could
        // not be made surfaces as the FileOutputStream exception below.
        if(!new File(Environment.getExternalStorageDirectory()+"/Foot Mehndi Designs 2017").exists()){
            new File(Environment.getExternalStorageDirectory() + "/Foot Mehndi Designs 2017/").mkdirs();
        }
        // The name is HS_ followed by the current time in milliseconds, so each save normally gets
        // a new file.
        File file = new File(new File(Environment.getExternalStorageDirectory() + "/Foot Mehndi Designs 2017/"), "HS_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        // If a file with this name already exists, it is deleted so the new design replaces it.
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream even when decode or compress throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // decodeResource returns null for a resource it cannot decode, and compress on null
            // then throws NullPointerException, which the catch turns into the failure toast.
            Bitmap bm = BitmapFactory.decodeResource(getResources(),mResources[mViewPager.getCurrentItem()]);

            // Quality 100 is the highest JPEG setting; the bytes go straight into the file stream.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The scan callback is empty, so the success toast below does not wait for indexing to
            // finish.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // The toast is shown only when the write and close did not throw. Any exception is
            // printed and a failure toast is shown instead.
            Toast.makeText(getApplicationContext(), "Design saved successfully to the Gallery!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Design could not be saved!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one page per design from R.layout.pager_item. The layout's root must be a
     * RelativeLayout, because isViewFromObject and destroyItem cast the page key to that type and
     * any other root throws ClassCastException.
     */
    public class SectionsPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;


        //class constructor
        public SectionsPagerAdapter(Context context) {
            mContext = context;
            // One inflater is taken from the context here and reused for every page.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The page count follows the array, so adding a drawable id adds a page without other
            // changes.
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root itself as the key, so an identity
            // comparison is enough.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // attachToRoot is false so the container's layout params are applied while the view is
            // added exactly once, below.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);


            imageView = itemView.findViewById(R.id.imageView);
            imageView.setImageResource(mResources[position]);
            // The page has to be in the container before it is returned, or ViewPager has nothing
            // to show for that position.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page that ViewPager has dropped from its offscreen window; removed views
            // are not reused, and instantiateItem inflates a fresh one.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The settings item is shown with its text when it sits in the action bar; returning true
        // makes the menu appear.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens the rating dialog and the up arrow finishes the activity, both
        // returning true. The YouTube item opens the channel URL in whatever app handles
        // ACTION_VIEW and then falls through to super.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            RateThisApp.showRateDialog(this, R.style.MyAlertDialogStyle2);
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }

        else if (id == R.id.youtube){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Each call destroys the native ad in mFlurryAdNative and builds a new one, so the close
     * button destroys only the latest one. On error the chain moves on to Google, a Google failure
     * moves on to Facebook, and a Facebook failure ends it.
     */
    private void displayFlurry() {
        if (mFlurryAdNative != null) {
            mFlurryAdNative.destroy();
        }
        // Nothing appears until fetchAd at the end of this method delivers onFetched or onError to
        // the listener set here.
        mFlurryAdNative = new FlurryAdNative(FootMehndiDesignsActivity.this, mAdSpaceName);
        mFlurryAdNative.setListener(new FlurryAdNativeListener() {

            @Override
            public void onFetched(FlurryAdNative adNative) {
                Log.e(TAG, "onFetched: ");
                // The panel is shown as soon as an ad arrives, while the close button stays hidden
                // until the impression timer ends.
                adWrapper.setVisibility(View.VISIBLE);
                adNative.getAsset(AD_ASSET_SOURCE).loadAssetIntoView(adSourceTxt);
                adNative.getAsset(AD_ASSET_HEADLINE).loadAssetIntoView(adHeadlineTxt);
                adNative.getAsset(AD_ASSET_SUMMARY).loadAssetIntoView(adDescription);
                if (adNative.isVideoAd()) {
                    adNative.getAsset(AD_ASSET_VIDEO_URL).loadAssetIntoView(adVideo);
                }
                // Prefers the high-quality secondary image and falls back to the normal one; with
                // neither, adImage keeps whatever it held before.
                if (adNative.getAsset(AD_ASSET_SEC_HQ_IMAGE) != null) {
                    adNative.getAsset(AD_ASSET_SEC_HQ_IMAGE).loadAssetIntoView(adImage);
                } else if (adNative.getAsset(AD_ASSET_SEC_IMAGE) != null) {
                    adNative.getAsset(AD_ASSET_SEC_IMAGE).loadAssetIntoView(adImage);
                }
                adNative.getAsset(AD_ASSET_SEC_HQ_BRANDING_LOGO).loadAssetIntoView(adSponsorImg);
                if (adNative.getAsset(AD_ASSET_CTA) != null) {
                    adNative.getAsset(AD_ASSET_CTA).loadAssetIntoView(mAdCta);
                }
                // adImage is registered as the view Flurry tracks for this ad's impression and
                // clicks.
                adNative.setTrackingView(adImage);

            }

            @Override
            public void onShowFullscreen(FlurryAdNative adNative) {
                Log.e(TAG, "onShowFullscreen: ");
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative adNative) {
                Log.e(TAG, "onCloseFullscreen: ");
            }

            @Override
            public void onAppExit(FlurryAdNative adNative) {
                Log.e(TAG, "onAppExit: ");
            }

            @Override
            public void onClicked(FlurryAdNative adNative) {
                Log.e(TAG, "onClicked: ");
            }

            @Override
            public void onImpressionLogged(FlurryAdNative adNative) {
                Log.e(TAG, "onImpressionLogged: ");
                // Reveal the close button two seconds after the impression
                mCloseButtonTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Skips the reveal if the close button was not found in the layout.
                        if (mCloseBtn != null) {
                            mCloseBtn.bringToFront();
                            mCloseBtn.setVisibility(View.VISIBLE);

                            // Clicking hides the panel and the button and destroys whichever ad
                            // mFlurryAdNative holds at click time.
                            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adWrapper.setVisibility(View.GONE);
                                    mCloseBtn.setVisibility(View.GONE);
                                    mFlurryAdNative.destroy();
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void onExpanded(FlurryAdNative adNative) {
                Log.e(TAG, "onExpanded: ");
            }

            @Override
            public void onCollapsed(FlurryAdNative adNative) {
                Log.e(TAG, "onCollapsed: ");
            }

            @Override
            public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType, int errorCode) {
                // Fall back to the Google interstitial
                displayGoogle();
                Log.e(TAG, "onError: " + adErrorType.toString());
            }
        });
        // Starts the fetch only after the listener is set, so onFetched or onError reach the
        // listener above.
        mFlurryAdNative.fetchAd();
    }

    /**
     * Last step of the fallback chain: attaches a listener that shows the ad as soon as it loads,
     * then starts the load. Each call replaces the previous listener on the same interstitial
     * object.
     */
    private void displayFacebook() {

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load; the chain ends here, so that a device with no
                // ad to be had does not request ads nonstop.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Second step of the chain: reloads the Google interstitial with the shared request, shows it
     * once loaded and hands over to displayFacebook if loading fails. Each call replaces the
     * listener, so only the latest one reacts.
     */
    private void displayGoogle() {
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                displayFacebook();
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }

        });
    }

    /**
     * Shows the Google interstitial only once it has finished loading and does nothing otherwise;
     * displayGoogle calls it from onAdLoaded.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy the ad that was created when the activity is closed
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // The Flurry native ad is released here too, not only through its close button.
        if (mFlurryAdNative != null) {
            mFlurryAdNative.destroy();
        }
        super.onDestroy();
    }
}
