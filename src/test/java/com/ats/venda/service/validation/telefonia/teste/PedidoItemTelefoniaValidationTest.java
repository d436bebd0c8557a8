package com.ats.venda.service.validation.telefonia.teste;

import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.validation.telefonia.impl.PedidoItemTelefoniaValidationImpl;

import junit.framework.TestCase;

public class PedidoItemTelefoniaValidationTest extends TestCase {

	/**
	 * The expected totals fix the order: the per-unit descontoValor times quantity, then
	 * descontoOperadora and descontoDesoneracao, then the percentage, then descontoSobreTotalItem.
	 */
	public void testCalculaTotalItem() {
		PedidoItemTelefoniaValidationImpl service = new PedidoItemTelefoniaValidationImpl();
		assertCalculaTotalItem(service, 9d, 9.9d, 0d, 0d, 0d, 0d, 0d, 89.1d);
		// 9 × 9.9 = 89.1, minus 1 per unit × 9 = 80.1.
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 0d, 0d, 0d, 0d, 80.1d);
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 50d, 0d, 0d, 0d, 40.05d);
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 50d, 10.03d, 0d, 0d, 30.02d);
		// 150 − 7 − 8 = 135, 12% off gives 118.80, minus 5 gives 113.80. Applying the percentage
		// first would give 112.
		assertCalculaTotalItem(service, 1d, 150d, 0d, 12d, 5d, 7d, 8d, 113.80d);
	}

	private void assertCalculaTotalItem(PedidoItemTelefoniaValidationImpl service, double quantidade, double precoUnit, double descontoValor, double descontoPerc, double descontoTotal, double descontoOperadora, double descontoDesoneracao, double totalEsperado) {
		PedidoItemTelefonia item = new PedidoItemTelefonia();
		item.setQuantidade(quantidade);
		item.setPreco(precoUnit);
		item.setDescontoValor(descontoValor);
		item.setDescontoPerc(descontoPerc);
		item.setDescontoSobreTotalItem(BigDecimalUtil.currency(Double.valueOf(descontoTotal)));
		item.setDescontoOperadora(BigDecimalUtil.currency(Double.valueOf(descontoOperadora)));
		item.setDescontoDesoneracao(BigDecimalUtil.currency(Double.valueOf(descontoDesoneracao)));
		// Double equality is exact, with no tolerance.
		assertEquals(Double.valueOf(totalEsperado), service.calculaTotalItem(item));
	}

}
