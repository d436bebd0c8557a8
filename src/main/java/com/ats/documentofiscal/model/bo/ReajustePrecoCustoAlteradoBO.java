/*
 * Declares two paged queries that each take one filter and return a Paginator of MestreDetalhe
 * values built from ReajusteCustoAlteradoItemAuxiliar and
 * ReajusteCustoAlteradoTabelaPrecoAuxiliar; unlike its neighbours it extends no BO.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

public interface ReajustePrecoCustoAlteradoBO {

	Paginator<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar,ReajusteCustoAlteradoTabelaPrecoAuxiliar>> paginadorMovimentosPrecoCustoReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtros);

	Paginator<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar,ReajusteCustoAlteradoTabelaPrecoAuxiliar>> paginadorNotasEntradasReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtros);

}
