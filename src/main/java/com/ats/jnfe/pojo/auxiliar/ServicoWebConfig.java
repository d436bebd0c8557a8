package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TpServico;

import java.io.Serializable;

/**
 * Informações específicas ao serviço necessárias para acesso aos Web Service's<br>
 * A tag servicoRemoto é usado para identificar se o serviço é oficial ou não
 */
public class ServicoWebConfig implements Serializable {

	/**
	 * Holds the same service settings as ServicoWeb, without emitente, sigla or cUf, so nothing is
	 * derived from an issuer. There is no constructor setting defaults, so every field starts
	 * null. This differs from ServicoWeb, whose short constructors fill uri, soapHeader,
	 * servicoRemoto and qualificadorAbreviado with "".
	 */
	private static final long serialVersionUID = -6115460733559033849L;

	private TpServico tpServico;
	private TpAmb tpAmb;

	private String versao;

	/**
	 * Caso usuário queira informar a URI do Web Service
	 */
	private String uri;

	/**
	 * Caso usuário queira e precise informar o SOAP Header
	 */
	private String soapHeader;

	/**
	 * Caso seja um serviço remoto
	 */
	private String servicoRemoto;

	/**
	 * Caso tenha matriz e/ou filial e precise identificar unicamente o serviço
	 */
	private String qualificadorAbreviado;

	/**
	 * @return the tpServico
	 */
	public TpServico getTpServico() {
		return tpServico;
	}

	/**
	 * @param tpServico
	 *            the tpServico to set
	 */
	public void setTpServico(final TpServico tpServico) {
		this.tpServico = tpServico;
	}

	/**
	 * @return the tpAmb
	 */
	public TpAmb getTpAmb() {
		return tpAmb;
	}

	/**
	 * @param tpAmb
	 *            the tpAmb to set
	 */
	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	/**
	 * @return the versao
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * @param versao
	 *            the versao to set
	 */
	public void setVersao(final String versao) {
		this.versao = versao;
	}

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(final String uri) {
		this.uri = uri;
	}

	/**
	 * @return the soapHeader
	 */
	public String getSoapHeader() {
		return soapHeader;
	}

	/**
	 * @param soapHeader
	 *            the soapHeader to set
	 */
	public void setSoapHeader(final String soapHeader) {
		this.soapHeader = soapHeader;
	}

	/**
	 * @return the servicoRemoto
	 */
	public String getServicoRemoto() {
		return servicoRemoto;
	}

	/**
	 * @param servicoRemoto
	 *            the servicoRemoto to set
	 */
	public void setServicoRemoto(final String servicoRemoto) {
		this.servicoRemoto = servicoRemoto;
	}

	/**
	 * @return the qualificadorAbreviado
	 */
	public String getQualificadorAbreviado() {
		return qualificadorAbreviado;
	}

	/**
	 * @param qualificadorAbreviado
	 *            the qualificadorAbreviado to set
	 */
	public void setQualificadorAbreviado(final String qualificadorAbreviado) {
		this.qualificadorAbreviado = qualificadorAbreviado;
	}

}
