/*
 * Data holder for record type REGISTRO_0005 made of String fields plus one int, each getter
 * annotated with a position from 2 to 10 and, for all but numeroImovel and email, a fixed or
 * maximum size.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0005RegistroEFD extends AbstractRegistroEFD {

	private static final long	serialVersionUID	= 7065461765951213634L;

	private String				nomeFantasia;
	/**
	 * cep is a primitive int: unset it reads as 0, and as a number it keeps no leading zeros,
	 * though its annotation declares length 8.
	 */
	private int					cep;
	private String				endereco;
	private String				numeroImovel;
	private String				complemento;
	private String				bairro;
	/**
	 * fone and fax are declared with a fixed size of 10 rather than a maximum.
	 */
	private String				fone;
	private String				fax;
	private String				email;

	/**
	 * Runs inside the base constructor, so it returns the constant REGISTRO_0005 and reads no
	 * field.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0005;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public int getCep() {
		return cep;
	}

	public void setCep(int cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * numeroImovel and email carry a position only, with neither tamanho nor tamanhoMaximo.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(String numeroImovel) {
		this.numeroImovel = numeroImovel;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 6)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 8)
	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 9)
	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
