/*
 * Supplies the raw rows for goal reports by telephony plan type, as a subclass of MetaDAOImpl. One
 * HQL query joins billed, non-deleted orders whose operation counts as sales with their telephony
 * items, the price table of each enabled phone and the goal set for the same plan type and person.
 * It then counts distinct phones and sums apportioned item totals for each plan type, person and
 * goal. Codes go through the parent's conversion, and descriptions are always null.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.venda.model.dao.impl.MetaDAOImpl;
import com.ats.venda.model.dao.telefonia.MetaTipoPlanoTelefoniaDAO;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;
import com.ats.venda.model.pojo.telefonia.MetaTipoPlanoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

public class MetaTipoPlanoTelefoniaDAOImpl<Pojo extends MetaTipoPlanoTelefonia>
	extends MetaDAOImpl<Pojo>
	implements MetaTipoPlanoTelefoniaDAO<Pojo> 
{

	private static final Logger logger =
			Logger.getLogger(MetaTipoPlanoTelefoniaDAOImpl.class);
	
	/**
	 * Método utilizado para mudar o tipo do código retornado pela consulta SQL<br>
	 */
	@Override
	protected String converteCodigoTipoMeta(Object codigo) {
		return super.converteCodigoTipoMeta(codigo);
	}
	
	/**
	 * Método utilizado para converter a descrição retornada pela coluna de descrição<br>
	 * de acordo com o tipo de Meta listado
	 * @param codigo código utilizado para definir a descrição
	 * @return sempre <code>null</code> para este tipo de meta
	 */
	@Override
	protected String converteDescricaoTipoMeta(Object codigo) {
		
		return null;
	}
	
	@Override
	protected Collection<Object[]> listaDadosBrutosMetas(
			MetaRelatorioFilter filtro
	) {
		StringBuilder hql = new StringBuilder();
		
		// The plan type is selected twice, so it fills the first two columns of each row.
		hql.append("select tab.tipoTabelaPrecoTelefonia, tab.tipoTabelaPrecoTelefonia,").append('\n');
		hql.append("       pes.id, pes.codigo, pes.nome,").append('\n');
		hql.append("       meta.quantidade, meta.valor,").append('\n');
		hql.append("       Count(distinct telh.id), Sum(pedi.totalItemRateado)").append('\n');
		
		hql.append("from Pedido pedc").append('\n');
		hql.append("inner join pedc.itens pedin").append('\n');
		
		// The person joined is the order association named by getTipoPessoa in lower case.
		hql.append("inner join pedc.").append(this.getTipoPessoa().toLowerCase()).append(" as pes,").append('\n');
		
		hql.append("     PedidoItemTelefonia pedi").append('\n');
		hql.append("inner join pedi.telefoneHabilitado telh").append('\n');
		hql.append("inner join telh.tabela tab,").append('\n');
		
		
		hql.append("     MetaTipoPlanoTelefonia meta").append('\n');
		// PedidoItemTelefonia sits in its own from entry, so this equality ties it to the order
		// item joined above.
		hql.append("where pedi.id = pedin.id").append('\n');
		hql.append("and   meta.tipoPlano = tab.tipoTabelaPrecoTelefonia").append('\n');
		hql.append("and   meta.pessoa.id = pes.id").append('\n');
		hql.append("and   pedc.faturado = true").append('\n');
		hql.append("and   pedc.excluido = false").append('\n');
		hql.append("and   pedc.operacao.consideraVendas = true").append('\n');
		// montaClausulaFiltro adds the filter conditions over the order's branch and date paths.
		hql.append("and   ").append(this.montaClausulaFiltro(filtro, "pedc.filial", "pedc.dataPedido", "")).append('\n');
		
		// Grouping repeats every non-aggregated column, so the count and the sum come out per plan
		// type, person and goal.
		hql.append("group by tab.tipoTabelaPrecoTelefonia, tab.tipoTabelaPrecoTelefonia,").append('\n');
		hql.append("         pes.id, pes.codigo, pes.nome,").append('\n');
		hql.append("         meta.quantidade, meta.valor").append('\n');
		
		if (logger.isDebugEnabled()) {
			logger.debug(
					new StringBuilder("HQL montado:\n").append(hql.toString()).toString()
			);
		}
		
		return this.getHibernateTemplate().find(hql.toString());
	}

}
