package com.ats.banco.dao;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Issued-cheque queries keyed by Long ids. Pojo is bounded only by Cheque, and verificaNumero and
 * isMovimentoChequeAvulso take that same Pojo type the DAO stores.
 */
public interface ChequeEmitidoDAO<Pojo extends Cheque> extends DAO<Pojo, Long> {

    /**
     * Busca os cheques segundo o filtro
     *
     * @param filtro - ChequeEmitidoFilter
     * @return List<ChequeEmitido>
     */
    public List<Pojo> lista(ChequeEmitidoFilter filtro);

    /**
     * @param filtro - DepositoChequeEmitidoFilter
     * @param f - Filial
     * @return Collection<Pojo>
     */
    public Collection<Pojo> buscaCheques(DepositoChequeEmitidoFilter filtro, Filial f);

    /**
     * Verifica se o numero do cheque ja se encontra cadastrado, mas com situação diferente de ABERTO
     *
     * @param chequeEmitido - ChequeEmitido
     * @return boolean - true- cadastrado , false- não cadastrado
     */
    public boolean verificaNumero(Pojo chequeEmitido);

    /**
     * Verifica se possui movimentação bancária associado ao lançamento do cheque emitido
     * @param chequeEmitido
     * @return
     */
    public boolean isMovimentoChequeAvulso(Pojo chequeEmitido);

}
