/*
 * Stands in for the bank-movement business object in tests, without any data access: it inherits
 * its base behaviour from MockBO typed to MovimentoBancario and answers the MovimentoBancarioBO
 * contract. Three queries return null, and the transfer validation and the reconciliation toggle
 * do nothing. Every other method throws UnsupportedFunctionException, so a test that reaches one
 * of them fails at once instead of getting an invented value. The class declares no state of its
 * own, so its methods can be called in any order.
 */
package com.ats.banco.model.bo.mock;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MovimentoBancarioMockBO extends MockBO<MovimentoBancario> implements MovimentoBancarioBO<MovimentoBancario> {

    /**
     * Version tag read by Java serialization; changing it stops instances written with the old
     * value from being read back.
     */
    private static final long serialVersionUID = 9222450624015449204L;

    public MovimentoBancarioMockBO() {
        super();
    }

    @Override
    public Boolean existeMovimentoBancario(MovimentoCaixa movimentoCaixa) {
        // Returns null rather than a Boolean, so a caller that unboxes the result, as in an if
        // test, gets a NullPointerException.
        return null;
    }

    @Override
    public Double totalCreditoDebito(ContaBancaria conta, Date periodoInicio, Date periodoFim, TipoDebCred tipoDebCred) {
        // Null instead of a total; any arithmetic on the unboxed result raises
        // NullPointerException.
        return null;
    }

    @Override
    public MovimentoBancario buscaUltimoMovimento(MovimentoBancario movimentoBancario) {
        // Every unsupported method here throws with the same message, so only the stack trace
        // shows which call the test reached.
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public void reprocessaSaldo(MovimentoBancario pojo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Boolean verificaExistenciaDocumento(MovimentoBancario documento) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Double getSaldoMovimentoAnterior(MovimentoBancario novo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Double getSaldoMovimentoAnterior(ContaBancaria conta, Date data) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Double getSaldoMovimentoConciliadoAnterior(ContaBancaria conta, Date data) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public void inicializaParaExibicao(MovimentoBancario pojo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Boolean filtraMovimBancPorTipoLancamentoBanco(TipoLancamentoBanco tipoLanc) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public double buscaSaldoDoDia(Date data) {
        // A primitive double has no null to return, so unlike the Double queries this one signals
        // unsupported use by throwing.
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    /**
     * The empty body accepts every movement, so code under test that runs transfer validation
     * continues without error.
     */
    @Override
    public void validaMovimentoDeTransferencia(MovimentoBancario pojo) {
    }

    @Override
    public Collection<MovimentoBancario> listaMovimentosAvulsos(Filial[] filiais, Periodo periodo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Double saldoConciladoPeriodo(ContaBancaria conta, Periodo periodo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public double buscaSaldoDoDia(SaldoBancarioFilter saldoBancarioFilter) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public Boolean isConciliado(MovimentoBancario pojo) {
        // Same null convention as existeMovimentoBancario: unboxing this result throws
        // NullPointerException.
        return null;
    }

    @Override
    public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    @Override
    public double buscaSaldoGeralContas(SaldoBancarioFilter saldoBancarioFilter) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    /**
     * Leaves the movement untouched, so a test cannot observe any reconciliation change through
     * this mock.
     */
    @Override
    public void comutaConciliacao(MovimentoBancario pojo) {
        
    }

    @Override
    public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contaCaixa) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

}
