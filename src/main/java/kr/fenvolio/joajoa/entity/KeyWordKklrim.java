package kr.fenvolio.joajoa.entity;

/**
 * 스타일 키워드 (getList/roullete, getList/keyword)
 */
public class KeyWordKklrim {
    /**
     * There is no setter, and keyword stays null until filled in.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
