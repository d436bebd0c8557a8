/*
 * Holds the record type that fills positions 1-2 of the fixed layout and is stored by name through
 * JPA. It defines equality and ordering by type only. The invoice records build on these and add
 * their own key fields.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class RegistroSintegra implements Serializable, RegistroArquivoFiscal<TipoRegistroSintegra> {
	
	private static final long serialVersionUID = 1337190296529761933L;

	private TipoRegistroSintegra tipo;

	/**
	 * JPA stores the enum by its name in a non-null column of up to 30 characters.
	 */
	@CampoArquivoFiscal(tamanho=2, posicaoInicial=1, posicaoFinal=2)
	@Column(length=30, nullable=false)
	@Enumerated(EnumType.STRING)
	public TipoRegistroSintegra getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroSintegra tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * This record sorts before any object that is not a RegistroSintegra.
	 */
	public int compareTo(Object o) {
		if(o instanceof RegistroSintegra) return this.compareTo((RegistroSintegra) o);
		else return -1;
	}

	public int compareTo(RegistroSintegra o) {
		// Because equals dispatches to the subclass override, a subclass gets 0 here only when its
		// key fields also match.
		if(this.equals(o)) return 0;
		return this.getTipo().getValorArquivoFiscal().compareTo(o.getTipo().getValorArquivoFiscal()); 
	}
	
	@Override
	public boolean equals(Object obj) {
		// True for the same reference, or for any RegistroSintegra with the same type. A null
		// argument fails instanceof and yields false.
		return !(this != obj && (
				!(obj instanceof RegistroSintegra) ||
				this.getTipo() != ((RegistroSintegra)obj).getTipo()));
	}

	@Override
	public TipoRegistroSintegra tipoRegistro() {
		return getTipo();
	}

}
