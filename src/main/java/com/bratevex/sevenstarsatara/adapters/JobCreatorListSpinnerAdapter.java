package com.bratevex.sevenstarsatara.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetail;

import java.util.List;

/**
 * Spinner rows showing each entry's Details; a row's position is its index in the list.
 */
public class JobCreatorListSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MasterDetail> list;

    public JobCreatorListSpinnerAdapter(Context context, List<MasterDetail> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MasterDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.spinner_text);
        text.setText(list.get(position).getDetails());
        return convertView;
    }
}
