/*
 * Holds the general settings for an EFD/SPED file: layout version, file profile, IPI flags and
 * period, inventory account code and the contribution bookkeeping criterion.
 * SpedConfiguracaoServiceImpl fills it by reflection. It matches each getter name here against a
 * method of the same name on the general parameter service, so renaming a property here also
 * changes which service method supplies it. A property with no matching service method stays null.
 */
package com.ats.efd.service.config.auxiliar;

import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;

import java.io.Serializable;

public class ParametroGeralSped implements Serializable {

	private static final long serialVersionUID = -3705263460555021832L;

	/**
	 * Kept as a plain String, so no version format or range is enforced here.
	 */
	private String versaoLeiaute;

	private PerfilArquivoEFD perfilArquivo;

	/**
	 * A Boolean wrapper rather than a primitive, so null means no value was supplied; readers must
	 * check for null before unboxing.
	 */
	private Boolean contribuiIPI;

	/**
	 * Like contribuiIPI, this may be null when the service supplies no value.
	 */
	private Boolean zeraSTNotaEntrada;

	private PeriodoApuracaoIpiEFD periodoApuracaoIpi;

	/**
	 * Free text; no format is checked on set.
	 */
	private String codigoContaContabilInventario;

	/**
	 * Informa o critério de escrituração utilizado pela empresa.
	 *
	 */
	private CriterioEscrituracaoEFDContribuicao criterioEscrituracaoEFDContribuicao;

	/**
	 * @return the versaoLeiaute
	 */
	public String getVersaoLeiaute() {
		return versaoLeiaute;
	}

	/**
	 * @param versaoLeiaute
	 *            the versaoLeiaute to set
	 */
	public void setVersaoLeiaute(String versaoLeiaute) {
		this.versaoLeiaute = versaoLeiaute;
	}

	/**
	 * @return the perfilArquivo
	 */
	public PerfilArquivoEFD getPerfilArquivo() {
		return perfilArquivo;
	}

	/**
	 * @param perfilArquivo
	 *            the perfilArquivo to set
	 */
	public void setPerfilArquivo(PerfilArquivoEFD perfilArquivo) {
		this.perfilArquivo = perfilArquivo;
	}

	/**
	 * @return the contribuiIPI
	 */
	public Boolean getContribuiIPI() {
		return contribuiIPI;
	}

	/**
	 * @param contribuiIPI
	 *            the contribuiIPI to set
	 */
	public void setContribuiIPI(Boolean contribuiIPI) {
		this.contribuiIPI = contribuiIPI;
	}

	/**
	 * @return the periodoApuracaoIpi
	 */
	public PeriodoApuracaoIpiEFD getPeriodoApuracaoIpi() {
		return periodoApuracaoIpi;
	}

	/**
	 * @param periodoApuracaoIpi
	 *            the periodoApuracaoIpi to set
	 */
	public void setPeriodoApuracaoIpi(PeriodoApuracaoIpiEFD periodoApuracaoIpi) {
		this.periodoApuracaoIpi = periodoApuracaoIpi;
	}

	/**
	 * @return the codigoContaContabilInventario
	 */
	public String getCodigoContaContabilInventario() {
		return codigoContaContabilInventario;
	}

	/**
	 * @param codigoContaContabilInventario
	 *            the codigoContaContabilInventario to set
	 */
	public void setCodigoContaContabilInventario(String codigoContaContabilInventario) {
		this.codigoContaContabilInventario = codigoContaContabilInventario;
	}

	public CriterioEscrituracaoEFDContribuicao getCriterioEscrituracaoEFDContribuicao() {
		return criterioEscrituracaoEFDContribuicao;
	}

	public void setCriterioEscrituracaoEFDContribuicao(CriterioEscrituracaoEFDContribuicao criterioEscrituracaoEFDContribuicao) {
		this.criterioEscrituracaoEFDContribuicao = criterioEscrituracaoEFDContribuicao;
	}



	public Boolean getZeraSTNotaEntrada() {
		return zeraSTNotaEntrada;
	}

	public void setZeraSTNotaEntrada(Boolean zeraSTNotaEntrada) {
		this.zeraSTNotaEntrada = zeraSTNotaEntrada;
	}

}
