/*
 * Caches the OAID, the VAID and a tracking state in one lazily created instance, and fills each
 * value on demand. When an identifier is empty, devices whose manufacturer passes isSupportedBrand
 * read it directly through DeviceInfoUtils. Other devices call initSdk, which registers a proxy
 * listener with MdidSdkHelper and a ResultCallback with DeviceIdRegistry, and both of these write
 * the fields later through their own calls. Call setContext before the getters, because they pass
 * the stored context, which is null until then. The initStarted flag keeps initSdk from starting
 * again until the listener answers or the start fails.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.registry.DeviceIdRegistry;
import com.vivo.mobilead.device.registry.ResultCallback;
import com.vivo.mobilead.provider.DeviceInfoUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.log.LogHelper;

/**
 * 设备标识助手类
 *
 * 此类提供以下功能：
 * 1. OAID：通过MSA SDK回调或DeviceInfoUtils获取
 * 2. VAID：通过MSA SDK回调或DeviceInfoUtils获取
 * 3. 追踪状态：通过DeviceInfoUtils读取
 * 4. 初始化管理：
 *    - 使用双重检查锁单例模式
 *    - 标识为空时按需初始化SDK
 * 使用说明：
 * 1. 通过getInstance()获取单例实例
 * 2. 设置上下文：setContext(context)
 * 3. 获取标识：getOaid()、getVaid()或getTrackingState()
 */
public class OaidHelper {

    // 缓存的OAID
    private String oaid;

    // 缓存的VAID
    private String vaid;

    /**
     * 追踪状态缓存
     * -1: 尚未读取
     * 0、1: 由读取到的值决定
     * 2: 出错或值无法识别
     */
    private int trackingState = -1;

    // 是否加载成功
    private boolean sdkLoaded;

    // 应用上下文
    private Context context;

    // 单例模式相关静态变量
    private volatile static OaidHelper instance;

    /**
     * Set to true before the SDK call and cleared by the listener or by the failure path, so
     * initSdk returns early only while a request is still waiting for an answer.
     */
    private volatile boolean initStarted = false;
    private OaidHelper() {
    }

