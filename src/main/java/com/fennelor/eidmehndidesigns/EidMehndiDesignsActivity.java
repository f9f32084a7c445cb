/*
 * Shows a swipeable gallery of bundled mehndi design images and lets the user step through, save
 * or share the one on screen. A ViewPager backed by SectionsPagerAdapter pages through the
 * mResources array, and every save or share action reads the pager's current position to pick its
 * image. A bottom bar drives navigation, saving to external storage (behind a runtime permission
 * check) and sharing through MediaStore. Ads run as a fallback chain: a Flurry native ad is
 * requested first, a Google interstitial on Flurry error, and a Facebook interstitial on Google
 * failure. A launch counter in the activity's preferences triggers a rating dialog on every third
 * launch.
 */
package com.fennelor.eidmehndidesigns;

import android.Manifest;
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

/**
 * The pager's current item is the one piece of state that save, share and navigation all read, so
 * any change to paging order changes which design those actions use.
 */
public class EidMehndiDesignsActivity extends AppCompatActivity {
    /**
     * Overwritten by instantiateItem for each page the pager builds, so it holds the most recently
     * created page's image, which can be a neighbour of the visible page rather than the visible
     * page itself.
     */
    CustomImageView imageView;
    final File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Images/");
    boolean success = false;
    private Button mAdCta;
    private ImageView mCloseBtn;

