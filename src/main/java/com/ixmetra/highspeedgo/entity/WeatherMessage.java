/*
 * Holds one weather record as thirteen String fields, each with one getter and one setter, and
 * does no checks or conversions. Temperatures, humidity, wind speed and wind grade therefore stay
 * as text, and any caller that needs numbers must parse them itself. Implementing Serializable
 * lets an instance go wherever Java serialization is used, such as an Intent extra.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class WeatherMessage implements Serializable {
	/**
	 * The id is fixed at 1L, so adding or removing a field still lets older serialized forms load;
	 * fields missing from the stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The identifier is kept as a String, so compare values with equals rather than ==.
	 */
	private String FINT_ID;

	private String FSTR_WEATHER;

	private String FSTR_DESCRIPTION;

	/**
	 * Getter and setter names copy each field's spelling exactly: HIGHT here, but HEIGHT for
	 * humidity. Any code that looks members up by name must use these exact spellings.
	 */
	private String FSTR_HIGHT_TEMPERATURE;

	private String FSTR_LOWER_TEMPERATURE;

	private String FSTR_WIND_DIRECTION;

	private String FSTR_WIND_GRADE;

	private String FSTR_WIND_SPEED;

	private String FSTR_HEIGHT_HUMIDITY;

	private String FSTR_LOW_HUMIDITY;

	private String FSTR_LXBM;

	private String FSTR_CITY_CODE;

	private String FSTR_CITY_NAME;

	public String getFINT_ID() {
		return FINT_ID;
	}

	public String getFSTR_CITY_CODE() {
		return FSTR_CITY_CODE;
	}

	public String getFSTR_CITY_NAME() {
		return FSTR_CITY_NAME;
	}

	public String getFSTR_DESCRIPTION() {
		return FSTR_DESCRIPTION;
	}

	public String getFSTR_HEIGHT_HUMIDITY() {
		return FSTR_HEIGHT_HUMIDITY;
	}

	public String getFSTR_HIGHT_TEMPERATURE() {
		return FSTR_HIGHT_TEMPERATURE;
	}

	public String getFSTR_LOWER_TEMPERATURE() {
		return FSTR_LOWER_TEMPERATURE;
	}

	public String getFSTR_LOW_HUMIDITY() {
		return FSTR_LOW_HUMIDITY;
	}

	public String getFSTR_LXBM() {
		return FSTR_LXBM;
	}

	public String getFSTR_WEATHER() {
		return FSTR_WEATHER;
	}

	public String getFSTR_WIND_DIRECTION() {
		return FSTR_WIND_DIRECTION;
	}

	public String getFSTR_WIND_GRADE() {
		return FSTR_WIND_GRADE;
	}

	public String getFSTR_WIND_SPEED() {
		return FSTR_WIND_SPEED;
	}

	/**
	 * Each setter stores its argument as given; null is accepted and later prints as "null" in
	 * toString.
	 */
	public void setFINT_ID(String fINT_ID) {
		FINT_ID = fINT_ID;
	}

	public void setFSTR_CITY_CODE(String fSTR_CITY_CODE) {
		FSTR_CITY_CODE = fSTR_CITY_CODE;
	}

	public void setFSTR_CITY_NAME(String fSTR_CITY_NAME) {
		FSTR_CITY_NAME = fSTR_CITY_NAME;
	}

	public void setFSTR_DESCRIPTION(String fSTR_DESCRIPTION) {
		FSTR_DESCRIPTION = fSTR_DESCRIPTION;
	}

	public void setFSTR_HEIGHT_HUMIDITY(String fSTR_HEIGHT_HUMIDITY) {
		FSTR_HEIGHT_HUMIDITY = fSTR_HEIGHT_HUMIDITY;
	}

	public void setFSTR_HIGHT_TEMPERATURE(String fSTR_HIGHT_TEMPERATURE) {
		FSTR_HIGHT_TEMPERATURE = fSTR_HIGHT_TEMPERATURE;
	}

	public void setFSTR_LOWER_TEMPERATURE(String fSTR_LOWER_TEMPERATURE) {
		FSTR_LOWER_TEMPERATURE = fSTR_LOWER_TEMPERATURE;
	}

	public void setFSTR_LOW_HUMIDITY(String fSTR_LOW_HUMIDITY) {
		FSTR_LOW_HUMIDITY = fSTR_LOW_HUMIDITY;
	}

	public void setFSTR_LXBM(String fSTR_LXBM) {
		FSTR_LXBM = fSTR_LXBM;
	}

	public void setFSTR_WEATHER(String fSTR_WEATHER) {
		FSTR_WEATHER = fSTR_WEATHER;
	}

	public void setFSTR_WIND_DIRECTION(String fSTR_WIND_DIRECTION) {
		FSTR_WIND_DIRECTION = fSTR_WIND_DIRECTION;
	}

	public void setFSTR_WIND_GRADE(String fSTR_WIND_GRADE) {
		FSTR_WIND_GRADE = fSTR_WIND_GRADE;
	}

	public void setFSTR_WIND_SPEED(String fSTR_WIND_SPEED) {
		FSTR_WIND_SPEED = fSTR_WIND_SPEED;
	}

	/**
	 * Fields are printed in declaration order. A newly added field appears here only if it is also
	 * added to this concatenation by hand.
	 */
	@Override
	public String toString() {
		return "WeatherMessage [FINT_ID=" + FINT_ID + ", FSTR_WEATHER="
				+ FSTR_WEATHER + ", FSTR_DESCRIPTION=" + FSTR_DESCRIPTION
				+ ", FSTR_HIGHT_TEMPERATURE=" + FSTR_HIGHT_TEMPERATURE
				+ ", FSTR_LOWER_TEMPERATURE=" + FSTR_LOWER_TEMPERATURE
				+ ", FSTR_WIND_DIRECTION=" + FSTR_WIND_DIRECTION
				+ ", FSTR_WIND_GRADE=" + FSTR_WIND_GRADE + ", FSTR_WIND_SPEED="
				+ FSTR_WIND_SPEED + ", FSTR_HEIGHT_HUMIDITY="
				+ FSTR_HEIGHT_HUMIDITY + ", FSTR_LOW_HUMIDITY="
				+ FSTR_LOW_HUMIDITY + ", FSTR_LXBM=" + FSTR_LXBM
				+ ", FSTR_CITY_CODE=" + FSTR_CITY_CODE + ", FSTR_CITY_NAME="
				+ FSTR_CITY_NAME + "]";
	}
}
