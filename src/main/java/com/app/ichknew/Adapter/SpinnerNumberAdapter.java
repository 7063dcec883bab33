/*
 * A spinner adapter that shows each string of the array in a custom row, using a font loaded from
 * the app's assets. getItem returns null and getItemId returns 0, so callers have to go by
 * position and read the array themselves.
 */
package com.app.ichknew.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ichknew.R;

public class SpinnerNumberAdapter extends BaseAdapter {
    Context context;
    String[] list;
    LayoutInflater inflter;

    public SpinnerNumberAdapter(Context applicationContext, String[] list) {
        this.context = applicationContext;
        this.list = list;
        inflter = (LayoutInflater.from(applicationContext));

    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call, whatever convertView holds. It is inflated with no
        // parent, so the row's root layout params are not applied from a parent.
        convertView = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = convertView.findViewById(R.id.textView);
        // The typeface is created from the asset file each time a row is built.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "helvetica-45-light-590c8cfcdc65b.otf"));
        textView.setText(list[i]);
        return convertView;
    }


}
