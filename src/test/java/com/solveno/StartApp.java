/*
 * Launches the map screen under Robolectric and calls settle. It prints the title, the fetch
 * status and the marker count, then writes the rendered window to target/screen.png.
 */
package com.solveno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solveno.listings.FetchStatusUpdate;
import com.solveno.views.ApartmentMapView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command, not a test: Robolectric hosts the app as Android would (ApplicationState
 * from the manifest, then the launcher activity) with the local listings server running.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		ApartmentMapView activity = Robolectric.buildActivity(ApartmentMapView.class).setup().get();
		settle();
		MapFragment map = (MapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("com.solveno.views.ApartmentMapView.mapFragment");
		FetchStatusUpdate status = app().produceListingsFetchStatusChangedEvent();
		System.out.println("Title: " + activity.getTitle());
		// A null status prints none; otherwise success prints fetching, and a failure prints
		// finished when its error message is null, else the message itself.
		System.out.println("Fetch status: " + (status == null ? "none" : status.success ? "fetching"
				: status.errorMessage == null ? "finished" : status.errorMessage));
		System.out.println("Listings on the map: " + map.listingMarkers.size());
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is 0; native graphics mode lets draw produce real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/screen.png");
	}
}
