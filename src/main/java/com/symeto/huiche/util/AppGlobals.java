/*
 * Holds process-wide state as public static fields that any class reads and writes directly: a
 * login flag, the current activity, configuration strings, pending counters, cached city and
 * car-type lists, the logged-in user's profile and an OptionMessage. Nothing here is synchronized
 * or persisted, so values last only as long as the process. saveLoginInfo is the one method that
 * builds state, filling userInfo from a server login reply. Other utilities such as PushTagUtil
 * read userInfo afterwards, so it must run before they need the user id.
 */
package com.symeto.huiche.util;

import android.app.Activity;

import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.CityMessage;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.message.UserInfo;

import java.util.List;

/**
 * 用来记录App里面的全局变量
 *
 */
public class AppGlobals {
    /**
     * Starts as true, so code that checks it treats the app as logged in until something sets it
     * otherwise.
     */
    public static boolean loggedIn = true;
    /**
     * Set through setActivity; it keeps a strong reference to whichever Activity was passed in
     * last.
     */
    public static Activity activity;
    public static String partnerId = "";
    public static String sellerId = "";
    public static String privateKey = "";
    public static String appUrl = "";
    public static String webViewUrl = "";
    public static String appId = "";
    public static String appKey = "";
    public static String cacheKeyF = "";
    public static String cacheKeyG = "";
    public static String cacheKeyH = "";
    public static String prefsName = "phpstats";
    public static int pendingCount;
    public static String pendingToken;
    public static String sessionKey = "";
    public static String sessionSecret = "";
    /**
     * These four start as null until some caller assigns them, so readers must check before use.
     */
    public static List<CityMessage> cityList ;
    public static List<CarTypeMessage> carTypeList;
    public static UserInfo userInfo ;
    public static OptionMessage optionMessage;

    public static void setActivity(Activity activity) {
        AppGlobals.activity = activity;
    }

    /**
     * Creates userInfo on first use and then overwrites it field by field from loginMessage, so
     * repeated logins reuse one object. The phone number and password come from the caller's
     * arguments, not from the reply. loginMessage must be non-null, or the first getter throws a
     * NullPointerException.
     */
    public static void saveLoginInfo(LoginMessage loginMessage, String userName, String password) {
        if(userInfo ==null){
            userInfo = new UserInfo();
        }
        // A null user id in the reply keeps the id from an earlier login instead of clearing it.
        if(loginMessage.getUserid()!=null)
        userInfo.setUserid(loginMessage.getUserid());
        userInfo.setMobilephone(userName);
        userInfo.setPassword(password);
        userInfo.setIsdealer(loginMessage.getIsdealer());
        userInfo.setQq(loginMessage.getQq());
        userInfo.setBirthday(loginMessage.getBirthday());
        userInfo.setLogo(loginMessage.getLogo());
        userInfo.setSex(loginMessage.getSex());
        // Several reply fields map to profile fields with other names: nicname goes to name, cid
        // to cityid and aid to provinceid.
        userInfo.setName(loginMessage.getNicname());
        userInfo.setCityid(loginMessage.getCid());
        userInfo.setCity(loginMessage.getCity());
        userInfo.setProvinceid(loginMessage.getAid());
        userInfo.setProvince(loginMessage.getProvince());
        userInfo.setEmail(loginMessage.getEmail());
        userInfo.setAddress(loginMessage.getAddress());
        userInfo.setCompany(loginMessage.getCompany());
        userInfo.setIsauction(loginMessage.getIsauction());
        userInfo.setIdcard(loginMessage.getIdcard());
        userInfo.setDealerid(loginMessage.getDealerid());
        userInfo.setIdcard_frontpic(loginMessage.getIdcard_frontpic());
        userInfo.setBusiness_licence(loginMessage.getBusiness_licence());
        userInfo.setMessinfo(loginMessage.getMessinfo());
        userInfo.setQq(loginMessage.getQq());
        userInfo.setWeixin(loginMessage.getWeixin());
        userInfo.setShopdetail(loginMessage.getShopdetail());
        userInfo.setIscheck(loginMessage.getIscheck());
        userInfo.setEmployeenum(loginMessage.getEmployeenum());
        userInfo.setAddv(loginMessage.getAddv());
        userInfo.setIdcardpicfront(loginMessage.getIdcardpicfront());
        userInfo.setIdcardpicreverse(loginMessage.getIdcardpicreverse());
        userInfo.setLicensepic(loginMessage.getLicensepic());
        userInfo.setTallagepic(loginMessage.getTallagepic());
        userInfo.setCodepic(loginMessage.getCodepic());
        userInfo.setAccredit(loginMessage.getAccredit());
        userInfo.setMainbrand(loginMessage.getMainbrand());
    }
}
