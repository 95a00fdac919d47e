/*
 * Declares the Retrofit endpoints of the game server: a form-encoded banner request whose reply is
 * read as a JSONStructBanner, and a game-result post, with or without a dona field, whose reply is
 * typed as a String.
 */
package kr.fenvolio.joajoa.stopit.API;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface API {

    /**
     * Base URL handed to Retrofit.Builder.baseUrl; the endpoint paths begin with a slash, so they
     * resolve from the host root.
     */
    public static final String APIURL = "https://game-server.example";

    @FormUrlEncoded
    @POST("/mobile/shop/gameBannerM.php")
    Call<JSONStructBanner> getBanner(@FieldMap Map<String, String> params);

    /**
     * Both setGameResult overloads post to the same script; this one also sends the dona field.
     */
    @FormUrlEncoded
    @POST("/mobile/shop/gameResult.php")
    Call<String> setGameResult(@Field("Token") String Token, @Field("gameIndex") String gameIndex, @Field("pushedTime") String pushedTime, @Field("pushedTime2") String pushedTime2, @Field("dona") String dona);

    @FormUrlEncoded
    @POST("/mobile/shop/gameResult.php")
    Call<String> setGameResult(@Field("Token") String Token, @Field("gameIndex") String gameIndex, @Field("pushedTime") String pushedTime, @Field("pushedTime2") String pushedTime2);
}
