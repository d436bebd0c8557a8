/*
 * Form helper for the telephony synchronization dialog. The dialog bean comes in through setBean,
 * and atualizarDados passes the bean's pojo to the synchronization service, then reports success
 * or the caught exception through the message service. Collaborators are injected by setters. The
 * getters for the bean, message service, synchronization service and BO throw
 * ConfigurationException while their field is null, so setBean and the setters must run before any
 * action. The display and save hooks are empty, and the automatic update only prints a line.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.model.bo.SincronizacaoTelefoniaBO;
import com.ats.telefonia.service.sincronizacao.SincronizacaoTelefoniaService;
import com.ats.telefonia.view.helper.AtualizaDadosTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

/**
 * Implementação do helper de atualização dos dados de telefonia
 * 
 * @see AtualizaDadosTelefoniaHelper
 * 
 */
public class AtualizaDadosTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, AtualizaDadosTelefoniaHelper>, Pojo extends SincronizacaoTelefonia>
        implements AtualizaDadosTelefoniaHelper<Bean, Pojo> {

    /**
     * Guarda o Bean.
     */
    private Bean bean;

    private MessageService messageService;

    private SincronizacaoTelefoniaService sincronizacaoTelefoniaService;

    private SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoTelefoniaBO;

    /**
     * Disponibiliza o bean de dialogo para o helper
     */
    @Override
    public void setBean(Bean bean) {
        // Stores the bean without a check; a null here surfaces later as ConfigurationException
        // from getBean.
        this.bean = bean;
    }

    /**
     * @return the bean
     */
    public Bean getBean() {
        if (bean == null) {
            throw new ConfigurationException("O bean não foi configurado corretamente");
        }
        return bean;
    }

    /**
     * retorna o pojo do Bean
     * 
     * @return pojo
     */
    protected Pojo getPojo() {
        // Goes through getBean, so calling it before setBean throws ConfigurationException instead
        // of a NullPointerException.
        return getBean().getPojo();
    }

    /**
     * Prepara dados para exibicao
     */
    public void processaParaExibicao() {

    }

    /**
     * Processa o pojo para gravacao
     */
    public void processaParaGravacao() {

    }

    /**
     * @see AtualizaDadosTelefoniaHelper#atualizarDados()
     */
    @Override
    public String atualizarDados() {
        try {
            // The service is read from the field, not through its checking getter, so an unset
            // service shows up as a NullPointerException that the catch below reports. An unset
            // bean likewise fails inside getPojo and is caught.
            sincronizacaoTelefoniaService.sincronizaDadosTelefonia(getPojo());
            getMessageService().info("Dados Atualizados.");
        } catch (Exception e) {
            // Every failure in the try becomes a user message instead of propagating. Only a
            // missing message service escapes, because getMessageService throws inside this catch.
            getMessageService().exception(e);
        }

        // In JSF a null navigation outcome redisplays the current view, so the user stays on the
        // dialog after either message.
        return null;
    }

    /**
     * @return the messageService
     */
    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de messagem configurado incorretamente");
        }
        return messageService;
    }

    /**
     * @param messageService
     *            the messageService to set
     */
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    /**
     * @return the sincronizacaoTelefoniaService
     */
    public SincronizacaoTelefoniaService getSincronizacaoTelefoniaService() {
        if (sincronizacaoTelefoniaService == null) {
            throw new ConfigurationException("Serviço de sincronização configurado incorretamente");
        }
        return sincronizacaoTelefoniaService;
    }

    /**
     * @param sincronizacaoTelefoniaService
     *            the sincronizacaoTelefoniaService to set
     */
    public void setSincronizacaoTelefoniaService(SincronizacaoTelefoniaService sincronizacaoTelefoniaService) {
        this.sincronizacaoTelefoniaService = sincronizacaoTelefoniaService;
    }

    /**
     * @return the sincronizacaoTelefoniaBO
     */
    public SincronizacaoTelefoniaBO<SincronizacaoTelefonia> getSincronizacaoTelefoniaBO() {
        if (sincronizacaoTelefoniaBO == null) {
            throw new ConfigurationException("BO de sincronização configurado incorretamente");
        }
        return sincronizacaoTelefoniaBO;
    }

    /**
     * @param sincronizacaoTelefoniaBO
     *            the sincronizacaoTelefoniaBO to set
     */
    public void setSincronizacaoTelefoniaBO(SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoTelefoniaBO) {
        this.sincronizacaoTelefoniaBO = sincronizacaoTelefoniaBO;
    }

    /**
     * Writes a fixed text to standard output and calls neither the synchronization service nor the
     * BO.
     */
    @Override
    public void atualizaDadosAutomatico() {
        System.out.println("teste");
    }
}
