/*
 * Declares the business operations on CSTs: key/value listings, the entry CFOPs for a CST and a
 * procedência/destino, a CST's version date, the CSTs for ECF synchronization, lookup by code, and
 * whether a CST requires CEST.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Regras dos CSTs do ICMS.
 */
public interface CSTBO<Pojo extends CST> extends BO<Pojo> {

	Collection<ChaveValor> listaChaveValor();

	List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino);

	Date versionCST(Long idCST);

	List<Pojo> getCSTSParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	Pojo buscaPeloCST(String cst);

	boolean requerCEST(Pojo pojo);
}
