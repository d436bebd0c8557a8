/*
 * Backs a screen that edits one SPC/Serasa integration record per branch, the branch being the one
 * AcessoService reports for the logged session. processaParaExibicao reads the stored record into
 * the helper's fields and builds a label for the branch. The screen edits those fields, and
 * getParametro or getParametroParaValidacao copies them into a record object. The BO, access
 * service and decorator factory are injected through setters and must be set before any of these
 * methods runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.enumeration.ProdutosSPC;
import com.ats.basico.view.helper.ParametroPorFilialSPCSerasaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;

public class ParametroPorFilialSPCSerasaHelperImpl implements ParametroPorFilialSPCSerasaHelper {
	
	private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroBO;
	private AcessoService<Permissao> acessoService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	private Filial filial;
	private ProdutosSPC produto;
	private String login;
	private String senha;
	private String dadosFilial;
	
	/**
	 * Integration switch; while it is not on, getParametro and getParametroParaValidacao return
	 * null and dadosEnabled wipes the credential fields.
	 */
	private Boolean utilizaIntegracao;
	
	/**
	 * Returns the switch as a primitive through NullUtil.booleanNotNull and, as a side effect,
	 * clears product, login and password whenever it comes out false, so turning integration off
	 * discards those values; filial and dadosFilial are kept.
	 */
	public Boolean dadosEnabled() {
		boolean dadosEnabled =  NullUtil.booleanNotNull(getUtilizaIntegracao());
		if(!dadosEnabled) {
			limpaCampos();
		}
		return dadosEnabled;
	}
	
	private void limpaCampos() {
		setProduto(null);
		setLogin(null);
		setSenha(null);
	}
	
	/**
	 * Merges the screen fields into the record stored for the logged branch, or into a new one
	 * when none exists, so stored fields this helper does not handle keep their values; nothing is
	 * saved here.
	 */
	@Override
	public ParametroPorFilialSPCSerasa getParametro() {
		ParametroPorFilialSPCSerasa param = null;
		
		Filial filialLogada = getFilialLogada();
		if(NullUtil.booleanNotNull(getUtilizaIntegracao())) {
			param = getParametroBO().buscaParametro(filialLogada);
			param = instanciaSeNecessario(param);
			param.setFilial(filialLogada);
			param.setLogin(getLogin());
			param.setSenha(getSenha());
			param.setProduto(getProduto());
			param.setUtilizaIntegracao(getUtilizaIntegracao());
		}
		
		return param;
	}
	
	/**
	 * Builds a fresh record from the screen fields without reading the stored one, so validation
	 * needs no BO lookup; returns null while integration is off.
	 */
	@Override
	public ParametroPorFilialSPCSerasa getParametroParaValidacao() {
		ParametroPorFilialSPCSerasa param = null;

		if(NullUtil.booleanNotNull(getUtilizaIntegracao())) {
			Filial filialLogada = getFilialLogada();
			param = instanciaSeNecessario(param);
			param.setFilial(filialLogada);
			param.setLogin(getLogin());
			param.setSenha(getSenha());
			param.setProduto(getProduto());
			param.setUtilizaIntegracao(getUtilizaIntegracao());
		}
		
		return param;
	}


	/**
	 * Copies the stored record into the fields only when its own switch is on; otherwise only the
	 * switch is set to false and product, login, password and filial keep what they held before.
	 */
	@Override
	public void processaParaExibicao() {
		Filial filialLogada = getFilialLogada();
		
		ParametroPorFilialSPCSerasa param = getParametroBO().buscaParametro(filialLogada);
		param = instanciaSeNecessario(param);
		
		if(param != null && NullUtil.booleanNotNull( param.getUtilizaIntegracao() )) {
			setFilial( param.getFilial() );
			setProduto( param.getProduto() );
			setLogin( param.getLogin() );
			setSenha( param.getSenha() );
			setUtilizaIntegracao(param.getUtilizaIntegracao());
		}else {
			setUtilizaIntegracao(false);
		}
		
		// The label is the name, a dash and the decorated getCpfCnpj(), e.g. a branch named Centro
		// gives "Centro - " followed by that value; a null name is printed as the text null by
		// String.valueOf.
		PessoaDecorator filialDec = decora(filialLogada);
		setDadosFilial(new StringBuilder(String.valueOf(filialLogada.getNome())).append(" - ").append(filialDec.getCpfCnpj()).toString());
	}

	private ParametroPorFilialSPCSerasa instanciaSeNecessario(ParametroPorFilialSPCSerasa param) {
		if(param == null) param = new ParametroPorFilialSPCSerasa();
		return param;
	}
	
	/**
	 * Unchecked cast to whatever wrapper type the caller assigns to, so a factory returning
	 * another wrapper fails with ClassCastException at the caller's assignment.
	 */
	private <T,W extends Wrapper<?>> W decora(T t) {
		return (W)getDecoratorFactory().decora(t);
	}
	
	// -- GETTERS E SETTERS

	public Filial getFilial() {
		return filial;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public ProdutosSPC getProduto() {
		return produto;
	}
	
	public void setProduto(ProdutosSPC produto) {
		this.produto = produto;
	}
	
	public String getLogin() {
		return login;
	}
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	public String getSenha() {
		return senha;
	}
	
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getDadosFilial() {
		return dadosFilial;
	}
	
	public void setDadosFilial(String dadosFilial) {
		this.dadosFilial = dadosFilial;
	}

	public Boolean getUtilizaIntegracao() {
		return utilizaIntegracao;
	}

	public void setUtilizaIntegracao(Boolean utilizaIntegracao) {
		this.utilizaIntegracao = utilizaIntegracao;
	}
	
	private Filial getFilialLogada() {
		return getAcessoService().getFilial();
	}
	
	/**
	 * Throws ConfigurationException instead of returning null when the service was not injected;
	 * the BO and factory getters below follow the same rule.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O BO de AcessoService não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroBO() {
		if(parametroBO == null) {
			throw new ConfigurationException("BO de parametro do SPC não configurado.");
		}
		return parametroBO;
	}

	public void setParametroBO(
			ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroBO) {
		this.parametroBO = parametroBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
