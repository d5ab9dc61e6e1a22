/*
 * Records one item to upload as a serializable bean: a date string, an integer message type, text
 * content, a path and an integer upload state. Fields are set through the constructor or the
 * setters, with no validation.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class UploadMessage implements Serializable{

	private static final long serialVersionUID = 1559289500600578728L;
	private String fstrUploadDate;
	/**
	 * The type and the state are primitive ints, so both read as 0 on objects made with the
	 * no-argument constructor. Nothing here checks which values are valid.
	 */
	private int fintMessageType;
	private String fstrMessageContent;
	private String fstrMessagePath;
	private int fintUploadState;
	
	public UploadMessage() {
		super();
	}

	/**
	 * Takes the values in field order: date, type, content, path, state.
	 */
	public UploadMessage(String fstrUploadDate, int fintMessageType,
			String fstrMessageContent, String fstrMessagePath, int fintUploadState) {
		super();
		this.fstrUploadDate = fstrUploadDate;
		this.fintMessageType = fintMessageType;
		this.fstrMessageContent = fstrMessageContent;
		this.fstrMessagePath = fstrMessagePath;
		this.fintUploadState = fintUploadState;
	}

	public int getFintMessageType() {
		return fintMessageType;
	}

	public int getFintUploadState() {
		return fintUploadState;
	}

	public String getFstrMessageContent() {
		return fstrMessageContent;
	}

	public String getFstrMessagePath() {
		return fstrMessagePath;
	}

	public String getFstrUploadDate() {
		return fstrUploadDate;
	}

	public void setFintMessageType(int fintMessageType) {
		this.fintMessageType = fintMessageType;
	}

	public void setFintUploadState(int fintUploadState) {
		this.fintUploadState = fintUploadState;
	}

	public void setFstrMessageContent(String fstrMessageContent) {
		this.fstrMessageContent = fstrMessageContent;
	}

	public void setFstrMessagePath(String fstrMessagePath) {
		this.fstrMessagePath = fstrMessagePath;
	}

	public void setFstrUploadDate(String fstrUploadDate) {
		this.fstrUploadDate = fstrUploadDate;
	}

}
