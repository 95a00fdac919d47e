package kr.fenvolio.joajoa.activity.kakao;

import com.kakao.auth.KakaoAdapter;

/**
 * 카카오 SDK 초기화 어댑터 (BaseApplication)
 */
public class KakaoSDKAdapter extends KakaoAdapter {
}
