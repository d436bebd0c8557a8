/*
 * Data access for addresses keyed by Long, offering listings by CEP, a single result by CEP, and a
 * lookup by full address parts.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface EnderecoDAO<Pojo extends Endereco> extends DAO<Pojo, Long> {

    /**
     * Overload without a cap; the next overload bounds the collection by maxResults.
     */
    Collection<Pojo> listaPeloCEP(Cep cep);

    /**
     * Lists the addresses of the CEP, at most maxResults of them.
     */
    Collection<Pojo> listaPeloCEP(Cep cep, int maxResults);
    
    /**
     * Receives the city, the CEP and the address text fields from bairro to complemento as lookup
     * inputs, returning one Pojo.
     */
    Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro, String numero, String tipo, String complemento); 
    
    /**
     * Returns a single Pojo for the CEP, in contrast to the listaPeloCEP collections.
     */
    Pojo retornaEnderecoPeloCEP(Cep cep);

}
