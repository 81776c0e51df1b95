/*
 * Loads channel configuration XML from assets into class-name lists and a name-to-type map,
 * derives a market type from that map, then creates payment agents and plugins by reflection and
 * routes payments, activity lifecycle events and exit, more-game and certification hooks through
 * them. The expected order is applicationAttachBaseContext (which parses the configuration once
 * and loads plugins), then activityOnCreate (which calls init to create agents from the parsed
 * class names). If init runs before the configuration is parsed, channels stays empty.
 * startPayment checks a request and hands it to an agent, and finishPayment reports the outcome
 * and notifies payListener. enqueueOrder holds results in pendingOrders until a PayResultListener
 * registers. Once-only loading is guarded by synchronized(this), while payment work is posted to
 * the main thread.
 */
package app.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgj.inapp.IInApp;
import com.jh.bjhcrmj.vivo.R;
import com.pay.core.PayPlugin;
import com.pay.agent.PayAgent;
import com.bridge.ConfigBridge;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.report.PayReporter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.util.AssetLoader;
import app.util.UiHandler;
import app.util.PrefsUtil;
import app.util.MainThread;
import app.util.Logger;
import app.util.KvStore;
import app.util.SdkBridgeHelper;
import app.core.singleton.Singleton;
import app.ui.widget.ViewUtils;
import app.core.task.TaskExecutor;
import app.listeners.ListenerRegistry;
import app.sdk.config.ConfigStore;
import app.sdk.core.EventAgent;
import app.sdk.core2.SdkManager;
import app.clicklinks.SplashConfig;
import app.model.Request2;
import app.model.UserInfo;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

// 渠道配置加载 + 支付流程调度 + 退出/更多游戏等生命周期回调
public class PayManager extends Singleton {
    /**
     * Static lists filled by loadChannelConfig and cleared at the start of every parse. init reads
     * channelClassNames to create agents, and loadExtensions reads extensionClassNames to create
     * plugins.
     */
    public static final List<String> extensionClassNames = new ArrayList<String>();
    public static final List<String> channelClassNames = new ArrayList<String>();

    /**
     * Casts whatever Singleton.getInstance returns for this class, so every caller shares the one
     * manager and all of its lists and callbacks.
     */
    public static PayManager instance() {
        return (PayManager) getInstance(PayManager.class);
    }

    /**
     * Static accessors that read instance fields. The anonymous Runnables below use them, passing
     * PayManager.this, instead of touching the fields directly.
     */
    public static PayListener getPayListenerOf(PayManager manager) {
        return manager.payListener;
    }

    public static PayCallback getPayCallbackOf(PayManager manager) {
        return manager.payCallback;
    }

    public static Runnable getCertificationCallback(PayManager manager) {
        return manager.certificationCallback;
    }

    public static List getPayResultListenersOf(PayManager manager) {
        return manager.payResultListeners;
    }

    public static Runnable getOpenExitGameCallback(PayManager manager) {
        return manager.openExitGameCallback;
    }

    public static Runnable getMoreGameCallback(PayManager manager) {
        return manager.moreGameCallback;
    }

    /**
     * Forwards to notifyPayResultListeners, so a result reaches every listener registered at the
     * moment of the call.
     */
    public static void dispatchPayResult(PayManager manager, PayParams params) {
        manager.notifyPayResultListeners(params);
    }

    public static Runnable getExitGameCallback(PayManager manager) {
        return manager.exitGameCallback;
    }

    public static String getLogTag(PayManager manager) {
        return manager.logTag;
    }

    public static Runnable getSecondaryCallback(PayManager manager) {
        return manager.secondaryCallback;
    }

    public static List getPendingOrders(PayManager manager) {
        return manager.pendingOrders;
    }

    public static Runnable getGameExitCallback(PayManager manager) {
        return manager.gameExitCallback;
    }

    // 配置中的名称 → 类型值
    public final HashMap<String, Integer> channelPayTypes = new HashMap<String, Integer>();
    // 市场类型
    public int marketType = 0;
    /**
     * Filled only by init, in the order of channelClassNames. findChannelByPayType and tryPayType
     * return the first agent of a type, so an earlier duplicate hides a later one.
     */
    public final List<PayAgent> channels = new ArrayList<PayAgent>();
    /**
     * Filled by loadExtensions. initChannel removes plugins that are already initialized, and a
     * plugin that is not yet initialized blocks initialization of an agent with the same pay type.
     */
    public final List<PayPlugin> extensions = new ArrayList<PayPlugin>();
    /**
     * Results that enqueueOrder produced while no PayResultListener existed. addPayResultListener
     * delivers them and then clears the list.
     */
    public final List<PayParams> pendingOrders = new ArrayList<PayParams>();
    /**
     * A null callback means not registered. isExitGame, isMoreGame, isCertificationed,
     * openExitGame and the exit dialog's left button all choose their path by testing these for
     * null.
     */
    public Runnable exitGameCallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable gameExitCallback = null;
    public Runnable certificationCallback = null;
    public Runnable secondaryCallback = null;
    public Runnable vivoPrivilegeCallback = null;
    public Runnable pendingPrivilegeCallback = null;
    /**
     * Zero means not yet resolved. getDefaultPayType resolves it lazily from requestedPayType the
     * first time that value is positive.
     */
    public int defaultPayType = 0;
    /**
     * Starts at -1, so the first onPayTypeChanged with any other value counts as a change and
     * triggers a resolve.
     */
    public int requestedPayType = -1;
    /**
     * Starts empty, so the first non-empty URL from ConfigBridge differs from it and starts a
     * download.
     */
    public String configUrl = "";
    /**
     * Each once-only flag is set before its work begins, so a second call, even one that overlaps
     * a failed first attempt, skips the work instead of repeating it.
     */
    public boolean initialized = false;
    public boolean configLoaded = false;
    public boolean extensionsLoaded = false;
    public PayListener payListener = null;
    public List<PayResultListener> payResultListeners = new ArrayList<PayResultListener>();

