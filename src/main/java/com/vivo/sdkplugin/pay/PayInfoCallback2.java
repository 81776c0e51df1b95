/*
 * Command callback, built with code 50203, that turns the command's parameters into a VivoPayInfo
 * and passes it to UnionSdkManager's pay listener. buildPayInfo first compares the sender package
 * parameter with an expected value. When they differ it returns null, and doExec still passes that
 * null on. Otherwise each order field is copied from a named parameter into a VivoPayInfo.Builder.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PayInfoCallback2 extends Callback {
    public PayInfoCallback2() {
        super(50203);
    }

     private VivoPayInfo buildPayInfo(){
         String fromPackage = getParam(StringDecoder2.decode(new byte[]{}, 16));
         LOG.d(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 46) + fromPackage);
         // TextUtils.equals returns false when the parameter is missing and the expected value is
         // not null, so no pay info is built.
         if(!TextUtils.equals(fromPackage, StringDecoder.decryptString(new byte[]{}, 108))){
             return null;
         }
         VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
         builder.setAppId(getParam(StringDecoder.decryptString(new byte[]{}, 149)));
         builder.setCpOrderNo(getParam(StringDecoder2.decode(new byte[]{}, 172)));
         builder.setProductName(getParam(StringDecoder2.decode(new byte[]{}, 174)));
         builder.setProductDesc(getParam(StringDecoder.decryptString(new byte[]{}, 182)));
         builder.setOrderAmount(getParam(StringDecoder.decryptString(new byte[]{}, 216)));
         builder.setVivoSignature(getParam(StringDecoder2.decode(new byte[]{}, 31)));
         builder.setExtUid(getParam(StringDecoder2.decode(new byte[]{}, 22)));
         builder.setNotifyUrl(getParam(StringDecoder.decryptString(new byte[]{}, 225)));
         builder.setExpireTime(getParam(StringDecoder.decryptString(new byte[]{}, 51)));
         // Adds one extension entry with a fixed key and fixed value, followed by a second entry
         // that carries the fromId parameter.
         builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 74));
         String fromId = getParam(StringDecoder2.decode(new byte[]{}, 239));
         builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 145), fromId);
         builder.setExtInfo(getParam(StringDecoder.decryptString(new byte[]{}, 157)));
         return builder.build();
     }


    @Override
    public void doExec(final Context context, boolean result) {
        VivoPayInfo vivoPayInfo = buildPayInfo();
        // The listener gets null when the package check in buildPayInfo fails.
        UnionSdkManager.getInstance().notifyPayListener(vivoPayInfo);
    }
}
