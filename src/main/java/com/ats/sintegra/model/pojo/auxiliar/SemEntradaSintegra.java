/*
 * Holds a record of the ADICIONAL type with its subtype fixed at SEM_ENTRADA. Its layout is the
 * subtype at positions 3-5, a 14-position CNPJ, a 34-position message, and a 73-position field
 * that runs to position 126.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class SemEntradaSintegra extends AbstractAdicionalSintegra {
 
	private static final long serialVersionUID = -77958139350130469L;
	
	private long cnpj;
	private String mensagem;
	private String brancos;
	
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.SEM_ENTRADA;
	}
	
	/**
	 * Overridden only to attach the 3-position layout annotation. The value itself comes from the
	 * superclass.
	 */
	@Override
	@CampoArquivoFiscal(tamanho=3, posicaoInicial=3, posicaoFinal=5)
	public SubTipoAdicionalSintegra getSubTipo() {
		return super.getSubTipo();
	}
	
	@Override
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}

	@CampoArquivoFiscal(tamanho=14, posicaoInicial=6, posicaoFinal=19)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho=34, posicaoInicial=20, posicaoFinal=53)
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * This field fills positions 54 to 126, so the record ends at the same position as the invoice
	 * records.
	 */
	@CampoArquivoFiscal(tamanho=73, posicaoInicial=54, posicaoFinal=126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(String brancos) {
		this.brancos = brancos;
	}

}
