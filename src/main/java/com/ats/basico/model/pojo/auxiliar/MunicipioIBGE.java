/*
 * Holds one municipality from the IBGE table: its numeric code, name and the start and end dates
 * of the code's validity.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.util.Date;

/**
 * Município da tabela do IBGE, com a vigência do código.
 */
public class MunicipioIBGE {

	/**
	 * Boxed Integer, so leading zeros are not kept and the value is null until set.
	 */
	private Integer codigo;
	private String nome;
	/**
	 * Both dates are stored as given; nothing here checks that the start comes before the end.
	 */
	private Date dataInicio;
	private Date dataFinal;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
}
