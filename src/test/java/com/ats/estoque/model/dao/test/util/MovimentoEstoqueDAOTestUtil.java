/*
 * Test helper that builds a fixed set of stock movements, saves them through a MovimentoEstoqueDAO
 * and checks that DAO's queries against them. Generation spreads records over two branches and two
 * grade relations by bits of the loop index and over consecutive days. The checks then expect the
 * listing for one branch and grade to hold a quarter of the records, sorted by date and then id,
 * with the previous-movement and last-movement lookups consistent with that order.
 */
package com.ats.estoque.model.dao.test.util;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.util.DAOUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import junit.framework.Assert;

import org.apache.log4j.Logger;

public class MovimentoEstoqueDAOTestUtil 
{
	private static final Logger logger                     = Logger.getLogger(MovimentoEstoqueDAOTestUtil.class);
	/**
	 * Counts the branch and grade combinations picked by bits 0 and 2 of the record index, as the
	 * trailing note lists.
	 */
	public  static       int    NUMERO_TIPOS               = 4;// 0 e 0; 0 e 1; 1 e 0; 1 e 1 
	public  static       int    NUMERO_DIAS                = 8;
	public  static       int    NUMERO_REGISTROS_POR_TIPO  = 100;
	/**
	 * 100 × 4 = 400 records; each combination gets 100, since bits 0 and 2 each split every block
	 * of 8 indexes evenly.
	 */
	public  static       int    NUMERO_TOTAL_REGISTROS     = (NUMERO_REGISTROS_POR_TIPO * NUMERO_TIPOS);
	/**
	 * 400 / 8 = 50, the step at which the generator advances the date. These fields are not final,
	 * so the derived values are fixed at class initialization and do not follow later changes to
	 * their inputs.
	 */
	public  static       int    NUMERO_REGISTROS_POR_DIA   = (NUMERO_TOTAL_REGISTROS / NUMERO_DIAS);


	public static void testMovimentoEstoqueDAO(MovimentoEstoqueDAO<MovimentoEstoque> dao)
	{
		List<Filial>           filiais   = new ArrayList<>();
		List<Localizacao>      localizacoes = new ArrayList<>();
		List<RelacionamentoGrade> relacionamentosGrades  = new ArrayList<>();
		// i takes only 1 and 2; generation reads index 0 and 1 of each list, so each needs at
		// least two entries.
		for(long i = 1; i!=3; i++)
			{
				Filial filial = new Filial();
				filial.setId(i);
				filiais.add(filial);
				
				Localizacao localizacao = new Localizacao();
				localizacao.setId(i);
				localizacoes.add(localizacao);
				
				RelacionamentoGrade relacionamentoGrade = new RelacionamentoGrade();
				relacionamentoGrade.setId(i);
				
				Produto item = new Produto();
				item.setId(i);
				
				relacionamentoGrade.setProduto(item);
				
				relacionamentosGrades.add(relacionamentoGrade);
			}		
		
		testMovimentoEstoqueDAO(dao, filiais, localizacoes, relacionamentosGrades);
	}
	
