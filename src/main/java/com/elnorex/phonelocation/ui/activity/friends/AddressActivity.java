/*
 * Looks up where a phone number is registered and shows that place on a Baidu map. The number
 * arrives as an intent extra or from the query box. getLocationData reads the province, city, area
 * and type for the number from NumberAddressDao. findLatLngFromPhoneAddress then geocodes the city
 * over HTTP on a worker thread. The worker stores the coordinate in fields and posts message codes
 * to UIHandler. The handler runs showLocation, which centres the map, drops a marker and fills the
 * detail card. The activity also keeps the map view's lifecycle in step with its own and can open
 * panorama or history screens for the last coordinate.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.elnorex.ad.utils.HttpUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.bean.PhoneAddressBean;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;
import com.elnorex.phonelocation.util.help.NumberAddressDao;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

/**
 * Acts as the listener for map loading, map status changes, panorama loading and view clicks; only
 * map loading, the query click and the panorama error do anything.
 */
public class AddressActivity extends BaseActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, PanoramaViewListener, View.OnClickListener {

    /**
     * Intent key for the boolean that turns on the query panel and its title.
     */
    public static final String SHOW_DETAILS = "show_details";
    /**
     * Intent key whose value is the phone number string, not a bean.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    /**
     * Message codes handled by UIHandler.handleMessage; worker threads send them so UI work runs
     * where the handler dispatches.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;
    public static final String EXTRA_NAME = "extra_name";
    private MapView mMapView = null;
    private boolean isShowDetails;
    private BaiduMap mBaiduMap;
    private String phoneNumber;
    private UIHandler uiHandler;
    private View relativeLayout;
    private CardView cvContainer;
    private TextView tvAddressText;
    private TextView tvAreaText;
    private TextView tvSIMTypeText;
    private EditText etPhone;
    private TextView tvQuery;

    /**
     * Builds the intent read back in initView; the number goes under EXTRA_BEAN.
     */
    public static void startIntent(Context context, boolean isShowDetails, String phoneNumber) {

        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(SHOW_DETAILS, isShowDetails);
        intent.putExtra(EXTRA_BEAN, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        // Created before the first lookup, because getLocationData sends SHOW_PROGRESS through it
        // straight away.
        uiHandler = new UIHandler(this);
        showBack();
        setTitle("手机定位");


        tvPhone = findViewById(R.id.tvPhone);
        relativeLayout = findViewById(R.id.relativeLayout);
        tvAddressText = findViewById(R.id.tvAddressText);
        tvAreaText = findViewById(R.id.tvAreaText);
        tvSIMTypeText = findViewById(R.id.tvSIMTypeText);
        cvContainer = findViewById(R.id.cvContainer);
        etPhone = findViewById(R.id.etPhone);
        tvQuery = findViewById(R.id.tvQuery);


        tvQuery.setOnClickListener(this);
        // If the extras are absent, isShowDetails falls back to false and phoneNumber to null.
        if (getIntent() != null) {
            isShowDetails = getIntent().getBooleanExtra(SHOW_DETAILS, false);
            phoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
        }


        // Replaces the title set above: with details off the title is left empty.
        setTitle(isShowDetails ? "手机归属地定位查询" : "");
        relativeLayout.setVisibility(isShowDetails ? View.VISIBLE : View.GONE);
        mMapView = findViewById(R.id.bmapView);
        //获取地图控件引用
        mBaiduMap = mMapView.getMap();
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // mapConfig runs from onMapLoaded, because the map's child views exist only after loading.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Starts a lookup for the intent's number as soon as the views are bound.
        getLocationData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A typed number replaces phoneNumber only if the validator accepts it; otherwise the
        // current number and map are left as they are.
        if (v.getId() == R.id.tvQuery) {
            String phone = etPhone.getText().toString();
            if (AppValidationMgr.isInputPhoneSucceed(context, phone)) {
                phoneNumber = phone;
                showBack();
                getLocationData();
            }

        }
    }

    /**
     * Set by getLocationData and read by showLocation to fill the province, city, area and type
     * texts.
     */
    private NumberAddressBean numberAddressBean;

    /**
     * Quits the whole screen rather than showing an empty map when there is no network.
     */
    private void getLocationData() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The city from this local lookup is what gets geocoded, so the marker marks the number's
        // registered city, not the handset.
        numberAddressBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
        findLatLngFromPhoneAddress(numberAddressBean.getCity(), phoneNumber);


    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Refresh repeats the lookup for the current phoneNumber, including one entered in the
            // query box.
            getLocationData();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Non-cancelable, so the user must pick one button: geocode the number's registered city, or
     * close the activity.
     */
    private void unfindLocationDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reads the local record again and does not store it in
                                // numberAddressBean; showLocation keeps using the bean from the
                                // last getLocationData.
                                NumberAddressBean localBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
                                findLatLngFromPhoneAddress(localBean.getCity(), phoneNumber);
                                dialog.dismiss();

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Written on the worker thread and read on the main thread in showLocation; while it is null,
     * showLocation only moves the camera.
     */
    private LocationHistory locationBean;

    /**
     * 从归属地获取经纬度信息
     *
     * @param phoneAddress 归属地
     */
    private void findLatLngFromPhoneAddress(final String phoneAddress, final String phoneNumber) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // onDestroy clears uiHandler, so a null here means the activity is gone and no lookup
        // starts.
        if (uiHandler == null) return;
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The HTTP request runs off the main thread; every result goes back as a handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uiHandler == null) return;
                    // The address is appended without URL-encoding, and the request uses a fixed
                    // city parameter and JSON output.
                    String url = "http://api.map.baidu.com/geocoder?address=" + phoneAddress
                            + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82";
                    String json = HttpUtil.getHttp(url);
                    Gson gson = new Gson();
                    PhoneAddressBean phoneAddressBean = gson.fromJson(json, PhoneAddressBean.class);
                    //隐藏进度对话框
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    // A null body, a missing result, or any status other than "OK" (in any case)
                    // gives the not-found toast and no map update.
                    if (phoneAddressBean == null || phoneAddressBean.getResult() == null || !"OK".equalsIgnoreCase(phoneAddressBean.getStatus())) {
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                        return;
                    }