    /**
     * Double-checked locking: the volatile instance field lets threads that read it outside the
     * lock see a fully built object.
     */
    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }
    /**
     * 初始化设备标识SDK（MSA SDK）
     *
     * 功能说明：
     * - 先预加载所需的类，任一失败则记录日志并允许之后重试
     * - 通过动态代理注册IIdentifierListener，回调时取出OAID/VAID
     * - 最后向DeviceIdRegistry注册回调
     *
     * @param context 应用上下文，用于MSA SDK初始化
     */
    public void initSdk(Context context) {
        // Returns at once while an earlier start has neither been answered by the listener nor
        // reset by the catch below.
        if (initStarted) return;
        try {
            initStarted = true;

            try {
                // The classes are loaded first, so if any one is missing, Class.forName throws and
                // the catch below runs before InitSdk is reached.
                Class.forName(StringDecoder.decryptString(new byte[]{}, 69));
                Class.forName(StringDecoder2.decode(new byte[]{}, 168));
                Class.forName(StringDecoder2.decode(new byte[]{}, 222));
                // [SDK初始化] 调用MSA SDK初始化方法
                // 参数说明：
                // - context: 应用上下文
                // - true: 第二个参数
                // - 动态代理：作为IIdentifierListener回调接口，接收SDK初始化结果
                MdidSdkHelper.InitSdk(context, true,(IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                        new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                            /**
                             * 处理IdSupplier对象，提取OAID和VAID
                             * @param paramObj 可能是IdSupplier对象
                             */
                            private void handleSupplier(Object paramObj) {
                                // Arguments that are not an IdSupplier are ignored and the cached
                                // values stay as they were.
                                if (paramObj instanceof IdSupplier) {
                                    IdSupplier localIdSupplier = (IdSupplier) paramObj;
                                    try {
                                        // If getOAID throws, vaid keeps its old value; if only
                                        // getVAID throws, oaid has already been replaced.
                                        oaid = localIdSupplier.getOAID();
                                        vaid = localIdSupplier.getVAID();
                                    } catch (Throwable localThrowable) {
                                        // 忽略异常，OAID或VAID获取失败不影响主功能
                                    }
                                }
                            }

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] paramArray) throws Throwable {
                                // 根据参数数量判断回调类型
                                if (null != paramArray) {
                                    // Every method called on the proxy lands in invoke, whatever
                                    // its name. The supplier is taken from the last argument of a
                                    // one- or two-argument call, and any other argument count
                                    // leaves the cache alone.
                                    if (paramArray.length == 1) {
                                        // 只有一个参数的情况
                                        handleSupplier(paramArray[0]);

                                    } else if (paramArray.length == 2) {
                                        // 两个参数的情况
                                        handleSupplier(paramArray[1]);
                                    }
                                }
                                // Clearing the flag after every callback lets a later getter that
                                // finds an empty cache start the SDK again.
                                initStarted = false;

                                return null;
                            }
                        }));
            } catch (Throwable e){
                // Resetting the flag allows a retry after class loading or InitSdk has failed; the
                // registry callback below is still registered in this case.
                initStarted = false;
                LogHelper.error(StringDecoder2.decode(new byte[]{}, 179),StringDecoder2.decode(new byte[]{}, 69));
            }
            
            // 注册回调，接收标识获取结果
            DeviceIdRegistry.registerCallback(context, callback);
        } catch (Exception e) {
            // 忽略初始化异常
        }
    }

    /**
     * 设置应用上下文
     *
     * @param context 应用上下文，为null或其ApplicationContext为null时忽略
     */
    public void setContext(Context context) {
        // Stores the given context itself, not its application context.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    /**
     * 获取OAID（开放匿名设备标识）
     * 缓存为空时，受支持的厂商通过DeviceInfoUtils读取，否则初始化SDK
     *
     * @return OAID字符串，未获取到返回null
     */
    public String getOaid() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty result is read again
        // on every call. For unsupported brands, the current value, possibly null, is returned
        // without waiting; the SDK result appears on a later call.
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedBrand()) {
                oaid = DeviceInfoUtils.getOaid(context);
            } else {
                // 初始化SDK，结果通过回调异步写入
                initSdk(context);
            }
        }
        return oaid;
    }

    /**
     * 获取VAID（供应商匿名设备标识符）
     * 缓存为空时，受支持的厂商通过DeviceInfoUtils读取，否则初始化SDK
     *
     * @return VAID字符串，未获取到返回null
     */
    public String getVaid() {
        // Same flow as getOaid, but the SDK listener is the only path that fills vaid
        // asynchronously, because the registry callback writes only oaid.
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedBrand()) {
                vaid = DeviceInfoUtils.getVaid(context);
            } else {
                // 初始化SDK，结果通过回调异步写入
                initSdk(context);
            }
        }
        return vaid;
    }

    /**
     * 获取追踪状态
     *
     * @return 追踪状态：
     *         -1: 尚未读取（不受支持的厂商始终如此）
     *         0、1: 由读取到的值决定
     *         2: 出错或值无法识别
     */
    public int getTrackingState() {
        //首次 trackingState为初始值
        if (trackingState == -1 && isSupportedBrand()) {
            // Only a supported device replaces -1, and any result (0, 1 or 2) is kept from then
            // on, so the read happens once. Unsupported devices always get -1.
            trackingState = readTrackingState(context);
        }
        return trackingState;
    }

    /**
     * 根据设备厂商判断是否可直接读取标识
     *
     * @return true表示支持，false表示不支持
     */
    private static boolean isSupportedBrand() {
        // The manufacturer is lowercased and then checked against two markers: the first by
        // substring, the second by prefix.
        String manufacturer = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        manufacturer = manufacturer.toLowerCase();
        return manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 78))
                || manufacturer.startsWith(StringDecoder2.decode(new byte[]{}, 254));
    }

    /**
     * 读取追踪状态的内部方法
     *
     * @param context 应用上下文
     * @return 追踪状态值
     */
    private int readTrackingState(Context context) {
        try {
            String value = DeviceInfoUtils.getTrackingValue(context);
            // Only two exact values map to 1 and 0; a null value, any other string or an exception
            // from the read all fall through to 2.
            if (StringDecoder2.decode(new byte[]{}, 34).equals(value)) {
                return 1;
            } else if (StringDecoder2.decode(new byte[]{}, 66).equals(value)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * 标识获取结果回调
     * 通过DeviceIdRegistry注册
     */
    private ResultCallback callback = new ResultCallback() {
        /**
         * OAID获取成功回调
         * @param oaid 获取到的OAID字符串
         */
        @Override
        public void onSuccess(String oaid) {
            // 标记加载成功
            sdkLoaded = true;
            // 缓存OAID供后续使用
            OaidHelper.this.oaid = oaid;
        }

        /**
         * OAID获取失败回调
         * @param e 异常信息
         */
        @Override
        public void onFailure(Exception e) {
            // 标记加载失败
            sdkLoaded = false;
        }
    };
}
