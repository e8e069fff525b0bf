/*
 * Builds DataDroid Request objects: each factory method creates a Request whose type is one of the
 * int codes declared here, and the methods with parameters add values under string keys. For
 * requests without parameters, the int code is the only thing that tells one from another. The
 * String constants are shared key names for other classes; apart from the banner key, the factory
 * methods here do not use them. The class has only static members and cannot be instantiated.
 */
package com.xw.datadroid;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.utils.AppConstants;

/**
 * Request factory.
 */
public final class RequestFactory {

    /**
     * Codes in this block run from 201 to 602 and do not collide with the codes 0 to 20, 100 and
     * 200 declared further down, so a new code must avoid both ranges.
     */
    public final static int REQUEST_201 = 201;
    public final static int REQUEST_300 = 300;
    public final static int REQUEST_400 = 400;
    public final static int REQUEST_401 = 401;
    public final static int REQUEST_500 = 500;
    public final static int REQUEST_DESIGNER_PAGED = 501;
    public final static int REQUEST_SPLASH = 502;
    public final static int REQUEST_BANNER = 503;
    public final static int REQUEST_504 = 504;
    public final static int REQUEST_COMMENTS = 505;
    public final static int REQUEST_DESIGNER = 506;
    public final static int REQUEST_LOCATION = 507;
    public final static int REQUEST_PUSH_METHOD = 508;
    public final static int REQUEST_DIALOG = 509;
    public final static int REQUEST_CLICK = 510;
    public final static int REQUEST_601 = 601;
    public final static int REQUEST_602 = 602;
    
    /**
     * Plain key names, not request types; note that APP_EXTRA_DATA_1 and APP_EXTRA_DATA_2 hold
     * values ending in n1 and n2, not in _1 and _2.
     */
    public final static String APP_LIST = "appList";
    public final static String RECOMMEND_LIST = "recommendList";
    public final static String NEW_LIST = "newList";
    public final static String APP_LIST_SIZE = "appListSize";
    public final static String APP_DETAIL = "appDetail";
    public final static String APP_STORE_DETAIL = "appStoreDetail";
    public final static String APP_COMMENTS = "appComments";
    public final static String APP_COMMENTS_SIZE = "appCommentsSize";    
    public final static String APP_UI_CONFIG = "appUIConfig";
    public final static String APP_EXTRA_DATA = "appExtraData";
    public final static String REQUEST_PAGE_KEY = "REQUEST_PAGE";  
    public final static String APP_EXTRA_DATA_1 = "appExtraDatan1";
    public final static String APP_EXTRA_DATA_2 = "appExtraDatan2";
    public final static String ERR_CODE = "ErrCode";
    public final static String ERR_MSG = "errMsg";  
    public final static String TOKEN = "token";
    public final static String USER_TYPE = "usertype";
    public final static String USERNAME = "username";
    public final static String LEAVE_MESSAGE = "leave_message";
    public final static String TOP_BANNER = "top_banner";
    public final static String BOTTOM_BANNER = "bottom_banner";
    public final static String RECOMMEND_BANNER = "recommend_banner";
    public final static String DESIGNER_INFO = "designer_info";
    public final static String DESIGNER_PRODUCT = "designer_product";
    
    public final static String PUSH_METHOD = "push_method";
    public final static String COMMENT_POPUP_PROMOTE_INFO = "comment_popup_promote_info";
    public final static String DAO_GOU = "dao_gou";
    public final static String BANNER_TYPE = "banner_type";
    
    public final static String REQUEST_NUMBER_KEY = "REQUEST_NUMBER";
    public final static String PAGE_TYPE_KEY = "PAGE_TYPE";
    
    /**
     * REQUEST_12 and REQUEST_12_B both equal 12, so requests built from either name share one type
     * and cannot be told apart by it; no code 9 is declared.
     */
    public final static int REQUEST_12 = 12;
    public final static int REQUEST_0 = 0;
    public final static int REQUEST_1 = 1;
    public final static int REQUEST_2 = 2;
    public final static int REQUEST_3 = 3;
    public final static int REQUEST_4 = 4;
    public final static int REQUEST_5 = 5;
    public final static int REQUEST_6 = 6;
    public final static int REQUEST_7 = 7;
    public final static int REQUEST_8 = 8;
    public final static int REQUEST_10 = 10;
    public final static int REQUEST_11 = 11;
    public final static int REQUEST_12_B = 12;
    public final static int REQUEST_13 = 13;
    public final static int REQUEST_14 = 14;
    public final static int REQUEST_15 = 15;
    public final static int REQUEST_16 = 16;
    public final static int REQUEST_17 = 17;
    public final static int REQUEST_18 = 18;
    public final static int REQUEST_19 = 19;
    public final static int REQUEST_20 = 20;
    public final static int REQUEST_100 = 100;
    public final static int REQUEST_200 = 200;

    /**
     * Private so that no instance can be created; everything is reached statically.
     */
    private RequestFactory() {}

