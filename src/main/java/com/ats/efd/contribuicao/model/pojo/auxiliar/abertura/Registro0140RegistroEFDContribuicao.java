/*
 * Carries one REGISTRO_0140 record as eight fields, seven strings and one int. Each field is read
 * through a getter annotated with its position, 2 through 9, and most also carry a size attribute.
 * The setters assign their argument without checks.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0140RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -8883321991992293686L;
	private String codigoEstabelecimento;
	private String nome;
	private String cnpj;
	private String uf;
	private String inscricaoEstadual;
	/**
	 * As a primitive, codigoMunicipio reads as 0 until it is set, while the string fields stay
	 * null.
	 */
	private int codigoMunicipio;
	private String inscricaoMunicipal;
	private String suframa;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0140;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoEstabelecimento() {
		return codigoEstabelecimento;
	}

	public void setCodigoEstabelecimento(String valor) {
		codigoEstabelecimento = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 3)
	public String getNome() {
		return nome;
	}

	public void setNome(String valor) {
		nome = valor;
	}

	/**
	 * Declares tamanho rather than tamanhoMaximo, as uf, codigoMunicipio and suframa also do. The
	 * other string getters declare tamanhoMaximo, except inscricaoMunicipal.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 4)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String valor) {
		cnpj = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getUf() {
		return uf;
	}

	public void setUf(String valor) {
		uf = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 6)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String valor) {
		inscricaoEstadual = valor;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 7)
	public int getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(int valor) {
		codigoMunicipio = valor;
	}

	/**
	 * This is the only getter in the class with no size attribute; it declares just its position,
	 * 8.
	 */
	@CampoArquivoFiscal(posicaoInicial = 8)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String valor) {
		inscricaoMunicipal = valor;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 9)
	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(String valor) {
		suframa = valor;
	}

}
