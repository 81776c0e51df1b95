/*
 * Sends openId and appId to a server through DataLoader and turns the reply into an integer status
 * plus message for a StatusCallback. Success gives 1 or 0 from the verified flag; failures give -1
 * or -2.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 游戏发行渠道的网络请求
 *
 */

public class ChannelRequest {

    public static void requestChannel(String openId, String appId, final ChannelInfoLoader.StatusCallback callback){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put(StringDecoder2.decode(new byte[]{}, 80), appId);

        params.put(StringDecoder2.decode(new byte[]{}, 6), openId);
        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or code 0 reports -1, and every other load error reports -2;
                // neither passes a message.
                if(error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResponse data) {
                // The cast holds because the parser passed to DataLoader.load below returns a
                // ChannelResponse.
                ChannelResponse response = (ChannelResponse)data;
                if(response.isSuccess()){
                    callback.onResult(response.isVerified()?1:0,response.getMessage());
                } else {
                    // A reply marked unsuccessful reports -2 like a load error but keeps the
                    // server's message.
                    callback.onResult(-2,response.getMessage());
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsData) {
                // Code, message and verified are read through JsonParser; isSuccess and isVerified
                // in the callback depend on them.
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(jsData, StringDecoder.decryptString(new byte[]{}, 170)));
                response.setMessage(JsonParser.getString(jsData,StringDecoder.decryptString(new byte[]{}, 30)));
                response.setVerified(JsonParser.getBoolean(jsData,StringDecoder.decryptString(new byte[]{}, 6)));
                return response;
            }
        };
        DataLoader.load(StringDecoder2.decode(new byte[]{}, 170),params,loadCallback,parser);
    }
}
