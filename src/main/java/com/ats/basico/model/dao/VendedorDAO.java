/*
 * Data access for salespeople that extends PessoaDAO, so it also inherits the person queries.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;

import java.util.Collection;
import java.util.Date;

public interface VendedorDAO<Pojo extends Vendedor> extends PessoaDAO<Pojo> {

    /**
     * Takes only a date and returns Vendedor, unlike the inherited variants, which also take an id
     * and class.
     */
    Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date dataUltimaSincronizacao);

    /**
     * Returns Vendedor rather than Pojo.
     */
    Collection<Vendedor> buscaPorFilial(Filial filial);
    
}
