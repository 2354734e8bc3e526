package com.solveno;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.solveno.views.ApartmentMapView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Resolves a free-text query to one Address off the UI thread, then either opens the map at it or
 * keeps the raw query as a recent one.
 */
final class GeocodeTask extends AsyncTask
    {
        final ActivitySearch activity;
        private final Context context;
        private String query;

        public GeocodeTask(ActivitySearch activity, Context context, String query)
        {
            this.activity = activity;
            this.context = context;
            this.query = query;
        }

        /**
         * Returns null both when no match is found and when the geocoder throws IOException, and
         * onPostExecute treats the two cases alike.
         */
        private Address geocode()
        {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try
            {
                // At most one result is requested, so the first entry is the only candidate.
                List results = geocoder.getFromLocationName(query, 1);
                if (results.isEmpty())
                {
                    return null;
                } else
                {
                    return (Address)results.get(0);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        protected Address doInBackground(Object params[])
        {
            return geocode();
        }

        protected void onPostExecute(Object obj)
        {
            Address address = (Address)obj;
            // On failure the spinner is made INVISIBLE and the text reports the miss, and the
            // unchanged query is still kept as a recent query.
            if (address == null)
            {
                activity.findViewById(com.solveno.R.id.search_loading_spinner).setVisibility(View.INVISIBLE);
                ((TextView)activity.findViewById(com.solveno.R.id.search_loading_description)).setText((new StringBuilder("Couldn't find \"")).append(query).append("\"").toString());
                ActivitySearch.addRecentQuery(activity, query);
            } else
            {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                String addressText = "";
                // Joins the address lines with ", " and then strips the trailing separator: "1
                // Main St" and "Boston" give "1 Main St, Boston, ", then "1 Main St, Boston".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                {
                    addressText = (new StringBuilder(String.valueOf(addressText))).append(address.getAddressLine(i)).append(", ").toString();
                }

                // A max line index of -1 leaves the loop unrun and the text empty, so the original
                // query is used instead.
                if (addressText.length() > 2)
                {
                    addressText = addressText.substring(0, addressText.length() - 2);
                } else
                {
                    addressText = query;
                }

                float zoom = 3F;
                // Finer address detail zooms closer: a thoroughfare gives 12, a locality or postal
                // code gives 11, and anything else stays at 3.
                zoom = address.getThoroughfare() == null ? address.getLocality() == null ? address.getPostalCode() == null ? zoom : 11F : 11F : 12F;
                ActivitySearch.addRecentQuery(activity, addressText);

                Intent i = new Intent(context, ApartmentMapView.class);
                i.putExtra("com.solveno.FragmentMapView.latitude", latLng.latitude);
                i.putExtra("com.solveno.FragmentMapView.longitude", latLng.longitude);
                i.putExtra("com.solveno.FragmentMapView.zoom", zoom);
                activity.startActivity(i);
            }
        }

        /**
         * Runs on the UI thread before doInBackground.
         */
        protected void onPreExecute()
        {
            ((TextView)activity.findViewById(com.solveno.R.id.search_loading_description)).setText((new StringBuilder("Hopping to \"")).append(query).append("\"").toString());
            activity.findViewById(com.solveno.R.id.search_loading_spinner).setVisibility(View.VISIBLE);
            activity.findViewById(com.solveno.R.id.search_loading_indicator).setVisibility(View.VISIBLE);
        }
    }
