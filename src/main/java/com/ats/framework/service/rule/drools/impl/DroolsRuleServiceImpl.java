package com.ats.framework.service.rule.drools.impl;

import com.ats.framework.exception.RuleException;
import com.ats.framework.service.rule.RuleService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;
import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;
import org.drools.runtime.rule.QueryResults;
import org.drools.runtime.rule.QueryResultsRow;

/**
 * Serviço de regras sobre o Drools. As fontes são compiladas pelo tipo que a extensão do nome
 * indica (DRL quando não indica nenhum); a execução define como global cada dado cujo nome começa
 * por "global ", insere os demais como fatos (cada elemento, se for uma coleção), dispara as regras
 * e devolve o primeiro identificador de cada linha da consulta de nome igual à chamada.
 * 
 * @param <T>
 *            Tipo dos resultados da execução.
 */
public class DroolsRuleServiceImpl<T> implements RuleService<T> {

	private static final Logger	logger			= Logger.getLogger(DroolsRuleServiceImpl.class);

	private static final String	PREFIXO_GLOBAL	= "global ";

	/**
	 * Regras compiladas numa base de conhecimento.
	 */
	private static class RegraDrools implements Regra {

		private final KnowledgeBase	base;

		RegraDrools(KnowledgeBase base) {
			this.base = base;
		}
	}

	@Override
	public Regra compila(Map<String, String> fontes) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em compila(").append(fontes.keySet()).append(")").toString());
		}
		KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		for (Map.Entry<String, String> fonte : fontes.entrySet()) {
			ResourceType tipo = ResourceType.determineResourceType(fonte.getKey());
			builder.add(ResourceFactory.newByteArrayResource(fonte.getValue().getBytes(StandardCharsets.UTF_8)), tipo == null ? ResourceType.DRL : tipo);
			if (builder.hasErrors()) {
				throw new RuleException(new StringBuilder("Erro ao compilar a regra ").append(fonte.getKey()).append(": ").append(builder.getErrors()).toString());
			}
		}
		KnowledgeBase base = KnowledgeBaseFactory.newKnowledgeBase();
		base.addKnowledgePackages(builder.getKnowledgePackages());
		return new RegraDrools(base);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<T> executa(Regra regra, String chamada, Map<String, Object> dados) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em executa(").append(chamada).append(", ").append(dados.keySet()).append(")").toString());
		}
		StatefulKnowledgeSession sessao = ((RegraDrools) regra).base.newStatefulKnowledgeSession();
		try {
			for (Map.Entry<String, Object> dado : dados.entrySet()) {
				if (dado.getKey().startsWith(PREFIXO_GLOBAL)) {
					sessao.setGlobal(dado.getKey().substring(PREFIXO_GLOBAL.length()), dado.getValue());
				} else if (dado.getValue() instanceof Collection) {
					for (Object fato : (Collection<?>) dado.getValue()) {
						sessao.insert(fato);
					}
				} else if (dado.getValue() != null) {
					sessao.insert(dado.getValue());
				}
			}
			sessao.fireAllRules();

			QueryResults resultados = sessao.getQueryResults(chamada);
			Collection<T> retorno = new ArrayList<T>();
			for (QueryResultsRow linha : resultados) {
				retorno.add((T) linha.get(resultados.getIdentifiers()[0]));
			}
			return retorno;
		} finally {
			sessao.dispose();
		}
	}
}
