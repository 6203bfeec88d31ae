/*
 * Shows the spare parts of a repair order, one row per material with its name, count and unit
 * price. The adapter keeps the list it is given rather than a copy. The owner therefore refreshes
 * rows by changing that list and notifying the adapter.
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
import com.bridanix.serveu.bean.RepairDetailsBean;

import java.util.List;

/**
 * 报修详情 备件列表
 */
public class RepairDetailsSparepartAdapter extends RecyclerView.Adapter<RepairDetailsSparepartAdapter.MyHolder> {

    private Context mContext;
    private List<RepairDetailsBean.ResultBean.MaterialBean> mList;

    public RepairDetailsSparepartAdapter(Context context, List<RepairDetailsBean.ResultBean.MaterialBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sparepart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RepairDetailsBean.ResultBean.MaterialBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        // A count of 3 shows as "x3".
        holder.tvCount.setText("x" + bean.getCount());
        // 单价以分为单位，例如 "1250" 显示 "12.5元"
        String price;
        try {
            // A Float divided by a double gives a double, so "1200" shows as "12.0元", not "12元".
            price = Float.valueOf(bean.getPrice()) / 100.0 + "元";
        } catch (Exception e) {
            // A missing or non-numeric price makes Float.valueOf throw, and the row shows "未知"
            // instead of crashing the bind.
            price = "未知";
        }
        holder.tvPrice.setText(price);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvCount;
        private TextView tvPrice;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_sparepart_name);
            tvCount = itemView.findViewById(R.id.item_sparepart_count);
            tvPrice = itemView.findViewById(R.id.item_sparepart_price);
        }
    }
}
