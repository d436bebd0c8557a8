package com.ats.cobrancaeletronica.model.pojo;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

/**
 * Pojo que é responsável por guarda as informações da cobrança bancária do
 * documento a receber.
 */
@Entity
public class CobrancaBancaria extends PersistentImpl {

	private static final long serialVersionUID = 4332662389081195825L;

	private DocumentoReceber documento;

	/**
	 * Holds the ParametroCobranca used. The DAO queries filter on this property by the name
	 * "modalidade".
	 */
	private ParametroCobranca modalidade;

	/**
	 * Mapped as DATE, so any time of day set here is not stored.
	 */
	private Date dataBoleto;

	/**
	 * Optional. Loaded lazily, so it needs an open session on first access.
	 */
	private Usuario usuarioBoleto;

	private Date dataRemessa;

	private Usuario usuarioRemessa;

	/**
	 * Optional, at most 10 characters and unique among cobranças. buscaPeloCodigoTitulo relies on
	 * that uniqueness.
	 */
	private String codigoTitulo;

	/**
	 * @return the documento
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public DocumentoReceber getDocumento() {
		return documento;
	}

	/**
	 * @param documento
	 *            the documento to set
	 */
	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	/**
	 * @return the modalidade
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public ParametroCobranca getModalidade() {
		return modalidade;
	}

	/**
	 * @param modalidade
	 *            the modalidade to set
	 */
	public void setModalidade(ParametroCobranca modalidade) {
		this.modalidade = modalidade;
	}

	/**
	 * @return the dataBoleto
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataBoleto() {
		return dataBoleto;
	}

	/**
	 * @param dataBoleto
	 *            the dataBoleto to set
	 */
	public void setDataBoleto(Date dataBoleto) {
		this.dataBoleto = dataBoleto;
	}

	/**
	 * @return the usuarioBoleto
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioBoleto() {
		return usuarioBoleto;
	}

	/**
	 * @param usuarioBoleto
	 *            the usuarioBoleto to set
	 */
	public void setUsuarioBoleto(Usuario usuarioBoleto) {
		this.usuarioBoleto = usuarioBoleto;
	}

	/**
	 * @return the dataRemessa
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataRemessa() {
		return dataRemessa;
	}

	/**
	 * @param dataRemessa
	 *            the dataRemessa to set
	 */
	public void setDataRemessa(Date dataRemessa) {
		this.dataRemessa = dataRemessa;
	}

	/**
	 * @return the usuarioRemessa
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioRemessa() {
		return usuarioRemessa;
	}

	/**
	 * @param usuarioRemessa
	 *            the usuarioRemessa to set
	 */
	public void setUsuarioRemessa(Usuario usuarioRemessa) {
		this.usuarioRemessa = usuarioRemessa;
	}

	/**
	 * @return the codigoTitulo
	 */
	@Column(length = 10, nullable = true, unique = true)
	public String getCodigoTitulo() {
		return codigoTitulo;
	}

	/**
	 * @param codigoTitulo
	 *            the codigoTitulo to set
	 */
	public void setCodigoTitulo(String codigoTitulo) {
		this.codigoTitulo = codigoTitulo;
	}

}
