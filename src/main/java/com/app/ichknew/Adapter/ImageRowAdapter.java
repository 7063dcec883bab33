/*
 * A ViewPager adapter that shows one zoomable image per URL string in the list. Each page inflates
 * its own row layout, adds it to the pager and asks Picasso to load the URL into it, with spaces
 * sent as "%20". Once a page starts a non-empty load, it hides the shared loading label the caller
 * passed in. Pages are matched and removed by the inflated root view, which the casts expect to be
 * a RelativeLayout.
 */
package com.app.ichknew.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ichknew.R;
import com.app.ichknew.Utils.ZoomageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageRowAdapter extends PagerAdapter {

    List<String> list;
    Context mContext;
    LayoutInflater inflater;
    TextView tv_loading;


    public ImageRowAdapter(Context mContext, List<String> mData, TextView tv_loading) {
        list = mData;
        this.mContext = mContext;
        this.tv_loading = tv_loading;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root as the page key, so a view matches its page
        // only by identity.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.image_pdf_row, container, false);
        ZoomageView imgPdf = vi.findViewById(R.id.pdfView);
        ((ViewPager) container).addView(vi);
        // An empty string skips loading, so that page stays blank and does not hide tv_loading. A
        // URL such as "a b.jpg" is requested as "a%20b.jpg".
        if (!list.get(position).equals("")) {
            Picasso.get()
                    .load(list.get(position).replace(" ", "%20"))
                    .placeholder(R.color.white)
                    .into(imgPdf);
            // The label is hidden as soon as any page requests an image, not when the image
            // finishes loading.
            tv_loading.setVisibility(View.GONE);
        }
        return vi;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
