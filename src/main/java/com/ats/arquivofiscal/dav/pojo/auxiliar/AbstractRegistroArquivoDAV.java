package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.enumeration.TipoRegistroArquivoDAV;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

/**
 * Classe pai dos registros do arquivo de DAV
 * 
 */
public abstract class AbstractRegistroArquivoDAV implements RegistroArquivoFiscal<TipoRegistroArquivoDAV> {

	/** Serial Version UID */
	private static final long serialVersionUID = -1321617395028434222L;

	// Atributos
	private TipoRegistroArquivoDAV tipo;

	/**
	 * Construtor padrão
	 */
	public AbstractRegistroArquivoDAV() {
		// Runs the subclass override before the subclass constructor body, so tipoRegistro must
		// return a constant and never read subclass fields.
		setTipo(tipoRegistro());
	}

	/**
	 * Retorna o tipo do registro
	 * 
	 * @return tipo do registro
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 1, posicaoFinal = 2)
	public TipoRegistroArquivoDAV getTipo() {
		return tipo;
	}

	/**
	 * Seta o tipo do registro
	 * 
	 * @param tipo
	 *            tipo do registro
	 */
	public void setTipo(TipoRegistroArquivoDAV tipo) {
		this.tipo = tipo;
	}

	/**
	 * Método Abstrato - Retorna o Tipo de Registro
	 * 
	 * @return Tipo de Registro
	 */
	@Override
	public abstract TipoRegistroArquivoDAV tipoRegistro();

	/**
	 * Método de Ordenação do Objeto - Padrão Comparable
	 */
	public int compareTo(Object o) {
		// Any object that is not a DAV record makes this record sort first.
		if (!(o instanceof AbstractRegistroArquivoDAV))
			return -1;
		return compareTo((AbstractRegistroArquivoDAV) o);
	}

	/**
	 * Método de Ordenação do Objeto - Padrão Comparable
	 * 
	 * @param o
	 *            outro registro
	 * @return valor de ordenação
	 */
	public int compareTo(AbstractRegistroArquivoDAV o) {
		// equals dispatches to the subclass override. Same-type records that differ still get 0
		// from the type comparison below, and subclasses order those further.
		if (equals(o))
			return 0;
		// Enum compareTo follows the declaration order of TipoRegistroArquivoDAV, so record types
		// sort in that order.
		return getTipo().compareTo(o.getTipo());
	}

	/**
	 * Compara dois Registros
	 * 
	 * @param obj
	 *            Outro Registro Qualquer
	 * @return Verdadeiro ou falso
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractRegistroArquivoDAV))
			return false;
		// Only the record type counts here, so two records of the same type are equal at this
		// level.
		if (((AbstractRegistroArquivoDAV) obj).getTipo() == getTipo())
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return getTipo() == null ? 0 : getTipo().hashCode();
	}

}
