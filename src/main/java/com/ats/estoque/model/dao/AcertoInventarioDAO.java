/*
 * Declares data access for inventory adjustments keyed by Long, on top of the generic DAO. Several
 * queries come in pairs, a count returning Long next to a paged method taking inicio and offset,
 * so a caller can read the total first and then fetch page by page. Stock queries for parts and
 * for the items that use them take a Filial and return maps.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.RelacaoItemParteAux;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Some methods take the bound Pojo and others the plain AcertoInventario, so the latter accept any
 * adjustment subtype.
 */
public interface AcertoInventarioDAO<Pojo extends AcertoInventario> extends DAO<Pojo, Long> {
	public boolean existeAcertoPosterior(Long id);

	public Long contaTotalRelacionamentosEstoque(AcertoInventario acertoInventario);

	public Set<Long> retornaIdsMovimentacaoEstoqueAcertoInventario(AcertoInventario acertoInventario);

	public Paginator<InventarioEstoque> retornaPaginatorInventarioEstoque(AcertoInventario acertoInventario, int inicio, int offset);

	public Boolean existeMovimentoPosteriorAposAcerto(AcertoInventario acertoInventario);

	/**
	 * Keys are ParteProduto objects, so lookups in the returned map depend on that class's equals
	 * and hashCode.
	 */
	public Map<ParteProduto, BigDecimal> buscaEstoqueParteProduto(Filial filial, Collection<ParteProduto> partesProduto, int inicio, int offset);

	/**
	 * parteSerial is a boxed Boolean, so null can be passed; this count is the total behind the
	 * paged query below.
	 */
	public Long totalDePartesQueSaoUtilizadasEmItens(Collection<ParteProduto> partesProduto, Boolean parteSerial);

	public Map<ParteProduto, Set<RelacaoItemParteAux>> buscaPartesProdutoQueSaoUtilizadasEmItens(Collection<ParteProduto> partesProduto, Boolean parteSerial, int inicio, int offset);

	public Long totalItensQueUtilizamAsPartes(Collection<ParteProduto> partesProduto, Collection<Item> itens);

	/**
	 * Result is keyed by Long rather than by Item, unlike the part query above.
	 */
	public Map<Long, BigDecimal> retornaMapaItemEstoqueQueUtilizamAsPartes(Collection<ParteProduto> partesProduto, Collection<Item> itens, Filial filial, int inicio, int offset);
        
        public List<ItemRelatorioAcertoInventario> buscaItensMovimentadosAcertoInventario(Pojo acertoInventario);
        
        public List<ParteProdutoRelatorioAcertoInventario> buscaPartesRestantesAcertoEstoque(Pojo acertoInventario);
   
        
        public Long quantidadeItensMovimentosAcertoInv(Pojo acertoInventario);
}
