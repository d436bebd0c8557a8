package com.ats.documentofiscal.service.sintegra.impl;

import static com.ats.framework.util.BigDecimalUtil.CEM;
import static com.ats.framework.util.BigDecimalUtil.ZERO;
import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.BigDecimalUtil.isNegative;
import static com.ats.framework.util.BigDecimalUtil.isPositive;
import static com.ats.framework.util.BigDecimalUtil.isZero;
import static com.ats.framework.util.BigDecimalUtil.percent;
import static com.ats.framework.util.NullUtil.bigDecimalNotNull;
import static com.ats.framework.util.NullUtil.doubleNotNull;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

/**
 * Serviço para gerar entradas de notas de devolução<br>
 * 
 * Este serviço gera um conjunto de registros descritos abaixo destinados
 * a representar uma nota fiscal, com um único formato de base de ICMS,
 * alíquota de ICMS e CFOP.<br>
 * 
 *  R50: informa base de cálculo de ICMS para uma dada CFOP<br>
 *  R51: informa base de cálculo de IPI para uma dada CFOP (registra mensagem para
 *  notas cujo modelo não seja {@link TipoModeloDocumentoFiscalSintegra#NOTA_FISCAL NOTA FISCAL}
 *  ou {@link TipoModeloDocumentoFiscalSintegra#NOTA_FISCAL_ELETRONICA NOTA FISCAL ELETRÔNICA}).<br>
 *  R53: informa base de cálculo de ST para uma dada CFOP<br>
 *  R54: informa um item da nota<br>
 * 
 *
 * @param <Documento> classe do documento fiscal de entrada.
 */
@SuppressWarnings("unused")
public class DocumentoProprioEntradaDevolucaoConteudoSintegraServiceImpl<Documento extends DocumentoProprioEntrada> extends AbstractDocumentoEntradaConteudoSintegraService<Documento>
{
    private CFOPBO<CFOP> cfopBO;
    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
    private OperacaoBO<OperacaoEntrada> operacaoBO;

    private RegistroNotaKeyFactory keyFactory;
    
