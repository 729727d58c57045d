/*
 * Shows the installed apps so the user can pick one whose launch becomes a gesture's action.
 * onCreate shows a progress overlay and asks LockMainPresenter to load app info. The presenter
 * reports back through loadAppInfoSuccess, part of the LockMainContract.View contract, which fills
 * the list and hides the overlay. Tapping a row starts CreateGesture with "Open <app label>" and
 * closes this screen; back returns to ActionSelection.
 */
package com.prirelor.gesturelockscreen;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirelor.gesturelockscreen.AppListFile.CommLockInfo;
import com.prirelor.gesturelockscreen.AppListFile.LockMainContract;
import com.prirelor.gesturelockscreen.AppListFile.LockMainPresenter;
import com.prirelor.gesturelockscreen.util.ClsCommon;

import java.util.List;

public class AppSelection extends AppCompatActivity implements LockMainContract.View {

    private LockMainPresenter mLockMainPresenter;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    RelativeLayout progress_container, rlAdContainer;
    private ListView lv_Apps;

    public void bindAdvertisement() {
        ClsCommon.GetAdRequest(AppSelection.this);
    }

    private void setupInterstialAd() {
        ClsCommon.GetAdRequest(AppSelection.this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(AppSelection.this, R.color.colorWhite));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_app_selection);
        ImageButton btnback = findViewById(R.id.btnback);
        progress_container = findViewById(R.id.progress_container);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv_Apps = findViewById(R.id.lv_folder);

        // The overlay stays visible until loadAppInfoSuccess hides it; if that callback never
        // comes, the overlay stays.
        progress_container.setVisibility(View.VISIBLE);
        mLockMainPresenter = new LockMainPresenter(this, this);
        mLockMainPresenter.loadAppInfo(AppSelection.this);

        MobileAds.initialize(this, ClsCommon.ADV_APP_ID);

        rlAdContainer = findViewById(R.id.adviewbanner);
        bindAdvertisement();
        setupInterstialAd();
    }

    /**
     * Back starts a fresh ActionSelection and finishes, matching ActionSelection finishing itself
     * before opening this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AppSelection.this, ActionSelection.class));
        finish();
    }

    @Override
    public void loadAppInfoSuccess(List<CommLockInfo> lockinfo) {
        for (CommLockInfo commLockInfo : lockinfo) {
            commLockInfo.isSysApp();
        }
        CustomListAdapter customListAdapter = new CustomListAdapter(lockinfo);
        lv_Apps.setAdapter(customListAdapter);
        progress_container.setVisibility(View.GONE);
    }

    /**
     * Wraps the presenter's list as given; each row's id is just its position.
     */
    public class CustomListAdapter extends BaseAdapter {
        private List<CommLockInfo> items;
        /**
         * Created together with the adapter from the application context, and then used for every
         * row's label and icon.
         */
        private PackageManager packageManager = getApplicationContext().getPackageManager();

        public CustomListAdapter(List<CommLockInfo> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView is reused as is, and only a null one is inflated. Its text, icon
         * and listener are always reset below, so no old row data shows through.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflate the item view
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                convertView = inflater.inflate(R.layout.app_item_view, parent, false);
            }

            final CommLockInfo entry = items.get(position);

            TextView name = convertView.findViewById(R.id.tvfoldername);
            ImageView icon = convertView.findViewById(R.id.folderimage);
            // The label comes from PackageManager, not from CommLockInfo. It is final so the click
            // listener below can capture it.
            final String cmpname = String.valueOf(packageManager.getApplicationLabel(entry.getAppInfo()));
            name.setText(cmpname);
            ApplicationInfo item = entry.getAppInfo();
            icon.setImageDrawable(packageManager.getApplicationIcon(item));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra reads "Open " plus the app label; for example, an app labelled
                    // "Camera" gives "Open Camera".
                    AppSelection.this.startActivity(new Intent(AppSelection.this, CreateGesture.class).putExtra("name", "Open " + cmpname));
                    finish();
                }
            });
            return convertView;
        }
    }
}
