/*
 * Main screen of the gesture lock app, listing every gesture saved in gesture.txt under the app's
 * external files directory. onCreate loads that file into a GestureLibrary, flattens it into the
 * static gestureData list and hands the list to MyAdapter, whose swipe buttons edit or delete
 * rows. GestureListAdapter and CategoryAdapter offer the same edit and delete actions through a
 * popup menu, and each adapter loads its own library instance from the same file. Every delete
 * path saves the file, removes the row and switches between the list and the empty-state image;
 * every edit path opens CreateGesture with the entry name and finishes this activity.
 */
package com.prirelor.gesturelockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.prirelor.gesturelockscreen.AppListFile.BackgroundManager;
import com.prirelor.gesturelockscreen.AppListFile.LoadAppListService;
import com.prirelor.gesturelockscreen.util.ClsCommon;
import com.prirelor.gesturelockscreen.util.Pref;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    AdView mAdView;
    Pref pref;
    public ListView lvGesture;
    ImageView nodata;
    public GestureListAdapter adapter;
    /**
     * Set in onCreate to the screen width plus 10 pixels; only CategoryAdapter reads it, to size
     * its cells.
     */
    private int width;
    public ImageButton add;
    /**
     * Activity-level library used only to read entries into gestureData; the adapters delete
     * through their own instances, which save to the same file.
     */
    public GestureLibrary lib;
    /**
     * Static, so it outlives this activity instance; it is replaced by a new list each time
     * getGestureData runs.
     */
    public static ArrayList gestureData;
    RelativeLayout rlAdContainer;

    public void bindAdvertisement() {
        ClsCommon.GetAdRequest(MainActivity.this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setContentView(R.layout.activity_main2);
            // The service is started directly and again through BackgroundManager, which is
            // initialised with this context first.
            startService(new Intent(this, LoadAppListService.class));
            BackgroundManager.getInstance().init(this).startService(LoadAppListService.class);
            pref = new Pref(MainActivity.this);
            // load() must run before getGestureData reads entries; if the file cannot be read the
            // library simply has no entries and the empty-state image is shown.
            lib = GestureLibraries.fromFile(getExternalFilesDir(null) + "/gesture.txt");
            lib.load();
            add = findViewById(R.id.btnAdd);
            nodata = findViewById(R.id.nodata);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing here keeps this list off the back stack while the user picks an
                    // action.
                    startActivity(new Intent(MainActivity.this, ActionSelection.class));
                    finish();
                }
            });
            ImageButton btnPassword = findViewById(R.id.btnsettings);
            btnPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, Settings.class));
                }
            });
            lvGesture = findViewById(R.id.gestures_list);
            // getGestureData assigns its own new list, so the adapter below receives the list
            // built there, not this one.
            gestureData = new ArrayList();
            getGestureData();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: a 1080-pixel-wide screen gives 1090, which CategoryAdapter divides into
            // 363-pixel squares.
            width = dm.widthPixels + 10;
            // The adapter keeps a reference to gestureData itself, so rows it deletes also
            // disappear from the static list.
            lvGesture.setAdapter(new MyAdapter(gestureData, this));
            // Empty state: with no gestures the list is hidden and the nodata image is shown
            // instead.
            if (gestureData.size() > 0) {
                lvGesture.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            } else {
                lvGesture.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
            // The ads SDK is initialised before bindAdvertisement requests an ad.
            MobileAds.initialize(MainActivity.this, ClsCommon.ADV_APP_ID);
            rlAdContainer = findViewById(R.id.adviewbanner);
            // The prompt appears only when the launching intent explicitly carries show=true and
            // the device already has a secure system lock.
            if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", false)) {
                if (isDeviceSecured()) {
                    DisableSystemLock();
                }
            }
            bindAdvertisement();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks KeyguardManager whether a PIN, pattern or password is set; isDeviceSecure exists only
     * from API 23, so older devices always report false and never see the prompt.
     */
    private boolean isDeviceSecured() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.app.KeyguardManager km = (android.app.KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            return km.isDeviceSecure();
        }
        return false;
    }


    /**
     * Builds one GestureModel per stored Gesture, not per entry: an entry named "home" holding two
     * gestures yields two rows, both carrying the entry name "home". If reading throws partway,
     * the rows collected so far are kept.
     */
    private void getGestureData() {
        try {
            gestureData = new ArrayList();
            ClsCommon.log("Gesture size:", String.valueOf(lib.getGestureEntries().size()));
            for (String pointKey : lib.getGestureEntries()) {
                for (Gesture g : lib.getGestures(pointKey)) {
                    gestureData.add(new GestureModel(g, pointKey));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirmation dialog shown for the back button; "yes" finishes this activity and every
     * activity below it in the task.
     */
    public void ExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.logoutlayout);
        Button btnno = dialog.findViewById(R.id.btn_no);
        Button btnyes = dialog.findViewById(R.id.btn_yes);
        TextView msg = dialog.findViewById(R.id.lbl_alert_msg);
        // The message is set in code, overriding whatever text the logoutlayout layout supplies.
        msg.setText("Are you sure you want to quit this App?");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                finishAffinity();
                dialog.cancel();
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    /**
     * Swipe-to-reveal list adapter: the swipe library calls generateView to inflate a row and
     * fillValues to bind it, and getSwipeLayoutResourceId tells it which child is the SwipeLayout.
     */
    public class MyAdapter extends BaseSwipeAdapter {
        private List gestures;
        public GestureLibrary lib;

        MyAdapter(ArrayList gestures, Context ctx) {
            this.gestures = gestures;
            // Separate library instance loaded from the same file; deletes made here are saved to
            // gesture.txt but are not reflected in the activity's lib field.
            lib = GestureLibraries.fromFile(ctx.getExternalFilesDir(null) + "/gesture.txt");
            lib.load();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe1;
        }

        @Override
        public void fillValues(int position, View convertView) {
            try {
                final SwipeLayout swip = convertView.findViewById(R.id.swipe1);
                TextView name = convertView.findViewById(R.id.gesture_name);
                ImageView image = convertView.findViewById(R.id.gesture_image);
                ImageView menu = convertView.findViewById(R.id.menu_item_options);

                RelativeLayout btnedit = convertView.findViewById(R.id.btnedit);
                RelativeLayout btndelete = convertView.findViewById(R.id.btndelete);
                final GestureModel gestureModel = (GestureModel) gestures.get(position);
                ClsCommon.log("gesturename:", gestureModel.getDisplayName());
                name.setText(gestureModel.getDisplayName());
                try {
                    // Renders the stroke as a 30x30 yellow thumbnail with a stroke width of 3; a
                    // failure leaves the image empty but the row still binds.
                    image.setImageBitmap(gestureModel.getGesture().toBitmap(30, 30, 3, Color.YELLOW));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btndelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When a tap opened the swipe, clickToClose is true; closing it and
                        // clearing the flag lets the next row tap open it again.
                        if (swip.isClickToClose()) {
                            swip.close();
                            swip.setClickToClose(false);
                        }
                        // The entry is removed and the file saved before the row is dropped, so
                        // the stored library changes even if the list update fails.
                        lib.removeEntry(gestureModel.getentryname());
                        lib.save();
                        gestures.remove(position);
                        notifyDataSetChanged();
                        // After the removal, the same empty-state switch as in onCreate is applied
                        // to the activity's views.
                        if (MyAdapter.this.gestures.size() > 0) {
                            lvGesture.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        } else {
                            lvGesture.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
                btnedit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (swip.isClickToClose()) {
                            swip.close();
                            swip.setClickToClose(false);
                        }
                        startActivity(new Intent(MainActivity.this, CreateGesture.class)
                                .putExtra("name", gestureModel.getentryname()));
                        // This activity is finished, so the list is rebuilt from the file whenever
                        // MainActivity is started again.
                        finish();
                    }
                });
                // Tapping the row toggles the swipe open or closed, using clickToClose as the
                // record of whether a tap opened it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (swip.isClickToClose()) {
                            swip.close();
                            swip.setClickToClose(false);
                        } else {
                            swip.open();
                            swip.setClickToClose(true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            return LayoutInflater.from(MainActivity.this).inflate(R.layout.gestur_itm_view_new, null);

        }


        @Override
        public int getCount() {
            return gestures.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position is caught and yields null instead of an exception.
            try {
                return gestures.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so ids shift after a delete.
            return i;
        }
    }

    /**
     * Offers to open the system security settings so the user can turn off the device lock; "yes"
     * shows a short hint toast, and a failure to start the settings screen is silently ignored.
     */
    public void DisableSystemLock() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.remove_system_lock);
        Button btnno = dialog.findViewById(R.id.btn_no);
        Button btnyes = dialog.findViewById(R.id.btn_yes);
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving for settings so it is not still showing
                // when the user returns.
                dialog.cancel();
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                    Toast.makeText(MainActivity.this, R.string.disable_lock_screen_summary, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        dialog.show();

    }


    /**
     * ArrayAdapter variant that shows edit and delete in a popup anchored to the row's menu icon
     * instead of a swipe.
     */
    public class GestureListAdapter extends ArrayAdapter {
        private List gestures;
        public GestureLibrary lib;

        public GestureListAdapter(ArrayList gestures, Context ctx) {
            // The same list is passed to ArrayAdapter, so removing from gestures also changes what
            // the base class counts.
            super(ctx, R.layout.gesture_list_itemview, gestures);
            this.gestures = gestures;
            lib = GestureLibraries.fromFile(ctx.getExternalFilesDir(null) + "/gesture.txt");
            lib.load();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            LayoutInflater inflater = (LayoutInflater) MainActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row and a fresh popup are built on every call; convertView is never reused.
            v = inflater.inflate(R.layout.gestur_itm_view_new, null);
            TextView name = v.findViewById(R.id.gesture_name);
            ImageView image = v.findViewById(R.id.gesture_image);
            final ImageView menu = v.findViewById(R.id.menu_item_options);
            final GestureModel gestureModel = (GestureModel) gestures.get(position);
            ClsCommon.log("gesturename:", gestureModel.getDisplayName());
            name.setText(gestureModel.getDisplayName());
            try {
                image.setImageBitmap(gestureModel.getGesture().toBitmap(30, 30, 3, Color.YELLOW));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The popup dims the screen behind it to 0.4 with the half-alpha colour and closes
            // when the user touches outside it.
            final EasyPopup mCirclePop = new EasyPopup(MainActivity.this)
                    .setContentView(R.layout.locker_setting_item)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setDimColor(getResources().getColor(R.color.common_half_alpha))
                    .createPopup();
            mCirclePop.getView(R.id.tvdelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCirclePop.dismiss();
                    // The whole entry is deleted from the file and saved, then this row is removed
                    // and the list refreshed.
                    lib.removeEntry(gestureModel.getentryname());
                    lib.save();
                    gestures.remove(position);
                    notifyDataSetChanged();
                    if (gestures.size() > 0) {
                        lvGesture.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        lvGesture.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
            });
            mCirclePop.getView(R.id.tvedit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCirclePop.dismiss();
                    startActivity(new Intent(MainActivity.this, CreateGesture.class)
                            .putExtra("name", gestureModel.getentryname()));
                    finish();
                }
            });
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCirclePop.showAtAnchorView(menu, 0, 1, 100, 70);
                }
            });
            // Tapping anywhere on the row behaves like tapping the menu icon, so it opens the same
            // popup.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.performClick();
                }
            });
            return v;
        }
    }

    /**
     * RecyclerView adapter laying gestures out as square cards, each with its own popup menu for
     * edit and delete.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.VH> {

        private List gestures;
        public GestureLibrary lib;

        CategoryAdapter(ArrayList gestures, Context mContext) {
            this.gestures = gestures;
            lib = GestureLibraries.fromFile(mContext.getExternalFilesDir(null) + "/gesture.txt");
            lib.load();
        }

        @Override
        public CategoryAdapter.VH onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gestur_itm_view_new, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(final CategoryAdapter.VH vh, final int position) {
            try {
                // Each card is a square of a third of the width field; with width 1090 the integer
                // division gives 363 by 363 pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, width / 3);
                vh.card_cantainer.setLayoutParams(params);
                final GestureModel gestureModel = (GestureModel) gestures.get(position);
                ClsCommon.log("gesturename:", gestureModel.getDisplayName());
                vh.textView.setText(gestureModel.getDisplayName());
                try {
                    vh.imageView.setImageBitmap(gestureModel.getGesture().toBitmap(30, 30, 3, Color.YELLOW));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final EasyPopup mCirclePop = new EasyPopup(MainActivity.this)
                        .setContentView(R.layout.locker_setting_item)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.4f)
                        .setDimColor(getResources().getColor(R.color.common_half_alpha))
                        .createPopup();
                mCirclePop.getView(R.id.tvdelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCirclePop.dismiss();
                        lib.removeEntry(gestureModel.getentryname());
                        lib.save();
                        gestures.remove(position);
                        notifyDataSetChanged();
                        // getItemCount reflects the removal just made, so deleting the last
                        // gesture shows the empty-state image.
                        if (getItemCount() > 0) {
                            lvGesture.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        } else {
                            lvGesture.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mCirclePop.getView(R.id.tvedit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCirclePop.dismiss();
                        startActivity(new Intent(MainActivity.this, CreateGesture.class)
                                .putExtra("name", gestureModel.getentryname()));
                        finish();
                    }
                });
                vh.menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCirclePop.showAtAnchorView(vh.menu, 0, 1, 100, 70);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return gestures.size();
        }

        /**
         * Caches the row's views once per inflated item so onBindViewHolder only updates their
         * contents and size.
         */
        public class VH extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView, menu;
            RelativeLayout card_cantainer;

            public VH(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.gesture_name);
                imageView = itemView.findViewById(R.id.gesture_image);
                menu = itemView.findViewById(R.id.menu_item_options);
                card_cantainer = itemView.findViewById(R.id.card_cantainer);
            }
        }
    }
}
