/*
 * Shows the home screen as a grid of app modules and, on tablets, adds a parent-event back button
 * and a full-screen background artwork. onCreateView inflates the root and builds the image
 * options, then onActivityCreated fills the shared mItems list from the configuration's active
 * modules, and the inner adapter reads that list on every bind. refreshModules, resetSelection and
 * setSelectedModule later change that list or the selectedId string and ask the adapter to redraw.
 * Each tile's icon is a bundled drawable found by name or a remote image whose URL is built from
 * the path configuration, with a shaped colored backdrop when the module names an icon library.
 * Taps go to HomeActivity.showView, and on tablets the tapped label becomes selectedId so its tile
 * is drawn activated; background artwork is taken from assets, then a cached file, then a
 * background download.
 */
package com.melmebex;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lifecycle order matters: onCreateView must run before onActivityCreated, because setUpViews
 * reads mRootElemnt and adds to mItems, and onCreateView creates both. Until setUpViews has
 * created the adapter, refreshModules does nothing and the selection methods only update
 * selectedId.
 */
public class HomeIconFragment extends BaseFragment {

    /**
     * Backing list shared by the adapter and the tap handler. getCount, getItem and getView read
     * it directly and a click position indexes it, so it is changed in place with clear and
     * addAll, followed by notifyDataSetChanged, rather than replaced.
     */
    public ArrayList<AppModuleInfo> mItems;
    public HomeIconAdapter mAdapter;
    public GridView mGridView;
    /**
     * Host activity, cast once in onCreateView. It is also the click listener for the back and
     * powered-by views and receives the showView and openSlider calls.
     */
    public HomeActivity mActivity;

    public final String TAG = HomeIconFragment.class.getName();

    /**
     * Label of the tile drawn as activated on tablets, compared to module labels ignoring case. It
     * starts as "SCHEDULE", so a module with that label begins highlighted; taps, resetSelection
     * and setSelectedModule change it.
     */
    public String selectedId = "SCHEDULE";
    /**
     * Root of the inflated home_grid layout; every view lookup in this class, including the
     * background view, goes through it.
     */
    public View mRootElemnt;

    /**
     * Image options for remote icons, built in onCreateView and used only in the adapter's
     * remote-image branch.
     */
    public DisplayImageOptions options;
    /**
     * Created on first use in setCustomBackground and reused after that.
     */
    public DatabaseHandler databaseHandler;
    /**
     * Latest background download task, kept so onDetach can cancel it; it stays null when no
     * download was started.
     */
    public AsyncTask<Void, Void, Boolean> mLoadBackground;

