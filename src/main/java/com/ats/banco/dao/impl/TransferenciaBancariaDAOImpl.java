/*
 * Adds bank-transfer criteria and a fixed default ordering to the paginated HQL query built by the
 * generic Hibernate DAO. A non-empty document number is the only criterion used when present.
 * Otherwise the query is narrowed by period, user, origin and destination account at the most
 * specific level given, and transfer value. Rows are sorted newest date-time first, then by
 * document number.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.TransferenciaBancariaDAO;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

public class TransferenciaBancariaDAOImpl<Pojo extends TransferenciaBancaria> extends HibernateGenericDAO<Pojo, Long> implements
        TransferenciaBancariaDAO<Pojo>{
    private static final long serialVersionUID = -2574116004503959751L;
    
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro){
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
         
        
        // The cast requires callers to pass a TransferenciaBancariaFilter, otherwise a
        // ClassCastException is thrown.
        TransferenciaBancariaFilter filter = (TransferenciaBancariaFilter) filtro;
        // When a document number is given, period, user, account and value criteria are all
        // ignored.
        if(!NullUtil.isEmpty(filter.getNumeroDocumento())){
            hqlBuilder.igual("documentoBanco", filter.getNumeroDocumento());
        }else{
            hqlBuilder.periodoDataHoraOpcional("dataHora", filter.getPeriodo())
                .igualOpcional("usuario", filter.getUsuario());
            // The deepest level set wins: bank, agency and account together compare the whole
            // account, and bank plus agency compare the agency. If the bank is null, no origin
            // filter is added even when the agency or account is set.
            if(filter.getBancoOrigem() != null && filter.getAgenciaOrigem() != null && filter.getContaOrigem() != null){
                hqlBuilder.igualOpcional("bancoAgenciaContaOrigem", filter.getContaOrigem());
            }else if(filter.getBancoOrigem() != null && filter.getAgenciaOrigem() != null){
                hqlBuilder.igualOpcional("bancoAgenciaContaOrigem.agenciaBancaria", filter.getAgenciaOrigem());
            }else if(filter.getBancoOrigem() != null && filter.getAgenciaOrigem() == null){
                hqlBuilder.igualOpcional("bancoAgenciaContaOrigem.agenciaBancaria.banco", filter.getBancoOrigem());
            }
            if(filter.getBancoDestino() != null && filter.getAgenciaDestino() != null && filter.getContaDestino() != null){
                hqlBuilder.igualOpcional("bancoAgenciaContaDestino", filter.getContaDestino());
            }else if(filter.getBancoDestino() != null && filter.getAgenciaDestino() != null){
                hqlBuilder.igualOpcional("bancoAgenciaContaDestino.agenciaBancaria", filter.getAgenciaDestino());
            }else if(filter.getBancoDestino() != null && filter.getAgenciaDestino() == null){
                hqlBuilder.igualOpcional("bancoAgenciaContaDestino.agenciaBancaria.banco", filter.getBancoDestino());
            }
            // A value not greater than zero counts as unset. For example, initial 100 and final 0
            // gives valorTransferencia = 100, not a range from 100 upward.
            if(BigDecimalUtil.maiorQueZero(filter.getValorInicial()) && BigDecimalUtil.maiorQueZero(filter.getValorFinal())){
                hqlBuilder.entreOpcional("valorTransferencia",filter.getValorInicial(), filter.getValorFinal());
            }else if(BigDecimalUtil.maiorQueZero(filter.getValorInicial())){
                hqlBuilder.igualOpcional("valorTransferencia", filter.getValorInicial());
            }else if(BigDecimalUtil.maiorQueZero(filter.getValorFinal())){
                hqlBuilder.igualOpcional("valorTransferencia", filter.getValorFinal());
            }  
        } 
    }
    
    protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
        // Any ordering passed in is discarded and replaced by this fixed pair before delegating.
        ordem = new String[2];
        ordem[0] = "desc dataHora";
        ordem[1] = "asc documentoBanco";
        super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
      }
    

}
