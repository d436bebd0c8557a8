/*
 * Generic DAO for ManifestoDestinatario with Long ids, adding a lookup of all manifests for one
 * key string.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ManifestoDestinatarioDAO<Pojo extends ManifestoDestinatario> extends DAO<Pojo, Long> {

    public List<Pojo> listaPorChave(String chave);
}
