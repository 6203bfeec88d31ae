/*
 * Collects a reason for handing a repair to the engineer named in the launching intent, and
 * returns that reason with the engineer's id. initData reads the id and name extras and fills a
 * one-column picker with fixed reasons. Choosing "其他" reveals a row whose text comes from
 * RepairResonDialog. Every bound click goes through onMyViewClicked. The confirm button calls
 * confirm, which checks the reason and finishes with id and reason under REQUEST_RESULT.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bridanix.serveu.R;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.RepairResonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修移交理由
 */
public class RepairTransferReasonActivity extends BaseTitleActivity{

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.transfer_reason_name)
    TextView transferReasonName;
    @BindView(R.id.transfer_reason_content)
    TextView transferReasonContent;
    @BindView(R.id.transfer_reason_content_delete)
    ImageView transferReasonContentDelete;
    @BindView(R.id.transfer_reason_content_other)
    TextView transferReasonContentOther;
    @BindView(R.id.transfer_reason_content_other_layout)
    LinearLayout transferReasonContentOtherLayout;
    @BindView(R.id.transfer_reason_sure)
    TextView transferReasonSure;

    /**
     * Receiver id from the launching intent, returned unchanged in the result.
     */
    private String mId;

    /**
     * Picker options. The index the picker reports is used directly as a position in this list.
     */
    private List<String> mList = new ArrayList<>();
    private OptionsPickerView optionsPickerView;
    @BindView(R.id.transfer_reason_content_other_line)
    View line;// 其他理由 line

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView(){
        titleName.setText("维修移交");
    }

    private void initData(){
        mId = getIntent().getStringExtra("id");

        String userName = getIntent().getStringExtra("name");

        // The name extra is only displayed; it is not part of the result.
        transferReasonName.setText(userName);

        // 初始化PickerView 移交原因
        mList.add("缺备品配件");
        mList.add("客人勿打扰");
        mList.add("工程缺陷");
        mList.add("当班任务太多");
        mList.add("其他");

        // options1 indexes mList. For example, 4 gives "其他", which shows the extra reason row and
        // its line, while 0 to 3 hide them. The icon beside the field changes to delete_blue once
        // a reason is chosen.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                transferReasonContent.setText(mList.get(options1));
                transferReasonContentDelete.setImageResource(R.mipmap.delete_blue);

                if ("其他".equals(mList.get(options1))){

                    transferReasonContentOtherLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }else {
                    transferReasonContentOtherLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        }).build();
        optionsPickerView.setTitleText("移交原因");
        // The selection callback was set when the picker was built, so setPicker only supplies the
        // items.
        optionsPickerView.setPicker(mList);
    }

    private void showReseanDialog(){
        RepairResonDialog reseanDialog = new RepairResonDialog(this,R.style.img_select_dialog);
        // Text returned by the dialog becomes the other reason. It is read only when "其他" is the
        // chosen reason.
        reseanDialog.setDiaologCallBack(new RepairResonDialog.DiaologCallBack() {
            @Override
            public void backContent(String content) {
                transferReasonContentOther.setText(content );
            }
        });
        reseanDialog.show();
    }

    /**
     * Checks the chosen reason and ends the screen with the id and reason. An empty choice stops
     * it with a toast.
     */
    private void confirm(){

        // The picker text is the reason unless it is "其他". For example, choosing "工程缺陷" returns
        // that text, while "其他" with dialog text "x" returns "x".
        String content = transferReasonContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)){
            ToastUtil.showLongToast(this,"请选择移交原因!");
            return;
        }

        //其他理由

        if ("其他".equals(content)){
            // An empty other-reason text stops confirmation with a different toast.
            content = transferReasonContentOther.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                ToastUtil.showLongToast(this,"请输入移交原因!");
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("id",mId);
        intent.putExtra("reason",content);
        // The result code is this class's 0x12f. RepairTransferListActivity compares its request
        // code against this same constant before passing the result on.
        setResult(REQUEST_RESULT,intent);
        finish();
    }

    public static final int REQUEST_RESULT = 0x12f;
    @OnClick({R.id.title_back, R.id.transfer_reason_content, R.id.transfer_reason_content_delete, R.id.transfer_reason_content_other, R.id.transfer_reason_sure})
    public void onMyViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:

                // Back finishes without a result, so the list screen gets null data and stays
                // open.
                finish();

                break;
            case R.id.transfer_reason_content:

                // Opens the picker. The selection is applied by the callback set in initData.
                optionsPickerView.show();

                break;
            case R.id.transfer_reason_content_delete:
                // 删除原因内容

                transferReasonContent.setText("");

                // Clearing restores the home_more icon and hides the other-reason row. The
                // other-reason text itself is kept.
                transferReasonContentDelete.setImageResource(R.mipmap.home_more);

                transferReasonContentOtherLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                break;
            case R.id.transfer_reason_content_other:

                showReseanDialog();

                break;
            case R.id.transfer_reason_sure:

                confirm();
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_transfer_reason;
    }
}
