/*
 * Carries one event record for a road as a serializable bean of boxed integers, strings and two
 * coordinates. It is filled either through the all-field constructor or field by field through the
 * setters. Time and date values are kept as plain strings, so nothing here parses or checks their
 * format. toString prints every field in declaration order for logging.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class InterruptMessage implements Serializable{

	/**
	 * Fixed serial version, which Java serialization compares when reading. Keep it in step with
	 * changes to the field layout.
	 */
	private static final long serialVersionUID = -497481132957989741L;
	
	/**
	 * Boxed Integer, so it stays null until setFintDataType is called. The thirteen-argument
	 * constructor does not set it.
	 */
	private Integer fintDataType;
	private Integer fintId;
	
	private String fstrRoadNumber;
	private Integer fintEventType;
	private String fstrSendContent;
	private Integer fintStartNum;
	private Integer fintEndNum;
	private String fdtDetectionTime;
	/**
	 * Both coordinates are primitive doubles. An unset coordinate therefore reads as 0.0, not
	 * null, and cannot be told apart from a real zero.
	 */
	private double fintLongitude;
	private double fintLatitude;
	private Integer fintConfirmStatus;
	private String fstrCompleteTime;
	private String fstrReceiveDate;
	private String fdtPlanTime;
	
	
	/**
	 * Leaves every boxed and String field null and both coordinates at 0.0, ready for filling
	 * through the setters.
	 */
	public InterruptMessage() {
		super();
	}

	/**
	 * fintId and fintConfirmStatus are taken as int and autoboxed, so a null Integer passed for
	 * either throws NullPointerException on unboxing. The other Integer parameters accept null.
	 */
	public InterruptMessage(int fintId, String fstrRoadNumber,
			Integer fintEventType, String fstrSendContent,
			Integer fintStartNum, Integer fintEndNum, String fdtDetectionTime,
			double fintLongitude, double fintLatitude, int fintConfirmStatus,
			String fstrCompleteTime, String fstrReceiveDate, String fdtPlanTime) {
		super();
		this.fintId = fintId;
		this.fstrRoadNumber = fstrRoadNumber;
		this.fintEventType = fintEventType;
		this.fstrSendContent = fstrSendContent;
		this.fintStartNum = fintStartNum;
		this.fintEndNum = fintEndNum;
		this.fdtDetectionTime = fdtDetectionTime;
		this.fintLongitude = fintLongitude;
		this.fintLatitude = fintLatitude;
		this.fintConfirmStatus = fintConfirmStatus;
		this.fstrCompleteTime = fstrCompleteTime;
		this.fstrReceiveDate = fstrReceiveDate;
		this.fdtPlanTime = fdtPlanTime;
	}

	public String getFdtDetectionTime() {
		return fdtDetectionTime;
	}

	public String getFdtPlanTime() {
		return fdtPlanTime;
	}

	public Integer getFintConfirmStatus() {
		return fintConfirmStatus;
	}

	public Integer getFintDataType() {
		return fintDataType;
	}

	public Integer getFintEndNum() {
		return fintEndNum;
	}

	public Integer getFintEventType() {
		return fintEventType;
	}

	public Integer getFintId() {
		return fintId;
	}

	public double getFintLatitude() {
		return fintLatitude;
	}

	public double getFintLongitude() {
		return fintLongitude;
	}

	public Integer getFintStartNum() {
		return fintStartNum;
	}

	public String getFstrCompleteTime() {
		return fstrCompleteTime;
	}

	public String getFstrReceiveDate() {
		return fstrReceiveDate;
	}

	public String getFstrRoadNumber() {
		return fstrRoadNumber;
	}

	public String getFstrSendContent() {
		return fstrSendContent;
	}

	public void setFdtDetectionTime(String fdtDetectionTime) {
		this.fdtDetectionTime = fdtDetectionTime;
	}

	public void setFdtPlanTime(String fdtPlanTime) {
		this.fdtPlanTime = fdtPlanTime;
	}

	public void setFintConfirmStatus(Integer fintConfirmStatus) {
		this.fintConfirmStatus = fintConfirmStatus;
	}

	public void setFintDataType(Integer fintDataType) {
		this.fintDataType = fintDataType;
	}

	public void setFintEndNum(Integer fintEndNum) {
		this.fintEndNum = fintEndNum;
	}

	public void setFintEventType(Integer fintEventType) {
		this.fintEventType = fintEventType;
	}

	/**
	 * Takes a boxed Integer, so unlike the constructor this can set the id to null.
	 */
	public void setFintId(Integer fintId) {
		this.fintId = fintId;
	}

	public void setFintLatitude(double fintLatitude) {
		this.fintLatitude = fintLatitude;
	}

	public void setFintLongitude(double fintLongitude) {
		this.fintLongitude = fintLongitude;
	}

	public void setFintStartNum(Integer fintStartNum) {
		this.fintStartNum = fintStartNum;
	}

	public void setFstrCompleteTime(String fstrCompleteTime) {
		this.fstrCompleteTime = fstrCompleteTime;
	}

	public void setFstrReceiveDate(String fstrReceiveDate) {
		this.fstrReceiveDate = fstrReceiveDate;
	}

	public void setFstrRoadNumber(String fstrRoadNumber) {
		this.fstrRoadNumber = fstrRoadNumber;
	}

	public void setFstrSendContent(String fstrSendContent) {
		this.fstrSendContent = fstrSendContent;
	}

	/**
	 * Includes fintDataType, which prints null for objects built only through the constructor.
	 */
	@Override
	public String toString() {
		return "InterruptMessage [fintDataType=" + fintDataType + ", fintId="
				+ fintId + ", fstrRoadNumber=" + fstrRoadNumber
				+ ", fintEventType=" + fintEventType + ", fstrSendContent="
				+ fstrSendContent + ", fintStartNum=" + fintStartNum
				+ ", fintEndNum=" + fintEndNum + ", fdtDetectionTime="
				+ fdtDetectionTime + ", fintLongitude=" + fintLongitude
				+ ", fintLatitude=" + fintLatitude + ", fintConfirmStatus="
				+ fintConfirmStatus + ", fstrCompleteTime=" + fstrCompleteTime
				+ ", fstrReceiveDate=" + fstrReceiveDate + ", fdtPlanTime="
				+ fdtPlanTime + "]";
	}

}
