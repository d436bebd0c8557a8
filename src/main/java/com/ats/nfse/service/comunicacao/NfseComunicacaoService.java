/*
 * Contract for exchanging NFSe DOM documents with municipal servers. It covers signing lots, SP
 * lots and cancellations, and the exchanges that send, query or cancel for a given municipality
 * and environment. Each exchange wraps the reply in RetornoNfse, typed to a class from either the
 * abrasf2_02 binding or the sp_01 binding. The municipality argument lets implementations pick the
 * settings from MunicipioNfse, and the TpAmb argument picks the environment.
 */
package com.ats.nfse.service.comunicacao;

import br.com.jnfe.base.TpAmb;

import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;

import org.w3c.dom.Document;

public interface NfseComunicacaoService {

	Document assinaLote(Document xml);

	Document assinaLoteSp(Document xml);

	Document assinaCancelamento(Document xml);

	RetornoNfse<EnviarLoteRpsResposta> recepcionarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	/**
	 * This overload takes an explicit number of attempts; the shorter overload leaves the count to
	 * the implementation.
	 */
	RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente, int tentativas);

	RetornoNfse<ConsultarNfseRpsResposta> consultarNfseRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<CancelarNfseResposta> cancelarNfseEnvio(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	/**
	 * The SP variants return the sp_01 RetornoConsulta type rather than an abrasf2_02 reply.
	 */
	RetornoNfse<RetornoConsulta> consultarNfseRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<RetornoEnvioLoteRPS> recepicionarPedidoEnvioLoteRPS(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	/**
	 * Unlike the other signing methods, this one works on raw bytes rather than on a DOM document.
	 */
	byte[] assinaRps(byte[] data);

	RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente, int tentativas);

}
