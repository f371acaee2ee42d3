/*
 * Shows one contact's location track on a Baidu map for today, yesterday or two days ago. initView
 * reads the phone number and a fallback coordinate from the arguments, builds three day tabs,
 * centres the map and requests today's history; selecting a tab requests that day. Each request
 * goes out through HistoryInterface, and the reply comes back as an EventBus event to historyEvent
 * on the main thread. historyEvent turns the records into points for addLineOption, which draws
 * the line and start and end markers and picks a zoom. The fragment is registered with EventBus
 * from initView until onDestroyView, and it passes lifecycle calls on to the MapView.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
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
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener {
    private MapView mMapView = null;
    private TabLayout tabLayout;
    /**
     * Label of the selected day, used only in the toast shown when that day has no track;
     * onTabSelected keeps it in step with the tab.
     */
    private String mDay = "今天";
    private BaiduMap mBaiduMap;
    private List<LocationHistory> mList = new ArrayList<>();
    private String phoneNumber;
    /**
     * Initial map centre from the arguments; showLocation replaces it with the cached coordinate
     * when it is missing or zero.
     */
    private LatLng latLng;

    /**
     * initView reads the arguments back under these same two keys; latLng may be null, and
     * showLocation then falls back to the cache.
     */
    public static HistoryFragment startIntent(String phoneNumber, LatLng latLng) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putParcelable("latLng", latLng);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_history, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // This registration pairs with the unregister in onDestroyView; without it historyEvent
        // would never receive results.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            latLng = getArguments().getParcelable("latLng");
        }
        mMapView = view.findViewById(R.id.bmapView);
        tabLayout = view.findViewById(R.id.tabLayout);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // 地图加载完成回调
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 添加最近三天的tab
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView tvTab = new TextView(getActivity());
            // Only the first tab gets the checked background here, because the listener that swaps
            // backgrounds is attached after this loop.
            if (i == 0) {
                tvTab.setText("今天");
                tvTab.setBackgroundResource(R.drawable.tab_check_background);
            } else if (1 == i) {
                tvTab.setText("昨天");
            } else if (2 == i) {
                tvTab.setText(TimeUtils.getMonthAndDay(-2));
            }
            tvTab.setGravity(Gravity.CENTER);
            tvTab.setTextSize(DensityUtil.dp2px(5));
            tvTab.setPadding(0, 10, 0, 10);
            tab.setCustomView(tvTab);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps to the day offset passed to TimeUtils: position 0 gives 0, 1
                // gives -1 and 2 gives -2. mDay gets the matching label so an empty result names
                // the right day.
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
                View tabView = tab.getCustomView();
                tabView.setBackgroundResource(R.drawable.tab_check_background);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(day));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the default background so that only the selected tab looks checked.
                View tabView = tab.getCustomView();
                tabView.setBackgroundResource(R.drawable.tab_default_background);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The map is centred before the request, so it shows a sensible place while today's
        // history loads.
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }


    private void getLocationData(String day) {
        // Without a network it only shows a toast and returns before showProgress, so no spinner
        // is left waiting; otherwise the reply arrives later in historyEvent, which hides the
        // progress.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(day)
                .setOtherUserName(phoneNumber));
    }

    private void showLocation() {
        // 没有有效坐标时使用 CacheInteracter 中缓存的坐标作为地图中心点
        CacheInteracter interacter = new CacheInteracter(getActivity());
        // A component of exactly 0 counts as no coordinate, so a pair such as (0, 116.4) is
        // replaced by the cached pair.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * EventBus calls this on the main thread with the history reply. Progress is hidden even for
     * null, but a null list leaves the map unchanged, while an empty one goes on to addLineOption
     * and its no-track toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> historyList) {
        hideProgress();
        if (historyList != null) {
            showHistory(historyList);
        }
    }

    /**
     * 显示轨迹
     */
    private void showHistory(List<LocationHistory> whole) {
        if (whole != null) {
            List<LatLng> points = new ArrayList<>();
            for (LocationHistory history : whole) {
                // Points keep the list order, so the first and last records become the start and
                // end markers.
                LatLng latLng = new LatLng(history.getLatituide(), history.getLogituide());
                points.add(latLng);
            }
            addLineOption(points);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView gets the same bundle so it can save its own state.
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 隐藏地图上的缩放控件
     */
    private void mapConfig() {
        // Child index 1 is hidden only when it is an ImageView or ZoomControls, so any other child
        // there is left alone; showZoomControls(false) then turns off the built-in controls.
        View v = mMapView.getChildAt(1);
        if (v != null && (v instanceof ImageView || v instanceof ZoomControls)) {
            v.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        // Runs when the map reports that it has loaded, after which its child views can be
        // adjusted.
        mapConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onPause and onResume, so the map is paused and
        // resumed here as well.
        if (hidden) {
            mMapView.onPause();
        } else {
            mMapView.onResume();
        }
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
    public void onResume() {
        // Forwards the lifecycle to the MapView, which does not follow the fragment lifecycle by
        // itself.
        mMapView.onResume();
        super.onResume();
    }


    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 画轨迹
     *
     * @param points 历史点集合
     */
    private void addLineOption(List<LatLng> points) {
        // Clearing first removes the previous day's line and markers, so switching tabs never
        // stacks tracks; an empty day leaves the map blank and shows a toast.
        mBaiduMap.clear();
        if (points == null || points.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
            return;
        }

        // Errors from the polyline are caught and printed, so the markers and the camera move
        // still happen.
        try {
            PolylineOptions option = new PolylineOptions().width(13)
                    .color(getResources().getColor(R.color.colorPrimaryDark))
                    .points(points);
            Polyline polyline = (Polyline) mBaiduMap.addOverlay(option);
            polyline.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LatLng start = points.get(0);
        BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.mipmap.ic_start);
        // The markers use z-index 8, above the line's 3, so they are drawn on top of the track.
        MarkerOptions startOptions = new MarkerOptions()
                .position(start)
                .icon(startBD)
                .zIndex(8)
                .draggable(true);


        LatLng end = points.get(points.size() - 1);
        BitmapDescriptor endBD = BitmapDescriptorFactory.fromResource(R.mipmap.ic_end);
        MarkerOptions endOptions = new MarkerOptions()
                .position(end)
                .icon(endBD)
                .zIndex(8)
                .draggable(true);

        mBaiduMap.addOverlay(startOptions);
        mBaiduMap.addOverlay(endOptions);

        // The centre is the midpoint of the first and last points only, not of the whole track.
        double latitude = (start.latitude + end.latitude) / 2;
        double longitude = (start.longitude + end.longitude) / 2;
        LatLng center = new LatLng(latitude, longitude);
        int[] scales = new int[]{2000000, 1000000, 500000, 200000, 100000,
                50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        int distance = (int) DistanceUtil.getDistance(start, end);
        // 缩放级别取决于起终点距离不超过多少档位
        int zoom = 0;
        // zoom becomes one more than the index of the last scale that is still at or above the
        // start-to-end distance in metres, and then 3 is added. For 800 m, the entries down to
        // 1000 (index 11) pass and 500 fails, giving 12 + 3 = 15. A distance of 0 passes all 17
        // entries and gives 20, and a distance over 2000000 passes none and gives 3.
        for (int i = 0; i < scales.length; i++) {
            if (scales[i] >= distance) {
                zoom = i + 1;
            } else {
                break;
            }
        }
        zoom += 3;
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(center, zoom);
        mBaiduMap.animateMapStatus(status);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with initView, so no event reaches a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }
}
