/*
 * Base for EFD record objects: each subclass names its type via tipoRegistro, the constructor
 * stores it in tipo, and comparison and equality look only at that type's block.
 */
package com.ats.efd.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public abstract class AbstractRegistroEFD implements RegistroArquivoFiscal<TipoRegistroEFD> {

	private static final long				serialVersionUID	= -1257789687206277626L;

	private TipoRegistroEFD					tipo;

	/**
	 * Transient, so a deserialized record comes back with no parent.
	 */
	private transient AbstractRegistroEFD	registroPai;

	/**
	 * tipoRegistro runs here, before subclass field initializers, so implementations must return a
	 * value that needs no instance state.
	 */
	public AbstractRegistroEFD() {
		setTipo(tipoRegistro());
	}

	@Override
	public abstract TipoRegistroEFD tipoRegistro();

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = -2)
	public TipoRegistroEFD getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroEFD tipo) {
		this.tipo = tipo;
	}

	public AbstractRegistroEFD getRegistroPai() {
		return registroPai;
	}

	public void setRegistroPai(AbstractRegistroEFD registroPai) {
		this.registroPai = registroPai;
	}

	public int compareTo(Object o) {

		if (!(o instanceof AbstractRegistroEFD)) {
			return -1;
		}

		return compareTo((AbstractRegistroEFD) o);
	}

	public int compareTo(AbstractRegistroEFD o) {

		if (equals(o)) {
			return 0;
		}

		return getTipo().getTipoBloco().compareTo(o.getTipo().getTipoBloco());
	}

	/**
	 * Records are equal when both types share a block, whatever their other fields hold; both need
	 * a non-null tipo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractRegistroEFD)) {
			return false;
		}

		if (((AbstractRegistroEFD) obj).getTipo().getTipoBloco() == this.getTipo().getTipoBloco()) {
			return true;
		}

		return false;
	}
}
