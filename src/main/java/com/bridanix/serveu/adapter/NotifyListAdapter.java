/*
 * Fills RecyclerView rows from item_notify_list with notification records: content, creation time,
 * an unread marker, and labelled order number, location, category and repair time lines. The
 * marker depends on the record's status, and each labelled line keeps its label even when the
 * value is empty. Taps on the row layout pass the adapter position to an optional
 * OnItemClickListener. Visibility for every optional view is reset on each bind because holders
 * are recycled between records.
 */
package com.bridanix.serveu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.NotifyBean;

import java.util.ArrayList;

public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<NotifyBean.ResultBean.RecordsBean.BeanListBean> mList;
    private OnItemClickListener listener;

    /**
     * Read inside the click lambda at tap time, so setting it after binding still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public NotifyListAdapter(Context context, ArrayList<NotifyBean.ResultBean.RecordsBean.BeanListBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new MyHolder(inflater.inflate(R.layout.item_notify_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final NotifyBean.ResultBean.RecordsBean.BeanListBean bean = mList.get(position);
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getCreateTime());
        // Only status 0 shows the unread marker; any other value hides it.
        if (bean.getStatus() == 0) {
            //未读
            holder.ivUnRead.setVisibility(View.VISIBLE);
        } else {
            //已读
            holder.ivUnRead.setVisibility(View.GONE);
        }
        // Forced visible on every bind so a recycled holder cannot keep these views hidden.
        holder.tvLocation.setVisibility(View.VISIBLE);
        holder.tvCategory.setVisibility(View.VISIBLE);
        holder.tvOrder.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for null as well as empty, so either case shows just the
        // label, e.g. 报修单号: with nothing after it.
        if (TextUtils.isEmpty(bean.getMessageSourceId())) {
            holder.tvOrder.setText("报修单号:");
        } else {
            holder.tvOrder.setText("报修单号:" + bean.getMessageSourceId());
        }
        if (TextUtils.isEmpty(bean.getRepairLocation())) {
            holder.tvLocation.setText("报修位置:");
        } else {
            holder.tvLocation.setText("报修位置:" + bean.getRepairLocation());
        }
        if (TextUtils.isEmpty(bean.getRepairCategory())) {
            holder.tvCategory.setText("设备类别:");
        } else {
            holder.tvCategory.setText("设备类别:" + bean.getRepairCategory());
        }
        // Unlike the three lines above it, the repair time is appended with no emptiness check.
        holder.tvRepairTime.setText("报修时间:" + bean.getCreateOrderTime());
        // The whole row layout takes the tap and reports the bound position to the listener, if
        // one is set.
        holder.layout.setOnClickListener(v -> {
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

        private LinearLayout layout;
        private ImageView ivUnRead;
        private TextView tvContent;
        private TextView tvOrder;
        private TextView tvLocation;
        private TextView tvCategory;
        private TextView tvRepairTime;
        private TextView tvTime;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_notify_list_layout);
            ivUnRead = itemView.findViewById(R.id.item_notify_un_read_icon);
            tvContent = itemView.findViewById(R.id.item_notify_content);
            tvOrder = itemView.findViewById(R.id.item_notify_order);
            tvLocation = itemView.findViewById(R.id.item_notify_location);
            tvCategory = itemView.findViewById(R.id.item_notify_category);
            tvRepairTime = itemView.findViewById(R.id.item_notify_repair_time);
            tvTime = itemView.findViewById(R.id.item_notify_time);
        }
    }
}
