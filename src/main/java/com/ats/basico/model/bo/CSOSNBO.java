package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.auxiliar.ComparacaoCstCsosn;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagensDetalhada;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * Regras dos CSOSNs do Simples Nacional e sua correspondência com os CSTs.
 */
public interface CSOSNBO<Pojo extends CSOSN> extends CodigoSituacaoBO<Pojo> {

	Collection<ChaveValor> listaChaveValor();

	String converteParaCST(String csosn, BigDecimal base, BigDecimal aliquota);

	String converteParaCSOSN(String cst, BigDecimal base, BigDecimal aliquota);

	CSOSN buscaPeloCodidoCSOSN(String codigoCsosn);

	/**
	 * Agrupa, por regra violada, as combinações de CST e CSOSN que não servem ao Simples Nacional.
	 */
	<T> List<ChaveValor<String, ListaMensagensDetalhada<ComparacaoCstCsosn<T>>>> validaCstCsosnSimples(Iterable<ComparacaoCstCsosn<T>> dados);

	boolean requerCEST(Pojo pojo);
}
