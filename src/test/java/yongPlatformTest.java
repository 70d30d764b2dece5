/*
 * Robolectric tests that drive yongPlatform end to end against a local AdServer on port 8123 with
 * only channel 1001 enabled. Each test starts a fresh server and initializes the platform with app
 * id 7 and publisher "pub". Background replies reach listeners through main-looper posts, so tests
 * poll a shared answer slot while idling the main looper. Downloads are driven through the
 * WebView's download listener and followed through the shared notification id.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zennovex.yongPlatform;
import com.zennovex.i.b;
import com.zennovex.listener.yongAppActiveListener;
import com.zennovex.listener.yongChannelListener;
import com.zennovex.listener.yongConsumeListener;
import com.zennovex.service.yongService;
import com.zennovex.web.yongWebAcitivity;

@RunWith(RobolectricTestRunner.class)
public class yongPlatformTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each listener writes its result here; await() takes and clears it, so one call's result
	 * cannot satisfy the next check.
	 */
	private final AtomicReference<Object> answer = new AtomicReference<>();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Only channel 1001 is in the enabled list; any other channel id gets "0".
		server = AdServer.start(8123, "1001");
		// The tests expect this to also show the float view, register the install receiver, start
		// yongService and create the image folder, as destoryStopsWhatInitializeStarted checks.
		yongPlatform.initialize(app, 7, "pub");
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees port 8123 at once, so the next test's setUp can bind it
		// again.
		server.stop(0);
	}

	// 等后台线程把应答交给主线程
	private Object await() throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds. Each round runs the tasks posted to the
		// Robolectric main looper, where the handler posts otherwise wait. On timeout it returns
		// null.
		for (int n = 0; n < 100 && answer.get() == null; n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer.getAndSet(null);
	}

	@Test
	public void consumeSpendsTheBalanceAndRefusesBadValues() {
		yongConsumeListener listener = new yongConsumeListener() {
			public void onSuccess() {
				answer.set("ok");
			}

			public void onError(int code, String message) {
				answer.set(code);
			}
		};
		yongPlatform.addReward(app, 100);
		yongPlatform.consume(app, 40, listener);
		// Consume is expected to answer synchronously, so the slot is read without await().
		assertEquals("ok", answer.get());
		yongPlatform.consume(app, -1, listener);
		// A negative amount is refused and leaves the balance alone, as the later check of 60
		// shows.
		assertEquals(yongPlatform.DIANJIN_ERROR_ILLEGAL_CONSUNE, answer.get());
		// 61 exceeds the 60 left (100 - 40); spending exactly 60 then succeeds and leaves 0.
		yongPlatform.consume(app, 61, listener);
		assertEquals(yongPlatform.DIANJIN_ERROR_BALANCE_NO_ENOUGH, answer.get());
		assertEquals(60, yongPlatform.getBalance(app));
		yongPlatform.consume(app, 60, listener);
		assertEquals("ok", answer.get());
		assertEquals(0, yongPlatform.getBalance(app));
	}

	private Object channel() throws InterruptedException {
		yongPlatform.requestChannelEnable(app, new yongChannelListener() {
			public void onSuccess(boolean enable) {
				answer.set(enable);
			}

			public void onError(int code, String message) {
				answer.set(code);
			}
		});
		return await();
	}

	@Test
	public void channelEnabledDisabledAndServerDown() throws Exception {
		// The default channel 1001 is enabled, so the reply "1" gives true.
		assertEquals(true, channel());
		// Channel 8 is not in the enabled list, so the reply "0" gives false, not an error.
		yongPlatform.initialize(app, 7, "pub", 8);
		assertEquals(false, channel());
		server.stop(0);
		// With the server stopped the fetch fails, the reply is null and the network error code
		// comes back.
		assertEquals(yongPlatform.DIANJIN_NET_ERROR, channel());
	}

	private WebView offerWall() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		yongPlatform.showOfferWall(host);
		// The host only records the launch intent; the wall activity is then built from that
		// intent by hand.
		Intent started = shadowOf(host).getNextStartedActivity();
		Activity wall = Robolectric.buildActivity(yongWebAcitivity.class, started).setup().get();
		// The WebView is the only child of the content frame, where setContentView(web) put it.
		return (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	// 积分墙的下载，直到完成的通知
	private Notification download(WebView web) throws InterruptedException {
		// Starts a download as a click in the page would; the server's /apk reply names the file
		// com.yong.game.apk.
		shadowOf(web).getDownloadListener().onDownloadStart("http://localhost:8123/apk?package=com.yong.game", "", "",
				"", 0);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// The in-progress notice is posted before the download thread starts, so done is never
		// null while polling.
		for (int n = 0; n < 100; n++) {
			Notification done = shadowOf(manager).getNotification(app.getPackageName().hashCode());
			if (shadowOf(done).getContentTitle().equals("下载完成")) {
				return done;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no download");
	}

	@Test
	public void offerWallLoadsWithTheIdsAndDownloadsAnOffer() throws Exception {
		WebView web = offerWall();
		// Shows the server prefix ends with "/" and that initialize without a channel still yields
		// channel 1001.
		assertEquals("http://localhost:8123/offerwall?app_id=7&publisher_id=pub&channel_id=1001&device_id="
				+ Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
				shadowOf(web).getLastLoadedUrl());
		Notification done = download(web);
		File apk = new File(app.getExternalFilesDir("download"), "com.yong.game.apk");
		assertTrue(apk.length() > 0);
		// The finished notice opens an intent whose data is exactly the saved file.
		assertEquals(Uri.fromFile(apk), shadowOf(done.contentIntent).getSavedIntent().getData());
	}

	private List<View> views() {
		// Views currently attached through the window manager, here the float button.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
	}

	@Test
	public void floatViewShowsHidesMovesAndOpensTheOfferWall() {
		// initialize already shows the float view, so it is the first attached view.
		View button = views().get(0);
		yongPlatform.hideFloatView(app);
		assertTrue(views().isEmpty());
		yongPlatform.showFloatView(app);
		yongPlatform.setFloatViewPosition(app, 30, 40);
		// Showing again re-attaches the same view object rather than building a new one.
		assertEquals(button, views().get(0));
		assertEquals(40, ((WindowManager.LayoutParams) button.getLayoutParams()).y);
		button.performClick();
		// Tapping starts the wall from the application context, recorded on the application's
		// shadow.
		assertEquals(yongWebAcitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private Object install(String packageName) throws InterruptedException {
		// The package: URI carries the package name that the activation code extracts.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		return await();
	}

	@Test
	public void activationCreditsOnceAndRefusesOthers() throws Exception {
		yongPlatform.setAppActivedListener(new yongAppActiveListener() {
			public void onSuccess(long reward) {
				answer.set(reward);
			}

			public void onError(int code, String message) {
				answer.set(code);
			}
		});
		// com.yong.game is worth 50 on the server; the first activation for this device pays it
		// and the balance follows.
		assertEquals(50L, install("com.yong.game"));
		assertEquals(50, yongPlatform.getBalance(app));
		// A second install of the same package on the same device gets reply "1".
		assertEquals(yongPlatform.DIANJIN_DUPLICATE_ACTIVATION, install("com.yong.game"));
		// An unknown package gets reply "2"; the expired com.yong.old below gets "3".
		assertEquals(yongPlatform.DIANJIN_ACTIVATION_FAILURE, install("com.yong.none"));
		assertEquals(yongPlatform.DIANJIN_ADVERTSING_EXPIRED, install("com.yong.old"));
	}

	@Test
	public void destoryStopsWhatInitializeStarted() throws Exception {
		Intent packageAdded = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".dianjin/image").isDirectory());
		View button = views().get(0);
		assertTrue(shadowOf(app).hasReceiverForIntent(packageAdded));
		assertEquals(yongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		WebView web = offerWall();
		download(web);
		// destory is expected to finish the open wall, cancel the notice, remove the float view,
		// clear the download list, unregister the receiver and stop the service, as the checks
		// below confirm.
		yongPlatform.destory(app);
		assertTrue(((Activity) web.getContext()).isFinishing());
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(app.getPackageName().hashCode()));
		assertFalse(views().contains(button));
		assertTrue(b.b().a.isEmpty());
		assertFalse(shadowOf(app).hasReceiverForIntent(packageAdded));
		assertEquals(yongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
