package com.ats.verba.model.pojo;

import com.ats.framework.model.pojo.Periodo;
import com.ats.operadora.model.pojo.auxiliar.DescricaoRegraNegocioTelefonia;

/**
 * POJO com as descrições das regras de negócio para cobrança da telefonia que
 * pode ser cadastrado.
 */
public class DescricaoRegraNegocioTelefoniaCadastravel extends DescricaoRegraNegocioTelefonia {

	private byte[] dados;

	/**
	 * Never returns null. A missing vigência is replaced by an empty Periodo and stored, so
	 * callers can fill it in place.
	 */
	@Override
	public Periodo getVigencia() {
		if (super.getVigencia() == null) {
			setVigencia(new Periodo());
		}
		return super.getVigencia();
	}

	@Override
	public void setVigencia(Periodo arg0) {
		super.setVigencia(arg0);
	}

	public byte[] getDados() {
		return dados;
	}

	public void setDados(byte[] dados) {
		this.dados = dados;
	}
}