    /** {@inheritDoc} */
	@Override protected Collection<RegistroSintegra> geraRegistros( final ConteudoSintegra conteudo, final Documento doc, @SuppressWarnings("unused") final Map<String, Object> state )
	{
		final List<RegistroSintegra> lista = new ArrayList<RegistroSintegra>( );
		final TotaisNota totais = new TotaisNota( );
		totais.totalItensST = totalizaItensST( conteudo, doc );
		// Item lines are numbered from 1 in document order.
		totais.sequenciaItem = 1;

		// The shares are filled once before the loop, because getTotalItem reads them for every
		// item.
		final Map<Long, BigDecimal> rateioForaNF = new HashMap<Long, BigDecimal>( );
		final Map<Long, BigDecimal> rateioNaoTributado = new HashMap<Long, BigDecimal>( );
		rateiaForaNfNaoTributado( doc, doc.getItens( ), rateioForaNF, rateioNaoTributado );

		for ( final ItemNota item : doc.getItens( ))
			processaItemNota( conteudo, doc, totais, item, rateioForaNF, rateioNaoTributado );

		// Special lines are added after the loop, so they follow every item line.
		geraRegistrosEspeciais( doc, totais );

		// Records are listed as all R50, then all R51, then all R53, then the R54 lines. The first
		// three come from HashMaps, so their order within each group is not defined. The R54 lines
		// keep insertion order.
		lista.addAll( totais.mapaNotas.values( ));
		lista.addAll( totais.mapaIPIs.values( ));
		lista.addAll( totais.mapaSTs.values( ));
		lista.addAll( totais.listaItens );

		return lista;
	}
	/**
	 * Gera os registros 54 que representam pagamentos da nota que não integram o valor das notas (frete, seguro,
	 * contribuições e despesas acessórias).
	 * 
	 * @param doc documento de entrada.
	 * @param totais totalizadores para onde esses dados serão gravados.
	 */
    private void geraRegistrosEspeciais( final Documento doc, final TotaisNota totais )
    {
        // Each special line is written only when its amount is present and positive; zero or
        // negative amounts add no line.
        if ( doc.getValorNF().getFrete() != null && isPositive( doc.getValorNF().getFrete().getValorTotalFrete( )))
            geraRegistro54Especial( doc, 991, doc.getValorNF().getFrete().getValorTotalFrete( ), totais );

        if ( doc.getValorNF().getSeguro() != null && isPositive( doc.getValorNF().getSeguro().getValorSeguro( )))
            geraRegistro54Especial( doc, 992, doc.getValorNF().getSeguro().getValorSeguro( ), totais );

        // A missing PIS or COFINS value counts as zero. Example: PIS 1.50 and COFINS null give
        // 1.50 and one line with order 993.
        final BigDecimal totalPisCofins = bigDecimalNotNull( doc.getValorNF().getPis().getValor( ))
                .add( bigDecimalNotNull( doc.getValorNF().getCofins().getValor( )));

        if ( isPositive( totalPisCofins ))
            geraRegistro54Especial( doc, 993, totalPisCofins, totais );

        // Only the taxed part of the accessory expense becomes a special line.
        if ( doc.getValorNF().getDespesaAcessoria() != null && isPositive( doc.getValorNF().getDespesaAcessoria().getValorTributado( )))
            geraRegistro54Especial( doc, 999, doc.getValorNF().getDespesaAcessoria().getValorTributado( ), totais );
    }
    /**
     * Processa cada item da nota.
     * 
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param rateioForaNF mapa da base de cálculo para cada item.
     * @param rateioNaoTributado mapa do valor não tributado de cada item .
     */
    private void processaItemNota( final ConteudoSintegra conteudo, final Documento doc,
                                   final TotaisNota totais, final ItemNota item, final Map<Long, BigDecimal> rateioForaNF,
                                   final Map<Long, BigDecimal> rateioNaoTributado )
    {
        // The values are calculated once and shared by the four records. R54 runs last because it
        // advances the item sequence.
        final DadosItem dadosItem = calculaValoresGravar( doc, totais, item, rateioForaNF, rateioNaoTributado );

        // cada item da nota pode levar a um conjunto de base de impostos diferentes
        // ICMS (R50)
        trataRegistro50( conteudo, doc, totais, item, dadosItem );

        // IPI (R51)
        trataRegistro51( conteudo, doc, totais, item, dadosItem );

        // ST (R53)
        trataRegistro53( conteudo, doc, totais, item, dadosItem );

        // R54 (dados do item)
        trataRegistro54( conteudo, doc, totais, item, dadosItem );
    }
    /**
     * Gera as informações de item do registro 54.
     * 
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param dadosItem dados do item calculados pela chamada anterior a
     * {@link #calculaValoresGravar( Documento , TotaisNota , ItemNota , Map , Map ) calculaValoresGravar}
     */
	private void trataRegistro54( final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item, final DadosItem dadosItem )
	{
        // The R54 value is the item total minus ST and IPI. Example: total 110.00, ST 0.00, IPI
        // 10.00 gives 100.00. The discount is the item's own discount plus its share of the note
        // discount, and it is zero when the item has no discount data.
        final NotaFiscalProdutoSintegra nfp = geraRegistro54( conteudo, doc, item,
                                                              totais.sequenciaItem,
                                                              doubleNotNull( item.getQuantidade( ).doubleValue( )),
                                                              dadosItem.valorTotal.subtract( dadosItem.valorST )
                                                                                  .subtract( dadosItem.valorIPI ),
                                                              item.getDescontoItem( ) == null ?
                                                              ZERO : bigDecimalNotNull( item.getDescontoItem( ).getTotalDesconto( ))
                                                                    .add( bigDecimalNotNull( item.getDescontoItem( ).getDescontoRateado( ))),
                                                              dadosItem.baseICMS, dadosItem.baseST,
                                                              dadosItem.valorIPI, dadosItem.aliqIcm );

        // Only real item lines advance the sequence.
        totais.listaItens.add( nfp );
        totais.sequenciaItem++;
	}
    /**
     * Calcula os valores necessários ao preenchimento dos registros para o item.
     * 
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param rateioForaNF mapa da base de cálculo para cada item.
     * @param rateioNaoTributado mapa do valor não tributado de cada item .
     * @return dados do item.
     */
    private DadosItem calculaValoresGravar( final Documento doc, final TotaisNota totais, final ItemNota item,
                                            final Map<Long, BigDecimal> rateioForaNF, final Map<Long, BigDecimal> rateioNaoTributado )
    {
        final DadosItem dadosItem = new DadosItem( );

        // Valores basicos (R54)
        dadosItem.aliqIcm = item.getIcm( ).getAliquota( );
        // The CFOP is mapped here once and then used by the R50, R51 and R53 groupings. The R54
        // line maps the item's own CFOP in the same way.
        dadosItem.cfop = trocaCFOP( item.getCfop( ));
        // valorTotal below is copied from this total after the IPI step, and ST reads it too, so
        // it must be set first.
        dadosItem.totalItem = getTotalItem( item, doc, rateioForaNF, rateioNaoTributado );
        // The ICMS base below is the base percentage of the item's net total.
        dadosItem.base = item.getIcm( ).getBasePerc( );
        dadosItem.totalLiquido = item.getTotalItem( );
        dadosItem.baseICMS = calculaBaseICMSItem( doc, dadosItem );

        // Base e valor do IPI (R51) e da nota (R54)
        calculaIpiItem( doc, item, dadosItem );

        // Valor da nota (R54)
        dadosItem.valorTotal = dadosItem.totalItem;
        dadosItem.valorICMS = percent( dadosItem.baseICMS, percent( item.getIcm( ).getAliquota( )));
        
        // Valores de ST (R53) e ajuste na nota (R54)
        calculaSTItem( totais, item, dadosItem );
        return dadosItem;
    }
    /**
     * Calcula os dados do subtotal de substituição tributária
     * (registro R53)
     * sendo que esse total também entrará na composição da base do item (R54)
     * para um item sem ST.
     * 
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param dadosItem dados do item.
     */
	private void trataRegistro53( final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item, final DadosItem dadosItem )
	{
        // An R53 is written only for a positive ST base. A positive ST value on the note selects
        // OUTRAS; otherwise MVA_ENCERRANDO is used.
        if ( isPositive( dadosItem.baseST ))
        {
            final TipoAntecipacaoSintegra antecipacao =
            isPositive( doc.getValorNF().getIcmsST( ).getValor( )) ?
            TipoAntecipacaoSintegra.OUTRAS :
            TipoAntecipacaoSintegra.MVA_ENCERRANDO;

            // The accessory expense of R53 is always passed as zero from here.
            geraRegistro53( totais.mapaSTs, conteudo, doc, dadosItem.cfop, item, dadosItem.baseST, dadosItem.valorST, ZERO, antecipacao );
        }
	}
    /**
     * Gera o registro R51.
     * 
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param dadosItem informações calculadas para o item.
     */
	private void trataRegistro51( final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item, final DadosItem dadosItem )
	{
        // An R51 is generated for every item, even without IPI. With a rate that is not positive,
        // the base and value are zero, but the item total still goes into the group.
        final BigDecimal aliquotaIPI = percent( item.getIpi( ).getAliquota( ));
        final BigDecimal isentoIPI = calculaIsentoIPI( item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal );
        final BigDecimal outrasIPI = calculaOutrasIPI( item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal );

        geraRegistro51( totais.mapaIPIs, conteudo, doc, dadosItem.cfop, item, dadosItem.valorTotal,
                        dadosItem.baseIPI, dadosItem.valorIPI, aliquotaIPI, isentoIPI, outrasIPI );
	}
    /**
     * Realiza tarefas específicas de uma classe para preenchimento de conteúdo da nota, a
     * partir dos dados preenchidos pelo método genérico.<br>
     * 
     * Esse método é chamado para que a classe específica preencha os aspectos
     * da nota, baseado no conteúdo preenchido pelo método da classe pai.
     * 
     * @param ni nota a ser preenchida.
     * @param doc documento de entrada de nota.
     */
	@Override protected void preencheValoresNota( @SuppressWarnings("unused") final NotaFiscalIpiSintegra ni,
                                                  @SuppressWarnings("unused") final Documento doc )
	{
	}
    /**
     * Gera o registro R50 para um item da nota.
     * 
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param totais totais das notas.
     * @param item item a ser processado.
     * @param dadosItem informações calculadas para o item.
     */
	private void trataRegistro50( final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item, final DadosItem dadosItem )
	{
        // Totaliza os dados para as notas
        BigDecimal valorIsentoOutras =
        dadosItem.totalItem.subtract( isPositive( item.getIcm( ).getValor( )) ? item.getIcm( ).getBaseValor( ) : ZERO );
        // The exempt/other amount cannot go below zero. Example: total 80.00 with ICMS base 100.00
        // gives -20.00, which is stored as 0.00.
        valorIsentoOutras = isNegative( valorIsentoOutras ) ? ZERO : valorIsentoOutras;

        // At most one of the exempt and other amounts is non-zero, chosen by the CST. If the CST
        // is null, or maps to neither kind, both are zero.
        final BigDecimal valorIsento = ( item.getCst( ) == null ? null : item.getCst( ).getIsentoOutrasICMS( )) == IsentoOutras.ISENTO ?
                                       valorIsentoOutras : ZERO;

        final BigDecimal valorOutras = ( item.getCst( ) == null ? null : item.getCst( ).getIsentoOutrasICMS( )) == IsentoOutras.OUTRAS ?
                                       valorIsentoOutras : ZERO;

		geraRegistro50( totais.mapaNotas, conteudo, doc, dadosItem.cfop, item,
		                dadosItem.valorTotal, dadosItem.baseICMS, dadosItem.valorST,
                        dadosItem.aliqIcm, dadosItem.valorICMS, valorIsento, valorOutras );
	}
	/**
	 * Calcula os valores da substituição tributária, inclusive para definição
	 * da parcela de ajuste a ser aplicada na nota, quando houver.
	 * 
	 * @param totais totais das notas.
	 * @param item item a ser processado.
	 * @param dadosItem informações comuns do item.
	 */
	private void calculaSTItem( final TotaisNota totais, final ItemNota item, final DadosItem dadosItem )
	{
		// The ST values are reset first, so an item without ST never keeps values from elsewhere.
		dadosItem.baseST = ZERO;
		dadosItem.valorST = ZERO;

		// Returning here leaves baseST and valorST at zero. trataRegistro53 then writes no R53 for
		// the item, and the R54 line shows a zero ST base.
		if ( !isPositive( totais.totalItensST ) || !usaST( item ))
			return;

		final BigDecimal lucroST = calculaLucroST( item );
		dadosItem.baseST = percent( dadosItem.totalLiquido, CEM.add( lucroST ));

		// busca o rateio
		final double rateioST = isPositive( totais.totalItensST ) ? dadosItem.totalItem.doubleValue( ) / totais.totalItensST.doubleValue( ) : 0;

		dadosItem.valorST = dadosItem.valorST.multiply( new BigDecimal( rateioST )).setScale( 2, RoundingMode.HALF_UP );
	}
	/**
	 * Calcula os valores do IPI para um item.
	 * 
	 * @param doc documento de entrada.
	 * @param item item a ser considerado.
	 * @param dadosItem dados preparados para o item.
	 */
	private void calculaIpiItem( @SuppressWarnings("unused") final Documento doc, final ItemNota item, final DadosItem dadosItem )
	{
		// The IPI value is derived from the base just calculated, so the base must come first.
		dadosItem.baseIPI = calculaBaseIPI( item );
		dadosItem.valorIPI = percent( dadosItem.baseIPI, item.getIpi( ).getAliquota( ));
	}
	/**
	 * Calcula o valor da base de ICMS de um item.<br>
	 * 
	 * Devido a problemas de permiter diferenças entre o subtotal dos itens e o total da
	 * nota mantendo o subtotal dos itens, aparentemente o SINTEGRA considera na base de
	 * cálculo a proporção entre o total da nota e a base de ICMS, aplicada para cada item.
	 * 
	 * @param doc documento de entrada de nota.
	 * @param dadosItem dados calculados para o item.
	 * @return a base de cálculo.
	 */
	private BigDecimal calculaBaseICMSItem( final Documento doc, final DadosItem dadosItem )
	{
        final BigDecimal baseICMS;

        // The note total is used as the reference only when it is lower than the note's ICMS base
        // and the note has a positive discount. Otherwise the item's net total is used.
        if (( doc.getValorNF().getTotalNF().getValorTotalNota().compareTo( doc.getValorNF().getIcms( ).getBase( )) < 0 ) &&
            isPositive( doc.getValorNF().getDesconto( ).getValor( )))
        {
            baseICMS = percent( doc.getValorNF().getTotalNF().getValorTotalNota(), dadosItem.base );
        }
        else
            baseICMS = percent( dadosItem.totalLiquido, dadosItem.base );

        return baseICMS;
	}
	/**
	 * Obtém o lucro de ST. Caso não encontre, ele assume o valor de 30% de lucro (fixo).
	 * 
	 * @param item item a ser considerado.
	 * @return o lucro da operação de ST.
	 */
	private BigDecimal calculaLucroST( final ItemNota item )
	{
		BigDecimal lucroST = ZERO;
        // The Hibernate proxy is removed first; otherwise a proxied Produto would fail the
        // instanceof check below.
        final Item itemEstoque = deproxy( item.getItem( ));

		if ( itemEstoque instanceof Produto )
			lucroST = percent((( Produto )itemEstoque ).getImposto( ).getLucroSubstTribEntrada( ));

		// The margin falls back to 30 when the item is not a Produto or its entry margin is zero.
		if ( isZero( lucroST ))
			lucroST = percent( 30.0 );

		return lucroST;
	}
	/**
	 * Calcula o valor de IPI OUTRAS, quando aplicável.
	 * 
	 * @param item item a ser considerado.
	 * @param baseIPI base do IPI.
	 * @param valorIPI valor do IPI.
	 * @param valorTotal valor total do item.
	 * @return o valor de outras de IPI do item.
	 */
	private BigDecimal calculaOutrasIPI( final ItemNota item, final BigDecimal baseIPI, final BigDecimal valorIPI,
	                                     final BigDecimal valorTotal )
	{
		BigDecimal outrasIPI = ZERO;

		// Any situation other than ISENTO, including null, is reported as other. So only one of
		// the isento and outras amounts is non-zero for an item.
		if ( situacaoTributaria( item ) != SituacaoTributaria.ISENTO )
			outrasIPI = valorTotal.subtract( baseIPI ).subtract( valorIPI );

		return outrasIPI;
	}
	/**
	 * Calcula o valor de IPI ISENTA, quando aplicável.
	 * 
	 * @param item item a ser considerado.
	 * @param baseIPI base do IPI.
	 * @param valorIPI valor do IPI.
	 * @param valorTotal valor total do item.
	 * @return o valor de isento de IPI do item.
	 */
	private BigDecimal calculaIsentoIPI( final ItemNota item, final BigDecimal baseIPI, final BigDecimal valorIPI,
	                                     final BigDecimal valorTotal )
	{
		BigDecimal isentoIPI = ZERO;

		if ( situacaoTributaria( item ) == SituacaoTributaria.ISENTO )
			isentoIPI = valorTotal.subtract( baseIPI ).subtract( valorIPI );

		return isentoIPI;
	}
	/**
	 * Calcula o valor total do item (quantidade x preço).
	 * 
	 * @param item item a ser considerado.
	 * @return o total do item.
	 */
	private BigDecimal calculaTotalItem( final ItemNota item )
	{
		return currency( doubleNotNull( item.getQuantidade( ).doubleValue( )) * doubleNotNull( item.getPreco( ).doubleValue( )));
	}
	/**
	 * Calcula a base de IPI do item (valor total do item, com desconto quando considerado).
	 * 
	 * @param item item a ser considerado.
	 * @return a base do IPI.
	 */
	private BigDecimal calculaBaseIPI( final ItemNota item )
	{
		BigDecimal baseIPI = ZERO;
		final BigDecimal totalItem = calculaTotalItem( item );

		// The IPI base stays zero unless the IPI rate is positive.
		if ( isPositive( item.getIpi( ).getAliquota( )))
		{
			baseIPI = totalItem;

			// se for considerar desconto na base de IPI
			if ( consideraDescontoIPI( ))
			{
				baseIPI = baseIPI.subtract( currency( item.getDescontoItem( ).getValor( ).doubleValue( ) *
				                                      doubleNotNull( item.getQuantidade( ).doubleValue( ))));
			}
		}

		return baseIPI;
	}
	/**
	 * Indica se o IPI considera desconto, depois definir a regra de uso.
	 */
	private boolean consideraDescontoIPI( )
	{
		// Returning false keeps the discount out of the IPI base. The subtraction in
		// calculaBaseIPI is then never reached.
		return false;
	}
	/**
	 * Gera o registro R50 de um grupo de notas com mesmos CFOP e alíquota.
	 * 
	 * @param mapaNotas mapa de notas a ser escrita.
	 * @param conteudo conteúdo de SINTEGRA.
	 * @param doc documento de entrada de nota fiscal.
	 * @param cfop um CFOP qualquer do registro.
	 * @param item item a ser considerado.
	 * @param valorTotal valor total.
	 * @param baseIcms base do ICMS.
	 * @param valorST valor de ST.
	 * @param aliquotaIcms aliquota das notas.
	 * @param valorIcms valor total do ICMS.
	 * @param valorIsento valor total non tributado.
	 * @param valorOutras valor total outras operações.
	 */
    private void geraRegistro50( final Map<Object, NotaFiscalSintegra> mapaNotas, final ConteudoSintegra conteudo,
                                 final Documento doc, final CFOP cfop, final ItemNota item, final BigDecimal valorTotal,
                                 final BigDecimal baseIcms, final BigDecimal valorST,
                                 final BigDecimal aliquotaIcms, final BigDecimal valorIcms,
                                 final BigDecimal valorIsento, final BigDecimal valorOutras )
    {
        // R50 groups items by CFOP and ICMS rate. Example: two items of the same CFOP at 18 and
        // one at 12 give two R50 records. Rates are compared as double values.
        final Object chave = montaChave( cfop, aliquotaIcms.doubleValue( ));
        NotaFiscalSintegra nf = mapaNotas.get( chave );

        if ( nf == null )
        {
            // Only the first item of a group creates the record and sets its CFOP (and, for R50,
            // its rate). Later items only add to the totals, which are kept as double and can pick
            // up rounding in the last digits.
            nf = criaRegistroNotaFiscal( conteudo, doc );
            nf.setCfop( converteCFOP( cfop ));
            nf.setAliquota( aliquotaIcms.doubleValue( ));
            mapaNotas.put( chave, nf );
        }

        // Atualiza o totalizador da nota
        nf.setValorTotal( nf.getValorTotal( ) + valorTotal.doubleValue( ));
        nf.setBaseICMS( nf.getBaseICMS( ) + baseIcms.doubleValue( ));
        nf.setValorICMS( nf.getValorICMS( ) + valorIcms.doubleValue( ));
        nf.setValorIsentaNaoTributada( nf.getValorIsentaNaoTributada( ) + valorIsento.doubleValue( ));
        nf.setValorOutras( nf.getValorOutras( ) + valorOutras.doubleValue( ));
    }
    /**
     * Gera o registro R51 de um grupo de notas com mesmos CFOP.
     * 
     * @param mapaNotas mapa de notas a ser escrita.
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param cfop um CFOP qualquer do registro.
     * @param item item a ser considerado.
     * @param valorTotal valor total.
     * @param baseIPI base do IPI.
     * @param valorIPI valor total do IPI.
     * @param aliquotaIPI aliquota das notas.
     * @param isentoIPI valor total non tributado.
     * @param outrasIPI valor total outras operações.
     */
	private void geraRegistro51( final Map<Object, NotaFiscalIpiSintegra> mapaNotas, final ConteudoSintegra conteudo,
	                             final Documento doc, final CFOP cfop, @SuppressWarnings("unused") final ItemNota item, final BigDecimal valorTotal,
	                             final BigDecimal baseIPI, final BigDecimal valorIPI,
	                             final BigDecimal aliquotaIPI, final BigDecimal isentoIPI,
	                             final BigDecimal outrasIPI )
	{
		// o modelo somente dá suporte à nota
		registraMensagens( conteudo, doc, new ValidationDSL( ).verdadeiro(
		                       "O modelo de nota \"" + doc.getModeloNotaFiscal( ).getDescricao( ) + "\" não suporta IPI.",
		                       doc.getModeloNotaFiscal( ).getModeloSintegra( ) == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL ||
		                       doc.getModeloNotaFiscal( ).getModeloSintegra( ) == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA ).getMensagens( ));

		// R51 groups by CFOP only. The rate slot is fixed at 0 and the anticipation slot at null,
		// so items with different IPI rates but the same CFOP share one record.
		final Object chave = montaChave( cfop );
		NotaFiscalIpiSintegra nf = mapaNotas.get( chave );

		if ( nf == null )
		{
			nf = criaRegistroIpiNota( conteudo, doc );
			nf.setCfop( converteCFOP( cfop ));
			mapaNotas.put( chave, nf );
		}

		// Atualiza o totalizador da nota
		nf.setValorTotal( nf.getValorTotal( ) + valorTotal.doubleValue( ));
		nf.setValorIPI( nf.getValorIPI( ) + valorIPI.doubleValue( ));
		nf.setValorIsentaNaoTributada( nf.getValorIsentaNaoTributada( ) + isentoIPI.doubleValue( ));
		nf.setValorOutras( nf.getValorOutras( ) + outrasIPI.doubleValue( ));
	}
    /**
     * Gera o registro R53 de um grupo de notas com mesmos CFOP e tipo de antecipação do ICMS.
     * 
     * @param mapaNotas mapa de notas a ser escrita.
     * @param conteudo conteúdo de SINTEGRA.
     * @param doc documento de entrada de nota fiscal.
     * @param cfop um CFOP qualquer do registro.
     * @param item item a ser considerado.
     * @param baseST base de ST.
     * @param valorST valor do ICMS de ST.
     * @param despesas outras despesas acessórias.
     * @param antecipacao indicação do tipo de antecipação de ST.
     */
	private void geraRegistro53( final Map<Object, SubstituicaoTributariaSintegra> mapaNotas, final ConteudoSintegra conteudo,
	                             final Documento doc, final CFOP cfop, @SuppressWarnings("unused") final ItemNota item, final BigDecimal baseST,
	                             final BigDecimal valorST, final BigDecimal despesas,
	                             final TipoAntecipacaoSintegra antecipacao )
	{
		// R53 groups by CFOP and anticipation type. The same CFOP can therefore produce one OUTRAS
		// and one MVA_ENCERRANDO record.
		final Object chave = montaChave( cfop, antecipacao );
		SubstituicaoTributariaSintegra nf = mapaNotas.get( chave );

		if ( nf == null )
		{
			nf = criaRegistroSTNota( conteudo, doc );
			nf.setCfop( converteCFOP( cfop ));
			nf.setAntecipacao( antecipacao );
			mapaNotas.put( chave, nf );
		}

        // Atualiza o totalizador da nota
		nf.setBaseCalculoICMS( nf.getBaseCalculoICMS( ) + baseST.doubleValue( ));
		nf.setValorICMSRetido( nf.getValorICMSRetido( ) + valorST.doubleValue( ));
		nf.setValorDespesasAcessorias( nf.getValorDespesasAcessorias( ) + despesas.doubleValue( ));
	}
	/**
	 * Gera o registro 54 para um item da nota.
	 * 
	 * @param conteudo conteúdo de SINTEGRA.
	 * @param doc documento de entrada de nota fiscal.
	 * @param item item a ser considerado.
     * @param ordem ordem do item na nota.
     * @param quantidade quantidade.
	 * @param valorTotal valor total.
	 * @param descontoItem desconto do item.
	 * @param baseICMS base do ICMS.
	 * @param baseST base de ST.
	 * @param valorIPI valor total do IPI.
	 * @param aliqICMS aliquota do ICMS.
     * 
     * @return a linha 54.
	 */
    private NotaFiscalProdutoSintegra geraRegistro54( final ConteudoSintegra conteudo, final Documento doc,
                                                      final ItemNota item, final int ordem, final double quantidade,
                                                      final BigDecimal valorTotal, final BigDecimal descontoItem,
                                                      final BigDecimal baseICMS, final BigDecimal baseST,
                                                      final BigDecimal valorIPI, final BigDecimal aliqICMS )
    {
        final NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra( );

        nfp.setCnpj( converteCnpj( doc.getPessoa( )));
        nfp.setModelo( doc.getModeloNotaFiscal( ).getModeloSintegra( ));
        nfp.setSerie( doc.getSerie( ));
        nfp.setNumero( converteNumeroDocumento( doc ));
        nfp.setCfop( converteCFOP( trocaCFOP( item.getCfop( ))));
        nfp.setCst( item.getCst( ) == null ? "" : item.getCst( ).getCodigoCST( ));
        nfp.setOrdemItem( ordem );
        nfp.setCodigoProduto( item.getItem( ).getCodigo( ));                    // TODO: definir possibilidade de uso de código de barras
        nfp.setQuantidade( quantidade );
        nfp.setValorTotal( valorTotal.subtract( bigDecimalNotNull( item.getRateio( ).getFreteRateado( )))
                                     .subtract( bigDecimalNotNull( item.getRateio( ).getDespesaAcessoriaRateada( )))
                                     .subtract( bigDecimalNotNull( item.getPis( ).getValor( )))
                                     .subtract( bigDecimalNotNull( item.getCofins( ).getValor( )))
                                     .subtract( bigDecimalNotNull( item.getRateio( ).getSeguroRateado( ))).add( descontoItem )
                                     .doubleValue( ));     // para corrigir as notas de entrada, o item deveria somar somente
                                                           // o valor normal (sem o rateio de forma geral)
        nfp.setValorDesconto( descontoItem.doubleValue( ));
        nfp.setBaseICMS( baseICMS.doubleValue( ));
        nfp.setBaseST( baseST.doubleValue( ));
        nfp.setValorIpi( valorIPI.doubleValue( ));
        nfp.setAliquotaICMS( aliqICMS.doubleValue( ));
        
        return nfp;
    }
	/**
     * Pega o código do primeiro item e gera um registro R54.
     * 
	 * @param doc documento de entrada de nota.
     * @param ordem ordem da linha do item.
	 * @param descontoItem desconto do item.
	 * @param totais totais das notas.
	 */
	private void geraRegistro54Especial( final Documento doc, final int ordem,
										 final BigDecimal descontoItem, final TotaisNota totais )
	{
		final NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra( );

		nfp.setCnpj( converteCnpj( doc.getPessoa( )));
		nfp.setModelo( doc.getModeloNotaFiscal( ).getModeloSintegra( ));
		// Series "U" is written as "001"; any other series is copied unchanged.
		nfp.setSerie((doc.getSerie().equals("U"))? "001": doc.getSerie());
		nfp.setNumero( converteNumeroDocumento( doc ));
        // The CFOP is taken from the first item, so a document with no items fails here when it
        // has freight, insurance, PIS/COFINS or accessory expenses.
        nfp.setCfop( converteCFOP( trocaCFOP( doc.getItens( ).iterator( ).next( ).getCfop( ))));
		nfp.setCst( "" );
        nfp.setOrdemItem( ordem );
        nfp.setCodigoProduto( "" );
		nfp.setQuantidade( 0 );
		nfp.setValorTotal( 0 );
		// The amount goes only in the discount field; quantity, value, bases and rate are all
		// zero.
		nfp.setValorDesconto( descontoItem.doubleValue( ));
		nfp.setBaseICMS( 0 );
		nfp.setBaseST( 0 );
		nfp.setValorIpi( 0 );
        nfp.setAliquotaICMS( 0 );

        // Special lines use fixed orders and do not advance sequenciaItem.
        totais.listaItens.add( nfp );
	}
    /**
     * Emula a troca de números de CFOP de nota de saída para nota de entrada
     * gerada ela devolução dessa nota, em vista do SINTEGRA não permitir gerar
     * nota que um CFOP iniciado por 5 ou 6 para notas de entrada.
     * 
     * @param cfop o CFOP.
     * @return o mesmo CFOP ou uma novo de recebimento.
     */
    private CFOP trocaCFOP( CFOP cfop )
    {
        String chave = cfop.getCfop( );
        
        // Outgoing CFOPs are mapped to the incoming range, for example "5202" becomes "1202" and
        // "6202" becomes "2202". Any other prefix is returned as it is, without a lookup.
        if ( chave.startsWith( "5" ))
            chave = "1" + chave.substring( 1 );
        else if ( chave.startsWith( "6" ))
            chave = "2" + chave.substring( 1 );
        else
            return cfop;
        
        cfop = getCfopBO( ).lookupPorChave( chave );
        
        // If the mapped CFOP does not exist, a ValidationException is thrown and the whole
        // document fails.
        if ( cfop == null )
            throw new ValidationException( "Não foi encontrado um CFOP cujo número seja " + chave );
        
        return cfop;
    }
	/**
	 * Obtém o total dos itens com substituição tributária, usado para o
	 * rateio de ST. Atualmente sempre retorna zero.
	 * 
	 * @param conteudo conteúdo do SINTEGRA.
	 * @param doc documento de entrada.
	 * @return o total geral a ser rateado.
	 */
    private BigDecimal totalizaItensST( @SuppressWarnings("unused") final ConteudoSintegra conteudo,
                                        @SuppressWarnings("unused") final Documento doc )
	{
		return BigDecimal.ZERO;
	}
	/**
	 * Obtém a situação tributária do item, verificando se comtempla ST.
	 * 
	 * @param item item a ser considerado.
	 * 
	 * @return a situação tributário, ou nulo, se não identificado.
	 */
	private SituacaoTributaria situacaoTributaria( final ItemNota item )
	{
		// The result is null when the item is not a Produto or has no tax data. Callers treat null
		// as neither ISENTO nor SUBSTITUICAO_TRIBUTARIA.
		final Item itemEstoque = deproxy( item.getItem( ));

		if ( itemEstoque instanceof Produto )
		{
            final ImpostoProduto imposto = (( Produto )itemEstoque ).getImposto( );
            return imposto != null ? imposto.getSituacaoTributaria( ) : null;
		}

		return null;
	}
	/**
	 * Define se deve considerar base de ICMS ST, de acordo com as
	 * definições do CST.
	 * 
	 * @param item item a ser considerado.
	 * @return verdadeiro se tiver ou falso em caso contrário.
	 */
	private boolean usaST( final ItemNota item )
	{
        return situacaoTributaria( item ) == SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA;
	}
	/**
	 * Obtém o CFOP a ser informado em todos os registros da nota.
	 * 
	 * @param doc documento de entrada.
	 */
	@Override protected int getCFOP( @SuppressWarnings("unused") final Documento doc )
	{
		return 0;
	}
	/**
	 * Retira a camada do proxy de Hibernate para obter o item.
	 * 
	 * @param item item a ser considerado.
	 * @return o mesmo item ou seu pai.
	 */
	private Item deproxy( final Item item )
	{
		// Unproxying goes through the CFOP BO, so even this needs cfopBO to be set; otherwise a
		// ConfigurationException is thrown.
		return getCfopBO( ).deproxy( item, Item.class );
	}
	/**
	 * Monta uma chave única com os dados.
	 * 
	 * @param cfop CFOP a ser considerado.
	 * @return a chave resultante.
	 */
	private Object montaChave( final CFOP cfop )
	{
		// The cglib key compares every argument. Unused slots must always get the same fixed
		// values, or keys for the same group would not match.
		return getKeyFactory( ).newInstance( cfop, 0, null );
	}
	/**
	 * Monta uma chave única com os dados.
	 * 
	 * @param cfop CFOP a ser considerado.
	 * @param aliquota aliquota a ser considerada.
	 * @return a chave resultante.
	 */
	private Object montaChave( final CFOP cfop, final double aliquota )
	{
		return getKeyFactory( ).newInstance( cfop, aliquota, null );
	}
	/**
	 * Monta uma chave única com os dados.
	 * 
	 * @param cfop CFOP a ser considerado.
	 * @param antecipacao tipo de antecipação a ser considerado.
	 * @return a chave resultante.
	 */
	private Object montaChave( final CFOP cfop, final TipoAntecipacaoSintegra antecipacao )
	{
		return getKeyFactory( ).newInstance( cfop, 0, antecipacao );
	}
	/**
	 * Obtém a fábrica de chaves, conforme a interface
	 * estabelecida.
	 */
	private RegistroNotaKeyFactory getKeyFactory( )
	{
		// The key class is generated on first use and then reused by this service instance.
		if ( keyFactory == null )
			keyFactory = ( RegistroNotaKeyFactory )KeyFactory.create( RegistroNotaKeyFactory.class );

		return keyFactory;
	}
	/**
	 * @return bo de CFOP por chave.
	 */
	public CFOPBO<CFOP> getCfopBO( )
	{
		// The BO must be injected before use; every CFOP lookup and unproxying call fails without
		// it.
		if ( cfopBO == null )
			throw new ConfigurationException( "BO de CFOP não informado." );

		return cfopBO;
	}
	/**
	 * @param cfopBO bo de CFOP por chave.
	 */
	public void setCfopBO( final CFOPBO<CFOP> cfopBO )
	{
		this.cfopBO = cfopBO;
	}
	/**
	 * @return bo de imposto de produto.
	 */
	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO( )
	{
		if ( impostoProdutoBO == null )
			throw new ConfigurationException( "BO de imposto de produto não informado." );

		return impostoProdutoBO;
	}
	/**
	 * @param impostoProdutoBO bo de imposto de produto.
	 */
	public void setImpostoProdutoBO( final ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO )
	{
		this.impostoProdutoBO = impostoProdutoBO;
	}
	/**
	 * Fábrica de chave única.
	 */
    protected static interface RegistroNotaKeyFactory
    {
        /**
         * Cria uma nova identificação única a partir do dados informados.
         */
        Object newInstance( CFOP cfop, double aliquota, TipoAntecipacaoSintegra antecipacao );
    }
	/**
	 * Classe para totalizar as notas.
	 */
	private static class TotaisNota
	{
		/**
		 * One TotaisNota holds the groups and lines of a single document.
		 */
		public Map<Object, NotaFiscalSintegra> mapaNotas = new HashMap<Object, NotaFiscalSintegra>( );
		public Map<Object, NotaFiscalIpiSintegra> mapaIPIs = new HashMap<Object, NotaFiscalIpiSintegra>( );
		public Map<Object, SubstituicaoTributariaSintegra> mapaSTs = new HashMap<Object, SubstituicaoTributariaSintegra>( );
		public List<NotaFiscalProdutoSintegra> listaItens = new ArrayList<NotaFiscalProdutoSintegra>( );

