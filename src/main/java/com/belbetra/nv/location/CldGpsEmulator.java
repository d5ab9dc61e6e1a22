/*
 * Replays NMEA sentences from GPS_EMU.LOG in the app directory into the engine's location queue,
 * looping over the file until stopped. start reads the file on a helper thread and runs
 * MockGpsProvider on the AsyncTask thread pool. The provider parses each sentence through the
 * engine into objects wired together in the constructor, stamps the current time, queues the fix
 * and notifies the map updater and the static listener. stop cancels the task and clears
 * mockProvider, which the replay loop polls; CldLocator reads the static gpsEmu flag and gpsTime.
 */
package com.belbetra.nv.location;

import android.os.AsyncTask;
import android.os.Looper;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine.HPSysTime;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLOCFormatNmeaResult;
import hmi.packages.HPLocAPI.HPLocData;
import hmi.packages.HPLocAPI.HPLocGpsData;
import hmi.packages.HPLocAPI.HPLocGpsMsgParams;
import hmi.packages.HPLocAPI.HPLocGpsSatellite;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CldGpsEmulator {
	private static boolean gpsEmu = false;
	private static ILocatorListener locatorListener;
	/**
	 * nmeaResult is handed msgParams' locator and locData's date/time, and locData is what gets
	 * queued after each parse; the location API is fetched here, so the HP system environment must
	 * already exist.
	 */
	public CldGpsEmulator() {
		locData = new HPLocData();
		msgParams = new HPLocGpsMsgParams();
		gpsData = msgParams.getLocator();
		locData.getMsgParams().setLocSignal(msgParams);
		locData.getMsgParams().setMsgQueueType(0);
		gpsSatellite = new HPLocGpsSatellite();
		nmeaResult = new HPLOCFormatNmeaResult();
		nmeaResult.setRawPosition(gpsData);
		nmeaResult.setLocalDateTime(locData.getLocalDateTime());
		nmeaResult.setSatellite(gpsSatellite);
		
		locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		locAPI.initGpsRawPosition(nmeaResult.getRawPosition());
		
	}

	/**
	 * Pause in milliseconds after each accepted sentence; 1000 gives one fix per second, and
	 * smaller values replay faster.
	 */
	int emuSpeed = 1000;
	private HPLocData locData = null;
	private HPLocGpsMsgParams msgParams = null;
	private HPLocGpsData gpsData = null;
	private HPLocGpsSatellite gpsSatellite = null;
	private HPLocAPI locAPI = null;
	private volatile MockGpsProvider mockProvider = null;
	private HPLOCFormatNmeaResult nmeaResult = null;
	private static HPSysTime gpsTime = new HPSysTime();
	
	/**
	 * gpsTime receives the values time held on entry, then time is overwritten with the clock
	 * truncated to whole seconds, e.g. 1234567 ms becomes 1234 s and then 1234000 ms, so
	 * Milliseconds ends up 0; Calendar months start at 0, hence the +1.
	 */
	private void fillCurrentTime(HPSysTime time) {
		gpsTime.Day = time.Day;
		gpsTime.DayOfWeek = time.DayOfWeek;
		gpsTime.Hour = time.Hour;
		gpsTime.Milliseconds = time.Milliseconds;
		gpsTime.Minute = time.Minute;
		gpsTime.Month = time.Month;
		gpsTime.Second = time.Second;
		gpsTime.Year = time.Year;
		 
		long millisecond = System.currentTimeMillis();
		long unixTime = millisecond/1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unixTime * 1000);
		time.Year = calendar.get(Calendar.YEAR);
		time.Month = calendar.get(Calendar.MONTH)+ 1;
		time.Day = calendar.get(Calendar.DAY_OF_MONTH);
		time.Hour = calendar.get(Calendar.HOUR_OF_DAY);
		time.Minute = calendar.get(Calendar.MINUTE);
		time.Second = calendar.get(Calendar.SECOND);
		time.Milliseconds = calendar.get(Calendar.MILLISECOND);
	}
	private void checkLocator() {
		CldLocator.GPSPosInfo info = CldLocator.getGpsPosInfo();
		if (info == null) {
		}
	}

	public static HPSysTime getGpsTime() {
		return gpsTime;
	}

	public static boolean isGpsEmu() {
		return gpsEmu;
	}

	public static void setGpsEmu(boolean gpsEmu) {
		CldGpsEmulator.gpsEmu = gpsEmu;
	}
	public static void setLocatorListener(ILocatorListener locatorListener) {
	    CldGpsEmulator.locatorListener = locatorListener;
	}
	public void setGpsEmuSpeed(int speed) {
		emuSpeed = speed;
	}

	private class MockGpsProvider extends AsyncTask<String, Integer, Void> {
		public Integer index = new Integer(0);
        @Override
		protected Void doInBackground(String... params) {
        	// The file is replayed pass after pass until mockProvider is null; an interrupt only
        	// ends the current pass.
        	while(true) {
        		if (mockProvider == null)
        			break;
        		
        		index = 0;
				for (String string : params) {
					if (mockProvider == null)
						break;
    				publishProgress(new Integer[]{ index });
    				
					// readLine stripped the terminator, so CRLF is restored before parsing, and
					// the length passed counts those two characters.
					String line = string + "\r\n";

					// During route planning or replanning the sentence is dropped after a
					// one-second wait and not retried, so no fix is queued meanwhile.
					if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
       					index++;
                        try {
                            Thread.sleep(1000);
                        }catch(Exception e){}
                        continue;
                    }
					
					
					// Only results 2 and 1 produce a queued fix, marked valid (blGPRMC 1) or not
					// (0); any other result leaves the sentence unused.
					int result = locAPI.formatNmeaText(5, line, line.length(), nmeaResult, null);
					if (2 == result || 1 == result) {
						int valid = 0;
						if (2 == result)
							valid = 1;
						else
							valid = 0;
						
						locData.blGPRMC = valid;
						locData.iValidSatellites = gpsSatellite.iSatellitesInView;
						
						fillCurrentTime(locData.getLocalDateTime());
						
						locAPI.addDataToQueue(locData, gpsSatellite);
						if (CldMapUpdater.mapUpdateMode == 1)
							CldMapUpdater.postLocUpdateCallBack();
						
						if (locatorListener != null) {
							// The listener only learns that a fix arrived (type 1, zero
							// coordinates, accuracy 15); the position itself travels through the
							// engine queue.
							locatorListener.onLocChange(1, 0, 0, 15, 0, 0, 0 , 0);
						}
						
						// cancel(true) in stop interrupts this sleep, which leaves the current
						// pass; the outer loop then ends once mockProvider is null.
						try {
							Thread.sleep(emuSpeed);
							if (Thread.currentThread().isInterrupted()) throw new InterruptedException("");
						} catch (InterruptedException e) {
							break;
						}
						
						CldLocator.requestDistrictId();
						checkLocator();
					}
					index++;
				}
			}
			return null;
		}
        
        @Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
	public void start() {
		mockProvider = new MockGpsProvider();
		new Thread(new Runnable() {
			public void run() {
				try {
					Looper.prepare();
					List<String> events = new ArrayList<String>();
					String logPath = CldNvBaseEnv.getAppPath() + "/"+ "GPS_EMU.LOG";
					File log = new File(logPath);
					if (log.exists() == true) {
						FileInputStream fis = new FileInputStream(log);
						BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
						String line = reader.readLine();
						while (line != null) {
							events.add(line);
							line = reader.readLine();
						}
						reader.close();
					} else
						return;
					
					String[] content = new String[events.size()];
					events.toArray(content);
					// Reading the field once means a stop that lands after the file is read leaves
					// task null, and nothing is launched.
					MockGpsProvider task = mockProvider;
					if (task != null)
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
				} catch (Exception e) {
				}
			}
		}).start();
	}
	public void stop() {
		try {
			mockProvider.cancel(true);
			mockProvider = null;
		} catch (Exception e) {
		}
	}
}
