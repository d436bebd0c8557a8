/*
 * MateriaPrima is an audited, indexed entity subtype of Material with no fields of its own.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited
@Indexed
public class MateriaPrima extends Material {
}