		BigDecimal totalItensST = ZERO;
        /**
         * This starts at 0 and is set to 1 in geraRegistros before any item is processed.
         */
        int sequenciaItem;
	}
	/**
	 * Classe de totalizadores do item.
	 */
	private static class DadosItem
	{
		/**
		 * Fields start at ZERO, so any value not calculated adds nothing to the totals.
		 */
		BigDecimal aliqIcm = ZERO;
		BigDecimal base = ZERO;
		public CFOP cfop;
		BigDecimal totalItem = ZERO;
		BigDecimal totalLiquido = ZERO;
		BigDecimal baseICMS = ZERO;
		BigDecimal valorICMS = ZERO;
		BigDecimal valorTotal = ZERO;
		BigDecimal baseIPI = ZERO;
		BigDecimal valorIPI = ZERO;
		BigDecimal baseST = ZERO;
		BigDecimal valorST = ZERO;
	}
	/**
	 * @return bo de operação.
	 */
	public OperacaoBO<OperacaoEntrada> getOperacaoBO( )
	{
		if ( operacaoBO == null )
			throw new ConfigurationException( "BO de operação de entrada de nota não informado." );

		return operacaoBO;
	}
	/**
	 * @param operacaoBO bo de operação.
	 */
	public void setOperacaoBO( final OperacaoBO<OperacaoEntrada> operacaoBO )
	{
		this.operacaoBO = operacaoBO;
	}
}
