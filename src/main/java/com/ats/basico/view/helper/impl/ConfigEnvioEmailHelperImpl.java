/*
 * Edits the outgoing mail settings of a person shown in a maintenance dialog. On display, the
 * settings are taken from the pojo when it is a PessoaEnvioEmail; otherwise a blank
 * ConfigEnvioEmail is made. The stored password is remembered, and on save the settings are
 * attached back to the pojo. The realizouTeste flag starts true for stored settings, is cleared by
 * alterouInformacoes and is set by testarEnvio. testarEnvio runs the save step first, so the
 * service tests what is now on the pojo. Validation errors are shown through the MessageService
 * rather than thrown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.PessoaEnvioEmail;
import com.ats.basico.model.service.ConfigEnvioEmailService;
import com.ats.basico.view.helper.ConfigEnvioEmailHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class ConfigEnvioEmailHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Pessoa>
        extends AbstractFormHelper<Bean, Pojo>
        implements ConfigEnvioEmailHelper<Bean, Pojo>, LimpavelHelper {

    private MessageService messageService;
    private ConfigEnvioEmailService<ConfigEnvioEmail> configEnvioEmailService;

    /**
     * Password loaded with the stored settings, put back on save when the form leaves the password
     * empty.
     */
    private String senhaAntesAlteracao;
    private boolean realizouTeste;
    private ConfigEnvioEmail configEnvioEmail;
    private String emailTesteEnvio;

    @Override
    public void processaParaExibicao() {
        if (getPojo() instanceof PessoaEnvioEmail) {
            setConfigEnvioEmail(((PessoaEnvioEmail) getPojo()).getConfigEnvioEmail());
        }

        if (getConfigEnvioEmail() == null) {
            setConfigEnvioEmail(new ConfigEnvioEmail());
            // New settings count as untested; stored ones count as already tested.
            setRealizouTeste(false);
        } else {
            senhaAntesAlteracao = getConfigEnvioEmail().getSenha();
            setRealizouTeste(true);
        }
    }

    @Override
    public void processaParaGravacao() {
        if (getPojo() instanceof PessoaEnvioEmail) {
            // Only for a person that already has an id: a blank password on an existing record
            // keeps the old one, while a new record saves whatever was typed.
            if (getPojo().getId() != null &&
                    NullUtil.isEmpty(getConfigEnvioEmail().getSenha())) {
                getConfigEnvioEmail().setSenha(senhaAntesAlteracao);
            }
            ((PessoaEnvioEmail) getPojo()).setConfigEnvioEmail(getConfigEnvioEmail());
        }
    }

    public void limpa(){
        this.setConfigEnvioEmail(null);
        this.setEmailTesteEnvio(null);
        senhaAntesAlteracao = null;
    }

    private void validaEmail() {
        // Only a warning: when the server needs authentication and the person's e-mail differs
        // from the user name, with two nulls counting as equal, a message is listed but nothing is
        // blocked.
        if (getConfigEnvioEmail().getServidorRequerAutentificacao() &&
                !(getPojo().getEmail() == null ? getConfigEnvioEmail().getUsuario() == null
                        : getPojo().getEmail().equals(getConfigEnvioEmail().getUsuario()))) {
            this.getMessageService().lista(new ListaMensagens().adicionarAlerta("Alguns servidores de e-mail exigem que o email do remetente " +
                                                                                "e o nome de usuário sejam iguais para autenticação."));
        }
    }

    public void alterouInformacoes() {
        validaEmail();
        setRealizouTeste(false);
    }

    public boolean getRealizouTeste() {
        return realizouTeste;
    }

    public void setRealizouTeste(boolean realizouTeste) {
        this.realizouTeste = realizouTeste;
    }

    public void testarEnvio() {
        validaEmail();
        setRealizouTeste(true);
        try{
            // Saving first copies the form's settings onto the pojo, since the decorator built
            // below is made from the pojo.
            this.processaParaGravacao();
            this.getConfigEnvioEmailService().valida(getConfigEnvioEmail());
            final PessoaMailDecorator decorator = new PessoaMailDecorator(getPojo());

            // Recipient and sender user must both be non-empty before the test mail is sent.
            new ValidationDSL()
                    .naoVazio("E-mail destinatário para teste", emailTesteEnvio)
                    .naoVazio("E-mail do remetente", decorator.getUsuario())
                    .valida();

            this.getConfigEnvioEmailService().testarEnvio(decorator, emailTesteEnvio);

        } catch (ValidationException e){
            // Validation failures from the service or the DSL are listed to the user; other
            // exceptions propagate.
            this.getMessageService().lista(e.getMensagens());
        }
    }

    public boolean getDadosEnabled(){
        return getBean().getDadosEnabled();
    }

    public ConfigEnvioEmail getConfigEnvioEmail() {
        return configEnvioEmail;
    }

    public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail) {
        this.configEnvioEmail = configEnvioEmail;
    }

    public String getEmailTesteEnvio() {
        return emailTesteEnvio;
    }

    public void setEmailTesteEnvio(String emailTesteEnvio) {
        this.emailTesteEnvio = emailTesteEnvio;
    }

    public ConfigEnvioEmailService<ConfigEnvioEmail> getConfigEnvioEmailService() {
        if (configEnvioEmailService == null) {
            throw new ConfigurationException("ConfigEnvioEmailService não configurado.");
        }
        return configEnvioEmailService;
    }

    public void setConfigEnvioEmailService(ConfigEnvioEmailService<ConfigEnvioEmail> configEnvioEmailService) {
        this.configEnvioEmailService = configEnvioEmailService;
    }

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
