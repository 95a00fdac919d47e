/*
 * Plain holder for one item's display name and icon, set and read through getters and setters.
 */
package kr.fenvolio.joajoa.entity;

/**
 * 맞춤 조아조아 (이상형 찾기) 항목
 */
public class CustomMade {
    private String name;
    /**
     * An int, presumably a resource id; 0 until set.
     */
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
