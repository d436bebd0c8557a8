package com.ats.banco.dao;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Cheque queries keyed by Long ids. Pojo lets Cheque subtypes reuse this contract. The
 * batch-liquidation buscaCheques returns plain Cheque rather than Pojo, so its results are not
 * narrowed to the DAO's type.
 */
public interface ChequeDAO<Pojo extends Cheque> extends DAO<Pojo, Long> {

    /**
     * Consulta a existência de um cheque com esse número, conta e banco
     *
     * @param numeroCheque - Integer - Número do cheque
     * @param codigoBanco - String - Código do banco
     * @param agencia - String - Agencia da conta
     * @param conta - String - Número da conta
     * @return - Cheque
     */
    public Pojo buscaCheque(String codigoBanco, String agencia, String conta, Integer numeroCheque);

    /**
     * Consulta cheques conforme os parâmetros informados
     *
     * @param filtro - DepositoChequeFilter - Parâmetros
     * @param filial - Filial
     * @return - Collection<Cheque>
     */
    public Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filial);

    /**
     * @param periodo    - periodo de apuração
     * @param filiais    - Filiais
     * @param dataIni    - data inicial
     * @param situacoes - situações do cheque
     * @return chequeRecebido
     */
    public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataIni, Collection<SituacaoCheque> situacoes);

    /**
     * @param periodo    - periodo de apuração
     * @param filiais    - Filiais
     * @param dataIni    - data inicial
     * @param situacoes - situacao do cheque
     * @return double
     */
    public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataIni, Collection<SituacaoCheque> situacoes);

    /**
     * Busca os cheques de acordo com o filtro do usuário para liquidação em
     * lote
     *
     * @param filtro - ChequeLiquidacaoLoteFilter
     * @return Collection<Cheque>
     */
    public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro);


    /**
     * Consulta o movimento de cheques que atende os parâmetros de pesquisa
     * @param param parâmetros
     * @param primeiroRegistro Primeiro registro no banco de dados
     * @param quantidadeRegistros quantidade de registros desejados
     * @return List
     */
    public List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter param, int primeiroRegistro, int quantidadeRegistros);
    
    /**
     * Detail rows for one MestreCheques, the master type returned by consultaMovimentacaoCheques.
     */
    public List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre);

    /**
     * Returns a boxed Double, unlike the primitive double of saldoChequeAnterior. Unboxing a null
     * result throws NullPointerException.
     */
    public Double valorTotalChequesAbertosPessoa(Pessoa pessoaFisica);
}
