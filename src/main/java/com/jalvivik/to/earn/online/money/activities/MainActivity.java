/*
 * Home screen that routes to the offer, verify, refer and profile screens and lists the redeem
 * plans fetched from the server. onCreate binds views through ButterKnife, wires the listeners in
 * FirstLoad, then calls GetRedeemPlans. That method posts the encrypted unique id and, on a
 * positive flag, rebuilds AllRedeem and the list adapter together. Choosing a row hands the
 * matching RedeemData to SelectedRedeem through its static SelectedPlan field before starting it,
 * so AllRedeem and the adapter rows must stay in the same order.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.model.RedeemData;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen after sign-in: opens the earning and profile screens and lists the server's redeem
 * plans; a plan opens SelectedRedeem.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This activity, kept so the asynchronous callbacks can show dialogs and toasts and start
     * screens.
     */
    Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnTodayOffer)
    Button btnTodayOffer;
    @BindView(R.id.btnVerifyEarn)
    Button btnVerifyEarn;
    @BindView(R.id.btnReferEarn)
    Button btnReferEarn;
    @BindView(R.id.btnProfile)
    Button btnProfile;
    @BindView(R.id.listRedeem)
    ListView listRedeem;

    /**
     * Parallel to the adapter rows: index i holds the plan shown at row i, which onItemClick
     * relies on.
     */
    List<RedeemData> AllRedeem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the @BindView fields find their views; FirstLoad uses them
        // right after.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        context = MainActivity.this;

        FirstLoad();
        GetRedeemPlans();
    }

    public void FirstLoad() {
        btnTodayOffer.setOnClickListener(this);
        btnVerifyEarn.setOnClickListener(this);
        btnReferEarn.setOnClickListener(this);
        btnProfile.setOnClickListener(this);
        listRedeem.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnTodayOffer)
            GetServices.NewIntent(context, TodayOffer.class);
        else if (view == btnVerifyEarn)
            GetServices.NewIntent(context, VerifyEarn.class);
        else if (view == btnReferEarn)
            GetServices.NewIntent(context, ReferEarn.class);
        else if (view == btnProfile)
            GetServices.NewIntent(context, ProfileUpdate.class);

        // Applies the same enter and exit animation to whichever screen the branch above started.
        overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before starting SelectedRedeem, which reads this static field rather than an intent
        // extra. position indexes AllRedeem because the rows were built in the same loop.
        SelectedRedeem.SelectedPlan = AllRedeem.get(position);
        GetServices.NewIntent(context, SelectedRedeem.class);
        overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
    }

    /** Sends {unique_id} and lists the plans of the reply: type, coins and amount. */
    public void GetRedeemPlans() {
        // With no connection a dialog is shown and no request is made, so the list keeps its
        // current rows.
        if (GetServices.GetNetworkStatusWithDialog(context)) {
            GetData.GetClient(context, false).post(context, GetServices.RedeemPlans, GetData.UniqueIdEntity(context), "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            if (response.getBoolean("flag")) {
                                JSONArray plans = response.getJSONArray("data");
                                List<String> rows = new ArrayList<>();
                                // Cleared before refilling so a repeated call does not append
                                // duplicate plans. The adapter is replaced below with rows built
                                // in the same loop.
                                AllRedeem.clear();
                                for (int i = 0; i < plans.length(); i++) {
                                    RedeemData plan = new RedeemData(plans.getJSONObject(i));
                                    AllRedeem.add(plan);
                                    // For example, a plan with type "Cash", coin 1000 and amount
                                    // "10" shows as "Cash: 1000 coins = 10".
                                    rows.add(plan.getType() + ": " + plan.getCoin() + " coins = " + plan.getAmount());
                                }
                                listRedeem.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_search_cell, rows));
                            } else {
                                // On a false flag the server's "message" is shown. If that key is
                                // missing, the JSONException below is printed instead.
                                GetServices.ShowToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish bracket the request, so the shared progress dialog is
                    // hidden whether the request succeeds or fails.
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                // There are two overloads, one for a JSON error body and one for a non-JSON body;
                // both show the same toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }
            });
        }
    }
}
