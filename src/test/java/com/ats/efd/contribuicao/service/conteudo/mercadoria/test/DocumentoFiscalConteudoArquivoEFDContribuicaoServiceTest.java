package com.ats.efd.contribuicao.service.conteudo.mercadoria.test;

import com.ats.basico.model.pojo.CST;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC481RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC485RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.mercadoria.DocumentoFiscalConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

public class DocumentoFiscalConteudoArquivoEFDContribuicaoServiceTest
		extends TestCase {

	private ClasseTestada service;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		service = new ClasseTestada();
	}

	/**
	 * Both rows share item code, CST 008 and a zero rate. The first register's PIS base must stay
	 * zero even though the item totals add up to 150.
	 */
	public void testProcessaResumoPis() {
		Collection<ResumoDiarioItemPisCofins> resumoPis = new ArrayList<ResumoDiarioItemPisCofins>();

		ResumoDiarioItemPisCofins resumo = new ResumoDiarioItemPisCofins();
		resumo.setAliquota(BigDecimalUtil.ZERO);
		resumo.setValorTotalItem(100.0);
		resumo.setCodigoItem("00000123");
		resumo.setCst("008");

		resumoPis.add(resumo);

		ResumoDiarioItemPisCofins resumo2 = new ResumoDiarioItemPisCofins();
		resumo2.setAliquota(BigDecimalUtil.ZERO);
		resumo2.setValorTotalItem(50.0);
		resumo2.setCodigoItem("00000123");
		resumo2.setCst("008");

		resumoPis.add(resumo2);

		Collection<RegistroC481RegistroEFDContribuicao> retorno = service
				.processaResumoPis(resumoPis);

		// BigDecimal.equals also compares scale, so the result must have the same scale as
		// BigDecimalUtil.ZERO.
		assertEquals(BigDecimalUtil.ZERO,
				retorno.iterator().next().getValorBaseCalculoPis());

		resumoPis = new ArrayList<ResumoDiarioItemPisCofins>();
		ResumoDiarioItemPisCofins resumo3 = new ResumoDiarioItemPisCofins();
		// Both rows build the rate the same way, so they carry equal rates and fall into the same
		// group.
		resumo3.setAliquota(new BigDecimal(0.65));
		resumo3.setValorTotalItem(100.0);
		resumo3.setCodigoItem("00000123");
		resumo3.setCst("001");

		resumoPis.add(resumo3);

		ResumoDiarioItemPisCofins resumo4 = new ResumoDiarioItemPisCofins();
		resumo4.setAliquota(new BigDecimal(0.65));
		resumo4.setValorTotalItem(50.0);
		resumo4.setCodigoItem("00000123");
		resumo4.setCst("001");

		resumoPis.add(resumo4);

		retorno = service.processaResumoPis(resumoPis);

		// The first register must hold 100 + 50 = 150, so rows with the same code, CST and rate
		// are summed into it. new BigDecimal(150) has scale 0, and equals fails on any other
		// scale.
		assertEquals(new BigDecimal(150),
				retorno.iterator().next().getValorBaseCalculoPis());
	}

	/**
	 * Mirrors the PIS test for COFINS: zero base under CST 008 with a zero rate, and a base of 100
	 * + 50 = 150 under CST 001.
	 */
	public void testProcessaResumoCofins() {
		Collection<ResumoDiarioItemPisCofins> resumoCofins = new ArrayList<ResumoDiarioItemPisCofins>();

		ResumoDiarioItemPisCofins resumo = new ResumoDiarioItemPisCofins();
		resumo.setAliquota(BigDecimalUtil.ZERO);
		resumo.setValorTotalItem(100.0);
		resumo.setCodigoItem("00000123");
		resumo.setCst("008");

		resumoCofins.add(resumo);

		ResumoDiarioItemPisCofins resumo2 = new ResumoDiarioItemPisCofins();
		resumo2.setAliquota(BigDecimalUtil.ZERO);
		resumo2.setValorTotalItem(50.0);
		resumo2.setCodigoItem("00000123");
		resumo2.setCst("008");

		resumoCofins.add(resumo2);

		Collection<RegistroC485RegistroEFDContribuicao> retorno = service
				.processaResumoCofins(resumoCofins);

		assertEquals(BigDecimalUtil.ZERO,
				retorno.iterator().next().getValorBaseCalculoCofins());

		resumoCofins = new ArrayList<ResumoDiarioItemPisCofins>();
		ResumoDiarioItemPisCofins resumo3 = new ResumoDiarioItemPisCofins();
		resumo3.setAliquota(new BigDecimal(0.65));
		resumo3.setValorTotalItem(100.0);
		resumo3.setCodigoItem("00000123");
		resumo3.setCst("001");

		resumoCofins.add(resumo3);

		ResumoDiarioItemPisCofins resumo4 = new ResumoDiarioItemPisCofins();
		resumo4.setAliquota(new BigDecimal(0.65));
		resumo4.setValorTotalItem(50.0);
		resumo4.setCodigoItem("00000123");
		resumo4.setCst("001");

		resumoCofins.add(resumo4);

		retorno = service.processaResumoCofins(resumoCofins);

		assertEquals(new BigDecimal(150),
				retorno.iterator().next().getValorBaseCalculoCofins());
	}
	
	/**
	 * With CST 060 on the item and zeraSTNotaEntrada set, both the ICMS and ST rates must drop
	 * from 50 to 0.
	 */
	public void testeAjustaImpostos() {
		RegistroC170RegistroEFDContribuicao reg = new RegistroC170RegistroEFDContribuicao();
		ItemNota item = new ItemNota();
		ParametroSpedLivrosFiscais param = new ParametroSpedLivrosFiscais();
		item.setCst(new CST());
		item.getCst().setCodigoCST("060");
		param.setGeral(new ParametroGeralSped());
		param.getGeral().setZeraSTNotaEntrada(true);
		reg.setAliquotaIcms(50.);
		reg.setAliquotaST(50.);
		service.ajustaImpostos(reg , item, param);
		assertEquals(true, reg.getAliquotaIcms() == 0. && reg.getAliquotaST() == 0.);
	}

	/**
	 * An entry invoice with a single item whose ICMS and ST bases are 50 each. The header bases
	 * must end up as that item's 50 and 50.
	 */
	public void testeAjustaImpostosCabecalho() {
		List<RegistroC170RegistroEFDContribuicao> listItem = new ArrayList<RegistroC170RegistroEFDContribuicao>();
		RegistroC100RegistroEFDContribuicao reg = new RegistroC100RegistroEFDContribuicao();
		DocumentoFiscal nf = new DocumentoFiscal();
		listItem.add(new RegistroC170RegistroEFDContribuicao());
		listItem.iterator().next().setValorBaseST(50.);
		listItem.iterator().next().setValorBaseIcms(50.);
		nf.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
		service.ajustaImpostosCabecalho(listItem, reg , nf);
		assertEquals(true, reg.getValorBaseST() == 50 && reg.getValorBaseIcms() == 50);
	}
	
	
	
	/**
	 * The overrides only call super. They exist so this package can reach the protected methods
	 * under test.
	 */
	private static class ClasseTestada
			extends
			DocumentoFiscalConteudoArquivoEFDContribuicaoService<DocumentoFiscal> {

		@Override
		protected Collection<RegistroC481RegistroEFDContribuicao> processaResumoPis(
				Collection<ResumoDiarioItemPisCofins> resumoPis) {
			return super.processaResumoPis(resumoPis);
		}

		@Override
		protected Collection<RegistroC485RegistroEFDContribuicao> processaResumoCofins(
				Collection<ResumoDiarioItemPisCofins> resumoCofins) {
			return super.processaResumoCofins(resumoCofins);
		}

		@Override
		protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFDContribuicao> listItem, RegistroC100RegistroEFDContribuicao reg, DocumentoFiscal nf) {
			super.ajustaImpostosCabecalho(listItem, reg, nf);
		}
		
		@Override
		protected void ajustaImpostos(RegistroC170RegistroEFDContribuicao reg, ItemNota item, ParametroSpedLivrosFiscais param) {
			super.ajustaImpostos(reg, item, param);
		}

	}
}
