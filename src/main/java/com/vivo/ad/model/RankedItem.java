/*
 * Holds an order number, a weight and a label read from one JSON object. Instances are compared by
 * weight alone, so a sort puts lower weights first and ignores both order and label.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class RankedItem implements Comparable<RankedItem>, Serializable {
    private int order;
    private int weight;
    private String label;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 171) +
                order +
                StringDecoder2.decode(new byte[]{}, 43) + weight +
                "'" + StringDecoder.decode(new byte[]{}, 10) + label +
                "'}";
    }

    /**
     * None of the three lookups passes a fallback, so the values for missing keys come from
     * JsonParserUtil's default overloads.
     */
    public RankedItem(JSONObject json) {
        order = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 62),
                json);
        weight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 72),
                json);
        label = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 192),
                json);
    }

    public int getWeight() {
        return weight;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(RankedItem other) {
        // Computed by subtraction. For example, weights 3 and 7 give -4, so the item with weight 3
        // sorts first, and equal weights give 0 even when the labels differ.
        return this.getWeight() - other.getWeight();
    }
}
