/*
 * Backs the dialog that configures price import from a spreadsheet. A non-null uploaded file is
 * passed at once to enviarPlanilha, which feeds its stream into the CachePlanilhaHelper. That
 * helper then supplies the tab names and the cells of the selected tab. The description and
 * branches are taken from the current config only until the form sets them. gravar copies the
 * bean's fields and the cached spreadsheet into the config and saves it through the facade.
 * consulta fills the same state from a saved config.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.facade.ConfiguracaoImportaPrecoCadastroFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.basico.view.bean.importa.ConfiguracaoImportaPrecoPlanilhaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.CachePlanilhaHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ConfiguracaoImportaPrecoPlanilhaBeanImpl extends GenericDialogoManutencaoBean 
	implements ConfiguracaoImportaPrecoPlanilhaBean {
	
	private static final Logger logger = 
			Logger.getLogger(ConfiguracaoImportaPrecoPlanilhaBeanImpl.class);
	
	private CachePlanilhaHelper cachePlanilhaHelper;
	private JSONConverterService<ConfigImportaPrecoPlanilha> jsonConverter;
	private String idConfig;
	private String guiaSelecionada;
	private String descricao;
	private Filial[] filiais;
	private ConfigImportaPrecoPlanilha config;
	private UploadedFile arquivoPlanilha;

	/**
	 * Set only after a stream has been processed successfully. A repeated enviarPlanilha call
	 * returns early instead of reading the file again.
	 */
	private boolean planilhaEnviada = false;
	
	/* (non-Javadoc)
	 * @see com.ats.basico.view.bean.importa.ConfiguracaoImportaPrecoPlanilhaBean#getCelulas()
	 */
	@Override
	public CelulaPlanilha[][] getCelulas() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getCelulas()");
		}
		confereInicializacao();
		// Returns null when no tab is selected. Otherwise the cells come from the cache, looked up
		// by the tab name.
		if (getGuiaSelecionada() == null) {
			return null;
		}
		return getCachePlanilhaHelper().getCelulas(getGuiaSelecionada());
	}

	/* (non-Javadoc)
	 * @see com.ats.basico.view.bean.importa.ConfiguracaoImportaPrecoPlanilhaBean#getGuiasDisponiveis()
	 */
	@Override
	public Collection<String> getGuiasDisponiveis() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getGuiasDisponiveis()");
		}
		confereInicializacao();
		return getCachePlanilhaHelper().getGuiasDisponiveis();
	}
	
	/**
	 * @return the idConfig
	 */
	public String getIdConfig() {
		confereInicializacao();
		return idConfig;
	}

	/**
	 * @param idConfig the idConfig to set
	 */
	public void setIdConfig(String idConfig) {
		this.idConfig = idConfig;
	}

	/**
	 * @return the guiaSelecionada
	 */
	public String getGuiaSelecionada() {
		confereInicializacao();
		return guiaSelecionada;
	}

	/**
	 * @param guiaSelecionada the guiaSelecionada to set
	 */
	public void setGuiaSelecionada(String guiaSelecionada) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setGuiaSelecionada("+guiaSelecionada+")");
		}
		this.guiaSelecionada = guiaSelecionada;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getDescricao()");
		}
		confereInicializacao();
		// The config value is used only while the field is null, so a description already set by
		// the form wins.
		if (descricao == null && getConfig() != null) {
			descricao = getConfig().getDescricao();
		}
		return descricao;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setDescricao("+descricao+")");
		}
		this.descricao = descricao;
	}

	/**
	 * @return the filiais
	 */
	public Filial[] getFiliais() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getFiliais()");
		}
		confereInicializacao();
		// The config's branch collection is copied into an array once. If that collection is null,
		// the field stays null.
		if (filiais == null && getConfig() != null) {
			Collection<Filial> colecao = getConfig().getFiliais();
			if (colecao != null) {
				filiais = colecao.toArray(new Filial[colecao.size()]);
			}
		}
		return filiais;
	}

	/**
	 * @param filiais the filiais to set
	 */
	public void setFiliais(Filial[] filiais) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setFiliais("+filiais+")");
		}
		this.filiais = filiais;
	}

	/**
	 * @return the arquivoPlanilha
	 */
	public UploadedFile getArquivoPlanilha() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getArquivoPlanilha()");
		}
		return arquivoPlanilha;
	}

	/**
	 * @param arquivoPlanilha the arquivoPlanilha to set
	 */
	public void setArquivoPlanilha(UploadedFile arquivoPlanilha) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setArquivoPlanilha("+arquivoPlanilha+")");
		}
		this.arquivoPlanilha = arquivoPlanilha;
		// Setting a non-null file processes the upload at once, while JSF is updating the model.
		// A new file is processed even when an earlier request of this view already sent one.
		if (arquivoPlanilha != null) {
			planilhaEnviada = false;
			enviarPlanilha();
		}
	}

	/**
	 * @return the config
	 */
	public ConfigImportaPrecoPlanilha getConfig() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getConfig()");
		}
		if (config == null) {
			config = new ConfigImportaPrecoPlanilha();
		}
		return config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(ConfigImportaPrecoPlanilha config) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setConfig("+config+")");
		}
		this.config = config;
	}

	public String selecionarGuia() {
		logger.info("Entrando em selecionarGuia()");
		FacesContext context = FacesContext.getCurrentInstance();
		Map<String, String> map = context.getExternalContext().getRequestParameterMap();
		// The tab name comes from the request parameter rather than from a bound value. A missing
		// parameter sets it to null, so getCelulas then returns null.
		setGuiaSelecionada(map.get("guiaSelecionada"));
		return null;
	}

	public String testar() {
		logger.info("Entrando em testar()");
		
		return null;
	}

	public String gravar() {
		logger.info("Entrando em gravar()");
		ConfigImportaPrecoPlanilha config = getConfig();
		// A blank idConfig leaves the config's id as it is. Non-numeric text makes Long.parseLong
		// throw NumberFormatException.
		if (!NullUtil.isEmpty(getIdConfig())) {
			config.setId(Long.parseLong(getIdConfig()));
		}
		config.setNomeGuia(getGuiaSelecionada());
		config.setDescricao(getDescricao());
		if (getFiliais() != null) {
			config.setFiliais(Arrays.asList(getFiliais()));
		} else {
			config.setFiliais(null);
		}
		// The spreadsheet saved with the config is whatever the cache helper holds now, either
		// from an upload or from consulta.
		config.setPlanilha(getCachePlanilhaHelper().getPlanilha());
		getFacade().salva(config);
		return null;
	}

	public String enviarPlanilha() {
		logger.info("Entrando em enviarPlanilha()");
		if (planilhaEnviada) {
			logger.debug("Rotina de envio de planilha já chamada nesta requisição.");
			return null;
		}
		try {
	        if (getArquivoPlanilha()!=null) {
	        	logger.debug("Arquivo enviado: "+getArquivoPlanilha().getName()+
	        			" tipo: "+getArquivoPlanilha().getContentType());            	
	        }
	        
		    // A missing file or empty file name returns without setting planilhaEnviada, so a
		    // later call can still process a real file.
		    if (getArquivoPlanilha()==null || getArquivoPlanilha().getName()==null
		    		|| "".equals(getArquivoPlanilha().getName())) {
		    	return null;
		    }
		    
			getCachePlanilhaHelper().processaPlanilha(getArquivoPlanilha().getInputStream());
			planilhaEnviada = true;
			
		} catch (Throwable e) {
			// Any Throwable, including an Error, is wrapped in a RuntimeException, and
			// planilhaEnviada stays false.
			throw new RuntimeException("Erro ao realizar o upload da planilha",e);
		}
		return null;
	}

	public String getConfigJSON() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getConfigJSON()");
		}
		// getConfig creates an empty config when none is set, so this always serialises some
		// object.
		return getJsonConverter().toJSON(getConfig());
	}

	public void setConfigJSON(String json) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setConfigJSON("+json+")");
		}
		try {
			setConfig(getJsonConverter().fromJSON(json));
		} catch (Exception e) {
			// The failure is reported through the message service. A ConverterException is then
			// thrown so JSF treats the submitted JSON as a conversion error, and the current
			// config is left unchanged.
			getMsgService().exception(e);
			throw new ConverterException("Erro ao converter string JSON para objeto.",e);
		}
	}

	@Override
	public String executarInclusao() {
		logger.info("Entrando em executarInclusao()");
		// Inclusion and alteration run the same steps: the helper processes the data, gravar saves
		// it, and each returns its own confirmation outcome.
		getHelper().processaParaGravacao();
		gravar();
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	public void prepararAlteracao() {
		logger.info("Entrando em prepararAlteracao()");
		// Nada a fazer jah que consulta ja fez tudo
	}

	public String executarAlteracao() {
		logger.info("Entrando em executarAlteracao()");
		getHelper().processaParaGravacao();
		gravar();
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	@Override
	public String executarExclusao() {
		logger.info("Entrando em executarExclusao()");
		getHelper().processaParaGravacao();
		return DESTINO_EXCLUSAO;
	}

	protected void consulta(String chave) {
		setIdConfig(chave);
		ConfigImportaPrecoPlanilha config = getFacade().carrega(chave);
		// The cached spreadsheet is replaced before the tab name is set, so the cells for that tab
		// come from the loaded config. Branches are copied only when the loaded list is non-empty.
		getCachePlanilhaHelper().setPlanilha(config.getPlanilha());
		setConfig(config);
		setGuiaSelecionada(config.getNomeGuia());
		setDescricao(config.getDescricao());
		Collection<Filial> filiais = config.getFiliais();
		if (!NullUtil.isEmpty(filiais)) {
			setFiliais(filiais.toArray(new Filial[filiais.size()]));
		}
	}

	public String getIdCache() {
		return getCachePlanilhaHelper().getIdCache();
	}

	public void setIdCache(String id) {
		getCachePlanilhaHelper().setIdCache(id);
	}
	
	public CachePlanilhaHelper getCachePlanilhaHelper() {
		// Every access to tabs, cells, the cache id or the spreadsheet being saved passes through
		// here. It fails with ConfigurationException until a helper has been injected.
		if (cachePlanilhaHelper == null) {
			throw new ConfigurationException("Helper de cache de planilha não configurado.");
		}
		return cachePlanilhaHelper;
	}

	public void setCachePlanilhaHelper(CachePlanilhaHelper cachePlanilhaHelper) {
		this.cachePlanilhaHelper = cachePlanilhaHelper;
	}

	public JSONConverterService<ConfigImportaPrecoPlanilha> getJsonConverter() {
		if (jsonConverter == null) {
			throw new ConfigurationException("Serviço de configuração de JSON não informado.");
		}
		return this.jsonConverter;
	}

	public void setJsonConverter(JSONConverterService<ConfigImportaPrecoPlanilha> jsonConverter) {
		this.jsonConverter = jsonConverter;
	}

	@Override
	public ConfiguracaoImportaPrecoCadastroFacade getFacade() {
		// The cast holds when the facade was set through the typed setFacade below.
		return (ConfiguracaoImportaPrecoCadastroFacade) super.getFacade();
	}

	public void setFacade(ConfiguracaoImportaPrecoCadastroFacade facade) {
		super.setFacade(facade);
	}
	
}
