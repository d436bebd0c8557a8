package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Classe Converte.
 */
public class ConverteCST extends ConverteGeneric {
	
	private ConverteCFOP converteCFOP;
	
	protected HashMap<String, CFOP> cfopJavaChaveCfop;
	protected HashMap<String, CST> cstJavaChaveCodigoCst;
	
	/**
	 * Construtor padrão
	 * 
	 * @param applicationContext - Spring Context
	 * @param caminhoBDDelphi - Caminho do banco de dados do Delphi
	 * @param nomeTabelaDelphi - Nome da tabela do Delphi
	 */
	public ConverteCST(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi){
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);	
		
		setNomeBeanBO("cSTBO");
		this.genericBO = (BO) getApplicationContext().getBean(this.getNomeBeanBO());
		
		// The CFOP map must be filled before any CST is read, since BuscaCFOPCSTDelphi resolves
		// every linked CFOP through it; genericBO must already be set because
		// buscaCSTJavaChaveCodigoCst reads through getGenericBO().
		cfopJavaChaveCfop = getConverteCFOP().buscaCFOPJavaChaveCfop();
		cstJavaChaveCodigoCst = buscaCSTJavaChaveCodigoCst();		
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl entity, ResultSet resultSet){
		
		try {
			// Links the Delphi codTribut to the Java id of the CST; an SQL error is only logged
			// and the row goes on without a link.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((CST) entity).getId(), resultSet.getString("codTribut"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico){
		
		// Buscas os registros no Delphi
		ResultSet r = buscaRegistrosDelphi();
		// Counts the rows rejected with ValidationException; any other exception ends the loop
		// and counts as one more error.
		int totalErros = 0;
		
		// Cria a tebela de relecionamente da conversão														
		getRepoGravaId().CriaTabela();
		// Remove os registros anteriores referente a mesma tabela.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		// The maximum is the Delphi row count and each row adds 1, whichever branch it takes.
		barraProgresso.setValue(0);
		// Informa o máximo de registros
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		
		try {
			while (r.next()){
				try {
						// Even in validation, a code unknown on the Java side is included for
						// real; a known code only gets its link recorded.
						if(!cstJavaChaveCodigoCst.containsKey(r.getString("codTribut"))){

							// Cria um novo CST
							PersistentImpl cst = null;
							// Cria um novo CST baseado no resultSet e substitui o criando aciam
							cst = preencheDados(r, memoHistorico, cst, ConverteGeneric.TOperacao.Validacao);
							// Inclui o CST
							genericBO.inclui(cst);
							// Grava o código novo na tabela de relecionamento. 
							gravarNovoCodigo(cst, r);
						
							
						} else {						
							
							// Cria um novo CST
							PersistentImpl cst = null;
							
							if(cstJavaChaveCodigoCst.containsKey(r.getString("codTribut"))){
								// Pega o CST que já existe baseado no código
								cst = cstJavaChaveCodigoCst.get(r.getString("codTribut"));							
							}
							
							if(cst != null){							
								// Grava o código novo na tabela de relecionamento. 
								gravarNovoCodigo(cst, r);
							}
							
							getLogger().debug("Validando cst: " + r.getString("codTribut"));	
						}
					
				} catch (ValidationException e) {
					// The row is skipped and the loop goes on with the next row.
					totalErros++;
					
					if (e.getMensagens().contemAlertas()) {
					    for (String alerta : e.getMensagens().getAlertas()) {
					    	LogUtil.addLog("Alerta ao validar cst " + r.getString("codTribut") + ": " + alerta + "\r\n");
					    
					    }
					}
					
					if (e.getMensagens().contemErros()) {
					    for (String erro : e.getMensagens().getErros()) {
					    	LogUtil.addLog("Erro ao validar cst " + r.getString("codTribut") + ": " + erro + "\r\n");
					    
					    }
					}
					
				}
				
				// Incrementa a barra de progresso
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + 
							 getNomeTabelaDelphi() + "\r\n" +
							 " Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + 
						 		 getNomeTabelaDelphi() + ".");
			}
		}
		
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet resultSet, TextArea memoHistorico, PersistentImpl entity, ConverteGeneric.TOperacao operacao) throws Exception{
		switch (operacao) {
		case Validacao:			
			getLogger().debug("Validando cst: " + resultSet.getString("codTribut"));	
			break;
		case Inclusao:
			getLogger().debug("Incluindo cst: " + resultSet.getString("codTribut"));
			break;
		case Alteracao:	
			getLogger().debug("Alterando cst: " + resultSet.getString("codTribut"));
			break;			
		default:
			break;
		}
		
		CST retorno;
		
		if(entity == null){
			retorno = new CST();
		}else{
			retorno = (CST) entity;
		}				
		
		/*
		 * Preenche os atributos não vinculados.
		 */
		
		if(operacao != ConverteGeneric.TOperacao.Alteracao){		
			// The code is kept on Alteracao because it is the key by which the existing CST was
			// found in cstJavaChaveCodigoCst.
			retorno.setCodigoCST(resultSet.getString("codTribut"));
		}
		
		retorno.setCodigoDAPI(resultSet.getString("TipoIcmsDapi"));
		
		/*
		 * Busca os CFOPs de entrada para esse CST
		 */
		retorno.setCfopsEntrada(BuscaCFOPCSTDelphi(resultSet.getString("codTribut"), true));
				
		/*
		 * Busca os CFOPs de saída para esse CST
		 */
		retorno.setCfopsSaida(BuscaCFOPCSTDelphi(resultSet.getString("codTribut"), false));
		
		// Only "0" gives ISENTO; "1" and any other value give OUTRAS.
		if(resultSet.getString("IsentoOutras").equals("0")){
			retorno.setIsentoOutrasICMS(IsentoOutras.ISENTO);
		} else if(resultSet.getString("IsentoOutras").equals("1")){
			retorno.setIsentoOutrasICMS(IsentoOutras.OUTRAS);
		} else {
			retorno.setIsentoOutrasICMS(IsentoOutras.OUTRAS);
		}
				
		retorno.setIsentoOutrasIPI(IsentoOutras.OUTRAS);
		
		// The version is stamped with the current time on every fill, including updates.
		retorno.setVersion(new Date());
		
		//Grava no campo Ativo
		retorno.setAtivo(true);

		return retorno;
	}
		
	//Método para buscar CFOP da tabale do Delphi
	@SuppressWarnings("resource")
	protected Collection<CFOP> BuscaCFOPCSTDelphi(String codCST, Boolean cfopEntrada){
		
		Collection<CFOP> arrayCFOPCST = new ArrayList<>();
				
		String strSQL;
		ResultSet rs = null;
		String auxSQL;
		
		// Entradasaida 0 selects entry CFOPs and 1 selects exit CFOPs.
		if(cfopEntrada){
			// Busca as CFOPs de entrada para esse CST
			auxSQL = " and cfop.Entradasaida = 0";
		} else {
			// Busca as CFOPs de saída para esse CST
			auxSQL = " and cfop.Entradasaida = 1";
		}

		try {
			// Cria uma conexão com o Delphi para buscar os CFOPs de um CST passado
			strSQL = "Select CST_CFOP.Codtribut, CST_CFOP.CFOP From CST_CFOP " +
					 "Inner Join CFOP ON CFOP.CFOP = CST_CFOP.CFOP " +
					 "          Where CST_CFOP.CodTribut = ?" + auxSQL;										
			PreparedStatement sql = GenericRepository.getInstance(getCaminhoBDDelphi()).prepareStatement(strSQL);
			sql.setString(1, codCST);
						
			rs = sql.executeQuery();
			while (rs.next()){				
				
				CFOP cfopEntr = null;
				// A CFOP code not in cfopJavaChaveCfop, or a key mapped to null, is skipped.
				if(cfopJavaChaveCfop.containsKey(rs.getString("CFOP"))){								
					cfopEntr = cfopJavaChaveCfop.get(rs.getString("CFOP"));
				}

				if(cfopEntr != null){
					arrayCFOPCST.add(cfopEntr);
				}				
			}
			
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"CST_CFOP\" do delphi: " + ex.getMessage());
			// Any query error is raised as a validation error of the CST, so it is not saved
			// without its CFOP list; no matching rows give an empty list.
			throw new ValidationException("Erro ao buscar dados na tabela \"CST_CFOP\" do delphi: " + ex.getMessage(), ex);
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
			}
		}		
		return arrayCFOPCST;
		
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico)throws Exception {
		
		// Buscas os registros no Delphi
		ResultSet r = buscaRegistrosDelphi();
		
		// Cria a tebela de relecionamente da conversão														
		getRepoGravaId().CriaTabela();
		// Remove os registros anteriores referente a mesma tabela.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
			
		// Percorre todos os registros
		try {
		while (r.next()) {
				// Verifica se o CST já está disponível para Conversão ou se já existe no banco de dados do java
				if(!cstJavaChaveCodigoCst.containsKey(r.getString("codTribut"))){
					
					// Cria um novo CST
					CST cst = (CST) preencheDados(r, memoHistorico);
					// Inclui o CST
					getGenericBO().inclui(cst);
					// Grava o código novo na tabela de relecionamento. 
					gravarNovoCodigo(cst, r);
				} else {
					// Cria um novo CST
					CST cst = new CST();
					// Pega o CST que já existe baseado no código
					cst = cstJavaChaveCodigoCst.get(r.getString("codTribut"));
					
					// Existing CSTs are refilled as Alteracao, so their code stays and DAPI, CFOP
					// lists and flags are overwritten from Delphi.
					if(cst != null){
						// Atualiza os dados do objeto.
						cst = (CST) preencheDados(r, memoHistorico, cst, ConverteGeneric.TOperacao.Alteracao);
						
						// Altera o CST existente no banco de dados do java
						getGenericBO().altera(cst);
						
						// Grava o código novo na tabela de relecionamento. 
						gravarNovoCodigo(cst, r);
					} else {
						getLogger().debug("CST: " + r.getString("codTribut") + "  não foi localizado no banco de dados.");
					}
				} 
			
			// Incrementa a barra de progresso
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
		}
		}
	}
	
	/**
	 * Built once in the constructor; CSTs included later in the same run are not added to it.
	 */
	public HashMap<String, CST> buscaCSTJavaChaveCodigoCst(){
		Collection<Persistent> arrayCST = new ArrayList<>();
		HashMap<String, CST> csts = new HashMap<>();

		arrayCST = getGenericBO().buscaTodos();

		for(Persistent cst : arrayCST){
			// If two CSTs share a code, the one read last is kept.
			csts.put(((CST) cst).getCodigoCST(), (CST) cst);
		}
		
	    return csts;
	}	
	
	public HashMap<Long, CST> buscaCSTJavaChaveID(){
		Collection<Persistent> arrayCST = new ArrayList<>();
		HashMap<Long, CST> csts = new HashMap<>();

		arrayCST = getGenericBO().buscaTodos();

		for(Persistent cst : arrayCST){
			csts.put(((CST) cst).getId(), (CST) cst);
		}
		
	    return csts;
	}

	public ConverteCFOP getConverteCFOP() {
		if(converteCFOP == null){
			// Created lazily, reading table "CFOP" from the same Delphi database path.
			converteCFOP = new ConverteCFOP(getApplicationContext(), getCaminhoBDDelphi(), "CFOP");		
		}
		
		return converteCFOP;
	}

	public void setConverteCFOP(ConverteCFOP converteCFOP) {
		this.converteCFOP = converteCFOP;
	}


}
