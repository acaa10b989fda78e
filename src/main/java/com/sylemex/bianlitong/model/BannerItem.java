/*
 * Holds one banner subject, with every field set at once by setValues. Four fields are exposed
 * under other names: getId returns version, getKeyWord returns code and getTitle returns name.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Home banner subject. The version is the subject's cache key, the code its keyword.
 */
public class BannerItem implements Serializable {
	private String version;
	private String code;
	private String name;
	private String startDate;
	private String endDate;
	private String type;
	private String status;
	private String imageName; //图片文件名

	/**
	 * Arguments follow field order. startDate, endDate, type and status are stored but have no
	 * getter in this class.
	 */
	public void setValues(String version, String code, String name, String startDate,
			String endDate, String type, String status, String imageName) {
		this.version = version;
		this.code = code;
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
		this.status = status;
		this.imageName = imageName;
	}

	public String getId() {
		return version;
	}

	public String getKeyWord() {
		return code;
	}

	public String getTitle() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}
}
