/*
 * Shared persistent base for cupom fiscal records. The constructor sets tipo to CUPOM_FISCAL and
 * the subtype chosen by the subclass. Hibernate maps that subtype as a one-character column
 * through a custom user type, and the fiscal layout places it at position 3. Ordering compares the
 * parent first, then emission date and serial number when both records carry date dependencies,
 * then subtype; equality adds only the subtype.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;

@MappedSuperclass
public abstract class AbstractCupomFiscalSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 8900948977904228637L;

	private SubtipoCupomFiscalSintegra subTipo;

	protected abstract SubtipoCupomFiscalSintegra determinaSubTipo();

	/** Construtor padrão da classe */
	public AbstractCupomFiscalSintegra() {
		setTipo(TipoRegistroSintegra.CUPOM_FISCAL);
		// This is called before subclass fields are initialized, so determinaSubTipo must not
		// depend on instance state.
		setSubTipo(determinaSubTipo());
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3, posicaoFinal = 3)
	@Column(length = 1, nullable = false)
	@Type(type = "com.ats.sintegra.model.dao.util.SubtipoCupomFiscalSintegraUserType")
	public SubtipoCupomFiscalSintegra getSubTipo() {
		return subTipo;
	}

	public void setSubTipo(SubtipoCupomFiscalSintegra subTipo) {
		this.subTipo = subTipo;
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		// Compara o tipo
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		// Compara data de emissao e serie de fabricacao quando ambos os
		// registros dependem de data
		if (this instanceof DependenciaDataCupomFiscalSintegra && o instanceof DependenciaDataCupomFiscalSintegra) {
			DependenciaDataCupomFiscalSintegra d1 = (DependenciaDataCupomFiscalSintegra) this;
			DependenciaDataCupomFiscalSintegra d2 = (DependenciaDataCupomFiscalSintegra) o;

			comp = d1.getDataEmissao().compareTo(d2.getDataEmissao());
			if (comp != 0) {
				return comp;
			}

			comp = d1.getNumeroSerieFabricacao().compareTo(d2.getNumeroSerieFabricacao());
			if (comp != 0) {
				return comp;
			}
		}

		// Se todos os outros forem iguais, comparo somente pelo subtipo
		return getSubTipo().compareTo(((AbstractCupomFiscalSintegra) o).getSubTipo());
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj) && obj instanceof AbstractCupomFiscalSintegra
				&& ((AbstractCupomFiscalSintegra) obj).getSubTipo() == getSubTipo()) {
			return true;
		}

		return false;
	}
}
