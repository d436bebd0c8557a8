/*
 * Converts Delphi application rows (codAplic and aplicacao) into Aplicacao records saved through
 * the aplicacaoBO bean, matching them by name with accents removed. converterDados loads existing
 * records keyed that way. For each Delphi row it either inserts a new Aplicacao and adds it to the
 * map, or reuses the matched one. Both paths record the Java id against codAplic through
 * gravarNovoCodigo. A blank Delphi name is replaced by "APLICAÇÃO " plus the code in both
 * converterDados and preencheDados, so matching and the saved name agree.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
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

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteAplicacao extends ConverteGeneric {

	public ConverteAplicacao(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("aplicacaoBO");
		this.genericBO = (BO) getApplicationContext().getBean(this.getNomeBeanBO());
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// The mapping is keyed only by the Delphi codAplic; a SQLException is rethrown as a
			// ValidationException.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Aplicacao) pojo).getId(), rs.getString("codAplic"));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		switch (operacao) {
		case Validacao:
			this.getLogger()
					.debug("Validando aplicação: " + rs.getString("codAplic") + " - " + rs.getString("aplicacao"));
			break;
		case Inclusao:
			this.getLogger()
					.debug("Incluindo aplicação: " + rs.getString("codAplic") + " - " + rs.getString("aplicacao"));
			break;
		case Alteracao:
			this.getLogger()
					.debug("Alterando aplicação: " + rs.getString("codAplic") + " - " + rs.getString("aplicacao"));
			break;
		}
		Aplicacao retorno;
		// A null pojo means a fresh Aplicacao is built; otherwise the given one is overwritten in
		// place.
		if (pojo == null) {
			retorno = new Aplicacao();
		} else {
			retorno = (Aplicacao) pojo;
		}
		// A null name becomes an empty string before trimming, so it falls into the blank case
		// below; for example, a blank name with codAplic "7" gives "APLICAÇÃO 7".
		String nomeAplicacao = this.getFuncoesUtil().retornaStringNotNull(rs.getString("aplicacao")).trim();

		// Converted applications are always marked active.
		retorno.setAtivo(true);
		if (this.getFuncoesUtil().Empty(nomeAplicacao)) {
			nomeAplicacao = "APLICAÇÃO " + rs.getString("codAplic");
		}
		retorno.setAplicacao(nomeAplicacao);
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		try {
		HashMap<String, Aplicacao> aplicacoesJavaChaveApliacao = new HashMap<>();

		// Passing true strips accents from stored names so they compare with the accent-free
		// Delphi names in the loop; keys stay case-sensitive, so "Motor" and "MOTOR" do not match.
		aplicacoesJavaChaveApliacao = buscaAplicacaoJavaChaveAplicacao(true);

		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		while (r.next()) {
			String nomeAplicacao = this.getFuncoesUtil().retornaStringNotNull(r.getString("aplicacao")).trim();
			if (this.getFuncoesUtil().Empty(nomeAplicacao)) {
				nomeAplicacao = "APLICAÇÃO " + r.getString("codAplic");
			}
			// Matching uses the trimmed Delphi name, or the placeholder for a blank one. The map
			// is updated by inserts in this loop.
			if (!aplicacoesJavaChaveApliacao.containsKey(this.getFuncoesUtil().removeAcentos(nomeAplicacao))) {
				Aplicacao aplicacao = (Aplicacao) preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(aplicacao);
				// Putting the new record in the map makes a later Delphi row with the same name
				// map to it instead of inserting a duplicate.
				aplicacoesJavaChaveApliacao.put(this.getFuncoesUtil().removeAcentos(nomeAplicacao), aplicacao);
				gravarNovoCodigo(aplicacao, r);
			} else {
				this.getLogger().debug(
						"Aplicação: " + r.getString("codAplic") + " - " + r.getString("aplicacao") + " já cadastrado.");
				Aplicacao aplicacao = aplicacoesJavaChaveApliacao.get(this.getFuncoesUtil().removeAcentos(nomeAplicacao));
				if (aplicacao != null) {
					gravarNovoCodigo(aplicacao, r);
				}
			}
			// Advances once per Delphi row, whether the row was inserted or matched.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			// Runs even if the loop throws; a failure closing the result set is only logged.
			fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: " + this.getNomeTabelaDelphi() + ".\r\n");
		}
		}
	}

	/**
	 * Keeps the stored names unchanged, accents included.
	 */
	public HashMap<String, Aplicacao> buscaAplicacaoJavaChaveAplicacao() {
		return buscaAplicacaoJavaChaveAplicacao(false);
	}

	public HashMap<String, Aplicacao> buscaAplicacaoJavaChaveAplicacao(Boolean removeAcentos) {
		HashMap<String, Aplicacao> aplicacoes = new HashMap<>();
		Collection<Persistent> arrayAplicacao = new ArrayList<Persistent>();

		arrayAplicacao = this.getGenericBO().buscaTodos();
		for (Persistent aplicacao : arrayAplicacao) {
			String nomeAplicacao = (removeAcentos) ? this.getFuncoesUtil().removeAcentos(((Aplicacao) aplicacao).getAplicacao())
					: ((Aplicacao) aplicacao).getAplicacao();
			// When two stored names produce the same key, the later one in the collection replaces
			// the earlier.
			aplicacoes.put(nomeAplicacao, (Aplicacao) aplicacao);
		}

		return aplicacoes;
	}

	/**
	 * Keys every stored Aplicacao by its id.
	 */
	public HashMap<Long, Aplicacao> buscaSegmentosJavaChaveId() {
		HashMap<Long, Aplicacao> aplicacoes = new HashMap<>();
		Collection<Persistent> arrayAplicacao = new ArrayList<Persistent>();

		arrayAplicacao = this.getGenericBO().buscaTodos();
		for (Persistent aplicacao : arrayAplicacao) {
			aplicacoes.put(aplicacao.getId(), (Aplicacao) aplicacao);
		}

		return aplicacoes;
	}
}
