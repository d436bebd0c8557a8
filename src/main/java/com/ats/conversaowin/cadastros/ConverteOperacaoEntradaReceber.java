/*
 * Copies receivable-document operations from the Delphi table CdOperc (rows whose TpOperacao is
 * '7' or '8') into Java OperacaoDocumentoReceber records through the BO bean
 * "operacaoDocumentoReceberBO". The constructor loads the existing Java records into a map keyed
 * by accent-stripped description, and both valida and converterDados match each Delphi row against
 * that map by its description. A row with no match is filled by preencheDados and included; in
 * every case the Delphi codOper is linked to the Java id through the id repository. Both passes
 * first create that id table and delete this table name's earlier entries, so only the current
 * run's links remain.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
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

public class ConverteOperacaoEntradaReceber extends ConverteGeneric {

	/**
	 * Keys are descriptions after removeAcentos; duplicates in the Java data keep only the last
	 * record read, and both passes add to this map as they insert.
	 */
	protected HashMap<String, OperacaoDocumentoReceber> operacaoDocumentoRecJavaChaveDescricao;
	
	public ConverteOperacaoEntradaReceber(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("operacaoDocumentoReceberBO");
		
		// Looked up by the bean name set just above, before the map is built from the BO's
		// buscaTodos.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		
		// Built once, when the converter is created. Records inserted later by valida and
		// converterDados are added, so a second Delphi row with the same description finds the
		// first.
		operacaoDocumentoRecJavaChaveDescricao = buscaOperacaoDocumentoRecJavaChaveDescricao(Boolean.TRUE);
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores table name, Java id and Delphi codOper; if codOper cannot be read the
			// SQLException is only logged and the row keeps no link.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((OperacaoDocumentoReceber) pojo).getId(), rs.getString("codOper"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}		
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet r = buscaRegistrosDelphi();
		int totalErros = 0;

		barraProgresso.setValue(0);
		// totalRegistrosDelphi gives -1 on failure, which then becomes the bar maximum.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		try {
			while (r.next()) {
				try {
					// An empty or null description becomes "OPERAÇÃO RECEBER " plus codOper, so
					// codOper 12 gives "OPERAÇÃO RECEBER 12"; preencheDados applies the same rule,
					// so the stored description and the map key agree.
					String nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
					if (getFuncoesUtil().Empty(nomeOperacao)) {
						nomeOperacao = "OPERAÇÃO RECEBER " + r.getString("codOper");
					}
					// The match is exact and case-sensitive, after trimming and accent removal
					// only.
					if (!operacaoDocumentoRecJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {
						PersistentImpl pojoGeneric = null;
						pojoGeneric = preencheDados(r, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						operacaoDocumentoRecJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), (OperacaoDocumentoReceber) pojoGeneric);
						// Runs after inclui because it reads the record's id.
						gravarNovoCodigo(pojoGeneric, r);						
					} else {
						// A matching record is not changed in this pass; only the codOper link is
						// written.
						PersistentImpl pojoGeneric = operacaoDocumentoRecJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, r);
						}
						getLogger().debug("Validando operação de documento a receber: " + r.getString("codOper") + " - " + r.getString("descricao"));
					}
				} catch (ValidationException e) {
					// A ValidationException counts as one error and the loop moves on. Any other
					// exception ends the loop through the outer catch, which counts it as one error.
					totalErros++;

					if (e.getMensagens().contemAlertas()) {
						for (String s : e.getMensagens().getAlertas()) {
							LogUtil.addLog(s + "\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String s : e.getMensagens().getErros()) {
							LogUtil.addLog(s + "\n");
						}
					}
				}
				// Advances once per row, including rows that raised a ValidationException.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + ". Motivo: " + e.getMessage() + "\n");
		} finally {
			try {
				// Runs in finally so the Delphi result set is closed even when the loop stops on
				// an exception.
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}

		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando operação de documento a receber: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo operação de documento a receber: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando operação de documento a receber: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
		}

		// modelo
		OperacaoDocumentoReceber retorno;
		if (pojo == null) {
			retorno = new OperacaoDocumentoReceber();
		} else {
			retorno = (OperacaoDocumentoReceber) pojo;
		}


		// For Alteracao the description is left as stored, so the record keeps the key it is held
		// under in the map.
		if (operacao != TOperacao.Alteracao) {
			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(nomeOperacao)) {
				nomeOperacao = "OPERAÇÃO RECEBER " + rs.getString("codOper");
			}
			retorno.setDescricao(nomeOperacao);
		}
		
		// Only an exact "S" counts as true; a null column goes through retornaStringNotNull first,
		// and "s" or "N" give false.
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("Ativo")).equals("S"));
		retorno.setGeraContabilidade(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraCtb")).equals("S"));
		// Cost-centre prompting is set to NUNCA whatever the row holds.
		retorno.setInformarCentroCusto(TipoConfirmacao.NUNCA);
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("InfContaCxa")).equals("S")) {
			retorno.setInformarContaCaixa(TipoConfirmacao.SEMPRE);
		} else {
			retorno.setInformarContaCaixa(TipoConfirmacao.NUNCA);
		}
		
		//version
		retorno.setVersion(new Date());

		return retorno;
	}
	
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// seleciona todos os itens para serem transferidos do delphi pro java
		ResultSet r = buscaRegistrosDelphi();

		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		// varre o ResultSet transferindo para o java
		
		try {
 		while (r.next()) {
			
 			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
 			if (getFuncoesUtil().Empty(nomeOperacao)) {
 				nomeOperacao = "OPERAÇÃO RECEBER " + r.getString("codOper");
 			}
 			// Tenta localizar a operação de documento a receber para realizar a inclusão ou alteração.
			if (!operacaoDocumentoRecJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {
				// Uses the two-argument preencheDados from the parent class.
				OperacaoDocumentoReceber operacaoDocumentoRec = (OperacaoDocumentoReceber) preencheDados(r, memoHistorico);
				getGenericBO().inclui(operacaoDocumentoRec);	// coloca objeto no BD java
				operacaoDocumentoRecJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), operacaoDocumentoRec);
				gravarNovoCodigo(operacaoDocumentoRec, r);
			} else {
				getLogger().debug("Operação de documento a receber: " + r.getString("codOper") + " - " + r.getString("descricao") + " já cadastrado.");
				OperacaoDocumentoReceber operacaoDocumentoRec = operacaoDocumentoRecJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
				if (operacaoDocumentoRec != null) {
					// Refilled in place, so the object held in the map is updated too.
					operacaoDocumentoRec = (OperacaoDocumentoReceber) preencheDados(r, memoHistorico, operacaoDocumentoRec, TOperacao.Alteracao);
					getGenericBO().altera(operacaoDocumentoRec);	// coloca objeto no BD java
					gravarNovoCodigo(operacaoDocumentoRec, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}

	}
		
	public HashMap<String, OperacaoDocumentoReceber> buscaOperacaoDocumentoRecJavaChaveDescricao() {
		// Keys here keep their accents, so they do not line up with the map the constructor builds
		// with accent removal.
		return buscaOperacaoDocumentoRecJavaChaveDescricao(Boolean.FALSE);
	}
	
	public HashMap<String, OperacaoDocumentoReceber> buscaOperacaoDocumentoRecJavaChaveDescricao(Boolean removeAcentos) {
		
		HashMap<String, OperacaoDocumentoReceber> operacoesReceber = new HashMap <String, OperacaoDocumentoReceber>();

		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();
		// The empty ArrayList is replaced by whatever buscaTodos returns.
		arrayOperacao = getGenericBO().buscaTodos();

		for (Persistent operacaoReceber : arrayOperacao) {
			String nomeOperacao = removeAcentos ? 
						getFuncoesUtil().removeAcentos(((OperacaoDocumentoReceber) operacaoReceber).getDescricao()) :  
							((OperacaoDocumentoReceber) operacaoReceber).getDescricao(); 
			// A repeated description overwrites the earlier entry, so the last record read wins.
			operacoesReceber.put(nomeOperacao, (OperacaoDocumentoReceber) operacaoReceber);
		}
		return operacoesReceber;
	}
	
	
	public HashMap<Long, OperacaoDocumentoReceber> buscaOperacaoDocumentoRecJavaChaveId() {

		HashMap<Long, OperacaoDocumentoReceber> operacoesReceber = new HashMap<Long, OperacaoDocumentoReceber>();

		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();
		arrayOperacao = getGenericBO().buscaTodos();

		for (Persistent operacaoReceber : arrayOperacao) {
			// Same overwrite rule, keyed by id instead of description.
			operacoesReceber.put(((OperacaoDocumentoReceber) operacaoReceber).getId(), (OperacaoDocumentoReceber) operacaoReceber);
		}
		
		return operacoesReceber;
	}
	
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		ResultSet rs;

		// seleciona todos os itens para serem transferidos do delphi pro java
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			Statement sql = repoBusca.createStatement();

			// The tabs and line breaks are only whitespace inside the SQL text.
			rs = sql.executeQuery("Select\t\t\t\t\t\t\t\t\n" + 
									"  CdOperc.Codoper, \t\t\t\t\n" +
									"  CdOperc.Ativo, \t    \t\t\t\n" +
									"  CdOperc.Descricao, \t\t\t\t\n" +
									"  CdOperc.TpOperacao,\t\t\t\t\n" +
									"  CdOperc.GeraCtb,\t\t\t\t\t\n" +
									"  CdOperc.InfContaCxa\t\t\t\t\n" +
									"From CdOperc\t\t\t\t\t\t\n" +
									"Where CdOperc.TpOperacao in ('7','8')\n");
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			rs = null;
		}
		return rs;
	}
	
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		ResultSet rs;
		int totalRegistros = -1;

		// conta os registros do delphi que serão transferidos
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			Statement sql = repoBusca.createStatement();

			rs = sql.executeQuery("Select count(*) as Total From CdOperc where CdOperc.TpOperacao in ('7','8')");
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}

			fechaConexao(rs);

		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
			// -1 is returned both when the query fails and, through the initial value, when no row
			// comes back.
			totalRegistros = -1;
		}
		return totalRegistros;
	}

}
