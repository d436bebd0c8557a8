/*
 * Builds a Redução Z record with placeholder header values and two totalizer entries, turns it
 * into XML with XStream and logs the result for inspection. The aliases and the
 * implicit-collection mapping are registered before toXML is called. The test passes unless
 * building or serializing throws.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava.test;

import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DadosReducaoZDelphiTest extends TestCase
{
    private static final Logger logger = LoggerFactory.getLogger(DadosReducaoZDelphiTest.class);

    public void testGeraXML()
    {
        // Every field, including the date and amount fields, is set to the same placeholder text,
        // since the setters here take strings.
        DadosReducaoZDelphi dados = new DadosReducaoZDelphi();

        dados.setFilial("TESTE");
        dados.setNumeroMaquina("TESTE");
        dados.setNumeroSerie("TESTE");
        dados.setDataMovimento("TESTE");
        dados.setCrz("TESTE");
        dados.setCoo("TESTE");
        dados.setCro("TESTE");
        dados.setDataEmissao("TESTE");
        dados.setHoraEmissao("TESTE");
        dados.setVendaBrutaDiaria("TESTE");
        dados.setEspelhoRedZ("TESTE");
        dados.setCooInicial("TESTE");
        dados.setCooFinal("TESTE");
        dados.setContadoresReducoes("TESTE");
        dados.setReinicioOperacao("TESTE");
        dados.setVendaBruta("TESTE");
        dados.setTotalizadorGeral("TESTE");
        dados.setCancelamentos("TESTE");
        dados.setDescontos("TESTE");
        dados.setMapaResumo("TESTE");
        dados.setDataReducao("TESTE");

        // The totalizers go into a Collection declared through its interface; XStream writes the
        // entries of the runtime list in the order they were added.
        Collection<DadosTotalizadorReducaoZ> dadosZ = new ArrayList<DadosTotalizadorReducaoZ>();
        DadosTotalizadorReducaoZ dados01 = new DadosTotalizadorReducaoZ();
        dados01.setTotalizador("TESTE");
        dados01.setValor("TESTE");
        dadosZ.add(dados01);

        DadosTotalizadorReducaoZ dados02 = new DadosTotalizadorReducaoZ();
        dados02.setTotalizador("TESTE");
        dados02.setValor("TESTE");
        dadosZ.add(dados02);

        dados.setDadosTotalizadorReducaoZ(dadosZ);

        dados.setGrandeTotal("TESTE");

        XStream xs = new XStream(new DomDriver());

        //alias das próprias classes
        xs.alias("reducaoZ", DadosReducaoZDelphi.class);
        xs.alias("totalizador", DadosTotalizadorReducaoZ.class);

        // The implicit collection drops the wrapper element for the dadosTotalizadorReducaoZ
        // field, so each entry appears as a totalizador element directly under reducaoZ.
        xs.addImplicitCollection(DadosReducaoZDelphi.class, "dadosTotalizadorReducaoZ");


        // toXML runs before the log call, whatever the log level.
        logger.info("XML gerado:\n{}", xs.toXML(dados));
    }
}
