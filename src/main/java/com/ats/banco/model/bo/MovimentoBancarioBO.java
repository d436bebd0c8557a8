package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * SaldoBancarioConsultaBOImpl and ExtratoBancarioConsultaBOImpl delegate their balance and total
 * queries to this contract.
 */
public interface MovimentoBancarioBO<Pojo extends MovimentoBancario> extends BO<Pojo>, ExibicaoBO<Pojo> {
	public void reprocessaSaldo(Pojo movimentoBancario);

	public Pojo buscaUltimoMovimento(Pojo movimentoBancario);

	public Boolean verificaExistenciaDocumento(Pojo movimentoBancario);

	public Double getSaldoMovimentoAnterior(Pojo movimentoBancario);

	/**
	 * SaldoBancarioConsultaBOImpl passes the day after its balance date here, so movements dated
	 * on that day are included in the result.
	 */
	public Double getSaldoMovimentoAnterior(ContaBancaria contaBancaria, Date dataAnterior);

	/**
	 * Counterpart of getSaldoMovimentoAnterior(ContaBancaria, Date), called with the same
	 * arguments by SaldoBancarioConsultaBOImpl.
	 */
	public Double getSaldoMovimentoConciliadoAnterior(ContaBancaria contaBancaria, Date dataAnterior);

	/**
	 * Se o tipo de lancamento conter a configuração Utiliza Versão Light marcada, então
	 * os movimentos não sairão dentro do movimento Bancario
	 * 
	 * @param bo
	 * @return
	 */
	public Boolean filtraMovimBancPorTipoLancamentoBanco(TipoLancamentoBanco bo);

	/**
	 * retorna o saldo das contas bancarias somadas, dando prioridade as movimentações concilidadas
	 * 
	 * @param dataSaldo
	 * @return
	 */
	double buscaSaldoDoDia(Date dataSaldo);

	public double buscaSaldoDoDia(SaldoBancarioFilter filtro);

	/**
	 * tipo selects debit or credit. ExtratoBancarioConsultaBOImpl wraps the result with
	 * NullUtil.doubleNotNull, so a null result reaches its callers as 0.0.
	 */
	public Double totalCreditoDebito(ContaBancaria contaBancaria, Date dataInicio, Date dataFinal, TipoDebCred tipo);
	
	/**
	 * Busca pelo Id da {@link MovimentoCaixa} se existe um {@link MovimentoBancario} relacionado.
	 * 
	 * @param movimentoCaixa - (MovimentoCaixa)
	 * @return Boolean
	 */
	public Boolean existeMovimentoBancario(MovimentoCaixa movimentoCaixa);

	/**
	 * consulta de saldo bancario
	 * 
	 * @param filtro
	 * @return
	 * 
	 */
	Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filtro);

	/**
	 * altera status de conciliacao para o contrario do atual
	 * 
	 * @param movimento
	 */
	void comutaConciliacao(Pojo movimento);

	/**
	 * 
	 * @param periodo
	 * @param filial
	 * @param contasCaixa
	 * @return
	 */
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial,
			List<String> contasCaixa);
	
	/**
	 * Verifica se determinado {@link MovimentoBancario} esta conciliado.
	 * @param mov - (Pojo)
	 * @return Boolean
	 */
	Boolean isConciliado(Pojo mov);

	/**
	 * Valida o movimento de transferencia bancaria.
	 * 
	 * @param mb - (Pojo)
	 */
	void validaMovimentoDeTransferencia(Pojo mb);
	
	/**
	 * Takes an array of Filial, so one call can cover several branches.
	 */
	Collection<Pojo> listaMovimentosAvulsos(Filial[] filial, Periodo periodo);

	double buscaSaldoGeralContas(SaldoBancarioFilter saldoBancarioFilter);

	Double saldoConciladoPeriodo(ContaBancaria contaBancaria, Periodo periodo);
}
