/*
 * Combines the maintenance search with ConsultaBean, fixing the field type to ModeloCampo.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.Persistent;

/**
 * Both parents declare cancelar and getResource with identical signatures, so a single
 * implementation satisfies both.
 */
public interface PesquisaFiltravelManutencaoBean<Pojo extends Persistent, Filtro extends Filter> extends PesquisaManutencaoBean<Pojo>,
        ConsultaBean<Filtro, ModeloCampo> {

}
