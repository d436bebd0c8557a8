package com.ats.financeiro.service.template;

import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.TipoSituacaoDocumentoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.service.template.annotation.TemplateFunction;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;

/**
 * Define funcoes para templates do modulo
 * financeiro.
 * <p>Necessita que as seguintes propriedades
 * sejam injetadas:</p>
 * <dl>
 * <dt>centroCustoBO</dt><dd>instancia de implementacao
 * da interface CentroCustoBO</dd>
 * <dt>creditoBO</dt><dd>instancia de implementacao
 * da interface {@link CreditoBO}</dd>
 * </dl>
 * 
 */
@TemplateFunctionDefinition(scope="Financeiro")
public class FinanceiroTemplateFunctionDefinition {

	private CentroCustoBO<CentroCusto> centroCustoBO;
	private CreditoBO<Credito> creditoBO;

	@TemplateFunction
	/**
	 * Lista as situacoes em aberto no formato usado para referenciar situacoes
	 * de documentos no template.
	 * @return nomes qualificados das situacoes separados por virgula
	 */
	public String listaSituacoesAberto() {
		// Stays null until the first entry, so a comma is written only between entries and never
		// before the first one.
		StringBuilder sb = null;
		for (TipoSituacaoDocumento ts : TipoSituacaoDocumentoUtil
				.getSituacoesAberto()) {
			if (sb == null)
				sb = new StringBuilder();
			else
				sb.append(',');
			// Each entry is the runtime class name of the constant, a dot and the constant name,
			// matching how situations are referenced in templates.
			sb.append(ts.getClass().getName()).append('.').append(ts.name());
		}
		return sb.toString();
	}

	@TemplateFunction
	/**
	 * Descreve o objeto de origem do credito identificado.
	 * @param origem objeto de relacao de origem do credito
	 * @return descricao do objeto ou <code>Origem desconhecida.</code>
	 * caso a descricao nao possa ser recuperada
	 */
	public String descreveCredito(RelacionaCredito origem) {
		DescricaoObjeto<?> descr = getCreditoBO().descreveOrigem(origem);
		// A null description falls back to the fixed text instead of failing the template.
		return descr != null ? descr.getDescricao() : "Origem desconhecida.";
	}

	/**
	 * Formata o codigo do centro de custo conforme mascara configurada no sistema.
	 * @param codigo codigo do centro de custo
	 * @return codigo formatado
	 */
	public String formataCodigoCentroCusto(String codigo) {
		return getCentroCustoBO().aplicaMascara(codigo);
	}

	/**
	 * Recuperar instancia implementando {@link CentroCustoBO}.
	 * @return instancia dessa interface
	 */
	public CentroCustoBO<CentroCusto> getCentroCustoBO() {
		// Access goes through this getter so a missing injection surfaces as a
		// ConfigurationException at first use rather than a NullPointerException.
		if (this.centroCustoBO == null)
			throw new ConfigurationException(
					"BO de centro de custo não informado.");
		return centroCustoBO;
	}

	/**
	 * Associar instancia implementando {@link CentroCustoBO}.
	 * @param centroCustoBO instancia dessa interface
	 */
	public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
		this.centroCustoBO = centroCustoBO;
	}

	/**
	 * Recuperar instancia implementando {@link CreditoBO}.
	 * @return instancia dessa interface
	 */
	public CreditoBO<Credito> getCreditoBO() {
		// Same rule as for centroCustoBO: a missing injection fails here at first use.
		if (this.creditoBO == null)
			throw new ConfigurationException(
					"BO de crédito não informado.");
		return creditoBO;
	}

	/**
	 * Associar instancia implementando {@link CreditoBO}.
	 * @param creditoBO instancia dessa interface
	 */
	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

}
