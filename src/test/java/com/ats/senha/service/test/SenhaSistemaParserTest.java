/*
 * Unit test of SenhaSistemaParserImpl with the decryption step replaced by a jMock mock. Each case
 * registers that decripta is called once with a given ciphertext and returns a fixed plaintext. It
 * then parses the ciphertext and inspects the SenhaSistema. The first case checks individual
 * fields; the later ones, through assertSenha, only require a non-null result and log it as XML.
 * Those later cases cover other layouts, padding lengths, repeated system siglas and company names
 * with punctuation.
 */
package com.ats.senha.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoInstalacao;
import com.ats.senha.pojo.enumeration.TipoRetaguarda;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.senha.service.SenhaEncryptionService;
import com.ats.senha.service.impl.SenhaSistemaParserImpl;
import com.thoughtworks.xstream.XStream;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenhaSistemaParserTest {
    private static final Logger logger = LoggerFactory.getLogger(SenhaSistemaParserTest.class);

    private Mockery mockery;
    private SenhaSistemaParserImpl parser;
    private SenhaEncryptionService senhaEncryptionService;

    @Before
    public void setUp() throws Exception {
        // A fresh Mockery and parser are built before each test, so expectations do not leak
        // between test methods.
        mockery = new Mockery();
        parser = new SenhaSistemaParserImpl();

        senhaEncryptionService = mockery.mock(SenhaEncryptionService.class);
        // The parser receives the mock, so parse never runs real decryption and sees exactly the
        // plaintext set in the expectations.
        parser.setSenhaEncryptionService(senhaEncryptionService);
    }

    @Test
    public void testParse() throws ParseException {
        final String senhaEncriptada = "XPTO";
        final String senhaDecriptada =
            "A00007199EXEMPLO SISTEMA####################31/12/2999" //Numero licenca, Nome Empresa, Data Valide
        +"SWIN000000006414COM01339695000101" //Retaguarda, Tipo instalação, CPFCNPJ
        +"JBI003ECF001FAT03CPAG03CREC03CLIV03CCXA03CBAN03" //Sistemas
        +"CECF00FSTG01ENFE01ECOM001SPD006VDA03CJLT005SCC0050204010";

        // oneOf means parse must call decripta with exactly this argument; a call with any other
        // argument fails at once.
        mockery.checking(new Expectations() {{
            oneOf(senhaEncryptionService).decripta(senhaEncriptada);
            will(returnValue(senhaDecriptada));
        }});

        SenhaSistema senha = parser.parse(senhaEncriptada);
        assertNotNull(senha);
        logger.info(new XStream().toXML(senha));

        // The parser keeps the ciphertext it was given, not the decrypted text, as the senha
        // value.
        assertEquals(senhaEncriptada, senha.getSenha());
        // The leading letter is not part of the client code: from A00007199 the parser must yield
        // 00007199.
        assertEquals("00007199", senha.getCodigoCliente());
        // The # padding after the company name must be removed, leaving EXEMPLO SISTEMA.
        assertEquals("EXEMPLO SISTEMA", senha.getEmpresa());
        // SimpleDateFormat gives midnight of 31/12/2999 in the default time zone, so the parser's
        // date must match that exact instant.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("31/12/2999"), senha.getDataValidade());
        assertTrue(senha.isCompartilhado());
        assertEquals(TipoRetaguarda.WINDOWS, senha.getRetaguarda());
        // Version and additional-version count are asserted as 1601 and 4, both taken from the
        // second segment of the plaintext.
        assertEquals(1601, senha.getVersao());
        assertEquals(4, senha.getVersoesAdicionais());
        assertEquals(TipoInstalacao.COMPRADO, senha.getTipoInstalacao());
        assertEquals("01339695000101", senha.getCpfCnpj());

        assertFalse(senha.getSistemas().isEmpty());
        // Systems are looked up by sigla; JBI003 must produce an entry with sigla JBI and 3 links.
        assertNotNull(senha.getSistemas().get("JBI"));
        assertEquals("JBI", senha.getSistemas().get("JBI").getSigla());
        assertEquals(3, senha.getSistemas().get("JBI").getQuantidadeLinks());

        assertNotNull(senha.getSistemas().get("ECF"));
        assertEquals(TipoSistema.ECF, senha.getSistemas().get("ECF").getTipoSistema());

        // Confirms decripta was actually called once; without this, a parser that skipped
        // decryption could still pass the field checks above.
        mockery.assertIsSatisfied();

        //Segunda senha
        final String segundaSenhaEncriptada = "XPTO2";
        // The company field here has much more # padding, and the systems list has no leading
        // group letter before FAT.
        final String segundaSenhaDecriptada = "Y00006829GAMMA##############################23/10/2012" //Numero licença, Nome Empresa, Data Valide
            + "NWIN0003E8006492LOC02779154000159" //Retaguarda, Tipo instalação, CPFCNPJ
            + "FAT011PAG011REC011LIV011CXA011BAN011COM011LIT011NFE011" //Sistemas
            + "SPD01100AA00A";

        // The remaining cases are checked less strictly: any parse exception fails the test, and a
        // null result fails assertNotNull.
        assertSenha(segundaSenhaEncriptada, segundaSenhaDecriptada);


        //Terceira senha
        final String terceiraSenhaEncriptada = "XPTO3";
        final String terceiraSenhaDecriptada = "U00012626CASA DO SABOR######################12/03/2014" //Numero licença, Nome Empresa, Data Valide
            + "NJAV000032007092LOC19356341000122" //Retaguarda, Tipo instalação, CPFCNPJ
            + "JTF014ECF001" //Sistemas
            + "0015002";

        assertSenha(terceiraSenhaEncriptada, terceiraSenhaDecriptada);


        //Quarta senha
        final String quartaSenhaEncriptada = "XPTO4";
        // The company name contains / and . characters, split across two literals only for layout.
        final String quartaSenhaDecriptada = "H00003996METALURGICA MODELO S/" + "A.############31/12/2999"
                                             + "NWIN000000006A83COM38711826000131" + "JST032"
                                             + "0032001";


        assertSenha(quartaSenhaEncriptada, quartaSenhaDecriptada);

        // Both VIAFON samples differ only in a few characters, which is enough to exercise both
        // retaguarda variants the strings contain.
        final String senhaEncriptadaViafon01 = "VIAFON01";
        final String senhaViafon01 = "T00013009REDE VIAFON########################17/11/2015SJAV0000320077"
                                  + "43LOC12522697000905JTF003ECF001SPD001NFE0020007004";

        assertSenha(senhaEncriptadaViafon01, senhaViafon01);

        final String senhaEncriptadaViafon02 = "VIAFON02";
        final String senhaViafon02 = "F00013004REDE VIAFON########################17/11/2015SWIN0000320077"
                                  + "43LOC12522697000492JTF003ECF001SPD001NFE0020007004";

        assertSenha(senhaEncriptadaViafon02, senhaViafon02);

        final String senhaEncriptadaAlfa = "ALFA";
        // ECF appears twice in this systems list, so parse must accept a repeated sigla without
        // throwing.
        final String senhaAlfa = "F00005581MAGAZINE ALFA######################18/05/2016SWIN000001E0"
                                    + "07D23LOC26168849000162ECF001SPD005NFE006ECF005BAN019COM002CXA019LIV005"
                                    + "REC019PAG019FAT019JBU001GII001GCV001GTV001009900F";

        assertSenha(senhaEncriptadaAlfa, senhaAlfa);

        final String senhaEncriptadaOmega = "OMEGA SISTEMAS";
        // Here ECF003 is repeated back to back, another duplicate-sigla case that must not make
        // parse fail or return null.
        final String senhaOmega = "J00011472OMEGA SISTEMAS#####################27/07/2016SWIN0001F4007D53"
                                  + "LOC07268767000145ECM001NFE002ECF003ECF003COM002CXA002REC002PAG002FAT00AORS00ALIV"
                                  + "001NFC002BAN001CBI001SCC001002B00F";

        assertSenha(senhaEncriptadaOmega, senhaOmega);

    }


    /**
     * Adds a new oneOf expectation for each call; these later expectations are not followed by
     * assertIsSatisfied, but a missing match would still surface as an unexpected-invocation
     * failure.
     */
    private void assertSenha(final String segundaSenhaEncriptada, final String segundaSenhaDecriptada) {
        mockery.checking(new Expectations() {{
            oneOf(senhaEncryptionService).decripta(segundaSenhaEncriptada);
            will(returnValue(segundaSenhaDecriptada));
        }});

        SenhaSistema segundaSenha = parser.parse(segundaSenhaEncriptada);
        assertNotNull(segundaSenha);
        logger.info(new XStream().toXML(segundaSenha));
    }

}
