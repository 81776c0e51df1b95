package com.vivo.unionsdk.cmd;

/** Reports orders as delivered. */
public class SendCompleteOrderCommand extends BaseCommand {

    public void setParams(String orders) {
        // Orders go as one string under "orders", not a JSON array.
        put("orders", orders);
    }
}
