/*
 * Signs the user in: it checks connectivity and non-empty fields, then posts the credentials to
 * the API and handles the reply in an asynchronous callback. On success it compares the server's
 * version string with the installed versionName. If they match, it stores the user's id, name,
 * type id and type in preferences and opens one of three drawer activities chosen by type id "1",
 * "2" or "3", closing this screen. If they differ, it shows a modal dialog sending the user to the
 * store and stores none of those user fields. A spinner dialog is shown before the request and
 * hidden in both callbacks.
 */
package com.bratevex.sevenstarsatara.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.retrofit.models.ApiInterface;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.login.LoginRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.login.LoginResponse;
import com.bratevex.sevenstarsatara.utils.CommonServices;
import com.bratevex.sevenstarsatara.utils.Prefs;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnLogin;
    TextView btn_create_account;
    private EditText edttxtUname;
    private EditText edttxtPswd;

    private Context mContext;
    private ApiInterface apiInterface;
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;

        // This is the same base URL the drawer activity uses, so both talk to the same API.
        apiInterface = RetrofitClient.getClient("https://api.jobportal.example/api/Stars/").create(ApiInterface.class);
        progress = new SpotsDialog.Builder().setContext(mContext).build();

        findIds();

    }

    private void findIds() {
        btnLogin = findViewById(R.id.btn_login);
        btn_create_account = findViewById(R.id.btn_create_account);
        edttxtUname = findViewById(R.id.edttxt_username);
        edttxtPswd =  findViewById(R.id.edttxt_pswd);

        btnLogin.setOnClickListener(this);
        btn_create_account.setOnClickListener(this);
    }

    /**
     * The spinner is shown by the caller in onClick. Both callbacks below hide it, and preferences
     * are filled only on the success path.
     */
    public void validateUser(final String userName, final String password)
    {
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPassword(password);

        Call<LoginResponse> call = apiInterface.postLogin(request);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
            {
                progress.hide();
                // This runs before the ack is checked, so the typed user name is saved as
                // "prefs_UserEmail" even when the login is rejected or fails.
                Prefs.setSharedPreferenceString(mContext, "prefs_UserEmail",  userName);

                // At least one validated user must come back, and only the first one in the list
                // is used.
                if (response.body() != null && response.body().getAck().equals("SUCCESS") && response.body().getValidateUsers().size() > 0)
                {
                    String appVersion = response.body().getValidateUsers().get(0).getVersion();

                    if(!checkAppUpdateAvailable(appVersion))
                    {
                        Prefs.setSharedPreferenceInt(mContext, "prefs_UserID",  response.body().getValidateUsers().get(0).getUserID());
                        Prefs.setSharedPreferenceString(mContext, "prefs_UserName",  response.body().getValidateUsers().get(0).getUserName());
                        Prefs.setSharedPreferenceString(mContext, "prefs_UserTypeID",  response.body().getValidateUsers().get(0).getUserTypeID());
                        Prefs.setSharedPreferenceString(mContext, "prefs_UserType",  response.body().getValidateUsers().get(0).getUserType());

                        Intent intent;
                        String UserType = response.body().getValidateUsers().get(0).getUserType();
                        // The type id is read back from preferences, so the writes above must
                        // happen first.
                        String UserTypeID = Prefs.getSharedPreferenceString(mContext, "prefs_UserTypeID", "");

                        // A type id outside "1" to "3" starts no activity, and the user stays on
                        // this screen with the spinner hidden.
                        if(UserTypeID.equals("1"))
                        {
                            intent = new Intent(getApplicationContext(), JobCreatorNavigationDrawerActivity.class);
                            intent.putExtra("USER_TYPE", UserType);
                            startActivity(intent);
                            // Finishing removes login from the back stack, so Back from the drawer
                            // screen does not return here.
                            finish();
                        }
                        else if(UserTypeID.equals("2"))
                        {
                            intent = new Intent(getApplicationContext(), SearcherNavigationDrawerActivity.class);
                            intent.putExtra("USER_TYPE", UserType);
                            startActivity(intent);
                            finish();
                        }
                        else if(UserTypeID.equals("3"))
                        {
                            intent = new Intent(getApplicationContext(), PropertyDealerNavigationDrawerActivity.class);
                            intent.putExtra("USER_TYPE", UserType);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        showAppUpdateDialog();
                    }
                }
                else if (response.body() != null && response.body().getAck().equals("INVALID"))
                {
                    Toast.makeText(mContext, "Please Enter Correct Username/Password", Toast.LENGTH_SHORT).show();
                }
                else if (response.errorBody() != null)
                {
                    Toast.makeText(mContext, "Something is wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t)
            {
                progress.hide();
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(mContext, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_login:
                if(CommonServices.checkNetwork(this))
                {
                    // Only the emptiness check trims. The values sent keep any spaces around them,
                    // so "  bob " passes and is sent as typed.
                    if(!edttxtUname.getText().toString().trim().equals("") && !edttxtPswd.getText().toString().trim().equals(""))
                    {
                        progress.show();
                        validateUser(edttxtUname.getText().toString(),edttxtPswd.getText().toString());
                    }
                    else
                    {
                        progress.hide();

                        // Both checks run independently, so two empty fields get both errors at
                        // once.
                        if(edttxtUname.getText().toString().trim().equals(""))
                        {
                            edttxtUname.setError("Enter Username");
                        }

                        if(edttxtPswd.getText().toString().trim().equals(""))
                        {
                            edttxtPswd.setError("Enter Password");
                        }

                    }
                }
                else
                {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    progress.hide();
                }

                break;
            case R.id.btn_create_account:

                // Account creation runs in a separate activity, and login stays on the back stack
                // underneath it.
                Intent intent = new Intent(this, CreateAccountWebViewActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     * The check is an exact, case-insensitive string match, not an ordering. Installed "1.0"
     * against server "1.0.0", or "2.1" against "2.0", counts as an update either way.
     */
    public boolean checkAppUpdateAvailable(String latestVersion)
    {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try
        {
            info = manager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        if (info.versionName.equalsIgnoreCase(latestVersion))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void showAppUpdateDialog()
    {
        // Because the dialog is not cancelable, Back and outside taps do not close it, and only
        // the Update button dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme));
        alertDialogBuilder.setTitle("Job Portal");
        alertDialogBuilder.setMessage("New version of application available on the play store, Please update");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,int id)
            {
                try {
                    // The market: scheme opens the store app on this package's page. Without a
                    // handler the call throws ActivityNotFoundException, which the catch turns
                    // into a toast.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "No app store found", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the store opened, leaving the user on the login
                // screen with no session stored.
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }
}
