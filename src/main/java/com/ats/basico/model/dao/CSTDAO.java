/*
 * Declares the CST queries behind CSTBO: active key/value pairs from two named fields, a
 * repeated-code check, the entry CFOPs for a CST and a procedência/destino, a CST's version date,
 * the CSTs for ECF synchronization, and lookup by code.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Consultas de CSTs.
 */
public interface CSTDAO<Pojo extends CST> extends DAO<Pojo, Long> {

	Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor);

	Boolean isCSTRepetido(Pojo pojo);

	List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino);

	Date versionCST(Long idCST);

	List<Pojo> getCSTSParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	Pojo buscaPeloCST(String cst);
}
