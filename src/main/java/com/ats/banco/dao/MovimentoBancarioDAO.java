package com.ats.banco.dao;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Bank movement queries keyed by Long ids. buscaMovimentoAnterior has two overloads: one takes a
 * whole movement, the other an explicit account and date. Many methods return boxed Boolean,
 * Double or Long, so unboxing a null result throws NullPointerException.
 */
public interface MovimentoBancarioDAO<Pojo extends MovimentoBancario> extends DAO<Pojo, Long> {

    /**
     * Método busca movimento bancário através da conta , data e documento
     *
     * @param novo - MovimentoBancario pojo
     * @return Boolean
     */
    public Boolean verificaMovimentoBancarioJaUtilizado(MovimentoBancario novo);

    /**
     * Método busca o primeiro movimento
     *
     * @param movBanc - MovimentoBancario pojo
     * @return MovimentoBancario pojo
     */
    public Pojo buscaPrimeiroMovimento(Pojo movBanc);

    /**
     * Método busca o ultimo movimenta de acordo com a data
     *
     * @param movBanc - MovimentoBancario pojo
     * @return MovimentoBancario pojo
     */
    public Pojo buscaUltimoMovimento(Pojo movBanc);

    /**
     * Método busca o movimento através da data e conta
     *
     * @param pojo - MovimentoBancario pojo
     * @return MovimentoBancario pojo
     */
    public Pojo buscaMovimentoAnterior(Pojo pojo);

    /**
     * Método busca movimentos pela conta e data
     *
     * @param movBanc - MovimentoBancario
     * @return List<MovimentoBancario>
     */
    public List<Pojo> buscaMovimentosPosteriores(Pojo movBanc);

    /**
     * Método verifica se o documento existe ou não
     *
     * @param movimento - MovimentoBancario
     * @return Boolean
     */
    public Boolean verificaExistenciaDocumento(Pojo movimento);

    /**
     *
     * @param contaBancaria - ContaBancaria
     * @param data - Date
     * @return MovimentoBancario
     */
    public Pojo buscaMovimentoAnterior(ContaBancaria contaBancaria, Date data);

    /**
     * @param contaBancaria - ContaBancaria
     * @param data - Date
     * @return MovimentoBancario
     */
    public Pojo buscaMovimentoConciliadoAnterior(ContaBancaria contaBancaria, Date data);

    /**
     * @param tipoLancamentoBanco - TipoLancamentoBanco
     * @return Boolean
     */
    public Boolean filtraMovBancPorTipoLancamentoBanco(TipoLancamentoBanco tipoLancamentoBanco);

    /**
     * @param filtro - SaldoBancarioFilter
     * @return List<MovimentoBancario>
     */
    public List<Pojo> buscaMovimentosDoDia(SaldoBancarioFilter filtro);

    /**
     * @param contaBancaria - ContaBancaria
     * @param dataInicio - Date
     * @param dataFim - Date
     * @param debCred - TipoDebCred
     * @return Double
     */
    public Double totalCreditoDebito(ContaBancaria contaBancaria, Date dataInicio, Date dataFim, TipoDebCred debCred);

    /**
     * @param id - id do lancamento bancário
     * @return Boolean
     */
    public Boolean buscaCampoConciliado(Long id);

    /**
     * Takes a MovimentoCaixa from the caixa model, so the cash side decides which bank movement is
     * looked for.
     */
    public Boolean existeMovimentoBancario(MovimentoCaixa movimentoCaixa);

    /**
     * Returns SaldoGeralContasDetalhe rows from the caixa model, not Pojo entities.
     * buscaSaldoGeralContas returns a single Double instead.
     */
    public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filtro);

    /**
     * @param movimentoBancario - MovimentoBancario
     * @return Boolean
     */
    public Boolean isExistenciaDocumento(Pojo movimentoBancario);

    /**
     * @param periodo apuracao
     * @param filial filial
     * @param contasBancarias contas bancarias
     * @return BigDecimal
     */
    public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasBancarias);

    /**
     * @param movimentoBancario - MovimentoBancario
     * @return Boolean
     */
    public Boolean isConciliado(Pojo movimentoBancario);

    /**
     * @param movimentoBancario - MovimentoBancario
     * @return Boolean
     */
    public Boolean isMovimentoDeTransferenciaBancaria(Pojo movimentoBancario);

    /**
     * @param filiais - Filial[]
     * @param periodo - Periodo
     * @return Collection<MovimentoBancario>
     */
    public Collection<Pojo> listaMovimentosAvulsos(Filial[] filiais, Periodo periodo);

    /**
     * @param filtro SaldoBancarioFilter
     * @return Double
     */
    public Double buscaSaldoGeralContas(SaldoBancarioFilter filtro);

    /**
     * @param movimentoBancario MovimentoBancario
     * @param idContaOrg
     * @param dataMovimento
     * @param idPojo
     * @return Long
     */
    public Long buscaIdMovimentoAnterior(Pojo movimentoBancario, Long idPojo, Date dataMovimento, Long idContaOrg);


    /**
     * @param idMovimentoBancario Long
     * @return Date
     */
    public Date buscaDataMovimento(Long idMovimentoBancario);

    /**
     * Takes only the id, so the result comes from a lookup, not from a movement instance the
     * caller already holds.
     */
    public ContaBancaria buscaContaBancariaOriginal(Long idMovimentoBancario);

    /**
     * Traz todos os movimentos Bancarios Conciliados dentro do periodo setado e
     * referente a conta Bancaria
     * @param contaBancaria - ContaBancaria
     * @param periodo - Periodo
     * @return List<MovimentoBancario>
     */
    public List<Pojo> buscaMovimentosConciliados(ContaBancaria contaBancaria, Periodo periodo);
}
