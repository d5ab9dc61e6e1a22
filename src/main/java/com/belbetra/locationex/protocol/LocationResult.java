package com.belbetra.locationex.protocol;

/**
 * Position of a LocationResponse with its address.
 */
public class LocationResult {
	private double lng;
	private double lat;
	private float radius;
	private String type;
	private Address address;

	public static class Address {
		private String adcode;
		private String province;
		private String city;
		private String district;
		private String address;

		public String getAdcode() {
			return adcode;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getAddress() {
			return address;
		}

		public void setAdcode(String adcode) {
			this.adcode = adcode;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public float getRadius() {
		return radius;
	}

	public String getType() {
		return type;
	}

	public Address getAddress() {
		return address;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
