/*
 * Forwards each hostname check to the default verifier HttpsURLConnection had when this instance
 * was created.
 */
package com.lanterel.activity.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验，交给系统默认的校验器
 * 
 */
class SystemHostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier system = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return system.verify(hostname, session);
    }
}
