package com.ats.banco.model.pojo.auxiliar;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.util.Date;

/**
 * Bank parameters held in memory. This class is neither an entity nor Serializable.
 */
public class ParametroBancoAux {
	
	/**
	 * A wrapper Boolean, so null means unset. Unboxing it directly throws NullPointerException.
	 */
	private Boolean acumulaCPMF;
	/**
	 * The end and start dates are set separately, and no setter checks that the start is on or
	 * before the end. Either one may be null.
	 */
	private Date dataFimLancamentoBancario;
	private Date dataInicioLancamentoBancario;
	/**
	 * A primitive, so it reads 0.0 when never set, while the Boolean and object fields read null.
	 */
	private double percentualCPMF;
	/**
	 * Each bank entry type is held separately and may be null on its own.
	 */
	private TipoLancamentoBanco tipoLancDepBanco;
	private TipoLancamentoBanco tipoLancEstBanco;
	/**
	 * A nullable Boolean, like acumulaCPMF.
	 */
	private Boolean chequesFiliais;
	private SubCaixa subCaixaIntegracaoBanco;
	/**
	 * The transfer debit and credit types are independent; setting one never sets the other.
	 */
	private TipoLancamentoBanco tipoLancDebTransfer;
	private TipoLancamentoBanco tipoLancCredTransfer;

	/**
	 * @return the acumulaCPMF
	 */
	public Boolean getAcumulaCPMF() {
		return acumulaCPMF;
	}

	/**
	 * @param acumulaCPMF the acumulaCPMF to set
	 */
	public void setAcumulaCPMF(final Boolean acumulaCPMF) {
		this.acumulaCPMF = acumulaCPMF;
	}

	/**
	 * @return the dataFimLancamentoBancario
	 */
	public Date getDataFimLancamentoBancario() {
		return dataFimLancamentoBancario;
	}

	/**
	 * @param dataFimLancamentoBancario the dataFimLancamentoBancario to set
	 */
	public void setDataFimLancamentoBancario(final Date dataFimLancamentoBancario) {
		this.dataFimLancamentoBancario = dataFimLancamentoBancario;
	}

	/**
	 * @return the dataInicioLancamentoBancario
	 */
	public Date getDataInicioLancamentoBancario() {
		return dataInicioLancamentoBancario;
	}

	/**
	 * @param dataInicioLancamentoBancario the dataInicioLancamentoBancario to set
	 */
	public void setDataInicioLancamentoBancario(final Date dataInicioLancamentoBancario) {
		this.dataInicioLancamentoBancario = dataInicioLancamentoBancario;
	}

	/**
	 * @return the percentualCPMF
	 */
	public double getPercentualCPMF() {
		return percentualCPMF;
	}

	/**
	 * @param percentualCPMF the percentualCPMF to set
	 */
	public void setPercentualCPMF(final double percentualCPMF) {
		this.percentualCPMF = percentualCPMF;
	}

	/**
	 * @param tipoLancDepBanco the tipoLancDepBanco to set
	 */
	public void setTipoLancDepBanco(TipoLancamentoBanco tipoLancDepBanco) {
		this.tipoLancDepBanco = tipoLancDepBanco;
	}

	/**
	 * @return the tipoLancDepBanco
	 */
	public TipoLancamentoBanco getTipoLancDepBanco() {
		return tipoLancDepBanco;
	}

	/**
	 * @param tipoLancEstBanco the tipoLancEstBanco to set
	 */
	public void setTipoLancEstBanco(TipoLancamentoBanco tipoLancEstBanco) {
		this.tipoLancEstBanco = tipoLancEstBanco;
	}

	/**
	 * @return the tipoLancEstBanco
	 */
	public TipoLancamentoBanco getTipoLancEstBanco() {
		return tipoLancEstBanco;
	}

	/**
	 * @param chequesFiliais the chequesFiliais to set
	 */
	public void setChequesFiliais(Boolean chequesFiliais) {
		this.chequesFiliais = chequesFiliais;
	}

	/**
	 * @return the chequesFiliais
	 */
	public Boolean getChequesFiliais() {
		return chequesFiliais;
	}

	/**
	 * @param subCaixaIntegracaoBanco the subCaixaIntegracaoBanco to set
	 */
	public void setSubCaixaIntegracaoBanco(SubCaixa subCaixaIntegracaoBanco) {
		this.subCaixaIntegracaoBanco = subCaixaIntegracaoBanco;
	}

	/**
	 * @return the subCaixaIntegracaoBanco
	 */
	public SubCaixa getSubCaixaIntegracaoBanco() {
		return subCaixaIntegracaoBanco;
	}

	public TipoLancamentoBanco getTipoLancDebTransfer() {
		return tipoLancDebTransfer;
	}

	public void setTipoLancDebTransfer(TipoLancamentoBanco tipoLancDebTransfer) {
		this.tipoLancDebTransfer = tipoLancDebTransfer;
	}

	public TipoLancamentoBanco getTipoLancCredTransfer() {
		return tipoLancCredTransfer;
	}

	public void setTipoLancCredTransfer(TipoLancamentoBanco tipoLancCredTransfer) {
		this.tipoLancCredTransfer = tipoLancCredTransfer;
	}

}
