/*
 * Audited, search-indexed entity subtype of Material that adds no fields or behaviour of its own.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited
@Indexed
public class UsoConsumo extends Material {

}
