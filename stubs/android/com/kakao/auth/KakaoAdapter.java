/*
 * Stand-in for the Kakao SDK (com.kakao.auth): the adapter an app gives KakaoSDK.init.
 */
package com.kakao.auth;

public abstract class KakaoAdapter {
}
