package com.solveno;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.solveno.stub.ListingServer;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part for the tests: the listings server, a new process per test, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() {
		ListingServer.start();
	}

	/** Each test is a new process: its ApplicationState registers on a bus of its own. */
	@After
	public void endProcess() {
		ApplicationState.bus = new Bus(ThreadEnforcer.MAIN);
	}

	public static ApplicationState app() {
		return (ApplicationState) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the AsyncTask pool is idle and the condition holds (15 s at most). */
	public static void settle(BooleanSupplier condition) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while ((pool.getTaskCount() != pool.getCompletedTaskCount() || !condition.getAsBoolean())
				&& System.currentTimeMillis() < end);
	}

	public static void settle() {
		settle(() -> true);
	}
}
