/*
 * Lookup of ClasseLog entries, as a full list or by class or object.
 */
package com.ats.auditoria.model.dao;

import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;

import java.util.Collection;

public interface ClasseLogDAO {
	Collection<ClasseLog> lista();
	ClasseLog busca(Class<?> classe);
	ClasseLog busca(Object obj);
}
