/*
 * Shows past coupons (used or expired) as RecyclerView rows, reusing the item_coupon layout and
 * holder fields of the active coupon list. Each bind swaps the row background to coupon_bg2 and
 * shows an overlay badge chosen from the coupon's status. The remaining text fields, threshold
 * line and description toggle are bound the same way as for active coupons. The toggle flag lives
 * on the record, and a click rebinds only that row through notifyItemChanged.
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

public class CouponHistoryAdapter extends RecyclerView.Adapter<CouponHistoryAdapter.MyHolder> {

    private Activity mContext;
    private List<CouponBean.ResultBean.PageBeanBean.BeanListBean> mList;

    public CouponHistoryAdapter(Activity context, List<CouponBean.ResultBean.PageBeanBean.BeanListBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so the item root's layout_* attributes are not resolved
        // against the list.
        return new MyHolder(inflater.inflate(R.layout.item_coupon, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final CouponBean.ResultBean.PageBeanBean.BeanListBean bean = mList.get(position);
        // Background and badge visibility are set on every bind, so each row gets the history
        // styling whatever the layout's defaults are.
        holder.bg.setBackgroundResource(R.mipmap.coupon_bg2);
        holder.overdue.setVisibility(View.VISIBLE);
        // Status 1 shows the used image; any other value, including 0 or an unknown code, shows
        // the expired image.
        if (bean.getCouponStatus() == 1) {
            holder.overdue.setImageResource(R.mipmap.coupon_used);
        } else {
            holder.overdue.setImageResource(R.mipmap.coupon_expire);
        }
        holder.name.setText(bean.getTitle());
        holder.money.setText(bean.getAmount() + "");
        // Same threshold rule as active coupons: e.g. 30 shows 满30元使用, while 0 or less shows the
        // no-threshold text.
        if (bean.getUnderCondition() > 0) {
            holder.limit1.setText("满" + bean.getUnderCondition() + "元使用");
        } else {
            holder.limit1.setText("无门槛使用");
        }
        holder.time.setText(bean.getDeadline());
        holder.remainTime.setText(CommonUtil.getDatePoor(bean.getDeadline()));
        holder.limt2.setText(bean.getDescription() + "");
        holder.more.setSelected(bean.isShowDescrible());
        // Toggles the record's flag and rebinds this row, which updates the more view's selected
        // state and the description visibility.
        holder.more.setOnClickListener(v -> {
            bean.setShowDescrible(!bean.isShowDescrible());
            notifyItemChanged(position);
        });

        // Set in both branches so a recycled holder never keeps an earlier row's visibility.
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
            bg = itemView.findViewById(R.id.item_coupon_bg);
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
