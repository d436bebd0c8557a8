/*
 * Abstract base for DES file records: it holds the record type, exposes it as a one-character
 * field at position 1 for the fiscal-file writer, and orders records by that type.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRegistro;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class RegistroArquivoDES implements Serializable, RegistroArquivoFiscal<ArquivoDESTipoRegistro> {

	private static final long serialVersionUID = -3760699927001046195L;

	private ArquivoDESTipoRegistro tipo;

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 1)
	public ArquivoDESTipoRegistro getTipo() {
		return tipo;
	}

	protected void setTipo(ArquivoDESTipoRegistro tipo) {
		this.tipo = tipo;
	}

	@Override
	public ArquivoDESTipoRegistro tipoRegistro() {
		return getTipo();
	}

	/**
	 * Orders by the enum's declaration order. Any non-DES argument, including null, gives -1, and
	 * a NullPointerException is thrown if either record's type was never set.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof RegistroArquivoDES)){
			return -1;
		}

		return this.tipoRegistro().compareTo(((RegistroArquivoDES) o).tipoRegistro());
	}
}
