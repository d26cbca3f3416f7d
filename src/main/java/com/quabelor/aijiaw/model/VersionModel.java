/*
 * Carries one update record as three plain strings: a version, where to download it and remarks.
 * Its getters and setters set and return these strings unchecked.
 */
package com.quabelor.aijiaw.model;

/**
 * 更新版本
 */
public class VersionModel extends BaseModel {

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 下载地址
	 */
	private String down;

	private String remarks;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
