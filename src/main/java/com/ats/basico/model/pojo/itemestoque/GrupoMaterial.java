/*
 * Grupo subtype kept in the grupo table under discriminator "M"; it adds no fields.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
@DiscriminatorValue("M")
public class GrupoMaterial extends Grupo {

}
