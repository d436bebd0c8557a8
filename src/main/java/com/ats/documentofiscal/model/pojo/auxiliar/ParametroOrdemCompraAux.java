/*
 * Serializable settings holder with a LocalDataEntregaOC, a TipoDocumento, a ContaCaixa and three
 * primitive flags. Each is read and written directly, with no validation and no link between a
 * flag and the companion fields.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;

public class ParametroOrdemCompraAux implements Serializable{

	/**
	 * Changing this number stops instances serialized under the previous one from being read back.
	 */
	private static final long serialVersionUID = 3081485605616174980L;

	private LocalDataEntregaOC localDataEntregaOC;

	/**
	 * Primitive boolean, so false in a new instance and never null, unlike the boxed Boolean flags
	 * in the entry parameters class.
	 */
	private boolean gerarContaPagar;
	
	private TipoDocumento tipoDocumento;
	
	private ContaCaixa contaCaixa;
	
	private boolean imprimir;
	
	private boolean enviarEmail;
	
	
	public LocalDataEntregaOC getLocalDataEntregaOC() {
		return localDataEntregaOC;
	}

	public void setLocalDataEntregaOC(LocalDataEntregaOC localDataEntregaOC) {
		this.localDataEntregaOC = localDataEntregaOC;
	}

	/**
	 * Uses the get prefix rather than is. References by accessor name must use getGerarContaPagar,
	 * getImprimir and getEnviarEmail.
	 */
	public boolean getGerarContaPagar() {
		return gerarContaPagar;
	}

	public void setGerarContaPagar(boolean gerarContaPagar) {
		this.gerarContaPagar = gerarContaPagar;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public boolean getImprimir() {
		return imprimir;
	}

	public void setImprimir(boolean imprimir) {
		this.imprimir = imprimir;
	}

	public boolean getEnviarEmail() {
		return enviarEmail;
	}

	public void setEnviarEmail(boolean enviarEmail) {
		this.enviarEmail = enviarEmail;
	}

}