    /**
     * Values above zero mean a session is active (isSessionActive). setSessionState never
     * overwrites the value 2.
     */
    public int sessionState = 0;
    public String logTag = StringDecoder.decryptString(new byte[]{}, 8);

    public List<PaySubResultCallback> paySubResultCallbacks = new ArrayList<PaySubResultCallback>();

    /**
     * Fallback for a failed result. When finishPayment sees an active session, a non-zero status
     * and pay attribute 1, the same params are paid again through the agent of type 13, but only
     * if that agent exists and is initialized. Otherwise nothing happens.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayResult(final PayParams params) {
            PayAgent channel = findChannelByPayType(13);
            if (channel != null && channel.isInited()) {
                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 40));
                channel.pay(SdkManager.getInstance().getActivity(), params);
            }
        }
    };

    // 延迟 4s 走 payOrder；有结果监听者时立即分发，否则暂存
    public void enqueueOrder(final PayParams params) {
        // Reporting and delivery take separate paths: one delayed Runnable for EventAgent
        // reporting, and one main-thread Runnable for listener delivery and order reporting.
        Logger.info(logTag, StringDecoder2.decryptString(new byte[]{}, 64));
        // Waits 4000 ms before payOrder, which reports to EventAgent only when the status is 0.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payOrder(params);
            }
        }, 4000L);

        // Runs on the main thread, so pendingOrders and payResultListeners are touched on the same
        // thread that addPayResultListener is expected to use. The order map is reported whether
        // the result was delivered or buffered.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (getPayResultListenersOf(PayManager.this) != null && !getPayResultListenersOf(PayManager.this).isEmpty()) {
                    dispatchPayResult(PayManager.this, params);
                } else {
                    getPendingOrders(PayManager.this).add(params);
                }

                PayReporter.reportOrder(
                        PayParams.toParamMap(params));
            }
        });
    }

    /**
     * Payment limiter. startPayment asks checkAndNotify whether an amount must be refused, and
     * finishPayment passes each outcome to recordAction. init sets up its preferences first.
     */
    public UsageLimiter extensionLoader = new UsageLimiter();

    /**
     * Written and cleared only inside main-thread Runnables posted by showProgressDialog and
     * dismissProgressDialog.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Zero means not loaded. getSavedPayType then reads it from KvStore, and savePayType
     * overwrites it directly.
     */
    public int payTypeCache;

