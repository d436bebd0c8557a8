/*
 * Converts legacy price-table rows into TabelaPreco records through the "tabelaPrecoBO" bean,
 * matching each row against existing records by accent-stripped description so a name already
 * present is not inserted again. The constructor loads all branches and builds the description map
 * once, and that map is the state shared by valida and converterDados. Both methods recreate the
 * code-mapping table, clear this table's old entries, then walk the ResultSet. Unmatched rows are
 * inserted and added to the map, and every row's codTVenda is linked to its Java id through
 * gravarNovoCodigo.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteTabelaPreco extends ConverteGeneric {

	/**
	 * Created lazily by getConverteFilial; the constructor already calls that getter, so this is
	 * normally set after construction.
	 */
	private ConverteFilial converteFilial;
	/**
	 * Read once in the constructor; preencheDados gives each new table its own copy of this
	 * collection.
	 */
	protected Collection<Filial> filiais;
	
	//Tabelas de preço java com chave pela descrição
	protected HashMap<String, TabelaPreco> tabelasPrecoJavaChaveDescricao;
	
	/**
	 * The BO bean is looked up before the map is built, because the map is filled from a BO query
	 * of all price tables.
	 */
	public ConverteTabelaPreco(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		this.setNomeBeanBO("tabelaPrecoBO");
		this.genericBO = (BO)this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		this.filiais = this.getConverteFilial().retornaTodasFiliais();
		// Passing true strips accents from the keys, matching the removeAcentos lookups in valida
		// and converterDados.
		this.tabelasPrecoJavaChaveDescricao = buscaTabelasPrecoJavaChaveDescricao(true);
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Records the table name, the new Java id and the legacy codTVenda; an SQLException
			// here is only logged at debug level and the row's processing continues.
			getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((TabelaPreco)pojo).getId(), rs.getString("codTVenda"));		
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = this.buscaRegistrosDelphi();
		PersistentImpl pojoGeneric;
		String nomeTabelaPreco;
		int totalErros = 0;
		
		barraProgresso.setValue(0);
		// The maximum is the legacy row count, and every loop pass adds one, including rows that
		// failed validation.
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		//Cria registro para gravar código java conversão
		getRepoGravaId().CriaTabela();
		// Clears this table's earlier code mappings so the rows written below are the only ones
		// for it.
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try {
			while(rs.next()) {
				try {
					nomeTabelaPreco = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					
					if (!this.tabelasPrecoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeTabelaPreco))) {	
						pojoGeneric = null;
						// Passing null makes preencheDados build a new TabelaPreco.
						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						this.genericBO.inclui(pojoGeneric);
						// The key comes from the filled description; for a blank legacy
						// description that is "TABELA " plus codTVenda, so code 7 gives "TABELA
						// 7".
						this.tabelasPrecoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(((TabelaPreco)pojoGeneric).getDescricao()), (TabelaPreco)pojoGeneric);
						
						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = tabelasPrecoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeTabelaPreco));
																
						// A match only links the legacy code to the existing record; nothing is
						// inserted or changed.
						if (pojoGeneric != null)
							this.gravarNovoCodigo(pojoGeneric, rs);
						
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Incluindo tabela de preço: " + rs.getString("codTVenda") + "-" + rs.getString("descricao") + "\r\n");	
						this.getLogger().debug("Incluindo tabela de preço: " + rs.getString("codTVenda") + " - " + rs.getString("descricao"));
					}
				} catch (ValidationException e) {
					// ValidationException is counted per row and the loop goes on; any other
					// exception ends the loop in the outer catch and counts as one more error.
					totalErros++;
					// Alerts are written before errors, and the history file is saved after each
					// failing row.
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}
				
				// This sits outside the inner try, so rows that threw ValidationException still
				// advance the bar.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				// The result set is closed even after a failure; a close error is logged and not
				// rethrown.
				this.fechaConexao(rs);			
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		
		LogUtil.salvaTxtHistorico();

		// Zero means every row passed; an aborted loop adds one error on top of the per-row count.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		
		TabelaPreco retorno;
		
		// The operation only chooses the log message; the fields below are filled the same way for
		// every operation.
		switch (operacao) {
			case Validacao:
				this.getLogger().debug("Validando tabela de preço: " + rs.getString("codTVenda") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				this.getLogger().debug("Incluindo tabela de preço: " + rs.getString("codTVenda") + " - " + rs.getString("descricao"));
				break;
			case Alteracao:
				this.getLogger().debug("Alterando tabela de preço: " + rs.getString("codTVenda") + " - " + rs.getString("descricao"));
				break;
		}
		
		// A non-null pojo is overwritten in place rather than copied.
		if (pojo == null)
			retorno = new TabelaPreco();
		else
			retorno = (TabelaPreco)pojo;
		
		String nomeTabelaPreco;
		Periodo periodo;
		
		nomeTabelaPreco = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
		
		//Ativo
		retorno.setAtivo(true);
		
		
		// A blank description becomes "TABELA " plus codTVenda, so the record always has a name to
		// match on.
		if (getFuncoesUtil().Empty(nomeTabelaPreco) )
			nomeTabelaPreco = "TABELA " + rs.getString("codTVenda");
		retorno.setDescricao(nomeTabelaPreco);
		
		//Descrição abreviada
		retorno.setDescricaoAbreviada(getFuncoesUtil().copy(nomeTabelaPreco, 1, 15).trim());
		
		//Percentual desconto
		retorno.setPercentualDesconto(rs.getDouble("DescPerc"));
		
		//Período
		periodo = new Periodo();
		// A fixed wide validity period is given to every converted table.
		periodo.setDataInicio(getFuncoesUtil().StrToDate("01/01/2001"));
		periodo.setDataFinal(getFuncoesUtil().StrToDate("31/12/2099"));
		retorno.setPeriodo(periodo);
		
		// A new HashSet per table, so tables do not share one set instance.
		retorno.setFiliais(new HashSet<Filial>(this.filiais));
		
		//Versão
		retorno.setVersion(new Date());
		
		// No converted table is marked as the default.
		retorno.setPadrao(false);
		
		return retorno;
	}

	/**
	 * Unlike valida, nothing is caught here, so the first exception stops the loop and reaches the
	 * caller after the result set is closed.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		ResultSet r = this.buscaRegistrosDelphi();
		
		String nomeTabelaPreco;
		
		//Cria registro para gravar código java conversão
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		//Habilita todas as filiais para todas as tabelas de preço já existentes.
		this.habilitarTodasFiliais();
		
		try {
		while (r.next()) {			
			nomeTabelaPreco = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			// The blank-name substitution happens before the lookup, so the key used here matches
			// the description preencheDados will set.
			if (getFuncoesUtil().Empty(nomeTabelaPreco)) {
				nomeTabelaPreco = "TABELA " + r.getString("codTVenda");
			}
			
			if (!this.tabelasPrecoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(nomeTabelaPreco))) {	
				TabelaPreco tabelaPreco = (TabelaPreco)this.preencheDados(r, memoHistorico);			
				this.getGenericBO().inclui(tabelaPreco);
				this.tabelasPrecoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(nomeTabelaPreco), tabelaPreco);
				
				this.gravarNovoCodigo(tabelaPreco, r);
			} else {
				TabelaPreco tabelaPreco;
				
				this.getLogger().debug("Tabela de preço: " + r.getString("codTVenda") + " - " + r.getString("descricao") + " já cadastrado.");
				tabelaPreco = this.tabelasPrecoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(nomeTabelaPreco));
				
				if (tabelaPreco != null)
					this.gravarNovoCodigo(tabelaPreco, r);
				
			}
			// Only successfully processed rows reach this, since any exception leaves the loop.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			this.fechaConexao(r);			
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	
	public void habilitarTodasFiliais() {
		Collection<Persistent> arrayTabelaPreco = new ArrayList<>();
		TabelaPreco tabelaPreco;
		
		arrayTabelaPreco = this.getGenericBO().buscaTodos();
		
		for (Persistent pojo : arrayTabelaPreco) {
			tabelaPreco = (TabelaPreco)pojo;
			
			// Branches are fetched again for each table instead of using the cached filiais.
			tabelaPreco.setFiliais(new HashSet<Filial>(this.getConverteFilial().retornaTodasFiliais()));
			this.getGenericBO().altera(tabelaPreco);
		}
	}
	
	/**
	 * Keys keep their accents here, so they are not the form used by the lookups in this class.
	 */
	public HashMap<String, TabelaPreco> buscaTabelasPrecoJavaChaveDescricao() {
		return this.buscaTabelasPrecoJavaChaveDescricao(false);
	}
	
	public HashMap<String, TabelaPreco> buscaTabelasPrecoJavaChaveDescricao(Boolean removeAcentos) {
		HashMap<String, TabelaPreco> tabelasPreco = new HashMap<>();
		
		Collection<Persistent> arrayTabelaPreco = new ArrayList<>();
		String nomeTabelaPreco;
		
		arrayTabelaPreco = this.getGenericBO().buscaTodos();
		
		for (Persistent pojo : arrayTabelaPreco) {
			// When two records share a key, the later one in buscaTodos order replaces the earlier
			// in the map.
			nomeTabelaPreco = (removeAcentos) ? getFuncoesUtil().removeAcentos(((TabelaPreco)pojo).getDescricao()) : ((TabelaPreco)pojo).getDescricao();
			tabelasPreco.put(nomeTabelaPreco, (TabelaPreco)pojo);
		}
		
		return tabelasPreco;
	}
	
	public HashMap<Long, TabelaPreco> buscaTabelasPrecoJavaChaveId() {
		HashMap<Long, TabelaPreco> tabelasPreco = new HashMap<>();
		
		Collection<Persistent> arrayTabelaPreco = new ArrayList<>();
		
		arrayTabelaPreco = this.getGenericBO().buscaTodos(); 
		
		for (Persistent tabelapreco : arrayTabelaPreco) {
			// Keyed by id, so each record has its own entry even when descriptions repeat.
			tabelasPreco.put(((TabelaPreco)tabelapreco).getId(), (TabelaPreco)tabelapreco);
		}
		
		return tabelasPreco;
	}

	public ConverteFilial getConverteFilial() {
		if (this.converteFilial == null) {
			// The branch converter is built on the same context and legacy path, with "FILIAIS" as
			// its table name.
			this.converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");			
		}
		
		return converteFilial;
	}

	/**
	 * The constructor already used getConverteFilial, so a converter set here only affects later
	 * calls such as habilitarTodasFiliais.
	 */
	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}
}
