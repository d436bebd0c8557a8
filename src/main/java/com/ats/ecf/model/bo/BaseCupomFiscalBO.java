package com.ats.ecf.model.bo;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business contract for cupons fiscais, which are also handled as sales orders with returns
 * through the inherited contract. The three listaCupons overloads select cupons by filter, by
 * printer serial and dates, or by branches and period. In the shown implementation the filter form
 * reads its serial and period from the filter and delegates to the serial and dates form, so
 * overriding that form changes both. The PIS and COFINS methods come in matching pairs and take
 * the same arguments; a change to one usually needs the same change in the other.
 * listaCuponsDosPedidos takes and returns concrete HashMap types, so callers must pass a HashMap
 * rather than any Map.
 */
public interface BaseCupomFiscalBO<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoBO<Pojo>{

	/**
	 * Obtem uma lista de cupons com base nos parametros do filtro.
	 * 
	 * @param filtro Filtro da busca
	 * @return Lista de cupons encontrados
	 */
	Collection<Pojo> listaCupons(ArquivoECFFilter filtro);
	
	/**
	 * Obtem uma lista de cupons em um período.
	 * 
	 * @param numeroFabricacaoECF Numero de serie da impressora
	 * @param dataInicio Data inicial no período
	 * @param dataFinal Data final no período
	 * @return Lista de cupons encontrados
	 */
	Collection<Pojo> listaCupons(String numeroFabricacaoECF, Date dataInicio, Date dataFinal);

	/**
	 * Lista o resumo dos itens vendidos registrados nos cupons, em ordem crescente por item venda (idItemVendaRegistro).
	 * 
	 * @param numeroFabricacaoECF String contendo o nº de fabricação do ECF.
	 * @param dataInicio Periodo do registro de venda a considerar.
	 * @param dataFinal Periodo do registro de venda a considerar.
	 * @return Coleção de resumos das vendas dos items atrelada aos cupons de uma filial.
	 */
	Collection<TotalVendaItemDia> listaVendasItemDia(String numeroFabricacaoECF, Date dataInicio, Date dataFinal);

	/**
	 * Lista o resumo dos itens vendidos registrados nos cupons, em ordem crescente de item venda (idItemVenda), 
	 * para a consolidação do PIS durante a apuração da EFD-Contribuições.
	 * 
	 * @param impressora Impressora fiscal
	 * @param dataInicio Periodo do registro de venda a considerar.
	 * @param dataFinal Periodo do registro de venda a considerar.
	 * @see com.ats.ecf.model.pojo.InformacaoImpressoraECF
	 * @return Coleção de resumos do PIS atrelada aos cupons da filial
	 */
	Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal);

	/**
	 * Lista o resumo dos itens vendidos registrados nos cupons, em ordem crescente de item venda (idItemVenda), 
	 * para a consolidação do COFINS durante a apuração da EFD-Contribuições.
	 * 
	 * @param impressora Impressora fiscal
	 * @param dataInicio Periodo do registro de venda a considerar.
	 * @param dataFinal Periodo do registro de venda a considerar.
	 * @see com.ats.ecf.model.pojo.InformacaoImpressoraECF
	 * @return Coleção de resumos do COFINS atrelada aos cupons da filial.
	 */
	Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal);
	
	/**
	 * Monta o objeto de consolidação para a EFD Contribuição.
	 * 
	 * @param filial Filial cujos cupons fiscais eletrônicos vão ser consolidados.
	 * @param periodo Periodo do registro de venda a considerar.
	 * @see com.ats.basico.model.pojo.Filial
	 * @see com.ats.framework.model.pojo.Periodo
	 * @return Objeto ConsolidacaoEcfEFDContribuicao
	 */	
	ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo); 

	/**
	 * Lista a consolidação detalhada do PIS para a EFD-Contribuições.
	 * 
	 * @param periodo Período de seleção do cupom.
	 * @param filial Filial cujos cupons fiscais eletrônicos vão ser consolidados.
	 * @see com.ats.framework.model.pojo.Periodo
	 * @see com.ats.basico.model.pojo.Filial
	 * @return Coleção com os cálculos das somas dos cupons nas CFOPs mantidas na entidade de configuração do PIS Cumulativo.
	 */
	Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial); 

	/**
	 * Lista a consolidação detalhada do COFINS para a EFD-Contribuições.
	 * 
	 * @param periodo Período de seleção do cupom.
	 * @param filial Filial cujos cupons fiscais eletrônicos vão ser consolidados.
	 * @see com.ats.framework.model.pojo.Periodo
	 * @see com.ats.basico.model.pojo.Filial
	 * @return Coleção com os cálculos das somas dos cupons nas CFOPs mantidas na entidade de configuração do COFINS Cumulativo.
	 */
	Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial); 

	/**
	 * Lista a consolidação das saídas para a EFD-Contribuições.
	 * 
	 * @param periodo Período de seleção do cupom.
	 * @param filiais Lista das filiais cujos cupons fiscais eletrônicos vão ser consolidados.
	 * @see com.ats.framework.model.pojo.Periodo
	 * @see com.ats.basico.model.pojo.Filial
	 * @return Coleção com a soma dos valores PIS, COFINS e seus respectivos CST, agrupados por CFOP, Data e Filial.
	 */
	Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais); 

	/**
	 * Totaliza os acrescimos lançados nos cupons fiscais eletrônicos,  
	 * agrupado por data.
	 * 
	 * @param periodo Período de seleção dos cupons.
	 * @param serialImpressora Número de série da impressora fiscal.
	 * @see com.ats.framework.model.pojo.Periodo
	 * @return Mapa com a soma dos acréscimos dos cupons, agrupado por data.
	 */
	Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialImpressora); 

	/**
	 * Lista as classificações fiscais que foram movimentadas em cupons fiscais 
	 * que não tem o C. de receita destino preenchido.
	 * 
	 * @param filtro Filtro da EFD-Contribuições.
	 * @return Coleção com o NCMs das classificações fiscais movimentadas em cupons.
	 */
	Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

	/**
	 * Busca receitas consolidadas.
	 * 
	 * @param filiais Filiais que podem ter registros na tabela de Cupons Fiscais. Essa coleção não 
	 * precisa ter as filiais que sejam garantidas de não terem cupons.
	 * @param periodo Período dos cupons fiscais.
	 * @see com.ats.framework.model.pojo.Periodo
	 * @return Coleção com a soma para cada C. de receita destino.
	 */
	Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);
	
	/** 
	 * Lista os Cupons de Filiais em um Período. 
	 *
	 *@param filiais Filial que possuem cupons 
	 *@param periodo Período que compreende a busca dos cupons de cada filial
	 * */
	Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo);

	/**
	 * Lista os cupons vinculados aos pedidos informados.
	 * 
	 * @param pedidosCooCupom Mapa dos pedidos e COO dos cupons
	 * @param filial Filial dos cupons
	 * @return Mapa com os cupons dos pedidos
	 */
	HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidosCooCupom, Filial filial);
}
