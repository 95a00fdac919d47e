package kr.fenvolio.joajoa.utils;

import java.util.regex.Pattern;

public class RegularCheckUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 이메일 형식 (아이디@도메인.최상위도메인) 검사. null 은 형식이 아니다.
     */
    public static boolean emailCheck(String email) {
        // Surrounding spaces are trimmed before matching.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
