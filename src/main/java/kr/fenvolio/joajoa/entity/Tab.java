/*
 * Immutable description of a bottom tab: title and icon ints, the fragment class to show and a
 * new-item flag, all fixed by the constructor.
 */
package kr.fenvolio.joajoa.entity;

import androidx.fragment.app.Fragment;

/**
 * 메인 화면 하단 탭: 제목, 아이콘, 보여줄 프래그먼트, 새 소식 표시 여부
 */
public class Tab {
    private int title;
    private int icon;
    /**
     * Holds the class, not an instance, so the caller decides when to create the fragment.
     */
    private Class<? extends Fragment> fragment;
    private boolean isNew;

    public Tab(int title, int icon, Class<? extends Fragment> fragment, boolean isNew) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
        this.isNew = isNew;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    /**
     * Reads the isNew flag passed to the constructor.
     */
    public boolean isThisNew() {
        return isNew;
    }
}
