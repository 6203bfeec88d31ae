/*
 * Lays out a repair order's history as RecyclerView rows from item_repair_details, one row per
 * history entry. For each entry the trimmed operation text picks a branch by substring match, and
 * the branch decides which of the people and content views are shown and what they contain. The
 * branches are tested in a fixed order and the first match wins, so the order of the else-if chain
 * decides the result for operations that contain more than one keyword. Visibility is set
 * explicitly in every branch, so recycled holders take on the current entry's layout.
 */
package com.bridanix.serveu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.RepairDetailsBean;

import java.util.List;

public class RepairDetailsAdapter extends RecyclerView.Adapter<RepairDetailsAdapter.MyHolder> {

    private Context mContext;
    private List<RepairDetailsBean.ResultBean.HistoryBean> mList;

    public RepairDetailsAdapter(Context context, List<RepairDetailsBean.ResultBean.HistoryBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new MyHolder(inflater.inflate(R.layout.item_repair_details, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final RepairDetailsBean.ResultBean.HistoryBean bean = mList.get(position);
        // Trimmed once so both the displayed type and every contains check use the same text;
        // getOperation must not return null here.
        String operation = bean.getOperation().trim();
        holder.tvType.setText(operation);
        holder.tvTime.setText(bean.getCreateTime());
        // First match wins: e.g. an operation containing both 移交 and 完成 takes this branch and also
        // shows the content line.
        if (operation.contains("移交")) {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            // Person and telephone are joined with two spaces; the same format is reused by most
            // branches below.
            holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
            holder.tvContent.setText(bean.getContent() + "");
        } else if (operation.contains("开始维修") || operation.contains("完成")) {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
        } else if (operation.contains("报修")) {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvPeople.setText(bean.getCorrelationDepartment() + "  " + bean.getCorrelationPerson() + "  " + bean.getTelephone());
        } else if (operation.contains("验收")) {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            // Each "&nbsp" becomes a carriage return to break the text into lines. The content
            // must not be null here.
            holder.tvPeople.setText(bean.getContent().replace("&nbsp", "\r") + "");
        } else if (operation.contains("维修单位")) {
            // Overrides the type set above with two leading spaces, indenting this entry's label.
            holder.tvType.setText("  " + operation);
            holder.tvContent.setVisibility(View.GONE);
            // The people line appears only when a person is present; TextUtils.isEmpty treats null
            // and empty the same.
            if (TextUtils.isEmpty(bean.getCorrelationPerson())) {
                holder.tvPeople.setVisibility(View.GONE);
            } else {
                holder.tvPeople.setVisibility(View.VISIBLE);
                holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
            }
        } else if (operation.contains("收回") || operation.contains("销单") || operation.contains("退回")) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bean.getContent() + "");
            if (TextUtils.isEmpty(bean.getCorrelationPerson())) {
                holder.tvPeople.setVisibility(View.GONE);
            } else {
                holder.tvPeople.setVisibility(View.VISIBLE);
                holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
            }
        } else if (operation.contains("维修投诉") || operation.contains("投诉反馈") || operation.contains("反馈评价")) {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
            // Same "&nbsp" replacement as the acceptance branch. The content must not be null.
            holder.tvContent.setText(bean.getContent().replace("&nbsp", "\r") + "");
        } else {
            holder.tvPeople.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvPeople.setText(bean.getCorrelationPerson() + "  " + bean.getTelephone());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private TextView tvTime;
        private TextView tvPeople;
        private TextView tvContent;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.item_repair_details_type);
            tvTime = itemView.findViewById(R.id.item_repair_details_time);
            tvPeople = itemView.findViewById(R.id.item_repair_details_people);
            tvContent = itemView.findViewById(R.id.item_repair_details_content);
        }
    }
}
