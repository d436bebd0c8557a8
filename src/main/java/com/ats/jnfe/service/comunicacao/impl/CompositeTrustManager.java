/*
 * Joins the X509 trust managers of several TrustManagerFactory instances into one manager that
 * accepts a certificate chain as soon as any of them accepts it. Both check methods try the
 * managers in construction order, collect each rejection, return on the first success and
 * otherwise rethrow the first rejection. The factories must already be initialized, since the
 * constructor reads their managers at once.
 */
package com.ats.jnfe.service.comunicacao.impl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompositeTrustManager implements X509TrustManager {

    private static final Logger logger = LoggerFactory.getLogger(CompositeTrustManager.class);

    /**
     * Only the X509TrustManager instances, in factory order and then in each factory's own order;
     * other TrustManager kinds are dropped.
     */
    private final X509TrustManager[] managers;

    public CompositeTrustManager(TrustManagerFactory... factories) {
        List<X509TrustManager> lista = new ArrayList<X509TrustManager>(factories.length);
        for (TrustManagerFactory factory : factories) {
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    lista.add((X509TrustManager)manager);
                }
            }
        }
        managers = lista.toArray(new X509TrustManager[lista.size()]);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        List<CertificateException> exceptions = new ArrayList<CertificateException>();
        for (X509TrustManager manager : managers) {
            try {
                manager.checkClientTrusted(chain, authType);
                logger.debug("Sucesso ao validar o certificado cliente via {}", manager);

                if (logger.isTraceEnabled() && !exceptions.isEmpty()) {
                    for (CertificateException e : exceptions) {
                        logger.trace("Certificado cliente foi validado, mas um dos outros gerenciadores apontou uma falha", e);
                    }
                }
                return;
            } catch (CertificateException e) {
                exceptions.add(e);
            }
        }

        // When every manager rejects the chain, the first manager's exception is thrown and the
        // rest are discarded.
        if (!exceptions.isEmpty()) {
            throw exceptions.iterator().next();
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        List<CertificateException> exceptions = new ArrayList<CertificateException>();
        for (X509TrustManager manager : managers) {
            try {
                manager.checkServerTrusted(chain, authType);

                logger.debug("Sucesso ao validar o certificado servidor via {}", manager);

                if (logger.isTraceEnabled() && !exceptions.isEmpty()) {
                    for (CertificateException e : exceptions) {
                        logger.trace("Certificado servidor foi validado, mas um dos outros gerenciadores apontou uma falha", e);
                    }
                }
                return;
            } catch (CertificateException e) {
                exceptions.add(e);
            }
        }

        if (!exceptions.isEmpty()) {
            throw exceptions.iterator().next();
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> certificados = null;
        for (X509TrustManager manager : managers) {
            X509Certificate[] acc = manager.getAcceptedIssuers();
            if (acc != null) {
                if (certificados == null) {
                    certificados = new ArrayList<X509Certificate>();
                }
                certificados.addAll(Arrays.asList(manager.getAcceptedIssuers()));
            }
        }
        return certificados == null ? null : certificados.toArray(new X509Certificate[certificados.size()]);
    }

}
