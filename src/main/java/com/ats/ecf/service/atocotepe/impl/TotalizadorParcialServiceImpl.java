/*
 * Resolves partial totalizer codes for ECF items and fills an item's tax data, handing index
 * lookups to the Z reduction BO. obtemTotalizadorParcial picks a totalizer type from the item kind
 * and its tax situation. It then asks the BO for that type's index in a MapaIndices built earlier
 * through montaMapaIndices, and formats the index and rate into the returned code.
 * preencheImpostoComplemento works apart from that path: it copies a product's tax situation and
 * ICMS rate into the item's complement.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.ecf.service.TotalizadorParcialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.map.MapBuilder;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.Map;

/**
 * Implementação dos serviços de totalizadores parciais para ECF.
 * 
 */
public class TotalizadorParcialServiceImpl implements TotalizadorParcialService {

	/**
	 * Used for Servico items. Only the four situations shown are keys, so any other situation gets
	 * no ISSQN totalizer from the lookup.
	 */
	private static final Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> TOTALIZADORES_TRIBUTACAO_ISS =
	new MapBuilder<SituacaoTributaria, TipoTotalizadorParcialReducaoZ>()
	.put(SituacaoTributaria.ISENTO, TipoTotalizadorParcialReducaoZ.ISENTO_ISSQN)
	.put(SituacaoTributaria.NAO_TRIBUTADO, TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ISSQN)
	.put(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA, TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ISSQN)
	.put(SituacaoTributaria.TRIBUTADO, TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN)
	.getMap();

	/**
	 * Used for every item that is not a Servico. It holds the same four situations as the ISSQN
	 * map, paired with the ICMS totalizer types.
	 */
	private static final Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> TOTALIZADORES_TRIBUTACAO_ICMS =
	new MapBuilder<SituacaoTributaria, TipoTotalizadorParcialReducaoZ>().put(SituacaoTributaria.ISENTO, TipoTotalizadorParcialReducaoZ.ISENTO_ICMS)
	.put(SituacaoTributaria.NAO_TRIBUTADO, TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ICMS)
	.put(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA, TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ICMS)
	.put(SituacaoTributaria.TRIBUTADO, TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS)
	.getMap();

	private ReducaoZBO<ReducaoZ> reducaoZBO;

	/*
	 * (non-Javadoc)
	 * @see com.ats.ecf.service.TotalizadorParcialService#montaMapaIndices(java.lang.String, java.util.Date, java.util.Date)
	 */
	@Override
	public MapaIndices montaMapaIndices(String numeroFabricacao, Date dataInicio, Date dataFinal) {
		return this.getReducaoZBO().montaMapaIndices(numeroFabricacao, dataInicio, dataFinal);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.ecf.service.TotalizadorParcialService#montaMapaIndices(java.lang.String)
	 */
	@Override
	public MapaIndices montaMapaIndices(String numeroFabricacao) {
		return this.getReducaoZBO().montaMapaIndices(numeroFabricacao);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.ecf.service.TotalizadorParcialService#obtemIndice(com.ats.ecf.model.pojo.auxiliar.MapaIndices, java.util.Date,
	 * com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ, double)
	 */
	@Override
	public int obtemIndice(MapaIndices mapa, Date date, TipoTotalizadorParcialReducaoZ tipo, double aliquota) {
		return this.getReducaoZBO().obtemIndice(mapa, date, tipo, aliquota);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.ecf.service.TotalizadorParcialService#obtemTotalizadorParcial(com.ats.ecf.model.pojo.auxiliar.MapaIndices,
	 * java.util.Date, com.ats.basico.model.pojo.itemestoque.Item, com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria,
	 * double)
	 */
	@Override
	public String obtemTotalizadorParcial(MapaIndices mapa, Date date, Item item, SituacaoTributaria situacaoTributaria, double aliquota) {
		// A situation missing from the chosen map makes tipo null here. That null is passed on to
		// the BO and then used to call formata.
		TipoTotalizadorParcialReducaoZ tipo = this.obtemTipoTotalizadorParcial(item, situacaoTributaria);
		// For example, a taxed Produto selects TRIBUTADO_ICMS. The index found for that type, date
		// and rate in the map is then combined with the rate by formata.
		int indice = this.obtemIndice(mapa, date, tipo, aliquota);
		return tipo.formata(indice, aliquota);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.ecf.service.TotalizadorParcialService#preencheImpostoComplemento(com.ats.venda.model.pojo.PedidoItem,
	 * com.ats.ecf.model.pojo.ComplementoECFItem)
	 */
	@Override
	public void preencheImpostoComplemento(PedidoItem item, ComplementoECFItem complemento) {
		// Exempt with a zero rate are the defaults. They stay in place when the item is not a
		// Produto or the product has no tax record. A tax record without an ECF ICMS rate still
		// sets the situation but leaves the rate at zero.
		complemento.setTributacao(SituacaoTributaria.ISENTO);
		complemento.setAliquotaICMS(0.0);
		Item prod = this.getReducaoZBO().deproxy(item.getItem(), Item.class);
		// Services and any other Item kinds skip this block, so they always end up exempt at zero.
		if (prod instanceof Produto) {
			Produto produto = (Produto) prod;
			if (produto.getImposto() != null) {
				ImpostoProduto imposto = produto.getImposto();
				complemento.setTributacao(imposto.getSituacaoTributaria());
				if (imposto.getAliqIcmsEcf() != null) {
					complemento.setAliquotaICMS(imposto.getAliqIcmsEcf().getAliquota().doubleValue());
				}
			}
		}
	}

	private TipoTotalizadorParcialReducaoZ obtemTipoTotalizadorParcial(Item item, SituacaoTributaria situacaoTributaria) {
		Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> mapa;
		// Any item that is not a Servico, including a null item, falls through to the ICMS map.
		if (item instanceof Servico) {
			mapa = TOTALIZADORES_TRIBUTACAO_ISS;
		} else {
			mapa = TOTALIZADORES_TRIBUTACAO_ICMS;
		}
		return mapa.get(situacaoTributaria);
	}

	/**
	 * Retorna uma referência do objeto de BO de redução Z.
	 * 
	 * @return referência válida do objeto de BO de redução Z.
	 */
	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		// Every public operation in this class reaches the BO through this getter, so an instance
		// with no BO set fails with ConfigurationException on first use.
		if (this.reducaoZBO == null) {
			throw new ConfigurationException("BO de redução Z não informado.");
		}
		return this.reducaoZBO;
	}

	/**
	 * Seta uma referência do objeto de BO de redução Z.
	 * 
	 * @param reducaoZBO
	 *            BO de redução Z referência válida.
	 */
	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

}
