package com.ats.efd.service.conteudo.mercadoria.ecf.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC410RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC460RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC470RegistroEFD;
import com.ats.efd.service.conteudo.mercadoria.ecf.ReducaoZConteudoArquivoEFDService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ReducaoZConteudoArquivoEFDServiceTest extends TestCase {

	private Mockery mockery;
	private ClasseTestada classeTestada;

	private ItemBO<Item> itemBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();

		classeTestada = new ClasseTestada();

		itemBO = mockery.mock(ItemBO.class);
		classeTestada.setItemBO(itemBO);
	}

	/**
	 * The ECF rate (18) must win over the plain ICMS rate (10).
	 */
	public void testObtemAliquotaICMS() {
		PedidoItem pedIt = new PedidoItem();

		ComplementoECFItem complementoECFItem = new ComplementoECFItem();
		complementoECFItem.setAliquotaICMS(10d);
		complementoECFItem.setAliquotaICMSECF(18d);

		pedIt.setComplemento(complementoECFItem);

		BigDecimal aliquota = classeTestada.obtemAliquotaICMS(pedIt);

		assertEquals(BigDecimalUtil.currency(new BigDecimal(18)), aliquota);
	}

	/**
	 * A zero rated total with quantity 1 is expected to come out as 0.01 in the C470 item value.
	 */
	public void testMontaItensCupomFiscal() {

		CupomFiscal cupom = new CupomFiscal();
		cupom.setItens(new HashSet<>());

		final PedidoItem itemCupom = new PedidoItem();
		itemCupom.setItem(new Item());
		itemCupom.setTotalItemRateado(0d);
		itemCupom.setQuantidade(1d);
		itemCupom.setQuantidadeConvertida(1d);

		cupom.getItens().add(itemCupom);
		cupom.setFilial(new Filial());
		cupom.setPessoa(new Cliente());
		cupom.setCancelado(false);

		PessoaDecorator filialDec = new PessoaDecorator(cupom.getFilial());
		PessoaDecorator clieDecorator = new PessoaDecorator(cupom.getPessoa());

		mockery.checking(new Expectations() {
			{
				allowing(itemBO).busca(itemCupom.getItem());
				will(returnValue(itemCupom.getItem()));
			}
		});

		List<RegistroC470RegistroEFD> regs = classeTestada.montaItensCupomFiscal(cupom, filialDec, clieDecorator);
		RegistroC470RegistroEFD regProcessado = regs.iterator().next();

		assertEquals(BigDecimalUtil.currency(new BigDecimal(0.01)), regProcessado.getValorItem());

	}
	
	/**
	 * Ties must go to the even last digit: 12.865 gives 12.86, 12.875 gives 12.88 and 667.485
	 * gives 667.48. Non-ties round normally.
	 */
	public void testArredondaValorBematechMP4000THFI() {

		assertEquals(12.65,classeTestada.arredondaValorBematechMP4000THFI(12.6520));
		assertEquals(12.66,classeTestada.arredondaValorBematechMP4000THFI(12.658));
		assertEquals(12.86, classeTestada.arredondaValorBematechMP4000THFI(12.865));
		assertEquals(12.88, classeTestada.arredondaValorBematechMP4000THFI(12.875));
		assertEquals(58.93, classeTestada.arredondaValorBematechMP4000THFI(58.93497));
		assertEquals(93.59, classeTestada.arredondaValorBematechMP4000THFI(93.58746));
		assertEquals(667.48, classeTestada.arredondaValorBematechMP4000THFI(667.47560));
		assertEquals(667.49, classeTestada.arredondaValorBematechMP4000THFI(667.48560));
		assertEquals(667.48, classeTestada.arredondaValorBematechMP4000THFI(667.48500));

	}

	/**
	 * C410 must receive the sum of the C460 values: PIS 0.65 + 0.05 = 0.70, COFINS 0.95 + 0.25 =
	 * 1.20.
	 */
	public void testTotalizaPisCofins() {

		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();

		RegistroC410RegistroEFD reg = new RegistroC410RegistroEFD();
		reg.setValorPIS(BigDecimalUtil.ZERO);
		reg.setValorCOFINS(BigDecimalUtil.ZERO);
		conteudo.getRegistros().add(reg);

		RegistroC460RegistroEFD reg1 = new RegistroC460RegistroEFD();
		// BigDecimal from a double is inexact, so the assertions compare both sides after currency
		// rounding.
		reg1.setValorPIS(new BigDecimal(0.65));
		reg1.setValorCOFINS(new BigDecimal(0.95));

		conteudo.getRegistros().add(reg1);

		RegistroC460RegistroEFD reg2 = new RegistroC460RegistroEFD();
		reg2.setValorPIS(new BigDecimal(0.05));
		reg2.setValorCOFINS(new BigDecimal(0.25));

		conteudo.getRegistros().add(reg2);

		classeTestada.totalizaPisCofins(conteudo);

		assertEquals(BigDecimalUtil.currency(new BigDecimal(0.7)),
				BigDecimalUtil.currency(((RegistroC410RegistroEFD) conteudo.getRegistros().get(0)).getValorPIS()));

		assertEquals(BigDecimalUtil.currency(new BigDecimal(1.2)),
				BigDecimalUtil.currency(((RegistroC410RegistroEFD) conteudo.getRegistros().get(0)).getValorCOFINS()));

	}

	/**
	 * The overrides only delegate. They make the protected methods callable from this test, which
	 * lives in another package.
	 */
	private static class ClasseTestada extends ReducaoZConteudoArquivoEFDService {

		@Override
		protected BigDecimal obtemAliquotaICMS(PedidoItem item) {
			return super.obtemAliquotaICMS(item);
		}

		@Override
		protected List<RegistroC470RegistroEFD> montaItensCupomFiscal(CupomFiscal cupom, PessoaDecorator filialDec,
				PessoaDecorator clieDecorator) {

			return super.montaItensCupomFiscal(cupom, filialDec, clieDecorator);
		}

		@Override
		protected Double arredondaValorBematechMP4000THFI(Double valor) {
			return super.arredondaValorBematechMP4000THFI(valor);
		}

		@Override
		protected void totalizaPisCofins(ConteudoArquivoEFD conteudo) {
			super.totalizaPisCofins(conteudo);
		}
	}
}