    /**
     * Runs after onCreateView, so the root view and the empty mItems list already exist when
     * setUpViews fills the grid.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpViews();
    }

    /**
     * Sets up the root view and per-fragment state in a fixed order. The host activity and the
     * root must be set before checkForChildEvent, which looks up views in the root and may start
     * loading the background. The root is returned for the framework to attach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a HomeActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = ((HomeActivity) getActivity());
        mRootElemnt = inflater.inflate(R.layout.home_grid, null);
        // Created empty here and filled later by setUpViews, so the adapter and the refresh
        // methods always share this one instance.
        mItems = new ArrayList<AppModuleInfo>();

        checkForChildEvent();

        // Shows the back button when the stored LOGINTYPE_LOGIN_COMBO preference is "NoLogin" and
        // the app's login type is LOGIN_COMBMINATION. If only one of the two holds, this block
        // leaves the button untouched, although checkForChildEvent may already have shown it.
        if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", mActivity).equals("NoLogin")
                && TBConfiguration.getInstence(mActivity).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
            // The button is only shown on tablets, as in checkForChildEvent.
            if (TBUtils.isTablet(mActivity)) {
                View mBtnGoParent = mRootElemnt.findViewById(R.id.img_btn_parent_back);

                mBtnGoParent.setVisibility(View.VISIBLE);
                mBtnGoParent.setOnClickListener(mActivity);
            }
        }

        // The same bundled drawable is shown while loading, for an empty URI and on failure, so a
        // tile never stays blank. Results are cached in memory and on disc and EXIF orientation is
        // honored. RGB_565 decodes at 2 bytes per pixel without alpha, half the memory of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_about_icn)
                .showImageForEmptyUri(R.drawable.home_about_icn).showImageOnFail(R.drawable.home_about_icn)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return mRootElemnt;
    }

    @Override
    public void onDetach() {
        if (mLoadBackground != null) {
            // The download is let finish, so no half-written file is left; only its result is dropped.
            mLoadBackground.cancel(false);
        }
        super.onDetach();
    }

    /**
     * Tablet-only setup of the root view; on phones it does nothing. It reveals the parent back
     * button when the configuration names a parent website, routes clicks on the powered-by view
     * to the activity, and applies the background artwork.
     */
    private void checkForChildEvent() {
        if (TBUtils.isTablet(mActivity)) {
            String parentId = TBConfiguration.getInstence(mActivity).getParentWebsiteId();
            // An empty parent id, or exactly "0", leaves the button untouched.
            if (!TextUtils.isEmpty(parentId) && !"0".equalsIgnoreCase(parentId)) {
                View mBtnGoParent = mRootElemnt.findViewById(R.id.img_btn_parent_back);
                mBtnGoParent.setVisibility(View.VISIBLE);
                mBtnGoParent.setOnClickListener(mActivity);

            }
            // Clicks on the powered-by view reach the activity's onClick, like clicks on the back
            // button.
            mRootElemnt.findViewById(R.id.powered_by_tb).setOnClickListener(mActivity);

            // Runs during onCreateView. The background may be set at once from assets or a cached
            // file, or later, once a download finishes.
            setCustomBackground();

        }

    }

