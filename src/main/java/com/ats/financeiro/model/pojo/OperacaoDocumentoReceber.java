/*
 * Indexed OperacaoDocumento leaf adding nothing. Its index carries the @Field properties inherited
 * from Operacao.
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
public class OperacaoDocumentoReceber extends OperacaoDocumento {

	private static final long serialVersionUID = 5647975737642742964L;

}
