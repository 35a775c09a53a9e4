package net.telrovio.android.client.bean;

/**
 * A blog user as the parsers fill it. Each parser sets only the fields of its response; the rest
 * stay null.
 */
public final class BlogUser {
	public String id;
	public String blogName;
	public String name;
	public String sex;
	public String blogUrl;
	public String photoUrl;
	public String active;

	public String blogHayig;
	public String birthday;
	public String company;
	public String hometown;
	public String address;
	public String postcode;
	public String tel;
	public String interest;
	public String boljoo;
	public String qq;
	public String msn;
	public String email;
	public String desire;
	public String faith;
	public String likeHumun;
	public String maxim;
	public String likeMusic;
	public String likeBook;
	public String likeSinger;

	/**
	 * The user's info text: name, blog name, sex and activity, those that are set, one space
	 * apart.
	 */
	public String toInfo() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { name, blogName, sex, active }) {
			if (s != null) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}
}
