package com.ats.framework.model.util;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.engine.TypedValue;

/**
 *
 * Factory para criacao de criterios da api Criteria do Hibernate.<br/>
 *
 */
public class AtsCriterionFactory {

	/**
	 * 
	 * Classe base utilizada para permitir que alguns criteriosem junção sejam
	 * visíveis.<br/>
	 * 
	 */
	static protected class VisibleJunctionWrapper implements Criterion, Wrapper<Junction> {

		private static final long serialVersionUID = -4771158258890509903L;

		/**
		 * Every criterion passed to add is recorded here and also forwarded to the wrapped
		 * Junction, so getCriteria() can list them. SQL, typed values and toString all come from
		 * the Junction.
		 */
		private final List<Criterion> criteria = new ArrayList<Criterion>();
		private Junction target;

		public VisibleJunctionWrapper(Junction target) {
			this.target = target;
		}

		public Junction add(Criterion criterion) {
			criteria.add(criterion);
			return getTarget().add(criterion);
		}

		public String getOp() {
			return getTarget().getOp();
		}

		public List<Criterion> getCriteria() {
			return criteria;
		}

		/**
		 * {@inheritDoc}
		 */
		public TypedValue[] getTypedValues(Criteria crit, CriteriaQuery criteriaQuery) throws HibernateException {
			return getTarget().getTypedValues(crit, criteriaQuery);
		}

		/**
		 * {@inheritDoc}
		 */
		public String toSqlString(Criteria crit, CriteriaQuery criteriaQuery) throws HibernateException {
			return getTarget().toSqlString(crit, criteriaQuery);
		}

		@Override
		public Junction getTarget() {
			return target;
		}

		@Override
		public void setTarget(Junction target) {
			// Replacing the target leaves the recorded list unchanged, so getCriteria() still
			// lists what was added before.
			this.target = target;
		}

		@Override
		public String toString() {
			return getTarget().toString();
		}

	}

	/**
	 * Lista de criterios ou criterios visiveis para processamento futuro e
	 * criacao do criterio final.
	 */
	private List<Object> listaCriterios = new ArrayList<Object>();

	/**
	 * Cria e retorna o criterio final que poderá ser utilizado em uma API
	 * Criteria ou Detached Criteria.
	 * 
	 * @return Criterio a ser utilizado.
	 */
	public Criterion criterio() {
		// The root factory joins its entries with AND. Each call builds a new wrapper and Junction
		// from the entries present at that moment, so entries added later show up only in later
		// calls.
		VisibleJunctionWrapper crit = new VisibleJunctionWrapper(Restrictions.conjunction());
		for (Criterion criterion : criterios()) {
			crit.add(criterion);
		}
		return crit;
	}

	/**
	 * Cria e retorna a lista de criterios a serem utilizados em uma API
	 * Criteria ou Detached Criteria.
	 * 
	 * @return Lista de criterios.
	 */
	public Criterion[] criterios() {
		// Sub-factories become criteria only here. That is why conjuncao(), disjuncao() and
		// negacao() can return a sub-factory that is already registered but still being filled.
		List<Criterion> processados = new ArrayList<Criterion>();
		for (Object o : listaCriterios) {
			processados.add(processaCriterio(o));
		}
		return processados.toArray(new Criterion[processados.size()]);
	}

	/**
	 * Adiciona todos os criterios no objeto Criteria fornecido.
	 * 
	 * @param criteria
	 *            Objeto Criteria para ser preenchido.
	 */
	public void preenche(Criteria criteria) {
		// This uses criterios(), not criterio(), so each entry is added separately and Criteria
		// joins them with AND. The OR of a disjuncao() factory and the NOT of a negacao() factory
		// are not applied at this level.
		for (Criterion criterion : criterios()) {
			criteria.add(criterion);
		}
	}

	/**
	 * Verifica se o objeto Factory está vazio.
	 * 
	 * @return Vazio ou não.
	 */
	public boolean vazio() {
		// Counts entries, not resulting criteria: a factory holding only an empty sub-factory is
		// not empty.
		return listaCriterios.isEmpty();
	}

