package com.ats.documentofiscal.model.pojo.xml;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Embedded group of the NFS-e XML rows: the signed RPS, the batch send and query answers, the
 * cancellation answer and the provider returns. Each is optional and is its own row in the
 * XmlPadraoNFe table.
 */
@Embeddable
public class XmlNFSe implements Serializable {

	private static final long serialVersionUID = 60183911404396426L;

	private XmlNFSeAssinada nfseAssinada;
	private XmlEnviarLoteRpsResposta enviarLoteRpsResposta;
	private XmlRetornoEnvioLoteRPS retornoEnvioLoteRPS;
	private XmlConsultarLoteRpsResposta consultarLoteRpsResposta;
	private XmlRetornoConsulta retornoConsulta;
	private XmlCancelarNfseResposta cancelarNfseResposta;

	public XmlNFSe() {
		super();
	}

	/**
	 * Cascade ALL and LAZY, like the other XML groups; every getter below is mapped the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFSeAssinada getNfseAssinada() {
		return nfseAssinada;
	}

	public void setNfseAssinada(final XmlNFSeAssinada nfseAssinada) {
		this.nfseAssinada = nfseAssinada;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlEnviarLoteRpsResposta getEnviarLoteRpsResposta() {
		return enviarLoteRpsResposta;
	}

	public void setEnviarLoteRpsResposta(final XmlEnviarLoteRpsResposta enviarLoteRpsResposta) {
		this.enviarLoteRpsResposta = enviarLoteRpsResposta;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetornoEnvioLoteRPS getRetornoEnvioLoteRPS() {
		return retornoEnvioLoteRPS;
	}

	public void setRetornoEnvioLoteRPS(final XmlRetornoEnvioLoteRPS retornoEnvioLoteRPS) {
		this.retornoEnvioLoteRPS = retornoEnvioLoteRPS;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlConsultarLoteRpsResposta getConsultarLoteRpsResposta() {
		return consultarLoteRpsResposta;
	}

	public void setConsultarLoteRpsResposta(final XmlConsultarLoteRpsResposta consultarLoteRpsResposta) {
		this.consultarLoteRpsResposta = consultarLoteRpsResposta;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetornoConsulta getRetornoConsulta() {
		return retornoConsulta;
	}

	public void setRetornoConsulta(final XmlRetornoConsulta retornoConsulta) {
		this.retornoConsulta = retornoConsulta;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlCancelarNfseResposta getCancelarNfseResposta() {
		return cancelarNfseResposta;
	}

	public void setCancelarNfseResposta(final XmlCancelarNfseResposta cancelarNfseResposta) {
		this.cancelarNfseResposta = cancelarNfseResposta;
	}
}
