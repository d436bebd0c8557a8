/*
 * Base for the stock-file records: each subclass names its record type through tipoRegistro, the
 * constructor stores it in tipo, and that field fills columns 1-2 and also drives ordering,
 * equality and hashing.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar;

import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoRegistroArquivoEstoque;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

import javax.persistence.Transient;

public abstract class AbstractRegistroArquivoEstoque
		implements RegistroArquivoFiscal<TipoRegistroArquivoEstoque> {

	private static final long serialVersionUID = 5836825368136445708L;

	private TipoRegistroArquivoEstoque tipo;

	/**
	 * Calls the subclass's tipoRegistro before the subclass fields are initialised, so overrides
	 * must return a constant rather than read instance state.
	 */
	public AbstractRegistroArquivoEstoque() {
		setTipo(tipoRegistro());
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 1, posicaoFinal = 2)
	@Transient
	public TipoRegistroArquivoEstoque getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroArquivoEstoque tipo) {
		this.tipo = tipo;
	}

	@Override
	public abstract TipoRegistroArquivoEstoque tipoRegistro();

	/**
	 * Objects of any other class always sort first, since this returns -1.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof AbstractRegistroArquivoEstoque)) {
			return -1;
		}
		return compareTo((AbstractRegistroArquivoEstoque) o);
	}

	public int compareTo(AbstractRegistroArquivoEstoque o) {
		if (equals(o)) {
			return 0;
		}
		// Enum compareTo follows the declaration order of TipoRegistroArquivoEstoque.
		return this.getTipo().compareTo(o.getTipo());
	}

	/**
	 * Equality looks only at tipo, so two records of the same type are equal whatever their other
	 * fields; hashCode keeps to the same rule.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractRegistroArquivoEstoque)) {
			return false;
		}
		if (((AbstractRegistroArquivoEstoque) obj).getTipo() == this.getTipo()) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getTipo() == null ? 0 : getTipo().hashCode();
	}

}