	/**
	 * Cria critério que testa o campo para não ser igual ao valor fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferente(String campo, Object valor) {
		// Overloads are chosen by declared type, so a Persistent held in an Object variable
		// arrives here and is redirected to compare ids.
		if (valor instanceof Persistent) {
			return diferente(campo, (Persistent) valor);
		}
		listaCriterios.add(Restrictions.ne(campo, valor));
		return this;
	}

	/**
	 * Cria critério que testa o ID do persistente para não ser igual ao valor
	 * do ID informado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Persistente do qual será usado o ID para o teste.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferente(String campo, Persistent valor) {
		// valor must not be null because getId() is called on it. For example, campo "cliente"
		// becomes "cliente.id".
		return diferente(campo + ".id", valor.getId());
	}

	/**
	 * Cria critério que testa o campo para não ser igual ao valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferenteOpcional(String campo, Object valor) {
		if (valor != null) {
			return diferente(campo, valor);
		}
		return this;
	}

	/**
	 * Cria critério que testa o campo para não ser igual ao valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferenteOpcional(String campo, Persistent valor) {
		if (valor != null) {
			return diferente(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser igual ao valor fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igual(String campo, Object valor) {
		// Same redirection to an id comparison as in diferente(String, Object).
		if (valor instanceof Persistent) {
			return igual(campo, (Persistent) valor);
		}
		listaCriterios.add(Restrictions.eq(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa o ID do persistente para ser igual ao valor
	 * do ID informado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Persistente do qual será usado o ID para o teste.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igual(String campo, Persistent valor) {
		// valor must not be null. For example, campo "cliente" is compared as "cliente.id".
		return igual(campo + ".id", valor.getId());
	}

	/**
	 * Cria um critério que testa o atributo anoMes do campo para ser igual ao
	 * do valor fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param anoMes
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igual(final String campo, final AnoMes anoMes) {
		// anoMes must not be null. Compares campo + ".anoMes" with the text from getAnoMes(), not
		// with a date.
		return igual(campo + ".anoMes", anoMes.getAnoMes());
	}

	/**
	 * Cria um critério que testa o campo para ser igual ao valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igualOpcional(String campo, Object valor) {
		if (valor != null) {
			return igual(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser igual ao valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igualOpcional(final String campo, final String valor) {
		// Unlike the Object version, this also skips the empty string. A String held in an Object
		// variable goes to the Object version, where "" is still compared.
		if (!NullUtil.isEmpty(valor)) {
			return igual(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser igual ao valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de igualdade.
	 * @param anoMes
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igualOpcional(String campo, AnoMes anoMes) {
		// Skipped when anoMes is null or its text is empty, as AnoMesUtil.isEmpty decides.
		if (!AnoMesUtil.isEmpty(anoMes)) {
			return igual(campo, anoMes);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser menor que o valor fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de menoridade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory menor(String campo, Object valor) {
		listaCriterios.add(Restrictions.lt(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser menor que o valor fornecido
	 * SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de menoridade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory menorOpcional(String campo, Object valor) {
		if (valor != null) {
			return menor(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser menor ou igual que o valor
	 * fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de menor igualdade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory menorIgual(String campo, Object valor) {
		listaCriterios.add(Restrictions.le(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser menor ou igual que o valor
	 * fornecido SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o
	 * critério será ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de menor igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory menorIgualOpcional(String campo, Object valor) {
		if (valor != null) {
			return menorIgual(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser maior que o valor fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de maioridade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory maior(String campo, Object valor) {
		listaCriterios.add(Restrictions.gt(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser maior ou igual que o valor
	 * fornecido.
	 * 
	 * @param campo
	 *            Alvo do teste de maior igualdade.
	 * @param valor
	 *            Valor a ser testado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory maiorIgual(String campo, Object valor) {
		listaCriterios.add(Restrictions.ge(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa o campo para ser maior ou igual que o valor
	 * fornecido SOMENTE se o valor for NÃO NULO. Caso o valor seja NULO, o
	 * critério será ignorado.
	 * 
	 * @param campo
	 *            Alvo do teste de maior igualdade.
	 * @param valor
	 *            Valor a ser testado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory maiorIgualOpcional(String campo, Object valor) {
		if (valor != null) {
			return maiorIgual(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa se o campo possui o valor fornecido,
	 * independente de prefixo ou sufixo.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Texto a ser pesquisado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory semelhante(String campo, String valor) {
		// Wraps the text in % on both sides, so "abc" becomes "%abc%". Any % or _ inside valor are
		// not escaped and keep their LIKE meaning.
		listaCriterios.add(Restrictions.like(campo, "%" + NullUtil.stringNotNull(valor) + "%"));
		return this;
	}

	/**
	 * Cria um critério que testa se o campo possui o valor fornecido,
	 * independente de prefixo ou sufixo SOMENTE se o valor for NÃO NULO. Caso o
	 * valor seja NULO, o critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Texto a ser pesquisado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory semelhanteOpcional(String campo, String valor) {
		// Only null is skipped; an empty string still adds a criterion.
		if (valor != null) {
			return semelhante(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa se o campo possui o valor fornecido,
	 * independente de prefixo ou sufixo. A pesquisa não é sensível a CASE.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Texto a ser pesquisado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory textoSemelhante(String campo, String valor) {
		// ilike ignores case. The pattern is built the same way as in semelhante.
		listaCriterios.add(Restrictions.ilike(campo, "%" + NullUtil.stringNotNull(valor) + "%"));
		return this;
	}

	/**
	 * Cria um critério que testa se o campo possui o valor fornecido,
	 * independente de prefixo ou sufixo SOMENTE se o valor for NÃO NULO. Caso o
	 * valor seja NULO, o critério será ignorado. A pesquisa não é sensível a
	 * CASE.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Texto a ser pesquisado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory textoSemelhanteOpcional(String campo, String valor) {
		// Here an empty string is skipped as well, unlike semelhanteOpcional.
		if (!NullUtil.isEmpty(valor)) {
			return textoSemelhante(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa se o campo inicia-se com o valor fornecido. A
	 * pesquisa não é sensível a CASE.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Texto a ser pesquisado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory textoIniciadoPor(String campo, String valor) {
		// Empty text adds nothing, so this method is already optional. "ab" becomes the pattern
		// "ab%".
		if (NullUtil.isEmpty(valor)) {
			return this;
		}
		listaCriterios.add(Restrictions.ilike(campo, NullUtil.stringNotNull(valor) + "%"));
		return this;
	}

	/**
	 * Cria um critério que testa se um campo é nulo.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory nulo(String campo) {
		listaCriterios.add(Restrictions.isNull(campo));
		return this;
	}

	/**
	 * Cria um critério que testa se um campo NÃO é nulo.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory naoNulo(String campo) {
		listaCriterios.add(Restrictions.isNotNull(campo));
		return this;
	}

	/**
	 * Cria um critério que testa se um campo NÃO é nulo e diferente de vazio.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory naoVazio(String campo) {
		// Both criteria go straight into this factory, so they are ANDed only when this factory
		// joins with AND. Inside a disjuncao() factory they become "not null OR different from
		// empty".
		naoNulo(campo);
		diferente(campo, "");
		return this;
	}

	/**
	 * Cria um critério que testa se um campo é nulo ou vazio.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory vazio(String campo) {
		// The OR lives in its own sub-factory, so it combines with the rest by this factory's
		// operator. Returns this, not the sub-factory.
		disjuncao().nulo(campo).igual(campo, "");
		return this;
	}

	/**
	 * Cria um critério que testa se um campo possui o valor informado ou é
	 * nulo.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valor
	 *            Valor com o qual será comparado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory nuloOuIgual(String campo, Object valor) {
		// The temporary factory only serves to create the disjunction, and the disjunction itself
		// is what gets added. A Persistent valor compares ids.
		listaCriterios.add(new AtsCriterionFactory().disjuncao().nulo(campo).igual(campo, valor));
		return this;
	}

	/**
	 * Cria um critério que testa se um campo em um intervalo de valores,
	 * incluindo os extremos, SOMENTE se um dos valores for NÃO NULO. Caso ambos
	 * os valores sejam NULOS, o critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valorInicial
	 *            Valor inicial da faixa. Pode ser NULO.
	 * @param valorFinal
	 *            Valor final da faixa. Pode ser NULO.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory entreOpcional(String campo, Object valorInicial, Object valorFinal) {
		// Both bounds are inclusive. With only one bound, a single ge or le is used, and both null
		// add nothing. For example, (1, null) gives campo >= 1.
		if ((valorInicial != null) && (valorFinal != null)) {
			listaCriterios.add(Restrictions.between(campo, valorInicial, valorFinal));
		} else if (valorInicial != null) {
			listaCriterios.add(Restrictions.ge(campo, valorInicial));
		} else if (valorFinal != null) {
			listaCriterios.add(Restrictions.le(campo, valorFinal));
		}
		return this;
	}

	/**
	 * Adiciona um critério para que um campo esteja em um período específico
	 * SOMENTE se o período não for nulo. Caso seja nulo, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser testado.
	 * @param periodo
	 *            Período a ser usado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory periodoOpcional(String campo, Periodo periodo) {
		if (periodo != null) {
			// Null dates inside the period are treated by entreOpcional as open bounds.
			return entreOpcional(campo, periodo.getDataInicio(), periodo.getDataFinal());
		}
		return this;
	}

	/**
	 * Adiciona um critério para que um campo de data e hora esteja em um período específico
	 * SOMENTE se o período não for nulo. Caso seja nulo, o critério será
	 * ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser testado.
	 * @param periodo
	 *            Período a ser usado. Se for NULO, o critério será ignorado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory periodoDataHoraOpcional(String campo, Periodo periodo) {
		if (periodo != null) {
			// The upper bound is a strict < against the date from DateUtil.incrementaDia, and is
			// skipped if that is null. Both bounds sit in their own conjunction, so they stay
			// ANDed even when this factory is a disjunction.
			conjuncao().maiorIgualOpcional(campo, periodo.getDataInicio()).menorOpcional(campo, DateUtil.incrementaDia(periodo.getDataFinal()));
			return this;
		}
		return this;
	}

	/**
	 * Adiciona à junção atual um critério para que o campo esteja dentre um
	 * conjunto de valores. A partir da mesma factory pode-se adicionar outros
	 * criterios que serão considerados através da operação E e não a operação
	 * OU aplicada entre os valores. Caso a lista de valores esteja vazia, o
	 * critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valores
	 *            Lista com os valores permitidos.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory dentre(String campo, Collection<?> valores) {
		if (NullUtil.isEmpty(valores)) {
			return this;
		}
		// toArray hands the collection to the varargs overload. A List argument picks this
		// overload, while an array picks the varargs one.
		return dentre(campo, valores.toArray());
	}

	/**
	 * Adiciona à junção atual um critério para que o campo esteja dentre um
	 * conjunto de valores. A partir da mesma factory pode-se adicionar outros
	 * criterios que serão considerados através da operação E e não a operação
	 * OU aplicada entre os valores. Caso a lista de valores esteja vazia, o
	 * critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valores
	 *            Lista com os valores permitidos.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory dentre(String campo, Object... valores) {
		if (NullUtil.isEmpty(valores)) {
			return this;
		}
		// The values are ORed in a sub-factory that joins the rest by this factory's operator.
		// Returns this, so chaining stays on the outer factory. Each value goes through igual, so
		// Persistent values compare ids.
		AtsCriterionFactory subFactory = disjuncao();
		for (Object valor : valores) {
			subFactory.igual(campo, valor);
		}
		return this;
	}

	/**
	 * Adiciona à junção atual um critério para que o campo NÃO esteja dentre
	 * um conjunto de valores. A partir da mesma factory pode-se adicionar
	 * outros criterios que serão considerados através da operação E. Caso a
	 * lista de valores esteja vazia, o critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valores
	 *            Lista com os valores NÃO permitidos.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferente(String campo, Collection<?> valores) {
		if (NullUtil.isEmpty(valores)) {
			return this;
		}
		return diferente(campo, valores.toArray());
	}

	/**
	 * Adiciona à junção atual um critério para que o campo NÃO esteja dentre
	 * um conjunto de valores. A partir da mesma factory pode-se adicionar
	 * outros criterios que serão considerados através da operação E. Caso a
	 * lista de valores esteja vazia, o critério será ignorado.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @param valores
	 *            Lista com os valores NÃO permitidos.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory diferente(String campo, Object... valores) {
		// A call with one value, such as diferente(campo, "x"), resolves to diferente(String,
		// Object), because varargs overloads are considered last.
		if (NullUtil.isEmpty(valores)) {
			return this;
		}
		// O campo deve ser diferente de todos os valores.
		AtsCriterionFactory subFactory = conjuncao();
		// Each value goes through diferente(String, Object), so Persistent values compare ids.
		for (Object valor : valores) {
			subFactory.diferente(campo, valor);
		}
		return this;
	}

	/**
	 * Cria um critério que testa se o campo é verdadeiro.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory verdadeiro(String campo) {
		// true is boxed to Boolean and resolves to igual(String, Object), not to the varargs
		// dentre-style forms.
		return igual(campo, true);
	}

	/**
	 * Cria um critério que testa se o campo é falso.
	 * 
	 * @param campo
	 *            Nome do campo a ser verificado.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory falso(String campo) {
		return igual(campo, false);
	}

	/**
	 * Cria um critério que testa se o campo é verdadeiro ou NULO. Útil para
	 * campos não inicializados.
	 * 
	 * @param campo
	 *            Nome do campo.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory nuloOuVerdadeiro(String campo) {
		return nuloOuIgual(campo, true);
	}

	/**
	 * Cria um critério que testa se o campo é falso ou NULO. Útil para campos
	 * não inicializados.
	 * 
	 * @param campo
	 *            Nome do campo.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory nuloOuFalso(String campo) {
		return nuloOuIgual(campo, false);
	}

	/**
	 * Cria um critério que testa campo1 = campo2. Útil para campos herdados.
	 * 
	 * @param campo1
	 *            Campo à esquerda da igualdade.
	 * @param campo2
	 *            Campo à direita da igualdade.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory igualCampo(String campo1, String campo2) {
		// Both arguments are property names, not values.
		listaCriterios.add(Restrictions.eqProperty(campo1, campo2));
		return this;
	}

	/**
	 * Cria um critério para que campo1 < campo2.
	 * 
	 * @param campo1
	 *            campo à esquerda da comparação.
	 * @param campo2
	 *            Campo à direita da comparação.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory menorQueCampo(String campo1, String campo2) {
		listaCriterios.add(Restrictions.ltProperty(campo1, campo2));
		return this;
	}

	/**
	 * Permiter criar um critério através do SQL. O alias da tabela da
	 * entidade pode ser referenciado pelo placeholder {alias}.
	 * 
	 * @param sql
	 *            SQL para testar.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory restricaoSQL(String sql) {
		// sql goes into the query as written, with no bound parameter values.
		listaCriterios.add(Restrictions.sqlRestriction(sql));
		return this;
	}

	/**
	 * Permite adicionar uma factory específica como se fosse um criterio.
	 * 
	 * @param subFactory
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory adicionaCriterio(AtsCriterionFactory subFactory) {
		// The sub-factory is kept by reference and built only when this factory is built, so
		// criteria added to it later still count. Adding the same one twice repeats its criteria.
		listaCriterios.add(subFactory);
		return this;
	}
	
	/**
	 * Permite adicionar um critério específico.
	 * 
	 * @param crit
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory adicionaCriterio(Criterion crit) {
		listaCriterios.add(crit);
		return this;
	}

	/**
	 * Cria uma factory que gera critérios encadeados pela mesma, ou seja, todos
	 * os critérios em uma mesma factory são usados através da operação lógica E.
	 * 
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory conjuncao() {
		// Returns the new sub-factory, not this, so calls chained after it go into the
		// sub-factory. It is registered before being filled, so even an unfilled one makes vazio()
		// false.
		AtsCriterionFactory subFactory = new AtsCriterionFactory.AtsCriterionConjunctionFactory();
		adicionaCriterio(subFactory);
		return subFactory;
	}

	/**
	 * Cria uma factory que gera critérios encadeados pela mesma, ou seja, todos
	 * os critérios em uma mesma factory são usados através da operação lógica
	 * OU.
	 * 
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory disjuncao() {
		AtsCriterionFactory subFactory = new AtsCriterionFactory.AtsCriterionDisjunctionFactory();
		adicionaCriterio(subFactory);
		return subFactory;
	}

	/**
	 * Cria uma factory que gera critérios encadeados pela mesma, ou seja, todos
	 * os critérios em uma mesma factory são usados através da operação lógica
	 * E, e a factory cria um critério de negação final.
	 * 
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory negacao() {
		// The entries of the sub-factory are ANDed and then negated, so nao().igual(a, x).igual(b,
		// y) means NOT (a = x AND b = y).
		AtsCriterionFactory subFactory = new AtsCriterionFactory.AtsCriterionNegationFactory();
		adicionaCriterio(subFactory);
		return subFactory;
	}

	/**
	 * Cria uma factory que gera critérios encadeados pela mesma, ou seja, todos
	 * os critérios em uma mesma factory são usados através da operação lógica
	 * E, e a factory cria um critério de negação final.<br/>
	 * 
	 * Alias para o método negacao().
	 * 
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory nao() {
		return negacao();
	}

	/**
	 * Método para criar o critério de subqueries que utiliza o Exists.
	 * 
	 * @param dc
	 *            Subquery para inserir no exists.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory existe(DetachedCriteria dc) {
		return adicionaCriterio(Subqueries.exists(dc));
	}

	/**
	 * Método para criar o critério de subqueries que utiliza o Exists associado
	 * a operação de negação.
	 * 
	 * @param dc
	 *            Subquery para inserir no exists.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory naoExiste(DetachedCriteria dc) {
		// Returns this, unlike nao(), so chaining continues on the outer factory.
		nao().existe(dc);
		return this;
	}

	/**
	 * Cria um critério que testa se um registro equivalente do relocionamento
	 * entre pai e filho com base no critério de filtro. Útil para o
	 * relacionamento de entidades herdadas.
	 * 
	 * @param classe
	 *            Classe da entidade filha.
	 * @param aliasFilho
	 *            Alias utilizado para aplicar o filtro.
	 * @param aliasPai
	 *            Alias da entidade pai.
	 * @param filtro
	 *            Filtro a ser aplicado nas entidades filhas.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory existeEquivalente(Class<?> classe, String aliasFilho, String aliasPai, AtsCriterionFactory filtro) {
		// The subquery over classe is correlated to the outer query by equal ids between
		// aliasFilho and aliasPai. aliasPai must name an alias that exists in the outer query.
		final DetachedCriteria det = DetachedCriteria.forClass(classe, aliasFilho).setProjection(Projections.property(aliasFilho + ".id"))
				.add(Property.forName(aliasFilho + ".id").eqProperty(aliasPai + ".id"));
		if (filtro != null) {
			// filtro is built right here, so criteria added to it after this call are ignored,
			// unlike adicionaCriterio(AtsCriterionFactory).
			det.add(filtro.criterio());
		}
		return existe(det);
	}

	/**
	 * Cria um critério que testa se um registro equivalente do relocionamento
	 * entre pai e filho com base no critério de filtro. Útil para o
	 * relacionamento de entidades herdadas.
	 * 
	 * @param classe
	 *            Classe da entidade filha.
	 * @param aliasFilho
	 *            Alias utilizado para aplicar o filtro.
	 * @param aliasPai
	 *            Alias da entidade pai.
	 * @return Factory para encadeamento de criterios.
	 */
	public AtsCriterionFactory existeEquivalente(Class<?> classe, String aliasFilho, String aliasPai) {
		return existeEquivalente(classe, aliasFilho, aliasPai, null);
	}

