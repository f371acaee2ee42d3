/*
 * Provides Retrofit service proxies whose calls run synchronously on the calling thread. The
 * Retrofit instance is cached and rebuilt only when the server URL changes, and getService is
 * synchronized around that check. Bodies are parsed with a shared Gson using the yyyy-MM-dd
 * HH:mm:ss date format, and CacheUtils uses the same Gson.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.util.PublicUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static final HttpUtils instance = new HttpUtils();
    private Retrofit retrofit;
    private String baseUrl;

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * 服务器地址: 系统属性 phonelocation.server, 否则 manifest 的 SERVER_URL
     */
    public synchronized <T> T getService(Class<T> service) {
        String url = System.getProperty("phonelocation.server", PublicUtil.metadata("SERVER_URL"));
        // Rebuilds whenever the resolved URL differs from the last one, e.g. after the system
        // property changes at runtime.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(new SyncCallAdapterFactory())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * 在调用线程同步执行请求, 返回 body; 失败时返回 code -1 的 ApiResponse/DataResponse
     */
    private static class SyncCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> rawType = getRawType(returnType);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The declared return type is used as the body type, so a service method
                    // returns its body object directly rather than a Call.
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    try {
                        // execute blocks the current thread, so service methods must run off the
                        // main thread, where Android forbids network access.
                        Response<Object> response = call.execute();
                        // Non-2xx responses and empty bodies fall through to the failure object,
                        // just as IOExceptions do.
                        if (response.isSuccessful() && response.body() != null) {
                            return response.body();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A DataResponse is built when the method's raw return type is DataResponse;
                    // for any other type an ApiResponse is built.
                    ApiResponse failed = rawType == DataResponse.class ? new DataResponse<>() : new ApiResponse();
                    failed.setCode(-1);
                    failed.setMessage("网络请求失败");
                    return failed;
                }
            };
        }
    }
}