    // 支付结束：上报、通知监听者并记录
    public void finishPayment(final PayParams params) {
        Logger.info(logTag, StringDecoder.decryptString(new byte[]{}, 203));
        // Called for every outcome, but payOrder only reports when the status is 0, so the
        // failures that startPayment sets to status 1 are never sent to EventAgent.
        payOrder(params);
        // Type 1 notifies payListener and may retry through payCallback. Type 2 only notifies
        // payListener. Any other type gets no listener call but is still recorded below.
        if (params.getType() == 1) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        payListener.onPayResult(params);
                    }
                    if (isSessionActive() && params.getStatus() != 0 && params.getPayAttribute() == 1) {
                        getPayCallbackOf(PayManager.this).onPayResult(params);
                    }
                }
            });
        } else if (params.getType() == 2) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        payListener.onPayResult(params);
                    }
                }
            });
        }

        // Runs on the calling thread, before the posted notifications have run.
        if (extensionLoader != null) {
            extensionLoader.recordAction(params);
        }
    }

    // 入口：校验金额 → 查找渠道 → 委派给渠道发起支付
    public void startPayment(final PayParams params) {
        // The whole request runs on the main thread, with checks in a fixed order: limiter,
        // amount, agent lookup, then agent readiness. Each failure sets status 1 with a message
        // and goes through finishPayment, so callers always get a result through the same path.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // 订单金额
                int currency = params.getFlags();
                // 支付类型
                int payType = params.getPayType();
                // The pay type is stored before any check, so rejected attempts also update the
                // stored type and, for types 10 and 11, the retry counter.
                savePayType(payType);
                if (extensionLoader != null && extensionLoader.checkAndNotify(currency)) {
                    Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 112) + currency);
                    params.setStatus(1);
                    params.setStatusMessage(StringDecoder2.decryptString(new byte[]{}, 135));
                    finishPayment(params);
                    return;
                }
                // The amount is read from the flags field. For example, flags of 0 or -100 end
                // here with status 1 and never reach an agent.
                if (currency <= 0) {
                    Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 9) + currency);
                    params.setStatus(1);
                    params.setStatusMessage(StringDecoder.decryptString(new byte[]{}, 223));
                    finishPayment(params);
                    return;
                }

                PayAgent channel = findChannelByPayType(payType);
                // An agent that reports pay type 0 is treated the same as a missing one.
                if (channel == null || channel.getPayType() == 0) {
                    Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 99) + (channel != null ? "" + channel.getPayType() : ""));
                    params.setStatus(1);
                    params.setStatusMessage(StringDecoder.decryptString(new byte[]{}, 162));
                    finishPayment(params);
                    return;
                }

                // Attaches the chosen agent to the params before the readiness check, so even the
                // not-initialized failure below carries it.
                params.setPayInfo(channel);

                // An agent that is not initialized gets its init started, but this payment still
                // fails with status 1. A later request can succeed once init completes.
                if (!channel.isInited()) {
                    Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 21));
                    channel.init(SdkManager.getInstance().getContext());
                    params.setStatus(1);
                    params.setStatusMessage(StringDecoder.decryptString(new byte[]{}, 191));
                    finishPayment(params);
                    return;
                }

                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 170) + params.getTradeNo());
                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 48) + channel.getPayType());
                // From here the agent has the activity and the params. Nothing more is done in
                // this method.
                channel.pay(SdkManager.getInstance().getActivity(), params);
            }
        });
    }

    // 根据渠道配置刷新市场类型
    public final void updateMarketType() {
        // With no configured types, the market type is 0, which makes fallbackPayType look for an
        // agent of type 0.
        if (channelPayTypes.isEmpty()) {
            marketType = 0;
            return;
        }

        // The first value that is not 10, 11 or 13 wins. HashMap order is unspecified, so when
        // several such values exist the one chosen is not fixed. For example, {a:5, b:10} gives 5,
        // {a:10, b:11} gives 13, and {a:13} alone gives 0, because 13 is only chosen when both 10
        // and 11 are present.
        for (String channel : channelPayTypes.keySet()) {
            Integer priority = channelPayTypes.get(channel);
            if (priority != 13 && priority != 11 && priority != 10) {
                marketType = priority;
                return;
            }
        }
        // 10 与 11 同时存在时取 13
        boolean hasBothMarkets = channelPayTypes.containsValue(10)
                && channelPayTypes.containsValue(11);
        if (hasBothMarkets) {
            marketType = 13;
        } else if (channelPayTypes.containsValue(11)) {
            marketType = 11;
        } else if (channelPayTypes.containsValue(10)) {
            marketType = 10;
        } else {
            marketType = 0;
        }
    }

    // 已有记录时移除记录；否则按请求生成订单入队
    public void submitPay(final Request2 request, UserInfo user) {
        // A null request or user gives no order.
        if (request == null || user == null) {
            return;
        }

        // A stored mark for the user's id takes precedence: the mark is removed and nothing is
        // enqueued. So one mark suppresses exactly one submission.
        boolean locked = PayRecordManager.getInstance().containsValue(
                StringDecoder.decryptString(new byte[]{}, 45),
                user.getId());
        if (locked) {
            PayRecordManager.getInstance().removeValue(
                    StringDecoder.decryptString(new byte[]{}, 251),
                    user.getId());
            return;
        }

        // Only active requests produce an order, built from the user by PayParamsFactory and
        // delayed and buffered by enqueueOrder.
        if (request.isActive()) {
            PayParams params = PayParamsFactory.create(user);
            PayManager.instance().enqueueOrder(params);
            Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 138));
        }
    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    // 判断渠道列表中是否存在指定类型的渠道
    public final boolean hasTargetPayType(List<PayAgent> channels) {
        // A null or empty list gives false. init uses the answer to enable or disable
        // ListenerRegistry.analyticsHook.
        if (channels == null || channels.size() == 0) {
            return false;
        }

        for (int i = 0; i < channels.size(); i++) {
            int channelPayType = channels.get(i).getPayType();

            // True as soon as any agent has one of these four pay types. The loop stops at the
            // first match.
            if (channelPayType == 104 || channelPayType == 106 || channelPayType == 107 || channelPayType == 113) {
                return true;
            }
        }
        return false;
    }

    // 状态为 0 时向 EventAgent 上报
    public void payOrder(PayParams params) {
        Logger.info(logTag, StringDecoder2.decryptString(new byte[]{}, 66) + params.getStatus());

        // Only status 0 is reported. The amount is flags divided by 100, so flags 600 becomes
        // 6.0f, and the raw flags are also passed alongside. Any throwable from EventAgent is
        // printed and swallowed, so reporting never breaks the payment flow.
        if (params.getStatus() == 0) {
            try {
                EventAgent.getInstance().pay(
                        params.getFlags() / 100.0f,
                        params.getTradeNo(),
                        1,
                        params.getFlags(),
                        params.getPayType()
                );
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isSessionActive() {
        // Values of 1 and above, including the sticky 2, count as active.
        return sessionState > 0;
    }

    // 根据传入的 payType 解析并返回实际使用的渠道类型
    public int resolvePayType(int payType) {
        // Maps a requested type to an agent type that actually initialized. Each branch calls
        // tryPayType, which may start an agent's init as a side effect. For example, 2 tries agent
        // type 1 and 4 tries type 5. A failure gives 0, except for 12 and 13, which fall back to
        // the market type. Type 14 returns 10 without checking, and unlisted values such as 7 or 9
        // give 0.
        if (payType == 0 || 1 == payType) {
            return fallbackPayType();
        } else if (2 == payType) {
            return tryPayType(1) ? 1 : 0;
        } else if (3 == payType) {
            return tryPayType(3) ? 3 : 0;
        } else if (4 == payType) {
            return tryPayType(5) ? 5 : 0;
        } else if (5 == payType) {
            return tryPayType(6) ? 6 : 0;
        } else if (6 == payType) {
            return tryPayType(7) ? 7 : 0;
        } else if (8 == payType) {
            if (tryPayType(2)) {
                return 2;
            }
            return 0;
        } else if (10 == payType) {
            return tryPayType(10) ? 10 : 0;
        } else if (11 == payType) {
            return tryPayType(11) ? 11 : 0;
        } else if (12 == payType) {
            // Type 12 first tries the market type. If that fails, fallbackPayType tries the same
            // market type again.
            if (tryPayType(marketType)) {
                return marketType;
            }
            return fallbackPayType();
        } else if (13 == payType) {
            if (tryPayType(13)) {
                return 13;
            }
            return fallbackPayType();
        } else if (14 == payType) {
            return 10;
        } else {
            return 0;
        }
    }

    // 解码字段，结果长于 3 个字符时去掉前 3 个字符
    public String decodeField(String str) {
        // The SDK bridge decodes the value. Only results longer than three characters are trimmed:
        // "abcdef" becomes "def", while "abc", an empty result or null comes back unchanged.
        String decoded = SdkBridgeHelper.decode(
                SdkManager.getInstance().getContext(),
                str
        );
        return !TextUtils.isEmpty(decoded) && decoded.length() > 3 ? decoded.substring(3) : decoded;
    }

    // 展示 / 关闭进度 dialog
    public void showProgressDialog() {
        // Skips creating a second dialog while one is visible. The check runs off the posted
        // Runnable, so two quick calls can both pass it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 23));
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Without a current activity no dialog is shown, and progressDialog keeps its
                // previous value.
                if (SdkManager.getInstance().getActivity() != null) {
                    // The country decides which of two title and message pairs the dialog shows.
                    if (!Utils.getCountry().equals(StringDecoder2.decryptString(new byte[]{}, 217))) {
                        progressDialog = ProgressDialog.show(SdkManager.getInstance().getActivity(),
                                StringDecoder2.decryptString(new byte[]{}, 63),
                                StringDecoder.decryptString(new byte[]{}, 207));
                    } else {
                        progressDialog = ProgressDialog.show(SdkManager.getInstance().getActivity(),
                                StringDecoder.decryptString(new byte[]{}, 134),
                                StringDecoder2.decryptString(new byte[]{}, 230));
                    }
                }
            }
        });
    }

    // 记录当前会话支付状态（状态为 2 时不再覆盖）
    public void setSessionState(int state) {
        // Once the state is 2 it stays there. For example, calling setSessionState(2) and then
        // setSessionState(1) leaves 2.
        if (sessionState != 2) {
            sessionState = state;
        }
    }

    // 首次调用时加载渠道配置并刷新市场类型
    public void loadConfigOnce(Context context) {
        synchronized (this) {
            // The flag is set before parsing, so a parse that failed or found nothing is never
            // retried for the life of the process.
            if (!configLoaded) {
                configLoaded = true;
                loadChannelConfig(context);
                updateMarketType();
                Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 136) + marketType);
            }
        }
    }

    // 按 payType 在 channels 中查找对应的 PayAgent；未找到返回 null
    public PayAgent findChannelByPayType(int type) {
        // Linear scan in creation order. The first agent with the type wins, and null means no
        // agent of that type was created.
        for (PayAgent channel : channels) {
            if (channel.getPayType() == type) {
                return channel;
            }
        }
        return null;
    }

    // 解析渠道配置，填充渠道类名、扩展类名与类型表
    public final void loadChannelConfig(Context context) {
        // Clears all three collections first, so each call replaces the previous result instead of
        // adding to it.
        channelClassNames.clear();
        extensionClassNames.clear();
        channelPayTypes.clear();
        try {
            // The name of the asset set to load comes from ConfigStore, and each returned string
            // is one whole XML document.
            List<String> configs = AssetLoader.loadResources(
                    context,
                    ConfigStore.getInstance().getString(StringDecoder2.decryptString(new byte[]{}, 106))
            );

            // An empty result returns before logClassNames, leaving the lists and the map empty.
            if (configs == null || configs.size() == 0) {
                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 226));
                return;
            }
            // 逐个解析配置
            Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 107) + configs.size());
            for (String xml : configs) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream is = new ByteArrayInputStream(xml.getBytes());
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement();
                if (root == null) {
                    continue;
                }
                // Only the first element of each tag in a document is used. A class name already
                // listed from an earlier document is not added again.
                Element channelNode = (Element) root.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 109)).item(0);
                if (channelNode != null && !channelClassNames.contains(channelNode.getTextContent())) {
                    channelClassNames.add(channelNode.getTextContent());
                }

                Element extensionNode = (Element) root.getElementsByTagName(StringDecoder2.decryptString(new byte[]{}, 119)).item(0);
                if (extensionNode != null && !extensionClassNames.contains(extensionNode.getTextContent())) {
                    extensionClassNames.add(extensionNode.getTextContent());
                }

                Element payTypeNode = (Element) root.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 69)).item(0);
                // A missing type element yields an empty name, and such documents add nothing to
                // channelPayTypes.
                String payTypeStr = payTypeNode != null ? payTypeNode.getTextContent() : "";

                Element valueNode = (Element) root.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 174)).item(0);
                // Defaults to 1 when the value element is absent or empty. A non-numeric value
                // throws NumberFormatException, which none of the catch clauses below handle.
                int value = 1; // 默认值
                if (valueNode != null && valueNode.getTextContent() != null && valueNode.getTextContent().length() > 0) {
                    value = Integer.parseInt(valueNode.getTextContent());
                }
                if (payTypeStr.length() > 0) {
                    // A later document with the same name replaces the earlier value.
                    channelPayTypes.put(payTypeStr, value);
                }
            }
        } catch (IOException e) {
            // An I/O, parser-setup or SAX error stops the loop, keeps whatever earlier documents
            // added, and is logged. logClassNames still runs afterwards.
            Logger.error(logTag, StringDecoder.decryptString(new byte[]{}, 108) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.error(logTag, StringDecoder.decryptString(new byte[]{}, 64) + e.getMessage());
        } catch (SAXException e) {
            Logger.error(logTag, StringDecoder.decryptString(new byte[]{}, 174) + e.getMessage());
        }
        logClassNames();
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle forwarder skips agents that are not initialized, so agents created but
        // left uninitialized by init get no callbacks.
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        // On a repeat create, after init has already run, an activity that implements IInApp has
        // its intent replayed to the agents first. The following init call is then a no-op.
        if (initialized
                && activity.getIntent() != null
                && activity instanceof IInApp) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onPause(activity);
            }
        }
        // Called after the agents have handled the pause.
        PayRecordManager.getInstance().warmUp();
    }

    public void activityOnResume(Activity activity) {
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onResume(activity);
            }
        }
        // Called after the agents have handled the resume.
        PayRecordManager.getInstance().recordRetry();
    }

    public void activityOnStart(Activity activity) {
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.onStart(activity);
            }
        }
    }

    public void addPaySubResultCallback(PaySubResultCallback callBack) {
        // Null callbacks are ignored. The list is only appended to.
        if (callBack == null) {
            return;
        }
        paySubResultCallbacks.add(callBack);
    }

    // 加载配置与扩展，并转发 attachBaseContext
    public void applicationAttachBaseContext(Application app, Context base) {
        // The configuration must be parsed before loadExtensions, because the plugins come from
        // extensionClassNames. Each plugin then receives attachBaseContext in list order.
        loadConfigOnce(app);
        loadExtensions();
        for (PayPlugin extension : extensions) {
            extension.attachBaseContext(app, base);
        }
    }

    // 转发 onCreate 给所有扩展
    public void applicationOnCreate(Application app) {
        // Forwards only to plugins that loadExtensions created earlier. If attachBaseContext was
        // never called, the list is empty.
        for (PayPlugin extension : extensions) {
            extension.onCreate(app);
        }
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public int getDefaultPayType() {
        // Resolves lazily. With defaultPayType 0 and requestedPayType 2, resolvePayType(2) is
        // stored: either 1 if agent type 1 initialized, or 0 again, so the resolve is tried on the
        // next call too.
        if (defaultPayType == 0 && requestedPayType > 0) {
            setDefaultPayType(resolvePayType(requestedPayType));
        }

        // 已设置市场类型且默认类型小于 10 时优先返回市场类型
        if (getMarketType() != 0 && defaultPayType < 10) {
            return getMarketType();
        }
        return defaultPayType;
    }

    public int getMarketType() {
        return marketType;
    }

    // 只执行一次：实例化渠道并初始化非附加属性的渠道
    public void init(Context context) {
        synchronized (this) {
            if (!initialized) {
                initialized = true;

                // The limiter's preferences are set up before any agent is created.
                extensionLoader.initPrefs(StringDecoder.decryptString(new byte[]{117, 57, 75, 49, 49, 76, 110, 99, 103,
                        47, 79, 83, 54, 55, 84, 71, 111, 56, 67, 118, 51, 98, 107, 61, 10}, 205));

                // Loads each configured class with this class's loader. Names that cannot be
                // loaded, that are not PayAgent subclasses, or whose no-argument construction
                // fails are skipped silently, and creation order follows channelClassNames.
                for (String channelClass : channelClassNames) {
                    ClassLoader loader = this.getClass().getClassLoader();
                    try {
                        Class<PayAgent> agentClass = PayAgent.class;
                        Class loaded = loader.loadClass(channelClass);
                        Class clazz = agentClass;
                        if (!clazz.isAssignableFrom(loaded)) {
                            continue;
                        }
                        PayAgent channel = (PayAgent) loaded.newInstance();
                        channels.add(channel);
                    } catch (Exception ex) {
                    }
                }

                boolean hasExtChannel = false;

                // Agents with pay attribute 1 are not initialized here. Every other agent goes
                // through initChannel, which defers it while a plugin of the same type is still
                // uninitialized.
                for (PayAgent channel : channels) {
                    if (channel.getPayAttribute() == 1) {
                        if (hasExtChannel) {
                        } else {
                            hasExtChannel = true;
                        }
                    } else {
                        initChannel(channel);
                    }
                }
                // Runs after agent creation, so the refresh scheduled here starts once channels is
                // filled.
                PayRecordManager.getInstance().scheduleRefresh(context);
                PrefsUtil.init(getActivityContext());
                // 通知钩子是否存在指定类型的渠道
                if (ListenerRegistry.analyticsHook != null) {
                    boolean isAvailable = hasTargetPayType(channels);
                    ListenerRegistry.analyticsHook.setEnabled(isAvailable);
                }
            }
        }
    }

    // 认证回调为空时视为已认证
    public boolean isCertificationed() {
        // Returns true whenever no certification callback is registered.
        return certificationCallback == null;
    }

    // 是否由游戏或 SDK 处理退出
    public boolean isExitGame() {
        // A matching feature flag forces true. Otherwise true when any of the three exit callbacks
        // is registered.
        if (Utils.getFeatures().contains(StringDecoder.decryptString(new byte[]{}, 195))) {
            return true;
        }
        return !(openExitGameCallback == null && exitGameCallback == null &&
                gameExitCallback == null);
    }

    // 是否已注册「更多游戏」按钮回调
    public boolean isMoreGame() {
        return moreGameCallback != null;
    }

    public void notifyChannelReady(PayAgent channel) {
        // Without a listener the notice is dropped. setPayListener later replays it for agents
        // that are already initialized.
        if (payListener != null) {
            payListener.onChannelReady(channel);
        }
    }

    public Context getActivityContext() {
        return SdkManager.getInstance().getContext();
    }

    public void onPayTypeChanged(final int type) {
        // Only a real change is stored. The resolve is posted to the main thread so that
        // tryPayType and any agent init it triggers run there.
        if (requestedPayType != type) {
            requestedPayType = type;

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    int fallback = resolvePayType(type);
                    if (fallback != getDefaultPayType()) {
                        setDefaultPayType(fallback);
                    }
                }
            });
        }

        // The config URL check runs on every call, whether or not the type changed. A non-empty
        // URL that differs from the last one is remembered and downloaded on a background executor
        // into the app's files directory.
        final String newConfigUrl = ConfigBridge.getConfig(
                StringDecoder2.decryptString(new byte[]{}, 221)
        );
        if (newConfigUrl.length() > 0 && !configUrl.equals(newConfigUrl)) {
            configUrl = newConfigUrl;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), newConfigUrl);
                }
            });
        }
    }

    public final void notifyPayResultListeners(final PayParams data) {
        // Listeners are called in registration order on the calling thread, and null entries are
        // skipped.
        if (payResultListeners.isEmpty()) {
            return;
        }
        for (final PayResultListener listener : payResultListeners) {
            if (listener == null) {
                continue;
            }
            listener.onPayResult(data);
        }
    }

    /**
     * Empty marker type. setCCertificationListener takes it and stores nothing.
     */
    public interface CertificationListener {
    }

    /**
     * Contract with two methods: a plain callback and a result carrying the params.
     */
    public interface ChannelCallback {
        void onCallback();

        void onPayResult(PayParams param0);
    }

    public interface PayCallback {
        void onPayResult(PayParams param0);
    }

    public interface PayListener {
        // 渠道就绪回调（初始化完成后通知）
        void onChannelReady(PayAgent agent);

        // 支付结果回调
        void onPayResult(PayParams params);
    }

    public interface PayResultListener {
        void onPayResult(PayParams param0);
    }

    public interface PaySubResultCallback {
    }

    // 打印已加载的渠道/扩展类名列表
    public final void logClassNames() {
        // Logs each class name, or a single line when the list is empty, first for agents and then
        // for plugins.
        if (!channelClassNames.isEmpty()) {
            for (String className : channelClassNames) {
                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 27) + className);
            }
        } else {
            Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 251));
        }

        if (!extensionClassNames.isEmpty()) {
            for (String className : extensionClassNames) {
                Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 99) + className);
            }
        } else {
            Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 237));
        }
    }

    public void setPendingPrivilegeCallback(Runnable callback) {
        this.pendingPrivilegeCallback = callback;
    }

    public void showExitDialog() {
        // 初始化布局
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().getContext()).inflate(R.layout.k_b, null);
        // 游戏图标
        ImageView gameIcon = (ImageView) rootView.findViewById(R.id.sht);
        // 提示信息
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_tittle);
        // All views come from the inflated layout, and the logout view is looked up later only
        // when its feature flag is on.
        TextView descTv = (TextView) rootView.findViewById(R.id.tv_desc);
        TextView btnLeftTv = (TextView) rootView.findViewById(R.id.tv_left_btn);
        TextView btnRightTv = (TextView) rootView.findViewById(R.id.tv_right_btn);
        // 初始化对话框
        final Dialog dialog = new Dialog(SdkManager.getInstance().getContext());
        // No title bar, and not cancelable by back or an outside touch, so only the buttons act.
        // Only the right button dismisses the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Hides the navigation bar with sticky immersive mode, so the dialog does not bring the
        // system bars back.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        dialog.getWindow().setAttributes(attributes);
        // 获取对话框宽度
        int width = ViewUtils.dpToPx(SdkManager.getInstance().getContext(), 300.0F);
        // Caps the width at 90% of the screen. For example, 300 dp at density 3 is 900 px, and on
        // a 720 px wide screen that becomes 648 px.
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (width > dm.widthPixels) {
                width = dm.widthPixels * 9 / 10;
            }
        }
        // 设置对话框布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the content at the computed width, with height following the content.
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(rootView, lp);

        Logger.debug(logTag, StringDecoder.decryptString(new byte[]{}, 159));
        // 按配置隐藏或显示应用图标
        if (SplashConfig.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 238)).equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 26))) {
            // A configuration value can hide the icon. INVISIBLE keeps its space in the layout.
            // Otherwise the app icon is drawn through getAppIconBitmap.
            gameIcon.setVisibility(View.INVISIBLE);
        } else {
            gameIcon.setImageBitmap(getAppIconBitmap());
        }
        // The country from Utils and the default locale's language together choose one of three
        // text sets below.
        String country = Utils.getCountry();
        String language = java.util.Locale.getDefault().getLanguage();
        // True when the country equals any of three decoded values. It selects the second text set
        // even when the language is not Chinese.
        boolean regionMatched = country.equals(StringDecoder2.decryptString(new byte[]{}, 231))
                || country.equals(StringDecoder.decryptString(new byte[]{}, 218))
                || country.equals(StringDecoder.decryptString(new byte[]{}, 111));
        Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 86) + country
                + StringDecoder.decryptString(new byte[]{}, 93) + language
                + StringDecoder.decryptString(new byte[]{}, 43) + regionMatched);

        // 设置对话框内容
        if (language.equals(java.util.Locale.CHINESE.getLanguage())) {
            // Within the Chinese language, one country gets its own text set. All other countries
            // share the set used by the next branch.
            if (StringDecoder.decryptString(new byte[]{}, 33).equals(country)) {
                titleTv.setText(StringDecoder2.decryptString(new byte[]{}, 242));
                descTv.setText(StringDecoder.decryptString(new byte[]{}, 1));
                btnLeftTv.setText(StringDecoder2.decryptString(new byte[]{}, 17));
                btnRightTv.setText(StringDecoder2.decryptString(new byte[]{}, 137));
            } else {
                titleTv.setText(StringDecoder.decryptString(new byte[]{}, 25));
                descTv.setText(StringDecoder.decryptString(new byte[]{}, 82));
                btnLeftTv.setText(StringDecoder2.decryptString(new byte[]{}, 54));
                btnRightTv.setText(StringDecoder2.decryptString(new byte[]{}, 58));
            }
        } else if (language.equals(java.util.Locale.TRADITIONAL_CHINESE.getLanguage())
                || regionMatched) {
            titleTv.setText(StringDecoder.decryptString(new byte[]{}, 25));
            descTv.setText(StringDecoder.decryptString(new byte[]{}, 82));
            btnLeftTv.setText(StringDecoder2.decryptString(new byte[]{}, 54));
            btnRightTv.setText(StringDecoder2.decryptString(new byte[]{}, 58));
        } else {
            // Text set for every other language and country.
            titleTv.setText(StringDecoder.decryptString(new byte[]{}, 186));
            descTv.setText(StringDecoder.decryptString(new byte[]{}, 30));
            btnLeftTv.setText(StringDecoder2.decryptString(new byte[]{}, 153));
            btnRightTv.setText(StringDecoder.decryptString(new byte[]{}, 214));
        }

        // 设置点击事件
        btnLeftTv.setOnClickListener(new View.OnClickListener() {
            // Prefers secondaryCallback over gameExitCallback. The dialog is not dismissed here,
            // and with neither callback set the tap does nothing.
            @Override
            public void onClick(View view) {
                // 判断游戏设置的退出回调
                if (getSecondaryCallback(PayManager.this) != null) {
                    getSecondaryCallback(PayManager.this).run();
                } else if (getGameExitCallback(PayManager.this) != null) {
                    getGameExitCallback(PayManager.this).run();
                }
            }
        });
        btnRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only button that closes the dialog.
                dialog.dismiss();
            }
        });

        // 按配置显示登出按钮
        if (Utils.getFeatures().contains(StringDecoder2.decryptString(new byte[]{}, 127))) {
            // Shown only when the feature flag is present. A tap calls SdkManager.startTracking.
            TextView switchLoginTv = (TextView) rootView.findViewById(R.id.tv_logout);
            switchLoginTv.setVisibility(View.VISIBLE);
            switchLoginTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkManager.getInstance().startTracking();
                }
            });
        }

        // Shown on the SdkManager context rather than a specific activity.
        dialog.show();
    }

    // 自动检测并加载所有扩展
    public void loadExtensions() {
        // Runs once, like init. It reads extensionClassNames, so it creates nothing if the
        // configuration has not been parsed yet. Classes that fail to load, are not PayPlugin
        // subclasses, or fail to construct are skipped silently.
        synchronized (this) {
            if (!extensionsLoaded) {
                extensionsLoaded = true;

                for (String extensionClass : extensionClassNames) {
                    ClassLoader loader = this.getClass().getClassLoader();
                    try {
                        Class<PayPlugin> agentClass = PayPlugin.class;
                        Class loaded = loader.loadClass(extensionClass);
                        Class clazz = agentClass;
                        if (clazz.isAssignableFrom(loaded)) {
                            PayPlugin extension = (PayPlugin) loaded.newInstance();
                            extensions.add(extension);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    public final Bitmap getAppIconBitmap() {
        PackageManager pm = getApplication().getPackageManager();
        Drawable drawable = pm.getApplicationIcon(getApplication().getApplicationInfo());
        Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 185) + drawable.getClass().getName());
        // Bitmap icons are returned directly. Any other drawable type is drawn into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawableToBitmap(drawable);
    }

    public void runVivoPrivilegeCallback() {
        // Runs the stored callback only when one was set through setvivoPrivilegeGame.
        if (vivoPrivilegeCallback != null) {
            vivoPrivilegeCallback.run();
        }
    }

    public void reportGameInfo(String gameCoins, String level, int gameId, String gameCoinNum, String vipLevel, String zoneId, int vipScore, int historyChargeSum, String subGameId) {
        // Forwards the game profile only to initialized agents, in creation order.
        for (PayAgent channel : channels) {
            if (channel.isInited()) {
                channel.reportUserGameInfo(gameCoins, level, gameId, gameCoinNum, vipLevel, zoneId, vipScore, historyChargeSum, subGameId);
            }
        }
    }

    public void setPayListener(PayListener listener) {
        // A listener set after agents initialized still learns about each of them right away.
        // Agents that finish later are reported through notifyChannelReady.
        this.payListener = listener;
        if (this.payListener != null) {
            // 已初始化的渠道立即回调
            for (PayAgent channel : channels) {
                if (channel != null && channel.isInited()) {
                    this.payListener.onChannelReady(channel);
                }
            }
        }
    }

    // 按类型查找渠道并尝试初始化
    public boolean tryPayType(int payType) {
        // Only the first agent with the type is tried. Its initChannel result is returned, and
        // false means no agent has that type. With a market type of 0, this looks for an agent of
        // type 0.
        for (PayAgent channel : channels) {
            if (channel.getPayType() == payType) {
                return initChannel(channel);
            }
        }
        return false;
    }

    // 初始化指定渠道，同时检查扩展是否存在同 payType 且未初始化的扩展
    public final boolean initChannel(PayAgent channel) {
        // An initialized agent counts as available. Its fee info is reported each time, with an
        // empty string until its init has finished.
        if (channel.isInited()) {
            if (channel.isInitFinished()) {
                PayReporter.reportFeeInfo(channel.getPayType(), channel.getFeeInfoString());
            } else {

                PayReporter.reportFeeInfo(channel.getPayType(), "");
            }
            return true;
        }
        // 已初始化的扩展移出列表；仍有同类型扩展未初始化时不初始化渠道
        Iterator<PayPlugin> iter = extensions.iterator();
        // Prunes initialized plugins from the list as it scans. A plugin of the same type that is
        // still uninitialized returns false before the agent is touched, so the agent waits for
        // that plugin.
        while (iter.hasNext()) {
            PayPlugin ext = iter.next();
            if (ext.isInited()) {
                iter.remove();
            } else if (ext.getPayType() == channel.getPayType()) {
                return false;
            }
        }
        // The agent's own init result decides availability.
        return channel.init(SdkManager.getInstance().getContext());
    }

    public void runExitCallback() {
        // Runs gameExitCallback only. openExitGame chooses among the other exit callbacks.
        if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    // 兜底：市场类型可用时返回市场类型
    public final int fallbackPayType() {
        // Tries the market type, which may start its agent's init, and returns 0 if it is not
        // available.
        if (tryPayType(marketType)) {
            return marketType;
        }
        return 0;
    }

    public void dismissProgressDialog() {
        // Returns early only when a dialog exists and is already hidden. With no dialog, a dismiss
        // is still posted, which just clears the field.
        if (progressDialog != null && !progressDialog.isShowing()) {
            return;
        }
        Logger.debug(logTag, StringDecoder2.decryptString(new byte[]{}, 46));
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Cleared so the next showProgressDialog creates a fresh dialog.
                progressDialog = null;
            }
        });
    }

    public void setExitCallback(Runnable callback) {
        this.gameExitCallback = callback;
    }

    // 下载文件到指定目录，文件名优先取响应头
    public void downloadFile(String savePath, String urlStr) {
        try {
            System.currentTimeMillis();
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.setConnectTimeout(15000);

            // The default file name is the URL text after the last decoded delimiter. When the
            // response header is present and the decoded pattern matches it, capture group 1
            // replaces that name.
            String defaultName = urlStr.substring(urlStr.lastIndexOf(StringDecoder2.decryptString(new byte[]{}, 158)) + 1);
            String disposition = conn.getHeaderField(StringDecoder.decryptString(new byte[]{}, 55));
            if (disposition != null) {
                Pattern pattern = Pattern.compile(StringDecoder2.decryptString(new byte[]{}, 108));
                Matcher matcher = pattern.matcher(disposition);
                if (matcher.find()) {
                    defaultName = matcher.group(1);
                }
            }

            InputStream inputStream = conn.getInputStream();
            // Fails only when there is no length and no stream. The exception is absorbed by the
            // outer catch.
            if (conn.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(StringDecoder2.decryptString(new byte[]{}, 209));
            }
            File file = new File(savePath);
            // Creates the target directory and any missing parents.
            if (!file.exists()) {
                file.mkdirs();
            }

            String separator = StringDecoder2.decryptString(new byte[]{}, 159);
            // The canonical base directory always ends with a separator, so the prefix check below
            // cannot match a sibling directory whose name merely starts the same way.
            String baseDir = new File(savePath + separator).getCanonicalPath();
            if (!baseDir.endsWith(File.separator)) {
                baseDir = baseDir + File.separator;
            }
            File targetFile = new File(savePath + separator + defaultName);
            // A name that resolves outside the base directory, for example one containing ".."
            // segments, abandons the download after closing the stream.
            if (!targetFile.getCanonicalPath().startsWith(baseDir)) {
                inputStream.close();
                return;
            }

            // Copies in 1 KB chunks. The output stream is closed by try-with-resources, and the
            // input stream by the finally block.
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                byte[] buf = new byte[1024];
                while (true) {
                    int ch = inputStream.read(buf);
                    if (ch == -1) break;
                    fileOutputStream.write(buf, 0, ch);
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
        }
    }

    public void savePayType(int payType) {
        int currentPayType = KvStore.getInt(StringDecoder2.decryptString(new byte[]{}, 137), 0);
        // Writes whenever the stored value is 0 or differs from the new type, and skips the write
        // only when they are already equal.
        if (currentPayType == 0 || currentPayType != payType) {
            KvStore.putInt(StringDecoder2.decryptString(new byte[]{}, 223), payType);
        }
        // The cache follows every call, including calls for rejected payments.
        payTypeCache = payType;
        // Types 10 and 11 also bump the retry count in PayRecordManager.
        if (11 == payType || 10 == payType) {
            PayRecordManager.getInstance().incrementRetry();
        }
    }

    public int getSavedPayType() {
        // A cache of 0 forces a read from KvStore, so a stored 0 is read again on every call.
        if (payTypeCache == 0) {
            payTypeCache = KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 44), 0);
        }
        return payTypeCache;
    }

    public void addPayResultListener(PayResultListener listener) {
        if (listener == null) {
            return;
        }
        // Buffered orders go to all current listeners, including earlier ones, and then the buffer
        // is cleared. Orders are only buffered while there were no listeners.
        payResultListeners.add(listener);
        // 如果有待处理的订单，立即通知
        if (pendingOrders != null && pendingOrders.size() > 0) {
            for (PayParams pendingData : pendingOrders) {
                notifyPayResultListeners(pendingData);
            }
            pendingOrders.clear();
        }
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap uses the drawable's intrinsic size. A drawable without one reports -1, and
        // createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean openAppraise() {
        // Opens the market page for the package name that Utils supplies and returns
        // Utils.openMarket's result.
        return openMarket(Utils.getMarketPackage());
    }

    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        // The callback runs on the main thread if one is registered, otherwise nothing happens.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (getCertificationCallback(PayManager.this) != null) {
                    getCertificationCallback(PayManager.this).run();
                }
            }
        });
    }

    public void openExitGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Runnable callback = null;
                // Priority is openExitGameCallback, then exitGameCallback, and only when both are
                // null the built-in exit dialog.
                if (getOpenExitGameCallback(PayManager.this) == null) {
                    if (getExitGameCallback(PayManager.this) == null) {
                        showExitDialog();
                        return;
                    } else {
                        callback = getExitGameCallback(PayManager.this);
                    }
                } else {
                    callback = getOpenExitGameCallback(PayManager.this);
                }

                callback.run();
            }
        });
    }

    public boolean openMarket(String packageName) {
        // Uses the current activity from SdkManager.
        return Utils.openMarket(SdkManager.getInstance().getActivity(), packageName);
    }

    public void openMoreGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. With no callback registered the request is ignored.
                if (getMoreGameCallback(PayManager.this) != null) {
                    getMoreGameCallback(PayManager.this).run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    public void setOpenExitGameCallback(Runnable callback) {
        // Registering this makes isExitGame true and makes openExitGame skip the built-in dialog.
        this.openExitGameCallback = callback;
    }

    public void setvivoPrivilegeGame(Runnable callback) {
        // Stores the callback and then runs any pending callback. The pending callback is not
        // cleared, so it runs on every call.
        vivoPrivilegeCallback = callback;
        if (pendingPrivilegeCallback != null) {
            pendingPrivilegeCallback.run();
        }
    }
}
