/*
 * Shows timed floating-layer ads from a per-scene queue over the main ad content, hiding that
 * content while a layer is on screen. bind supplies the queues, a view factory and callbacks.
 * obtainView is then polled with a time value and a scene, acting as a state machine over shared
 * fields: it takes the head entry once its start time arrives, returns the layer built by
 * FloatLayerMotion, and drops the entry after its end time. startLoop polls scene 2 once per
 * second on the main thread, while beginScene, endScene and release stop or reset this and report
 * through FloatLayerListener.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appinfo.holder.AdViewHolder;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRewardInfo;
import com.vivo.ad.view.AnimationView;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.factory.FloatLayerViewFactory;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

/**
 * 悬浮层管理类
 */
public class FloatLayerView extends FrameLayout {

    /**
     * 悬浮层事件的监听器
     */
    public interface FloatLayerListener {

        /**
         * @param scene 当前所处的场景
         */
        void onSceneChanged(int scene);

        /**
         * @param times     展示的第几个广告
         * @param action    事件
         * @param requestId 请求id
         */
        void onFloatLayerEvent(int times, int action, String requestId);

        /**
         * @param action    事件
         * @param requestId 请求id
         */
        void onReport(String action, String requestId);
    }

    /**
     * Maps a scene id to its queue of ad entries. The head of each queue is the entry currently
     * shown or waited on. Only bind sets this, and only when the ad's group map is non-empty.
     */
    private LinkedHashMap<Integer, LinkedList<AdRewardInfo>> scenes;
    private View contentView;
    /**
     * When started is true, obtainView stops the scheduler and returns null. showing means a layer
     * for configInfo is on screen. pendingShow means the content view was hidden for a
     * single-entry queue and must be made visible again once the queue empties.
     */
    private boolean started, showing, pendingShow;
    private Handler mainHandler;
    private FloatLayerMotion motion;
    private ScheduledExecutorService scheduler;
    private ADWidgetClickListener callback;
    private FloatLayerListener listener;

    /**
     * scene is the scene last passed to obtainView. frameCount is the counter startLoop feeds to
     * obtainView as its time value. shownCount counts layers created since the last reset and is
     * passed to onFloatLayerEvent.
     */
    private int scene, frameCount, shownCount;
    private AdRewardInfo configInfo;
    private AdInfo adModel;
    private RelativeLayout currentFloatLayer;
    private FloatLayerViewFactory viewFactory;

    public static int getFloatlayerEndingScene() {
        return FLOATLAYER_ENDING_SCENE;
    }

    /**
     * 悬浮层的最后一个场景
     */
    public static final int FLOATLAYER_ENDING_SCENE = 2;

    public FloatLayerView(Context context) {
        super(context);
    }

    /**
     * Motion readings return 0 when no layer is active, that is before the first layer or after
     * resetLayer.
     */
    public double getAngel() {
        if (motion != null) {
            return motion.getAngle();
        }
        return 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return currentFloatLayer;
    }

    public double getDistance() {
        if (motion != null) {
            return motion.getDistance();
        }
        return 0;
    }

    public AdRewardInfo getFloatLayerConfigInfo() {
        return configInfo;
    }

