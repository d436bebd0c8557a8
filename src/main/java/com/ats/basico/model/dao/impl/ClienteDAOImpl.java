/*
 * Client queries layered on the person DAO. The label filter feeds one shared inner-join criteria,
 * used both for loading whole clients and for listing their ids. Those ids are then paged, and
 * each page is turned into search rows through the inherited dadosPesquisaPessoaOrdenado. The
 * three search hooks add the classification join, its projected name and a DadoPesquisaCliente
 * result bean. The letter query is separate: it uses all-left-join criteria, filters by client id
 * rather than code, and pages the rows straight from the database.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ClienteDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

@SuppressWarnings("deprecation")
public class ClienteDAOImpl<Pojo extends Cliente> extends PessoaDAOImpl<Pojo> implements ClienteDAO<Pojo>{
	private static final long serialVersionUID = 8675690761503605003L;
	
	@Override
	public List<Pojo> buscaListaCliente(final EtiquetaClienteFilter filtro,final List<Long> listaPessoa) {
		Criteria criteria = criterioBuscaListaCliente(filtro);
		// The person-type restriction is added only when the filter names a type and the id list
		// has at least one entry; otherwise clients of every type are returned.
		if(filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty() && listaPessoa != null && listaPessoa.size() > 0){
			criteria.add(Restrictions.in("tipoPessoa.id", listaPessoa));
		}
		@SuppressWarnings("unchecked")
		final List<Pojo> lista = criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
		return lista;
	}

	private Criteria criterioBuscaListaCliente(final EtiquetaClienteFilter filtro){
		// createAlias defaults to inner joins, so clients without an address, city or state are
		// excluded from both the list and the id queries.
		final Criteria criteria = criaCriterio("cli");
		criteria.createAlias("cli.endereco", "end");
		criteria.createAlias("end.cidade", "cid");
		criteria.createAlias("cid.estado", "est");
		// The code range applies only when both bounds are set, and both ends are inclusive:
		// clients with codes 10 and 20 select codes 10 through 20. A single bound is ignored here.
		if(filtro.getClienteInicial() != null && filtro.getClienteFinal() != null){
			criteria.add(Restrictions.ge("cli.codigo", filtro.getClienteInicial().getCodigo()));
			criteria.add(Restrictions.le("cli.codigo", filtro.getClienteFinal().getCodigo()));
		}
		// Each id filter is skipped when it is null or not positive, so 0 means "any".
		if(filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0){
			criteria.add(Restrictions.eq("segmento.id", filtro.getIdSegmento()));
		}
		if(filtro.getIdClassificacaoCliente() != null && filtro.getIdClassificacaoCliente() > 0){
			criteria.add(Restrictions.eq("classificacaoCliente.id", filtro.getIdClassificacaoCliente()));
		}
		
		if(filtro.getIdEstado() != null && filtro.getIdEstado() > 0){
			criteria.add(Restrictions.eq("est.id", filtro.getIdEstado()));
		}
		if(filtro.getIdCidade() != null && filtro.getIdCidade() > 0){
			criteria.add(Restrictions.eq("cid.id", filtro.getIdCidade()));
		}
		if(filtro.getBairro() != null && !filtro.getBairro().isEmpty()){
			criteria.add(Restrictions.eq("end.bairro", filtro.getBairro()));
		}
		if(filtro.getIdRota() != null && filtro.getIdRota() > 0){
			criteria.add(Restrictions.eq("rota.id", filtro.getIdRota()));
		}
		if(filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0){
			criteria.add(Restrictions.eq("vendedor.id", filtro.getIdVendedor()));
		}
		if(filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0){
			criteria.add(Restrictions.eq("transportadora.id", filtro.getIdTransportadora()));
		}
		
		// Sorting by code and then id gives ties on code a fixed order, which the id paging in
		// dadosPesquisaCliente relies on.
		criteria.setFlushMode(FlushMode.MANUAL)
				.addOrder(Order.asc("cli.codigo"))
				.addOrder(Order.asc("cli.id"));
		return criteria;
	}
	
	@Override
	protected AliasToBeanResultTransformer transformerDadosPesquisaPessoa() {
		return new AliasToBeanResultTransformer(DadoPesquisaCliente.class);
	}
	
	@Override
	protected ProjectionList projectionDadosPesquisaPessoa() {
		// The alias "clc" comes from criterioDadosPesquisaPessoa below, and "classificacaoCliente"
		// must match a property of DadoPesquisaCliente.
		return super.projectionDadosPesquisaPessoa().add(Projections.groupProperty("clc.nome"),"classificacaoCliente");
	}
	
	@Override
	protected Criteria criterioDadosPesquisaPessoa() {
		// A left join keeps clients that have no classification, with a null name.
		return super.criterioDadosPesquisaPessoa()
				    .createAlias("pes.classificacaoCliente", "clc",Criteria.LEFT_JOIN);
	}
	
	public List<Long> buscaIdsCliente(final EtiquetaClienteFilter filtro) {
		Criteria criteria = criterioBuscaListaCliente(filtro);
		// The type text is compared case-insensitively: "fisica" picks Fisica, and any other
		// non-empty text picks Juridica.
		if( !NullUtil.isEmpty(filtro.getTipoPessoa()) ) {
			final Class<?> classeTipoPessoa = filtro.getTipoPessoa().toUpperCase().equals("FISICA")
				? Fisica.class
				: Juridica.class;
			criteria.add(new AtsCriterionFactory().existeEquivalente(classeTipoPessoa,"fjr","cli.tipoPessoa").criterio());
		}
		
		// The code is grouped together with the id, so the grouped query can still sort by code.
		// pegaSomenteColuna(0) then keeps only the id column.
		@SuppressWarnings("unchecked")
		final List<Long> ids =  criteria.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("cli.id"))
				.add(Projections.groupProperty("cli.codigo")))
				.setResultTransformer(DAOUtil.pegaSomenteColuna(0))
				.list();
		return ids;
	}
	
	@Override
	public Paginator<DadoPesquisaPessoa> dadosPesquisaCliente(final EtiquetaClienteFilter filtro) {
		// Every matching id is fetched up front; full search rows are built only page by page.
		final List<Long> ids = buscaIdsCliente(filtro);
		return PaginatorUtil.transformIterator(PaginatorUtil.paginate(ids),new Function<Iterator<Long>,Iterator<DadoPesquisaPessoa>>() {
			@Override
			public Iterator<DadoPesquisaPessoa> apply(final Iterator<Long> ids) {
				// This parameter shadows the outer ids. It holds just the current page's ids,
				// which are copied to a list for the ordered lookup.
				final ArrayList<Long> listaIds = Lists.newArrayList(ids);
				final List<DadoPesquisaPessoa> dados = dadosPesquisaPessoaOrdenado(listaIds,filtro);
				return dados.iterator();
			}
		});
	}
	
	

	@Override
	public List<DadoCliente> buscaClientesCarta(final CartaClienteFilter filtro,final int posicaoInicial, final int tamanhoPagina) {
		final AtsCriterionFactory ats = new AtsCriterionFactory();
		
		// These bounds compare client ids, not codes. Both bounds give an inclusive range, and a
		// single bound gives a one-sided limit: only an initial id of 5 yields id >= 5.
		if(filtro.getClienteInicial() != null && filtro.getClienteFinal() != null ){
			ats.entreOpcional("id", filtro.getClienteInicial().getId(), filtro.getClienteFinal().getId());
		}
		if(filtro.getClienteInicial() != null && filtro.getClienteFinal() == null ){
			ats.maiorIgual("id", filtro.getClienteInicial().getId());
		}
		if( filtro.getClienteInicial() == null && filtro.getClienteFinal() != null ){
			ats.menorIgual("id", filtro.getClienteFinal().getId());
		}
		
		if( filtro.getIdCidade() != null && filtro.getIdCidade() > 0 ){
			ats.igual("cidade.id", filtro.getIdCidade());
		}
		if(filtro.getIdEstado() != null && filtro.getIdEstado() > 0 ){
			ats.igual("estado.id", filtro.getIdEstado());
		}
		
		if(filtro.getBairro() != null && !filtro.getBairro().isEmpty()){
			ats.igual("endereco.bairro", filtro.getBairro());
		}
		
		if(filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0){
			ats.igual("segmento.id", filtro.getIdSegmento());
		}
		if(filtro.getIdClassificacao() != null && filtro.getIdClassificacao() > 0){
			ats.igual("classificacao.id", filtro.getIdClassificacao());
		}
		if(filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0){
			ats.igual("vendedor.id", filtro.getIdVendedor());
		}
		if(filtro.getIdRota() != null && filtro.getIdRota() > 0 ){
			ats.igual("rota.id", filtro.getIdRota());
		}
		if( filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0 ){
			ats.igual("transportadora.id", filtro.getIdTransportadora());
		}
		
		if( filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty()){
			// The comparison is case-sensitive, so only exactly "FISICA" requires a CPF; any other
			// non-empty type requires a CNPJ.
			if( filtro.getTipoPessoa().equals("FISICA") ){
				ats.naoNulo("tipoPessoa.cpf");
			}else{
				ats.naoNulo("tipoPessoa.cnpj");
			}	
		}
		
		// Either birthday bound only requires a birth date to be present; no date range is applied
		// in this query.
		if( filtro.getInicioAniversario() != null || filtro.getTerminoAniversario() != null ){
			ats.naoNulo("tipoPessoa.dataNascimento");
		}
	
		Criteria criteria = criteriaDadoCliente().add(ats.criterio());
		
		// Each column with an ordering adds a sort on its field name as given. ASCENDENTE sorts
		// ascending, any other value sorts descending, and columns without an ordering are
		// skipped.
		if( !NullUtil.isEmpty(filtro.getColunas()) ){
			for ( SearchFilterColumn coluna : filtro.getColunas() ) {
				if( coluna.getOrdenacao() != null ){
					if( coluna.getOrdenacao().name().equals("ASCENDENTE") ){
						criteria.addOrder(Order.asc(coluna.getCampo()));
					} else {
						criteria.addOrder(Order.desc(coluna.getCampo()));
					}	
				}	
			}
		}
		// Without sort columns the query has no ORDER BY, so which rows fall on a given page is
		// not fixed between calls.
		@SuppressWarnings("unchecked")
		final List<DadoCliente> lista = criteria.setFirstResult(posicaoInicial)
							.setMaxResults(tamanhoPagina)
							.list();
		return lista;
	}
	
	
	private Criteria criteriaDadoCliente(){
		// Every join is a left join, so a client missing any related record still returns a row,
		// with nulls in those fields. Each projection alias is the DadoCliente property it fills.
		final Criteria criteria = criaCriterio("cli")
			.createAlias("cli.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN)
			.createAlias("cli.transportadora", "transportadora", Criteria.LEFT_JOIN)
			.createAlias("cli.vendedor", "vendedor", Criteria.LEFT_JOIN)
			.createAlias("cli.segmento", "segmento", Criteria.LEFT_JOIN)
			.createAlias("cli.rota", "rota", Criteria.LEFT_JOIN)
			.createAlias("cli.classificacaoCliente", "classificacao", Criteria.LEFT_JOIN)
			.createAlias("cli.telefone", "telefone", Criteria.LEFT_JOIN)
			.createAlias("cli.celular", "celular", Criteria.LEFT_JOIN)
			.createAlias("cli.endereco", "endereco", Criteria.LEFT_JOIN)
			.createAlias("endereco.cep", "cep", Criteria.LEFT_JOIN)
			.createAlias("endereco.cidade", "cidade", Criteria.LEFT_JOIN)
			.createAlias("cidade.estado", "estado", Criteria.LEFT_JOIN)
			.setProjection(ProjectionBuilder.builder()
				.property("cli.id","idCliente")
				.property("cli.codigo","codCliente")
				.property("cli.nome","cliente")
				.property("cli.email","emailCliente")
				.property("tipoPessoa.cnpj","cnpj")
				.property("tipoPessoa.cpf","cpf")
				.property("tipoPessoa.documentoid","numeroDocumentoCliente")
				.property("tipoPessoa.tipoid","tipoDocumentoCliente")
				.property("tipoPessoa.dataNascimento","aniversario")
				.property("telefone.ddd","dddTelefone")
				.property("celular.ddd","dddCelular")
				.property("telefone.fone","telefone")
				.property("celular.fone","celular")
				.property("cep.numero","cep")
				.property("cidade.nome","cidade")
				.property("estado.uf","estado")
				.property("endereco.logradouro","logradouro")
				.property("endereco.logradouro","endereco")
				.property("endereco.numero","numero")
				.property("endereco.bairro","bairro").build())
			.setResultTransformer(new AliasToBeanResultTransformer(DadoCliente.class));
		return criteria;
	}
}
