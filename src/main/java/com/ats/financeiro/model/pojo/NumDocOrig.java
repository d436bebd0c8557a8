package com.ats.financeiro.model.pojo;

import java.util.Set;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class NumDocOrig extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Set<Documento> documentos;
	private Pagamento pagamento;

	/**
	 * Inverse side of Documento.numDocOrig.
	 */
	@OneToMany(mappedBy = "numDocOrig", fetch = FetchType.LAZY)
	public Set<Documento> getDocumentos() {
		return documentos;
	}

	/**
	 * Accepts a set of any document subclass; the set itself is kept, so later adds go to it.
	 */
	@SuppressWarnings("unchecked")
	public void setDocumentos(Set<? extends Documento> documentos) {
		this.documentos = (Set<Documento>) documentos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
}
