package com.bridanix.serveu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.RepairTransferReasonActivity;
import com.bridanix.serveu.bean.RepairEnginneerBean;

import java.util.List;

/**
 * 维修移交 接受人列表。A tap asks the reason screen, whose result comes back to the activity.
 */
public class RepairTransferAdapter extends RecyclerView.Adapter<RepairTransferAdapter.MyHolder> {

    private Activity mActivity;
    private List<RepairEnginneerBean.ResultBean.UsersBean> mList;

    public RepairTransferAdapter(Activity activity, List<RepairEnginneerBean.ResultBean.UsersBean> list) {
        mActivity = activity;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_engineer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final RepairEnginneerBean.ResultBean.UsersBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvPhone.setText(bean.getTelephone());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, RepairTransferReasonActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("name", bean.getName());
            mActivity.startActivityForResult(intent, RepairTransferReasonActivity.REQUEST_RESULT);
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
