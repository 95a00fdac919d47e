package kr.fenvolio.joajoa.activity.item;

/**
 * One event row: its title and its date text.
 */
public class Item_Event_Recycler {
    /**
     * Fields are package-private, so classes in this package can set them directly.
     */
    String strTitle;
    String strDate;

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
