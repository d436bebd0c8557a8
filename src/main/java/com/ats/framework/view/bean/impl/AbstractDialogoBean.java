/*
 * Base for dialog beans. The message service, access service and view name are set by setters, and
 * each getter throws ConfigurationException while its value is unset, so they must be configured
 * before any command or status getter runs. Authorization for the view name gates both confirm and
 * cancel. confirmar and cancelar delegate to subclass hooks, report any Throwable to the message
 * service and return null to stay on the page.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractDialogoBean implements DialogoBean {

    private static final long serialVersionUID = 800490811006785115L;
    private static final Logger logger = Logger.getLogger(AbstractDialogoBean.class);
    protected static String RETORNO_CONFIRMAR = "confirmar";
    protected static String RETORNO_CANCELAR = "cancelar";
    private MessageService msgService;
    private AcessoCadastroService acessoService;
    private String nomeView;
    private Boolean retornarTela;
    /**
     * Resource map for the view, fetched once from ViewUtil by view name and then cached.
     */
    private Map<String, Object> resource;

    public MessageService getMsgService() {
        if (this.msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return this.msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public AcessoCadastroService getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("AcessoService não configurado");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoCadastroService acessoService) {
        this.acessoService = acessoService;
    }

    public String getNomeView() {
        if (this.nomeView == null) {
            throw new ConfigurationException("Nome da View não configurado");
        }
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public Boolean getAutorizado() {
        logger.debug("Entrando em getAutorizado()");
        // This asks the access service on every call, with no caching, so each enabled getter that
        // depends on it makes a new permission check.
        if (!this.getAcessoService().temPermissao(this.getNomeView())) {
            return false;
        }
        return true;
    }

    public Boolean getConfirmarEnabled() {
        if (!getAutorizado()) // bloqueia por diálogo não autorizado
        {
            return false;
        }
        return true;
    }

    public Boolean getCancelarEnabled() {
        if (!this.getAutorizado()) // bloqueia por diálogo não autorizado
        {
            return false;
        }
        return true;
    }

    public Boolean getCancelarVisible() {
        return true;
    }

    public Collection<String> getInfos() {
        return this.getMsgService().getInfos();
    }

    public Collection<String> getAlertas() {
        return this.getMsgService().getWarns();
    }

    public Collection<String> getErros() {
        // Fatal messages come first, followed by ordinary errors, all in one new list.
        ArrayList<String> lista = new ArrayList<String>(this.getMsgService().getFatals());
        lista.addAll(this.getMsgService().getErrors());
        return lista;
    }

    public Boolean getRetornarTela() {
        // Null reads as false. Only a confirmar whose hook returns a non-null outcome sets it to
        // true.
        if (retornarTela == null) {
            this.retornarTela = false;
        }
        return retornarTela;
    }

    public void setRetornarTela(Boolean retornarTela) {
        this.retornarTela = retornarTela;
    }

    public Boolean getConfirmarVisible() {
        return true;
    }

    public Boolean getFecharVisible() {
        return true;
    }

    public String confirmar() {
        logger.info("Entrando em confirmar()");
        if (!this.getConfirmarEnabled()) {
            this.alertaComandoDesabilitado("confirmar");
            return null;
        }
        try {
            // A non-null outcome from the hook is returned and sets retornarTela. A null one falls
            // back to the "confirmar" outcome without setting the flag.
            String retorno = this.executaConfirmacao();
            if (retorno != null) {
                this.setRetornarTela(true);
                return retorno;
            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, goes to the message service for display, and
            // returning null keeps the view.
            this.getMsgService().exception(e);
            return null;
        }
        return AbstractDialogoBean.RETORNO_CONFIRMAR;
    }

    public String cancelar() {
        logger.info("Entrando em cancelar()");
        if (!this.getCancelarEnabled()) {
            this.alertaComandoDesabilitado("cancelar");
            return null;
        }
        try {
            // Same null fallback as confirmar, here to "cancelar", but retornarTela is never
            // changed.
            String retorno = this.executaCancelamento();
            if (retorno != null) {
                return retorno;
            }
        } catch (Throwable e) {
            this.getMsgService().exception(e);
            return null;
        }
        return AbstractDialogoBean.RETORNO_CANCELAR;
    }

    protected void alertaComandoDesabilitado(String comando) {
        StringBuffer mensagem = new StringBuffer("Comando \"").append(
                comando).append(
                "\" está desabilitado");
        logger.warn(mensagem.toString());
    }

    /**
     * Permission details for this view, looked up through the access service by view name.
     */
    protected PermissaoAcessoCadastro getPermissao() {
        return this.getAcessoService().permissaoView(this.getNomeView());
    }

    @Override
    public Map<String, Object> getResource() {
        if (resource == null) {
            resource = ViewUtil.getViewResource(getNomeView());
        }
        return resource;
    }

    // ------------------------------------------------------------------------
    // Metodos abstratos
    protected abstract String executaConfirmacao();

    protected abstract String executaCancelamento();

}
