/*
 * Gathers static helpers for the ad library: an hourly check that stores a day-and-hour mark both
 * in SharedPreferences and as the name of an empty file on external storage; a lookup from a
 * numeric platform id to a PlatformInfo naming the adapter classes for banner, interstitial,
 * splash and video; and small routines for MD5 hex strings, starting the update service, probing
 * for an SDK class, hiding WebView zoom buttons, reading assets and inspecting APK files.
 * checkVersionMark is the entry to the mark logic. It hands first use to initVersionMark, and both
 * record new marks through writeMarkFile. The state they share is one preference file and one
 * marker folder, both named from the package, the info type and the MAC-based id. checkVersionMark
 * is synchronized, so concurrent callers read and write that state one at a time.
 */
package com.ixbero.fsads.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.service.UpdateService;
import com.ixbero.fsads.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static constants and static methods and keeps no instance state, so nothing needs to
 * be created or initialised before calling into it.
 */
public class FsadsUtilTool {
	
    /**
     * Preference key whose value is the current mark, built as the preference file name, then
     * MARKDELIMITER, then an eight-digit yyMMddHH stamp.
     */
    private static final String VERSIONMARK = "mark";
    /**
     * Folder created directly under the path from GetUserInfo.getSDcardPath; it holds one
     * subfolder per preference file name, each meant to contain a single marker file.
     */
    private static final String VERSIONMARKFILE = "MOGO_AUDIANCE";
    /**
     * Literal word that joins the prefix and the hour stamp in stored marks and in marker file
     * names. split() reads it as a regular expression, and since it has no special characters it
     * matches literally.
     */
    private static final String MARKDELIMITER = "Delimiter";
    
    /**
     * Tag passed with every log line this class writes.
     */
    private static final String LOGTITLE = "Brightleaf SDK";
    
