/*
 * Edits one element of an in-memory collection that arrives serialized in a request parameter,
 * driven by the parameters modo, chave, colecao, manipulacao and reset. Lazy initialization in
 * confereInicializacao, reached through getPojo, getCollection and getRetornarTela, reads those
 * parameters and restores the collection. It then either clears the pojo for inclusion or looks it
 * up by key. Inclusion, alteration and exclusion each let the helper prepare the pojo, then add it
 * to or remove it from the collection. Lookup, clearing and key decoding come from subclasses.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.FormHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public abstract class CollectionDialogoManutencaoBean<Pojo extends Serializable, Helper extends FormHelper> extends AbstractDialogoManutencaoBean<Helper> {
	
	private static final long serialVersionUID = -4443291011738459316L;
	private static final Logger logger = Logger.getLogger(CollectionDialogoManutencaoBean.class);
	
	public static final String PARAMETRO_MODO = "modo";
	public static final String PARAMETRO_CHAVE = "chave";
	public static final String PARAMETRO_COLECAO = "colecao";
	public static final String PARAMETRO_MANIPULACAO = "manipulacao";
	public static final String PARAMETRO_RESET = "reset";
	/**
	 * The class-name suffix keeps this request-scope key apart from other attributes. The marker
	 * stops a single request from honouring reset more than once.
	 */
	public static final String PARAMETRO_RESET_PROCESSADO = "reset_processado_" + CollectionDialogoManutencaoBean.class.getName();
	
	private Boolean inicializado;
	private Pojo pojo;
	private Collection<Pojo> collection;
	private Helper helper;
	private HttpParameterService parameterService;
	private ValidationService<Pojo> validationService;
	private Boolean permiteManipulacao;
	
	@Override
	public String getModo() {
		// The mode is read from the request only while none is set. An empty parameter leaves it
		// null, which modoValido rejects.
		if (super.getModo() == null) {
			String modo = getParameterService().getParameter(PARAMETRO_MODO);
			if (!NullUtil.isEmpty(modo)) {
				this.setModo(modo);
			}
		}
		return super.getModo();
	}
	
	public Boolean getInicializado() {
		return this.inicializado;
	}
	
	public void setInicializado(Boolean inicializado) {
		this.inicializado = inicializado;
	}
	
	public Pojo getPojo() {
		// The null check comes before initialization, so a pojo must be injected before first
		// access.
		if (this.pojo == null) {
			throw new ConfigurationException("Pojo não definido");
		}
		this.confereInicializacao();
		return this.pojo;
	}
	
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}
	
	public Collection<Pojo> getCollection() {
		this.confereInicializacao();
		if (this.collection == null) {
			this.collection = new ArrayList<Pojo>();
		}
		return this.collection;
	}
	
	public void setCollection(Collection<Pojo> collection) {
		this.collection = collection;
	}
	
	public String getColecaoSerializada() {
		// Line breaks are stripped so the serialized text is a single line; setColecaoSerializada
		// reverses the conversion.
		return ClassUtil.objetoParaString(this.getCollection()).replace("\n", "").replace("\r", "");
	}
	
	@SuppressWarnings("unchecked")
	public void setColecaoSerializada(String colecaoSerializada) {
		// A null or empty string clears the collection, and getCollection then replaces the null
		// with a new empty list.
		if (!NullUtil.isEmpty(colecaoSerializada)) {
			this.setCollection((Collection<Pojo>) ClassUtil.stringParaObjeto(colecaoSerializada));
		} else {
			this.setCollection(null);
		}
	}
	
	public Integer getQuantidade() {
		return this.getCollection().size();
	}
	
	@Override
	public Helper getHelper() {
		if (this.helper == null) {
			throw new ConfigurationException("Helper não definido");
		}
		// Rebound to this bean on every access, so the returned helper always works on this
		// instance.
		this.helper.setBean(this);
		return this.helper;
	}
	
	public void setHelper(Helper helper) {
		this.helper = helper;
	}
	
	public HttpParameterService getParameterService() {
		if (this.parameterService == null) {
			throw new ConfigurationException("ParameterService não configurado");
		}
		return this.parameterService;
	}
	
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
	
	public ValidationService<Pojo> getValidationService() {
		if (this.validationService == null) {
			throw new ConfigurationException("ValidationService não configurado");
		}
		return this.validationService;
	}
	
	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}
	
	@Override
	public Boolean getAutorizado() {
		logger.debug("Entrando em getAutorizado()");
		if (!this.modoValido(this.getModo())) {
			return false;
		}
		// Without manipulation permission only consulta is authorized. For example, modo=alteracao
		// with manipulacao absent gives false.
		if (!this.getPermiteManipulacao() && !"consulta".equals(this.getModo())) {
			return false;
		}
		return true;
	}
	
	public Boolean getPermiteManipulacao() {
		if (this.permiteManipulacao == null) {
			// Read once and cached. An absent or empty value means false, and so does any text
			// other than "true" in any letter case, per Boolean.parseBoolean.
			String permissao = this.getParameterService().getParameter(PARAMETRO_MANIPULACAO);
			if (NullUtil.isEmpty(permissao)) {
				this.permiteManipulacao = false;
			} else {
				this.permiteManipulacao = Boolean.parseBoolean(permissao);
			}
		}
		return this.permiteManipulacao;
	}
	
	public void setPermiteManipulacao(Boolean permiteManipulacao) {
		this.permiteManipulacao = permiteManipulacao;
	}
	
	@Override
	public String executarInclusao() {
		logger.info("Entrando em executarInclusao()");
		this.getHelper().processaParaGravacao();
		// Validation, including the duplicate check, runs after the helper has prepared the pojo
		// and before the add, so a failing element never enters the collection.
		this.valida();
		this.getCollection().add(this.getPojo());
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}
	
	@Override
	public void prepararAlteracao() {
		logger.info("Entrando em prepararAlteracao()");
		// nada a fazer aqui...
	}
	
	@Override
	public String executarAlteracao() {
		logger.info("Entrando em executarAlteracao()");
		this.getHelper().processaParaGravacao();
		// Unlike inclusion, only the validation service runs here; validaPojoDuplicado is not
		// called.
		this.getValidationService().valida(this.getPojo(), "");
		// Finding the old entry depends on the pojo's equals. In an ArrayList the replaced element
		// moves to the end.
		this.getCollection().remove(this.getPojo());
		this.getCollection().add(this.getPojo());
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}
	
	@Override
	public String executarExclusao() {
		logger.info("Entrando em executarExclusao()");
		this.getHelper().processaParaGravacao();
		// Removal also depends on equals; when no equal element exists the collection is left
		// unchanged.
		this.getCollection().remove(this.getPojo());
		return DESTINO_EXCLUSAO;
	}
	
	@Override
	public String executarCancelamento() {
		logger.info("Entrando em executarCancelamento()");
		return null;
	}
	
	@Override
	public Boolean getAlterarEnabled() {
		// This and the next two getters disable the button without manipulation permission,
		// whatever the inherited rule says.
		if (!this.getPermiteManipulacao()) {
			return false;
		}
		return super.getAlterarEnabled();
	}
	
	@Override
	public Boolean getConfirmarEnabled() {
		if (!this.getPermiteManipulacao()) {
			return false;
		}
		return super.getConfirmarEnabled();
	}
	
	@Override
	public Boolean getExcluirEnabled() {
		if (!this.getPermiteManipulacao()) {
			return false;
		}
		return super.getExcluirEnabled();
	}
	
	protected synchronized void confereInicializacao() {
		logger.debug("Entrando em confereInicializacao()");
		// A reset=true request clears the flag only the first time in that request, tracked by the
		// request-scope marker. A set flag then returns early.
		if ("true".equals(NullUtil.stringNotNull(this.getParameterService().getParameter(PARAMETRO_RESET))) && !NullUtil.booleanNotNull((Boolean) this.getParameterService().getRequestScope().get(PARAMETRO_RESET_PROCESSADO))) {
			this.setInicializado(false);
			this.getParameterService().getRequestScope().put(PARAMETRO_RESET_PROCESSADO, true);
		}
		if (NullUtil.booleanNotNull(this.getInicializado())) {
			return;
		}
		// The flag is set before efetuaInicializacao so the nested getPojo and getCollection calls
		// it makes return at once instead of recursing.
		this.setInicializado(true);
		this.efetuaInicializacao();
		// After initialization the helper prepares the pojo for display.
		this.getHelper().processaParaExibicao();
	}
	
	protected void efetuaInicializacao() {
		// Every initialization resets retornarTela to false.
		this.setRetornarTela(false);
		if (this.existemParametrosInicializacao()) {
			// Clearing the mode forces getModo on the next line to re-read the request parameter
			// instead of keeping an earlier mode.
			super.setModo(null);
			String chave = this.getParameterService().getParameter(PARAMETRO_CHAVE);
			String modo = this.getModo();
			String colecaoSerializada = this.getParameterService().getParameter(PARAMETRO_COLECAO);
			// The collection is restored before limpa or consulta, so busca searches the
			// collection just received.
			this.setColecaoSerializada(colecaoSerializada);
			if ("inclusao".equals(modo)) {
				this.limpa();
			} else {
				this.consulta(chave);
			}
		}
	}
	
	protected boolean existemParametrosInicializacao() {
		// Any one of chave, modo or colecao is enough. With none of them the bean keeps its
		// current state.
		if (NullUtil.isEmpty(this.getParameterService().getParameter(PARAMETRO_CHAVE)) && NullUtil.isEmpty(this.getParameterService().getParameter(PARAMETRO_MODO)) && NullUtil.isEmpty(this.getParameterService().getParameter(PARAMETRO_COLECAO))) {
			return false;
		}
		return true;
	}
	
	protected void consulta(String chave) {
		logger.debug("Entrando em consulta(" + chave + ")");
		this.decodificaChave(chave);
		this.consulta();
	}
	
	protected void consulta() {
		logger.debug("Entrando em consulta()");
		Pojo pojo = this.getPojo();
		// With an empty collection the decoded pojo is kept as it is. Otherwise busca must return
		// the matching element, and null means the key matched nothing.
		if ((this.getCollection() != null) && (this.getCollection().size() > 0)) {
			pojo = this.busca(pojo);
			if (pojo == null) {
				throw new ValidationException("Registro não encontrado.");
			}
		}
		this.setPojo(pojo);
	}
	
	protected boolean modoValido(String modo) {
		logger.debug("Entrando em modoValido(" + modo + ")");
		// Only consulta, inclusao and alteracao pass; anything else, null included, is logged as
		// an error.
		if (!"consulta".equals(modo) && !"inclusao".equals(modo) && !"alteracao".equals(modo)) {
			logger.error("Modo desconhecido: " + modo);
			return false;
		}
		return true;
	}
	
	protected void valida() {
		this.getValidationService().valida(this.getPojo(), "");
		this.validaPojoDuplicado();
	}
	
	protected void validaPojoDuplicado() {
		if (this.isPojoDuplicado()) {
			throw new ValidationException(this.descreve(this.getPojo()) + " está duplicado. Verifique os dados informados e tente novamente.");
		}
	}
	
	protected boolean isPojoDuplicado() {
		// Stops at the first element the two-argument overload reports as a duplicate. With the
		// default overload the result is false.
		for (Pojo pj : this.getCollection()) {
			if (this.isPojoDuplicado(this.getPojo(), pj)) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean isPojoDuplicado(Pojo pojo1, Pojo pojo2) {
		// por default entende que os objetos são únicos.
		return false;
	}
	
	/**
	 * Must return the collection element that matches the given pojo, or null when none does;
	 * consulta turns null into a validation error.
	 */
	protected abstract Pojo busca(Pojo pojo);
	
	protected String descreve(Pojo pojo) {
		return "Este elemento";
	}
	
	/**
	 * Called during initialization in inclusao mode, in place of a lookup.
	 */
	protected abstract void limpa();
	
	/**
	 * Receives the raw chave parameter, which may be null or empty. It runs just before consulta
	 * reads getPojo, so values it sets on the pojo are what busca receives.
	 */
	protected abstract void decodificaChave(String chave);
	
	@Override
	public Boolean getRetornarTela() {
		// Reading this property also triggers initialization, so the request parameters are
		// processed even when the page reads it first.
		this.confereInicializacao();
		return super.getRetornarTela();
	}
	
	@Override
	public void setRetornarTela(Boolean retornarTela) {
		super.setRetornarTela(retornarTela);
	}
	
}
