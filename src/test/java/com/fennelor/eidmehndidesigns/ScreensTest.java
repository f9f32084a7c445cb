/*
 * Robolectric tests that run each case once for EidMehndiDesignsActivity and once for
 * FootMehndiDesignsActivity, each named by its toolbar title. Every test builds a new activity and
 * checks the result through views, shadows and logs: the pager and its tabs, started intents, the
 * latest dialog and toast, and files in external storage. The ad stubs answer "no fill" 1000 ms
 * after a request on the main looper. idle moves the looper clock forward so those answers run,
 * and adRequests rebuilds the order of ad requests from log tags.
 */
package com.fennelor.eidmehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** Each test runs once for each of the two screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /**
     * "{1}" names each run by its title, the second element. Each Object[] fills the constructor's
     * two parameters in order.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                new Object[]{EidMehndiDesignsActivity.class, "Eid Mehndi Designs"},
                new Object[]{FootMehndiDesignsActivity.class, "Foot Mehndi Designs"});
    }

    private final Class<? extends AppCompatActivity> screen;
    /**
     * The expected toolbar text, which is also the start of the save folder's name in newFiles.
     */
    private final String title;

    public ScreensTest(Class<? extends AppCompatActivity> screen, String title) {
        this.screen = screen;
        this.title = title;
    }

    @Test
    public void startShowsTitleAndFirstDesign() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The FlurryAgent stub logs "session started" only in Builder.build, so the agent was
        // built before any screen started.
        assertTrue(logged("FlurryAgent", "session started"));
        Activity activity = start();

        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ViewPager pager = pager(activity);
        assertEquals(0, pager.getCurrentItem());
        // Just after setup, child 0 is the first page the pager attached.
        ImageView page = pager.getChildAt(0).findViewById(R.id.imageView);
        // One pixel stands for the design: the top-left pixel shown must equal the top-left pixel
        // of the first resource.
        assertEquals(color(designs(activity)[0]), ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void tabsMoveThroughTheDesigns() {
        Activity activity = start();
        ViewPager pager = pager(activity);

        // Before on the first design stays at 0 and does not wrap to the end.
        tap(activity, R.id.tab_before);
        assertEquals(0, pager.getCurrentItem());
        tap(activity, R.id.tab_next);
        tap(activity, R.id.tab_next);
        assertEquals(2, pager.getCurrentItem());

        int last = designs(activity).length - 1;
        // Next on the last design stays on the last one, so there is no wrap forward either.
        pager.setCurrentItem(last);
        tap(activity, R.id.tab_next);
        assertEquals(last, pager.getCurrentItem());
    }

    @Test
    public void everyThirdStartAsksForARating() {
        start();
        start();
        // Within one test, the first and second starts show no dialog. The third start shows it,
        // so the start count outlives each activity.
        assertNull(ShadowDialog.getLatestDialog());

        Activity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button click through a posted message, so the looper must run
        // before the store intent is recorded.
        idle(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.fennelor.eidmehndidesigns"), store.getData());
    }

    @Test
    public void menuItemsDoTheirJobs() {
        Activity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.youtube, 0);
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("www.youtube.com", youtube.getData().getHost());

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertFalse(activity.isFinishing());
        // The toolbar's home item is expected to finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdErrorWalksTheFallbackChain() {
        Activity activity = start();
        // Lets any ad requests made at start, and their answers, finish. The clear then leaves
        // only what page 7 causes.
        idle(5);
        ShadowLog.clear();

        // Trace: at 0 s Flurry fetches. At 1 s its no fill leads to the AdMob load. At 2 s AdMob's
        // no fill leads to the Facebook load. Five more seconds add nothing, so the chain stops
        // after Facebook.
        pager(activity).setCurrentItem(7);
        assertEquals(Arrays.asList("FlurryAdNative"), adRequests());
        idle(1);
        assertEquals(Arrays.asList("FlurryAdNative", "AdMobInterstitial"), adRequests());
        idle(1);
        assertEquals(Arrays.asList("FlurryAdNative", "AdMobInterstitial", "FacebookInterstitial"), adRequests());
        idle(5);
        assertEquals(Arrays.asList("FlurryAdNative", "AdMobInterstitial", "FacebookInterstitial"), adRequests());
    }

    @Test
    public void destroyDropsTheFacebookAnswer() {
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
        idle(5);
        pager(controller.get()).setCurrentItem(7);
        // After 2 s, Facebook's load was made at 2 s, so its stub answer is due at 3 s.
        idle(2);
        ShadowLog.clear();

        controller.pause().stop().destroy();
        // Without destroy, this second would run Facebook's answer and log under its tag. The
        // stub's destroy removes it.
        idle(1);
        assertTrue(ShadowLog.getLogsForTag("FacebookInterstitial").isEmpty());
    }

    @Test
    public void saveWritesTheDesignOnScreen() throws Exception {
        // With the permission already granted, save writes at once and asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = start();
        assertTrue(newFiles().isEmpty());

        tap(activity, R.id.tab_next);
        // Next comes first, so the saved file should show design 1 and not design 0.
        tap(activity, R.id.tab_save);

        File saved = newestSavedFile();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals("Design saved successfully to the Gallery!", ShadowToast.getTextOfLatestToast());
        int expected = color(designs(activity)[1]);
        int actual = BitmapFactory.decodeFile(saved.getPath()).getPixel(10, 10);
        // Shifts 0, 8 and 16 pick blue, green and red and leave out alpha. Each channel may differ
        // by at most 7, so small changes in the written image still pass.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnlyWhenGranted() {
        Activity activity = start();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Starting a screen already asks for the permission. Granting that request with its own
        // code must not write a file, because no save was tapped.
        int atStart = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(atStart, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(newFiles().isEmpty());

        tap(activity, R.id.tab_save);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Request code 1 is the code the save request is expected to use. A denial writes nothing,
        // and so does an empty result, like a cancelled request.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(newFiles().isEmpty());

        // Only a grant for that code writes, and it writes exactly one file.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, newFiles().size());
    }

    @Test
    public void shareSendsTheDesignOnScreen() {
        Activity activity = start();
        tap(activity, R.id.tab_share);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is expected to carry the design as a stream, with text that mentions mehndi
        // designs.
        assertEquals("*/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("mehndi designs"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Starts the screen and drops the permission request that its start makes. */
    private Activity start() {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // setup has run create, start and resume. Clearing the recorded intents makes
        // getNextStartedActivity return only intents the test itself causes.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.container);
    }

    private static void tap(Activity activity, int tab) {
        activity.findViewById(tab).performClick();
    }

    private static int[] designs(Activity activity) {
        // Reads mResources of the concrete class. Any other screen class would throw
        // ClassCastException here.
        return activity instanceof EidMehndiDesignsActivity
                ? ((EidMehndiDesignsActivity) activity).mResources
                : ((FootMehndiDesignsActivity) activity).mResources;
    }

    private static int color(int design) {
        // Returns the decoded resource's top-left pixel as an ARGB int.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), design);
        return bitmap.getPixel(0, 0);
    }

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within the given seconds. idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact message match counts.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> adRequests() {
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The stubs log "fetchAd <space>" and "loadAd <id>" on each request, so the tags come
            // back in request order. Answers such as "no fill" are not counted.
            if (item.msg.startsWith("fetchAd") || item.msg.startsWith("loadAd")) {
                tags.add(item.tag);
            }
        }
        return tags;
    }

    /** Files in the save folder, which lies in this test's own external storage. */
    private List<File> newFiles() {
        // listFiles gives null when the folder is missing, which counts as no files.
        File[] files = new File(Environment.getExternalStorageDirectory(), title + " 2017").listFiles();
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    private File newestSavedFile() {
        List<File> written = newFiles();
        // Exactly one file must exist, so it can only be the one just saved.
        assertEquals(1, written.size());
        return written.get(0);
    }
}
