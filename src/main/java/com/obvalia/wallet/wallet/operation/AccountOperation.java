/*
 * Requests the wallet balance with an empty JSON body and reports through an OnGetBalance
 * callback. On success it passes the "balance" number and the withdrawal account parsed from the
 * "ent" object; on failure it passes the result's error message.
 */
package com.obvalia.wallet.wallet.operation;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.wallet.wallet.model.SalaryAccount;

import org.json.JSONObject;

public class AccountOperation {

  public interface OnGetBalance {
    void onSuccess(double balance, SalaryAccount account);

    void onFailure(String msg);
  }

  public static void fetchBalance(
      @Nullable LifecycleOwner owner, final OnGetBalance onGetBalance) {
    new HttpTaskBuilder("/trade/wallet/balance")
        .putParams(new JSONObject())
        .setLifecycleOwner(owner)
        .setListener(httpTask -> onBalanceResponse(onGetBalance, httpTask))
        .build();
  }

  private static void onBalanceResponse(OnGetBalance onGetBalance, HttpTask httpTask) {
    if (httpTask.result.success) {
      JSONObject balanceObject = httpTask.result.data.optJSONObject("ent");
      // A successful response without "ent" calls neither callback method.
      if (balanceObject == null) {
        return;
      }

      // With a null callback the response is dropped in both branches.
      if (onGetBalance != null) {
        // optDouble gives NaN when "balance" is absent. A missing "withdraw_account" makes parse
        // return null, so the account argument can be null.
        onGetBalance.onSuccess(balanceObject.optDouble("balance"),
            new SalaryAccount().parse(balanceObject.optJSONObject("withdraw_account")));
      }
    } else if (onGetBalance != null) {
      onGetBalance.onFailure(httpTask.result.getErrorMessage());
    }
  }
}
