/*
 * Integration test that takes a stock adjustment document through validation, inclusion and
 * alteration, using beans fetched from the application context. The document is filled with up to
 * four adjustment items, one per grade relationship that has a product, read from the database.
 * `createBO` points the access service at the first branch and first user listed before returning
 * the BO. `alteraPojo` removes the first item, and `comparaPojo` matches items by code and
 * quantity. The stock movement BO is flushed after every step, so whatever a step leaves pending
 * there is pushed before the next one runs.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.impl.DummyAcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentoAcertoEstoqueBOIntegrationTest<Pojo extends DocumentoAcertoEstoque,B extends BO<Pojo>> extends BOTest<Pojo, B> {

	/**
	 * Testa inclusao e alteracao do documento, forcando o flush do movimento de estoque a cada etapa.
	 */
	public void testProblemaAlteracaoEstoque() {
		B bo = createBO();
		FlushingBO flushingBO = (FlushingBO)this.applicationContext.getBean("movimentoEstoqueBO");

		Pojo pojo = createPojoVazio();
		// The returned object replaces the local reference, so every later step works on what
		// `limpa` produced.
		pojo = bo.limpa(pojo);
		assertNotNull("Limpeza de pojo não está funcionando corretamente!", pojo);
		preparaPojoParaInclusao(pojo);
		flushingBO.flush();

		// The first removal happens before validation. With four items loaded, three remain to be
		// validated and included.
		alteraPojo(pojo);
		flushingBO.flush();
		assertTrue("Valor inválido!", bo.valida(pojo));

		// A snapshot taken before `inclui` lets the assertion below check that inclusion leaves
		// each item's code and quantity unchanged.
		Pojo pojoOld = ClassUtil.<Pojo>copiaObjeto(pojo);
		flushingBO.flush();

		bo.inclui(pojo);
		flushingBO.flush();
		assertTrue("Após inclusão, valor gravado difere do esperado!" ,this.comparaPojo(pojoOld, pojo));

		// This is the second removal. With the minimum of two items from
		// `preparaPojoParaInclusao`, the count goes 2 → 1 → 0, so the alteration may run with an
		// empty item list.
		alteraPojo(pojo);
		flushingBO.flush();
		pojoOld = ClassUtil.<Pojo>copiaObjeto(pojo);
		flushingBO.flush();

		bo.altera(pojo);
		flushingBO.flush();
		assertTrue("Após alteração, valor gravado difere do esperado!" ,this.comparaPojo(pojoOld, pojo));
	}

	@Override
	public void alteraPojo(Pojo pj) {
		// Takes the first element in iteration order. On an empty list, `next()` throws
		// `NoSuchElementException`, which is why at least two items are required for the two
		// calls.
		pj.getItens().remove(pj.getItens().iterator().next());
	}
	
	/**
	 * Compara os itens dos dois documentos pelo codigo do item e pela quantidade.
	 */
	@Override
	public boolean comparaPojo(Pojo pj1, Pojo pj2) {
		// A null second document compares as different; the first one is used without a null
		// check.
		if (pj2 == null) return false;
		if (pj1.getItens().size() != pj2.getItens().size()) {
			logger.warn("Tamanhos diferentes: " + pj1.getItens().size() + " e " + pj2.getItens().size());
			return false;
		}
		
		// The sizes are already equal, so both iterators run out together. Items are paired by
		// position, so the same items in a different order count as different.
		Iterator<AcertoEstoque> it1 = pj1.getItens().iterator();
		Iterator<AcertoEstoque> it2 = pj2.getItens().iterator();
		while (it1.hasNext()) {
			String desc1 = descreveItemParaComparacao(it1.next());
			String desc2 = descreveItemParaComparacao(it2.next());
			if (!desc1.equals(desc2)) {
				logger.warn("Itens diferentes: " + desc1 + " e " + desc2);
				return false;
			}
		}
		return true;
	}
	
	private String descreveItemParaComparacao(AcertoEstoque item) {
		StringBuilder sb = new StringBuilder();
		// Code and quantity are concatenated with no separator between them; both documents are
		// described the same way, so the equality test is unaffected.
		sb.append("Item: ").append(item.getItem().getCodigo());
		sb.append("Quantidade: ").append(item.getQuantidade());
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		AcessoService<Permissao> acessoService = (AcessoService<Permissao>)this.applicationContext.getBean("acessoService");
		// Both lists must be non-empty, or `next()` throws. The cast below also requires the bean
		// to be a `DummyAcessoService`, or a `ClassCastException` follows.
		acessoService.selecionaFilial(this.getFiliaisTeste().iterator().next());
		((DummyAcessoService)acessoService).setUsuario(this.getUsuariosTeste().iterator().next());
		return (B)this.applicationContext.getBean("documentoAcertoEstoqueBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		// The unchecked cast holds only when `Pojo` is `DocumentoAcertoEstoque` itself.
		return (Pojo)new DocumentoAcertoEstoque();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		List<Filial> filiais = this.getFiliaisTeste();
		List<RelacionamentoGrade> grades = this.getRelacionamentosGradesTeste();
		Filial filial = filiais.get(0);
		// Seconds since the epoch, reduced modulo 1,000,000. For example, 5123456 seconds gives
		// "TU123456", so the number repeats every million seconds and within the same second.
		String documento = "TU" + (System.currentTimeMillis() / 1000) % 1000000;

		pojo.setFilial(filial);
		pojo.setDocumento(documento);
		pojo.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
		pojo.setItens(new ArrayList<AcertoEstoque>());

		//Inclui 4 itens para o teste, se houverem.
		Iterator<RelacionamentoGrade> it = grades.iterator();
		// `i` counts only grades that have a product. The loop stops at four items or when the
		// grades run out, whichever comes first.
		for (int i = 0; ((i != 4) && it.hasNext()); ) {
			RelacionamentoGrade grade = it.next();
	        Produto prod = grade.getProduto();
	        if (prod != null) {
	        	prod.getDescricao();
		        if (!NullUtil.isEmpty(prod.getLocalizacoes())) {
		        	prod.getLocalizacoes().iterator().next();
		        }

		        AcertoEstoque acerto = new AcertoEstoque();
		        acerto.setFilial(filial);
		        acerto.setDocumento(documento);
		        acerto.setDataAcerto(DateUtil.getDataAtual());
		        acerto.setItem(prod);
		        acerto.setRelacionamentoGrade(grade);
		        // Each item adds one unit at a cost of 1.
		        acerto.setQuantidade(1d);
		        acerto.setPrecoCusto(1d);

		        pojo.getItens().add(acerto);
		        i++;
	        }
		}
		// At least two items are needed because the test removes one item twice.
		assertTrue("Não foram encontrados itens suficientes no banco de dados para realizar o teste.", pojo.getItens().size() > 1);

	}

	@SuppressWarnings("unchecked")
	protected List<Filial> getFiliaisTeste() {
		@SuppressWarnings("rawtypes")
		DAO<Filial, Long> dao = (DAO)this.applicationContext.getBean("filialDAO");
		// `createBO` and `preparaPojoParaInclusao` both take element 0 of this list, so they pick
		// the same branch only if `listaTodos` returns a stable order.
		return dao.listaTodos();
	}

	@SuppressWarnings("unchecked")
	protected List<Usuario> getUsuariosTeste() {
		@SuppressWarnings("rawtypes")
		DAO<Usuario, Long> dao = (DAO)this.applicationContext.getBean("usuarioDAO");
		return dao.listaTodos();
	}

	@SuppressWarnings("unchecked")
	protected List<RelacionamentoGrade> getRelacionamentosGradesTeste() {
		@SuppressWarnings("rawtypes")
		DAO<RelacionamentoGrade, Long> dao = (DAO)this.applicationContext.getBean("relacionamentoGradeDAO");
		return dao.listaTodos();
	}

}
