/*
 * Describes one order's outcome: cpOrderNumber, transNo, price text and result code. Instances are
 * filled only through the nested Builder or built from a VivoPayInfo.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private int resultCode;

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The result record of a pay request that ended before the vendor answered. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // Copies cpOrderNo, transNo and orderAmount. resultCode is never set here and stays 0, so
        // a caller that needs another code must build the record itself.
        return new Builder().cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getTransNo())
                .productPrice(payInfo.getOrderAmount()).build();
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    /**
     * Fills a single OrderResultInfo, and build hands back that same object each time, so setter
     * calls after build change a record already returned.
     */
    public static class Builder {
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
