package app.stats.callback;

public interface ResultCallback {
    /**
     * 结果回调
     *
     * @param isSuccess true，成功；false，失败
     * @param responseContent 结果
     */
    void onResult(boolean isSuccess, String responseContent);
}
