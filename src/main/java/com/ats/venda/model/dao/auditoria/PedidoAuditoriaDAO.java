/*
 * Declares lookups in audit history that recover orders and order items no longer present among
 * current data, which PedidoAuditoriaDAOImpl carries out through Envers revisions.
 */
package com.ats.venda.model.dao.auditoria;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PedidoAuditoriaDAO {

	List<Pedido> buscaDavsExcluidosManualmente(Collection<Pedido> carregados, Date dataIni, Date dataFim, Pessoa cliente, Filial filial);
	
	List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido);

}
