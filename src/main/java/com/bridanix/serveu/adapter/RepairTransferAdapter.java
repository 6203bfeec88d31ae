/*
 * Turns each row of the inherited engineer list into a link to the transfer-reason screen for that
 * user.
 */
package com.bridanix.serveu.adapter;

import android.app.Activity;
import android.content.Intent;

import com.bridanix.serveu.activity.RepairTransferReasonActivity;
import com.bridanix.serveu.bean.RepairEnginneerBean;

import java.util.List;

/**
 * 维修移交 接受人列表。A tap asks the reason screen, whose result comes back to the activity.
 */
public class RepairTransferAdapter extends RepairEngineerAdapter {

    public RepairTransferAdapter(final Activity activity, final List<RepairEnginneerBean.ResultBean.UsersBean> list) {
        super(activity, list);
        // The lambda looks up list by the tapped position when the tap happens. The rows must
        // therefore come from this same list object. The user's id and name travel as extras under
        // the keys "id" and "name".
        setOnItemClickListener(i -> {
            Intent intent = new Intent(activity, RepairTransferReasonActivity.class);
            intent.putExtra("id", list.get(i).getId());
            intent.putExtra("name", list.get(i).getName());
            activity.startActivityForResult(intent, RepairTransferReasonActivity.REQUEST_RESULT);
        });
    }
}
