/*
 * Bean for a create, read, update and delete screen: it implements the hook methods of
 * AbstractCadastroBean, handing the data work to the CadastroFacade and switching the pojo between
 * display and storage form through the FormHelper. Conversion to storage form runs before the
 * facade validates or writes, and conversion back to display form runs after a clear, a validation
 * or a successful load. Failures become messages through MessageService instead of propagating.
 * The button-enabling getters combine the view's permission from AcessoCadastroService with the
 * inherited state.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Bean generico para o padrao de tela de cadastro
 */
@Deprecated
public class GenericCadastroBean<Pojo extends Persistent, Facade extends CadastroFacade<Pojo>,
	Helper extends FormHelper<CadastroBean, Pojo>>
	extends AbstractCadastroBean implements StandardCadastroBean<Pojo, Helper> {
	private static final Logger logger = Logger.getLogger(GenericCadastroBean.class);

	/**
	 * Every dependency below is required: each getter throws ConfigurationException while its
	 * field is null, so a missing setting shows up on first use.
	 */
	private Pojo pojo;
	private Facade facade;
	private MessageService msgService;
	private AcessoCadastroService acessoService; 
	private String nomeView; 
	private Helper helper;
	
	//getters/setters
	@Override
	public Pojo getPojo() {
		if (pojo == null) {
			throw new ConfigurationException("Pojo não informado");
		}
		return pojo;
	}
	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Facade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não informada");
		}
		return facade;
	}
	public void setFacade(Facade service) {
		this.facade = service;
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

	public AcessoCadastroService getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoCadastroService acessoService) {
		this.acessoService = acessoService;
	}

	public String getNomeView() {
		if (nomeView == null) {
			throw new ConfigurationException("Nome da View não configurado");
		}
		return nomeView;
	}
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}
	@Override
	public Helper getHelper() {
		if (helper == null) {
			throw new ConfigurationException("Helper não configurado");
		}
		// The helper is rebound to this bean on every access, so any use through this getter has
		// this bean as its target.
		helper.setBean((CadastroBean) this);
		return helper;
	}
	@Override
	public void setHelper(Helper helper) {
		this.helper = helper;
	}
	
	@Override
	protected void limpaDados() {
		logger.debug("Entrando em limpaDados()");
		// The facade returns the cleared pojo, which replaces the current one; in inclusao mode
		// defaults are then filled in before the helper prepares the pojo for display.
		setPojo(getFacade().limpa(getPojo()));
		if ("inclusao".equals(getModo())) {
			setPojo(getFacade().preencheDefaults(getPojo()));
		}
		getHelper().processaParaExibicao();
	}
	@Override
	protected boolean validaDados() {
		logger.debug("Entrando em validaDados()");
		try {
			// Conversion to storage form must come before valida. If valida throws, the display
			// conversion is skipped, the exception is reported as an unexpected error and the
			// method returns false.
			getHelper().processaParaGravacao();
			boolean result = getFacade().valida(getPojo());
			getHelper().processaParaExibicao();
			return result;
		} catch (Exception e) {
			trataExcecao(e);
		}
		return false;
	}
	@Override
	protected boolean preencheDados() {
		logger.debug("Entrando em preencheDados()");
		try {
			// A null from busca warns Registro não localizado. No success message is given, and
			// the display conversion only runs for a record that was found.
			boolean result = trataResultadoOperacao(getFacade().busca(getPojo()), "Registro não localizado", null, false);
			if (result) getHelper().processaParaExibicao();
			return result;
		} catch (Exception e) {
			trataAlerta("Registro não localizado", e);
		}
		return false;
	}
	@Override
	protected boolean executaInclusao() {
		logger.debug("Entrando em executaInclusao()");
		try {
			getHelper().processaParaGravacao();
			// No success message is issued here; any exception becomes the warning plus the
			// recorded exception, and the method returns false.
			getFacade().inclui(getPojo());
			return true;
		} catch (Exception e) {
			trataAlerta("Registro não incluído", e);
		}
		return false;
	}
	@Override
	protected boolean executaAlteracao() {
		logger.debug("Entrando em executaAlteracao()");
		try {
			getHelper().processaParaGravacao();
			getFacade().altera(getPojo());
			return true;
		} catch (Exception e) {
			trataAlerta("Registro não alterado", e);
		}
		return false;
	}
	@Override
	protected boolean executaExclusao() {
		logger.debug("Entrando em executaExclusao()");
		try {
			getHelper().processaParaGravacao();
			// The facade's boolean decides the outcome: false gives a warning, true an info
			// message, and an exception becomes a warning.
			if (!getFacade().exclui(getPojo())) {
				getMsgService().warn("Registro não excluído");
				return false;
			} else {
				getMsgService().info("Registro excluído com sucesso");
				return true;				
			}
		} catch (Exception e) {
			trataAlerta("Registro não excluído", e);
		}
		return false;
	}
	@Override
	protected boolean executaPesquisa() {
		// Search and listing are not handled by this bean, and both always report failure.
		return false;
	}
	@Override
	protected boolean executaListagem() {
		return false;
	}
	
	protected String identificacaoPojo() {
		// Identifies the current pojo by its id, e.g. id 7 gives id=7.
		return new StringBuilder("id=").append(getPojo().getId()).toString();
	}
	
	protected boolean trataResultadoOperacao(Pojo pojo, String msgFalha, String msgSucesso, boolean identifica) {
		try {
			// A null result leaves the current pojo in place, so a failed lookup keeps the record
			// shown before.
			if (pojo != null) {
				setPojo(pojo);
			}
			return trataResultadoOperacao(pojo != null, msgFalha, msgSucesso, identifica);
		} catch (Throwable e) {
			trataExcecao(e);
		}
		return false;
	}
	protected boolean trataResultadoOperacao(Boolean resultado, String msgFalha, String msgSucesso, boolean identifica) {
		try {
			// A null resultado fails on unboxing and is caught below as an unexpected error.
			// Example: msgSucesso Salvo with identifica true and id 7 sends the info Salvo: id=7,
			// while a null msgSucesso sends nothing.
			if (!resultado) {
				getMsgService().warn(msgFalha);
				return false;
			} else if (msgSucesso != null) {
				StringBuffer msg = new StringBuffer(msgSucesso);
				if (identifica) {
					msg.append(": ").append(identificacaoPojo());
				}
				getMsgService().info(msg.toString());
			}
			return true;
		} catch (Throwable e) {
			trataExcecao(e);
		}
		return false;
	}
	protected void trataExcecao(Throwable e) {
		trataExcecao("Erro inesperado", e);
	}
	protected void trataExcecao(String mensagem, Throwable e) {
		getMsgService().exception(e);
		// String.valueOf keeps a null mensagem from breaking the log line, and the full stack
		// trace also goes to the error log.
		logger.error(new StringBuilder(String.valueOf(mensagem)).append(": ").append(e.getMessage()).toString(), e);
	}
	protected void trataAlerta(String mensagem, Throwable e) {
		// Unlike trataExcecao, this records the exception and a warning but writes nothing to the
		// log.
		getMsgService().exception(e);
		getMsgService().warn(mensagem);
	}

	/**
	 * Método que retorna o objeto com os acessos relativos à view desse cadastro.
	 */
	protected PermissaoAcessoCadastro getPermissao() {
		// The service is queried again on every call; each enabled getter below calls this twice.
		return getAcessoService().permissaoView(getNomeView());
	}
	/**
	 * Por padrão chama getPermissao() e simplesmente verifica não nulidade,
	 * sem verificar nenhuma propriedade individualizada.
	 */
	@Override
	public Boolean getAutorizado() {
		// Any non-null permission counts as authorized.
		if (getPermissao() == null) return false;
		return true;
	}	
	/**
	 * Habilitado somente se autorizado e com permissão de alteração;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getAlterarEnabled() {
		// Both must hold: the bean is authorized and podeAlterar is set after passing through
		// NullUtil.booleanNotNull. Only then does the inherited state decide.
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeAlterar())) {
			return super.getAlterarEnabled();
		}
		return false;
	}
	/**
	 * Habilitado somente se autorizado e com permissão de consulta;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getConsultarEnabled() {
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeConsultar())) {
			return super.getConsultarEnabled();
		}
		return false;
	}
	/**
	 * Habilitado somente se autorizado e com permissão de exclusão;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getExcluirEnabled() {
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeExcluir())) {
			return super.getExcluirEnabled();
		}
		return false;
	}
	/**
	 * Habilitado somente se autorizado e com permissão de inclusão;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getIncluirEnabled() {
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeIncluir())) {
			return super.getIncluirEnabled();
		}
		return false;
	}
	/**
	 * Habilitado somente se autorizado e com permissão de impressão;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getListarEnabled() {
		// Listing is tied to the print permission, podeImprimir.
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeImprimir())) {
			return super.getListarEnabled();
		}
		return false;
	}
	/**
	 * Habilitado somente se autorizado e com permissão de consulta;
	 * nesse caso retorna o valor da superclasse.
	 */
	@Override
	public Boolean getPesquisarEnabled() {
		// Searching uses the same podeConsultar flag as getConsultarEnabled.
		if (getAutorizado() && NullUtil.booleanNotNull(getPermissao().getPodeConsultar())) {
			return super.getPesquisarEnabled();
		}
		return false;
	}
	@Override
	public Map<String, Object> getResource() {
		// Always throws UnsupportedOperationException, because this bean offers no resource map.
		throw new UnsupportedOperationException();
	}

}
