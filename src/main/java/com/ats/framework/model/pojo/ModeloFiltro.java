package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.enumeration.RelacaoFiltro;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;

import java.util.Collection;

/**
 * Describes one query filter over a table field: parameter name, relation, type, negation, null
 * handling, whether it is required and a default value. Pai and Filho let filters form a tree of
 * parent and child conditions.
 */
public interface ModeloFiltro<Pai extends ModeloFiltro, Filho extends ModeloFiltro> extends ModeloCampoTabela {

	public String getNomeParametro();

	public RelacaoFiltro getRelacao();

	public TipoFiltro getTipo();

	public Boolean getNegar();

	public Boolean getIgnoraNulo();

	public Boolean getObrigatorio();

	public String getValorDefault();

	public Pai getPai();

	public Collection<Filho> getFilhos();

}
