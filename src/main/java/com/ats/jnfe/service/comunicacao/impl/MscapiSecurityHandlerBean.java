/*
 * Signs XML elements and raw bytes with a private key held in the Windows personal certificate
 * store, opened through the SunMSCAPI provider. loadKeyStore opens the store and checks that the
 * configured alias holds a key. handle and handleRps then each fetch that alias's key entry
 * through unlockPkEntry, require a key and a certificate, validate the certificate and pass both
 * to the SecurityCallBack that does the signing. Lookup failures and signing failures are wrapped
 * in NfeConfigurationException with separate messages.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.service.AbstractSecurityHandlerBean;
import br.com.jnfe.base.service.SecurityCallBack;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.exception.NFeArmazemCertificadoException;
import com.ats.jnfe.exception.NfeConfigurationException;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Implementação que utiliza um certificado instalado {@link java.security.KeyStore.PrivateKeyEntry
 * private key entry} e um <code>KeyStore</code> do tipo {@link KeyStore#getInstance(String, String) MSCAPI}
 * (<code>Windows-MY/SunMSCAPI</code>).
 *
 * @see KeyStore#getInstance(String, String)
 */
public class MscapiSecurityHandlerBean extends AbstractSecurityHandlerBean {

    /**
     * Alias of the key entry in the store; unlockPkEntry refuses to run while it is empty, and
     * loadKeyStore checks it with isKeyEntry.
     */
    private String alias;

    private char[] password;

    public MscapiSecurityHandlerBean() {
    }

    /**
     * password must not be null here, since toCharArray is called on it directly.
     */
    public MscapiSecurityHandlerBean(String alias, String password) {
        this.alias = alias;
        this.password = password.toCharArray();
    }

    /**
     * Recupera a chave privada e o certificado do alias configurado, valida o certificado
     * e delega a assinatura ao {@link SecurityCallBack}.
     *
     * @param sourceElement O {@link Element} que contém a tag a ser assinada
     * @param elementToSign O {@link Element} a ser assinado
     * @param action        Um {@link SecurityCallBack} (Template Method)
     */
    @Override
    public void handle(Element sourceElement, Element elementToSign, SecurityCallBack action) {
        // The Id is taken from the Id or the id attribute, whichever StringUtil.coalesce picks, so
        // either spelling shows in the log.
        if(logger.isDebugEnabled()) {
            logger.debug(
                    "Preparando para assinar a tag <{} Id=\"{}\">, dentro de <{}>",
                    elementToSign.getTagName(), StringUtil.coalesce(elementToSign.getAttribute("Id"), elementToSign.getAttribute("id")),
                    sourceElement.getTagName());
        }

        PrivateKey privateKey;

        Certificate certificate;

        try {
            KeyStore.PrivateKeyEntry pkEntry = unlockPkEntry();
            
            privateKey = pkEntry.getPrivateKey();
            certificate = pkEntry.getCertificate();

            // Both null checks run before validaCertificado; the ValidationException raised by
            // valida carries the messages that the first catch joins with spaces into the error
            // text.
            new ValidationDSL()
                    .falso("Chave privada não encontrada.", privateKey == null)
                    .falso("Certificado não encontrado.", certificate == null)
                    .valida();

            validaCertificado(certificate);
        } catch (ValidationException e) {
            throw new NfeConfigurationException(MessageFormat.format("Erro ao obter o certificado para realizar a assinatura: {0} Favor, verificar se o certificado está configurado corretamente nas configurações.", StringUtil.join(e.getMensagens().getMensagens(), " ")), e);
        } catch (Exception e) {
            throw new NfeConfigurationException("Erro ao obter o certificado para realizar a assinatura. Favor, verificar se o certificado está configurado corretamente nas configurações.", e);
        }

        // Signing runs in its own try and only after the key and certificate pass validation, so
        // its failures get a message distinct from lookup failures.
        try {
            action.doInSecurityContext(sourceElement, elementToSign, certificate, privateKey);
        } catch (Exception e) {
            throw new NfeConfigurationException("Erro ao realizar a assinatura. Favor, verificar se o certificado está configurado corretamente nas configurações.", e);
        }

        if(logger.isDebugEnabled()) {
            logger.debug(
                    "Assinatura de <{} Id=\"{}\"> realizada com sucesso.",
                    elementToSign.getTagName(), elementToSign.getAttribute("Id"));
        }
    }

