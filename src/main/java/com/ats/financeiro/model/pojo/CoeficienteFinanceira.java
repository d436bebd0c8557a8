package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.validator.NotNull;

/**
 * Coeficientes para o cálculo de fatoração das duplicatas de uma importação
 * via SPAR. 
 * 
 *
 */
@Entity
public class CoeficienteFinanceira extends PersistentImpl {
	/**
	 * Versão da classe para o ObjectOutputStream.
	 */
	private static final long serialVersionUID = -8006987493496980049L;

	/** @see #getPrazo() */
	private Integer prazo;

	/** @see #getCoeficiente() */
	private Double coeficiente;
	
	/** @see #getCoeficienteReversao() */
	private Double coeficienteReversao;

	/** @see #getPlanoFinanceira() */
	private PlanoFinanceira planoFinanceira;

	/**
	 * Recupera o coeficiente usado para o cálculo de fator sobre a duplicata 
	 * afim de facilitar a representação dos valores.<br>
	 * <code>valorCoef = round(valorDup / coeficiente)</code>
	 * <code>valorDup = valorCoef * coeficiente</code>
	 * 
	 * @return Coeficiente atual.
	 */
	@NotNull 
	@Column(nullable=false,precision=6,length=10)
	public Double getCoeficiente() {
		// Example: coeficiente 0.0875, duplicate 350.00 gives 350.00 / 0.0875 = 4000, and 4000 *
		// 0.0875 = 350.00. A zero coefficient would divide by zero.
		return coeficiente;
	}

	/**
	 * Atualiza o coeficiente para o cálculo de fator as duplicadas geradas via SPAR.
	 * 
	 * @param coeficiente Novo coeficiente. 
	 */
	public void setCoeficiente(Double coeficiente) {
		this.coeficiente = coeficiente;
	}
	
	/**
	 * Recupera o coeficiente usado para o cálculo de fator sobre a duplicata 
	 * afim de facilitar a representação dos valores na reversão.<br>
	 * <code>VALPAR2=(VALPAR*(COEFR/COEF))</code>
	 * <code>VALCAP2=(VALPAR/(COEFR/COEF)))</code>
	 * 
	 * @return Coeficiente atual.
	 */
	@NotNull 
	@Column(nullable=false,precision=6,length=10)
	public Double getCoeficienteReversao() {
		// Example: COEF 0.05 and COEFR 0.06 give a ratio of 1.2. VALPAR 100 becomes 120 for
		// VALPAR2, and 100 / 1.2 = 83.33 for VALCAP2.
		return coeficienteReversao;
	}

	/**
	 * Atualiza o coeficiente para o cálculo de fator as duplicadas geradas via SPAR.
	 * 
	 * @param coeficienteReversao Novo coeficiente. 
	 */
	public void setCoeficienteReversao(Double coeficienteReversao) {
		this.coeficienteReversao = coeficienteReversao;
	}

	/**
	 * Plano para o qual o coeficiente foi cadastrado. 
	 * 
	 * @return Valor atual.
	 */
	@XmlTransient
	@ManyToOne(fetch=FetchType.LAZY)
	public PlanoFinanceira getPlanoFinanceira() {
		// Lazy and left out of XML output; the plan is reached only through this link.
		return planoFinanceira;
	}

	/**
	 * Atualiza o plano financeira associado com o prazo.
	 * 
	 * @param planoFinanceira Novo valor.
	 */
	public void setPlanoFinanceira(PlanoFinanceira planoFinanceira) {
		this.planoFinanceira = planoFinanceira;
	}

	/**
	 * Valor máximo permitido para um cálculo de juros deste plano.
	 * <p>
	 * Por exemplo: em um plano de até 12x, alguém pede um cálculo
	 * de juros para 100 parcelas. Este valor máximo informa até 
	 * onde a curva de risco deve dispor para o plano.
	 * <p>
	 * @return Valor atual.
	 */
	@NotNull @Column(nullable = false)
	public Integer getPrazo() {
		// Caps the number of installments the plan's risk curve covers. Required both by the
		// validator and by the schema.
		return prazo;
	}

	/**
	 * Atualiza o valor máximo permitido para um cálculo de juros
	 * neste plano.
	 * <p>
	 * @param prazo Novo valor.
	 */
	public void setPrazo(Integer prazo) {
		this.prazo = prazo;
	}
}
