/*
 * JUnit 3 tests for the cupom fiscal eletrônico EFD service, using jMock mocks for the SAT, CFe,
 * configuration and decorator collaborators. setUp creates fresh mocks, injects them into
 * ClasseTestada and prepares two configurations that differ only in file profile (A or B). Each
 * test builds a single-cupom fixture with getCfes, calls one generation method against an empty
 * ConteudoArquivoEFD and checks fields of the first record produced. Tests that need configuration
 * put it in the content context and also let the configuration mock return it.
 */
package com.ats.efd.service.conteudo.mercadoria.cfe.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.pojo.ComplementoCFe;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC800RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC850RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC860RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC890RegistroEFD;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.efd.service.conteudo.mercadoria.cfe.CupomFiscalEletronicoConteudoArquivoEFDService;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CupomFiscalEletronicoConteudoArquivoEFDServiceTest extends TestCase {
	/**
	 * Declared as the nested subclass so the protected generation methods it overrides can be
	 * called from this test.
	 */
	private ClasseTestada			          service;
	private Mockery 				          mockery;
	private InformacaoSATBO<InformacaoSAT> satBO;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cfeBO;
	private SpedConfiguracaoService spedConfiguracaoService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;	
	private InformacaoSAT sat;
	private ParametroSpedLivrosFiscais      configB;
	private ParametroSpedLivrosFiscais      configA;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// A new Mockery each test keeps expectations from leaking between tests; each test
		// registers only what its path needs.
		mockery 			             = new Mockery(); 
		service     		             = new ClasseTestada();
		satBO       	                 = mockery.mock(InformacaoSATBO.class);
		cfeBO       	                 = mockery.mock(CupomFiscalEletronicoBO.class);
		decoratorFactory    		     = mockery.mock(DecoratorFactory.class);
		spedConfiguracaoService          = mockery.mock(SpedConfiguracaoService.class);
		service.setCupomFiscalEletronicoBO(cfeBO);
		service.setInformacaoSATBO(satBO);		
		service.setDecoratorFactory(decoratorFactory);
		service.setSpedConfiguracaoService(spedConfiguracaoService);
		// Same id and serial as the InformacaoSAT that montaCfe attaches to the cupom, so the SAT
		// returned by the mocked buscaTodos lines up with the fixture.
		sat = new InformacaoSAT();
		sat.setId(4586L);
		sat.setNumeroSerie("000000159");
		// configB (profile B) is used by testGeraC860, configA (profile A) by testGeraC800 and
		// testGeraC800SemInformacaoSAT.
		this.configB = new ParametroSpedLivrosFiscais();
		this.configB.setGeral(new ParametroGeralSped());
		this.configB.getGeral().setPerfilArquivo(PerfilArquivoEFD.PERFIL_B);		
		this.configA = new ParametroSpedLivrosFiscais();
		this.configA.setGeral(new ParametroGeralSped());
		this.configA.getGeral().setPerfilArquivo(PerfilArquivoEFD.PERFIL_A);		
	}

	public void testGeraC800(){
		mockery.checking(new Expectations() {
			{
				// allowing permits any number of calls, including none, so the test does not fail
				// if the service takes the configuration from the context instead.
				allowing(spedConfiguracaoService).carrega(with(any(Filial.class)));will(returnValue(configA));	
			}
		});	
		Collection<CupomFiscalEletronico> cfes = getCfes();
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();	
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, this.configA);
		service.geraC800(conteudo, cfes);
		
		// Expected values trace to the fixture: number from numeroCupomSat "000123", key from the
		// complement's chaveAcesso, and serial "000000159" from the cupom's InformacaoSAT.
		assertEquals(((RegistroC800RegistroEFD)conteudo.getRegistros().iterator().next()).getNumeroCFe(),"000123");
		assertEquals(((RegistroC800RegistroEFD)conteudo.getRegistros().iterator().next()).getChaveAcessoCFe(),"15975326884215795326841593578529637417894561");
		assertEquals(((RegistroC800RegistroEFD)conteudo.getRegistros().iterator().next()).getNumeroSerieEquipamentoSAT(),"000000159");
	}	
	
	/**
	 * A cupom without SAT information still gets its C800, with no SAT serial, instead of
	 * aborting the file.
	 */
	public void testGeraC800SemInformacaoSAT(){
		// No expectations are registered here, so under jMock any call this path makes on a mock
		// fails the test.
		Collection<CupomFiscalEletronico> cfes = getCfes();
		cfes.iterator().next().setInformacaoSAT(null);
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, this.configA);
		service.geraC800(conteudo, cfes);

		RegistroC800RegistroEFD c800 = (RegistroC800RegistroEFD) conteudo.getRegistros().iterator().next();
		assertEquals("000123", c800.getNumeroCFe());
		assertNull(c800.getNumeroSerieEquipamentoSAT());
	}

	public void testGeraC860(){
		mockery.checking(new Expectations() {
			{
				// buscaTodos returns a one-element list holding the SAT built in setUp.
				allowing(satBO).buscaTodos();will(returnValue(CollectionUtil.listOf(sat)));
				allowing(spedConfiguracaoService).carrega(with(any(Filial.class)));will(returnValue(configB));
				
			}
		});	
		 
		
		Collection<CupomFiscalEletronico> cfes = getCfes();
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();	
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, this.configB);
		service.geraC860(conteudo, cfes);
		
		// The expected date is the dataPedido set in montaCfe, 09/06/2017.
		assertEquals(((RegistroC860RegistroEFD)conteudo.getRegistros().iterator().next()).getDataEmissao(),DateUtil.stringParaData("09/06/2017"));
	}	

	public void testMontaC850(){
		Collection<CupomFiscalEletronico> cfes = getCfes();
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();	
		
		// Passes the only cupom of the fixture; no context configuration is set for this call.
		service.montaRegC850(conteudo, CollectionUtil.primeiro(cfes));
		
		// "040" and "5201" come from the CST and CFOP of the single item's complement.
		assertEquals(((RegistroC850RegistroEFD)conteudo.getRegistros().iterator().next()).getCstIcms(),"040");
		assertEquals(((RegistroC850RegistroEFD)conteudo.getRegistros().iterator().next()).getCfop(),"5201");
	}	
	
	public void testMontaC890(){
		Collection<CupomFiscalEletronico> cfes = getCfes();
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();	
		
		// The cast holds because getCfes builds an ArrayList.
		service.montaRegC890(conteudo, (List<CupomFiscalEletronico>) cfes);
		
		assertEquals(((RegistroC890RegistroEFD)conteudo.getRegistros().iterator().next()).getCstIcms(),"040");
		assertEquals(((RegistroC890RegistroEFD)conteudo.getRegistros().iterator().next()).getCfop(),"5201");
	}
	
	/**
	 * Returns a fresh list with exactly one fully populated cupom on every call, so tests may
	 * alter it freely.
	 */
	private Collection<CupomFiscalEletronico> getCfes() {
		Collection<CupomFiscalEletronico> retorno = new ArrayList<>();
		CupomFiscalEletronico cfe = new CupomFiscalEletronico();
		montaCfe(cfe);
		retorno.add(cfe);
		
		return retorno;
	}	
	
	private void montaCfe(CupomFiscalEletronico cfe) {
		cfe.setCodigoPedido(1000123);
		cfe.setDataPedido(DateUtil.stringParaData("09/06/2017"));
		// Item total 40.0 equals the single item's 1 × 40.0 with no discount, while the order
		// total is 50.0.
		cfe.setTotalItens(40.0);
		cfe.setTotalPedido(50.0);
		cfe.setNumeroCupomSat("000123");
		cfe.setComplementoCFe(new ComplementoCFe());
		cfe.getComplementoCFe().setChaveAcesso("15975326884215795326841593578529637417894561");
		cfe.setNumPdv(1);
		cfe.setItens(new HashSet<>());
		// The attached SAT mirrors the one in setUp; testGeraC800SemInformacaoSAT clears it to
		// exercise the missing-SAT path.
		cfe.setInformacaoSAT(new InformacaoSAT());
		cfe.getInformacaoSAT().setId(4586L);
		cfe.getInformacaoSAT().setNumeroSerie("000000159");
		PedidoItem pedItem = new PedidoItem();
		pedItem.setItem(retornaItem());
		pedItem.setQuantidade(1D);
		pedItem.setPreco(40D);
		pedItem.setDescontoPerc(0D);
		pedItem.setDescontoSobreTotalItem(BigDecimalUtil.ZERO);
		pedItem.setDescontoValor(0D);
		// Quantity 1 at price 40 with zero percentage and value discounts gives both total and
		// apportioned total of 40.
		pedItem.setTotalItem(40D);
		pedItem.setTotalItemRateado(40.0);
		
		ComplementoPedidoItemCFe compl = new ComplementoPedidoItemCFe();
		compl.setPis(new PisItem());
		// PIS at 7% on base 40 gives 2.8, matching the value set below.
		compl.getPis().setAliquota(BigDecimalUtil.currency(7));
		compl.getPis().setBaseValor(BigDecimalUtil.currency(40));
		compl.getPis().setCst("004");
		compl.getPis().setValor(BigDecimalUtil.currency(2.8D));
		
		compl.setCofins(new CofinsItem());
		// COFINS at 5% on base 40 gives 2.
		compl.getCofins().setAliquota(BigDecimalUtil.currency(5));
		compl.getCofins().setBaseValor(BigDecimalUtil.currency(40));
		compl.getCofins().setCst("009");
		compl.getCofins().setValor(BigDecimalUtil.currency(2));
		
		compl.setCfop(new CFOP());
		compl.getCfop().setCfop("5201");
		
		compl.setCst(new CST());
		compl.getCst().setCodigoCST("040");
		
		compl.setIcms(new IcmsItem());
		// ICMS at 15% on base 40 gives 6.
		compl.getIcms().setAliquota(BigDecimalUtil.currency(15));
		compl.getIcms().setBaseValor(BigDecimalUtil.currency(40));
		compl.getIcms().setValor(BigDecimalUtil.currency(6));
		
		pedItem.setComplemento(compl);
		
		cfe.getItens().add(pedItem);
		
	}

	private Item retornaItem() {
		Item retorno = new Item();
		
		retorno.setId(5689L);
		retorno.setCodigo("00004567");
		retorno.setDescricao("Testes geração registro.");
		
		return retorno;
	}

	/**
	 * Each override only delegates to super; redeclaring them here makes the protected methods
	 * reachable from the test class in its own package.
	 */
	private static class ClasseTestada extends CupomFiscalEletronicoConteudoArquivoEFDService{	
		@Override
		protected void geraC800(ConteudoArquivoEFD conteudo, Collection<CupomFiscalEletronico> cfes) {
			super.geraC800(conteudo, cfes);
		}	
		
		@Override
		protected void geraC860(ConteudoArquivoEFD conteudo, Collection<CupomFiscalEletronico> cfes) {
			super.geraC860(conteudo, cfes);
		}	
		
		@Override
		protected void montaRegC850(ConteudoArquivoEFD conteudo, CupomFiscalEletronico cfe) {
			super.montaRegC850(conteudo, cfe);
		}
		
		@Override
		protected void montaRegC890(ConteudoArquivoEFD conteudo, List<CupomFiscalEletronico> cfes) {
			super.montaRegC890(conteudo, cfes);
		}
	}
}
