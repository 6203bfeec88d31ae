/*
 * Shows repair orders as rows and opens the details screen for the tapped one. Each bind fills in
 * the category, location, creation time and a status label. The label's text and colour both come
 * from RepairStateUtils for the order status, and a dot image is chosen by emergency level. The
 * adapter keeps the caller's list by reference; RepairListActivity appends pages to it and calls
 * notifyDataSetChanged.
 */
package com.bridanix.serveu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.RepairDetailsActivity;
import com.bridanix.serveu.bean.RepairBean;
import com.bridanix.serveu.utils.RepairStateUtils;

import java.util.List;

/**
 * Repair order rows. A tap opens the order's details.
 */
public class RepairHomeAdapter extends RecyclerView.Adapter<RepairHomeAdapter.MyHolder> {

    private Context mContext;
    private List<RepairBean> mList;

    public RepairHomeAdapter(Context context, List<RepairBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new MyHolder(inflater.inflate(R.layout.item_repair_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final RepairBean bean = mList.get(position);
        holder.category.setText(bean.getRepairCategory());
        holder.location.setText(bean.getRepairLocation());
        // Text and colour are looked up separately from the same status value, so they only stay
        // consistent if RepairStateUtils maps each status in both.
        holder.status.setText(RepairStateUtils.getOrderStatusName(bean.getOrderStatus()));
        // The helper returns a colour resource id, which must be resolved through Resources before
        // it can be applied.
        holder.status.setTextColor(mContext.getResources().getColor(RepairStateUtils.getOrderStatusColorId(bean.getOrderStatus())));
        holder.time.setText(bean.getCreateTime());
        holder.dot.setImageResource(RepairStateUtils.getLevelColorId(bean.getEmergencyLevel()));
        // The bean is captured at bind time, so the tap opens the order that row was bound to.
        holder.layout.setOnClickListener(v -> {
            // Started from mContext, so the adapter needs a context that can launch activities;
            // RepairListActivity passes itself.
            Intent intent = new Intent(mContext, RepairDetailsActivity.class);
            intent.putExtra("orderId", bean.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView category;
        private TextView location;
        private TextView status;
        private TextView time;
        private ImageView dot;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_repair_home_layout);
            category = itemView.findViewById(R.id.item_repair_home_category);
            location = itemView.findViewById(R.id.item_repair_home_location);
            status = itemView.findViewById(R.id.item_repair_home_status);
            time = itemView.findViewById(R.id.item_repair_home_time);
            dot = itemView.findViewById(R.id.item_repair_home_dot);
        }
    }
}
