/*
 * Plugs Pedido into the generic DAOTest by supplying the pedidoDAO bean, a pedido to insert, a
 * change and a comparison. alteraPojo moves totalPedido from the inserted 0.0 to 0.2, and
 * comparaPojo compares only that field.
 */
package com.ats.venda.model.dao.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;
import com.ats.venda.model.pojo.Pedido;

import java.util.Date;

public class PedidoDAOIntegrationTest<D extends DAO<Pojo, Long>, Pojo extends Pedido> extends DAOTest<D, Pojo, Long> {
	
	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setTotalPedido(new Double(0.2D));
	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		return pojo1.getTotalPedido().equals(pojo2.getTotalPedido());
	}

	public D createDAO() {
		@SuppressWarnings("unchecked")
		D bean = (D) this.applicationContext.getBean("pedidoDAO");
		return bean;
	}

	@Override
	public Pojo createPojoInclusao() {
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo)new Pedido();
		pojo.setFilial(getFilialTeste());
		// Fixed tipo 55 and code 9999999; every money field starts at 0.0, so the 0.2 set by
		// alteraPojo is the only difference.
		pojo.setTipoPedido(Integer.valueOf(55));
		pojo.setCodigoPedido(Integer.valueOf(9999999));
		pojo.setPessoa(getClienteTeste());
		pojo.setDataPedido(new Date());
		pojo.setComissaoPerc(Double.valueOf(0.0D));
		pojo.setFaturado(false);
		pojo.setTotalItens(Double.valueOf(0.0D));
		pojo.setDescontoValor(Double.valueOf(0.0D));
		pojo.setDescontoPerc(Double.valueOf(0.0D));
		pojo.setDescontoTroca(Double.valueOf(0.0D));
		pojo.setDescontoCredito(Double.valueOf(0.0D));
		pojo.setAcrescimo(Double.valueOf(0.0D));
		pojo.setSeguro(Double.valueOf(0.0D));
		pojo.setTotalPedido(Double.valueOf(0.0D));
		pojo.setExcluido(false);
		return pojo;
	}
	
	
	@SuppressWarnings("unchecked")
	public Filial getFilialTeste() {
		DAO<Filial, Long> dao = (DAO<Filial, Long>)this.applicationContext.getBean("filialDAO");
		return dao.listaTodos().iterator().next();
	}

	
	@SuppressWarnings("unchecked")
	public Cliente getClienteTeste() {
		DAO<Cliente, Long> dao = (DAO<Cliente, Long>)this.applicationContext.getBean("clienteDAO");
		return dao.listaTodos().iterator().next();
	}
	
}
