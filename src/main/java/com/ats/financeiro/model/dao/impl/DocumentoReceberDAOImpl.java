/*
 * Queries receivable documents for card reconciliation and for customer letters, building
 * Hibernate criteria rooted at the alias "doc" through the inherited criaCriterio. The three
 * listaDocumentosCartao overloads match documents against a card confirmation, a card payment or a
 * settlement filter. The filter overload passes its conditions to a private overload, which adds
 * the card-person and financing checks. buscaDocumentosCarta returns one page of document,
 * customer and address data as DadoDocumento rows, limited to the filial given by the access
 * service, so setAcessoService must be called first. paginaAjusteConciliacao selects ordered
 * document ids first, then loads the rows for each page of ids through listaAjusteConciliacao.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.model.dao.DocumentoReceberDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DocumentoReceberDAOImpl<Pojo extends DocumentoReceber> extends DocumentoDAOImpl<Pojo> implements DocumentoReceberDAO<Pojo> {

	private static final long	serialVersionUID	= 2656292428742205019L;

	/**
	 * Injected through setAcessoService and read only through getAcessoService, which throws
	 * ConfigurationException while it is unset.
	 */
	private AcessoService<Permissao> acessoService;
	
	
	
	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao conc) {

		// The same administrator value is compared on the person and inside the contract subquery,
		// so both sides refer to one administrator.
		AdministradoraCartao administradora = AdministradoraCartao.doTipo(conc.getOperadora());

		// The EXISTS subquery is correlated on doc.filial.id. A document matches only when its own
		// filial has a FilialContratoCartao with this administrator and the confirmation's
		// contract number; the subquery's projected id is only there to make the query valid.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("pes.administradora", administradora)
				.igual("doc.dataEmissao", conc.getDataEnvioCartao())
				.igual("doc.codigoAutorizacaoCartao", conc.getCodigoAutorizacaoCartao())
				.existe(DetachedCriteria.forClass(FilialContratoCartao.class, "fcc")
						.setProjection(Projections.property("fcc.id"))
						.add(new AtsCriterionFactory()
								.igualCampo("fcc.filial.id", "doc.filial.id")
								.igual("fcc.administradora", administradora)
								.igual("fcc.numeroContrato", conc.getNumeroContrato())
								.criterio()));

		// For every operator except REDECARD the card document number must match exactly. For
		// REDECARD the number is not compared; the document is accepted when its number is null,
		// "" or "0".
		if(conc.getOperadora() != TipoOperadoraCartao.REDECARD) {
			crit.igual("doc.numeroDocumentoCartao", conc.getNumeroDocumentoCartao());
		} else {
			crit.disjuncao()
					.nulo("doc.numeroDocumentoCartao")
					.dentre("doc.numeroDocumentoCartao", new Object[] {"", "0"});
		}

		// The "pes" alias must be created, because the criterion compares pes.administradora;
		// without it the query cannot resolve that path.
		List<Pojo> lista = criaCriterio("doc")
				.createAlias("doc.pessoa", "pes")
				.add(crit.criterio())
				.list();
		return lista;
	}

	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento conc) {

		// Due date must equal the movement date and the parcel number must match
		// sequencialParcela. Only documents that have an authorization code are considered. The
		// property names carry no alias, because listaPorCriterio builds its own criteria.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("filial", conc.getFilial())
				.igual("dataVencimento", conc.getDataMovimento())
				.igual("sequencialParcela", Integer.valueOf(conc.getNumeroParcela()))
				.naoVazio("codigoAutorizacaoCartao");

		// CIELO payments match only documents that have a card document number; payments from any
		// other operator match only documents without one.
		if(conc.getOperadora() == TipoOperadoraCartao.CIELO) {
			crit.naoVazio("numeroDocumentoCartao");
		} else {
			crit.vazio("numeroDocumentoCartao");
		}
		return listaPorCriterio(crit.criterios());
	}
	
	@Override
	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro) {
		// Only open or partially settled documents qualify. The filial and due-date period
		// conditions go through the optional helpers; the shared card and financing checks are
		// added by the private overload.
		return listaDocumentosCartao(new AtsCriterionFactory()
				.igualOpcional("doc.filial", filtro.getFilial())
				.periodoOpcional("doc.dataVencimento", filtro.getPeriodo())
				.dentre("doc.situacaoDocumento", new Object[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO})
				.criterio());
	}
	
	
	/**
	 * Requires the person to be of card type. It also requires that some Financiamento exists
	 * whose generated payment lists this document's numDocOrig among its origin documents. The
	 * distinct-root transformer removes repeated root entities from the result list in memory.
	 */
	private List<Pojo> listaDocumentosCartao(Criterion criterio) {
		return criaCriterio("doc")
				.createAlias("doc.pessoa", "pes")
				.add(criterio)
				.add(new AtsCriterionFactory()
						.igual("pes.tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)
						.existe(DetachedCriteria.forClass(Financiamento.class, "fin")
								.createAlias("fin.pagamentoGerado", "pag")
								.createAlias("pag.documentosOrigem", "ndo")
								.setProjection(Projections.property("fin.id"))
								.add(Property.forName("ndo.id").eqProperty("doc.numDocOrig.id")))
						.criterio())
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();
	}

	
	/**
	 * Combines every filled filter field into one conjunction and keeps only documents that are
	 * open, under protest or partially liquidated. All joins are left joins, so a document without
	 * a transporter, route or address still appears, with nulls in those columns. Rows are mapped
	 * onto DadoDocumento by projection alias, and one page is returned, starting at posicaoInicial
	 * and holding at most tamanhoPagina rows.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro, int posicaoInicial, int tamanhoPagina){
	
		// Montar o Filter
		AtsCriterionFactory ats = new AtsCriterionFactory();

		// Range Ids
			if(filtro.getClienteInicial() != null && filtro.getClienteFinal() != null ){
				// With both ends given, a range is used; with only the start, pes.id >= start;
				// with only the end, pes.id <= end; with neither, no id condition. For example, an
				// initial customer with id 10 and no final customer gives pes.id >= 10.
				ats.entreOpcional("pes.id",filtro.getClienteInicial().getId(), filtro.getClienteFinal().getId());
			}
			
			if(filtro.getClienteInicial() != null && filtro.getClienteFinal() == null ){
				ats.maiorIgual("pes.id", filtro.getClienteInicial().getId());
			}
			if(filtro.getClienteInicial() == null && filtro.getClienteFinal() != null ){
				ats.menorIgual("pes.id",filtro.getClienteFinal().getId());
			}
			
		// Cidade
			if(filtro.getIdCidade() != null && filtro.getIdCidade() > 0 ){
				// Ids are filtered only when positive, so a null or 0 id means any value; the same
				// rule applies to state, segment, classification, seller, route and transporter.
				ats.igual("cidade.id", filtro.getIdCidade());
			}
					
		// Estado
			if(filtro.getIdEstado() != null && filtro.getIdEstado() > 0){
				ats.igual("estado.id",filtro.getIdEstado());
			}
					
		// Bairro
			if(filtro.getBairro() != null && !filtro.getBairro().isEmpty()){
				ats.igual("bairro",filtro.getBairro());
			}
		
		// Segmento
			if(filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0 ){
				ats.igual("segmento.id", filtro.getIdSegmento());
			}
					
		//Classificação
			if(filtro.getIdClassificacao() != null && filtro.getIdClassificacao() > 0){
				ats.igual("classificacao.id", filtro.getIdClassificacao());
			}
				
		//  Vendedor
			if(filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0){
				ats.igual("vendedor.id", filtro.getIdVendedor());
			}
		
		// Rota
			if(filtro.getIdRota() != null && filtro.getIdRota() > 0){
				ats.igual("rota.id", filtro.getIdRota());
			}
					
		// Transportadora
			if(filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0 ){
				ats.igual("transportadora.id", filtro.getIdTransportadora());
			}
		
		// TipoPessoa
			if(filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty()){
				// "FISICA" requires a CPF to be present; any other non-empty value requires a
				// CNPJ.
				if (filtro.getTipoPessoa().equals("FISICA")) {
					ats.naoNulo("tipoPessoa.cpf");
				} else {
					ats.naoNulo("tipoPessoa.cnpj");	
				}
				
			}
			
		// FILTROS DO DOCUMENTO
		
		// Filtros Vencimento
				if(!NullUtil.stringNotNull(filtro.getInicioVencido()).isEmpty() && !NullUtil.stringNotNull(filtro.getTerminoVencido()).isEmpty()) {
					// stringNotNull makes null and empty strings count alike as absent, and the
					// same three-way start/end rule used for customer ids applies to due dates and
					// then to emission dates.
					ats.entreOpcional("doc.dataVencimento", filtro.getInicioVencido(), filtro.getTerminoVencido());
				}

				if(!NullUtil.stringNotNull(filtro.getInicioVencido()).isEmpty() && NullUtil.stringNotNull(filtro.getTerminoVencido()).isEmpty()) {
					ats.maiorIgual("doc.dataVencimento", filtro.getInicioVencido());
				}

				if(!NullUtil.stringNotNull(filtro.getTerminoVencido()).isEmpty() && NullUtil.stringNotNull(filtro.getInicioVencido()).isEmpty()) {
					ats.menorIgual("doc.dataVencimento", filtro.getTerminoVencido());
				}
				
		// Filtros Emissao
				if(!NullUtil.stringNotNull(filtro.getInicioEmissao()).isEmpty() && !NullUtil.stringNotNull(filtro.getTerminoEmissao()).isEmpty()) {
					ats.entreOpcional("doc.dataEmissao", filtro.getInicioEmissao(), filtro.getTerminoEmissao());
				}

				if(!NullUtil.stringNotNull(filtro.getInicioEmissao()).isEmpty() && NullUtil.stringNotNull(filtro.getTerminoEmissao()).isEmpty()) {
					ats.maiorIgual("doc.dataEmissao", filtro.getInicioEmissao());
				}

				if(!NullUtil.stringNotNull(filtro.getTerminoEmissao()).isEmpty() && NullUtil.stringNotNull(filtro.getInicioEmissao()).isEmpty()) {
					ats.menorIgual("doc.dataEmissao", filtro.getTerminoEmissao());
				}		
				
						
	// Dentre a Situação do Documento		
			ats.dentre("doc.situacaoDocumento",	CollectionUtil.listOf(TipoSituacaoDocumento.EM_ABERTO,TipoSituacaoDocumento.EM_PROTESTO,TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));
		
	// Filtra pela Filial Informada
			ats.igualOpcional("filial", getAcessoService().getFilial());
			
			
								
	// JOINS	
		org.hibernate.Criteria criteria = criaCriterio("doc")
				.createAlias("doc.filial", "filial", CriteriaSpecification.LEFT_JOIN)
				.createAlias("doc.tipoDocumento", "tipoDoc", CriteriaSpecification.LEFT_JOIN)
				.createAlias("doc.pessoa", "pes", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.tipoPessoa", "tipoPessoa", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.transportadora", "transportadora", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.vendedor", "vendedor", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.segmento", "segmento", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.rota", "rota", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.classificacaoCliente", "classificacao", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pes.endereco", "endereco", CriteriaSpecification.LEFT_JOIN)
				.createAlias("endereco.cep", "cep", CriteriaSpecification.LEFT_JOIN)
				.createAlias("endereco.cidade", "cidade", CriteriaSpecification.LEFT_JOIN)
				.createAlias("cidade.estado", "estado", CriteriaSpecification.LEFT_JOIN)
				.setProjection(
						ProjectionBuilder.builder()
						
						.property("doc.id", "docId")
						.property("filial.id", "filialId")
						.property("doc.dataVencimento", "dataVencimento")
						.property("doc.dataEmissao", "dataEmissao")
						.property("tipoDoc.tipoDocto", "td")
						.property("doc.codigoDocumento", "codigoDocumento")
						.property("doc.valorOriginal", "valorOriginal")
						.property("doc.valorDescontoDocto", "valorDescontoDocto")
						.property("doc.valorAcrescimo", "valorAcrescimo")
						.property("doc.valorLiquidoDocumento", "valorLiquidoDocumento")
						
						.property("pes.id", "idCliente")
						.property("pes.codigo", "codCliente")
						.property("pes.nome", "cliente")
						.property("pes.email", "emailCliente")
						.property("tipoPessoa.cnpj", "cnpj")
						.property("tipoPessoa.cpf", "cpf")
						.property("tipoPessoa.documentoid", "numeroDocumentoCliente")
						.property("tipoPessoa.tipoid", "tipoDocumentoCliente")
						.property("endereco.logradouro", "endereco")
						.property("endereco.numero", "numeroEndereco")
						.property("cep.numero","cep")
						.property("endereco.bairro", "bairro")
						.property("cidade.nome", "cidade")
						.property("estado.uf", "estado")
			
						.build())
				.add(ats.criterio())
				.setResultTransformer(new AliasToBeanResultTransformer(DadoDocumento.class));

		// Each column with a sort direction adds one order, in list order, so the first such
		// column has the highest precedence. Columns without ordenacao are skipped. The campo is
		// passed to Order unchanged as a property name.
		if(!NullUtil.isEmpty(filtro.getColunas())) {
			for(SearchFilterColumn coluna : filtro.getColunas()) {
				if(coluna.getOrdenacao() != null) {
					if(coluna.getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
						criteria.addOrder(org.hibernate.criterion.Order.asc(coluna.getCampo()));
					} else {
						criteria.addOrder(org.hibernate.criterion.Order.desc(coluna.getCampo()));
					}
				}
			}
		}

		// Paging is applied in the query itself, so only the requested slice is fetched.
		return criteria.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
	}
	
	/**
	 * Returns an empty paginator when no cards are given, or when none of them has a payment
	 * return. Each card must have a non-null resultado, because getRetorno is called on it
	 * directly.
	 */
	@Override
	public Paginator<AjusteConciliacaoDocAux.DadoReceber> paginaAjusteConciliacao(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> cartoes) {
		if(NullUtil.isEmpty(cartoes)) {
			return PaginatorUtil.emptyPaginator();
		}
		
		// TreeSet keeps the send dates distinct and ordered; these dates become the emission dates
		// a document may have.
		Set<Date> datasEmissao = new TreeSet<>();
		for(AjusteConciliacaoAux cartao : cartoes) {
			RetornoPagamentoCartaoV3 retorno = cartao.getResultado().getRetorno();
			if(retorno != null) {
				datasEmissao.add(retorno.getDataEnvio());
			}
		}
		if(datasEmissao.isEmpty()) {
			return PaginatorUtil.emptyPaginator();
		}
		
		// Filial codes are collected from every card, including cards whose return was null.
		Set<String> codigosFiliais = new HashSet<>();
		for(AjusteConciliacaoAux cartao : cartoes) {
			codigosFiliais.add(cartao.getCodigoFilial());
		}
		
		// The ordering columns are grouped together with doc.id so that the SQL may order by them
		// while grouping. pegaSomenteColuna(0) then keeps only the id. The financing subquery ties
		// a document to a Financiamento through its numDocOrig's payment, and the inner joins drop
		// documents lacking a filial, person, type or numDocOrig.
		List<Long> ids = criaCriterio("doc")
				.createAlias("doc.filial", "fil")
				.createAlias("doc.pessoa", "pes")
				.createAlias("doc.tipoDocumento", "tdc")
				.createAlias("doc.numDocOrig", "ndo")
				.setProjection(ProjectionBuilder.builder()
							.groupProperty("doc.id")
							.groupProperty("pes.codigo")
							.groupProperty("tdc.tipoDocto")
							.groupProperty("doc.codigoDocumento")
							.build())
				.add(new AtsCriterionFactory()
							.adicionaCriterio(Restrictions.in("fil.codigoFilial", codigosFiliais))
							.adicionaCriterio(Restrictions.in("doc.dataEmissao", datasEmissao))
							.igual("pes.tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)
							.dentre("pes.administradora", AdministradoraCartao.converteArray(filtro.getOperadoras()))
							.existe(DetachedCriteria.forClass(Financiamento.class, "fin")
										.setProjection(Projections.property("fin.id"))
										.add(Property.forName("fin.pagamentoGerado.id").eqProperty("ndo.pagamento.id")))
							.criterio())
				.addOrder(Order.asc("pes.codigo"))
				.addOrder(Order.asc("tdc.tipoDocto"))
				.addOrder(Order.asc("doc.codigoDocumento"))
				.addOrder(Order.asc("doc.id"))
				.setResultTransformer(DAOUtil.pegaSomenteColuna(0))
				.list();		
		// Each page's id iterator is copied into a list and passed to listaAjusteConciliacao, so
		// the full rows are queried one page at a time.
		return PaginatorUtil.transformIterator(PaginatorUtil.paginate(ids), new Function<Iterator<Long>, Iterator<AjusteConciliacaoDocAux.DadoReceber>>() {
			@Override
			public Iterator<AjusteConciliacaoDocAux.DadoReceber> apply(Iterator<Long> ids) {
				List<Long> listaIds = Lists.newArrayList(ids);
				return listaAjusteConciliacao(listaIds).iterator();
			}
		});
	}
	
	/**
	 * Uses the same inner joins and the same four-key ordering as the id query, so rows come back
	 * in the id list's order. valorLiquidoDocumento is projected twice, into valorLiquido and
	 * valorAberto. Grouping on every column makes any joins that repeat a document collapse into
	 * one row.
	 */
	private List<AjusteConciliacaoDocAux.DadoReceber> listaAjusteConciliacao(List<Long> ids) {
		return criaCriterio("doc")
				.createAlias("doc.filial", "fil")
				.createAlias("doc.pessoa", "pes")
				.createAlias("doc.tipoDocumento", "tdc")
				.createAlias("doc.numDocOrig", "ndo")
				.setProjection(ProjectionBuilder.builder()
							.groupProperty("doc.id", "documentoId")
							.groupProperty("ndo.pagamento.id", "pagamentoId")
							.groupProperty("pes.codigo", "codigoOperadora")
							.groupProperty("pes.nome", "nomeOperadora")
							.groupProperty("tdc.tipoDocto", "td")
							.groupProperty("doc.codigoDocumento", "numeroDocumento")
							.groupProperty("fil.codigoFilial", "codigoFilial")
							.groupProperty("doc.dataEmissao", "dataEmissao")
							.groupProperty("doc.dataVencimento", "dataVencimento")
							.groupProperty("doc.sequencialParcela", "numeroParcela")
							.groupProperty("doc.numeroParcelas", "quantidadeParcelas")
							.groupProperty("doc.valorOriginal", "valorOriginal")
							.groupProperty("doc.valorLiquidoDocumento", "valorLiquido")
							.groupProperty("doc.valorPago", "valorPago")
							.groupProperty("doc.valorDevolvido", "valorDevolvido")
							.groupProperty("doc.valorLiquidoDocumento", "valorAberto")
							.groupProperty("doc.situacaoDocumento", "situacaoDocumento")
							.groupProperty("doc.codigoAutorizacaoCartao", "codigoAutorizacaoCartao")
							.groupProperty("doc.numeroDocumentoCartao", "numeroDocumentoCartao")
							.groupProperty("doc.numeroRoCartao", "numeroRoCartao")
							.build())
				.add(Restrictions.in("doc.id", ids))
				.addOrder(Order.asc("pes.codigo"))
				.addOrder(Order.asc("tdc.tipoDocto"))
				.addOrder(Order.asc("doc.codigoDocumento"))
				.addOrder(Order.asc("doc.id"))
				.setResultTransformer(new AliasToBeanResultTransformer(AjusteConciliacaoDocAux.DadoReceber.class))
				.list();
	}

	/**
	 * buscaDocumentosCarta calls this, so an unconfigured DAO fails there with
	 * ConfigurationException instead of a NullPointerException.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("Serviço de acesso não configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	
}
