/*
 * Binds a list of coupon records into RecyclerView rows inflated from item_coupon, one row per
 * list element. Each row shows the title, amount, a usage-threshold line, the deadline, a
 * remaining-time string from CommonUtil.getDatePoor, and a description that the row's more view
 * toggles. The toggle state is stored on the record itself, not the holder, so it follows the data
 * when holders are recycled. The list is kept by reference, so a caller that changes it must
 * notify the adapter.
 */
package com.bridanix.serveu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.CouponBean;
import com.bridanix.serveu.utils.CommonUtil;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.MyHolder> {

    private Activity mContext;
    private List<CouponBean.ResultBean.PageBeanBean.BeanListBean> mList;

    public CouponAdapter(Activity context, List<CouponBean.ResultBean.PageBeanBean.BeanListBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A null root means layout_* attributes on the root of item_coupon are not applied against
        // the RecyclerView.
        return new MyHolder(inflater.inflate(R.layout.item_coupon, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final CouponBean.ResultBean.PageBeanBean.BeanListBean bean = mList.get(position);
        holder.name.setText(bean.getTitle());
        holder.money.setText(bean.getAmount() + "");
        // A threshold above zero gives a minimum-spend line, e.g. 50 becomes 满50元使用; zero or a
        // negative value gives the no-threshold text.
        if (bean.getUnderCondition() > 0) {
            holder.limit1.setText("满" + bean.getUnderCondition() + "元使用");
        } else {
            holder.limit1.setText("无门槛使用");
        }
        holder.time.setText(bean.getDeadline());
        holder.remainTime.setText(CommonUtil.getDatePoor(bean.getDeadline()));
        holder.limt2.setText(bean.getDescription() + "");
        holder.more.setSelected(bean.isShowDescrible());
        // Flipping the flag and calling notifyItemChanged makes onBindViewHolder run again for
        // this row, which refreshes both the selected state of more and the description visibility
        // below.
        holder.more.setOnClickListener(v -> {
            bean.setShowDescrible(!bean.isShowDescrible());
            notifyItemChanged(position);
        });

        // Both branches set visibility because a recycled holder may still show the previous
        // record's state.
        if (bean.isShowDescrible()) {
            holder.limt2.setVisibility(View.VISIBLE);
        } else {
            holder.limt2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout bg;
        private ImageView overdue;
        private TextView money;
        private TextView name;
        private TextView limit1;
        private TextView limt2;
        private TextView time;
        private TextView remainTime;
        private TextView more;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            bg= itemView.findViewById(R.id.item_coupon_bg);
            overdue = itemView.findViewById(R.id.item_coupon_overdue);
            money = itemView.findViewById(R.id.item_coupon_money);
            name = itemView.findViewById(R.id.item_coupon_name);
            limit1 = itemView.findViewById(R.id.item_coupon_limit_1);
            limt2 = itemView.findViewById(R.id.item_coupon_limit_2);
            time = itemView.findViewById(R.id.item_coupon_time);
            remainTime = itemView.findViewById(R.id.item_coupon_remain_time);
            more = itemView.findViewById(R.id.item_coupon_describle);
        }
    }
}
