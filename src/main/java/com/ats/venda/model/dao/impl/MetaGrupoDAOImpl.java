/*
 * Builds the raw rows of a goals report in which the goal is set per product group and per person.
 * It does this by overriding the inherited query step, while the code-conversion hooks simply keep
 * the parent's behaviour. The query sums quantity and value from invoiced, non-deleted orders
 * whose operation counts as sales. It pairs each total with the MetaGrupo target of the same group
 * and person.
 */
package com.ats.venda.model.dao.impl;

import com.ats.venda.model.dao.MetaGrupoDAO;
import com.ats.venda.model.pojo.MetaGrupo;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.Collection;

import org.apache.log4j.Logger;

public class MetaGrupoDAOImpl<Pojo extends MetaGrupo>  extends MetaDAOImpl<Pojo> implements MetaGrupoDAO<Pojo>{

	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(MetaGrupoDAOImpl.class);
	
	
	/* (non-Javadoc)
	 * @see com.ats.venda.model.dao.impl.MetaDAOImpl#converteCodigoTipoMeta(java.lang.Object)
	 */
	@Override
	protected String converteCodigoTipoMeta(Object codigo) {
		return super.converteCodigoTipoMeta(codigo);
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.model.dao.impl.MetaDAOImpl#converteDescricaoTipoMeta(java.lang.Object)
	 */
	@Override
	protected String converteDescricaoTipoMeta(Object codigo) {
		return super.converteDescricaoTipoMeta(codigo);
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.model.dao.impl.MetaDAOImpl#listaDadosBrutosMetas(com.ats.venda.model.pojo.filtro.MetaRelatorioFilter)
	 */
	@Override
	protected Collection<Object[]> listaDadosBrutosMetas(MetaRelatorioFilter filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaDadosBrutosMetas(" + filtro +")");
		}

		StringBuilder hql = new StringBuilder();
		
		//MONTAGEM DO HQL COM O GRUPO COMO METAPOR 
		
		hql.append("select grupo.id, grupo.nome,").append('\n');
		// Each result Object[] has nine columns in select order: the group id and name, the person
		// id, code and name, the target quantity and value, and the summed quantity and summed
		// value.
		hql.append("       pes.id, pes.codigo, pes.nome,").append('\n');
		hql.append("       meta.quantidade, meta.valor,").append('\n');
		hql.append("       Sum(pedi.quantidadeConvertida), Sum(pedi.totalItemRateado)").append('\n');
		hql.append("from Pedido pedc").append('\n');
		hql.append("inner join pedc.itens pedi").append('\n');
		// The association joined as the person is chosen at run time as pedc.<getTipoPessoa() in
		// lower case>, so it must name a property of Pedido.
		hql.append("inner join pedc.").append(getTipoPessoa().toLowerCase()).append(" as pes").append('\n');
		hql.append("inner join pedi.item as item").append('\n');
		hql.append("inner join item.grupo as grupo,").append('\n');
		// MetaGrupo is joined through the comma, and the where clause ties it to the row's group
		// and person.
		hql.append("   MetaGrupo as meta").append('\n');
		hql.append("where meta.grupo.id = grupo.id").append('\n');
		hql.append("and   meta.pessoa.id = pes.id").append('\n');
		hql.append("and   pedc.faturado = true").append('\n');
		hql.append("and   pedc.excluido = false").append('\n');
		hql.append("and   pedc.operacao.consideraVendas = true").append('\n');
		// The filial and date conditions come from montaClausulaFiltro, using pedc.filial and
		// pedc.dataPedido. They are placed after a literal "and", so the returned clause completes
		// the where.
		hql.append("and   ").append(montaClausulaFiltro(filtro, "pedc.filial", "pedc.dataPedido", "")).append('\n');
		// The grouping includes the target columns so that they can appear next to the sums. This
		// gives one row for each group, person and target.
		hql.append("group by grupo.id, grupo.nome,").append('\n');
		hql.append("        pes.id, pes.codigo, pes.nome,").append('\n');
		hql.append("        meta.quantidade, meta.valor").append('\n');
		
		
		if (logger.isDebugEnabled()) {
			logger.debug("HQL montado:\n" + hql.toString());
		}

		/* Executando a consulta. */
		@SuppressWarnings("unchecked")
		Collection<Object[]> retorno = (Collection<Object[]>) getHibernateTemplate().find(hql.toString());

		return retorno;

	}
	
	
}