    AdRequest adRequest;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    int mehndiType;
    /**
     * Page position N shows mResources[N], getCount returns this array's length, and save and
     * share decode the entry at the pager's current item, so reordering or removing entries
     * changes what each page position shows and saves.
     */
    int[] mResources = {
            R.drawable.mehndi_new_2,
            R.drawable.mehndi_new_3,
            R.drawable.mehndi_new_4,
            R.drawable.mehndi_new_7,
            R.drawable.mehndi_new_8,
            R.drawable.mehndi_new_9,
            R.drawable.mehndi_new_11,
            R.drawable.mehndi_new_14,
            R.drawable.mehndi_new_15,
            R.drawable.mehndi_new_16,
            R.drawable.mehndi_new_17,
            R.drawable.mehndi_new_18,
            R.drawable.mehndi_new_19,
            R.drawable.mehndi_new_20,
            R.drawable.mehndi_new_21,
            R.drawable.mehndi_new_23,
            R.drawable.mehndi_new_24,
            R.drawable.mehndi_new_25,
            R.drawable.mehndi_new_26,
            R.drawable.mehndi_new_27,
            R.drawable.mehndi_new_28,
            R.drawable.mehndi_new_29,
            R.drawable.mehndi_new_31,
            R.drawable.mehndi_new_33,
            R.drawable.mehndi_new_34,
            R.drawable.mehndi_new_36,
            R.drawable.mehndi_new_37,
            R.drawable.mehndi_new_38,
            R.drawable.mehndi_new_39,
            R.drawable.mehndi_new_40,
            R.drawable.mehndi_new_41,
            R.drawable.mehndi_new_42,
            R.drawable.mehndi_new_43,
            R.drawable.mehndi_new_46,
            R.drawable.mehndi_new_50,
            R.drawable.mehndi_new_51,
            R.drawable.mehndi_new_52,
            R.drawable.mehndi_new_53,
            R.drawable.mehndi_new_54,
            R.drawable.mehndi_new_55,
            R.drawable.mehndi_new_56,
            R.drawable.mehndi_new_57,
            R.drawable.mehndi_new_58,
            R.drawable.mehndi_new_59,
            R.drawable.mehndi_new_60,
            R.drawable.mehndi_new_61,
            R.drawable.mehndi_new_62,
            R.drawable.mehndi_new_63,
            R.drawable.mehndi_new_64,
            R.drawable.mehndi_new_65,
            R.drawable.mehndi_new_66,
            R.drawable.mehndi_new_67,
            R.drawable.mehndi_new_68,
            R.drawable.mehndi_new_69,
            R.drawable.mehndi_new_70,
            R.drawable.mehndi_new_71,
            R.drawable.mehndi_new_75,
            R.drawable.mehndi_new_76,
            R.drawable.mehndi_new_77,
            R.drawable.mehndi_new_78,
            R.drawable.mehndi_new_79,
            R.drawable.mehndi_new_80,
            R.drawable.mehndi_new_81,
            R.drawable.mehndi_new_83,
            R.drawable.mehndi_new_85,
            R.drawable.mehndi_new_86,
            R.drawable.mehndi_new_89,
            R.drawable.mehndi_new_90,
            R.drawable.mehndi_new_91,
            R.drawable.mehndi_new_93,
            R.drawable.mehndi_new_94,
            R.drawable.mehndi_new_95,
            R.drawable.mehndi_new_96,
            R.drawable.mehndi_new_97,
            R.drawable.mehndi_new_98,
            R.drawable.mehndi_new_99,
            R.drawable.mehndi_new_100,
            R.drawable.mehndi_new_101,
            R.drawable.mehndi_new_102,
            R.drawable.mehndi_new_103,
            R.drawable.mehndi_new_104,
            R.drawable.mehndi_new_105,
            R.drawable.mehndi_new_106,
            R.drawable.mehndi_new_107,
            R.drawable.mehndi_new_108,
            R.drawable.mehndi_new_109,
            R.drawable.mehndi_new_110,
            R.drawable.mehndi_new_111,
            R.drawable.mehndi_new_112,
            R.drawable.mehndi_new_113,
            R.drawable.mehndi_new_114,
            R.drawable.mehndi_new_115,
            R.drawable.mehndi_new_116,
            R.drawable.mehndi_new_117,
            R.drawable.mehndi_new_118,
            R.drawable.mehndi_new_119,
            R.drawable.mehndi_new_120,
            R.drawable.mehndi_new_121,
            R.drawable.mehndi_new_122,
            R.drawable.mehndi_new_123,
            R.drawable.mehndi_new_124,
            R.drawable.mehndi_new_125,
            R.drawable.mehndi_new_126,
            R.drawable.mehndi_new_127,
            R.drawable.mehndi_new_128,
            R.drawable.mehndi_new_129,
            R.drawable.mehndi_new_130,
            R.drawable.mehndi_new_131,
            R.drawable.mehndi_new_132,
            R.drawable.mehndi_new_133,
            R.drawable.mehndi_new_134,
            R.drawable.mehndi_new_135,
            R.drawable.mehndi_new_136,
            R.drawable.mehndi_new_138,
            R.drawable.mehndi_new_139,
            R.drawable.mehndi_new_140,
            R.drawable.mehndi_new_141,
            R.drawable.mehndi_new_142,
            R.drawable.mehndi_new_143,
            R.drawable.mehndi_new_144,
            R.drawable.mehndi_new_145,
            R.drawable.mehndi_new_147,
            R.drawable.mehndi_new_148,
            R.drawable.mehndi_new_149,
            R.drawable.mehndi_new_150,
            R.drawable.mehndi_new_151,
            R.drawable.mehndi_new_152,
            R.drawable.mehndi_new_153,
            R.drawable.mehndi_new_154,
            R.drawable.mehndi_new_155,
            R.drawable.mehndi_new_156,
            R.drawable.mehndi_new_158,
            R.drawable.mehndi_new_159,
            R.drawable.mehndi_new_160,
            R.drawable.mehndi_new_161,
            R.drawable.mehndi_new_162,
            R.drawable.mehndi_new_163,
            R.drawable.mehndi_new_164,
            R.drawable.mehndi_new_165,
            R.drawable.mehndi_new_166,
            R.drawable.mehndi_new_167,
            R.drawable.mehndi_new_168,
            R.drawable.mehndi_new_169,
            R.drawable.mehndi_new_170,
            R.drawable.mehndi_new_171,
            R.drawable.mehndi_new_172,
            R.drawable.mehndi_new_174,
            R.drawable.mehndi_new_175,
            R.drawable.mehndi_new_176,
            R.drawable.mehndi_new_177,
            R.drawable.mehndi_new_178,
            R.drawable.mehndi_new_179,
            R.drawable.mehndi_new_180,
            R.drawable.mehndi_new_181,
            R.drawable.mehndi_new_182,
            R.drawable.mehndi_new_183,
            R.drawable.mehndi_new_184,
            R.drawable.mehndi_new_185,
            R.drawable.mehndi_new_186,
            R.drawable.mehndi_new_187,
            R.drawable.mehndi_new_188,
            R.drawable.mehndi_new_189,
            R.drawable.mehndi_new_190,
            R.drawable.mehndi_new_191,
            R.drawable.mehndi_new_192,
            R.drawable.mehndi_new_193,
            R.drawable.mehndi_new_194,
            R.drawable.mehndi_new_195,
            R.drawable.mehndi_new_196,
            R.drawable.mehndi_new_197,
            R.drawable.mehndi_new_198,
            R.drawable.mehndi_new_199,
            R.drawable.mehndi_new_200,
            R.drawable.mehndi_new_201,
            R.drawable.mehndi_new_202,
            R.drawable.mehndi_new_203,
            R.drawable.mehndi_new_204,
            R.drawable.mehndi_new_206,
            R.drawable.mehndi_new_207,
            R.drawable.mehndi_new_208,
    };
    /**
     * The Google interstitial, created and first loaded in onCreate and reloaded by displayGoogle
     * when Flurry fails.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * The Facebook interstitial, loaded only by displayFacebook as the last step of the ad chain
     * and released in onDestroy.
     */
    private InterstitialAd interstitialAd;
    /**
     * Preferences private to this activity; they hold only the launch counter under the key
     * "counter".
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static final String TAG = "tag";
    /**
     * Replaced on each Flurry impression; it only delays showing the close button.
     */
    private CountDownTimer mCloseButtonTimer;

