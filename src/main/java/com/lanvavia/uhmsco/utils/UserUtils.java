/*
 * Keeps the user's login, shop and device settings in one shared instance. Most setters update the
 * in-memory field first and then write it to the "user_info" preferences with apply, so getters
 * see a change at once while the disk write finishes later. After a process start, init must read
 * those keys back before the getters reflect stored values. Login and shop objects are persisted
 * as Gson JSON and cached lists as raw JSON text; the password is persisted only as a salted
 * PBKDF2 hash, which isLoginPassword checks.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.bean.LoginBase;
import com.lanvavia.uhmsco.bean.ShopDataBean;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class UserUtils {

    private static UserUtils instance;
    /**
     * These are the only two modes; setPosMode maps any other input to retail.
     */
    public static final String POS_MODE_RETAIL = "retail";
    public static final String POS_MODE_CATERING = "catering";
    public static final String USER_INFO_PREFERENCES_NAME = "user_info";
/*
* 登录
* */
    private LoginBase loginBase;
    private ShopDataBean shopDataBean;
    /**
     * Kept as raw JSON text for callers to parse. init leaves "" when the key is absent.
     */
    private String grouponGoodsBeanJson;
    private String categoryListBeanJson;
    private String remarkLabelsJson;
    private String posMode;
    /**
     * Set only by setLoginPassword and never read back by init, so it is null after a restart.
     */
    private String loginPassword;
    /**
     * Holds "base64salt:base64hash" as built by hashPassword, or "" when no password was ever set.
     */
    private String loginPasswordHash;
    private String loginPhone;
    private String language;
    private String shopLogoUrl;
    private String receiptShopTitle;
    private String receiptHotline;
    private String ecrIp;
    private int ecrPort;
    /**
     * Public, so it can be written directly, but only setVENDOR_ID also persists the value. The
     * same holds for PRODUCT_ID.
     */
    public int VENDOR_ID;
    public  int PRODUCT_ID;


    /**
     * Fields hold Java defaults (null, 0) until init runs, which is why some getters map null or 0
     * to defaults.
     */
    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    /**
     * Loads every field but the in-memory password from preferences, overwriting whatever is in
     * memory; call before relying on the getters.
     */
    public void init(Context context) {
        // Every setter opens this same "user_info" file in private mode, so these keys match what
        // the setters wrote.
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing or empty key leaves loginBase as it is rather than setting it to null.
        // setLoginBase writes "" for null.
        if (!TextUtils.isEmpty(prefs.getString("loginBase", "")))
            loginBase = new Gson().fromJson(prefs.getString("loginBase", ""), LoginBase.class);

        if (!TextUtils.isEmpty(prefs.getString("shopDataBean", "")))
            shopDataBean = new Gson().fromJson(prefs.getString("shopDataBean", ""), ShopDataBean.class);

        // Missing text keys load as "", so after init these getters return "" rather than the null
        // seen before it.
        grouponGoodsBeanJson = prefs.getString("grouponGoodsBeanJson", "");
        categoryListBeanJson = prefs.getString("categoryListBeanJson", "");
        remarkLabelsJson = prefs.getString("remarkLabelsJson", "");
        // Retail is the default when no mode was ever stored.
        posMode = prefs.getString("posMode", POS_MODE_RETAIL);
        loginPasswordHash = prefs.getString("loginPasswordHash", "");
        loginPhone = prefs.getString("loginPhone", "");
        language = prefs.getString("language", "");
        shopLogoUrl = prefs.getString("shopLogoUrl", "");
        receiptShopTitle = prefs.getString("receiptShopTitle", "");
        receiptHotline = prefs.getString("receiptHotline", "");
        ecrIp = prefs.getString("ecrIp", "");
        // These defaults apply only when the key was never written, so any stored value wins, even
        // 0.
        ecrPort =prefs.getInt("ecrPort",3000);
        VENDOR_ID = prefs.getInt("VENDOR_ID",19267);
        PRODUCT_ID = prefs.getInt("PRODUCT_ID",14384);
    }


    public int getVENDOR_ID() {
        return VENDOR_ID;
    }

    /**
     * Memory is updated before the asynchronous apply, so getVENDOR_ID returns the new value at
     * once. setPRODUCT_ID and the other setters follow the same pattern.
     */
    public void setVENDOR_ID(Context context,int VENDOR_ID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.VENDOR_ID = VENDOR_ID;
        editor.putInt("VENDOR_ID", VENDOR_ID);
        editor.apply();
    }

    public int getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(Context context,int PRODUCT_ID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.PRODUCT_ID = PRODUCT_ID;
        editor.putInt("PRODUCT_ID", PRODUCT_ID);
        editor.apply();
    }

    public String getLanguage() {
        return language;
    }

    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public void setShopLogoUrl(Context context,String shopLogoUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // Null is stored as "", so the value read back by init matches the one in memory.
        this.shopLogoUrl = shopLogoUrl == null ? "" : shopLogoUrl;
        editor.putString("shopLogoUrl", this.shopLogoUrl);
        editor.apply();
    }

    public String getReceiptShopTitle() {
        return receiptShopTitle;
    }

    public void setReceiptShopTitle(Context context,String receiptShopTitle) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.receiptShopTitle = receiptShopTitle == null ? "" : receiptShopTitle;
        editor.putString("receiptShopTitle", this.receiptShopTitle);
        editor.apply();
    }

    public String getReceiptHotline() {
        return receiptHotline;
    }

    public void setReceiptHotline(Context context,String receiptHotline) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.receiptHotline = receiptHotline == null ? "" : receiptHotline;
        editor.putString("receiptHotline", this.receiptHotline);
        editor.apply();
    }

    public String getEcrIp() {
        // Covers the null value seen before init runs.
        return TextUtils.isEmpty(ecrIp) ? "" : ecrIp;
    }

    public void setEcrIp(Context context, String ecrIp) {
        this.ecrIp = ecrIp == null ? "" : ecrIp;
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("ecrIp", this.ecrIp);
        editor.apply();
    }

    /**
     * 0 is also the Java default before init, so it reads as 3000. For example, setEcrPort(ctx, 0)
     * followed by getEcrPort() returns 3000, not 0.
     */
    public int getEcrPort() {
        return ecrPort == 0 ? 3000 : ecrPort;
    }

    public void setEcrPort(Context context, int ecrPort) {
        this.ecrPort = ecrPort;
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("ecrPort", this.ecrPort);
        editor.apply();
    }

    /**
     * The language is stored as given, with no mapping from null to "". TtsUtils picks US English
     * only for "en", case ignored.
     */
    public void setLanguage(Context context,  String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.language = language;
        editor.putString("language", language);
        editor.apply();
    }

    public String getCategoryListBeanJson() {
        return categoryListBeanJson;
    }

    public void setCategoryListBeanJson(Context context, String categoryListBeanJson) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.categoryListBeanJson = categoryListBeanJson == null ? "" : categoryListBeanJson;
        editor.putString("categoryListBeanJson", this.categoryListBeanJson);
        editor.apply();
    }

    public String getRemarkLabelsJson() {
        return remarkLabelsJson;
    }

    public void setRemarkLabelsJson(Context context, String remarkLabelsJson) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.remarkLabelsJson = remarkLabelsJson == null ? "" : remarkLabelsJson;
        editor.putString("remarkLabelsJson", this.remarkLabelsJson);
        editor.apply();
    }

    public String getPosMode() {
        return TextUtils.isEmpty(posMode) ? POS_MODE_RETAIL : posMode;
    }

    /**
     * Goes through getPosMode, so an empty or unloaded mode counts as retail. isRetailMode is
     * always its negation.
     */
    public boolean isCateringMode() {
        return POS_MODE_CATERING.equals(getPosMode());
    }

    public boolean isRetailMode() {
        return !isCateringMode();
    }

    /**
     * The match is exact and case-sensitive: "catering" stays catering, while null, "" or
     * "Catering" are all stored as retail.
     */
    public void setPosMode(Context context, String posMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.posMode = POS_MODE_CATERING.equals(posMode) ? POS_MODE_CATERING : POS_MODE_RETAIL;
        editor.putString("posMode", this.posMode);
        editor.apply();
    }

    public String getGrouponGoodsBeanJson() {
        return grouponGoodsBeanJson;
    }

    /**
     * Null stays null in memory but is written as "", so after a reload the getter returns ""
     * where it returned null before.
     */
    public void setGrouponGoodsBeanJson(Context context,String grouponGoodsBeanJson) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.grouponGoodsBeanJson = grouponGoodsBeanJson;
        if (grouponGoodsBeanJson == null) {
            editor.putString("grouponGoodsBeanJson", "");
        } else {
            editor.putString("grouponGoodsBeanJson", grouponGoodsBeanJson);
        }
        editor.apply();
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    /**
     * The password itself stays in memory only; the preferences keep a salted hash of it, which
     * isLoginPassword checks against.
     */
    public void setLoginPassword(Context context,String loginPassword) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // Each call draws a fresh random salt, so storing the same password twice gives two
        // different hash strings. isLoginPassword takes the salt from the stored string, not from
        // this call.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        this.loginPassword = loginPassword;
        this.loginPasswordHash = hashPassword(loginPassword, salt);
        // Removes any value under the plain "loginPassword" key, so only the hash stays persisted.
        editor.remove("loginPassword");
        editor.putString("loginPasswordHash", loginPasswordHash);
        editor.apply();
    }

    /**
     * Splits the stored string at ":", decodes the salt, rehashes the candidate with that salt and
     * compares the two whole "salt:hash" strings. With nothing stored, null gives no parts and ""
     * gives one part, so the result is false without any hashing.
     */
    public boolean isLoginPassword(String password) {
        String[] parts = loginPasswordHash == null ? new String[0] : loginPasswordHash.split(":");
        return parts.length == 2 && MessageDigest.isEqual(loginPasswordHash.getBytes(),
                hashPassword(password, Base64.decode(parts[0], Base64.NO_WRAP)).getBytes());
    }

    /** PBKDF2 of the password, as "salt:hash" in Base64. */
    private static String hashPassword(String password, byte[] salt) {
        try {
            // Uses PBKDF2WithHmacSHA1 with 10000 iterations and a 256-bit output. The 16-byte salt
            // encodes to 24 Base64 characters and the 32-byte hash to 44, so a stored value is 69
            // characters long. Because ':' is not in the Base64 alphabet, the split in
            // isLoginPassword yields exactly two parts.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers need not declare it; an unavailable algorithm
            // surfaces as a runtime failure.
            throw new IllegalStateException(e);
        }
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    /**
     * Stored as given; null is not mapped to "".
     */
    public void setLoginPhone(Context context,String loginPhone) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.loginPhone = loginPhone;
        editor.putString("loginPhone", loginPhone);
        editor.apply();
    }
    public ShopDataBean getShopDataBean() {
        return shopDataBean;
    }

    public void setShopDataBean(Context context,ShopDataBean shopDataBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // A null bean is stored as "", which init skips, so the field is null again after a
        // reload.
        this.shopDataBean = shopDataBean;
        if (shopDataBean == null) {
            editor.putString("shopDataBean", "");
        } else {
            editor.putString("shopDataBean", new Gson().toJson(shopDataBean));
        }
        editor.apply();
    }

    public LoginBase getLoginBase() {
        return loginBase;
    }

    /**
     * Uses the same null handling as setShopDataBean: null becomes "", which init skips.
     */
    public void setLoginBase(Context context,LoginBase loginBase) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        this.loginBase = loginBase;
        if (loginBase == null) {
            editor.putString("loginBase", "");
        } else {
            editor.putString("loginBase", new Gson().toJson(loginBase));
        }
        editor.apply();
    }


}
