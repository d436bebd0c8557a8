package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Interface de DAO referente a tabela de movimento de caixa
 * 
 *
 * @param <Pojo>
 */
public interface MovimentoCaixaDAO<Pojo extends MovimentoCaixa> extends DAO<Pojo, Long> {

	/**
	 * Sums valorMovimento for one day, filial and subCaixa, adding debits and credits alike.
	 * Returns null when no movement matches.
	 */
	Double getValorMovimentacao(Date data, Filial filial, SubCaixa subCaixa);
	
	Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim);

	/**
	 * Busca o total dos movimentos das filiais até a data informada, com os débitos subtraídos.
	 * 
	 * @param data
	 * @param filiais
	 */
	Double totalMovimentosCaixa(Date data, Filial[] filiais);

	/**
	 * Busca os movimentos das filiais e subcaixas até a data informada, via criteria.
	 * 
	 * @param data
	 * @param filiais
	 * @param subCaixas
	 */
	List<Pojo> buscaMovimentosCaixaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas);

	/**
	 * A null number selects every movement. Results are ordered by id.
	 */
	Collection<Pojo> buscaMovimentosPorNumDocOrig(String nunDocOrig);

	/**
	 * True when any dependent record (cheque deposit, bank movement, financing, liquidation,
	 * closing, withdrawal or encerramento) points at the movement.
	 */
	Boolean verificaMovimentoCaixaJaUtilizado(MovimentoCaixa caixa);

	Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter);

	/**
	 * Busca Despesas ou Receitas
	 * 
	 * @param periodo
	 *            - Periodo
	 * @param filial
	 *            - Filial
	 * @param contasCaixa
	 *            - Contas de caixa (receita ou despesa)
	 * @return Valor total de despesas ou receitas
	 * 
	 */
	BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa);

	List<MovimentoCaixa> buscaMovimentosAvulsosCaixa(SubCaixa subCaixa, Filial filial, Date dataInicial, Date dataFinal);

	List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal);

	/**
	 * A null filial or subCaixa drops that filter.
	 */
	Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa);
}
