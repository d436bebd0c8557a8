/*
 * Data holder for record type REGISTRO_0150, keyed by codigoParticipante and carrying a name,
 * country and municipality codes, cnpj, cpf, inscricaoEstadual, suframa and address fields, each
 * getter annotated with a position from 2 to 13 and a fixed or maximum size.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0150RegistroEFD extends AbstractRegistroEFD {

	private static final long	serialVersionUID	= 7356032214553571188L;

	private String				codigoParticipante;
	private String				nome;
	/**
	 * codigoPais and codigoMunicipio are primitive ints, so unset ones read as 0; codigoPais takes
	 * a maximum size of 5, codigoMunicipio a fixed 7.
	 */
	private int					codigoPais;
	/**
	 * Boxed Long, so cnpj and cpf read as null when unset and hold no leading zeros; their
	 * annotations declare fixed sizes 14 and 11.
	 */
	private Long				cnpj;
	private Long				cpf;
	private String				inscricaoEstadual;
	private int					codigoMunicipio;
	private String				suframa;
	private String				endereco;
	private String				numeroImovel;
	private String				complemento;
	private String				bairro;

	/**
	 * Called while the base constructor runs, so it returns the constant REGISTRO_0150 and reads
	 * no field.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0150;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(String codigoParticipante) {
		this.codigoParticipante = codigoParticipante;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 3)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 5, posicaoInicial = 4)
	public int getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(int codigoPais) {
		this.codigoPais = codigoPais;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 5)
	public Long getCnpj() {
		return cnpj;
	}

	public void setCnpj(Long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 6)
	public Long getCpf() {
		return cpf;
	}

	public void setCpf(Long cpf) {
		this.cpf = cpf;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 7)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 8)
	public int getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	/**
	 * suframa is a String with a fixed size of 9, the same as in the 0000 record.
	 */
	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 9)
	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(String suframa) {
		this.suframa = suframa;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * Here numeroImovel has a maximum size of 10, while the 0005 and 0100 records give it only a
	 * position.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 11)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(String numeroImovel) {
		this.numeroImovel = numeroImovel;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 12)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 13)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}
}
