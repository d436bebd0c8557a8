/*
 * Validates SMTP sending settings and sends a test e-mail, reporting the outcome through the
 * message service. Its collaborators are injected through setters, and each getter throws
 * ConfigurationException when its dependency was not set. testarEnvio catches exceptions raised
 * while sending, logs them and turns them into user messages instead of rethrowing.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.service.ConfigEnvioEmailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;

import org.apache.log4j.Logger;

public class ConfigEnvioEmailServiceImpl<Pojo extends ConfigEnvioEmail> implements ConfigEnvioEmailService<Pojo> {

    private static final Logger logger = Logger.getLogger(ConfigEnvioEmailServiceImpl.class);

    private AcessoService<Permissao> acessoService;

    private MessageService messageService;

    private MailService mailService;

    @Override
    public boolean valida(Pojo configEnvioEmail) {

        // The DSL is built without a ListaMensagens, so the outcome of the required-field checks
        // on server, user, password and port is left to its own valida call; this method returns
        // true whenever that call returns normally.
        new ValidationDSL()
                .naoVazio("Servidor", configEnvioEmail.getServidorEnvio())
                .naoVazio("Usuário", configEnvioEmail.getUsuario())
                .naoVazio("Senha", configEnvioEmail.getSenha())
                .naoNulo("Porta", configEnvioEmail.getPorta())
                .valida();
        return true;
    }

    @Override
    public void testarEnvio(Remetente remetente, String para) {
        try {
            // getMailService runs inside the try, so a missing mail service is caught by the
            // generic handler and shown as the generic failure message.
            getMailService().enviar(remetente, para, "Teste de envio de e-mail", "E-mail enviado com sucesso!");
            getMessageService().info("E-mail enviado com sucesso.");
        } catch (MailException exception) {
            logger.error(exception.getMessage(), exception);

            // A MailException carries its own list of reasons, which is shown after this header
            // line.
            getMessageService().error("Não foi possível enviar o e-mail de teste, motivo(s):");
            getMessageService().lista(exception.getMensagens());
        } catch (Exception exception) {
            logger.error(exception.getMessage(), exception);

            getMessageService().error("Não foi possível enviar o e-mail de teste.");
        }
    }

    public MailService getMailService() {
        if (mailService == null) {
            throw new ConfigurationException("Mail Service não configurado");
        }
        return mailService;
    }

    public void setMailService(MailService mailService) {
        this.mailService = mailService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Acesso service não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Also used inside the catch blocks, so a missing message service throws
     * ConfigurationException out of testarEnvio even after a send failure.
     */
    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("MessageService não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

}
