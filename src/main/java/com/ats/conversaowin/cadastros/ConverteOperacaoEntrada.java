/*
 * Copies entry operations from the legacy CdOperc table into OperacaoEntrada entities through a BO
 * bean taken from the Spring context. The constructor loads every existing entity into a map keyed
 * by accent-stripped description. Both valida and converterDados read the legacy rows from
 * buscaRegistrosDelphi and use that map to choose between inserting a new entity and reusing the
 * one already stored. Each row's codOper is then linked to the Java id through gravarNovoCodigo.
 * preencheDados turns a row's 'S'/'N' columns into entity flags and tax-base objects.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcCofins;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcPis;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteOperacaoEntrada extends ConverteGeneric{
	
	/**
	 * Maps accent-stripped description to entity and is shared by both passes. New entities are
	 * added as they are inserted, so a later legacy row with the same description finds the
	 * earlier one instead of inserting it again.
	 */
	protected HashMap<String, OperacaoEntrada>operacaoEntradaJavaChaveDescricao;

	public ConverteOperacaoEntrada(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("operacaoEntradaBO");
		genericBO=	(BO) getApplicationContext().getBean(getNomeBeanBO());
		// Passes true so the keys are accent-stripped, matching the removeAcentos lookups in
		// valida and converterDados. The map is loaded last, after the BO bean has been assigned.
		operacaoEntradaJavaChaveDescricao = buscaOperacaoEntradaJavaChaveDescricao(true);
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Links the legacy codOper to the new Java id. A SQLException while reading codOper is
			// only logged at debug level, so one missing link does not stop the caller's loop.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((OperacaoEntrada)pojo).getId(), rs.getString("codOper"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: "+e.getMessage());
		}		
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		// Counts one error for each row that throws ValidationException, plus one more if any
		// other exception ends the loop.
		int totalErros =0;
		ResultSet rs = buscaRegistrosDelphi();
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// Creates the mapping table and deletes this table's earlier mappings, so each run
		// rebuilds the links from scratch.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
			while (rs.next()){
				try {
					// The lookup key here is the trimmed description without the blank-name
					// default. The key stored after insertion comes from the filled entity, which
					// for a blank description is the generated name.
					String nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					if(!this.operacaoEntradaJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))){
						PersistentImpl pojoGeneric = null;
						// Passing null makes preencheDados create a fresh entity.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						// Validation does insert entities. A ValidationException thrown here skips
						// only this row, and the loop goes on.
						genericBO.inclui(pojoGeneric);
						gravarNovoCodigo(pojoGeneric,rs);
						this.operacaoEntradaJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(((OperacaoEntrada)pojoGeneric).getDescricao()), (OperacaoEntrada)pojoGeneric);
					}else {
						PersistentImpl pojoGeneric = this.operacaoEntradaJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
						if(pojoGeneric!=null) // a operação pode não existir na base do java; não podemos enviar nulo na função a seguir.
							gravarNovoCodigo(pojoGeneric, rs);
						getLogger().debug("Validando operação de entrada: "+rs.getString("codOper")+" - "+rs.getString("descricao"));
					}			
				} catch (ValidationException e) {
					totalErros++;
					// Alerts and then errors from the exception are appended to LogUtil, each
					// ending in CRLF.
					if (e.getMensagens().contemAlertas()) 
						for (String string : e.getMensagens().getAlertas()) {
							LogUtil.addLog(string+"\r\n");

						}
					if (e.getMensagens().contemErros()) 
						for (String string : e.getMensagens().getErros()) {
							LogUtil.addLog(string+"\r\n");

						}
				}
				// The bar advances once per row, including rows that failed.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Any other exception, such as a null result set from buscaRegistrosDelphi failing on
			// next(), ends the whole loop and counts as a single error.
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: "+this.getNomeTabelaDelphi()+"\r\n Motivo: "+e.getMessage()+".\r\n");
		}
		finally {
			// Closing happens in finally so the legacy cursor is released after both success and
			// failure; a close failure is only logged.
			try {fechaConexao(rs);} catch(Exception e){getLogger().debug("Erro ao fechar conexão delphi. Tabela: "+ this.getNomeTabelaDelphi() +"."); }
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		switch (operacao) {
		case Alteracao:
			getLogger().debug("Alterando operação de entrada: "+rs.getString("codOper")+" - "+rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo operação de entrada: "+rs.getString("codOper")+" - "+rs.getString("descricao"));	
			break;
		case Validacao:
			getLogger().debug("Validando operação de entrada: "+rs.getString("codOper")+" - "+rs.getString("descricao"));
			break;
		default:
			break;
		}
		OperacaoEntrada retorno;
		// Reusing the given entity on updates keeps its identity, so altera updates the existing
		// record.
		if(pojo == null)
			retorno = new OperacaoEntrada();
		else
			retorno = (OperacaoEntrada)pojo;

		// On Alteracao the description is left alone, because the entity was found by it.
		// Otherwise a blank description becomes a generated name, e.g. codOper 7 gives "OPERAÇÃO
		// ENTRADA 7".
		if(operacao!=TOperacao.Alteracao){			
			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
			if(getFuncoesUtil().Empty(nomeOperacao))
				nomeOperacao = "OPERAÇÃO ENTRADA "+rs.getString("codOper");					
			retorno.setDescricao(nomeOperacao);
		}
		// Each flag is true only when the column is exactly "S"; any other value gives false.
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("Ativo")).equals("S"));				
		retorno.setAtualizaCusto(getFuncoesUtil().retornaStringNotNull(rs.getString("AtualizaPrecoCusto")).equals("S"));
		retorno.setConsideraCompras(getFuncoesUtil().retornaStringNotNull(rs.getString("MapaCompras")).equals("S") );
		retorno.setConsideraComissao(getFuncoesUtil().retornaStringNotNull(rs.getString("Comissao")).equals("S"));
		// COFINS and PIS bases are filled from the same three PisCofins columns, so the two always
		// carry equal flags.
		ItemBaseCalcCofins itemBaseCalcCofins = new ItemBaseCalcCofins();
		itemBaseCalcCofins.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideFrete")).equals("S") );
		itemBaseCalcCofins.setOutraDespesa(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideOutrasDespesas")).equals("S") );
		itemBaseCalcCofins.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideIpi")).equals("S") );				
		retorno.setBaseCofins(itemBaseCalcCofins);
		ItemBaseCalcPis itemBaseCalcPis = new ItemBaseCalcPis();
		itemBaseCalcPis.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideFrete")).equals("S") );
		itemBaseCalcPis.setOutraDespesa(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideOutrasDespesas")).equals("S") );
		itemBaseCalcPis.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideIpi")).equals("S") );
		retorno.setBasePis(itemBaseCalcPis);
		ItemBaseCalcIcms itemBaseCalcIcms = new ItemBaseCalcIcms();
		itemBaseCalcIcms.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("IpiSempreBaseIcm")).equals("S") );
		itemBaseCalcIcms.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("FreteIncideICMS")).equals("S") );				
		retorno.setBaseIcms(itemBaseCalcIcms);
		// No legacy column feeds the IPI or ST bases, so they get default objects.
		retorno.setBaseIpi(new ItemBaseCalcIpi());
		retorno.setBaseST(new ItemBaseCalcIcmsST());
		retorno.setGeraLivros(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraLivros")).equals("S") );
		// NotaComplemento is computed in the query as 'S' when TpOperacao is 'D', so only that
		// type becomes a complement note.
		if(getFuncoesUtil().retornaStringNotNull(rs.getString("NotaComplemento")).equals("S"))			
			retorno.setNotaFiscalAjuste(NFAjuste.NF_COMPLEMENTO);
		else
			retorno.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		retorno.setGeraContabilidade(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraCtb")).equals("S") );
		retorno.setGeraFinanceiro(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraPagar")).equals("S") );
		retorno.setDevolucaoVendas(getFuncoesUtil().retornaStringNotNull(rs.getString("DevVenda")).equals("S") );
		retorno.setGeraEstoque(getFuncoesUtil().retornaStringNotNull(rs.getString("AtualEst")).equals("S") );
		// EntradaDocProprio comes from the query as 'S' when TpOperacao is 'A'.
		retorno.setEntradaDocProprio(getFuncoesUtil().retornaStringNotNull(rs.getString("EntradaDocProprio")).equals("S") );
		// The version is stamped with the current time on every fill, updates included.
		retorno.setVersion(new Date());
		// Neither flag has a source column, so both are always false.
		retorno.setPermiteBonificacao(false);
		retorno.setNotaImportacao(false);
		return retorno;				
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Unlike valida, this pass sets no progress maximum and catches no per-row exception. Any
		// failure propagates to the caller after the finally block closes the cursor.
		ResultSet r = buscaRegistrosDelphi();			
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
		while (r.next()){
			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			// Applying the same default as preencheDados makes the lookup key and the stored
			// description agree for blank rows.
			if (getFuncoesUtil().Empty(nomeOperacao)) {
				nomeOperacao = "OPERAÇÃO ENTRADA " + r.getString("codOper");
			}
			if(!this.operacaoEntradaJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))){ 
				OperacaoEntrada operacaoEntrada = (OperacaoEntrada) preencheDados(r, memoHistorico);					
				getGenericBO().inclui(operacaoEntrada);
				// Caching under the lookup key lets a later row with the same description take the
				// update branch.
				this.operacaoEntradaJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), operacaoEntrada);
				gravarNovoCodigo(operacaoEntrada,r);
			}else{
				getLogger().debug("Operação de entrada: "+r.getString("codOper")+" - "+r.getString("descricao")+" já cadastrado.");	
				OperacaoEntrada operacaoEntrada = this.operacaoEntradaJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
				if(operacaoEntrada!=null){ // a operação pode não existir na base do java; não podemos enviar nulo na função a seguir.
					// Existing entities keep their description but have every flag overwritten
					// from the legacy row before altera.
					operacaoEntrada = (OperacaoEntrada) preencheDados(r, memoHistorico, operacaoEntrada, TOperacao.Alteracao);
					getGenericBO().altera(operacaoEntrada);
					gravarNovoCodigo(operacaoEntrada,r);
				}
			}			
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {fechaConexao(r);}catch(Exception e){getLogger().debug("Erro ao fechar conexão delphi. Tabela: "+ this.getNomeTabelaDelphi() +"."); }
		}
	}	

	/**
	 * This variant keys by the exact description, not the accent-stripped form used by this
	 * class's lookups.
	 */
	public HashMap<String, OperacaoEntrada> buscaOperacaoEntradaJavaChaveDescricao(){
		return buscaOperacaoEntradaJavaChaveDescricao(false);
	}

	/**
	 * When two entities share a key, the one returned later by buscaTodos overwrites the earlier
	 * one. With accent stripping, descriptions that differ only in accents also share a key.
	 */
	public HashMap<String, OperacaoEntrada> buscaOperacaoEntradaJavaChaveDescricao(Boolean removeAcentos){
		HashMap<String, OperacaoEntrada> operacoesEntrada = new HashMap<String, OperacaoEntrada>();		
		Collection<Persistent>arrayOperacao = new ArrayList<Persistent>();
		arrayOperacao = getGenericBO().buscaTodos();
		for (Persistent operacaoEntrada : arrayOperacao) {
			String nomeOperacao = removeAcentos? getFuncoesUtil().removeAcentos(((OperacaoEntrada)operacaoEntrada).getDescricao()) : ((OperacaoEntrada)operacaoEntrada).getDescricao(); 
			operacoesEntrada.put(nomeOperacao , (OperacaoEntrada)operacaoEntrada);			
		}			
		return operacoesEntrada;
	}		

	/**
	 * Keys by id instead, so no two distinct ids collide.
	 */
	public HashMap<Long, OperacaoEntrada> buscaOperacaoEntradaJavaChaveId(){
		HashMap<Long, OperacaoEntrada> operacoesEntrada = new HashMap<Long, OperacaoEntrada>();		
		Collection<Persistent>arrayOperacao = new ArrayList<Persistent>();
		arrayOperacao = getGenericBO().buscaTodos();
		for (Persistent operacaoEntrada : arrayOperacao) {
			operacoesEntrada.put(((OperacaoEntrada) operacaoEntrada).getId(), (OperacaoEntrada)operacaoEntrada);			
		}			
		return operacoesEntrada;
	}	

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {	
			// Any failure here is logged and turns into a null return, which callers then hit on
			// next().
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// The filter keeps TpOperacao '9', 'A' and 'D'. GeraLivros is 'S' if either GeraLivros
			// or GeraLivroIPI is 'S'. AtualizaPrecoCusto is 'N' when parafat.Gravacusto lists
			// the code as a whole entry ended by '#'. For example, code 5 with Gravacusto "3#5#"
			// gives 'N', while "15#" does not match code 5; otherwise it gives 'S'.
			ResultSet rs = sql.executeQuery(""
					+"Select								\n"
					+"  CdOperc.Codoper, 					\n"
					+"  CdOperc.Ativo,						\n"
					+"  CdOperc.Descricao, 					\n"
					+"  CdOperc.TpOperacao,					\n"
					+"  CdOperc.GeraCtb,					\n"
					+"  CdOperc.IpiSempreBaseIcm,			\n"
					+"  CdOperc.FreteIncideICMS,			\n"
					+"  CdOperc.AtualEst,					\n"
					+"  CdOperc.DevVenda,					\n"
					+"  CdOperc.Comissao,					\n"
					+"  CdOperc.MapaCompras,				\n"
					+"  CdOperc.PisCofinsIncideFrete,		\n"
					+"  CdOperc.PisCofinsIncideOutrasDespesas,		\n"
					+"  CdOperc.PisCofinsIncideIpi,			\n"
					+"  iif(CdOperc.GeraLivros = 'S','S',iif(CdOperc.GeraLivroIPI = 'S','S','N')) As GeraLivros,                                             \n"
					+"  iif( (Select 'N' From parafat Where '#' || parafat.Gravacusto Like '%#' ||CdOperc.Codoper|| '#%') = 'N','N','S') as AtualizaPrecoCusto,		\n"
					+"  CdOperc.GeraPagar,					\n"
					+"  iif(CdOperc.TpOperacao = 'A','S','N') As EntradaDocProprio,			\n"
					+"  iif(CdOperc.TpOperacao = 'D','S','N') As NotaComplemento			\n"
					+"From CdOperc							\n"
					+"Where CdOperc.TpOperacao in ('9','A','D')		\n"
					+"");		
			// The result set is left open for the caller to walk and close through fechaConexao.
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \""+ this.getNomeTabelaDelphi() +"\" do delphi: "+ ex.getMessage());
			return null;
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		// -1 stays as the result when the count cannot be read; valida passes that value straight
		// to setMaximum.
		int totalRegistros = -1;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Uses the same TpOperacao filter as buscaRegistrosDelphi, so the progress maximum
			// equals the number of rows the passes walk.
			ResultSet rs = sql.executeQuery("Select count(*) as Total From CdOperc where CdOperc.TpOperacao in ('9','A','D')");
			if (rs.next())
				totalRegistros = rs.getInt("TOTAL");
			fechaConexao(rs);
			return totalRegistros;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '"+ this.getNomeTabelaDelphi()+"' do delphi: "+ ex.getMessage());
			return -1;
		}
	}

}
