/*
 * Decodes binary route-planning responses into lists of route schemes, path infos or stations,
 * built from walk segments, ride segments, paths, stations, pass paths and coordinate pairs. Each
 * of the three public entry methods reads a 64-byte response header at offset 0, a 16-byte data
 * header at 64 and a 12-byte business header at 80. It then takes the payload starting at offset
 * 92, inflates it with zlib when the business compress flag is 1, and hands it to a list parser.
 * The list parsers step through variable-size records by each record's own block size, cut nested
 * sections out by subtracting neighbouring header offsets, and recurse into the next level. The
 * nested Prot classes each decode one fixed-layout record at a given offset; status and failures
 * reach the caller only through CldKReturn.errCode.
 */
package com.belbetra.ols.module.bus;

import com.belbetra.log.CldLog;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldChangeSegment;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPassPath;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPathInfo;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldSegPath;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldStation;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldWalkSegment;
import com.belbetra.ols.tools.CldPubFuction.CldDataUtils;
import com.belbetra.ols.tools.CldPubFuction.ZLibUtils;
import com.belbetra.ols.tools.CldShapeCoords;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.utils.CldAlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no static fields, so each call works purely on its arguments and
 * calls need no setup or ordering beyond passing a complete response buffer.
 */
public class CldSapKBusPlanParse {

	/**
	 * Decodes num consecutive ride segments from data, each a 32-byte header followed by optional
	 * path, station and coordinate sections whose byte lengths come from differences of the
	 * header's offsets. Segments are stepped by their block size, so bytes at a segment's end
	 * beyond its sections are skipped. Any exception stops the loop and returns the segments
	 * completed so far instead of propagating.
	 */
	private static List<CldChangeSegment> parseChangeSegments(byte[] data,
			int num) {
		int numOfPos = 0;
		List<CldSapKRpsParm.CldChangeSegment> numOfChange = new ArrayList<CldSapKRpsParm.CldChangeSegment>();
		try {
			for (int i = 0; i < num; i++) {
				byte[] tempData;

				ProtPtsSchemeSegment protChangeSegment = new ProtPtsSchemeSegment();
				protChangeSegment.setData(data, numOfPos);

				// The variable sections are read back to back from here, so an absent section
				// takes no bytes and the next present one starts where the previous one ended.
				int pos = numOfPos + 32; // segment大小

				CldChangeSegment cldCs = new CldChangeSegment(
						protChangeSegment.getDistance(),
						protChangeSegment.getNumOfPath(),
						protChangeSegment.getNumOfShapeCoords(),
						protChangeSegment.getNumOfPassStation(),
						protChangeSegment.getTime());
				{
					// path相关

					int nPaths = (int) protChangeSegment.getNumOfPath();
					List<CldSegPath> listOfSegPath = new ArrayList<CldSapKRpsParm.CldSegPath>();
					if (nPaths > 0) {
						// The path section length is stationListOffset minus pathListOffset; e.g.
						// offsets 32 and 92 give 60 bytes, copied from pos (just after the header)
						// whatever value pathListOffset itself holds.
						int offsetOfpath = (int) (protChangeSegment
								.getStationListOffset() - protChangeSegment
								.getPathListOffset());
						tempData = new byte[offsetOfpath];
						System.arraycopy(data, pos, tempData, 0,
								offsetOfpath);
						listOfSegPath = parseSegPaths(tempData, nPaths);
						pos += offsetOfpath;
					}
					// The first path's ID, name and type are copied onto the segment itself; with
					// no paths these fields keep what the CldChangeSegment constructor set.
					if (listOfSegPath != null && listOfSegPath.size() > 0
							&& listOfSegPath.get(0) != null) {
						cldCs.setPathID(listOfSegPath.get(0).getPathID());
						cldCs.setPathName(listOfSegPath.get(0).getPathName());
						cldCs.setType(listOfSegPath.get(0).getType());
					}
					cldCs.setListOfSegPath(listOfSegPath);

					// Station相关
					int nStations = protChangeSegment.getNumOfPassStation();
					List<CldStation> listOfStation = new ArrayList<CldSapKRpsParm.CldStation>();
					if (nStations > 0) {
						// Station bytes run from the station list offset to the shape offset; e.g.
						// 92 and 292 give 200 bytes, read from pos, which has already moved past
						// any path bytes.
						int offsetOfStation = (int) (protChangeSegment
								.getShapeCoordsOffset() - protChangeSegment
								.getStationListOffset());

						tempData = new byte[offsetOfStation];
						System.arraycopy(data, pos, tempData, 0,
								offsetOfStation);
						listOfStation = parseStationList(tempData, nStations);
						pos += offsetOfStation;
					}
					cldCs.setListOfStation(listOfStation);

					// ShapeCoord相关
					int nShapeCoords = protChangeSegment.getNumOfShapeCoords();
					List<CldShapeCoords> listOfShapeCoords = new ArrayList<CldShapeCoords>();
					if (nShapeCoords > 0) {
						// Coordinates take the rest of the block, blockSize minus
						// shapeCoordsOffset; parseShapeCoords then reads nShapeCoords 8-byte pairs
						// from that slice.
						int offsetOfShapeCoords = (int) (protChangeSegment
								.getBlockSize() - protChangeSegment
								.getShapeCoordsOffset());
						tempData = new byte[offsetOfShapeCoords];
						System.arraycopy(data, pos, tempData, 0,
								offsetOfShapeCoords);
						listOfShapeCoords = parseShapeCoords(tempData,
								nShapeCoords);
					}
					cldCs.setListOfShapeCoords(listOfShapeCoords);
				}

				// The next segment is found by the declared block size, not by the bytes consumed,
				// so each blockSize must be the full record length including the 32-byte header.
				numOfPos += protChangeSegment.getBlockSize();
				numOfChange.add(cldCs);

			}

		} catch (Exception e) {
			// Failures are only printed; the caller gets the partial list and no error code, since
			// this method has no CldKReturn.
			e.printStackTrace();
		}

		return numOfChange;
	}

