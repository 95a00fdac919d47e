/*
 * Base address for images and size path segments, chosen at compile time by MODE_REAL; while it is
 * true, the sizes are "240" and "720".
 */
package kr.fenvolio.joajoa.talk.https;

public class URLConstants {

    // true면 운영 서버 주소를 사용한다.
    private static final boolean MODE_REAL = true;


    public static final String IMAGE_API_URL = MODE_REAL ? "http://chat.example/img/" :
            "http://dev.example:8080/img/";

    public static final String IMG_SIZE_240 	= MODE_REAL ? "240" : "" ;
    public static final String IMG_SIZE_720 	= MODE_REAL ? "720" : "" ;
    public static final String IMG_SIZE_ORIGIN 	= "" ;


}
