/*
 * Base for adicional records. The constructor fixes the inherited tipo to ADICIONAL and stores the
 * subtype the subclass reports. Ordering and equality extend the parent's checks with that
 * subtype.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

public abstract class AbstractAdicionalSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 5971675784381797826L;

	private SubTipoAdicionalSintegra subTipo;

	/** Construtor padrão da classe */
	public AbstractAdicionalSintegra() {
		setTipo(TipoRegistroSintegra.ADICIONAL);
		// This runs before subclass field initializers, so determinaSubTipo implementations must
		// return a constant and must not read instance state.
		setSubTipo(determinaSubTipo());
	}

	protected abstract SubTipoAdicionalSintegra determinaSubTipo();

	public SubTipoAdicionalSintegra getSubTipo() {
		return subTipo;
	}

	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		this.subTipo = subTipo;
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		int cmp = super.compareTo(o);
		if (cmp != 0) {
			return cmp;
		}

		// The cast assumes a parent tie means o is also an adicional record, and both subtypes
		// must be non-null.
		return getSubTipo().compareTo(((AbstractAdicionalSintegra) o).getSubTipo());
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj) && obj instanceof AbstractAdicionalSintegra
				&& ((AbstractAdicionalSintegra) obj).getSubTipo().equals(getSubTipo())) {
			return true;
		}

		return false;
	}
}
