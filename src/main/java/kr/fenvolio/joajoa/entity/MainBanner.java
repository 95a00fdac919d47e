package kr.fenvolio.joajoa.entity;

/**
 * 메인 배너: file1 은 서버 기준 이미지 경로, url 은 눌렀을 때 열 주소
 */
public class MainBanner {
    /**
     * There are no setters, and both fields stay null until filled in.
     */
    private String file1;
    private String url;

    public String getFile1() {
        return file1;
    }

    public String getUrl() {
        return url;
    }
}
