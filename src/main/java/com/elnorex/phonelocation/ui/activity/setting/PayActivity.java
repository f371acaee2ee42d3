/*
 * Runs the membership purchase screen. It lists products, lets the user pick one of two payment
 * methods and enter a contact phone, and hands the order to PayInterface.pay. Products arrive as a
 * List event and the outcome of starting payment arrives as a PayEvent. A successful start
 * launches a background loop that polls the order status, pausing three seconds after pending or
 * failed checks, stops on a final status, refreshes cached user features when paid, and posts a
 * PayResultEvent that the main thread turns into a closing dialog. shouldLoading is shared between
 * the main thread and that loop and lets onDestroy stop it.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.bean.eventbus.PayResultEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.PayInterface;
import com.elnorex.phonelocation.ui.adapter.ProductAdapter;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pay Activity  开通会员
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private RecyclerView recyclerView;
    private float payMoney;
    private ProductAdapter productAdapter;
    private Button payButton;
    private AppCompatCheckBox cbAliy;
    private AppCompatEditText etPhone;
    private AppCompatCheckBox cbWechat;
    private RelativeLayout wechatPayContainer;
    private RelativeLayout aliyPayContainer;
    private TextView tvName;
    private TextView tvDes;
    private TextView tvPrice;
    private IWXAPI api;
    /**
     * Atomic because the main thread and the polling task both write it and the polling loop reads
     * it; false ends the loop at its next check.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean(false);

    @Override
    protected int layoutId() {
        return R.layout.activity_pay2;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        showBack();
        setTitle("开通会员");
        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvPrice = findViewById(R.id.tvPrice);
        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);
        initWechatPay();
        initRecyclerView();


        // Without a WeChat app id the WeChat option is hidden and Alipay is preselected.
        String wechatAppId = CacheUtils.getLoginData().getConfig("wxappId", "");

        if (TextUtils.isEmpty(wechatAppId)) {
            wechatPayContainer.setVisibility(View.GONE);

            cbAliy.setChecked(true);
            cbWechat.setChecked(false);
        } else {
            wechatPayContainer.setVisibility(View.VISIBLE);

            cbAliy.setChecked(false);
            cbWechat.setChecked(true);
        }
        // These lines set the final checked state whatever the block above chose. With
        // disableAlipay false, Alipay is checked and WeChat unchecked even when a WeChat app id
        // exists; with it true, the Alipay row is hidden and WeChat is checked.
        boolean disableAlipay = CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false);
        aliyPayContainer.setVisibility(disableAlipay ? View.GONE : View.VISIBLE);
        cbAliy.setChecked(!disableAlipay);
        cbWechat.setChecked(disableAlipay);

        //未安装微信时显示支付宝
        if (!PublicUtil.checkApkExist("com.tencent.mm")) {
            // Reached when the WeChat app is not installed; the Alipay row is shown even if
            // disableAlipay hid it, and the checked state set above is left as it is.
            aliyPayContainer.setVisibility(View.VISIBLE);
        }
        getRootVipList();

    }

    private void initRecyclerView() {
        productAdapter = new ProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }



    private void getRootVipList() {
        // The progress indicator shown here is hidden in VipBus whether the list arrives full or
        // empty.
        showProgress();
        PayInterface.getProductList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> list) {
        if (list != null && list.size() > 0) {
            productAdapter.setCheckedProduct(list.get(0));
            productAdapter.getCheckedProduct().setChecked(true);
            setData(list);
            payButton.setClickable(true);
        } else {
            showGetDataFail();
        }
        hideProgress();
    }

    private void setData(List<ProductVO> bizs) {
        if (productAdapter != null) {
            productAdapter.setDatas(bizs);
        }
    }

    private void showGetDataFail() {
        // The pay button stays unclickable until a retry delivers a non-empty list.
        payButton.setClickable(false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRootVipList();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The two checkboxes act as a radio pair: tapping one checks it and unchecks the other.
        switch (v.getId()) {
            case R.id.cbWechat:
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            case R.id.cbAliy:
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.pay_btn:
                payVip();
                break;
        }
    }

   /**
    * Checks the network, the phone number, the payment method and the selected product in that
    * order, stopping at the first failure with a toast; only when all pass does the order start.
    */
   private void payVip() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        final String phone = etPhone.getText().toString().trim();
        if (!AppValidationMgr.isPhone(phone)) {
            T.showShort(this, "请输入联系手机");
            // The red background marks the field until a later attempt passes the check and
            // restores the normal one.
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
            return;
        } else {
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
        }

        if (!cbAliy.isChecked() && !cbWechat.isChecked()) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // Alipay is used whenever its box is checked; otherwise WeChat is used.
        PayTypeEnum payTypeEnum = cbAliy.isChecked() ? PayTypeEnum.ALIPAY_APP : PayTypeEnum.WXPAY_APP;


        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
                PayInterface.pay(this, productAdapter.getCheckedProduct(), payTypeEnum, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }


    /* 初始化微信支付 */
    private void initWechatPay() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onDestroy() {
        // Clearing the flag stops the polling loop at its next check, and PayDao no longer holds
        // this activity.
        PayDao.getInstance().setActivity(null);
        shouldLoading.set(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    
    private void showPaySuccessDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The caller receives RESULT_OK whenever this dialog is confirmed, for
                        // failure messages as well as success.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent payEvent) {
        // Only a successful start carries an order number to poll; otherwise the event's message
        // is shown.
        if (payEvent.isSucceed()) {
            String outTradeNo = payEvent.getOrderNo();
            getOrderStatus(outTradeNo);
        } else {
            Toast.makeText(context, payEvent.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payResultEvent(PayResultEvent payResultEvent) {
        // Hides the progress dialog opened by getOrderStatus before showing the outcome.
        hideProgress();
        if (payResultEvent!=null){
            if (payResultEvent.isSuccess()){
                showPaySuccessDialog("提示","开通成功");
            }else{
                showPaySuccessDialog("提示",payResultEvent.getResult());
            }
        }else{
            showPaySuccessDialog("提示","数据同步失败，请重新登录或联系客服");
        }
    }

    private void getOrderStatus(String outTradeNo) {
        showProgress("温馨提示", "正在同步支付数据,请稍后...", false);
        shouldLoading.set(true);

        // The status calls return their response directly, so they run on the network executor and
        // not on the main thread; results go back through EventBus, whose MainThread subscribers
        // update the UI.
        AppExecutors.runNetworkIO(() -> {
            CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
            while (shouldLoading.get()) {
                DataResponse<OrderVO> response = service.orderStatus(new OrderStatusDto(outTradeNo));
                if (response.success()) {
                    OrderVO data = response.getData();
                    // PAID, REFUNDED and CLOSED are final and clear the flag; PENDING waits three
                    // seconds and asks again.
                    switch (data.getPayStatus()) {
                        case PAID:
                            shouldLoading.set(false);
                            // After a paid order the user's features are fetched again and written
                            // into the cached login data, so later reads through CacheUtils see
                            // the new membership.
                            DataResponse<List<UserFeatureVO>> featuresResponse = service.userFeatures(new BaseDto());
                            if (featuresResponse.success()) {
                                LoginVO loginData = CacheUtils.getLoginData();
                                loginData.setUserFeatures(featuresResponse.getData());
                                CacheUtils.setLoginData(loginData);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                            } else {
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                            }
                            break;
                        case REFUNDED:
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("已退款"));
                            break;
                        case CLOSED:
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("交易已关闭"));
                            break;
                        case PENDING:
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    // A failed status request waits three seconds before retrying, for as long as
                    // the flag stays set.
                    SystemClock.sleep(3000);
                }

            }
        });

    }

}
