/*
 * A product to buy: its store id (name) and its purchase type, one of Billing's PURCHASE_TYPE_*
 * values.
 */
package com.google;

public class SkuItem {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
