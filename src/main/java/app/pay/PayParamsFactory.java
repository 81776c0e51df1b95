package app.pay;

import app.model.UserInfo;

// Makes the order that PayManager hands on for a paid order found again (order replenishment).
public class PayParamsFactory {
    /**
     * Builds an order with the trade number from user's id, status 0, and the pay type PayManager
     * last saved. A null user throws.
     */
    public static PayParams create(UserInfo user) {
        PayParams params = new PayParams();
        params.setTradeNo(user.getId());
        params.setStatus(0);
        params.setPayType(PayManager.instance().getSavedPayType());
        return params;
    }
}
