package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementa um ConsultaBean genérico. O nome da fachada, o nome da view, o
 * filtro, o helper e os serviços de acesso e de mensagens devem ser
 * configurados para a instância.
 * 
 * @param <Filtro>
 *            Filtro da consulta.
 * @param <Campo>
 *            Modelo dos campos da consulta.
 * @param <Helper>
 *            Helper de pesquisa associado.
 */
public class GenericConsultaBean<Filtro extends Filter, Campo extends ModeloCampo,
        Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
        implements ConsultaBean<Filtro, Campo> {

    private static final long serialVersionUID = 4748783890801914137L;

    private static final Logger logger = Logger.getLogger(GenericConsultaBean.class);

    /** Houve um erro de aplicação */
    public static final String DESTINO_PRINCIPAL = "principal";

    /** A consulta foi bem sucedida */
    public static final String DESTINO_CONSULTA = "consulta";

    /** O usuário clicou no botão sair */
    public static final String DESTINO_CANCELAMENTO = "cancelamento";

    /**
     * Serviço de acesso.
     */
    private AcessoCadastroService<? extends PermissaoAcessoCadastro> acessoService;

    /**
     * Serviço de mensagens.
     */
    private MessageService msgService;

    /**
     * Filtro.
     */
    private Filtro filtro;

    /**
     * Helper.
     */
    private Helper helper;

    /**
     * Nome da fachada.
     */
    private String nomeFacade;

    /**
     * Nome da view.
     */
    private String nomeView;

    private Boolean consultou;

    private Map<String, Object> resource;

    /**
     * Acessa o serviço de acesso.
     * 
     * @return serviço de acesso
     */
    public AcessoCadastroService<? extends PermissaoAcessoCadastro> getAcessoService() {

        if (acessoService == null) {

            throw new ConfigurationException("AcessoService n\u00e3o definido");
        }

        return acessoService;

    } // GET

    /**
     * Define o serviço de acesso.
     * 
     * @param acessoService1
     *            serviço de acesso
     */
    public void setAcessoService(
            final AcessoCadastroService<? extends PermissaoAcessoCadastro> acessoService1) {
        this.acessoService = acessoService1;
    }

    /**
     * Nome da página associada a este bean/view para verificação de acesso.
     * 
     * @return Nome da página.
     */
    public String getNomeView() {

        if (nomeView == null) {

            throw new ConfigurationException("Nome da view n\u00e3o definido");
        }

        return nomeView;

    } // GET

    /**
     * Define o nome da view.
     * 
     * @param nomeView
     *            nome da view.
     */
    public void setNomeView(final String nomeView) {
        this.nomeView = nomeView;
    }

    /**
     * Nome do facade (ou fachada/fachade).
     * 
     * @return O nome da fachada. {@inheritDoc}
     */
    @Override
    public String getNomeFacade() {

        if (nomeFacade == null) {
            throw new ConfigurationException("O nome da fachada n\u00e3o est\u00e1 configurado.");
        }

        return nomeFacade;

    } // GET

    /**
     * Define o nome da fachada.
     * 
     * @param nomeFacade1
     *            nome da fachada
     */
    @Override
    public void setNomeFacade(final String nomeFacade1) {
        this.nomeFacade = nomeFacade1;
    }

    /**
     * Acessa o helper.
     * 
     * @return helper
     */
    public Helper getHelper() {

        logger.debug("ACESSANDO HELPER DA CONSULTA BEAN.");

        if (helper == null) {

            throw new ConfigurationException("Helper n\u00e3o configurado");
        }

        helper.setBean(this);

        return helper;

    } // getHelper()

    /**
     * Define o helper.
     * 
     * @param h
     *            helper
     */
    public void setHelper(final Helper h) {
        this.helper = h;
    }

    // -------------------------------------------------------------------------
    // Nomes/possíveis caminhos para este bean
    // -------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public String cancelar() {

        logger.debug("Entrando em cancelar");

        return DESTINO_CANCELAMENTO;

    } // cancelar()

    // -------------------------------------------------------------------------
    // Métodos acessíveis para o JSF
    // -------------------------------------------------------------------------

    /**
     *
     * Executa a consulta principal para filtro e ordenação determinados pelo
     * usuário.
     * {@inheritDoc}
     */
    @Override
    public String executaConsulta() {

        logger.debug("EXECUTANDO A CONSULTA.");

        try {

            getHelper().preExecutaConsulta();

            if (getFiltro() == null) {

                return DESTINO_CANCELAMENTO;
            }

            return DESTINO_CONSULTA;

        } catch (Exception e) {
            trataExcecao(e);
        }

        return DESTINO_PRINCIPAL;

    } // executaConsulta()

    /**
     *
     * Reinicia a consulta. Na implementação padrão, não faz nada.
     * {@inheritDoc}
     */
    @Override
    public String reiniciaConsulta() {

        return null;

    } // reiniciaConsulta()

    /**
     * Indica se o usuário tem alguma permissão de acesso a esta view.
     * 
     * @return Se o usuário está autorizado.
     */
    public Boolean getAutorizado() {

        logger.debug("Entrando em getAutorizado()");

        PermissaoAcessoCadastro permissao = getPermissao();

        if (permissao == null) {

            return false;
        }

        if (!NullUtil.booleanNotNull(permissao.getPodeConsultar())
                && !NullUtil.booleanNotNull(permissao.getPodeAlterar())
                && !NullUtil.booleanNotNull(permissao.getPodeIncluir())
                && !NullUtil.booleanNotNull(permissao.getPodeExcluir())) {

            return false;
        }

        return true;

    } // getAutorizado()

    /**
     * {@inheritDoc}
     */
    @Override
    public Filtro getFiltro() {

        logger.debug("ACESSANDO FILTRO DA CONSULTA BEAN.");

        if (filtro == null) {

            throw new ConfigurationException("Filtro n\u00e3o est\u00e1 configurado.");
        }

        return filtro;

    } // GET

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFiltro(final Filtro filtroNovo) {
        filtro = filtroNovo;
    }

    // -------------------------------------------------------------------------
    // Métodos privados/protegidos e auxiliares
    // -------------------------------------------------------------------------

    /**
     * Obtém o serviço de mensagens.
     * 
     * @return msgService
     */
    public MessageService getMsgService() {

        if (msgService == null) {

            throw new ConfigurationException("MessageService n\u00e3o configurado");

        }

        return msgService;

    }

    /**
     * Define o serviço de mensagens.
     * 
     * @param msgService1
     *            msgService
     */
    public void setMsgService(final MessageService msgService1) {

        this.msgService = msgService1;

    }

    /**
     * Captura a exceção indicada, mostrando mensagem ao usuário.
     * 
     * @param t
     *            Exceção
     */
    protected void trataExcecao(final Throwable t) {

        trataExcecao("Erro inesperado", t);

    } // trataExcecao()

    /**
     * Captura a exceção indicada, mostrando-a ao usuário e registrando no log.
     * 
     * @param mensagem
     *            Mensagem associada ao erro.
     * @param t
     *            Exceção
     */
    protected void trataExcecao(final String mensagem, final Throwable t) {

        getMsgService().exception(t);

        logger.error(t.getMessage(), t);

    } // trataExcecao(String,Throwable)

    /**
     * Captura a mensagem e define uma mensagem de alerta para o usuário.
     * 
     * @param mensagem
     *            Mensagem a mostrar ao usuário.
     * @param t
     *            Exceção
     */
    protected void trataAlerta(final String mensagem, final Throwable t) {

        getMsgService().exception(t);
        getMsgService().warn(mensagem);

    } // trataAlerta(String,Throwable)

    /**
     * Acessa a permissão de acesso para esta View.
     * 
     * @return permissão
     */
    protected PermissaoAcessoCadastro getPermissao() {
        return getAcessoService().permissaoView(getNomeView());
    }

    @Override
    public Boolean getConsultou() {

        if (consultou == null) {

            return false;
        }

        return consultou;

    } // GET

    @Override
    public void setConsultou(final Boolean consultou1) {
        consultou = consultou1;
    }

    @Override
    public Map<String, Object> getResource() {

        if (resource == null) {

            resource = ViewUtil.getViewResource(getNomeView());
        }

        return resource;
    }

    public Boolean getFiltravel() {

        return true;

    } // getFiltravel()

} // classe GenericConsultaBean
