/*
 * Turns a route planning error code into a Chinese message for display, logging the code first.
 */
package com.belbetra.navisdk.utils;

import com.belbetra.log.CldLog;

public class CldRouteUtil {
	
	/**
	 * Unlisted codes keep the default "route planning failed". Several codes share a text: -1001,
	 * -1002, -1003, -1007 and 100 all mean the route is too long; -1000 and -1200 mean a parameter
	 * error; -1004, -1008 and 8 mean start and destination are too close.
	 */
	public static String formateError(int errorcode){
		CldLog.logVerboseNoTag("plan_errorCode: " + errorcode);
		String Error = "路径规划失败";
		switch (errorcode) {

		case 1: {// 没找到路径
			Error = "没有找到路径";
		}
			break;
		case 2: {// 检查失败
			Error = "检查失败";
		}
			break;
		case 3: {
			Error = "系统内存不足";
		}
			break;
			
		case 4: {
			Error = "目的地离道路太远";
		}
		break;
		case 5: {
			Error = "出发地离道路太远";
		}
			break;
			
		case -1001: {
			Error = "路径太长，路径规划失败";
		}
			break;
		case -1000: {// 请求参数错误
			Error = "参数错误";
		}
			break;
		case -1002: {
			Error = "路径太长，路径规划失败";
		}
			break;
		case -1003: {
			Error = "路径太长，路径规划失败";
		}
			break;
		case -1004: {// 出发地与目的地太近
			Error = "出发地与目的地太近";
		}
			break;
		case -1005: {
			Error = "出发地与经由地太近";
		}
			break;
		case -1006: {// 经由地与目的地太近
			Error = "经由地与目的地太近";
		}
			break;
		case -1007:
		case 100: {
			Error = "路径太长，路径规划失败";
		}
			break;
		case -1008:
			Error = "出发地与目的地太近";
			break;
		case -1200:
			Error = "参数错误";
			break;
		case 59: {
			Error = "网络超时";
		}
			break;
		// Both codes mean a closed road ahead.
		case 123:
		case 4356:
			Error = "前方有封闭道路，路径规划失败";
			break;
		// Codes 6 to 14 cover a missing start and start, via, destination or avoid points lying
		// too close together or on the same road.
		case 6: {
			Error = "请输入出发地";
			break;
		}
		case 7:{
			Error = "出发地与经由地太近";
			break;
		}
		case 8:{
			Error = "出发地与目的地太近";
			break;
		}
		case 9:{
			Error = "出发地与回避地太近";
			break;
		}
		case 10:{
			Error = "经由地与回避地太近";
			break;
		}
		case 11:{
			Error = "目的地与回避地太近";
			break;
		}
		case 12:{
			Error = "出发地与回避地在同一段路";
			break;
		}
		case 13:{
			Error = "经由地与回避地在同一段路";
			break;
		}
		case 14:{
			Error = "目的地与回避地在同一段路";
			break;
		}
		// Codes 65 to 70 concern points on the same segment or too close; 66 and 68 give the same
		// text as -1006.
		case 65:{
			Error = "经由地与出发地在同一路段上，请重新设置";
			break;
		}
		case 66:{
			Error = "经由地与目的地太近";
			break;
		}
		case 67:{
			Error = "经由地与经由地在同一段路";
			break;
		}
		case 68:{
			Error = "经由地与目的地太近";
			break;
		}
		case 69:{
			Error = "经由地与目的地在同一路段上，请重新设置";
			break;
		}
		case 70:{
			Error = "出发地与目的地在同一路段上，请重新设置";
			break;
		}
		// 73 is a failed recalculation and 74 is incomplete map data.
		case 73: {
			Error = "路径重算失败";
		}
		break;
		case 74: {
			Error = "路径规划失败，地图不完整";
		}
		break;
		default:
			break;
		}
		return Error;
	}
}
