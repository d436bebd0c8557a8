/*
 * Declares Long-keyed persistence for BoletoAts: lookup matching a given boleto, listing by
 * Filial, and an existence check per Filial.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface BoletoAtsDAO<Pojo extends BoletoAts> extends DAO<Pojo, Long> {

   Pojo buscaPelaChave(Pojo boleto);

   List<Pojo> buscaPelaFilial(Filial filial);
   
   boolean existeNotificacaoFilial(Filial filial);
}
