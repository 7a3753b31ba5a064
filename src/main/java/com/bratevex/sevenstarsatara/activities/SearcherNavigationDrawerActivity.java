/*
 * Builds a navigation drawer whose entries come from the server for the stored user, and shows
 * each entry's URL in a HomeFragment. onCreate sets up the toolbar, the Retrofit client and the
 * NavController, then calls getMobileMenu, whose callback fills menuList, adds one drawer item per
 * key and loads the default entry. The selection listener and the callback share menuList and
 * agree on one rule: a dynamic item's id is its key's position in menuList.keySet(). The floating
 * button is shown only while the "User Profile" entry is selected.
 */
package com.bratevex.sevenstarsatara.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.fragment.HomeFragment;
import com.bratevex.sevenstarsatara.retrofit.Constants;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.retrofit.models.ApiInterface;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu.MobileMenu;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu.MobileMenuRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu.MobileMenuResponse;
import com.bratevex.sevenstarsatara.utils.Prefs;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearcherNavigationDrawerActivity extends AppCompatActivity {

    /**
     * Kept as a field because onSupportNavigateUp needs the same configuration that onCreate gave
     * the action bar.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private Context mContext;
    private AlertDialog progress;
    private ApiInterface apiInterface;
    /**
     * Maps a menu name to its URL. getMobileMenu fills it and the selection listener reads it. A
     * repeated name overwrites the earlier URL, so it yields a single drawer item.
     */
    private HashMap<String, String> menuList = new HashMap<String, String>();
    /**
     * Assigned before getMobileMenu runs, because the response callback adds items through this
     * field.
     */
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = this;
        String str_baseURL = "https://api.listing-portal.example/api/Stars/";
        apiInterface = RetrofitClient.getClient(str_baseURL).create(ApiInterface.class);
        progress = new SpotsDialog.Builder().setContext(mContext).build();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // The request is enqueued, so its callback runs after onCreate has finished; until then
        // the drawer holds only its static items.
        getMobileMenu();

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_navigation_drawer);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        Button fab = findViewById(R.id.fab);
        // Hidden at start; the selection listener shows it only for the "User Profile" entry.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even when the button is visible, it opens the upload screen only for user type
                // "2"; for any other type a tap does nothing.
                if(Prefs.getSharedPreferenceString(mContext, "prefs_UserTypeID", "").equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), SearcherDocUploadActivity.class);
                    startActivity(intent);
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                String menuUrl = "";
                int id = menuItem.getItemId();
                // With no server entries, the URL stays "".
                if(menuList.size() > 0) {
                    try {
                        // This reads the same key order that the item ids were built from. An id
                        // that is not a key position, such as the static nav_home item, throws, is
                        // swallowed, and leaves the URL "".
                        menuUrl = menuList.get(menuList.keySet().toArray()[id]);
                        if(menuList.keySet().toArray()[id].equals("User Profile")) {
                            fab.setVisibility(View.VISIBLE);
                        }
                        else{
                            fab.setVisibility(View.GONE);
                        }
                    }catch (Exception e){ }
                }

                // A fresh fragment is built on every selection, carrying the URL, or "" when no
                // lookup succeeded.
                HomeFragment fragment = getFragment(menuUrl);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.nav_host_fragment_content_navigation_drawer, fragment);
                fragmentTransaction.commit();
                // This also lets the NavController handle the item, so the checked state and the
                // toolbar follow the selection.
                NavigationUI.onNavDestinationSelected(menuItem, navController);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    /**
     * Puts the URL under the "drawer_title" argument; both the selection listener and the
     * default-menu load create their fragments here.
     */
    public HomeFragment getFragment(String menuUrl){
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("drawer_title", menuUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void getMobileMenu(){
        // 0 is the value used when no user id is stored, and it is sent to the server unchanged.
        int userID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        MobileMenuRequest mobileMenuRequest = new MobileMenuRequest();
        mobileMenuRequest.setUserID(userID);

        apiInterface.getMobileMenu(mobileMenuRequest).enqueue(new Callback<MobileMenuResponse>() {
            @Override
            public void onResponse(Call<MobileMenuResponse> call, Response<MobileMenuResponse> response) {
                progress.hide();
                // Only a body whose ack is exactly "SUCCESS" is used; a null body or any other ack
                // leaves the drawer as it was, with no message.
                if(response.body() != null && response.body().getAck().equals("SUCCESS")) {
                    List<MobileMenu> lstMenu = response.body().getMobileMenu();

                    // An empty list adds nothing, and the header name and email are not set.
                    if(lstMenu.size() > 0){
                        for(int i=0; i <lstMenu.size(); i++)
                          menuList.put(lstMenu.get(i).getMenuName(), lstMenu.get(i).getMenuURL());

                        if(navigationView != null) {
                            Menu menu = navigationView.getMenu();

                            // Item ids are the key positions, used to look the entry up on selection
                            List <String> list=new ArrayList<>(menuList.keySet());
                            for(int i=0;i<list.size();i++){
                                // The group id and item id are both the key position, and every
                                // item gets the same order value, list.size().
                                menu.add(i,i,list.size(), list.get(i));
                            }

                            try{
                                // If the default name is not a key, get returns null and the
                                // fragment gets a null title instead of failing.
                                String defaultMenuUrl = menuList.get(response.body().getDefaultMenu());
                                HomeFragment fragment = getFragment(defaultMenuUrl);
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.nav_host_fragment_content_navigation_drawer, fragment);
                                // The callback can arrive after the activity has saved its state,
                                // when a plain commit would throw; this commit avoids that throw.
                                fragmentTransaction.commitAllowingStateLoss();
                            }catch (Exception e) { }

                            // The header is filled only after a non-empty menu arrives, from
                            // values stored in preferences, with "" when a value is absent.
                            String str_userName = Prefs.getSharedPreferenceString(mContext,"prefs_UserName","");
                            String str_email = Prefs.getSharedPreferenceString(mContext,"prefs_UserEmail","");
                            TextView txt_username = findViewById(R.id.txt_username);
                            txt_username.setText(str_userName);
                            TextView txt_email = findViewById(R.id.txt_email);
                            txt_email.setText(str_email);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MobileMenuResponse> call, Throwable t) {
                // On a network or conversion failure only a toast appears; menuList stays empty,
                // so later selections pass "".
                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The logout item is handled here; every other item goes to the default handling.
        if (id == R.id.action_logout) {
            Constants.logoutDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_navigation_drawer);
        // With nav_home as the top-level destination and the drawer as the openable layout, Up on
        // that screen opens the drawer; otherwise it pops the back stack or falls back to super.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
