package com.belbetra.navisdk.routeplan;

/**
 * 路径规划节点：坐标、名称、地址及坐标类型
 */
public class RoutePlanNode {

	/**
	 * 坐标类型. WGS84: GPS degrees; GCJ02: offset degrees (converted through a K-code);
	 * CLD: engine coordinates, or degrees that are scaled to them.
	 */
	public enum CoordinateType {
		WGS84, GCJ02, CLD
	}

	private double latitude;
	private double longitude;
	private String name;
	private String address;
	private CoordinateType coordinateType;

	/**
	 * The coordinate type defaults to CLD.
	 */
	public RoutePlanNode(double latitude, double longitude, String name, String address) {
		this(latitude, longitude, name, address, CoordinateType.CLD);
	}

	public RoutePlanNode(double latitude, double longitude, String name, String address,
			CoordinateType coordinateType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.address = address;
		this.coordinateType = coordinateType;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public CoordinateType getCoordinateType() {
		return coordinateType;
	}
}
