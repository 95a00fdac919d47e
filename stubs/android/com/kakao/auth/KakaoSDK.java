/*
 * Stand-in for the Kakao SDK (com.kakao.auth), a sign-in service that is not served here.
 * It only keeps the adapter the app hands it; no Kakao sign-in happens.
 */
package com.kakao.auth;

public class KakaoSDK {

    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }
}
