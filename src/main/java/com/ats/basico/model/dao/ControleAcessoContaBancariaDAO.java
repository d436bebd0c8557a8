/*
 * Data access for bank-account access-control records, whose entity type comes from the framework
 * acesso package, with a lookup by the governed ContaBancaria.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;

public interface ControleAcessoContaBancariaDAO <Pojo extends ControleAcessoContaBancaria> extends DAO<Pojo, Long> {
    
    Pojo buscaPorContaBancaria(ContaBancaria conta);

}
