/*
 * Shows one repair order fetched from the server and lets the current user act on it. The flow is
 * onCreate, then requestDetails, then onSucceed tagged NET_DETAILS, then analysisDetail, then
 * updateUi, which fills the views and calls showBtnByState to pick the bottom buttons from the
 * order status and the user type. A button click goes to doRedBtn or doGreenBtn, which either
 * posts a request directly or first opens a dialog, a picker or a child screen whose result
 * arrives in onActivityResult. Every action request is tagged NET_REPAIR_ACTION, and on success
 * analysisUniversal calls requestDetails again, so the whole page is redrawn from fresh data. All
 * request builders read the order id from mDetailsBen, so they assume a details load has already
 * succeeded.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairDetailsAdapter;
import com.bridanix.serveu.adapter.RepairDetailsSparepartAdapter;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.RepairDetailsBean;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.glide.GlideUtil;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.ImageUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.MediaHelper;
import com.bridanix.serveu.utils.PermissionsUtils;
import com.bridanix.serveu.utils.RepairStateUtils;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.RepairConfirmDialog;
import com.bridanix.serveu.view.RepairResonDialog;
import com.bridanix.serveu.view.numberprogress.NumberProgressBar;
import com.bridanix.serveu.view.numberprogress.OnProgressBarListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报修详情页 界面
 */

public class RepairDetailsActivity extends BaseTitleActivity implements NetCallBack, View.OnClickListener, OnProgressBarListener {

    private static final String TAG = "RepairDetailsActivity";

    /**
     * Tag passed with the details request and echoed back in onSucceed and onFailed, so the
     * response goes to analysisDetail.
     */
    private static final int NET_DETAILS = 1000;

    /**
     * Shared tag for every state-changing request. All such responses are parsed the same way by
     * analysisUniversal.
     */
    private static final int NET_REPAIR_ACTION = 1001;

    /**
     * Filled from the launching intent's "orderId" extra on the first requestDetails call and
     * reused on every later refresh.
     */
    private String mOrderId;

    private TextView tvId;
    private TextView tvState;
    private TextView tvDescrible;
    private TextView tvLocation;
    private TextView tvCategory;
    private TextView tvCost;
    private TextView tvCostTitle;
    private LinearLayout tvCostLayout;
    private LinearLayout spareTotalLayout;
    private LinearLayout spareTitleLayout;
    private TextView tvSpareTotal;
    private RecyclerView spareRecyclerView;
    private TextView tvHoteAddress;
    private TextView tvHotelName;
    private LinearLayout hotelAddressLayout;
    private LinearLayout hotelNameLayout;

    private RecyclerView recyclerView;
    private ImageView ivDot;
    private TextView tvBthHuishou;
    private TextView tvBtnRed;
    private TextView tvBtnGreen;


    private LinearLayout ivVideoLayout;
    private LinearLayout voiceLayou;
    private NumberProgressBar numberProgressBar;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivPlay;
    private ImageView ivPause;

    /**
     * Three media slots. Images fill the lowest indexes and videos follow them, and tvS[i] is the
     * marker shown only over a video slot.
     */
    private ImageView[] ivS = new ImageView[3];
    private TextView[] tvS = new TextView[3];
    private MediaHelper mediaHelper;

