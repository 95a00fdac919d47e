package ra.genius.talk.dao.schema;

/**
 * Column names for the user table; data and extra hold JSON text.
 */
public class UserSchema {

	public static final String TABLE = "tbl_user";

	public static final String ID = "_id";					// 사용자 번호
	public static final String USER_ID = "user_id";			// 사용자 아이디
	public static final String NAME = "name";				// 사용자 이름
	public static final String NICKNAME = "nick_name";		// 사용자 닉네임
	public static final String IMG_URL = "img_url";			// 사용자 이미지
	public static final String THUMB_URL = "thumb_url";		// 사용자 썸네일 이미지
	public static final String FAVORITE = "favorite";		// 사용자 즐겨찾기
	public static final String DATA = "data";				// 사용자 데이터(푸시토큰,...)
	public static final String EXTRA = "extra";				// 추가정보, JSON 형태

}
