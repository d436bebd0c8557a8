/*
 * Converts cash history entries from the Delphi table into HistoricoCaixa records through the
 * historicoCaixaBO bean. An existing entry is reused when its accent-stripped text already exists.
 * valida and converterDados both clear this table's rows in the comparison table, walk the Delphi
 * rows, include new entries or reuse matches, and record each Java id against the Delphi
 * codHistorico. The map loaded in the constructor is shared across the run and grows with each
 * inclusion, so rows with equal descriptions map to one entry.
 */
package com.ats.conversaowin.cadastros;

import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteHistoricoCaixa extends ConverteGeneric {

    /**
     * Histories keyed by accent-stripped text. There is one entry per key, so Delphi rows with
     * equal descriptions share a single history.
     */
    protected HashMap<String, HistoricoCaixa> historicosCaixaJavaChaveHistorico;

    public ConverteHistoricoCaixa(ApplicationContext applicationContext, String caminhoBDDelphi,
	    String nomeTabelaDelphi) {
	super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

	setNomeBeanBO("historicoCaixaBO");
	genericBO = (BO) this.getApplicationContext().getBean(getNomeBeanBO());

	// Loaded once; histories included during the run are added as they are included.
	historicosCaixaJavaChaveHistorico = buscaHistoricosCaixaJavaChaveHistorico(true);
    }

    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
	try {
	    this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((HistoricoCaixa) pojo).getId(),
		    rs.getString("codHistorico"));
	} catch (SQLException e) {
	    this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
	    throw new RuntimeException(e);
	}
    }

    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
	int totalErros = 0;
	ResultSet rs = buscaRegistrosDelphi();

	barraProgresso.setValue(0);
	barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

	// garante a tabela fisica de comparação
	getRepoGravaId().CriaTabela();

	getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

	try {
	    while (rs.next()) {
		try {

		    // Validando os historicos de caixa
		    String historico = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
		    if (getFuncoesUtil().Empty(historico)) {
			// A blank description is named from the code, e.g. code 12 becomes 'HISTÓRICO 12'.
			// This is the same text preencheDados sets, so the lookup key and the stored text
			// agree.
			historico = "HISTÓRICO " + rs.getString("codHistorico");
		    }

		    if (!historicosCaixaJavaChaveHistorico.containsKey(getFuncoesUtil().removeAcentos(historico))) {
			PersistentImpl pojoGeneric = null;

			pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
			genericBO.inclui(pojoGeneric);
			// The key comes from the stored text, which equals historico here, so a later row with
			// the same description takes the else branch.
			historicosCaixaJavaChaveHistorico.put(getFuncoesUtil().removeAcentos(((HistoricoCaixa) pojoGeneric).getHistorico()), (HistoricoCaixa) pojoGeneric);

			gravarNovoCodigo(pojoGeneric, rs);
		    } else {

			PersistentImpl pojoGeneric = null;
			if (historicosCaixaJavaChaveHistorico.containsKey(getFuncoesUtil().removeAcentos(historico))) {
			    pojoGeneric = historicosCaixaJavaChaveHistorico.get(getFuncoesUtil().removeAcentos(historico));
			}
			// For an existing entry only the pairing is written; none of its fields are updated.
			if (pojoGeneric != null) {
			    gravarNovoCodigo(pojoGeneric, rs);
			}

			this.getLogger().debug("Validando histórico de caixa: " + rs.getString("codHistorico") + " - " + rs.getString("descricao"));
		    }
		} catch (ValidationException e) {
		    totalErros++;

		    if (e.getMensagens().contemAlertas()) {
			for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
			    LogUtil.addLog(s + "\r\n");
			}
		    }

		    if (e.getMensagens().contemErros()) {
			for (String s : (List<String>) (List) e.getMensagens().getErros()) {
			    LogUtil.addLog(s + "\r\n");
			}
		    }
		}
		barraProgresso.setValue(barraProgresso.getValue() + 1);
	    }
	} catch (Exception e) {
	    totalErros++;
	    // Any other exception ends validation and counts as one more error.
	    this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
	} finally {
	    try {
		fechaConexao(rs);
	    } catch (Exception e) {
		this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
	    }
	}

	return totalErros;
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

	switch (operacao) {
	case Validacao:
	    this.getLogger().debug("Validando histórico de caixa: " + rs.getString("codHistorico") + " - " + rs.getString("descricao"));
	    break;
	case Inclusao:
	    this.getLogger().debug("Incluindo histórico de caixa: " + rs.getString("codHistorico") + " - " + rs.getString("descricao"));
	    break;
	case Alteracao:
	    this.getLogger().debug("Alterando histórico de caixa: " + rs.getString("codHistorico") + " - " + rs.getString("descricao"));
	    break;
	}

	HistoricoCaixa retorno;

	if (pojo == null) {
	    retorno = new HistoricoCaixa();
	} else {
	    retorno = (HistoricoCaixa) pojo;
	}

	String historico = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
	if (getFuncoesUtil().Empty(historico)) {
		historico = "HISTÓRICO " + rs.getString("codHistorico");
	}

	retorno.setHistorico(historico);

	retorno.setVersion(new Date());

	return retorno;
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

	ResultSet r = buscaRegistrosDelphi();

	// garante a tabela fisica de comparação
	getRepoGravaId().CriaTabela();

	getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

	try {
	while (r.next()) {
	    // Convertendo os historicos de caixa
	    String historico = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
	    if (getFuncoesUtil().Empty(historico)) {
		historico = "HISTÓRICO " + r.getString("codHistorico");
	    }
	    if (!historicosCaixaJavaChaveHistorico.containsKey(getFuncoesUtil().removeAcentos(historico))) {
		HistoricoCaixa historicoCaixa = (HistoricoCaixa) preencheDados(r, memoHistorico);
		getGenericBO().inclui(historicoCaixa);
		historicosCaixaJavaChaveHistorico.put(getFuncoesUtil().removeAcentos(historicoCaixa.getHistorico()), historicoCaixa);

		gravarNovoCodigo(historicoCaixa, r);
	    } else {
		getLogger().debug("Histórico de caixa: " + r.getString("codHistorico") + " - " + r.getString("descricao") + " já cadastrado.");
		HistoricoCaixa historicoCaixa = historicosCaixaJavaChaveHistorico.get(getFuncoesUtil().removeAcentos(historico));
		if (historicoCaixa != null) {
		    gravarNovoCodigo(historicoCaixa, r);
		}
	    }

	    barraProgresso.setValue(barraProgresso.getValue() + 1);
	}
	
	} finally {
	try {
	    fechaConexao(r);
	} catch (Exception e) {
	    this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
	}
	}
    }

    public HashMap<String, HistoricoCaixa> buscaHistoricosCaixaJavaChaveHistorico() {
	return buscaHistoricosCaixaJavaChaveHistorico(false);
    }

    /**
     * Casts every element to HistoricoCaixa without a type check, so buscaTodos must return only
     * histories. Equal keys overwrite, and the last entry returned is kept.
     */
    public HashMap<String, HistoricoCaixa> buscaHistoricosCaixaJavaChaveHistorico(Boolean removeAcentos) {

	HashMap<String, HistoricoCaixa> historicosCaixa = new HashMap<String, HistoricoCaixa>();
	Collection<Persistent> arrayHistoricoCaixa = new ArrayList<Persistent>();

	arrayHistoricoCaixa = getGenericBO().buscaTodos();

	for (Persistent historicoCaixa : arrayHistoricoCaixa) {

	    String historico = (removeAcentos) ? getFuncoesUtil().removeAcentos(((HistoricoCaixa) historicoCaixa).getHistorico())
		    : ((HistoricoCaixa) historicoCaixa).getHistorico();

	    historicosCaixa.put(historico, (HistoricoCaixa) historicoCaixa);
	}

	return historicosCaixa;
    }

    /**
     * Same load, keyed by the Long id, with one entry kept per id.
     */
    public HashMap<Long, HistoricoCaixa> buscaHistoricosCaixaJavaChaveId() {
	HashMap<Long, HistoricoCaixa> historicosCaixa = new HashMap<Long, HistoricoCaixa>();
	Collection<Persistent> arrayHistoricoCaixa = new ArrayList<Persistent>();

	arrayHistoricoCaixa = getGenericBO().buscaTodos();

	for (Persistent historicoCaixa : arrayHistoricoCaixa) {
	    historicosCaixa.put(((HistoricoCaixa) historicoCaixa).getId(), (HistoricoCaixa) historicoCaixa);
	}

	return historicosCaixa;
    }
}
