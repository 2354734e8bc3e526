package com.solveno;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.solveno.stub.ListingServer;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's part for the tests: the listings server, Android's XML parser, a new process per test, waiting for
 * background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The host's SAX parser: Android's reports element local names (its Expat reader processes namespaces unless told
	 * not to), and the screen's SVG icons (androidsvg) read them; the JVM's default parser leaves them empty.
	 */
	public static class AndroidSaxParserFactory extends SAXParserFactory {
		private final SAXParserFactory jvm = SAXParserFactory.newInstance(
				"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

		public AndroidSaxParserFactory() {
			jvm.setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
			return jvm.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			jvm.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			return jvm.getFeature(name);
		}
	}

	@BeforeClass
	public static void startServer() {
		ListingServer.start();
		System.setProperty(SAXParserFactory.class.getName(), AndroidSaxParserFactory.class.getName());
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
		boolean busy;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Read before the last idle, so that a task's result posted before it is handled too.
			busy = pool.getTaskCount() != pool.getCompletedTaskCount();
			shadowOf(Looper.getMainLooper()).idle();
		} while ((busy || !condition.getAsBoolean()) && System.currentTimeMillis() < end);
	}

	public static void settle() {
		settle(() -> true);
	}
}
