/*
 * JPA entity with no fields of its own, so its table holds only what PersistentImpl maps.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class AutorizacaoPagamento extends PersistentImpl{

	private static final long serialVersionUID = -3249306925875139048L;


}
