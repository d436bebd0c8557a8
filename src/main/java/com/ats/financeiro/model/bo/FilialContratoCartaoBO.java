package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.bo.BO;

public interface FilialContratoCartaoBO<Pojo extends FilialContratoCartao> extends BO<Pojo> {

	/**
	 * All three parts are required: the filial, the contract number and the administrator.
	 */
	public Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradoraCartao);

	/**
	 * Método que retorna o contrato através do número do contrato em top/webservice
	 * 
	 * @param tipoOperadoraCartao (Get, Cielo ...)
	 * 
	 * @param numeroContrato      : Número do contrato
	 */

	public Pojo buscaPeloContrato(TipoOperadoraCartao tipoOperadoraCartao, String numeroContrato);

	/**
	 * Overload keyed by AdministradoraCartao instead of TipoOperadoraCartao. The parameter name is
	 * shared but the types differ, so a null first argument is ambiguous without a cast.
	 */
	public Pojo buscaPeloContrato(AdministradoraCartao tipoOperadoraCartao, String numeroContrato);

	public Pojo buscaTokenWebservice(TipoOperadoraCartao tipoOperadoraCartao);

}
