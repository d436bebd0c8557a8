/*
 * Adds the CSOSN queries to the situation-code DAO: a repeated-code check, lookup by CSOSN code,
 * and key/value pairs of the active CSOSNs from two named fields.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.model.pojo.ChaveValor;
import java.util.Collection;

/**
 * Consultas de CSOSNs.
 */
public interface CSOSNDAO<Pojo extends CSOSN> extends CodigoSituacaoDAO<Pojo> {

	boolean isCsosnRepetido(Pojo pojo);

	CSOSN buscaPeloCodidoCSOSN(String codigoCsosn);

	Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor);
}