    /**
     * Assina o texto do RPS com a chave privada e o certificado do alias configurado.
     *
     * @param textoParaAssinar O texto a ser assinado
     * @param action           Um {@link SecurityCallBack} (Template Method)
     * @return o resultado da assinatura.
     */
    @Override
    public byte[] handleRps(byte[] textoParaAssinar, SecurityCallBack action) {
        // handleRps follows the same fetch, validate and sign steps as handle, but hands raw bytes
        // to the callback and returns the callback's result instead of changing an element.
        if(logger.isDebugEnabled()) {
            logger.debug("Preparando para assinar o RPS.");
        }

        PrivateKey privateKey;

        Certificate certificate;

        try {
            //Recupera a chave privada e o certificado do repositório.
            KeyStore.PrivateKeyEntry pkEntry = unlockPkEntry();
            privateKey = pkEntry.getPrivateKey();
            certificate = pkEntry.getCertificate();

            new ValidationDSL()
                    .falso("Chave privada não encontrada.", privateKey == null)
                    .falso("Certificado não encontrado.", certificate == null)
                    .valida();

            validaCertificado(certificate);
        } catch (ValidationException e) {
            throw new NfeConfigurationException(MessageFormat.format("Erro ao obter o certificado para realizar a assinatura: {0} Favor, verificar se o certificado está configurado corretamente nas configurações.", StringUtil.join(e.getMensagens().getMensagens(), " ")), e);
        } catch (Exception e) {
            throw new NfeConfigurationException("Erro ao obter o certificado para realizar a assinatura. Favor, verificar se o certificado está configurado corretamente nas configurações.", e);
        }

        try {
            return action.doInSecurityContext(textoParaAssinar, certificate, privateKey);
        } catch (Exception e) {
            throw new NfeConfigurationException("Erro ao realizar a assinatura. Favor, verificar se o certificado está configurado corretamente nas configurações.", e);
        }
    }

    /**
     * Recupera o certificado do alias configurado.
     *
     * @return certificado X509
     */
    public X509Certificate getCertificate() throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        // The entry's certificate is cast to X509Certificate; keystore exceptions reach the caller
        // unwrapped, unlike in handle.
        return (X509Certificate) unlockPkEntry().getCertificate();
    }

    /**
     * KeyStore.getEntry returns null when the alias is absent, and that null is turned into an
     * NfeConfigurationException naming the alias; an entry that is not a private key entry fails
     * at the cast instead.
     */
    private KeyStore.PrivateKeyEntry unlockPkEntry() throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {

        if (NullUtil.isEmpty(alias)) {
            throw new NfeConfigurationException("Alias não foi informado. Favor, verificar as configurações de certificado.");
        }

        KeyStore keystore = getKeyStore();
        logger.debug("Pronto para recuperar a entrada {} no aramzém '{}'.", keystore, alias);

        KeyStore.PrivateKeyEntry pkEntry =
                (KeyStore.PrivateKeyEntry) keystore.getEntry(alias, new KeyStore.PasswordProtection("".toCharArray()));

        logger.debug("Recuperada a entrada usando o alias: '{}'.", alias);

        //Verifica se a entrada do certificado com o alias informado existe.
        if (pkEntry == null) {
            throw new NfeConfigurationException(MessageFormat.format(
                    "Chave privada não encontrada para o alias {0}. Favor, verificar as configurações de certificado.", alias));
        }

        return pkEntry;
    }

    /**
     * Opening the store here means alias must already be set, because loadKeyStore checks
     * isKeyEntry(alias) right after loading.
     */
    public void afterPropertiesSet() throws Exception {
        loadKeyStore();
    }

    public void loadKeyStore() {
        try {
            // The Windows-MY store has no file behind it, so load gets a null stream and a null
            // password; super.setKeyStore is used because this class's own setKeyStore always
            // throws.
            KeyStore ksKeys = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            ksKeys.load(null, null);
            super.setKeyStore(ksKeys);
            logger.info("Aberto armazém {} localizado em {}.", ksKeys, getLocation());
            if (!getKeyStore().isKeyEntry(alias)) {
                logger.warn("Não existe chave particular para o alias '{}' em {}.", alias, getLocation());
                throw new NFeArmazemCertificadoException("Não existe chave privada no certificado designado.");
            }
        } catch (NFeArmazemCertificadoException e) {
            throw e;
        } catch (Exception e) {
            logger.warn("Erro ao abrir armazém localizado em {}.", getLocation());
            throw new NFeArmazemCertificadoException("Erro ao acessar o certificado.", e);
        }
    }

    /**
     * Este método lança {@link IllegalArgumentException}; o armazém é aberto por {@link #loadKeyStore()}.
     */
    @Override
    public void setKeyStore(KeyStore keyStore) {
        throw new IllegalArgumentException("Utilize alias, password e location para estabelecer um armazém.");
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    /**
     * Protected so subclasses share it; handle and handleRps check isDebugEnabled before building
     * their log arguments.
     */
    protected static final Logger logger = LoggerFactory.getLogger(MscapiSecurityHandlerBean.class);
}
