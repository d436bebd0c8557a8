package com.ats.basico.model.pojo.imposto;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * IPI: percentual da base, alíquota e valor. Os getters repetem os de Imposto para que o Hibernate mapeie as colunas, que ele não procura numa superclasse @Embeddable.
 */
@Embeddable
public class IPI extends Imposto {

	private static final long serialVersionUID = 1873925231277080686L;

	@Override
	@Column(scale = 2, precision = 10)
	public BigDecimal getBasePerc() {
		return super.getBasePerc();
	}

	@Override
	public void setBasePerc(BigDecimal basePerc) {
		super.setBasePerc(basePerc);
	}

	@Override
	@Column(scale = 2, precision = 10)
	public BigDecimal getAliquota() {
		return super.getAliquota();
	}

	@Override
	public void setAliquota(BigDecimal valor) {
		super.setAliquota(valor);
	}

	@Override
	@Column(scale = 2, precision = 10)
	public BigDecimal getValor() {
		return super.getValor();
	}

	@Override
	public void setValor(BigDecimal valor) {
		super.setValor(valor);
	}
}
