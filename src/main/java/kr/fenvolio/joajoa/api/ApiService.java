/*
 * Declares the app server's endpoints for Retrofit as relative paths, resolved against the base
 * URL the Retrofit instance is built with. The form-encoded POST methods mostly take a free-form
 * field map, so callers choose the parameter names, including the session id key. A few methods
 * name their fields explicitly. Each method returns an unexecuted Call that the caller must
 * execute or enqueue. The response body is mapped onto the declared entity type by the configured
 * converter.
 */
package kr.fenvolio.joajoa.api;

import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.entity.BuddyResponse;
import kr.fenvolio.joajoa.entity.CheckEmailResponse;
import kr.fenvolio.joajoa.entity.CheckResponse;
import kr.fenvolio.joajoa.entity.CloseMember;
import kr.fenvolio.joajoa.entity.DiaStoreItem;
import kr.fenvolio.joajoa.entity.KeyWordKkelrimResponse;
import kr.fenvolio.joajoa.entity.MainBanner;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.entity.OptionResponse;
import kr.fenvolio.joajoa.entity.PayInfo;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.entity.getRecentMembers;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    String BASE_URL = "https://api.example";
    /**
     * The trailing slash is needed for Retrofit to append relative paths after /App/ rather than
     * replacing that segment. For example, getMainBanner resolves to /App/getMainBanner on the
     * host.
     */
    String API_BASE_URL = BASE_URL + "/App/";
    String SESSION_ID_TAG = "SESSION_ID";

    /**
     * Every form-encoded method needs at least one field or field map, because Retrofit rejects
     * form-encoded methods with no fields when it creates the call.
     */
    @POST("set/signSleep")
    @FormUrlEncoded
    Call<Response> setSignSleep(@FieldMap Map<String,String> params);

    @POST("set/password")
    @FormUrlEncoded
    Call<Response> setPassword(@FieldMap Map<String,String> params);

    @POST("getCustomMade")
    @FormUrlEncoded
    Call<Response> getCustomMade(@FieldMap Map<String,String> params);

    /**
     * The GET endpoints carry no body and no parameters, which is why they are not form-encoded.
     */
    @GET("getMainBanner")
    Call<List<MainBanner>> getMainBanner();

    @GET("getPayInfo")
    Call<List<PayInfo>> getPayInfo();

    @POST("getList/kkelrim")
    @FormUrlEncoded
    Call<TodayKkelrimResponse> getTodayKkelrimMember(@FieldMap Map<String,String> params);

    @POST("getList/random")
    @FormUrlEncoded
    Call<TodayKkelrimResponse> getRandomKkelrimMember(@FieldMap Map<String,String> params);

    @POST("getList/randomMade")
    @FormUrlEncoded
    Call<TodayKkelrimResponse> getRandomMade(@FieldMap Map<String,String> params);

    @POST("getList/keyword")
    @FormUrlEncoded
    Call<KeyWordKkelrimResponse> getKeyWord(@FieldMap Map<String,String> params);

    @POST("getList/roullete")
    @FormUrlEncoded
    Call<KeyWordKkelrimResponse> getRoullete(@FieldMap Map<String,String> params);

    @POST("getList/getAppeal")
    @FormUrlEncoded
    Call<TodayKkelrimResponse> getAppeal(@FieldMap Map<String,String> params);

    /**
     * Unlike the list endpoints, this one maps the response onto a single TodayKkelrim rather than
     * a wrapper response.
     */
    @POST("getAppealDetail")
    @FormUrlEncoded
    Call<TodayKkelrim> getAppealDetail(@FieldMap Map<String,String> params);

    @POST("deleteAppeal")
    @FormUrlEncoded
    Call<Response> deleteAppeal(@FieldMap Map<String,String> params);

    @POST("pay/Random")
    @FormUrlEncoded
    Call<Response> payRandom(@FieldMap Map<String,String> params);

    @POST("getList/new")
    @FormUrlEncoded
    Call<getRecentMembers> getNew(@FieldMap Map<String,String> params);

    @POST("getList/Iinter")
    @FormUrlEncoded
    Call<getRecentMembers> getIinterest(@FieldMap Map<String,String> params);

    @POST("getList/Iintered")
    @FormUrlEncoded
    Call<getRecentMembers> getIinterested(@FieldMap Map<String,String> params);

    @POST("getList/Ipassed")
    @FormUrlEncoded
    Call<getRecentMembers> getIpassed(@FieldMap Map<String,String> params);

    @POST("getList/Ilike")
    @FormUrlEncoded
    Call<getRecentMembers> getIlike(@FieldMap Map<String,String> params);

    @POST("getList/getDiaStoreItems")
    @FormUrlEncoded
    Call<DiaStoreItem> getDiaStoreItems(@FieldMap Map<String,String> params);

    @POST("buyDiaItem")
    @FormUrlEncoded
    Call<Response> buyDiaItem(@FieldMap Map<String,String> params);

    @POST("getList/pass")
    @FormUrlEncoded
    Call<getRecentMembers> getPass(@FieldMap Map<String,String> params);

    @POST("getList/liked")
    @FormUrlEncoded
    Call<getRecentMembers> getLiked(@FieldMap Map<String,String> params);

    @POST("getOptions/all")
    @FormUrlEncoded
    Call<OptionResponse> getOptions(@FieldMap Map<String,String> params);

    @POST("set/buyItem")
    @FormUrlEncoded
    Call<Response> setBuyItem(@FieldMap Map<String,String> params);

    @POST("getList/getZzim")
    @FormUrlEncoded
    Call<getRecentMembers> getZzim(@FieldMap Map<String,String> params);

    @POST("getList/chatlist")
    @FormUrlEncoded
    Call<BuddyResponse> getChatBuddyList(@FieldMap Map<String, String> params);

    /**
     * The member lookup sends its index and the session id as named fields, and the server's
     * answer is parsed as a list of MemberResponse.
     */
    @POST("getMember")
    @FormUrlEncoded
    Call<List<MemberResponse>> getMember(@Field("idx") String idx, @Field(SESSION_ID_TAG) String sessionId);

    @POST("pay/getstyle")
    @FormUrlEncoded
    Call<List<MemberResponse>> payGetStyle(@FieldMap Map<String,String> params);

    @POST("set/setZzim")
    @FormUrlEncoded
    Call<Response> setZzim(@FieldMap Map<String,String> params);

    @POST("set/star")
    @FormUrlEncoded
    Call<Response> setStar(@FieldMap Map<String,String> params);

    @POST("pay/TodayGood")
    @FormUrlEncoded
    Call<Response> payTodayGood(@FieldMap Map<String,String> params);

    @POST("pay/Today")
    @FormUrlEncoded
    Call<Response> payToday(@FieldMap Map<String,String> params);

    @POST("getDiaCount")
    @FormUrlEncoded
    Call<Response> getDiaCount(@FieldMap Map<String,String> params);

    /**
     * The attendance check sends only the session id.
     */
    @POST("checkAttend")
    @FormUrlEncoded
    Call<Response> checkAttend(@Field(SESSION_ID_TAG) String sessionId);

    @POST("insertReport")
    @FormUrlEncoded
    Call<Response> insertReport(@FieldMap Map<String,String> params);

    @POST("setAppeal")
    @FormUrlEncoded
    Call<Response> setAppeal(@FieldMap Map<String,String> params);

    @POST("insertQna")
    @FormUrlEncoded
    Call<Response> insertQna(@FieldMap Map<String,String> params);

    @POST("set/signOut")
    @FormUrlEncoded
    Call<Response> setSignOut(@FieldMap Map<String,String> params);

    /**
     * Phone confirmation pairs a request code with the code the user entered and is answered with
     * a CheckResponse.
     */
    @POST("check/confirmPhone")
    @FormUrlEncoded
    Call<CheckResponse> confirmPhone(@Field("reqCode") String reqCode, @Field("AuthCode") String authCode);

    /**
     * Email confirmation sends the same two codes plus the phone number and has its own response
     * type.
     */
    @POST("check/confirmEmail")
    @FormUrlEncoded
    Call<CheckEmailResponse> confirmEmail(@Field("reqCode") String reqCode,
                                          @Field("AuthCode") String authCode,
                                          @Field("phoneNumber") String phoneNumber);

    /**
     * Retrofit converts the boolean field to the text "true" or "false" in the form body.
     */
    @POST("check/checkPhone")
    @FormUrlEncoded
    Call<CheckResponse> checkPhone(@Field("phoneNumber") String phoneNumber,
                                   @Field("checkAlreadyJoined") boolean checkAlreadyJoined);

    @POST("checkEmail")
    @FormUrlEncoded
    Call<Response> checkEmail(@FieldMap Map<String,String> params);

    /**
     * Only the email is sent for the password check.
     */
    @POST("check/confirmPassword")
    @FormUrlEncoded
    Call<CheckResponse> confirmPassword(@Field("email") String email);

    @POST("checkNick")
    @FormUrlEncoded
    Call<Response> checkNick(@FieldMap Map<String,String> params);

    @POST("insertMember")
    @FormUrlEncoded
    Call<Response> insertMember(@FieldMap Map<String,String> params);

    @POST("setMember")
    @FormUrlEncoded
    Call<Response> setMember(@FieldMap Map<String,String> params);

    @POST("getLogin")
    @FormUrlEncoded
    Call<Response> getLogin(@FieldMap Map<String,String> params);

    @POST("likeProc")
    @FormUrlEncoded
    Call<Response> sendJoajoa(@FieldMap Map<String,String> params);

    @POST("likeAccept")
    @FormUrlEncoded
    Call<Response> acceptJoajoa(@FieldMap Map<String,String> params);

    @POST("set/deleteRandomCard")
    @FormUrlEncoded
    Call<Response> deleteRandomCard(@FieldMap Map<String,String> params);

    @POST("setImage")
    @FormUrlEncoded
    Call<Response> MemberImage(@FieldMap Map<String,String> params);

    /**
     * The three chat calls share one shape: a chat index plus the session id, answered with a
     * BuddyResponse.
     */
    @POST("set/chatStart")
    @FormUrlEncoded
    Call<BuddyResponse> startChat(@Field("chatIdx") String chatIdx, @Field(SESSION_ID_TAG) String sessionId);

    @POST("set/chatDelete")
    @FormUrlEncoded
    Call<BuddyResponse> deleteChat(@Field("chatIdx") String chatIdx, @Field(SESSION_ID_TAG) String sessionId);

    @POST("set/chatFlag")
    @FormUrlEncoded
    Call<BuddyResponse> refreshChat(@Field("chatIdx") String chatIdx, @Field(SESSION_ID_TAG) String sessionId);

    @POST("getList/BlockNumber")
    @FormUrlEncoded
    Call<CloseMember> getBlockNumber(@Field(SESSION_ID_TAG) String sessionID);

    /**
     * All blocked numbers travel in a single field as one string, so the caller must join them in
     * the format the server expects.
     */
    @POST("set/BlockNumber")
    @FormUrlEncoded
    Call<CloseMember> setBlockNumber(@Field(SESSION_ID_TAG) String sessionID, @Field("phoneNumbers") String data);

    /**
     * The push trigger setting goes through a caller-built field map like the other set endpoints.
     */
    @POST("set/pushTrigger")
    @FormUrlEncoded
    Call<Response> setTrigger(@FieldMap Map<String, String> params);
}
