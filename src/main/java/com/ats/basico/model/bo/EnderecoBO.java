/*
 * Extends the generic BO and display contracts for addresses. It adds CEP-based lookups,
 * preparation and copying of Endereco values, and a lookup by every address part.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;

public interface EnderecoBO<Pojo extends Endereco> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns Collection<Endereco>, while retornaEnderecoPeloCEP below returns a single Endereco
     * for a Cep.
     */
    Collection<Endereco> buscaEnderecosPeloCEP(Cep cepPojo);

    Endereco retornaEnderecoPeloCEP(Cep cep);

    Endereco preparaEndereco(Endereco endereco);

    /**
     * Takes the source first and the destination second, and returns nothing.
     */
    void copiaEndereco(Endereco enderecoOrigem, Endereco enderecoDestino);

    Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro,
            String numero, String tipo, String complemento);
}
