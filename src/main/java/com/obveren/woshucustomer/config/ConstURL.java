/*
 * Relative server endpoint paths, each already carrying the query parameter _s=1, so a caller must
 * put a base address in front and append further parameters with "&" rather than "?".
 */
package com.obveren.woshucustomer.config;

/**
 * 此类保存所有和服务器交互的请求URL
 */
public class ConstURL {

	public static final String PASSPORT_USER = "passport/user?_s=1";
	public static final String PASSPORT_EDITPASS = "passport/editpassword?_s=1";
	public static final String PASSPORT_EDITPASSCODE = "passport/editpasswordcode?_s=1";
	/**
	 * Points to passport/editpasscode, a different path from PASSPORT_EDITPASSCODE's
	 * passport/editpasswordcode, so the two must not be swapped.
	 */
	public static final String PASSPORT_FORGETPASSCODE = "passport/editpasscode?_s=1";
	public static final String PASSPORT_UPDATEPASS = "passport/updatepass?_s=1";
	public static final String PASSPORT_UPDATEADDRESS = "passport/updateaddress?_s=1";
	public static final String PASSPORT_UPDATENAME = "passport/updatename?_s=1";
	/**
	 * The gender update goes to the server's updatesex path.
	 */
	public static final String PASSPORT_UPDATEGENDER = "passport/updatesex?_s=1";
	public static final String PASSPORT_UPDATBIRTH = "passport/updatebirthday?_s=1";
	/**
	 * Paths such as uploadavatara and registera end in an extra letter, and requests must use them
	 * exactly as written, not as the constant names suggest.
	 */
	public static final String PASSPORT_UPLOADAVATAR = "passport/uploadavatara?_s=1";
	public static final String PASSPORT_LOGIN = "passport/login?_s=1";
	public static final String PASSPORT_REGISTER = "passport/register?_s=1";
	public static final String PASSPORT_REGISTERDONE = "passport/registera?_s=1";
	public static final String PASSPORT_SENDCODE = "passport/sendcode?_s=1";
	public static final String HOME_SHOP = "home/shop?_s=1";
	public static final String HOME_INDEX = "home/index?_s=1";
	public static final String HOME_READAPI = "home/readapi?_s=1";
	public static final String HOME_READNEWS = "home/readnews?_s=1";
	/**
	 * readnewsa is a separate endpoint from HOME_READNEWS's readnews.
	 */
	public static final String HOME_READNEWSA = "home/readnewsa?_s=1";
	public static final String HOME_NEARBY = "home/nearby?_s=1";
	public static final String HOME_IBEACON = "home/ibeacon?_s=1";
	public static final String HOME_VERSION = "home/packversion?_s=1";
	public static final String PASSPORT_PROPOSAL = "passport/proposal?_s=1";

	/**
	 * Address book endpoints: add, set, delete and show.
	 */
	public static final String PASSPORT_ADDADDRESS = "passport/addaddress?_s=1";
	public static final String PASSPORT_SETADDRESS = "passport/setaddress?_s=1";
	public static final String PASSPORT_DELADDRESS = "passport/deleteaddress?_s=1";
	public static final String PASSPORT_SHOWADDRESS = "passport/showaddress?_s=1";


	public static final String PAY_CREATE = "pay/create?_s=1";

}
