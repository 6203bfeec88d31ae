package com.bridanix.serveu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.SparePartBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Spare part rows: name, and price (cents) shown in yuan per unit, e.g. "12.50元/个".
 */
public class SparePartAdapter extends RecyclerView.Adapter<SparePartAdapter.MyHolder> {

    private Context mContext;
    private List<SparePartBean.ResultBean.MaterialsBean> mList;

    public SparePartAdapter(Context context, List<SparePartBean.ResultBean.MaterialsBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_spare_part, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SparePartBean.ResultBean.MaterialsBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        holder.price.setText(new BigDecimal(bean.getPrice()).movePointLeft(2) + "元/" + bean.getUnit());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView price;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_spare_part_name);
            price = itemView.findViewById(R.id.item_spare_part_price);
        }
    }
}
