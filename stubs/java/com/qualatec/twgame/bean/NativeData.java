/* Stand-in for the Qualatec ad SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twgame.bean;

public class NativeData {
	private String code;
	private String imgUrl;
	private String conten;
	private String title;

	public NativeData(String code, String imgUrl, String conten, String title) {
		this.code = code;
		this.imgUrl = imgUrl;
		this.conten = conten;
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getConten() {
		return conten;
	}

	public String getTitle() {
		return title;
	}
}
