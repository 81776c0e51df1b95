/*
 * Fetches one ad configuration for a placement id. The constructor builds a request from the id
 * and the current orientation state, and call() runs it and reports the outcome to an optional
 * callback.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppRuntime;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder2;

public class FetchTask implements Callable<AdConfig> {
    private FetchCallback callback;

    private ParamRequest request;

    public FetchTask(String posId, FetchCallback callback){
        this.callback = callback;
        HashMap<String , String> params = new HashMap<String , String>();
        params.put(StringDecoder2.decode(new byte[]{}, 21),posId);
        String value = String.valueOf(AdUtils.getOrientationState());
        params.put(StringDecoder2.decode(new byte[]{}, 123),value);
        // The request is built once here, so the orientation value is the one read at construction
        // time, not when call() runs.
        request = new ParamRequest(2,com.vivo.mobilead.model.ApiConfig.REQUEST_URL,params,null,new SingleAdParser());
    }
    @Override
    public AdConfig call() throws Exception {

        HttpRequestTask task = new HttpRequestTask(request, true, "", AppRuntime.getPackageName() , "", "");
        try {
            AdConfig post = (AdConfig) task.execute();
            if (callback != null){
                callback.onSuccess(post);
            }
            return post;
        } catch (DownloadException e) {
            if (callback != null){
                callback.onFailed(e.getCode(),e.getErrorMessage());
            }
        }
        return null;
    }
}
