/*
 * Renders repair categories as RecyclerView cells inflated from item_home_category, each with a
 * name and an icon image. The icon URL is built from a fixed base plus the record's icon path and
 * is loaded through GlideUtil.loadDefaultImg. Taps on the image are forwarded as an adapter
 * position to an optional OnItemClickListener set through setOnItemClickListener. The list is held
 * by reference, and getItemCount reports its current size.
 */
package com.bridanix.serveu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.RepairCategoryBean;
import com.bridanix.serveu.glide.GlideUtil;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.MyHolder> {

    private Activity mContext;
    private List<RepairCategoryBean.ResultBean.RecordsBean> mList;
    private OnItemClickListener listener;

    /**
     * May be called before or after binding; click lambdas read the field when tapped, so the
     * listener current at tap time receives the event.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public HomeCategoryAdapter(Activity context, List<RepairCategoryBean.ResultBean.RecordsBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new MyHolder(inflater.inflate(R.layout.item_home_category, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RepairCategoryBean.ResultBean.RecordsBean bean = mList.get(position);
        holder.tvName.setText(bean.getCategory());
        // The record's icon value is appended directly after the base path, e.g. an icon of a.png
        // gives the base followed by a.png.
        GlideUtil.loadDefaultImg(mContext, "https://api.example/admin/" + bean.getIcon(), holder.ivImg);
        // Only the image is clickable, not the name; with no listener set the tap is ignored.
        holder.ivImg.setOnClickListener(v -> {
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
        private ImageView ivImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_home_category_name);
            ivImg = itemView.findViewById(R.id.item_home_category_img);
        }
    }
}
