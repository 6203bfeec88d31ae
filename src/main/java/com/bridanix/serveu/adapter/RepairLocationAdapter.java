/*
 * Lists repair locations by full name and reports the tapped position to a listener. It reads the
 * caller's list by reference. RepairLocationActivity replaces the rows in that list, calls
 * notifyDataSetChanged, and resolves a reported position through the same list.
 */
package com.bridanix.serveu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.LocationBean;

import java.util.List;

/**
 * 报修位置列表
 */
public class RepairLocationAdapter extends RecyclerView.Adapter<RepairLocationAdapter.MyHolder> {

    private Context mContext;
    private List<LocationBean.ResultBean.DataBean> mList;
    /**
     * Optional; with none set, taps do nothing.
     */
    private OnItemClickListener listener;

    public RepairLocationAdapter(Context context, List<LocationBean.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getFullName());
        // The listener is looked up at tap time, so it may be set after rows are bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position captured at bind matches mList because notifyDataSetChanged rebinds
                // every row after the list is refilled.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_location_name);
        }
    }
}
