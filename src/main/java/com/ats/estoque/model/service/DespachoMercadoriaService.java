/*
 * Dispatches goods for a list of ids and undoes a dispatch either for one detail row or for a
 * whole master. A separate method undoes the reservations of a shipment request.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;

import java.util.List;

public interface DespachoMercadoriaService {

	void despachaMercadoria(List<Long> ids);

	void desfazerDespacho(DespachoMercadoriaDetalhe pojo);

	void desfazerDespacho(DespachoMercadoriaMestre mestre);

	void desfazReservas(SolicitacaoRemessa itemSolicitacao);

}
