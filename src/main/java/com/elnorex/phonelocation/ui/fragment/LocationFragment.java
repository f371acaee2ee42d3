/*
 * Shows the last known position of one phone number on a Baidu map, with its address and time, and
 * can fall back to the number's home region. initView requests the last location through
 * LocationInterface. The reply arrives as an EventBus event to lastLocation, which validates it
 * and has showLocation centre the map and add a marker. The fallback looks up the number's city,
 * geocodes it over HTTP on a background thread and reports back through UIHandler, which runs on
 * the main thread and drives progress, the fallback display and error toasts. onDestroyView
 * unregisters from EventBus, drains the handler and sets it to null, which stops every later step
 * that checks for it.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.elnorex.phonelocation.customize.dialog.MapTipsDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;
import com.elnorex.phonelocation.util.help.NumberAddressDao;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

public class LocationFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener {
    /**
     * startIntent stores the phone number under this key, and initView reads it back from there.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    private MapView mMapView = null;
    /**
     * 当前显示的定位点
     */
    private LatLng textOverlayLatLng;
    /**
     * Created in initView and set to null in onDestroyView; null checks on it tell the background
     * work and showLocation that the view is gone.
     */
    private UIHandler uiHandler;


    private ImageView ivNavigation;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvLocationTime;

    /**
     * Message codes handled by UIHandler.handleMessage; SHOW_CACHE_LOCATION carries the address
     * string as msg.obj.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;
    private String phoneNumber;
    /**
     * The record whose address and time showLocation displays; it is set from the server reply or
     * built from a geocoded home region.
     */
    private LocationHistory locationBean;

    private BaiduMap mBaiduMap;

    public static LocationFragment startIntent(String bean) {
        LocationFragment fragment = new LocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null until initLocation, the geocoding thread or the cache fallback in showLocation
     * sets it.
     */
    public LatLng getTextOverlayLatLng() {
        return textOverlayLatLng;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The handler is created before any request so that getLocationData can post
        // SHOW_PROGRESS. It is built on the main thread, so it handles messages there even when
        // they are sent from the geocoding thread.
        uiHandler = new UIHandler(LocationFragment.this);
        EventBus.getDefault().register(this);
        ivNavigation = view.findViewById(R.id.iv2);
        tvName = view.findViewById(R.id.tvName);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvLocationTime = view.findViewById(R.id.tvLocationTime);
        // Clicks are routed to onClick below, which is how the navigation icon opens
        // MapTipsDialog.
        ivNavigation.setOnClickListener(this);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(EXTRA_BEAN);
            tvPhone.setText(phoneNumber);
        }


        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // 地图加载完成回调
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        getLocationData();
    }


    private void getLocationData() {
        // Without a network it shows a toast and returns before showing progress; otherwise the
        // reply goes to lastLocation, which hides the progress.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(phoneNumber));
    }

    private void initLocation(LocationHistory dto) {
        // A null record, or a latitude or longitude of 0 or below, is treated as the friend not
        // using location; the map stays as it is and locationBean keeps its previous value.
        if (dto == null || dto.getLatituide() <= 0 || dto.getLogituide() <= 0) {
            T.showShort(getContext(), "该好友暂未使用定位");
            return;
        }
        locationBean = dto;
        textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
        showLocation();
    }

    @Override
    public void onClick(View view) {
        // Only the navigation icon is handled; with no coordinate yet it shows the same message as
        // a missing location.
        if (view.getId() == R.id.iv2) {
            if (textOverlayLatLng != null) {
                new MapTipsDialog(getActivity()).setLatLng(textOverlayLatLng).show();

            } else {
                T.showShort(getContext(), "该好友暂未使用定位");
            }
        }

    }

    /**
     * EventBus calls this on the main thread with the last-location reply; progress is hidden
     * after initLocation whether or not the record was usable.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocation(LocationHistory dto) {
        initLocation(dto);
        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<LocationFragment> weakReference;

        private UIHandler(LocationFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_PROGRESS:
                    fragment.showProgress(true);
                    break;
                case HIDE_PROGRESS:
                    fragment.hideProgress();
                    break;
                case SHOW_LOCATION:
                    break;
                // Only this case reads msg.obj, and it expects the address string posted by the
                // geocoding thread.
                case SHOW_CACHE_LOCATION:
                    fragment.showCacheLocation((String) msg.obj);
                    break;
                case SHOW_UNFIND_DIALOG:
                    fragment.unfindLocationDialog();
                    break;
                case UNFIND_ADDRESS:
                    T.showShort(fragment.getActivity(), "无法找到该号码归属地！");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出对话框，提示是否加载归属地地址
     */
    private void unfindLocationDialog() {
        // The dialog cannot be cancelled, so the user must choose: the positive button geocodes
        // the number's home city, and the negative one only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NumberAddressDao looks up the number together with the app's package
                        // name, and its city becomes the address sent to the geocoder.
                        NumberAddressBean bean = NumberAddressDao.getLocation(phoneNumber,
                                context.getPackageName());
                        findLatLngFromPhoneAddress(bean.getCity(), phoneNumber);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * 根据号码归属地查询经纬度
     */
    private void findLatLngFromPhoneAddress(final String address, final String phoneNumber) {
        // Both the network and the handler are checked before the thread starts, because the
        // thread reports only through uiHandler.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Checked again inside the thread, because onDestroyView may have cleared the
                    // handler between start and run.
                    if (uiHandler == null) {
                        return;
                    }
                    String url = "http://api.map.baidu.com/geocoder?address=" + address
                            + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82";
                    // A blocking HTTP call, which is why this work runs off the main thread; Gson
                    // maps the JSON body onto PhoneAddressBean.
                    String result = HttpUtil.getHttp(url);
                    PhoneAddressBean bean = new Gson().fromJson(result, PhoneAddressBean.class);
                    // Progress is hidden as soon as a reply is parsed, so a non-OK status ends
                    // with no spinner and no further message.
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    // Success needs a parsed bean, a result and the status OK in any letter case.
                    // The coordinates are then stored in locationBean and textOverlayLatLng before
                    // SHOW_CACHE_LOCATION has the main thread draw them.
                    if (bean != null && bean.getResult() != null && "OK".equalsIgnoreCase(bean.getStatus())) {
                        bean.getResult().setPhoneNumber(phoneNumber);
                        PhoneAddressBean.ResultBean.LocationBean location = bean.getResult().getLocation();
                        locationBean = new LocationHistory().setLatituide(location.getLat())
                                .setLogituide(location.getLng())
                                .setUserName(phoneNumber)
                                .setAddress(address);
                        textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
                        uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, address));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a missing location in the reply, hides the progress
                    // and shows the toast saying the home region cannot be found, as long as the
                    // view still exists.
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();
    }

    private void showCacheLocation(String address) {
        // showLocation uses the coordinates that the geocoding thread stored; the three listed
        // substrings are then removed from the address before it appears in the toast.
        showLocation();
        address = address.replace("联通", "").replace("移动", "").replace("电信", "");
        Toast.makeText(getActivity(), "定位到该号码归属地：" + address, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 隐藏地图上的缩放控件
     */
    private void mapConfig() {
        // Child index 1 is hidden only when it is an ImageView or ZoomControls;
        // showZoomControls(false) then turns off the built-in controls.
        View v = mMapView.getChildAt(1);
        if (v != null && (v instanceof ImageView || v instanceof ZoomControls)) {
            v.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions skip onPause and onResume, so the map is paused and resumed
        // here too.
        if (hidden) {
            mMapView.onPause();
        } else {
            mMapView.onResume();
        }
    }


    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }


    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    private void showLocation() {
        // uiHandler is null only before initView or after onDestroyView, so this skips work on
        // views that are not there.
        if (uiHandler == null) {
            return;
        }
        // 没有有效坐标时使用 CacheInteracter 中缓存的坐标作为地图中心点
        CacheInteracter interacter = new CacheInteracter(getActivity());
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // With no record the map is only centred; the marker, time and address all need
        // locationBean.
        if (locationBean == null) {
            return;
        }
        Timestamp time = locationBean.getLocationTime();
        String strTime = "";
        // A missing or zero timestamp leaves strTime empty, so the label is shown with nothing
        // after it.
        if (time != null && time.getTime() != 0) {
            strTime = TimeUtils.convertTime(time.getTime(), "MM-dd HH:mm");
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon);
        // The marker sits at textOverlayLatLng, the same point the camera moves to.
        MarkerOptions options = new MarkerOptions()
                .position(textOverlayLatLng)
                .icon(bitmapDescriptor);
        mBaiduMap.addOverlay(options);
        tvLocationTime.setText("定位时间:" + strTime);
        tvAddress.setText(locationBean.getAddress());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        // Pending messages are removed and the handler is nulled, so queued progress or location
        // updates cannot touch destroyed views and the geocoding thread's null checks stop it from
        // posting more.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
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
}
