// Stand-in for the ZkView interactive-scene renderer (com.wrapper.ZkViewSDK), which no registry serves. It is a
// renderer that isn't rebuilt here: it loads no scene (loadFullView answers null) and the player calls do nothing.
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public class ZkViewSDK {

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public enum KEY {
    }

    public enum Event {
    }

    public interface ActionCallBack {
        void preLoadInfo(Map map, Map properties);

        void onVideoStart(Map map, String event, int sceneId, int position, Map properties);

        void onVideoPause(Map map, String event, int sceneId, int status, int position, Map properties);

        void onVideoProgress(Map map, String event, int sceneId, int progress, int maxProgress, Map properties);

        void onVideoPlayEnd(Map map, String event, int sceneId, int status, int position, Map properties);

        void doAdClick(Map map, String event, Event ev, int sceneId, String action, int position, Map properties);

        void onLoadSuccess(Map map, String event, int sceneId, Map properties);

        void onLoadFailed(Map map, String event, Map properties);

        void onSceneExpose(Map map, String event, String action, int sceneId, Map properties);

        void doAction(Map map, String event, Event ev, String action, int sceneId, Map properties);

        void doOtherAction(Map map, String event, Event ev, int sceneId, Map properties);
    }

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    /** No renderer: no scene view. */
    public View loadFullView(Activity activity, Context context, String path, boolean autoPlay, Object params,
                             int scene, Object extras, ActionCallBack callback) {
        return null;
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }
}