    /**
     * Asset keys passed to FlurryAdNative.getAsset in onFetched to fill the matching ad views.
     */
    private static final String AD_ASSET_SOURCE = "source";
    private static final String AD_ASSET_HEADLINE = "headline";
    private static final String AD_ASSET_SUMMARY = "summary";
    private static final String AD_ASSET_CTA = "callToAction";
    private static final String AD_ASSET_VIDEO_URL = "videoUrl";
    private static final String AD_ASSET_SHOW_RATING = "showRating";
    /**
     * Ad image asset - value is an ImageView.
     */
    private static final String AD_ASSET_SEC_IMAGE = "secImage";
    /**
     * High quality ad image asset - value is an ImageView.
     */
    private static final String AD_ASSET_SEC_HQ_IMAGE = "secHqImage";
    /**
     * Rating image asset - value is an ImageView
     */
    private static final String AD_ASSET_SEC_HQ_RATING_IMAGE = "secHqRatingImg";

    /**
     * Sponsored by image asset - value is an ImageView.
     */
    private static final String AD_ASSET_SEC_HQ_BRANDING_LOGO = "secHqBrandingLogo";
    /**
     * Holds only the latest native ad; displayFlurry destroys the previous one before creating a
     * new one.
     */
    private FlurryAdNative mFlurryAdNative = null;
    /**
     * Ad space name passed to the FlurryAdNative constructor for every request.
     */
    private String mAdSpaceName = "EidMehndiDesignAdUnit";
    private ViewGroup adVideo;
    private ImageView adSponsorImg;
    private ImageView adImage;
    private TextView adDescription;
    private TextView adHeadlineTxt;
    private TextView adSourceTxt;
    /**
     * Container for the native ad views; hidden by the close button and made visible again by the
     * next fetched ad.
     */
    private RelativeLayout adWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_mehndi_designs);

        // Asks for the storage permission up front under request code 0, which saves nothing;
        // only the save tab saves a design.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Non-null here only because the toolbar was installed as the support action bar on the
        // line above; the setters below depend on that order.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Eid Mehndi Designs");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The Google interstitial is loaded here with no listener attached, so this load only
        // prepares an ad; displayGoogle attaches the listener that shows it.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(adRequest);

        mSectionsPagerAdapter = new SectionsPagerAdapter(this);
        // Read and written before any ad is shown, so the counter advances on every onCreate,
        // including recreation after a rotation.
        prefs = this.getPreferences(MODE_PRIVATE);
        editor = prefs.edit();

        // Launch counter; every third launch asks for a rating
        int currentCounter = prefs.getInt("counter", 0) + 1;

        Log.v("counter", "is" + currentCounter);

        editor.putInt("counter", currentCounter).commit();
        editor.commit();
        // Worked example: stored counter 2 becomes 3, and 3 % 3 == 0 shows the dialog; the next
        // launch stores 4 and shows nothing until 6.
        if (currentCounter % 3 == 0) {
            RateThisApp.showRateDialog(this, R.style.MyAlertDialogStyle2);
        }

        // The Flurry fetch is asynchronous, and its onFetched listener writes into the ad view
        // fields assigned below, so those fields must be set before a fetched ad arrives.
        displayFlurry();

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // The adapter must be set before any bottom-bar action, since every action reads
        // mViewPager.getCurrentItem().
        mViewPager.setAdapter(mSectionsPagerAdapter);
        adWrapper = findViewById(R.id.ad_wrapper);
        adSourceTxt = findViewById(R.id.ad_source);
        adHeadlineTxt = findViewById(R.id.ad_headline);
        adDescription = findViewById(R.id.ad_description);
        adVideo = findViewById(R.id.ad_video);
        adImage = findViewById(R.id.ad_image);
        adSponsorImg = findViewById(R.id.sponsored_image);
        mCloseBtn = findViewById(R.id.flurry_close);
        mAdCta = findViewById(R.id.flurry_cta);

        // Both the select and reselect listeners below run the same switch, so tapping the
        // already-selected tab still moves, saves or shares.
        BottomBar bar = findViewById(R.id.bottomBar);
        bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_before:
                        // getItem can return -1 on the first page or one past the end on the last;
                        // ViewPager clamps the target into range, so the pager stays put at either
                        // end.
                        mViewPager.setCurrentItem(getItem(-1), true);
                        break;
                    case R.id.tab_next:
                        mViewPager.setCurrentItem(getItem(+1), true);
                        break;
                    // Requests a fresh Flurry ad, then saves at once if permission is held, or
                    // after a granted request-code-1 result.
                    case R.id.tab_save:
                        displayFlurry();
                        //start download here
                        isStoragePermissionGranted();
                        break;
                    // Inserts the current design into MediaStore so that it has a content Uri,
                    // then offers it with a text message through any app that accepts ACTION_SEND.
                    case R.id.tab_share:
                        displayFlurry();
                        try {
                            Uri bmpUri = null;
                            try {
                                // If insertImage returns null, Uri.parse throws
                                // NullPointerException; the inner catch keeps bmpUri null, so the
                                // share still goes out with text only.
                                bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(),
                                        mResources[mViewPager.getCurrentItem()]), null, null));
                            } catch (NullPointerException e) {

                            }
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The wildcard type lets both text-only and image-capable targets
                            // appear in the chooser.
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey,Found a very nice app for mehndi designs\nhttp://play.google.com/store/apps/details?id=com.fennelor.eidmehndidesigns");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            // The outer catch drops ActivityNotFoundException, so when nothing can
                            // handle the share the tap simply does nothing.
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        });
        // Only onPageSelected acts; the other two callbacks are required by the interface.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Positions that are multiples of 7 from 7 through 231 each trigger a new Flurry
                // request, so about one ad per seven designs browsed; position 0 never triggers
                // one.
                if (position == 7 ||
                        position == 14 ||
                        position == 21 ||
                        position == 28 ||
                        position == 35 ||
                        position == 42 ||
                        position == 49 ||
                        position == 56 ||
                        position == 63 ||
                        position == 70 ||
                        position == 77 ||
                        position == 84 ||
                        position == 91 ||
                        position == 98 ||
                        position == 105 ||
                        position == 112 ||
                        position == 119 ||
                        position == 126 ||
                        position == 133 ||
                        position == 140 ||
                        position == 147 ||
                        position == 154 ||
                        position == 161 ||
                        position == 168 ||
                        position == 175 ||
                        position == 182 ||
                        position == 189 ||
                        position == 196 ||
                        position == 203 ||
                        position == 210 ||
                        position == 217 ||
                        position == 224 ||
                        position==231)

                {
                    displayFlurry();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Identical to the select listener above; the select listener covers taps that change the
        // tab, and this one covers taps on the tab that is already selected.
        bar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_before:
                        mViewPager.setCurrentItem(getItem(-1), true);
                        break;
                    case R.id.tab_next:
                        mViewPager.setCurrentItem(getItem(+1), true);
                        break;
                    case R.id.tab_save:
                        displayFlurry();
                        //start download here
                        isStoragePermissionGranted();
                        break;
                    case R.id.tab_share:
                        displayFlurry();
                        try {
                            Uri bmpUri = null;
                            try {
                                bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(),
                                        mResources[mViewPager.getCurrentItem()]), null, null));
                            } catch (NullPointerException e) {

                            }
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey,Found a very nice app for mehndi designs\nhttp://play.google.com/store/apps/details?id=com.fennelor.eidmehndidesigns");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        });

    }

    /**
     * Relative step from the current page: getItem(+1) on page 4 returns 5. No bounds check is
     * done here; ViewPager clamps the value.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    /**
     * Despite its name, returns nothing: it saves right away when permission is held (always below
     * API 23) and otherwise asks for it, leaving the save to onRequestPermissionsResult.
     */
    private void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                createDirectoryAndSaveFile();
            } else {

                Log.v(TAG, "Permission is revoked");
                // Request code 1. onRequestPermissionsResult saves only when this request is
                // granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            createDirectoryAndSaveFile();
        }
    }


    /**
     * Acts only on request code 1, so a grant given to the launch-time request (code 0) never
     * saves anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permissions[0] is read only after grantResults was checked non-empty; an empty
            // result, such as a cancelled dialog, saves nothing.
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            createDirectoryAndSaveFile();
        }
    }

    /**
     * Writes the current page's design as a JPEG into a fixed folder at the root of external
     * storage, then asks the media scanner to index it so it shows in gallery apps.
     */
    private void createDirectoryAndSaveFile() {
        // mkdirs also creates any missing parent folders; its return value is not checked, so a
        // failed create shows up later as the FileOutputStream failing and the failure toast.
        if (!new File(Environment.getExternalStorageDirectory() + "/Eid Mehndi Designs 2017").exists()) {
            new File(Environment.getExternalStorageDirectory() + "/Eid Mehndi Designs 2017/").mkdirs();
        }


        // The name comes from the current time in milliseconds; a save at time 1000 becomes
        // HS_1000.jpg, so repeated saves of the same design produce separate files.
        File file = new File(new File(Environment.getExternalStorageDirectory() + "/Eid Mehndi Designs 2017/"), "HS_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // A clash is possible only when two saves land in the same millisecond; the older file is
        // then replaced.
        if (file.exists()) {
            file.delete();
        }
        // Try-with-resources closes the stream even when decoding or compressing throws, so an
        // error does not leave the file open.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // Decodes the full resource each time at quality 100, so the JPEG is as close to the
            // bundled image as the format allows.
            BitmapFactory.decodeResource(getResources(), mResources[mViewPager.getCurrentItem()]).
                    compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The scan completion callback is empty, so the success toast below does not wait for
            // indexing to finish.
            MediaScannerConnection.scanFile(EidMehndiDesignsActivity.this, new String[]{
                            file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            // Reached only if decoding, compressing and closing all succeed. Any exception skips
            // this toast and shows the failure toast instead.
            Toast.makeText(getApplicationContext(), "Design saved successfully to the Gallery!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any exception type, including a null bitmap from decodeResource, lands here and
            // shows the failure toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Design could not be saved!", Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * Shows the rating action in the action bar with its text when there is room.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * The rating item and the Up button return true; the channel item opens a browser Intent and
     * then falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            RateThisApp.showRateDialog(this, R.style.MyAlertDialogStyle2);
            return true;
        }
        // Up simply finishes this activity and does not navigate to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // No ActivityNotFoundException handling here, unlike the share action; with no app able to
        // view the Uri, startActivity throws.
        if (id == R.id.youtube) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));

            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link PagerAdapter} that returns a page showing one design image.
     */
    public class SectionsPagerAdapter extends PagerAdapter {
        /**
         * Uses the outer activity's mResources and imageView, so it works only as an inner class
         * of this activity.
         */
        Context mContext;
        LayoutInflater mLayoutInflater;

        public SectionsPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The page count tracks the resource array, so adding a drawable to mResources adds a
            // page with no other change.
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pager_item layout's root must be a RelativeLayout; instantiateItem returns that
            // root as the page key, and this cast and the one in destroyItem rely on it.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added explicitly, so the pager receives
            // exactly one child per page.
            View v = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            imageView = v.findViewById(R.id.imageView);
            imageView.setImageResource(mResources[position]);
            container.addView(v);
            return v;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created in instantiateItem; the pager keeps only a few neighbouring
            // pages alive at any time.
            container.removeView((RelativeLayout) object);
        }
    }


    /**
     * Ad fallback chain: a Flurry native ad first, then on Flurry error a Google interstitial,
     * then on Google failure a Facebook interstitial. Each call destroys the FlurryAdNative in
     * mFlurryAdNative and replaces it with a new one, so the field holds only the most recent
     * request.
     */
    private void displayFlurry() {
        // Destroying the previous ad before replacing it keeps only one live Flurry request and
        // stops callbacks from older requests from filling the shared ad views.
        if (mFlurryAdNative != null) {
            mFlurryAdNative.destroy();
        }
        mFlurryAdNative = new FlurryAdNative(this, mAdSpaceName);
        // The listener fills shared views and, on error, starts the Google fallback; every other
        // callback only logs.
        mFlurryAdNative.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(final FlurryAdNative fAdNative) {
                Log.e(TAG, "onFetched: ");

                // Shown before the assets load, so the wrapper can appear while images are still
                // arriving.
                adWrapper.setVisibility(View.VISIBLE);

                fAdNative.getAsset(AD_ASSET_SOURCE).loadAssetIntoView(adSourceTxt);
                fAdNative.getAsset(AD_ASSET_HEADLINE).loadAssetIntoView(adHeadlineTxt);
                fAdNative.getAsset(AD_ASSET_SUMMARY).loadAssetIntoView(adDescription);
                // The video asset is loaded only for video ads; other ads leave adVideo unchanged.
                if (fAdNative.isVideoAd()) {
                    fAdNative.getAsset(AD_ASSET_VIDEO_URL).loadAssetIntoView(adVideo);
                }
                // Prefers the high-quality image and falls back to the standard one; if neither
                // exists, adImage keeps whatever it showed before.
                if (fAdNative.getAsset(AD_ASSET_SEC_HQ_IMAGE) != null) {
                    fAdNative.getAsset(AD_ASSET_SEC_HQ_IMAGE).loadAssetIntoView(adImage);
                } else if (fAdNative.getAsset(AD_ASSET_SEC_IMAGE) != null) {
                    fAdNative.getAsset(AD_ASSET_SEC_IMAGE).loadAssetIntoView(adImage);
                }
                // The source, headline, summary and branding-logo assets are used without a null
                // check, unlike the image and CTA assets.
                fAdNative.getAsset(AD_ASSET_SEC_HQ_BRANDING_LOGO).loadAssetIntoView(adSponsorImg);

                if (fAdNative.getAsset(AD_ASSET_CTA) != null) {
                    fAdNative.getAsset(AD_ASSET_CTA).loadAssetIntoView(mAdCta);
                }
                // Taps and impressions are tracked on the image view, so an impression is logged
                // only for ads that reach this line.
                fAdNative.setTrackingView(adImage);
            }

            @Override
            public void onShowFullscreen(FlurryAdNative fa) {
                Log.e(TAG, "onShowFullscreen: ");
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative fa) {
                Log.e(TAG, "onCloseFullscreen: ");
            }

            @Override
            public void onAppExit(FlurryAdNative fa) {
                Log.e(TAG, "onAppExit: ");
            }

            @Override
            public void onClicked(FlurryAdNative fa) {
                Log.e(TAG, "onClicked: ");
            }

            @Override
            public void onImpressionLogged(FlurryAdNative fa) {
                Log.e(TAG, "onImpressionLogged: ");
                // Show the close button two seconds after the impression
                mCloseButtonTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // bringToFront keeps the button above the ad views that were just loaded.
                        if (mCloseBtn != null) {
                            mCloseBtn.bringToFront();
                            mCloseBtn.setVisibility(View.VISIBLE);

                            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adWrapper.setVisibility(View.GONE);
                                    mCloseBtn.setVisibility(View.GONE);
                                    // Destroys whatever ad the field holds at click time, which a
                                    // later displayFlurry may have replaced with a newer one.
                                    mFlurryAdNative.destroy();
                                }
                            });
                        }
                    }
                }.start();

            }

            @Override
            public void onExpanded(FlurryAdNative fa) {
                Log.e(TAG, "onExpanded: ");
            }

            @Override
            public void onCollapsed(FlurryAdNative fa) {
                Log.e(TAG, "onCollapsed: ");
            }

            @Override
            public void onError(FlurryAdNative fa, FlurryAdErrorType adErrorType, int errorCode) {
                // A Flurry failure of any kind moves to the Google interstitial; the error type is
                // logged after the fallback starts.
                displayGoogle();
                Log.e(TAG, "onError: " + adErrorType.toString());
            }
        });
        // Starts the asynchronous fetch; results arrive only through the listener set above.
        mFlurryAdNative.fetchAd();
    }

    /**
     * Last step of the ad chain: shows the Facebook interstitial as soon as it loads; errors and
     * every other callback are ignored, so a failure here ends the chain silently.
     */
    private void displayFacebook() {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();


    }

    /**
     * Reloads the Google interstitial with the shared request and attaches a listener that shows
     * it when loaded or falls back to Facebook when loading fails.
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
                // Only a Google load failure reaches Facebook; a loaded-but-unshown ad does not.
                displayFacebook();

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Shows the interstitial only when isLoaded reports a ready ad; otherwise nothing happens and
     * no fallback runs.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * The Flurry field holds only the latest native ad, so older ones were already destroyed by
     * displayFlurry.
     */
    @Override
    protected void onDestroy() {
        // The Facebook interstitial and the Flurry native ad are released here; the Google
        // interstitial is left as it is.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mFlurryAdNative != null) {
            mFlurryAdNative.destroy();
        }
        super.onDestroy();
    }
}
