package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;

/**
 * Shared contract for cheques; ChequeEmitidoBO and ChequeRecebidoBO both extend it.
 */
public interface ChequeBO<Pojo extends Cheque> extends BO<Pojo>, ExibicaoBO<Pojo> {
	/**
	 * Finds a single cheque by bank code, branch code, account number and cheque number.
	 */
	public Pojo busca(String codigoBanco, String codigoAgencia, String numeroConta, Integer numeroCheque);

	public Collection<Pojo> busca(DepositoChequeFilter filtro);

	/**
	 * Fetches cheques by id and returns Pojo, while buscaCheques returns plain Cheque.
	 */
	public Collection<Pojo> busca(Collection<Long> idsCheque);

	/**
	 * retorna os cheques de um periodo
	 * 
	 * @param periodo
	 * @param filiais
	 * @return
	 */
	public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataAvaliacao,
			Collection<SituacaoCheque> situacoes);

	/**
	 * soma dos valores de cheques anterior ao periodo
	 * 
	 * @param periodo
	 * @param filiais
	 * @param dataAvaliacao
	 * @return
	 */
	public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataAvaliacao,
			Collection<SituacaoCheque> situacoes);

	/**
	 * Buscas cheques próprios ou de terceiros para liquidação.
	 * 
	 * @param filtro
	 * @return
	 */
	Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro);

	/*
	 * Busca os cheques conforme o filtro da tela de Consulta -> Movimentação de
	 * Cheques
	 */
	public Paginator<MestreDetalhe<MestreCheques, DetalheCheques>> paginadorConsultaMovimentacaoCheques(
			MovimentacaoChequesFilter filtro);
}
