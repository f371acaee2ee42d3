/*
 * Runs the two payment requests and reports results through the default EventBus instead of return
 * values. getProductList posts the product list, or an empty list when the call fails or returns
 * no data, so subscribers always get a list. pay confirms the order from the product id, payment
 * type and phone, then gives the reply to PayDao or posts a failed PayEvent carrying the server
 * message.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import android.app.Activity;

import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayInterface {
    public static void getProductList() {
        // The service call returns its response directly, so it runs inside the runNetworkIO task.
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).productList(new ProductListDto());
            if (response.success() && response.getData() != null) {
                EventBus.getDefault().post(response.getData());
            } else {
                EventBus.getDefault().post(new ArrayList<ProductVO>());
            }
        });
    }

    public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String phone) {
        // Set before the task starts, so PayDao already has the activity when
        // pay(response.getData()) runs.
        PayDao.getInstance().setActivity(activity);
        AppExecutors.runNetworkIO(() -> {
            DataResponse<ConfirmOrderVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .confirmOrder(new ConfirmOrderDto(product.getId(), payType, phone));
            if (response.success()) {
                PayDao.getInstance().pay(response.getData());
            } else {
                EventBus.getDefault().post(new PayEvent().setSucceed(false).setMsg(response.getMessage()));
            }
        });
    }
}
