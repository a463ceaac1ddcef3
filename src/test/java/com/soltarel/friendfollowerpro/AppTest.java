package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;

import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GraphServer;

/** Runs the app against the Graph stand-in, signed in as the SDK leaves it after sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String SAMPLE = "stubs/graph/sample-graph.json";
	GraphServer graph;

	@Before
	public void startGraph() throws Exception {
		graph = new GraphServer(SAMPLE);
		Session.setActiveSession(null);
		java.lang.reflect.Field context = Session.class.getDeclaredField("staticContext");
		context.setAccessible(true);
		context.set(null, null);
	}

	@After
	public void stopGraph() {
		graph.stop();
	}

	/** The token cache that the SDK's sign-in leaves behind. */
	static void signIn(String... permissions) {
		Bundle token = new Bundle();
		TokenCachingStrategy.putToken(token, "token-for-tests");
		TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 86400000L * 60));
		TokenCachingStrategy.putPermissions(token, Arrays.asList(permissions));
		TokenCachingStrategy.putSource(token, AccessTokenSource.FACEBOOK_APPLICATION_WEB);
		TokenCachingStrategy.putLastRefreshDate(token, new Date());
		new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(token);
	}

	/** Lets the main looper run until done holds, while background requests finish. */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many requests the Graph stand-in got that contain part. */
	int requests(String part) {
		int count = 0;
		for (String request : graph.requests)
			count += request.contains(part) ? 1 : 0;
		return count;
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen that the app asked for, as the system would; answers come once it shows. */
	<T extends Activity> T follow(Class<T> screen) {
		Intent intent = nextStarted();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return show(screen, intent);
	}

	<T extends Activity> T show(Class<T> screen, Intent intent) {
		graph.hold();
		try {
			return Robolectric.buildActivity(screen, intent).setup().get();
		} finally {
			graph.release();
		}
	}

	/** From the launcher to the screen the app opens after sign-in. */
	FriendPickerSampleActivity launch() {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return follow(FriendPickerSampleActivity.class);
	}
}
