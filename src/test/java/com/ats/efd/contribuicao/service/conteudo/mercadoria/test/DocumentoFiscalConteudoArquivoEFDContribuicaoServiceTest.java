/*
 * Unit-tests steps of the fiscal-document EFD Contribuições service without mocks. The steps
 * covered are summarising daily PIS and COFINS rows into C481 and C485 records, adjusting item and
 * header ICMS/ST values, and building C170 item records. Most steps are reached through
 * ClasseTestada, which redeclares them as protected in this package. geraC170 is instead invoked
 * by reflection. Each test builds plain objects, calls one step and checks the fields it should
 * set.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC481RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC485RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.mercadoria.DocumentoFiscalConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.util.BigDecimalUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
	 * Each round passes two rows for the same item code and CST, and only the first record
	 * returned is checked.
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

		// With CST 008 and a zero rate, the expected PIS base is zero even though the two rows
		// total 150.00.
		assertEquals(BigDecimalUtil.ZERO,
				retorno.iterator().next().getValorBaseCalculoPis());

		resumoPis = new ArrayList<ResumoDiarioItemPisCofins>();
		ResumoDiarioItemPisCofins resumo3 = new ResumoDiarioItemPisCofins();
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

		// With CST 001 and a 0.65 rate, the base is expected to be the sum 100.00 + 50.00 = 150.
		// BigDecimal.equals also compares scale, so the result must carry scale 0 to match new
		// BigDecimal(150).
		retorno = service.processaResumoPis(resumoPis);

		assertEquals(new BigDecimal(150),
				retorno.iterator().next().getValorBaseCalculoPis());
	}

	/**
	 * Mirrors testProcessaResumoPis for COFINS. It expects a zero base for CST 008 at a zero rate
	 * and a summed base of 150 for CST 001.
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
	 * An item with CST 060 and the zeraSTNotaEntrada flag set is expected to have both its ICMS
	 * and ST rates cleared from 50 to 0.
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
	 * The single C170's ICMS and ST bases of 50 are expected to reach the C100 header unchanged
	 * for an NF_ENTRADA document.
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
	 * An output note with one CST 000 item whose ICMS base is 100.00 and ST base 30.00: the C170
	 * carries both bases.
	 */
	@SuppressWarnings("unchecked")
	public void testeGeraC170CopiaIcmsEST() throws Exception {
		ItemNota item = new ItemNota();
		item.setItem(new Item());
		item.setQuantidade(BigDecimal.ONE);
		item.setPreco(BigDecimal.TEN);
		item.setUnidade(new UnidadeItem());
		item.getUnidade().setUnidade(new Unidade());
		item.setCst(new CST());
		item.getCst().setCodigoCST("000");
		item.setCfop(new CFOP());
		item.getCfop().setCfop("5102");
		// Setting the value of all five taxes to zero leaves the ICMS and ST bases as the only
		// figures that vary.
		for (ImpostoItemNota imposto : new ImpostoItemNota[] { item.getIcm(), item.getSt(), item.getIpi(), item.getPis(), item.getCofins() }) {
			imposto.setValor(BigDecimal.ZERO);
		}
		item.getIcm().setBaseValor(new BigDecimal("100.00"));
		item.getSt().setBaseValor(new BigDecimal("30.00"));
		// The output document has a non-complement operation and the single item as its whole item
		// list.
		DocumentoSaida nf = new DocumentoSaida();
		nf.setOperacao(new OperacaoSaida());
		nf.getOperacao().setId(1L);
		nf.getOperacao().setComplemento(false);
		nf.setItens(Collections.singletonList(item));
		ParametroSpedLivrosFiscais param = new ParametroSpedLivrosFiscais();
		param.setGeral(new ParametroGeralSped());
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		// The parameters are stored in the content's context, keyed by their class.
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, param);

		// geraC170 is not redeclared in ClasseTestada. It is therefore looked up on the service
		// class itself and opened with setAccessible before being invoked on the test instance.
		Method gera = DocumentoFiscalConteudoArquivoEFDContribuicaoService.class.getDeclaredMethod("geraC170",
				ConteudoArquivoEFDContribuicao.class, DocumentoFiscal.class);
		gera.setAccessible(true);
		// One item goes in, so the first entry of the returned C170 list is the record under test.
		RegistroC170RegistroEFDContribuicao reg = ((List<RegistroC170RegistroEFDContribuicao>) gera.invoke(service, conteudo, nf)).get(0);

		assertEquals(100., reg.getValorBaseIcms());
		assertEquals(30., reg.getValorBaseST());
	}
	
	
	
	/**
	 * Redeclares four protected steps so this test class can call them, binding the document type
	 * to DocumentoFiscal. Each step delegates to the superclass unchanged.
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
