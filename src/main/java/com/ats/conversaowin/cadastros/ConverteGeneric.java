/*
 * Provides the shared flow for moving one table of a Delphi database into Java entities through a
 * BO bean. valida and converte first count the table's rows through totalRegistrosDelphi, and they
 * stop when the count is zero or the query fails. Otherwise each row is filled into a
 * PersistentImpl by the subclass's preencheDados and saved through the BO. Its new Java code is
 * then paired with the Delphi row by gravarNovoCodigo in the repository held as repoGravaId. The
 * BO, decorator factory and code generator must be set before use, because their getters throw
 * ConfigurationException while they are unset.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.FuncoesUtil;
import com.ats.conversaowin.validator.ValidacaoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public abstract class ConverteGeneric {
	/**
	 * Passed to preencheDados so that one filler serves checking, inserting and updating; valida
	 * passes Validacao and the two-argument overload passes Inclusao.
	 */
	public static enum TOperacao {Validacao, Inclusao, Alteracao};
	
	private final Logger logger = Logger.getLogger(this.getClass());
	
	private ApplicationContext applicationContext;
	private String caminhoBDDelphi;
	private String nomeTabelaDelphi;
	private String nomeBeanBO;
	private ValidacaoUtil validacaoUtil;
	private FuncoesUtil funcoesUtil;	
	private GeradorNumerico geradorCodigoPessoa;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Left null here, so a subclass constructor or setGenericBO must set it; valida calls it
	 * directly, and getGenericBO throws while it is null.
	 */
	protected BO genericBO;
	/**
	 * Repository that records which Java code each Delphi row became; getRepoGravaId obtains it
	 * lazily for the Delphi path.
	 */
	private GenericRepository repoGravaId;
	
	/**
	 * Stores the default bean name "genericBO", which a subclass constructor overrides before it
	 * looks up its own BO. A null context is accepted because getApplicationContext builds one on
	 * first use.
	 */
	public ConverteGeneric(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi){
		setNomeBeanBO("genericBO");
		setApplicationContext(applicationContext);
		setCaminhoBDDelphi(caminhoBDDelphi);
		setNomeTabelaDelphi(nomeTabelaDelphi);
	}
	
	/**
	 * Does the row-by-row work for converte, which has already zeroed the progress bar and set its
	 * maximum to the row count; any exception thrown here is rethrown by converte.
	 */
	abstract protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception;
	/**
	 * Fills pojo, or a new object when pojo is null, from the row the result set is on; operacao
	 * tells which step is asking.
	 */
	abstract protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception ;
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico) throws Exception{
		return preencheDados(rs, memoHistorico, null, TOperacao.Inclusao);
	}
	
	
	/**
	 * Pairs the saved entity's Java code with the Delphi row that rs is on, so it must be called
	 * before rs advances.
	 */
	abstract protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs);
	
	/**
	 * Returns the number of rows that raised ValidationException, plus one when another error
	 * ends the loop. It returns 0 without touching the progress bar when the count query gives 0
	 * or fails (-1).
	 */
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico){
		Integer totalRegistros = 0;
		
		totalRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());		
		if (totalRegistros <= 0) {
			getLogger().debug("===============Nenhum registro encontado na tabela \"" + getNomeTabelaDelphi() + "\".===========");
			return 0;
		}
		
		ResultSet rs = buscaRegistrosDelphi();
		Integer totalErros = 0;		
		
		barraProgresso.setValue(0);
		// A second count query supplies the progress maximum.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		// The repository's pairing store for this table is prepared and emptied before any row is
		// saved, so only this run's pairings remain.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		try {
			while(rs.next()){
				try {
					PersistentImpl pojoGeneric = null;
					// A null pojo is passed on every row, so each row is filled into a new object.
					pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
					genericBO.inclui(pojoGeneric);
					gravarNovoCodigo(pojoGeneric, rs);
					
				} catch (ValidationException e) {
					getLogger().warn("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi(), e);
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String exceptionAlerta : e.getMensagens().getAlertas()) {
							
						}
					}
					
					if (e.getMensagens().contemErros()){
						for (String exceptionErro : e.getMensagens().getErros()) {
							
						}					
					}
				}
				// Advanced after each row, whether it was saved or rejected.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}			
			
		} catch (Exception e) {
			totalErros++;
			getLogger().warn("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() +
					"\r\n Motivo: " + e.getMessage() + ".\r\n",e );
		}
		finally{
			try {
				fechaConexao(rs);				
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() +".\r\n", e);
			}				
		}

		return totalErros;
	}
	
	public void converte(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
		Integer totalRegistros = 0;
		
		totalRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());		
		if (totalRegistros <= 0) {
			getLogger().debug("===============Nenhum registro encontado na tabela \"" + getNomeTabelaDelphi() + "\".===========");
			return;
		}

		getLogger().debug("Iniciando a conversão da tabela " + getNomeTabelaDelphi() + ".");
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistros);
		
		try {
			converterDados(barraProgresso, memoHistorico);
		} catch (Exception e) {
			// A conversion that fails part way leaves its Delphi result set open; closing the
			// Delphi connections of this path closes it before the exception reaches the caller.
			fechaConexoesDelphi();
			throw e;
		}

		getLogger().debug("Tabela: \""+ getNomeTabelaDelphi() + "\". convertida com sucesso.");
	}
	
	/**
	 * Returns the row count, or -1 when the query fails or yields no row; the table name is placed
	 * into the SQL text as given. The finally block closes the statement and its connection on
	 * both paths.
	 */
	protected int totalRegistrosDelphi(String nomeTabela){
		int totalRegistros = -1;
		Statement sql = null;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery("Select count(*) as Total From " + nomeTabela);
	        
	        if(rs.next()){
	        	// Read by the alias Total; JDBC column labels match without regard to case.
	        	totalRegistros = rs.getInt("TOTAL");
	        }
	        fechaConexao(rs);
	        return totalRegistros;	        
	        
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
	        return -1;
		} finally {
			fechaConexao(sql);
		}
	}
	
	/**
	 * Opens a statement on the Delphi repository and returns its live result set. The caller owns
	 * it and closes it with fechaConexao(ResultSet), which also closes the statement and
	 * connection. On failure it logs the error and returns null.
	 */
	protected ResultSet buscaRegistrosDelphi(){
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
	        return sql.executeQuery("Select * From " + getNomeTabelaDelphi());
	        
		} catch (Exception ex) {
			getLogger().error("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage(), ex);
	        return null;
		}
	}

	/**
	 * Closes the statement behind rs, and through it the connection, before rs itself. Each close
	 * sits in its own try, so a failure is logged at trace level and the next close still runs; a
	 * null rs is ignored.
	 */
	protected void fechaConexao(ResultSet rs){
		if(rs == null) return;
		try{fechaConexao(rs.getStatement());}catch(Exception e){logger.trace("Problema ao fechar o Statement.", e);}
		try{rs.close();}catch(Exception e){logger.trace("Problema ao fechar o ResultSet.", e);}
	}
	
	/**
	 * Closes the statement's connection first and then the statement; each failure is logged at
	 * trace level without stopping the other.
	 */
	protected void fechaConexao(Statement sql){
		if(sql == null) return;
		try{sql.getConnection().close();}catch(Exception e){logger.trace("Problema ao fechar a conexão.", e);}
		try{sql.close();}catch(Exception e){logger.trace("Problema ao fechar o SQL.", e);}
	}
	
	protected void fechaConexoesDelphi(){
		getRepoGravaId().fechaConexoesDelphi();
	}
	
	
	
	/**
	 * Builds a file-system XML context from the two listed locations the first time it is needed
	 * with none set, and reuses it afterwards.
	 */
	public ApplicationContext getApplicationContext() {
		if (this.applicationContext == null) {
			this.applicationContext = new FileSystemXmlApplicationContext("classpath*:META-INF/spring-*.xml", "bin/conf/spring/*.xml");
		}
		return this.applicationContext;
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public ValidacaoUtil getValidacaoUtil() {
		if(validacaoUtil == null){			
			validacaoUtil = new ValidacaoUtil(getApplicationContext());
		}
		return validacaoUtil;
	}

	public void setValidacaoUtil(ValidacaoUtil validacaoUtil) {
		this.validacaoUtil = validacaoUtil;
	}

	public FuncoesUtil getFuncoesUtil() {
		if(funcoesUtil == null){
			funcoesUtil = new FuncoesUtil();
		}
		return funcoesUtil;
	}
	
	public String getCaminhoBDDelphi() {
		return caminhoBDDelphi;
	}

	public void setCaminhoBDDelphi(String caminhoBDDelphi) {
		this.caminhoBDDelphi = caminhoBDDelphi;
	}
	
	public Logger getLogger() {
		return logger;
	}

	public String getNomeTabelaDelphi() {
		return nomeTabelaDelphi;
	}

	public void setNomeTabelaDelphi(String nomeTabelaDelphi) {
		this.nomeTabelaDelphi = nomeTabelaDelphi;
	}
	
	/**
	 * The cast to W is unchecked, so the caller chooses the wrapper type, and a wrong choice fails
	 * with ClassCastException where the result is used.
	 */
	@SuppressWarnings("unchecked")
	public <T,W extends Wrapper<?>> W decora(T t){
		return (W) getDecoratorFactory().decora(t);
	}	
	
	/**
	 * There is no lazy lookup here: a factory must be given through the setter, otherwise this
	 * throws ConfigurationException.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null){
			throw new ConfigurationException("Bean smartDecoratorFactory não encontrado.");
		}
		return decoratorFactory;
	}
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
	public GeradorNumerico getGeradorCodigoPessoa() {
		if(geradorCodigoPessoa == null){
			throw new ConfigurationException("Bean geradorCodigoPessoa não encontrado.");
		}
		return geradorCodigoPessoa;
	}

	public void setGeradorCodigoPessoa(GeradorNumerico geradorCodigoPessoa) {
		this.geradorCodigoPessoa = geradorCodigoPessoa;
	}
	
	/**
	 * Throws ConfigurationException naming the bean from getNomeBeanBO while no BO has been set.
	 */
	public BO getGenericBO() {
		if (genericBO != null){
			return genericBO;			
		} else {
			throw new ConfigurationException("Bean " + getNomeBeanBO() + " não encontrado.");
		}
	}

	public void setGenericBO(BO<Persistent> genericBO) {
		this.genericBO = genericBO;
	}
	
	public String getNomeBeanBO() {
		return nomeBeanBO;
	}

	public void setNomeBeanBO(String nomeBeanBO) {
		this.nomeBeanBO = nomeBeanBO;
	}
	
	/**
	 * Lazily fetched from GenericRepository for the same Delphi path that the queries use.
	 */
	public GenericRepository getRepoGravaId() {
		if (repoGravaId == null) {
			repoGravaId = GenericRepository.getInstance(getCaminhoBDDelphi());
		}
		return repoGravaId;
	}

	public void setRepoGravaId(GenericRepository repoGravaId) {
		this.repoGravaId = repoGravaId;
	}
	
}
