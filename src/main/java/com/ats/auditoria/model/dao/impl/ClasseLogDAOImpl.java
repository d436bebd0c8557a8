/*
 * Supplies the per-class audit log settings, which are read once from a JSON resource and kept in
 * memory. The first call to any lookup loads the whole list under a lock, indexes it by the classe
 * property, and reuses that map afterwards. Lookups are by fully qualified class name, and a null
 * class returns null.
 */
package com.ats.auditoria.model.dao.impl;

import com.ats.auditoria.model.dao.ClasseLogDAO;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.exception.ConfigurationException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ClasseLogDAOImpl extends HibernateDaoSupport implements ClasseLogDAO {

	private Map<String, ClasseLog> classes;

	@Override
	public Collection<ClasseLog> lista() {
		return getClasses().values();
	}

	@Override
	public ClasseLog busca(Class<?> classe) {
		if (classe == null) {
			return null;
		}

		return getClasses().get(classe.getName());
	}

	@Override
	public ClasseLog busca(Object o) {
		return busca(o == null ? null : o.getClass());
	}

	/**
	 * Synchronized lazy load, so concurrent first calls parse the file only once.
	 */
	private synchronized Map<String, ClasseLog> getClasses() {
		if (classes == null) {
			classes = carregaConfiguracao();
		}
		return classes;
	}

	private Map<String, ClasseLog> carregaConfiguracao() {
		return MapUtil.cria(carregaConfiguracaoInicial(), ClasseLog.class, "classe");
	}

	private Collection<ClasseLog> carregaConfiguracaoInicial() {
		Reader reader = null;
		try {
			// The path is relative to the package of the ClasseLogDAO interface and is decoded as
			// UTF-8. The reader is closed in finally, whether parsing succeeds or fails.
			reader = new InputStreamReader(ClasseLogDAO.class.getResourceAsStream("resource/classes.json"), "UTF8");
			return JSONUtil.fromJSON(reader, new TypeReference<ArrayList<ClasseLog>>() {});
		} catch (UnsupportedEncodingException e) {
			throw new ConfigurationException("Não foi possível carregar a lista de classes", e);
		} finally {
			IOUtil.fecha(reader);
		}
	}

}
