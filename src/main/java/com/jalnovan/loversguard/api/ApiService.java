/*
 * Declares the server endpoints as Retrofit POST calls relative to the base URL, each returning an
 * RxJava Observable that sends the request when subscribed. Most methods are form-encoded, so each
 * @Field parameter becomes one form field of that name, and Retrofit leaves out a field whose
 * value is null. Methods that take a RequestBody send it unchanged, so the caller picks its
 * content and media type. Methods returning Observable<String> get the raw reply text and parse it
 * themselves. The rest are mapped by Gson into entity classes, many of the write calls into the
 * shared Codeentity.
 */
package com.jalnovan.loversguard.api;

import com.jalnovan.loversguard.entity.Albumentity;
import com.jalnovan.loversguard.entity.Alipayentity;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Commententity;
import com.jalnovan.loversguard.entity.ContactBean;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.entity.Friendentity;
import com.jalnovan.loversguard.entity.LocationBean;
import com.jalnovan.loversguard.entity.Loginentity;
import com.jalnovan.loversguard.entity.Loginlogentity;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.entity.MessageBean;
import com.jalnovan.loversguard.entity.Photoentity;
import com.jalnovan.loversguard.entity.Refundentity;
import com.jalnovan.loversguard.entity.RequestFriend;
import com.jalnovan.loversguard.entity.Sweettalkentity;
import com.jalnovan.loversguard.entity.UserInfoentity;
import com.jalnovan.loversguard.entity.Versionentity;
import com.jalnovan.loversguard.entity.Wxplyentity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface ApiService {
    @FormUrlEncoded
    @POST("getMessageList")
    Observable<MessageBean> getMessageList(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("type") String type);

    @FormUrlEncoded
    @POST("agreeApply")
    Observable<RequestFriend> agreeApply(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("id") String id, @Field("agree") String agree);

    @FormUrlEncoded
    @POST("updateShouhuqingqiu")
    Observable<Codeentity> updateShouhuqingqiu(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("id") String id, @Field("agree") String agree);

    @FormUrlEncoded
    @POST("deletenews")
    Observable<Codeentity> deletenews(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("getPrices")
    Observable<String> getPrices(@Field("joinType") String joinType, @Field("appStore") String appStore, @Field("userToken") String userToken);

    @POST("alipay")
    Observable<Alipayentity> alipay(@Body RequestBody body);

    @POST("addPreTradingRecord")
    Observable<Wxplyentity> addPreTradingRecord(@Body RequestBody body);

    @FormUrlEncoded
    @POST("applyRefundList")
    Observable<Refundentity> applyRefundList(@Field("userToken") String userToken, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("getcode")
    Observable<Codeentity> getcode(@Field("joinType") String joinType, @Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("login")
    Observable<Loginentity> login(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("source") String source, @Field("deviceId") String deviceId, @Field("joinType") String joinType, @Field("systemVersion") String systemVersion, @Field("network") String network, @Field("widthheight") String widthheight, @Field("versionName") String versionName, @Field("appStore") String appStore, @Field("uniqueId") String uniqueId, @Field("channel") String channel, @Field("oaid") String oaid, @Field("androidId") String androidId, @Field("loginType") String loginType);

    @FormUrlEncoded
    @POST("quickLogin")
    Observable<Loginentity> quickLogin(@Field("loginToken") String loginToken, @Field("source") String source, @Field("deviceId") String deviceId, @Field("joinType") String joinType, @Field("systemVersion") String systemVersion, @Field("network") String network, @Field("widthheight") String widthheight, @Field("versionName") String versionName, @Field("appStore") String appStore, @Field("uniqueId") String uniqueId, @Field("channel") String channel, @Field("oaid") String oaid, @Field("androidId") String androidId, @Field("loginType") String loginType);

    @FormUrlEncoded
    @POST("setversion")
    Observable<String> setversion(@Field("version") String version, @Field("content") String content, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("getversion")
    Observable<Versionentity> getversion(@Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("addOpenAPP")
    Observable<String> addOpenAPP(@Field("userToken") String userToken, @Field("source") String source, @Field("cmd") String cmd, @Field("appName") String appName, @Field("joinType") String joinType, @Field("versionName") String versionName, @Field("ip") String ip, @Field("deviceModel") String deviceModel, @Field("deviceId") String deviceId, @Field("systemVersion") String systemVersion, @Field("network") String network, @Field("widthheight") String widthheight, @Field("oaid") String oaid, @Field("androidId") String androidId);

    @FormUrlEncoded
    @POST("addUserinfo")
    Observable<Codeentity> addUserinfo(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("deviceModel") String deviceModel, @Field("systemVersion") String systemVersion, @Field("cmd") String cmd, @Field("battery") String battery, @Field("network") String network, @Field("widthheight") String widthheight, @Field("ip") String ip, @Field("city") String city, @Field("locationPermission") String locationPermission, @Field("storagePermission") String storagePermission, @Field("cameraPermission") String cameraPermission, @Field("audioPermission") String audioPermission);

    @POST("addLoginLog")
    Observable<Codeentity> addLoginLog(@Body RequestBody body);

    @FormUrlEncoded
    @POST("addHandleLogs")
    Observable<String> addHandleLogs(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("userId") String userId, @Field("handleDescription") String handleDescription, @Field("handlePage") String handlePage, @Field("logsState") String logsState);

    @FormUrlEncoded
    @POST("addWeilanLog")
    Observable<String> addWeilanLog(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("msg") String msg);

    @FormUrlEncoded
    @POST("addHandleLog")
    Observable<String> addHandleLog(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("handleDescription") String handleDescription, @Field("handlePage") String handlePage, @Field("logsState") String logsState);

    @FormUrlEncoded
    @POST("getLoginLog")
    Observable<Loginlogentity> getLoginLog(@Field("userToken") String userToken, @Field("days") String days);

    @FormUrlEncoded
    @POST("getTymyList")
    Observable<Sweettalkentity> getTymyList(@Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("getTymyInfo")
    Observable<String> getTymyInfo(@Field("userToken") String userToken, @Field("type") String type, @Field("logid") String logid);

    @FormUrlEncoded
    @POST("getJlr")
    Observable<Lovedateentity> getJlr(@Field("userToken") String userToken, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("addJilianri")
    Observable<Codeentity> addJilianri(@Field("userToken") String userToken, @Field("title") String title, @Field("startDate") String startDate, @Field("remind") String remind);

    @FormUrlEncoded
    @POST("deleteJilianri")
    Observable<Codeentity> deleteJilianri(@Field("userToken") String userToken, @Field("id") String id);

    @FormUrlEncoded
    @POST("updateJilianri")
    Observable<Codeentity> updateJilianri(@Field("userToken") String userToken, @Field("title") String title, @Field("startDate") String startDate, @Field("remind") String remind, @Field("id") String id);

    @POST("getMeLocation")
    Observable<LocationBean> getMeLocation(@Body RequestBody body);

    @FormUrlEncoded
    @POST("addLiuyan")
    Observable<Codeentity> addLiuyan(@Field("userToken") String userToken, @Field("content") String content, @Field("rijiId") String rijiId);

    /**
     * Sends the same content and rijiId as addLiuyan plus an id, while deleteLiuyan sends only the
     * id.
     */
    @FormUrlEncoded
    @POST("UpdateLiuyan")
    Observable<Codeentity> UpdateLiuyan(@Field("userToken") String userToken, @Field("content") String content, @Field("rijiId") String rijiId, @Field("id") String id);

    @FormUrlEncoded
    @POST("deleteLiuyan")
    Observable<Codeentity> deleteLiuyan(@Field("userToken") String userToken, @Field("id") String id);

    @FormUrlEncoded
    @POST("getLiuyan")
    Observable<Commententity> getLiuyan(@Field("userToken") String userToken, @Field("rijiId") String rijiId);

    @FormUrlEncoded
    @POST("deleteRiji")
    Observable<Codeentity> deleteRiji(@Field("userToken") String userToken, @Field("rijiId") String rijiId);

    @FormUrlEncoded
    @POST("getdiary")
    Observable<Diaryentity> getdiary(@Field("userToken") String userToken, @Field("page") String page, @Field("limit") String limit);

    @POST("addOrUpdateRiji")
    Observable<Codeentity> addOrUpdateRiji(@Body RequestBody body);

    @FormUrlEncoded
    @POST("deletePhote")
    Observable<Codeentity> deletePhote(@Field("userToken") String userToken, @Field("termId") String termId, @Field("photoIds") String photoIds);

    @FormUrlEncoded
    @POST("getPhotoByterm")
    Observable<Photoentity> getPhotoByterm(@Field("userToken") String userToken, @Field("termId") String termId, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("addPhoto")
    Observable<Codeentity> addPhoto(@Field("userToken") String userToken, @Field("termId") String termId, @Field("photoUrls") String photoUrls);

    @FormUrlEncoded
    @POST("delPhoteTerm")
    Observable<Codeentity> delPhoteTerm(@Field("userToken") String userToken, @Field("termIds") String termIds);

    @FormUrlEncoded
    @POST("addPhototerm")
    Observable<Codeentity> addPhototerm(@Field("userToken") String userToken, @Field("title") String title);

    @FormUrlEncoded
    @POST("getPhotoTermInfo")
    Observable<Albumentity> getPhotoTermInfo(@Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("maketryOuts")
    Observable<Codeentity> maketryOuts(@Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("getUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("getUserInfos")
    Observable<String> getUserInfos(@Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("getFriendList")
    Observable<Friendentity> getFriendList(@Field("userToken") String userToken, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("addFriend")
    Observable<Codeentity> addFriend(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("deleteFriend")
    Observable<Codeentity> deleteFriend(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("addShouhuqingqiu")
    Observable<Codeentity> addShouhuqingqiu(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("jiechuShouhu")
    Observable<Codeentity> jiechuShouhu(@Field("userToken") String userToken, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("getUidByPhone")
    Observable<String> getUidByPhone(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("getContactList")
    Observable<ContactBean> getContactList(@Field("userToken") String userToken, @Field("joinType") String joinType);

    @FormUrlEncoded
    @POST("addContact")
    Observable<Codeentity> addContact(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("deleteContact")
    Observable<Codeentity> deleteContact(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("id") String id);

    @FormUrlEncoded
    @POST("applyRefund")
    Observable<Codeentity> applyRefund(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("reason") String reason, @Field("imgUrls") String imgUrls);
}