    /**
     * Builds a fresh list of the modules to show from the configuration on each call, with nothing
     * cached, so refreshModules and setSelectedModule see the current settings. A module is kept
     * when its is_active is 1, 2 or 3 and its label maps to a Module constant. Kept modules get
     * that constant stored on them, and the list is sorted before it is returned.
     */
    private ArrayList<AppModuleInfo> getAllIcons() {
        ArrayList<AppModuleInfo> modules = new ArrayList<AppModuleInfo>();
        ArrayList<AppModuleInfo> applicableModules = TBConfiguration
                .getInstence(mActivity).getAllModules();

        for (AppModuleInfo module : applicableModules) {
            // Any other is_active value, such as 0, drops the module without further checks.
            if (module.getIs_active() == 1 || module.getIs_active() == 2 || module.getIs_active() == 3) {
                String upperCaseName = "";
                try {
                    Module moduleEnum;
                    // Locale.US keeps the upper-casing independent of the device language, so
                    // locale-specific case rules such as the Turkish dotted and dotless i cannot
                    // produce a name that valueOf rejects.
                    upperCaseName = module.getLabel().toUpperCase(
                            Locale.US);
                    // valueOf throws IllegalArgumentException for a label with no matching
                    // constant, and a null label throws NullPointerException above; the catch
                    // below logs either one and skips the module. Example: "Schedule" becomes
                    // "SCHEDULE" and maps to SCHEDULE, while "My Show" becomes "MY SHOW" and is
                    // dropped.
                    moduleEnum = Module.valueOf(upperCaseName);
                    // ALERTS and MYMESSAGES never reach the grid, whatever their is_active value.
                    if (moduleEnum == Module.ALERTS || moduleEnum == Module.MYMESSAGES) {
                        continue;
                    }
                    // Cached on the module so getImageFormId can use it without parsing the label
                    // again.
                    module.setCurrModule(moduleEnum);
                    // The two branches below differ only in whether the login type equals
                    // LOGIN_COMBMINATION. Together they add LOGOUT whenever the login type is not
                    // NO_LOGIN and the LOGINTYPE_LOGIN_COMBO preference is not "NoLogin";
                    // otherwise the logout tile is left out. Here mActivity and getActivity() are
                    // the same activity.
                    if (moduleEnum == Module.LOGOUT) {
                        if (TBConfiguration.getInstence(mActivity).getAppLoginType() != CONSTANTS.LoginType.NO_LOGIN
                                && !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin")
                                && TBConfiguration.getInstence(getActivity()).getAppLoginType() != CONSTANTS.LoginType.LOGIN_COMBMINATION) {

                            modules.add(module);


                        } else if (TBConfiguration.getInstence(mActivity).getAppLoginType() != CONSTANTS.LoginType.NO_LOGIN
                                && !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin")
                                && TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {

                            modules.add(module);

                        }
                    } else {
                        modules.add(module);

                    }
                }catch (Exception e) {
                    Logger.d(TAG, e.getMessage());
                }

            }
        }
        // Order comes from AppModuleInfo's own comparison, not from the order in the
        // configuration.
        Collections.sort(modules);

        return modules;
    }

    /**
     * Wires up the grid: it creates the adapter, copies the current modules into mItems, attaches
     * the adapter and installs the tap handler. It is called once, from onActivityCreated; a
     * second call would append another copy of every module to mItems.
     */
    private void setUpViews() {
        mGridView = (GridView) mRootElemnt.findViewById(R.id.icon_grid);
        mAdapter = new HomeIconAdapter(getActivity());
        ArrayList<AppModuleInfo> modules = getAllIcons();
        // Filled before setAdapter, so the first layout pass already sees every tile.
        mItems.addAll(modules);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {

                // The grid position indexes mItems directly; this works because the adapter's
                // getItem reads the same list.
                AppModuleInfo item = mItems.get(position);
                if (mActivity != null) {
                    if (mActivity.isTablet()) {
                        // On tablets, tapping the tile that is already selected does nothing. The
                        // compare ignores case, like the adapter's highlight check.
                        if (!selectedId.equalsIgnoreCase(item.getLabel())) {
                            mActivity.showView(item);
                            mActivity.openSlider(false);

                            String upperCaseName = "";
                            Module moduleEnum;
                            try {
                                upperCaseName = item.getLabel()
                                        .toUpperCase(Locale.US);
                                // Same upper-casing and lookup as getAllIcons. A label that fails
                                // the lookup falls back to ABOUT and is then selected like any
                                // other module.
                                moduleEnum = Module.valueOf(upperCaseName);
                            } catch (Exception e) {
                                moduleEnum = Module.ABOUT;
                            }
                            // LOGOUT and SHARE run their action without becoming the highlighted
                            // tile, so the previous selection stays drawn as activated.
                            if (moduleEnum != Module.LOGOUT && moduleEnum != Module.SHARE) {
                                selectedId = item.getLabel();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On phones every tap calls showView, including a repeat tap on the same
                        // tile, and no selection is tracked.
                        mActivity.showView(item);

                    }
                }

            }
        });
    }

    /**
     * Reloads the module list from the configuration in place and redraws. It does nothing until
     * onCreateView has created mItems and setUpViews has created the adapter.
     */
    public void refreshModules() {
        if (mItems != null && mAdapter != null) {
            mItems.clear();
            mItems.addAll(getAllIcons());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the highlight on tablets by emptying selectedId. The redraw is skipped while there
     * is no adapter, and the new value still applies at the first bind.
     */
    public void resetSelection() {
        selectedId = "";
        if (mAdapter != null) {

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the given module's tile without showing the module. It scans a freshly built
     * module list for the first label that maps to the module and stores that label; if no shown
     * module matches, selectedId stays empty and no tile is highlighted.
     */
    public void setSelectedModule(Module module) {
        ArrayList<AppModuleInfo> modules = getAllIcons();
        selectedId = "";
        for (AppModuleInfo item : modules) {
            try {
                // Labels from getAllIcons have already passed this lookup once, so the match
                // agrees with the constant cached there; the catch only logs.
                if (Module.valueOf(item.getLabel().toUpperCase(Locale.US)) == module) {
                    selectedId = item.getLabel();
                    break;
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds mItems to the grid tiles. Each tile gets an icon, a name and a text color from the
     * configuration and, on tablets, an activated state when its label equals selectedId. The size
     * segment of remote icon URLs is chosen once per adapter from the screen density.
     */
    public class HomeIconAdapter extends BaseAdapter {

        public Context mContext;
        public ImageLoader mImageLoader;
        /**
         * Folder name of the icon size inside the remote custom-icon path; every branch of the
         * constructor replaces this starting value.
         */
        public String size = "220";

        public HomeIconAdapter(Context context) {

            mContext = context;
            mImageLoader = ImageLoader.getInstance();

            // Tablets always use "95", regardless of density.
            if (TBUtils.isTablet(getActivity())) {
                size = "95";
            } else {
                DisplayMetrics metrics = mContext.getResources()
                        .getDisplayMetrics();
                // Phone density buckets: 2.5 to 2.9 gives "170", 3 to 3.4 gives "200", 3.5 and up
                // gives "220". Anything else gives "170", including values between the ranges such
                // as 2.95 or 3.45. Example: density 3.0 gives "200"; density 2.0 reaches the last
                // branch and gives "170".
                if (metrics.density >= 2.5 && metrics.density <= 2.9) {
                    size = "170";
                } else if (metrics.density >= 3 && metrics.density <= 3.4) {
                    size = "200";
                } else if (metrics.density >= 3.5) {
                    size = "220";
                } else {
                    size = "170";
                }
            }
        }

        @Override
        public int getCount() {
            // Reads the shared list, so the grid shows a changed size only after
            // notifyDataSetChanged follows a change to mItems.
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the tap handler uses the position instead.
            return 0;
        }

        /**
         * Reuses recycled rows through a ViewHolder kept in the view tag, then picks one of three
         * icon sources: a library icon on a shaped colored backdrop, a remote image, or a bundled
         * drawable named by getImageFormId. It then sets the name, its text color and, on tablets,
         * the activated state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled one is passed in; its child views are looked
            // up once here and kept in the holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.home_grid_item, null);

                holder = new ViewHolder();

                holder.iconImage = (ImageView) convertView
                        .findViewById(R.id.img_home_icon);
                holder.iconName = (TextView) convertView
                        .findViewById(R.id.txt_home_icon);

                holder.iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageBackground = (RelativeLayout) convertView
                        .findViewById(R.id.imageBackground);
                holder.imageBackgroundParent = (RelativeLayout) convertView
                        .findViewById(R.id.imageBackgroundParent);

                // Kept in the tag so a recycled row skips these lookups and takes the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppModuleInfo module = mItems.get(position);
            // A library icon takes precedence over a custom image here: the backdrop is shown and
            // shaped even if icon_img is set, although getImageFormId still prefers icon_img when
            // it picks the drawable name.
            if (!TextUtils.isEmpty(module.getIcon_library())) {
                holder.imageBackgroundParent.setVisibility(View.VISIBLE);

                // Black backdrop when the module names no color. Color.parseColor throws
                // IllegalArgumentException for a color string it cannot parse.
                String icon_background_color = "#000000";
                if (!TextUtils.isEmpty(module.getIcon_color())) {
                    icon_background_color = module.getIcon_color();
                }

                // The corner radius depends on the configured icon shape and the device type.
                // "square", or an absent or empty setting, gives 16 on tablets and 32 on phones;
                // any other value gives 64 or 128. Example: shape "round" on a phone gives radius
                // 128.
                if (TBConfiguration.getInstence(mContext).getAppConfig().getGeneral_IconShape() != null
                        && !TextUtils.isEmpty(TBConfiguration.getInstence(mContext).getAppConfig().getGeneral_IconShape()
                        .getValue())) {
                    // The compare is case-sensitive, so "Square" takes the larger-radius branch.
                    if (TBConfiguration.getInstence(mContext).getAppConfig().getGeneral_IconShape().getValue()
                            .equals("square")) {
                        if (TBUtils.isTablet(mContext)) {
                            shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 16);
                        } else {
                            shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 32);
                        }
                    } else {
                        // Non-square shapes use radii four times the square ones.
                        if (TBUtils.isTablet(mContext)) {
                            shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 64);
                        } else {
                            shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 128);
                        }
                    }
                } else {
                    // Without a shape setting, the square radii apply.
                    if (TBUtils.isTablet(mContext)) {
                        shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 16);
                    } else {
                        shapeView(holder.imageBackground, Color.parseColor(icon_background_color), 32);
                    }
                }

                // getIdentifier looks the name up among this package's drawables and returns 0
                // when none matches. Example: icon_library "star.png" with no icon_img resolves
                // the drawable named "star".
                holder.iconImage.setImageResource(getResources().getIdentifier(getImageFormId(module), "drawable",
                        getActivity().getPackageName()));
            } else {
                // Remote branch, used only when no icon library is set and icon_img is non-empty.
                // The image loader fetches the image asynchronously and shows the placeholder from
                // the options until it arrives.
                if (!TextUtils.isEmpty(module.getIcon_img())) {
                    // The URL is base_path + icon_custom_path + size + "/" + name. Example: on a
                    // phone with density 3.0 and icon_img "a.png", it ends in "200/a.png", since
                    // getImageFormId returns icon_img unchanged and keeps any extension.
                    mImageLoader.displayImage(
                            TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
                                    + TBConfiguration.getInstence(mContext).getPathConfig().getIcon_custom_path() + size
                                    + "/" + getImageFormId(module), holder.iconImage, options);
                    // Remote icons are shown without the colored backdrop.
                    holder.imageBackgroundParent.setVisibility(View.GONE);
                } else {
                    // With neither a library icon nor a custom image, the built-in drawable for
                    // the module's type is used.
                    holder.iconImage.setImageResource(getResources().getIdentifier(getImageFormId(module), "drawable",
                            getActivity().getPackageName()));
                }
            }
            holder.iconName.setText(module.getIcon_name());
            // The configured text color is used only when the setting exists, its is_active is
            // exactly 1 and its value is non-empty; otherwise the fixed gray "#454545" applies.
            if (TBConfiguration.getInstence(HomeIconFragment.this.getActivity().getApplicationContext()).getAppConfig()
                    .getGeneralIconTextColor() != null
                    && TBConfiguration.getInstence(HomeIconFragment.this.getActivity().getApplicationContext())
                    .getAppConfig().getGeneralIconTextColor().getIs_active() == 1
                    && !TextUtils.isEmpty(TBConfiguration.getInstence(HomeIconFragment.this.getActivity()
                    .getApplicationContext()).getAppConfig().getGeneralIconTextColor().getValue())) {
                holder.iconName
                        .setTextColor(Color
                                .parseColor(TBConfiguration
                                        .getInstence(
                                                HomeIconFragment.this.getActivity()
                                                        .getApplicationContext())
                                        .getAppConfig().getGeneralIconTextColor().getValue()));
            } else {
                holder.iconName.setTextColor(Color.parseColor("#454545"));
            }
            // Set on every tablet bind, in both outcomes, so a recycled row never keeps the
            // highlight of the tile it showed before. Phones skip this step entirely.
            if (mActivity.isTablet()) {
                if (selectedId.equalsIgnoreCase(module.getLabel())) {
                    TBUtils.setActivatedCompat(getActivity(),
                            convertView, true);
                } else {
                    TBUtils.setActivatedCompat(getActivity(),
                            convertView, false);
                }
            }

            return convertView;
        }

        /**
         * Returns a module's image name: icon_img if set, else icon_library without ".png", else a
         * built-in drawable name chosen by module type. The type is the constant cached by
         * getAllIcons, else the upper-cased label, else ABOUT.
         */
        private String getImageFormId(AppModuleInfo module) {
            Module currModule = module.getCurrModule();
            // A module without a cached constant has its label parsed here, with the same rules as
            // getAllIcons.
            if (currModule == null) {
                try {
                    currModule = Module.valueOf(module.getLabel().toUpperCase(
                            Locale.US));

                } catch (Exception e) {
                    Logger.d(TAG, "Module not found: " + module);
                    // Unknown or null labels end up with the about icon.
                    currModule = Module.ABOUT;
                }
            }

            // Each named case below follows the same order: a non-empty icon_img is returned as it
            // is, then icon_library with every ".png" removed, then the fixed name. Only the fixed
            // name differs between cases.
            switch (currModule) {

                case BOOKMARK:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        // String.replace removes every occurrence, so "a.png.png" becomes "a".
                        // Example: "calendar.png" gives "calendar", which can match a drawable
                        // resource name.
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_bookmark_icn";

                case SCHEDULE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_schedule_icn";

                case MYSHOW:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_myshow_icn";

                case POSTER:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_posters_icn";

                case ATTENDEES:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_attendee_icn";

                case MYPROFILE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_myprofile_icn";

                // MYMESSAGES shares the floor plan fallback name.
                case MYMESSAGES:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_floorplan_icn";

                // ALERTS shares the sponsors fallback name.
                case ALERTS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_sponsors_icn";

                case FLOORPLANS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_floorplan_icn";

                case SPONSORS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_sponsors_icn";

                case EXHIBITORS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_exhibitors";

                case CRACKTHECODE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_crack_the_code_icn";

                case SPEAKERS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_speakers_icn";

                case SOCIAL:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_social_icn";

                case EVENTCITY:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_topspots_icn";

                case OVERALLSURVEY:

                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_survey_icn";

                case FAQS:

                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_faqs_icn";

                case VENUES:

                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }

                    return "home_venues_icn";

                case SUPPORT:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_support_icn";

                case CLIENTCHALLENGE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clientchallenge";

                case SETTINGS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_settings_icn";

                // HELP shares the support fallback name.
                case HELP:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_support_icn";

                case SOCIALWALL:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "socialmediawall";

                case SHOWDAILY:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_show_daily_icn";

                case LOGOUT:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_logout_icn";

                case CHILDEVENTS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_allevents";

                // All four CUSTOM types fall back to the bookmark drawable.
                case CUSTOM1:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_bookmark_icn";
                case CUSTOM2:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_bookmark_icn";
                case CUSTOM3:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_bookmark_icn";
                case CUSTOM4:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_bookmark_icn";
                // Each CLONE type falls back to its own numbered drawable name.
                case CLONE1:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_1";
                case CLONE2:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_2";
                case CLONE3:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_3";
                case CLONE4:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_4";
                case CLONE5:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_5";
                case CLONE6:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_6";
                case CLONE7:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_7";
                case CLONE8:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_8";
                case CLONE9:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_9";
                case CLONE10:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_10";
                case CLONE11:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_11";
                case CLONE12:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_12";
                case CLONE13:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_13";
                case CLONE14:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_14";
                case CLONE15:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_clone_15";

                case CONVERSATION:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "discussion_icon_180x180";

                // Both check-in types share one fallback drawable.
                case QRCHECKINS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_checkins_icn_180";

                case CHECKINSVIACODE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_checkins_icn_180";

                case EXHIBITORMOBILEGAME:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_game_180";

                case GALLERY:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_gallery_icn";

                case LEADS:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_leads";

                case MYQRIMAGE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_myqrcode";

                case EXHIBITORCLONE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }

                    return "home_exhibitor_clone_icn";

                case SPEAKERCLONE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_speakers_clone_icn";

                case SCHEDULECLONE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_schedule_clone_icn";

                case SCHEDULESUBCLONE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_schedule_subclone_icn";

                case SHARE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_icon_shareapp";

                case SENDALERT:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_icon_sendalert";

                case SCHEDULEFIVE:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_chapter_icon";
                case SCHEDULESIX:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_event_icon";

                case ABOUT:
                    if (!TextUtils.isEmpty(module.getIcon_img())) {
                        return module.getIcon_img();
                    } else if (!TextUtils.isEmpty(module.getIcon_library())) {
                        return module.getIcon_library().replace(".png", "");
                    }
                    return "home_about_icn";

                // Constants without a case, such as LOGIN and OPEN_EDIT_PROFILE, skip the icon_img
                // and icon_library checks and always get the about icon.
                default:
                    return "home_about_icn";

            }
        }

        /**
         * Replaces the view's background with a filled rectangle of the given color. Example: a
         * tablet tile with the square shape gets 16-pixel corners, while a phone tile with a
         * non-square shape gets 128.
         */
        public void shapeView(View view, int color, int angle) {
            // Rounded rectangle background in the given color, using angle as the corner radius.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // Eight values, given as x and y radius pairs for the top-left, top-right,
            // bottom-right and bottom-left corners; all are equal here.
            shape.setCornerRadii(new float[] { angle, angle, angle, angle,angle, angle, angle, angle });
            shape.setColor(color);
            view.setBackground(shape);

        }
    }

    /**
     * Chooses the home background on tablets: a custom artwork name stored in the database when
     * there is one, otherwise a bundled image matching the current orientation.
     */
    public void setCustomBackground() {

        if (databaseHandler == null)
            databaseHandler = new DatabaseHandler(mActivity);
        ArtworkImageModel artworkImageModel = databaseHandler
                .getCustomBackground();

        // A stored artwork goes through the name-based overload, which may finish asynchronously.
        if (artworkImageModel != null) {

            setCustomBackground(artworkImageModel.getImage_name());
        } else {

            // The orientation is read once, during this call, so the bundled image matches the
            // orientation the view was created in.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.bg_home_tablet_portrait);
                mRootElemnt.findViewById(R.id.custom_background)
                        .setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.bg_home_tablet_landscape);
                mRootElemnt.findViewById(R.id.custom_background)
                        .setBackgroundDrawable(drawable);
            }

        }
    }

    /**
     * Scales the bitmap by the ratio of the screen width to a reference artwork width, 2560 pixels
     * in landscape or 1600 in portrait, and sets the result as the background.
     */
    public void setCustomBackground(final BitmapDrawable bitmapDrawable) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        int bitmapWidth = 2560;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmapWidth = 1600;
        }
        // The cast to float avoids integer division, which would give 0 for any screen narrower
        // than the reference width.
        double coeff = metrics.widthPixels / (float) bitmapWidth;
        int width, height;
        // Exact equality holds only when widthPixels equals the reference width; the drawable is
        // then used unscaled.
        if (coeff == 1.0) {
            mRootElemnt.findViewById(R.id.custom_background)
                    .setBackgroundDrawable(bitmapDrawable);
        } else {
            // Width and height are scaled by the same factor and floored. Example: a
            // 1200-pixel-wide portrait screen gives coeff 0.75, so a 1600x2560 bitmap becomes
            // 1200x1920; a 2048-pixel landscape screen gives 0.8 and turns 2560x1600 into
            // 2048x1280.
            width = (int) Math.floor(bitmap.getWidth() * coeff);
            height = (int) Math.floor(bitmap.getHeight() * coeff);
            Logger.d(TAG, "New width and Height: " + width + "x" + height);
            mRootElemnt.findViewById(R.id.custom_background)
                    .setBackgroundDrawable(
                            new BitmapDrawable(getResources(),
                                    Bitmap.createScaledBitmap(bitmap, width, height,
                                            true)));
        }
    }

    /**
     * Loads the artwork by name from the app's assets, else from a file in the application
     * directory, else downloads it into that directory and applies it when the download is done.
     * The first two paths set the background before this method returns.
     */
    public void setCustomBackground(final String artworkName) {

        // The directory comes from the application object, so the application class must be
        // TBApplication or this cast throws.
        String augDirectory = ((TBApplication) getActivity().getApplicationContext())
                .getDirectoryPath();
        // Creates the directory and any missing parents so a download has somewhere to write; an
        // existing directory is left as it is.
        new File(augDirectory).mkdirs();
        InputStream inputStream = null;
        try {
            // open throws IOException when the asset does not exist. The stack trace is printed,
            // and the null stream sends control to the file branch.
            inputStream = getActivity().getAssets().open(artworkName);
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        if (inputStream != null) {
            BufferedInputStream bitmapInputStream = new BufferedInputStream(
                    inputStream);
            // The bitmap is decoded from the stream here, so the stream can be closed right after
            // the background is set.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                    bitmapInputStream);
            setCustomBackground(bitmapDrawable);
            try {
                // Closing the buffered wrapper also closes the asset stream inside it.
                bitmapInputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // Directory and name are joined as plain strings, with no separator added; the
            // downloaded file is read back through this same path.
            final File artworkImage = new File(augDirectory + artworkName);

            // A copy saved by an earlier download is reused without downloading again.
            if (artworkImage.exists()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(),
                        artworkImage.getAbsolutePath());
                setCustomBackground(drawable);
            } else {

                // Downloads off the main thread; onPostExecute then runs on the main thread, where
                // the background can be set. Only the newest task is kept in mLoadBackground.
                mLoadBackground = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    public void onPostExecute(Boolean result) {
                        // On failure nothing is set, and the background stays as it was.
                        if (result) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                                    artworkImage.getAbsolutePath());
                            setCustomBackground(drawable);
                        }
                    }

                    @Override
                    public Boolean doInBackground(Void... params) {
                        // Fetches base_path + artwork_android + artworkName and saves it under the
                        // application directory with the same name, which is the file that
                        // onPostExecute reads back.
                        return TBUtils.downloadImageFile(
                                TBConfiguration.getInstence(getActivity())
                                        .getPathConfig().getBase_path()
                                        + TBConfiguration
                                        .getInstence(getActivity())
                                        .getPathConfig()
                                        .getArtwork_android() + artworkName,
                                ((TBApplication) getActivity()
                                        .getApplicationContext())
                                        .getDirectoryPath(), artworkName);
                    }
                }.execute();
            }
        }

    }

    /**
     * Child views of one grid row, kept in the row's tag so recycled rows skip repeated lookups.
     */
    public static class ViewHolder {
        public ImageView iconImage;
        public TextView iconName;
        public RelativeLayout imageBackground, imageBackgroundParent;
    }

    /**
     * Module types that a label can name. Labels map to these by upper-casing with Locale.US and
     * calling valueOf, so each constant's spelling must match the configuration's labels; renaming
     * a constant stops labels spelled the old way from appearing in the grid.
     */
    public enum Module {
        ABOUT, SCHEDULE, MYSHOW, POSTER, ATTENDEES, MYPROFILE, MYMESSAGES, FLOORPLANS, ALERTS, SPONSORS, EXHIBITORS, CRACKTHECODE, SPEAKERS, SOCIAL, EVENTCITY, OVERALLSURVEY, SHOWDAILY, FAQS, VENUES, SUPPORT, HELP, SETTINGS, BOOKMARK, CLIENTCHALLENGE, SOCIALWALL, LOGIN, LOGOUT, CUSTOM1, CUSTOM2, CUSTOM3, CUSTOM4, OPEN_EDIT_PROFILE, CHILDEVENTS, CLONE1, CLONE2, CLONE3, CLONE4, CLONE5, CLONE6, CLONE7, CLONE8, CLONE9, CLONE10, CLONE11, CLONE12, CLONE13, CLONE14, CLONE15, CONVERSATION, QRCHECKINS, EXHIBITORMOBILEGAME, GALLERY,LEADS,MYQRIMAGE,EXHIBITORCLONE,SPEAKERCLONE,SCHEDULECLONE,SCHEDULESUBCLONE,SHARE,SENDALERT,SCHEDULEFIVE,SCHEDULESIX,CHECKINSVIACODE
    }

}
