package com.jalberen.udoctorappointments.schemes;

/**
 * Page returned by the page request: its status, title and HTML content.
 */
public class PageListResponse {

	private String status;
	private String title;
	private String content;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}
