package com.xw.wallpaper.fragment;

import android.app.Activity;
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
import com.xw.utils.AppUtils;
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

    private RoundedImageView userPhotov;
    private TextView mTextUserName;
    private TextView mTextMyWallpapers;
    private TextView mTextMoreWallpapers;
    private TextView mTextSettings;
    private TextView mTextLogout;
    private TextView mTextVipEnjoy;
    private RelativeLayout mLayoutRoot;

    private E3dMainPreviewActivity mMainPreviewActivity = null;
    private E3dWallpaperBaseActivity mWallpaperActivity = null;
    private boolean isContextPreviewActivity = false;

    private ImageLoader mImageLoader;
    private boolean mIsLogin = false;
    private String mUserName;

    @Override
    public void a(Activity activity) {
        super.a(activity);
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
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mImageLoader = ImageLoader.getInstance();
        
        View rootView = inflater.inflate(ResourceLookup.layoutId("fragment_person_center"), null);
        
        View tView = (View) rootView.findViewById(ResourceLookup.viewId("view1"));
        // 为获取屏幕宽、高
        if (Build.VERSION.SDK_INT >= 19) {
            Point pt = AppUtils.getScreenSize(q());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pt.x,
                    AppUtils.getStatusBarHeight());
            tView.setLayoutParams(params);
        } else {
            tView.setVisibility(View.GONE);
        }

        userPhotov = (RoundedImageView) rootView.findViewById(ResourceLookup.viewId("user_photo"));
        mTextMyWallpapers = (TextView) rootView
                .findViewById(ResourceLookup.viewId("tv_my_wallpaper"));
        mTextMoreWallpapers = (TextView) rootView
                .findViewById(ResourceLookup.viewId("tv_more_wallpapers"));
        mTextSettings = (TextView) rootView.findViewById(ResourceLookup.viewId("settings"));
        mTextLogout = (TextView) rootView.findViewById(ResourceLookup.viewId("exit"));
        mTextVipEnjoy = (TextView) rootView.findViewById(ResourceLookup.viewId("vip"));
        mTextUserName = (TextView) rootView.findViewById(ResourceLookup.viewId("textView1"));
        mLayoutRoot = (RelativeLayout) rootView.findViewById(ResourceLookup.viewId("layout"));
        
        mTextMyWallpapers.setOnClickListener(this);
        mTextMoreWallpapers.setOnClickListener(this);
        mTextSettings.setOnClickListener(this);
        mTextLogout.setOnClickListener(this);
        mTextVipEnjoy.setOnClickListener(this);
        mTextUserName.setOnClickListener(this);
        
        mLayoutRoot.setOnClickListener(this);

        return rootView;
    }

    private void updateView() {
        loadUserInfo();
        
        if (mIsLogin) {
            //头像地址
            String photoUri = UserUtil.getUserPhoto(q());
            if (!TextUtils.isEmpty(photoUri)) {
            	mImageLoader.displayImage(photoUri, userPhotov);
            } else {
                userPhotov.setImageResource(ResourceLookup.drawableId("visitor"));
            }
          //用户名本地
            mTextUserName.setText(mUserName);
        } else {
            userPhotov.setImageResource(ResourceLookup.drawableId("unlogin"));
            mTextUserName.setText(ResourceLookup.stringId("visitor"));
        }
    }

    @Override
    public void I() {
        super.I();

        updateView();
    }

    @Override
    public void onClick(View v) {
        if (v == mTextMyWallpapers) {
            /**
             * 谷歌数据统计
             */
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "MyWallpaper", null).build());
            
            if (isContextPreviewActivity) {
                Intent it = new Intent();
                it.setClass(q(), E3dWallpaperBaseActivity.class);
                it.putExtra("myWallpaper", true);
                a(it);
                q().overridePendingTransition(ResourceLookup.animId("slide_in_from_bottom"), ResourceLookup.animId("slide_out_to_top")); 
                if (null != mMainPreviewActivity) {
                    mMainPreviewActivity.drawerLayout.g(Gravity.LEFT);
                }
            } else {
                if (null!= mWallpaperActivity) {
                    mWallpaperActivity.showMyWallpapers(true);
                    mWallpaperActivity.drawerLayout.g(Gravity.LEFT);
                }
            }
        } else if (v == mTextMoreWallpapers) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "MoreWallpaper", null).build());
            
            if (isContextPreviewActivity) {
                Intent it = new Intent();
                it.setClass(q(), E3dWallpaperBaseActivity.class);
                a(it);
                q().overridePendingTransition(ResourceLookup.animId("slide_in_from_bottom"), ResourceLookup.animId("slide_out_to_top"));
                if (null != mMainPreviewActivity) {
                    mMainPreviewActivity.drawerLayout.g(Gravity.LEFT);
                }
            } else {
                if (null!= mWallpaperActivity) {
                    mWallpaperActivity.showMyWallpapers(false);
                    mWallpaperActivity.drawerLayout.g(Gravity.LEFT);
                }
            }
        } else if (v == mTextSettings) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "Settings", null).build());
            
            Intent it = new Intent();
            it.setClass(q(), E3dSettingActivity.class);
            a(it);
            q().overridePendingTransition(ResourceLookup.animId("easy3d_slide_in_from_right"),
                    ResourceLookup.animId("easy3d_slide_out_to_left"));
            openDrawer();
        } else if(v == mTextVipEnjoy) {
            
            tracker.send(MapBuilder.createEvent("PersonalCenterEvents", "Click", "VIPPrivilege", null).build());
            
            Intent intent = new Intent(q(),WebActivity.class);
            intent.putExtra("url", "http://wallpaper.example/user/client/infoManage.html");
            intent.putExtra("share", false);
            q().startActivity(intent);
        }
    }

    private void openDrawer() {
        if (isContextPreviewActivity) {
            if (null != mMainPreviewActivity) {
                mMainPreviewActivity.drawerLayout.g(Gravity.LEFT);
            }
        } else {
            if (null!= mWallpaperActivity) {
                mWallpaperActivity.drawerLayout.g(Gravity.LEFT);
            }
        }
    }
    
    
    private void loadUserInfo() {
        //token标识是否登录
        String token = CommonSysPreferenceHelper.getUserToken(q());
        
        //用户名本地
        mUserName = UserUtil.getUserName(q());
        if (!token.equals("9d33822d2b101dee2d58fc207fc38802")  && !TextUtils.isEmpty(mUserName)) {
            mIsLogin = true;
        } else {
            mIsLogin = false;
        }
    }

}
