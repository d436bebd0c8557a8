/*
 * Converts a quantity and unit price from an item's own unit into another unit of that item while
 * keeping the line's total value, and passes existence and lookup queries through to the unit DAO.
 * The Number overload first normalizes both inputs with BigDecimalUtil.quantity and unitaryPrice,
 * then delegates to the BigDecimal overload, which does the actual conversion.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.dao.itemestoque.UnidadeItemDAO;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

public class UnidadeItemBOImpl<Pojo extends UnidadeItem> extends GenericBO<Pojo, Long> implements UnidadeItemBO<Pojo> {

	private static final long serialVersionUID = -8238227176354094441L;

	private static final Logger logger = Logger.getLogger(UnidadeItemBOImpl.class);

	@Override
	public QuantidadeConvertidaUnidade converteQuantidadePreco(final Item item, final Pojo unidadeItemDestino, final Number qtd, final Number precoUnit) {
		return converteQuantidadePreco(item, unidadeItemDestino, BigDecimalUtil.quantity(qtd), BigDecimalUtil.unitaryPrice(precoUnit));
	}

	@Override
	public QuantidadeConvertidaUnidade converteQuantidadePreco(final Item item, final Pojo unidadeItemDestino, final BigDecimal qtd, final BigDecimal precoUnit) {
		// A null item gives a null origin unit, so any non-null destination falls through to the
		// conversion path.
		final Pojo unidadeItemOrigem = item == null ? null : (Pojo) item.getUnidade();

		// No destination, or the same unit as the item's: values are returned unconverted, with
		// the origin unit reloaded through busca, or null if there is none.
		if (unidadeItemDestino == null || unidadeItemDestino.equals(unidadeItemOrigem)) {
			return new QuantidadeConvertidaUnidade(unidadeItemOrigem == null ? null : (UnidadeItem) busca(unidadeItemOrigem), qtd, precoUnit);
		}

		// A zero quantity skips the conversion and returns a result built only from the reloaded
		// destination unit.
		if (BigDecimalUtil.isZero(qtd)) {
			return new QuantidadeConvertidaUnidade(busca(unidadeItemDestino));
		}
		// A null or zero conversion factor would divide by zero below, so a warning is logged and
		// the original quantity and price are returned tagged with the destination unit.
		if (NullUtil.doubleNotNull(unidadeItemDestino.getFatorConversao()) == 0.0) {
			logger.warn("Não há fator de conversão para a unidade " + (unidadeItemDestino.getUnidade() != null ? unidadeItemDestino.getUnidade().getUnidade() : null));
			return new QuantidadeConvertidaUnidade(unidadeItemDestino, qtd, precoUnit);
		}
		BigDecimal qtdConvertido;
		// The destination's Unidade must be non-null here. Example: 2 units with factor 12 and
		// MULTIPLICA gives 24, while any other setting divides and gives 0.1667 before quantity
		// rounding.
		if (unidadeItemDestino.getUnidade().getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
			qtdConvertido = BigDecimalUtil.quantity(qtd.doubleValue() * unidadeItemDestino.getFatorConversao());
		} else {
			qtdConvertido = BigDecimalUtil.quantity(qtd.doubleValue() / unidadeItemDestino.getFatorConversao());
		}

		// The price is derived so that the total is preserved. Example: 2 at 6.00 is 12.00; for 24
		// converted units, 12.00 / 24 gives 0.50, rounded half-up.
		final BigDecimal valorTotal = qtd.multiply(precoUnit);
		// Quando a quantidade convertida for 0, o preço unitário convertido é zero.
		final BigDecimal valorConvertido = BigDecimalUtil.isZero(qtdConvertido) ? BigDecimalUtil.VALOR_UNITARIO_ZERO
				: BigDecimalUtil.unitaryPrice(valorTotal.divide(qtdConvertido, RoundingMode.HALF_UP));

		return new QuantidadeConvertidaUnidade(unidadeItemDestino, qtdConvertido, valorConvertido);
	}

	@Override
	public void inicializaParaExibicao(final Pojo unidadeItem) {
		if (unidadeItem == null) {
			return;
		}
		if (unidadeItem.getUnidade() != null) {
			// The result is discarded; the call only reads the unit so it is loaded before
			// display.
			unidadeItem.getUnidade().getDescricao();
		}
	}

	@Override
	public boolean existeMovimentoUnidadeItem(final Pojo unidadeItem) {
		return ((UnidadeItemDAO) getDao()).existeMovimentoUnidadeItem(unidadeItem);
	}

	@Override
	public boolean existeReferenciaUnidadeItem(final Pojo unidadeItem) {
		// A blank reference skips the DAO query and always counts as not referenced.
		if (!NullUtil.isEmpty(unidadeItem.getReferencia())) {
			return ((UnidadeItemDAO) getDao()).existeReferenciaUnidadeItem(unidadeItem);
		}
		return false;
	}

	@Override
	public Pojo buscaUnidadeItem(final Long itemId) {
		return (Pojo) ((UnidadeItemDAO) getDao()).buscaUnidadeItem(itemId);
	}

}
