/*
 * A RecyclerView adapter that shows one restaurant image per ListGetSet entry. Tapping an image
 * switches the host screen to a booking view. It loads the same image into the caller's larger
 * ImageView, shows llBooking and hides llOnlineReservation. It then loads the entry's booking URL
 * in the caller's WebView, with a progress dialog shown while each page loads. The caller owns the
 * views passed to the constructor, and the click handlers change them directly.
 */
package com.app.ichknew.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ichknew.GetSet.ListGetSet;
import com.app.ichknew.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReservationGridAdapter extends RecyclerView.Adapter<ReservationGridAdapter.DataObjectHolder> {
    int isFromDifferentScreen;
    Context mContext;
    int clickPos = 0;
    /**
     * The constructor replaces this empty list with the caller's list reference, not a copy, so
     * later changes to that list show up here.
     */
    private ArrayList<ListGetSet> mList = new ArrayList<>();
    ImageView imgResImg;
    LinearLayout llBooking, llOnlineReservation;
    WebView wv_booking;

    public ReservationGridAdapter(ArrayList<ListGetSet> dataList, Context context, LinearLayout llBooking, LinearLayout llOnlineReservation, WebView wv_booking, ImageView imgResImg) {
        mList = dataList;
        this.mContext = context;
        this.llBooking = llBooking;
        this.llOnlineReservation = llOnlineReservation;
        this.wv_booking = wv_booking;
        this.imgResImg = imgResImg;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Entries keep the empty default from ListGetSet until a URL is set, so an empty string
        // means there is no image to load.
        if (!"".equals(mList.get(position).getRestaurantImg()))
            Picasso.get()
                    .load(mList.get(position).getRestaurantImg())
                    .placeholder(R.color.white)
                    .into(holder.imgRestaurant);
        else {
            // a recycled cell drops the image of the entry it showed before
            Picasso.get().cancelRequest(holder.imgRestaurant);
            holder.imgRestaurant.setImageResource(R.color.white);
        }

        // The listener captures the position from the time of binding and reads the entry at that
        // index when tapped.
        holder.imgRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.get()
                        .load(mList.get(position).getRestaurantImg())
                        .placeholder(R.color.white)
                        .into(imgResImg);
                llBooking.setVisibility(View.VISIBLE);
                llOnlineReservation.setVisibility(View.GONE);
                // JavaScript is turned on before loadUrl, so the booking page runs its scripts
                // from the first load.
                wv_booking.getSettings().setJavaScriptEnabled(true);
                wv_booking.loadUrl(mList.get(position).getBookingUrl());
                wv_booking.setVerticalScrollBarEnabled(true);
                wv_booking.setHorizontalScrollBarEnabled(true);
                // Each tap creates a new dialog and a new WebViewClient. The old client is
                // replaced, so only the latest dialog follows page starts and finishes.
                final ProgressDialog mDialog = new ProgressDialog(mContext);
                mDialog.setMessage("Loading...");
                mDialog.setCancelable(false);
                wv_booking.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView wv_booking, String url, Bitmap favicon) {
                        super.onPageStarted(wv_booking, url, favicon);
                        // The dialog is shown on every page start, including later navigations
                        // inside the booking page, and dismissed on each finish.
                        mDialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mDialog.dismiss();
                    }
                });
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reports one fewer cell than entries, so the last entry in mList is never bound. For
        // example, 5 entries give 4 cells.
        return mList.size() - 1;
    }

    /**
     * The holder only caches the image view, so each bind looks it up without another findViewById
     * call.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private ImageView imgRestaurant;

        public DataObjectHolder(View itemView) {
            super(itemView);
            imgRestaurant = itemView.findViewById(R.id.imgRestaurant);

        }
    }
}
