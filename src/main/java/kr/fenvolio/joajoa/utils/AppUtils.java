package kr.fenvolio.joajoa.utils;

import android.content.Context;

public class AppUtils {
    /**
     * 휴대폰 인증을 건너뛰는 개발용 설정. 배포 앱에서는 항상 꺼져 있다.
     */
    public static final boolean DEBUG_PHONE_AUTH = false;

    /**
     * Null until assigned. Every reader must cope with it being unset.
     */
    public static Context context;
}
