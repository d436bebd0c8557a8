package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;

/**
 * Extends the cheque with working fields for returns and cash posting. None of the fields added
 * here carries a mapping annotation.
 */
public class ChequeRecebidoAux extends ChequeRecebido {
	
	private static final long serialVersionUID = -3036851877943526383L;

	private MotivoDevolucao motivoDevolucaoAux;
	
	/**
	 * A wrapper type, so null means no value was given.
	 */
	private Integer alinea;
	
	/**
	 * The cash account, sub-cash and cost centre are set independently; nothing here checks that
	 * they fit together.
	 */
	private ContaCaixa contaCaixa;
	
	private SubCaixa subCaixa;
	
	private CentroCusto centroCusto;

	/**
	 * @return the motivoDevolucaoAux
	 */
	public MotivoDevolucao getMotivoDevolucaoAux() {
		return motivoDevolucaoAux;
	}

	/**
	 * @param motivoDevolucaoAux the motivoDevolucaoAux to set
	 */
	public void setMotivoDevolucaoAux(MotivoDevolucao motivoDevolucaoAux) {
		this.motivoDevolucaoAux = motivoDevolucaoAux;
	}

	/**
	 * @return the alinea
	 */
	public Integer getAlinea() {
		return alinea;
	}

	/**
	 * @param alinea the alinea to set
	 */
	public void setAlinea(Integer alinea) {
		this.alinea = alinea;
	}

	/**
	 * @return the contaCaixa
	 */
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	/**
	 * @param contaCaixa the contaCaixa to set
	 */
	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	/**
	 * @return the subCaixa
	 */
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	/**
	 * @param subCaixa the subCaixa to set
	 */
	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	/**
	 * @return the centroCusto
	 */
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	/**
	 * @param centroCusto the centroCusto to set
	 */
	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

}
