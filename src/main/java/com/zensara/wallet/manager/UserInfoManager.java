/*
 * Singleton that answers questions about the logged-in user by reading the JSON stored under the
 * "userInfo" preference key. Nothing is cached: every query parses the stored string afresh
 * through getLoginUser, so the next query sees any saveUserInfoToSp or clearUserInfo call. When no
 * user parses, each query falls back to a logged-out default: id "0", null phone, ORDINARY, type 0
 * or false.
 */
package com.zensara.wallet.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensara.wallet.bean.MemberType;
import com.zensara.wallet.bean.UserInfo;
import com.zensara.wallet.util.ObjectUtils;
import com.zensara.wallet.util.SPUtils;

/**
 * 提供用户信息Manager方法
 */
public class UserInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserInfoManager ourInstance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return ourInstance;
    }

    private UserInfoManager() {

    }

    /**
     * 获取用户的ID（未登录时返回"0"）
     */
    public String getUserId() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return String.valueOf(0);
        } else {
            return String.valueOf(userInfo.getMember_id());
        }
    }

    /**
     * 获取用户的手机号码（未登录时返回空）
     */
    public String getUserPhone() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return null;
        } else {
            return userInfo.getPhone();
        }
    }

    /**
     * 获取当前登录用户（未登录时返回null）
     */
    public UserInfo getLoginUser() {
        // When the stored value is empty, as clearUserInfo leaves it, Gson returns null. Every
        // caller checks for that through ObjectUtils.isEmpty.
        String userInfoStr = SPUtils.getInstance().getString("userInfo");
        return new Gson().fromJson(userInfoStr, new TypeToken<UserInfo>() {
        }.getType());
    }

    /**
     * 判断用户是否已登录
     *
     * @return true 已登录  false 未登录
     */
    public boolean isLogin() {
        String userInfoStr = SPUtils.getInstance().getString("userInfo");
        // Three checks run in turn: a stored string, a parsed object and a non-empty member id.
        // Failing any of them counts as logged out, so a saved user without an id is not logged
        // in.
        if (TextUtils.isEmpty(userInfoStr)) {
            return false;
        } else {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, new TypeToken<UserInfo>() {
            }.getType());
            if (ObjectUtils.isEmpty(userInfo)) {
                return false;
            } else {
                if (ObjectUtils.isNotEmpty(userInfo.getMember_id())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public boolean isVipMember() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return false;
        } else {
            // Any is_member code other than ORDINARY counts, so frozen and overdue members also
            // return true.
            return userInfo.getIs_member() != MemberType.ORDINARY.getCode();
        }
    }

    /**
     * 获取会员状态：（普通会员、激活、冻结、过期）
     */
    public MemberType getMemberType() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return MemberType.ORDINARY;
        } else {
            if (userInfo.getIs_member() == MemberType.ORDINARY.getCode()) {
                return MemberType.ORDINARY;
            } else if (userInfo.getIs_member() == MemberType.ACTIVATE.getCode()) {
                return MemberType.ACTIVATE;
            } else if (userInfo.getIs_member() == MemberType.FREEZE.getCode()) {
                return MemberType.FREEZE;
            } else if (userInfo.getIs_member() == MemberType.OVERDUE.getCode()) {
                return MemberType.OVERDUE;
            }
            // An is_member code matching none of the four types falls back to ORDINARY, as does a
            // missing user.
            return MemberType.ORDINARY;
        }
    }

    /**
     * 获取会员类型（未登录时返回0）
     */
    public int getVipType() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return 0;
        } else {
            return userInfo.getMember_type();
        }
    }

    /**
     * 是否实名认证
     */
    public boolean isRealNameCertification() {
        UserInfo userInfo = getLoginUser();
        if (ObjectUtils.isEmpty(userInfo)) {
            return false;
        } else {
            // Only an is_real value of exactly 1 counts as certified.
            return userInfo.getIs_real() == 1;
        }
    }

    /**
     * 保存用户实体
     *
     * @param userInfo
     */
    public void saveUserInfoToSp(UserInfo userInfo) {
        SPUtils.getInstance().put("userInfo", new Gson().toJson(userInfo), true);
    }

    public void clearUserInfo() {
        // Stores an empty string rather than removing the key, and isLogin treats an empty value
        // as logged out.
        SPUtils.getInstance().put("userInfo", "");
    }

}
