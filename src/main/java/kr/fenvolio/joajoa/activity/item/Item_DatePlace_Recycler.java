/*
 * Plain mutable holder for one date-place row: an image resource id and five display strings, set
 * through setters and read by the adapter both for the row and for the detail intent.
 */
package kr.fenvolio.joajoa.activity.item;

public class Item_DatePlace_Recycler {
    /**
     * Drawable resource id; it stays 0 until set.
     */
    int imgDatePlace;
    String strTitle;
    String strDesc;
    String strLocation;
    /**
     * Count and like figures are kept as text and shown unchanged.
     */
    String strCount;
    String strLike;


    public int getImgDatePlace() {
        return imgDatePlace;
    }

    public void setImgDatePlace(int imgDatePlace) {
        this.imgDatePlace = imgDatePlace;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public String getStrCount() {
        return strCount;
    }

    public void setStrCount(String strCount) {
        this.strCount = strCount;
    }

    public String getStrLike() {
        return strLike;
    }

    public void setStrLike(String strLike) {
        this.strLike = strLike;
    }
}
