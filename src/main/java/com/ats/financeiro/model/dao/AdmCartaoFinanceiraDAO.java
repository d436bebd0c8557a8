/*
 * Declares data access for AdmCartaoFinanceira records on top of PessoaDAO, adding key-value
 * listings, a fetch by date and filial for ECF synchronization, and a check on whether a given
 * record is already in use.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AdmCartaoFinanceiraDAO<Pojo extends AdmCartaoFinanceira> extends PessoaDAO<Pojo> {

   public Collection<ChaveValor> listaChaveValorCartao(String campoChave, String campoValor);

   public Collection<ChaveValor> listaChaveValorFinanceira(String campoChave, String campoValor);

   /**
    * Unlike the two untyped listings above, returns a List typed as String-to-String pairs and is
    * narrowed by an AdministradoraCartao value.
    */
   public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora);

   public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date data, Long idFilial);

   public boolean admCartaoFinanceiraJaUtilizada(Pojo admCartao);
}
