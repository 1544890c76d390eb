package com.weldevan.HouseSale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.WriteLogLib.Model.AsyncDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldevan.HouseSale.util.LocalDataObj;

import housesale.server.DataServer;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a freshly seeded server replacement, always on the
 * port that Constant.SERVERURI was first pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static final String SERVER_PROPERTY = "housesale.serveruri";
	private static final String SEED = "stubs/server-data.json";
	protected DataServer server;

	/**
	 * Runs before every test, so each test starts from the unchanged seed.
	 */
	@Before
	public void startServer() throws IOException {
		startServer(SEED);
	}

	private void startServer(String dataFile) throws IOException {
		// The property carries the first server's uri from test to test. The app's SERVERURI was
		// fixed at that first uri, so every later server must reuse its port.
		String uri = System.getProperty(SERVER_PROPERTY);
		// Port 0 is passed only when no earlier server exists.
		server = DataServer.start(uri == null ? 0 : new URL(uri).getPort(), dataFile);
		// Recorded after every start, so the next test finds the same uri.
		System.setProperty(SERVER_PROPERTY, server.uri());
	}

	/** Starts the server replacement again with ten more top articles of the class, copies of its first. */
	protected void restartWithTenMoreTopArticles(int classId) throws IOException {
		// Reads the seed through a path relative to the working directory.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		JsonArray articles = seed.getAsJsonArray("Articles");
		JsonObject first = null;
		for (JsonElement a : articles) {
			JsonObject o = a.getAsJsonObject();
			// first == null keeps the earliest top article of the class and skips later ones.
			if (first == null && o.get("Class_Id").getAsInt() == classId && o.get("Top").getAsInt() == 1) {
				first = o;
			}
		}
		for (int i = 0; i < 10; i++) {
			// If the class has no top article, first is null and this throws. deepCopy keeps each
			// copy's new Id off the original and off the other copies.
			JsonObject copy = first.deepCopy();
			// The copies get Ids 1000 to 1009.
			copy.addProperty("Id", 1000 + i);
			articles.add(copy);
		}
		Path file = Files.createTempFile("server-data", ".json");
		Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
		// Stopped before the restart, so the new server can take the same port.
		server.stop();
		startServer(file.toString());
	}

	/** Pulls the list down from its top, far enough to refresh it. */
	protected static void pullToRefresh(ListView list) {
		// A press at y 0 and a release at y 3000, 50 ms apart, with no move between them.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	/**
	 * Ends this test's notify poller before the next test's application exists: with no
	 * application, its next poll's LocalDataObj call throws and ends its loop, so no poller
	 * outlives its test to write the next test's uid.
	 */
	@After
	public void stopServer() throws InterruptedException {
		// This must come before the joins. Only a cleared app makes the poller's next call throw,
		// so a join before it would not return.
		ReflectionHelpers.setStaticField(MyAppliction.class, "app", null);
		// The "$" picks the application's nested and anonymous classes, so poller threads match.
		for (Thread thread : threadsIn(MyAppliction.class.getName() + "$")) {
			// The poller ends by throwing. A no-op handler keeps that expected exception from
			// being reported as uncaught.
			thread.setUncaughtExceptionHandler((poller, ended) -> { });
			thread.join();
		}
		// Stopped last, after no poller is left to call it.
		server.stop();
	}

	/** The threads now running code of the classes whose names start with the prefix. */
	private static List<Thread> threadsIn(String prefix) {
		List<Thread> threads = new ArrayList<>();
		// A snapshot taken at the time of the call; threads started after it are not listed.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(prefix)) {
					threads.add(thread.getKey());
					// break lists a thread once, even when several of its frames match.
					break;
				}
			}
		}
		return threads;
	}

	/** Logs a seeded member in as LoginActivity leaves it: the member id stored as "uid". */
	protected static void logIn(long memberId) {
		// The id is stored as text. HouseTest shows that "0" stands for logged out.
		LocalDataObj.SetUserLocalData("uid", String.valueOf(memberId));
	}

	/**
	 * Throws if the id is missing or the view is not a TextView.
	 */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper until the condition holds and every request sent so far has had its
	 * reply handled, so no late reply to an earlier request can undo what the test does next.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline: ten seconds from the first call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Checked before idling: a request that was still out then may post its reply after
			// this idle, so this round cannot count as done.
			boolean answered = threadsIn(AsyncDate.class.getName()).isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			// Checked again after idling, because a handler run during idle may have sent a new
			// request.
			if (answered && threadsIn(AsyncDate.class.getName()).isEmpty() && condition.call()) {
				return;
			}
			// Fails only once the deadline has passed with the condition still unmet.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// The 20 ms pause lets request threads progress between rounds.
			Thread.sleep(20);
		}
	}
}
