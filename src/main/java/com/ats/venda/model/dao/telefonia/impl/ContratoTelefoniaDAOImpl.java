package com.ats.venda.model.dao.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;

public class ContratoTelefoniaDAOImpl<Pojo extends ContratoTelefonia>
		extends HibernateGenericDAO<Pojo, Long>
		implements ContratoTelefoniaDAO<Pojo>
{

	/**
	 * Lists contracts of invoiced orders in the filter's period, optionally narrowed by branch,
	 * DDI, DDD, phone and contract number, then keeps only those whose status matches the filter's
	 * sent/not-sent choice.
	 */
	public List<Pojo> listaContratos(ContratoTelefoniaFilter filtro) {
		// Prepara o HQL
		StringBuilder hql = new StringBuilder();
		this.montaSelectContratosPedido(hql);
		this.montaCondicoesFiltragem(filtro, hql);
		// Cria a query e passa os parâmetros
		Query query = this.getSession().createQuery(hql.toString());
		// Must run after the HQL is complete: values are bound only for the names the finished
		// query declares, so optional conditions that were left out get no value.
		this.passaParametros(filtro, query);
		// Executa a consulta
		List<Pojo> originais = this.listaQuery(query);
		// Filtra os contratos, verificando considerados
		Set<Pojo> contratos = this.filtraConsiderados(filtro, originais);
		// Retorna os finais
		return new ArrayList<Pojo>(contratos);
	}
	
	/**
	 * Lista os contratos habilitados por um pedido
	 */
	public List<Pojo> listaContratos(Pedido pedido) {
		StringBuilder hql = new StringBuilder();
		this.montaSelectContratosPedido(hql);
		hql.append("where pedc.id = :idPedido \n");
		hql.append("and faturado = true \n");
		// The select joins PedidoItemTelefonia with a comma, so this condition is what ties each
		// telephony item to its order item; without it every telephony item would pair with every
		// order item.
		hql.append("and pedt.id = pedi.id \n");
		
		Query query = this.getSession().createQuery(hql.toString());
		query.setParameter("idPedido", pedido.getId());
		
		return this.listaQuery(query);
	}
	
	/**
	 * Lista os contratos registrados para o telefone e a série do aparelho<br>
	 * passados como parâmetro
	 */
	public List<Pojo> listaContratos(Telefone telefone, String serie) {
		StringBuilder hql = new StringBuilder();
		// distinct because an item with several serials, or a contract with several items, would
		// otherwise repeat the same contract.
		hql.append("select distinct cntr \n");
		hql.append("from TelefoneHabilitado telh \n");
		hql.append("inner join telh.itens pedi \n");
		hql.append("inner join pedi.seriaisPedido serp \n");
		hql.append("inner join telh.contrato cntr \n");
		
		hql.append("where telh.telefone.ddd = :ddd \n");
		hql.append("and telh.telefone.fone = :fone \n");
		hql.append("and serp.serial = :serie \n");
		
		Query query = this.getSession().createQuery(hql.toString());
		query.setParameter("ddd", telefone.getDdd());
		query.setParameter("fone", telefone.getFone());
		query.setParameter("serie", serie);
		
		return this.listaQuery(query);
	}
	
	private List<Pojo> listaQuery(Query query) {
		return query.list();
	}
	
	private void passaParametros(ContratoTelefoniaFilter filtro, Query query) {
		// Monta o mapa para recuperar os parâmetros associando ao nome
		Map<String, Object> filtros = this.montaMapaFiltros(filtro);
		
		// Recupera os nomes dos parâmetros, e acessa os valores para eles
		// dentro do Mapa
		this.passaParametros(filtros, query);
	}
	
	private void passaParametros(Map<String, Object> filtros, Query query) {
		// Iterates the query's own names rather than the map, so the map may hold values for
		// conditions that were not added to the HQL.
		for (String chave : query.getNamedParameters()) {
			Object valor = filtros.get(chave);
			query.setParameter(chave, valor);
		}
	}
	
	/**
	 * Recebe a lista de contratos originais e filtra apenas os aceitáveis<br>
	 * de acordo com o parâmetro de enviados/não enviados ou AMBOS
	 */
	private Set<Pojo> filtraConsiderados(ContratoTelefoniaFilter filtro, List originais) {
		// Monta os status que serão considerados
		Set<StatusContrato> statusConsiderados = this.statusConsiderados(filtro);
		
		// Filtra os contratos, verificando considerados
		return this.filtraConsiderados(statusConsiderados, originais);
	}
	
	/**
	 * Inicia a construção do HQL para localizar contratos para um ou mais pedidos
	 * @param hql
	 */
	private void montaSelectContratosPedido(StringBuilder hql) {
		// Builds no where clause; callers must start with "where" and add "pedt.id = pedi.id",
		// since PedidoItemTelefonia is joined by comma.
		hql
			.append("select distinct cntr \n")
			.append("from Pedido pedc inner join pedc.itens pedi, \n")
			.append("PedidoItemTelefonia pedt \n")
			.append("inner join pedt.telefoneHabilitado telh \n")
			.append("inner join telh.contrato cntr \n")
			.append("inner join telh.telefone telf \n")
		;
	}
	
	/**
	 * Constrói as condições da query: período, filiais, DDI, DDD, telefone<br>
	 * e número do contrato, estes últimos apenas quando informados
	 * @param filtro
	 * @param hql
	 */
	private void montaCondicoesFiltragem(
			ContratoTelefoniaFilter filtro, StringBuilder hql
	) {
		// O período
		hql.append("where pedc.dataPedido between :dataIni and :dataFim \n");
		// Se existe listagem de filiais
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			// Branch ids go straight into the HQL text rather than as a parameter, e.g. ids 3 and
			// 7 give "in (3,7)".
			hql.append("and pedc.filial.id in (");
			boolean primeiro = true;
			for (Filial filial : filtro.getFiliais()) {
				// se não for o primeiro, acrescenta uma vírgula
				if (!primeiro) {
					hql.append(',');
				}
				hql.append(filial.getId());
				primeiro = false;
			}
			hql.append(")\n");
		}
		// Apenas faturados
		hql.append("and faturado = true \n");
		// Relacionamento
		hql.append("and pedt.id = pedi.id \n");
		// Filtro por DDI
		if (!NullUtil.isEmpty(filtro.getTelefoneHabilitado().getDdi())) {
			hql.append("and telf.ddi = :ddi \n");
		}
		// Filtro por DDD
		if (!NullUtil.isEmpty(filtro.getTelefoneHabilitado().getDdd())) {
			hql.append("and telf.ddd = :ddd \n");
		}
		// Filtro por telefone
		if (!NullUtil.isEmpty(filtro.getTelefoneHabilitado().getFone())) {
			// Substring match: "1234" matches any phone number containing it.
			hql.append("and telf.fone like '%' || :fone || '%' \n");
		}
		// Filtro por número do contrato
		if (!NullUtil.isEmpty(filtro.getNumeroContrato())) {
			// Also a substring match on the contract number.
			hql.append("and cntr.contrato like '%' || :numeroContrato || '%' \n");
		}
	}
	
	/**
	 * Monta o mapa Nome => Valor, para atribuir os parâmetros nomeados da query
	 * @param filtro filtro que conterá os valores a serem filtrados
	 * @return o <code>Mapa</code> associando o nome do parâmetro ao seu valor
	 */
	private Map<String, Object> montaMapaFiltros(ContratoTelefoniaFilter filtro) {
		// Every value is put even when empty; only those the query declares are bound later.
		Map<String, Object> filtros = new HashMap<String, Object>();
		// As datas
		filtros.put("dataIni", filtro.getPeriodo().getDataInicio());
		filtros.put("dataFim", filtro.getPeriodo().getDataFinal());
		// o DDI
		filtros.put("ddi", filtro.getTelefoneHabilitado().getDdi());
		// o DDD
		filtros.put("ddd", filtro.getTelefoneHabilitado().getDdd());
		// o telefone
		filtros.put("fone", filtro.getTelefoneHabilitado().getFone());
		// o número do contrato
		filtros.put("numeroContrato", filtro.getNumeroContrato());
		return filtros;
	}
	
	/**
	 * Filtra apenas os contratos considerados de acordo com os status considerados<br>
	 * qualquer outro status é descartado
	 * 
	 * @param statusConsiderados
	 * @param originais
	 */
	private Set<Pojo> filtraConsiderados(
			Set<StatusContrato> statusConsiderados,
			List originais
	) {
		// Monta os contratos considerados
		Set<Pojo> contratos = new LinkedHashSet<Pojo>();
		// Varre a lista original
		for (Object o : originais) {
			Pojo pojo = (Pojo) o;
			// Se o status for considerado adiciona na nova lista
			if (statusConsiderados.contains(pojo.getStatusContrato())) {
				// The LinkedHashSet keeps the query's order and drops a contract already added.
				contratos.add(pojo);
			}
		}
		return contratos;
	}

	/**
	 * Monta a lista de status considerados para a listagem
	 */
	private Set<StatusContrato> statusConsiderados(ContratoTelefoniaFilter filtro) {
		StatusContrato[] arrayStatus = null;
		// NAO keeps only NA_LOJA, SIM only ENVIADO_CENTRAL, AMBOS both; contracts in any other
		// status are always dropped.
		switch (filtro.getListarEnviados()) {
			case NAO:
				// Apenas na loja
				arrayStatus = new StatusContrato[] {StatusContrato.NA_LOJA};
				break;
			case SIM:
				// Apenas enviados
				arrayStatus = new StatusContrato[] {StatusContrato.ENVIADO_CENTRAL};
				break;
			case AMBOS:
				// ambos
				arrayStatus = new StatusContrato[] {
						StatusContrato.NA_LOJA, StatusContrato.ENVIADO_CENTRAL
				};
				break;
				
		}
		return new HashSet<StatusContrato>(Arrays.asList(arrayStatus));
	}

}
