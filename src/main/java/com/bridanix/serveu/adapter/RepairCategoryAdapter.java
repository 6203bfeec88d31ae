/*
 * Shows repair categories as selectable rows inflated from item_repair_category, where each
 * record's selectFlag drives a red marker line. Records whose parent is "-1" also get a background
 * that changes with selection; the background of other records is not touched here. Taps on the
 * name report the position to an optional OnItemClickListener, which is where a caller would
 * change selectFlag and notify the adapter, since this class never changes it. The list is held by
 * reference.
 */
package com.bridanix.serveu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.RepairCategoryBean;

import java.util.List;

public class RepairCategoryAdapter extends RecyclerView.Adapter<RepairCategoryAdapter.MyHolder> {

    private Activity mContext;
    private List<RepairCategoryBean.ResultBean.RecordsBean> mList;
    private OnItemClickListener listener;

    /**
     * The click lambda reads this field at tap time, so it can be set after binding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public RepairCategoryAdapter(Activity context, List<RepairCategoryBean.ResultBean.RecordsBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new MyHolder(inflater.inflate(R.layout.item_repair_category, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RepairCategoryBean.ResultBean.RecordsBean bean = mList.get(position);
        holder.tvName.setText(bean.getCategory());
        // Selected rows show the red line; for a record with parent "-1" the name background
        // becomes category_bg_f1 when selected and white otherwise. Records with any other parent
        // keep whatever background the view already had, which on a recycled holder may be from an
        // earlier row.
        if (bean.isSelectFlag()) {
            holder.lineRed.setVisibility(View.VISIBLE);
            if ("-1".equals(bean.getParent())) {
                holder.tvName.setBackgroundResource(R.color.category_bg_f1);
            }
        } else {
            holder.lineRed.setVisibility(View.GONE);
            if ("-1".equals(bean.getParent())) {
                holder.tvName.setBackgroundResource(R.color.white);
            }
        }
        // Only the name view is clickable; without a listener the tap does nothing.
        holder.tvName.setOnClickListener(v -> {
            if (listener != null) {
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
        private View lineRed;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_repair_category_name);
            lineRed = itemView.findViewById(R.id.item_repair_category_red_line);
        }
    }
}
