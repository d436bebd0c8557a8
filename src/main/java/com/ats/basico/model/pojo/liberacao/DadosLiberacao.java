/*
 * Abstract audited root of the release-data entities. JOINED inheritance gives each subclass its
 * own table, which shares this base table's primary key.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class DadosLiberacao extends PersistentImpl {

	private static final long serialVersionUID = 9219584382582487292L;

}
