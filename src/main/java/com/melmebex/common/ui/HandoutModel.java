/*
 * Serializable record of one handout: id, title, link, a text isPdf flag and the file name or link
 * that gets opened, plus a checked flag holding the export selection.
 */
package com.melmebex.common.ui;

import java.io.Serializable;

public class HandoutModel implements Serializable{
	
	public static final long serialVersionUID = 1L;
	/**
	 * isPdf is compared to "1" and "0" as text; handoutFileName, not link, is what HandoutFragment
	 * opens and the adapter reads for icons.
	 */
	public String id, title, link, isPdf, handoutFileName;
	public boolean checked = false;
	
	public String getHandoutFileName() {
		return handoutFileName;
	}

	public void setHandoutFileName(String handoutFileName) {
		this.handoutFileName = handoutFileName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIsPdf() {
		return isPdf;
	}

	public void setIsPdf(String isPdf) {
		this.isPdf = isPdf;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
