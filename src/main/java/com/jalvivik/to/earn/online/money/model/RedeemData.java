/*
 * Read-only copy of one redeem plan from the server's JSON. MainActivity builds one for each
 * element of the plans array and shows it through the getters.
 */
package com.jalvivik.to.earn.online.money.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the server's redeem plans.
 */
public class RedeemData {

    String PlanId, Type, Amount, Country;
    int Coin;

    /**
     * Every key is required. A missing "plan_id", "type", "coin", "amount" or "country" throws
     * JSONException, and so does a "coin" that cannot be read as a number.
     */
    public RedeemData(JSONObject plan) throws JSONException {
        PlanId = plan.getString("plan_id");
        Type = plan.getString("type");
        Coin = plan.getInt("coin");
        Amount = plan.getString("amount");
        Country = plan.getString("country");
    }

    public String getPlanId() {
        return PlanId;
    }

    public String getType() {
        return Type;
    }

    public int getCoin() {
        return Coin;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCountry() {
        return Country;
    }
}
