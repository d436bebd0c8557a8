/*
 * Declares the JAX-WS SOAP contract for card operator files: parsing a file's content into payment
 * returns, downloading a reconciliation file for a reference date, counting processed items over a
 * period, and listing operators. The four parsing generations share the same operator, "dados" and
 * "cnpjsContratos" parameters. V3 and V4 add the ignoraContratosInexistentes flag, and only V4
 * returns RetornoPagamentoCartaoV3.
 */
package com.ats.arquivocartao.webservice;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.QuantidadeProcessadaCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV2;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.util.Date;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Webservice de leitura dos arquivos das operadoras de cartao para obter os
 * pagamentos efetuados.
 */
@WebService
public interface ArquivoCartaoWebservice {

	@Deprecated
	RetornoPagamentoCartao[] leituraArquivo(@WebParam(name = "operadora") TipoOperadoraCartao operadora, @WebParam(name = "dados") String arquivo,
											@WebParam(name = "cnpjsContratos") String cnpjsContratos) throws ArquivoCartaoException;

	/**
	 * Retorna array de {@link RetornoPagamentoCartaoV2}.
	 */
	@Deprecated
	RetornoPagamentoCartaoV2[] leituraArquivoV2(@WebParam(name = "operadora") TipoOperadoraCartao operadora, @WebParam(name = "dados") String arquivo,
												@WebParam(name = "cnpjsContratos") String cnpjsContratos) throws ArquivoCartaoException;

	/**
	 * Retorna array de {@link RetornoPagamentoCartaoV2}.
	 */
	RetornoPagamentoCartaoV2[] leituraArquivoV3(@WebParam(name = "operadora") TipoOperadoraCartao operadora, @WebParam(name = "dados") String arquivo,
												@WebParam(name = "cnpjsContratos") String cnpjsContratos,
												@WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;

	/**
	 * Retorna array de {@link RetornoPagamentoCartaoV3}.
	 */
	RetornoPagamentoCartaoV3[] leituraArquivoV4(@WebParam(name = "operadora") TipoOperadoraCartao operadora, @WebParam(name = "dados") String arquivo,
												@WebParam(name = "cnpjsContratos") String cnpjsContratos,
												@WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;

	/**
	 * Returns its result as a String and needs a token besides the operator and date.
	 */
	String baixaArquivoConciliacao(@WebParam(name = "operadora") TipoOperadoraCartao operadora, @WebParam(name = "dataReferencia") Date dataReferencia,
								   @WebParam(name = "tokenAutorizacao") String tokenAutorizacao) throws ArquivoCartaoException;

	/**
	 * Unlike the operator calls, it declares no checked exception.
	 */
	QuantidadeProcessadaCartao[] quantidadeProcessada(@WebParam(name = "inicioPeriodo") Date inicioPeriodo, @WebParam(name = "finalPeriodo") Date finalPeriodo);

	/**
	 * Takes no parameters and depends on no operator.
	 */
	OperadoraCartao[] listaOperadoras();
}
