/*
 * Installs process-wide defaults for HttpsURLConnection. The first is a TLS socket factory whose
 * trust manager hands every check to the platform's default X509 trust manager. The second is a
 * hostname verifier that hands every check to the verifier that was the default before. Both
 * wrappers only delegate, so certificate and host checks follow the platform's own decisions.
 * Repeated calls replace the socket factory each time but wrap the hostname verifier only once.
 */
package com.ixmetra.highspeedgo.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllSsl {

    /**
     * Wraps the first X509TrustManager from the default TrustManagerFactory and forwards all three
     * checks to it unchanged.
     */
    private static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager platformManager;

        TrustAllManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            // Fails construction when the factory offers no X509 manager. trustAllCertificates
            // then catches the exception before any default is changed.
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            platformManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformManager.getAcceptedIssuers();
        }
    }

    /**
     * Forwards verify to the verifier captured at construction, so it needs that verifier to be
     * non-null.
     */
    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        private final HostnameVerifier platformVerifier;

        AllowAllHostnameVerifier(HostnameVerifier platformVerifier) {
            this.platformVerifier = platformVerifier;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return platformVerifier.verify(hostname, session);
        }
    }

    public static void trustAllCertificates() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");

            // Null key managers and a null SecureRandom leave SSLContext with its defaults, so
            // only the trust side is supplied here.
            context.init(null, new TrustManager[]{new TrustAllManager()}, null);

            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

            HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
            // Without this check, each repeated call would wrap the previous wrapper and add
            // another delegation layer.
            if (!(current instanceof AllowAllHostnameVerifier)) {
                HttpsURLConnection.setDefaultHostnameVerifier(new AllowAllHostnameVerifier(current));
            }

        } catch (Exception e) {
            // Any failure is only printed, and the caller gets no signal. A default already set
            // before the failing step stays in place.
            e.printStackTrace();
        }
    }
}
