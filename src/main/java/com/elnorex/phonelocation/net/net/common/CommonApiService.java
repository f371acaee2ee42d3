/*
 * Declares the Retrofit endpoints the app calls on its web cloud backend: accounts and SMS codes,
 * location upload and history, friend requests, follows and remarks, products and orders, file
 * upload and download, and configuration. Each method maps to an HTTP POST whose body is the given
 * DTO, and most of those DTOs extend BaseDto. Results come back as ApiResponse when only a status
 * is needed, or as a DataResponse wrapping a value, a list or a PagedList. Every path starts with
 * a slash, so Retrofit resolves it against the host of its base URL and drops any path that base
 * URL carries.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.ChangePasswordDto;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.DownloadFileDto;
import com.elnorex.phonelocation.net.net.common.dto.FollowFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsCityFreeDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterBySmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Only downloadFile returns a Retrofit Call. Every other method returns ApiResponse or
 * DataResponse directly, which Retrofit can only build if a call adapter for those types is
 * registered on the instance that creates this interface.
 */
public interface CommonApiService {
    /**
     * 注册用户
     */
    @POST("/xly/webcloud/user/register")
    ApiResponse register(@Body RegisterUserDto dto);

    /**
     * 注册登录
     */
    @POST("/xly/webcloud/user/register_login")
    DataResponse<LoginVO> registerLogin(@Body RegisterUserDto dto);

    /**
     * Login takes the same RegisterUserDto as register and registerLogin, so one filled DTO can be
     * sent to any of the three paths. The two login variants return a LoginVO inside a
     * DataResponse, while register returns only a status.
     */
    @POST("/xly/webcloud/user/login")
    DataResponse<LoginVO> login(@Body RegisterUserDto dto);

    /**
     * 添加位置
     */
    @POST("/xly/webcloud/location/add_location")
    ApiResponse addLocation(@Body AddLocationDto dto);

    /**
     * Location history comes back one page at a time as a PagedList of LocationHistory, the same
     * record type that lastLocation returns singly. Which page is fetched is left to the fields of
     * QueryLocationHistoryDto.
     */
    @POST("/xly/webcloud/location/history")
    DataResponse<PagedList<LocationHistory>> history(@Body QueryLocationHistoryDto dto);

    /**
     * Unlike the user endpoints, a device user is created from an ApplicationDto on the deviceuser
     * path, and only a status comes back.
     */
    @POST("/xly/webcloud/deviceuser/newuser")
    ApiResponse newDeviceUser(@Body ApplicationDto dto);

    /**
     * 最后一次位置信息
     */
    @POST("/xly/webcloud/location/last_location")
    DataResponse<LocationHistory> lastLocation(@Body LastLocationDto dto);

    /**
     * 更新位置时间
     */
    @POST("/xly/webcloud/location/update_location_time")
    ApiResponse updateLocationTime(@Body LastLocationDto dto);

    /**
     * 请求添加好友
     */
    @POST("/xly/webcloud/friend/request_friend")
    ApiResponse requestFriend(@Body RequestFriendDto dto);

    /**
     * 处理请求
     */
    @POST("/xly/webcloud/friend/process_request")
    ApiResponse processRequest(@Body ProcessRequestFriendDto dto);

    /**
     * 好友列表
     */
    @POST("/xly/webcloud/friend/friend_list")
    DataResponse<PagedList<UserVO>> friendList(@Body FriendListDto dto);

    /**
     * 产品列表
     */
    @POST("/xly/webcloud/product/list")
    DataResponse<List<ProductVO>> productList(@Body ProductListDto dto);

    /**
     * 确认订单
     */
    @POST("/xly/webcloud/order/confirm_order")
    DataResponse<ConfirmOrderVO> confirmOrder(@Body ConfirmOrderDto dto);

    /**
     * 订单状态
     */
    @POST("/xly/webcloud/order/order_status")
    DataResponse<OrderVO> orderStatus(@Body OrderStatusDto dto);

    /**
     * 更新好友备注
     */
    @POST("/xly/webcloud/friend/update_remark")
    ApiResponse updataFriendRemark(@Body UpdateFriendRemarkDto dto);

    /**
     * 删除好友
     */
    @POST("/xly/webcloud/friend/delete_friend")
    ApiResponse deleteFriend(@Body DeleteFriendDto dto);

    /**
     * 取消关注
     */
    @POST("/xly/webcloud/friend/cancel_follow")
    ApiResponse unFollowFriend(@Body UpdateFriendRemarkDto dto);

    /**
     * Following reuses UpdateFriendRemarkDto, the same body as unFollowFriend and
     * updataFriendRemark, so the friend is identified by that DTO's fields. The list of followed
     * users is read back through getFollowList with a FollowFriendDto.
     */
    @POST("/xly/webcloud/friend/add_follow")
    ApiResponse followFriend(@Body UpdateFriendRemarkDto dto);

    /**
     * 更改密码
     */
    @POST("/xly/webcloud/user/change_password")
    ApiResponse changePassword(@Body ChangePasswordDto dto);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/xly/webcloud/file/upload")
    DataResponse<Long> uploadFile(@Part("file") MultipartBody.Part file);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/xly/webcloud/file/upload_forever")
    DataResponse<Long> uploadFileForever(@Part("file") MultipartBody.Part file);

    /**
     * 下载文件
     */
    @Multipart
    @POST("/xly/webcloud/file/download")
    Call<ResponseBody> downloadFile(@Body DownloadFileDto dto);

    /**
     * 获取配置
     */
    @POST("/xly/webcloud/config/configs")
    DataResponse<Map<String, String>> configs(@Body BaseDto dto);

    /**
     * 获取功能配置
     */
    @POST("/xly/webcloud/user/user_features")
    DataResponse<List<UserFeatureVO>> userFeatures(@Body BaseDto dto);

    /**
     * 城市是否免费
     */
    @POST("/xly/webcloud/config/is_city_free")
    DataResponse<Boolean> isCityFree(@Body IsCityFreeDto dto);

    /**
     * 注册通过验证码
     */
    @POST("/xly/webcloud/user/register_by_sms_code")
    ApiResponse registerBySmsCode(@Body RegisterBySmsCodeDto dto);

    /**
     * 发送注册验证码
     */
    @POST("/xly/webcloud/user/send_register_sms_code")
    ApiResponse sendSmsCode(@Body SendSmsCodeDto dto);

    /**
     * 是否不是好友
     */
    @POST("/xly/webcloud/friend/is_not_friend")
    ApiResponse isNotFriend(@Body RequestFriendDto dto);

    /**
     * 请求列表
     */
    @POST("/xly/webcloud/friend/request_list")
    DataResponse<PagedList<JPushBean>> getRequestAddList(@Body FriendListDto dto);

    /**
     * 关注用户信息
     */
    @POST("/xly/webcloud/friend/follow_list")
    DataResponse<PagedList<UserVO>> getFollowList(@Body FollowFriendDto dto);

}