    /**
     * Factories like this one carry no values, so the Request differs from the others only in its
     * type code.
     */
    public static Request createRequest18() {
        return new Request(RequestFactory.REQUEST_18);
    }
    
    /**
     * Built with the REQUEST_COMMENTS type code, not a package-specific one, and carries the
     * package name under the pkgName key.
     */
    public static Request createPackageRequest(String pkgName) {
        Request request = new Request(RequestFactory.REQUEST_COMMENTS);
        request.put("pkgName", pkgName);       
        return request;
    } 
    
    /**
     * Both coordinates are stored as doubles without any range check, so any value the caller
     * passes is carried unchanged.
     */
    public static Request createLocationRequest(double latitude, double longitude) {
        Request request = new Request(RequestFactory.REQUEST_LOCATION);    
        request.put("latitude", latitude);
        request.put("longitude", longitude);
        return request;
    }
    
    /**
     * The int goes under the literal key banner_type, which has the same text as the BANNER_TYPE
     * constant.
     */
    public static Request createBannerRequest(int bannerType) {
        Request request = new Request(RequestFactory.REQUEST_BANNER);    
        request.put("banner_type", bannerType);
        return request;
    }
    
    /**
     * Paged requests 15, 16 and 401 all carry pager_num and num; for example
     * createPagedRequest15(2, 20) gives type 15 with pager_num 2 and num 20.
     */
    public static Request createPagedRequest15(int pagerNumber, int num) {
        Request request = new Request(RequestFactory.REQUEST_15);    
        request.put("pager_num", pagerNumber);
        request.put("num", num);
        return request;
    }
    
    public static Request createRequest10() {
        return new Request(RequestFactory.REQUEST_10);
    }
    
    /**
     * The dialog type is stored as an int under dialog_type.
     */
    public static Request createDialogRequest(int dialogType) {
        Request request = new Request(RequestFactory.REQUEST_DIALOG);    
        request.put("dialog_type", dialogType);
        return request;
    }    
    
    public static Request createPagedRequest16(int pagerNumber, int num) {
        Request request = new Request(RequestFactory.REQUEST_16);    
        request.put("pager_num", pagerNumber);
        request.put("num", num);
        return request;
    }
    
    public static Request createRequest19() {
        return new Request(RequestFactory.REQUEST_19);
    }
    
    public static Request createPagedRequest401(int pagerNumber, int num) {
        Request request = new Request(RequestFactory.REQUEST_401);    
        request.put("pager_num", pagerNumber);
        request.put("num", num);
        return request;
    }
    
    public static Request createRequest17() {
        return new Request(RequestFactory.REQUEST_17);
    }
    
    /**
     * Carries designer_id and pager_num but no num, unlike the three other paged factories.
     */
    public static Request createDesignerPagedRequest(int designer_id, int pagerNumber) {
        Request request = new Request(RequestFactory.REQUEST_DESIGNER_PAGED);    
        request.put("designer_id", designer_id);
        request.put("pager_num", pagerNumber);
        return request;
    }
    
    public static Request createRequest11() {
        return new Request(RequestFactory.REQUEST_11);
    }
    
    /**
     * The count goes under AppConstants.keyNum rather than the literal num used by the paged
     * factories, so the real key text depends on that constant.
     */
    public static Request createDesignerRequest(int designer_id, int num) {
        Request request = new Request(RequestFactory.REQUEST_DESIGNER);    
        request.put("designer_id", designer_id);
        request.put(AppConstants.keyNum, num);
        return request;
    }
    
    
    public static Request createRequest14() {
        return new Request(RequestFactory.REQUEST_14);
    }
    
    
    public static Request createRequest12() {
        return new Request(RequestFactory.REQUEST_12);
    }
    
    public static Request createRequest13() {
        return new Request(RequestFactory.REQUEST_13);
    }

    public static Request createRequest100() {
        return new Request(RequestFactory.REQUEST_100);
    }

    public static Request createRequest200() {
        return new Request(RequestFactory.REQUEST_200);
    }

    public static Request createRequest201() {
        return new Request(RequestFactory.REQUEST_201);
    }

    public static Request createRequest300() {
        return new Request(RequestFactory.REQUEST_300);
    }

    public static Request createRequest400() {
        return new Request(RequestFactory.REQUEST_400);
    }

    public static Request createRequest500() {
        return new Request(RequestFactory.REQUEST_500);
    }

    public static Request createRequest20() {
        return new Request(RequestFactory.REQUEST_20);
    }

    public static Request createSplashRequest() {
        return new Request(RequestFactory.REQUEST_SPLASH);
    }
    
    public static Request createRequest504() {
        return new Request(RequestFactory.REQUEST_504);
    }
   
    public static Request createClickRequest() {
        return new Request(RequestFactory.REQUEST_CLICK);
    }

    public static Request createPushMethodRequest() {
        return new Request(RequestFactory.REQUEST_PUSH_METHOD);
    }
    
    public static Request createRequest601() {
        return new Request(RequestFactory.REQUEST_601);
    }
    
    public static Request createRequest602() {
        return new Request(RequestFactory.REQUEST_602);
    }
    
    
 
}
