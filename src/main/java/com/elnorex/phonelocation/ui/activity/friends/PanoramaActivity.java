/*
 * Displays Baidu street panorama imagery around a coordinate given in the launch intent, falling
 * back to a cached position when that coordinate is missing or has a zero component. onCreate sets
 * up the SDK manager before the base activity's creation runs. initView then configures the view,
 * registers this activity as its listener and calls showPanoramaView. That method converts the
 * coordinate into the SDK's own system and requests the panorama only when a network is available.
 * The load-end and load-error callbacks change the view's visibility on the UI thread, and
 * onDestroy releases the view.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.NetUtil;

/**
 * describe: 全景街道
 *
 */
public class PanoramaActivity extends BaseActivity implements PanoramaViewListener {
    private LatLng mLatlng;//定义一个经纬度坐标
    private PanoramaView mPanoramaView;//baidu自带的一个控件相当于地图

    /**
     * 跳转
     *
     * @param context 上下文
     * @param latLng  latLng
     */
    public static void startIntent(Context context, LatLng latLng) {
        Intent intent = new Intent(context, PanoramaActivity.class);
        // LatLng is Parcelable, so it travels in the intent and is read back with
        // getParcelableExtra under the same key.
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    //XML文件，此 XML即 显示百度街景地图的布局文件
    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //用百度的SDK必须要做的自我检查
        if (!BMapManager.isIllegalPanoSDKUser()) {
            BMapManager mapManager = new BMapManager(getApplicationContext());
            mapManager.init(new MKGeneralListener() {
                @Override
                public void onGetPermissionState(int i) {
                }
            });

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        //显示返回按钮
        showBack();
        //设置左侧监听
        updataToolbarBac();
        //右侧标题
        setToolbarTitleRight("街道全景");
        if (getIntent() != null) {
            mLatlng = getIntent().getParcelableExtra("latLng");
        }

        mPanoramaView = findViewById(R.id.panorama);
        // 设置全景图的分辨率级别
        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        //注册监听事件
        mPanoramaView.setPanoramaViewListener(this);
        showPanoramaView();
    }


    /**
     * 显示 百度全景
     */

    private void showPanoramaView() {
        //判断 坐标是否存在
        if (mLatlng == null || mLatlng.latitude == 0 || mLatlng.longitude == 0) {
            CacheInteracter cacheInteracter = new CacheInteracter(context);
            mLatlng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        CoordinateConverter converter = new CoordinateConverter();

        // Marks the input as the common coordinate type; convert() then returns the same point in
        // the SDK's own coordinate system.
        converter.from(CoordinateConverter.CoordType.COMMON);

// source 为待转换的坐标点

        converter.coord(mLatlng);

// 执行转换操作

        LatLng desLatLng = converter.convert();

        double latitude = desLatLng.latitude;
        double longitude = desLatLng.longitude;

        //显示 百度全景
        if (NetUtil.isNetWorkAvailable(this)) {
            // setPanorama takes longitude first, then latitude.
            mPanoramaView.setPanorama(longitude, latitude);
            mPanoramaView.setVisibility(View.VISIBLE);
        } else {
            // Without a network, the view is removed from the layout and no panorama request is
            // made.
            mPanoramaView.setVisibility(View.GONE);
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onMessage(String msgName, int msgType) {


    }

    /**
     * 全景图开始移动
     */
    @Override
    public void onMoveStart() {

    }

    /**
     * 全景图移动结束
     */
    @Override
    public void onMoveEnd() {

    }

    /**
     * 描述加载完成
     */
    @Override
    public void onDescriptionLoadEnd(String json) {

    }

    /**
     * 加载全景图完成时
     */
    @Override
    public void onLoadPanoramaEnd(String json) {
        // Wrapped in runOnUiThread so the visibility change runs on the main thread, whatever
        // thread the SDK calls back on.
        runOnUiThread(new Runnable() {

            public void run() {
                mPanoramaView.setVisibility(View.VISIBLE);


            }
        });

    }

    /**
     * 开始加载全景图
     */
    @Override
    public void onLoadPanoramaBegin() {
    }

    /**
     * 加载全景图失败
     *
     * @param error 错误信息
     */
    @Override
    public void onLoadPanoramaError(String error) {
        runOnUiThread(new Runnable() {

            public void run() {
                // INVISIBLE rather than GONE keeps the view's space in the layout while the toast
                // reports that this position has no panorama.
                mPanoramaView.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 点击自定义Marker事件
     */
    @Override
    public void onCustomMarkerClick(String customId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPanoramaView != null) {
            // Releases the panorama view's resources; the null check covers the case where the
            // field was never assigned.
            mPanoramaView.destroy();
        }
    }
}
