/*
 * Holds search criteria for movements tied to one Documento and a free-text tipo, on top of the
 * fields inherited from AbstractMovimentoDocFilter. The inherited pessoa accessors are redeclared
 * here only so the getter can carry a Hibernate Validator @NotNull constraint.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Documento;

import org.hibernate.validator.NotNull;

public class MovimentoDocFilter extends AbstractMovimentoDocFilter {

	private static final long serialVersionUID = 8331500094706038913L;

	private Documento documento;
	private String tipo;

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	@Override
	@NotNull
	public Pessoa getPessoa() {
		return super.getPessoa();
	}

	@Override
	public void setPessoa(final Pessoa pessoa) {
		super.setPessoa(pessoa);
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
