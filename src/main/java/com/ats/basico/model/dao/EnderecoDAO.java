package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface EnderecoDAO<Pojo extends Endereco> extends DAO<Pojo, Long> {

    Collection<Pojo> listaPeloCEP(Cep cep);

    /**
     * Overload adding an int estadoAtivo argument to the CEP.
     */
    Collection<Pojo> listaPeloCEP(Cep cep, int estadoAtivo);
    
    Pojo buscaEndereco(Cidade cidade, Cep cep, String logradouro, String numero, String complemento, String bairro, String referencia); 
    
    /**
     * Returns a single Pojo, where listaPeloCEP returns a collection.
     */
    Pojo retornaEnderecoPeloCEP(Cep cep);

}
