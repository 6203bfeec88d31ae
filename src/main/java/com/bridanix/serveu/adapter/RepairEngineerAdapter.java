/*
 * Shows each engineer's name and telephone and reports taps to a listener by position. It holds
 * the caller's list by reference and never changes it. RepairEngineerListActivity refills that
 * list, calls notifyDataSetChanged, and maps a reported position back through the same list.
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
import com.bridanix.serveu.bean.RepairEnginneerBean;

import java.util.List;

/**
 * 维修人员列表
 */
public class RepairEngineerAdapter extends RecyclerView.Adapter<RepairEngineerAdapter.MyHolder> {

    private Context mContext;
    private List<RepairEnginneerBean.ResultBean.UsersBean> mList;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public RepairEngineerAdapter(Context context, List<RepairEnginneerBean.ResultBean.UsersBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_engineer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        RepairEnginneerBean.ResultBean.UsersBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvPhone.setText(bean.getTelephone());
        // The listener is read when the row is tapped, not at bind time, so setting it after
        // binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the position captured at bind. It stays correct because, after
                // notifyDataSetChanged, every row is bound again.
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
        private TextView tvPhone;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_engineer_name);
            tvPhone = itemView.findViewById(R.id.item_engineer_phone);
        }
    }
}
