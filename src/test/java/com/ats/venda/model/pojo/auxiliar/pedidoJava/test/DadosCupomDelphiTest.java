/*
 * Builds a fully populated cupom with every nested list filled in, then turns it into XML with
 * XStream and logs the result so the element layout can be inspected. The test makes no
 * assertions, so it passes as long as every setter accepts its value and XStream can walk the
 * whole object graph without throwing. Data flows one way: the header fields are set on the cupom
 * first. Then the items, cheques, convenios, cards, credits and loose instalments are each built
 * in full and attached with one setter call. The aliases must be registered on the XStream
 * instance before toXML is called, because they decide the element names that get written.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava.test;

import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosSerieJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DadosCupomDelphiTest extends TestCase
{
    /**
     * Static SLF4J logger for this class; the generated XML is only visible through it, at info
     * level.
     */
    private static final Logger logger = LoggerFactory.getLogger(DadosCupomDelphiTest.class);

    /**
     * JUnit 3 runs this as a test because the class extends TestCase and the method name starts
     * with "test".
     */
    public void testGeraXML()
    {
        // Header fields get placeholder text so that each one shows up in the XML as an element
        // with readable content. Only the date-time fields get a date-shaped string, and flag
        // fields such as mfAdicional and geraCredito get "S".
        DadosCupomDelphi dados = new DadosCupomDelphi();

        dados.setCodDav("TESTE");
        dados.setCoo("TESTE");
        dados.setCcf("TESTE");
        dados.setDataHoraCupom("01/02/2003 00:00");
        dados.setFilialEcf("TESTE");
        dados.setPdv("TESTE");
        dados.setUsuario("ADMIN");
        dados.setOperador("ADMIN");
        dados.setCancelado("TESTE");
        dados.setMfAdicional("S");
        dados.setTipoECF("TESTE");
        dados.setMarcaECF("TESTE");
        dados.setModeloECF("TESTE");
        dados.setPortaECF("TESTE");
        dados.setVersaoSB("TESTE");
        dados.setDataHoraInstalacaoSB("01/02/2003 00:00");
        dados.setNumeroMaquina("TESTE");
        dados.setNumeroOrdem("TESTE");
        dados.setCodigoNacional("TESTE");
        dados.setFilial("TESTE");
        dados.setGrandeTotal("TESTE");
        dados.setSerialImpressoraEncriptado("TESTE");
        dados.setCodiTotDinheiro("TESTE");
        dados.setDescTotDinheiro("TESTE");
        dados.setCodiTotCheque("TESTE");
        dados.setDescTotCheque("TESTE");
        dados.setCodiTotCartao("TESTE");
        dados.setDescTotCartao("TESTE");
        dados.setCodiTotReceber("TESTE");
        dados.setDescTotReceber("TESTE");
        dados.setCodiTotConvenio("TESTE");
        dados.setDescTotConvenio("TESTE");
        dados.setCodiTotConvenioCred("TESTE");
        dados.setDescTotConvenioCred("TESTE");
        dados.setCodiTotPreDatado("TESTE");
        dados.setDescTotPreDatado("TESTE");
        dados.setCodiTotTicket("TESTE");
        dados.setDescTotTicket("TESTE");
        dados.setCodiTotCredito("TESTE");
        dados.setDescTotCredito("TESTE");
        dados.setCodiTotFinanceira("TESTE");
        dados.setDescTotFinanceira("TESTE");
        dados.setCodiTotRecebimento("TESTE");
        dados.setDescTotRecebimento("TESTE");
        dados.setCodiTotFarmaciaPopular("TESTE");
        dados.setDescTotFarmaciaPopular("TESTE");
        dados.setCodiTotCartafrete("TESTE");
        dados.setDescTotCartaFrete("TESTE");
        dados.setCnpjCpf("TESTE");
        dados.setCodigoClie("TESTE");
        dados.setNome("TESTE");
        dados.setEndereco("TESTE");
        dados.setDataEncerramento("01/02/2003 00:00");
        dados.setGeraCredito("S");
        // All monetary totals are zero here. The XML only needs each double to appear, not to add
        // up, so nothing checks that totalVenda matches the sum of the payment values.
        dados.setTotalVenda(0.0);
        dados.setVlrAcrescimo(0.0);
        dados.setVlrCartao(0.0);
        dados.setVlrCheque(0.0);
        dados.setVlrChequePre(0.0);
        dados.setVlrConvenio(0.0);
        dados.setVlrCredito(0.0);
        dados.setVlrDesconto(0.0);
        dados.setVlrDinheiro(0.0);
        dados.setVlrFinanceira(0.0);
        dados.setVlrFinanLiq(0.0);
        dados.setVlrReceber(0.0);
        dados.setVlrTicket(0.0);
        dados.setVlrTroco(0.0);
        dados.setObs("TESTE");
        dados.setCodVendedor("TESTE");
        dados.setCodVendedor2("TESTE");

        // itens de produtos
        ArrayList<DadosItemJavaImportacaoECF> itens = new ArrayList<DadosItemJavaImportacaoECF>();

        // item 1
        DadosItemJavaImportacaoECF item1 = new DadosItemJavaImportacaoECF();
        // Item 1 is a product (tipoProd "P") with an NCM code and an empty NBS code. It has no
        // serial numbers and has a grade relationship attached further down.
        item1.setAliqICMS(0.0);
        item1.setAliqICMSECF(0.0);
        item1.setAliqISS(0.0);
        item1.setBaseICMS(0.0);
        item1.setBaseISS(0.0);
        item1.setCnae("TESTE");
        item1.setCodNCM("123456");
        item1.setCodNBS("");
        item1.setCodProd("TESTE");
        item1.setCsosn("TESTE");
        item1.setCst("TESTE");
        item1.setCtiss("TESTE");
        item1.setDescProd("TESTE");
        // A null numSerie is left out of the XML, since XStream skips null fields, so items 1 and
        // 2 carry no serial element.
        item1.setNumSerie(null);
        item1.setQtde(0.0);
        item1.setReferencia("TESTE");
        item1.setSituacaoTrib("TESTE");
        item1.setTipoProd("P");
        item1.setUnCompra("TESTE");
        item1.setUnVenda("TESTE");
        item1.setVlrAcre(0.0);
        item1.setVlrDesc(0.0);
        item1.setVlrUnit(0.0);

        // Only item 1 gets a grade relationship, so the XML shows this nested element both present
        // and absent across the items.
        DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade = new DadosRelacionamentoGradeProdutoImportacaoECF();
        relacionamentoGrade.setIdRelacionamentoGrade(new Long(123));
        relacionamentoGrade.setAtivo(true);
        relacionamentoGrade.setDescricao("SAPATO BRANCO 38");
        relacionamentoGrade.setDescricaoCompleta("SAPATO BRANCO 38");
        relacionamentoGrade.setEstoqueMaximo(0.0);
        relacionamentoGrade.setEstoqueMinimo(0.0);
        relacionamentoGrade.setPreco(20.25);
        relacionamentoGrade.setReferencia("123456");
        // Attaching the grade object after its own setters have run means it is complete when
        // serialized; any field left unset would simply be omitted.
        item1.setRelacionamentoGrade(relacionamentoGrade);

        // item 2
        DadosItemJavaImportacaoECF item2 = new DadosItemJavaImportacaoECF();
        // Item 2 mirrors item 1, apart from a different NCM code and having no grade relationship.
        item2.setAliqICMS(0.0);
        item2.setAliqICMSECF(0.0);
        item2.setAliqISS(0.0);
        item2.setBaseICMS(0.0);
        item2.setBaseISS(0.0);
        item2.setCnae("TESTE");
        item2.setCodNCM("123457");
        item2.setCodNBS("");
        item2.setCodProd("TESTE");
        item2.setCsosn("TESTE");
        item2.setCst("TESTE");
        item2.setCtiss("TESTE");
        item2.setDescProd("TESTE");
        item2.setNumSerie(null);
        item2.setQtde(0.0);
        item2.setReferencia("TESTE");
        item2.setSituacaoTrib("TESTE");
        item2.setTipoProd("P");
        item2.setUnCompra("TESTE");
        item2.setUnVenda("TESTE");
        item2.setVlrAcre(0.0);
        item2.setVlrDesc(0.0);
        item2.setVlrUnit(0.0);

        // item 3 - com serial
        DadosItemJavaImportacaoECF item3 = new DadosItemJavaImportacaoECF();
        // One serial-number holder with two entries is created here and assigned to both item 3
        // and item 4.
        ArrayDadosSerieJavaImportacaoECF seriais = new ArrayDadosSerieJavaImportacaoECF();
        seriais.setSerie(new String[] {"123456789", "123456788"});
        item3.setAliqICMS(0.0);
        item3.setAliqICMSECF(0.0);
        item3.setAliqISS(0.0);
        item3.setBaseICMS(0.0);
        item3.setBaseISS(0.0);
        item3.setCnae("TESTE 3");
        item3.setCodNCM("123458");
        item3.setCodNBS("");
        item3.setCodProd("TESTE 3");
        item3.setCsosn("TESTE 3");
        item3.setCst("TESTE 3");
        item3.setCtiss("TESTE 3");
        item3.setDescProd("TESTE 3");
        item3.setNumSerie(seriais);
        item3.setQtde(0.0);
        item3.setReferencia("TESTE 3");
        item3.setSituacaoTrib("TESTE 3");
        item3.setTipoProd("P");
        item3.setUnCompra("TESTE 3");
        item3.setUnVenda("TESTE 3");
        item3.setVlrAcre(0.0);
        item3.setVlrDesc(0.0);
        item3.setVlrUnit(0.0);

        // SERVIÇO
        DadosItemJavaImportacaoECF item4 = new DadosItemJavaImportacaoECF();
        // Item 4 is a service: tipoProd is "S", the NCM code is empty and the NBS code is filled
        // in, the reverse of the product items.
        item4.setAliqICMS(0.0);
        item4.setAliqICMSECF(0.0);
        item4.setAliqISS(0.0);
        item4.setBaseICMS(0.0);
        item4.setBaseISS(0.0);
        item4.setCnae("TESTE 3");
        item4.setCodNCM("");
        item4.setCodNBS("1234567");
        item4.setCodProd("TESTE 3");
        item4.setCsosn("TESTE 3");
        item4.setCst("TESTE 3");
        item4.setCtiss("TESTE 3");
        item4.setDescProd("TESTE 3");
        // This reuses the same seriais instance as item 3. With XStream's default reference
        // handling, the second occurrence is written as a reference to the first element rather
        // than as a repeated copy.
        item4.setNumSerie(seriais);
        item4.setQtde(0.0);
        item4.setReferencia("TESTE 3");
        item4.setSituacaoTrib("TESTE 3");
        item4.setTipoProd("S");
        item4.setUnCompra("TESTE 3");
        item4.setUnVenda("TESTE 3");
        item4.setVlrAcre(0.0);
        item4.setVlrDesc(0.0);
        item4.setVlrUnit(0.0);

        // The order in which items are added is the order they appear in the XML list.
        itens.add(item1);
        itens.add(item2);
        itens.add(item3);
        itens.add(item4);
        dados.setItens(itens);

        // cheques
        ArrayList<DadosChequesJavaImportacaoECF> cheques = new ArrayList<DadosChequesJavaImportacaoECF>();
        // Two cheques with identical content are added so the XML shows the list entry repeated.
        // Cheque dates are plain strings and are not parsed.
        DadosChequesJavaImportacaoECF ch1 = new DadosChequesJavaImportacaoECF();
        ch1.setCodAgencia("TESTE");
        ch1.setCodBanco("TESTE");
        ch1.setCpfCnpj("TESTE");
        ch1.setDataEmissao("TESTE");
        ch1.setDataEntrada("TESTE");
        ch1.setNomeBanco("TESTE");
        ch1.setNumConta("TESTE");
        ch1.setSacado("TESTE");
        ch1.setTelefone("TESTE");
        ch1.setValor(0.0);
        ch1.setHistorico("TESTE");
        ch1.setNumCheque("TESTE");
        ch1.setCodCliente("TESTE");

        DadosChequesJavaImportacaoECF ch2 = new DadosChequesJavaImportacaoECF();
        ch2.setCodAgencia("TESTE");
        ch2.setCodBanco("TESTE");
        ch2.setCpfCnpj("TESTE");
        ch2.setDataEmissao("TESTE");
        ch2.setDataEntrada("TESTE");
        ch2.setNomeBanco("TESTE");
        ch2.setNumConta("TESTE");
        ch2.setSacado("TESTE");
        ch2.setTelefone("TESTE");
        ch2.setValor(0.0);
        ch2.setHistorico("TESTE");
        ch2.setNumCheque("TESTE");
        ch2.setCodCliente("TESTE");

        cheques.add(ch1);
        cheques.add(ch2);
        dados.setCheques(cheques);

        // condição de pagamento
        dados.setCodCondPag("TESTE");

        // convenio
        ArrayList<DadosConvenioJavaImportacaoECF> convenios = new ArrayList<DadosConvenioJavaImportacaoECF>();
        // The two convenio entries are identical, which shows how a multi-entry convenio list
        // serializes.
        DadosConvenioJavaImportacaoECF convenio01 = new DadosConvenioJavaImportacaoECF();
        convenio01.setIdConvenioCartao("TESTE");
        convenio01.setMatricula("TESTE");
        convenio01.setConveniado("TESTE");
        convenio01.setVlrConvenio(0.0);
        convenio01.setCodAutorizacao("TESTE");

        DadosConvenioJavaImportacaoECF convenio02 = new DadosConvenioJavaImportacaoECF();
        convenio02.setIdConvenioCartao("TESTE");
        convenio02.setMatricula("TESTE");
        convenio02.setConveniado("TESTE");
        convenio02.setVlrConvenio(0.0);
        convenio02.setCodAutorizacao("TESTE");

        convenios.add(convenio01);
        convenios.add(convenio02);

        dados.setConvenios(convenios);

        // cartao
        ArrayList<DadosCartaoJavaImportacaoECF> cartoes = new ArrayList<DadosCartaoJavaImportacaoECF>();

        // The two cards differ only in docGerado, which makes their two list entries easy to tell
        // apart in the logged XML.
        DadosCartaoJavaImportacaoECF cartao1 = new DadosCartaoJavaImportacaoECF();
        cartao1.setIdCartao("TESTE");
        cartao1.setIdPlano("TESTE");
        cartao1.setValor(0.0);
        cartao1.setCodAutorizacao("TESTE");
        cartao1.setDocGerado("038318");

        DadosCartaoJavaImportacaoECF cartao2 = new DadosCartaoJavaImportacaoECF();
        cartao2.setIdCartao("TESTE");
        cartao2.setIdPlano("TESTE");
        cartao2.setValor(0.0);
        cartao2.setCodAutorizacao("TESTE");
        cartao2.setDocGerado("038319");

        cartoes.add(cartao1);
        cartoes.add(cartao2);

        dados.setCartoes(cartoes);

        // créditos
        ArrayList<DadosCreditoJavaSincronizacaoECF> creditos = new ArrayList<DadosCreditoJavaSincronizacaoECF>();
        // Each credit holds the credited amount and the amount used in this cupom as separate
        // fields; both are zero here.
        DadosCreditoJavaSincronizacaoECF cred01 = new DadosCreditoJavaSincronizacaoECF();
        cred01.setCodCliente("TESTE");
        cred01.setCodFilial("TESTE");
        cred01.setCodigo("TESTE");
        cred01.setDataCredito("TESTE");
        cred01.setObservacao("TESTE");
        cred01.setValorCredito(0.0);
        cred01.setValorUtilizadoNoPedido(0.0);
        cred01.setUsuario("TESTE");

        DadosCreditoJavaSincronizacaoECF cred02 = new DadosCreditoJavaSincronizacaoECF();
        cred02.setCodCliente("TESTE");
        cred02.setCodFilial("TESTE");
        cred02.setCodigo("TESTE");
        cred02.setDataCredito("TESTE");
        cred02.setObservacao("TESTE");
        cred02.setValorCredito(0.0);
        cred02.setValorUtilizadoNoPedido(0.0);
        cred02.setUsuario("TESTE");

        creditos.add(cred01);
        creditos.add(cred02);

        dados.setCreditos(creditos);

        // parcelas avulsas
        ArrayList<DadosParcelaAvulsaJavaImportacaoECF> parcelas = new ArrayList<DadosParcelaAvulsaJavaImportacaoECF>();
        // A loose instalment carries only a due-date string and a value.
        DadosParcelaAvulsaJavaImportacaoECF parc1 = new DadosParcelaAvulsaJavaImportacaoECF();
        parc1.setDataVenc("TESTE");
        parc1.setValor(0.0);

        DadosParcelaAvulsaJavaImportacaoECF parc2 = new DadosParcelaAvulsaJavaImportacaoECF();
        parc2.setDataVenc("TESTE");
        parc2.setValor(0.0);

        parcelas.add(parc1);
        parcelas.add(parc2);

        dados.setParcelasAvulsas(parcelas);

        // DomDriver builds the XML through the JDK's DOM API, so no extra XML parser library is
        // needed at runtime.
        XStream xs = new XStream(new DomDriver());

        //alias das próprias classes
        xs.alias("cupom", DadosCupomDelphi.class);
        // Without these aliases, XStream names elements after fully qualified class names. Each
        // alias replaces that with a short tag, and list entries of that class use the same tag.
        xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
        xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
        xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
        xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);

        // demais entidades
        xs.alias("relacionamentoGrade", DadosRelacionamentoGradeProdutoImportacaoECF.class);
        // Classes reached only through fields are aliased too, so nested objects such as the grade
        // relationship and the serial holder also get short tags.
        xs.alias("seriais", ArrayDadosSerieJavaImportacaoECF.class);
        xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);
        xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
        // The XML string is built before logger.info runs, whatever the log level; SLF4J then
        // fills the {} placeholder with it.
        logger.info("XML gerado:\n{}", xs.toXML(dados));
    }
}
