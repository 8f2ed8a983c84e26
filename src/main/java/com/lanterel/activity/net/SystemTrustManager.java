/*
 * Wraps the platform's default X509 trust manager and forwards all three checks to it unchanged.
 */
package com.lanterel.activity.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书（SSL）交给系统默认的信任管理器校验
 * 
 */
class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager system;

    SystemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager the factory returns is used; others are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            // This throw stops HttpUtil's static setup before it installs the TLS socket factory
            // and hostname verifier; the exception is printed there and the platform defaults stay
            // in place.
            throw new GeneralSecurityException("no X509TrustManager");
        }
        system = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType)
            throws CertificateException {
        system.checkClientTrusted(cert, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType)
            throws CertificateException {
        system.checkServerTrusted(cert, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
