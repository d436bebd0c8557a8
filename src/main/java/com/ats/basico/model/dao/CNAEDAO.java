/*
 * Declares the CNAE queries: whether a CNAE's code repeats, the CNAEs similar to a given code, and
 * key/value pairs of active CNAEs built from two named fields.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import java.util.Collection;
import java.util.List;

/**
 * Consultas de CNAEs.
 */
public interface CNAEDAO<Pojo extends Cnae> extends DAO<Pojo, Long> {

	boolean codigoRepetido(Pojo pojo);

	List<Pojo> cnaeSemelhantes(String codigo);

	Collection<ChaveValor> listaChaveValorAtivo(String campoChave, String campoValor);
}
