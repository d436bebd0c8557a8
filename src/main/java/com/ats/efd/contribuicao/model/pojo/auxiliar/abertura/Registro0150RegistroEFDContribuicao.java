/*
 * Holds one REGISTRO_0150 record as twelve values, from codigoParticipante to bairro. Each value
 * is exposed by a getter annotated with consecutive positions 2 through 13, and each is set by a
 * setter that stores its argument unchecked.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0150RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	private static final long serialVersionUID = -382922359851381914L;
	private String codigoParticipante;
	private String nome;
	/**
	 * codigoPais and codigoMunicipio are primitive ints, so they read as 0 when never set, whereas
	 * every other field defaults to null.
	 */
	private int codigoPais;
	/**
	 * cnpj and cpf are boxed Long values, so either can be left null, and a record may carry one,
	 * both or neither; nothing here enforces a choice. Because they are numbers they keep no
	 * leading zeros, so a stored value of 123 has 3 digits even though the getter declares tamanho
	 * 14 (11 for cpf).
	 */
	private Long cnpj;
	private Long cpf;
	private String inscricaoEstadual;
	private int codigoMunicipio;
	private String suframa;
	private String endereco;
	private String numeroImovel;
	private String complemento;
	private String bairro;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0150;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(String valor) {
		codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 3)
	public String getNome() {
		return nome;
	}

	public void setNome(String valor) {
		nome = valor;
	}

	/**
	 * This int getter declares tamanhoMaximo 5, unlike codigoMunicipio, which declares tamanho 7.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 5, posicaoInicial = 4)
	public int getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(int valor) {
		codigoPais = valor;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 5)
	public Long getCnpj() {
		return cnpj;
	}

	public void setCnpj(Long valor) {
		cnpj = valor;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 6)
	public Long getCpf() {
		return cpf;
	}

	public void setCpf(Long valor) {
		cpf = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 7)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String valor) {
		inscricaoEstadual = valor;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 8)
	public int getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(int valor) {
		codigoMunicipio = valor;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 9)
	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(String valor) {
		suframa = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String valor) {
		endereco = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 11)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(String valor) {
		numeroImovel = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 12)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String valor) {
		complemento = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 13)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String valor) {
		bairro = valor;
	}

}