	/**
	 * Método interno que processa uma entrada de critério. Ele pode ser tanto
	 * um critério normal, como uma factory.
	 * 
	 * @param o
	 *            Critério ou factory de critérios.
	 * @return Critério final processado.
	 */
	protected Criterion processaCriterio(Object o) {
		if (o instanceof AtsCriterionFactory) {
			AtsCriterionFactory subFactory = (AtsCriterionFactory) o;
			return subFactory.criterio();
		}
		// Entries are only ever Criterion or AtsCriterionFactory instances, since every adding
		// method passes one of those.
		return (Criterion) o;
	}

	/**
	 * Método interno para forçar a criação do criterio final em formato String
	 * usando o método criterio().
	 * 
	 * @return String que ilustra o critério.
	 */
	@Override
	public String toString() {
		// Builds the whole criterion tree again on each call.
		return criterio().toString();
	}

	/**
	 * 
	 * <u>Descrição do tipo:</u> Factory secundária específica para criar uma
	 * conjunção, ou seja, uma lista de critérios que serão ligados
	 * atravez da operação lógica E.<br/>
	 * 
	 * @see AtsCriterionFactory#criterio()
	 * 
	 */
	static protected class AtsCriterionConjunctionFactory extends AtsCriterionFactory {

	}

	/**
	 * 
	 * <u>Descrição do tipo:</u> Factory secundária específica para criar uma
	 * disjunção, ou seja, uma lista de critérios que serão ligados
	 * atravez da operação lógica OU.<br/>
	 * 
	 * @see AtsCriterionFactory#criterio()
	 * 
	 */
	static protected class AtsCriterionDisjunctionFactory extends AtsCriterionFactory {

		@Override
		public Criterion criterio() {
			// Same as the root criterio(), but the entries are joined with OR.
			VisibleJunctionWrapper crit = new VisibleJunctionWrapper(Restrictions.disjunction());
			for (Criterion criterion : criterios()) {
				crit.add(criterion);
			}
			return crit;
		}

	}

	/**
	 * 
	 * <u>Descrição do tipo:</u> Factory secundária específica para criar uma
	 * negação, ou seja, uma lista de critérios que serão ligados atravez da
	 * operação lógica E e o critério final negado.<br/>
	 * 
	 * @see AtsCriterionFactory#criterio()
	 * 
	 */
	static protected class AtsCriterionNegationFactory extends AtsCriterionFactory {

		@Override
		public Criterion criterio() {
			// super.criterio() ANDs the entries, so the NOT applies to the whole conjunction
			// rather than to each entry.
			return Restrictions.not(super.criterio());
		}

	}

}
