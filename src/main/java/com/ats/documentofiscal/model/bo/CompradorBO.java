/*
 * Contract for Comprador pojos that adds nothing to PessoaBO's operations.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.documentofiscal.model.pojo.Comprador;

public interface CompradorBO<Pojo extends Comprador> extends PessoaBO<Pojo> {

}
