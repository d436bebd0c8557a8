/*
 * Generic Hibernate data access for situation codes with Long keys, adding no queries beyond the
 * base class.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CodigoSituacaoDAO;
import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

public class CodigoSituacaoDAOImpl<Pojo extends CodigoSituacao>  extends HibernateGenericDAO<Pojo,Long> implements CodigoSituacaoDAO<Pojo>{
	private static final long serialVersionUID = 8950885455689709803L;
	
}
