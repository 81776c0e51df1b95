package app.weighted;

import android.util.Pair;

import java.util.Random;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedPicker {

    /**
     * 按权重随机选取一组，返回该组的两个整数值；失败时返回 (-1,-1)
     */
    public static Pair<Integer, Integer> pick(String string) {
        try {
            Logger.log(StringDecoder.decryptString(new byte[]{0x30, 0x4c, 0x58, 0x43, 0x6a, 0x4f, 0x32, 0x5a, 0x38, 0x49, 0x62, 0x6a, 0x72, 0x74, 0x32, 0x36, 0x37, 0x49, 0x58, 0x67, 0x6c, 0x77, 0x3d, 0x3d, 0x0a},158),StringDecoder.decryptString(new byte[]{},239)+string);

            JSONObject jsonObject = new JSONObject(string);



            Logger.log(StringDecoder.decryptString(new byte[]{},236),StringDecoder.decryptString(new byte[]{},232)+jsonObject);
            JSONArray groupsArray = jsonObject.optJSONArray(StringDecoder.decryptString(new byte[]{},32));

            JSONArray weights = jsonObject.optJSONArray(StringDecoder.decryptString(new byte[]{},83));
            if (weights.length()!=groupsArray.length()) {
                throw new Exception(StringDecoder2.decode(new byte[]{},60));
            }

            if (groupsArray.length()==0) {
                return new Pair<>(-1,-1);

            } else if (groupsArray.length()==1) {
                JSONObject groupJSON = groupsArray.getJSONObject(0);

                int group = groupJSON.optInt(StringDecoder2.decode(new byte[]{},126),-1);
                int count = groupJSON.optInt(StringDecoder2.decode(new byte[]{},227),-1);
                return new Pair<>(group,count);

            } else {
                // 多组
                // 计算总权重
                int totalWeight = 0;
                for (int i = 0; i < weights.length(); i++) {
                    totalWeight += weights.getInt(i);
                }
                Random random = new Random();
                int randomValue = random.nextInt(totalWeight); // 0到totalWeight-1的随机数
                Logger.log(StringDecoder2.decode(new byte[]{},1),StringDecoder2.decode(new byte[]{},112)+totalWeight);
                Logger.log(StringDecoder2.decode(new byte[]{},16),StringDecoder2.decode(new byte[]{},108)+randomValue);

                int currentWeightSum = 0;
                for (int i = 0; i < weights.length(); i++) {
                    currentWeightSum += weights.getInt(i);
                    if (randomValue < currentWeightSum) {
                        JSONObject groupItem = groupsArray.getJSONObject(i);

                        int group = groupItem.optInt(StringDecoder.decryptString(new byte[]{},36),-1);
                        int count = groupItem.optInt(StringDecoder.decryptString(new byte[]{},38),-1);
                        Logger.log(StringDecoder2.decode(new byte[]{},102),StringDecoder2.decode(new byte[]{},189)+group);
                        Logger.log(StringDecoder.decryptString(new byte[]{},200),StringDecoder2.decode(new byte[]{},191)+count);
                        Logger.log(StringDecoder2.decode(new byte[]{},60),StringDecoder2.decode(new byte[]{},144)+i);
                        Logger.log(StringDecoder.decryptString(new byte[]{},219),StringDecoder.decryptString(new byte[]{},129)+weights.getInt(i));
                        return new Pair<>(group,count);
                    }
                }
            }

        } catch (Exception e) {
            Logger.logError(StringDecoder.decryptString(new byte[]{},86),StringDecoder2.decode(new byte[]{},202)+e.getMessage(),e);
        }
        return new Pair<>(-1,-1);
    }
}
