/*
 * Reply types that CldBllKCommon gives to CldHttpClient as parse targets. Each has a protParse
 * that copies its fields into the matching CldSapKCommonParm holder. The map version reply is
 * split into nested sections. The limit info text arrives Base64-encoded with byte-swapped UTF-16
 * pairs and is decoded here.
 */
package com.belbetra.ols.module.pub;

import android.util.Base64;

import com.belbetra.ols.module.pub.CldSapKCommonParm.CldKrtiVersion;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldLimitInfo;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldVersionInfo;
import com.belbetra.ols.tools.parse.CldKBaseParse;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CldSapKCommonParse  {

	public static class ProtRtiVersion {
		public String tag = "";
		public String ver = "";

		public void protParse(CldKrtiVersion out) {
			out.setT(tag);
			out.setVer(ver);
		}
	}
	
	/**
	 * Extends ProtBase and carries only the city id array that updateCityIds hands to
	 * VersionStore.
	 */
	public static class ProtRtiCity extends CldKBaseParse.ProtBase{
		private String[] data;

		public String[] getData() {
			return data;
		}

		public void setData(String[] data) {
			this.data = data;
		}
			
	}

	public static class ProtMapVersion {
		public String tag;

		public ProtCamera camera;
		public ProtClose close;
		public ProtMap map;
		public ProtPatch patch;
		public ProtSymbol symbol;

		public static class ProtCamera {
			public String map;
			public String sp;
		}

		public static class ProtClose {
			public String map;
			public String sp;
		}

		public static class ProtMap {
			public String ver;
			public String onlineVer;
			public String isbn;
			public String check;
			public String product;
			public String publish;
		}

		public static class ProtPatch {
			public String map;
			public String sp;
		}

		public static class ProtSymbol {
			public String ver;
			public String md5;
		}

		/**
		 * tag is copied unconditionally, even when it is null. Every other section is copied only
		 * when present, so an absent section leaves the earlier values in out.
		 */
		public void protParse(CldVersionInfo out) {
			out.setT(tag);
			if(map != null){
				out.setVer(map.ver);
				out.setOnlinever(map.onlineVer);
				out.setIsbn(map.isbn);
				out.setCheck(map.check);
				out.setProduct(map.product);
				out.setPublish(map.publish);
			}
			if(camera != null){
				out.setCameraMap(camera.map);
				out.setCameraSp(camera.sp);
			}
			if(patch != null){
				out.setPatchMap(patch.map);
				out.setPatchSp(patch.sp);
			}
			if(close != null){
				out.setCloseMap(close.map);
				out.setCloseSp(close.sp);
			}
			if(symbol != null){
				out.setSymbolVer(symbol.ver);
				out.setSymbolMd5(symbol.md5);
			}	
	    
		}
	}
	
	public static class ProtLimitInfo {
		/**
		 * getDistLimitInfo reads only the first element of this list.
		 */
		public List<ProtData> datas;
		
		public class ProtData{
			public int districtid;
			public int linkid;
			public int cellid;
			public String limitinfo;
			public long x;
			public long y;
			
			public void protparse(CldLimitInfo out){
				if(out != null){
					out.setDistrictid(districtid);
					out.setCellid(cellid);
					// limitinfo is decoded rather than copied, and a null or undecodable value
					// becomes the empty string.
					out.setLimitinfo(decodeUtf16(limitinfo));
					out.setLinkid(linkid);
					out.setX(x);
					out.setY(y);
				}
			}
			// base64解码 排除非utf-16字节
			private String decodeUtf16(final String textToDecode) { 
				// Returns "" for null input, invalid Base64 (the IllegalArgumentException is
				// caught), empty output or an odd byte count.
				String text = "";
				byte[] encodeBytes;
				try {
					encodeBytes = textToDecode == null ? null
							: Base64.decode(textToDecode, Base64.DEFAULT);
				} catch (IllegalArgumentException e) {
					encodeBytes = null;
				}
				if (null != encodeBytes && encodeBytes.length > 0
						&& encodeBytes.length % 2 == 0) {
					for (int i = 0; i < encodeBytes.length; i += 2) {
						if (i + 1 < encodeBytes.length) {
							// Each pair is swapped because Java's UTF-16 decoder reads big-endian
							// when there is no byte order mark. For example, the bytes 0x41 0x00
							// become 0x00 0x41, which decodes to "A".
							byte[] byteTran = new byte[2];
							byteTran[0] = encodeBytes[i + 1];
							byteTran[1] = encodeBytes[i];
							try {
								// Each two-byte unit is decoded on its own and appended to the
								// result.
								String strUc = new String(byteTran, "UTF-16"); 
								text += strUc;
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
				return text;
			}
		}
	}
	
	public static class ProtShareItem{
		public int code;
		public String msg;
	}
}