    public double getSpeed() {
        if (motion != null) {
            return motion.getSpeed();
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus during the ending scene ends it early, which discards its remaining
        // entries if a layer is showing.
        if (scene == FLOATLAYER_ENDING_SCENE) {
            if (!hasWindowFocus) {
                endScene();
            }
        }
    }

    /**
     * 重置悬浮层
     */
    private void resetLayer() {
        if (motion != null) {
            motion.destroy();
            motion = null;
        }
        // The listener gets the scene at reset time, so this fires on every release and whenever a
        // layer's time runs out.
        if (listener != null) {
            listener.onSceneChanged(scene);
        }
        showing = false;
        // pendingShow is left as is, so a later empty-queue check can still restore the content
        // view.
        configInfo = null;
    }

    private void pauseContentView() {
        if (contentView instanceof com.vivo.ad.view.AnimationView) {
            ((AnimationView) contentView).pause();
        }
    }

    private void shutdownScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public void bind(AdInfo adInfo, FloatLayerViewFactory floatLayerViewFactory, ADWidgetClickListener callback, FloatLayerListener listener) {
        adModel = adInfo;
        LinkedHashMap<Integer, LinkedList<AdRewardInfo>> groupMap = adInfo.getGroupMap();
        // A null or empty group map keeps any queues from an earlier bind. The map is stored as
        // returned, so the removals and clears below act on it.
        if (groupMap != null && groupMap.size() > 0) {
            scenes = groupMap;
        }
        this.viewFactory = floatLayerViewFactory;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * 释放所有悬浮广告资源
     */
    public void release() {
        resetLayer();
        shutdownScheduler();
    }

    /**
     * 提前结束当前场景
     */
    public void endScene() {

        started = false;
        if (scenes == null) {
            return;
        }
        LinkedList<AdRewardInfo> sources = scenes.get(scene);
        if (sources == null || sources.size() <= 0) {
            return;
        }
        // Acts only while a layer is showing. It clears the current scene's whole queue, so no
        // later entry of that scene appears, then releases the layer and the scheduler.
        if (showing) {
            sources.clear();
            String requestId = configInfo != null ? configInfo.getRequestId() : "";
            reportEvent(oOOO0o0_2.oOOO0o0(new byte[]{}, 225), requestId);
            release();
        }
    }

    /**
     * 重置计数并释放当前悬浮层
     */
    public void beginScene() {
        // Sets started, so every obtainView call stops the scheduler and returns null until
        // endScene clears it. A pending content view is made visible first, because release resets
        // showing.
        shownCount = 0;
        started = true;
        if (showing) {
            if (pendingShow && contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                pendingShow = false;
            }
        }
        String requestId = configInfo != null ? configInfo.getRequestId() : "";
        reportEvent(oOOO0o0_2.oOOO0o0(new byte[]{}, 20), requestId);
        release();
    }

    private void reportEvent(String action, String requestId) {
        if (listener != null) {
            listener.onReport(action, requestId);
        }
    }

    /**
     * 刷新悬浮层广告资源
     *
     * @param timer       当前时间值
     * @param currScene   场景
     * @param contentView 非悬浮层广告内容，可以使视频或背景等
     * @return 悬浮层视图，无可展示时为null
     */
    public View obtainView(long timer, int currScene, View contentView) {
        this.contentView = contentView;

        // contentView is replaced on every call, including with null from startLoop, before this
        // early exit.
        if (started) {
            shutdownScheduler();
            return null;
        }
        scene = currScene;
        LinkedList<AdRewardInfo> source = scenes == null ? null : scenes.get(currScene);
        if (source != null) {
            int size = source.size();
            // While showing, the layer stays until a time value strictly greater than its end time
            // arrives. For example, with start 3 and end 8, the layer shows at timer 3 and is
            // dropped at timer 9. This branch always returns null, because the layer was already
            // returned when it started.
            if (showing) {
                if (configInfo != null && configInfo.getEndTime() < timer) {
                    String requestId = configInfo.getRequestId();
                    reportEvent(oooooO_2.oOOO0o0(new byte[]{110}, 92), requestId);
                    resetLayer();
                    source.remove(0);
                    started = false;
                }
                // Once the queue is empty, the content view hidden for a single entry is restored,
                // the loop stops and the count resets.
                if (source.size() == 0) {
                    if (pendingShow && contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                    shutdownScheduler();
                    shownCount = 0;
                }
            } else {
                if (size > 0) {
                    // configInfo persists across calls, so an entry waiting for its start time is
                    // not re-read on each poll.
                    if (configInfo == null) {
                        configInfo = source.get(0);
                        if (configInfo == null) {
                            return null;
                        }
                    }
                    // Invalid entries are dropped one per call, and the next poll tries the
                    // following entry.
                    if (!configInfo.isValid()) {
                        source.remove(0);
                        configInfo = null;
                        return null;
                    }
                    if (configInfo.getStartTime() > timer) {
                        return null;
                    }
                    showing = true;
                    // size still includes this entry. With more entries queued the content is
                    // paused; with only one, pendingShow records that the content must be shown
                    // again once that entry ends.
                    if (size > 1) {
                        pauseContentView();
                    } else {
                        pendingShow = true;
                    }
                    if (contentView != null) {
                        contentView.setVisibility(GONE);
                    }
                    // Each layer gets a fresh motion object, which resetLayer destroys.
                    motion = new FloatLayerMotion(getContext(), adModel, DisplayUtils.getScreenParam(getContext()),
                            callback, configInfo, viewFactory);
                    shownCount++;

                    if (motion.getFloatLayer() == null) {
                        return null;
                    }

                    currentFloatLayer = motion.getFloatLayer();
                    // The one-shot pre-draw listener sends the shown event once, on the layer's
                    // first drawn frame, reading shownCount and configInfo as they are at that
                    // moment.
                    currentFloatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            currentFloatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (listener != null) {
                                listener.onFloatLayerEvent(shownCount, configInfo.getRewardType(), configInfo.getRequestId());
                            }
                            return true;
                        }
                    });
                    return currentFloatLayer;
                } else if (this.scene == FLOATLAYER_ENDING_SCENE) {
                    shutdownScheduler();
                }
            }
        }
        return null;
    }

    /**
     * 启动循环
     */
    public void startLoop(final AdViewHolder holder) {
        if (scenes == null) {
            return;
        }
        // Scene 2 is FLOATLAYER_ENDING_SCENE, and the loop starts only when that scene has
        // entries.
        LinkedList<AdRewardInfo> twoList = scenes.get(2);
        if (twoList != null && twoList.size() > 0) {
            // endScene clears started so obtainView is not blocked, and it ends any layer still
            // showing in the current scene.
            endScene();
            frameCount = 0;
            shownCount = 0;
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // One worker thread ticks with no initial delay and a one-second period. Each tick
            // only posts to the main handler, because views must be created and attached on the
            // main thread.
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    mainHandler.post(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            // frameCount is post-incremented, so successive ticks pass 0, 1, 2 and
                            // so on, and each entry's start and end times are compared with these
                            // counts.
                            final View floatLayer = obtainView(frameCount++, FLOATLAYER_ENDING_SCENE, null);
                            // The layer is attached only when the holder view is a ViewGroup;
                            // otherwise it is returned but never added to the screen.
                            if (floatLayer != null && holder != null) {
                                View holderView = holder.getView();
                                if (holderView instanceof ViewGroup) {
                                    ((ViewGroup) holderView).addView(floatLayer);
                                    holder.notifyFloatLayerAdded();
                                }
                            }
                        }
                    });
                }

            }, 0, 1, TimeUnit.SECONDS);
        }
    }
}
