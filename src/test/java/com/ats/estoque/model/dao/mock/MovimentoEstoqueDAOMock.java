/*
 * Keeps stock movements in memory on top of MockDAO and answers the movement DAO's lookup queries
 * by scanning them. Every query goes through listaTodos, which re-sorts the stored records by
 * movement date and then id, so "previous", "last" and "later" follow that order rather than
 * insertion order. Queries first match branch, item and grade with equals, then filter on date and
 * id. Inclusion rejects movements missing any of those three keys, and atualizaMovimentos sends
 * each movement to inclui or altera depending on whether it already has an id.
 */
package com.ats.estoque.model.dao.mock;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.mock.MockDAO;
import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MovimentoEstoqueDAOMock<Pojo extends MovimentoEstoque> extends MockDAO<Pojo> implements MovimentoEstoqueDAO<Pojo> {

	/**
	 * Orders movements by date, breaking ties on id; two movements with the same date and id
	 * compare as 0, so a TreeSet using this comparator keeps only one of them.
	 */
	protected class MovimentoComparator implements Comparator<Pojo> {
		@Override
		public int compare(Pojo o1, Pojo o2) {
			// Only ties on date reach the id comparison, so a movement with a null id whose date
			// equals another's would throw NullPointerException here.
			if (o1.getDataMovimento().equals(o2.getDataMovimento()))
				return o1.getId().compareTo(o2.getId());
			return o1.getDataMovimento().compareTo(o2.getDataMovimento());
		}
	}
	
	/**
	 * @see com.ats.framework.model.dao.mock.MockDAO#inclui
	 */
	@Override
	public Long inclui(Pojo pojo) {
		// Rejects the movement before it is stored, so every stored movement carries the three
		// keys that the finders group movements by.
		if (pojo.getFilial() == null || pojo.getItem() == null || pojo.getRelacionamentoGrade() == null) {
			throw new EntityException("Filial, item e grade não podem ficar nulos.");
		}
		return super.inclui(pojo);
	}

	public MovimentoEstoqueDAOMock() {
    }
	
	public MovimentoEstoqueDAOMock(Class<Pojo> clazz) {
		super(clazz);
	}

	public MovimentoEstoqueDAOMock(Class<Pojo> clazz, int numRegistrosTeste) {
		super(clazz, numRegistrosTeste);
	}

	/**
	 * Busca o movimento de estoque que antecede o movimento informado.
	 */
	public Pojo buscaMovimentoAnterior(Pojo pojo) {
		// Works in two phases: first it looks for a movement of the same product on the same date
		// with a smaller id, and only if none exists does it fall back to the date-based overload.
		Pojo pojo2 = null;
		
		for (Pojo pj: listaTodos()) {
			// Movimento de estoque do mesmo produto
			if (pojo.getFilial().equals(pj.getFilial()) && pojo.getItem().equals(pj.getItem()) && 
					pojo.getRelacionamentoGrade().equals(pj.getRelacionamentoGrade())) {
				// Movimento de estoque anterior ao informado
				if (pojo.getDataMovimento().equals(pj.getDataMovimento())) {
					// Only movements with a smaller id on the same date come before the input. For
					// ids 3, 5 and 8 on one date and an input with id 8, the sorted list visits 3
					// before 5, so the loop ends holding 5.
					if (pojo.getId() > pj.getId()) {
						if (pojo2 == null || pj.getDataMovimento().compareTo(pojo2.getDataMovimento()) > 0 ||
								pj.getId() > pojo2.getId()) 
							pojo2 = pj;
					}
				} 
			}
		}
		
		// Se não achou o movimento anterior, busca em movimentos com data anterior
		if (pojo2 == null) 
			pojo2 = buscaMovimentoAnterior(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataMovimento());
		
		return pojo2;
	}

	/**
	 * Busca o movimento de estoque que antecede a data informada.
	 */
	public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		// Keeps only movements dated strictly before data. Because listaTodos yields them by
		// ascending date and id, each later match replaces the one held. The result is the latest
		// such movement, with the highest id winning on a tie, or null if none exists.
		Pojo pojo = null;
		for (Pojo pj: listaTodos()) {
			// Movimento de estoque do mesmo produto
			if (filial.equals(pj.getFilial()) && item.equals(pj.getItem()) && relacionamentoGrade.equals(pj.getRelacionamentoGrade())) {
				// Movimento de estoque anterior a data informada
				if (data.compareTo(pj.getDataMovimento()) > 0) { 
					if (pojo == null || pj.getDataMovimento().compareTo(pojo.getDataMovimento()) > 0 || pj.getId() > pojo.getId()) 
						pojo = pj;
				}
			}
		}
		
		return pojo;
	}
	
	/**
	 * Busca o último movimento do estoque do filial/item/grade informado
	 */
	public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
		List<Pojo> lista = listaTodos();
		Pojo pojo = null;
		// Overwrites the held movement on each match, so after the scan it holds the last movement
		// in date-then-id order for the branch, item and grade, or null when nothing matches.
		for (Pojo pj: lista) {
			// Movimento de estoque do mesmo produto
			if (filial.equals(pj.getFilial()) && item.equals(pj.getItem()) && relacionamentoGrade.equals(pj.getRelacionamentoGrade())) 
				pojo = pj;
		}
		
		return pojo;
	}

	/**
	 * Lista os movimentos de estoque posteriores ao movimento informado.
	 */
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo) {
		// A value of zero for both maxResults and firstResult means no limit and no skipped rows.
		return listaMovimentosPosteriores(pojo, 0, 0);
	}

	/**
	 * Lista os movimentos de estoque posteriores ao movimento informado.
	 */
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo, int maxResults, int firstResult) {
		// Fetches every movement of the same product dated on or after the input's date, then
		// drops same-date movements with a lower id. The input itself has an equal id, so it stays
		// in the result.
		List<Pojo> listaOrig = listaMovimentosPosteriores(pojo.getFilial(), pojo.getItem(), 
				pojo.getRelacionamentoGrade(), pojo.getDataMovimento());
		
		List<Pojo> lista = new ArrayList<>();
		int numResults = 0;
		for (Pojo pj: listaOrig) {
			if ((pj.getDataMovimento().equals(pojo.getDataMovimento()) && pj.getId() >= pojo.getId()) || 
					pj.getDataMovimento().compareTo(pojo.getDataMovimento()) > 0) {
				// numResults counts every qualifying movement, so the first firstResult matches
				// are skipped. With firstResult 2 and maxResults 3, the 3rd, 4th and 5th matches
				// are returned, and the method returns as soon as the third is added.
				if (++numResults > firstResult) {
					lista.add(pj);
					if (maxResults != 0 && (numResults - firstResult) >= maxResults)
						return lista;
				}
			}
		}
		
		return lista;
	}
	
	/**
	 * Lista os movimentos de estoque a partir da data informada.
	 */
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		return listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, 0, 0);
	}
	
	/**
	 * Lista os movimentos de estoque a partir da data informada.
	 */
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data, int maxResults, int firstResult) {
		List<Pojo> lista = new ArrayList<>();
		int numResults = 0;
		for (Pojo pojo: listaTodos()) {
			// Movimento de estoque do mesmo produto
			if (filial.equals(pojo.getFilial()) && item.equals(pojo.getItem()) && relacionamentoGrade.equals(pojo.getRelacionamentoGrade())) {
				// Movimento de estoque na data informada ou posterior
				if (data.compareTo(pojo.getDataMovimento()) <= 0) {
					// The date test uses compareTo <= 0, so movements on the given date are kept
					// along with later ones. Paging works as in the other overload: matches are
					// counted before the skip test, and a maxResults of 0 leaves the list
					// unbounded.
					if (++numResults > firstResult) {
						lista.add(pojo);
						if (maxResults != 0 && (numResults - firstResult) >= maxResults)
							return lista;
					}
				} 
			}
		}
		
		return lista;
	}

	/**
	 * @see com.ats.framework.model.dao.mock.MockDAO#listaTodos()
	 */
	public List<Pojo> listaTodos() {
		// Copies through a TreeSet on every call, which sorts by MovimentoComparator. Records that
		// share both date and id collapse into one. The returned ArrayList is a new list, so
		// adding to it or removing from it does not change the stored records.
		Set<Pojo> set = new TreeSet<>(new MovimentoComparator());
		set.addAll(super.listaTodos());
		return new ArrayList<>(set);
	}

	/**
	 * Cria / atualiza os movimentos de estoque.
	 */
	public void atualizaMovimentos(Collection<Pojo> lista) {
		for (Pojo pojo: lista) {
			// A null id marks a new movement, which goes through inclui and its branch/item/grade
			// check; any other movement is passed to altera.
			if (pojo.getId() == null) 
				inclui(pojo);
			else
				altera(pojo);
		}
	}
	
	/**
	 * Lista os movimentos com data dentro do período informado.
	 */
	public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
		// A null branch, item or grade acts as a wildcard. Whether a date falls within the period
		// is left to DateUtil.dentroDoPeriodo.
		List<Pojo> lista = new ArrayList<>();
		for (Pojo pojo: listaTodos()) {
			// Movimento de estoque do mesmo produto
			if ((filial == null || filial.equals(pojo.getFilial())) && (item == null || item.equals(pojo.getItem()))
					&& (relacionamentoGrade == null || relacionamentoGrade.equals(pojo.getRelacionamentoGrade())) &&
					// Movimento de estoque dentro do período informado
					DateUtil.dentroDoPeriodo(pojo.getDataMovimento(), dataIni, dataFim)) {
				lista.add(pojo);
			}
		}
		
		return lista;
	}
	
	public Boolean existeMovimentoItem(Item item) {
		return null;
	}
	
	@Override
	public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro) {
		throw new ConfigurationException("Método não implementado.");
	}

	public Boolean existeMovimentoItemInicioEstoque(Item item) {
		return null;
	}
	
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
		return null;
	}

	public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long id) {
		return null;
	}

	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		return null;
	}

	@Override
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
		throw new ConfigurationException("Método não implementado.");
	}

	@Override
	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento, Collection<String> codigosProdutos) {
		throw new ConfigurationException("Método não implementado.");
	}

	/**
	 * @see com.ats.estoque.model.dao.MovimentoEstoqueDAO#informacoesEstoque(java.lang.Iterable)
	 */
	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves) {
		throw new ConfigurationException("Método não implementado.");
	}

	@Override
	public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
		return null;
	}

}
