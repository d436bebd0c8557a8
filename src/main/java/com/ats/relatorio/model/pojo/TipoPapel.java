/*
 * JPA entity with no columns of its own beyond those inherited; reports reference it lazily.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class TipoPapel extends PersistentImpl {

}
