/*
 * Downloads an upsell HTML page on a background thread, then on the UI thread shows it in a
 * WebView inside an alert dialog with cancel and download buttons. doInBackground hands the body
 * to onPostExecute, and an empty body means no dialog. Failures while fetching or building the
 * dialog are passed to com.b.a.a_2.a and logged, not thrown.
 */
package com.solveno.views;

import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.analytics.n;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UpsellTask
  extends AsyncTask<Void, Void, String>
{
  /**
   * Serves as the Context for the WebView and dialog and is passed to both button listeners.
   */
  final ApartmentMapView mapView;
  
  UpsellTask(ApartmentMapView mapView)
  {
    this.mapView = mapView;
  }
  
  @Override
  protected final String doInBackground(Void... params)
  {
    return fetchUpsellHtml();
  }
  
  @Override
  protected final void onPostExecute(String html)
  {
    // fetchUpsellHtml returns "" for a non-2xx response, and that skips the dialog.
    if ((html == null) || (!html.isEmpty()))
    {
      try
      {
        WebView webView = new WebView(mapView);
        webView.loadData(html, "text/html", "UTF-8");
        // The event is sent before the dialog is built, so it is recorded even if show() then
        // throws.
        mapView.applicationState.tracker.a(new n().a("Upsell").b("Shown").a());
        AlertDialog.Builder builder = new AlertDialog.Builder(mapView);
        builder.setView(webView);
        UpsellCancelClickListener cancelListener = new UpsellCancelClickListener(mapView);
        builder.setNegativeButton("CANCEL", cancelListener);
        builder.setPositiveButton("DOWNLOAD NOW", new UpsellDownloadClickListener(mapView)).create().show();
      }
      catch (Exception exception)
      {
        com.b.a.a_2.a(exception);
        Log.e("ApartmentViewMap", "well, we didn't expect this to happen... and here we are... weak.", exception);
      }
    }
  }
  
  // Returns the page body on a 2xx response, "" otherwise; on a read error returns what was read so far
  private static String fetchUpsellHtml()
  {
    String html = "";
    try
    {
      // With the "solveno.server" property unset, the request goes to the default host plus
      // "/android_upsell.html".
      HttpURLConnection connection = (HttpURLConnection)new URL(System.getProperty("solveno.server", "https://www.rentals-map.example") + "/android_upsell.html").openConnection();
      // Accepts any 2xx code, so 200 or 204 pass, while 301 or 404 fall through to "".
      if ((200 <= connection.getResponseCode()) && (connection.getResponseCode() <= 299))
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        html = "";
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          // readLine strips terminators, so "\r\n" becomes "\n" and a non-empty body always ends
          // with a newline.
          html = html + line + "\n";
        }
        reader.close();
        return html;
      }
      html = "";
    }
    catch (Exception exception)
    {
      com.b.a.a_2.a(exception);
      Log.e("ApartmentViewMap", "not sure why, but I feel like a failure...", exception);
    }
    return html;
  }
}
