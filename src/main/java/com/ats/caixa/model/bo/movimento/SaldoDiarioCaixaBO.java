package com.ats.caixa.model.bo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Daily cash balances per branch and subcaixa. Changing one day can require reprocessing the later
 * days in chain.
 */
public interface SaldoDiarioCaixaBO<Pojo extends SaldoDiarioCaixa> extends BO<Pojo> {

    /**
     * Método responsável por gravar um saldo inicial.
     * 
     * @param saldoDiarioCaixa
     * @return SaldoDiarioCaixa
     */
    public Pojo incluiSaldoInicial(Pojo saldoDiarioCaixa);

    /**
     * Método responsável por alterar um saldo inicial.
     * 
     * @param saldoDiarioCaixa
     * @return SaldoDiarioCaixa
     */
    Pojo alteraSaldoInicial(Pojo saldoDiarioCaixa);

    /**
     * Returns a Boolean wrapper, so null is possible by type. Check for null before unboxing.
     */
    public Boolean validaSaldoInicial(Pojo saldoDiarioCaixa);

    /**
     * Método responsável por excluir um saldo inicial.
     * 
     * @param saldoDiarioCaixa
     */
    public boolean excluiSaldoInicial(Pojo saldoDiarioCaixa);

    public Pojo getSaldoInicial(Pojo saldoDiarioCaixa);

    /**
     * Neither list takes parameters, so its scope is set by the implementation.
     */
    public Collection<Pojo> getSaldosIniciais();

    public Collection<Pojo> getSaldosIniciaisPorFilial();

    public Pojo getSaldo(Pojo saldoDiarioCaixa);

    /**
     * Both overloads look up the previous balance. The other one takes date, branch and subcaixa
     * directly instead of a pivot record.
     */
    public Pojo buscaSaldoAnterior(Pojo saldoDiarioCaixa);
    
    public Pojo buscaSaldoAnterior(Date data, Filial filiaiS, SubCaixa subCaixas);
    
    /**
     * Retorna lista de todos os SaldoDiario de dias posteriores de um determinado dia
     * 
     * @param saldoDiarioCaixa
     * - SaldoDiario pivô.
     * @return
     */
    public List<Pojo> getSaldosPosteriores(Pojo saldoDiarioCaixa);

    /**
     * Reprocessa saldo em cadeia.
     * 
     * @param saldoReferencia
     * @param referencia
     * @param filiaiS
     * @param subCaixa
     */
    public void reprocessaSaldo(Double saldoReferencia, Date referencia, Filial filiaiS, SubCaixa subCaixa);

    /**
     * Checks the search criteria carried by the record, separately from validaSaldoInicial.
     */
    Boolean validaCriteriosBusca(Pojo saldoDiarioCaixa);

}
