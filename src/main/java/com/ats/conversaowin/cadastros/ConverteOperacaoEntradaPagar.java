/*
 * Copies rows of the CdOperc table whose TpOperacao is '5' or '6' from the legacy database into
 * OperacaoDocumentoPagar records, using the "operacaoDocumentoPagarBO" bean. The constructor loads
 * every existing record into a map keyed by its description with accents removed. valida and
 * converterDados each walk the query result and insert a record when its description key is
 * absent. They then record the row's codOper against the Java id through gravarNovoCodigo. Each
 * inserted record is also put into the map, so a later row with the same description in the same
 * run is matched rather than inserted twice.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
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
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

@SuppressWarnings("unchecked")
public class ConverteOperacaoEntradaPagar extends ConverteGeneric {

	// Variaveis globais do gerador da classe
	protected HashMap<String, OperacaoDocumentoPagar> operacaoDocumentoPagJavaChaveDescricao;

	/**
	 * The BO must be assigned before the map is built, because
	 * buscaOperacaoDocumentoPagJavaChaveDescricao reads all records through getGenericBO().
	 */
	public ConverteOperacaoEntradaPagar(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		// Chamo o metodo pai que instancia o applicationContext
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		// Instancio o Nome do Bean BO usando para a classe
		setNomeBeanBO("operacaoDocumentoPagarBO");

		// instancio o driver para o BO que acabou de setar o nome
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

		// Aqui começo a instanciar os hashmaps das classes que foram mapeadas
		// conforme o "extends" das mesmas
		operacaoDocumentoPagJavaChaveDescricao = buscaOperacaoDocumentoPagJavaChaveDescricao(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// A SQLException while reading codOper is only logged at debug level, so that row's
			// codOper-to-id pair is simply not written.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((OperacaoDocumentoPagar) pojo).getId(),
					rs.getString("codOper"));
		} catch (SQLException e) {
			getLogger().debug(
					"Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		String nomeOperacao;
		// A null result here makes rs.next() throw. The outer catch then counts it as a single
		// error.
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;

		PersistentImpl pojoGeneric;

		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Cria a tabela de relacionamentoId caso nao exista
		getRepoGravaId().CriaTabela();

		// Apaga os registros antigos relacionados a esta tabela
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		// The mapping table for this source table was emptied just above, so each run rebuilds
		// every codOper-to-id pair from scratch.
		try {
			while (rs.next()) {
				try {

					nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

					// The key is the trimmed description without the "OPERAÇÃO PAGAR" fallback
					// that preencheDados gives an empty description.
					if (!operacaoDocumentoPagJavaChaveDescricao
							.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {

						pojoGeneric = null;
						// A null pojo makes preencheDados create a new object, and Validacao mode
						// also sets its description.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);

						// A ValidationException thrown by the BO is caught per row, so the loop
						// goes on with the next row.
						genericBO.inclui(pojoGeneric);
						operacaoDocumentoPagJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), (OperacaoDocumentoPagar) pojoGeneric);

						gravarNovoCodigo(pojoGeneric, rs);

					} else {
						// Existing records are not updated during validation. Only their codOper
						// mapping is written again.
						pojoGeneric = operacaoDocumentoPagJavaChaveDescricao
								.get(getFuncoesUtil().removeAcentos(nomeOperacao));

						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}

						getLogger().debug("Validando operação de documento a pagar: "
								+ rs.getString("codOper") + " - " + rs.getString("descricao"));
					}

				} catch (ValidationException v) {

					// ValidationException is counted per row; any other exception leaves the loop
					// through the outer catch and counts as one more error.
					totalErros += 1;

					// Both alerts and errors from the exception are written to LogUtil and to the
					// debug log.
					if (v.getMensagens().contemAlertas()) {
						for (String s : (List<String>) (List) v.getMensagens().getAlertas()) {
							LogUtil.addLog(s + "\r\n");
							getLogger().debug(s);
						}
					}

					if (v.getMensagens().contemErros()) {
						for (String s : (List<String>) (List) v.getMensagens().getErros()) {
							LogUtil.addLog(s + "\r\n");
							getLogger().debug(s);
						}
					}
				}

				// This sits after the inner catch, so the bar also advances for rows that failed
				// validation.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}

		} catch (Exception ex) {
			// Any non-validation exception ends the loop, and the remaining rows are never read.
			totalErros++;

			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi()
					+ "\r\n Motivo: " + ex.getMessage() + ".\r\n");

			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi()
					+ "\r\n Motivo: " + ex.getMessage() + ".\r\n");

		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: "
						+ getNomeTabelaDelphi() + ".");
			}
		}

		// The result is the number of rows rejected with a ValidationException, plus one if the
		// loop was aborted.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			ConverteGeneric.TOperacao operacao) throws Exception {

		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando operação de documento a pagar: "
					+ rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo operação de documento a pagar: "
					+ rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando operação de documento a pagar: "
					+ rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		default:
			break;
		}

		OperacaoDocumentoPagar retorno;

		// A given pojo is filled in place, which lets converterDados update the same object it
		// holds in the map.
		if (pojo == null) {
			retorno = new OperacaoDocumentoPagar();
		} else {
			retorno = (OperacaoDocumentoPagar) pojo;
		}

		// In Alteracao mode the stored description is kept, so the record stays under the map key
		// it was found by.
		if (operacao != TOperacao.Alteracao) {

			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

			if (getFuncoesUtil().Empty(nomeOperacao)) {
				// For example, a blank description with codOper 12 becomes "OPERAÇÃO PAGAR 12".
				nomeOperacao = "OPERAÇÃO PAGAR " + rs.getString("codOper");
			}

			retorno.setDescricao(nomeOperacao);
		}

		// Only an exact "S" gives true. A null column turns into a non-"S" string and gives false.
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("Ativo")).equals("S"));
		
		retorno.setGeraContabilidade(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraCtb")).equals("S"));

		// This is set to NUNCA for every row, whatever the source says.
		retorno.setInformarCentroCusto(TipoConfirmacao.NUNCA);

		if (getFuncoesUtil().retornaStringNotNull(rs.getString("InfContaCxa")).equals("S")) {
			retorno.setInformarContaCaixa(TipoConfirmacao.SEMPRE);
		} else {
			retorno.setInformarContaCaixa(TipoConfirmacao.NUNCA);
		}

		// The version is reset to the current time on every fill, for insert and update alike.
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		// Unlike valida, this has no per-row catch. The first failing row stops the conversion and
		// the exception propagates after the finally block.
		ResultSet r = buscaRegistrosDelphi();

		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
		while (r.next()) {

			OperacaoDocumentoPagar operacaoDocumentoPag;

			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao"))
					.trim();
			// The fallback is applied before the lookup here, so a blank-description row is keyed
			// by its generated name.
			if (getFuncoesUtil().Empty(nomeOperacao)) {
				nomeOperacao = "OPERAÇÃO PAGAR " + r.getString("codOper");
			}

			if (!operacaoDocumentoPagJavaChaveDescricao
					.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {

				operacaoDocumentoPag = (OperacaoDocumentoPagar) preencheDados(r, memoHistorico);

				getGenericBO().inclui(operacaoDocumentoPag);
				operacaoDocumentoPagJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), operacaoDocumentoPag);

				gravarNovoCodigo(operacaoDocumentoPag, r);
			} else {
				getLogger().debug("Operação de documento a pagar: " + r.getString("codOper") + " - "
						+ r.getString("descricao") + " já cadastrado.");

				operacaoDocumentoPag = operacaoDocumentoPagJavaChaveDescricao
						.get(getFuncoesUtil().removeAcentos(nomeOperacao));
				if (operacaoDocumentoPag != null) {

					// An existing record gets its Ativo, GeraCtb and account-confirmation fields
					// refreshed from the row, and is then saved with altera.
					operacaoDocumentoPag = (OperacaoDocumentoPagar) preencheDados(r, memoHistorico,
							operacaoDocumentoPag, TOperacao.Alteracao);

					getGenericBO().altera(operacaoDocumentoPag);

					gravarNovoCodigo(operacaoDocumentoPag, r);
				}
			}

			// The bar advances once per row, matching the count query that totalRegistrosDelphi
			// uses for the maximum.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: "
					+ getNomeTabelaDelphi() + ".");
		}
		}

	}

	// Metodo que buscara a instancia do grupo POJO do rellacionamento
	public HashMap<String, OperacaoDocumentoPagar> buscaOperacaoDocumentoPagJavaChaveDescricao() {
		// With false, keys are raw descriptions, which differ from the accent-stripped keys used
		// by the conversion passes.
		return buscaOperacaoDocumentoPagJavaChaveDescricao(false);
	}

	// Metodo que buscara a instancia do grupo POJO do rellacionamento
	public HashMap<String, OperacaoDocumentoPagar> buscaOperacaoDocumentoPagJavaChaveDescricao(
			Boolean removeAcentos) {
		HashMap<String, OperacaoDocumentoPagar> operacoesPagar = new HashMap<String, OperacaoDocumentoPagar>();
		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();

		arrayOperacao = getGenericBO().buscaTodos();

		for (Persistent operacaoPagar : arrayOperacao) {

			String nomeOperacao = (removeAcentos) ? getFuncoesUtil().removeAcentos(((OperacaoDocumentoPagar)operacaoPagar).getDescricao())
					: ((OperacaoDocumentoPagar)operacaoPagar).getDescricao();

			// When two records share a description, the later one returned by buscaTodos replaces
			// the earlier one in the map.
			operacoesPagar.put(nomeOperacao, ((OperacaoDocumentoPagar) operacaoPagar));

		}

		return operacoesPagar;
	}

	// Metodo que buscara a instancia do grupo POJO do rellacionamento
	public HashMap<Long, OperacaoDocumentoPagar> buscaOperacaoDocumentoPagJavaChaveId() {
		HashMap<Long, OperacaoDocumentoPagar> operacoesPagar = new HashMap<Long, OperacaoDocumentoPagar>();
		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();

		arrayOperacao = getGenericBO().buscaTodos();

		for (Persistent operacaoPagar : arrayOperacao) {

			// Keys are the persisted ids, so each record appears once.
			operacoesPagar.put(((OperacaoDocumentoPagar) operacaoPagar).getId(), ((OperacaoDocumentoPagar) operacaoPagar));

		}

		return operacoesPagar;
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {

		try {

			GenericRepository repoBusca;
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// The WHERE clause matches the count query in totalRegistrosDelphi. Column names here
			// must match those read later: codOper, descricao, Ativo, GeraCtb and InfContaCxa.
			return sql.executeQuery(
					"Select" + "\t\t\t\t\t\t\t\t" + "\n"
							+ "  CdOperc.Codoper, \t\t\t\t" + "\n"
							+ "  CdOperc.Ativo, \t    \t\t\t" + "\n"
							+ "  CdOperc.Descricao, \t\t\t\t" + "\n"
							+ "  CdOperc.TpOperacao,\t\t\t\t" + "\n"
							+ "  CdOperc.GeraCtb,\t\t\t\t\t" + "\n"
							+ "  CdOperc.InfContaCxa\t\t   \t\t" +  "\n"
							+ "From CdOperc\t\t\t\t   \t\t"+"\n"
							+ "Where CdOperc.TpOperacao in ('5','6')"+"\n");

		} catch (Exception ex) {

			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi()
					+ "\" do delphi: " + ex.getMessage());
		}

		// The result is null when the query fails. Callers find this only when they call next().
		return null;
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {

		// The value -1 stands for both a failed query and an empty result.
		int totalRegistros = -1;

		try {

			GenericRepository repoBusca;
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery("Select count(*) as Total From CdOperc where CdOperc.TpOperacao in ('5','6')");

			if (rs.next()) {
				// The column is read as "TOTAL" while the alias is written "Total". This depends
				// on the driver matching column labels without regard to case.
				totalRegistros = rs.getInt("TOTAL");
			}

			fechaConexao(rs);

			return totalRegistros;

		} catch (Exception ex) {

			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '"
					+ getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
		}

		return -1;
	}

}
