/*
 * Exercises SDK helpers the way their callers use them, under Robolectric with a plain
 * Application, and checks what can be seen from outside. That means the activity or installer
 * intent the shadow application recorded, files left in a cache directory, or the value a callback
 * received. When a result arrives asynchronously, the test pumps the shadowed main looper through
 * waitOnMain until an AtomicReference is filled. The helpers are singletons (PrivacyConfig,
 * DiskCache, AdCacheManager, LoadScheduler) that live across tests, so the privacy test sets the
 * host controller back to null when it ends.
 */
package com.vivo.mobilead;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cache.PackageChecker;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.cache2.DiskLruCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.LocationHelper;
import com.vivo.mobilead.util.PrivacyConfig;
import com.vivo.mobilead.util.SplashAdLoader;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK helpers' jobs as their callers reach them: privacy masks, jumps, loads, the request loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkHelpersTest {

    /**
     * Runs before every test so that each one starts with the manager singleton initialised with
     * the Robolectric application.
     */
    @Before
    public void start() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls until ref holds a value or 5000 ms have passed, whichever comes first. It returns
     * quietly on timeout, so the caller's following assertNotNull is what reports the failure. For
     * example, a callback posted to the main thread by a worker about 30 ms in is picked up after
     * roughly three or four rounds.
     */
    private static void waitOnMain(AtomicReference<?> ref) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (ref.get() == null && System.currentTimeMillis() < until) {
            // Under Robolectric, work queued on the main looper runs only when the test drives it,
            // so without this idle no main-thread callback would ever fill ref. The 10 ms sleep
            // that follows gives worker threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void privacyMasksDecideWhatMayBeCollected() {
        PrivacyConfig privacy = PrivacyConfig.getInstance();
        // With no host controller set, an unmasked permission falls back to the default shown
        // below.
        privacy.setCustomController(null);
        // not set by a mask: the default of the host's controller (app list allowed by default)
        privacy.setFourthMasks(0, 0);
        assertTrue(privacy.canUseAppList());
        // a mask bit that is set wins over the default
        privacy.setFourthMasks(0, 1 << 2);
        // The second argument marks bit 2 (value 4) as decided by the mask, and the same bit is 0
        // in the first argument, so the app list is refused.
        assertFalse(privacy.canUseAppList());
        // Bit 2 is now set in both arguments, so the mask itself allows the app list.
        privacy.setFourthMasks(1 << 2, 1 << 2);
        assertTrue(privacy.canUseAppList());
        // the host's controller decides where no mask does
        privacy.setFourthMasks(0, 0);
        privacy.setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseApplist() {
                return false;
            }
        });
        assertFalse(privacy.canUseAppList());
        // Puts the singleton back to no controller so later tests are not refused by this one.
        privacy.setCustomController(null);
    }

    @Test
    public void clickDispatchOpensTheLandingPageOfALandingPageAdOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the ad JSON's keys are hidden (empty) names, so one value feeds every field: template type 1, click type 1
        AdInfo landing = new AdInfo(new JSONObject().put("", 1));
        // A return of 0 means a page was opened; the unknown template below gets -1.
        assertEquals(0, AdClickHandler.handleAdJumpDefault(app, landing, new AdRequestParams()));
        // getNextStartedActivity removes the intent it returns, so the null check further down
        // sees only what the second dispatch started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
        // a template type the dispatch doesn't know opens nothing
        AdInfo unknown = new AdInfo(new JSONObject().put("", 3));
        assertEquals(-1, AdClickHandler.handleAdJumpDefault(app, unknown, new AdRequestParams()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadedAppGoesToTheInstallerAndItsInstallEndsTheTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // hidden JSON keys: the app card's package name and download URL are the same value
        AdInfo ad = new AdInfo(new JSONObject().put("", new JSONObject().put("", "com.example.advertised")));
        // Writes a three-byte file at the path PackageChecker gives for the package, so install
        // finds an already downloaded APK.
        File apk = new File(PackageChecker.getApkPath(app, "com.example.advertised"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        AdCacheManager.getInstance().install(ad);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertNotNull(installer);
        // The installer receives a content URI made from the app's package name and the APK's file
        // name, not the file's path on disk.
        assertEquals("content://" + app.getPackageName() + "/download_files/ad_apk/" + apk.getName(), String.valueOf(installer.getData()));
        assertTrue(AdCacheManager.getInstance().isRecorded("com.example.advertised"));
        // Announces that the advertised package was added; the idle that follows runs the
        // broadcast's delivery on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.advertised")));
        shadowOf(Looper.getMainLooper()).idle();
        // the install ended the task: a new click starts from scratch
        assertFalse(AdCacheManager.getInstance().hasTask("com.example.advertised"));
    }

    @Test
    public void aFullDiskCacheDropsItsOldestEntry() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        // The cache is limited to 16 bytes. Two 10-byte entries make 20 bytes, which is over the
        // limit, so the first entry is dropped and the directory is left holding one file.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 16);
        DiskCache.getInstance().putInto(cache, "first", new ByteArrayInputStream(new byte[10]));
        DiskCache.getInstance().putInto(cache, "second", new ByteArrayInputStream(new byte[10]));
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void aLocationRequestThatFailsStillAnswersItsCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // the permissions, the setting and the location service have hidden names (""): granted and on, but the
        // service can't be had, so the request fails part way
        shadowOf(app).grantPermissions("");
        android.provider.Settings.Secure.putInt(app.getContentResolver(), "", 1);
        final List<String> answers = new ArrayList<>();
        // The list records every call, so the equality check fails both if there is no answer and
        // if the caller is answered twice.
        LocationHelper.getInstance().requestLocation(app, loc -> answers.add(String.valueOf(loc)));
        // The single answer is a null location, turned into the string "null" by String.valueOf.
        assertEquals(Arrays.asList("null"), answers);
    }

    @Test
    public void anEmptyCachedEntryReadsBackEmpty() throws Exception {
        // Stores a zero-length body, the edge case this test covers.
        DiskCache.getInstance().putMain("http://127.0.0.1:9/empty", new ByteArrayInputStream(new byte[0]));
        final AtomicReference<byte[]> read = new AtomicReference<>();
        // The read runs on its own daemon thread and is joined for at most 5 s, so a read that
        // blocks cannot hang the run. If it times out, read stays null and the array comparison
        // fails.
        Thread reader = new Thread(() -> read.set(DiskCache.getInstance().getBytes("http://127.0.0.1:9/empty")));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertArrayEquals(new byte[0], read.get());
    }

    @Test
    public void loadSchedulerHandsOnTheCachedFileOnTheMainThread() throws Exception {
        String url = "http://127.0.0.1:9/ad.mp4";
        byte[] body = "video".getBytes(StandardCharsets.UTF_8);
        // The body is put into the main disk cache first, so the scheduler can answer from the
        // cache instead of the unreachable address.
        DiskCache.getInstance().putMain(url, new ByteArrayInputStream(body));
        final AtomicReference<File> loaded = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        LoadScheduler.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
            }

            @Override
            public void onFileLoaded(String u, byte[] bytes, File file) {
                thread.set(Thread.currentThread());
                loaded.set(file);
            }

            @Override
            public void onLoadFailed(VivoAdError error) {
            }
        });
        waitOnMain(loaded);
        assertNotNull(loaded.get());
        assertArrayEquals(body, Files.readAllBytes(loaded.get().toPath()));
        // The listener must run on the main looper's thread even though the cache read happens
        // elsewhere.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void delayedTasksPostedToTheWorkerTogetherAllRun() throws Exception {
        CountDownLatch ran = new CountDownLatch(2);
        // Both tasks use the same 20 ms delay. The latch counts down only after both have run, so
        // if one post replaced the other the await would time out.
        ThreadUtils2.postWorkerDelayed(ran::countDown, 20);
        ThreadUtils2.postWorkerDelayed(ran::countDown, 20);
        // Moves the shadowed clock forward by the 20 ms delay so that the delayed posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void splashLoaderReportsTheFailedRequestToItsListenerOnTheMainThread() throws Exception {
        final AtomicReference<AdError> error = new AtomicReference<>();
        // Ad type 3, one ad and a 3000 ms timeout; run() starts the request, and the error is
        // delivered on the main thread, which is why waitOnMain pumps the looper.
        SplashAdLoader.create().setAppId("app").setPosId("pos").setAdType(3).setAdCount(1).setTimeoutMillis(3000)
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError e) {
                        error.set(e);
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                    }
                }).run();
        waitOnMain(error);
        assertNotNull(error.get());
        // the network check reads a hidden service name: on this host the request ends as "no network"
        assertEquals(40216, error.get().getErrorCode());
    }
}
