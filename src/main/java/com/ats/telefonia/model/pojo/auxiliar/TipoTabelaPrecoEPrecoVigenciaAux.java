/*
 * Holds a telephony price table type together with a name and a start-of-validity date, as a plain
 * serializable holder with no persistence mapping.
 */
package com.ats.telefonia.model.pojo.auxiliar;

import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import java.io.Serializable;
import java.util.Date;

/**
 * A price table type with its name and start of validity, for listing.
 */
public class TipoTabelaPrecoEPrecoVigenciaAux implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome;
	/**
	 * A java.util.Date, so it also carries a time of day; nothing here truncates it to a date.
	 */
	private Date vigencia;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;

	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}

	public Date getVigencia() {
		return vigencia;
	}
	public void setVigencia(Date vigencia) {
		this.vigencia = vigencia;
	}

	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}
	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

}
