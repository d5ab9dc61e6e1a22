/*
 * Reads the app's version and its signing certificate from the Android package manager, and caches
 * both in static fields so later calls skip the lookup once it has succeeded. getAppVersion fills
 * versionName and versionCode together, which is why getAppVersionCode calls it first.
 * getSignature parses the first signature as an X.509 certificate, extracts the algorithm, the RSA
 * modulus, the serial number and the DN strings, and digests the raw certificate bytes.
 * getSafeCode joins that SHA-1 digest with the package name, and getSafeCodeMD5 hashes the joined
 * string.
 */
package com.belbetra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belbetra.base.CldBase;
import com.belbetra.log.CldLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CldPackage {
	private static CldSignature signatureCache = null;

	private static int versionCode = 0;
	private static String versionName = null;

	public static String getAppVersion() {
		Context context = CldBase.getAppContext();
		// The isEmpty test means a failed lookup, which stores "", is retried on the next call;
		// with no context, the method returns whatever is stored, null at first.
		if (TextUtils.isEmpty(versionName) && context != null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
			}
		}

		return versionName;
	}

	public static int getAppVersionCode() {
		// versionCode is set only as a side effect of getAppVersion, so it stays 0 until that
		// lookup succeeds.
		getAppVersion();
		return versionCode;
	}

	public static String getPackageName() {
		return CldBase.getAppContext().getPackageName();
	}

	public static String getSafeCode() {
		CldSignature instance = CldPackage.getSignature(CldBase.getAppContext());
		return new StringBuilder(String.valueOf(instance.SHA1)).append(";").append(instance.pkgName).toString();
	}

	public static String getSafeCodeMD5() {
		return CldAlg.getDigest(getSafeCode().getBytes(), "MD5", false);
	}

	public static CldSignature getSignature(Context context) {
		// The cache is filled at the end even if parsing threw, so a partial result is kept for
		// the life of the process; only the early null return leaves it unset.
		if (null != signatureCache) {
			return signatureCache;
		}
		CldSignature sigInfo = new CldSignature();
		byte[] bytes = null;
		try {

			sigInfo.pkgName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(sigInfo.pkgName,
					PackageManager.GET_SIGNATURES);
			bytes = packageInfo.signatures[0].toByteArray();

			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

			if (bytes == null) {
				return null;
			}

			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(bytes));
			sigInfo.signName = cert.getSigAlgName();
			sigInfo.pubKey = cert.getPublicKey().toString();
			// indexOf gives -1 when "modulus=" is missing, which makes the start 7; the end check
			// then decides. For "...modulus=abc12,publicExponent=10001" the value trimmed to
			// "abc12".
			int pubKeyStartPos = sigInfo.pubKey.indexOf("modulus=") + 8;
			int pubKeyEndPos = sigInfo.pubKey.indexOf(",publicExponent=");
			if (pubKeyEndPos > pubKeyStartPos) {
				sigInfo.pubKey = sigInfo.pubKey.substring(pubKeyStartPos, pubKeyEndPos);
			}

			sigInfo.signNumber = "" + cert.getSerialNumber().toString();
			sigInfo.subjectDN = cert.getSubjectDN().toString();
			sigInfo.issuerDN = cert.getIssuerDN().getName().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The digests run outside the try, so they still run after a parse failure; bytes stays
		// null if getPackageInfo threw.
		sigInfo.SHA1 = CldAlg.getDigest(bytes, "SHA-1", true);
		sigInfo.MD5 = CldAlg.getDigest(bytes, "MD5", true);
		CldLog.logVerboseNoTag("pkgName: " + sigInfo.pkgName);
		CldLog.logVerboseNoTag("signName: " + sigInfo.signName);
		CldLog.logVerboseNoTag("pubKey: " + sigInfo.pubKey);
		CldLog.logVerboseNoTag("signNumber: " + sigInfo.signNumber);
		CldLog.logVerboseNoTag("subjectDN: " + sigInfo.subjectDN);
		CldLog.logVerboseNoTag("issuerDN: " + sigInfo.issuerDN);
		CldLog.logVerboseNoTag("SHA1: " + sigInfo.SHA1);
		CldLog.logVerboseNoTag("MD5: " + sigInfo.MD5);
		signatureCache = sigInfo;
		return sigInfo;
	}

	// 证书信息
	public static class CldSignature {
		/**
		 * Fields default to "" so any that were not reached before an exception read as empty
		 * rather than null.
		 */
		public String pkgName = "";
		public String signName = "";
		public String pubKey = "";
		public String signNumber = "";
		public String subjectDN = "";
		public String issuerDN = "";
		public String SHA1 = "";
		public String MD5 = "";
	}
}