	/**
	 * Saves the generated records, then checks the listing by date, the listing from a given
	 * movement, the previous-movement lookup and the last-movement lookup, in that order.
	 */
	public static void testMovimentoEstoqueDAO(MovimentoEstoqueDAO<MovimentoEstoque> dao, List<Filial> filiais, List<Localizacao> localizacoes, List<RelacionamentoGrade> relacionamentosGrades)
	{
		Date dataIni = criaDadosIniciais(dao, filiais, localizacoes, relacionamentosGrades);
		
		// Branch 0 with grade 0 are the indexes with bits 0 and 2 clear, such as 0, 2, 8 and 10: 2
		// of every 8, so 100 of 400.
		List<MovimentoEstoque> dados = dao.listaMovimentosPosteriores(filiais.get(0), relacionamentosGrades.get(0).getProduto(), relacionamentosGrades.get(0), dataIni);
		logger.debug("Listagem por data: "+dados);
		Assert.assertEquals("A quantidade de dados na listagem por data é diferente da esperada.", NUMERO_REGISTROS_POR_TIPO, dados.size());
		assertOrdenacaoMovimentos(dados);
		
		// Starts from the fourth record; the expected 97 matches indexes 3 to 99 of the first
		// listing, so the given movement counts as part of the result.
		List<MovimentoEstoque> dados2 = dao.listaMovimentosPosteriores(dados.get(3));
		logger.debug("Listagem por pojo: "+dados2);		
		Assert.assertEquals("A quantidade de dados na listagem por pojo é diferente da esperada.", NUMERO_REGISTROS_POR_TIPO-3, dados2.size());
		assertOrdenacaoMovimentos(dados2);
		
		logger.debug("Testando buscaMovimentoAnterior(Pojo pojo)");
		// Each movement's predecessor must be the previous element of the ordered listing; the
		// first is not checked. The size check above guarantees a non-empty list, so the loop can
		// reach its end.
		for(int i = 1; i!=dados.size(); i++)
			{
				MovimentoEstoque pojo = dao.buscaMovimentoAnterior(dados.get(i));
				Assert.assertEquals("i = "+i+": O registro anterior ao pojo difere do esperado. Pojo atual: "+dados.get(i), dados.get(i-1), pojo);
			}
		
		logger.debug("Testando buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade)");
		// The last element of the sorted listing is the newest movement for branch 0 and grade 0,
		// so it must equal the DAO's last movement for that key.
		MovimentoEstoque ultimoPojoEsperado = dados.get(dados.size()-1);
		MovimentoEstoque ultimoPojoRetornado = dao.buscaUltimoMovimento(ultimoPojoEsperado.getFilial(), ultimoPojoEsperado.getItem(), ultimoPojoEsperado.getRelacionamentoGrade());
		Assert.assertEquals("O último registro do estoque difere do esperado.", ultimoPojoEsperado, ultimoPojoRetornado);
	}

	
	/**
	 * Requires ascending dates, with ascending ids among movements on the same date. With an empty
	 * list the loop starts at 1, never equals size 0, and get throws IndexOutOfBoundsException.
	 */
	protected static void assertOrdenacaoMovimentos(List<MovimentoEstoque> dados)
	{
		logger.debug("Testando a ordenação.");
		for(int i = 1; i!=dados.size(); i++)
			{
				MovimentoEstoque pojoAtual    = dados.get(i);
				MovimentoEstoque pojoAnterior = dados.get(i-1);
				// Same-day movements share the same midnight timestamp from the generator, so ties
				// fall to the id comparison.
				if(pojoAnterior.getDataMovimento().equals(pojoAtual.getDataMovimento()))
					{
						Assert.assertTrue("i = "+i+": O registro anterior está com o id fora de ordem. Anterior: "+pojoAnterior.getId()+" Atual: "+pojoAtual.getId(), pojoAnterior.getId() < pojoAtual.getId());
					}
				else
					{
						Assert.assertTrue("i = "+i+": O registro anterior está com a data fora de ordem. Anterior: "+pojoAnterior.getDataMovimento()+" Atual: "+pojoAtual.getDataMovimento(), pojoAnterior.getDataMovimento().compareTo(pojoAtual.getDataMovimento()) < 0);
					}
			}
	}
	
	private static Date criaDadosIniciais(MovimentoEstoqueDAO<MovimentoEstoque> dao, List<Filial> filiais, List<Localizacao> localizacoes, List<RelacionamentoGrade> relacionamentosGrades)
	{
		List<MovimentoEstoque> lista   = criaListaDadosIniciais(filiais, localizacoes, relacionamentosGrades);
		// The first generated record carries the earliest date, because the calendar only moves
		// forward.
		Date                   dataIni = lista.get(0).getDataMovimento();
		dao.atualizaMovimentos(lista);		
		return dataIni;
	}
	
