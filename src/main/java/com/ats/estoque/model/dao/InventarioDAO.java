package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAux;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface InventarioDAO<Pojo extends Inventario> extends DAO<Pojo, Long> {
	/**
	 * These three listings all filter by branch and date but differ in which inventories they
	 * return; check the variant before swapping one for another.
	 */
	public Collection<Pojo> listaInventariosData(Filial filial, Date data);

	public Collection<Pojo> listaInventarios(Filial filial, Date data);

	public Collection<Pojo> listaInventariosAcertadosData(Filial filial, Date data);

	/**
	 * Returns ComplementoProduto entries rather than inventories, so the result is at
	 * product-complement level.
	 */
	public Collection<ComplementoProduto> listaNaoInventariados(Filial filial, Date data);

	/**
	 * Both the dataIgual flag and the result are boxed Booleans, so null can pass either way and
	 * must be handled before unboxing.
	 */
	public Boolean existeDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean dataIgual);

	/**
	 * Boxed Boolean; unboxing a null result throws NullPointerException.
	 */
	public Boolean inventarioProcessado(Pojo inventario);

	/**
	 * Paged like itensDesativadosOuQueNaoControlamEstoque: start skips rows and offset limits
	 * them.
	 */
	public Paginator<ComparativoInventario> buscaDadosComparativoInventario(ComparativoInventarioFilter filtro, int start, int offset);

	/**
	 * Esse método retorna uma lista de itens do inventário que não controlam estoque ou que estão desativados. Nestes casos, o sistema deve manter
	 * a data e hora da digitação sem que o estoque deles seja alterado.
	 *
	 * @param inventario Inventário corrente.
	 * @param start Ignora os primeiros resultados.
	 * @param offset Limita a qtde de registros.
	 * @return Uma lista de itens, paginador.
	 */
	public Paginator<ItemInventarioAux> itensDesativadosOuQueNaoControlamEstoque(Inventario inventario, int start, int offset);

	/**
	 * Takes raw Long ids rather than Inventario objects.
	 */
	public Long contaTotalItens(Collection<Long> ids);

	/**
	 * Retorna os itens do inventário, que se encaixam nos parâmetros passados.
	 *
	 * @param inventarios Inventários que se deseja consultar.
	 * @param chaves Colecção de chave (obrigatório): item, grade e id do último movimento de estoque. Também é possível passar id da reserva, caso
	 * seja desejado um retorno mais rápido.
	 * @return Lista de itens do inventário.
	 */
	public List<ItemInventario> getItensInventarios(Collection<Inventario> inventarios, Collection<DadosItemInventarioAux> chaves);

	/**
	 * Este método retorna a lista de dados do inventário. Lembre que se o inventário estiver presente no acerto de estoque, ele irá pegar todos os
	 * inventários associados à filial e com intervalo de tempo específico.
	 *
	 * @param filial Filial.
	 * @param data Data de entrada ou saída dos itens.
	 * @return Lista de dados de inventários.
	 */
	public List<InventarioAux> listaDadosInventario(Filial filial, Date data);

	/**
	 * Este método retorna a lista de dados do inventário. Lembre que se o inventário estiver presente no acerto de estoque, ele irá pegar todos os
	 * inventários associados à filial e com intervalo de tempo específico.
	 *
	 * @param acertoInventario Acerto de inventário que se deseja fazer a consulta.
	 * @return Lista de dados de inventários que estão contidos no acerto de estoque.
	 */
	public List<InventarioAux> listaDadosInventario(AcertoInventario acertoInventario);

	/**
	 * Retorna uma lista com todos os itens que foram inventariados e não possuem quantidade zerada.
	 *
	 * @return Lista de itens do inventário.
	 */
	public List<DadosItemInventarioAux> retornaDadosItemInventario(Collection<Inventario> listaInventarios);

	/**
	 * Método elaborado para ser utilizado dentro da geração de acerto de inventário Geral.
	 *
	 * @return Dados do item inventário.
	 */
	public List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral();

	/**
	 * Método elaborado para ser utilizado dentro da geração de acerto de inventário Geral.
	 *
	 * @return Lista com os dados do item inventário. Esses dados são referentes ao itens que controlam série.
	 */
	public List<ItemInventario> retornaItensInventarioControlaSerie(Collection<Inventario> listaInventarios);

	/**
	 * Retorna a quantidade total de itens do inventário que não participam do inventário. Isso acontece nas seguintes situações: item desativado e
	 * item que não controla estoque.
	 *
	 * @param inventario Inventário do qual se quer saber os itens excluídos.
	 * @return Total de itens excluídos.
	 */
	public Long retornaTotalItensDesativadosOuQueNaoControlamEstoque(Inventario inventario);
        
        /**
         * The count and the paged list below take the same inventories; pass the same collection
         * to both so the page count matches. The page limit is named limite here.
         */
        public Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios);
        
        public Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios, int inicio, int limite);
}
