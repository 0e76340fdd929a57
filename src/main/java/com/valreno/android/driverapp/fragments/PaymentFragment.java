/*
 * Shows an order payment summary and hands checkout over to WebViewActivity. When arguments are
 * present, onCreateView stores the from argument in the static FROM, draws a random six-digit
 * order id, and calls initializeViews. initializeViews looks up the views, sets fonts and
 * listeners, and then calls calculateOrderValue to fill the amount texts. Pay now packs the
 * merchant settings, the displayed payable amount, the user's details from UserSharedPrefrence and
 * the callback URLs into extras for WebViewActivity. Removing a coupon resets the coupon views and
 * shows totalValueWithTax as the payable amount.
 */
package com.valreno.android.driverapp.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.WebViewActivity;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.OnRecyclerViewItemClickListener;

import java.util.Random;

public class PaymentFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance and outlives this fragment. The latest
     * onCreateView that has arguments sets it, and pay now forwards it as the from extra.
     */
    public static String FROM;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Reset to zero by calculateOrderValue and read by onRemoveCode to restore the payable amount.
     */
    private double totalValueWithTax;
    private View rootView;
    private Button paymentNow, applyCode, removeCode;
    private Context mContext;
    private EditText counponCode;
    private RecyclerView orderItemList;
    private RecyclerView couponRecyclerview;
    private TextView totalTaxtxt, totalProduct,totalPayableAmounttxt, appliedCode, taxRatetxt, couponDiscount, totalAmount1;
    private LinearLayout promoValueLayout, itemTotalLayout, beforeCoupon, afterCoupon;
    private UserSharedPrefrence mAppSharedPreferences;
    private String currency = "INR";
    /**
     * Overwritten with a random six-digit id in onCreateView whenever arguments exist.
     */
    private String order_id = "order24235325";
    private String merchantId = "YOUR_MERCHANT_ID";
    private String accessCode = "YOUR_ACCESS_CODE";
    private String rsa_url = "http://payments.example/api/v0/payments/get_rsa?";
    /**
     * The pay now handler appends order_id directly to redirectUrl and cancelUrl. For example, id
     * 123456 makes each URL end in 123456 with no separator.
     */
    private String redirectUrl = "http://payments.example/static_page/payment_success";
    private String cancelUrl = "http://payments.example/static_page/payment_failure";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        Bundle bundle = this.getArguments();
        mContext = getActivity();
        mAppSharedPreferences = ApplicationGlobal.getInstance().getUserSharedPrefrence();
        // Without arguments no views are looked up and no listeners are attached, so the inflated
        // layout is returned with nothing wired to it.
        if (bundle != null) {
            FROM = bundle.getString("from");
            // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999, which
            // is always six digits. For example, a draw of 0 becomes 100000.
            order_id = String.valueOf(new Random().nextInt(900000) + 100000);
            initializeViews();
            listener = new OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClicked(int view, int position) {
                }

                @Override
                public void onReycleViewItemClickedtoDelete(int position, boolean view) {
                }
            };
        }


        return rootView;
    }


    public void initializeViews() {
        taxRatetxt = rootView.findViewById(R.id.taxRate);
        taxRatetxt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        totalTaxtxt = rootView.findViewById(R.id.totalTax);
        totalTaxtxt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        itemTotalLayout = rootView.findViewById(R.id.itemTotalLayout);
        beforeCoupon = rootView.findViewById(R.id.beforeCoupon);
        // The coupon entry section starts visible and the applied-coupon section hidden;
        // onRemoveCode returns the screen to this same state.
        beforeCoupon.setVisibility(View.VISIBLE);
        afterCoupon = rootView.findViewById(R.id.afterCoupon);
        afterCoupon.setVisibility(View.GONE);
        promoValueLayout = rootView.findViewById(R.id.promoValueLayout);
        totalPayableAmounttxt = rootView.findViewById(R.id.totalAmount);
        totalPayableAmounttxt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        totalAmount1 = rootView.findViewById(R.id.totalAmount1);
        totalAmount1.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        totalProduct = rootView.findViewById(R.id.totalProduct);
        totalProduct.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        couponDiscount = rootView.findViewById(R.id.couponDiscount);
        couponDiscount.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        appliedCode = rootView.findViewById(R.id.appliedCode);
        appliedCode.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        orderItemList = rootView.findViewById(R.id.orderRecyclerView);
        couponRecyclerview = rootView.findViewById(R.id.couponRecyclerView);
        applyCode = rootView.findViewById(R.id.applyCode);
        removeCode = rootView.findViewById(R.id.removeCode);
        removeCode.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        counponCode = rootView.findViewById(R.id.counponCode);
        counponCode.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        paymentNow = rootView.findViewById(R.id.payNow);
        paymentNow.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        orderItemList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        couponRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Hides the soft keyboard whenever the coupon field loses focus.
        counponCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        // Called only after every amount view has been looked up, because it writes into them.
        // Calling it earlier would raise a NullPointerException that it only logs.
        calculateOrderValue();
        paymentNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("access_code", accessCode);
                    intent.putExtra("merchant_id", merchantId);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("currency", currency);
                    // the displayed amount starts with the currency sign
                    intent.putExtra("amount", totalPayableAmounttxt.getText().toString().substring(1));

                    intent.putExtra("redirect_url", redirectUrl + order_id);
                    // The stored phone number serves as both the customer identifier and the
                    // billing phone.
                    intent.putExtra("customer_identifier", mAppSharedPreferences.getPhone());
                    intent.putExtra("billing_tel", mAppSharedPreferences.getPhone());
                    intent.putExtra("billing_name", mAppSharedPreferences.getFullNameProfile());
                    intent.putExtra("billing_email", mAppSharedPreferences.getEmail());
                    intent.putExtra("cancel_url", cancelUrl + order_id);

                    intent.putExtra("rsa_key_url", rsa_url);
                    intent.putExtra("from", FROM);
                    startActivity(intent);
                } catch (NullPointerException e) {
                    Log.e("NullPOinterExcep: ", "" + e.getLocalizedMessage());
                } catch (ActivityNotFoundException e) {
                    Log.e("ActivityNotFoundExce: ", "" + e.getLocalizedMessage());
                }
            }
        });
        applyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 String coupontext = counponCode.getText().toString();
            }
        });
        removeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveCode();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Uses the window token of the given view, so any view in the same window works. The flags
     * value 0 adds no extra conditions to hiding.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Writes the tax, item, product and payable texts, and resets totalValueWithTax to zero. The
     * item, product and payable values are rounded and then divided by 100, so they are read as
     * hundredths: 12345 would show as ₹123.45. totalTax is formatted as it is, and with the
     * current zero inputs every text shows ₹0.00.
     */
    public void calculateOrderValue() {
        try {
            double totalValue = 0.0;
            double totalItems = 0.0;
            double subTotal = 0.0;
            double totalTax = 0.0;
            totalValueWithTax = 0.0;
            totalTaxtxt.setText("₹" + String.format("%.2f", totalTax));
            totalAmount1.setText("₹" + String.format("%.2f", (Math.round(totalItems) / 100.0)));
            totalProduct.setText("₹" + String.format("%.2f", (Math.round(subTotal) / 100.0)));
            totalPayableAmounttxt.setText("₹" + String.format("%.2f", (Math.round(totalValue) / 100.0)));

        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
        catch (ArrayIndexOutOfBoundsException e){
            Log.e("ArrayIndex excep: ", "" + e.getLocalizedMessage());
        }
        catch (NumberFormatException e){
            Log.e("NumberFormExcep: ", "" + e.getLocalizedMessage());
        }


    }

    /**
     * Clears the code field, swaps the remove button for the apply button, returns the coupon
     * sections to their starting visibility, and hides the item-total and promo rows.
     */
    private void onRemoveCode() {
        counponCode.setText("");
        removeCode.setVisibility(View.GONE);
        applyCode.setVisibility(View.VISIBLE);
        beforeCoupon.setVisibility(View.VISIBLE);
        afterCoupon.setVisibility(View.GONE);
        itemTotalLayout.setVisibility(View.GONE);
        promoValueLayout.setVisibility(View.GONE);
        // Rounds totalValueWithTax to two decimals. For example, 123.456 times 100 is 12345.6,
        // which rounds to 12346, and dividing by 100 gives ₹123.46. Unlike calculateOrderValue,
        // this value is taken in whole units, not hundredths.
        totalPayableAmounttxt.setText("₹" + String.format("%.2f", (Math.round(totalValueWithTax * 100) / 100.0)));
    }
}
