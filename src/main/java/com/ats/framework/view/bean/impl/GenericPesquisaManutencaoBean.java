/*
 * Backs a JSF search screen with consult, include, alter and delete actions on top of the
 * inherited search. Each action first checks the current user's permission for the view through
 * the access service, sends any exception to the message service and returns null so the same page
 * is shown again. The navigation actions place the selected id on the current servlet request and
 * return a configuration key as the outcome. Collaborators are injected through setters, and each
 * getter throws ConfigurationException when its collaborator was never set.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.PesquisaManutencaoBean;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * View bean genérico de pesquisa e manutenção. Completa com as operações de
 * consultar, incluir, alterar e excluir o componente de pesquisa da classe
 * GenericPesquisaBean.
 */
public class GenericPesquisaManutencaoBean<Pojo extends Persistent, Service extends PesquisaFacade<Pojo>, Cadastro extends CadastroFacade<Pojo>>
	extends GenericPesquisaBean<Pojo, Service> implements PesquisaManutencaoBean<Pojo> {

    private static final long serialVersionUID = 8920961496637768184L;
    private static final Logger logger = Logger.getLogger(GenericPesquisaManutencaoBean.class);

    /**
     * Chave de configuração para o destino após a ação de consultar.
     */
    protected static final String DESTINO_CONSULTA = "manutencao.consultar";

    /**
     * Chave de configuração para o destino após a ação de incluir.
     */
    protected static final String DESTINO_INCLUSAO = "manutencao.incluir";

    /**
     * Chave de configuração para o destino após a ação de alterar.
     */
    protected static final String DESTINO_ALTERACAO = "manutencao.alterar";

    /**
     * Id chosen on the results page, kept as text; getPojoSelecionado parses it with
     * Long.parseLong, so null or non-numeric text fails there.
     */
    private String idSelecionado;

    private Cadastro cadastroFacade;
    /**
     * Template for lookups: getPojoSelecionado writes the selected id into it and then replaces it
     * with the record returned by the facade.
     */
    private Pojo pojo;

    private MessageService msgService;
    private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;

    private HttpParameterService parameterService;

    /**
     * Key used both to ask the access service for permissions and to load the view resources.
     */
    private String nomeView;

    /**
     * Indica se o usuário tentou fazer uma pesquisa ou consulta (true).
     */
    private Boolean tentouSalvar;

    /**
     * Filled on the first getResource call and never refreshed, so a later change of nomeView does
     * not reach it.
     */
    private Map<String, Object> resource;

    /**
     * Like the other collaborator getters, this throws instead of returning null, so a missing
     * configuration shows up at first use rather than as a NullPointerException.
     */
    public Cadastro getCadastroFacade() {
	if (cadastroFacade == null) {
	    throw new ConfigurationException("Fachada de cadastro não configurada.");
	}
	return cadastroFacade;
    }

    public void setCadastroFacade(Cadastro cadastroFacade) {
	this.cadastroFacade = cadastroFacade;
    }

    public Pojo getPojo() {
	if (pojo == null) {
	    throw new ConfigurationException("Pojo não configurado.");
	}
	return pojo;
    }

    public void setPojo(Pojo pojo) {
	this.pojo = pojo;
    }

    public MessageService getMsgService() {
	if (msgService == null) {
	    throw new ConfigurationException("MessageService não configurado");
	}
	return msgService;
    }

    public void setMsgService(MessageService msgService) {
	this.msgService = msgService;
    }

    public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
	if (acessoService == null) {
	    throw new ConfigurationException("AcessoService não definido");
	}
	return acessoService;
    }

    public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
	this.acessoService = acessoService;
    }

    public HttpParameterService getParameterService() {
	if (parameterService == null) {
	    throw new ConfigurationException("ParameterService não configurado");
	}
	return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
	this.parameterService = parameterService;
    }

    public String getNomeView() {
	if (nomeView == null) {
	    throw new ConfigurationException("Nome da view não definido");
	}
	return nomeView;
    }

    public void setNomeView(String nomeView) {
	this.nomeView = nomeView;
    }

    @Override
    public String getIdSelecionado() {
	return idSelecionado;
    }

    @Override
    public void setIdSelecionado(String idSelecionado) {
	this.idSelecionado = idSelecionado;
    }

    @Override
    public String pesquisar() {
	// Only raises the flag; the outcome null keeps JSF on the current view.
	setTentouSalvar(true);
	return null;
    }

    @Override
    public String excluir() {
	// Exclui a entity selecionada.
	try {
	    // The delete below runs only if valida() returns normally; any exception from the check,
	    // the lookup or the facade goes to the catch and is reported through the message service.
	    new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
		    .valida();

	    Pojo pojo = getPojoSelecionado();

	    getCadastroFacade().exclui(pojo);

	    return null;
	} catch (Exception e) {
	    getMsgService().exception(e);
	    return null;
	}
    }

    @Override
    public String consultar() {
	try {
	    new ValidationDSL().verdadeiro("Este usuário não possui permissão para consultar.", getConsultarEnabled())
		    .valida();

	    // The flag is true only while the attributes are copied; if passaAtributosManutencao
	    // throws, it stays true because the reset below is skipped.
	    setTentouSalvar(true);
	    passaAtributosManutencao();
	    setTentouSalvar(false);

	    // The returned constant is used as the JSF outcome, so navigation rules must map this key
	    // to the maintenance page.
	    return DESTINO_CONSULTA;
	} catch (Exception e) {
	    getMsgService().exception(e);
	    return null;
	}
    }

    @Override
    public String incluir() {
	try {
	    new ValidationDSL().verdadeiro("Este usuário não possui permissão para incluir.", getIncluirEnabled())
		    .valida();
	    passaAtributosManutencao();
	    return DESTINO_INCLUSAO;
	} catch (Exception e) {
	    getMsgService().exception(e);
	    return null;
	}
    }

    @Override
    public String alterar() {
	try {
	    new ValidationDSL().verdadeiro("Este usuário não possui permissão para alterar.", getAlterarEnabled())
		    .valida();
	    passaAtributosManutencao();
	    return DESTINO_ALTERACAO;
	} catch (Exception e) {
	    getMsgService().exception(e);
	    return null;
	}
    }

    protected void passaAtributosManutencao() {
	// Passa o id selecionado para a página de manutenção via atributos da requisição.
	HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	req.setAttribute("idSelecionado", getIdSelecionado());

	// Set on every navigation to maintenance, alongside the selected id.
	req.setAttribute("resetarDialogo", true);
    }

    protected Pojo getPojoSelecionado() {
	// Dá um find para pegar o objeto inteiro.
	Long id = Long.parseLong(getIdSelecionado());
	// Reuses the configured pojo, so its id is overwritten before the lookup.
	Pojo pojo = getPojo();
	pojo.setId(id);
	pojo = getCadastroFacade().busca(pojo);

	// A record missing from the facade is turned into a ValidationException with a readable
	// message.
	if (pojo == null) {
	    throw new ValidationException("Registro não encontrado.");
	}

	setPojo(pojo);
	return pojo;
    }

    @Override
    public Boolean getAutorizado() {
	logger.debug("Entrando em getAutorizado()");
	// A null permission denies access; otherwise access is granted when at least one of the four
	// flags passes NullUtil.booleanNotNull.
	PermissaoAcessoCadastro permissao = getPermissao();
	if (permissao == null) {
	    return false;
	}
	if (!NullUtil.booleanNotNull(permissao.getPodeConsultar()) && !NullUtil.booleanNotNull(permissao.getPodeAlterar())
		&& !NullUtil.booleanNotNull(permissao.getPodeIncluir())
		&& !NullUtil.booleanNotNull(permissao.getPodeExcluir())) {
	    return false;
	}

	// Usuário tinha permissão pra pelo menos pra uma coisa, então
	// retorna true.
	return true;
    }

    @Override
    public Boolean getConsultarEnabled() {
	// Each flag getter asks the access service again through getPermissao, so the four getters may
	// query it up to four times per render.
	PermissaoAcessoCadastro permissao = getPermissao();
	if (permissao == null) {
	    return false;
	}
	return NullUtil.booleanNotNull(permissao.getPodeConsultar());
    }

    @Override
    public Boolean getIncluirEnabled() {
	PermissaoAcessoCadastro permissao = getPermissao();
	if (permissao == null) {
	    return false;
	}
	return NullUtil.booleanNotNull(permissao.getPodeIncluir());
    }

    @Override
    public Boolean getAlterarEnabled() {
	PermissaoAcessoCadastro permissao = getPermissao();
	if (permissao == null) {
	    return false;
	}
	return NullUtil.booleanNotNull(permissao.getPodeAlterar());
    }

    @Override
    public Boolean getExcluirEnabled() {
	PermissaoAcessoCadastro permissao = getPermissao();
	if (permissao == null) {
	    return false;
	}
	return NullUtil.booleanNotNull(permissao.getPodeExcluir());
    }

    protected PermissaoAcessoCadastro getPermissao() {
	// Not cached: every permission check passes the view name to the access service.
	return getAcessoService().permissaoView(getNomeView());
    }

    /**
     * @return Sempre false.
     */
    @Override
    public Boolean getFiltravel() {
	return false;
    }

    /**
     * @return Se o usuário logado é gerente, segundo o serviço de acesso.
     */
    @Override
    public Boolean getUsuarioGerente() {
	return getAcessoService().getUsuarioGerente();
    }

    @Override
    public Map<String, Object> getResource() {
	if (resource == null) {

	    // For example, the first call loads the resources for getNomeView(), and later calls
	    // return the same map.
	    resource = ViewUtil.getViewResource(getNomeView());
	}
	return resource;
    }

    public void setTentouSalvar(Boolean tentouSalvar) {
	this.tentouSalvar = tentouSalvar;
    }

    public Boolean getTentouSalvar() {
	// A flag that was never set reads as false, and that value is stored so later calls return it
	// directly.
	if (tentouSalvar == null) {
	    tentouSalvar = false;
	}
	return tentouSalvar;
    }
}
