package com.obvalia.pay.pay.model;

import org.json.JSONObject;

/**
 * One top-up choice of the recharge screen: the amount to pay and the bonus the server adds for
 * it. The screens start from built-in amounts with no bonus and overwrite them with the server's
 * "/topup/config" entries.
 */
public class TopUpConfig {
    private int amount;
    private int reward;

    public TopUpConfig(int amount, int reward) {
        this.amount = amount;
        this.reward = reward;
    }

    /**
     * Missing keys keep the current values.
     */
    public TopUpConfig parse(JSONObject json) {
        if (json != null) {
            amount = json.optInt("amount", amount);
            reward = json.optInt("reward", reward);
        }
        return this;
    }

    public int amount() {
        return amount;
    }

    public int reward() {
        return reward;
    }
}
