/*
 * Lets the user pick a geofence point on a Baidu map and shows it as a marker inside a circle of
 * adjustable radius, with the place's city and address filled in by reverse geocoding. Setup
 * happens in stages: initView wires the views and listeners, and only when the map reports it has
 * loaded does onMapLoaded create the geocoder and start the location client. The first usable
 * location fix centres the map, is cached in CacheInteracter and becomes the fence point. After
 * that, taps, long presses, POI taps and radius edits change currentLatLng or radius and call
 * updateMapState to redraw.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.listener.MyOrientationListener;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

public class FenceActivity extends BaseActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        MyOrientationListener.OnOrientationListener, BDLocationListener {

    private MapView mMapView = null;

    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;

    private LocationClientOption option;

    /**
     * Stays true until showLocation accepts a usable fix; after that, later location callbacks
     * only stop the client.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    /**
     * Persists the last known coordinates; they are read as a fallback when a fix is unusable and
     * overwritten with each accepted first fix.
     */
    private CacheInteracter interacter;

    /**
     * Position from the first accepted fix; the locate button recentres on it and does nothing
     * while it is null.
     */
    private LatLng initLatLng;

    /**
     * Fence centre drawn by updateMapState, set from the first fix and moved by map clicks; while
     * it is null, updateMapState draws nothing.
     */
    private LatLng currentLatLng;

    //位置点击相关
    private GeoCoder geoCoder;
    private TextView tvName, tvAddress;
    /**
     * Radius handed to CircleOptions; it starts at 200 in initView and is replaced by the number
     * typed in the radius dialog.
     */
    private int radius;

    /**
     * One descriptor built when the activity is constructed and reused for every fence marker.
     */
    BitmapDescriptor bitmap = BitmapDescriptorFactory
            .fromResource(R.mipmap.ic_icon);

    //传感器
    private MyOrientationListener myOrientationListener;

    /**
     * 初始化
     */
    private void initGeoCoder() {
        // Created in onMapLoaded before the location client starts, so the reverse lookup that
        // updateMapState makes for the first fix finds it non-null.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {


            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Results arrive asynchronously after each updateMapState, and a null or failed
                // lookup leaves the previous texts showing. The name field gets only the city,
                // while the address field joins the full address with the semantic description.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
                    String address = reverseGeoCodeResult.getAddress() + reverseGeoCodeResult.getSematicDescription();
                    String name = component.city;
                    tvName.setText(name);
                    tvAddress.setText(address);
                }
            }


        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state, so it must be handed the bundle as well.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void initView() {
        //初始化toolbar
        setTitle("设置围栏");
        setToolbarTitleRight("确定");
        showBack();
        updataToolbarBac();
        //设置圆的半径
        radius = 200;
        //初始化控件
        tvName = findViewById(R.id.tv_place_name);
        tvAddress = findViewById(R.id.tv_address);
        // 地图初始化
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        // 地图状态改变的实现
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        myOrientationListener = new MyOrientationListener(context);
        myOrientationListener.setOnOrientationListener(this);

        interacter = new CacheInteracter(context);
        //定位到当前位置
        findViewById(R.id.rl_location).setOnClickListener(view -> {
            // Before the first usable fix there is no position to return to, so the tap is
            // ignored.
            if (null == initLatLng || mBaiduMap == null) {
                return;
            }

            // 将以zoom缩放级别为中心缩放地图
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(initLatLng).zoom(18f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
        });
        //设置围栏
        findViewById(R.id.rl_setting).setOnClickListener(v -> showEditDialog());
        // Confirm button: with no network it only shows a toast; otherwise it shows progress, and
        // after a 1000 ms delay it hides the progress, closes the screen and shows a success
        // toast.
        toolbarTitleRight.setOnClickListener(view -> {
            if (!NetUtil.isNetWorkAvailable(FenceActivity.this)) {
                T.showShort(FenceActivity.this, "请链接网络");
                return;
            }
            showProgress();
            new Handler().postDelayed(() -> {
                hideProgress();
                finish();
                T.showShort(FenceActivity.this, "设置成功");
            }, 1000);
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Plain taps, POI taps and long presses all move the fence centre in the same way
                // and redraw it.
                currentLatLng = latLng;
                updateMapState();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                currentLatLng = mapPoi.getPosition();
                updateMapState();
                return false;
            }
        });
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                currentLatLng = latLng;
                updateMapState();
            }
        });
    }

    private void showEditDialog() {
        // The dialog hands back the typed text, which is parsed as an integer radius; the fence is
        // redrawn at once, or not at all while no centre has been chosen yet.
        DialogFragmentHelper.showEditNunDialog(this, "围栏半径", input -> {
            radius = Integer.parseInt(input);
            updateMapState();
        });
    }

    /**
     * Redraws the fence from currentLatLng and radius, then asks for the address of that point.
     * Clearing first removes every overlay, so at most one circle and one marker remain after each
     * call; for example, after two taps only the second point is shown.
     */
    private void updateMapState() {
        if (currentLatLng == null) {
            return;
        }
        // 清屏
        mBaiduMap.clear();
        //设置覆盖画圆显示
        CircleOptions circleOptions = new CircleOptions()
                .center(currentLatLng).radius(radius) //设置圆心与半径
                .fillColor(0x774885FF) //设置填充色
                .stroke(new Stroke(5, 0xAAFFFFFF));//设置边框
        mBaiduMap.addOverlay(circleOptions);

        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).icon(bitmap);
        mBaiduMap.addOverlay(markerOptions);

        // Reverse geocoding is skipped until onMapLoaded has created geoCoder; the result arrives
        // in the listener set up in initGeoCoder.
        if (geoCoder != null)
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng).pageNum(0).pageSize(100));
    }

    /**
     * 显示当前位置
     */
    private void showLocation(BDLocation location) {
        // The setup runs only for the first usable fix; until one arrives, the location client
        // keeps delivering fixes every 1000 ms.
        if (isFirstLoc) {
            initLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentLatLng = initLatLng;
            // A zero or Double.MIN_VALUE coordinate counts as no fix, and the cached coordinates
            // are used instead.
            if (initLatLng == null || initLatLng.latitude == 0 || initLatLng.longitude == 0 || initLatLng.latitude == Double.MIN_VALUE || initLatLng.longitude == Double.MIN_VALUE) {
                // With no cached coordinates either, the method returns before clearing isFirstLoc
                // or stopping the client, so the next periodic callback tries again.
                if (interacter.getLatitude() == 0 || interacter.getLongitude() == 0)
                    return;
                initLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
                currentLatLng = initLatLng;
            }
            // 将以zoom缩放级别为中心缩放地图
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(initLatLng).zoom(18f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            // The accepted position is cached so that a later unusable fix can fall back to it.
            interacter.setLatitude(initLatLng.latitude);
            interacter.setLongitude(initLatLng.longitude);
            updateMapState();
        }
        // Once a fix has been handled, further callbacks only stop the client again.
        isFirstLoc = false;
        mLocClient.stop();
    }


    @Override
    public void onResume() {
        // The map view and orientation sensor follow the activity lifecycle, and mapConfig runs
        // here as well as in onMapLoaded.
        mMapView.onResume();
        myOrientationListener.start();
        mapConfig();
        super.onResume();

    }

    @Override
    public void onPause() {
        mMapView.onPause();
        myOrientationListener.stop();
        super.onPause();
    }


    /**
     * Hides the map view's second child only when it is an ImageView or ZoomControls, so any other
     * layout is left alone; it then turns off the built-in zoom buttons.
     */
    private void mapConfig() {
        //隐藏百度logo
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏缩放控件
        mMapView.showZoomControls(false);

    }

    /**
     * 初始化定位
     */
    public void initLocationSdk() {
        //参数配置
        mLocClient = new LocationClient(context.getApplicationContext());
        // Requests high-accuracy bd09ll fixes with GPS enabled every 1000 ms, including altitude,
        // address and device direction; each fix reaches onReceiveLocation on this activity.
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 配置定位sdk
        // 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setOpenGps(true);
        option.setScanSpan(1000); // 设置发起定位请求间隔时间为1000ms
        option.setIsNeedAltitude(true); // 设置定位结果包含高度信息
        option.setIsNeedAddress(true); // 设置定位结果包含地址信息
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true); // 设置定位结果包含手机机头的方向
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this); // 注册定位监听接口

        // NORMAL mode with direction enabled and no custom icon for the my-location layer.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);

        try {
            LocationManager locManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locManager != null) {
                locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called only from onMapLoaded, so mLocClient stays null until the map has loaded, which
        // is why onDestroy checks it.
        mLocClient.start(); // 开始定位sdk
    }

    @Override
    public void onMapLoaded() {
        // Order matters here: the geocoder must exist before the first fix can trigger
        // updateMapState.
        initGeoCoder();
        mapConfig();
        initLocationSdk();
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

    @Override
    public void onOrientationChanged(float x) {
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes are ignored once the map view is gone.
        if (location == null || mMapView == null)
            return;
        showLocation(location);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_fence;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is also stopped here, in case no usable fix ever arrived for
        // showLocation to stop it.
        mMapView.onDestroy();
        if (geoCoder != null)
            geoCoder.destroy();
        if (mLocClient != null)
            mLocClient.stop();
    }
}
