/*
 * Concrete, search-indexed OperacaoDocumento subtype with no state of its own. Its joined table
 * holds only the key.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class OperacaoDocumentoPagar extends OperacaoDocumento {

	private static final long serialVersionUID = 8051335048477680697L;

}
