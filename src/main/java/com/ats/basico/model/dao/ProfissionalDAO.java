/*
 * Data access for professionals keyed by Long, with active and role-based listings, usage and
 * duplicate checks, and a driver lookup.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Map;

public interface ProfissionalDAO<Pojo extends Profissional> extends DAO<Pojo, Long> {

    Collection<Pojo> listaProfissionaisAtivos();    
    /**
     * Both checks return a boxed Boolean.
     */
    Boolean profissionalUtilizado(Pojo pojo);
    Boolean verificaProfissionalJaCadastrado(Pojo pojo);
    
    Collection<Pojo> listaConferentes();
    Collection<Pojo> listaGerente();
    Collection<Pojo> listaMecanicos();
    
    /**
     * Returns a Map<String, Object> rather than an entity.
     */
    Map<String, Object> buscaMotoristaLookup(String chave);


}
