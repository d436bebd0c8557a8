/*
 * Base for a maintenance dialog that works on one record through a form helper, with its behaviour
 * keyed on the mode string. Consulta shows alterar, excluir and fechar, while alteracao and
 * inclusao show and enable confirm and make the data editable. Commands check their enabled
 * getter, call processaParaGravacao on the helper before writing, and delegate to the executar*
 * hooks. Every exception, including the ValidationException thrown for a disabled command, is
 * caught, reported to the message service and logged, and the command returns null. Page messages
 * come through a lazily created ErrorBeanImpl that shares the same message service.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.UsedOnceRequestReference;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.ErrorBean;
import com.ats.framework.view.helper.AcessoHelper;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AcessoTotalHelper;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class AbstractDialogoManutencaoBean<Helper extends FormHelper>
        implements DialogoManutencaoBean
{

    private static final long serialVersionUID = -8180159339835707866L;
    private static final Logger logger = Logger.getLogger(
            AbstractDialogoManutencaoBean.class);
    public static String DESTINO_CONSULTA = "consulta";
    public static String DESTINO_CONFIRMACAO_INCLUSAO = "inclusao.ok";
    public static String DESTINO_CONFIRMACAO_ALTERACAO = "alteracao.ok";
    public static String DESTINO_ALTERACAO = "alteracao";
    public static String DESTINO_EXCLUSAO = "exclusao";
    private AcessoHelper acessoHelper;
    private String modo;
    private MessageService msgService;
    /**
     * Held as a UsedOnceRequestReference rather than a plain Boolean, and read by getRetornarTela
     * through Reference.get().
     */
    private Reference<Boolean> retornarTela;
    /**
     * Set at the start of confirmar and cleared only by a successful insert or update or by
     * cancelar, so it stays true after a failed save.
     */
    private Boolean tentouSalvar;
    private ErrorBean errorBean;

    public String getModo()
    {
        return modo;
    }

    public void setModo(String modo)
    {
        logger.debug(new StringBuilder("Entrando em setModo(").append(modo).append(")").toString());
        this.modo = modo;
    }

    public MessageService getMsgService()
    {
        if (this.msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    public void setMsgService(MessageService msgService)
    {
        this.msgService = msgService;
    }

    public Boolean getRetornarTela()
    {
        // False when it was never set. Otherwise the referenced value goes through
        // NullUtil.booleanNotNull.
        return this.retornarTela == null
                ? false
                : NullUtil.booleanNotNull(this.retornarTela.get());
    }

    public void setRetornarTela(Boolean retornarTela)
    {
        this.retornarTela = new UsedOnceRequestReference<Boolean>(retornarTela);
    }

    public Boolean getDadosEnabled()
    {
        // Data editing, confirm enablement and confirm visibility all come down to the mode being
        // alteracao or inclusao.
        return getConfirmarEnabled();
    }

    public Boolean getConfirmarEnabled()
    {
        return getConfirmarVisible();
    }

    public Boolean getAlterarEnabled()
    {
        // Needs both the consulta mode and the alter permission from getAcessoHelper.
        if (getAlterarVisible() && getAcessoHelper().getPodeAlterar()) {
            return true;
        }
        return false;
    }

    public Boolean getExcluirEnabled()
    {
        if (getExcluirVisible() && getAcessoHelper().getPodeExcluir()) {
            return true;
        }
        return false;
    }

    public Boolean getCancelarEnabled()
    {
        return getCancelarVisible();
    }

    public void setTentouSalvar(Boolean tentouSalvar)
    {
        this.tentouSalvar = tentouSalvar;
    }

    public Boolean getTentouSalvar()
    {
        if (tentouSalvar == null) {
            tentouSalvar = false;
        }
        return tentouSalvar;
    }

    public Boolean getConfirmarVisible()
    {
        // Putting the constant first keeps a null mode from throwing. With no mode set, every
        // visibility getter except cancel returns false.
        if ("alteracao".equals(getModo())
                || "inclusao".equals(getModo())) {
            return true;
        }
        return false;
    }

    public Boolean getAlterarVisible()
    {
        return "consulta".equals(getModo());
    }

    public Boolean getExcluirVisible()
    {
        return "consulta".equals(getModo());
    }

    public Boolean getCancelarVisible()
    {
        return true;
    }

    public Boolean getFecharVisible()
    {
        return "consulta".equals(getModo());
    }

    public String confirmar()
    {
        logger.debug("Entrando em confirmar()");
        // Both flags are set before anything can fail, so an exception leaves tentouSalvar true
        // and retornarTela false.
        this.setTentouSalvar(true);
        this.setRetornarTela(false);
        try {
            if (!getConfirmarEnabled()) {
                // alertaComandoDesabilitado throws, so control passes to the catch below, which
                // reports the disabled command.
                alertaComandoDesabilitado("confirmar");
                return null;
            }
            // The helper prepares the form data before either write hook runs.
            processaParaGravacao();
            if ("inclusao".equals(getModo())) {
                String retorno = executarInclusao();
                this.setRetornarTela(true);
                this.setTentouSalvar(false);
                return retorno;
            } else if ("alteracao".equals(getModo())) {
                String retorno = executarAlteracao();
                this.setRetornarTela(true);
                this.setTentouSalvar(false);
                return retorno;
            } else {
                // Se chegou aqui, é porque o botão confirmar é invisível, portanto não deveria ser chamado.
                logger.warn(new StringBuilder("Modo inválido para confirmação: ").append(getModo()).toString());
                return null;
            }
        } catch (Exception e) {
            trataExcecao(e);
            return null;
        }
    }

    public String alterar()
    {
        logger.debug("Entrando em alterar()");
        try {
            if (!this.getAlterarEnabled()) {
                alertaComandoDesabilitado("alterar");
                return null;
            }
            // The subclass prepares first, and the mode becomes alteracao only if that succeeds. A
            // failure leaves the dialog in consulta.
            prepararAlteracao();
            setModo("alteracao");
            return DESTINO_ALTERACAO;
        } catch (Exception e) {
            trataExcecao(e);
            return null;
        }
    }

    public String excluir()
    {
        logger.debug("Entrando em excluir()");
        try {
            if (!this.getExcluirEnabled()) {
                alertaComandoDesabilitado("excluir");
                return null;
            }
            // Unlike confirmar, exclusion does not touch tentouSalvar. retornarTela is set only
            // after executarExclusao returns normally.
            processaParaGravacao();
            String retorno = executarExclusao();
            this.setRetornarTela(true);
            return retorno;
        } catch (Exception e) {
            trataExcecao(e);
            return null;
        }
    }

    public String cancelar()
    {
        logger.debug("Entrando em cancelar()");
        try {
            if (!getCancelarEnabled()) {
                alertaComandoDesabilitado("cancelar");
                return null;
            }
            // tentouSalvar is reset before the subclass hook, so it stays false even if
            // executarCancelamento then fails.
            setTentouSalvar(false);     // resetando o modo de salvar.
            return executarCancelamento();
        } catch (Exception e) {
            trataExcecao(e);
            return null;
        }
    }

    public Collection<String> getInfos()
    {
        return getErrorBean().getInfos();
    }

    public Collection<String> getAlertas()
    {
    	// Alerts and errors are deduplicated, while infos and causes are returned as the error
    	// bean gives them.
    	return eliminaRepetidos(getErrorBean().getAlertas());
    }

    public Collection<String> getErros()
    {
    	return eliminaRepetidos(getErrorBean().getErros());
    }

    public Collection<ChaveValor<String, List<?>>> getCausas()
    {
        return getErrorBean().getCausas();
    }
    
    protected Collection<String> eliminaRepetidos(Collection<String> mensagens) {
    	// LinkedHashSet keeps the first occurrence of each message in its original order; for
    	// example [a, b, a] becomes [a, b].
    	Set<String> set = new LinkedHashSet<String>(mensagens);
    	return new ArrayList<String>(set);
    }

    protected void processaParaGravacao()
    {
        getHelper().processaParaGravacao();
    }

    protected void alertaComandoDesabilitado(String comando)
    {
        StringBuffer mensagem = new StringBuffer("Comando \"").append(
                comando).append(
                        "\" está desabilitado");
        // Unlike the other dialog bases, this throws instead of only logging, so a caller outside
        // a try sees the exception.
        throw new ValidationException(mensagem.toString());
    }

    protected void trataExcecao(Throwable e)
    {
    	trataExcecao("Erro inesperado", e);
    }

    protected void trataExcecao(String mensagem, Throwable e)
    {
        getMsgService().exception(e);
        // String.valueOf turns a null label into "null" instead of failing.
        logger.error(new StringBuilder(String.valueOf(mensagem)).append(": ").append(e.getMessage()).toString(), e);
    }

    protected void trataAlerta(String mensagem, Throwable e)
    {
        // Both the exception and the alert text go to the message service, and nothing is logged.
        getMsgService().exception(e);
        getMsgService().warn(mensagem);
    }

    protected AcessoHelper getAcessoHelper()
    {
        // A helper that is itself an AcessoHelper supplies the permissions. Otherwise an
        // AcessoTotalHelper is created once and reused.
        if (getHelper() instanceof AcessoHelper) {
            return (AcessoHelper) getHelper();
        }
        if (acessoHelper == null) {
            acessoHelper = new AcessoTotalHelper();
        }
        return acessoHelper;
    }

    protected ErrorBean getErrorBean()
    {
        // Needs the message service configured, otherwise getMsgService throws
        // ConfigurationException here.
        if (this.errorBean == null) {
            ErrorBeanImpl errorBean = new ErrorBeanImpl();
            errorBean.setMsgService(getMsgService());
            this.errorBean = errorBean;
        }
        return this.errorBean;
    }

    public abstract Helper getHelper();

    public abstract void prepararAlteracao();

    public abstract String executarCancelamento();

    public abstract String executarInclusao();

    public abstract String executarAlteracao();

    public abstract String executarExclusao();

}