    /**
     * The latest parsed details response. It is replaced on every refresh and read by every action
     * method for the order id and other flags.
     */
    private RepairDetailsBean mDetailsBen;
    private RepairDetailsAdapter mAdapter;
    private RepairDetailsSparepartAdapter sparepartAdapter;
    /**
     * Counts set in updateUi. toShowImgOrVideo uses them to map a tapped slot back to the image
     * list or the video list.
     */
    private int mImgNum;
    private int mVideoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData starts the request, because the response handler
        // writes straight into them.
        initView();
        initData();
    }

    private void initView() {
        setTitleName("报修详情");
        ivBack.setOnClickListener(this);
        ivDot = findViewById(R.id.repair_details_dot);

        ivS[0] = findViewById(R.id.repair_details_iv_1);    //图片 or 视频
        ivS[1] = findViewById(R.id.repair_details_iv_2);
        ivS[2] = findViewById(R.id.repair_details_iv_3);

        tvS[0] = findViewById(R.id.repair_details_tv_1);
        tvS[1] = findViewById(R.id.repair_details_tv_2);
        tvS[2] = findViewById(R.id.repair_details_tv_3);

        ivVideoLayout = findViewById(R.id.repair_details_iv_video_layout);

        voiceLayou = findViewById(R.id.repair_details_voice_layout);
        numberProgressBar = findViewById(R.id.repair_details_voice_progressBar);
        numberProgressBar.setOnProgressBarListener(this);
        tvStartTime = findViewById(R.id.repair_details_voice_time_start);
        tvEndTime = findViewById(R.id.repair_details_voice_time_end);
        ivPlay = findViewById(R.id.repair_details_voice_play);
        ivPause = findViewById(R.id.repair_details_voice_pause);
        ivPlay.setOnClickListener(this);
        ivPause.setOnClickListener(this);


        tvId = findViewById(R.id.repair_details_id);
        tvState = findViewById(R.id.repair_details_status);
        tvDescrible = findViewById(R.id.repair_details_describle_content);
        tvCategory = findViewById(R.id.repair_details_category_content);
        tvLocation = findViewById(R.id.repair_details_location_content);

        tvCostLayout = findViewById(R.id.repair_details_cost_layout);
        tvCost = findViewById(R.id.repair_details_cost);
        tvCostTitle = findViewById(R.id.repair_details_cost_title);

        spareTotalLayout = findViewById(R.id.repair_details_sparepart_total_layout);
        spareTitleLayout = findViewById(R.id.repair_details_sparepart_title_layout);
        tvSpareTotal = findViewById(R.id.repair_details_sparepart_total);
        spareRecyclerView = findViewById(R.id.repair_details_sparepart_rcv);

        hotelAddressLayout = findViewById(R.id.repair_details_hotel_address_layout);
        hotelNameLayout = findViewById(R.id.repair_details_hotel_layout);
        tvHoteAddress = findViewById(R.id.repair_details_hotel_address);
        tvHotelName = findViewById(R.id.repair_details_hotel);

        recyclerView = findViewById(R.id.repair_details_msg_rcv);
        tvBthHuishou = findViewById(R.id.repair_details_btn_red_huishou);
        tvBthHuishou.setOnClickListener(this);

        tvBtnRed = findViewById(R.id.repair_details_btn_red);
        tvBtnRed.setOnClickListener(this);
        tvBtnGreen = findViewById(R.id.repair_details_btn_green);
        tvBtnGreen.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_details;
    }

    private void initData() {
        requestDetails();
    }

    private void updateUi() {
        // Runs after the first load and again after each successful action, so every view it
        // touches is set from the current response.
        ivDot.setImageResource(RepairStateUtils.getLevelColorId(mDetailsBen.getResult().getOrder().getEmergencyLevel()));
        tvId.setText(mDetailsBen.getResult().getOrder().getId());
        tvState.setTextColor(getResources().getColor(RepairStateUtils.getOrderStatusColorId(mDetailsBen.getResult().getOrder().getOrderStatus())));
        tvState.setText(RepairStateUtils.getOrderStatusName(mDetailsBen.getResult().getOrder().getOrderStatus()));
        tvDescrible.setText(mDetailsBen.getResult().getOrder().getProbDescribe());
        tvLocation.setText(mDetailsBen.getResult().getOrder().getRepairLocation());
        // 类别中 "(工价：...)" 部分拆出来单独显示
        String repairCategory = mDetailsBen.getResult().getOrder().getRepairCategory();
        String categoryName;
        String costText;
        // With no category text, the category row is left empty and the cost row shows the
        // unknown-price label.
        if (TextUtils.isEmpty(repairCategory)) {
            categoryName = "";
            costText = "工价：未知";
        } else {
            int index = repairCategory.indexOf("(工价：");
            // When the category has no price marker, the whole string is used as the name, e.g.
            // "水管维修" shows as is with the cost "工价：未知".
            if (index == -1) {
                categoryName = repairCategory;
                costText = "工价：未知";
            } else {
                // Example: "水管维修(工价：50元)" gives categoryName "水管维修" and costText "工价：50元)".
                // The line below then strips the first ")", leaving "工价：50元".
                categoryName = repairCategory.substring(0, index);
                costText = repairCategory.substring(index + 1);
                costText = costText.replaceFirst("\\)", "");
            }
        }
        tvCategory.setText(categoryName);
        tvCost.setText(costText);

        // When maintainingUnit is the string "4", both hotel rows are hidden, and any other value,
        // null included, shows them.
        if ("4".equals(mDetailsBen.getResult().getOrder().getMaintainingUnit())) {
            hotelNameLayout.setVisibility(View.GONE);
            hotelAddressLayout.setVisibility(View.GONE);
        } else {
            hotelNameLayout.setVisibility(View.VISIBLE);
            hotelAddressLayout.setVisibility(View.VISIBLE);
            tvHotelName.setText(mDetailsBen.getResult().getOrder().getHotelName());
            tvHoteAddress.setText(mDetailsBen.getResult().getOrder().getHotelLocation());
        }
        // These lists are read without a null check, so the response must carry image and video
        // arrays, even empty ones.
        mImgNum = mDetailsBen.getResult().getOrder().getImgUrl().size();
        mVideoNum = mDetailsBen.getResult().getOrder().getVideoUrl().size();

        // 显示多媒体的布局。
        if (mImgNum + mVideoNum > 0) {
            ivVideoLayout.setVisibility(View.VISIBLE);
        }
        // Image i goes into slot i. With 1 image and 2 videos, slots 0, 1 and 2 hold image 0,
        // video 0 and video 1.
        for (int i = 0; i < mImgNum; i++) {
            ivS[i].setVisibility(View.VISIBLE);
            ivS[i].setOnClickListener(this);
            GlideUtil.loadDefaultImg(this, mDetailsBen.getResult().getOrder().getImgUrl().get(i), ivS[i]);
        }
        for (int i = 0; i < mVideoNum; i++) {
            LogCatUtil.d(TAG, "url=" + mDetailsBen.getResult().getOrder().getVideoUrl().get(i));
            // Video slots start after the images, so video i lands in slot mImgNum + i and gets
            // its overlay text shown too.
            showVideoImage(mDetailsBen.getResult().getOrder().getVideoUrl().get(i), ivS[mImgNum + i]);
            ivS[mImgNum + i].setVisibility(View.VISIBLE);
            ivS[mImgNum + i].setOnClickListener(this);
            tvS[mImgNum + i].setVisibility(View.VISIBLE);
        }
        // 语音
        String audioUrl = mDetailsBen.getResult().getOrder().getAudioUrl();
        if (!TextUtils.isEmpty(audioUrl)) {
            // The voice bar is shown and prepared only when the order has a non-empty audio URL.
            initVoice(audioUrl);
        }
        updateSparePartTotal();


        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // A new adapter is built from the history list on each refresh rather than the old one
        // being updated.
        mAdapter = new RepairDetailsAdapter(this, mDetailsBen.getResult().getHistory());
        recyclerView.setAdapter(mAdapter);

        // Buttons are chosen last, after every field they depend on has been read from the
        // response.
        showBtnByState();
    }

    // 显示视屏的封面图片。
    private void showVideoImage(final String url, final ImageView iv) {
        // The frame is taken from a remote video off the UI thread, and only the bitmap assignment
        // is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.getNetVideoBitmap(url);
                RepairDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the frame could not be fetched, the bitmap is null and the slot keeps
                        // whatever image it already had.
                        if (iv != null && bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();

    }

    private void updateSparePartTotal() {
        // The spare-part section shows only for a non-null, non-empty material list, and otherwise
        // all three of its views are hidden.
        if (mDetailsBen.getResult().getMaterial() != null && mDetailsBen.getResult().getMaterial().size() > 0) {
            spareTotalLayout.setVisibility(View.VISIBLE);
            spareTitleLayout.setVisibility(View.VISIBLE);
            spareRecyclerView.setVisibility(View.VISIBLE);
            tvSpareTotal.setText(getSpareTotal());
            spareRecyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            spareRecyclerView.setLayoutManager(manager);
            sparepartAdapter = new RepairDetailsSparepartAdapter(this, mDetailsBen.getResult().getMaterial());
            spareRecyclerView.setAdapter(sparepartAdapter);
        } else {
            spareTotalLayout.setVisibility(View.GONE);
            spareTitleLayout.setVisibility(View.GONE);
            spareRecyclerView.setVisibility(View.GONE);
        }
    }

    // 获取零件总价
    private String getSpareTotal() {
        // The total is read only from the first material entry. The spare-part section calls this
        // only for a non-empty list.
        String total = mDetailsBen.getResult().getMaterial().get(0).getAllTotal();
        if (!TextUtils.isEmpty(total) && !"未知".equals(total)) {
            try {
                // The value is divided by 100 before display, e.g. "12345" becomes 123.45 and is
                // shown as "123.45元".
                double f = Float.valueOf(total) / 100.0;
                total = f + "元";
            } catch (Exception e) {
                LogCatUtil.e(TAG, "获取备件费用总计 计算出错 total = " + total);
                total = "未知";
            }
        }
        LogCatUtil.d(TAG, "获取备件费用总计 total = " + total);
        return total;
    }

    // 根据订单状态和用户类型显示底部按钮
    private void showBtnByState() {
        // All three buttons are hidden first, because this runs again after every refresh and the
        // buttons from the previous status must not remain.
        tvBthHuishou.setVisibility(View.GONE);

        tvBtnRed.setVisibility(View.GONE);
        tvBtnGreen.setVisibility(View.GONE);

        int orderState = mDetailsBen.getResult().getOrder().getOrderStatus();
        int userType = CommonData.getUserAll().getResult().getType();
        LogCatUtil.d(TAG, "userType=" + userType + " orderState=" + orderState);

        // The recall button is offered only to hotel users who hold end-check authority, and only
        // for statuses 6, 7, 8, 9, 11 and 15.
        if (userType == CommonData.USER_TYPE_HOTEL && mDetailsBen.getResult().isHasEndChechAuthority()) {
            switch (orderState) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 15:
                    tvBthHuishou.setText("收回");
                    tvBthHuishou.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Each branch below sets both the label and the visibility. doRedBtn and doGreenBtn
        // dispatch on the label text, so a label changed here must be changed there too.
        if (orderState == 3) {    // 审核中
            if (mDetailsBen.getResult().isHasEndChechAuthority()) {
                tvBtnRed.setText("销单");
                tvBtnRed.setVisibility(View.VISIBLE);
                tvBtnGreen.setText("通过");
                tvBtnGreen.setVisibility(View.VISIBLE);
            }
        } else if (orderState == 6) {    // 6-未分配
            switch (userType) {
                case CommonData.USER_TYPE_OUT_COMPANY:
                    if (PermissionsUtils.isOutDistributeOrder()) {
                        tvBtnGreen.setText("分配");
                        tvBtnGreen.setVisibility(View.VISIBLE);
                    }
                    break;
                case CommonData.USER_TYPE_BRIDANIX:
                    if (PermissionsUtils.isLegDistributeOrder()) {
                        tvBtnGreen.setText("分配");
                        tvBtnGreen.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else if (orderState == 7) {    // 7 - 已分配
            if (userType == CommonData.USER_TYPE_HOTEL) {  // 可以： 移交   开始维修
                if (mDetailsBen.getResult().isTheRepairer()) {    // 是维修工程师
                    tvBtnRed.setText("移交");
                    tvBtnRed.setVisibility(View.VISIBLE);
                    tvBtnGreen.setText("开始维修");
                    tvBtnGreen.setVisibility(View.VISIBLE);
                }
            } else {
                // 自己是维修人时 开始
                if ((userType == CommonData.USER_TYPE_OUT_COMPANY || userType == CommonData.USER_TYPE_BRIDANIX ||
                        userType == CommonData.USER_TYPE_OUT_PERSONAL) &&
                        CommonData.getUser().getId().equals(mDetailsBen.getResult().getOrder().getRepairerId())) {
                    // Non-hotel user types get the start button only when their own user id equals
                    // the order's repairerId.
                    tvBtnRed.setText("开始");
                    tvBtnRed.setVisibility(View.VISIBLE);
                }
            }
        } else if (orderState == 8) {    // 8-开始维修
            if (userType == CommonData.USER_TYPE_HOTEL) {
                if (mDetailsBen.getResult().isTheRepairer()) {    // 是维修工程师
                    tvBtnRed.setText("移交");
                    tvBtnRed.setVisibility(View.VISIBLE);
                    tvBtnGreen.setText("完成");
                    tvBtnGreen.setVisibility(View.VISIBLE);
                }
            } else if (userType == CommonData.USER_TYPE_OUT_COMPANY || userType == CommonData.USER_TYPE_BRIDANIX) {
                if (CommonData.getUser().getId().equals(mDetailsBen.getResult().getOrder().getRepairerId())) {
                    tvBtnGreen.setText("完成");
                    tvBtnGreen.setVisibility(View.VISIBLE);
                }
            } else {

                if (userType == CommonData.USER_TYPE_OUT_PERSONAL) {
                    tvBtnGreen.setText("完成");
                    tvBtnGreen.setVisibility(View.VISIBLE);
                }
            }
        } else if (orderState == 9) {    // 9-完成报修
            if (userType == CommonData.USER_TYPE_HOTEL) {
                // 员工只有在是发起人时才显示验收按钮
                if (mDetailsBen.getResult().isTheSponsor()) {
                    // At status 9 the sponsor's accept button replaces the recall button that the
                    // authority check above may have shown.
                    tvBthHuishou.setVisibility(View.GONE);
                    tvBtnGreen.setText("验收");
                    tvBtnGreen.setVisibility(View.VISIBLE);
                }
            }
        } else if (orderState == 11) {    // 11-待抢单
            // Grabbing needs a permission check for company users, while personal users always see
            // the button at status 11.
            if (userType == CommonData.USER_TYPE_OUT_COMPANY &&
                    PermissionsUtils.isOutGrabbingOrder()) {
                tvBtnRed.setText("抢单");
                tvBtnRed.setVisibility(View.VISIBLE);
            } else if (userType == CommonData.USER_TYPE_OUT_PERSONAL) {
                tvBtnRed.setText("抢单");
                tvBtnRed.setVisibility(View.VISIBLE);
            }
        } else if (orderState == 15) {    // 15-待接单
            if (userType == CommonData.USER_TYPE_BRIDANIX &&
                    PermissionsUtils.isLegGrabbingOrder()) {
                tvBtnRed.setText("接单");
                tvBtnRed.setVisibility(View.VISIBLE);
                tvBtnGreen.setText("退回");
                tvBtnGreen.setVisibility(View.VISIBLE);
            }
        }
    }


    private void toShowImgOrVideo(int index) {
        // A slot index below mImgNum opens the image viewer at that position with the full image
        // list. Higher indexes within the total open the video at index minus mImgNum, and taps
        // past the total do nothing.
        if (index < mImgNum) {  // 去看图片
            Intent intent = new Intent(this, PicShowActivity.class);
            intent.putExtra("position", index);
            intent.putStringArrayListExtra("imgList", mDetailsBen.getResult().getOrder().getImgUrl());
            startActivity(intent);
        } else if (index < (mImgNum + mVideoNum)) {  // 去看视屏
            Intent intent = new Intent(this, VideoShowActivity.class);
            intent.putExtra("video_path", mDetailsBen.getResult().getOrder().getVideoUrl().get(index - mImgNum));
            startActivity(intent);
        }
    }

    // 初始化 录音
    private void initVoice(String path) {
        voiceLayou.setVisibility(View.VISIBLE);
        // Refreshes call updateUi again, so any earlier player is released before a new one
        // prepares the same or a new audio file.
        if (mediaHelper != null) {
            mediaHelper.onDestroy();
        }
        mediaHelper = new MediaHelper();
        mediaHelper.prepareSound(path, new MediaHelper.onPlayProgressListener() {
            @Override
            public void onPlayCallBack(int currentPosition, int all, int type) {
                // Type 0 reports progress, types 1 and 2 restore the play icon (2 also resets the
                // time and the bar), and type 4 sets the total length and the bar maximum once
                // preparation ends. The times are divided by 1000 before being formatted, e.g.
                // 65000 becomes 65.
                switch (type) {
                    case 0:   // 实时更新时间
                        LogCatUtil.d(TAG, "progress=" + currentPosition + " max=" + all);
                        tvStartTime.setText(CommonUtil.changeTime(currentPosition / 1000));
                        tvEndTime.setText(CommonUtil.changeTime(all / 1000));
                        numberProgressBar.setProgress(currentPosition);
                        break;
                    case 1:
                        ivPlay.setVisibility(View.VISIBLE);
                        ivPause.setVisibility(View.GONE);
                        break;
                    case 2:    // 播放结束，复位
                        tvStartTime.setText("00:00");
                        numberProgressBar.setProgress(0);
                        ivPlay.setVisibility(View.VISIBLE);
                        ivPause.setVisibility(View.GONE);
                        break;
                    case 4:    // 准备完成后显示总时间
                        tvEndTime.setText(CommonUtil.changeTime(all / 1000));
                        numberProgressBar.setMax(all);
                        break;
                }
            }
        });
    }

    // 销单、退回、收回
    private void showReasonDialog(final String type) {

        // The network is checked before the dialog opens, so the user is not asked for a reason
        // that could not be sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "无网络连接,请稍后再试!");
            return;
        }

        RepairResonDialog dialog = new RepairResonDialog(this, R.style.img_select_dialog);
        dialog.setDiaologCallBack(new RepairResonDialog.DiaologCallBack() {
            @Override
            public void backContent(String content) {
                // The typed reason and the action label given to this method pass straight to
                // doRequestPost, which picks the endpoint from the label.
                doRequestPost(content, type);
            }
        });
        dialog.show();
    }

    // 完成窗口
    private void showFinishDialog() {

        RepairConfirmDialog dialog = new RepairConfirmDialog(this, R.style.img_select_dialog);
        dialog.setDiaologCallBack(new RepairConfirmDialog.DiaologCallBack() {
            @Override
            public void backConfirm() {
                // Completion sends no reason, and doRequestPost then leaves the reason parameter
                // out.
                doRequestPost("", "完成");
            }

            @Override
            public void backCancle() {
            }
        });
        dialog.show();
    }

    // 通过
    private void showPassDialog() {
        // The picker indexes follow this list order: 0 opens the engineer picker, while 1 and 2
        // post directly with maintainingUnit "5" and "2".
        final List<String> list = new ArrayList<>();
        list.add("物业维修");
        list.add("罗格朗维修");
        list.add("外包维修");
        OptionsPickerView options = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LogCatUtil.d(TAG, "options1=" + options1 + " " + list.get(options1));

                if (options1 == 1) {    // 罗格朗维修
                    doRequestPass("5", "");
                } else if (options1 == 2) { // 外包维修
                    doRequestPass("2", "");
                } else {    // 物业维修
                    // The engineer choice returns through onActivityResult under request code 301,
                    // which posts the pass with maintainingUnit "4" and the chosen id.
                    Intent intent = new Intent(RepairDetailsActivity.this, RepairEngineerListActivity.class);
                    startActivityForResult(intent, 301);
                }
            }
        }).build();
        options.setPicker(list);
        options.setTitleText("通过");
        options.show();
    }

    // 退回、收回、销单、完成
    private void doRequestPost(String reason, String action) {
        String url = "";

        // Return and recall both post to the same endpoint and differ only in the button that
        // starts them.
        if ("退回".equals(action)) {
            url = UrlData.REPAIR_RETURN;
        } else if ("收回".equals(action)) {
            url = UrlData.REPAIR_RETURN;
        } else if ("销单".equals(action)) {
            url = UrlData.REPAIR_CHECK_NO_PASS;
        } else if ("完成".equals(action)) {
            url = UrlData.REPAIR_FINISH;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mDetailsBen.getResult().getOrder().getId());
        // The reason parameter is sent only when it is non-empty.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        OkhttpUtil.requestPost(url, params, this, NET_REPAIR_ACTION);
    }

    // 开始接口
    private void doRequestBeggin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mDetailsBen.getResult().getOrder().getId());
        OkhttpUtil.requestPost(UrlData.REPAIR_BEGIN, params, this, NET_REPAIR_ACTION);
    }

    // 通过 选择物业维修、外包维修、罗格朗维修
    private void doRequestPass(String maintainingUnit, String repairerId) {

        HashMap<String, String> params = new HashMap<>();
        // For the direct picker choices the repairerId is sent as an empty string.
        params.put("repairerId", repairerId);
        params.put("repairOrderId", mDetailsBen.getResult().getOrder().getId());
        params.put("maintainingUnit", maintainingUnit);

        OkhttpUtil.requestPost(UrlData.REPAIR_OUT_RCU_PASS, params, this, NET_REPAIR_ACTION);
    }

    // 分配
    private void doRequestDistribute(String name, String id) {
        String url;
        int userType = CommonData.getUserAll().getResult().getType();
        // The two user kinds use different endpoints and parameter names. Only the name is
        // URL-encoded, while the ids are appended as they are.
        if (userType == CommonData.USER_TYPE_BRIDANIX) {
            url = UrlData.REPAIR_BRIDANIX_DISTRIBUTOR + "?orderId=" + mDetailsBen.getResult().getOrder().getId() +
                    "&repairerName=" + encodeParam(name) + "&repairerId=" + id;
        } else {
            url = UrlData.REPAIR_DISTRIBUTE + "?repairerId=" + id + "&name=" + encodeParam(name) + "&userId=" +
                    CommonData.getUser().getId() + "&orderId=" + mDetailsBen.getResult().getOrder().getId();
        }
        OkhttpUtil.requestGet(url, this, NET_REPAIR_ACTION);
    }

    // 对查询参数做 URL 编码
    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null name into the text "null" before encoding. UTF-8 is
            // always supported, so the fallback returns the value unencoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    // 移交
    private void doRequestTransfer(String reason, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("repairerId", id);
        params.put("repairOrderId", mDetailsBen.getResult().getOrder().getId());
        params.put("reason", reason);
        OkhttpUtil.requestPost(UrlData.REPAIR_TRANSFER, params, this, NET_REPAIR_ACTION);
    }

    // 抢单、接单
    private void doRequestGet(String action) {
        String url = "";
        // Accepting sends only the order id, while grabbing also sends the current user's id under
        // a different key name.
        if ("接单".equals(action)) {
            url = UrlData.REPAIR_BRIDANIX_ACCEPT + "?orderId=" + mDetailsBen.getResult().getOrder().getId();
        } else if ("抢单".equals(action)) {
            url = UrlData.REPAIR_OUT_GRAB_SINGLE + "?repairOrderId=" + mDetailsBen.getResult().getOrder().getId() +
                    "&userId=" + CommonData.getUser().getId();
        }
        OkhttpUtil.requestGet(url, this, NET_REPAIR_ACTION);
    }

    // 解析报修详情操作的返回结果
    private void analysisUniversal(String json) {
        try {
            Gson gson = new Gson();
            UniversalBen ben = gson.fromJson(json, UniversalBen.class);
            // On success the page reloads so the new status and buttons appear, and on a server
            // refusal the server's error text is shown.
            if (ben != null) {
                if (ben.isSuccess()) {
                    ToastUtil.showShortToast(this, "操作成功");
                    requestDetails();
                } else {
                    ToastUtil.showShortToast(this, ben.getResult().getError());
                }
            } else {
                ToastUtil.showShortToast(this, "操作失败");
            }
        } catch (Exception e) {
            LogCatUtil.d(TAG, "报修详情操作 e=" + e.getLocalizedMessage());
            ToastUtil.showShortToast(this, "操作失败");
        }
    }

    // 销单/移交/开始/抢单/接单
    private void doRedBtn() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "无网络连接,请稍后再试!");
            return;
        }

        // The visible label decides the action, so this relies on showBtnByState having set one of
        // these exact strings.
        String str = tvBtnRed.getText().toString().trim();
        LogCatUtil.d(TAG, "doRedBtn str=" + str);
        if ("销单".equals(str)) {
            showReasonDialog("销单");
        } else if ("移交".equals(str)) {
            Intent intent = new Intent(this, RepairTransferListActivity.class);
            // The transfer target and reason come back through onActivityResult under this request
            // code.
            startActivityForResult(intent, RepairTransferListActivity.REQUEST_RESULT);
        } else if ("开始".equals(str)) {
            doRequestBeggin();
        } else if ("抢单".equals(str)) {
            doRequestGet(str);
        } else if ("接单".equals(str)) {
            doRequestGet(str);
        }
    }

    // 通过/分配/开始维修/完成/验收/退回
    private void doGreenBtn() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "无网络连接,请稍后再试!");
            return;
        }


        // As with the red button, dispatch uses the label that showBtnByState set.
        String str = tvBtnGreen.getText().toString().trim();
        LogCatUtil.d(TAG, "doGreenBtn str=" + str);
        if ("通过".equals(str)) {
            showPassDialog();
        } else if ("分配".equals(str)) {
            Intent intent = new Intent(this, RepairDistributorListActivity.class);
            startActivityForResult(intent, 305);
        } else if ("开始维修".equals(str)) {
            doRequestBeggin();
        } else if ("完成".equals(str)) {    // 点击完成
            showFinishDialog();
        } else if ("验收".equals(str)) {    // 点击验收
            Intent intent = new Intent(this, RepairEvaluateActivity.class);
            intent.putExtra("OrderBean", mDetailsBen.getResult().getOrder());
            // The whole order object is passed to the evaluation screen, and request code 306
            // makes this page reload when that screen returns with data.
            startActivityForResult(intent, 306);
        } else if ("退回".equals(str)) {    // 点击退回
            showReasonDialog("退回");
        }
    }


    // 请求网络数据
    private void requestDetails() {
        // The order id is taken from the intent only while it is still empty, so later refreshes
        // reuse the same id.
        if (TextUtils.isEmpty(mOrderId)) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        String url = "https://repair-service.example/hotel/repair/getRepairOrder.action?orderId=" + mOrderId;
        OkhttpUtil.requestGet(url, this, NET_DETAILS);
    }

    private void analysisDetail(String json) {
        try {
            Gson gson = new Gson();
            mDetailsBen = gson.fromJson(json, RepairDetailsBean.class);
            // Only a non-null, successful response redraws the page. Any other result shows an
            // error and closes the screen, as does a parse exception.
            if (mDetailsBen != null && mDetailsBen.isSuccess()) {
                updateUi();
            } else {
                ToastUtil.showShortToast(this, mDetailsBen.getResult().getError());
                finish();
            }
        } catch (Exception e) {
            LogCatUtil.d(TAG, "报修详情 e=" + e.getLocalizedMessage());
            ToastUtil.showShortToast(this, "报修详情获取失败！");
            finish();
        }
    }

    @Override
    public void onSucceed(final int type, final String response) {
        // The parsers update views, so the work is posted to the UI thread whatever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request tag decides the parser. Every action request uses NET_REPAIR_ACTION,
                // so all of them share analysisUniversal.
                if (type == NET_DETAILS) {
                    analysisDetail(response);
                } else if (type == NET_REPAIR_ACTION) {
                    analysisUniversal(response);
                }
            }
        });
    }

    @Override
    public void onFailed(final int type, final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the message differs by tag: a failed details load and a failed action are
                // both reported with a toast, and the screen stays open.
                ToastUtil.showShortToast(RepairDetailsActivity.this, type == NET_DETAILS ? "报修详情获取失败！" : "操作失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked, so any returned intent is acted on, while a null intent,
        // as when a child closes without setting data, does nothing.
        if (intent == null) {
            return;
        }
        String id;
        String name;
        String reason;
        switch (requestCode) {
            case 301:   // 通过给谁
                id = intent.getStringExtra("id");
                LogCatUtil.d(TAG, "通过 id = " + id);
                // Picking an engineer always posts the pass with maintainingUnit "4" and the
                // chosen engineer's id.
                doRequestPass("4", id);
                break;
            case RepairTransferListActivity.REQUEST_RESULT:   // 移交
                id = intent.getStringExtra("id");
                reason = intent.getStringExtra("reason");
                LogCatUtil.d(TAG, "移交 id = " + id + " reason=" + reason);
                doRequestTransfer(reason, id);
                break;
            case 305:   // 分配
                id = intent.getStringExtra("id");
                name = intent.getStringExtra("name");
                LogCatUtil.d(TAG, "分配 id = " + id + " name =" + name);
                doRequestDistribute(name, id);
                break;
            case 306:   // 评价
                requestDetails();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Slot taps map to fixed indexes 0 to 2, and toShowImgOrVideo decides from the counts
        // whether each index is an image, a video or nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.repair_details_iv_1:  // 图片 或 视屏
                toShowImgOrVideo(0);
                break;
            case R.id.repair_details_iv_2:  // 图片 或 视屏
                toShowImgOrVideo(1);
                break;
            case R.id.repair_details_iv_3:  // 图片 或 视屏
                toShowImgOrVideo(2);
                break;
            case R.id.repair_details_voice_play:
                // Start is ignored while already playing, and only then are the icons swapped to
                // show pause.
                if (mediaHelper != null && mediaHelper.getPlayState() != MediaHelper.STATE_PLAYING) {
                    mediaHelper.start();
                    ivPlay.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.repair_details_voice_pause:
                if (mediaHelper != null) {
                    // The icons are not swapped here. The helper's type 1 callback shows the play
                    // icon again.
                    mediaHelper.pause();
                }
                break;
            case R.id.repair_details_btn_red_huishou:   // 点击收回
                showReasonDialog("收回");
                break;
            case R.id.repair_details_btn_red:
                doRedBtn();
                break;
            case R.id.repair_details_btn_green:
                doGreenBtn();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground, and the player stays prepared for
        // resuming.
        if (mediaHelper != null) {
            mediaHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the field cleared, so later null checks skip playback work.
        if (mediaHelper != null) {
            mediaHelper.onDestroy();
            mediaHelper = null;
        }
    }

    @Override
    public void onProgressChange(int current, int max) {
        // When the bar reaches its maximum it is reset to zero, matching the reset done on the
        // end-of-playback callback.
        if (current == max) {
            numberProgressBar.setProgress(0);
        }
    }
}
