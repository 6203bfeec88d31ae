package com.bridanix.serveu.fragment;

import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.UrlData;

/**
 * 待处理: the same list as OtherGrabbingFragment, from the user's own orders.
 */
public class OtherHandleFragment extends OtherGrabbingFragment {

    @Override
    protected String getUrl() {
        if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_BRIDANIX) {
            return UrlData.REPAIR_BRIDANIX_HANDLE;
        }
        return UrlData.REPAIR_OUT_HANDLE;
    }
}
