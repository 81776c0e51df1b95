// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): a purchase event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {

    public SEPurchaseEventModel(String orderId, double payAmount, String currencyType, String payType,
                                String productId, String productName, int productNum, int payStatus,
                                String failReason, JSONObject customProperties) {
    }
}
