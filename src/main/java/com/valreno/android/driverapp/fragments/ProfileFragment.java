/*
 * Shows and edits the driver's profile. It fills the name, username, email, phone and car fields
 * from stored preferences, draws the saved photo as a circle, and sends edited values back with a
 * PATCH request. A new photo comes from the camera or the gallery through startActivityForResult.
 * onActivityResult or onCaptureImageResult turns the result into a Uri in picUri, shows a circular
 * preview, and uploads the image to Firebase Storage; the upload's download URL then goes into
 * filePath and the preferences. saveAPI includes that URL only once the upload has finished, so a
 * photo sent before then does not reach the server.
 */
package com.valreno.android.driverapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.RequestPermissions;
import com.valreno.android.driverapp.activities.VehicleDetailsActivity;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ImageUtils;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.interfaces.EditProfile;
import com.valreno.android.driverapp.model.ProfileModel;
import com.valreno.android.driverapp.model.ProfileUpdatedModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MainActivity in onAttach. Besides its own Volley callbacks, it handles
 * ApiResponseListener results by request code: 1 is parsed as a profile and 2 as an update.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, ApiResponseListener, EditProfile {


    /**
     * Filled from the stored user name in initViews and replaced by the "user_name" field when
     * profileAPI gets a response.
     */
    TextView et_username;
    /**
     * Holds the image to upload. The gallery path sets it to the picked content Uri, then to a
     * file Uri of the cache copy if writing that copy works; the camera path sets it to a media
     * store Uri. uploadImage does nothing while it is null.
     */
    private Uri picUri;
    private EditText etName, etEmail, etPhone;
    private ImageView mImageViewProfile, mImageViewEditProfile;
    private Context mcontext;
    private ResponseParser responseParser;
    private ApplicationGlobal applicationGlobal;
    private ProfileModel profileModel;
    private UserSharedPrefrence mAppSharedPreferences;
    private Button uploadDetails;
    /**
     * Holds the gallery image decoded from imagePath and turned upright by its EXIF orientation;
     * it is the bitmap written to the cache copy.
     */
    private Bitmap capturedImage;
    /**
     * Holds the picked file's path from the media store, then the cache copy's path once that copy
     * is written.
     */
    private String imagePath;
    private TextView carName;
    private TextView carColor;
    private TextView carRegistration;
    /**
     * Created only in onActivityResult and onCaptureImageResult. showProgressDialog and
     * hideProgressDialog call it without a null check, so they need one of those to have run
     * first.
     */
    private ProgressDialog dialog;
    /**
     * Request code for loadPermissions. When the permission is already granted, only this code
     * opens the photo chooser.
     */
    public static final int GALLERY_REQUEST = 100;
    //firebase
    private FirebaseStorage storage;
    /**
     * Root of the default storage bucket; uploadImage writes under its images/ child.
     */
    private StorageReference storageReference;
    /**
     * Download URL of the last finished upload. It is null until then, and saveAPI adds
     * "profile_photo" only when it is set.
     */
    private String filePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already set mcontext before this runs, so initViews can read preferences
        // with it. fontSet must come after initViews because it styles the views that initViews
        // binds.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        applicationGlobal = ApplicationGlobal.getInstance();
        initViews(view);
        mcontext = getActivity();
        fontSet();

        //firebase
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        // initViews stops at its first caught exception, so the save button may never be bound;
        // the check avoids setting a listener on null. A tap goes straight to saveAPI.
        if (uploadDetails != null) {
            uploadDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAPI();
                }
            });
        }

        return view;
    }

    /**
     * Opens VehicleDetailsActivity as the root of a fresh task, with the current task cleared, and
     * finishes the host activity. The slide animation is set after finish so it applies to this
     * switch.
     */
    private void uploadDocuments() {
        Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
        // set the new task and clear flags
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends a GET to the profile path with the stored user id appended and an empty JSON body. The
     * result arrives in the JSONObject callback; the other callbacks are empty, so failures show
     * nothing.
     */
    private void profileAPI() {
        if (Utils.isInternetOn(getActivity())) {

            JSONObject jsonObject = new JSONObject();
            try {
                CallWebService.getInstance(getActivity(), true).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET,
                        ApiConstants.URL.DRIVERPROFILE.path + mAppSharedPreferences.getUserId(), jsonObject, true,
                        new CallBackInterface() {
                            @Override
                            public void onJsonArrarSuccess(JSONArray jsonArray) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject response) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject response) {
                                Log.d("profile response: ", "" + response.toString());
                                try {
                                    // getString throws JSONException for a missing key. That skips
                                    // the remaining fields and the parse below, and the exception
                                    // is logged at the outer catch.
                                    etName.setText(response.getString("name"));
                                    etEmail.setText(response.getString("email"));
                                    etPhone.setText(response.getString("phone_number"));
                                    et_username.setText(response.getString("user_name"));

                                    try {
                                        // A model with code 200 refreshes the name and photo
                                        // through showData. Code 300, any other code, or a null
                                        // model logs the user out.
                                        profileModel = responseParser.parseProfile(response.toString());

                                        if (profileModel != null && profileModel.getmErrorCode() == 200) {
                                            showData(profileModel);

                                        } else if (profileModel != null && profileModel.getmErrorCode() == 300) {
                                            Utils.logOut(mcontext);
                                        } else {
                                            Utils.logOut(mcontext);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (JSONException je) {
                                    Log.e("JSONEXcep: ", "" + je.getLocalizedMessage());
                                } catch (NullPointerException ne) {
                                    Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onStringObjectSuccess(String response) {

                            }

                            @Override
                            public void onFailure(String error) {

                            }


                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no connection, no request is made and only a toast is shown.
            Utils.showToast(mcontext, getString(R.string.check_internet_connection));
        }

    }

    private void showProgressDialog() {
        // Checking isShowing first keeps show and dismiss from being called twice on the same
        // dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideProgressDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The name field and save button get the bold face; the username, email, phone and car fields
     * get the medium face. A null view throws, and every view after it keeps its default typeface.
     */
    private void fontSet() {
        try {
            etName.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontBold()));
            uploadDetails.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontBold()));
            et_username.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));
            etEmail.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));
            etPhone.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));
            carColor.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));
            carRegistration.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));
            carName.setTypeface(Utils.getTypeFace(mcontext, applicationGlobal.getFontMedium()));


        } catch (NullPointerException ne) {
            Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
        }

    }

    /**
     * Binds the views and fills them from UserSharedPrefrence. A caught exception ends setup at
     * that point, so the views, listeners and responseParser after the failing line stay unset.
     */
    private void initViews(View view) {
        try {
            mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(mcontext);
            etName = view.findViewById(R.id.et_userFullName);
            // The stored full name is shown only when it is longer than two characters; for
            // example, "Al" is skipped and "Ana" is shown capitalized.
            if (!mAppSharedPreferences.getFullNameProfile().equals("") && mAppSharedPreferences.getFullNameProfile().length() > 2) {
                etName.setText(Utils.capitalize(mAppSharedPreferences.getFullNameProfile()));
            }
            et_username = view.findViewById(R.id.et_username);
            et_username.setText(mAppSharedPreferences.getUserName());

            etEmail = view.findViewById(R.id.et_email);
            etEmail.setText(mAppSharedPreferences.getEmail());

            carName = view.findViewById(R.id.tv_carName);
            carColor = view.findViewById(R.id.tv_carColor);
            carRegistration = view.findViewById(R.id.tv_carRegistration);

            etPhone = view.findViewById(R.id.et_phone);
            LinearLayout uploadDocumentLayout = view.findViewById(R.id.uploadDocumentLayout);
            // The upload-documents section is visible only while the stored document status is
            // false.
            if (!mAppSharedPreferences.getDocumentStatus()) {
                uploadDocumentLayout.setVisibility(View.VISIBLE);
            } else {
                uploadDocumentLayout.setVisibility(View.GONE);
            }
            Button uploadDocBtn = view.findViewById(R.id.uploadDocBtn);
            uploadDocBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadDocuments();
                }
            });
            etPhone.setText(mAppSharedPreferences.getPhone());
            carName.setText(mAppSharedPreferences.getCarType());
            carColor.setText(mAppSharedPreferences.getCarColor());
            carRegistration.setText(mAppSharedPreferences.getCarRegistration());
            uploadDetails = view.findViewById(R.id.uploadDetails);

            mImageViewEditProfile = view.findViewById(R.id.edit_iv);
            mImageViewEditProfile.setOnClickListener(this);

            mImageViewProfile = view.findViewById(R.id.iv_image_view_click_profile);

            // Both the memory and disk caches are skipped, so a photo replaced at the same URL is
            // fetched again instead of coming from cache.
            if (mAppSharedPreferences.getProfilePic() != null && !mAppSharedPreferences.getProfilePic().equals("")) {
                Picasso.with(getActivity())
                        .load(mAppSharedPreferences.getProfilePic())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(mImageViewProfile, new Callback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // The cast needs Picasso to have set a BitmapDrawable. Any
                                    // exception in this block is swallowed, and the photo then
                                    // stays square.
                                    Bitmap imageBitmap = ((BitmapDrawable) mImageViewProfile.getDrawable()).getBitmap();
                                    RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
                                    // Half the larger side. For the square 135x135 preview that is
                                    // 67.5, a full circle; a 200x100 bitmap gets 100. Circular mode
                                    // comes after, since a corner radius turns it off.
                                    imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 2.0f);
                                    imageDrawable.setCircular(true);
                                    mImageViewProfile.setImageDrawable(imageDrawable);
                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onError() {

                                // Falls back to the placeholder when the stored URL cannot be
                                // loaded.
                                mImageViewProfile.setImageResource(R.drawable.placeholder);
                            }
                        });


            }


            // Created last, after every view is bound; later response handling calls it.
            responseParser = new ResponseParser(mcontext);
        } catch (NullPointerException ne) {
            Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
        } catch (StringIndexOutOfBoundsException be) {

        }

    }


    @Override
    public void onClick(View view) {
        // Tapping the edit icon on API levels above 19 goes through loadPermissions before the
        // chooser opens; on 19 and below it opens the chooser at once.
        switch (view.getId()) {
            case R.id.edit_iv:
                if (android.os.Build.VERSION.SDK_INT > 19) {
                    loadPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, GALLERY_REQUEST);
                } else {
                    selectImage();
                }
                break;
            case R.id.uploadDetails:
                saveAPI();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uploads picUri to images/<user name>-A, so each new photo replaces the same user's earlier
     * object. The progress dialog shows a percentage. After success the download URL is fetched
     * and stored, but the server profile changes only when saveAPI runs later.
     */
    private void uploadImage() {

        if (picUri != null) {

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Uploading...");
            progressDialog.show();

            // The object path depends on the stored user name, so two uploads for the same user
            // write to one object.
            final StorageReference ref = storageReference.child("images/" + mAppSharedPreferences.getUserName() + "-A");
            ref.putFile(picUri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The dialog closes once the bytes are stored, before the download URL
                            // request finishes.
                            progressDialog.dismiss();

                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {

                                    try {
                                        Log.d("File path: ", "" + uri);
                                        // Both the preferences and filePath get the URL; saveAPI
                                        // reads filePath, while the Picasso reloads read the
                                        // preference.
                                        mAppSharedPreferences.setProfilePic("" + uri);
                                        filePath = "" + uri;
                                        Toast.makeText(getActivity(), "Upload success! URL - " + uri.toString(), Toast.LENGTH_SHORT).show();
                                    } catch (NullPointerException ne) {

                                    }
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // For 512 of 2048 bytes this gives 25.0, shown as "Uploaded 25%". With
                            // both counts at zero the double division gives NaN, and the int cast
                            // turns it into 0.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            progressDialog.setMessage("Uploaded " + (int) progress + "%");
                        }
                    });
        }
    }

    /**
     * Builds the PATCH body from the text fields. Each value is written to the preferences before
     * the request is sent, so the stored values change even if the request fails or the user is
     * logged out.
     */
    private void saveAPI() {
        if (Utils.isInternetOn(getActivity())) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_legal_term_checked", true);
                jsonObject.put("email", etEmail.getText().toString());
                mAppSharedPreferences.setEmail(etEmail.getText().toString());
                jsonObject.put("phone_number", etPhone.getText().toString());
                mAppSharedPreferences.setPhone(etPhone.getText().toString());
                jsonObject.put("name", etName.getText().toString());
                mAppSharedPreferences.setFullNameProfile(etName.getText().toString());
                // Without a finished upload, the body carries no "profile_photo" key.
                if (filePath != null) {
                    jsonObject.put("profile_photo", filePath);
                }
                // A stored category id of 0 sends the string "2"; any other id is sent as the
                // stored number.
                if (mAppSharedPreferences.getCategoryId() == 0) {
                    jsonObject.put("vehicle_attributes[category_id]", "2");
                } else {
                    jsonObject.put("vehicle_attributes[category_id]", mAppSharedPreferences.getCategoryId());
                }

                // Sends to the update path with the stored user id appended. Results come back
                // through the callbacks below, not through onResponse.
                CallWebService.getInstance(mcontext, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.PATCH,
                        ApiConstants.URL.UPDATEDRIVERPROFILE.path + mAppSharedPreferences.getUserId(), jsonObject, true,
                        new CallBackInterface() {
                            @Override
                            public void onJsonArrarSuccess(JSONArray jsonArray) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject response) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject response) {
                                Log.d("Profile Update res: ", "" + response.toString());
                                ProfileUpdatedModel profileUpdate;
                                try {
                                    profileUpdate = responseParser.parseUpdatedProfile(response.toString());

                                    // On code 200 the server's message is shown, the photo is
                                    // reloaded from the stored URL with caches skipped, and
                                    // MainActivity gets the same URL. The cast there requires the
                                    // host to be MainActivity.
                                    if (profileUpdate != null && profileUpdate.getmErrorCode() == 200) {
                                        Utils.showToast(mcontext, profileUpdate.getmResponseString());

                                        mImageViewProfile.invalidate();

                                        if (mAppSharedPreferences.getProfilePic() != null && !mAppSharedPreferences.getProfilePic().equals("")) {
                                            Picasso.with(getActivity())
                                                    .load(mAppSharedPreferences.getProfilePic())
                                                    .placeholder(R.drawable.placeholder)
                                                    .error(R.drawable.placeholder)
                                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                                    .into(mImageViewProfile);

                                        }
                                        ((MainActivity) getActivity()).updateProfilePic(mAppSharedPreferences.getProfilePic());

                                    } else if (profileUpdate != null && profileUpdate.getmErrorCode() == 300) {

                                        // Code 300 logs the user out.
                                        Utils.logOut(mcontext);

                                    } else {

                                        // Any other code, or a null model, also logs the user out.
                                        Utils.logOut(mcontext);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onStringObjectSuccess(String response) {

                            }

                            @Override
                            public void onFailure(String error) {
                                // Volley failures only show the error text; the preferences
                                // written above keep the new values.
                                Utils.showToast(mcontext, error);

                            }


                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Utils.showToast(mcontext, getString(R.string.check_internet_connection));
        }

    }


    /**
     * Handles ApiResponseListener results by request code. Code 1 parses a profile, and code 2
     * parses an update whose own image URL, not the stored one, is loaded into the view. Both
     * paths end by hiding the progress dialog; any other code is ignored.
     */
    @Override
    public void onResponse(String response2, int what) throws IOException {


        if (what == 1) {

            try {
                // Uses the same rule as profileAPI: 200 shows the data, and 300, any other code or
                // a null model logs the user out.
                profileModel = responseParser.parseProfile(response2.toString());

                if (profileModel != null && profileModel.getmErrorCode() == 200) {
                    showData(profileModel);

                } else if (profileModel != null && profileModel.getmErrorCode() == 300) {
                    Utils.logOut(mcontext);
                } else {
                    Utils.logOut(mcontext);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hiding needs dialog to exist, so this path depends on an image flow having created
            // it.
            hideProgressDialog();

        } else if (what == 2) {
            ProfileUpdatedModel profileUpdate;
            try {
                profileUpdate = responseParser.parseUpdatedProfile(response2.toString());

                if (profileUpdate != null && profileUpdate.getmErrorCode() == 200) {
                    Utils.showToast(mcontext, profileUpdate.getmResponseString());
                    mImageViewProfile.invalidate();

                    // An empty or null image in the update response leaves the current photo as it
                    // is.
                    if (profileUpdate.getImage() != null && !profileUpdate.getImage().equals("")) {
                        Picasso.with(getActivity())
                                .load(profileUpdate.getImage())
                                .error(R.drawable.placeholder)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(mImageViewProfile);

                    }

                } else if (profileUpdate != null && profileUpdate.getmErrorCode() == 300) {

                    Utils.logOut(mcontext);

                } else {

                    Utils.logOut(mcontext);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after success and failure alike, because every exception is caught above.
            hideProgressDialog();
        }


    }

    /**
     * Replaces the name field with the model's capitalized user_name and reloads the photo from
     * the model's URL with both caches skipped. On success the photo is wrapped in a
     * RoundedBitmapDrawable; if the URL fails, the placeholder is shown.
     */
    private void showData(ProfileModel profileModel) {
        try {

            // Note that the initViews and onResume paths fill this same field from the stored full
            // name, not from user_name.
            etName.setText(Utils.capitalize(profileModel.getUser_name()));
            mImageViewProfile.invalidate();

            if (profileModel.getUrl() != null && !profileModel.getUrl().equals("")) {
                Picasso.with(getActivity())
                        .load(profileModel.getUrl())
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.placeholder)
                        .into(mImageViewProfile, new Callback() {
                            @Override
                            public void onSuccess() {

                                Bitmap imageBitmap = ((BitmapDrawable) mImageViewProfile.getDrawable()).getBitmap();
                                RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
                                imageDrawable.setCircular(true);
                                imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 2.0f);
                                mImageViewProfile.setImageDrawable(imageDrawable);
                            }

                            @Override
                            public void onError() {

                                mImageViewProfile.setImageResource(R.drawable.placeholder);
                            }
                        });

            }


        } catch (NullPointerException ne) {
            Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
        }

    }

    /**
     * Hides the progress dialog, which needs an image flow to have created it, then shows the
     * error text.
     */
    @Override
    public void onError(String error, int what) {
        hideProgressDialog();
        Utils.showToast(mcontext, error);

    }

    /**
     * Offers take-photo, library and cancel entries from string resources. A branch runs only when
     * the tapped entry's text equals its literal exactly. A SecurityException from starting the
     * camera or gallery is caught and creates a RequestPermissions object.
     */
    private void selectImage() {
        final CharSequence[] items = {getString(R.string.take_poto), getString(R.string.choose_library),
                getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(R.string.add_pofo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                try {
                    if (items[item].equals("Take Photo")) {
                        camera();
                    } else if (items[item].equals("Choose from Library")) {
                        gallery();
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (SecurityException e) {
                    new RequestPermissions();
                }

            }
        });
        builder.show();
    }

    /**
     * Starts capture with request code 1 and no output Uri. The result then carries only a small
     * bitmap under the "data" extra, which onCaptureImageResult reads.
     */
    private void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1);

        } catch (SecurityException e) {
            Log.e("SecuriExcep: ", "" + e.getLocalizedMessage());
        }

    }

    /**
     * Picks from external media images with request code 2; the result's data Uri is handled in
     * onActivityResult.
     */
    private void gallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } catch (SecurityException e) {
            Log.e("SecurityExcep: ", "" + e.getLocalizedMessage());
        }

    }


    /**
     * Stretches the bitmap to exactly the wanted size without keeping its aspect ratio. For
     * example, 270x540 into 135x135 scales by 0.5 horizontally and 0.25 vertically. Filtering and
     * dithering smooth the result.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return output;
    }

    /**
     * Ignores every result except RESULT_OK. Code 1 goes to onCaptureImageResult. Code 2 runs the
     * gallery pipeline: read the bitmap, look up its file path, decode and turn it upright, write
     * a cache copy, show a 135x135 circular preview, then upload. Null-pointer and illegal-state
     * exceptions anywhere in this are logged, and the rest of the pipeline is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    onCaptureImageResult(data);

                } else if (requestCode == 2) {
                    Bitmap bmHere = null;
                    Uri selectedImage;

                    if (data != null) {
                        try {
                            // The full-size bitmap from the content resolver is used only for the
                            // preview. The upload uses picUri instead.
                            bmHere = MediaStore.Images.Media.getBitmap(mcontext.getContentResolver(), data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    selectedImage = data.getData();
                    picUri = selectedImage;
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Looks up the file path in the media store's DATA column; the file decode and
                    // the EXIF read both need that path.
                    Cursor cursor = mcontext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imagePath = cursor.getString(columnIndex);

                    }
                    cursor.close();

                    File f = new File(imagePath);
                    capturedImage = ImageUtils.decodeFile(f);

                    try {
                        ExifInterface ei = new ExifInterface(imagePath);
                        // Only the three plain rotations are handled. Undefined, normal and
                        // mirrored orientations leave the bitmap as decoded.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                capturedImage = rotateImage(capturedImage, 90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                capturedImage = rotateImage(capturedImage, 180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                capturedImage = rotateImage(capturedImage, 270);
                                break;
                        }

                        // The rotated pixels go to a PNG copy in the app's cache, which the preview
                        // and the upload use; the picked file stays as it is. PNG is lossless and
                        // ignores the quality argument, so 99 has no effect.
                        try {
                            File copy = new File(mcontext.getCacheDir(), "profile.png");
                            FileOutputStream out = new FileOutputStream(copy);
                            capturedImage.compress(Bitmap.CompressFormat.PNG, 99, out);
                            out.flush();
                            out.close();
                            imagePath = copy.getPath();
                            picUri = Uri.fromFile(copy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }

                    // show comes before setContentView because ProgressDialog builds its own
                    // layout on first show; setting the custom layout afterwards replaces it. The
                    // transparent window background lets that layout appear without the dialog
                    // frame.
                    dialog = new ProgressDialog(getActivity());
                    dialog.setCancelable(false);

                    showProgressDialog();

                    dialog.setContentView(R.layout.progressdialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    decodeMyImage(imagePath);
                    // The preview is a fixed 135x135 square, so the circular drawable fills it as
                    // a full circle.
                    int wantedWidth = 135;
                    int wantedHeight = 135;

                    final Bitmap finalMBitmap = scaleBitmap(bmHere, wantedWidth, wantedHeight);

                    // All three target callbacks show the same scaled bitmap, so the preview
                    // appears at onPrepareLoad and the bitmap Picasso loads is never displayed.
                    Picasso.with(mcontext).load(imagePath).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), finalMBitmap);
                            imageDrawable.setCornerRadius(Math.max(finalMBitmap.getWidth(), finalMBitmap.getHeight()) / 2.0f);
                            imageDrawable.setCircular(true);
                            mImageViewProfile.setImageDrawable(imageDrawable);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), finalMBitmap);
                            imageDrawable.setCornerRadius(Math.max(finalMBitmap.getWidth(), finalMBitmap.getHeight()) / 2.0f);
                            imageDrawable.setCircular(true);
                            mImageViewProfile.setImageDrawable(imageDrawable);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), finalMBitmap);
                            imageDrawable.setCornerRadius(Math.max(finalMBitmap.getWidth(), finalMBitmap.getHeight()) / 2.0f);
                            imageDrawable.setCircular(true);
                            mImageViewProfile.setImageDrawable(imageDrawable);
                        }
                    });

                    // The dialog closes right away. uploadImage then shows its own dialog with
                    // progress.
                    hideProgressDialog();

                    uploadImage();

                }
            }
        } catch (NullPointerException ne) {
            Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
        } catch (IllegalStateException ie) {
            Log.e("IllegalStateExcep: ", "" + ie.getLocalizedMessage());
        }
    }

    /**
     * Reads the camera thumbnail from the "data" extra and encodes it as JPEG at quality 99. It
     * writes those bytes to a file in the external storage root named by the current millisecond
     * count followed by "profile.jpg". The thumbnail is also inserted into the media store, and
     * that Uri is what gets uploaded.
     */
    private void onCaptureImageResult(Intent data) {

        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 99, bytes);


        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + "profile.jpg");
        // picUri becomes the media store entry, not the destination file written below.
        picUri = getImageUri(getActivity(), thumbnail);

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File externalFile = new File(Environment.getExternalStorageDirectory().toString());
        // Only a file named exactly "profile.jpg" matches. A timestamped name never does, so
        // without such a file externalFile stays the storage root directory.
        for (File temp : externalFile.listFiles()) {
            if (temp.getName().equals("profile.jpg")) {
                externalFile = temp;
                break;
            }
        }

        try {

            decodeMyImage(destination.getPath());

            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
            showProgressDialog();

            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Every callback shows the unscaled thumbnail as a circle; the file Picasso loads is
            // not used for display.
            Picasso.with(mcontext).load(destination.getPath()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), thumbnail);
                    imageDrawable.setCircular(true);
                    imageDrawable.setCornerRadius(Math.max(thumbnail.getWidth(), thumbnail.getHeight()) / 2.0f);
                    mImageViewProfile.setImageDrawable(imageDrawable);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), thumbnail);
                    imageDrawable.setCircular(true);
                    imageDrawable.setCornerRadius(Math.max(thumbnail.getWidth(), thumbnail.getHeight()) / 2.0f);
                    mImageViewProfile.setImageDrawable(imageDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), thumbnail);
                    imageDrawable.setCircular(true);
                    imageDrawable.setCornerRadius(Math.max(thumbnail.getWidth(), thumbnail.getHeight()) / 2.0f);
                    mImageViewProfile.setImageDrawable(imageDrawable);
                }
            });

            hideProgressDialog();

            uploadImage();

            // Runs after the upload has only started, so the upload reads from the media store
            // Uri, not from this file.
            externalFile.delete();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Inserts the bitmap into the device's media store with the title "Title" and returns the
     * content Uri parsed from the string the call returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size and returns
     * no bitmap. The second decodes with the sample size chosen for a 400x400 target. The result
     * is then encoded as JPEG at quality 99 and Base64 without line breaks.
     */
    public String decodeMyImage(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);

        int height = 400;
        int width = 400;

        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, options);
        bmp.compress(Bitmap.CompressFormat.JPEG, 99, baos);
        byte[] byteArray = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        return encodedImage;


    }

    /**
     * Returns 1 when the image fits within the request; otherwise it returns the smaller of the
     * rounded height and width ratios. For 4000 wide by 3000 high against 400x400, the height
     * ratio is round(7.5)=8 and the width ratio is round(10)=10, so it returns 8, giving about
     * 500x375. For 500 wide by 100 high, the height ratio rounds to 0 and 0 is returned, which the
     * decoder treats as 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    /**
     * Returns a new bitmap rotated by the angle, with filtering. A 90 or 270 degree turn swaps the
     * sides, so 300x200 becomes 200x300.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * If the permission is missing and a rationale should be shown, this shows a toast and opens
     * the app's system settings page. If it is missing and no rationale is needed, it requests the
     * permission together with CAMERA through the activity, so the grant result goes to the
     * activity's callback. If the permission is already granted, the chooser opens only for
     * GALLERY_REQUEST.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                Toast.makeText(getActivity(), R.string.please_turn_permission, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                mcontext.startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{perm, Manifest.permission.CAMERA}, requestCode);
            }

        } else {
            if (requestCode == GALLERY_REQUEST) {
                selectImage();
            }

        }

    }

    /**
     * Runs on every resume. It refills the name from the stored full name, which saveAPI writes
     * before its request, and reloads the stored photo with caches skipped and no circular crop.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            etName.setText(Utils.capitalize(mAppSharedPreferences.getFullNameProfile()));

            mImageViewProfile.invalidate();

            if (mAppSharedPreferences.getProfilePic() != null && !mAppSharedPreferences.getProfilePic().equals("")) {
                Picasso.with(getActivity())
                        .load(mAppSharedPreferences.getProfilePic())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(mImageViewProfile);

            }


        } catch (NullPointerException ne) {
            Log.e("NullPointerExcep: ", "" + ne.getLocalizedMessage());
        }

    }


    /**
     * Sets mcontext before onCreateView runs and registers this fragment as MainActivity's
     * editProfile. The cast throws ClassCastException if the host is any other activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mcontext = getActivity();
        ((MainActivity) mcontext).editProfile = this;
    }

    /**
     * Required by EditProfile; it has an empty body here.
     */
    @Override
    public void editProfile() {
    }

    /**
     * Declares a single callback that takes an image path or URL string.
     */
    public interface profileImageUpdate {
        void updateImage(String filePath);
    }
}
