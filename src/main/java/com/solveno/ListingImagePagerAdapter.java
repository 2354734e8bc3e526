/*
 * Pager adapter that shows one page per image URL. Each image loads through the application's
 * shared image loader, and each page is labelled with its 1-based position over the total. Pages
 * are inflated on demand and added to the container, and the view itself is the page key, so
 * isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.solveno;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.net.URL;
import java.util.List;

public final class ListingImagePagerAdapter extends PagerAdapter
{

    public ListingImagePagerAdapter(Context context, List urls)
    {
        appState = (ApplicationState)context.getApplicationContext();
        this.context = context;
        this.urls = urls;
    }

    public final int getCount()
    {
        return urls.size();
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Context pageContext = viewgroup.getContext();
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService("layout_inflater");
        // The page is inflated without a parent so it can be added explicitly below. The label
        // reads, for example, "3/10" for index 2 of ten URLs.
        View pageView = inflater.inflate(com.solveno.R.layout.adapter_image_carousel, null);

        ((NetworkImageView)pageView.findViewById(com.solveno.R.id.listing_image)).setImageUrl(((URL)urls.get(i)).toString(), appState.imageLoader);
        ((TextView)pageView.findViewById(com.solveno.R.id.image_carousel_page_num)).setText((new StringBuilder()).append(i + 1).append("/").append(getCount()).toString());
        viewgroup.addView(pageView, 0);
        return pageView;
    }

    public final void destroyItem(ViewGroup viewgroup, int position, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

    private ApplicationState appState;
    private Context context;
    private List urls;
}
