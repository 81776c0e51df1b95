package app.stats.callback;

import app.model.Request2;
import app.model.UserInfo;

public interface SessionCallback {
    /**
     * 会话更新回调
     *
     * @param request2    请求对象
     * @param sessionData 会话数据
     */
    void onSessionUpdate(Request2 request2, UserInfo sessionData);
}
