/*
 * Routes Spring-WS connections by URI scheme: a plain HTTP sender for "http" and a lazily built
 * HTTPS sender for everything else. The HTTPS sender is assembled once, under a shared mutex, from
 * the injected TransportKeyStoreBean. Its key store (a PKCS12 file, a PKCS11 token or another
 * type) feeds the key managers, which can be pinned to one client alias. Server chains are checked
 * against a configured trust store plus the platform roots, or accepted without checks when
 * validation is off. Changing the validation flag discards the cached sender and rebuilds it at
 * once.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.TransportKeyStoreBean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.jnfe.exception.NFeArmazemCertificadoException;
import com.ats.jnfe.exception.NFeException;
import com.ats.jnfe.exception.NfeConfigurationException;
import com.ats.jnfe.service.comunicacao.NFeMessageSender;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.annotation.Resource;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.transport.WebServiceConnection;
import org.springframework.ws.transport.WebServiceMessageSender;
import org.springframework.ws.transport.http.HttpUrlConnectionMessageSender;
import org.springframework.ws.transport.http.HttpsUrlConnectionMessageSender;

public class NFeMessageSenderImpl implements NFeMessageSender {
    private static final Logger logger = LoggerFactory
            .getLogger(NFeMessageSenderImpl.class);
    private TransportKeyStoreBean transportKeyStoreBean;
    private HttpUrlConnectionMessageSender httpMessageSender;
    /**
     * Cached HTTPS sender. It is volatile so the unlocked null check in getHttpsSender sees a
     * sender only after it is fully built. Null means it is rebuilt on next use.
     */
    private volatile HttpsUrlConnectionMessageSender httpSessageSender;
    /**
     * Read only while the HTTPS sender is built, so a new value takes effect only through
     * setValidaCertificadoServidor, which clears the cache.
     */
    private boolean validaCertificadoServidor = true;
    /**
     * Lock for building and resetting the senders, shared by the setter and both lazy getters.
     */
    private final Object mutex = new Object();

    @Override
    public WebServiceConnection createConnection(final URI uri)
            throws IOException {
        // The sender chosen by scheme opens the connection, so an HTTPS call may first trigger the
        // full key and trust store setup.
        return getSender(uri).createConnection(uri);
    }

    @Override
    public boolean supports(final URI uri) {
        return getSender(uri).supports(uri);
    }

    @Override
    public void setValidaCertificadoServidor(final boolean valida) {
        synchronized (mutex) {
            // The sender is built again only when the setting changes, as every send sets it.
            if (validaCertificadoServidor != valida) {
                validaCertificadoServidor = valida;
                httpSessageSender = null;
            }
            // Rebuilds inside the lock so certificate or configuration errors surface in the
            // setter rather than on the next send. When the value is unchanged and a sender is
            // cached, this just returns it.
            getHttpsSender();
        }
    }

    private WebServiceMessageSender getSender(final URI uri) {
        // The scheme check is an exact, case-sensitive match. So "HTTP", "https" or a URI with no
        // scheme (null) all take the HTTPS branch.
        if ("http".equals(uri.getScheme())) {
            return getHttpSender();
        } else {
            return getHttpsSender();
        }
    }

    /**
     * Created on first use with default settings; no key store is involved.
     */
    private HttpUrlConnectionMessageSender getHttpSender() {
        if (httpMessageSender == null) {
            synchronized (mutex) {
                httpMessageSender = new HttpUrlConnectionMessageSender();
            }
        }
        return httpMessageSender;
    }

    private HttpsUrlConnectionMessageSender getHttpsSender() {
        if (httpSessageSender == null) {
            synchronized (mutex) {
                // Second check: another thread may have built the sender while this one waited for
                // the lock.
                if (httpSessageSender != null) {
                    return httpSessageSender;
                }
                final HttpsUrlConnectionMessageSender sender;
                try {
                    final TransportKeyStoreBean tks = getTransportKeyStoreBean();
                    final KeyManagerFactory kFac = KeyManagerFactory
                            .getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    final KeyStore kStore;
                    // With no provider name, KeyStore picks any registered provider that supports
                    // the type. A named provider must be registered or getInstance throws
                    // NoSuchProviderException, which is wrapped as NFeException below.
                    if (NullUtil.isEmpty(tks.getKeyStoreProvider())) {
                        logger.debug("Instanciando KeyStore do tipo {}",
                                tks.getKeyStoreType());
                        kStore = KeyStore.getInstance(tks.getKeyStoreType());
                    } else {
                        logger.debug(
                                "Instanciando KeyStore do tipo {} do provider {}",
                                tks.getKeyStoreType(),
                                tks.getKeyStoreProvider());
                        // Lists every registered provider with its property keys, built only at
                        // debug level since the text can be long. It helps diagnose a missing
                        // provider.
                        if (logger.isDebugEnabled()) {
                            final StringBuilder sb = new StringBuilder(
                                    "Providers disponíveis:\n");
                            for (Provider p : Security.getProviders()) {
                                sb.append('\t').append(p.getName()).append(':');
                                for (final Enumeration<?> en = p.keys(); en.hasMoreElements(); ) {
                                    sb.append(en.nextElement()).append(", ");
                                }
                                sb.append('\n');
                            }
                            logger.debug(sb.toString());
                        }
                        kStore = KeyStore.getInstance(tks.getKeyStoreType(),
                                tks.getKeyStoreProvider());
                    }
                    // The type is upper-cased before comparing, so "pkcs12" and "PKCS12" both take
                    // this branch.
                    if (tks.getKeyStoreType() != null &&
                            "PKCS12".equals(tks.getKeyStoreType().toUpperCase())) {
                        final String caminho = tks.getKeyStoreUri();
                        logger.debug("Carregando certificados no caminho {}", caminho);
                        // This NfeConfigurationException passes through the catch below unwrapped,
                        // so the caller sees the configuration message itself.
                        if (NullUtil.isEmpty(caminho)) {
                            throw new NfeConfigurationException(
                                "Caminho do certificado não foi configurado.\n" +
                                "Favor, acessar a rotina \"Configuração certificado NFe\" para realizar as configurações necessárias.");
                        }
                        // The same password opens the file and, in kFac.init, unlocks the private
                        // keys. A null password throws here and ends up wrapped as NFeException.
                        final char[] senha = tks.getKeyStorePassword()
                                .toCharArray();
                        try (FileInputStream in = new FileInputStream(caminho)) {
                            kStore.load(in, senha);
                        }

                        // A file that loads but holds no entries is rejected before the key
                        // manager factory is initialised.
                        if (!kStore.aliases().hasMoreElements()) {
                            throw new NFeArmazemCertificadoException(
                                    MessageFormat
                                            .format("Não foram encontrados certificados em \"{0}\".",
                                                    caminho));
                        }

                        kFac.init(kStore, senha);
                    } else if (tks.getKeyStoreType() != null &&
                            "PKCS11".equals(tks.getKeyStoreType().toUpperCase())){

                        logger.debug("Carregando certificados PKCS11");
                        final char[] senha = tks.getKeyStorePassword()
                                .toCharArray();
                        // A PKCS11 token is loaded with no stream and the password passed as its
                        // PIN. The factory is then initialised with a null key password.
                        kStore.load(null, senha);

                        kFac.init(kStore, null);

                    } else {
                        logger.debug("Carregando certificados.");
                        // Any other type, including a null type, is loaded with neither stream nor
                        // password.
                        kStore.load(null, null);

                        kFac.init(kStore, null);
                    }

                    if (logger.isDebugEnabled()) {
                        for (final Enumeration<String> en = kStore.aliases(); en
                                .hasMoreElements(); ) {
                            logger.debug("Alias encontrado: {}",
                                    en.nextElement());
                        }
                    }

                    final KeyManager[] keyManagers = kFac.getKeyManagers();
                    // A null or blank alias leaves the factory's managers untouched, so the client
                    // certificate is chosen by the default selection.
                    if (tks.getKeyStoreAlias() != null
                                && !tks.getKeyStoreAlias().trim().isEmpty()) {
                        // Entries are replaced in place in the array from getKeyManagers; managers
                        // that are not X509KeyManager stay as they are.
                        for (int i = 0; i != keyManagers.length; i++) {
                            if (keyManagers[i] instanceof X509KeyManager) {
                                keyManagers[i] = new FixedAliasX509KeyManager(
                                        (X509KeyManager) keyManagers[i],
                                        tks.getKeyStoreAlias());
                            }
                        }
                    }

                    final TrustManager[] trustManagers;
                    if (validaCertificadoServidor) {
                        // The configured trust store comes first and the platform roots second.
                        final TrustManager manager = new CompositeTrustManager(
                                fixedTrustManager(tks), windowsTrustManager());
                        trustManagers = new TrustManager[] { manager };
                    } else {
                        // With validation off, no server chain is rejected.
                        trustManagers = new TrustManager[] { new AllAcceptingTrustManager() };
                    }

                    sender = new HttpsUrlConnectionMessageSender();
                    sender.setKeyManagers(keyManagers);
                    sender.setTrustManagers(trustManagers);
                    sender.setSslProtocol("TLS");
                    // Called after all properties are set so the sender is fully initialised
                    // before being published below.
                    sender.afterPropertiesSet();
                } catch(NfeConfigurationException e) {
                    throw e;
                } catch (final Exception e) {
                    throw new NFeException(
                            "Erro ao montar o serviço de comunicação", e);
                }
                // Assigned only after a complete build. A failure leaves the field null, so the
                // next call tries again.
                httpSessageSender = sender;
            }
        }
        return httpSessageSender;
    }

    private TrustManagerFactory fixedTrustManager(final TransportKeyStoreBean tks) throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException, FileNotFoundException {
        // StringUtil.coalesce gets the configured value first and the JVM default type (or "SUN"
        // for the provider) second.
        final String type = StringUtil.coalesce(new String[] { tks.getTrustStoreType(), KeyStore.getDefaultType() });
        final String providerName = StringUtil.coalesce(new String[] { tks.getTrustStoreProvider(), "SUN" });

        final KeyStore tkStore = KeyStore.getInstance(type, providerName);
        // The trust store path and password are required here. A missing file throws
        // FileNotFoundException, wrapped as NFeException by the caller.
        try (FileInputStream in = new FileInputStream(tks.getTrustStore())) {
            tkStore.load(in, tks.getTrustStorePassword().toCharArray());
        }
        // Names the "SunX509" algorithm explicitly, unlike windowsTrustManager, which passes the
        // key manager default algorithm name.
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        tmf.init(tkStore);
        return tmf;
    }

    private TrustManagerFactory windowsTrustManager() throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException {
        if (Security.getProvider("SunMSCAPI") == null) {
            // off Windows: the roots of the JVM's own trust store
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return tmf;
        }
        // On Windows, the system root CA store is read through SunMSCAPI, with no stream or
        // password.
        final KeyStore ksTrust = KeyStore.getInstance("Windows-ROOT", "SunMSCAPI");
        ksTrust.load(null, null);
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        tmf.init(ksTrust);
        return tmf;
    }

    /**
     * Fails with ConfigurationException when no bean was injected, before any HTTPS setup starts.
     */
    public TransportKeyStoreBean getTransportKeyStoreBean() {
        if (transportKeyStoreBean == null) {
            throw new ConfigurationException("TransportKeyStoreBean não informado.");
        }
        return transportKeyStoreBean;
    }

    /**
     * Injected from the resource named "transportKeyStore".
     */
    @Resource(name = "transportKeyStore")
    public void setTransportKeyStoreBean(
            final TransportKeyStoreBean transportKeyStoreBean) {
        this.transportKeyStoreBean = transportKeyStoreBean;
    }

    // Key manager que sempre escolhe o alias configurado como certificado do cliente.
    private static class FixedAliasX509KeyManager extends X509ExtendedKeyManager {
        private final X509KeyManager original;
        private final String clientAlias;

        public FixedAliasX509KeyManager(final X509KeyManager original, final String clientAlias) {
            this.original = original;
            this.clientAlias = clientAlias;
        }

        @Override
        public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
            // Returns the configured alias whatever the key types or issuers. The certificate
            // chain and private key for that alias then come from the wrapped manager.
            return this.clientAlias;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers,
                Socket socket) {
            // Every method except chooseClientAlias delegates unchanged to the wrapped manager.
            return this.original.chooseServerAlias(keyType, issuers, socket);
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return this.original.getCertificateChain(alias);
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return this.original.getClientAliases(keyType, issuers);
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return this.original.getPrivateKey(alias);
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return this.original.getServerAliases(keyType, issuers);
        }
    }

    /**
     * Used only when server validation is off; both check methods return without throwing, so
     * every chain passes.
     */
    private static class AllAcceptingTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers by returning null.
            return null;
        }
    }
}
