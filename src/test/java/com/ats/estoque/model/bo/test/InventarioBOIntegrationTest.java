/*
 * Plugs Inventario into the generic BOTest harness by supplying the inventarioBO bean, an empty
 * Inventario, and the cause, item, date and branch filled in before inclusion.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.impl.InventarioBOImpl;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;

public class InventarioBOIntegrationTest <Pojo extends Inventario,B extends InventarioBOImpl<Pojo>>
extends  BOTest<Pojo,B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		
	}



	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		// Unchecked cast of the context bean to the BO type parameter B.
		return (B)applicationContext.getBean("inventarioBO");
	}
	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo)new Inventario();
	}


	/**
	 * Fills what inclusion needs: the first cause, one item of quantity 1 for the first grade's
	 * product, today's date and the first branch.
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setCausaInventario(getCausaInventarioTeste());
		// This takes the first grade returned, with no check on stock control or serial use.
		RelacionamentoGrade grade = getRelacionamentoGradeTeste();
		ItemInventario item = new ItemInventario();
		item.setItem(grade.getProduto());
		item.setRelacionamentoGrade(grade);
		item.setQuantidade(BigDecimal.ONE);
		pojo.setItens(CollectionUtil.listOf(item));
		pojo.setDataInventario(DateUtil.getDataAtual());
		pojo.setFilial(getFilialTeste());
	}
	protected CausaInventario getCausaInventarioTeste() {
		BO<CausaInventario> causaInventarioBO = (BO<CausaInventario>)applicationContext.getBean("causaInventarioBO");
		return causaInventarioBO.buscaTodos().iterator().next();
	}
	protected RelacionamentoGrade getRelacionamentoGradeTeste() {
		BO<RelacionamentoGrade> bo = (BO<RelacionamentoGrade>)applicationContext.getBean("relacionamentoGradeBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Filial getFilialTeste() {
		BO<Filial> bo = (BO<Filial>)applicationContext.getBean("filialBO");
		return bo.buscaTodos().iterator().next();
	}

	
}
