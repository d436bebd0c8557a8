/*
 * Runs the bank balance query. Rows come from the saldoBancario report query, then each row's two
 * balance columns are filled per account from MovimentoBancarioBO, and totals of those columns are
 * attached to the result. The paged variant reruns the full query and cuts a window out of it. The
 * three BOs are injected through setters and must all be set before either query method runs.
 */
package com.ats.banco.model.bo.consulta.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.consulta.SaldoBancarioConsultaBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class SaldoBancarioConsultaBOImpl<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo>
		implements SaldoBancarioConsultaBO<Filtro, Campo> {
	private RelatorioBO<Relatorio, Filtro> relatorioBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	/**
	 * Adds up column 5 (balance) and column 6 (reconciled balance) over all rows and stores the
	 * sums under keys 5L and 6L. The totals map must already exist, and getSaldos must have filled
	 * those columns first.
	 */
	private void somaTotais(ResultFilter<Campo> resultFilter, Collection<Object[]> dados) {
		Double total = 0.0;
		for (Object[] linha : dados) {
			total += NullUtil.doubleNotNull((Double) linha[5]);
		}
		resultFilter.getTotais().put(5L, total);

		total = 0.0;
		for (Object[] linha : dados) {
			total += NullUtil.doubleNotNull((Double) linha[6]);
		}
		resultFilter.getTotais().put(6L, total);
	}

	private void getSaldos(Filtro filtro, Collection<Object[]> dados) {

		// The day after dataSaldo is the cutoff passed to both balance lookups; for example, a
		// dataSaldo of the 10th gives a cutoff of the 11th.
		Date dataIncrementada = DateUtil.incrementaDia(filtro.getDataSaldo(), 1);
		for (Object[] linha : dados) {
			// Columns 0, 2 and 4 of each row hold the codes used to find the account. Columns 5
			// and 6 are overwritten in place, so the arrays in dados come to carry the balances.
			ContaBancaria conta = getContaBancariaBO().buscaPeloCodigo((String) linha[0], (String) linha[2],
					(String) linha[4]);
			linha[5] = getMovimentoBancarioBO().getSaldoMovimentoAnterior(conta, dataIncrementada);
			linha[6] = getMovimentoBancarioBO().getSaldoMovimentoConciliadoAnterior(conta, dataIncrementada);
		}

	}

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		Relatorio relatorio = new Relatorio();
		relatorio.setNomeHQL("saldoBancario");
		// The query is identified only by its HQL name, and the field list is left empty.
		relatorio.setCampos(new ArrayList<>());
		Collection<Object[]> dados = getRelatorioBO().listaDadosRelatorio(relatorio, filtro);
		ResultFilter<Campo> resultFilter = new ResultFilterImpl();
		// preenchendo os saldo bancarios.
		getSaldos(filtro, dados);
		// adicionando dados ao result filter
		resultFilter.setDados(dados);
		resultFilter.setCampos(new ArrayList<>());
		// The record count is the full row count, and the paged variant keeps it even after it
		// trims the rows.
		resultFilter.setNumeroTotalRegistros(dados.size());
		// The totals map is created here because somaTotais puts its entries straight into
		// getTotais().
		resultFilter.setTotais(new HashMap<>());
		// total os campos numericos
		this.somaTotais(resultFilter, dados);
		return resultFilter;

	}

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem,
			Boolean tipoOrdem) {

		// The whole query, with its totals and record count, is computed over every row before the
		// page is cut, so the totals cover all accounts, not just the visible page.
		ResultFilter<Campo> resultFilter = this.executaConsulta(filtro, idOrdem, tipoOrdem);
		// seleciona apenas os registros sem importar a ordem... no maximo para
		// a tela de saldo bancario.....
		Collection<Object[]> dados = resultFilter.getDados();
		Object[][] matriz = dados.toArray(new Object[(dados.size())][]);
		// The end index is capped at the row count. Example: with 25 rows, regInicial 20 and
		// quantRegistros 10, regFinal becomes 25 and rows 20 to 24 are kept.
		int regFinal = (regInicial + quantRegistros);
		if (regFinal > matriz.length) {
			regFinal = matriz.length;
		}
		Collection<Object[]> dadosNovos = new ArrayList<Object[]>();
		for (int i = regInicial; i < regFinal; i++) {
			dadosNovos.add(matriz[i]);
		}
		resultFilter.setDados(dadosNovos);
		return resultFilter;
	}

	public RelatorioBO<Relatorio, Filtro> getRelatorioBO() {
		return relatorioBO;
	}

	public void setRelatorioBO(RelatorioBO<Relatorio, Filtro> relatorioBO) {
		this.relatorioBO = relatorioBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}

}
