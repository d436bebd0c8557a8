/*
 * Data holder for record type REGISTRO_0100 in which every field, including cpf, cnpj, cep and
 * codigoMunicipio, is a String, so unset values read as null and digit strings keep any leading
 * zeros. Getters carry CampoArquivoFiscal positions 2 through 14, most with a fixed or maximum
 * size.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0100RegistroEFD extends AbstractRegistroEFD {

	private static final long	serialVersionUID	= 7633488922228130624L;

	private String				nomeContabilista;
	/**
	 * cpf and cnpj are Strings here, unlike the Long cnpj and cpf of the 0000 and 0150 records, so
	 * code copying between them must convert.
	 */
	private String				cpf;
	private String				inscricaoCRC;
	private String				cnpj;
	/**
	 * cep is a String here while the 0005 record holds cep as an int; the annotation declares a
	 * fixed size of 8 for both.
	 */
	private String				cep;
	private String				endereco;
	private String				numeroImovel;
	private String				complemento;
	private String				bairro;
	private String				fone;
	private String				fax;
	private String				email;
	/**
	 * Kept as a String, while the 0000 and 0150 records hold codigoMunicipio as an int; both
	 * annotate it with a fixed size of 7.
	 */
	private String				codigoMunicipio;

	/**
	 * Invoked by the base constructor, so it returns the constant REGISTRO_0100 without touching
	 * fields.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0100;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 2)
	public String getNomeContabilista() {
		return nomeContabilista;
	}

	public void setNomeContabilista(String nomeContabilista) {
		this.nomeContabilista = nomeContabilista;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 3)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 15, posicaoInicial = 4)
	public String getInscricaoCRC() {
		return inscricaoCRC;
	}

	public void setInscricaoCRC(String inscricaoCRC) {
		this.inscricaoCRC = inscricaoCRC;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 5)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * numeroImovel and email (position 13) have no size attribute, unlike the other getters.
	 */
	@CampoArquivoFiscal(posicaoInicial = 8)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(String numeroImovel) {
		this.numeroImovel = numeroImovel;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 11)
	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 12)
	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	@CampoArquivoFiscal(posicaoInicial = 13)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 14)
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}
}
