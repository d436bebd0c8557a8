/*
 * Runs Hibernate Criteria queries over AtivacoesServicos for the lookups its interface declares.
 * Each query starts from an "itens" or "ativ" root and joins the order, branch, operation or
 * status through aliases. Restrictions are gathered in an AtsCriterionFactory and its combined
 * criterion is added once before listing. Most queries use FlushMode.MANUAL, so pending session
 * changes are not flushed first and results reflect what is already in the database. The cycle
 * lookup merges the results of two queries and removes duplicates through a map.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.dao.telefonia.AtivacoesServicosDAO;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class AtivacoesServicosDAOImpl<Pojo extends AtivacoesServicos>
extends HibernateGenericDAO<Pojo, Long> implements AtivacoesServicosDAO<Pojo>{

	@Override
	public Collection<Pojo> listaAtivacoesServicos(String ntc,
			Date dataVendaExtrato) {
		// Matches the sale date exactly and the number against either the definitive or the
		// provisional phone field, so an activation still recorded under its temporary number is
		// found too.
		Criteria criterion = getSession().createCriteria(AtivacoesServicos.class, "itens")
			.add(Restrictions.eq("itens.dataVendaOperadora", dataVendaExtrato))
			.add(Restrictions.or(
					Restrictions.eq("itens.numeroTelefone", ntc), 
					Restrictions.eq("itens.numeroTelefoneProvisorio", ntc)
				));
		
		return criterion.setFlushMode(FlushMode.MANUAL).list();
	}

	@Override
	public Collection<Pojo> listaAtivacoesServicos(String ntc) {

		// Unlike the overload above, no sale date restricts the result; only the two number fields
		// are compared with ntc.
		return getSession().createCriteria(AtivacoesServicos.class, "itens").add(new AtsCriterionFactory()
			.disjuncao()
			.igualOpcional("itens.numeroTelefone", ntc)
			.igualOpcional("itens.numeroTelefoneProvisorio", ntc).criterio()
		).setFlushMode(FlushMode.MANUAL).list();
	}

	@Override
	public Collection<Pojo> listaAtivacoesServicos(ContestacaoFilter filtro) {
		// crit collects the conditions while critDados holds the query and its joins; the
		// conditions are attached once at the end, after every alias they reference has been
		// created.
		AtsCriterionFactory crit = new AtsCriterionFactory();
		Criteria critDados = getSession().createCriteria(AtivacoesServicos.class, "itens");
		
		Collection<TipoOperacao> tiposOper = new ArrayList<TipoOperacao>();
		// getTipo() must be non-null because equals is called on it. SERVICO selects the plan and
		// device change operations plus SERVICO itself, and any other type selects HABILITACAO,
		// PORTABILIDADE and MIGRACAO, so MIGRACAO is searched in both cases.
		if(filtro.getTipo().equals(TipoContestacao.SERVICO)){
			tiposOper.add(TipoOperacao.DOWNGRADE);
			tiposOper.add(TipoOperacao.UPGRADEPLANO);
			tiposOper.add(TipoOperacao.UPGRADEAPARELHO);
			tiposOper.add(TipoOperacao.MIGRACAO);
			tiposOper.add(TipoOperacao.MIGRACAOTECNOLOGIA);
			tiposOper.add(TipoOperacao.MIGRACAOTDMA);
			tiposOper.add(TipoOperacao.SERVICO);
		} else 
			{
				tiposOper.add(TipoOperacao.HABILITACAO);
				tiposOper.add(TipoOperacao.PORTABILIDADE);
				tiposOper.add(TipoOperacao.MIGRACAO);
			}
		
		crit.dentre("oper.tipoOperacao", tiposOper);
		// These aliases are inner joins, so an activation lacking an operation, an order or an
		// order branch never appears, whatever the filter holds.
		critDados.createAlias("itens.operacaoTelefonia", "oper").createAlias("itens.pedido", "pedido")
			.createAlias("pedido.filial", "fil");
		
		crit.igualOpcional("fil.custCode", filtro.getCodigoAgenteVenda())
			.periodoOpcional("itens.dataVendaOperadora", filtro.getPeriodo());

		if (!NullUtil.isEmpty(filtro.getStatusContrato())){
			// The status join is made only when statuses are given, because as an inner join it
			// would otherwise drop activations that have no status.
			critDados.createAlias("itens.statusContrato", "statusContrato");
			crit.dentre("statusContrato.statusContrato", filtro.getStatusContrato());
		}

		critDados.add(crit.criterio());

		return critDados.setFlushMode(FlushMode.MANUAL).list();
	}

	@Override
	public Collection<Pojo> listaAtivacoesServicos(ContratosFilter contratosFilter) {
		Criteria crit = getSession().createCriteria(AtivacoesServicos.class, "itens");
		
		AtsCriterionFactory condicao = new AtsCriterionFactory();

		// A filter field adds one restriction only when NullUtil.isEmpty is false for it, and the
		// chip and device serial joins are created only for the fields that need them.
		if(!NullUtil.isEmpty(contratosFilter.getNumeroTelefone())) {
			condicao.adicionaCriterio(Restrictions.eq("itens.numeroTelefone", contratosFilter.getNumeroTelefone()));
		}

		if(!NullUtil.isEmpty(contratosFilter.getNumeroTelefoneProvisorio())) {
			condicao.adicionaCriterio(Restrictions.eq("itens.numeroTelefoneProvisorio", contratosFilter.getNumeroTelefoneProvisorio()));
		}
		
		if(!NullUtil.isEmpty(contratosFilter.getIccid())) {
			crit.createAlias("itens.serieChip", "serieChip");
			condicao.adicionaCriterio(Restrictions.eq("serieChip.serial", contratosFilter.getIccid()));
		}

		if(!NullUtil.isEmpty(contratosFilter.getImei())) {
			crit.createAlias("itens.serieAparelho", "serieAparelho");
			condicao.adicionaCriterio(Restrictions.eq("serieAparelho.serial", contratosFilter.getImei()));
		}
		
		// The order join is always made, so activations without an order are excluded even when no
		// order field is filtered.
		crit.createAlias("itens.pedido", "ped");
		
		// Caso algum filtro de Agente de Venda for passado, adiciona o filtro
		if (contratosFilter.getFiliais() != null && contratosFilter.getFiliais().length > 0){
		    // An empty array is skipped along with null, so Restrictions.in is never given an
		    // empty list.
		    condicao.adicionaCriterio(Restrictions.in("ped.filial", contratosFilter.getFiliais()));
		}
		
		// Número do Pedido
		if(contratosFilter.getCodigoPedido() != null && !contratosFilter.getCodigoPedido().equals(0)) {
            // A code of 0 is treated like an absent code and never restricts the result.
            condicao.adicionaCriterio(Restrictions.eq("ped.codigoPedido", contratosFilter.getCodigoPedido()));
        }
		
        // Caso algum filtro de Status for passado, adiciona o filtro
		if(!NullUtil.isEmpty(contratosFilter.getStatusContrato())) {
		    crit.createAlias("itens.statusContrato", "status");
			condicao.adicionaCriterio(Restrictions.in("status.statusContrato", contratosFilter.getStatusContrato()));
		}

		if(!NullUtil.isEmpty(contratosFilter.getContrato())) {
			condicao.adicionaCriterio(Restrictions.eq("itens.contrato", contratosFilter.getContrato()));
		}
		
		return crit.add(condicao.criterio()).setFlushMode(FlushMode.MANUAL).list();
	}

	/**
	 * Lista as ativacoes de servico para um determinado ciclo de importacao
	 * 
	 * @param ciclo
	 * @return Collection<AtivacoesServicos>
	 * */
	@Override
	public Collection<Pojo> listaAtivacoesServicos(TipoContestacao tipoContestacao, CicloImportacao ciclo) {
		// Keys and values are the same activation, so rows that are equal under the entity's
		// equals and hashCode collapse into one result, and the returned order follows the HashMap
		// rather than either query.
		Map<Pojo, Pojo> mapaItens = new HashMap<Pojo,Pojo>();
		Collection<TipoOperacao> tiposOper = new ArrayList<TipoOperacao>();
		
		// tipoContestacao must be non-null. Here the non-service list holds only HABILITACAO and
		// PORTABILIDADE, while the filter overload also adds MIGRACAO.
		if(tipoContestacao.equals(TipoContestacao.SERVICO)){
			tiposOper.add(TipoOperacao.DOWNGRADE);
			tiposOper.add(TipoOperacao.UPGRADEPLANO);
			tiposOper.add(TipoOperacao.UPGRADEAPARELHO);
			tiposOper.add(TipoOperacao.MIGRACAO);
			tiposOper.add(TipoOperacao.MIGRACAOTECNOLOGIA);
			tiposOper.add(TipoOperacao.MIGRACAOTDMA); 
			tiposOper.add(TipoOperacao.SERVICO);
		} else 
			{
				tiposOper.add(TipoOperacao.HABILITACAO);
				tiposOper.add(TipoOperacao.PORTABILIDADE);
			}
		
		// A cycle can be matched through its extract imports only if it has an id; otherwise this
		// first source is skipped and only the date-based query below contributes.
		if (ciclo.getId() != null){
			AtsCriterionFactory crit = new AtsCriterionFactory();
			// The path from activation to cycle runs through the item extract to its commission
			// extract import, whose cycle must equal the given one; all four aliases are inner
			// joins, so activations without an extract item are not found here.
			Criteria critDados = getSession().createCriteria(AtivacoesServicos.class, "itens")
					.createAlias("itens.operacaoTelefonia", "oper")
					.createAlias("itens.pedido", "pedido")
					.createAlias("itens.itemExtrato", "itemExtrato")
					.createAlias("itemExtrato.importacaoExtratoComissao", "importacaoExtrato");
			
			crit.dentre("oper.tipoOperacao", tiposOper)
				.igual("importacaoExtrato.cicloImportacao", ciclo);
			
			critDados.add(crit.criterio());
			
			for(Pojo ativ: (Collection<Pojo>)critDados.list()){
				mapaItens.put(ativ, ativ);
			};
			
		}
		
		
		String strMes = new String();
		Integer numeroMes = 0;
		for (Meses mes : Meses.values()){
			numeroMes++;
			if (mes.equals(ciclo.getMesCiclo())){
				strMes = numeroMes.toString();
				break;
			}
		}
		
		strMes = StringUtil.padLeft(strMes, 2,'0');
		Date dataInicial = null;
		Date dataFinal = null;
		
		Periodo periodoCiclo = null;
		// The sale-date window is built from the cycle's fortnight, month and year, which lets the
		// second query find activations by date and agent code even when they carry no extract
		// item.
		periodoCiclo = PeriodoUtil.PeriodoCiclo(ciclo.getQuinzenaCiclo(), ciclo.getMesCiclo(), ciclo.getAnoCiclo());

	// Uses the same operation types as the first query, limited to the cycle's period and to
	// branches whose custCode equals the cycle's agent code.
	List<Pojo> colecaoItensSemCiclo = getSession().createCriteria(AtivacoesServicos.class, "ativ")
		.createAlias("ativ.pedido", "ped")
		.createAlias("ped.filial", "fil")
		.createAlias("ativ.operacaoTelefonia", "oper") 
		.add(new AtsCriterionFactory()
			.periodoOpcional("ativ.dataVendaOperadora", periodoCiclo)
			.igualOpcional("fil.custCode", ciclo.getCodigoAgenteVenda())
			.dentre("oper.tipoOperacao", tiposOper)
			.criterio()
		).setFlushMode(FlushMode.MANUAL).list();

		
		// An activation returned by both queries ends up with a single entry in the map.
		for (Pojo item : colecaoItensSemCiclo){
			mapaItens.put(item, item);
		}
		
		return mapaItens.values();

	}

}
