/*
 * Collects a driver's document photos and a vehicle category, then submits them to the server.
 * Each document thumbnail opens UploadDocumentActivity for a result, passing a key such as "PAN"
 * or "DL". onActivityResult stores the returned path in the matching field and swaps the thumbnail
 * for a tick. The spinner is filled asynchronously from the category endpoint, and the chosen id
 * is kept in category_id. Tapping the upload label sends all collected paths, but only once the
 * terms checkbox is ticked. A successful upload marks documents as submitted in shared preferences
 * and restarts the app at MainActivity in a fresh task.
 */
package com.valreno.android.driverapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.adapters.CategoryAdapter;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.Category;

import in.workarounds.typography.AppCompatTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and spinner selections. All upload state lives in the fields below, and
 * no instance state is saved, so a recreated activity starts with every path empty again.
 */
public class VehicleDetailsActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    private ImageView pancard,profilePic,dlPic,rcPic,insurence,polution,aadhar_card,policeVeriPic;
    /**
     * Each path stays null until UploadDocumentActivity returns RESULT_OK with the matching title.
     * Paths still null when the upload runs are left out of the request body.
     */
    private String panPath,dlPath,imagePath,rcPath,insurencePath,polutionPath,aadhar_cardPath,policeVeriPath;
    private AppCompatTextView title,subtitle,titleMiddle,titlePan,titleProfile,titleDl,titleRc,titleInsu,titlePolution,titleAadhar,titlePolice;
    private Context mContext;
    /**
     * Mirrors the terms checkbox through its change listener, and the upload click reads this flag
     * rather than the CheckBox.
     */
    private boolean isCheckedValue=false;
    private CheckBox termsCheckBox;
    private UserSharedPrefrence userSharedPrefrence;
    private CategoryAdapter dataAdapter;
    private ArrayList<Category> categoryList;
    /**
     * Stays 0 until the spinner reports a selection. It is written to preferences only when the
     * upload payload is built.
     */
    private int category_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen by putting the window in fullscreen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vehicle_details);
        // mContext must be assigned before initViews, which passes it to Utils.getTypeFace for
        // every label.
        mContext=this;
        initViews();
        userSharedPrefrence=new UserSharedPrefrence(this);

        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        // The list exists before the request starts and is the same object the adapter wraps.
        // Items the callback adds therefore show up in the spinner once it calls
        // notifyDataSetChanged.
        categoryList=new ArrayList<>();
        getVehicleCategories();
        dataAdapter = new CategoryAdapter(this,R.layout.category_view, R.id.title, categoryList);
        spinner.setAdapter(dataAdapter);
    }
    /**
     * Stores the id of the Category at the selected position. If that item is null, getId throws;
     * the exception is logged and the previous id is kept.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            Category category= (Category) adapterView.getItemAtPosition(i);
            category_id=category.getId();
        }catch (NullPointerException e){
            Log.e("NullPointerExcep: ",""+e.getLocalizedMessage());
        }
    }

    /**
     * Binds the document thumbnails and their labels, and applies the bold, regular or medium font
     * from ApplicationGlobal to each label. It also routes every thumbnail and the upload label to
     * this activity's onClick.
     */
    void initViews(){
        pancard=findViewById(R.id.pancardPic);
        title = findViewById(R.id.title);
        title.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        TextView tv_upload = findViewById(R.id.tv_upload);
        tv_upload.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        subtitle = findViewById(R.id.subtitle1);
        subtitle.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        titleMiddle = findViewById(R.id.titltMiddle);
        titleMiddle.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        profilePic=findViewById(R.id.profilePic);
        titleProfile = findViewById(R.id.photoTitle);
        titleProfile.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        dlPic=findViewById(R.id.dlPic);
        titleDl = findViewById(R.id.drivingTitle);
        titleDl.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        aadhar_card=findViewById(R.id.aadharPic);
        titleAadhar = findViewById(R.id.aadharTitle);
        titleAadhar.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        policeVeriPic=findViewById(R.id.policeVerification);
        titlePolice = findViewById(R.id.titlePolish);
        titlePolice.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        rcPic=findViewById(R.id.rcDoc);
        titleRc = findViewById(R.id.titleRc);
        titleRc.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        insurence=findViewById(R.id.insurenceDoc);
        titleInsu = findViewById(R.id.titleInsu);
        titleInsu.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        polution=findViewById(R.id.polutionDoc);
        titlePolution = findViewById(R.id.titlePolu);
        titlePolution.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        termsCheckBox=findViewById(R.id.termsCheckBox);
        TextView termsCondition=findViewById(R.id.tv_termscond);
        termsCondition.setTypeface(Utils.getTypeFace(mContext,ApplicationGlobal.getInstance().getFontMedium()));
        // Opening the terms screen does not change the checkbox; the user still has to tick it on
        // return.
        termsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent termsIntent=new Intent(VehicleDetailsActivity.this,TermsAndConditions.class);
                startActivity(termsIntent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheckedValue=b;
            }
        });
        // All nine views share one onClick, which tells them apart by view id.
        for (View view : new View[]{pancard, profilePic, dlPic, aadhar_card, policeVeriPic, rcPic, insurence, polution, tv_upload})
            view.setOnClickListener(this);
    }

    /**
     * Fetches vehicle categories with a GET request and appends one Category per entry to
     * categoryList. Only the org.json JSONObject callback acts on the response; the other
     * callbacks do nothing.
     */
    private void getVehicleCategories(){
        CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforGetCategory(Request.Method.GET,
                ApiConstants.URL.VehicleCategory.path, new JSONObject(),
                false, new CallBackInterface() {

                    @Override
                    public void onFailure(String errorMessage) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onStringObjectSuccess(String responseBody) {

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        try {
                            // If success is false, the list stays as it is. If a field is missing
                            // or has the wrong type, the loop stops at that entry: categories
                            // already added are kept, the error is logged, and
                            // notifyDataSetChanged is not called.
                            if (!jsonObject.getBoolean(AppConstants.SUCCESS)){

                            }else {
                                Log.d("category: ",""+jsonObject.toString());
                                JSONArray array=jsonObject.getJSONArray("categories");
                                // Example: {"categories":[{"id":3,"name":"Sedan"}]} adds one
                                // Category with id 3 and title "Sedan".
                                for (int i=0;i<array.length();i++){
                                    JSONObject object=array.getJSONObject(i);
                                    Category category=new Category();
                                    category.setId(object.getInt("id"));
                                    category.setTitle(object.getString("name"));
                                    categoryList.add(category);
                                }
                                dataAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Log.e("JsonException: ",""+e.getLocalizedMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each document view passes a key string that onActivityResult compares with equals, so a
        // key must be spelled exactly the same in both places.
        switch (v.getId()){
            case R.id.pancardPic: goNextActivity("PAN");
                break;
            case R.id.polutionDoc: goNextActivity("POLUTION");
                break;
            case R.id.profilePic: goNextActivity("PROFILE");
                break;
            case R.id.rcDoc: goNextActivity("RC");
                break;
            case R.id.insurenceDoc: goNextActivity("INSURENCE");
                break;
            case R.id.aadharPic: goNextActivity("AADHAR");
                break;
            case R.id.policeVerification: goNextActivity("POLICE");
                break;
            case R.id.dlPic: goNextActivity("DL");
                break;
            case R.id.tv_upload:
                // Upload starts only when the terms box is ticked; otherwise a dialog explains why
                // and nothing is sent. The code does not check here how many documents have been
                // picked.
                if (isCheckedValue){
                    uploadToServer();
                }else {
                    errordialog("Please check terms and conditions first");
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog built from a custom layout. ColorDrawable(0) makes the window
     * background transparent, so only the layout's own background shows. A RuntimeException while
     * building or showing the dialog is swallowed, so the caller never sees it.
     */
    private void errordialog(final String msg) {
        AlertDialog alertDialog = null;
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(VehicleDetailsActivity.this);
            LayoutInflater factory = this.getLayoutInflater();

            final View custom = factory.inflate(R.layout.single_button_dialog_new1, null);
            dialog.setView(custom);
            alertDialog = dialog.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
            // These views are looked up in the inflated dialog layout, not the activity, because
            // they belong to the dialog.
            AppCompatTextView txt_button = custom.findViewById(R.id.txt_ok);
            AppCompatTextView tv_error_dailog = custom.findViewById(R.id.dialog_msg);
            tv_error_dailog.setText(msg);
            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals, and alertDialog is assigned more than once.
            final AlertDialog finalAlertDialog = alertDialog;
            txt_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finalAlertDialog.dismiss();
                }
            });
        } catch (RuntimeException e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code used by goNextActivity. Other request codes, and picks that were
        // cancelled, leave every path and icon unchanged.
        if (requestCode==201 && resultCode== Activity.RESULT_OK){
            if (data!=null){
                String title=data.getStringExtra("title");
                Log.d("title: ",""+title);
                Log.d("path: ",""+data.getStringExtra("path"));
                // The returned title picks the field to fill. Picking the same document again
                // overwrites its stored path, and unknown titles are ignored.
                if (title.equals("PAN")){
                    panPath=data.getStringExtra("path");
                    // The tick image replaces the thumbnail and is the only on-screen sign that
                    // this document has a path.
                    pancard.setImageResource(R.drawable.tick);
                }else if (title.equals("PROFILE")){
                    imagePath=data.getStringExtra("path");
                    profilePic.setImageResource(R.drawable.tick);
                }else if (title.equals("RC")){
                    rcPath=data.getStringExtra("path");
                    rcPic.setImageResource(R.drawable.tick);
                }else if (title.equals("INSURENCE")){
                    insurencePath=data.getStringExtra("path");
                    insurence.setImageResource(R.drawable.tick);
                }else if (title.equals("POLUTION")){
                    polutionPath=data.getStringExtra("path");
                    polution.setImageResource(R.drawable.tick);
                }else if (title.equals("DL")){
                    dlPath=data.getStringExtra("path");
                    dlPic.setImageResource(R.drawable.tick);
                }else if (title.equals("POLICE")){
                    policeVeriPath=data.getStringExtra("path");
                    policeVeriPic.setImageResource(R.drawable.tick);
                }else if (title.equals("AADHAR")){
                    aadhar_cardPath=data.getStringExtra("path");
                    aadhar_card.setImageResource(R.drawable.tick);
                }
            }
        }
    }

    /**
     * Launches the document picker with the key in the "title" extra. The result comes back to
     * onActivityResult under request code 201.
     */
    void goNextActivity(String title){
        Intent documentIntent=new Intent(this,UploadDocumentActivity.class);
        documentIntent.putExtra("title",title);
        startActivityForResult(documentIntent,201);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

    private void uploadToServer(){
        // Posts the collected paths as JSON. In the JSONObject callback, the response is treated
        // as an accepted upload without checking a success field.
        CallWebService.getInstance(this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.POST,
                ApiConstants.URL.UPLOADDOCUMENTS.path, getProfilePicPackage(), true,
                new CallBackInterface() {
                    @Override
                    public void onFailure(String errorMessage) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onStringObjectSuccess(String responseBody) {

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        try {
                            // profile_photo is saved only when the response contains it; the
                            // document-status flag is set either way.
                            if (jsonObject.has("profile_photo"))
                                userSharedPrefrence.setProfilePic(jsonObject.getString("profile_photo"));
                            userSharedPrefrence.setDocumentStatus(true);
                            Intent loginIntent=new Intent(VehicleDetailsActivity.this,MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // below it, so pressing Back in MainActivity does not return to the
                            // upload form.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                            Utils.showToast(VehicleDetailsActivity.this,jsonObject.getString("message"));
                            finish();
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        } catch (JSONException e) {
                            Log.e("JSONExcep: ",""+e.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Builds the upload body from the eight stored paths. org.json's put removes the key when the
     * value is null, so an unpicked document is left out of the body rather than sent as null. For
     * example, with only panPath set the body is {"pan_card":"<path>"}. The category id is not in
     * the body; it is saved to preferences here as a side effect of building the payload.
     */
    JSONObject getProfilePicPackage(){
        JSONObject object= null;
        try {
            object = new JSONObject();
            object.put("pan_card", panPath);
            object.put("driving_license", dlPath);
            object.put("profile_photo", imagePath);
            object.put("registration_certificate", rcPath);
            object.put("police_verification", policeVeriPath);
            object.put("insurance", insurencePath);
            object.put("aadhar_card", aadhar_cardPath);
            object.put("polution", polutionPath);
            userSharedPrefrence.setCategoryId(category_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Clearing the selection keeps category_id at its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
