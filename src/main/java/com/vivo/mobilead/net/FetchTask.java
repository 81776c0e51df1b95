package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceInfo2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder2;

public class FetchTask implements Callable<AdResponse> {
    private FetchCallback callback;

    private AdRequest request;

    public FetchTask(String posId, FetchCallback callback){
        this.callback = callback;
        HashMap<String , String> params = new HashMap<String , String>();
        params.put(StringDecoder2.decode(new byte[]{}, 21),posId);
        String value = String.valueOf(AdUtils.getOrientationState());
        params.put(StringDecoder2.decode(new byte[]{}, 123),value);
        request = new AdRequest(2,com.vivo.mobilead.model.ApiConstants.REQUEST_URL,params,null,new ResponseParser());
    }
    @Override
    public AdResponse call() throws Exception {

        HttpRequestTask task = new HttpRequestTask(request, true, "", DeviceInfo2.getPackageName() , "", "");
        try {
            AdResponse post = (AdResponse) task.execute();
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
