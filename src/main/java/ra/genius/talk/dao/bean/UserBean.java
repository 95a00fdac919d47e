/*
 * Holds one user's profile: ids, name, nickname, image and thumbnail URLs, a favorite string and
 * two JSON blobs. data and extra are kept as JSON text, set from a JSONObject's toString and
 * parsed into a fresh JSONObject on each get, so both getters return null when the text is not a
 * JSON object, including the empty default.
 */
package ra.genius.talk.dao.bean;

import org.json.JSONObject;

public class UserBean{

    private int _id = 0;
    private String userId = "";
    private String name = "";
    private String nickName = "";
    private String imgUrl = "";
    private String thumbUrl = "";
    private String favorite = "";
    private String data = "";
    private String extra = "";

    public UserBean() {

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns a new object on each call, so changes to it are lost until it is passed to setData.
     */
    public JSONObject getData() {
        JSONObject json = null;

        try {
            json = new JSONObject(data);
        } catch (Exception ignored) {

        }

        return json;
    }

    public void setData(JSONObject data) {
        // Stores the object's text form; e.g. {"token":"x"} is kept as that string and parsed back
        // by getData.
        this.data = data.toString();
    }

    public JSONObject getExtra() {
        JSONObject json = null;

        try {
            json = new JSONObject(extra);
        } catch (Exception ignored) {

        }

        return json;
    }

    public void setExtra(JSONObject extra) {
        // Same text storage as setData; the value getExtra returns is a separately parsed copy.
        this.extra = extra.toString();
    }

    @Override
    public String toString() {
        return "UserBean [_id=" + _id + ", userId=" + userId + ", name=" + name + ", nickName=" + nickName + ", imgUrl="
                + imgUrl + ", thumbUrl=" + thumbUrl + ", favorite=" + favorite + ", data=" + data + ", extra=" + extra + "]";
    }
}
