/*
 * Converts exit-operation records from the legacy CdOperc table, limited to a fixed set of
 * TpOperacao codes, into OperacaoSaida objects stored through the BO bean "operacaoSaidaBO". The
 * constructor loads every stored operation into a map keyed by its accent-free description. valida
 * and converterDados walk the legacy rows and look each description up in that map: an unknown one
 * is built by preencheDados, included and added to the map, while a known one is reused (valida)
 * or updated (converterDados). Both record the link from codOper to the new id through
 * gravarNovoCodigo, after clearing this table's earlier links.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.financeiro.model.pojo.OperacaoSaida;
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

public class ConverteOperacaoSaida extends ConverteGeneric {

	/**
	 * Built once in the constructor, keyed by description with accents removed; operations
	 * included during valida and converterDados are added to it.
	 */
	protected HashMap<String, OperacaoSaida> operacaoSaidaJavaChaveDescricao;

	/**
	 * The BO is fetched from the Spring context before the map is loaded, since loading the map
	 * reads every operation through the BO.
	 */
	public ConverteOperacaoSaida(ApplicationContext contexto, String caminhoBD, String tabela) {
		super(contexto, caminhoBD, tabela);
		setNomeBeanBO("operacaoSaidaBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

		// pegar todas operacoes de saida mapeadas ao java
		operacaoSaidaJavaChaveDescricao = buscaOperacaoSaidaJavaChaveDescricao(true);

	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the link between the legacy codOper and the new id under this table's name; a
			// SQLException is only logged, so that row stays unlinked and the calling loop goes
			// on.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((OperacaoSaida) pojo).getId(), rs.getString("codOper"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar progresso, TextArea historico) {

		ResultSet r = buscaRegistrosDelphi();
		PersistentImpl pojoGeneric;
		int totalErros = 0;
		progresso.setValue(0);
		// If the count query fails, totalRegistrosDelphi returns -1 and that becomes the bar's
		// maximum.
		progresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		// apagar a tabela de gravaIds
		getRepoGravaId().CriaTabela();
		// Links left by an earlier run for this table are removed first, so each run writes a
		// fresh set of codOper-to-id links.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		// iniciar a validação
		try {
			String nomeOperacao = "";

			while (r.next()) {
				try {

					pojoGeneric = null;
					nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();

					// verificar se existe
					if (!operacaoSaidaJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {

						pojoGeneric = preencheDados(r, historico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						// Adding the new operation to the map makes later rows with the same
						// accent-free description fall into the else branch, so they link to this
						// id rather than creating a duplicate.
						operacaoSaidaJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), (OperacaoSaida) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, r);
					} else {
						pojoGeneric = operacaoSaidaJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, r);
						}
						
						getLogger().debug("Validando operação de saída: " + r.getString("codOper") + " - " + r.getString("descricao"));
					}
				} catch (ValidationException e) {
					// A failed row only raises the counter; the loop moves on to the next row.
					totalErros++;

					if (e.getMensagens().contemAlertas()) {
						for (String s : e.getMensagens().getAlertas()) {
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String s : e.getMensagens().getErros()) {
						}
					}
				}

				// contador
				progresso.setValue(progresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Any other exception ends the whole loop; for example, a null result set from
			// buscaRegistrosDelphi throws here on r.next() and counts as one error.
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				// Runs even after a failure, and a failure while closing is only logged so the
				// error count is still returned.
				fechaConexao(r);
			} catch (Exception erroFechaConexao) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao tipoOperacao) throws Exception {

		switch (tipoOperacao) {
		case Validacao:
			getLogger().debug("Validando operação de saída: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo operação de saída: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando operação de saída: " + rs.getString("codOper") + " - " + rs.getString("descricao"));
			break;
		}

		OperacaoSaida retorno;
		if (pojo == null) {
			retorno = new OperacaoSaida();
		} else {
			retorno = (OperacaoSaida) pojo;
		}
		// On Alteracao the description is left as it is, which keeps the object consistent with
		// the key it is stored under in the map.
		if (tipoOperacao != TOperacao.Alteracao) {
			String nomeOperacao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(nomeOperacao)) {
				// An empty description becomes a generated name, e.g. codOper "15" gives "OPERAÇÃO
				// ENTRADA 15".
				nomeOperacao = "OPERAÇÃO ENTRADA " + rs.getString("codOper");
			}
			retorno.setDescricao(nomeOperacao);
		}
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("Ativo")).equals("S"));

		retorno.setConsideraVendas(getFuncoesUtil().retornaStringNotNull(rs.getString("MapaVenda")).equals("S"));
		retorno.setConsideraComissao(getFuncoesUtil().retornaStringNotNull(rs.getString("Comissao")).equals("S"));

		// getInt returns 0 for SQL NULL, so a null NaoGeraPisCofins enables PIS and COFINS. Both
		// taxes then get the same three incidence flags from the PisCofinsIncide columns;
		// otherwise both are disabled and given empty bases.
		if (rs.getInt("NaoGeraPisCofins") == 0) {
			ItemBaseCalcCofins itemBaseCalcCofins = new ItemBaseCalcCofins();
			itemBaseCalcCofins.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideFrete")).equals("S"));
			itemBaseCalcCofins.setOutraDespesa(
					getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideOutrasDespesas")).equals("S"));
			itemBaseCalcCofins.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideIpi")).equals("S"));

			retorno.setBaseCofins(itemBaseCalcCofins);
			retorno.setCalculaCofins(true);
			
			ItemBaseCalcPis itemBaseCalcPis = new ItemBaseCalcPis();
			itemBaseCalcPis.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideFrete")).equals("S"));
			itemBaseCalcPis.setOutraDespesa(
					getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideOutrasDespesas")).equals("S"));
			itemBaseCalcPis.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("PisCofinsIncideIpi")).equals("S"));

			retorno.setCalculaPis(true);
			retorno.setBasePis(itemBaseCalcPis);
		} else {
			retorno.setCalculaCofins(false);
			retorno.setCalculaPis(false);
			retorno.setBaseCofins(new ItemBaseCalcCofins());
			retorno.setBasePis(new ItemBaseCalcPis());
		}

		// The ICMS base takes its IPI and freight flags only when ICMS is "S"; otherwise an empty
		// base is set so the field is never left null.
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("ICMS")).equals("S")) {
			retorno.setCalculaIcms(true);
			// Base ICMS
			ItemBaseCalcIcms itemBaseCalcIcms = new ItemBaseCalcIcms();
			itemBaseCalcIcms.setIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("IpiSempreBaseIcm")).equals("S"));
			itemBaseCalcIcms.setFrete(getFuncoesUtil().retornaStringNotNull(rs.getString("FreteIncideICMS")).equals("S"));
			retorno.setBaseIcms(itemBaseCalcIcms);
		} else {
			retorno.setCalculaIcms(false);
			retorno.setBaseIcms(new ItemBaseCalcIcms());
		}
		// The IPI and ICMS-ST bases are always new empty objects, and both "destaca" flags are
		// forced to false whatever the row holds.
		retorno.setCalculaIpi(getFuncoesUtil().retornaStringNotNull(rs.getString("IPI")).equals("S"));
		retorno.setBaseIpi(new ItemBaseCalcIpi());
		retorno.setDestacaIpi(false);

		retorno.setDestacaIcmsSt(false);
		retorno.setInformaSTManual(getFuncoesUtil().retornaStringNotNull(rs.getString("SubsTribManual")).equals("S"));
		retorno.setBaseST(new ItemBaseCalcIcmsST());

		// GeraLivros is already derived in the query: it is "S" when GeraLivros or GeraLivroIPI is
		// "S", and "N" otherwise.
		retorno.setGeraLivros(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraLivros")).equals("S"));

		// Only "0" to "3" are mapped; any other value leaves notaFiscalAjuste untouched, which
		// keeps its old value when an existing operation is updated.
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("NfeAjuste")).equals("0")) {
			retorno.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("NfeAjuste")).equals("1")) {
			retorno.setNotaFiscalAjuste(NFAjuste.TRANSFERENCIA_CREDITO);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("NfeAjuste")).equals("2")) {
			retorno.setNotaFiscalAjuste(NFAjuste.ICMS_ST_TRANSPORTE);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("NfeAjuste")).equals("3")) {
			retorno.setNotaFiscalAjuste(NFAjuste.AP_CRED_ICMS_ATV_PERMANENTE);
		}

		retorno.setGeraContabilidade(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraCtb")).equals("S"));
		retorno.setGeraFinanceiro(getFuncoesUtil().retornaStringNotNull(rs.getString("GeraPagar")).equals("S"));
		
		retorno.setDevolucaoCompra(getFuncoesUtil().retornaStringNotNull(rs.getString("DevCmp")).equals("S"));

		retorno.setGeraEstoque(getFuncoesUtil().retornaStringNotNull(rs.getString("AtualEst")).equals("S"));

		retorno.setVersion(new Date());
		retorno.setPermiteBonificacao(false);

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar progresso, TextArea historico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();
		String nomeOperacao = "";

		// apagar a tabela de gravaIds
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		try {
		while (r.next()) {
			nomeOperacao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			// The default name is applied before the lookup here, so the key matches the
			// description that preencheDados stores for a new operation.
			if (getFuncoesUtil().Empty(nomeOperacao)) {
				nomeOperacao = "OPERAÇÃO ENTRADA " + r.getString("codOper");
			}
			if (!operacaoSaidaJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeOperacao))) {
				// INCLUIR
				OperacaoSaida operacaoSaida = (OperacaoSaida) preencheDados(r, historico);
				getGenericBO().inclui(operacaoSaida);
				// Adding the new operation to the map makes a later row with the same accent-free
				// description update this one instead of including it again.
				operacaoSaidaJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeOperacao), operacaoSaida);
				gravarNovoCodigo(operacaoSaida, r);

			} else {
				getLogger().debug("Operação de entrada: " + r.getString("codOper") + " - " + r.getString("descricao") + " já cadastrado.");

				// ALTERAR
				OperacaoSaida operacaoSaida = operacaoSaidaJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeOperacao));
				if (operacaoSaida != null) {
					// With Alteracao every field except the description is overwritten from the
					// row, and the change is saved with altera.
					operacaoSaida = (OperacaoSaida) preencheDados(r, historico, operacaoSaida, TOperacao.Alteracao);
					getGenericBO().altera(operacaoSaida);
					gravarNovoCodigo(operacaoSaida, r);
				}

			}
			// contador
			progresso.setValue(progresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception erroFechaConexao) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}
	}

	/**
	 * Keys are the descriptions exactly as stored, accents included.
	 */
	public HashMap<String, OperacaoSaida> buscaOperacaoSaidaJavaChaveDescricao() {
		return buscaOperacaoSaidaJavaChaveDescricao(false);
	}

	/**
	 * With duplicate keys the operation returned last by buscaTodos replaces earlier ones, because
	 * HashMap.put overwrites; stripping accents can make more descriptions collide this way.
	 */
	public HashMap<String, OperacaoSaida> buscaOperacaoSaidaJavaChaveDescricao(Boolean removeAcentos) {
		HashMap<String, OperacaoSaida> operacoesSaida = new HashMap<String, OperacaoSaida>();
		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();
		// The empty ArrayList created above is replaced at once by the result of buscaTodos.
		arrayOperacao = getGenericBO().buscaTodos();
		String nomeOperacao;
		for (Persistent operacaoSaida : arrayOperacao) {
			nomeOperacao = ((removeAcentos) ? getFuncoesUtil().removeAcentos(((OperacaoSaida) operacaoSaida).getDescricao())
					: ((OperacaoSaida) operacaoSaida).getDescricao());
			operacoesSaida.put(nomeOperacao, (OperacaoSaida) operacaoSaida);
		}
		return operacoesSaida;
	}

	/**
	 * Keys are ids, so each stored operation gets its own entry as long as ids are distinct.
	 */
	public HashMap<Long, OperacaoSaida> buscaOperacaoSaidaJavaChaveId() {
		HashMap<Long, OperacaoSaida> operacoesSaida = new HashMap<Long, OperacaoSaida>();
		Collection<Persistent> arrayOperacao = new ArrayList<Persistent>();
		arrayOperacao = getGenericBO().buscaTodos();
		for (Persistent operacaoSaida : arrayOperacao) {
			operacoesSaida.put(((OperacaoSaida) operacaoSaida).getId(), (OperacaoSaida) operacaoSaida);
		}
		return operacoesSaida;
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		// Pega todas as operações do banco delphi
		try {

			GenericRepository repoBusca;
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// The statement stays open because the caller reads the result set and closes it later
			// with fechaConexao. The TpOperacao filter must match the one in totalRegistrosDelphi
			// so that the progress bar's maximum equals the number of rows read.
			ResultSet rs = sql.executeQuery("Select"
					+ "																																				\n"
					+ "  CdOperc.Codoper, 																														\n"
					+ "  CdOperc.Ativo,																															\n"
					+ "  CdOperc.Descricao, 																													\n"
					+ "  CdOperc.TpOperacao,																													\n"
					+ "  CdOperc.GeraCtb,																														\n"
					+ "  CdOperc.IpiSempreBaseIcm,																												\n"
					+ "  CdOperc.SubsTribManual,																												\n"
					+ "  CdOperc.FreteIncideICMS,																												\n"
					+ "  CdOperc.AtualEst,																														\n"
					+ "  CdOperc.ICMS,	 																														\n"
					+ "  CdOperc.IPI,                                                                                      										\n"
					+ "  CdOperc.DevCmp,																														\n"
					+ "  CdOperc.Comissao,                                                                                    									\n"
					+ "  CdOperc.MapaVenda,																														\n"
					+ "  CdOperc.NfeAjuste,																														\n"
					+ "  CdOperc.NaoGeraPisCofins,																												\n"
					+ "  CdOperc.PisCofinsIncideFrete,																											\n"
					+ "  CdOperc.PisCofinsIncideOutrasDespesas,																								\n"
					+ "  CdOperc.PisCofinsIncideIpi,																											\n"
					+ "  iif(CdOperc.GeraLivros = 'S','S',iif(CdOperc.GeraLivroIPI = 'S','S','N')) As GeraLivros,                                                                                   \n"
					+ "  iif( (Select 'N' From parafat Where parafat.Gravacusto Like '%' ||CdOperc.Codoper|| '#%') = 'N','N','S') as AtualizaPrecoCusto,							\n"
					+ "  CdOperc.GeraPagar																														\n"
					+ "From CdOperc																															\n"
					+ "Where CdOperc.TpOperacao in ('1','2','3','4','B','C')																					\n");
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			// On failure null is returned; valida counts it as one error, while converterDados
			// throws on it.
			return null;
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		// Conta as operações do banco delphi
		int totalRegistros = -1;
		ResultSet rs;
		try {
			GenericRepository repoBusca;
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// Uses the same CdOperc filter as buscaRegistrosDelphi, so the count matches the rows
			// that valida will walk.
			rs = sql.executeQuery("Select count(*) as Total" + " From CdOperc"
					+ " where CdOperc.TpOperacao in ('1','2','3','4','B','C')");

			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}

			fechaConexao(rs);
		} catch (Exception ex) {
			getLogger().debug(
					"Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
			return -1;
		}

		return totalRegistros;
	}
}