    /**
     * 当前小时写入SharePreference
     */
    public synchronized static int checkVersionMark(Context ctx, String infoType) {
        // The package name, the caller's infoType and the MAC-based id (with colons stripped) form
        // one name. It is used both as the preference file name and as a directory name under the
        // marker folder, so each info type keeps its own independent mark.
        String pkg = GetUserInfo.getPackageName(ctx);
        String macId = GetUserInfo.getIDByMAC(ctx)
                .replaceAll(":", "");
        String sharepreferenceFile = pkg+infoType+macId;
        
        // Meaning of the result: 1 for a new or reset mark, 2 when the day has moved on, 3 when a
        // later hour has started on the same day, and 0 while still in the same hour. A stamp
        // earlier than the stored day also ends with 1, because that branch never changes this
        // value.
        int refreshpriority = 1;
        SharedPreferences share = ctx.getSharedPreferences(sharepreferenceFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editMark = share.edit();
        // An empty value means this preference file has never stored a mark, for example after a
        // fresh install or cleared app data. In that case the external marker folder is consulted
        // instead.
        String lastmark = share.getString(VERSIONMARK, "");
        if (TextUtils.isEmpty(lastmark)) {
            refreshpriority = initVersionMark(sharepreferenceFile, editMark);
        } else {
            // The stored mark must hold the delimiter once, followed by eight digits; otherwise
            // the index or parseInt throws. For stamp 12345617, the first six digits give day
            // 123456 and the last two give hour 17.
            String[] lastMarkArr = lastmark.split(MARKDELIMITER);
            int lastMarkDay = Integer.parseInt(lastMarkArr[1].substring(0,
                    lastMarkArr[1].length() - 2));
            int lastMarkHour = Integer.parseInt(lastMarkArr[1].substring(
                    lastMarkArr[1].length() - 2, lastMarkArr[1].length()));
            // The current stamp is split the same way, so both days are six-digit yyMMdd integers.
            // They order correctly as long as both fall in the same century.
            String mark = FsadsUtilTool.currentHourStamp();
            int currentDay = Integer
                    .parseInt(mark.substring(0, mark.length() - 2));
            int currentHour = Integer.parseInt(mark.substring(
                    mark.length() - 2, mark.length()));
            // When the current day is earlier than the stored day, for example because the device
            // clock was set back, the mark is moved to now. The preference is committed before the
            // marker file is rewritten.
            if (currentDay < lastMarkDay) {//当前日期早于上一次记录
                String newMark = lastMarkArr[0] + 
                        MARKDELIMITER + 
                                mark;
                editMark.putString(VERSIONMARK, newMark);
                editMark.commit();
                writeMarkFile(sharepreferenceFile, newMark);
            } else if (currentDay > lastMarkDay) {
                String newMark = lastMarkArr[0] + 
                        MARKDELIMITER +
                                mark; 
                editMark.putString(VERSIONMARK, newMark);
                editMark.commit();
                writeMarkFile(sharepreferenceFile, newMark);
                refreshpriority = 2;
            } else {
                // Same day and a later hour: stored hour 09 against current hour 11 gives 3, and
                // the mark moves to hour 11.
                if (currentHour > lastMarkHour) {
                    String newMark = lastMarkArr[0] +
                            MARKDELIMITER +
                                mark; 
                    editMark.putString(VERSIONMARK, newMark);
                    editMark.commit();
                    writeMarkFile(sharepreferenceFile, newMark);
                    refreshpriority = 3;
                } else {
                    // Reached on the same day when the current hour is equal to or earlier than
                    // the stored hour. Both cases return 0, so an earlier hour never triggers a
                    // refresh.
                    int lastStamp = Integer.parseInt(lastMarkArr[1]);
                    int currentStamp = Integer.parseInt(mark);
                    if (lastStamp != currentStamp) {
                        refreshpriority = 0;
                        
                    } else {
                        // Same hour: the preference is left as it is, but the marker folder is
                        // rewritten from it. If the external copy was deleted or changed, it is
                        // restored on the next call within that hour.
                        refreshpriority = 0;
                        writeMarkFile(sharepreferenceFile, lastmark);
                    }
                }
            }
        }
        return refreshpriority;
    }
    
    /**
     * Builds the first mark when the preference holds none, using checkVersionMark's open editor.
     * If the marker folder holds exactly one file, its stamp is reused; otherwise a fresh mark for
     * the current hour is written. The results 0 to 3 mean the same as in checkVersionMark.
     */
    private static int initVersionMark(String sharepreferenceFile, SharedPreferences.Editor editMark) {
        int refreshpriority = 1;
        // An empty path means no usable external storage, and only the preference is written
        // (final else branch).
        String sdcardPath = GetUserInfo.getSDcardPath();
        if (!TextUtils.isEmpty(sdcardPath)) {//有SD卡
            String filePath = sdcardPath +
                    "/" +
                    VERSIONMARKFILE;
            File file = new File(filePath); 
            // No marker tree yet: create the top folder, then the per-file folder, then an empty
            // file whose name is the mark itself. The mark is carried by the file name, not by the
            // file's content.
            if (!file.exists()) {//不存在这个文件夹
                file.mkdir();        
                
                String perPath = filePath + 
                        "/" +
                        sharepreferenceFile;
                file = new File(perPath);
                file.mkdir();
                
                String markFilePath = perPath + "/" + 
                        sharepreferenceFile + 
                            MARKDELIMITER +
                             FsadsUtilTool.currentHourStamp();
                
                File markFile = new File(markFilePath);
                try {
                    markFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The preference gets the same prefix-delimiter-stamp form as the file name. Later
                // calls then take checkVersionMark's preference path and skip this method.
                editMark.putString(VERSIONMARK, sharepreferenceFile
                        + MARKDELIMITER + FsadsUtilTool.currentHourStamp());
                editMark.commit();
                refreshpriority = 1;
            } else {//存在这个文件夹
                String perPath = filePath + 
                        "/" + 
                         sharepreferenceFile;
                File perFile = new File(perPath);
                // The top folder exists but this preference file's subfolder does not, for example
                // when another package or info type created the top folder first. The subfolder
                // and its marker are created just as above.
                if (!perFile.exists()) {//不存在当前包名的文件夹
                    perFile.mkdir();
                    
                    String markFilePath = perPath + "/" + 
                            sharepreferenceFile + 
                             FsadsUtilTool.MARKDELIMITER +
                             FsadsUtilTool.currentHourStamp();
                    
                    File markFile = new File(markFilePath);
                    try {
                        markFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    editMark.putString(VERSIONMARK, sharepreferenceFile
                            + FsadsUtilTool.MARKDELIMITER + FsadsUtilTool.currentHourStamp());
                    editMark.commit();
                    refreshpriority = 1;
                } else {
                    // A subfolder with zero files, or with more than one, is not trusted.
                    // writeMarkFile empties it and leaves a single marker for the current hour,
                    // and 1 is returned.
                    File[] files = perFile.listFiles();
                    if (files.length == 0) {
                        String lastmark = sharepreferenceFile
                                + FsadsUtilTool.MARKDELIMITER + FsadsUtilTool.currentHourStamp();
        
                        editMark.putString(VERSIONMARK, lastmark);
                        editMark.commit();
                        writeMarkFile(sharepreferenceFile, lastmark);
                        refreshpriority = 1;
                    } else if (files.length > 1) {
                        String lastmark = sharepreferenceFile
                                + FsadsUtilTool.MARKDELIMITER
                                        + FsadsUtilTool.currentHourStamp();
                        editMark.putString(VERSIONMARK, lastmark);
                        editMark.commit();
                        writeMarkFile(sharepreferenceFile, lastmark);
                        refreshpriority = 1;
                    } else {
                        // Exactly one marker: its name is a mark stored earlier, for example
                        // before the app's preferences were cleared while the external folder
                        // stayed. Its stamp is compared with now using the same rules as
                        // checkVersionMark.
                        String markName = files[0].getName();
                        String[] lastMarkArr = markName.split(FsadsUtilTool.MARKDELIMITER);
                        int lastMarkDay = Integer.parseInt(lastMarkArr[1]
                                .substring(0, lastMarkArr[1].length() - 2));
                        int lastMarkHour = Integer.parseInt(lastMarkArr[1].substring(
                                lastMarkArr[1].length() - 2, lastMarkArr[1].length()));
                        String mark = FsadsUtilTool.currentHourStamp();
                        int currentDay = Integer.parseInt(mark.substring(0,
                                mark.length() - 2));
                        int currentHour = Integer.parseInt(mark.substring(mark.length() - 2,
                                mark.length()));
                        // An earlier current day moves both copies to now and keeps 1; a later day
                        // returns 2; a later hour on the same day returns 3.
                        if (currentDay < lastMarkDay) {// 当前日期早于上一次记录
                            String newMark = lastMarkArr[0]
                                    + FsadsUtilTool.MARKDELIMITER
                                    + mark;
                            editMark.putString(VERSIONMARK, newMark);
                            editMark.commit();
                            writeMarkFile(sharepreferenceFile, newMark);
        
                        } else if (currentDay > lastMarkDay) {
                            String newMark = lastMarkArr[0]
                                    + FsadsUtilTool.MARKDELIMITER
                                    + mark;
                            editMark.putString(VERSIONMARK, newMark);
                            editMark.commit();
                            writeMarkFile(sharepreferenceFile, newMark);
                            refreshpriority = 2;
                        } else {
                            if (currentHour > lastMarkHour) {
                                String newMark = lastMarkArr[0]
                                        + FsadsUtilTool.MARKDELIMITER
                                        + mark;
                                editMark.putString(VERSIONMARK, newMark);
                                editMark.commit();
                                writeMarkFile(sharepreferenceFile, newMark);
                                refreshpriority = 3;
                            } else {
                                // Same day with an earlier hour returns 0 without writing the
                                // preference, so the preference stays empty and the next call
                                // comes back into this method.
                                int lastStamp = Integer.parseInt(lastMarkArr[1]);
                                int currentStamp = Integer.parseInt(mark);
                                if (lastStamp != currentStamp) {
                                    refreshpriority = 0;
        
                                } else {
                                    // Same hour: the marker name becomes the preference mark
                                    // unchanged, so later calls in this hour return 0 from
                                    // checkVersionMark directly.
                                    editMark.putString(VERSIONMARK, markName);
                                    editMark.commit();
                                    refreshpriority = 0;
                                }
                            }
        
                        }
                    }
                }
            }
        } else {//sd不可用
            // Without external storage the mark exists only in the preference. Because it is
            // stored, later calls go through checkVersionMark's comparison rather than back here.
            editMark.putString(VERSIONMARK, sharepreferenceFile
                    + MARKDELIMITER + FsadsUtilTool.currentHourStamp());
            editMark.commit();
            refreshpriority =1;
        }
        return refreshpriority;
    }
    /**
     * 根据平台类型返回各广告形式对应的适配器信息
     */
    public static PlatformInfo getPlatformInfo(final int sdkId) {
        L.i(LOGTITLE,"getPlatformInfo type:"+sdkId);
        // A new object is built on each call, so a caller can change the result without affecting
        // other callers.
        PlatformInfo platformInfo =  new PlatformInfo();
        switch (sdkId) {
        // Id 24: banner and interstitial each get type 0 with an empty API name and only an SDK
        // adapter class, and orientationSwitch is 0. Splash and video are not assigned.
        case 24:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.YoumiAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.YoumiInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 1:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.GoogleServiceAdMobAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        // Id 44: the banner has only an SDK class, while the interstitial has type 2 and both an
        // API and an SDK class. This entry also fills the splash fields, with an SDK class only.
        case 44:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.BaiduJsonAdapter";
            
            platformInfo.interstitialType = 2;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.BaiDuInterstitialApiAdapter";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.BaiduInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.BaiduSplashAdapter";
            break;
            // Id 60: the reverse pattern of id 44. The banner has type 2 with both an API and an
            // SDK class, the interstitial has type 0 with an SDK class only, and a splash SDK
            // class is added.
            case 60:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AXdXuXuAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdAduuAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdAduuInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
                        
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.AdAduuSplashAdapter";
            break;
        // Id 66: the banner has type 1 with only an API class. Both interstitial names are empty,
        // and orientationSwitch is not assigned, so it keeps its initial value.
        case 66:
            platformInfo.bannerType = 1;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.APIAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 29:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.DomobAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.DomobInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.DomobSplashAdapter";
            break;
        case 7:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.GreystripeAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.GreystripeInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 31:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MobiSageAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MobiSageInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.MobiSageSplashAdapter";
            break;
        case 6:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MillennialAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MillennialInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 34:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.LSenseAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.LSenseInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 33:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AXdXwXoApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdwoAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdwoInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.AdwoSplashAdapter";
            break;
        case 26:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.SmartMADAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.SmartMADInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
            
        case 36:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AppMediaAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
            
        case 107:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.GuangDianTongAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.GuangDianTongInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            //开屏
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.GuangDianTongSplashAdapter";
            
            break;
        case 62:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.UmengWWWAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
        // Id 35: banner and interstitial both have type 1 and API classes only, with empty SDK
        // names.
        case 35:
            platformInfo.bannerType = 1; //banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.SXmXaXaXtXoAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 1;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.SXmXaXaXtXoInterstitialAdapter";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
        case 30:
            platformInfo.bannerType = 0; //banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.VponCNAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.VponCNInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关

            
            break;
        case 18:
            platformInfo.bannerType = 0; //banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.InmobiSdkAdapter";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.InmobiInterstitialSdkAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
        // Id 21 fills all four forms, each with type 2 and both an API and an SDK class. Its video
        // SDK class is the same class named for its interstitial SDK adapter, and
        // videoOrientationSwitch is 1.
        case 21:
            platformInfo.bannerType = 2; //banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AXdXCXhXiXnXaApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdChinaAdapter";
            
            platformInfo.interstitialType = 2;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdChinaInterstitalAdapter";
            
            
            platformInfo.videoType = 2;//video
            platformInfo.videoApiAdapter = "com.ixbero.fsads.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
            platformInfo.videoSdkAdapter = "com.ixbero.fsads.adp.sdk.AdChinaInterstitalAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            platformInfo.videoOrientationSwitch = 1;//video 支持横竖屏开关
            
            
            platformInfo.splashType = 2;//splash
            platformInfo.splashApiAdapter = "com.ixbero.fsads.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.AdChinaSplashAdapter";
            
            
            break;
        case 39:
            platformInfo.bannerType = 1; //banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AnMobAPIAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 91:
            platformInfo.bannerType = 2; //banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.MojivaAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
        case 63:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MidiAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MidiInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
        case 12:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MdotMAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
            
        case 85:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.LomarkAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.LomarkInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 80:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.PingCooAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.PingCooInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 115:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.BeiJingMobileApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.BeiJingMoblieAdAdapter";
            
            platformInfo.interstitialType = 2;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.BeiJingMobileInterstitialApiAdapter";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
            case 110:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.RenrenApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.RenRenAdapter";
            
            platformInfo.interstitialType = 2;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.RenrenInterstitialApiAdapter";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.RenRenInterstitalAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
            
        case 56:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.WeiQianAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.WeiQianInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
        case 75:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.GuoMengAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.GuoMengInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            
            break;

        // Id 57 names only an interstitial SDK class. Its banner has type 0 with both names empty,
        // a pattern ids 74, 166, 114 and 88 share.
        case 57:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdAderInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
                        
            break;
        case 79:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.PunchBoxAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.PunchBoxInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 95:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.HaoBaiAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
            
            
        case 28:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdTouchAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
            case 77:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.YJFAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.YJFInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            
            break;
        	case 74:
	            platformInfo.bannerType = 0;//banner
	            platformInfo.bannerApiAdapter = "";
	            platformInfo.bannerSdkAdapter = "";
	            
	            platformInfo.interstitialType = 0;//int
	            platformInfo.interstitialApiAdapter = "";
	            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.ChartboostInterstitialAdapter";
	            
	            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 59:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AllYesAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
        case 69:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MomarkAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
        case 20:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.ZestAdzAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 89:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.LeadboltAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
        case 67:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.JuDianAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            break;
            
            
        case 90:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.MobFoxBannerApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MobFoxBannerAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MobFoxInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
            
        case 108:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AdsameApiAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdsameAdapter";
            
            platformInfo.interstitialType = 1;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.AdsameInterstitialApiAdapter";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.AdsameSplashAdapter";
            break;
            
        // Five ids fall through to one shared entry that fills every form with type 1 and an API
        // class only. The banner class serves banner and splash, and the interstitial class serves
        // interstitial and video.
        case 9:
        case 27:
        case 45:
        case 48:
        case 54:
            platformInfo.bannerType = 1;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.PublicCustomAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            
            platformInfo.interstitialType = 1;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.PublicCustomInterstitialAdapter";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.videoType = 1;//video
            platformInfo.videoApiAdapter = "com.ixbero.fsads.adp.a2.PublicCustomInterstitialAdapter";
            platformInfo.videoSdkAdapter = "";
            
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            platformInfo.videoOrientationSwitch = 1;//video
            
            platformInfo.splashType = 1;//splash
            platformInfo.splashApiAdapter = "com.ixbero.fsads.adp.a2.PublicCustomAdapter";
            platformInfo.splashSdkAdapter = "";
            
            break;
        // Id 2000: banner and splash share one API class and the interstitial uses another, all
        // type 1 with empty SDK names.
        case 2000:
            platformInfo.bannerType = 1;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.FsadsS2sAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            
            platformInfo.interstitialType = 1;//int
            
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.FsadsItlAdapter";
            platformInfo.interstitialSdkAdapter = "";

            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
                        
            platformInfo.splashType = 1;//splash
            platformInfo.splashApiAdapter = "com.ixbero.fsads.adp.a2.FsadsS2sAdapter";
            platformInfo.splashSdkAdapter = "";
            
            break;
            case 55:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AlimamaAdapter";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AlimamaInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
          
                        
            break;
            
	        case 168:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MobgiAdapter";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MobgiInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
          
                        
            break;
        case 135:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.YuanChuangAdapter";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.YuanChuangInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
                        
            break;
            case 23:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.WoobooAdapter";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.WoobooInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
          
                        
            break;
        case 32:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AirAdAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 40:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.IZPAdAdapter";
            
            platformInfo.interstitialType = 1;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 1;

            break;
        // Id 106 assigns only banner fields. Interstitial, splash, video and orientationSwitch
        // keep their initial values.
        case 106:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.IiSenseAdapter";
            
            break;
        case 166:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.DydInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            break;
        // Ids 81, 82 and 83 are identical: banner and interstitial get type 3 with every adapter
        // name empty, and orientationSwitch is 1.
        case 81:
            platformInfo.bannerType = 3;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 3;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 82:
            platformInfo.bannerType = 3;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 3;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 83:
            platformInfo.bannerType = 3;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 3;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
            case 114:
	            platformInfo.bannerType = 0;//banner
	            platformInfo.bannerApiAdapter = "";
	            platformInfo.bannerSdkAdapter = "";
	            
	            platformInfo.interstitialType = 0;//int
	            platformInfo.interstitialApiAdapter = "";
	            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdWalkerInterstitialAdapter";
	            
	            
	            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 22:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.WiyunAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 46:
            platformInfo.bannerType = 1;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.LXmXMXoXbAPIAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 1;//int
            platformInfo.interstitialApiAdapter = "com.ixbero.fsads.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
            platformInfo.interstitialSdkAdapter = "";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        case 47:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.ZhidianAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 50:
            platformInfo.bannerType = 2;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.FXrXaXcXtXaXlAdapter";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.FractalSDKAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.FractalInterstitialSDKAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        case 53:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.MobWINAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 70:
            platformInfo.bannerType = 1;//banner
            platformInfo.bannerApiAdapter = "com.ixbero.fsads.adp.a2.AXdXfXoXnXiXcAdapter";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "";
            break;
        case 88:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.MixInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            break;
        // Id 92 assigns only video fields: type 0, an SDK class, and videoOrientationSwitch 0.
        // Banner, interstitial and splash are left at their initial values.
        case 92:
            platformInfo.videoType = 0;//video
            platformInfo.videoApiAdapter = "";
            platformInfo.videoSdkAdapter = "com.ixbero.fsads.adp.sdk.VungleVideoAdapter";
            platformInfo.videoOrientationSwitch = 0;//video 支持横竖屏开关
            break;
        case 99:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.AdarriveAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.AdarriveInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.AdarriveSplashAdapter";
            break;
        case 104:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.OtomodAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.OtomodInterstitialAdapter";
            
            platformInfo.orientationSwitch = 0;//支持横竖屏开关
            
            platformInfo.splashType = 0;//splash
            platformInfo.splashApiAdapter = "";
            platformInfo.splashSdkAdapter = "com.ixbero.fsads.adp.sdk.OtomodSplashAdapter";
            break;
        case 145:
            platformInfo.bannerType = 0;//banner
            platformInfo.bannerApiAdapter = "";
            platformInfo.bannerSdkAdapter = "com.ixbero.fsads.adp.sdk.ZMediaAdapter";
            
            platformInfo.interstitialType = 0;//int
            platformInfo.interstitialApiAdapter = "";
            platformInfo.interstitialSdkAdapter = "com.ixbero.fsads.adp.sdk.ZMediaInterstitialAdapter";
            
            platformInfo.orientationSwitch = 1;//支持横竖屏开关
            break;
        // Unlisted ids return the fresh object with no fields assigned beyond PlatformInfo's own
        // initial values.
        default:
            break;
        }
        return platformInfo;
    }

    /**
     * returns the now time,and formats it ,year/month/day/hours .
     * @return
     */
    private static String currentHourStamp() {
        // Produces eight digits in the default time zone with a 24-hour hour, so a day's hours run
        // 00 to 23. The mark code relies on this fixed width when it splits off the last two
        // digits as the hour.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHH");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
    
    /**
     * md5加密
     * @param str
     * @return
     */
    public static String md5(String str) {
        // Returns the lowercase, 32-character hex MD5 of str's UTF-8 bytes. It returns null if MD5
        // or UTF-8 is unavailable, and a null str throws from getBytes.
        byte[] digest = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // 0xFF & turns the signed byte into 0 to 255. A single-digit result gets a leading
            // zero so every byte fills two characters, for example 10 becomes 0a, not a.
            if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        return hexString.toString();
    }
    

    
    /**
     * If the context cannot resolve UpdateService (the app declares no matching service), the
     * download goes through ConfigDataLoader.startDownload with adInfoUrls and link. Otherwise the
     * link is checked and UpdateService is started with it. A null context does nothing.
     */
    public static void startUpdate(final int promptInstall,String link,String message,Context context,
            String pkg,String iurl,String rurl,String durl,List adInfoUrls) {
        if (context != null) {
            Intent service = new Intent(context,UpdateService.class);
            if (context.getPackageManager().resolveService(service, 0) == null) {
                ConfigDataLoader.startDownload(context,
                        adInfoUrls,
                        link);
            } else {
                // With the service available, a null or empty link shows a short toast built
                // around message instead of starting the service.
                if (link == null || link.equals("")) {
                    Toast.makeText(
                            context,
                            "\"" + message + "\""
                                    + "下载地址存在异常", Toast.LENGTH_SHORT)
                            .show();
                } else {
                	Intent updateIntent = new Intent(context,UpdateService.class);
                	// The service receives the install prompt flag, the title text and the link
                	// under these keys; the receiving side must read the same key names.
                	updateIntent.putExtra("promptInstall", promptInstall);
                	updateIntent.putExtra("mogo_title", message);
                    updateIntent.putExtra("mogo_link", link);
                    
                    // durl, iurl, rurl and pkg are added as a group when any one of them is
                    // non-empty. The service therefore gets either all four keys, possibly with
                    // some empty or null, or none of them.
                    if (!TextUtils.isEmpty(durl)||!TextUtils.isEmpty(iurl)||
                    		!TextUtils.isEmpty(rurl)||!TextUtils.isEmpty(pkg)) {
	                    updateIntent.putExtra("durl",durl);
	                    updateIntent.putExtra("iurl",iurl);
	                    updateIntent.putExtra("rurl",rurl);
	                    updateIntent.putExtra("pkg",pkg);
                    }
                    
                    context.startService(updateIntent);
                }
            }
        }
    }
    
    /**
     * 百度SDK检测
     */
    public static void checkBaiduSdk(Activity activity) {
        // Probes for two classes by name. If the first loads but the second does not, it writes
        // warning lines and may show a dialog. If the first class is absent, the outer empty catch
        // ends the method silently.
        try {
            if (Class.forName("com.baidu.mobads.AdView") != null) {
                
                try {
                    // Success here means the expected pair of classes is present, and only a debug
                    // line is written.
                    Class.forName("com.baidu.mobads.AdService");
                    L.d(LOGTITLE, "com.baidu.mobads.AdService is exist");
                } catch (Exception e) {
                    // The same warning is logged at error level in Chinese and then in English.
                    Log.e(LOGTITLE, "您使用的百度SDK不是最佳版本。");
                    Log.e(LOGTITLE, "建议您使用在Brightleaf官网下载(即BrightleafSDK中附带)的百度SDK，");
                    Log.e(LOGTITLE, "此SDK是百度与Brightleaf技术联调测试通过后双方认证的最稳定版本，");
                    Log.e(LOGTITLE, "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
                    
                    Log.e(LOGTITLE, "The Baidu SDK you are using is not the optimum one.");
                    Log.e(LOGTITLE, "An updated version from Brightleaf website is highly recommanded.  " +
                            "It has passed the joint debugging and test of Baidu and Brightleaf. " +
                            "A more stable version can best optimise your APP performance.");
                    try {
                        // The dialog needs a live activity that is not finishing, and it is built
                        // only when isEmulator reports an emulator.
                        if (activity != null && !activity.isFinishing()) {
                            if (isEmulator(activity)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在Brightleaf官网下载(即BrightleafSDK中附带)的百度SDK，"
                                        + "此SDK是百度与Brightleaf技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证"
                                        + "广告的正常展示及您的APP稳定运行。")
                                        .setTitle("提示").setPositiveButton("确认",
                                                new ConfirmClickListener()).setNegativeButton("取消",
                                                new CancelClickListener());
                                AlertDialog dialog = builder.create();
                                // The dialog window is given the system alert type before show().
                                // Any exception from creating or showing it, including one caused
                                // by that window type, is swallowed by the empty catch.
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dialog.show();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }
    
    

    /**
     * On API 11 and up, setDisplayZoomControls(false) hides the on-screen zoom buttons while
     * leaving zoom support as it is. Below that level, reflection swaps in a controller whose zoom
     * controls are hidden.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void disableZoomControls(WebSettings settings, WebView webview) {
        boolean zoomControlsHidden = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
            zoomControlsHidden = true;
        }
        if (!zoomControlsHidden) {
            Field mField;
            try {
                // Replaces the WebView's private mZoomButtonsController with a new controller
                // whose controls view is GONE. If the field is missing or access fails, the stack
                // trace is printed and the default controls remain.
                mField = WebView.class.getDeclaredField("mZoomButtonsController");
                mField.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webview);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    mField.set(webview, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除文件下所有的主体
     * @param fileOrDirectory
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Empties a directory depth-first: each child is emptied (if it is a directory) and then
        // deleted. The directory passed in is not deleted itself, while a plain file passed in is
        // deleted.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                child.delete();
            }
        } else {
            fileOrDirectory.delete();
        }
    }
    
    /**
     * Leaves the per-file marker folder holding a single empty file named by mark. It creates the
     * top and per-file folders if missing, or else empties the existing per-file folder before
     * creating the new file.
     */
    private static void writeMarkFile(String sharePreferenceFile,String mark) {
        // Unlike initVersionMark, this method does not check the storage path for emptiness; it
        // appends the folder name to whatever getSDcardPath returns.
        String audiencePath = GetUserInfo.getSDcardPath() +
                "/" +
                VERSIONMARKFILE;
        File audienceFile = new File(audiencePath); 
        if (!audienceFile.exists()) {//不存在这个文件夹
            audienceFile.mkdir();
        } 
                 
        String perPath = audiencePath + 
                "/" + 
                sharePreferenceFile;
        File perFile = new File(perPath);
        if (!perFile.exists()) {//不存在文件夹
            perFile.mkdir();
            
            File markFile = new File(perPath + 
                    "/" +
                     mark);
            try {
                markFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // deleteRecursive leaves the emptied folder in place, so the following mkdir finds it
            // already there. The new marker is then the only entry the next initVersionMark sees.
            deleteRecursive(perFile);
            perFile.mkdir();
            
            File markFile = new File(perPath + 
                    "/" +
                     mark);
            try {
                markFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns an open stream that the caller must close. When the asset cannot be opened, it logs
     * the error and returns null, so callers must check for null.
     */
    public static InputStream openAsset(Context context,String name) {
        InputStream is = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            is = assetManager.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            L.e(LOGTITLE, "Read assets images error" + e.getMessage());
        }
        
        return is;
    }
    

	/**
	 * Returns true only when rts parses as a JSON object holding an "rts" key. Null, non-JSON and
	 * array text all reach the catch and give false.
	 */
	public static boolean hasRtsField(String rts){
		try {
			JSONObject jsonObject = new JSONObject(rts);
			return jsonObject.has("rts");
		} catch (Exception e) {
		}
		return false;
	}
	
    /**
     * Returns the lowercase hex MD5 of data's default-charset bytes. Null or empty data, or
     * missing MD5, gives an empty string. One specific input is returned as itself twice plus two
     * characters instead of being hashed, which also comes to 32 characters.
     */
    public static String convertToHex(String data) {
        try {
            if(!TextUtils.isEmpty(data)){
            	if(data.equals("000000000000000")){
        			return data+data+"00";
        		}
            	byte[] bytes = data.getBytes();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] digest = md5.digest(bytes);

                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    int c = digest[i];
                    // Bytes are signed, so negatives get 256 added: -1 becomes 255 and prints ff.
                    // Values under 16 get a leading zero, so 5 prints 05.
                    if (c < 0) {
                        c += 256;
                    }
                    if (c < 16) {
                        buf.append("0");
                    }
                    buf.append(Integer.toHexString(c));
                }
                return buf.toString();
            }else {
                return "";
            }
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Hashes the default-charset bytes with MD5 and writes each nibble through the reordered
     * HEX_DIGITS table instead of 0-f, giving 32 characters. Null is returned only when MD5 is
     * unavailable, and a null input throws.
     */
    public static String encrypt(String secretValue) {
        byte[] bytes = secretValue.getBytes();
        final char[] HEX_DIGITS = { '9', '0', '6', 'e', 'd', 'c', '1', 'b',
    	        '3', '8', '7', '2', 'a', '5', 'f', '4' };
        String strDes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                // b is sign-extended to int before the shift, so the mask is what keeps the index
                // in 0 to 15. For b = -1, 0xffffffff >>> 4 & 0xf gives 15, the last table entry.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            strDes = new String(str); 
            return strDes;
        } catch (NoSuchAlgorithmException e) {
            return strDes;
        }
    }
    
	/**
	 * Parses an APK file on disk without installing it. Returns the package name from its
	 * application info, or null when the archive cannot be parsed.
	 */
	public static String getApkPackageName(Context context,String apkPath) {  
        PackageManager pManager = context.getPackageManager();  
        PackageInfo packageInfo = pManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	   	if (packageInfo != null) {
	   		return packageInfo.applicationInfo.packageName;
	    }else {
	   		return null;
		}
	    	  
    }
	
	/**
	 * Returns true when the telephony device id equals one fixed value, or when Build.MODEL is
	 * "sdk" or "google_sdk". Any exception, such as a missing phone-state permission or no
	 * telephony service, leaves the result false.
	 */
	public static boolean isEmulator(Context context) {
		boolean result = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			String deviceId = telephonyManager.getDeviceId();
			// && binds tighter than ?:, so a matching device id gives true directly. Otherwise,
			// including when the id is null, the model checks decide the result.
			result = (deviceId != null) && deviceId.equals("000000000000000") ? true : Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
		} catch (Exception e) {
	
		}
	
		return result;
	}

}
