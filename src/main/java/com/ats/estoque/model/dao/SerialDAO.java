/*
 * Declares data access for serial-number movements keyed by Long. Most lookups have overloads: one
 * takes a Pojo serial, another a filialId and numeroSerialSemSequencia. Stock listings are
 * narrowed by item, branch, number or a mix of them. Bulk forms take an Iterable of serials and
 * return maps keyed by String.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SerialDAO<Pojo extends Serial> extends DAO<Pojo, Long> {
	public boolean possuiMovimentacao(Pojo serial);

	public Pojo ultimaMovimentacao(Pojo serial);

	public Pojo ultimaMovimentacao(Long filialId, String numeroSerialSemSequencia);

	public Date dataEmissao(Pojo serial);

	/**
	 * Returns one Integer; geraSequencias below is the batch form, keyed by String.
	 */
	public Integer geraSequencia(Pojo serial);

	public Map<String, Integer> geraSequencias(Iterable<Pojo> seriais);

	public Collection<Pojo> listaMovimentacao(Pojo serial);
	
	public Collection<Pojo> listaMovimentacao(Long filialId, String numeroSerialSemSequencia);

	/**
	 * Bulk form of listaMovimentacao, grouping the movements in collections under String keys.
	 */
	public Map<String, Collection<Pojo>> listaMovimentacoes(Iterable<Pojo> seriais);

	public Collection<Pojo> listaMovimentacaoAnteriorInclusao(Pojo serial);

	/**
	 * The five overloads below narrow stock serials by any mix of item, branch and serial number.
	 */
	public Collection<Pojo> listaSeriaisEmEstoque(Item item);

	public Collection<Pojo> listaSeriaisEmEstoque(Item item, Filial filial);

	public Collection<Pojo> listaSeriaisEmEstoque(String numeroSerial, Filial filial);

	public Collection<Pojo> listaSeriaisEmEstoque(Item item, String numeroSerial, Filial filial);

	public Collection<Pojo> listaSeriaisEmEstoque(String numeroSerial);
	
	/**
	 * Takes the serial numbers as plain Strings in a List, not as Pojo values.
	 */
	public Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> seriais, Filial filial);

	public Collection<Pojo> listaSeriaisEmTransito(Filial filial);

	public Pojo buscaPrimeiroMovimento(Pojo serial);

	public Pojo buscaPrimeiroMovimento(Long idProduto, String descricaoItem, String pedido, String numeroSerial);

	public Collection<MovimentoSerieAux> listaSeriesRelMovimentos(RelatorioSeriesMovimentacaoFilter filtro);

	/**
	 * Unlike serialEstaDisponivel, this check takes only the number, with no branch or item.
	 */
	public boolean isSerialDisponivel(String numeroSerial);

	public boolean serialEstaDisponivel(Filial filial, Item item, String numeroSerial);
        
        /**
         * Returns a Set, so duplicate numbers in the input collapse to one.
         */
        public Set<String> seriaisDisponiveis(Iterable<String> seriais);
	
	/**
	 * Returns a boxed Integer, so null can come back and must be checked before unboxing.
	 */
	public Integer serialPendenteEmOutroPedido(Item item, String numeroSerial, Long idPedido);
	
	public Integer serialPendenteEmPedido(Item item, String numeroSerial);

	/**
	 * Branches are passed as an array, so one call covers several Filial values up to dataLimite.
	 */
	public Collection<Pojo> listaSeriesEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataLimite);
	
	public Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data);
	
	/**
	 * Busca movimentos de saída de serial posteriores a uma determinada data.
	 * 
	 * @param item Item
	 * @param filial Filial
	 * @param data Data limite, a partir da qual será consultado
	 * @param numeroSerial Número de série completo
	 * @return Verdadeiro se existe movimento de saída para o serial na data limite estipulada.
	 */
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String numeroSerial);
	
	/**
	 * Returns a boxed Integer, so null is possible, like the other pending-order checks above.
	 */
	public Integer serialEmPedido(Item item, String numeroSerial);
}
