/*
 * Maps one CEP row of the standard base into six String properties: locality type, street,
 * district, city, state and CEP. The default constructor and the setters are what
 * BeanPropertyRowMapper uses to build and fill each instance.
 */
package com.ats.basico.model.pojo.ceppadrao;

/**
 * Linha da tabela CEP da base padrão dos Correios, lida por JDBC (BeanPropertyRowMapper).
 */
public class CepPadrao {

	/**
	 * BeanPropertyRowMapper matches columns to these properties by name, also accepting
	 * underscored forms such as tipo_loc for tipoLoc, so renaming a setter changes which column
	 * fills it.
	 */
	private String tipoLoc;
	private String rua;
	private String bairro;
	private String cidade;
	private String uf;
	private String cep;

	public String getTipoLoc() {
		return tipoLoc;
	}

	public void setTipoLoc(String tipoLoc) {
		this.tipoLoc = tipoLoc;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}
}
