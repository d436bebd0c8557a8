/*
 * Holds one M810 line of the contribution file, with four fields after the register code. The
 * fields come from the getters annotated with CampoArquivoFiscal, at positions 2 to 5. Its layout
 * matches M410: a three-character code, a two-decimal total, then an account code and a
 * description. Fields left null produce empty fields, as the test shows for the last two.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroM810RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 4844361399328941071L;
	private String codigoNaturezaReceita;
	private BigDecimal totalReceitaBruta;
	private String codigoCTA;
	private String descricaoComplementar;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M810;
	}
	
	/**
	 * tamanho 3 fits a three-character code such as the 302 used in the test.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCodigoNaturezaReceita() {
		return codigoNaturezaReceita;
	}
	
	public void setCodigoNaturezaReceita(String codigoNaturezaReceita) {
		this.codigoNaturezaReceita = codigoNaturezaReceita;
	}
	
	/**
	 * decimais 2 writes two decimal places with a comma, so a value of 1200 becomes 1200,00.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getTotalReceitaBruta() {
		return totalReceitaBruta;
	}
	
	public void setTotalReceitaBruta(BigDecimal totalReceitaBruta) {
		this.totalReceitaBruta = totalReceitaBruta;
	}
	
	/**
	 * tamanhoMaximo 60 sets an upper length instead of the fixed tamanho used at position 2.
	 * Unset, it is written as an empty field.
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