                    phoneAddressBean.getResult().setPhoneNumber(phoneNumber);

                    PhoneAddressBean.ResultBean.LocationBean result = phoneAddressBean.getResult().getLocation();

                    locationBean = new LocationHistory()
                            .setLatituide(result.getLat())
                            .setLogituide(result.getLng())
                            .setUserName(phoneNumber)
                            .setAddress(phoneAddress);
                    // Set before SHOW_CACHE_LOCATION is posted, so showLocation centres on this
                    // coordinate and not the cached one.
                    textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());

                    // The address object rides along as msg.obj, but the handler ignores it and
                    // reads the fields.
                    uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));

                } catch (Exception e) {
                    e.printStackTrace();
                    if (uiHandler != null) {
                        //隐藏进度对话框
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();

    }


    /**
     * Shows the number taken from locationBean's user name once a lookup succeeds.
     */
    private TextView tvPhone;

    /**
     * Only the SHOW_CACHE_LOCATION message reaches this; it does the same as showLocation.
     */
    private void showCacheLocation() {
        showLocation();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Hides child 1 only if it is an image or zoom control, then turns off zoom controls through
     * the SDK as well.
     */
    private void mapConfig() {
        //隐藏地图上第二个子view（图标或缩放控件）
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //百度地图SDK中提供了隐藏缩放控件(ZoomControls)的方法，通过设置MapView的showZoomControls就可以实现隐藏缩放控件：,参数为false时隐藏,为true时显示
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    protected void onResume() {
        // The map view's lifecycle is forwarded here and in onPause and onDestroy to keep it in
        // step with the activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    private LatLng textOverlayLatLng;

    /**
     * Used only after a geocode succeeds, but it still falls back to the coordinate cached by
     * CacheInteracter when there is no usable target.
     */
    private void showLocation() {
        if (uiHandler == null) return;
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        // A zero latitude or longitude counts as missing; for example (0, 116.4) is replaced by
        // the cached latitude and longitude.
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }
        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        // Zoom 18 is a close street-level view centred on the chosen point.
        mapStatusBuilder.target(textOverlayLatLng).zoom(18);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));


        // Without a geocoded record the camera still moves, but no marker is added and the card
        // stays hidden.
        if (locationBean == null) return;
        String userName = locationBean.getUserName();
        Timestamp locationTime = locationBean.getLocationTime();

        String timeStr = "";
        // A null or zero timestamp leaves timeStr empty rather than formatting the epoch.
        if (locationTime != null && locationTime.getTime() != 0) {
            timeStr = TimeUtils.convertTime(locationTime.getTime(), "MM-dd HH:mm");
        }


        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon);
        MarkerOptions overlayOptions = new MarkerOptions()
                .position(textOverlayLatLng)
                .icon(bitmapDescriptor);
        // Clears earlier overlays so each lookup leaves exactly one marker.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(overlayOptions);
        tvPhone.setText(userName);
        // These texts come from the local record, not from the geocoder response.
        tvAddressText.setText(numberAddressBean.getProvince() + " " + numberAddressBean.getCity());
        tvAreaText.setText(numberAddressBean.getArea());
        tvSIMTypeText.setText("中国" + numberAddressBean.getType());
        // The card appears only after its texts are filled.
        cvContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the panorama screen at the last geocoded or cached coordinate.
     */
    public void panoramaClick(View view) {

        PanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    /**
     * Passes the current number and last coordinate to the history screen.
     */
    public void historyClick(View view) {
        HistoryActivity.startIntent(this, phoneNumber, textOverlayLatLng);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Removing all pending messages and clearing the field stops handleMessage from touching
        // views after destruction, and tells background checks to give up.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        // The posted runnable is empty, so the end of a panorama load has no effect.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        // The callback's thread is not fixed, so the toast is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddressActivity.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    private static class UIHandler extends Handler {

        WeakReference<AddressActivity> weakReference;

        private UIHandler(AddressActivity addressActivity) {
            this.weakReference = new WeakReference<>(addressActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped.
            AddressActivity addressActivity = weakReference.get();
            if (addressActivity == null) return;
            // Codes not listed, such as SHOW_LOCATION, fall through with no action.
            switch (msg.what) {
                case SHOW_PROGRESS:
                    addressActivity.showProgress();
                    break;
                case HIDE_PROGRESS:
                    addressActivity.hideProgress();
                    break;
                case SHOW_CACHE_LOCATION:
                    addressActivity.showCacheLocation();
                    break;
                case SHOW_UNFIND_DIALOG:
                    addressActivity.unfindLocationDialog();
                    break;
                case UNFIND_ADDRESS:
                    // UNFIND_ADDRESS shows only a short toast; the map and card keep whatever they
                    // showed before.
                    T.showShort(addressActivity, "无法找到该号码归属地！");
                    break;

            }
        }
    }
}
