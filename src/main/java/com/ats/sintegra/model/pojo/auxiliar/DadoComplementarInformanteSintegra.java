/*
 * Holds the informant's address and contact data as one fixed-width Sintegra record covering
 * positions 3 to 126. The constructor tags the instance with the COMPLEMENTARES_INFORMANTE type,
 * and the plain getters supply each field to the CampoArquivoFiscal layout.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.COMPLEMENTARES_INFORMANTE)
public class DadoComplementarInformanteSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 7707031485520616842L;

	private String logradouro;
	private int numero;
	private String complemento;
	private String bairro;
	private int cep;
	private String nomeContato;
	private long telefone;

	/**
	 * Sets the record type on construction, so every instance is tagged COMPLEMENTARES_INFORMANTE
	 * before any field is filled.
	 */
	public DadoComplementarInformanteSintegra() {
		super();
		this.setTipo(TipoRegistroSintegra.COMPLEMENTARES_INFORMANTE);
	}

	@CampoArquivoFiscal(posicaoInicial = 3, posicaoFinal = 36, tamanho = 34)
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	/**
	 * Kept as an int and mapped to a 5-character field at 37 to 41.
	 */
	@CampoArquivoFiscal(posicaoInicial = 37, posicaoFinal = 41, tamanho = 5)
	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(posicaoInicial = 42, posicaoFinal = 63, tamanho = 22)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(posicaoInicial = 64, posicaoFinal = 78, tamanho = 15)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	/**
	 * Stored as a number rather than text, in an 8-character field at 79 to 86.
	 */
	@CampoArquivoFiscal(posicaoInicial = 79, posicaoFinal = 86, tamanho = 8)
	public int getCep() {
		return cep;
	}

	public void setCep(int cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(posicaoInicial = 87, posicaoFinal = 114, tamanho = 28)
	public String getNomeContato() {
		return nomeContato;
	}

	public void setNomeContato(String nomeContato) {
		this.nomeContato = nomeContato;
	}

	/**
	 * Stored as a long because 12 digits do not fit in an int. It fills positions 115 to 126, the
	 * end of the record.
	 */
	@CampoArquivoFiscal(posicaoInicial = 115, posicaoFinal = 126, tamanho = 12)
	public long getTelefone() {
		return telefone;
	}

	public void setTelefone(long telefone) {
		this.telefone = telefone;
	}
}
