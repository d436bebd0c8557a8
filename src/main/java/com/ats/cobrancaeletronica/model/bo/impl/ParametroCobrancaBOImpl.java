/*
 * Business object for ParametroCobranca that keeps two things in step with each database record: a
 * configuration file held by a remote web service, and a numeric generator named "modalidade_"
 * plus the record id. After an insert it uploads the file and creates the generator. An update
 * replaces the file only when new bytes were supplied. A delete is refused for parameters already
 * used in movements; a successful delete then removes the file and the generator. Each remote call
 * takes a fresh port from the locator, identifies the branch by the digits of its CPF/CNPJ and the
 * parameter by its id, and turns connection failures into ValidationException.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceserviceLocator;
import com.ats.cobrancaeletronica.webservice.tipo.TConfirmaOperacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class ParametroCobrancaBOImpl <Pojo extends ParametroCobranca> extends GenericBO<Pojo,Long> implements ParametroCobrancaBO <Pojo> {

	private static final long serialVersionUID = -794898413480561383L;

	private final static Logger logger = Logger.getLogger(ParametroCobrancaBOImpl.class);
	
	/**
	 * Supplies the current branch, used by valida when a parameter has no filial.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Wraps the Filial in a PessoaDecorator so that its CPF/CNPJ can be read for the remote calls.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private FilialBO<Filial> filialBO;

	/**
	 * Holds one generator per parameter, named from its id, for example "modalidade_42" for id 42.
	 */
	private GeradorNumericoDinamico geradorNumericoDinamico;
	
	/**
	 * Every remote method asks this locator for a new port before calling the service.
	 */
	private ICobrancaEletronicaWebServiceserviceLocator webServiceLocator;
	
	/**
	 * Overwritten at the start of each remote method, so it always holds the port from the most
	 * recent call on this instance.
	 */
	private ICobrancaEletronicaWebService webService;
	
	/**
	 * @see com.ats.framework.model.bo.impl.GenericBO#aposInclusao(Persistent) 
	 */
	@Override
	protected void aposInclusao(Pojo pojo) {
		logger.debug("Entrando em aposInclusao(" + pojo + ")");
		// Runs after the insert, so the id used as the remote file key and in the generator name
		// is already assigned. If the upload fails, a ValidationException skips both the generator
		// creation and super.aposInclusao.
		gravaArquivoCobreBem(pojo);
		geradorNumericoDinamico.criaGenerator("modalidade_" + pojo.getId() );
		super.aposInclusao(pojo);
	}

	/**
	 * @see com.ats.framework.model.bo.impl.GenericBO#exclui(Persistent) 
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		ParametroCobrancaDAO<Pojo> modalidadeDAO = (ParametroCobrancaDAO<Pojo>) getDao();
		// The usage check comes before any deletion, and its error is reported through
		// ValidationUtil.trataMensagens.
		if (modalidadeDAO.verificaParametroCobrancaJaUtilizado(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este parâmetro de cobrança já foi utilizado em movimentações e não pode ser excluído.");
			ValidationUtil.trataMensagens(msg);
		}
		Boolean excluiu = super.exclui(pojo);
		// The remote file and the generator are removed only when super.exclui reports success, so
		// a failed delete leaves them in place.
		if (excluiu){
			removeArquivoCobrebem(pojo);
			getGeradorNumericoDinamico().excluiGenerator("modalidade_" + pojo.getId() );
		}
		return excluiu;
	}
	
	/**
	 * @see com.ats.framework.model.bo.impl.GenericBO#aposAlteracao(Persistent) 
	 */
	@Override
	protected void aposAlteracao(Pojo pojo) {
		logger.debug("Entrando em aposAlteracao(" + pojo + ")");
		// The file is replaced only when new bytes were uploaded. The remove step accepts "O
		// arquivo não existe.", so a missing remote file does not block the upload that follows.
		if (pojo.getArquivoConfig() != null){
			removeArquivoCobrebem(pojo);
			gravaArquivoCobreBem(pojo);
		}
		super.aposAlteracao(pojo);
	}

	
	/**
	 * @see com.ats.framework.model.bo.impl.GenericBO#valida(Persistent) 
	 */
	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em valida(" + pojo + ")");
		
		ListaMensagens msg = new ListaMensagens();
		
		// The default branch must be set before the remote check below, because that check
		// decorates pojo.getFilial() to get the CPF/CNPJ.
		if (pojo.getFilial() == null){		
			pojo.setFilial(getFilialBO().busca(getAcessoService().getFilial()));
		};

		// All errors are collected first and reported together further down, so the user sees
		// every missing field at once.
		if (pojo.getBanco() == null){
			msg.adicionarErro("O preenchimento do campo banco é obrigatório.");			
		};
		
		if (pojo.getAgenciaBancaria() == null){
			msg.adicionarErro("O preenchimento do campo agência bancária é obrigatório.");			
		};

		if (pojo.getContaBancaria() == null){
			msg.adicionarErro("O preenchimento do campo conta corrente é obrigatório.");			
		};

		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		};

		// A new record always needs an uploaded file. A saved record needs one only when the
		// service reports that no file exists, which means one remote call each time a saved
		// record is validated.
		if (pojo.getId() == null) {
			if (pojo.getArquivoConfig() == null) {
				msg.adicionarErro("O preenchimento do campo arquivo de configuração é obrigatório.");
			};
		} else {
			if (!existeArquivoCobreBem(pojo)) {
				if (pojo.getArquivoConfig() == null) {
					msg.adicionarErro("O preenchimento do campo arquivo de configuração é obrigatório.");
				};
			}
		};
		if (pojo.getCarteiraInterna() == null){
			msg.adicionarErro("O preenchimento do campo carteira interna no sistema é obrigatório.");
		};

		// A null protest term is allowed; otherwise it must be 0 to 99, so 100 or -1 adds an
		// error.
		if (pojo.getPrazoProtesto()!=null && (pojo.getPrazoProtesto()<0 || pojo.getPrazoProtesto()>99)){
			msg.adicionarErro("O valor do campo prazo de protesto deve ser maior ou igual a 0 e menor que 100.");
		};

		if (pojo.getAgenciaMovBanc() == null){
			msg.adicionarErro("O preenchimento do campo agência para movimentações é obrigatório.");
		};
		
		if (pojo.getContaMovBanc() == null){
			msg.adicionarErro("O preenchimento do campo conta corrente para movimentações é obrigatório.");
		};

		if (NullUtil.isEmpty(pojo.getTipoOperacao())){
			// Defaults an empty operation type to "000"; like the filial default, this is applied
			// even when other errors are found.
			pojo.setTipoOperacao("000");
		};

		
		// The collected errors are handed over before super.valida runs.
		ValidationUtil.trataMensagens(msg);
		
		return super.valida(pojo);
	}


	/**
	 * Verifica se jah existe uma arquivo de configuração no CobreBem para esse Parâmetro de Cobrança.
	 * 
	 * @param pojo
	 * @return boolean true se o arquivo já existe, false caso contrário.
	 */
	private boolean existeArquivoCobreBem(Pojo pojo) {
		try {
			setWebService(getWebServiceLocator().getICobrancaEletronicaWebServicePort());
			PessoaDecorator pesDec = decora(pojo.getFilial());
			// Only the digits of the CPF/CNPJ are sent, for example "123.456.789-00" becomes
			// "12345678900"; the parameter id is the file key, so the caller must have a saved
			// record.
			Boolean existeArquivo = getWebService().existeArquivoCobreBem(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), pojo.getId().toString());
			if (!existeArquivo) {
				return false;
			}
			return true;			
		} catch (ServiceException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			// Walks the cause chain, and for each BatchUpdateException logs every SQLException
			// linked through getNextException.
			for (Throwable x = e; x != null; x = x.getCause()){
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			// The caller gets only this generic ValidationException; the original exception
			// reaches the log alone.
			throw new ValidationException("Erro ao validar arquivo de configuração.");
		} catch (RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			for (Throwable x = e; x != null; x = x.getCause()){
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			throw new ValidationException("Erro ao validar arquivo de configuração.");
		}
	}

	/**
	 * @see com.ats.framework.model.bo.ExibicaoBO#inicializaParaExibicao(Object)
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		logger.debug("Entrando em inicializaParaExibicao(" + pojo + ")");
		
		// Initializes the branch and its segment, and initializes the state only when both the
		// address and the city are present.
		PersistentUtil.inicializa(pojo.getFilial());
		if (pojo.getFilial() != null) {
			getFilialBO().inicializaParaExibicao(pojo.getFilial());
			PersistentUtil.inicializa(pojo.getFilial().getSegmento());
			if (pojo.getFilial().getEndereco() != null
					&& pojo.getFilial().getEndereco().getCidade() != null)
				PersistentUtil.inicializa(pojo.getFilial().getEndereco().getCidade().getEstado());
		};
		
		PersistentUtil.inicializa(pojo.getBanco());

		PersistentUtil.inicializa(pojo.getAgenciaBancaria());

		PersistentUtil.inicializa(pojo.getContaBancaria());
		
		PersistentUtil.inicializa(pojo.getCarteiraInterna());

		PersistentUtil.inicializa(pojo.getAgenciaMovBanc());

		PersistentUtil.inicializa(pojo.getContaMovBanc());
		
		// For saved records, a blank nomeArquivoConfig marks that the service has no file; this
		// makes a remote call each time a record is prepared for display.
		if (pojo.getId() != null && !existeArquivoCobreBem(pojo)){
			pojo.setNomeArquivoConfig("");
		}
	}

	/**
	 * Grava o arquivo de configuração do CobreBem
	 * 
	 * @param pojo
	 */
	public void gravaArquivoCobreBem(Pojo pojo) {

		logger.debug("Entrando em gravaArquivoCobreBem(" + pojo + ")");
		
		try {
			setWebService(getWebServiceLocator().getICobrancaEletronicaWebServicePort());
			PessoaDecorator pesDec = decora(pojo.getFilial());
			// The uploaded bytes are decoded as UTF-8.
			String conteudoArquivo = new String(pojo.getArquivoConfig(), Charset.forName("UTF-8"));
			// The file is stored under the branch's CPF/CNPJ digits and the parameter id, the same
			// key that existeArquivoCobreBem and removeArquivoCobrebem use.
			TConfirmaOperacao gravouArquivo = getWebService().gravarArquivoCobreBem(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), pojo.getId().toString(), conteudoArquivo);
			// A reply saying the operation did not run is raised as ValidationException, just like
			// a connection failure.
			if (!gravouArquivo.isExecutou()) {
				throw new ValidationException("Erro ao gravar arquivo de configuração.");
			}
		} catch (ServiceException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			for (Throwable x = e; x != null; x = x.getCause()){
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			throw new ValidationException("Erro gravar arquivo de configuração.");
		} catch (RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			for (Throwable x = e; x != null; x = x.getCause()){
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			throw new ValidationException("Erro gravar arquivo de configuração.");
		}
		// The bytes are cleared only after a successful upload, so a later aposAlteracao on the
		// same instance without a new upload does not send them again.
		pojo.setArquivoConfig(null);
	}

	/**
	 * Removendo o arquivo de configuração do CobreBem
	 * 
	 * @param pojo
	 */
	public void removeArquivoCobrebem(Pojo pojo) {
		
		logger.debug("Entrando em removeArquivoCobrebem(" + pojo + ")");
		
		try {
			setWebService(getWebServiceLocator().getICobrancaEletronicaWebServicePort());
			PessoaDecorator pesDec = decora(pojo.getFilial());
			TConfirmaOperacao removeuArquivo = getWebService().removerArquivoCobreBem(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), pojo.getId().toString());
			// A failed removal is ignored only when the error text is exactly "O arquivo não
			// existe.", which lets deletes and replacements go ahead when no remote file exists.
			if (!removeuArquivo.isExecutou() && !removeuArquivo.getErro().equals("O arquivo não existe.")) {
				throw new ValidationException("Erro ao remover arquivo de configuração.");
			}
		} catch (ServiceException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			for (Throwable x = e; x != null; x = x.getCause()){				
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			throw new ValidationException("Erro ao remover arquivo de configuração.");
		} catch (RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ",e);
			for (Throwable x = e; x != null; x = x.getCause()){
				if (x instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) x; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}
			throw new ValidationException("Erro ao remover arquivo de configuração.");
		}
	}
	
	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return Serviço de acesso 
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Stops with ConfigurationException as soon as the access service is needed but was never
		// injected; the decorator factory and filial BO getters do the same.
		if (acessoService == null)
			throw new ConfigurationException("Serviço de acesso não informado.");
		return acessoService;
	}

	/**
	 * @param <T>
	 * @param <W>
	 * @param t
	 * @return decorator do objeto
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The result type is chosen by the caller; if the factory returns a different wrapper, the
		// caller fails with ClassCastException at its assignment.
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * @param decoratorFactory the decoratorFactory to set
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return the decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null)
			throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}
	
	/**
	 * @param filialBO the filialBO to set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * @return the filialBO
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não informado.");
		return filialBO;
	}

	/**
	 * @param geradorNumericoDinamico the geradorNumericoDinamico to set
	 */
	public void setGeradorNumericoDinamico(GeradorNumericoDinamico geradorNumericoDinamico) {
		this.geradorNumericoDinamico = geradorNumericoDinamico;
	}

	/**
	 * @return the geradorNumericoDinamico
	 */
	public GeradorNumericoDinamico getGeradorNumericoDinamico() {
		return geradorNumericoDinamico;
	}

	/**
	 * @return the webServiceLocator
	 */
	public ICobrancaEletronicaWebServiceserviceLocator getWebServiceLocator() {
		return webServiceLocator;
	}

	/**
	 * @param webServiceLocator the webServiceLocator to set
	 */
	public void setWebServiceLocator(ICobrancaEletronicaWebServiceserviceLocator webServiceLocator) {
		this.webServiceLocator = webServiceLocator;
	}

	/**
	 * @return the webService
	 */
	public ICobrancaEletronicaWebService getWebService() {
		return webService;
	}

	/**
	 * @param webService the webService to set
	 */
	public void setWebService(ICobrancaEletronicaWebService webService) {
		this.webService = webService;
	}

	/**
	 * @see com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO#listaBancosComParametro()
	 */
	@Override
	public List<Banco> listaBancosComParametro() {
		// Lists the banks that have parameters by delegating to the DAO, which decides what counts
		// as having a parameter.
		return ((ParametroCobrancaDAO<Pojo>) getDao()).listaBancosComParametro();
	}

}