	// 解析PassPath
	private static List<CldPassPath> parsePassPaths(byte[] data,
			long numOfPassPath) {
		int numOfPos = 0;
		List<CldSapKRpsParm.CldPassPath> listOfPassPath = new ArrayList<CldSapKRpsParm.CldPassPath>();

		try {
			for (int i = 0; i < numOfPassPath; i++) {
				ProtPtsPassPath protPassPath = new ProtPtsPassPath();
				protPassPath.setData(data, numOfPos);
				CldPassPath cldPP = new CldPassPath(protPassPath.getPathID(),
						protPassPath.getsTime(), protPassPath.geteTime(),
						protPassPath.getNumOfStation(),
						protPassPath.getDistance());
				// 获得 PassPath名称
				int len = protPassPath.getLenOfName();
				byte[] temp = new byte[len];
				// Example: a record starting at 48 with lenOfName 10 takes its name from
				// data[72..81].
				System.arraycopy(data, numOfPos + 24, temp, 0, len);
				cldPP.setPathName(CldDataUtils.bytes2UnicodeString(temp));

				numOfPos += protPassPath.getBlockSize();
				listOfPassPath.add(cldPP);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfPassPath;
	}
	

	/**
	 * Entry point for route-scheme responses. It returns an empty list when the header status is
	 * non-zero, when the packet CRC does not match, when ulSize is not above 64, or when the
	 * business payload is empty; in the CRC and empty-payload cases errCode stays 0. An exception
	 * raised here or in parseChangeSchemeList sets errCode to 10004 and leaves the list empty,
	 * because the assignment never completes. A null data leaves errCode untouched.
	 */
	public static List<CldPtsChangeScheme> parseChangeSchemes(byte[] data, CldKReturn ckr) {
		List<CldPtsChangeScheme> listOfPtsChangeScheme = new ArrayList<CldSapKRpsParm.CldPtsChangeScheme>();

		if (data != null) {
			try {
				// 解析UMSA头
				ProtUmsaHeader umsa = new ProtUmsaHeader();
				umsa.SetData(data, 0);
				// errCode is written before any other check, so the caller sees the header's
				// status even when nothing else is parsed.
				ckr.errCode = umsa.getiRetStatus();
				
				// 如果服务器返回非0错误码 则 直接返回
				if (ckr.errCode != 0) {
					return listOfPtsChangeScheme;
				}
				
				// CRC校验
				if (umsa.getUlPacketCRC32() != CldAlg.getCrcValue(data, 64, (int) (umsa
						.getUlSize() - 64))) {
					return listOfPtsChangeScheme;
				}

				// The 64-byte header alone takes up the first 64 bytes, so only a larger ulSize
				// leaves room for the data header at 64 and the business header at 80.
				if (64 < umsa.getUlSize()) {
					ProtUmsaDataHeader temp = new ProtUmsaDataHeader();
					temp.setData(data, 64);

					ProtBussDataHeader buss = new ProtBussDataHeader();
					buss.setData(data, 80);
					{
						// 解析DataHeader
						int nLengthData2 = (int) buss.getUlSize();
						// The business header's ulSize is the number of payload bytes starting at
						// offset 92 (80 plus its own 12 bytes); e.g. ulSize 500 copies
						// data[92..591].
						if (nLengthData2 != 0) {
							int compressFlag = buss.getUiCompress();

							byte[] tmpData2 = new byte[nLengthData2];
							System.arraycopy(data, 92, tmpData2, 0,
									nLengthData2);
							// Only a compress flag of exactly 1 triggers zlib inflation; any other
							// value, 0 included, parses the bytes as they stand. uiCount from the
							// data header sets how many top-level records are read.
							if (compressFlag == 1) {
								// 压缩包
								byte[] tmpData3 = ZLibUtils
										.decompress(tmpData2);
								listOfPtsChangeScheme = parseChangeSchemeList(
										tmpData3, temp.getUiCount());
							} else {
								// 非压缩包
								listOfPtsChangeScheme = parseChangeSchemeList(
										tmpData2, temp.getUiCount());
							}
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// 10004 is the code this class sets for any exception caught in an entry method.
				ckr.errCode = 10004;
			}
		}

		return listOfPtsChangeScheme;
	}

	/**
	 * Reads nShapeCoords coordinate pairs of 8 bytes each (two 4-byte values) from the start of
	 * data, e.g. 24 bytes and a count of 3 give pairs from offsets 0, 8 and 16. A short buffer
	 * does not throw: ProtShapeCoord.setData swallows the copy failure, so the list still gets
	 * nShapeCoords entries, the unread values being 0.
	 */
	private static List<CldShapeCoords> parseShapeCoords(byte[] data,
			int nShapeCoords) {

		int numOfPos = 0;

		List<CldShapeCoords> listOfCShapeCoords = new ArrayList<CldShapeCoords>();

		for (int i = 0; i < nShapeCoords; i++) {
			ProtShapeCoord protShapeCoord = new ProtShapeCoord();
			protShapeCoord.setData(data, numOfPos);

			CldShapeCoords temp = new CldShapeCoords(protShapeCoord.getLx(),
					protShapeCoord.getLy());
			listOfCShapeCoords.add(temp);
			numOfPos += 8;

		}
		return listOfCShapeCoords;
	}

	/**
	 * Entry point for path-info responses, with the same status copy, size checks, decompression
	 * and 10004-on-exception rule as parseChangeSchemes but without the CRC comparison; the
	 * payload goes to parsePathInfoList.
	 */
	public static List<CldPathInfo> parsePathInfos(byte[] data,
			CldKReturn ckr) {
		List<CldPathInfo> listOfPathInfos = new ArrayList<CldSapKRpsParm.CldPathInfo>();

		if (data != null) {
			try {

				// 解析UMSA头
				ProtUmsaHeader umsa = new ProtUmsaHeader();
				umsa.SetData(data, 0);
				ckr.errCode = umsa.getiRetStatus();
				
				// 如果服务器返回非0错误码 则 直接返回
				if (ckr.errCode != 0) {
					return listOfPathInfos;
				}

				if (64 < umsa.getUlSize()) {
					ProtUmsaDataHeader temp = new ProtUmsaDataHeader();
					temp.setData(data, 64);

					ProtBussDataHeader buss = new ProtBussDataHeader();
					buss.setData(data, 80);
					{
						// 解析DataHeader
						int nLengthData2 = (int) buss.getUlSize();
						if (nLengthData2 != 0) {
							int compressFlag = buss.getUiCompress();

							byte[] tmpData2 = new byte[nLengthData2];
							System.arraycopy(data, 92, tmpData2, 0,
									nLengthData2);
							if (compressFlag == 1) {
								// 压缩包
								byte[] tmpData3 = ZLibUtils
										.decompress(tmpData2);
								listOfPathInfos = parsePathInfoList(tmpData3,
										temp.getUiCount());
							} else {
								// 非压缩包
								listOfPathInfos = parsePathInfoList(tmpData2,
										temp.getUiCount());
							}
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				ckr.errCode = 10004;
			}
		}

		return listOfPathInfos;
	}

	/**
	 * Decodes numOfSegPath path records, each a 20-byte fixed part with the name's lenOfName bytes
	 * at record offset 20, stepping by each record's blockSize. Each decoded name is written to
	 * the debug log under tag ols. Exceptions end the loop and return the records parsed so far.
	 */
	private static List<CldSegPath> parseSegPaths(byte[] data, int numOfSegPath) {

		int numOfPos = 0;
		List<CldSapKRpsParm.CldSegPath> listOfSegPaths = new ArrayList<CldSapKRpsParm.CldSegPath>();

		try {
			for (int i = 0; i < numOfSegPath; i++) {
				ProtPtsSegPath protSegPath = new ProtPtsSegPath();
				protSegPath.setData(data, numOfPos);

				CldSegPath cldSegPath = new CldSegPath(protSegPath.getPathID(),
						protSegPath.getType(), protSegPath.getsTime(),
						protSegPath.geteTime());
				// 获得 SegPath名称
				int len = (protSegPath.getLenOfName());

				byte[] temp = new byte[len];
				// Example: a record at 40 with lenOfName 8 takes its name from data[60..67].
				System.arraycopy(data, numOfPos + 20, temp, 0, len);
				String pathName = CldDataUtils.bytes2UnicodeString(temp);
				cldSegPath.setPathName(pathName);
				CldLog.logDebugWithTag("ols", "pathName:"+pathName);
				numOfPos += protSegPath.getBlockSize();

				listOfSegPaths.add(cldSegPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfSegPaths;
	}

	/**
	 * Entry point for station responses: same status copy, size checks and decompression as
	 * parsePathInfos, also with no CRC comparison, passing uiCount and the payload to
	 * parseStationList.
	 */
	public static List<CldStation> parseStations(byte[] data, CldKReturn ckr) {
		List<CldStation> listOfStation = new ArrayList<CldSapKRpsParm.CldStation>();

		if (data != null) {
			try {
				// 解析UMSA头
				ProtUmsaHeader umsa = new ProtUmsaHeader();
				umsa.SetData(data, 0);
				ckr.errCode = umsa.getiRetStatus();
				
				// 如果服务器返回非0错误码 则 直接返回
				if (ckr.errCode != 0) {
					return listOfStation;
				}
				
				if (64 < umsa.getUlSize()) {
					ProtUmsaDataHeader temp = new ProtUmsaDataHeader();
					temp.setData(data, 64);

					ProtBussDataHeader buss = new ProtBussDataHeader();
					buss.setData(data, 80);
					{
						// 解析DataHeader
						int nLengthData2 = (int) buss.getUlSize();
						if (nLengthData2 != 0) {
							int compressFlag = buss.getUiCompress();

							byte[] tmpData2 = new byte[nLengthData2];
							System.arraycopy(data, 92, tmpData2, 0,
									nLengthData2);
							if (compressFlag == 1) {
								// 压缩包
								byte[] tmpData3 = ZLibUtils
										.decompress(tmpData2);
								listOfStation = parseStationList(tmpData3,
										temp.getUiCount());
							} else {
								// 非压缩包
								listOfStation = parseStationList(tmpData2,
										temp.getUiCount());
							}
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				ckr.errCode = 10004;
			}
		}

		return listOfStation;
	}

	// 解析Station结构体
	private static List<CldStation> parseStationList(byte[] data,
			int numOfStation) {
		int numOfPos = 0;
		List<CldSapKRpsParm.CldStation> listOfStation = new ArrayList<CldSapKRpsParm.CldStation>();

		try {
			for (int i = 0; i < numOfStation; i++) {
				// 解析Station的固定部分
				ProtPtsStation protStatio = new ProtPtsStation();
				protStatio.setData(data, numOfPos);
				CldStation cldStation = new CldStation(protStatio.getX(),
						protStatio.getY(), protStatio.getID(),
						protStatio.getType(), protStatio.getNumOfPassPath());

				// 获得Station名称
				int len = protStatio.getLenOfName();
				byte[] temp = new byte[len];
				// Example: a record at 100 with nameOffset 32 and lenOfName 12 takes its name from
				// data[132..143]; pos then becomes 144.
				int pos = (int) (protStatio.getNameOffset() + numOfPos);
				System.arraycopy(data, pos, temp, 0, len);
				cldStation.setName(CldDataUtils.bytes2UnicodeString(temp));

				pos += protStatio.getLenOfName();

				// 解析PassPath
				int numOfPassPath = (int) protStatio.getNumOfPassPath();
				List<CldPassPath> listOfPassPath = new ArrayList<CldPassPath>();
				if (numOfPassPath > 0) {
					// Pass paths are read from just after the name, and their length is blockSize
					// minus passPathOffset; passPathOffset sets only the length, not the start.
					// E.g. blockSize 120 and passPathOffset 44 give 76 bytes from pos.
					int offsetOfPassPath = (int) (protStatio.getBlockSize() - protStatio
							.getPassPathOffset());
					byte[] tmpData = new byte[offsetOfPassPath];
					System.arraycopy(data, pos, tmpData, 0, offsetOfPassPath);
					listOfPassPath = parsePassPaths(tmpData, numOfPassPath);
				}
				// Every station is given a pass-path list, empty when numOfPassPath is 0.
				cldStation.setListOfPassPath(listOfPassPath);

				numOfPos += protStatio.getBlockSize();
				listOfStation.add(cldStation);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfStation;
	}

	/**
	 * Decodes numOfPathInfo path-info records, each a 40-byte fixed part, a name area, an optional
	 * station section and an optional coordinate section, stepping by blockSize. Section lengths
	 * are differences between consecutive header offsets, and sections are read back to back from
	 * the end of the name. Exceptions end the loop and return the records completed so far.
	 */
	private static List<CldPathInfo> parsePathInfoList(byte[] data,
			int numOfPathInfo) {

		int numOfPos = 0;

		List<CldSapKRpsParm.CldPathInfo> listOfCPathInfos = new ArrayList<CldSapKRpsParm.CldPathInfo>();

		try {
			for (int index = 0; index < numOfPathInfo; index++) {
				// 解析Pathinfo
				ProtPathInfo tempPathInfo = new ProtPathInfo();
				tempPathInfo.setData(data, numOfPos);

				// 解析PathInfo的固定部分
				CldPathInfo item = new CldPathInfo(tempPathInfo.getPathID(),
						tempPathInfo.getType(),
						tempPathInfo.getInternalTime(),
						tempPathInfo.getPrice(), tempPathInfo.getDistance(),
						tempPathInfo.getsTime(), tempPathInfo.geteTime(),
						tempPathInfo.getNumOfStation());
				// The name area spans from pathNameOffset up to stationsOffset and goes whole to
				// bytes2UnicodeString; e.g. offsets 40 and 64 copy 24 bytes from record offset 40.
				int offsetTemp = (int) (tempPathInfo.getStationsOffset() - tempPathInfo
						.getPathNameOffset());
				byte[] tempData = new byte[offsetTemp];
				System.arraycopy(data, numOfPos + 40, tempData, 0, offsetTemp);

				// The station section is taken to start right after lenOfName name bytes, not at
				// stationsOffset; e.g. a record at 0 with lenOfName 20 starts its stations at 60.
				int pos = numOfPos + 40 + tempPathInfo.getLenOfName();

				// 设置Name
				String tempName = CldDataUtils.bytes2UnicodeString(tempData);
				item.setPathName(tempName);

				// 解析Station
				int numOfStations = tempPathInfo.getNumOfStation();
				// 如果存在StationList
				if (numOfStations > 0) {
					// Station bytes = shapeCoordsOffset - stationsOffset; e.g. 64 and 264 give 200
					// bytes.
					offsetTemp = (int) (tempPathInfo.getShapeCoordsOffset() - tempPathInfo
							.getStationsOffset());
					tempData = new byte[offsetTemp];
					System.arraycopy(data, pos, tempData, 0, offsetTemp);
					item.setListOfStations(parseStationList(tempData, numOfStations));

					pos += offsetTemp;
				}

				// 解析shapeCoord
				int numOfShapeCoord = tempPathInfo.getNumOfShapeCoords();
				if (numOfShapeCoord > 0) {
					offsetTemp = (int) (tempPathInfo.getBlockSize() - tempPathInfo
							.getShapeCoordsOffset());
					tempData = new byte[offsetTemp];
					System.arraycopy(data, pos, tempData, 0, offsetTemp);
					item.setListOfShapeCoords(parseShapeCoords(tempData,
							numOfShapeCoord));

					pos += offsetTemp;
				}

				numOfPos += tempPathInfo.getBlockSize();
				listOfCPathInfos.add(item);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfCPathInfos;
	}

	/**
	 * Decodes numofScheme route schemes, each a 36-byte header with start and destination
	 * coordinates, then optional walk segments, optional ride segments and an optional label,
	 * stepping by blockSize. It has no try/catch, so any exception raised at this level reaches
	 * parseChangeSchemes, which then returns an empty list with errCode 10004. Exceptions inside
	 * parseChangeSegments are caught there and do not reach this method.
	 */
	private static List<CldPtsChangeScheme> parseChangeSchemeList(byte[] data,
			int numofScheme) {

		int numOfPos = 0; // 用来记录解析的偏移量

		List<CldSapKRpsParm.CldPtsChangeScheme> changeSchemes = new ArrayList<CldSapKRpsParm.CldPtsChangeScheme>();

		for (int i = 0; i < numofScheme; i++) {
			ProtPtsChangeScheme protPtsChangeScheme = new ProtPtsChangeScheme();
			protPtsChangeScheme.setData(data, numOfPos);

			int pos = numOfPos + 36; // 36是ProtPtsChangeScheme大小（不包括后面不定长部分）

			int nWalkScheme = protPtsChangeScheme.getNumOfWalkScheme();
			int nCScheme = protPtsChangeScheme.getNumOfScheme();
			int lenOfLabel = protPtsChangeScheme.getLenOfLabel();

			CldPtsChangeScheme tempScheme = new CldPtsChangeScheme(
					new CldShapeCoords(protPtsChangeScheme.getStartX(),
							protPtsChangeScheme.getStartY()), new CldShapeCoords(
							protPtsChangeScheme.getDestX(),
							protPtsChangeScheme.getDestY()), nWalkScheme,
					nCScheme);

			// 如果存在WalkSchemeList
			if (nWalkScheme > 0) {
				// Walk bytes = schemeSegmentOffset - walkSegmentOffset, read from just after the
				// header; e.g. offsets 36 and 100 give 64 bytes from record offset 36. With no
				// walk segments pos does not move, so ride segments are read straight after the
				// header.
				int offsetOfWalk = (int) (protPtsChangeScheme
						.getSchemeSegmentOffset() - protPtsChangeScheme
						.getWalkSegmentOffset());
				byte[] tempData = new byte[offsetOfWalk];
				System.arraycopy(data, pos, tempData, 0, offsetOfWalk);
				List<CldWalkSegment> listOfCWalkScheme = parseWalkSegments(
						tempData, nWalkScheme);

				pos += offsetOfWalk;
				tempScheme.setListOfWScheme(listOfCWalkScheme);
			}

			// 如果存在CSchemeList
			if (nCScheme > 0) {
				int offsetOfChange = 0;

				// 用lenOfLabel是否为0以判断是否有Label
				if (lenOfLabel > 0) {
					// The ride-segment section ends at the label when there is one, otherwise at
					// the block end; e.g. schemeSegmentOffset 100, labelOffset 300 and blockSize
					// 340 give 200 bytes with a label and 240 without.
					offsetOfChange = (int) (protPtsChangeScheme
							.getLabelOffset() - protPtsChangeScheme
							.getSchemeSegmentOffset());
				} else {
					offsetOfChange = (int) (protPtsChangeScheme.getBlockSize() - protPtsChangeScheme
							.getSchemeSegmentOffset());
				}

				byte[] tempData = new byte[offsetOfChange];
				System.arraycopy(data, pos, tempData, 0, offsetOfChange);
				List<CldChangeSegment> listOfCChangeSegments = parseChangeSegments(
						tempData, nCScheme);

				pos += offsetOfChange;
				tempScheme.setListOfCScheme(listOfCChangeSegments);
			}

			// 如果存在LabelList
			if (lenOfLabel > 0) {
				// The label is every byte from labelOffset to blockSize, decoded as one string, 40
				// bytes with the numbers above; lenOfLabel only decides whether a label is read at
				// all.
				int offsetOfLabel = (int) (protPtsChangeScheme.getBlockSize() - protPtsChangeScheme
						.getLabelOffset());
				byte[] tempData = new byte[offsetOfLabel];
				System.arraycopy(data, pos, tempData, 0, offsetOfLabel);
				String labels = CldDataUtils.bytes2UnicodeString(tempData);

				tempScheme.setLabel(labels);

			}
			// parseDeal runs after the walk segments, ride segments and label are set, so it is
			// called on the fully filled scheme.
			tempScheme.parseDeal();
			numOfPos = (int) (numOfPos + protPtsChangeScheme.getBlockSize());
			changeSchemes.add(tempScheme);
		}

		return changeSchemes;
	}

	// 解析WalkSegment结构体
	private static List<CldWalkSegment> parseWalkSegments(byte[] data,
			int numOfWalkScheme) {
		int numOfPos = 0;
		List<CldSapKRpsParm.CldWalkSegment> listOFCWalkScheme = new ArrayList<CldSapKRpsParm.CldWalkSegment>();

		for (int i = 0; i < numOfWalkScheme; i++) {
			ProtPtsWalkSegment protPtsWalkSegment = new ProtPtsWalkSegment();
			protPtsWalkSegment.setData(data, numOfPos);

			int pos = numOfPos + 16;
			int numOfShapeCoord = protPtsWalkSegment.getNumOfShapeCoords();
			CldWalkSegment tempScheme = new CldWalkSegment(
					protPtsWalkSegment.getDistance(), numOfShapeCoord,
					protPtsWalkSegment.getTime());

			List<CldShapeCoords> list = new ArrayList<CldShapeCoords>();
			if (numOfShapeCoord > 0) {

				// Coordinate bytes = blockSize - shapeCoordsOffset, read from record offset 16;
				// e.g. blockSize 40 and shapeCoordsOffset 16 give 24 bytes, room for 3 pairs.
				int offsetOfShapeCoords = (int) (protPtsWalkSegment
						.getBlockSize() - protPtsWalkSegment
						.getShapeCoordsOffset());
				byte[] tempData = new byte[offsetOfShapeCoords];
				System.arraycopy(data, pos, tempData, 0,
						offsetOfShapeCoords);
				list = parseShapeCoords(tempData, numOfShapeCoord);
			}

			tempScheme.setListOfShapeCoords(list);
			listOFCWalkScheme.add(tempScheme);
			numOfPos = (int) (numOfPos + protPtsWalkSegment.getBlockSize());
		}

		return listOFCWalkScheme;
	}

	/*
	 * 解析UMSA相关的结构体
	 */

	public static class ProtBussDataHeader {
		private long ulSize;
		private long ulRawSize;
		private int uiCompress;
		private int resverse;

		/**
		 * Reads the 12-byte business header: compress flag (2 bytes) at +0, reserved (2) at +2,
		 * payload size (4) at +4 and raw size (4) at +8. The entry methods call it at 80, which
		 * puts the payload at 92. An exception is printed, and the fields it had not reached keep
		 * their previous values.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[2];
				System.arraycopy(data, offset, tempData, 0, 2);
				uiCompress = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 2, tempData, 0, 2);
				resverse = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				ulSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				ulRawSize = CldDataUtils.bytes2Long(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public long getUlSize() {
			return ulSize;
		}

		public long getUlRawSize() {
			return ulRawSize;
		}

		public int getUiCompress() {
			return uiCompress;
		}

		public int getResverse() {
			return resverse;
		}

		public void setUlSize(long ulSize) {
			this.ulSize = ulSize;
		}

		public void setUlRawSize(long ulRawSize) {
			this.ulRawSize = ulRawSize;
		}

		public void setUiCompress(int uiCompress) {
			this.uiCompress = uiCompress;
		}

		public void setResverse(int resverse) {
			this.resverse = resverse;
		}

	}

	/**
	 * Fixed 40-byte part of a path-info record; setData fills it from a byte offset and the other
	 * members are plain accessors.
	 */
	public static class ProtPathInfo {
		private long blockSize;
		private long pathID;
		private long pathNameOffset;
		private int lenOfName;
		private int type;
		private int internalTime;
		private int price;
		private long distance;
		private int sTime;
		private int eTime;
		private int numOfStation;
		private int numOfShapeCoords;
		private long stationsOffset;
		private long shapeCoordsOffset;
		private int shapeCoordsCompress;
		private int resverse;

		public long getBlockSize() {
			return blockSize;
		}

		public long getPathID() {
			return pathID;
		}

		public long getPathNameOffset() {
			return pathNameOffset;
		}

		public int getLenOfName() {
			return lenOfName;
		}

		public int getType() {
			return type;
		}

		public int getInternalTime() {
			return internalTime;
		}

		public int getPrice() {
			return price;
		}

		public long getDistance() {
			return distance;
		}

		public int getsTime() {
			return sTime;
		}

		public int geteTime() {
			return eTime;
		}

		public int getNumOfStation() {
			return numOfStation;
		}

		public int getNumOfShapeCoords() {
			return numOfShapeCoords;
		}

		public long getStationsOffset() {
			return stationsOffset;
		}

		public long getShapeCoordsOffset() {
			return shapeCoordsOffset;
		}

		public int getShapeCoordsCompress() {
			return shapeCoordsCompress;
		}

		public int getResverse() {
			return resverse;
		}

		/**
		 * Layout from offset: blockSize, pathID and pathNameOffset (4 bytes each); one byte each
		 * for name length, type, internalTime and price at 12 to 15; distance (4) at 16; sTime,
		 * eTime, station count and coordinate count (2 each) at 20 to 27; stationsOffset and
		 * shapeCoordsOffset (4 each) at 28 and 32; then shapeCoordsCompress and a reserved value
		 * (2 each) at 36 and 38.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				pathID = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				pathNameOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[1];
				System.arraycopy(data, offset + 12, tempData, 0, 1);
				lenOfName = CldDataUtils.byte2Int(tempData[0]);
				System.arraycopy(data, offset + 13, tempData, 0, 1);
				type = CldDataUtils.byte2Int(tempData[0]);
				System.arraycopy(data, offset + 14, tempData, 0, 1);
				internalTime = CldDataUtils.byte2Int(tempData[0]);
				System.arraycopy(data, offset + 15, tempData, 0, 1);
				price = CldDataUtils.byte2Int(tempData[0]);

				tempData = new byte[4];
				System.arraycopy(data, offset + 16, tempData, 0, 4);
				distance = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 20, tempData, 0, 2);
				sTime = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 22, tempData, 0, 2);
				eTime = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 24, tempData, 0, 2);
				numOfStation = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 26, tempData, 0, 2);
				numOfShapeCoords = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 28, tempData, 0, 4);
				stationsOffset = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 32, tempData, 0, 4);
				shapeCoordsOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 36, tempData, 0, 2);
				shapeCoordsCompress = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 38, tempData, 0, 2);
				resverse = CldDataUtils.bytes2Int(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setPathID(long pathID) {
			this.pathID = pathID;
		}

		public void setPathNameOffset(long pathNameOffset) {
			this.pathNameOffset = pathNameOffset;
		}

		public void setLenOfName(int lenOfName) {
			this.lenOfName = lenOfName;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setInternalTime(int internalTime) {
			this.internalTime = internalTime;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

		public void setsTime(int sTime) {
			this.sTime = sTime;
		}

		public void seteTime(int eTime) {
			this.eTime = eTime;
		}

		public void setNumOfStation(int numOfStation) {
			this.numOfStation = numOfStation;
		}

		public void setNumOfShapeCoords(int numOfShapeCoords) {
			this.numOfShapeCoords = numOfShapeCoords;
		}

		public void setStationsOffset(long stationsOffset) {
			this.stationsOffset = stationsOffset;
		}

		public void setShapeCoordsOffset(long shapeCoordsOffset) {
			this.shapeCoordsOffset = shapeCoordsOffset;
		}

		public void setShapeCoordsCompress(int shapeCoordsCompress) {
			this.shapeCoordsCompress = shapeCoordsCompress;
		}

		public void setResverse(int resverse) {
			this.resverse = resverse;
		}

	}

	/**
	 * Fixed 36-byte header of a route-scheme record, holding start and destination coordinates,
	 * section counts and the offsets parseChangeSchemeList subtracts to size each section.
	 */
	public static class ProtPtsChangeScheme {
		private long blockSize;
		private long startX;
		private long startY;
		private long destX;
		private long destY;
		private int numOfScheme;
		private int numOfWalkScheme;
		private int shapeCoordsCompress;
		private long walkSegmentOffset;
		private long schemeSegmentOffset;
		private int lenOfLabel;
		private int labelOffset;

		public long getBlockSize() {
			return blockSize;
		}

		public long getStartX() {
			return startX;
		}

		public long getStartY() {
			return startY;
		}

		public long getDestX() {
			return destX;
		}

		public long getDestY() {
			return destY;
		}

		public int getNumOfScheme() {
			return numOfScheme;
		}

		public int getNumOfWalkScheme() {
			return numOfWalkScheme;
		}

		public int getShapeCoordsCompress() {
			return shapeCoordsCompress;
		}

		public long getWalkSegmentOffset() {
			return walkSegmentOffset;
		}

		public long getSchemeSegmentOffset() {
			return schemeSegmentOffset;
		}

		public int getLenOfLabel() {
			return lenOfLabel;
		}

		public int getLabelOffset() {
			return labelOffset;
		}

		/**
		 * Layout from offset: blockSize and the four coordinates (4 bytes each) at 0 to 19; one
		 * byte each for the ride-segment and walk-segment counts at 20 and 21; shapeCoordsCompress
		 * (2) at 22; walk and ride offsets (4 each) at 24 and 28; label length and label offset (2
		 * each) at 32 and 34.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				startX = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				startY = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 12, tempData, 0, 4);
				destX = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 16, tempData, 0, 4);
				destY = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[1];
				System.arraycopy(data, offset + 20, tempData, 0, 1);
				numOfScheme = CldDataUtils.byte2Int(tempData[0]);

				System.arraycopy(data, offset + 21, tempData, 0, 1);
				numOfWalkScheme = CldDataUtils.byte2Int(tempData[0]);

				tempData = new byte[2];
				System.arraycopy(data, offset + 22, tempData, 0, 2);
				shapeCoordsCompress = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 24, tempData, 0, 4);
				walkSegmentOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 28, tempData, 0, 4);
				schemeSegmentOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 32, tempData, 0, 2);
				lenOfLabel = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 34, tempData, 0, 2);
				labelOffset = CldDataUtils.bytes2Int(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setStartX(long startX) {
			this.startX = startX;
		}

		public void setStartY(long startY) {
			this.startY = startY;
		}

		public void setDestX(long destX) {
			this.destX = destX;
		}

		public void setDestY(long destY) {
			this.destY = destY;
		}

		public void setNumOfScheme(int numOfScheme) {
			this.numOfScheme = numOfScheme;
		}

		public void setNumOfWalkScheme(int numOfWalkScheme) {
			this.numOfWalkScheme = numOfWalkScheme;
		}

		public void setShapeCoordsCompress(int shapeCoordsCompress) {
			this.shapeCoordsCompress = shapeCoordsCompress;
		}

		public void setWalkSegmentOffset(long walkSegmentOffset) {
			this.walkSegmentOffset = walkSegmentOffset;
		}

		public void setSchemeSegmentOffset(long schemeSegmentOffset) {
			this.schemeSegmentOffset = schemeSegmentOffset;
		}

		public void setLenOfLabel(int lenOfLabel) {
			this.lenOfLabel = lenOfLabel;
		}

		public void setLabelOffset(int labelOffset) {
			this.labelOffset = labelOffset;
		}

	}

	/**
	 * Fixed 24-byte part of a pass-path record; parsePassPaths reads the name that follows at
	 * offset 24.
	 */
	public static class ProtPtsPassPath {
		private long blockSize;
		private long pathID;
		private long pathNameOffset;
		private int lenOfName;
		private int sTime;
		private int eTime;
		private int numOfStation;
		private long distance;

		public long getBlockSize() {
			return blockSize;
		}

		public long getPathID() {
			return pathID;
		}

		public long getPathNameOffset() {
			return pathNameOffset;
		}

		public int getLenOfName() {
			return lenOfName;
		}

		public int getsTime() {
			return sTime;
		}

		public int geteTime() {
			return eTime;
		}

		public int getNumOfStation() {
			return numOfStation;
		}

		public long getDistance() {
			return distance;
		}

		/**
		 * Layout from offset: blockSize, pathID and pathNameOffset (4 bytes each), the name length
		 * from the 2 bytes at 12, then sTime, eTime and station count (2 each) at 14, 16 and 18,
		 * and distance (4) at 20.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				pathID = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				pathNameOffset = CldDataUtils.bytes2Long(tempData);

				System.arraycopy(data, offset + 12, tempData, 0, 2);
				lenOfName = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 14, tempData, 0, 2);
				sTime = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 16, tempData, 0, 2);
				eTime = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 18, tempData, 0, 2);
				numOfStation = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 20, tempData, 0, 4);
				distance = CldDataUtils.bytes2Long(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setPathID(long pathID) {
			this.pathID = pathID;
		}

		public void setPathNameOffset(long pathNameOffset) {
			this.pathNameOffset = pathNameOffset;
		}

		public void setLenOfName(int lenOfName) {
			this.lenOfName = lenOfName;
		}

		public void setsTime(int sTime) {
			this.sTime = sTime;
		}

		public void seteTime(int eTime) {
			this.eTime = eTime;
		}

		public void setNumOfStation(int numOfStation) {
			this.numOfStation = numOfStation;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

	}

	/**
	 * Fixed 32-byte header of a ride segment; its three section offsets are used only as
	 * differences, giving the lengths of the path, station and coordinate sections.
	 */
	public static class ProtPtsSchemeSegment {

		private long blockSize;
		private long distance;
		private long numOfPath;
		private long pathListOffset;
		private int numOfPassStation;
		private int numOfShapeCoords;
		private long stationListOffset;
		private long shapeCoordsOffset;
		private int time;
		private int reverse;

		public long getBlockSize() {
			return blockSize;
		}

		public long getDistance() {
			return distance;
		}

		public long getNumOfPath() {
			return numOfPath;
		}

		public long getPathListOffset() {
			return pathListOffset;
		}

		public int getNumOfPassStation() {
			return numOfPassStation;
		}

		public int getNumOfShapeCoords() {
			return numOfShapeCoords;
		}

		public long getStationListOffset() {
			return stationListOffset;
		}

		public long getShapeCoordsOffset() {
			return shapeCoordsOffset;
		}

		public int getTime() {
			return time;
		}

		public int getReverse() {
			return reverse;
		}

		/**
		 * Layout from offset: blockSize, distance, path count and pathListOffset (4 bytes each) at
		 * 0 to 15; station and coordinate counts (2 each) at 16 and 18; stationListOffset and
		 * shapeCoordsOffset (4 each) at 20 and 24; time and a reserved value (2 each) at 28 and
		 * 30.
		 */
		public void setData(byte[] data, int offset) {

			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				distance = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				numOfPath = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 12, tempData, 0, 4);
				pathListOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 16, tempData, 0, 2);
				numOfPassStation = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 18, tempData, 0, 2);
				numOfShapeCoords = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 20, tempData, 0, 4);
				stationListOffset = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 24, tempData, 0, 4);
				shapeCoordsOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 28, tempData, 0, 2);
				time = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 30, tempData, 0, 2);
				reverse = CldDataUtils.bytes2Int(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

		public void setNumOfPath(long numOfPath) {
			this.numOfPath = numOfPath;
		}

		public void setPathListOffset(long pathListOffset) {
			this.pathListOffset = pathListOffset;
		}

		public void setNumOfPassStation(int numOfPassStation) {
			this.numOfPassStation = numOfPassStation;
		}

		public void setNumOfShapeCoords(int numOfShapeCoords) {
			this.numOfShapeCoords = numOfShapeCoords;
		}

		public void setStationListOffset(long stationListOffset) {
			this.stationListOffset = stationListOffset;
		}

		public void setShapeCoordsOffset(long shapeCoordsOffset) {
			this.shapeCoordsOffset = shapeCoordsOffset;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public void setReverse(int reverse) {
			this.reverse = reverse;
		}

	}

	/**
	 * Fixed 20-byte part of a path record inside a ride segment; parseSegPaths reads the name that
	 * follows at offset 20.
	 */
	public static class ProtPtsSegPath {
		private long blockSize;
		private long pathID;
		private long pathNameOffset;
		private int lenOfName;
		private int type;
		private int price;
		private int sTime;
		private int eTime;

		public long getBlockSize() {
			return blockSize;
		}

		public long getPathID() {
			return pathID;
		}

		public long getPathNameOffset() {
			return pathNameOffset;
		}

		public int getLenOfName() {
			return lenOfName;
		}

		public int getType() {
			return type;
		}

		public int getPrice() {
			return price;
		}

		public int getsTime() {
			return sTime;
		}

		public int geteTime() {
			return eTime;
		}

		/**
		 * Layout from offset: blockSize, pathID and pathNameOffset (4 bytes each), name length (2)
		 * at 12, one byte each for type and price at 14 and 15, then sTime and eTime (2 each) at
		 * 16 and 18.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				pathID = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				pathNameOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 12, tempData, 0, 2);
				lenOfName = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[1];
				System.arraycopy(data, offset + 14, tempData, 0, 1);
				type = CldDataUtils.byte2Int(tempData[0]);
				System.arraycopy(data, offset + 15, tempData, 0, 1);
				price = CldDataUtils.byte2Int(tempData[0]);

				tempData = new byte[2];
				System.arraycopy(data, offset + 16, tempData, 0, 2);
				sTime = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 18, tempData, 0, 2);
				eTime = CldDataUtils.bytes2Int(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setPathID(long pathID) {
			this.pathID = pathID;
		}

		public void setPathNameOffset(long pathNameOffset) {
			this.pathNameOffset = pathNameOffset;
		}

		public void setLenOfName(int lenOfName) {
			this.lenOfName = lenOfName;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setsTime(int sTime) {
			this.sTime = sTime;
		}

		public void seteTime(int eTime) {
			this.eTime = eTime;
		}

		/**
		 * The byte overload widens with its sign, so bytes 0x80 to 0xFF are stored as negative
		 * types.
		 */
		public void setType(byte b) {
			this.type = b;
		}
	}

	/**
	 * Fixed 32-byte part of a station record; the name sits at nameOffset from the record start,
	 * and the pass paths follow the name.
	 */
	public static class ProtPtsStation {
		private long blockSize;
		private long x;
		private long y;
		private long ID;
		private int type;
		private int lenOfName;
		private long nameOffset;
		private long numOfPassPath;
		private long passPathOffset;

		public long getBlockSize() {
			return blockSize;
		}

		public long getX() {
			return x;
		}

		public long getY() {
			return y;
		}

		public long getID() {
			return ID;
		}

		public int getType() {
			return type;
		}

		public int getLenOfName() {
			return lenOfName;
		}

		public long getNameOffset() {
			return nameOffset;
		}

		public long getNumOfPassPath() {
			return numOfPassPath;
		}

		public long getPassPathOffset() {
			return passPathOffset;
		}

		/**
		 * Layout from offset: blockSize, x, y and ID (4 bytes each) at 0 to 15; type and name
		 * length (2 each) at 16 and 18; nameOffset, pass-path count and passPathOffset (4 each) at
		 * 20, 24 and 28.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				x = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 8, tempData, 0, 4);
				y = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 12, tempData, 0, 4);
				ID = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 16, tempData, 0, 2);
				type = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 18, tempData, 0, 2);
				lenOfName = CldDataUtils.bytes2Int(tempData);
				tempData = new byte[4];
				System.arraycopy(data, offset + 20, tempData, 0, 4);
				nameOffset = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 24, tempData, 0, 4);
				numOfPassPath = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 28, tempData, 0, 4);
				passPathOffset = CldDataUtils.bytes2Long(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setX(long x) {
			this.x = x;
		}

		public void setY(long y) {
			this.y = y;
		}

		public void setID(long iD) {
			ID = iD;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setLenOfName(int lenOfName) {
			this.lenOfName = lenOfName;
		}

		public void setNameOffset(long nameOffset) {
			this.nameOffset = nameOffset;
		}

		public void setNumOfPassPath(long numOfPassPath) {
			this.numOfPassPath = numOfPassPath;
		}

		public void setPassPathOffset(long passPathOffset) {
			this.passPathOffset = passPathOffset;
		}

	}

	/**
	 * Fixed 16-byte header of a walk segment, followed in the record by its coordinate pairs.
	 */
	public static class ProtPtsWalkSegment {
		private long blockSize;
		private long distance;
		private long shapeCoordsOffset;
		private int numOfShapeCoords;
		private int time;

		public long getBlockSize() {
			return blockSize;
		}

		public long getDistance() {
			return distance;
		}

		public long getShapeCoordsOffset() {
			return shapeCoordsOffset;
		}

		public int getNumOfShapeCoords() {
			return numOfShapeCoords;
		}

		public int getTime() {
			return time;
		}

		/**
		 * Layout from offset: blockSize, distance and shapeCoordsOffset (4 bytes each), then
		 * coordinate count and time (2 each) at 12 and 14.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				blockSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				distance = CldDataUtils.bytes2Long(tempData);

				System.arraycopy(data, offset + 8, tempData, 0, 4);
				shapeCoordsOffset = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 12, tempData, 0, 2);
				numOfShapeCoords = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 14, tempData, 0, 2);
				time = CldDataUtils.bytes2Int(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

		public void setShapeCoordsOffset(long shapeCoordsOffset) {
			this.shapeCoordsOffset = shapeCoordsOffset;
		}

		public void setNumOfShapeCoords(int numOfShapeCoords) {
			this.numOfShapeCoords = numOfShapeCoords;
		}

		public void setTime(int time) {
			this.time = time;
		}

	}

	/**
	 * One coordinate pair as stored in every coordinate section: two 4-byte values, 8 bytes in
	 * all.
	 */
	public static class ProtShapeCoord {
		private long lx;
		private long ly;

		public long getLx() {
			return lx;
		}

		public long getLy() {
			return ly;
		}

		/**
		 * Reads lx at +0 and ly at +4; on a short buffer the failure is printed and the unread
		 * value stays at its previous value, 0 for a new object.
		 */
		public void setData(byte[] data, int offset) {
			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				lx = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				ly = CldDataUtils.bytes2Long(tempData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setLx(long lx) {
			this.lx = lx;
		}

		public void setLy(long ly) {
			this.ly = ly;
		}

	}

	/**
	 * 16-byte data header read at offset 64; its uiCount is the number of top-level records the
	 * entry methods ask the list parsers for.
	 */
	public static class ProtUmsaDataHeader {
		// 数据头
		private long ulLen; // 该数据块活动大小(含本头)
		private long uiCode; // 子号
		private int uiCount; // 该数据块内对象个数
		private byte ucReserved[] = new byte[6]; // 保留

		public byte[] getUcReserved() {
			return ucReserved;
		}

		public long getUiCode() {
			return uiCode;
		}

		public int getUiCount() {
			return uiCount;
		}

		public long getUlLen() {
			return ulLen;
		}

		/**
		 * Layout: ulLen and uiCode (4 bytes each), uiCount (2) at +8, then 6 reserved bytes copied
		 * into the existing ucReserved array.
		 */
		public void setData(byte[] data, int offset) {

			try {
				byte[] tempData = new byte[4];
				System.arraycopy(data, offset, tempData, 0, 4);
				ulLen = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				uiCode = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 8, tempData, 0, 2);
				uiCount = CldDataUtils.bytes2Int(tempData);

				System.arraycopy(data, offset + 10, ucReserved, 0, 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setUcReserved(byte[] ucReserved) {
			this.ucReserved = ucReserved;
		}

		public void setUiCode(long uiCode) {
			this.uiCode = uiCode;
		}

		public void setUiCount(int uiCount) {
			this.uiCount = uiCount;
		}

		public void setUlLen(long ulLen) {
			this.ulLen = ulLen;
		}
	}

	/**
	 * 64-byte header at the start of each response buffer: a 4-byte flag, the declared size,
	 * compression, return status, CRCs and sizes, then 32 reserved bytes.
	 */
	public static class ProtUmsaHeader {
		private long ulSize;
		private int uiCompress;
		private int iRetStatus;
		private long ulCRC32;
		private long ulRawSize;
		private long ulTotalSize;
		private long ulCompletedSize;
		private long ulPacketCRC32;

		private String strUcFlag;
		private byte ucFlag[] = new byte[4]; // 标志串
		private String strUcReserved;
		private byte ucReserved[] = new byte[32]; // 保留

		public String getStrUcFlag() {
			return strUcFlag;
		}

		public String getStrUcReserved() {
			return strUcReserved;
		}

		public byte[] getUcFlag() {
			return ucFlag;
		}

		public byte[] getUcReserved() {
			return ucReserved;
		}

		public int getUiCompress() {
			return uiCompress;
		}

		public long getUlCRC32() {
			return ulCRC32;
		}

		public long getUlCompletedSize() {
			return ulCompletedSize;
		}

		public long getUlPacketCRC32() {
			return ulPacketCRC32;
		}

		public long getUlRawSize() {
			return ulRawSize;
		}

		public long getUlSize() {
			return ulSize;
		}

		public long getUlTotalSize() {
			return ulTotalSize;
		}

		public int getiRetStatus() {
			return iRetStatus;
		}
		
		/**
		 * Capital S: the entry methods call SetData, unlike the setData of the other Prot classes.
		 * Layout: 4 flag bytes; ulSize (4) at +4; uiCompress and iRetStatus (2 each) at +8 and
		 * +10; CRC32, raw size, total size, completed size and packet CRC (4 each) at +12 to +31;
		 * then 32 reserved bytes at +32. Flag and reserved bytes are copied into the existing
		 * arrays.
		 */
		public void SetData(byte[] data, int offset) {

			try {
				System.arraycopy(data, offset, ucFlag, 0, 4);
				// new String(byte[]) decodes with the platform default charset, and the same holds
				// for the reserved string below.
				strUcFlag = new String(ucFlag);

				byte[] tempData = new byte[4];
				System.arraycopy(data, offset + 4, tempData, 0, 4);
				ulSize = CldDataUtils.bytes2Long(tempData);

				tempData = new byte[2];
				System.arraycopy(data, offset + 8, tempData, 0, 2);
				uiCompress = CldDataUtils.bytes2Int(tempData);
				System.arraycopy(data, offset + 10, tempData, 0, 2);
				iRetStatus = CldDataUtils.bytes2Int(tempData);

				tempData = new byte[4];
				System.arraycopy(data, offset + 12, tempData, 0, 4);
				ulCRC32 = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 16, tempData, 0, 4);
				ulRawSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 20, tempData, 0, 4);
				ulTotalSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 24, tempData, 0, 4);
				ulCompletedSize = CldDataUtils.bytes2Long(tempData);
				System.arraycopy(data, offset + 28, tempData, 0, 4);
				ulPacketCRC32 = CldDataUtils.bytes2Long(tempData);

				System.arraycopy(data, offset + 32, ucReserved, 0, 32);
				strUcReserved = new String(ucReserved);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setStrUcFlag(String strUcFlag) {
			this.strUcFlag = strUcFlag;
		}

		public void setStrUcReserved(String strUcReserved) {
			this.strUcReserved = strUcReserved;
		}

		public void setUcFlag(byte[] ucFlag) {
			this.ucFlag = ucFlag;
		}

		public void setUcReserved(byte[] ucReserved) {
			this.ucReserved = ucReserved;
		}

		public void setUiCompress(int uiCompress) {
			this.uiCompress = uiCompress;
		}

		public void setUlCRC32(long ulCRC32) {
			this.ulCRC32 = ulCRC32;
		}

		public void setUlCompletedSize(long ulCompletedSize) {
			this.ulCompletedSize = ulCompletedSize;
		}

		public void setUlPacketCRC32(long ulPacketCRC32) {
			this.ulPacketCRC32 = ulPacketCRC32;
		}

		public void setUlRawSize(long ulRawSize) {
			this.ulRawSize = ulRawSize;
		}

		public void setUlSize(long ulSize) {
			this.ulSize = ulSize;
		}

		public void setUlTotalSize(long ulTotalSize) {
			this.ulTotalSize = ulTotalSize;
		}

		public void setiRetStatus(int iRetStatus) {
			this.iRetStatus = iRetStatus;
		}
	}
}