	public static List<MovimentoEstoque> criaListaDadosIniciais()
	{
		return criaListaDadosIniciais(Produto.class);
	}
	/**
	 * classeItem needs an accessible no-arg constructor and must be Produto or a subclass, because
	 * the instance is cast to Produto; both reflective failures are rethrown unchecked.
	 */
	public static List<MovimentoEstoque> criaListaDadosIniciais(Class classeItem)
	{
		List<Filial>           filiais   = new ArrayList<>();
		List<Localizacao>      localizacoes = new ArrayList<>();
		List<RelacionamentoGrade> relacionamentosGrades  = new ArrayList<>();
		for(long i = 1; i!=3; i++)
			{
				Filial filial = new Filial();
				filial.setId(i);
				filiais.add(filial);
				
				Localizacao localizacao = new Localizacao();
				localizacao.setId(i);
				localizacoes.add(localizacao);
				
				RelacionamentoGrade relacionamentoGrade = new RelacionamentoGrade();
				relacionamentoGrade.setId(i);
				Item item;
				try
					{
						item = (Item) classeItem.newInstance();
					}
				catch(InstantiationException e)
					{
						throw new RuntimeException("Erro ao instanciar novo item.", e);
					}
				catch(IllegalAccessException e)
					{
						throw new RuntimeException("Erro ao instanciar novo item.", e);
					}
				item.setId(i);
				((Produto)item).setControlaEstoque(true);
				
				relacionamentoGrade.setProduto((Produto)item);
				
				relacionamentosGrades.add(relacionamentoGrade);
			}		
		
		return criaListaDadosIniciais(filiais, localizacoes, relacionamentosGrades);
	}
	
	private static List<MovimentoEstoque> criaListaDadosIniciais(List<Filial> filiais, List<Localizacao> localizacoes, List<RelacionamentoGrade> relacionamentosGrades)
	{
		return criaListaDadosIniciais(filiais, localizacoes, relacionamentosGrades, NUMERO_TOTAL_REGISTROS);
	}
	
	public static List<MovimentoEstoque> criaListaDadosIniciais(List<Filial> filiais, List<Localizacao> localizacoes, List<RelacionamentoGrade> relacionamentosGrades, int registros)
	{
		// clear() resets every field, so the time of day is midnight and only the date set below
		// varies.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, 12);
		calendar.set(Calendar.YEAR, 2200);
		List<MovimentoEstoque> lista  = new ArrayList<>();
		// A registros of 0 yields an empty list.
		for(int i = 0; i!=registros; i++)
			{
				// Bit 0 picks the branch and bit 2 the grade relation: i = 5, binary 101, gives
				// branch 1 and grade 1; i = 2 gives branch 0 and grade 0.
				Filial             		filial = filiais.get((i & 1) != 0 ? 1 : 0);
				RelacionamentoGrade     	relacionamentoGrade  = relacionamentosGrades.get((i & 4) != 0 ? 1 : 0);
				// Each record's item is its grade relation's product, so item and grade vary
				// together.
				Item               		item = relacionamentoGrade.getProduto();
				Date               		data = calendar.getTime();
				MovimentoEstoque 		pojo = criaMovimentoEstoque(filial, item, relacionamentoGrade, data);
				lista.add(pojo);
				// Advances one day after each nonzero index divisible by 50: indexes 0 to 50 share
				// the first day (51 records), 51 to 100 the second, and 351 to 399 the eighth,
				// which holds 49.
				if((i != 0) && ((i % NUMERO_REGISTROS_POR_DIA) == 0))
					calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		return lista;
	}

	/**
	 * Builds an entry movement without an id, with quantity 10 and every stock and price figure at
	 * 0; the branch also serves as the movement's person.
	 */
	public static MovimentoEstoque criaMovimentoEstoque(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) 
	{
		item = DAOUtil.deproxy(item, Item.class);
		MovimentoEstoque pojo = new MovimentoEstoque();
		pojo.setFilial(filial);
		pojo.setPessoa(filial);
		pojo.setItem(item);
		pojo.setRelacionamentoGrade(relacionamentoGrade);
		pojo.setDataMovimento(data);
		// The relation is linked both ways, set on the movement and pointing back to it.
		RelacaoMovimentoEstoque relacaoMovimentoEstoque = new RelacaoMovimentoEstoque();
		pojo.setRelacaoMovimentoEstoque(relacaoMovimentoEstoque);
		relacaoMovimentoEstoque.setMovimentoEstoque(pojo);
		pojo.setTipoMovEstoque(TipoMovEstoque.ENTRADA.getCodigo());
		pojo.setEstoqueAnterior(Double.valueOf(0));
		pojo.setPrecoMedioAnterior(Double.valueOf(0));
		pojo.setQuantidade(Double.valueOf(10));
		pojo.setPrecoCusto(Double.valueOf(0));
		pojo.setPrecoMedio(Double.valueOf(0));
		pojo.setEstoque(Double.valueOf(0));
		return pojo;
	}
}
