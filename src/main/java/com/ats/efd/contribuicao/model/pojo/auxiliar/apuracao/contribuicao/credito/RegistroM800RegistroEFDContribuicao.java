/*
 * Holds one M800 line of the contribution file, with four fields after the register code. The
 * fields are read from the getters annotated with CampoArquivoFiscal, at positions 2 to 5. Its
 * layout mirrors M400, with a COFINS CST in place of the PIS one. Unset Strings produce empty
 * fields, as its test shows.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroM800RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 4844361399328941071L;
	private String cstCofins;
	private BigDecimal totalReceitaBruta;
	private String codigoCTA;
	private String descricaoComplementar;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M800;
	}
	
	/**
	 * tamanho 2 fits a two-character code such as the 04 used in the test.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}
	
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}
	
	/**
	 * decimais 2 gives two decimal places with a comma separator, so a value of 1200 is written as
	 * 1200,00.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getTotalReceitaBruta() {
		return totalReceitaBruta;
	}
	
	public void setTotalReceitaBruta(BigDecimal totalReceitaBruta) {
		this.totalReceitaBruta = totalReceitaBruta;
	}
	
	/**
	 * tamanhoMaximo 60 caps the length instead of fixing it. Left null, the field comes out empty.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoCTA() {
		return codigoCTA;
	}
	
	public void setCodigoCTA(String codigoCTA) {
		this.codigoCTA = codigoCTA;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}
	
	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}
}
