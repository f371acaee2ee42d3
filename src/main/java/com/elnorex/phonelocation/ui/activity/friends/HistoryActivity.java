/*
 * Shows a friend's movement track on a Baidu map for today, yesterday or the day before.
 * startIntent passes the friend's phone number and a position, and initView centres the map on
 * that position (or on cached coordinates), builds three day tabs and requests today's history.
 * Each tab selection requests another day through HistoryInterface while progress is shown. The
 * list handled by the EventBus subscriber historyEvent is drawn as a polyline with start and end
 * markers, and the camera is then fitted to the two ends.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史足迹
 */
public class HistoryActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private TabLayout tabLayout;
    private String phoneNumber;//朋友的手机号
    /**
     * Initial centre taken from the intent; showLocation replaces it with cached coordinates when
     * it is missing or has a zero coordinate.
     */
    private LatLng latLng;
    /**
     * Label of the selected day, kept in step with the tab in onTabSelected and used only in the
     * empty-result toast.
     */
    private String mDay = "今天";
    private List<LocationHistory> mList = new ArrayList<>();

    /**
     * Both extras are read back in initView, with latLng passed as a Parcelable.
     */
    public static void startIntent(Context context, String phoneNumber, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so historyEvent only receives lists while
        // this activity exists.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("历史足迹");
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            latLng = getIntent().getParcelableExtra("latLng");
        }
        //初始化地图
        mMapView = findViewById(R.id.bmapView);
        tabLayout = findViewById(R.id.tabLayout);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // 地图初始化的回调
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Tab index i stands for a day offset of -i (today, yesterday, the day before), each shown
        // with its month and day from TimeUtils.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            if (i == 0) {
                textView.setText("今天" + "\n" + TimeUtils.getMonthAndDay(0));
            } else if (1 == i) {
                textView.setText("昨天" + "\n" + TimeUtils.getMonthAndDay(-1));
            } else if (2 == i) {
                textView.setText("前天" + "\n" + TimeUtils.getMonthAndDay(-2));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DensityUtil.dp2px(5f));
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab positions 0, 1 and 2 to offsets 0, -1 and -2 and the matching label;
                // for example, position 2 requests the date two days back.
                int position = tab.getPosition();
                int day = 0;
                mDay = "今天";
                if (position == 1) {
                    day = -1;
                    mDay = "昨天";
                } else if (position == 2) {
                    day = -2;
                    mDay = "前天";
                }
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(day));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab listener is attached only after the tabs are added, so this first request for
        // today is made directly.
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }

    /**
     * 获取历史记录的数据
     */
    private void getLocationData(String day) {
        // Without a network, the whole screen closes after the toast, not just the request.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showProgress();
        // The progress shown here is hidden again in historyEvent.
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(day).setOtherUserName(phoneNumber));
    }

    /**
     * 显示朋友位置
     */
    private void showLocation() {
        CacheInteracter interacter = new CacheInteracter(this);
        // A missing position, or one with a zero latitude or longitude, falls back to the cached
        // coordinates.
        if (null == latLng || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));

    }

    //获取数据
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> list) {
        // A null list hides the progress but leaves the map as it was; an empty list reaches
        // addLineOption, which clears the map and shows a toast.
        hideProgress();
        if (list != null) {
            showHistory(list);
        }
    }

    /**
     * 画出位置点
     */
    private void showHistory(List<LocationHistory> list) {
        if (list != null) {
            List<LatLng> points = new ArrayList<>();
            for (LocationHistory history : list) {
                // Each record becomes one polyline point in list order, so the first record marks
                // the start and the last marks the end.
                points.add(new LatLng(history.getLatituide(), history.getLogituide()));
            }
            addLineOption(points);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    // 配置地图参数
    private void mapConfig() {
        // 隐藏百度logo
        View child = mMapView.getChildAt(1);
        // Only a second child that is an ImageView or ZoomControls is hidden; the zoom buttons are
        // then turned off.
        if (child != null
                && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }// 隐藏缩放控件
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        // Map view settings are applied only once the map has loaded.
        mapConfig();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }


    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 画出各个路线点
     */
    private void addLineOption(List<LatLng> locationHistories) {
        // 清空覆盖物
        mBaiduMap.clear();
        // Overlays were cleared just before this check, so switching to a day with no records also
        // removes the previous day's track.
        if (locationHistories == null || locationHistories.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
            return;
        }
        //画图
        try {
            // Width 13 and z-index 3 keep the line below the markers, which use z-index 8. A
            // failure while building the line is only logged, and the markers are still added.
            PolylineOptions ooPolyline = new PolylineOptions().width(13)
                    .color(getResources().getColor(R.color.colorPrimaryDark)).points(locationHistories);
            Polyline polyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            polyline.setZIndex(3);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 添加起始标志的图标
        LatLng llA = locationHistories.get(0);
        // Start and end markers go on the first and last points; with a single point, both sit on
        // the same spot.
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_start);
        MarkerOptions oA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(8).draggable(true);
        // 添加终点标志的图标
        LatLng llB = locationHistories.get(locationHistories.size() - 1);
        BitmapDescriptor bdB = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_end);
        MarkerOptions oB = new MarkerOptions().position(llB).icon(bdB)
                .zIndex(8).draggable(true);
        mBaiduMap.addOverlay(oA);
        mBaiduMap.addOverlay(oB);

        // 地图中心点显示及缩放大小记录
        double centerLatitude = (llA.latitude + llB.latitude) / 2;
        // The centre is the midpoint of the two end points only, not of the whole track, so a loop
        // that returns to its start is centred on the start.
        double centerLongitude = (llA.longitude + llB.longitude) / 2;
        LatLng latLng = new LatLng(centerLatitude, centerLongitude);
        //百度地图API的比例尺距离表
        int perpixels[] = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        // The zoom comes from the straight distance between the two ends: i stops at the first
        // table entry smaller than that distance, and the zoom is i + 3. For 3000 the entries down
        // to 5000 are skipped, i stops at 2000 (index 10) and the zoom is 13; for 0 no entry is
        // smaller, so i reaches 17 and the zoom is 20.
        int distance = (int) DistanceUtil.getDistance(llA, llB);
        int i;
        for (i = 0; i < perpixels.length; i++) {
            if (perpixels[i] < distance) {
                break;
            }
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, i + 3);
        //改变地图状态
        mBaiduMap.animateMapStatus(msu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }
}
