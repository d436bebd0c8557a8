/*
 * Declares a lookup from a CEP string to a CepPadrao and a conversion of that result into an
 * Endereco, without extending BO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;

public interface CepPadraoBO {

    CepPadrao buscaCepPadrao(String cep);

    Endereco converteEndereco(CepPadrao cepPadrao);
}
