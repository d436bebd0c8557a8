/*
 * Adds a payment operation, attachments and a liquidation-authorization flag to Documento. These
 * are stored in this subclass's own table, which is joined to the base table by id, and they are
 * audited by Envers.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Anexo;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class DocumentoPagar extends Documento {

	private static final long serialVersionUID = 5169133676386623424L;

	private OperacaoDocumentoPagar operacao;
	private List<Anexo> anexos;
	private Boolean liquidacaoAutorizada;

	/**
	 * EAGER loading fetches the operation together with every DocumentoPagar, including inside
	 * query results.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public OperacaoDocumentoPagar getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumentoPagar operacao) {
		this.operacao = operacao;
	}
	
	/**
	 * The relation itself is audited, but the Anexo entities are not, so revisions keep only the
	 * attachment ids. Cascade ALL saves and removes the attachments with the document.
	 */
	@ManyToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Audited( targetAuditMode = RelationTargetAuditMode.NOT_AUDITED )
	public List<Anexo> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<Anexo> anexos) {
		this.anexos = anexos;
	}

	/**
	 * This is a nullable wrapper, so besides true and false it may also be null when the flag was
	 * never set.
	 */
	public Boolean getLiquidacaoAutorizada() {
		return liquidacaoAutorizada;
	}

	public void setLiquidacaoAutorizada(Boolean liquidacaoAutorizada) {
		this.liquidacaoAutorizada = liquidacaoAutorizada;
	}
}
