/*
 * Shows the job-creator's drawer screen, whose menu is fetched from the API for the stored user id
 * instead of coming from a fixed list. The response fills menuList, which maps menu names to URLs,
 * and adds one drawer item per name whose item id is that name's position in menuList. Selecting
 * an item maps the id back to a URL through menuList and swaps in a new HomeFragment that carries
 * the URL. The fab appears only after "User Profile" is selected, and it opens the document upload
 * screen only when the stored user type id is "1".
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
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreatorNavigationDrawerActivity extends AppCompatActivity {

    private AppBarConfiguration mAppBarConfiguration;
    private Context mContext;
    private ApiInterface apiInterface;
    private AlertDialog progress;
    /**
     * The LinkedHashMap keeps insertion order, and the selection listener relies on it to turn a
     * drawer item id back into a key by position.
     */
    private HashMap<String, String> menuList = new LinkedHashMap<>();
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = this;

        apiInterface = RetrofitClient.getClient("https://api.jobportal.example/api/Stars/").create(ApiInterface.class);
        progress = new SpotsDialog.Builder().setContext(mContext).build();

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The request runs asynchronously, so the navigation setup below finishes before the
        // callback adds the server items.
        getMobileMenu();

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setOpenableLayout(drawer)
               .build();
        // The drawer was set as the openable layout and nav_home is the only top-level
        // destination, so the up button on nav_home opens the drawer.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_navigation_drawer);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        Button fab = findViewById(R.id.fab);

        // The fab starts hidden, and only selecting "User Profile" reveals it.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Prefs.getSharedPreferenceString(mContext, "prefs_UserTypeID", "").equals("1"))
                {
                    Intent intent = new Intent(getApplicationContext(), JobCreatorDocUploadActivity.class);
                    startActivity(intent);
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu

            public boolean onNavigationItemSelected(MenuItem menuItem) {

                int id = menuItem.getItemId();
                String menuUrl = "";
                try
                {
                    // An id outside the key range, such as a menu item from the XML resource,
                    // throws here; the catch leaves menuUrl empty and the fab visibility
                    // unchanged.
                    menuUrl = menuList.get(menuList.keySet().toArray()[id]);

                    // Any other menu name, including a later selection after "User Profile", hides
                    // the fab again.
                    if(menuList.keySet().toArray()[id].equals("User Profile"))
                    {
                        fab.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        fab.setVisibility(View.GONE);
                    }
                }
                catch(Exception e)
                {

                }

                // If the lookup above failed, the fragment still opens, with an empty
                // "drawer_title".
                HomeFragment mFrag = getFragment(menuUrl);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment_content_navigation_drawer, mFrag);
                transaction.commit();

                // The fragment was already replaced by hand, and the result of this call is
                // ignored, so the listener always reports the item as handled.
                NavigationUI.onNavDestinationSelected(menuItem,navController);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }
    /**
     * Each call builds a new fragment whose only argument is the URL, stored under the key
     * "drawer_title".
     */
    public HomeFragment getFragment(String menuUrl){
        HomeFragment mFrag = new HomeFragment();
        //Passing the page URL as an argument to the Fragment
        Bundle bundle = new Bundle();
        bundle.putString("drawer_title",menuUrl);
        mFrag.setArguments(bundle);
        return mFrag;
    }

    public void getMobileMenu()
    {
        // If no user id has been stored, the default 0 is sent as the user id.
        int UserId = Prefs.getSharedPreferenceInt(mContext,"prefs_UserID", 0);

        MobileMenuRequest request = new MobileMenuRequest();
        request.setUserID(UserId);

        Call<MobileMenuResponse> call = apiInterface.getMobileMenu(request);
        call.enqueue(new Callback<MobileMenuResponse>() {
            @Override
            public void onResponse(Call<MobileMenuResponse> call, Response<MobileMenuResponse> response) {

                progress.hide();

                // A null body or any ack other than "SUCCESS" leaves the drawer with only its XML
                // items and shows no message.
                if (response.body() != null && response.body().getAck().equals("SUCCESS"))
                {
                    List<MobileMenu> mobileMenus = response.body().getMobileMenu();
                    if(mobileMenus.size() > 0)
                    {
                        // Walking backwards reverses the order: a response [A, B, C] gives
                        // menuList keys C, B, A. If a name repeats, it keeps the position of its
                        // last occurrence in the response and the URL of its first.
                        for(int i = (mobileMenus.size() - 1); i >= 0; i--)
                        {
                            menuList.put(mobileMenus.get(i).getMenuName(), mobileMenus.get(i).getMenuURL());
                        }


                        if (navigationView != null) {

                            Menu m = navigationView.getMenu();
                            // Each item's id is its index in menuList, used on selection
                            List<String> list = new ArrayList<>(menuList.keySet());

                            for(int i = (list.size() - 1); i >= 0; i--)
                            {
                                // Each item uses its list index as both group and item id and gets
                                // the same order value. Adding from the last index down means keys
                                // C, B, A (indices 0, 1, 2) are added as A, B, C.
                                m.add(i, i, list.size(), list.get(i));
                            }

                            try
                            {
                                //Display the fragment of the default menu.
                                String menuUrl = menuList.get(response.body().getDefaultMenu());
                                HomeFragment mFrag = getFragment(menuUrl);

                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.nav_host_fragment_content_navigation_drawer, mFrag);
                                // The callback can arrive after the activity has saved its state,
                                // where a plain commit() would throw, so state loss is allowed
                                // here.
                                transaction.commitAllowingStateLoss();
                            }
                            catch(Exception e)
                            {

                            }

                            String UserName = Prefs.getSharedPreferenceString(mContext,"prefs_UserName", "");
                            String Email = Prefs.getSharedPreferenceString(mContext,"prefs_UserEmail", "");

                            // These views are looked up only now, after a successful menu load, so
                            // the header keeps its layout text if the request fails.
                            TextView txt_username = findViewById(R.id.txt_username);
                            TextView txt_email = findViewById(R.id.txt_email);

                            txt_username.setText(UserName);
                            txt_email.setText(Email);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MobileMenuResponse> call, Throwable t) {
                // On failure the drawer keeps only its XML items.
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout)
        {
            Constants.logoutDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // This gets the same controller as onCreate by looking up the same host id again.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_navigation_drawer);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }


}
