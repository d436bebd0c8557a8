/*
 * Runs the shared stock-movement DAO checks against the DAO that the application context supplies
 * under the name movimentoEstoqueDAO. It also gives DAOTest what it needs for its generic
 * create/change/compare cycle. The branches, grades and locations used as test data are read from
 * their own DAOs in the same context, so those beans must already hold records. createPojoInclusao
 * builds a movement from the first branch and the first grade, and alteraPojo and comparaPojo
 * detect a change only through the movement date.
 */
package com.ats.estoque.model.dao.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.dao.test.util.MovimentoEstoqueDAOTestUtil;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MovimentoEstoqueDAOIntegrationTest<D extends MovimentoEstoqueDAO<Pojo>, Pojo extends MovimentoEstoque> 
        extends DAOTest<D, Pojo, Long> {

    public void testMovimentoEstoqueDAO() {
    	// The later double cast through a wildcard is needed because D is typed as
    	// MovimentoEstoqueDAO<Pojo>, which Java will not convert directly to
    	// MovimentoEstoqueDAO<MovimentoEstoque>.
    	D dao = createDAO();
    	
    	// Chama o método de teste do movimento de estoque
    	MovimentoEstoqueDAOTestUtil.testMovimentoEstoqueDAO((MovimentoEstoqueDAO<MovimentoEstoque>) (MovimentoEstoqueDAO<?>) dao, 
    			getFiliaisTeste(), getLocalizacoesTeste(), getRelacionamentosGradesTeste());
    }
    
	/**
	 * @see com.ats.framework.model.dao.test.DAOTest#alteraPojo
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		// Uses the current time, which differs from the fixed 01/01/2007 date set at creation, so
		// comparaPojo sees the stored record as changed.
		pojo.setDataMovimento(new Date());		
	}

	/**
	 * @see com.ats.framework.model.dao.test.DAOTest#comparaPojo
	 */
	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		return (pojo1.getDataMovimento().equals(pojo2.getDataMovimento()));
	}

	/**
	 * @see com.ats.framework.model.dao.test.DAOTest#createDAO()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public D createDAO() {
		return (D) applicationContext.getBean("movimentoEstoqueDAO");
	}

	/**
	 * @see com.ats.framework.model.dao.test.DAOTest#createPojoInclusao()
	 */
	@Override
	public Pojo createPojoInclusao() {
		// Builds a plain MovimentoEstoque and casts it unchecked, so this only fits where Pojo is
		// MovimentoEstoque itself.
		Pojo pojo = (Pojo) new MovimentoEstoque();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try {
			pojo.setDataMovimento(format.parse("01/01/2007"));
		} catch (ParseException e) {
			throw new RuntimeException("Erro ao setar a data de movimento", e);
		}
		// iterator().next() throws NoSuchElementException if the branch DAO returns no records.
		// The same branch is reused as the movement's person.
		pojo.setFilial(getFiliaisTeste().iterator().next());
		pojo.setPessoa(pojo.getFilial());
		pojo.setRelacionamentoGrade(getRelacionamentosGradesTeste().iterator().next());
		// Takes the item from the grade's product, so the item and grade keys that the movement
		// finders match on refer to the same product.
		pojo.setItem(pojo.getRelacionamentoGrade().getProduto());
		pojo.setTipoMovEstoque(55);
		pojo.setEstoqueAnterior(0.0d);
		pojo.setPrecoMedioAnterior(0.0d);
		pojo.setQuantidade(1.0d);
		pojo.setPrecoCusto(0.0d);
		pojo.setPrecoMedio(0.0d);
		pojo.setEstoque(0.0d);

		return pojo;
	}
	
	protected List<Filial> getFiliaisTeste() {
		// Each of these helpers looks up a DAO bean by name, casts it unchecked and returns all of
		// its records.
		DAO<Filial, Long> dao = (DAO<Filial, Long>) applicationContext.getBean("filialDAO");
		return dao.listaTodos();
	}

	protected List<Item> getItensTeste() {
		DAO<Item, Long> dao = (DAO<Item, Long>) applicationContext.getBean("itemDAO");
		return dao.listaTodos();
	}
	
	protected List<Localizacao> getLocalizacoesTeste() {
		DAO<Localizacao, Long> dao = (DAO<Localizacao, Long>) applicationContext.getBean("localizacaoDAO");
		return dao.listaTodos();
	}

	protected List<RelacionamentoGrade> getRelacionamentosGradesTeste() {
		DAO<RelacionamentoGrade, Long> dao = (DAO<RelacionamentoGrade, Long>) applicationContext.getBean("relacionamentoGradeDAO");
		return dao.listaTodos();
	}

}
