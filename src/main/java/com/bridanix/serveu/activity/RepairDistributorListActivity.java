/*
 * Lets the user pick the person to assign, loading a different list depending on the logged-in
 * user's type, and returns the chosen person's id and name as result extras.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;

import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.RepairEnginneerBean;
import com.bridanix.serveu.bean.UrlData;

/**
 * 分配 - 选择维修人员：厂家（type 8）的维修人员，其他为外包公司的维修人员
 */
public class RepairDistributorListActivity extends RepairEngineerListActivity {

    @Override
    protected String getListUrl() {
        // A type equal to this constant gets the repairer list; every other type gets
        // REPAIR_DISTRIBUTOR.
        if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_BRIDANIX) {
            return UrlData.REPAIR_BRIDANIX_REPAIRER;
        }
        return UrlData.REPAIR_DISTRIBUTOR;
    }

    @Override
    protected Intent getResultIntent(RepairEnginneerBean.ResultBean.UsersBean bean) {
        return new Intent().putExtra("id", bean.getId()).putExtra("name", bean.getName());
    }
}
