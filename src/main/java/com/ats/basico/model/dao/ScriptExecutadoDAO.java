/*
 * Data access for executed-script records that also runs SQL: a whole script from a Reader, single
 * SQL or HQL statements with named parameters, and parameter listing.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.dao.DAO;

import java.io.Reader;
import java.util.Map;

public interface ScriptExecutadoDAO<Pojo extends ScriptExecutado> extends DAO<Pojo, Long> {

    void executaScript(Reader reader);

    /**
     * Parameters are a map keyed by name.
     */
    RetornoConsultaSQL executaSQL(String sql, Map<String, ?> parametro);

    /**
     * HQL counterpart of executaSQL, with the same map of named parameters and return type.
     */
    RetornoConsultaSQL executaHQL(String hql, Map<String, ?> parametro);

    /**
     * Returns the parameter names as an array, given the script type and its text.
     */
    String[] listaParametros(TipoScriptSQL tipoScriptSQL, String sql);
    

}
