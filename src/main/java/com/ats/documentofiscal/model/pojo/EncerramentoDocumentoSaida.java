/*
 * Groups several outbound documents under one closing number, as an audited entity extending
 * Encerramento. The document side owns the link, so adding a document to this set changes nothing
 * in the database until that document's encerramento is set.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class EncerramentoDocumentoSaida 
	extends Encerramento
	implements ReferenciaMultiplosDocumentosSaida<Set<DocumentoSaida>> {
	
	private static final long serialVersionUID = 3634377301992554616L;
	
	private Set<DocumentoSaida> documentos;
	private Integer numeroEncerramento;
	
	/**
	 * Left out of XML binding. As the inverse side, it is read from encerramento_id and never
	 * written from here.
	 */
	@Override
	@XmlTransient
	@OneToMany (mappedBy = "encerramento")
	public Set<DocumentoSaida> getDocumentos() {
		return documentos;
	}

	@Override
	public void setDocumentos(Set<DocumentoSaida> documentos) {
		this.documentos = documentos;
	}
	
	/**
	 * Required column, so assign the number before the closing is first saved.
	 */
	@Column(nullable = false)
	public Integer getNumeroEncerramento() {
		return numeroEncerramento;
	}
	
	public void setNumeroEncerramento(Integer numeroEncerramento) {
		this.numeroEncerramento = numeroEncerramento;
	}
}
