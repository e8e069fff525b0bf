/*
 * Drawer page for the personal centre that shows the user's photo and name and routes menu taps.
 * onAttach records which of two host activities holds it. onClick then either starts
 * E3dWallpaperBaseActivity from the preview host or calls the wallpaper host directly, closing the
 * drawer of whichever host is set. onResume recomputes login state from the stored token and user
 * name and refreshes the header; logout clears those preferences and refreshes in place. Both
 * request callbacks are empty.
 */
package com.xw.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.analytics.tracking.android.MapBuilder;
import com.pelbelia.dynamic.sdk.utils.CommonSysPreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xw.utils.AppConstants;
import com.xw.utils.AppUtils;
import com.xw.utils.ResourceHelper;
import com.xw.utils.UserUtil;
import com.xw.view.RoundedImageView;
import com.xw.wallpaper.free.E3dMainPreviewActivity;
import com.xw.wallpaper.free.E3dSettingActivity;
import com.xw.wallpaper.free.E3dWallpaperBaseActivity;
import com.xw.wallpaper.free.WebActivity;

/**
 * @ClassName: PersonCenterFragment
 * @Description: 个人中心
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    private RoundedImageView mUserPhoto;
    private TextView mTextUserName;
    private TextView mTextMyWallpapers;
    private TextView mTextMoreWallpapers;
    private TextView mTextSettings;
    private TextView mTextLogout;
    private TextView mTextVipEnjoy;
    private RelativeLayout mLayoutRoot;

    /**
     * Set only when the host is the main preview activity; used to close its drawer after
     * navigation.
     */
    private E3dMainPreviewActivity mMainPreviewActivity = null;
    /**
     * Set when the host is the wallpaper base activity, which receives showMyWallpapers calls
     * directly instead of a new activity.
     */
    private E3dWallpaperBaseActivity mWallpaperActivity = null;
    /**
     * Selects the onClick branch. For a host of neither type it stays false with both references
     * null, so the wallpaper branches do nothing.
     */
    private boolean isContextPreviewActivity = false;
    private ResourceHelper resourceHelper;

    private ImageLoader mImageLoader;
    /**
     * Recomputed by loadUserInfo on every updateView, so it only reflects preferences as of the
     * last refresh.
     */
    private boolean mIsLogin = false;
    private String mUserName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This must be set here, because onCreateView resolves every layout, view, drawable and
        // animation id through it by name.
        resourceHelper = ResourceHelper.getInstance(activity);
        // The preview type is tested first, so a host matching it never takes the wallpaper
        // branch.
        if (activity instanceof E3dMainPreviewActivity) {
            mMainPreviewActivity = (E3dMainPreviewActivity) activity;
            isContextPreviewActivity = true;
        } else if (activity instanceof E3dWallpaperBaseActivity) {
            mWallpaperActivity = (E3dWallpaperBaseActivity) activity;
            isContextPreviewActivity = false;
        }
    }

    @Override
    protected void onRequestSuccess(Request request,
            Bundle resultData) {
    }

    @Override
    protected void onRequestFailed(Request request,
            Bundle resultData, int errorCode) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mImageLoader = ImageLoader.getInstance();
        
        View rootView = inflater.inflate(resourceHelper.getLayoutId("fragment_person_center"), null);
        
        View statusBarView = rootView.findViewById(resourceHelper.getViewId("view1"));
        // 为获取屏幕宽、高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Point pt = AppUtils.getScreenSize(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pt.x,
                    AppUtils.getStatusBarHeight());
            statusBarView.setLayoutParams(params);
        } else {
            statusBarView.setVisibility(View.GONE);
        }

        mUserPhoto = (RoundedImageView) rootView.findViewById(resourceHelper.getViewId("user_photo"));
        mTextMyWallpapers = (TextView) rootView
                .findViewById(resourceHelper.getViewId("tv_my_wallpaper"));
        mTextMoreWallpapers = (TextView) rootView
                .findViewById(resourceHelper.getViewId("tv_more_wallpapers"));
        mTextSettings = (TextView) rootView.findViewById(resourceHelper.getViewId("settings"));
        mTextLogout = (TextView) rootView.findViewById(resourceHelper.getViewId("exit"));
        mTextVipEnjoy = (TextView) rootView.findViewById(resourceHelper.getViewId("vip"));
        mTextUserName = (TextView) rootView.findViewById(resourceHelper.getViewId("textView1"));
        mLayoutRoot = (RelativeLayout) rootView.findViewById(resourceHelper.getViewId("layout"));
        
        mTextMyWallpapers.setOnClickListener(this);
        mTextMoreWallpapers.setOnClickListener(this);
        mTextSettings.setOnClickListener(this);
        mTextLogout.setOnClickListener(this);
        mTextVipEnjoy.setOnClickListener(this);
        // The name and root layout have no branch in onClick, so these listeners only consume the
        // taps.
        mTextUserName.setOnClickListener(this);
        
        mLayoutRoot.setOnClickListener(this);

        return rootView;
    }

    /**
     * A logged-in user gets the stored photo URI loaded through ImageLoader, or the visitor
     * drawable when none is stored, plus the stored name. Logged out shows the unlogin drawable
     * and the visitor string. It touches view fields, so it may run only after onCreateView.
     */
    private void updateView() {
        loadUserInfo();
        
        if (mIsLogin) {
            //头像地址
            String photoUri = UserUtil.getUserPhoto(getActivity());
            if (!TextUtils.isEmpty(photoUri)) {
            	mImageLoader.displayImage(photoUri, mUserPhoto);
            } else {
                mUserPhoto.setImageResource(resourceHelper.getDrawableId("visitor"));
            }
          //用户名本地
            mTextUserName.setText(mUserName);
        } else {
            mUserPhoto.setImageResource(resourceHelper.getDrawableId("unlogin"));
            mTextUserName.setText(resourceHelper.getStringId("visitor"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume picks up login state changed while the fragment was not
        // visible.
        updateView();
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by identity against the cached views from onCreateView.
        if (v == mTextMyWallpapers) {
            /**
             * 谷歌数据统计
             */
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "MyWallpaper", null).build());
            
            // From the preview host a new activity opens with myWallpaper=true; from the wallpaper
            // host the existing activity switches its list in place.
            if (isContextPreviewActivity) {
                Intent it = new Intent();
                it.setClass(getActivity(), E3dWallpaperBaseActivity.class);
                it.putExtra("myWallpaper", true);
                startActivity(it);
                getActivity().overridePendingTransition(resourceHelper.getAnimId("slide_in_from_bottom"), resourceHelper.getAnimId("slide_out_to_top")); 
                if (null != mMainPreviewActivity) {
                    mMainPreviewActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            } else {
                if (null!= mWallpaperActivity) {
                    mWallpaperActivity.showMyWallpapers(true);
                    mWallpaperActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        } else if (v == mTextMoreWallpapers) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "MoreWallpaper", null).build());
            
            if (isContextPreviewActivity) {
                Intent it = new Intent();
                it.setClass(getActivity(), E3dWallpaperBaseActivity.class);
                startActivity(it);
                getActivity().overridePendingTransition(resourceHelper.getAnimId("slide_in_from_bottom"), resourceHelper.getAnimId("slide_out_to_top"));
                if (null != mMainPreviewActivity) {
                    mMainPreviewActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            } else {
                if (null!= mWallpaperActivity) {
                    // Passing false makes the wallpaper host show the full list rather than the
                    // user's own wallpapers.
                    mWallpaperActivity.showMyWallpapers(false);
                    mWallpaperActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        } else if (v == mTextSettings) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "Settings", null).build());
            
            Intent it = new Intent();
            it.setClass(getActivity(), E3dSettingActivity.class);
            startActivity(it);
            getActivity().overridePendingTransition(resourceHelper.getAnimId("easy3d_slide_in_from_right"),
                    resourceHelper.getAnimId("easy3d_slide_out_to_left"));
            // closeDrawer makes the same host check as the two branches above, closing whichever
            // drawer exists.
            closeDrawer();
        } else if(v == mTextVipEnjoy) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "VIPPrivilege", null).build());
            
            // The VIP page opens in WebActivity with a fixed url and sharing disabled; unlike the
            // other items, the drawer is left open.
            Intent intent = new Intent(getActivity(),WebActivity.class);
            intent.putExtra("url", "https://wallpaper.example/user/client/infoManage.html");
            intent.putExtra("share", false);
            getActivity().startActivity(intent);
        } else if (v == mTextLogout) {
            // Both user keys are removed with a synchronous commit, so the write completes before
            // updateView re-reads login state.
            getActivity().getSharedPreferences(AppConstants.keyPreferencesUser, Context.MODE_PRIVATE).edit()
                    .remove(AppConstants.keyUserToken).remove(AppConstants.keyUserName).commit();
            updateView();
        }
    }

    private void closeDrawer() {
        if (isContextPreviewActivity) {
            if (null != mMainPreviewActivity) {
                mMainPreviewActivity.drawerLayout.closeDrawer(Gravity.LEFT);
            }
        } else {
            if (null!= mWallpaperActivity) {
                mWallpaperActivity.drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }
    
    
    /**
     * Login is true only when the token differs from one fixed value and the user name is
     * non-empty. For example, a token equal to that value means logged out even with a stored
     * name. The token must be non-null, since equals is called on it.
     */
    private void loadUserInfo() {
        //token标识是否登录
        String token = CommonSysPreferenceHelper.getUserToken(getActivity());
        
        //用户名本地
        mUserName = UserUtil.getUserName(getActivity());
        if (!token.equals("9d33822d2b101dee2d58fc207fc38802")  && !TextUtils.isEmpty(mUserName)) {
            mIsLogin = true;
        } else {
            mIsLogin = false;
        }
    }

}
